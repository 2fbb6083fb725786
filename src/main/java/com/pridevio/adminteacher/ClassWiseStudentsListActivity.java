/*
 * Shows the students of one class. onCreate reads the class extras, takes the school id, user type
 * and user id from the first row of the local SchoolUser table, and posts them with the status
 * chosen on StudentsActivity and the current academic year to the students endpoint. loadStudents
 * turns the reply into StringRecords in the shared students list and builds a StudentListAdapter
 * over it, and the search box filters that adapter once it exists. A row's photo request hands the
 * student to EditStudentActivity through the Student_data preferences. The menu adds an Edit Class
 * action only when edit_class is "true".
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.StudentListAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.StringRecord;
import util.NetworkChecker;

/**
 * The students of one class, opened from a class tile of StudentsActivity (extras class_id,
 * class_name, edit, edit_class, module_id). It lists them with the status chosen on the students
 * screen, filters them by name or registration id, opens a student's details from a row, and, when
 * edit_class is "true", offers the class's edit screen.
 */
@SuppressLint("Range")
public class ClassWiseStudentsListActivity extends AppCompatActivity implements StudentListAdapter.StudentClickListener {

    /**
     * Serves both as the database file name under the app's databases folder and as the table name
     * in the query, so changing it changes both.
     */
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    /**
     * Filled from the local user table in onCreate. If that read fails they stay null, and
     * JSONObject.put with a null value drops the key, so the request is still sent without them.
     */
    String schoolId, userType, userId;
    /**
     * Intent extras. editFlag, editClass and moduleId are passed on to the adapter and to the edit
     * screens, and editClass alone decides whether the Edit Class menu appears.
     */
    String classId, className, editFlag, editClass, moduleId;
    RecyclerView studentsRecycler;
    EditText searchBox;
    /**
     * Stays null until the first successful reply, which is why the search watcher checks it
     * before filtering.
     */
    StudentListAdapter adapter;
    /**
     * One list for the life of the screen. Each successful reply clears and refills it before a
     * new adapter is built over it.
     */
    ArrayList<StringRecord> students = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classwise_students);

        // Any extra the caller did not put is null. The class name becomes the action bar title.
        Intent intent = getIntent();
        classId = intent.getStringExtra("class_id");
        className = intent.getStringExtra("class_name");
        editFlag = intent.getStringExtra("edit");
        editClass = intent.getStringExtra("edit_class");
        moduleId = intent.getStringExtra("module_id");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle(className);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        studentsRecycler = findViewById(R.id.rv_students);
        searchBox = findViewById(R.id.search_box);

        try {
            String databaseFile = getApplicationInfo().dataDir + "/databases/" + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // Only the first row is read, so the values come from whichever user row the table
            // holds first.
            Cursor cursor = database.rawQuery("select school_id,utype,uid from " + databaseName, null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        } finally {
            // The database is closed in every case, because the values it gave are kept in fields
            // and it is not needed again.
            if (database != null) {
                database.close();
            }
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first reply there is no adapter, so typing is ignored until the list
                // has loaded.
                if (adapter != null) {
                    adapter.filterStudents(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The request is only made when a network is reported. Otherwise the list stays empty
        // until the screen is opened again.
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("class_id", classId);
                jsonObject.put("user_type", userType);
                jsonObject.put("user_id", userId);
                // The label chosen on StudentsActivity is turned into the server's code. For
                // example, "TC" is sent as "3".
                jsonObject.put("status", statusCode(StudentsActivity.statusFilter));
                // The academic year comes from the static field of BaseActivity2, so the request
                // uses whatever year is set there at this moment.
                jsonObject.put("academic_year", BaseActivity2.academicYear);
                // The full URL is the base link string followed by the students path.
                loadStudents(jsonObject, getString(R.string.Link) + ApiEndpoints.students);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The status code of a filter label of StudentsActivity: InActive 1, TC 3, NSO 4, and Active (or
     * no choice yet) 2.
     */
    static String statusCode(String filter) {
        // The literals are compared first, so a null filter is safe. For example, "NSO" gives "4",
        // while null, "Active" or any unknown label falls through to "2".
        if ("InActive".equals(filter)) {
            return "1";
        } else if ("TC".equals(filter)) {
            return "3";
        } else if ("NSO".equals(filter)) {
            return "4";
        }
        return "2";
    }

    private void loadStudents(JSONObject jsonObject, String url) {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // An empty reply is treated as a network failure. The list and adapter are left as
                // they were.
                if (response.equals("")) {
                    Toast.makeText(ClassWiseStudentsListActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONArray array = responseJson.optJSONArray("students");
                    // A status other than success, a missing students array or an empty one each
                    // show the same toast and keep the previous list. A reply with no status key
                    // throws and is logged by the catch below.
                    if (!responseJson.getString("status").equals("success") || array == null || array.length() == 0) {
                        Toast.makeText(ClassWiseStudentsListActivity.this, "Students Not Available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The list is cleared first so that a repeated reply does not duplicate rows.
                    students.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        StringRecord student = new StringRecord();
                        // optString without a fallback gives "" for any missing key, so every
                        // field of the record is non-null text.
                        student.setStudentId(jo.optString("student_id"));
                        student.setStudentRegId(jo.optString("student_reg_id"));
                        student.setFirstName(jo.optString("first_name"));
                        student.setMiddleName(jo.optString("middle_name"));
                        student.setLastName(jo.optString("last_name"));
                        student.setStatus(jo.optString("status"));
                        // The class id, class name and school id fall back to this screen's own
                        // values when the reply has no such key.
                        student.setClassId(jo.optString("class_id", classId));
                        student.setClassName(jo.optString("class_name", className));
                        student.setSchoolId(jo.optString("school_id", schoolId));
                        student.setImage(jo.optString("image"));
                        student.setDob(jo.optString("dob"));
                        student.setGender(jo.optString("gender"));
                        student.setBloodGroup(jo.optString("blood_group"));
                        student.setFatherName(jo.optString("father_name"));
                        student.setMotherName(jo.optString("mother_name"));
                        student.setResidenceAddress(jo.optString("residence_address"));
                        student.setResidencePhone(jo.optString("residence_phone"));
                        student.setParentEmail(jo.optString("parent_email"));
                        student.setMotherMobile(jo.optString("mother_mobile"));
                        student.setWeight(jo.optString("weight"));
                        student.setHeight(jo.optString("height"));
                        student.setIdentificationMarks(jo.optString("identification_marks"));
                        student.setIdentificationMarks1(jo.optString("identification_marks1"));
                        student.setHouse(jo.optString("house"));
                        student.setBiometricId(jo.optString("biometric_id"));
                        student.setAcademicYear(jo.optString("academic_year"));
                        student.setAcademicYearLabel(jo.optString("academic_year_label"));
                        student.setClassRollNum(jo.optString("class_roll_num"));
                        student.setBusTransport(jo.optString("bus_transport"));
                        student.setRouteName(jo.optString("route_name"));
                        student.setNameColorFlag(jo.optString("name_color_flag"));
                        student.setStudentType(jo.optString("student_type"));
                        student.setHostelType(jo.optString("hostel_type"));
                        students.add(student);
                    }
                    // A fresh adapter is made for every reply, over the same students list, and
                    // this activity is set as its click listener so photo requests come back to
                    // onPhotoRequested.
                    adapter = new StudentListAdapter(ClassWiseStudentsListActivity.this, students, schoolId, userType,
                            editFlag, editClass, moduleId, editFlag);
                    adapter.setStudentClickListener(ClassWiseStudentsListActivity.this);
                    studentsRecycler.setLayoutManager(new LinearLayoutManager(ClassWiseStudentsListActivity.this));
                    studentsRecycler.setAdapter(adapter);
                    adapter.replaceStudents(students);
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        }).execute();
    }

    /**
     * The photo edit of a row opens the student's edit screen, which changes the photo with the
     * other details.
     */
    @Override
    public void onPhotoRequested(String studentId) {
        // The student and the class context are stored under fixed keys in the private
        // Student_data preferences. commit writes them at once, before the edit screen is started.
        SharedPreferences.Editor editor = getSharedPreferences("Student_data", MODE_PRIVATE).edit();
        editor.putString("student_id", studentId);
        editor.putString("class_id", classId);
        editor.putString("school_id", schoolId);
        editor.putString("module_id", moduleId);
        editor.putString("edit_class", editClass);
        editor.commit();
        startActivity(new Intent(this, EditStudentActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // equals is called on the literal, so a missing edit_class extra also means no menu items.
        if (!"true".equals(editClass)) {
            return true;
        }
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        // The closed item's action view is reused as a labelled button. Tapping it opens
        // EditClassActivity for this class id.
        LinearLayout actionView = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView textView = actionView.findViewById(R.id.vab_textView1);
        textView.setText("Edit Class");
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ClassWiseStudentsListActivity.this, EditClassActivity.class)
                        .putExtra("class_id", classId));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
