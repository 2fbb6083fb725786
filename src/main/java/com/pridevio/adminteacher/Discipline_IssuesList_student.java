/*
 * Loads discipline records keyed by student_id, each with a class name, for the date, school,
 * report and discipline type sent by the launching intent. onCreate styles the action bar, stores
 * the extras, including a type value, and then calls requestIssues. requestIssues checks
 * connectivity and builds the JSON body for loadIssues. The loadIssues callback fills the issues
 * list and then attaches a DisciplineAdapter to the RecyclerView. The stored type decides where
 * back leads and is forwarded when the graph layout is tapped.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.DisciplineAdapter;

import config.ApiEndpoints;

import model.DisciplineItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

public class Discipline_IssuesList_student extends AppCompatActivity{
    ActionBar actionBar;
    /**
     * These are all taken from the intent. title sets the action bar text, type steers the back
     * action and the graph screen, and the other four form the request body.
     */
    String title,date,schoolId,reportFor,disciplineType,type;
    LinearLayoutManager layoutManager;
    LinearLayout graphLayout;
    DisciplineItem issue;
    RecyclerView recyclerView;
    /**
     * Parsed records are appended here, and the adapter receives this same list, keeping the
     * server's array order.
     */
    ArrayList<DisciplineItem>issues=new ArrayList<>();
    DisciplineAdapter adapter;
    TextView graphButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline__issues_list_student);
        actionBar=getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        Intent intent2=getIntent();
        graphButton=findViewById(R.id.btnGraph);
        recyclerView=findViewById(R.id.rvDisciplineList);
        graphLayout=findViewById(R.id.layGraph);
        // Absent extras leave their fields null, and requestIssues then puts those nulls into the
        // request.
        if (intent2!=null) {
            title = intent2.getStringExtra("title");
            date=intent2.getStringExtra("date");
            schoolId=intent2.getStringExtra("school_id");
            reportFor=intent2.getStringExtra("report_for");
            disciplineType=intent2.getStringExtra("discipline_type");
            type=intent2.getStringExtra("type");
            actionBar.setTitle(title);
        }
        // This call runs only after the extras are stored, because the request body uses them.
        requestIssues();
        graphLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // report_for is fixed at "1", but type passes on the value this activity received.
                startActivity(new Intent(Discipline_IssuesList_student.this,PersonWise_Disciplines.class).putExtra("report_for","1").putExtra("type",type));
            }
        });
    }
    /**
     * A long toast replaces the request when NetworkChecker reports no connection, and the list
     * then stays empty.
     */
    private void requestIssues(){
        NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try{
                JSONObject disciplineJSON=new JSONObject();
                // Android's JSONObject.put removes the key for a null value, so a missing extra is
                // left out of the body.
                disciplineJSON.put("school_id",schoolId);
                disciplineJSON.put("date",date);
                disciplineJSON.put("report_for",reportFor);
                disciplineJSON.put("discipline_type",disciplineType);
                Log.e("disciplineJSON",disciplineJSON.toString());
                // The URL is the base from the Link string resource followed by the disciplinary
                // endpoint path.
                loadIssues(disciplineJSON,getString(R.string.Link)+ApiEndpoints.disciplinary);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        } else
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
       // When type is "1" the activity finishes. For any other value, ViewDisciplineAct_teacher is
       // started on top and this activity is not finished, so it stays in the back stack.
       if (type.equals("1"))
        finish();
       else
       startActivity(new Intent(Discipline_IssuesList_student.this,ViewDisciplineAct_teacher.class));
    }
    /**
     * Sends the body through JsonRequestSilentTask and handles parsing and adapter setup inside
     * the listener.
     */
    private void loadIssues(JSONObject requestData, String url){
        new JsonRequestSilentTask(Discipline_IssuesList_student.this, requestData, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // A null or empty reply is reported as a network problem without being
                        // parsed.
                        if (result != null&&!result.equals("")) {
                            Log.e("DisciplineResponse",result);
                            try {
                                JSONObject serverResponse = new JSONObject(result);
                                String status = serverResponse.getString("status");
                                // Both "status" and "count" are required. A missing key ends in
                                // the catch block, which shows the failure toast.
                                int count=serverResponse.getInt("count");
                                if (status.equals("success")) {
                                    // count only gates parsing, and the row count follows the
                                    // array length. Count 3 with 1 item shows 1 row, and count 0
                                    // shows "No data found".
                                    if (count!=0){
                                        JSONArray issuesArray=serverResponse.getJSONArray("disciplinary");
                                        // An item missing any of its four keys throws into the
                                        // catch before the adapter is set, so no rows are shown.
                                        for (int i=0;i<issuesArray.length();i++){
                                        JSONObject issueObject=issuesArray.getJSONObject(i);
                                            issue=new DisciplineItem();
                                            issue.setFirstName(issueObject.getString("first_name"));
                                            issue.setTime(issueObject.getString("time"));
                                            issue.setPersonId(issueObject.getString("student_id"));
                                            // Each row carries the item's class_name, and no
                                            // camera_pic is read.
                                            issue.setClassName(issueObject.getString("class_name"));
                                            issues.add(issue);
                                        }
                                        // The layout manager and adapter are created only on this
                                        // non-empty success path.
                                        layoutManager=new LinearLayoutManager(Discipline_IssuesList_student.this,LinearLayoutManager.VERTICAL,false);
                                        recyclerView.setLayoutManager(layoutManager);
                                        // This tells RecyclerView that adapter content changes do
                                        // not alter its size, so it can skip re-measuring itself.
                                        recyclerView.setHasFixedSize(true);
                                        adapter=new DisciplineAdapter(Discipline_IssuesList_student.this,issues,schoolId);
                                        recyclerView.setAdapter(adapter);
                                    }
                                    else
                                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error gives the same toast as a non-success status.
                                Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                            Toast.makeText(Discipline_IssuesList_student.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so it follows the same type rule as the back
        // key. The superclass result is returned afterwards.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
