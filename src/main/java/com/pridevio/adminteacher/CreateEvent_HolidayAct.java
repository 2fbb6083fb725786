/*
 * Builds a school event or holiday and posts it as JSON to the create-events endpoint. The user
 * picks a type, a target audience, start and end dates, optional times, a title and a description.
 * onCreate reads the sender's identity once, from the local SchoolUser database and the
 * userDetails preferences, and every request body reuses it. Choosing target position 3 or 4 calls
 * loadClasses; for position 4, each class choice then calls loadSubjects and loadTeachers, whose
 * responses refill the shared name and id lists behind the spinners, each with a placeholder at
 * position 0 so a spinner position indexes its id list directly. The submit button checks the
 * fields in a fixed order and only then calls submitEvent, whose response createEvent turns into a
 * dialog or a toast.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check on Cursor.getColumnIndex results, which can be -1, being passed
 * straight to getString in onCreate.
 */
@SuppressLint("Range")
public class CreateEvent_HolidayAct extends AppCompatActivity {
    /**
     * The class, subject and teacher spinners only matter for target code 6, where each selection
     * stores an id that submitEvent sends.
     */
    Spinner typeSpinner, targetSpinner, classSpinner,subjectSpinner,teacherSpinner;
    /**
     * The date and time views hold the formatted text that the submit checks test for emptiness
     * and that submitEvent sends as it is; targetClassesView shows the names chosen in the
     * multi-select.
     */
    TextView startDateView, startTimeView, endDateView, endTimeView ,targetClassesView;
    EditText desc,titleInput;
    Button submitBTN,addClassButton;;
    /**
     * Form state shared by the listeners. startDate starts empty because the end-date picker will
     * not open until it holds a dd/MM/yyyy value. classId and selectedTeacherId start as a single
     * space and subjectId as empty; submitEvent sends these defaults for target code 6 when
     * nothing was chosen. eventTypeCode and targetType hold the numeric codes set by the type and
     * target spinners, and classIds stays null until the add-class button is pressed.
     */
    String startDate = "",startTime,endTime,endDate,selectedType,defaultFlag = "true",targetType,userUid,schoolId,eventTypeCode ,userType,userId,teacherId,classId = " ",selectedTeacherId= " ",subjectId = "",selectedTargetName,classIds;
    private Calendar calendar;
    /**
     * year, month and day are shared by both date pickers, so each picker opens on whichever date
     * was picked last. month is kept 1-based and turned back to 0-based when it is passed to
     * DatePickerDialog. hour and minute are shared by both time pickers in the same way and start
     * at zero, so the first time picker opens at midnight.
     */
    private int year, month, day,hour, minute;

    /**
     * Set in onCreate from the app's data directory; together with databaseName it gives the path
     * of the local database that is read once at startup.
     */
    private static String databaseDirectory = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    SQLiteDatabase db;

    /**
     * classSelectLayout holds the multi-select used for target code 3, and onlineLayout holds the
     * class, subject and teacher spinners used for code 6. Both start hidden, and each branch of
     * the target listener shows at most one of them.
     */
    LinearLayout classSelectLayout,onlineLayout;

    /**
     * Target choices for each type. onCreate builds both lists with the same three entries, and
     * the type listener switches the target adapter between them.
     */
    List<String> eventTargets,holidayTargets ;

    ArrayAdapter<String> targetAdapter;


    //Dynamic Class Selection
    MultiSelectionSpinner classMultiSpinner;
    ActionBar actionBar;

    /**
     * classNameToId maps a class name to its id. The add-class button uses it to turn the chosen
     * names into ids, and loadClasses fills it.
     */
    HashMap<String, String> classNameToId = new HashMap<String, String>();
    /**
     * classNames and classIdList back the class spinners and are kept aligned by position, with
     * the placeholder at position 0 and an empty id in the same slot.
     */
    List<String> classNames = new ArrayList<>();
    List<String> classIdList = new ArrayList<>();

    //Dynamic Subject Selection
    HashMap<String, String> subjectNameToId = new HashMap<String, String>();
    /**
     * Aligned by position with a placeholder first, so a position on the subject spinner is also
     * the index of that subject's id.
     */
    List<String> subjectNames = new ArrayList<>();
    List<String> subjectIdList = new ArrayList<>();

