/*
 * Shows the school's hostel students in a searchable list and, for employee user types, shows or
 * hides actions according to the features the server grants for a module. onCreate reads the
 * stored user row from the local SQLite database, then sends a feature request (only for user
 * types "10" and "2" with a module_id extra) and a student-list request. The feature reply sets
 * four string flags and the add-student button. The student reply builds the adapter from the flag
 * values held at that moment, so the adapter reflects the feature result only if that reply was
 * handled first.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.HostelStudentAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import config.ApiEndpoints;
import model.StringRecord;

@SuppressLint("Range")
public class HostelStudentList extends AppCompatActivity {


    //DATABASE
    String databaseFile;

    /**
     * Filled from the first SchoolUser row in onCreate. They stay null if the table is empty or
     * the read throws, which is why later comparisons put the constant first.
     */
    String userId, schoolId, userType, teacherId;

    /**
     * Static, but overwritten in every onCreate with the app's own data directory.
     */
    private static String databasesPath = "";
    private static String databaseName = "SchoolUser";

    //DATABASE WORK
    SQLiteDatabase database;

    RecyclerView studentList;

    EditText searchBox;

    TextView noDataView;

    /**
     * actionView is only assigned in onPrepareOptionsMenu.
     */
    LinearLayout addStudentLayout, actionView;
    /**
     * Null until the first successful reply with a nonzero count. The search listener checks for
     * this.
     */
    HostelStudentAdapter adapter;

    /**
     * Every flag starts as "true", so all options stay enabled when the feature lookup is skipped
     * or returns an empty result. The adapter receives them as strings, not booleans.
     */
    String option417Enabled = "true", addStudentEnabled = "true", option418Enabled = "true", option416Enabled = "true";
    /**
     * Reused as a scratch reference; each loop pass assigns a fresh record before adding it.
     */
    StringRecord student;
    /**
     * Stays empty unless the user type is "10" or "2" and the intent carries module_id. It is
     * forwarded to both the add-student screen and the adapter.
     */
    String moduleId = "";

    /**
     * Holds the ids from the most recent successful feature reply only.
     */
    ArrayList<String> featureIds = new ArrayList<>();

    /**
     * The same list instance is handed to the adapter, and it is cleared on each non-empty student
     * reply.
     */
    private ArrayList<StringRecord> students = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hostel_student_list_new);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Hostel Students");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back); //Set a new one
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        studentList = findViewById(R.id.rv_student);
        searchBox = findViewById(R.id.search_box);
        addStudentLayout = findViewById(R.id.Add_student);
        noDataView = findViewById(R.id.no_data);

        //LOAD DATA
        try {
            // The path is the app data directory plus "/databases/SchoolUser".
            // openOrCreateDatabase creates an empty file if none exists; the query on the missing
            // table then throws and is caught below.
            databasesPath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasesPath + databaseName;

            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // Only the first row is read, even if the table holds several.
            Cursor cursor = database.rawQuery("select uid,school_id,utype,teacher_id from SchoolUser", null);
            // On an empty table moveToFirst returns false, no column is read, and userId,
            // schoolId, userType and teacherId all stay null.
            if (cursor.moveToFirst()) {
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            }
            cursor.close();
            // The database is closed right after the read and is not used again in this class.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // "10".equals(...) also covers a null userType without throwing. Users who skip this
        // branch keep every flag at "true".
        if (("10".equals(userType) || "2".equals(userType)) && intent.hasExtra("module_id")) {
            moduleId = intent.getStringExtra("module_id");
            if (new NetworkChecker(HostelStudentList.this).isConnected()) {
                try {
                    JSONObject mJsonFeatureIds = new JSONObject();
                    mJsonFeatureIds.put("school_id", schoolId);
                    // Type "2" sends the literal "2" as role_id, while type "10" sends its userId.
                    // For example, userType "10" with uid "57" sends role_id "57".
                    mJsonFeatureIds.put("role_id", userType.equals("2") ? "2" : userId);
                    mJsonFeatureIds.put("employee_id", teacherId);
                    mJsonFeatureIds.put("module_id", moduleId);
                    Log.e("getModuleFeaturesJson", mJsonFeatureIds.toString());
                    // The base address comes from the Link string resource, with the endpoint path
                    // appended.
                    String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                    loadModuleFeatures(mJsonFeatureIds, url);
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            } else {
                Toast.makeText(HostelStudentList.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }
        }

        //GetData
        if (new NetworkChecker(HostelStudentList.this).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                loadStudents(jsonObject, getString(R.string.Link) + ApiEndpoints.hostelStudentList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Check your internet connection", Toast.LENGTH_LONG)
                    .show();
        }


        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first list arrives does nothing, because no adapter exists
                // yet.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addStudentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // moduleId is passed even when it is empty.
                startActivity(new Intent(HostelStudentList.this, AddNewStudentToHostel.class).putExtra("module_id", moduleId));
            }
        });

    }

    /**
     * Posts the request, then turns the reply's Features array into featureIds and derives the
     * flags from it. An empty or null reply only shows a toast, so the flags keep their earlier
     * values.
     */
    private void loadModuleFeatures(JSONObject jsonObject, String url) {
        new JsonRequestDialogTask(HostelStudentList.this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        String status = jsonObject1.getString("status");
                        if (status.equals("success")) {
                            // Clearing first makes a repeated reply replace the ids rather than
                            // add to them.
                            featureIds.clear();
                            JSONArray jsonArray = jsonObject1.getJSONArray("Features");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject featureObject = jsonArray.getJSONObject(i);
                                featureIds.add(featureObject.getString("id"));
                            }

                            // Only id "415" changes a view; the other three ids only set string
                            // flags. For example, Features [{"id":"415"},{"id":"417"}] shows the
                            // add layout and sets option417Enabled to "true" and option416Enabled
                            // and option418Enabled to "false".
                            if (featureIds.contains("415")) {
                                addStudentLayout.setVisibility(View.VISIBLE);
                                addStudentEnabled = "true";
                            } else {
                                addStudentLayout.setVisibility(View.GONE);
                                addStudentEnabled = "false";
                            }

                            if (featureIds.contains("416")) {
                                option416Enabled = "true";
                            } else {
                                option416Enabled = "false";
                            }

                            if (featureIds.contains("417")) {
                                option417Enabled = "true";
                            } else {
                                option417Enabled = "false";
                            }

                            if (featureIds.contains("418")) {
                                option418Enabled = "true";
                            } else {
                                option418Enabled = "false";
                            }

                        } else {
                            // Any status other than "success" turns every option off and hides the
                            // add layout.
                            addStudentLayout.setVisibility(View.GONE);
                            option418Enabled = "false";
                            option417Enabled = "false";
                            addStudentEnabled = "false";
                            option416Enabled = "false";
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read turns every option off, as a failed status
                        // does, and tells the user.
                        addStudentLayout.setVisibility(View.GONE);
                        option418Enabled = "false";
                        option417Enabled = "false";
                        addStudentEnabled = "false";
                        option416Enabled = "false";
                        Toast.makeText(HostelStudentList.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HostelStudentList.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Posts the school id, then on success fills students and rebuilds the RecyclerView's adapter.
     * On count 0 it shows the empty view instead, and every failure path ends in a toast.
     */
    private void loadStudents(JSONObject jsonObject, String url) {
        Log.e("HsSending" , url + " " + jsonObject.toString());
        new JsonRequestDialogTask(HostelStudentList.this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // TextUtils.isEmpty already returns true for null, so the second check never
                    // decides the result.
                    if ((TextUtils.isEmpty(response)) || (response == null)) {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Unable to contact server." + "Please Try Again", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        // The list is cleared before parsing, so a later failure in this reply
                        // leaves it empty or only partly filled.
                        students.clear();
                        Log.e("getStudentsResponse", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");

                        // count is read before status is checked. A reply without an integer
                        // "count" throws here even when status is not success, and the catch below
                        // shows the retry toast.
                        int count = jsonObject.getInt("count");
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            // With count 0 the "students" array is never read, and any adapter
                            // built earlier is left attached.
                            if (count == 0) {
                                searchBox.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        "No Hostel Students Found", Toast.LENGTH_SHORT);
                                toast.show();

                            } else {
                                searchBox.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("students");

                                // Each entry must hold all eight keys. A missing one makes
                                // getString throw, which the outer catch turns into the retry
                                // toast.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    student = new StringRecord();
                                    student.setFirstName(jsonObject1.getString("first_name"));
                                    student.setStudentId(jsonObject1.getString("student_id"));
                                    student.setClassName(jsonObject1.getString("class_name"));
                                    student.setStudentRegId(jsonObject1.getString("student_reg_id"));
                                    student.setHostelJoiningDate(jsonObject1.getString("hostel_joining_date"));
                                    student.setBalance(jsonObject1.getString("balance"));
                                    student.setRoomNo(jsonObject1.getString("room_no"));
                                    student.setBedNo(jsonObject1.getString("bed_no"));

                                    students.add(student);
                                }

                                // A new adapter is built on each successful reply. It takes the
                                // flag values current at this moment, and later changes to the
                                // flags are not passed to it here.
                                adapter = new HostelStudentAdapter(HostelStudentList.this, students,schoolId, userType, option416Enabled, option418Enabled, option417Enabled, moduleId);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                studentList.setLayoutManager(mLayoutManager);
                                studentList.setItemAnimator(new DefaultItemAnimator());
                                studentList.setAdapter(adapter);
                                adapter.setItems(students);
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Something went wrong, Please try again", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the next screen is chosen by userType: "10" or "2"
        // opens the employee grid, "1" or "13" opens the other grid, and anything else, including
        // null, opens the splash screen.
        super.onBackPressed();
        Intent intent;
        if ("10".equals(userType) || "2".equals(userType)) {
            intent = new Intent(this, GridActivity_employee.class);
        } else if ("1".equals(userType) || "13".equals(userType)) {
            intent = new Intent(this, GridActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no break, so after the home case control still reaches the super call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps items from piling up, because this method runs every
        // time the menu is prepared. The click listener is reattached each time too.
        menu.clear();
        this.getMenuInflater().inflate(R.menu.closedtickets, menu);
        MenuItem menuItem = menu.findItem(R.id.closed);
        actionView = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView tv = actionView.findViewById(R.id.vab_textView1);
        tv.setText("Hostel Leaves");

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HostelStudentList.this, Hostel_AllLeaveStatuspage.class));
            }
        });

        // Returning true keeps the menu shown.
        return true;
    }
}
