/*
 * Screen that lists discipline records for one person chosen by report type, read from the
 * report_for and type extras. onCreate reads the signed-in teacher's ids from the first row of the
 * local SchoolUser table and the school and user ids from the userDetails preferences. It then
 * posts a first discipline request and, for type "1", a class request. Picking a class loads that
 * class's students, and picking a student reloads the list for that student. The employee and
 * staff pickers trigger the same discipline request with report_for "2" or "3". Each discipline
 * reply refills the shared disciplines list.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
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
 * Suppresses the lint check on Cursor.getColumnIndex, which may return -1, as used on the
 * SchoolUser row in onCreate.
 */
@SuppressLint("Range")
public class StaffPersonWise_Disciplines extends AppCompatActivity {

    TextView classLabel;
    Spinner classSpinner, studentSpinner, employeeSpinner, staffSpinner;
    LinearLayout studentTab;
    DisciplineItem disciplineItem;
    /**
     * One list object for the whole screen: loadDisciplines clears and refills it, and each
     * DisciplineFileAdapter3 it builds is given this same reference.
     */
    ArrayList<DisciplineItem> disciplines = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    DisciplineFileAdapter3 adapter;
    /**
     * schoolId comes from the userDetails preferences and is the one sent in every request;
     * dbSchoolId is read from the local table but not sent.
     */
    String schoolId, dbSchoolId, reportFor;
    String userId, userType, dbUid, dbUserType;
    /**
     * The id fields start as "" but the employee and staff listeners set theirs to null on the
     * placeholder, so code reading them must handle both.
     */
    String selectedTeacherId = "", selectedTeacher, selectedClassId = "";
    String selectedStudentId = "", selectedClass, selectedStudent, teacherId;
    SQLiteDatabase database;
    ActionBar actionBar;
    /**
     * Stays "0" unless the intent carries report_for, in which case it takes the "type" extra;
     * onBackPressed compares it with "2".
     */
    String selectedStaffId = "", selectedStaff, reportType = "0";
    /**
     * The database file is placed under the app's data directory in onCreate, giving dataDir +
     * "/databases/SchoolUser".
     */
    private static String DATABASE_NAME = "SchoolUser";
    String DATABASE_PATH;
    private static String DATABASE_DIR = "";
    /**
     * Class name to class id. The class picker looks ids up by the shown name, so two classes with
     * one name share whichever id was stored last.
     */
    HashMap<String, String> classIds = new HashMap<>();
    /**
     * Keys are spinner positions as strings ("1", "2", …), not names; position 0 is the "Select
     * Student" placeholder and has no entry.
     */
    HashMap<String, String> studentIds = new HashMap<>();
    HashMap<String, String> seaIds = new HashMap<>();
    ArrayList<String> classNames = new ArrayList<>(), studentNames = new ArrayList<>();
    /**
     * Name to id lookups for the employee and staff pickers; a name missing from the map yields a
     * null id.
     */
    HashMap<String, String> teacherIds = new HashMap<>();
    List<String> teacherNames = new ArrayList<>();
    HashMap<String, String> staffIds = new HashMap<>();
    List<String> staffNames = new ArrayList<>();

    /**
     * Must run after setContentView, since findViewById resolves against the inflated
     * staff_personwise_discipline layout; every listener and callback below uses these fields.
     */
    private void initViews() {
        classSpinner = findViewById(R.id.sp_class);
        studentSpinner = findViewById(R.id.sp_student);
        employeeSpinner = findViewById(R.id.sp_employee);
        staffSpinner = findViewById(R.id.sp_staff);
        recyclerView = findViewById(R.id.rv_student);
        studentTab = findViewById(R.id.tab_student);
        classLabel = findViewById(R.id.tv_stu_class);
    }

