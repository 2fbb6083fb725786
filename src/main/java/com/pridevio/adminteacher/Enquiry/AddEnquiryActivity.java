/*
 * Shows a quick-enquiry form and posts it as JSON to a counsellor-enquiry endpoint. onCreate reads
 * teacher_id and uid from the local SchoolUser SQLite table and the school, user and type values
 * from the userDetails preferences. It then starts four requests that fill the academic-year,
 * source, grade and branch spinners. Each request's callback rebuilds the parallel id and name
 * lists behind its spinner and attaches a listener that copies the chosen id into a selected*
 * field. The submit button and the two date pickers read those fields, so a spinner contributes
 * nothing to the payload until its load has answered and an item has been selected.
 */
package com.pridevio.adminteacher.Enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import config.ApiEndpoints;
import androidx.appcompat.app.ActionBar;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the lint check on getColumnIndex possibly returning -1, which the teacher_id and uid
 * lookups in onCreate pass straight to getString.
 */
@SuppressLint("Range")
public class AddEnquiryActivity extends BaseActivity2 {

    /**
     * The database path is built in onCreate as the app's dataDir plus "/databases/" plus dbName,
     * so dbDirectory is empty until then.
     */
    private static String dbName = "SchoolUser";
    private static String dbDirectory = "";
    /**
     * Opened and closed within onCreate only; no other method touches it.
     */
    SQLiteDatabase database;
    String databasePath;
    /**
     * Filled from the first row of SchoolUser. When userType is neither "1" nor "13", teacherId
     * becomes employee_id in the source, branch and submit payloads.
     */
    String teacherId,uid;

    Spinner  sourceSpinner,branchSpinner,gradeSpinner,academicYearSpinner;
    EditText studentNameEdit,fatherNameEdit,fatherMobileEdit,motherNameEdit,motherMobileEdit,commentsEdit;
    Button submitButton;
    TextView enquiryDateView,followUpDateView;

    String schoolId,userId,teacherName;
    ActionBar actionBar;
    /**
     * Three pairs of parallel lists: ids and names at the same index describe one spinner entry.
     * Each spinner shows only the name list, and its listener looks up the id by position.
     */
    ArrayList<String> academicYearIds,academicYearNames,sourceNames,sourceIds,branchLocations,branchSchoolIds;

    /**
     * Only selectedGradeId gets the initializer here, so selectedAcademicYearId and
     * selectedSourceId start as null until their spinner listener fires.
     */
    private String selectedAcademicYearId,selectedSourceId,selectedGradeId = "";
    private String selectedBranchSchoolId = "";