    //Dynamic Teacher Selection
    HashMap<String, String> teacherNameToId = new HashMap<String, String>();
    /**
     * Aligned in the same way for the teacher spinner: position i in teacherNames matches position
     * i in teacherIdList.
     */
    List<String> teacherNames = new ArrayList<>();
    List<String> teacherIdList = new ArrayList<>();
    /**
     * Styles the action bar, binds the views, fills the type spinner, loads the sender's identity
     * and wires every picker, spinner and the submit button. No request is sent here; network
     * calls start only from the target and class listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event__holiday);

        // The back arrow set up below reaches onOptionsItemSelected as android.R.id.home.
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));

        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Create Event / Holiday");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        typeSpinner = findViewById(R.id.type);
        targetSpinner = findViewById(R.id.target);
        classSpinner = findViewById(R.id.class_name);
        subjectSpinner = findViewById(R.id.sub_name);
        startDateView = findViewById(R.id.start_date);
        startTimeView = findViewById(R.id.start_time);
        endDateView = findViewById(R.id.end_date);
        endTimeView = findViewById(R.id.end_time);
        desc = findViewById(R.id.desc);
        submitBTN = findViewById(R.id.submit);

        classSelectLayout = findViewById(R.id.ll_multiSelectSpinner);
        onlineLayout = findViewById(R.id.ll_online);

        classMultiSpinner = findViewById(R.id.multiselectSpinner);
        targetClassesView = findViewById(R.id.tvforto);
        addClassButton = findViewById(R.id.add_class);

        teacherSpinner = findViewById(R.id.teacher_name);

        titleInput = findViewById(R.id.title);

        // Position 0 is a placeholder, and the submit check rejects it by its text. Positions 1
        // and 2 become type codes 1 and 2 in the type listener.
        List<String> types = new ArrayList<>();
        types.add("Select Type");
        types.add("Event");
        types.add("Holiday");

        eventTargets = new ArrayList<>();
        eventTargets.add("Select Target");
        eventTargets.add("All Classes");
        eventTargets.add("All Teachers");

        holidayTargets = new ArrayList<>();
        holidayTargets.add("Select Target");
        holidayTargets.add("All Classes");
        holidayTargets.add("All Teachers");

        //Hide MultiSelect Selection

        classSelectLayout.setVisibility(View.GONE);
        onlineLayout.setVisibility(View.GONE);



        ArrayAdapter<String> typesAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, types);

        typesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typesAdapter);

        // Reads the sender's identity from the first row of SchoolUser. If the table is empty,
        // moveToFirst returns false and getString throws; the outer catch swallows that, and
        // teacherId and userUid stay null. The inner finally blocks close the cursor before the
        // database whether or not the read succeeds.
        try {
            Log.e("TheVesion", 68+"     "+ Build.VERSION.SDK_INT);
            databaseDirectory = getApplicationInfo().dataDir +
                    "/databases/";
            databasePath = databaseDirectory + databaseName;
            // openOrCreateDatabase creates an empty file when none exists at the path, so a
            // missing database shows up as a failed query, not a failed open.
            db = SQLiteDatabase.openOrCreateDatabase(databasePath,null);
            try {
                Cursor c = db.rawQuery("select teacher_id,uid from SchoolUser", null);
                try {
                    c.moveToFirst();
                    teacherId = c.getString(c.getColumnIndex("teacher_id"));
                    userUid = c.getString(c.getColumnIndex("uid"));
                } finally {
                    c.close();
                }
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }

        // userType decides which id goes into updated_by and which home screen the result dialogs
        // open. schoolId and userId go into every request body.
        SharedPreferences sharedPreferences4 = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        schoolId = sharedPreferences4.getString("school_id","");
        userId = sharedPreferences4.getString("User_id", "");
        userType = sharedPreferences4.getString("userType", "");

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                // year is zero only before the first pick, so the picker starts from today; later
                // clicks reopen on the shared fields, with month stored 1-based.
                if (year == 0) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // The picker opens on the last picked date (month is stored 1-based)
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEvent_HolidayAct.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                        // Converts the picker's 0-based month. For example, the fifth day of the
                        // third month arrives as pickedMonth 2 and pickedDay 5, so month becomes 3
                        // and the two padding steps give "05/03/" followed by the year. The
                        // end-date picker splits this dd/MM/yyyy form, and submitEvent sends it.
                        month = pickedMonth + 1;
                        year = pickedYear;
                        day = pickedDay;
                        String cday = String.valueOf(day);
                        String cmonth = String.valueOf(month);

                        if (month < 10) {
                            cmonth = "0" + month;
                        }
                        if (day < 10) {
                            cday = "0" + day;
                        }
                        startDate = cday + "/" + cmonth + "/" + year;
                        startDateView.setText(startDate);
                    }
                }, year, month - 1, day);
                // Past days cannot be chosen as the start date because the minimum is the current
                // moment.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens in 12-hour mode on the hour and minute last chosen by either time view.
                TimePickerDialog tpd = new TimePickerDialog(CreateEvent_HolidayAct.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        hour = i;
                        minute = i1;
                        // Only the hour and minute of today's calendar are set because the
                        // formatter prints just the time. For example, hour 14 and minute 5 become
                        // "02:05 PM", and Locale.US keeps the AM/PM marker in English.
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hour);
                        datetime.set(Calendar.MINUTE, minute);
                        Format formatter = new SimpleDateFormat("hh:mm aa", Locale.US);
                        startTimeView.setText(formatter.format(datetime.getTime()));
                    }
                }, hour, minute, false);
                tpd.show();
            }   
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                // An empty startDate means no start date has been picked yet. The split below
                // needs all three parts, so the picker stays closed and a toast asks for the start
                // date.
                if (!startDate.equals("")){
                    DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEvent_HolidayAct.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                            month = pickedMonth + 1;
                            year = pickedYear;
                            day = pickedDay;
                            String cday = String.valueOf(day);
                            String cmonth = String.valueOf(month);

                            if (month < 10) {
                                cmonth = "0" + month;
                            }
                            if (day < 10) {
                                cday = "0" + day;
                            }
                            // endDate is set only here; the submit checks and submitEvent read the
                            // view's text instead of this field.
                            endDate = cday + "/" + cmonth + "/" + year;
                            endDateView.setText(endDate);
                        }
                    }, year, month - 1, day);
                    // Splits the dd/MM/yyyy start text: index 0 is the day, 1 the month and 2 the
                    // year. For "05/03" plus a year, the minimum becomes day 5 of month index 2 in
                    // that year.
                    String[] startDateArray = startDate.trim().split("/");
                    int startYear = Integer.parseInt(startDateArray[2]);
                    int  startMonth = Integer.parseInt(startDateArray[1]);
                    int startDay = Integer.parseInt(startDateArray[0]);

                    // The end date can't be before the start date
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(startYear,startMonth-1,startDay);
                    datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

                    datePickerDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(),"Please Select Start Date first",Toast.LENGTH_SHORT).show();
                }

            }
        });

        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares hour and minute with the start-time picker, so it opens on whichever time
                // was set last.
                TimePickerDialog tpd = new TimePickerDialog(CreateEvent_HolidayAct.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        hour = i;
                        minute = i1;
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hour);
                        datetime.set(Calendar.MINUTE, minute);
                        Format formatter = new SimpleDateFormat("hh:mm aa", Locale.US);
                        formatter.format(datetime.getTime());
                        endTimeView.setText(formatter.format(datetime.getTime()));
                    }
                }, hour, minute, false);
                tpd.show();
            }
        });

        // Position 1 sets type code 1, shows both time views and offers eventTargets. Position 2
        // sets code 2, hides the time views and offers holidayTargets. Position 0 only records the
        // placeholder text so the submit check can reject it. Each change installs a new target
        // adapter.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // selectedType holds the text shown, not a code. The submit listener
                        // compares it with "Select Type" and "Event", so the entries in the types
                        // list and those comparisons must stay in step.
                        selectedType = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected Type",selectedType);
                        break;
                    case 1:
                        selectedType = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected Type",selectedType);
                        eventTypeCode = "1";
                        startTimeView.setVisibility(View.VISIBLE);
                        endTimeView.setVisibility(View.VISIBLE);

                        targetAdapter = new ArrayAdapter<>(getApplicationContext(),
                                android.R.layout.simple_spinner_item, eventTargets);
                        targetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        targetSpinner.setAdapter(targetAdapter);
                        break;
                    case 2:
                        selectedType = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected Type",selectedType);
                        eventTypeCode = "2";
                        // Holidays hide the time views, and the submit checks for that type do not
                        // look at them.
                        startTimeView.setVisibility(View.GONE);
                        endTimeView.setVisibility(View.GONE);

                        targetAdapter = new ArrayAdapter<>(getApplicationContext(),
                                android.R.layout.simple_spinner_item, holidayTargets);
                        targetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        targetSpinner.setAdapter(targetAdapter);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Maps the spinner position to a targetType code and shows the layout that code needs:
        // position 1 gives "1", 2 gives "2", 3 gives "3" and 4 gives "6". Position 0 records only
        // the placeholder text, which the submit check rejects.
        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                         selectedTargetName = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected TargetType",selectedTargetName);
                        classSelectLayout.setVisibility(View.GONE);
                        onlineLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        selectedTargetName = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected TargetType",selectedTargetName);
                        targetType = "1";
                        classSelectLayout.setVisibility(View.GONE);
                        onlineLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        selectedTargetName = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected TargetType",selectedTargetName);
                        targetType = "2";
                        classSelectLayout.setVisibility(View.GONE);
                        onlineLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        selectedTargetName = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected TargetType",selectedTargetName);
                        targetType = "3";
                        classSelectLayout.setVisibility(View.VISIBLE);
                        onlineLayout.setVisibility(View.GONE);

                        // Fetches the class list in mode 0, which fills the multi-select. With no
                        // connection, no request is sent and only a toast appears.
                        if (new NetworkChecker(getApplicationContext()).isConnected()) {
                            try {
                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("user_id", userId);
                                jsonObject.put("user_type", userType);

                                Log.e("Classes_jsonData",jsonObject.toString());

                                loadClasses(jsonObject, getString(R.string.Link) + ApiEndpoints.classes,0);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                        }

                        // Each time this target is chosen, a new click listener replaces the old
                        // one. On a click it shows the chosen names, then turns them into a
                        // comma-joined id string in classIds for submitEvent.
                        addClassButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                targetClassesView.setText("");

                                String selected_classes = classMultiSpinner.getSelectedItemsAsString();

                                Log.e("array_selected_classes",selected_classes);
                                targetClassesView.setText(selected_classes);

                                StringBuilder sb = new StringBuilder();
                                // The split reads the multi-select's text as comma-separated
                                // names, and trimming removes any spaces next to the commas before
                                // the lookup. For example, "Class A, Class B" splits into "Class
                                // A" and " Class B"; with ids 11 and 12 in classNameToId, classIds
                                // becomes "11,12".
                                String[] classed = selected_classes.split(",");

                                int index = 0;

                                while (index < classed.length) {

                                    // The array slot on the left is chosen before index++ runs, so
                                    // this trims classed[k] in place and leaves index at k+1. That
                                    // is why the lookups read index-1, and why index equal to the
                                    // length marks the last name, which gets no trailing comma. A
                                    // name missing from classNameToId appends the text "null".
                                    classed[index] = classed[index++].trim();
                                    if (index == classed.length) {
                                        sb.append(classNameToId.get(classed[index-1]));

                                    } else {
                                        sb.append(classNameToId.get(classed[index-1]));
                                        sb.append(",");

                                    }
                                    // Rewritten on every pass, so classIds holds the full string
                                    // once the loop ends.
                                    classIds = sb.toString();
                                }

                                Log.e("Selected_Class_ids",sb.toString());
                            }
                        });

                        break;
                    case 4:
                        selectedTargetName = adapterView.getItemAtPosition(position).toString();
                        Log.e("selected TargetType",selectedTargetName);
                        // Position 4 sends target code "6" and shows the class, subject and
                        // teacher spinners in place of the multi-select.
                        targetType = "6";
                        classSelectLayout.setVisibility(View.GONE);
                        onlineLayout.setVisibility(View.VISIBLE);

                        // Resets the subject list to its placeholder; loadClasses and loadSubjects
                        // rebuild it from their responses.
                        subjectNames.clear();
                        subjectNames.add("Select Subject");

                        try {
                            JSONObject jsonObject1 = new JSONObject();

                            jsonObject1.put("school_id", schoolId);
                            jsonObject1.put("user_id", userId);
                            jsonObject1.put("user_type", userType);

                            Log.e("Classes_jsonData",jsonObject1.toString());

                            // Mode 1 fills the single-class spinner instead of the multi-select.
                            loadClasses(jsonObject1, getString(R.string.Link) + ApiEndpoints.classes,1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each real class choice sends two requests, subjects for that class and
                        // the school's teachers, and installs new listeners on the subject and
                        // teacher spinners. The placeholder does nothing, and with no connection
                        // only a toast appears.
                        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                String select_class;
                                if (new NetworkChecker(getApplicationContext()).isConnected()){
                                    // This string must match the placeholder added in loadClasses.
                                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")){
                                        select_class = classSpinner.getSelectedItem().toString();
                                        // classIdList is aligned with this spinner's list,
                                        // placeholder first, so position i gives this class's id.
                                        classId = classIdList.get(i).trim();
                                        Log.e("select_class",select_class+classId);

                                        try {
                                            // The subject request carries today's date as
                                            // dd/MM/yyyy, built as in the pickers. These locals
                                            // hide the shared year, month, day and calendar
                                            // fields, so the picked dates stay untouched.
                                            Calendar calendar = Calendar.getInstance();
                                            int year = calendar.get(Calendar.YEAR);
                                            int month = calendar.get(Calendar.MONTH) + 1;
                                            int day = calendar.get(Calendar.DAY_OF_MONTH);

                                            String cday = String.valueOf(day);
                                            String cmonth = String.valueOf(month);
                                            String date;

                                            if (month < 10) {
                                                cmonth = "0" + month;
                                            }
                                            if (day < 10) {
                                                cday = "0" + day;
                                            }

                                            date = cday + "/" + cmonth + "/" + year;

                                            JSONObject jsonObject = new JSONObject();

                                            jsonObject.put("school_id", schoolId);
                                            jsonObject.put("class_id", classId);
                                            jsonObject.put("date",date);

                                            Log.e("Subjectsjson_data",jsonObject.toString());

                                            loadSubjects(jsonObject, getString(R.string.Link)+ApiEndpoints.subjects);

                                            // Reads subjectId from subjectIdList by position, so
                                            // it relies on loadSubjects keeping that list aligned
                                            // with the adapter's list.
                                            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    String select_subject;

                                                    // The placeholder is skipped because it has no id.
                                                    if (!adapterView.getItemAtPosition(i).toString().equals("Select Subject")) {

                                                        select_subject = subjectSpinner.getSelectedItem().toString();
                                                        subjectId = subjectIdList.get(i).trim();

                                                        Log.e("selected_subject",select_subject+subjectId);
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {


                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("school_id", schoolId);
                                            // The teacher request body holds no class id, so it is
                                            // the same for every class choice.
                                            jsonObject.put("content_type", "5");

                                            Log.e("TeachersSending",jsonObject.toString());
                                            loadTeachers(jsonObject, getString(R.string.Link)+ApiEndpoints.teachers);

                                            teacherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    String select_teacher;
                                                    // The placeholder is skipped because it has no id.
                                                    if (!adapterView.getItemAtPosition(i).toString().equals("Select Teacher")) {

                                                        select_teacher = teacherSpinner.getSelectedItem().toString();
                                                        // submitEvent sends this value as teacher_id for
                                                        // target code 6.
                                                        selectedTeacherId = teacherIdList.get(i).trim();

                                                        Log.e("selected_teacher",select_teacher+selectedTeacherId);
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });


                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs the checks in order: connection, type, target, then for "Event" the start date,
        // start time, end date, end time and title, and for the other type only the start date,
        // end date and title. The first failed check shows its message and stops. submitEvent runs
        // only when every check passes, and an empty title is flagged on the field itself instead
        // of in a toast.
        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text;
                int duration;
                Toast toast;

                if (!new NetworkChecker(getApplicationContext()).isConnected() ) {
                    text = "Please Check your internet connection";
                    duration = Toast.LENGTH_LONG;

                    toast = Toast.makeText(getApplicationContext(), text, duration);
                    toast.show();
                } else if (selectedType.equals("Select Type")){
                    duration = Toast.LENGTH_SHORT;
                    text = "Please Select Type First";
                    toast = Toast.makeText(getApplicationContext(), text, duration);
                    toast.show();
                } else if (selectedTargetName.equals("Select Target")) {
                        duration = Toast.LENGTH_SHORT;
                        text = "Please Select Target type";
                        toast = Toast.makeText(getApplicationContext(), text, duration);
                        toast.show();
                } else if(selectedType.equals("Event")) {
                    if (startDateView.getText().toString().equals("")) {
                        text = "Start Date Shouldn't be Empty";
                        toast = Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (startTimeView.getText().toString().equals("")) {
                        text = "Start Time Shouldn't be Empty";
                        toast = Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (endDateView.getText().toString().equals("")) {
                        text = "End Date Shouldn't be Empty";
                        toast = Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (endTimeView.getText().toString().equals("")) {
                        text = "End Time Shouldn't be Empty";
                        toast = Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (titleInput.getText().toString().equals("")) {
                        titleInput.setError("Title Shouldn't be Empty");
                    } else {
                        submitEvent();
                    }
                } else {
                    if (startDateView.getText().toString().equals("")) {
                        text = "Start Date Shouldn't be Empty";
                        toast = Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (endDateView.getText().toString().equals("")) {
                        text = "End Date Shouldn't be Empty";
                        toast = Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (titleInput.getText().toString().equals("")) {
                        titleInput.setError("Title Shouldn't be Empty");
                    } else {
                        submitEvent();
                    }
                }
            }
        });

    }

    /**
     * Builds the request body from the form and the identity loaded in onCreate, then passes it to
     * createEvent. The time fields are read from their views for both types, so the body always
     * has start_time and end_time keys.
     */
    private void submitEvent() {

        startTime = startTimeView.getText().toString();
        endTime = endTimeView.getText().toString();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("type", eventTypeCode);

            // User types "5" and "10" are recorded by the teacherId read from the local database;
            // every other type by the User_id preference.
            if (userType.equals("5") || userType.equals("10")) {
                jsonObject.put("updated_by", teacherId);
            } else {
                jsonObject.put("updated_by", userId);
            }
            jsonObject.put("title",titleInput.getText().toString());
            jsonObject.put("target_type",targetType);
            // Dates go out as the views' dd/MM/yyyy text, and times as the "hh:mm aa" text set by
            // the time pickers.
            jsonObject.put("start_date", startDateView.getText().toString());
            jsonObject.put("start_time",startTime);
            jsonObject.put("end_date",endDateView.getText().toString());
            jsonObject.put("end_time",endTime);
            jsonObject.put("description", desc.getText().toString());

            // targetType is only ever set from string literals, and equal literals are one
            // interned object in Java, so == matches the values set by the target listener. Code 3
            // sends the comma-joined class ids, and putOpt leaves the key out while classIds is
            // null. Code 6 sends the single class, teacher and subject ids, or their defaults if
            // none was chosen. Other codes send no class data.
            if (targetType=="3") {
                jsonObject.putOpt("classes_id",classIds);
            } else if (targetType == "6") {
                jsonObject.put("classes_id",classId);
                jsonObject.put("teacher_id",selectedTeacherId);
                jsonObject.put("subject_id",subjectId);
            }

            Log.e("createEventJSON",jsonObject.toString());

            // The full URL is the Link string resource followed by the endpoint path.
            createEvent(jsonObject, getString(R.string.Link) + ApiEndpoints.createEvents);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Posts the new event and reacts to the numeric "success" field. If "success" or "msg" is
     * missing, the JSONException is caught and a failure message is shown.
     */
    private void createEvent(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("EventCreation Respone", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A success of 1 builds the success dialog. A success of 3 checks msg for
                    // which field was missing. Any other value shows a toast and returns.
                    int success = jsonObject.getInt("success");
                    String Msg = jsonObject.getString("msg");

                    // dialog is final and must be definitely assigned before the show call below,
                    // so each branch that builds no dialog returns instead of breaking.
                    final Dialog dialog;

                    switch (success) {
                        case 1:
                            dialog = new Dialog(CreateEvent_HolidayAct.this);
                            dialog.setContentView(R.layout.custom_popup);
                            dialog.setCancelable(false);
                            TextView textView = (TextView) dialog.findViewById(R.id.text);
                            Button Yes = (Button) dialog.findViewById(R.id.button1);
                            Button No = (Button) dialog.findViewById(R.id.button2);
                            textView.setText("Event/Holiday has been created successfully!");
                            Yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Picks the home screen by user type: "10" or "2" opens
                                    // GridActivity_employee, "1" or "13" opens GridActivity, and
                                    // any other value opens SplashActivity.
                                    startActivity(userType.equals("10") || userType.equals("2") ? new Intent(getApplicationContext(), GridActivity_employee.class)
                                            : (userType.equals("1") || userType.equals("13")) ? new Intent(getApplicationContext(), GridActivity.class) : new Intent(getApplicationContext(), SplashActivity.class));

                                }
                            });
                            No.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens EventsHolidays in a cleared task, so Back does not
                                    // return to this form.
                                    startActivity(new Intent(CreateEvent_HolidayAct.this,EventsHolidays.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });
                            break;
                        case 3:

                            // Matches the message by case-sensitive substring in this order, so a
                            // message that mentions both class and subject gives the class prompt.
                            // Each prompt returns and leaves the form as it was filled.
                            if (Msg.contains("class")) {
                                Toast toast = Toast.makeText(CreateEvent_HolidayAct.this, "Please Select Class", Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            } else if (Msg.contains("subject")) {
                                Toast toast = Toast.makeText(CreateEvent_HolidayAct.this, "Please Select Subject", Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            } else if (Msg.contains("teacher")) {
                                Toast toast = Toast.makeText(CreateEvent_HolidayAct.this, "Please Select Teacher", Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            } else {
                                dialog = new Dialog(CreateEvent_HolidayAct.this);
                                dialog.setContentView(R.layout.custom_popup_failed);
                                dialog.setCancelable(false);
                                TextView textView1 = (TextView) dialog.findViewById(R.id.text);
                                Button ok = (Button) dialog.findViewById(R.id.button1);
                                Button no = (Button) dialog.findViewById(R.id.button2);
                                textView1.setText("Event/Holiday not created. Please try again");
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(userType.equals("10") || userType.equals("2") ? new Intent(getApplicationContext(),GridActivity_employee.class)
                                                : (userType.equals("1")||userType.equals("13")) ? new Intent(getApplicationContext(), GridActivity.class) : new Intent(getApplicationContext(), SplashActivity.class));

                                    }
                                });
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Restarts this activity in a cleared task, which brings
                                        // up an empty form.
                                        startActivity(new Intent(getApplicationContext(),CreateEvent_HolidayAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                });
                            }
                            break;
                        default:
                            Toast toast1 = Toast.makeText(CreateEvent_HolidayAct.this, "Please Try Again and Make Sure to Fill All the Details", Toast.LENGTH_SHORT);
                            toast1.show();
                            return;

                    }
                    dialog.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CreateEvent_HolidayAct.this, "Event/Holiday not created. Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Fetches classes and rebuilds classNames and classIdList. i chooses where they go: 0 for the
     * multi-select, 1 for the single-class spinner. i is copied into mode for the callback.
     */
    private void loadClasses(JSONObject jsonObject,String url,int i) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            String defaultCode = "0";
            int mode = i;

            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse", response.toString());

