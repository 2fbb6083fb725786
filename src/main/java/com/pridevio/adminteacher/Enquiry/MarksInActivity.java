/*
 * Lists enquiry students whose interview status is "2" in a RecyclerView, with each row backed by
 * a ContactRecord and bound through MarksInAdapter. onCreate reads teacher_id and uid from the
 * first row of the local SchoolUser SQLite table, and the school, login, user-type and
 * teacher-name values from the "userDetails" preferences. It then calls fetchTodayInterviews,
 * which posts the organization id; requestInterviewList parses the reply, refills the shared
 * students list and installs a new adapter that also receives the stored details and isoDate. A
 * fetch starts from onCreate, from onResume, from the swipe-to-refresh gesture and after a date is
 * picked in showDatePicker.
 */
package com.pridevio.adminteacher.Enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.MarksInAdapter;

import model.ContactRecord;

import util.NetworkChecker;

@SuppressLint({"Range"})
public class MarksInActivity extends AppCompatActivity {
    // Set in onCreate to the app's data directory plus "/databases/". Joined with databaseName, it
    // gives the path of the SchoolUser database file that is opened there.
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    // Static and public, so the value outlives this activity instance. It is set only when the
    // user type is "10" or "2" and the launching intent carries a "module_id" extra.
    public static String moduleId;
    SQLiteDatabase database;
    String databaseFilePath;
    TextView dateView;
    TextView emptyView;
    String uid,teacherId;
    ActionBar actionBar;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    String selectedDate;
    String todayDate;
    String teacherName, schoolId, userType, loginUserId;
    SimpleDateFormat isoDateFormat;
    String auxText1="";
    String auxText2="";
    String auxText3="";
    String auxText4="";
    String auxText5="";
    ContactRecord currentStudent;
    LinearLayoutManager layoutManager;
    String isoDate;
    MarksInAdapter adapter;
    SimpleDateFormat displayDateFormat;
    JSONObject requestJson;
    // The same list instance is cleared and refilled on each response and handed to every new
    // MarksInAdapter, so the adapter and the activity share one list.
    ArrayList<ContactRecord> students = new ArrayList();
    ArrayList<String> stringItems = new ArrayList();


