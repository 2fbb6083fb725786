/*
 * Shows one student's discipline records. onCreate sets up the action bar and binds the views. It
 * then reads the logged-in user's row from the local SQLite table SchoolUser and the student id
 * from the "Student_data" preferences. With these it builds a JSON request and hands it to
 * fetchDisciplineReport. That method sends the request through JsonRequestSilentTask, and its
 * listener parses the reply into disciplineItems and attaches a fresh adapter to the recycler
 * view. The listener touches shimmerFrame, studentTab, noDataLayout and recyclerView, so those
 * views must be bound before the request starts, and reportSchoolId must be set before it as well.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.DisciplineFileAdapter3;

import model.CertificateItem;
import model.DisciplineItem;

import config.ApiEndpoints;

@SuppressLint("Range")
public class SelfDisciplineActivity extends AppCompatActivity {
    private static String databaseName = "SchoolUser";
    private static String databasePath = "";
    ListView progressListView;
    ArrayList<CertificateItem> disciplines;
    SQLiteDatabase database;
    RecyclerView recyclerView;
    LinearLayout studentTab;
    String databaseFile;
    String reportSchoolId;
    String teacherName;
    String teacherId;
    Spinner yearSpinner;
    ArrayList<String> academicYears;
    ArrayList<String> yearLabels;
    LinearLayout noDataLayout;
    LinearLayout shimmerFrame;

    Button homeButton;
    ArrayList<DisciplineItem> disciplineItems = new ArrayList<>();

    String tempValue = "";
    String studentId = "";
    String userType = "";
    String userId = "";
    String schoolId = "";
    String tempTitle = "";



    /**
     * Sends jsonBody to url and fills the list from the reply when it arrives. The reply is
     * handled in the listener callback rather than on return, so this method gives back nothing.
     * The int i is kept on the listener as reportType.
     */
    private void fetchDisciplineReport(JSONObject jsonBody, String url, int i) {
        new JsonRequestSilentTask(SelfDisciplineActivity.this, jsonBody, url, new ResponseListener() {
            int count = 0;
            int reportType = i;

            @Override
            public void onResponse(String result) {
                // A null or empty reply is treated as a network failure: the shimmer is hidden and
                // a short toast is shown instead of the list.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        Log.e("DisciplineDataResponse", object.toString());
                        // The shimmer is hidden as soon as the reply parses as JSON, whatever its
                        // status. If the status is anything other than "success", no other view
                        // changes.
                        shimmerFrame.setVisibility(View.GONE);
                        if (object.getString("status").equals("success")) {
                            // The list is emptied before the count is checked, so rows from an
                            // earlier reply are not carried over into this one.
                            disciplineItems.clear();
                            count = object.getInt("count");
                            String imagesPath = object.getString("images_path");
                            if (count == 0) {
                                studentTab.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                disciplineItems.clear();
                                studentTab.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // Every element must carry all six keys read below. getString or
                                // getInt throws on a missing key, control jumps to the catch, and
                                // no adapter is set for that reply. For example, an array of three
                                // complete objects yields three DisciplineItems.
                                JSONArray disciplinesArray = object.getJSONArray("disciplinary");
                                // A null first element is read as an empty report, so the toast is
                                // shown and the previous adapter is left in place.
                                if (!disciplinesArray.isNull(0)) {
                                    for (int i = 0; i < disciplinesArray.length(); i++) {
                                        JSONObject disciplineObj = disciplinesArray.getJSONObject(i);
                                        DisciplineItem item = new DisciplineItem();
                                        item.setDate(disciplineObj.getString("date"));
                                        item.setTime(disciplineObj.getString("time"));
                                        item.setDisciplineType(disciplineObj.getInt("discipline_type"));
                                        item.setTitle(disciplineObj.getString("title"));
                                        item.setDescription(disciplineObj.getString("description"));
                                        item.setCameraPic(disciplineObj.getString("camera_pic"));
                                        disciplineItems.add(item);
                                    }
                                    // A new layout manager and a new adapter are built on each
                                    // successful reply. The adapter receives the school id read in
                                    // onCreate and the images_path string from this reply.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(SelfDisciplineActivity.this, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setHasFixedSize(true);
                                    DisciplineFileAdapter3 adapter = new DisciplineFileAdapter3(SelfDisciplineActivity.this, disciplineItems, reportSchoolId, imagesPath);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any JSON or parsing error is only logged. Views keep whatever visibility
                        // they had when the error was thrown.
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    shimmerFrame.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly without calling the superclass; the home button and the up
        // arrow end up here as well.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfdiscipline);

        academicYears = new ArrayList<>();
        yearLabels = new ArrayList<>();

        ActionBar ActionBarHandle = getSupportActionBar();
        ActionBarHandle.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        ActionBarHandle.setTitle("Discipline Report");
        ActionBarHandle.setDisplayHomeAsUpEnabled(true);
        ActionBarHandle.setDisplayShowHomeEnabled(true);
        ActionBarHandle.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ActionBarHandle.setDisplayShowTitleEnabled(true);
        ActionBarHandle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ActionBarHandle.setDisplayHomeAsUpEnabled(true);

        progressListView = findViewById(R.id.progressList);
        noDataLayout = findViewById(R.id.nodataLay);
        homeButton = findViewById(R.id.homebutton);
        yearSpinner = findViewById(R.id.academic_year);
        shimmerFrame = findViewById(R.id.shimmerFrame);
        studentTab = findViewById(R.id.tab_student);
        recyclerView = findViewById(R.id.rv_student);

        // The home button just closes this screen.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        disciplines = new ArrayList<>();

        // Reads the logged-in user's details from the local database.
        try {

            // The database file path is the app's data dir + "/databases/" + "SchoolUser".
            // openOrCreateDatabase creates an empty file if none exists. In that case the query
            // throws, the catch swallows it, and userId, userType and schoolId stay "" while
            // teacherName and teacherId stay null.
            databasePath = getApplicationInfo().dataDir + "/databases/";

            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            Cursor cursor = database.rawQuery("select uid,teacher_name,school_id, utype,teacher_id,logo from " + "SchoolUser", null);
            try {
                // Only the first row is read. If the table is empty, moveToFirst returns false,
                // getString throws, and the same catch applies.
                cursor.moveToFirst();
                teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The database is closed in every path, whether or not the query succeeded, because
            // the values are copied into fields first.
            if (database != null) {
                database.close();
            }
        }
        SharedPreferences sharedPreferences = getSharedPreferences("Student_data", MODE_PRIVATE);
        // The student id falls back to "" when the preference is absent, and that "" is then sent
        // as user_id.
        studentId = sharedPreferences.getString("student_id", "");
        sharedPreferences.getString("school_id", "");
        // The report is requested with the school id taken from the local database, not from
        // preferences.
        reportSchoolId = schoolId;

        try {
            // The body has the form {"report_for":"1","user_id":<student id>,"school_id":<school
            // id>}. The URL is the R.string.Link resource followed by the individualDisciplinary
            // endpoint path.
            JSONObject jsonBody2 = new JSONObject();
            jsonBody2.put("report_for", "1");
            jsonBody2.put("user_id", studentId);
            jsonBody2.put("school_id", reportSchoolId);
            Log.e("jsonStudent", jsonBody2.toString());
            fetchDisciplineReport(jsonBody2, getString(R.string.Link) + ApiEndpoints.individualDisciplinary, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow in the action bar is sent through onBackPressed, so it closes the activity
        // just as the back key does.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