                // An empty response is reported as a network problem, and the lists keep their
                // earlier contents.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The lists are reset before parsing. A response that fails to parse, or
                        // whose status is not "success", therefore leaves only the placeholders,
                        // and no adapter is updated. The subject list is reset here as well.
                        classNames.clear();
                        subjectNames.clear();
                        classNames.add("Select Class");
                        subjectNames.add("Select Subject");
                        classIdList.clear();
                        classIdList.add("");

                        JSONObject jsonObject = new JSONObject(response);

                        Log.e("ClassesResponse", jsonObject.toString());
                        // A missing count or status throws JSONException, which the catch below
                        // logs.
                        int count = jsonObject.getInt("count");
                        String status = jsonObject.getString("status");

                        switch (status) {
                            case "success":
                                if (count == 0) {
                                    Toast toast = Toast.makeText(CreateEvent_HolidayAct.this, "Classes Not Available", Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {

                                    JSONArray classes = jsonObject.getJSONArray("classes");

                                    // classNameToId is never cleared, so ids from earlier loads
                                    // stay in it, and two classes with the same name keep the id
                                    // that arrived last there; the single-class spinner reads
                                    // classIdList by position instead.
                                    for (int i = 0; i < classes.length(); i++) {
                                        JSONObject jsonObject1 = classes.getJSONObject(i);
                                        String classname = jsonObject1.getString("class_name");
                                        String class_id = jsonObject1.getString("class_id");

                                        classNameToId.put(classname,class_id);
                                        // Inserting at i puts each class in front of the
                                        // placeholder, and the reverse below moves the placeholder
                                        // back to the front. For classes A, B and C, classNames
                                        // becomes [A, B, C, Select Class] and then [Select Class,
                                        // C, B, A], while classIdList becomes ["", idC, idB, idA],
                                        // so both stay aligned.
                                        classIdList.add(i,class_id);
                                        classNames.add(i,classname);

                                        // Each class's id is also saved under its name in the
                                        // class_details preferences; commit writes synchronously,
                                        // once for each class.
                                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("class_details", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();

                                        editor.putString(classname, class_id);
                                        editor.commit();


                                    }
                                    Log.e("classlist", classNames.toString());
                                    Collections.reverse(classNames);
                                    Collections.reverse(classIdList);
                                    // Mode 0 passes the whole list, placeholder included, to the
                                    // multi-select. Mode 1 builds a new adapter for classSpinner.
                                    if (mode == 0){
                                        classMultiSpinner.setItems(classNames);
                                    } else if (mode == 1){
                                        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                                android.R.layout.simple_spinner_item, classNames);
                                        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        classSpinner.setAdapter(classAdapter);
                                    }

                                }
                                break;
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }


    /**
     * Fetches teachers and sets the teacher spinner's adapter, building the lists the same way as
     * loadClasses. The lists are reset only when the status is "success" and count is not zero, so
     * any other response keeps the earlier teachers.
     */
    private void loadTeachers(JSONObject jsonObject, String url) {


        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            int count = 0;
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        Log.e("TeachersDataResponse", jsonObject1.toString());
                        count = jsonObject1.getInt("count");
                        String status = jsonObject1.getString("status");

                        switch (status) {
                            case "success":
                                // A zero count only shows a toast; the lists and the adapter stay
                                // as they were.
                                if (count == 0) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Teacher Not Available", Toast.LENGTH_LONG);
                                    toast.show();
                                } else {
                                    JSONArray jsonArray = jsonObject1.getJSONArray("teachers");
                                    teacherNames.clear();
                                    teacherNames.add("Select Teacher");
                                    teacherIdList.clear();
                                    teacherIdList.add("");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        // Only first_name is shown. Teachers sharing a first name
                                        // both appear, and each keeps its own id in teacherIdList
                                        // at the same position.
                                        String fullName = jsonObject2.getString("first_name");
                                        String teacherId = jsonObject2.getString("teacher_id");
                                        // teacher_reg_id is read and the value dropped, but
                                        // getString throws when it is missing. Every teacher entry
                                        // needs that key, or parsing stops at that entry and the
                                        // new adapter is not set.
                                        jsonObject2.getString("teacher_reg_id");
                                        teacherNameToId.put(fullName,teacherId);

                                        // Uses the same insert-then-reverse as loadClasses: the
                                        // placeholder ends at position 0, the names follow in
                                        // reverse response order, and the ids stay aligned.
                                        teacherNames.add(i, fullName);
                                        teacherIdList.add(i, teacherId);
                                        // Saves each name and id in the Teachers_Details
                                        // preferences; apply writes asynchronously.
                                        SharedPreferences sharedPreferences = getSharedPreferences("Teachers_Details", Context.MODE_PRIVATE);
                                        sharedPreferences.edit().putString(fullName, teacherId).apply();
                                    }
                                    Collections.reverse(teacherNames);
                                    Collections.reverse(teacherIdList);
                                    ArrayAdapter<String> teacherAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                            android.R.layout.simple_spinner_item, teacherNames);
                                    teacherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    teacherSpinner.setAdapter(teacherAdapter);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    //Get Subjects

    public void loadSubjects(JSONObject jsonObject,String url) {
        // Fetches the subjects for one class and date, rebuilds subjectNames and subjectIdList
        // with the placeholder first, and sets the subject spinner's adapter.
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    try {

                        // Reset before parsing, so a failed parse leaves only the placeholder in
                        // both lists.
                        subjectNames.clear();
                        subjectNames.add("Select Subject");
                        subjectIdList.clear();
                        subjectIdList.add("");
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // count is read with getString, which turns a numeric count into text, so
                        // a count of zero matches "0".
                        String status_code = jsonObject.getString("count");

                        Log.e("getSubjectsResponse", jsonObject.toString() + status_code);

                        if (status.equals("success")) {

                            if (status_code.equals("0")) {
                                Toast.makeText(getApplicationContext(), "Subjects Not Available", Toast.LENGTH_LONG).show();
                            } else {

                                // The subject entries come under the "classes" key of the
                                // response.
                                JSONArray jsonArray = jsonObject.getJSONArray("classes");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                    String subName = jsonObject2.getString("subject_name");
                                    String subId = jsonObject2.getString("subject_id");


                                    // subjectNameToId is never cleared across classes; the
                                    // spinner reads subjectIdList by position instead.
                                    subjectNameToId.put(subName,subId);
                                    // Same insert-then-reverse as the class list, so position i in
                                    // the spinner matches subjectIdList at i.
                                    subjectNames.add(i,subName);
                                    subjectIdList.add(i,subId);

                                    // Saves each subject's id under its name in the
                                    // subject_details preferences; apply writes asynchronously.
                                    SharedPreferences sharedPreferences = getSharedPreferences("subject_details", Context.MODE_PRIVATE);

                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(subName, subId);
                                    editor.apply();


                                }
                                Collections.reverse(subjectNames);
                                Collections.reverse(subjectIdList);
                                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                        android.R.layout.simple_spinner_item, subjectNames);
                                subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                subjectSpinner.setAdapter(subjectAdapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(CreateEvent_HolidayAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }


            }

        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar back arrow acts like the Back button; super is still called for every
        // item afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
