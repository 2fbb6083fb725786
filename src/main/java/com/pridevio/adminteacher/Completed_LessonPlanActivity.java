/*
 * Fetches lesson plans with status "2" from the server and lists them in a RecyclerView, with a
 * date picker that sends the request again. onCreate reads teacher_id and uid from the first row
 * of the local SQLite table SchoolUser, then reads school, user id, type and name from the
 * "userDetails" preferences. For user types "10" and "2" with a module_id extra, it also asks for
 * that module's feature ids. requestLessonPlans builds the request body from these fields, and
 * fetchLessonPlans parses the reply into ReportSheet rows and installs a new LessonPlanAdapter3. A
 * picked date changes isoDate, which is passed to that adapter but not sent in the request.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.LessonPlanAdapter3;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.ReportSheet;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

/**
 * Silences the lint warning that getColumnIndex can return -1 before being passed to getString.
 */
@SuppressLint("Range")
public class Completed_LessonPlanActivity extends AppCompatActivity {
    //DATABASE
    String databaseFile;
    /**
     * Filled from SQLite in onCreate. Both stay null if that read throws, because the exception is
     * swallowed.
     */
    String userUid, teacherId;
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String tm = "", et = "", ts = "", te = "", tf = "";
    String selectedDate;
    /**
     * isoDate starts as today in yyyy-MM-dd form and is replaced by the date picker. Each new
     * adapter receives its current value.
     */
    String isoDate,userType,userId,teacherName,schoolId,todayDate;
    TextView dateView,emptyView;
    RecyclerView lessonPlansView;
    LinearLayoutManager layoutManager;
    LessonPlanAdapter3 adapter;
    ReportSheet lessonPlan;
    /**
     * The same list instance is handed to each adapter. fetchLessonPlans clears and refills it on
     * every reply.
     */
    ArrayList<ReportSheet> lessonPlans = new ArrayList<>();
    /**
     * Holds the feature ids from the last successful module-features reply. It is cleared before
     * each refill.
     */
    ArrayList<String> featureIds=new ArrayList<>();
    ActionBar actionBar;
    SimpleDateFormat displayDateFormat,isoDateFormat;
    JSONObject requestJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_plan_completed);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Completed Lesson Plans");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        dateView = findViewById(R.id.tv_date);
        emptyView = findViewById(R.id.data);
        emptyView.setVisibility(View.GONE);
        lessonPlansView = findViewById(R.id.rv_lessonPlans);
        // Both formats use the device's default locale and time zone.
        displayDateFormat=new SimpleDateFormat("dd/MM/yyyy");
        isoDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        todayDate=displayDateFormat.format(new Date());
        isoDate=isoDateFormat.format(new Date());
        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            // openOrCreateDatabase creates an empty file if none exists. The query then throws
            // because there is no table, the catch ignores it, and teacherId and userUid stay
            // null.
            databasePath = (getApplicationInfo().dataDir) + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            String pre3 = "select teacher_id,uid from SchoolUser";
            Cursor cursor = database.rawQuery(pre3, null);
            try {
                // Only the first row is read. On an empty table moveToFirst returns false,
                // getString throws, the finally still closes the cursor, and the outer catch
                // swallows the exception.
                cursor.moveToFirst();
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                userUid = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }
        }catch (Exception e){}
        // Runs whether or not the query succeeded, so the database is never left open past
        // onCreate.
        if (database != null) {
            database.close();
        }
        // Every value defaults to "", so the equals checks below cannot throw even before
        // CompoffActivity has stored these keys.
        SharedPreferences shared = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = (shared.getString("school_id", ""));
        userId = (shared.getString("User_id", ""));
        userType = (shared.getString("userType", ""));
        teacherName = (shared.getString("teacher_name", ""));
        // Only these two user types ask for module features. All other types go straight to the
        // lesson plan request.
        if(userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String modId = intent.getStringExtra("module_id");
                if (new NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("school_id", schoolId);
                        // For type "2", role_id is the constant "2". For type "10", it is the uid
                        // read from SQLite.
                        if (userType.equals("2")) {
                            json.put("role_id", "2");
                        } else {
                            json.put("role_id", userUid);
                        }
                        json.put("employee_id", teacherId);
                        json.put("module_id", modId);
                        Log.e("getModuleFeaturesJson", json.toString());
                        // The full URL is the Link string resource followed by the endpoint path.
                        fetchModuleFeatures(json, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs whatever happened above. The feature and lesson plan requests are both
        // asynchronous, so their replies can arrive in either order.
        requestLessonPlans();
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the request body without a dialog and rebuilds the list from the JSON reply.
     */
    private void fetchLessonPlans(JSONObject jsonObject,String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is treated as a network failure, and the current list is
                // left as it was.
                if (response != null && !response.equals("")) {
                    Log.e("getLessonPlansResponse", response);
                    try {
                        // The list is emptied before parsing so a repeated request does not append
                        // to earlier rows. The adapter is told at once, so a reply that fails
                        // later or is not a success shows no stale rows.
                        lessonPlans.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        JSONObject jsonObject1 = new JSONObject(response);
                        String status = jsonObject1.getString("status");
                        // count is read before status is checked, so a reply without count throws
                        // even when it is not a success. The catch then only prints the stack
                        // trace.
                        int count=jsonObject1.getInt("count");
                        if (status.equals("success")) {
                            // Visibility depends on the server's count alone. The loop below uses
                            // the array's real length, so count only decides whether the array is
                            // read.
                            if(count==0){
                                emptyView.setVisibility(View.VISIBLE);
                                lessonPlansView.setVisibility(View.GONE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                                lessonPlansView.setVisibility(View.VISIBLE);
                                JSONArray lessonPlansArray = jsonObject1.getJSONArray("lessonplan");
                                for (int i = 0; i < lessonPlansArray.length(); i++) {
                                    JSONObject lessonPlanJson = lessonPlansArray.getJSONObject(i);
                                    lessonPlan = new ReportSheet();
                                    // Keys are paired with ReportSheet setters whose names differ,
                                    // for example "id" to author and "class_id" to createdDate.
                                    // Changing a pair changes which JSON value reaches whatever
                                    // reads that property.
                                    lessonPlan.setAuthor(lessonPlanJson.getString("id"));
                                    lessonPlan.setCreatedDate(lessonPlanJson.getString("class_id"));
                                    lessonPlan.setReviewer(lessonPlanJson.getString("master_class_subject_id"));
                                    lessonPlan.setProject(lessonPlanJson.getString("chapter_id"));
                                    lessonPlan.setVersion(lessonPlanJson.getString("topic_id"));
                                    lessonPlan.setReportDate(lessonPlanJson.getString("date"));
                                    lessonPlan.setScope(lessonPlanJson.getString("objective"));
                                    lessonPlan.setReference(lessonPlanJson.getString("description"));
                                    lessonPlan.setApprovalNote(lessonPlanJson.getString("academic_year"));
                                    lessonPlan.setTopicName(lessonPlanJson.getString("topic_name"));
                                    lessonPlan.setClassification(lessonPlanJson.getString("class_name"));
                                    lessonPlan.setPeriodStart(lessonPlanJson.getString("chapter_name"));
                                    lessonPlan.setOutputFormat(lessonPlanJson.getString("subject_name"));
                                    lessonPlan.setLocation(lessonPlanJson.getString("assessment"));
                                    lessonPlan.setFooterText(lessonPlanJson.getString("start_date"));
                                    lessonPlan.setSubtitle(lessonPlanJson.getString("end_date"));
                                    lessonPlan.setPeriodEnd(lessonPlanJson.getString("outcome"));
                                    lessonPlan.setSummary(lessonPlanJson.getString("upload_file"));
                                    // getInt also accepts a numeric string such as "2". A
                                    // non-numeric value throws and stops the parse after the rows
                                    // added so far.
                                    lessonPlan.setPageCount(lessonPlanJson.getInt("status"));
                                    lessonPlans.add(lessonPlan);
                                }
                                // A new layout manager and adapter are created on each successful
                                // reply, so the adapter always gets the isoDate current at that
                                // moment.
                                layoutManager = new LinearLayoutManager(Completed_LessonPlanActivity.this, LinearLayoutManager.VERTICAL, false);
                                lessonPlansView.setLayoutManager(layoutManager);
                                lessonPlansView.setHasFixedSize(true);
                                adapter = new LessonPlanAdapter3(Completed_LessonPlanActivity.this,lessonPlans,schoolId,userType,userId,teacherName,isoDate);
                                lessonPlansView.setAdapter(adapter);
                            }
                        } else {
                            // The list was already cleared above, but the visibility of the empty
                            // view and the list is not changed here.
                            Toast.makeText(getApplicationContext(), "Lesson Plans Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Completed_LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Uses the dialog variant of the request task and collects the id of each entry in "Features"
     * into featureIds.
     */
    private void fetchModuleFeatures(JSONObject jsonObject,String url) {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject jsonObject1=new JSONObject(response);
                        String status=jsonObject1.getString("status");
                        if(status.equals("success")){
                            featureIds.clear();
                            JSONArray jsonArray=jsonObject1.getJSONArray("Features");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                featureIds.add(jsonObject2.getString("id"));
                            }
                            featureIds.contains("359");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Completed_LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Example: type "10" with userId "3" sends user_type "5", user_id teacherId and role_id "3".
     * Type "10" with userId "7" sends "7", teacherId and "7". Type "2" sends "2", teacherId and
     * "2". Another type such as "4" sends "4" and userId, with no role_id.
     */
    private void requestLessonPlans(){
        if(new NetworkChecker(getApplicationContext()).isConnected()){
            try {
                requestJson=new JSONObject();
                requestJson.put("school_id",schoolId);
                if(userType.equals("10")){
                    if(userId.equals("3")){
                        requestJson.put("user_type","5");
                    }else{
                        requestJson.put("user_type",userId);
                    }
                }else{
                    requestJson.put("user_type",userType);
                }
                if(userType.equals("10") || userType.equals("2")){
                    requestJson.put("user_id",teacherId);
                }else{
                    requestJson.put("user_id",userId);
                }
                if(userType.equals("10") || userType.equals("2")){
                    if(userType.equals("2")){
                        requestJson.put("role_id","2");
                    }else{
                        requestJson.put("role_id",userId);
                    }
                }
                // The same status value is sent on every call. The body carries no date, so a
                // picked date changes only the isoDate given to the next adapter.
                requestJson.put("status","2");
                Log.e("Classes_jsonData", requestJson.toString());
                fetchLessonPlans(requestJson,getString(R.string.Link)+ApiEndpoints.viewLessonplan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no connection no request is made, and the rows already shown stay on screen.
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The dialog always opens on today's date, not on the date picked before.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based. For example, month = 2 and dayOfMonth = 5
                // become month "03" and day "05" after padding. selectedDate is then "05/03/" plus
                // the year, and isoDate is the year plus "-03-05".
                int mon = month + 1;
                String actualDay = String.valueOf(dayOfMonth);
                String actualMonth = String.valueOf(mon);
                if (mon < 10) {
                    actualMonth = "0" + mon;
                }
                if (dayOfMonth < 10) {
                    actualDay = "0" + dayOfMonth;
                }
                selectedDate = actualDay + "/" + actualMonth + "/" + year;
                isoDate = year + "-" + actualMonth + "-" + actualDay;
                dateView.setText(selectedDate);
                // isoDate has already been updated, so the adapter built from this reply receives
                // the picked date.
                requestLessonPlans();
            }
        }, year, month, day);
        datePickerDialog.show();
    }
}
