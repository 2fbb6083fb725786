/*
 * Lists the submissions for one assignment, taken either from the server or from a JSON string the
 * caller passes in. onCreate reads school, user and user type from the userDetails preferences,
 * and the assignment id, remarks and module id from the intent. With a "type" extra it calls
 * fetchSubmissions, which checks status and count and then hands the raw reply to showSubmissions.
 * Without that extra, the AssSub_result extra goes straight to showSubmissions. showSubmissions
 * turns homework entries into ShipmentInfo rows and gives them, with the user and screen values,
 * to an AssignmentAdapter.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AssignmentAdapter;
import config.ApiEndpoints;
import model.ShipmentInfo;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class ViewSubmittedAssignments extends AppCompatActivity {

    RecyclerView submissionsList;
    LinearLayoutManager layoutManager;
    AssignmentAdapter adapter;

    String schoolId;
    String userId;

    ActionBar actionBar;


    String assignmentId;

    TextView dateView;
    Spinner classSpinner, subjectSpinner;
    /**
     * Stays 0 in this class and is passed unchanged to AssignmentAdapter.
     */
    int selectedIndex = 0;
    /**
     * remarks defaults to "true" and is replaced by the remarks extra when one is present. tag is
     * not assigned in onCreate, so it reaches the adapter as null. moduleId stays null unless a
     * module_id extra exists.
     */
    String userType, tag, remarks = "true", moduleId;

    /**
     * Holds the raw JSON text, either the server reply or the AssSub_result extra, for
     * showSubmissions to parse.
     */
    String submissionResult;


    /**
     * Rows for the adapter. showSubmissions appends to this list without clearing it, and each
     * onCreate path calls showSubmissions once.
     */
    ArrayList<ShipmentInfo> submissions = new ArrayList<ShipmentInfo>();


    /**
     * Posts params with JsonRequestSilentTask, and the reply is parsed twice: here for status and
     * count, then again inside showSubmissions for the homework array. Rows are shown only for a
     * "success" status with a non-zero count. Count 0 shows a not-available message, and any other
     * status shows a retry message.
     */
    private void fetchSubmissions(JSONObject params, String url) {

        JsonRequestSilentTask task = new JsonRequestSilentTask(ViewSubmittedAssignments.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String data) {

                // A null or empty reply counts as no answer and is reported as a network problem.
                if (data != null && !data.equals("")) {

                    try {
                        submissionResult = data;
                        JSONObject dataSet = new JSONObject(data);
                        String hlist_status = dataSet.getString("status");
                        // count is read before status is checked. A reply without it throws into
                        // the catch below, which shows a message.
                        int count = dataSet.getInt("count");

                        Log.e("getSubAssignmentRespone", params + " " + count + "  " + submissionResult);

                        if (hlist_status.equals("success")) {

                            if (count != 0) {

                                showSubmissions(submissionResult);

                            } else {

                                Toast.makeText(ViewSubmittedAssignments.this, "Assignment Submissions Not Available", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(ViewSubmittedAssignments.this.getApplicationContext(), "Something Went Wrong, Please Try Again ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(ViewSubmittedAssignments.this.getApplicationContext(), "Something Went Wrong, Please Try Again ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewSubmittedAssignments.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }


    /**
     * Parses data as JSON, makes the list visible, and builds a ShipmentInfo for each homework
     * entry whose category is 1 or 2, then attaches a new AssignmentAdapter. A null or empty
     * string, as when the AssSub_result extra is absent, shows the network message instead.
     */
    private void showSubmissions(String data) {

        if (data != null && !data.equals("")) {
            try {

                JSONObject dataSet = new JSONObject(data);

                // The list is made visible before the array is read, so a reply without "homework"
                // leaves it shown while the catch reports the error.
                submissionsList.setVisibility(View.VISIBLE);
                JSONArray assignments = dataSet.getJSONArray("homework");
                for (int i = 0; i < assignments.length(); i++) {
                    JSONObject contactData = assignments.getJSONObject(i);
                    // Only categories 1 and 2 are kept, and other values are skipped. A missing or
                    // non-numeric field throws and ends the loop with a message. The rows so far
                    // stay in the list, and no adapter is set.
                    int category = contactData.getInt("category");

                    // Both categories fill the same fields except one. Category 1 puts the image
                    // link in senderName with origin "1", and category 2 puts it in recipient with
                    // origin "2", so origin records which of the two holds the link.
                    if (category == 1) {
                        ShipmentInfo obj = new ShipmentInfo();
                        // The link is Image_url + schoolId + "/" + the first name in the
                        // comma-separated files field. For schoolId "12" and files "a.jpg,b.pdf"
                        // it ends in "12/a.jpg". The full files string is also kept as
                        // trackingCode.
                        obj.setSenderName(getResources().getString(R.string.Image_url) + schoolId + "/" + contactData.getString("files").split(",")[0]);
                        obj.setWeight(contactData.getInt("id"));
                        obj.setParcelCount(contactData.getInt("assignment_id"));
                        obj.setCarrier(contactData.getString("assignment_submission_id"));
                        obj.setOrigin("1");
                        obj.setTrackingCode(contactData.getString("files"));
                        obj.setDestination(contactData.getString("comments"));
                        obj.setStatus(contactData.getString("first_name"));
                        submissions.add(obj);
                    } else if (category == 2) {
                        ShipmentInfo obj = new ShipmentInfo();
                        obj.setRecipient(getResources().getString(R.string.Image_url)+ schoolId +"/" + contactData.getString("files").split(",")[0]);
                        obj.setWeight(contactData.getInt("id"));
                        obj.setParcelCount(contactData.getInt("assignment_id"));
                        obj.setCarrier(contactData.getString("assignment_submission_id"));
                        obj.setOrigin("2");
                        obj.setTrackingCode(contactData.getString("files"));
                        obj.setDestination(contactData.getString("comments"));
                        obj.setStatus(contactData.getString("first_name"));
                        submissions.add(obj);
                    }
                }
                layoutManager = new LinearLayoutManager(ViewSubmittedAssignments.this, LinearLayoutManager.VERTICAL, false);
                submissionsList.setLayoutManager(layoutManager);
                submissionsList.setHasFixedSize(true);
                // The adapter gets the same submissions list object plus the user values, remarks,
                // selectedIndex, tag and moduleId set in onCreate.
                adapter = new AssignmentAdapter(ViewSubmittedAssignments.this, submissions,userId,userType,schoolId,remarks,selectedIndex,tag,moduleId);
                submissionsList.setAdapter(adapter);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(ViewSubmittedAssignments.this.getApplicationContext(), "Something Went Wrong, Please Try Again ", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ViewSubmittedAssignments.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
        }
    } //Assignment Data Parse and Show in View


    @Override
    public void onBackPressed() {
        // Finishes directly without calling super. The up arrow routes here too, so it closes the
        // screen the same way.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_view);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Assignment Submissions");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        submissionsList = (RecyclerView) findViewById(R.id.rv_homeworks);
        dateView = (TextView) findViewById(R.id.tv_date);
        classSpinner = (Spinner) findViewById(R.id.sp_class);
        subjectSpinner = (Spinner) findViewById(R.id.sp_subject);
        // The date view and both spinners in this layout are hidden on this screen.
        dateView.setVisibility(View.GONE);
        classSpinner.setVisibility(View.GONE);
        subjectSpinner.setVisibility(View.GONE);

        // Both the request and the adapter use these preference values, and a missing key yields
        // "".
        SharedPreferences preferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = preferences.getString("school_id", "");
        userId = preferences.getString("User_id", "");
        userType = preferences.getString("userType","");

        Intent intent = getIntent();
        assignmentId = intent.getStringExtra("assignment_id");
        Log.e("Assignment_id", assignmentId);

        // Without this extra, remarks keeps its "true" default.
        if (intent.hasExtra("remarks"))
        {
            remarks = intent.getStringExtra("remarks");
        }
        if (intent.hasExtra("module_id"))
        {
            moduleId = intent.getStringExtra("module_id");
        }

        // With a "type" extra the submissions are fetched, otherwise they come with the intent
        if(intent.hasExtra("type"))
        {
            JSONObject params = new JSONObject();
            try {
                params.put("school_id", schoolId);
                params.put("assignment_id", assignmentId);

                String fetchSubmissionsURL = getString(R.string.Link) + ApiEndpoints.assignmentSubmissions;
                fetchSubmissions(params,fetchSubmissionsURL);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Without this extra getStringExtra returns null, and showSubmissions then shows the
            // network message.
            submissionResult = intent.getStringExtra("AssSub_result");
            Log.e("AssSubmissionIntentData", remarks+" "+moduleId+" "+submissionResult);
            showSubmissions(submissionResult);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