    // Sends jsonObject to url through JsonRequestSilentTask and handles the reply string in
    // onResponse. That handler decides between the empty view and the list, filters rows and
    // replaces the adapter.
    private void requestInterviewList(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {

            @Override // app.net.json.ResponseListener
            public void onResponse(String response) {
                // When the network gives no body, the user gets a toast and the method returns
                // before the list is cleared, so the rows already shown stay in place.
                if (response == null || response.equals("")) {
                    Toast.makeText(MarksInActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("getPlansResponse", response);
                try {
                    // Cleared before parsing, so each response replaces the list instead of
                    // appending to it. A missing field throws JSONException, caught below;
                    // students then holds only the rows parsed before it, no new adapter is set,
                    // and the old adapter is told of the change.
                    MarksInActivity.this.students.clear();
                    JSONObject reply = new JSONObject(response);
                    if (reply.getString("status").equals("success")) {
                        // An empty student_list shows the empty-state text and hides the list,
                        // then returns before the adapter is rebuilt.
                        if (reply.getJSONArray("student_list").length() == 0) {
                            MarksInActivity.this.emptyView.setVisibility(View.VISIBLE);
                            MarksInActivity.this.recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        MarksInActivity.this.emptyView.setVisibility(View.GONE);
                        MarksInActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        JSONArray studentList = reply.getJSONArray("student_list");
                        for (int i = 0; i < studentList.length(); i++) {
                            JSONObject student = studentList.getJSONObject(i);
                            // The setters do not match the JSON keys; for example, father_name
                            // goes to department, mobile to street, enquiry_number to postal code
                            // and max_marks to last name. Any code that reads these records has to
                            // follow this mapping.
                            MarksInActivity.this.currentStudent = new ContactRecord();
                            MarksInActivity.this.currentStudent.setTitle(student.getString("id"));
                            MarksInActivity.this.currentStudent.setWardName(student.getString("ward_name"));
                            MarksInActivity.this.currentStudent.setDepartment(student.getString("father_name"));
                            MarksInActivity.this.currentStudent.setJobTitle(student.getString("mother_name"));
                            MarksInActivity.this.currentStudent.setStreet(student.getString("mobile"));
                            MarksInActivity.this.currentStudent.setCity(student.getString("email"));
                            MarksInActivity.this.currentStudent.setRegion(student.getString("enquiry_date"));
                            MarksInActivity.this.currentStudent.setFax(student.getString("school_id"));
                            MarksInActivity.this.currentStudent.setPostalCode(student.getString("enquiry_number"));
                            MarksInActivity.this.currentStudent.setPhone(student.getString("gender"));
                            MarksInActivity.this.currentStudent.setCompany(student.getString("master_class_name"));
                            MarksInActivity.this.currentStudent.setInterviewStatus(student.getString("interview_status"));
                            MarksInActivity.this.currentStudent.setLastName(student.getString("max_marks"));
                            MarksInActivity.this.currentStudent.setFirstName(student.getString("admission_opted_for"));
                            // interview_status is read a second time as an int; org.json converts
                            // a numeric string such as "2" to 2, and a non-numeric value throws
                            // JSONException into the catch below.
                            MarksInActivity.this.currentStudent.setAge(student.getInt("interview_status"));
                            ArrayList<ContactRecord> target;
                            // only students with interview status "2" are listed
                            if (student.getString("interview_status").equals("2")) {
                                target = MarksInActivity.this.students;
                                target.add(MarksInActivity.this.currentStudent);
                            }
                        }
                        // When every row is filtered out, the user gets a toast, but the code
                        // still builds an adapter over the empty list and the list view stays
                        // visible.
                        if (MarksInActivity.this.students.isEmpty()){
                            Toast.makeText(getApplicationContext(),"Data Not Found",Toast.LENGTH_SHORT).show();
                        }
                        // Each successful response creates a new layout manager and adapter rather
                        // than updating the old one, so the adapter always gets the current
                        // schoolId, userType and isoDate.
                        MarksInActivity.this.layoutManager = new LinearLayoutManager(MarksInActivity.this, RecyclerView.VERTICAL, false);
                        MarksInActivity.this.recyclerView.setLayoutManager(MarksInActivity.this.layoutManager);
                        MarksInActivity.this.recyclerView.setHasFixedSize(true);
                        MarksInActivity.this.adapter = new MarksInAdapter(MarksInActivity.this, MarksInActivity.this.students , MarksInActivity.this.schoolId, MarksInActivity.this.userType, MarksInActivity.this.loginUserId, MarksInActivity.this.teacherName,MarksInActivity.this.isoDate);
                        MarksInActivity.this.recyclerView.setAdapter(MarksInActivity.this.adapter);
                    } else {
                        Toast.makeText(getApplicationContext(), "Data Not Found",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data Not Found",Toast.LENGTH_SHORT).show();
                }
                // Reached after the success path, the non-success status and a JSON error, but not
                // after either early return above.
                if (MarksInActivity.this.adapter != null) MarksInActivity.this.adapter.notifyDataSetChanged();
            }
        }).execute(new String[0]);

    }



    // Only organization_id, taken from BaseActivity2, goes into the request. requestJson keeps a
    // reference to the last body that was built. When the device is offline, a long toast appears
    // and no request is made.
    private void fetchTodayInterviews() {
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                requestJson = jsonObject;
                jsonObject.put("organization_id", BaseActivity2.organizationId);
                Log.e("Classes_jsonData", requestJson.toString());
                requestInterviewList(requestJson, "https://portal.example/enquiry_ang_api/getTodayInterviewList.php");
            } catch (Exception e) {
                // A failure while building the JSON is only printed, and no request is sent.
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    // Opens on today's date; MONTH is zero-based.
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The month from the picker is zero-based, so 1 is added before padding. For
                // example, month index 2 and day 5 give "03" and "05", so selectedDate reads
                // 05/03/ followed by the year and isoDate ends in -03-05.
                String monthText = String.valueOf(month + 1);
                String dayText = String.valueOf(dayOfMonth);
                String yearText = String.valueOf(year);
                if (month + 1 < 10) {
                    monthText = "0" + (month + 1);
                }
                if (dayOfMonth < 10) {
                    dayText = "0" + dayOfMonth;
                }
                MarksInActivity.this.selectedDate = dayText + "/" + monthText + "/" + yearText;
                // isoDate changes here before the refetch, so the adapter built from the next
                // response carries the picked date.
                MarksInActivity.this.isoDate = yearText + "-" + monthText + "-" + dayText;
                MarksInActivity.this.dateView.setText(MarksInActivity.this.selectedDate);
                MarksInActivity.this.fetchTodayInterviews();
            }
        }, year, month, day).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_marksin);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Marks-entry");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        dateView = (TextView) findViewById(R.id.tv_date);
        emptyView = (TextView) findViewById(R.id.data);

        // Stays hidden until a response arrives with an empty student_list.
        emptyView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_lessonPlans);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swpll);
        // todayDate takes the dd/MM/yyyy display form, and isoDate takes the yyyy-MM-dd form.
        // isoDate is what the adapter receives until the user picks another date.
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = displayDateFormat.format(new Date());
        isoDate = isoDateFormat.format(new Date());

        // Any exception here, including a missing table, is swallowed, and teacherId and uid then
        // stay null. The finally block closes the database whether or not the read succeeded.
        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            databaseDir = getApplicationInfo().dataDir + "/databases/";


                databaseFilePath = this.databaseDir + this.databaseName;
                database = SQLiteDatabase.openOrCreateDatabase(this.databaseFilePath, null);
                Cursor rawQuery = this.database.rawQuery("select teacher_id,uid from SchoolUser", null);

                try {
                    // The result of moveToFirst is not checked. With an empty table, getString
                    // throws, the outer catch absorbs it, and both fields stay null.
                    rawQuery.moveToFirst();
                    teacherId = rawQuery.getString(rawQuery.getColumnIndex("teacher_id"));
                    uid = rawQuery.getString(rawQuery.getColumnIndex("uid"));
                } finally {
                    rawQuery.close();
                }

        } catch (Exception unused) {
        } finally {
            if (database != null) {
                database.close();
            }
        }


        // Each value defaults to "", so the userType.equals checks below get a non-null string
        // even on a fresh install.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        loginUserId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        teacherName = sharedPreferences.getString("teacher_name", "");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Waits 1000 ms, then starts a fetch and stops the refresh spinner at once. The
                // spinner therefore stops before the response arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MarksInActivity.this.fetchTodayInterviews();
                        MarksInActivity.this.swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }

        });

        // Only user types "10" and "2" with a "module_id" extra reach this block. role_id is the
        // literal "2" for type "2" and the stored uid for type "10".
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                moduleId = intent.getStringExtra("module_id");
                if (new NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);

                        if (userType.equals("2"))
                        {
                            jsonObject.put("role_id", "2");
                        }else {
                            jsonObject.put("role_id", uid);
                        }
                        jsonObject.put("employee_id", teacherId);
                        jsonObject.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", jsonObject.toString());
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(MarksInActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The first load. onResume runs right after onCreate and also calls fetchTodayInterviews.
        fetchTodayInterviews();
        dateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back to the foreground.
        fetchTodayInterviews();
    }
}
