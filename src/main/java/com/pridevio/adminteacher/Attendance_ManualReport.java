/*
 * An activity where a user picks a class and a date, loads that class's students and their
 * attendance from a server, sorts the list, and submits the absentees after a confirmation dialog.
 * onCreate reads the school, user and teacher ids from a local SQLite file, requests the class
 * list, and, for user types "10" and "2" launched with a module_id extra, also requests the
 * enabled features. Choosing a class, or a date that is not a Sunday, calls loadStudents, which
 * refills the shared students list and its parallel lists and attaches a new AttendanceAdapter5
 * built on them. The flags markEnabled, leaveEnabled and canMark decide whether the submit button
 * and the report menu item appear and what each adapter is given. The features and student replies
 * set these flags. All network calls go through request tasks whose listeners update fields when
 * each reply arrives, so the order in which replies land is not fixed.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AttendanceAdapter5;
import model.AttendanceRecord;
import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

/**
 * Suppresses the lint check on passing getColumnIndex results, which are -1 for a missing column,
 * straight to the cursor getters used in onCreate.
 */
@SuppressLint("Range")
public class Attendance_ManualReport extends AppCompatActivity {
    Spinner classSpinner;
    EditText dateField;
    LinearLayout reportLayout;
    TextView hintText;
    SharedPreferences preferences;
    private Calendar calendar;
    /**
     * Set in onCreate to the app's databases folder under dataDir; it is static, so every instance
     * of this activity shares it.
     */
    private static String databaseDir = "";
    /**
     * Serves both as the database file name under databaseDir and as the table queried for the
     * signed-in user.
     */
    private static String userTable = "SchoolUser";
    String databaseFile;
    SQLiteDatabase database;
    /**
     * userType, userId, classId and className start empty, so the equals checks below still work
     * if the database read fails; schoolId and teacherId stay null in that case. classId and
     * className hold the class spinner's current choice and feed every student request and the
     * submission.
     */
    String schoolId, userType = "", userId = "",teacherId,classId = "",className="";
    String apiKey = "";
    /**
     * Static array rebuilt by each non-empty student load. It holds the P, A or L code of each
     * student in the order the server listed them.
     */
    public static String[] attendanceStatuses;
    /**
     * month holds the 1-based month once onCreate adds one to the Calendar value.
     */
    private int year, month, day;
    /**
     * Feature flags written by loadModuleFeatures. markEnabled decides whether loadStudents shows
     * the submit button and gives canMark its starting value; leaveEnabled decides whether the
     * report menu item is visible. Both stay true when no features request is made.
     */
    Boolean markEnabled = true, leaveEnabled = true;
    /**
     * Labels for the sort spinner. The sort listener matches these exact strings, trailing spaces
     * included, so renaming one means changing its check as well.
     */
    ArrayList<String> sortOptions = new ArrayList<>();
    /**
     * Ids from the last successful features reply; the code looks up only "346" and "645".
     */
    ArrayList<String> featureIds = new ArrayList<String>();
    TextView submitButton, statusText;
    RecyclerView attendanceRecycler, studentRecycler;
    Spinner sortSpinner;
    /**
     * Spinner labels, starting with the "Select Class" placeholder that the class listener
     * ignores; loadClasses rebuilds the list.
     */
    private ArrayList<String> classNames;
    private ArrayList<String> classIds = new ArrayList<>();
    AttendanceAdapter5 adapter;
    /**
     * The loaded records. The sort spinner sorts them in place, and the submit handler reads them
     * to count statuses.
     */
    ArrayList<AttendanceRecord> students = new ArrayList<>();
    ArrayList<AttendanceRecord> studentCopies = new ArrayList<>();
    /**
     * Parallel lists filled in the same loop as students, one entry per student in server order,
     * and handed to the adapter with it; attendanceCodes and statusCodes receive the same code.
     */
    List<String> studentIds = new ArrayList<>();
    List<String> attendanceCodes = new ArrayList<>();
    List<String> regIds = new ArrayList<>();
    List<String> firstNames = new ArrayList<>();
    List<String> fatherNames = new ArrayList<>();
    List<String> statusCodes = new ArrayList<>();
    List<String> leaveNames = new ArrayList<>();
    List<String> rollNumbers = new ArrayList<>();
    List<String> imageUrls = new ArrayList<>();
    /**
     * Passed into every AttendanceAdapter5. It is set by the deadline check in loadStudents
     * and cleared when feature "346" is missing.
     */
    Boolean canMark = true;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_manualreport);
        // Styles the action bar and shows the back arrow, which onOptionsItemSelected turns into a
        // back press.
        androidx.appcompat.app.ActionBar actionBar1 = getSupportActionBar();
        actionBar1.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent_primary)));
        actionBar1.setTitle("Attendance");
        actionBar1.setDisplayHomeAsUpEnabled(true);
        actionBar1.setDisplayShowHomeEnabled(true);
        actionBar1.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar1.setDisplayShowTitleEnabled(true);
        actionBar1.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar1.setDisplayHomeAsUpEnabled(true);
        try {
            int version = Build.VERSION.SDK_INT;
            Log.e("TheVesion", "68     " + version);
            // Builds the path dataDir/databases/SchoolUser and opens it, creating an empty
            // database file if none exists there.
            databaseDir = this.getApplicationInfo().dataDir + "/databases/";
            this.databaseFile = databaseDir + userTable;
            this.database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // The query has no filter and only the first row is read, so with several rows the
            // first one returned supplies all four ids.
            String auth_user = "select school_id,utype,uid,teacher_id from SchoolUser";
            Cursor c = this.database.rawQuery(auth_user, null);
            try {
                // With no rows, moveToFirst returns false and the getString calls throw. The outer
                // catch absorbs this, as it does a missing table, and the ids keep their defaults.
                c.moveToFirst();
                this.schoolId = c.getString(c.getColumnIndex("school_id"));
                this.userType = c.getString(c.getColumnIndex("utype"));
                this.userId = c.getString(c.getColumnIndex("uid"));
                this.teacherId = c.getString(c.getColumnIndex("teacher_id"));
            } finally {
                c.close();
            }
        } catch (Exception e) {
        } finally {
            // The database is closed right after this read; the rest of the activity never uses it
            // again.
            if (this.database != null) {
                this.database.close();
            }
        }
        // The API key comes from the "AppId" preferences. When "pkey" is absent, the literal
        // fallback text is what goes out as parent_api_key on submit.
        preferences = getApplicationContext().getSharedPreferences("AppId", Context.MODE_PRIVATE);
        apiKey = preferences.getString("pkey", "user not defined");
        hintText = (TextView) findViewById(R.id.attendancestatehint);
        sortSpinner = (Spinner) findViewById(R.id.selectsorttype);
        classSpinner = (Spinner) findViewById(R.id.select_class);
        classNames = new ArrayList<>();
        classNames.add("Select Class");
        dateField = findViewById(R.id.editTextcalenderabs);
        statusText = (TextView) findViewById(R.id.attendancestate);
        // The date field cannot take focus by touch, so a tap opens the picker instead of a
        // keyboard.
        dateField.setFocusableInTouchMode(false);
        // Today's date fills the field as dd/MM/yyyy. Calendar months are 0-based, hence the +1,
        // and 0 + mmonth is string concatenation that pads single digits: day 7 with month index 2
        // becomes "07/03/" followed by the year.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        month = month + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String mmonth = String.valueOf(month);
        String dday = String.valueOf(day);
        if (month < 10) {
            mmonth = 0 + mmonth;
        }
        if (day < 10) {
            dday = 0 + dday;
        }
        dateField.setText(dday + "/" + mmonth + "/" + year);
        // Both fields are looked up by the same id, so attendanceRecycler and studentRecycler
        // refer to one RecyclerView.
        attendanceRecycler = (RecyclerView) findViewById(R.id.transattendancerv);
        studentRecycler = (RecyclerView) findViewById(R.id.transattendancerv);
        submitButton = (TextView) findViewById(R.id.submit_transatt);
        // The class list is requested only when a connection is present. Otherwise the class
        // spinner never gets an adapter, and no class can be chosen until the activity is
        // recreated.
        if (new NetworkChecker(this).isConnected()) {
            // When internet available
            try {
                // Create JSONObject
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", this.schoolId);
                // user_id is teacherId when userId equals "3", and userId itself otherwise.
                json_data.put("user_id", userId.equals("3") ? this.teacherId : this.userId);
                json_data.put("user_type", this.userType);
                // role_id is sent only for user types "10" and "2": type "2" sends the literal "2"
                // and type "10" sends its own userId. The student and features requests repeat the
                // same rule.
                if(userType.equals("10") || userType.equals("2")){
                    if(userType.equals("2")){
                        json_data.put("role_id","2");
                    }else {
                        json_data.put("role_id",this.userId);
                    }
                }
                Log.e("json_dataclasses", json_data.toString() );
                // Pass JsonObject value to method
                loadClasses(json_data, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Each tap opens the picker, which bounds the selectable dates and reloads students when a
        // date is chosen.
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        sortOptions.clear();
        sortOptions.add("Sort by");
        sortOptions.add("Admission no   ");
        sortOptions.add("Roll number ");
        sortOptions.add("Father name ");
        sortOptions.add("Attendance ");
        // getView styles only the collapsed spinner text, making it white; the drop-down rows keep
        // the default layout set below.
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, sortOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cast the spinner collapsed item (non-popup item) as a text view
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                // Set the text color of spinner item
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.START | Gravity.END);
                return v;
            }
        };
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(dataAdapter1);
        sortSpinner.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        sortSpinner.setGravity(Gravity.CENTER);
        // The sort spinner stays hidden until loadStudents has a non-empty list to show.
        sortSpinner.setVisibility(View.GONE);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen label is compared as text, so the first entry, "Sort by", falls
                // through to the default order. Sorting reorders students in place, and the submit
                // handler reads that same list.
                String sortType = sortSpinner.getSelectedItem().toString();
                if (sortType.equals("Roll number ")) {
                    Collections.sort(students, new RollNumberComparator());
                } else if (sortType.equals("Admission no   ")) {
                    Collections.sort(students, new AdmissionNoComparator());
                } else if (sortType.equals("Father name ")) {
                    Collections.sort(students, new FatherNameComparator());
                } else if (sortType.equals("Attendance ")) {
                    Collections.sort(students, new AttendanceStatusComparator());
                } else {
                    Collections.sort(students, new DefaultOrderComparator());
                }
                // studentList ends up as the same list object as students, not a copy. Only
                // students is reordered; the parallel id, name and code lists passed beside it
                // keep the order loadStudents gave them.
                ArrayList<AttendanceRecord> studentList = new ArrayList<>();
                studentList = students;
                // Every sort builds a fresh layout manager and adapter. The adapter carries the
                // current canMark and the field's date converted from dd/MM/yyyy to yyyy-MM-dd,
                // the same conversion loadStudents performs.
                LinearLayoutManager manager = new LinearLayoutManager(Attendance_ManualReport.this, LinearLayoutManager.VERTICAL, false);
                studentRecycler.setLayoutManager(manager);
                studentRecycler.setHasFixedSize(false);
                Date futureDate = null;
                try {
                    futureDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateField.getText().toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(futureDate);
                System.out.println(date);
                adapter = new AttendanceAdapter5(Attendance_ManualReport.this, studentList, studentIds, firstNames, regIds, fatherNames, statusCodes, leaveNames, rollNumbers, imageUrls, students.size(),
                        schoolId, teacherId, userType,date,canMark);
                studentRecycler.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection checks the connection again before requesting students.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    /// Get Selected ClassId
                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        className = classSpinner.getSelectedItem().toString();
                        // Class ids come from classIds, filled by loadClasses at the same
                        // positions as the spinner's names, so classes sharing a name keep their
                        // own ids.
                        classId = classIds.get(position);
                        Log.e("select_class", className + classId);
                        try {
                            // Create JSONObject
                            JSONObject json_data = new JSONObject();
                            // The date goes out in the dd/MM/yyyy form shown in the field, not the
                            // yyyy-MM-dd form the adapter receives.
                            json_data.put("school_id", schoolId);
                            json_data.put("class_id", classId);
                            json_data.put("date", dateField.getText().toString().trim());
                            if(userType.equals("10") || userType.equals("2")){
                                if(userType.equals("2")){
                                    json_data.put("role_id","2");
                                }else {
                                    json_data.put("role_id",userId);
                                }
                            }
                            Log.e("json_data", json_data.toString() +"  "+ getString(R.string.Link) + ApiEndpoints.studentsInfoNew);
                            // Pass JsonObject value to method
                            loadStudents(json_data, getString(R.string.Link) + ApiEndpoints.studentsInfoNew);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Submit stays hidden until either a features reply containing "346" or a non-empty
        // student load with markEnabled set shows it.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap does nothing and shows no message.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("school_id", schoolId);
                        // Unlike the class request, user_id here is always userId and never
                        // teacherId.
                        jsonObject.put("user_id", userId);
                        jsonObject.put("user_type", userType);
                        jsonObject.put("class_id", classId);
                        jsonObject.put("date", dateField.getText().toString());
                        jsonObject.put("parent_api_key", apiKey);
                        JSONObject jsonObject1 = new JSONObject();
                        // The counts come from each record's current attendance code. The loop
                        // runs to studentIds.size(), which equals the size of students because
                        // loadStudents fills both together; sorting only reorders students, so the
                        // totals do not change. A code other than P, A or L falls into none of the
                        // totals.
                        int present = 0, absent = 0, leave = 0, totalStudents;
                        ArrayList<String> studList = new ArrayList<>();
                        for (int i = 0; i < studentIds.size(); i++) {
                            if (students.get(i).getAttendance().equals("P")) {
                                present++;
                            } else if (students.get(i).getAttendance().equals("A")) {
                                absent++;
                                // Only absent students' ids are collected; present and leave
                                // students appear only in the counts.
                                studList.add(students.get(i).getStudentId());
                            } else if (students.get(i).getAttendance().equals("L")) {
                                leave++;
                            }
                        }
                        totalStudents = absent + present + leave;
                        String absentedStudents = "";
                        // The ids go out as one comma-joined string. Ids 12 and 15 give "[12, 15]"
                        // from toString, and stripping brackets, braces and spaces leaves "12,15".
                        // With no absentees, the text "[]" is sent instead.
                        if (studList.isEmpty()) {
                            absentedStudents = "[]";
                        } else {
                            absentedStudents = studList.toString().replace("[", "").replace("]", "").replace("{", "").replace("}", "").replace(" ", "");
                        }
                        jsonObject.put("student_ids", absentedStudents);
                        // Nothing is sent until the user confirms. The dialog lists the three
                        // totals, and On Roll is simply their sum.
                        new AlertDialog.Builder(Attendance_ManualReport.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Submit Attendance?")
                                .setMessage("Total Present : " + present + "\n" + "Total Absent : " + absent + "\n" + "Total Leave : " + leave + "\n" + "On Roll : " + totalStudents)
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Confirm posts the payload built above to the absents.php
                                        // endpoint under the Link base.
                                        submitAttendance(jsonObject, getString(R.string.Link) + "absents.php");
                                        dialog.dismiss();

                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                }).show().show();
                        // This log runs as soon as the dialog is shown, before the user chooses
                        // anything.
                        Log.e("studList", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // get module and feature
        if(userType.equals("10") || userType.equals("2")){
            Intent intent = getIntent();
            String module = "";
            if(intent.hasExtra("module_id")){
                module = intent.getStringExtra("module_id");
                if (new util.NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);
                        if(userType.equals("2")){
                            jsonObject.put("role_id", "2");
                        }else {
                            jsonObject.put("role_id", userId);
                        }
                        // employee_id is teacherId for both user types.
                        jsonObject.put("employee_id",teacherId);
                        jsonObject.put("module_id",module);
                        Log.e("getModuleFeaturesJson",jsonObject.toString());
                        loadModuleFeatures(jsonObject,getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    }catch (Exception e){
                        Log.e("Exception",e.toString());
                    }
                }else {
                    Toast.makeText(Attendance_ManualReport.this,"Your not connected to internet",Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Posts the role and module to the features endpoint and turns the reply into the markEnabled,
     * leaveEnabled and canMark flags and into the visibility of the submit button and report item.
     * Feature "346" governs marking and "645" governs the report item. A failed status or an
     * unreadable reply turns both off. An empty reply only shows a toast and leaves every flag and
     * view as it was.
     */
    private void loadModuleFeatures(JSONObject json_data, String link) {
        JsonRequestDialogTask jsonPostTask = new JsonRequestDialogTask(Attendance_ManualReport.this, json_data, link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(Attendance_ManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).
                            show();
                } else {
                    Log.e("getModuleFeaturesResult", result);
                    JSONObject jsonObject1;
                    try {
                         jsonObject1 = new JSONObject(result);
                        String statusId = jsonObject1.getString("status");
                        if (statusId.equals("success")) {
                           // The list is cleared first so ids from an earlier reply do not linger.
                           featureIds.clear();

                            JSONArray jsonArray = jsonObject1.getJSONArray("Features");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo_inside = jsonArray.getJSONObject(i);
                                //Add your values in your `ArrayList` as below:
                                featureIds.add(jo_inside.getString("id"));
                            }
                            if (featureIds.contains("346")) {
                                submitButton.setVisibility(View.VISIBLE);
                                markEnabled = true;
                            } else {
                                // loadStudents reads these flags only when a student reply
                                // arrives. An adapter built before this reply keeps the canMark it
                                // was given until the next load or sort builds a new one.
                                markEnabled = false;
                                submitButton.setVisibility(View.GONE);
                                canMark = false;
                            }
                            if (featureIds.contains("645")) {
                                // reportLayout is bound in onPrepareOptionsMenu, which restores
                                // it from leaveEnabled if the menu is prepared later.
                                if (reportLayout != null) reportLayout.setVisibility(View.VISIBLE);
                                leaveEnabled = true;
                            } else {
                                leaveEnabled = false;
                                if (reportLayout != null) reportLayout.setVisibility(View.GONE);
                            }
                        } else {
                            canMark = false;
                            submitButton.setVisibility(View.GONE);
                            if (reportLayout != null) reportLayout.setVisibility(View.GONE);
                            leaveEnabled = false;
                            markEnabled = false;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read turns both off, as a failed status does.
                        canMark = false;
                        submitButton.setVisibility(View.GONE);
                        if (reportLayout != null) reportLayout.setVisibility(View.GONE);
                        leaveEnabled = false;
                        markEnabled = false;
                        Toast.makeText(Attendance_ManualReport.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //Execute
        jsonPostTask.execute();
    }

    /**
     * Orders records by admission number using the key's own compareTo; a null key on the first
     * record throws a NullPointerException.
     */
    class AdmissionNoComparator implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getAdmissionNo().
                    compareTo(o2.getAdmissionNo());
        }
    }

    /**
     * Orders records by father name using the key's own compareTo.
     */
    class FatherNameComparator implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getFatherName().
                    compareTo(o2.getFatherName());
        }
    }

    /**
     * Orders records by the roll value stored in loadStudents, where a blank or non-numeric roll
     * number was stored as 0.
     */
    class RollNumberComparator implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getRollNumberValue().
                    compareTo(o2.getRollNumberValue());
        }
    }

    /**
     * Groups records by the attendance code loadStudents stored in them.
     */
    class AttendanceStatusComparator implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getAttendance().
                    compareTo(o2.getAttendance());
        }
    }

    /**
     * Used for the "Sort by" entry and any unmatched label; it orders records by their default
     * sort key.
     */
    class DefaultOrderComparator implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getDefaultSortKey().
                    compareTo(o2.getDefaultSortKey());
        }
    }

    /**
     * The home arrow triggers a back press, and super still runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // app icon in action bar clicked; go back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs whenever the menu is prepared. It clears and reinflates the menu, so reportLayout
     * becomes a new action view each time, and the visibility and click listener are applied again
     * to that new view. The label joins the presentstud and totalstud intent extras; a missing
     * extra shows as "null".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        LinearLayout ar;
        ar = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        reportLayout = ar;
        TextView textView = ar.findViewById(R.id.vab_textView1);
        textView.setBackground(getDrawable(R.drawable.viewbutton));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        textView.setText("Attendance Report" + "(" + getIntent().getStringExtra("presentstud") + "/" + getIntent().getStringExtra("totalstud") + ")");
        if (leaveEnabled) {
            reportLayout.setVisibility(View.VISIBLE);
        } else {
            reportLayout.setVisibility(View.GONE);
        }
        // Tapping the item opens StudentAbsentsimPage without any extras.
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Attendance_ManualReport.this, StudentAbsentsimPage.class
                ));
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the submission payload. Only status "success" shows the success dialog; any other
     * status, or a reply that cannot be parsed, shows the retry dialog, and an empty reply shows
     * just a toast.
     */
    private void submitAttendance(JSONObject json_data, String url) {
        JsonRequestDialogTask jsonPostTask = new JsonRequestDialogTask(Attendance_ManualReport.this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("studList",json_data+"  "+url+" "+result);
                if (result == null || result.equals("")) {
                    Toast.makeText(Attendance_ManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).
                            show();

                } else {
                    //try getting the status
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String statusId = jsonObject.getString("status");
                        if (statusId.equals("success")) {
                            showSubmitSuccessDialog();
                        }else {
                            showRetryDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showRetryDialog();
                    }
                }
            }
        });
        //Execute
        jsonPostTask.execute();
    }
    /**
     * A failure dialog that back or outside taps cannot close. HOME finishes the activity, while
     * RETRY only dismisses the dialog and sends nothing, so the user retries by tapping submit
     * again.
     */
    private void showRetryDialog() {
        final Dialog dialog = new Dialog(Attendance_ManualReport.this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView descriptionStatus = (TextView) dialog.findViewById(R.id.text);
        Button buttonClose = (Button) dialog.findViewById(R.id.button1);
        Button buttonNew = (Button) dialog.findViewById(R.id.button2);
        descriptionStatus.setText("Something went wrong, Please try again!");
        buttonClose.setText("HOME");
        buttonNew.setText("RETRY");
        buttonClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
        buttonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * A success dialog that back cannot close. Only button3 is left visible, and it dismisses the
     * dialog and finishes the activity.
     */
    private void showSubmitSuccessDialog() {
        final Dialog dialog = new Dialog(Attendance_ManualReport.this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView descriptionStatus = (TextView) dialog.findViewById(R.id.text);
        Button buttonClose = (Button) dialog.findViewById(R.id.button1);
        Button buttonNew = (Button) dialog.findViewById(R.id.button2);
        Button button3 = (Button) dialog.findViewById(R.id.button3);
        descriptionStatus.setText("Attendance Submitted Successfully!");
        buttonClose.setText("Home");
        buttonClose.setVisibility(View.GONE);
        buttonNew.setVisibility(View.GONE);
        button3.setText("Home");
        button3.setVisibility(View.VISIBLE);
        buttonNew.setText("Home");
        buttonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
        dialog.show();
    }

    /**
     * This method is used for selecting date from the date picker dialog
     */
    private void showDatePicker() {
        // The picker opens on today's date, not on the date currently in the field.
        Calendar dueoDate = Calendar.getInstance();
        int inYear = dueoDate.get(Calendar.YEAR);
        int inMonth = dueoDate.get(Calendar.MONTH);
        int inDay = dueoDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(Attendance_ManualReport.this, new DatePickerDialog.OnDateSetListener() {
            @Override

            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Same padding as in onCreate: the 0-based month becomes 1-based, and single-digit
                // values gain a leading 0.
                month = month + 1;
                String dday = String.valueOf(day);
                String mmonth = String.valueOf(month);
                if (month < 10) {
                    mmonth = 0 + mmonth;
                }
                if (day < 10) {
                    dday = 0 + dday;
                }
                dateField.setText(dday + "/" + mmonth + "/" + year);
                // A Calendar set to the chosen day serves only to find its weekday.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month - 1);
                c.set(Calendar.DAY_OF_MONTH, day);
                // A Sunday clears the view without asking the server: the status text turns red
                // and submit, the list and the sort spinner are hidden, while the field still
                // shows the Sunday date.
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    // Selected date is Sunday
                    statusText.setText("Selected date is Holiday");
                    statusText.setTextColor(getResources().getColor(R.color.red));
                    submitButton.setVisibility(View.GONE);
                    studentRecycler.setVisibility(View.GONE);
                    sortSpinner.setVisibility(View.GONE);
                } else {
                    // Selected date is not Sunday
                    try {
                        // Create JSONObject
                        JSONObject json_data = new JSONObject();
                        // classId may still be empty here; the check below skips the request until
                        // className holds a real class.
                        json_data.put("school_id", schoolId);
                        json_data.put("class_id", classId);
                        json_data.put("date", dateField.getText().toString().trim());
                        Log.e("json_data", json_data.toString() + "  " + getString(R.string.Link) + ApiEndpoints.studentsInfoNew);
                        // Load students only once a class has been selected
                        if ((!(className.equals("Select Class")) && !TextUtils.isEmpty(className))) {
                            loadStudents(json_data, getString(R.string.Link) + ApiEndpoints.studentsInfoNew);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, inYear, inMonth, inDay);
        // The maximum is the moment onCreate created the calendar field, so any later date is
        // blocked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        Log.e("calabsl", calendar.getTimeInMillis() + " _ " + BaseActivity2.maxBackDays);
        // Only user types "10" and "2" get a lower bound. An empty maxBackDays makes the
        // minimum the current moment; "3" allows going back three days.
        if (userType.equals("10") || userType.equals("2")) {
            // This local calendar shadows the field, so the maximum set above is untouched.
            // maxBackDays must be an integer string; any other non-empty text makes parseInt throw
            // NumberFormatException before the dialog is shown.
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(BaseActivity2.maxBackDays)) {
                calendar.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(BaseActivity2.maxBackDays));
            }
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Resets both class lists to their placeholder entries, then asks the server for the classes
     * without a progress dialog. On status "success" with a non-zero count, it fills both lists
     * and gives the class spinner a new adapter. Any other reply leaves the spinner's adapter in
     * place while the lists hold only the placeholders.
     */
    public void loadClasses(JSONObject json_data, String link) {
        classNames.clear();
        classNames.add("Select Class");
        classIds.clear();
        classIds.add("");
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, json_data, link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(Attendance_ManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).
                            show();
                } else {
                    try {
                        Log.e("ClassesResult", result);
                        JSONObject jsonObject = new JSONObject(result);
                        // count is read before status, so a reply without count throws here and is
                        // only logged, even when its status is success.
                        int count = jsonObject.getInt("count");
                        String statusId = jsonObject.getString("status");
                        if (statusId.equals("success")) {
                            if (count != 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("classes");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo_inside = jsonArray.getJSONObject(i);
                                    //Add your values in your `ArrayList` as below:
                                    String classname = jo_inside.getString("class_name");
                                    String classid = jo_inside.getString("class_id");
                                    // Each class is also saved in the Class_Details preferences,
                                    // keyed by its name. Classes that share a name overwrite each
                                    // other there, while the in-memory lists keep both.
                                    SharedPreferences classes = getSharedPreferences("Class_Details", Context.MODE_PRIVATE);
                                    classes.edit().putString(classname, classid).apply();
                                    classNames.add(classname);
                                    classIds.add(classid);
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(dataAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        //Execute
        jsonPostTask.execute();
    }

    /**
     * Posts the class and date to the students endpoint. On status "success" it empties every
     * student list and re-enables the date field before deciding what to show. A holiday_msg hides
     * everything; a count of "0" hides the list and shows a toast; otherwise it sets up the submit
     * button and the optional deadline, rebuilds the records and attaches a new adapter. Other
     * statuses show a toast and leave the lists untouched.
     */
    private void loadStudents(JSONObject json_data, String link) {

        JsonRequestDialogTask jsonPostTask = new JsonRequestDialogTask(Attendance_ManualReport.this, json_data, link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("studList",json_data+"  "+link+" "+result);
                if (result == null || result.equals("")) {
                    Toast.makeText(Attendance_ManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).
                            show();
                } else {
                    try {
                         JSONObject jsonObject = new JSONObject(result);
                        String statusId = jsonObject.getString("status");
                        if (statusId.equals("success")) {
                            // hintText is hidden first; only the deadline check below shows it
                            // again.
                            hintText.setVisibility(View.GONE);
                            studentIds.clear();
                            attendanceCodes.clear();
                            regIds.clear();
                            firstNames.clear();
                            fatherNames.clear();
                            statusCodes.clear();
                            leaveNames.clear();
                            rollNumbers.clear();
                            imageUrls.clear();
                            students.clear();
                            // A successful load re-enables the date field; the deadline check
                            // below may lock it again.
                            dateField.setClickable(true);
                            dateField.setEnabled(true);
                            String students_status = "";
                            // holiday_msg overrides the rest of the reply: its text is shown in
                            // red and no students are listed.
                            if (jsonObject.has("holiday_msg")) {
                                students_status = jsonObject.getString("holiday_msg");
                                statusText.setText(students_status);
                                statusText.setTextColor(getResources().getColor(R.color.red));
                                submitButton.setVisibility(View.GONE);
                                studentRecycler.setVisibility(View.GONE);
                                sortSpinner.setVisibility(View.GONE);
                            } else {
                                // msg is shown in black as information and does not stop the list
                                // from loading.
                                if (jsonObject.has("msg")) {
                                    students_status = jsonObject.getString("msg");
                                    statusText.setText(students_status);
                                    statusText.setTextColor(getResources().getColor(R.color.black));
                                }
                                // An empty class hides the submit button, the list and the sort
                                // spinner, and shows a toast.
                                if (jsonObject.getString("count").equals("0")) {
                                    submitButton.setVisibility(View.GONE);
                                    studentRecycler.setVisibility(View.GONE);
                                    sortSpinner.setVisibility(View.GONE);
                                    Toast.makeText(Attendance_ManualReport.this, "No Students Available", Toast.LENGTH_SHORT).
                                            show();
                                } else {
                                    // canMark starts from markEnabled; for types "10" and "2" the
                                    // deadline check below can overwrite it.
                                    if (markEnabled) {
                                        submitButton.setVisibility(View.VISIBLE);
                                    } else {
                                        submitButton.setVisibility(View.GONE);
                                    }
                                    submitButton.setBackground(getResources().getDrawable(R.drawable.border2_new));
                                    submitButton.setText("SUBMIT");
                                    submitButton.setClickable(true);
                                    submitButton.setEnabled(true);
                                    canMark = markEnabled;
                                    // Time based access: attendance can only be marked before the deadline
                                    if ((userType.equals("10") || userType.equals("2"))) {
                                        // The deadline is read only when time is present and is
                                        // not the text "false"; it must then be an object holding
                                        // a time field. A value that is empty, "null" or
                                        // "00:00:00" skips the check and leaves canMark equal to
                                        // markEnabled.
                                        if (jsonObject.has("time") && !jsonObject.getString("time").equals("false")) {
                                            if (jsonObject.has("time")) {
                                                JSONObject jsonObject_time = jsonObject.getJSONObject("time");
                                                String time_last = jsonObject_time.getString("time");
                                                if (!TextUtils.isEmpty(time_last) && !time_last.equals("null") && !time_last.equals("00:00:00")) {
                                                    // The deadline and the current time are both parsed
                                                    // with HH:mm:ss, which places them on the same base
                                                    // day, so only the time of day is compared. With a
                                                    // deadline of "10:30:00" the hint reads "(Mark by
                                                    // 10:30 AM)" in an English locale; at 09:15 submit
                                                    // stays usable, and at 11:00 it is greyed out,
                                                    // disabled and labelled with the deadline.
                                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                                    Calendar cal = Calendar.getInstance();
                                                    cal = Calendar.getInstance();
                                                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat_5 = new SimpleDateFormat("HH:mm:ss");
                                                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat_6 = new SimpleDateFormat("hh:mm a");
                                                    String time_present = dateFormat_5.format(cal.getTime());

                                                    SimpleDateFormat _12HourSDF = new SimpleDateFormat("HH:mm:ss");
                                                    Date date_final = _12HourSDF.parse(time_last);
                                                    String time_last_final = dateFormat_6.format(date_final);
                                                    Date time_last_object = null;
                                                    try {
                                                        time_last_object = sdf.parse(time_last);
                                                        Date time_present_object = sdf.parse(time_present);
                                                        if (time_present_object.before(time_last_object)) {
                                                            hintText.setText("(Mark by " + time_last_final + ")");
                                                            hintText.setVisibility(View.VISIBLE);
                                                            submitButton.setBackground(getResources().getDrawable(R.drawable.border2_new));
                                                            submitButton.setText("SUBMIT");
                                                            // Once a deadline applies, the date field is locked
                                                            // in both outcomes.
                                                            dateField.setClickable(false);
                                                            dateField.setEnabled(false);
                                                            submitButton.setClickable(true);
                                                            submitButton.setEnabled(true);
                                                            canMark = true;
                                                        } else {
                                                            submitButton.setText("Attendance can't be marked. Time to Mark the attendance was " + time_last_final);
                                                            submitButton.setBackground(getResources().getDrawable(R.drawable.border2_gray));
                                                            hintText.setText("(Mark by " + time_last_final + ")");
                                                            hintText.setVisibility(View.VISIBLE);
                                                            dateField.setClickable(false);
                                                            dateField.setEnabled(false);
                                                            submitButton.setClickable(false);
                                                            submitButton.setEnabled(false);
                                                            canMark = false;
                                                        }
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    // The sort spinner is reset to its first entry, "Sort by".
                                    sortSpinner.setVisibility(View.VISIBLE);
                                    sortSpinner.setSelection(0);
                                    studentRecycler.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = jsonObject.getJSONArray("students");
                                    // attendanceStatuses is sized to this reply, so its indexes
                                    // follow the JSON order.
                                    attendanceStatuses = new String[jsonArray.length()];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        // Every key read with getString and no has check must be
                                        // present. A single missing key throws and sends the whole
                                        // reply to the catch below, leaving the lists partly
                                        // filled.
                                        String studentId = jsonObject2.getString("student_id");
                                        String regId = jsonObject2.getString("student_reg_id");
                                        String firstName = jsonObject2.getString("first_name");
                                        String gender = jsonObject2.getString("gender");
                                        String fatherName = jsonObject2.getString("father_name");
                                        String image = jsonObject2.getString("image");
                                        // A missing attendance value leaves status empty, which
                                        // becomes "P" below, just like any unrecognised value.
                                        String status = "";
                                        if (jsonObject2.has("attendance")) {
                                            status = jsonObject2.getString("attendance");
                                        }
                                        String rollNumber = jsonObject2.getString("class_roll_num");
                                        String leaveName = "";
                                        if (jsonObject2.has("leave_name")) {
                                            // getString on a JSON null returns the text "null",
                                            // which is blanked here; other names stay whole.
                                            leaveName = jsonObject2.getString("leave_name").replaceAll("^null$", "");
                                        }
                                        // present, absent and leave map to P, A and L, and the
                                        // default P covers every other value.
                                        String statusCode = "P";
                                        if (status.equals("present")) {
                                            statusCode = "P";
                                        } else if (status.equals("absent")) {
                                            statusCode = "A";
                                        } else if (status.equals("leave")) {
                                            statusCode = "L";
                                        }
                                        AttendanceRecord record = new AttendanceRecord();
                                        record.setHostel(jsonObject2.getString("hostel"));
                                        record.setStudentType(jsonObject2.getString("student_type"));
                                        record.setStudentId(studentId);
                                        record.setRegId(regId);
                                        record.setFirstName(firstName);
                                        record.setGender(gender);
                                        record.setFatherName(fatherName);
                                        // The image URL is the Image_url resource, then schoolId,
                                        // a slash and the image name; imageUrls receives the same
                                        // text.
                                        record.setImageUrl(getString(R.string.Image_url) + schoolId + "/" + image);
                                        record.setAttendance(statusCode);
                                        record.setLeaveName(leaveName);
                                        record.setRollNumber(rollNumber);
                                        // Roll values: "null", a single space or an empty string
                                        // give 0. A number with an optional minus, digits and
                                        // optional decimals is truncated toward zero, so "12.7"
                                        // gives 12. Anything else, such as "12A", gives 0.
                                        if(rollNumber.equals("null") || rollNumber.equals(" ") || TextUtils.isEmpty(rollNumber)){
                                            record.setRollNumberValue(0);
                                        }else {
                                            if (rollNumber.matches("-?\\d+(\\.\\d+)?")) {
                                                Log.i("enteredID value", "enterdID is numeric!!!!!!!!!!!^^^");
                                                record.setRollNumberValue((int) Double.parseDouble(rollNumber));
                                            }else {
                                                record.setRollNumberValue(0);
                                                Log.i("enteredID value", "enterdID isn't numeric!!!!!!!!!!!^^^");
                                            }
                                        }
                                        // The record goes into students, and its fields into each
                                        // parallel list, in the same iteration, which keeps index
                                        // i aligned across all of them.
                                        students.add(record);
                                        studentCopies.add(record);
                                        studentIds.add(studentId);
                                        attendanceCodes.add(statusCode);
                                        rollNumbers.add(rollNumber);
                                        imageUrls.add(getString(R.string.Image_url) + schoolId + "/" + image);
                                        attendanceStatuses[i] = statusCode;
                                        regIds.add(regId);
                                        firstNames.add(firstName);
                                        fatherNames.add(fatherName);
                                        statusCodes.add(statusCode);
                                        leaveNames.add(leaveName);
                                    }
                                    //Assign the variable
                                    LinearLayoutManager manager = new LinearLayoutManager(Attendance_ManualReport.this,
                                            LinearLayoutManager.VERTICAL, false);
                                    studentRecycler.setLayoutManager(manager);
                                    //Optimize performance
                                    studentRecycler.setHasFixedSize(false);
                                    // get date from edittext
                                    Date futureDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateField.getText().toString().trim());
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String date = sdf.format(futureDate);
                                    System.out.println(date);
                                    // The adapter receives students, the parallel lists, the
                                    // student count, the ids, the formatted date and canMark as it
                                    // stands at this moment.
                                    adapter = new AttendanceAdapter5(Attendance_ManualReport.this, students, studentIds, firstNames, regIds, fatherNames, statusCodes, leaveNames, rollNumbers, imageUrls, jsonArray.length(),
                                            schoolId, teacherId, userType, date, canMark);
                                    studentRecycler.setAdapter(adapter);
                                }
                            }
                            // statusText is shown only when holiday_msg or msg supplied text.
                            if (students_status.equals("")) {
                                statusText.setVisibility(View.GONE);
                            } else {
                                statusText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(Attendance_ManualReport.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).
                                    show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The lists may already be cleared or partly refilled when the exception
                        // hits, so an existing adapter is told to redraw from their current
                        // contents.
                        if (adapter != null) adapter.notifyDataSetChanged();
                        Toast.makeText(Attendance_ManualReport.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
        //Execute
        jsonPostTask.execute();
    }
}