    /**
     * Both date pickers write into selectedYear, selectedMonth and selectedDay, so these hold
     * whichever date was picked last. The display and API strings are kept separately for each
     * date.
     */
    private Calendar calendar;
    private String enquiryDisplayDate;
    private String followUpDisplayDate;
    private String enquiryApiDate;
    private String followUpApiDate;
    private int selectedYear,selectedMonth,selectedDay;
    /**
     * Index 0 of gradeNames is the "Select Grade*" placeholder, and gradeNameToId maps each
     * trimmed class name to its id. Selection is resolved by name through the map, not by
     * position.
     */
    List<String> gradeNames = new ArrayList<>();
    HashMap<String, String> gradeNameToId = new HashMap<>();
    String userType = "";
    ArrayList<String> tempList = new ArrayList<>();
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addenquiry);
        actionBar = getSupportActionBar();
        // Paints the action bar and turns on the back arrow, which onOptionsItemSelected routes to
        // onBackPressed.
        int color = Color.parseColor("#27547e");
        ColorDrawable colorDrawable = new ColorDrawable(color);
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("QUICK ENQUIRY");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();

        try {
            Log.e("TheVesion", 68 + "     " + Build.VERSION.SDK_INT);
            // If the query throws, for example on an empty table where moveToFirst leaves the
            // cursor with no row, the inner finally still closes the cursor and the outer catch
            // ignores the error. teacherId and uid then stay null, and the outer finally closes
            // the database.
            dbDirectory = this.getApplicationInfo().dataDir + "/databases/";
            databasePath = dbDirectory + dbName;

            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            try {
                cursor.moveToFirst();
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                uid = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
        }

        // The lists must exist before any request starts, because each load callback calls clear()
        // on them first.
        academicYearIds = new ArrayList<>();
        academicYearNames = new ArrayList<>();
        sourceNames = new ArrayList<>();
        sourceIds = new ArrayList<>();
        branchLocations = new ArrayList<>();
        branchSchoolIds = new ArrayList<>();

        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        // A missing key becomes "", and in that case the employee_id rule and the branch filter
        // work against empty strings.
        schoolId = sharedPreferences.getString("school_id","");
        userId = sharedPreferences.getString("User_id","");
        userType = sharedPreferences.getString("userType", "");
        teacherName = sharedPreferences.getString("teacher_name","");

        sourceSpinner = findViewById(R.id.sourceid);
        branchSpinner = findViewById(R.id.branchid);
        gradeSpinner = findViewById(R.id.gradeid);
        academicYearSpinner = findViewById(R.id.academicyearid);
        studentNameEdit = findViewById(R.id.studname);
        fatherNameEdit = findViewById(R.id.fathername);
        fatherMobileEdit = findViewById(R.id.fathermobile);
        motherNameEdit = findViewById(R.id.mothername);
        motherMobileEdit = findViewById(R.id.mothermobile);
        commentsEdit = findViewById(R.id.commentsid);

        enquiryDateView = findViewById(R.id.enqdateid);
        followUpDateView = findViewById(R.id.followupid);

        submitButton = findViewById(R.id.submitdata);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while offline. The payload is built and validated only once
                // connectivity is confirmed.
                if(!new NetworkChecker(AddEnquiryActivity.this).isConnected()) {
                    Toast.makeText(AddEnquiryActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        // The payload is assembled before validation, so a failed check simply
                        // discards it. A null selected id or date removes its key, because
                        // Android's JSONObject.put drops the mapping for a null value. An unpicked
                        // follow-up date or academic year therefore leaves that key out of the
                        // payload.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("student_name",studentNameEdit.getText().toString().trim());
                        jsonObject.put("residence_mobile",fatherMobileEdit.getText().toString().trim());
                        jsonObject.put("father_name",fatherNameEdit.getText().toString().trim());
                        jsonObject.put("mother_name",motherNameEdit.getText().toString().trim());
                        jsonObject.put("mother_mobile",motherMobileEdit.getText().toString().trim());
                        jsonObject.put("admission_opted_for",selectedGradeId);
                        jsonObject.put("enquiry_academic_year",selectedAcademicYearId);
                        jsonObject.put("school_id",selectedBranchSchoolId);
                        jsonObject.put("comments",commentsEdit.getText().toString().trim());
                        jsonObject.put("follow_up_date",followUpApiDate);
                        jsonObject.put("enquiry_date",enquiryApiDate);
                        jsonObject.put("schedule_walkin_date","");
                        jsonObject.put("source",selectedSourceId);
                        jsonObject.put("owner2","");
                        jsonObject.put("user_type",userType);
                        jsonObject.put("type","2");
                        jsonObject.put("probability","1");
                        // Users of type "1" or "13" are sent under schoolId and everyone else
                        // under teacherId. For example, userType "13" with schoolId "7" sends
                        // employee_id "7".
                        jsonObject.put("employee_id",(userType.equals("1") || userType.equals("13"))?schoolId:teacherId);
                        // Checks run in a fixed order: source, student name, father name, father
                        // mobile, enquiry date, then branch. The first empty one shows the same
                        // toast and stops. Grade, academic year, mother fields, comments and
                        // follow-up date are not required.
                        if (TextUtils.isEmpty(selectedSourceId)) {
                            Toast.makeText(AddEnquiryActivity.this, "Mandatory Fields Required", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(studentNameEdit.getText().toString().trim())) {
                            Toast.makeText(AddEnquiryActivity.this, "Mandatory Fields Required", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(fatherNameEdit.getText().toString().trim())) {
                            Toast.makeText(AddEnquiryActivity.this, "Mandatory Fields Required", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(fatherMobileEdit.getText().toString().trim())) {
                            Toast.makeText(AddEnquiryActivity.this, "Mandatory Fields Required", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(enquiryApiDate)) {
                            Toast.makeText(AddEnquiryActivity.this, "Mandatory Fields Required", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(selectedBranchSchoolId)) {
                            Toast.makeText(AddEnquiryActivity.this, "Mandatory Fields Required", Toast.LENGTH_SHORT).show();
                        } else {
                            // Reached only when all six required values are non-empty. The request
                            // goes to a fixed URL, unlike the loads that build on R.string.Link.
                            submitEnquiry(jsonObject, "https://app.example/enquiry_ang_api/addCounsellorEnquiry.php");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        followUpDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date every time, not on a previously chosen
                // follow-up date.
                calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddEnquiryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1. Single-digit months and
                        // days get a leading zero, so month index 2 and day 5 become "03" and
                        // "05".
                        selectedMonth = month+1;
                        selectedYear = year;
                        selectedDay = day;
                        String sDay = String.valueOf(selectedDay);
                        String sMonth = String.valueOf(selectedMonth);

                        if(selectedMonth<10) {
                            sMonth = "0" + selectedMonth;
                        }
                        if(selectedDay<10) {
                            sDay= "0" + selectedDay;
                        }
                        // The same date is kept in two forms: dd/MM/yyyy for the text view and
                        // yyyy-MM-dd for follow_up_date in the submit payload.
                        followUpDisplayDate = sDay + "/" + sMonth + "/" + selectedYear;
                        followUpApiDate = selectedYear + "-" + sMonth + "-" + sDay;
                        followUpDateView.setText(followUpDisplayDate);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        enquiryDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the follow-up picker but fills enquiryApiDate, which the submit check
                // requires, so no enquiry can be sent until this date has been picked.
                calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddEnquiryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        selectedMonth = month+1;
                        selectedYear = year;
                        selectedDay = day;
                        String sDay = String.valueOf(selectedDay);
                        String sMonth = String.valueOf(selectedMonth);

                        if(selectedMonth<10) {
                            sMonth = "0" + selectedMonth;
                        }
                        if(selectedDay<10) {
                            sDay= "0" + selectedDay;
                        }
                        enquiryDisplayDate = sDay + "/" + sMonth + "/" + selectedYear;
                        enquiryApiDate = selectedYear + "-" + sMonth + "-" + sDay;
                        enquiryDateView.setText(enquiryDisplayDate);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        // When offline at start, none of the four loads run. The spinners stay empty, and submit
        // cannot pass the source and branch checks until the screen is reopened.
        if(!new NetworkChecker(this).isConnected()) {
            Toast.makeText(AddEnquiryActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id",schoolId);
                // The four requests are started one after another with no ordering between their
                // responses. Each callback touches only its own spinner and lists.
                loadAcademicYears(jsonObject, getString(R.string.Link)+"get-academic-years.php");
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id",schoolId);
                // The academic year sent here is the value helper returns for
                // "enquiry_academic_year", the same key loadAcademicYears uses to preselect a
                // spinner entry.
                jsonObject.put("academic_year",helper.getString("enquiry_academic_year"));
                jsonObject.put("employee_id",(userType.equals("1") || userType.equals("13"))?schoolId:teacherId);
                loadSources(jsonObject, "https://app.example/enquiry_ang_api/get_source_name_add_enquiry.php");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id",schoolId);
                jsonObject.put("user_id",userId);
                jsonObject.put("user_type",userType);
                Log.e("masterclassJson", jsonObject.toString());
                // Unlike the source and branch loads, this request sends user_id and user_type
                // instead of an academic year and employee id.
                loadMasterClasses(jsonObject,getString(R.string.Link)+ApiEndpoints.masterClasses);

            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id",schoolId);
                jsonObject.put("academic_year",helper.getString("enquiry_academic_year"));
                jsonObject.put("employee_id",(userType.equals("1") || userType.equals("13"))?schoolId:teacherId);
                loadBranches(jsonObject, "https://app.example/enquiry_ang_api/get-schools.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * s is the endpoint URL. The callback closes the activity only on a "success" status, so on
     * any other status or a parse failure the form stays filled for a retry.
     */
    private void submitEnquiry(JSONObject jsonObject, String s) {
        Log.e( "subdat",jsonObject.toString()+s);
        new JsonRequestSilentTask(AddEnquiryActivity.this, jsonObject, s, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("ays",jsonObject+s+response.toString());
                // An empty response is treated as a failed request. Anything else must be JSON
                // with a "status" field, or the parse throws and the user is asked to retry.
                if (response.equals("")) {
                    Toast.makeText(AddEnquiryActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // The status string itself is shown as the toast text in both branches.
                        if(status.equals("success")) {
                            Toast.makeText(AddEnquiryActivity.this, ""+status, Toast.LENGTH_SHORT).show();
                            AddEnquiryActivity.this.finish();
                        } else {
                            Toast.makeText(AddEnquiryActivity.this, ""+status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddEnquiryActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Rebuilds academicYearIds and academicYearNames from the "academicYears" array. An empty
     * response, a non-success status or a parse error leaves the spinner as it was.
     */
    private void loadAcademicYears(JSONObject jsonObject, String s) {
        new JsonRequestSilentTask(AddEnquiryActivity.this, jsonObject, s, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("ays",jsonObject+s+response.toString());
                if (response.equals("")) {
                    Toast.makeText(AddEnquiryActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if(status.equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("academicYears");

                            academicYearIds.clear();
                            academicYearNames.clear();

                            // only the five most recent academic years
                            for(int i = Math.max(0, jsonArray.length()-5);i<jsonArray.length();i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                academicYearIds.add(jsonObject1.getString("id"));
                                academicYearNames.add(jsonObject1.getString("academic_year"));
                            }
                            academicYearSpinner.setAdapter(new ArrayAdapter(AddEnquiryActivity.this, android.R.layout.simple_dropdown_item_1line, academicYearNames));
                            // Starts on the first entry, then moves to the entry whose id equals
                            // the stored enquiry_academic_year. If none matches, or the lookup
                            // throws, the first entry stays selected.
                            academicYearSpinner.setSelection(0);
                            for(int i=0;i<academicYearIds.size();i++) {
                                try{
                                    if (helper.getString("enquiry_academic_year").equals(academicYearIds.get(i))) {
                                        academicYearSpinner.setSelection(i);
                                    }
                                }catch(Exception e){

                                }
                            }
                            // selectedAcademicYearId is written only here, so until this listener
                            // fires it stays null and the key is absent from the submit payload.
                            academicYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    selectedAcademicYearId = academicYearIds.get(i);
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            Toast.makeText(AddEnquiryActivity.this, ""+status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Fills branchSchoolIds and branchLocations from the "schools" array, keeping only the schools
     * this user may pick. If nothing matches, the spinner is empty and selectedBranchSchoolId
     * stays "", which makes submit fail its branch check.
     */
    private void loadBranches(JSONObject jsonObject, String s) {
        new JsonRequestSilentTask(AddEnquiryActivity.this, jsonObject, s, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("branches",jsonObject+s+response.toString());
                if (response.equals("")) {
                    Toast.makeText(AddEnquiryActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if(status.equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("schools");
                            branchSchoolIds.clear();
                            branchLocations.clear();
                            // Type "13" users get each school whose id appears in the list helper
                            // returns for "schoolids", in that list's order. An id repeated in the
                            // list adds the school twice.
                            if(userType.equals("13")) {
                                ArrayList<String> tempSet = new ArrayList<>();
                                tempSet =  helper.getList("schoolids");
                                JSONArray schoolIdArray = new JSONArray();
                                for(String str: tempSet) {
                                    schoolIdArray.put(str);
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        if(jsonObject1.getString("school_id").equals(str)) {
                                            branchSchoolIds.add(jsonObject1.getString("school_id"));
                                            branchLocations.add(jsonObject1.getString("location"));
                                        }
                                    }
                                }
                            } else {
                                // Every other user type keeps only the entries whose school_id
                                // equals their own schoolId, usually at most one.
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    if(jsonObject1.getString("school_id").equals(schoolId)) {
                                        branchSchoolIds.add(jsonObject1.getString("school_id"));
                                        branchLocations.add(jsonObject1.getString("location"));
                                    }
                                }
                            }
                            // Shows the location names. The listener below maps the chosen
                            // position back to the school id at the same index.
                            branchSpinner.setAdapter(new ArrayAdapter(AddEnquiryActivity.this, android.R.layout.simple_dropdown_item_1line, branchLocations));
                            branchSpinner.setSelection(0);
                            branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    selectedBranchSchoolId = branchSchoolIds.get(i);
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            Toast.makeText(AddEnquiryActivity.this, ""+status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Fills sourceIds and sourceNames from the "list" array in response order. Title i and id i
     * describe the same source.
     */
    private void loadSources(JSONObject jsonObject, String s) {
        new JsonRequestSilentTask(AddEnquiryActivity.this, jsonObject, s, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("sources",jsonObject+s+response.toString());
                if (response.equals("")) {
                    Toast.makeText(AddEnquiryActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if(status.equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            sourceIds.clear();
                            sourceNames.clear();
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                sourceIds.add(jsonObject1.getString("source_id"));
                                sourceNames.add(jsonObject1.getString("title"));
                            }
                            sourceSpinner.setAdapter(new ArrayAdapter(AddEnquiryActivity.this, android.R.layout.simple_dropdown_item_1line, sourceNames));
                            sourceSpinner.setSelection(0);
                            // Submit refuses to send while selectedSourceId is null or empty, so
                            // this listener has to fire once before any enquiry can be posted.
                            sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    selectedSourceId = sourceIds.get(i);
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            Toast.makeText(AddEnquiryActivity.this, ""+status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Builds the grade spinner from "master_classes": the placeholder first, then each trimmed
     * class_name. Each name's id is recorded in gradeNameToId.
     */
    private void loadMasterClasses(JSONObject jsonObject, String s) {
        new JsonRequestSilentTask(AddEnquiryActivity.this, jsonObject, s, new ResponseListener() {
            String initialValue = "0";
            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse1",jsonObject+s+response.toString());
                if(response.equals("")){
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // The list is reset to just the placeholder before the status is read. On
                        // a non-success status the adapter is not replaced, so the spinner keeps
                        // its earlier contents.
                        gradeNames.clear();
                        gradeNames.add("Select Grade*");
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("masterClassesResponse", jsonObject.toString());
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("master_classes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = jsonArray.getJSONObject(i);
                                String gradeName = o.getString("class_name").trim();
                                String id = o.getString("id");
                                // Names are map keys. When two classes share a trimmed name, the
                                // later id overwrites the earlier one, and both spinner rows
                                // resolve to that later id.
                                gradeNameToId.put(gradeName, id);
                                gradeNames.add(gradeName);
                            }
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, gradeNames);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            gradeSpinner.setAdapter(spinnerArrayAdapter);

                            // The connectivity check runs on every selection. While offline,
                            // selectedGradeId keeps its previous value and only a toast is shown.
                            gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                                    if (networkChecker.isConnected()) {
                                        // Choosing the placeholder clears selectedGradeId, so
                                        // admission_opted_for is sent as an empty string.
                                        if (gradeSpinner.getSelectedItem().toString().equals("Select Grade*")) {
                                            selectedGradeId = "";
                                        } else {
                                            String selected_master_class = gradeSpinner.getSelectedItem().toString();
                                            // The id is found by the displayed name, which matches
                                            // a key because names were trimmed both when stored
                                            // and when listed.
                                            selectedGradeId = gradeNameToId.get(selected_master_class).trim();

                                            Log.e("selected_master_class", selected_master_class + selectedGradeId);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        } else {
                            Toast.makeText(AddEnquiryActivity.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button, and the call still falls through to the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
