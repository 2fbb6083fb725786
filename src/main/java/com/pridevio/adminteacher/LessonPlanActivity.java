/*
 * Shows the signed-in school user's lesson plans in a list and lets them pick a date, open
 * completed plans, or, when allowed, create a plan. onCreate reads teacher_id and uid from the
 * local SchoolUser database and the school and user details from the userDetails preferences. For
 * user types "10" and "2" launched with a module_id extra, it then calls fetchModuleFeatures to
 * decide whether the add button shows, and finally calls loadLessonPlans. loadLessonPlans builds
 * the request from those fields and hands it to fetchLessonPlans, whose reply callback rebuilds
 * lessonPlans and the adapter. Picking a date in showDatePicker stores it and reloads through the
 * same path.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.LessonPlanAdapter2;

import config.ApiEndpoints;

import model.ReportSheet;

import app.net.json.JsonRequestSilentTask;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

@SuppressLint("Range")
public class LessonPlanActivity extends AppCompatActivity {

    /**
     * Filled in onCreate from the app data directory; it is static, so every instance of this
     * activity shares it.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    /**
     * Static and public, so the module_id from the last launching intent stays readable after this
     * activity ends; it is only set when the intent carries that extra.
     */
    public static String moduleId;
    FloatingActionButton addButton;
    SQLiteDatabase database;
    String databaseFile;
    /**
     * teacherId and userUid come from the first SchoolUser row read in onCreate; they stay null if
     * that read fails.
     */
    String teacherId;
    String userUid;
    String todayDisplayDate;
    /**
     * The yyyy-MM-dd form of the chosen day, starting as today; it is passed to the adapter but is
     * not put into the lesson plan request.
     */
    String selectedIsoDate;
    String selectedDate;
    String teacherName;
    String schoolId;
    String userId;
    String userType;
    String selectedClassText = "";
    String selectedSectionText = "";
    String selectedSubjectText = "";
    String selectedChapterText = "";
    String selectedTopicText = "";
    ActionBar actionBar;
    TextView dateView;
    TextView emptyView;
    ReportSheet lessonPlan;
    RecyclerView lessonPlanList;
    LinearLayoutManager layoutManager;
    LessonPlanAdapter2 adapter;
    JSONObject requestJson;
    SimpleDateFormat displayFormat;
    SimpleDateFormat isoFormat;
    /**
     * Rebuilt from scratch on every parsed lesson plan reply and handed to a newly created
     * adapter.
     */
    ArrayList<ReportSheet> lessonPlans = new ArrayList<>();
    /**
     * Ids from the module features reply; the only id checked is "359".
     */
    ArrayList<String> featureIds = new ArrayList<>();

    /**
     * Sends requestJson to url and fills the list from the reply. A null or empty reply counts as
     * a network problem, and the list is left as it was.
     */
    private void fetchLessonPlans(final JSONObject requestJson, final String url) {

        new JsonRequestSilentTask(this, requestJson, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getLessonPlansResponse", response);
                    String status;
                    int count;
                    try {
                        // Cleared first so each reply replaces the list instead of appending to
                        // it. A parse error after this point leaves it partly filled.
                        lessonPlans.clear();
                        JSONObject responseJson = new JSONObject(response);
                        status = responseJson.getString("status");
                        // getInt throws if count is missing or is not a number, which ends in the
                        // catch below.
                        count = responseJson.getInt("count");

                        if (status.equals("success")) {

                            // Only count chooses between the empty text and the list; the length
                            // of the array is never compared with it.
                            if (count == 0) {

                                emptyView.setVisibility(View.VISIBLE);
                                lessonPlanList.setVisibility(View.GONE);

                            } else {

                                emptyView.setVisibility(View.GONE);
                                lessonPlanList.setVisibility(View.VISIBLE);
                                JSONArray lessonPlansJa = responseJson.getJSONArray("lessonplan");

                                for (int i = 0; i < lessonPlansJa.length(); i++) {

                                    JSONObject eachJo = lessonPlansJa.getJSONObject(i);

                                    // Each JSON key goes into the ReportSheet setter beside it,
                                    // whatever that setter is called: the plan id in author, the
                                    // date in summary, the numeric status in pageCount. Any reader
                                    // of these objects must use the same pairing. A missing key
                                    // throws and stops the loop, keeping the items added so far.
                                    lessonPlan = new ReportSheet();
                                    lessonPlan.setAuthor(eachJo.getString("id"));
                                    lessonPlan.setCreatedDate(eachJo.getString("class_id"));
                                    lessonPlan.setReviewer(eachJo.getString("master_class_subject_id"));
                                    lessonPlan.setProject(eachJo.getString("chapter_id"));
                                    lessonPlan.setVersion(eachJo.getString("topic_id"));
                                    lessonPlan.setSummary(eachJo.getString("date"));
                                    lessonPlan.setScope(eachJo.getString("objective"));
                                    lessonPlan.setReference(eachJo.getString("description"));
                                    lessonPlan.setApprovalNote(eachJo.getString("academic_year"));
                                    lessonPlan.setTopicName(eachJo.getString("topic_name"));
                                    lessonPlan.setClassification(eachJo.getString("class_name"));
                                    lessonPlan.setReportDate(eachJo.getString("chapter_name"));
                                    lessonPlan.setPeriodStart(eachJo.getString("subject_name"));
                                    lessonPlan.setLocation(eachJo.getString("assessment"));
                                    lessonPlan.setFooterText(eachJo.getString("start_date"));
                                    lessonPlan.setSubtitle(eachJo.getString("end_date"));
                                    lessonPlan.setPeriodEnd(eachJo.getString("outcome"));
                                    lessonPlan.setOutputFormat(eachJo.getString("upload_file"));
                                    lessonPlan.setPageCount(eachJo.getInt("status"));

                                    lessonPlans.add(lessonPlan);
                                }

                                //setting recycler view
                                layoutManager = new LinearLayoutManager(LessonPlanActivity.this, RecyclerView.VERTICAL, false);
                                lessonPlanList.setLayoutManager(layoutManager);
                                lessonPlanList.setHasFixedSize(true);

                                // The adapter receives the selected ISO date and the user fields
                                // read in onCreate.
                                adapter = new LessonPlanAdapter2(LessonPlanActivity.this, lessonPlans,
                                        schoolId, userType, userId, teacherName, selectedIsoDate);

                                lessonPlanList.setAdapter(adapter);
                            }

                        } else {

                            // On a non-success status only a toast is shown; the list and the
                            // empty view keep their previous visibility.
                            Toast.makeText(getApplicationContext(), "Lesson Plans Not Found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                        // Tells an existing adapter to redraw from lessonPlans, which at this
                        // point holds only the items parsed before the error.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {

                    Toast.makeText(LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Asks for the features of the module for this role and shows or hides addButton from the
     * reply.
     */
    private void fetchModuleFeatures(final JSONObject requestJson, final String url) {

        new JsonRequestDialogTask(this, requestJson, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {

                    Log.e("getModuleFeaturesResult", response);

                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String status = responseJson.getString("status");

                        if (status.equals("success")) {

                            // Cleared only on a success status, so a failed reply leaves earlier
                            // ids in place.
                            featureIds.clear();
                            JSONArray featuresArray = responseJson.getJSONArray("Features");

                            for (int i = 0; i < featuresArray.length(); i++) {

                                JSONObject objectJo = featuresArray.getJSONObject(i);
                                featureIds.add(objectJo.getString("id"));
                            }

                            // The add button is shown only when feature id "359" is present. A
                            // non-success status or a reply that cannot be read hides it. A
                            // network failure leaves it as it was.
                            if (featureIds.contains("359")) {

                                addButton.setVisibility(View.VISIBLE);

                            } else {

                                addButton.setVisibility(View.GONE);
                            }

                        } else {

                            addButton.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                        addButton.setVisibility(View.GONE);
                        Toast.makeText(LessonPlanActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(LessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Builds the lesson plan request from the fields set in onCreate and sends it; without a
     * connection only a toast is shown.
     */
    private void loadLessonPlans() {

        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());

        if (networkChecker.isConnected()) {

            try {

                requestJson = new JSONObject();

                requestJson.put("school_id", schoolId);

                // user_type for type "10" is "5" when userId is "3" and userId itself otherwise;
                // every other type sends its own value. For example, type "10" with userId "4"
                // sends user_type "4".
                if (userType.equals("10")) {

                    if (userId.equals("3")) {

                        requestJson.put("user_type", "5");

                    } else {

                        requestJson.put("user_type", userId);
                    }

                } else {

                    requestJson.put("user_type", userType);
                }

                // Types "10" and "2" are looked up by the teacher_id from the local database, and
                // all other types by the User_id preference.
                if (userType.equals("10") || userType.equals("2")) {

                    requestJson.put("user_id", teacherId);

                } else {

                    requestJson.put("user_id", userId);
                }

                requestJson.put("status", "1");

                // role_id is added only for these two types: "2" for type "2", and userId for type
                // "10".
                if (userType.equals("10") || userType.equals("2")) {

                    if (userType.equals("2")) {

                        requestJson.put("role_id", "2");

                    } else {

                        requestJson.put("role_id", userId);
                    }

                }

                Log.e("Classes_jsonData", requestJson.toString());

                fetchLessonPlans(requestJson, getString(R.string.Link) + ApiEndpoints.viewLessonplan);

            } catch (Exception e1) {

                // Any failure while building or sending the request is only printed.
                e1.printStackTrace();
            }

        } else {

            Toast.makeText(getApplicationContext(),
                    "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a picker set to today. On a pick, it pads the day and month, shows the dd/MM/yyyy
     * form, stores the ISO form and reloads the list.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, so one is added. Day 7 with month index 2 becomes
                // "07" and "03", giving 07/03/yyyy for display and yyyy-03-07 for selectedIsoDate.
                month++;
                String dayString = String.valueOf(day);
                String monthString = String.valueOf(month);

                if (month < 10) {

                    monthString = "0" + month;
                }
                if (day < 10) {

                    dayString = "0" + day;
                }

                selectedDate = dayString + "/" + monthString + "/" + year;
                selectedIsoDate = year + "-" + monthString + "-" + dayString;
                dateView.setText(selectedDate);
                loadLessonPlans();
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the intent then opens the home grid chosen by
        // userType, and unknown or empty types go to SplashActivity.
        super.onBackPressed();
        Intent i;

        if (userType.equals("10") || userType.equals("2")) {

            i = new Intent(LessonPlanActivity.this, GridActivity_employee.class);

        } else if (userType.equals("1") || userType.equals("13")) {

            i = new Intent(LessonPlanActivity.this, GridActivity.class);

        } else {

            i = new Intent(LessonPlanActivity.this, SplashActivity.class);
        }

        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_plan_new);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Lesson Plans");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView = (TextView) findViewById(R.id.tv_date);
        emptyView = (TextView) findViewById(R.id.data);
        emptyView.setVisibility(View.GONE);
        lessonPlanList = (RecyclerView) findViewById(R.id.rv_lessonPlans);
        addButton = (FloatingActionButton) findViewById(R.id.fab);

        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDisplayDate = displayFormat.format(new Date());
        selectedIsoDate = isoFormat.format(new Date());

        Cursor mCursor1 = null;
        try {
            Log.e("TheVesion", 68 + "     " + Build.VERSION.SDK_INT);

            databasePath =getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;

            // Opens the SchoolUser database file by its full path and reads only the first row;
            // the finally block closes the cursor and the database whether or not the read worked.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            mCursor1 = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            // With no rows, moveToFirst returns false and getString throws, which the catch
            // absorbs, leaving teacherId and userUid null.
            mCursor1.moveToFirst();
            teacherId = mCursor1.getString(mCursor1.getColumnIndex("teacher_id"));
            userUid = mCursor1.getString(mCursor1.getColumnIndex("uid"));

            mCursor1.close();

        } catch (Exception e) {

        } finally {
            if (mCursor1 != null) {
                mCursor1.close();
            }
            if (database != null) {
                database.close();
            }
        }

        SharedPreferences preferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        // The empty-string defaults keep the later equals calls from failing when a key is
        // missing.
        schoolId = preferences.getString("school_id", "");
        userId = preferences.getString("User_id", "");
        userType = preferences.getString("userType", "");
        teacherName = preferences.getString("teacher_name", "");

        // Only types "10" and "2" launched with a module_id extra request features; in every other
        // case addButton keeps its layout visibility.
        if (userType.equals("10") || userType.equals("2")) {

            Intent intent = getIntent();

            if (intent.hasExtra("module_id")) {

                moduleId = intent.getStringExtra("module_id");

                NetworkChecker networkChecker = new NetworkChecker(LessonPlanActivity.this);

                if (networkChecker.isConnected()) {

                    try {
                        JSONObject request = new JSONObject();
                        request.put("school_id", schoolId);

                        // role_id is "2" for type "2"; otherwise it is the uid read from the local
                        // database.
                        if (userType.equals("2")) {

                            request.put("role_id", "2");

                        } else {

                            request.put("role_id", userUid);
                        }

                        request.put("employee_id", teacherId);
                        request.put("module_id", moduleId);

                        Log.e("getModuleFeaturesJson", request.toString());

                        String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;

                        fetchModuleFeatures(request, url);

                    } catch (Exception e) {

                        Log.e("Exception", e.toString());
                    }

                } else {

                    Toast.makeText(LessonPlanActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent switchCreateLessonPlan = new Intent(LessonPlanActivity.this, CreateLessonPlanActivity.class);
                startActivity(switchCreateLessonPlan);
            }
        });

        // Runs on every creation, for every user type, with today's date as the selected date.
        loadLessonPlans();

        ((Button) findViewById(R.id.btn_completed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent switchCompletedPlans = new Intent(LessonPlanActivity.this, Completed_LessonPlanActivity.class);
                startActivity(switchCompletedPlans);
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDatePicker();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow goes through onBackPressed, so it also opens the grid chosen
        // by user type.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
