/*
 * Lets a user review and edit one period's attendance for a class on a date. onCreate reads the
 * school, user-type, user and teacher ids from the local SchoolUser database and fills the date
 * field and the subject and period spinners from intent extras. It then requests the class list,
 * the student list and, for user types 10 and 2, the module features. loadStudentAttendance turns
 * the reply's student_details into AttendanceRecord objects, kept both in students and in parallel
 * string lists, and hands them to a RecyclerView adapter; the sort spinner reorders students and
 * builds a new adapter. The submit button sends each record's status as a numeric code and shows a
 * success or failure dialog. The submitEnabled and attendanceEnabled flags set by the
 * module-feature reply are read when the list is built, so their effect depends on which reply
 * arrives first.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AttendanceAdapter6;
import app.adapters.AttendanceAdapter5;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.AttendanceRecord;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

/**
 * The Range suppression covers the cursor reads in onCreate, where getColumnIndex results go
 * straight into getString with no check for -1.
 */
@SuppressLint("Range")
public class Periodwise_StudentAttendance_edit extends AppCompatActivity {
    /**
     * Records for the list on screen. Each successful load rebuilds this list, and the sort
     * spinner reorders it in place. The submit loop reads ids and statuses from these records.
     */
    ArrayList<AttendanceRecord> students;
    /**
     * Every load adds each record here as well as to students, but this class never clears it, so
     * it grows across reloads.
     */
    ArrayList<AttendanceRecord> allStudents;
    Spinner classSpinner, subjectSpinner,periodSpinner;
    ArrayList<String> sortOptions;
    ArrayList<String> featureIds;
    /**
     * Parallel lists filled side by side in server order, so index i of each describes the same
     * student. Sorting reorders only students, not these lists.
     */
    List<String> studentIds,registrationIds,firstNames,fatherNames,attendanceStatuses,leaveNames,rollNumbers,imageUrls,statusList;
    TextView stateHintView;
    /**
     * One status letter per student in server order, replaced by each load. Because it is static,
     * it is shared by every instance of this activity.
     */
    public static String[] statusArray;
    Spinner sortSpinner;
    SharedPreferences appPreferences;
    private Calendar calendar;
    /**
     * Holds the date as dd/MM/yyyy. Every request and adapter parses it with that pattern, so text
     * in any other shape makes the parse throw.
     */
    EditText dA;
    TextView holidayMessageView;
    RecyclerView recyclerView;
    /**
     * The empty-string defaults let userType.equals and the TextUtils.isEmpty checks run even when
     * the database read fails. While classId, subjectId or periodId is empty, the spinner
     * listeners send no student request.
     */
    String schoolId, userType = "", userId, teacherId, classId="",subjectId="",periodId="",apiKey="",lastSS="",parentApiKey="",periodName="",subjectName="";
    SQLiteDatabase sq;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    LinearLayout studentslay;
    String dataBase;
    /**
     * Static, so the path built in onCreate is shared by all instances; databaseName is also the
     * table name queried.
     */
    private static String dataDirPath = "", databaseName = "SchoolUser";
    RecyclerView studentsRecyclerView;
    TextView submitButton;
    /**
     * Starts true and is set false by the module-feature reply when feature 346 is missing.
     * loadStudentAttendance reads it to decide whether to show submit.
     */
    Boolean submitEnabled=true;
    Boolean studentListEnabled=true;
    private ArrayList<String> classNames,subjectList,periodList;
    /**
     * Passed by value into each adapter's constructor, so an adapter built before the feature
     * reply arrives keeps the value true.
     */
    Boolean attendanceEnabled=true;

    /**
     * Allocates every list before onCreate so that callbacks and adapters never see a null list.
     * The flags start true, so screens that never fetch features keep submit and editing enabled.
     */
    public Periodwise_StudentAttendance_edit() {
        submitEnabled=true;
        studentListEnabled=true;
        sortOptions=new ArrayList<String>();
        featureIds=new ArrayList<String>();
        students=new ArrayList<AttendanceRecord>();
        allStudents=new ArrayList<AttendanceRecord>();
        studentIds=new ArrayList<>();
        statusList=new ArrayList<>();
        registrationIds=new ArrayList<>();
        firstNames=new ArrayList<>();
        fatherNames=new ArrayList<>();
        attendanceStatuses=new ArrayList<>();
        leaveNames=new ArrayList<>();
        rollNumbers=new ArrayList<>();
        imageUrls=new ArrayList<>();
        classNames=new ArrayList<>();
        subjectList=new ArrayList<>();
        periodList=new ArrayList<>();
        attendanceEnabled=true;
    }

