/*
 * Shows the disciplinary records of one chosen person, a student, a teacher or a staff member,
 * picked through spinners that the screen fills from the server. onCreate reads the user's ids
 * from the first row of the local SchoolUser database and from the userDetails preferences, then
 * uses the report_for extra to show only the matching spinners and start one list request.
 * Choosing a class loads its students; choosing a student, teacher or staff entry posts
 * report_for, user_id and school_id to the individualDisciplinary endpoint, and loadDisciplines
 * fills the RecyclerView. The name lists and name-to-id maps are fields shared between the spinner
 * listeners and the response callbacks, and each spinner adapter wraps one of those lists.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.DisciplineFileAdapter3;
import config.ApiEndpoints;
import model.DisciplineItem;
import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Range lint is suppressed because onCreate passes Cursor.getColumnIndex results straight to
 * getString, which the lint check flags since that index is -1 when a column is missing.
 */
@SuppressLint("Range")
public class PersonWise_Disciplines extends AppCompatActivity {

    ActionBar actionBar;
    /**
     * reportType stays "0" unless the launching intent carries report_for, and onBackPressed
     * branches on it. reportFor selects the mode: "1" students, "2" teachers, "3" staff, as the
     * branches in onCreate show.
     */
    String reportType = "0",reportFor,schoolId;
    /**
     * The selected ids start as empty strings; the class and student placeholders reset theirs to
     * "", while the teacher and staff placeholders set theirs to null.
     */
    String selectedClassId = "", userId, userType,selectedClassName,selectedStudentId="",selectedStudentName, selectedTeacherId = "",selectedTeacherName;
    Spinner spinnerClass, spinnerStudent, spinnerEmployee,spinnerStaff;
    ArrayList<DisciplineItem> disciplineList = new ArrayList<>();
    /**
     * Keyed by display name, so two classes with the same name keep only the id put last.
     */
    HashMap<String, String> classIdsByName = new HashMap<>();
    HashMap<String, String> studentIdsByName = new HashMap<>();
    HashMap<String, String> pendingIdsByName = new HashMap<>();
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> studentNames = new ArrayList<>();
    /**
     * Runs parallel to studentNames: index 0 holds "" for the "Select Student" placeholder and
     * every later index holds the id of the name at the same index, which lets the student
     * listener look ids up by spinner position.
     */
    ArrayList<String> studentIds = new ArrayList<>();
    /**
     * Keys are the full spinner labels, first name plus registration id in parentheses, so the
     * teacher listener's lookup only matches a label exactly as loadTeachers built it.
     */
    HashMap<String, String> teacherIdsByName = new HashMap<>();
    List<String> teacherNames = new ArrayList<>();
    /**
     * Keys are the full staff labels built in loadStaff, so lookups must use the label text
     * exactly as the spinner shows it.
     */
    HashMap<String, String> staffIdsByName = new HashMap<>();
    List<String> staffNames = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayout tabStudent;
    LinearLayoutManager layoutManager;
    DisciplineFileAdapter3 disciplineAdapter;
    /**
     * Scratch reference for loadDisciplines; every loop pass assigns a fresh DisciplineItem before
     * it is added to disciplineList.
     */
    DisciplineItem disciplineItem;
    TextView tvStudentClass;

    String selectedStaffId="",selectedStaffName;
    String dbSchoolId, dbUid, dbUserType, dbTeacherId;
    /**
     * Used both as the database file name under the app's databases directory and as the table
     * name queried in onCreate.
     */
    private static String dbName = "SchoolUser";
    SQLiteDatabase database;
    String databasePath;
    /**
     * Set in onCreate from the app's data directory; databasePath is this directory plus dbName.
     */
    private static String databaseDir = "";

    /**
     * Must run before any spinner, list or header view is touched; onCreate calls it after the
     * database read and before the visibility switch.
     */
    private void bindViews() {
        spinnerClass = (Spinner) findViewById(R.id.sp_class);
        spinnerStudent = (Spinner) findViewById(R.id.sp_student);
        spinnerEmployee = (Spinner) findViewById(R.id.sp_employee);
        spinnerStaff = (Spinner) findViewById(R.id.sp_staff);
        recyclerView = (RecyclerView) findViewById(R.id.rv_student);
        tabStudent = (LinearLayout) findViewById(R.id.tab_student);
        tvStudentClass=(TextView)findViewById(R.id.tv_stu_class);
    }

