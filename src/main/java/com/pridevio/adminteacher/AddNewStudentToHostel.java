/*
 * A screen that lets a user pick a class and lists that class's students who are not in a hostel.
 * onCreate reads the school, user, type and teacher ids from the local SchoolUser table and reads
 * the class_position and module_id extras from the intent. It then calls requestClasses, whose
 * reply fills the class spinner. Choosing a real class posts school_id and class_id to the
 * non-hosteller endpoint, and fetchNonHostelStudents rebuilds the list with a new adapter.
 * classNames and classIds are parallel lists kept aligned by index. Going back opens
 * HostelStudentList and passes module_id.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.AddStudentToHostelAdapter;
import config.ApiEndpoints;
import model.StringRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Range is suppressed because getColumnIndex results are passed straight to getString in onCreate.
 */
@SuppressLint("Range")
public class AddNewStudentToHostel extends AppCompatActivity {
    /**
     * Name of the SQLite file in the app's databases directory; onCreate also queries a table with
     * this same name.
     */
    private static String databaseName = "SchoolUser";
    private static String databasesPath = "";
    SQLiteDatabase database;
    String databaseFile;
    String schoolId;
    String userId;
    String userType;
    String classId;
    String className;
    Spinner classSpinner;
    StringRecord student;
    TextView dateView;
    TextView noDataView;
    RecyclerView recyclerView;
    AddStudentToHostelAdapter adapter;
    LinearLayoutManager layoutManager;
    ActionBar actionBar;
    /**
     * An empty value means no module. It decides which user id requestClasses sends, and it is
     * passed to the adapter and back to HostelStudentList.
     */
    String moduleId = "";
    String teacherId;
    /**
     * Spinner index, taken from the intent extra and updated on each online selection; it is
     * passed to the student adapter and restored after classes load.
     */
    int classPosition = 0;
    ArrayList<StringRecord> students = new ArrayList<>();
    /**
     * Holds the id at the same index as its name in classNames, with "" for the placeholder. For
     * example, after a reply with classes A and B, the names are [Select Class, A, B] and the ids
     * are ["", idA, idB], so position 2 sends idB.
     */
    List<String> classIds = new ArrayList();
    List<String> classNames = new ArrayList();