    /**
     * Modal failure dialog used by submitAttendance. It is not cancelable, so one of its two
     * buttons must be pressed to close it.
     */
    private void showFailedPopup()
    {
        final Dialog failedpopup = new Dialog(Periodwise_StudentAttendance_edit.this);
        failedpopup.setContentView(R.layout.custom_popup_failed);
        failedpopup.setCancelable(false);

        TextView text = failedpopup.findViewById(R.id.text);
        Button home = failedpopup.findViewById(R.id.button1);
        Button retry = failedpopup.findViewById(R.id.button2);
        text.setText("Something went wrong, Please try again!");
        home.setText("HOME");
        retry.setText("RETRY");
        home.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                failedpopup.dismiss();
                // HOME closes the dialog and then ends the activity, returning to whatever screen
                // started it.
                finish();
            }
        });
        retry.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // RETRY only closes the dialog and leaves the screen and the edited statuses
                // unchanged, so the user can press submit again.
                failedpopup.dismiss();


            }
        });
        failedpopup.show();
    }
    /**
     * Fetches the features the user's role has for this module and turns them into the submit and
     * student-list flags. A success reply sets each flag from the presence of a feature id. A
     * non-success status or an unreadable reply hides submit and disables editing. An empty reply
     * only shows a toast and leaves the flags as they were.
     */
    private void loadModuleFeatures(JSONObject json, String url){

        new JsonRequestDialogTask(Periodwise_StudentAttendance_edit.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    JSONObject jsObj;
                    try {
                        jsObj = new JSONObject(result);
                        if (jsObj.getString("status").equals("success")) {
                            // Clearing first means a repeated reply replaces the id set rather
                            // than adding to it.
                            featureIds.clear();
                            JSONArray featuresArray = jsObj.getJSONArray("Features");
                            for (int x = 0; x < featuresArray.length(); x++) {
                                JSONObject objects = featuresArray.getJSONObject(x);
                                String featurId = objects.getString("id");
                                featureIds.add(featurId);
                            }
                            // Feature id 346 gates submitting. Without it, the button is hidden
                            // and attendanceEnabled becomes false for any adapter built
                            // afterwards.
                            if(featureIds.contains("346")){
                                submitButton.setVisibility(View.VISIBLE);
                                submitEnabled=true;
                            }else{
                                submitEnabled=false;
                                submitButton.setVisibility(View.GONE);
                                attendanceEnabled=false;
                            }
                            // Feature id 645 gates the layout that holds the student list.
                            if(featureIds.contains("645")){
                                studentslay.setVisibility(View.VISIBLE);
                                studentListEnabled=true;
                            }else{
                                studentListEnabled=false;
                                studentslay.setVisibility(View.GONE);
                            }

                        } else {
                            // Any status other than success switches off submitting, editing and
                            // the student layout together.
                            attendanceEnabled=false;
                            submitButton.setVisibility(View.GONE);
                            studentslay.setVisibility(View.GONE);
                            studentListEnabled=false;
                            submitEnabled=false;
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read clears the flags as a failed status does.
                        attendanceEnabled=false;
                        submitButton.setVisibility(View.GONE);
                        studentListEnabled=false;
                        submitEnabled=false;
                        Toast.makeText(Periodwise_StudentAttendance_edit.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Periodwise_StudentAttendance_edit.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Posts the edited attendance with a progress dialog. A reply whose status is success opens
     * the submitted dialog. Any other status, or a reply that cannot be parsed, opens the failed
     * dialog. A null or empty reply shows only a toast, and no dialog appears.
     */
    private void submitAttendance( JSONObject json,String url) {
        new JsonRequestDialogTask(Periodwise_StudentAttendance_edit.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("studList", url+" "+result);

                JSONObject jsObj;

                if (result != null && !result.equals("")) {
                    try {
                        jsObj = new JSONObject(result);
                        if (jsObj.getString("status").equals("success")) {
                            showSubmittedPopup();
                        } else  {
                            showFailedPopup();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        showFailedPopup();
                    }

                }else{
                    Toast.makeText(Periodwise_StudentAttendance_edit.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Fetches the student list for the chosen class, period and date and rebuilds the screen from
     * it. A holiday_msg hides the list and submit. A count of "0" hides them and shows a toast.
     * Otherwise each student_details entry becomes a record and a fresh AttendanceAdapter6 is set.
     * A non-success status leaves the previous list untouched.
     */
    private void loadStudentAttendance( JSONObject json,String url) {
        new JsonRequestDialogTask(Periodwise_StudentAttendance_edit.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("studList", json+"  "+url+" "+result);

                JSONObject jsObj;

                if (result != null && !result.equals("")) {
                    try {
                        jsObj = new JSONObject(result);
                        if (jsObj.getString("status").equals("success")) {
                            stateHintView.setVisibility(View.GONE);
                            // These lists are cleared only inside the success branch, so a failed
                            // reply keeps the previous list. allStudents is not among them.
                            studentIds.clear();
                            statusList.clear();
                            registrationIds.clear();
                            firstNames.clear();
                            fatherNames.clear();
                            attendanceStatuses.clear();
                            leaveNames.clear();
                            rollNumbers.clear();
                            imageUrls.clear();
                            students.clear();
                            // The text collected here decides at the end whether
                            // holidayMessageView is shown: it stays gone unless holiday_msg or msg
                            // supplied text.
                            String holidayMessage = "";
                            // A holiday reply ends the load: no records are built and submit, the
                            // list and the sort spinner are hidden, whatever the feature flags
                            // say.
                            if (jsObj.has("holiday_msg")) {
                                holidayMessage = jsObj.getString("holiday_msg");
                                holidayMessageView.setText(holidayMessage);
                                holidayMessageView.setTextColor(getResources().getColor(R.color.red));
                                submitButton.setVisibility(View.GONE);
                                studentsRecyclerView.setVisibility(View.GONE);
                                sortSpinner.setVisibility(View.GONE);

                            } else {
                                // msg is only informational, shown in black; the student list
                                // still loads below it.
                                if (jsObj.has("msg")) {
                                    holidayMessage = jsObj.getString("msg");
                                    holidayMessageView.setText(holidayMessage);
                                    holidayMessageView.setTextColor(getResources().getColor(R.color.black));

                                }
                                // count is compared as a string, so only the exact text "0" takes
                                // this branch; a missing count throws and ends in the catch below.
                                if (jsObj.getString("count").equals("0")) {
                                    submitButton.setVisibility(View.GONE);
                                    studentsRecyclerView.setVisibility(View.GONE);
                                    sortSpinner.setVisibility(View.GONE);
                                    Toast.makeText(Periodwise_StudentAttendance_edit.this, "No Students Available", Toast.LENGTH_SHORT).show();
                                } else {

                                    // Submit visibility follows submitEnabled as it stands when
                                    // this reply arrives; a feature reply that comes later can
                                    // still hide it.
                                    if(submitEnabled){
                                        submitButton.setVisibility(View.VISIBLE);
                                    }else{
                                        submitButton.setVisibility(View.GONE);
                                    }
                                    // The sort spinner is hidden and reset to its "Sort by" entry,
                                    // so a new list starts in server order.
                                    sortSpinner.setVisibility(View.GONE);
                                    sortSpinner.setSelection(0);
                                    studentsRecyclerView.setVisibility(View.VISIBLE);
                                    JSONArray studentDetailsArray = jsObj.getJSONArray("student_details");
                                    // Sized to this reply's student count and filled by index in
                                    // the loop, replacing any array from an earlier load.
                                    statusArray = new String[studentDetailsArray.length()];
                                    for (int x = 0; x < studentDetailsArray.length(); x++) {
                                        JSONObject objects = studentDetailsArray.getJSONObject(x);
                                        String student_id = objects.getString("std_id");
                                        Log.e("student_id", student_id);
                                        String student_reg_id = objects.getString("student_reg_id");
                                        String firstName = objects.getString("first_name");

                                        String fatherName = objects.getString("father_name");

                                        String studentImage = jsObj.getString("images_path") + objects.getString("image");
                                        String attendance = "";
                                        if (objects.has("attendance")) {
                                            attendance = objects.getString("attendance");
                                        }

                                        // Kept as text for the adapter's rollNumbers list, and
                                        // converted below to the integer the roll-number sort
                                        // compares.
                                        String classRollNumber = objects.getString("class_roll_num");
                                        String leaveName = "";


                                        if (objects.has("leave_name")) {
                                            leaveName = objects.getString("leave_name");
                                            // Only a whole value of "null" is cleared; a server
                                            // value of "null" becomes an empty leave name.
                                            leaveName = leaveName.replaceAll("^null$", "");
                                        }
                                        // "2" is absent, "3" is leave; anything else counts as present
                                        String status = "P";
                                        // getString throws when an entry has no status, which
                                        // aborts the whole loop and lands in the catch with the
                                        // lists partly refilled.
                                        if (objects.getString("status").equals("1")) {
                                            status = "P";
                                        } else if (objects.getString("status").equals("2")) {
                                            status = "A";
                                        } else if (objects.getString("status").equals("3")) {
                                            status = "L";
                                        }

                                        // One record per entry; the same object goes into both
                                        // students and allStudents, so a status change through one
                                        // list is seen through the other.
                                        AttendanceRecord record = new AttendanceRecord();
                                        record.setStudentId(student_id);
                                        record.setRegistrationId(student_reg_id);
                                        record.setFirstName(firstName);
                                        record.setFatherName(fatherName);
                                        record.setImageUrl((getString(R.string.Image_url) + schoolId + "/" + studentImage));
                                        record.setStatus(status);
                                        record.setLeaveName(leaveName);
                                        record.setRollNumberText(classRollNumber);
                                        // Empty, blank, or the text "null" gives roll number 0,
                                        // and so does any text the numeric pattern rejects. For
                                        // example, "A12" becomes 0.
                                        if (classRollNumber.equals("null") || classRollNumber.equals(" ") || TextUtils.isEmpty(classRollNumber)) {
                                            record.setRollNumber(0);
                                        } else if (classRollNumber.matches("-?\\d+(\\.\\d+)?")) {
                                            Log.i("enteredID value", "enterdID is numeric!!!!!!!!!!!^^^");
                                            record.setRollNumber((int) Double.parseDouble(classRollNumber));
                                        } else {
                                            record.setRollNumber(0);
                                            Log.i("enteredID value", "enterdID isn't numeric!!!!!!!!!!!^^^");
                                        }
                                        students.add(record);
                                        allStudents.add(record);
                                        // The parallel lists receive values in the same order as
                                        // students, so before any sort index i in each list
                                        // matches students.get(i).
                                        studentIds.add(student_id);
                                        statusList.add(status);
                                        rollNumbers.add(classRollNumber);
                                        imageUrls.add(getString(R.string.Image_url) + schoolId + "/" + studentImage);
                                        statusArray[x] = status;
                                        registrationIds.add(student_reg_id);
                                        firstNames.add(firstName);
                                        fatherNames.add(fatherName);
                                        attendanceStatuses.add(status);
                                        leaveNames.add(leaveName);
                                    }

                                    // A new layout manager is set on every load, because the
                                    // RecyclerView is reused for each reload and for each sort.
                                    LinearLayoutManager layoutManager =
                                            new LinearLayoutManager(Periodwise_StudentAttendance_edit.this,
                                                    androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false);
                                    studentsRecyclerView.setLayoutManager(layoutManager);
                                    studentsRecyclerView.setHasFixedSize(false);
                                    // The field's dd/MM/yyyy text is rewritten as yyyy-MM-dd by
                                    // parsing and reformatting, with the day, month and year
                                    // fields reordered. A ParseException jumps to the catch after
                                    // the records are built, and no new adapter is set.
                                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dA.getText().toString().trim());
                                    String d1 = new SimpleDateFormat("yyyy-MM-dd").format(date);
                                    System.out.println(d1);
                                    // The count argument is the reply's array length, which equals
                                    // students.size() after this loop. attendanceEnabled is copied
                                    // into the adapter at this point.
                                    AttendanceAdapter6 ad = new AttendanceAdapter6(Periodwise_StudentAttendance_edit.this, students, studentIds, firstNames, registrationIds
                                            , fatherNames, attendanceStatuses, leaveNames, rollNumbers, imageUrls, studentDetailsArray.length(), schoolId, teacherId, userType, d1,attendanceEnabled);
                                    studentsRecyclerView.setAdapter(ad);

                                }
                            }
                            if(holidayMessage.equals("")){
                                holidayMessageView.setVisibility(View.GONE);

                            }else{
                                holidayMessageView.setVisibility(View.VISIBLE);

                            }

                        } else {
                            // A non-success status shows only a toast; the earlier list, adapter
                            // and visibility stay as they were.
                            Toast.makeText(Periodwise_StudentAttendance_edit.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch(Exception e)
                    {
                        // Parse failures are only printed. Lists already cleared stay cleared or
                        // partly refilled, while the view may still show the previous adapter.
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(Periodwise_StudentAttendance_edit.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Modal success dialog: only the Close button is made visible. Close dismisses the dialog and
     * ends the activity. The hidden second button would also end it.
     */
    private void showSubmittedPopup() {
        final Dialog popup = new Dialog(Periodwise_StudentAttendance_edit.this);
        popup.setContentView(R.layout.custom_popup);
        popup.setCancelable(false);

        TextView text = popup.findViewById(R.id.text);
        Button home = popup.findViewById(R.id.button1);
        Button view = popup.findViewById(R.id.button2);
        Button close = popup.findViewById(R.id.button3);
        text.setText("Attendance Submitted Successfully!");
        home.setText("Home");
        home.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        close.setText("Close");
        close.setVisibility(View.VISIBLE);
        view.setText("Home");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                popup.dismiss();
                finish();
            }
        });
        popup.show();
    }

    /**
     * Orders records by father name using String.compareTo, which is case-sensitive, so uppercase
     * initials sort before lowercase ones.
     */
    class FatherNameComparator implements Comparator<AttendanceRecord> {
        public int compare(AttendanceRecord a, AttendanceRecord b) {
            return a.getFatherName().compareTo(b.getFatherName());
        }
    }
    /**
     * Orders by the registration id as text, so "10" sorts before "9".
     */
    class AdmissionNoComparator implements Comparator<AttendanceRecord> {
        public int compare(AttendanceRecord a, AttendanceRecord b) {
            return a.getRegistrationId().compareTo(b.getRegistrationId());
        }
    }
    /**
     * Orders by the integer roll number derived in loadStudentAttendance, so unparsable roll
     * numbers, stored as 0, come first.
     */
    class RollNumberComparator implements Comparator<AttendanceRecord> {
        public int compare(AttendanceRecord a, AttendanceRecord b) {
            return a.getRollNumber().compareTo(b.getRollNumber());
        }
    }
    /**
     * Fallback order used by the sort spinner for its "Sort by" entry and for anything unmatched.
     */
    class NameComparator implements Comparator<AttendanceRecord> {
        public int compare(AttendanceRecord a, AttendanceRecord b) {
            return a.getName().compareTo(b.getName());
        }
    }
    /**
     * Loads class names into the class spinner without a progress dialog. Each name is stored in
     * the Class_Details preferences against its class id, so a later lookup by name can find the
     * id. A class name that repeats overwrites the earlier id. The spinner adapter is only set
     * when the status is success and the count is non-zero.
     */
    public void loadClasses(JSONObject json, String url) {
        // Clearing and re-adding the placeholder keeps "Select Class" at position 0, so the i-th
        // class from the reply sits at spinner position i.
        classNames.clear();
        classNames.add("Select Class");
        new JsonRequestSilentTask(Periodwise_StudentAttendance_edit.this,json,url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                try {
                    if(result!=null&&!result.equals("")){

                        Log.e("ClassesResult",result);
                        JSONObject object=new JSONObject(result);
                        // getInt throws when count is missing or not numeric; the catch below only
                        // logs it, and the spinner keeps whatever adapter it had.
                        int classesCount=object.getInt("count");
                        String statuesClasses=object.getString("status");
                        if(statuesClasses.equals("success")&&classesCount!=0){

                            JSONArray classNamesArray = object.getJSONArray("classes");
                            for (int x=0;x<classNamesArray.length();x++){
                                JSONObject obj=classNamesArray.getJSONObject(x);
                                String cname=obj.getString("class_name");
                                String cId=obj.getString("class_id");
                                SharedPreferences  preferences=getSharedPreferences("Class_Details", Context.MODE_PRIVATE);
                                preferences.edit().putString(cname, cId).apply();
                                classNames.add(cname);


                            }
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,classNames);
                            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            classSpinner.setAdapter(adapter1);
                            // The class_id extra is compared with class names, not ids. On a match
                            // the spinner is moved to that entry and locked; with no match it
                            // stays at the placeholder and remains editable.
                            if(getIntent().hasExtra("class_id")) {
                                for (int i = 0; i < classNames.size(); i++) {
                                    if (getIntent().getStringExtra("class_id").equals(classNames.get(i))) {
                                        classSpinner.setSelection(i);
                                        classSpinner.setClickable(false);
                                        classSpinner.setEnabled(false);
                                    }
                                }
                            }



                        }


                    }else{
                        Toast.makeText(Periodwise_StudentAttendance_edit.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e) {
                    Log.e("exception",e.toString());
                    e.printStackTrace();
                }

            }
        }).execute();
    }

    /**
     * Sets up the screen and starts the first requests. Requests sent here run in the background,
     * and their replies arrive in any order. The sort and spinner listeners and the submit handler
     * are registered after those requests start, but before any reply can reach the main thread.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_periodwise_edit);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent_primary)));
        actionBar.setTitle("Attendance");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Kept outside the try so that the finally block can close a cursor opened before a
        // failure.
        Cursor cur = null;
        try {


            Log.e("TheVesion", "68" + "     " + Build.VERSION.SDK_INT);
            dataDirPath = getApplicationInfo().dataDir + "/databases/";
            dataBase = dataDirPath + databaseName;
            // The first row of the SchoolUser table in the app's databases directory supplies the
            // four ids; if the open or the query throws, the exception is swallowed and the ids
            // stay null (userType "").
            sq = SQLiteDatabase.openOrCreateDatabase(dataBase, null);

            // Only the first row is read; with an empty table getString throws, and the ids stay
            // null as the existing comment describes.
            cur = sq.rawQuery("select school_id,utype,uid,teacher_id from " + databaseName, null);
            cur.moveToFirst();
            schoolId = cur.getString(cur.getColumnIndex("school_id"));
            userType = cur.getString(cur.getColumnIndex("utype"));
            userId = cur.getString(cur.getColumnIndex("uid"));
            teacherId = cur.getString(cur.getColumnIndex("teacher_id"));



        }
        catch (Exception e) {
        }
        finally {
            // Both the cursor and the database are closed here whether the read succeeded or not,
            // so the file is not held open.
            if (cur != null) cur.close();
            if (sq != null) sq.close();
        }
        appPreferences = getApplicationContext().getSharedPreferences("AppId", MODE_PRIVATE);
        // The key is sent with each submit; "user not defined" is what the request carries when
        // nothing was saved under pkey.
        parentApiKey=appPreferences.getString("pkey", "user not defined");
        stateHintView=findViewById(R.id.attendancestatehint);
        sortSpinner=findViewById(R.id.selectsorttype);
        classSpinner=findViewById(R.id.select_class);
        subjectSpinner=findViewById(R.id.select_class_subjects);
        periodSpinner=findViewById(R.id.select_class_periods);

        // This placeholder is cleared and re-added by loadClasses, which runs later in this
        // method.
        classNames.add("Select Class");
        dA=findViewById(R.id.editTextcalenderabs);
        holidayMessageView=(TextView)findViewById(R.id.attendancestate);
        // With touch focus disabled, tapping the date field does not give it text focus.
        dA.setFocusableInTouchMode(false);

        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. Single-digit parts are zero-padded, so month
        // 3 and day 9 become "03" and "09", matching the dd/MM/yyyy pattern parsed later.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        String month = String.valueOf(currentMonth);
        String day = String.valueOf(currentDay);
        if (currentMonth < 10)
            month = "0" + currentMonth;
        if (currentDay < 10)
            day = "0" + currentDay;
        dA.setText(day + "/" + month + "/" + currentYear);

        recyclerView=(RecyclerView)findViewById(R.id.transattendancerv);
        // Both fields refer to the same RecyclerView; only studentsRecyclerView is used after
        // this.
        studentsRecyclerView=(RecyclerView)findViewById(R.id.transattendancerv);
        submitButton=(TextView)findViewById(R.id.submit_transatt);
        // A date extra in yyyy-MM-dd replaces today's date and locks the field. If it fails to
        // parse, today's date stays and the field remains editable.
        if(getIntent().hasExtra("date")) {

            try {
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
                Date date = parser.parse(getIntent().getStringExtra("date"));
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                dA.setText("" + formatter.format(date));
                dA.setClickable(false);
                dA.setEnabled(false);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The subject spinner gets a single entry, the extra's text, and is locked. Its listener
        // looks that text up by name in the ClassSubj_Details preferences.
        if(getIntent().hasExtra("subject_id")) {
            subjectList.add(getIntent().getStringExtra("subject_id"));

            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,subjectList);
            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subjectSpinner.setAdapter(adapter3);
            subjectSpinner.setClickable(false);
            subjectSpinner.setEnabled(false);
        }
        // The period spinner is built the same way; its listener looks the text up in the
        // Periods_Details preferences.
        if(getIntent().hasExtra("period_id")) {
            periodList.add(getIntent().getStringExtra("period_id") );

            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,periodList);
            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            periodSpinner.setAdapter(adapter4);
            periodSpinner.setClickable(false);
            periodSpinner.setEnabled(false);
        }
        // With no connection, neither the class request nor the student request is sent. The
        // listeners below are still registered.
        NetworkChecker checker = new NetworkChecker(Periodwise_StudentAttendance_edit.this);
        if (checker.isConnected()) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                // A null userId, left by a failed database read, throws here; the catch skips the
                // class request. A userId of "3" sends teacherId instead.
                jsonData.put("user_id", userId.equals("3") ? teacherId : userId);
                jsonData.put("user_type", userType);
                // role_id is only added for user types 2 and 10. Type 2 sends the literal "2", and
                // type 10 sends its own userId.
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        jsonData.put("role_id", "2");
                    } else {
                        jsonData.put("role_id", userId);
                    }
                }
                Log.e("json_dataclasses", jsonData.toString());
                loadClasses(jsonData, getString(R.string.Link)+ ApiEndpoints.classes);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                // The ids and the date come from the _no extras. The date is sent in the
                // yyyy-MM-dd form it arrived in, not read from the date field.
                jsonData.put("class_id", getIntent().getStringExtra("class_id_no"));
                jsonData.put("period_id", getIntent().getStringExtra("period_id_no"));
                jsonData.put("seleted_date", getIntent().getStringExtra("date"));

                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        jsonData.put("role_id", "2");
                    } else {
                        jsonData.put("role_id", userId);
                    }
                }
                Log.e("json_data", jsonData.toString()+"  "+getString(R.string.LinkApi)+"pa_get_student_attendance.php");
                // The initial load needs all three _no extras to be non-empty, including
                // subject_id_no, even though the request does not carry a subject.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("class_id_no"))&&!TextUtils.isEmpty(getIntent().getStringExtra("period_id_no"))&&!TextUtils.isEmpty(getIntent().getStringExtra("subject_id_no"))) {
                    loadStudentAttendance(jsonData, getString(R.string.LinkApi) + "pa_get_student_attendance.php");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // The trailing spaces are part of each label, and the sort listener matches these strings
        // exactly, so a label and its check must be changed together.
        sortOptions.clear();
        sortOptions.add("Sort by");
        sortOptions.add("Admission no   ");
        sortOptions.add("Roll number ");
        sortOptions.add("Father name ");
        // getView paints the closed spinner's text white; the dropdown rows keep the default look.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, sortOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
                TextView textView = (TextView)  v.findViewById(android.R.id.text1);
                textView.setGravity(Gravity.START | Gravity.END);
                return v;
            }
        };
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapter1);
        sortSpinner.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        sortSpinner.setGravity(Gravity.CENTER);
        // The sort spinner starts hidden, and loadStudentAttendance also hides it, so no code here
        // makes it visible.
        sortSpinner.setVisibility(View.GONE);
        // Sorts students in place with the comparator picked by the label, then builds a new
        // AttendanceAdapter5 over the same lists. Any unmatched label, including "Sort by", sorts
        // by name.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem=sortSpinner.getSelectedItem().toString();
                if(selectedItem.equals("Roll number ")){

                    Collections.sort(students, new RollNumberComparator());
                }
                else if(selectedItem.equals("Admission no   ")){

                    Collections.sort(students, new AdmissionNoComparator());
                }
                else if(selectedItem.equals("Father name ")){

                    Collections.sort(students, new FatherNameComparator());
                }
                else{
                    Collections.sort(students, new NameComparator());
                }

                ArrayList<AttendanceRecord> filteredList = new ArrayList<>();
                LinearLayoutManager layoutManager =
                        new LinearLayoutManager(Periodwise_StudentAttendance_edit.this,
                                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false);
                studentsRecyclerView.setLayoutManager(layoutManager);
                studentsRecyclerView.setHasFixedSize(false);
                Date date = null;
                try {
                    // A parse failure only prints, leaving date null, which the format call on the
                    // next line cannot take.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dA.getText().toString().trim());

                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                String d1 = new SimpleDateFormat("yyyy-MM-dd").format(date);
                System.out.println(d1);
                // This adapter receives the sorted students together with parallel lists still in
                // server order. Its count is students.size().
                AttendanceAdapter5 ad=new AttendanceAdapter5( Periodwise_StudentAttendance_edit.this, students,studentIds, firstNames, registrationIds
                        , fatherNames, attendanceStatuses,leaveNames, rollNumbers,imageUrls,students.size(), schoolId, teacherId, userType,d1,attendanceEnabled);
                studentsRecyclerView.setAdapter(ad);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When a subject is chosen, it is mapped to its id and the student list is requested
        // again. The placeholder "Select Subject" only clears subjectId and sends nothing.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    if(subjectSpinner.getSelectedItem().toString().equals("Select Subject")){
                        subjectId="";
                    }
                    else {

                        subjectName=subjectSpinner.getSelectedItem().toString();
                        SharedPreferences preferences=getSharedPreferences("ClassSubj_Details", Context.MODE_PRIVATE);
                        // An unknown name maps to "", which keeps the request below from being
                        // sent.
                        subjectId=preferences.getString(subjectName, "");

                        Log.e("select_classsubj", subjectName+subjectId);
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("school_id", schoolId);
                            jsonData.put("class_id", classId);
                            jsonData.put("period_id", periodId);
                            SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = parser.parse(dA.getText().toString().trim());
                            // Locale.US keeps the digits in the sent date ASCII whatever the
                            // device locale is.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            jsonData.put("seleted_date", formatter.format(date));


                            if (userType.equals("10") || userType.equals("2")) {
                                if (userType.equals("2")) {
                                    jsonData.put("role_id", "2");
                                } else {
                                    jsonData.put("role_id", userId);
                                }
                            }
                            Log.e("json_data", jsonData.toString()+"  "+getString(R.string.LinkApi)+"pa_get_student_attendance.php");
                            // All three of classId, periodId and subjectId must be non-empty, so a
                            // choice made before the others are set sends nothing.
                            if(!TextUtils.isEmpty(classId)&&!TextUtils.isEmpty(periodId)&&!TextUtils.isEmpty(subjectId)) {
                                loadStudentAttendance(jsonData, getString(R.string.LinkApi) + "pa_get_student_attendance.php");
                            }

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

        // Mirrors the subject listener but resolves periodId. "Select Period" clears the id, and
        // the other choices trigger the same guarded student request.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    if(periodSpinner.getSelectedItem().toString().equals("Select Period")){
                        periodId="";
                    }
                    else {
                        periodName=periodSpinner.getSelectedItem().toString();
                        SharedPreferences preferences=getSharedPreferences("Periods_Details", Context.MODE_PRIVATE);
                        periodId=preferences.getString(periodName, "");

                        Log.e("select_classpp", periodName+periodId);
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("school_id", schoolId);
                            jsonData.put("class_id", classId);
                            jsonData.put("period_id", periodId);

                            SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = parser.parse(dA.getText().toString().trim());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            jsonData.put("seleted_date", formatter.format(date));


                            if (userType.equals("10") || userType.equals("2")) {
                                if (userType.equals("2")) {
                                    jsonData.put("role_id", "2");
                                } else {
                                    jsonData.put("role_id", userId);
                                }
                            }
                            Log.e("json_data", jsonData.toString()+"  "+getString(R.string.LinkApi)+"pa_get_student_attendance.php");
                            if(!TextUtils.isEmpty(classId)&&!TextUtils.isEmpty(periodId)&&!TextUtils.isEmpty(subjectId)) {
                                loadStudentAttendance(jsonData, getString(R.string.LinkApi) + "pa_get_student_attendance.php");
                            }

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
        // Submit starts hidden; only a load that returns students, with submitEnabled true, shows
        // it.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Builds the update payload: the ids, then an array of id and status code pairs,
                // one per record. With no connection, the click does nothing and no message is
                // shown.
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("school_id", schoolId);
                        // User types 1 and 13 submit under the school id; all other types submit
                        // under the teacher id.
                        jsonData.put("user_id",
                                (userType.equals("1") || userType.equals("13")) ? schoolId : teacherId);
                        jsonData.put("user_type", userType);
                        // The class, subject, period and date come from the intent extras, not
                        // from the spinners or the date field.
                        jsonData.put("class_id", getIntent().getStringExtra("class_id_no"));
                        jsonData.put("subject_id", getIntent().getStringExtra("subject_id_no"));
                        jsonData.put("period_id", getIntent().getStringExtra("period_id_no"));
                        jsonData.put("date", getIntent().getStringExtra("date"));
                        jsonData.put("parent_api_key", parentApiKey);
                        JSONObject jsonData1=new JSONObject();
                        ArrayList<String> absentStudents=new ArrayList<String>();
                        JSONArray studentsArray=new JSONArray();
                        // status codes sent to the server: 1 = present, 2 = absent, 3 = leave
                        for(int i=0;i<studentIds.size();i++) {
                            JSONObject data=new JSONObject();
                            String status="";
                            // The loop bound is studentIds.size(), which equals students.size()
                            // after a full load. A status other than P, A or L is sent as an empty
                            // string.
                            if(students.get(i).getStatus().equals("P")){
                                status="1";
                            }else if(students.get(i).getStatus().equals("A")){
                                status="2";
                                 absentStudents.add(students.get(i).getStudentId());
                            }else if(students.get(i).getStatus().equals("L")){
                                status="3";
                            }
                            // The id and the status both come from the same students entry.
                            data.put("id",students.get(i).getStudentId());
                            data.put("status",status);
                            studentsArray.put(data);
                        }
                        jsonData.put("student_id",studentsArray);

                        // The copy is rebuilt from the payload's string form, so removing the key
                        // affects only the logged copy. The request still carries parent_api_key.
                        JSONObject loggedData = new JSONObject(jsonData.toString());
                        loggedData.remove("parent_api_key");
                        Log.e("studList",loggedData.toString());
                        submitAttendance(jsonData,getString(R.string.LinkApi)+"pa_update_student_attendance.php");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Features are fetched only for user types 10 and 2 that arrive with a module_id extra.
        // Every other case keeps the flags at their true defaults.
        if(userType.equals("10")||userType.equals("2")) {
            Intent intent= getIntent();
            if(intent.hasExtra("module_id")){
                String moduleId = intent.getStringExtra("module_id");
                util.NetworkChecker connectionChecker = new util.NetworkChecker(Periodwise_StudentAttendance_edit.this);
                if (connectionChecker.isConnected()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("school_id", schoolId);
                        if(userType.equals("2")) {
                            json.put("role_id", "2");
                        }else{
                            json.put("role_id", userId);
                        }
                        json.put("employee_id", teacherId);
                        json.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", json.toString());
                        // The reply may arrive before or after the student list, and the order
                        // decides whether the list's adapter was built with the final
                        // attendanceEnabled value.
                        loadModuleFeatures(json, getResources().getString(R.string.Link)+ ApiEndpoints.moduleFeaturesByRole);
                    }
                    catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }
                else {
                    Toast.makeText(Periodwise_StudentAttendance_edit.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * The toolbar's up arrow acts like the back key. super still runs afterwards, and its result
     * is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // app icon in action bar clicked; go home
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