    /**
     * The toolbar home button also ends up here. Type "2" opens ViewDisciplineAct_teacher and
     * finishes this screen. Any other type, including the default "0" when no extras were passed,
     * just finishes.
     */
    @Override
    public void onBackPressed() {
        if (reportType.equals("2")){
            Intent intent = new Intent(PersonWise_Disciplines.this, ViewDisciplineAct_teacher.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.personwise_discipline);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));

        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Discipline");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Declared outside the try so the finally block can close it whether or not the query
        // succeeds.
        Cursor mCursor = null;
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + dbName;
            // openOrCreateDatabase creates an empty file when none exists, in which case the query
            // below throws for the missing table and the catch leaves all four db fields null.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            mCursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            // Only the first row is read. On an empty table moveToFirst returns false and the
            // getString calls throw, which the catch below absorbs with the db fields still null.
            mCursor.moveToFirst();
            dbSchoolId = mCursor.getString(mCursor.getColumnIndex("school_id"));
            dbUid = mCursor.getString(mCursor.getColumnIndex("uid"));
            dbUserType = mCursor.getString(mCursor.getColumnIndex("utype"));
            dbTeacherId = mCursor.getString(mCursor.getColumnIndex("teacher_id"));



        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) mCursor.close();
            // The connection serves only this one read, so both cursor and database are closed
            // here on success and on failure.
            if (database != null) database.close();
        }

        bindViews();
        Intent intent = getIntent();
        // The type extra is read only together with report_for. reportFor is dereferenced a few
        // lines below, so this screen is expected to be started with a report_for extra.
        if (intent.hasExtra("report_for")){
            reportFor=intent.getStringExtra("report_for");
            reportType=intent.getStringExtra("type");
        }
        // Missing keys come back as "". schoolId goes into every request this screen sends, and
        // userId and userType into the class and student requests.
        SharedPreferences sharedpreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sharedpreferences.getString("school_id", "");
        userId = sharedpreferences.getString("User_id", "");
        userType = sharedpreferences.getString("userType", "");

        Log.e("report_for",reportFor.toString());
        // Only the spinners for the chosen mode stay visible; a reportFor outside "1" to "3"
        // leaves the layout's own visibility settings.
        if (reportFor.equals("1")){
            spinnerEmployee.setVisibility(View.GONE);
            spinnerStaff.setVisibility(View.GONE);
            spinnerClass.setVisibility(View.VISIBLE);
            spinnerStudent.setVisibility(View.VISIBLE);
        }else  if (reportFor.equals("2")){
            spinnerEmployee.setVisibility(View.VISIBLE);
            spinnerClass.setVisibility(View.GONE);
            spinnerStudent.setVisibility(View.GONE);
            spinnerStaff.setVisibility(View.GONE);
        }else if (reportFor.equals("3")){
            spinnerClass.setVisibility(View.GONE);
            spinnerStudent.setVisibility(View.GONE);
            spinnerEmployee.setVisibility(View.GONE);
            spinnerStaff.setVisibility(View.VISIBLE);
        }

        String Url;

        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());

        // Connectivity is checked once here; when offline no list request starts, but the
        // placeholders and listeners below are still set up.
        if (networkChecker.isConnected()) {
            try {
                if (reportFor.equals("1")){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    jsonObject.put("user_type", userType);
                    String sendingId = "";
                    // Picks which id the class request sends: with dbUid "3" it sends dbTeacherId
                    // from the local database, otherwise the preference User_id. For example dbUid
                    // "3" and dbTeacherId "57" send user_id "57".
                    if (dbUid.equals("3")) {
                        sendingId = dbTeacherId;
                    } else {
                        sendingId = userId;
                    }
                    jsonObject.put("user_id", sendingId);
                    // role_id is added only for these two user types: dbUserType "2" sends "2",
                    // dbUserType "10" sends dbUid, so "10" with dbUid "3" sends role_id "3". Any
                    // other type sends no role_id.
                    if (dbUserType.equals("10") || dbUserType.equals("2")) {
                        if (dbUserType.equals("2")) {
                            jsonObject.put("role_id", "2");
                        } else {
                            jsonObject.put("role_id", dbUid);
                        }
                    }
                    // Every endpoint URL is the base Link string resource followed by the endpoint
                    // path.
                    Url = getString(R.string.Link) + ApiEndpoints.classes;;
                    Log.e("Classes_jsonData", jsonObject.toString());
                    loadClasses(jsonObject, Url);
                }else if (reportFor.equals("2")){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    // The content_type values in the teacher and staff requests are sent exactly
                    // as written; the responses carry "teachers" and "staff" arrays respectively.
                    jsonObject.put("content_type", "5");
                    Log.e("indiTeachersSending", jsonObject.toString());
                    Url = getString(R.string.Link) + ApiEndpoints.teachers;
                    loadTeachers(jsonObject, Url);
                }else if (reportFor.equals("3")){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    jsonObject.put("content_type", "8");
                    Log.e("indiEmpSending", jsonObject.toString());
                    // The staff URL appends a literal path to the same base link rather than an
                    // ApiEndpoints constant.
                    Url = getString(R.string.Link) + "getStaff.php";
                    loadStaff(jsonObject, Url);
                }



            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // loadClasses also clears these lists and re-adds the placeholders, so the class list
        // starts with "Select Class" whichever runs first.
        classNames.add("Select Class");
        studentNames.add("Select Student");
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter wraps classNames itself, which is why loadClasses can edit that list and
        // only call notifyDataSetChanged on this adapter.
        spinnerClass.setAdapter(classAdapter);
        // A spinner reports its initial position 0 once it has an adapter and is laid out, so this
        // listener first runs the "Select Class" branch.
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    String item = spinnerClass.getSelectedItem().toString();
                    // Choosing the placeholder clears the class id and shrinks the student list
                    // back to its placeholder so no student of the earlier class stays selectable.
                    if (item.equals("Select Class")) {
                        selectedClassId = "";
                        studentNames.clear();
                        studentNames.add("Select Student");
                        // The student spinner has no adapter until the first non-empty student
                        // response, hence the null check.
                        if (spinnerStudent.getAdapter() != null) ((ArrayAdapter<?>) spinnerStudent.getAdapter()).notifyDataSetChanged();
                    } else {
                        selectedClassName=spinnerClass.getSelectedItem().toString();
                        // The id comes from the name map filled by loadClasses; trim drops any
                        // whitespace around the server's id.
                        selectedClassId = classIdsByName.get(selectedClassName).trim();
                        Log.e("select_class", selectedClassName + "     " + selectedClassId);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("user_type", userType);
                            // This request always sends the preference User_id, even when the
                            // class request sent dbTeacherId.
                            jsonObject.put("user_id", userId);
                            jsonObject.put("class_id", selectedClassId);
                            Log.e("Studentjson_data", jsonObject.toString());
                            String Url = getString(R.string.Link) + ApiEndpoints.classWiseStudents;
                            loadStudents(jsonObject, Url);
                            // The student listener is replaced on every class choice. It reads
                            // selectedClassName from the field, so the header always shows the
                            // latest class.
                            spinnerStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // setAdapter in loadStudents resets the selection to position
                                    // 0, so after each reload this runs once with the placeholder.
                                    String item = adapterView.getItemAtPosition(i).toString();
                                    if (item.equals("Select Student")) {
                                        selectedStudentId = "";
                                    } else {
                                        selectedStudentName= spinnerStudent.getSelectedItem().toString();
                                        // The id is read by spinner position from studentIds, which
                                        // loadStudents fills with the names, so students who share
                                        // a first name keep their own ids.
                                        selectedStudentId = studentIds.get(i).trim();
                                        // Header text is student then class, for example "S-5A".
                                        tvStudentClass.setText(selectedStudentName+"-"+selectedClassName);
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("report_for", "1");
                                            jsonObject.put("user_id", selectedStudentId);
                                            jsonObject.put("school_id", schoolId);
                                            Log.e("jsonStudent", jsonObject.toString());
                                            String Url = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
                                            // Mode 1 marks a student report, matching report_for
                                            // "1" in the body.
                                            loadDisciplines(jsonObject, Url, 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Log.e("selected_student", selectedStudentName + selectedStudentId + " " + selectedStudentName);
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
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This spinner lists teachers; it has no adapter until loadTeachers receives a non-empty
        // list, and setting one triggers the "Select Teacher" branch first.
        spinnerEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapterView.getItemAtPosition(i).toString();
                if (item.equals("Select Teacher")) {
                    selectedTeacherId = null;
                } else {
                    selectedTeacherName=spinnerEmployee.getSelectedItem().toString();
                    tvStudentClass.setText(selectedTeacherName);
                    // Looked up by the full label, so the id matches the name and registration id
                    // the user picked.
                    selectedTeacherId = teacherIdsByName.get(selectedTeacherName);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("report_for", "2");
                        jsonObject.put("user_id", selectedTeacherId);
                        jsonObject.put("school_id", schoolId);
                        Log.e("jsonTeacher", jsonObject.toString());
                        String Url = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
                        // Mode 2 marks a teacher report, matching report_for "2" in the body.
                        loadDisciplines(jsonObject, Url, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("selected_teacher", selectedTeacherName + selectedTeacherId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Filled by loadStaff; like the teacher spinner it first reports its "Select Staff"
        // placeholder once its adapter is set.
        spinnerStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapterView.getItemAtPosition(i).toString();
                if (item.equals("Select Staff")) {
                    selectedStaffId = null;
                } else {
                    selectedStaffName=spinnerStaff.getSelectedItem().toString();
                    tvStudentClass.setText(selectedStaffName);
                    // Looked up by the full staff label built in loadStaff.
                    selectedStaffId = staffIdsByName.get(selectedStaffName);
                    try {
                         JSONObject jsonObject = new JSONObject();
                        jsonObject.put("report_for", "3");
                        jsonObject.put("user_id", selectedStaffId);
                        jsonObject.put("school_id", schoolId);
                        Log.e("jsonStaff", jsonObject.toString());
                        String Url = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
                        // Mode 3 marks a staff report, matching report_for "3" in the body.
                        loadDisciplines(jsonObject, Url, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("selected_employee", selectedStaffName + selectedStaffId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts the class-wise student request through JsonRequestDialogTask, unlike the other
     * loaders, which use JsonRequestSilentTask. The callback resets both student lists and then
     * refills them from the "students" array.
     */
    public void loadStudents(JSONObject json, String Url) {

        JsonRequestDialogTask getStudentsTask = new JsonRequestDialogTask(PersonWise_Disciplines.this, json, Url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Both lists get their placeholder at index 0 together, which keeps name
                    // position i and id position i pointing at the same student.
                    studentNames.clear();
                    studentNames.add("Select Student");
                    studentIds.clear();
                    studentIds.add("");
                    // The shown adapter is told at once, so a failed or empty reload does not leave
                    // a student of the previous class on screen.
                    if (spinnerStudent.getAdapter() != null) ((ArrayAdapter<?>) spinnerStudent.getAdapter()).notifyDataSetChanged();
                    // A null or empty response only shows the retry toast; the lists stay reset to
                    // their placeholders.
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("getStudentsResponse",response);
                        JSONObject jsonObject = new JSONObject(response);
                        final String status = jsonObject.getString("status");
                        // count is read before status is checked, so a response without "count"
                        // throws here and the catch ends the callback with the lists reset.
                        final int count = jsonObject.getInt("count");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            // With no students the spinner keeps its current adapter, which
                            // already shows only the placeholder after the notify above;
                            // studentIds still holds just "", so the two lists stay aligned.
                            if (count == 0) {
                                Log.e("jsonArray",""+jsonObject.getString("students"));
                                studentNames.clear();
                                studentNames.add("Select Student");
                                Toast.makeText(getApplicationContext(), "No Students found for Selected Class", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("students");
                                // Names and ids are appended in the same server order, keeping the
                                // lists aligned; studentIdsByName keeps only the last id for a
                                // repeated first name.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    String studentName = jo.getString("first_name");
                                    String sId = jo.getString("student_id");
                                    studentIdsByName.put(studentName, sId);
                                    studentNames.add(studentName);
                                    studentIds.add(sId);
                                }
                                // A new adapter over the same studentNames list is set on each
                                // success, and setAdapter moves the selection back to the
                                // placeholder.
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, studentNames);
                                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerStudent.setAdapter(adapter2);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getStudentsTask.execute();
    }

    /**
     * Posts the class request and rebuilds classNames from the "classes" array; the class
     * spinner's existing adapter is notified at the end on every path.
     */
    private void loadClasses(JSONObject json, String Url) {

        JsonRequestSilentTask getClassTask = new JsonRequestSilentTask(PersonWise_Disciplines.this, json, Url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse", response.toString());
                // The lists are reset before parsing, so an empty, failed or unparsable response
                // leaves only the placeholders. classIdsByName is not cleared; a name simply keeps
                // its latest id.
                classNames.clear();
                studentNames.clear();
                classNames.add("Select Class");
                studentNames.add("Select Student");
                // Both the parse branch and the empty-response branch fall through to the adapter
                // notify after them.
                if (!response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("ClassesResponse", jsonObject.toString());
                        // Like the other loaders, count is read before the status check, so a
                        // missing "count" ends in the catch.
                        final int count = jsonObject.getInt("count");
                        final String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(PersonWise_Disciplines.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // Class names follow the server order after the placeholder at
                                // index 0.
                                JSONArray jsonArray = jsonObject.getJSONArray("classes");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    final String className = jo.getString("class_name");
                                    final String classId = jo.getString("class_id");
                                    classIdsByName.put(className, classId);
                                    classNames.add(className);
                                }
                                Log.e("classlist", classNames.toString());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT);
                    toast.show();
                }
                ((ArrayAdapter<?>) spinnerClass.getAdapter()).notifyDataSetChanged();
            }
        });
        getClassTask.execute();
    }

    /**
     * Posts one individualDisciplinary request and, on success with records, replaces
     * disciplineList and sets a new adapter on the RecyclerView. The type argument is stored in
     * the listener as typeValue.
     */
    private void loadDisciplines(JSONObject json, String Url, int type) {
        JsonRequestSilentTask getDisciplineDataTask = new JsonRequestSilentTask(PersonWise_Disciplines.this, json, Url, new ResponseListener() {
            private int count = 0;
            int typeValue = type;

            @Override
            public void onResponse(String response) {
                // Null or empty responses only show the network toast; the list shown earlier
                // stays as it was.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("DisciplineDataResponse", jsonObject.toString());
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            count = jsonObject.getInt("count");
                            // images_path is read before the count check, so a success response
                            // without it throws and is handled by the catch.
                            String img_url = jsonObject.getString("images_path");
                            // With zero records the list panel is hidden and disciplineList and
                            // the adapter are left as they were.
                            if (count == 0) {
                                tabStudent.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                // Cleared only when the server reports records, before the panel
                                // is shown again.
                                disciplineList.clear();
                                tabStudent.setVisibility(View.VISIBLE);

                                JSONArray jsonArray = jsonObject.getJSONArray("disciplinary");
                                // org.json's isNull is true when index 0 has no value or holds
                                // JSON null, so an empty "disciplinary" array takes the toast path
                                // with the list already cleared.
                                if (jsonArray.isNull(0)) {
                                    Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                                } else {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);

                                        // Every entry must have all six keys, with discipline_type
                                        // as a number; a missing key throws, stops the loop and
                                        // skips the new adapter.
                                        disciplineItem = new DisciplineItem();
                                        disciplineItem.setDate(jo.getString("date"));
                                        disciplineItem.setTime(jo.getString("time"));
                                        disciplineItem.setDisciplineType(jo.getInt("discipline_type"));
                                        disciplineItem.setTitle(jo.getString("title"));
                                        disciplineItem.setDescription(jo.getString("description"));
                                        disciplineItem.setCameraPic(jo.getString("camera_pic"));
                                        disciplineList.add(disciplineItem);
                                    }

                                    // A new layout manager and adapter are built for each
                                    // successful response rather than reusing the previous ones.
                                    layoutManager = new LinearLayoutManager(PersonWise_Disciplines.this, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setHasFixedSize(true);

                                    // The adapter receives the school id and the images_path base
                                    // along with the records.
                                    disciplineAdapter = new DisciplineFileAdapter3(PersonWise_Disciplines.this, disciplineList, schoolId, img_url);
                                    recyclerView.setAdapter(disciplineAdapter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();

                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        getDisciplineDataTask.execute();
    }

    /**
     * Posts the teacher request and, when the count is above zero, builds labelled teacher entries
     * and sets a new adapter on the employee spinner. onCreate calls it once, in mode "2".
     */
    private void loadTeachers(JSONObject json, String Url) {

        JsonRequestSilentTask getTeachersTask = new JsonRequestSilentTask(PersonWise_Disciplines.this, json, Url, new ResponseListener() {
            private int count=0;
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("TeachersDataResponse", jsonObject.toString());
                        // count is read before status, so a response without "count" ends in the
                        // catch.
                        count = jsonObject.getInt("count");

                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("teachers");
                                // The placeholder is added only when teachers exist; with a zero
                                // count the spinner gets no adapter and stays empty.
                                teacherNames.add("Select Teacher");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    // The label joins first name and registration id, for example
                                    // first_name "A" and teacher_reg_id "T12" give "A (T12)",
                                    // which keeps teachers with the same first name apart.
                                    String tName = jo.getString("first_name") + " (" + jo.getString("teacher_reg_id") + ")";
                                    String tId = jo.getString("teacher_id");
                                    String loginId = jo.getString("teacher_reg_id");
                                    // Label to id; identical labels keep only the last id.
                                    teacherIdsByName.put(tName,tId);
                                    teacherNames.add(tName);
                                }

                                ArrayAdapter<String> teacherAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, teacherNames);
                                teacherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter moves the selection to "Select Teacher", so
                                // no disciplinary request starts until a real entry is chosen.
                                spinnerEmployee.setAdapter(teacherAdapter);
                            }

                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        getTeachersTask.execute();
    }

    /**
     * Posts the staff request and, when the count is above zero, rebuilds staffNames with labels
     * and sets a new adapter on the staff spinner. onCreate calls it once, in mode "3".
     */
    private void loadStaff(JSONObject jsonObject, String url) {
        JsonRequestSilentTask getEmployeeTask = new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            int count = 0;

            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        // staffNames is cleared at the start of each non-empty response;
                        // staffIdsByName is not cleared and only gains or overwrites entries.
                        staffNames.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("EmployeeDataResponse", jsonObject.toString());
                        count = jsonObject.getInt("count");

                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("staff");
                                // The placeholder is added only when staff exist, so with a zero
                                // count the spinner gets no adapter.
                                staffNames.add("Select Staff");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    // The label concatenates first_name, middle_name, a space,
                                    // last_name and the emp_reg_id in parentheses: first "A",
                                    // middle "", last "B" and reg id "E7" give "A B (E7)".
                                    String eName = jo.getString("first_name") + jo.getString("middle_name") + " " + jo.getString("last_name") + " (" + jo.getString("emp_reg_id") + ")";
                                    String eId = jo.getString("employee_id");
                                    staffIdsByName.put(eName, eId);
                                    staffNames.add(eName);
                                }

                                ArrayAdapter<String> empAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, staffNames);
                                empAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter selects "Select Staff" first, so the staff
                                // listener sends nothing until a real entry is chosen.
                                spinnerStaff.setAdapter(empAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        getEmployeeTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button runs the same back logic as the system back key; every item,
        // home included, is still passed to super for the return value.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