    /**
     * Posts param to URL and, on a "success" reply with a nonzero count, rebuilds the discipline
     * list and attaches a new adapter. Any other status changes nothing on screen, and parse
     * errors show a message.
     */
    private void loadDisciplines(final JSONObject param, final String URL, int reportForType) {
        // The anonymous listener's count field keeps the last "count" read; it stays 0 until a
        // success reply is parsed.
        new JsonRequestSilentTask(StaffPersonWise_Disciplines.this, param, URL, new ResponseListener() {
            int count = 0, type;

            {
                type = reportForType;
            }

            @Override
            public void onResponse(String response) {
                // A null or empty reply only shows the network message and leaves the list, tab
                // and adapter untouched.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("DisciplineDataResponse", "" + jsonObject.toString());
                        // Status is read with getString, so a reply without "status" throws and
                        // goes to the catch below; a status other than "success" falls through
                        // with no change.
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            count = jsonObject.getInt("count");
                            // images_path is required even when count is 0; if it is absent the
                            // reply is treated as an error rather than as "no data".
                            String images_path = jsonObject.getString("images_path");
                            // Zero hides the tab but leaves the disciplines list holding the
                            // previous result.
                            if (count == 0) {
                                studentTab.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();

                            } else {
                                // Clearing before parsing means a failed parse still drops the
                                // earlier records.
                                disciplines.clear();
                                studentTab.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject.getJSONArray("disciplinary");
                                // For org.json, isNull is also true when index 0 is out of range,
                                // so an empty "disciplinary" array lands in the "no data found"
                                // branch. By then the list has already been cleared and the tab
                                // made visible; the old adapter is told after the parse.
                                if (!jsonArray.isNull(0)) {

                                    // Every field is read with a throwing getter. One missing key
                                    // aborts the loop at that entry; the items added before it
                                    // are shown by the old adapter, with a message.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject discplines = jsonArray.getJSONObject(i);
                                        disciplineItem = new DisciplineItem();

                                        disciplineItem.setDate(discplines.getString("date"));
                                        disciplineItem.setTime(discplines.getString("time"));
                                        disciplineItem.setDisciplineType(discplines.getInt("discipline_type"));
                                        disciplineItem.setTitle(discplines.getString("title"));
                                        disciplineItem.setDescription(discplines.getString("description"));
                                        disciplineItem.setCameraPic(discplines.getString("camera_pic"));
                                        disciplines.add(disciplineItem);

                                    }
                                    // A fresh layout manager and adapter are made on every reply
                                    // with items, replacing the ones attached before.
                                    layoutManager = new LinearLayoutManager(StaffPersonWise_Disciplines.this, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setHasFixedSize(true);
                                    // images_path is handed to the adapter with schoolId, so each
                                    // reply's path applies only to the items it brought.
                                    adapter = new DisciplineFileAdapter3(StaffPersonWise_Disciplines.this, disciplines, schoolId, images_path);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        // Any JSON error, such as a missing key or a wrong type, lands here, after
                        // which the adapter is still notified below.
                        Toast.makeText(getApplicationContext(), "Unable to load disciplines. Please Try Again", Toast.LENGTH_LONG).show();
                    }
                    // Null until the first reply with items has been parsed; after such a reply it
                    // is the adapter just attached.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();

    }

    /**
     * Posts param to URL and fills the student picker from "students", building a new ArrayAdapter
     * over studentNames only when the reply has a nonzero count.
     */
    public void loadStudents(JSONObject param, String URL) {

        new JsonRequestDialogTask(StaffPersonWise_Disciplines.this, param, URL, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Reset happens before the reply is checked, so even a failed request leaves
                    // only the placeholder in the list.
                    studentNames.clear();
                    studentNames.add("Select Student");
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("getStudentsResponse", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // count is read before status, so a reply lacking "count" throws whatever
                        // its status and only prints the stack trace.
                        int count = jsonObject.getInt("count");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            if (count != 0) {

                                JSONArray jsonArray = jsonObject.getJSONArray("students");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String studentName = jsonObject1.getString("first_name");

                                    String studentId = jsonObject1.getString("student_id");
                                    // The map is keyed by the name's position in the spinner, so
                                    // students sharing a first name each keep their own id.
                                    studentIds.put(String.valueOf(studentNames.size()), studentId);

                                    // Adding after the put makes the key equal this name's
                                    // position. Example: with ["Select Student"] the first student
                                    // gets key "1" and lands at index 1; the next gets "2". A
                                    // later class with one student overwrites "1" only, and the
                                    // stale "2" is never reached because the picker offers no
                                    // index 2.
                                    studentNames.add(studentName);
                                }

                                // The adapter wraps studentNames itself, so later clears of that
                                // list act on what this picker shows.
                                ArrayAdapter<String> studentAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                        android.R.layout.simple_spinner_item, studentNames);
                                studentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                studentSpinner.setAdapter(studentAdapter);

                            } else {
                                // Logging with getString means a zero-count reply lacking
                                // "students" throws here and the toast below is skipped.
                                Log.e("jsonArray", "" + jsonObject.getString("students"));
                                studentNames.clear();
                                studentNames.add("Select Student");
                                Toast.makeText(getApplicationContext(), "No Students found for Selected Class", Toast.LENGTH_SHORT).show();

                            }
                        }

                    } else {
                        // Reached only for a null or empty reply; a non-success status gives no
                        // message.
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).execute();


    }

    /**
     * Fetches the classes for report type "1" and fills the class picker, keeping each class id
     * under its name in classIds. The names list is reset to the placeholder first, and the
     * picker's adapter, which wraps that list, is told once the reply is handled.
     */
    private void loadClasses(JSONObject param, String URL) {

        new JsonRequestSilentTask(StaffPersonWise_Disciplines.this, param, URL, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The reply handler ends by casting classSpinner's adapter to ArrayAdapter and
                // notifying it, so the class picker must already hold its adapter over classNames;
                // onCreate sets it right after starting this request.
                classNames.clear();
                classNames.add("Select Class");
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("success")) {
                            if (jsonObject.getInt("count") == 0) {
                                Toast.makeText(getApplicationContext(), "Classes Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("classes");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Duplicate names: both are added to the picker, but the map
                                    // keeps the later id for both. Example: two "5A" entries with
                                    // ids 11 and 12 both resolve to 12.
                                    classIds.put(jsonObject1.getString("class_name"), jsonObject1.getString("class_id"));
                                    classNames.add(jsonObject1.getString("class_name"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
                ((ArrayAdapter<?>) classSpinner.getAdapter()).notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        if (reportType.equals("2")) {
            startActivity(new Intent(StaffPersonWise_Disciplines.this, ViewDisciplineAct_teacher.class));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which resolves views from this layout.
        setContentView(R.layout.staff_personwise_discipline);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));

        actionBar.setBackgroundDrawable(colorDrawable);

        actionBar.setTitle("Discipline");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        Cursor cursor1 = null;
        try {
            // DATABASE_DIR is static but rebuilt here on each creation from the current app's data
            // directory.
            DATABASE_DIR = getApplicationInfo().dataDir + "/databases/";
            DATABASE_PATH = DATABASE_DIR + DATABASE_NAME;
            database = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH, null);


            // Reads whichever row moveToFirst lands on; an empty table makes the getString calls
            // throw, which the catch swallows, leaving the db fields null.
            cursor1 = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            cursor1.moveToFirst();
            dbSchoolId = cursor1.getString(cursor1.getColumnIndex("school_id"));
            dbUid = cursor1.getString(cursor1.getColumnIndex("uid"));
            dbUserType = cursor1.getString(cursor1.getColumnIndex("utype"));
            teacherId = cursor1.getString(cursor1.getColumnIndex("teacher_id"));
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Both are closed in finally, so the database is used only for this read and is closed
            // even after a failure.
            if (cursor1 != null) {
                cursor1.close();
            }
            if (database != null) {
                database.close();
            }
        }

        initViews();

        Intent intent = getIntent();
        // The report_for extra is required: reportFor has no other source and is dereferenced a
        // few lines below. When present, "type" should be too, since onBackPressed calls equals on
        // reportType.
        if (intent.hasExtra("report_for")) {

            reportFor = intent.getStringExtra("report_for");
            reportType = intent.getStringExtra("type");
        }

        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        // Missing preferences default to "", which is then sent as-is in the requests.
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");

        Log.e("report_for", reportFor.toString());

        // Type "1" shows only the class and student pickers; "2" and "3" hide all four, and any
        // other value keeps the layout's own visibility.
        if (reportFor.equals("1")) {
            employeeSpinner.setVisibility(View.GONE);
            staffSpinner.setVisibility(View.GONE);
            classSpinner.setVisibility(View.VISIBLE);
            studentSpinner.setVisibility(View.VISIBLE);
        } else if (reportFor.equals("2")) {
            employeeSpinner.setVisibility(View.GONE);
            classSpinner.setVisibility(View.GONE);
            studentSpinner.setVisibility(View.GONE);
            staffSpinner.setVisibility(View.GONE);
        } else if (reportFor.equals("3")) {

            classSpinner.setVisibility(View.GONE);
            studentSpinner.setVisibility(View.GONE);
            employeeSpinner.setVisibility(View.GONE);
            staffSpinner.setVisibility(View.GONE);

        }

        // Without a connection no request is made, but the pickers are still set up below, so
        // selections later retry the network check themselves.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {

            try {
                JSONObject param = new JSONObject();
                param.put("report_for", reportFor);
                // teacherId comes from the local table; if that read failed it is null, and
                // Android's JSONObject.put with a null value removes the key, so the request goes
                // out without user_id.
                param.put("user_id", teacherId);

                param.put("school_id", schoolId);
                Log.e("jsonTeacher", param.toString());

                String URL = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
                // parseInt throws for a non-numeric report_for; the catch below then also skips
                // the class request.
                loadDisciplines(param, URL, Integer.parseInt(reportFor));

                // Report type "1" picks a student by class, so the class picker is filled with
                // this user's classes, asked for as the other discipline screens ask.
                if (reportFor.equals("1")) {
                    JSONObject classParam = new JSONObject();
                    classParam.put("school_id", schoolId);
                    classParam.put("user_type", userType);
                    // user_id is the table's teacher_id when the table's uid is "3", otherwise the
                    // preference User_id.
                    classParam.put("user_id", "3".equals(dbUid) ? teacherId : userId);
                    // role_id is sent only for utype "10" or "2": "2" sends "2", and "10" sends
                    // dbUid. Example: utype "10" with uid "7" sends role_id "7".
                    if ("10".equals(dbUserType) || "2".equals(dbUserType)) {
                        classParam.put("role_id", "2".equals(dbUserType) ? "2" : dbUid);
                    }
                    loadClasses(classParam, getString(R.string.Link) + ApiEndpoints.classes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Placeholders are added after the requests start, so the lists hold them before the
        // pickers get their adapters below.
        classNames.add("Select Class");
        studentNames.add("Select Student");
        // classNames is the backing list, which is why loadClasses can refill it and just notify
        // this adapter.
        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>
                (getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classAdapter);
        // Android calls onItemSelected for the initial selection too, so the placeholder branch
        // runs once as the picker is first shown.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The connection is checked on every pick; offline, the selection is ignored apart
                // from the message.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {


                    // Choosing the placeholder clears the class id and resets the student names to
                    // the placeholder only.
                    if (classSpinner.getSelectedItem().toString().equals("Select Class"))

                    {
                        selectedClassId = "";
                        studentNames.clear();
                        studentNames.add("Select Student");

                    } else {

                        selectedClass = classSpinner.getSelectedItem().toString();
                        // The shown name must be a key of classIds, as filled by loadClasses; the
                        // id is trimmed before use.
                        selectedClassId = classIds.get(selectedClass).trim();
                        Log.e("select_class", selectedClass + "     " + selectedClassId);
                        try {

                            JSONObject param = new JSONObject();
                            param.put("school_id", schoolId);
                            param.put("user_type", userType);
                            param.put("user_id", userId);
                            param.put("class_id", selectedClassId);
                            Log.e("Studentjson_data", param.toString());
                            String URL = getString(R.string.Link) + ApiEndpoints.classWiseStudents;
                                // The student request is sent before the student listener is
                                // attached; the listener reads studentIds, which this request
                                // refills.
                                loadStudents(param, URL);
                            // Replaces any earlier student listener on each class pick, so the
                            // student picker has no listener until a real class is chosen.
                            studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                                    // Position 0 holds the placeholder, which only clears the
                                    // selected student id.
                                    if (adapterView.getItemAtPosition(i).toString().equals("Select Student")) {
                                        selectedStudentId = "";
                                    } else {
                                        selectedStudent = studentSpinner.getSelectedItem().toString();
                                        // Index i matches the position keys written in
                                        // loadStudents. Example: the second student listed is at i
                                        // = 2 and maps to key "2".
                                        selectedStudentId = studentIds.get(String.valueOf(i)).trim();
                                        // The label shows "student-class", with the class name
                                        // kept from the class pick.
                                        classLabel.setText(selectedStudent + "-" + selectedClass);
                                        try {
                                            JSONObject param = new JSONObject();
                                            param.put("report_for", "1");
                                            // The discipline request for a student sends
                                            // report_for "1" with the student's id as user_id.
                                            param.put("user_id", selectedStudentId);
                                            param.put("school_id", schoolId);
                                            Log.e("jsonStudent", param.toString());

                                            String URL = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
                                            // Reuses the same shared list and replaces the
                                            // adapter, so the student's records replace whatever
                                            // was on screen.
                                            loadDisciplines(param, URL, 1);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Log.e("selected_student", selectedStudent + selectedStudentId + " " + selectedStudent);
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
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Looks the teacher up by shown name and asks for report_for "2" records; no network check
        // is made here.
        employeeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // The placeholder sets the id to null, not "" as the field starts.
                if (adapterView.getItemAtPosition(i).toString().equals("Select Teacher")) {
                    selectedTeacherId = null;
                } else {
                    selectedTeacher = employeeSpinner.getSelectedItem().toString();
                    classLabel.setText(selectedTeacher);
                    // An unknown name gives null, and the put below then drops user_id from the
                    // request.
                    selectedTeacherId = teacherIds.get(selectedTeacher);
                    try {
                        JSONObject param = new JSONObject();
                        param.put("report_for", "2");
                        param.put("user_id", selectedTeacherId);
                        param.put("school_id", schoolId);
                        Log.e("jsonTeacher", param.toString());
                        String URL = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
                        loadDisciplines(param, URL, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("selected_teacher", selectedTeacher + selectedTeacherId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same pattern as the employee picker, keyed by staff name and asking for report_for "3".
        staffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // As with teachers, the placeholder sets the id to null rather than "".
                if (adapterView.getItemAtPosition(i).toString().equals("Select Staff")) {
                    selectedStaffId = null;
                } else {
                    selectedStaff = staffSpinner.getSelectedItem().toString();
                    classLabel.setText(selectedStaff);
                    // A name not in staffIds gives null, which leaves user_id out of the request.
                    selectedStaffId = staffIds.get(selectedStaff);
                    try {
                        JSONObject param = new JSONObject();
                        param.put("report_for", "3");
                        param.put("user_id", selectedStaffId);
                        param.put("school_id", schoolId);
                        Log.e("jsonStaff", param.toString());
                        String URL = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
                        loadDisciplines(param, URL, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("selected_employee", selectedStaff + selectedStaffId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The up arrow is routed through onBackPressed, so it follows the same type "2" rule as
        // the back button.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Runs for every item, including home after onBackPressed, and returns the superclass's
        // result.
        return super.onOptionsItemSelected(item);
    }
}