    /**
     * When offline, shows a toast and sends nothing; a failure while building the JSON is only
     * printed.
     */
    private void requestClasses() {
        NetworkChecker connectionDetector = new NetworkChecker(this);
        if (connectionDetector.isConnected()) {
            try {
                JSONObject request = new JSONObject();
                request.put("school_id", this.schoolId);
                // With a module id the request is made as the teacher
                if (!this.moduleId.equals("")) {
                    request.put("user_id", this.teacherId);
                    request.put("user_type", this.userType);
                } else {
                    request.put("user_id", this.userId);
                    request.put("user_type", this.userType);
                }
                Log.e("json_dataclasses", request.toString());
                // The full URL is the base string resource with the endpoint path appended.
                fetchClasses(request, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    private void fetchNonHostelStudents(JSONObject request, String url) {
        new JsonRequestSilentTask(this, request, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // Because the list is cleared before parsing, each selection replaces the previous
                // students instead of adding to them. If parsing fails partway, the students
                // already added stay in the list.
                AddNewStudentToHostel.this.students.clear();
                if (AddNewStudentToHostel.this.adapter != null) AddNewStudentToHostel.this.adapter.notifyDataSetChanged();
                // A null or empty reply only shows a toast; students has already been cleared, and
                // the list told, above.
                if (result == null || result.equals("")) {
                    Toast.makeText(AddNewStudentToHostel.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Log.e("NHStudentsResult", result);
                    JSONObject response = new JSONObject(result);
                    // Both count and status must be present; a missing key throws and is handled
                    // by the catch below. A status other than "success" leaves the views
                    // unchanged.
                    int count = response.getInt("count");
                    if (response.getString("status").equals("success")) {
                        // The views are switched by the reported count, not by the length of the
                        // students array.
                        if (count == 0) {
                            AddNewStudentToHostel.this.recyclerView.setVisibility(View.GONE);
                            AddNewStudentToHostel.this.noDataView.setVisibility(View.VISIBLE);
                        } else {
                            AddNewStudentToHostel.this.recyclerView.setVisibility(View.VISIBLE);
                            AddNewStudentToHostel.this.noDataView.setVisibility(View.GONE);
                            JSONArray studentArray = response.getJSONArray("students");
                            for (int i = 0; i < studentArray.length(); i++) {
                                // A new record is built for each entry; the student field only
                                // holds the record most recently built.
                                AddNewStudentToHostel.this.student = new StringRecord();
                                JSONObject studentJson = studentArray.getJSONObject(i);
                                AddNewStudentToHostel.this.student.setFirstName(studentJson.getString("first_name"));
                                AddNewStudentToHostel.this.student.setStudentId(studentJson.getString("student_id"));
                                AddNewStudentToHostel.this.student.setStudentRegId(studentJson.getString("student_reg_id"));
                                AddNewStudentToHostel.this.student.setAcademicYear(studentJson.getString("academic_year"));
                                AddNewStudentToHostel addNewStudentToHostel = AddNewStudentToHostel.this;
                                addNewStudentToHostel.students.add(addNewStudentToHostel.student);
                            }
                        }
                        // The layout manager and adapter are rebuilt on every successful reply,
                        // including a count of 0, so the list shows the current contents of
                        // students.
                        AddNewStudentToHostel addNewStudentToHostel2 = AddNewStudentToHostel.this;
                        addNewStudentToHostel2.layoutManager = new LinearLayoutManager(addNewStudentToHostel2, LinearLayoutManager.VERTICAL, false);
                        AddNewStudentToHostel addNewStudentToHostel3 = AddNewStudentToHostel.this;
                        addNewStudentToHostel3.recyclerView.setLayoutManager(addNewStudentToHostel3.layoutManager);
                        AddNewStudentToHostel addNewStudentToHostel4 = AddNewStudentToHostel.this;
                        // The adapter gets the students list object itself, plus the schoolId,
                        // classPosition and moduleId values as they are at this moment.
                        addNewStudentToHostel4.adapter = new AddStudentToHostelAdapter(addNewStudentToHostel4, addNewStudentToHostel4.students, addNewStudentToHostel4.schoolId, addNewStudentToHostel4.classPosition, addNewStudentToHostel4.moduleId);
                        AddNewStudentToHostel.this.recyclerView.setHasFixedSize(true);
                        AddNewStudentToHostel addNewStudentToHostel5 = AddNewStudentToHostel.this;
                        addNewStudentToHostel5.recyclerView.setAdapter(addNewStudentToHostel5.adapter);
                    }
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                    e.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Replies append to classNames after the placeholder and each class id to classIds at the same
     * position.
     */
    public void fetchClasses(JSONObject request, String url) {
        new JsonRequestSilentTask(this, request, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // An empty reply leaves the spinner showing only whatever it already had.
                if (result == null || result.equals("")) {
                    Toast.makeText(AddNewStudentToHostel.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Log.e("ClassesResult", result);
                    JSONObject response = new JSONObject(result);
                    int count = response.getInt("count");
                    if (response.getString("status").equals("success")) {
                        if (count == 0) {
                            Toast.makeText(AddNewStudentToHostel.this, "Classes Not Found", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray classArray = response.getJSONArray("classes");
                            for (int i = 0; i < classArray.length(); i++) {
                                JSONObject classJson = classArray.getJSONObject(i);
                                // Names and ids are trimmed before being added, so stray spaces
                                // from the server do not appear in the spinner.
                                String name = classJson.getString("class_name").trim();
                                String id = classJson.getString("class_id").trim();
                                AddNewStudentToHostel.this.classIds.add(id);
                                AddNewStudentToHostel.this.classNames.add(name);
                            }
                        }
                        // The adapter is built over the classNames list itself. It is set even
                        // when the count is 0, leaving only the placeholder to choose.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(AddNewStudentToHostel.this.getApplicationContext(), android.R.layout.simple_spinner_item, AddNewStudentToHostel.this.classNames);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        AddNewStudentToHostel.this.classSpinner.setAdapter(arrayAdapter);
                        AddNewStudentToHostel addNewStudentToHostel = AddNewStudentToHostel.this;
                        // Restores the position passed in the intent; with the default 0 this is
                        // the placeholder.
                        addNewStudentToHostel.classSpinner.setSelection(addNewStudentToHostel.classPosition);
                    }
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                    e.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    @Override
    public void onBackPressed() {
        // super closes this screen; HostelStudentList is then started with the module id so that
        // screen opens with the same module.
        super.onBackPressed();
        startActivity(new Intent(this, HostelStudentList.class).putExtra("module_id", this.moduleId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the action-bar up arrow through onBackPressed, so both ways back open
            // HostelStudentList.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assignments);
        this.actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        this.actionBar.setBackgroundDrawable(colorDrawable);
        this.actionBar.setTitle("Add Student");
        this.actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        this.actionBar.setDisplayShowHomeEnabled(true);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        // The placeholder is added at index 0 of both lists before any request, which keeps names
        // and ids aligned by position.
        this.classNames.add("Select Class");
        this.classIds.add("");
        this.classSpinner = (Spinner) findViewById(R.id.sp_class);
        TextView textView = (TextView) findViewById(R.id.hw_date);
        this.dateView = textView;
        textView.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_Subjects);
        TextView textView2 = (TextView) findViewById(R.id.no_data);
        this.noDataView = textView2;
        textView2.setVisibility(View.VISIBLE);
        // The cursor is declared outside the try so the finally block can close it.
        Cursor rawQuery = null;
        try {
            databasesPath = getApplicationInfo().dataDir + "/databases/";
            String path = databasesPath + databaseName;
            this.databaseFile = path;
            this.database = SQLiteDatabase.openOrCreateDatabase(path, (SQLiteDatabase.CursorFactory) null);
            // Only the first row is read. If the table has no row, reading a column throws and is
            // caught, leaving the id fields null.
            rawQuery = this.database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            rawQuery.moveToFirst();
            this.schoolId = rawQuery.getString(rawQuery.getColumnIndex("school_id"));
            this.userId = rawQuery.getString(rawQuery.getColumnIndex("uid"));
            this.userType = rawQuery.getString(rawQuery.getColumnIndex("utype"));
            this.teacherId = rawQuery.getString(rawQuery.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
            // The database is closed once the values are copied into fields; no later code in this
            // class reads from it.
            if (this.database != null) this.database.close();
        }
        Intent intent = getIntent();
        // The extra is read only when it is present, so classPosition otherwise stays 0.
        if (intent.hasExtra("class_position")) {
            int position = intent.getIntExtra("class_position", 0);
            this.classPosition = position;
            Log.e("class_position", String.valueOf(position));
        }
        if (intent.hasExtra("module_id")) {
            this.moduleId = intent.getStringExtra("module_id");
        }
        // The request is asynchronous, so the listener below is attached before the class reply
        // fills the spinner.
        requestClasses();
        this.classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Connectivity is checked on each selection; when offline, a toast is shown and
                // classPosition is not updated.
                if (new NetworkChecker(AddNewStudentToHostel.this.getApplicationContext()).isConnected()) {
                    AddNewStudentToHostel.this.classPosition = position;
                    // Choosing the placeholder clears classId and sends no request, so the list
                    // keeps its previous contents.
                    if (AddNewStudentToHostel.this.classSpinner.getSelectedItem().equals("Select Class")) {
                        AddNewStudentToHostel.this.classId = "";
                        return;
                    }
                    // Looking up by position relies on classNames and classIds being parallel
                    // lists.
                    AddNewStudentToHostel.this.className = AddNewStudentToHostel.this.classNames.get(position);
                    AddNewStudentToHostel addNewStudentToHostel = AddNewStudentToHostel.this;
                    // classIds holds each class's id at its position in classNames.
                    addNewStudentToHostel.classId = addNewStudentToHostel.classIds.get(position);
                    Log.e("select_class", AddNewStudentToHostel.this.className + AddNewStudentToHostel.this.classId);
                    try {
                        JSONObject request = new JSONObject();
                        // The request body contains only school_id and class_id.
                        request.put("school_id", AddNewStudentToHostel.this.schoolId);
                        request.put("class_id", AddNewStudentToHostel.this.classId);
                        Log.e("NonHostelersjson_data", request.toString());
                        AddNewStudentToHostel.this.fetchNonHostelStudents(request, AddNewStudentToHostel.this.getString(R.string.Link) + ApiEndpoints.nonHostlerStudentList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(AddNewStudentToHostel.this.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
