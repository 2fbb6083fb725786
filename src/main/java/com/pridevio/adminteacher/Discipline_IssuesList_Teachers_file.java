/*
 * Loads discipline records from the server for the date, school, report and discipline type passed
 * in by the launching intent, and lists them one row per record. onCreate styles the action bar,
 * copies the intent extras into fields and then calls requestIssues. requestIssues checks
 * connectivity and builds the JSON body, and loadIssues sends it. The callback in loadIssues
 * parses the reply into DisciplineItem objects and only then attaches a DisciplineFilesAdapter to
 * the RecyclerView. A graph button opens PersonWise_Disciplines, and the back and home actions
 * both close the screen.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import app.adapters.DisciplineFilesAdapter;

import config.ApiEndpoints;

import model.DisciplineItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

public class Discipline_IssuesList_Teachers_file extends AppCompatActivity{
    ActionBar actionBar;
    /**
     * These fields are filled from the intent extras in onCreate. All of them except title go into
     * the request body, and title is only used as the action bar text.
     */
    String title,date,schoolId,reportFor,disciplineType;
    LinearLayoutManager layoutManager;
    DisciplineItem issue;
    RecyclerView recyclerView;
    DisciplineFilesAdapter adapter;
    TextView graphButton;
    /**
     * Each parsed record is appended here, and this same list is handed to the adapter, so rows
     * keep the order of the server's array.
     */
    ArrayList<DisciplineItem>issues=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline__issues_list_teacher_file);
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
        // An absent extra makes getStringExtra return null, and that null is what requestIssues
        // later puts into the request.
        if (intent2!=null) {
            title = intent2.getStringExtra("title");
            date=intent2.getStringExtra("date");
            schoolId=intent2.getStringExtra("school_id");
            reportFor=intent2.getStringExtra("report_for");
            disciplineType=intent2.getStringExtra("discipline_type");
            actionBar.setTitle(title);
        }
        // This call has to come after the extras are read, because requestIssues builds its body
        // from these fields.
        requestIssues();
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The graph screen always gets report_for "2" and type "1" here, whatever values
                // this activity received.
                startActivity(new Intent(Discipline_IssuesList_Teachers_file.this,PersonWise_Disciplines.class).putExtra("report_for","2").putExtra("type","1"));
            }
        });
    }
    /**
     * The request is sent only when NetworkChecker reports a connection. Otherwise a long toast
     * appears and the list stays empty.
     */
    private void requestIssues(){
        NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try{
                JSONObject disciplineJSON=new JSONObject();
                // Android's JSONObject.put removes the key when the value is null, so a missing
                // extra leaves that field out of the body instead of sending null.
                disciplineJSON.put("school_id",schoolId);
                disciplineJSON.put("date",date);
                disciplineJSON.put("report_for",reportFor);
                disciplineJSON.put("discipline_type",disciplineType);
                Log.e("disciplineJSON",disciplineJSON.toString());
                // The full URL is the base from the Link string resource followed by the
                // disciplinary endpoint path.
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
        finish();
    }
    /**
     * Posts requestData to url through JsonRequestSilentTask. Parsing, filling the list and
     * setting up the adapter all happen inside onResponse.
     */
    private void loadIssues(JSONObject requestData, String url){
        new JsonRequestSilentTask(Discipline_IssuesList_Teachers_file.this, requestData, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // A null or empty result is treated as a network problem and only produces
                        // a toast.
                        if (result != null&&!result.equals("")) {
                            Log.e("DisciplineResponse",result);
                            try {
                                JSONObject serverResponse = new JSONObject(result);
                                String status = serverResponse.getString("status");
                                // "status" must be present, and "count" too on success. A missing
                                // key throws JSONException, which is logged and shown as a toast.
                                int count=status.equals("success")?serverResponse.getInt("count"):0;
                                if (status.equals("success")) {
                                    // count only decides whether the array is parsed, while the
                                    // number of rows comes from the array length. A count of 5
                                    // with 3 array items shows 3 rows, and a count of 0 shows "No
                                    // data found" without reading the array.
                                    if (count!=0){
                                        JSONArray issuesArray=serverResponse.getJSONArray("disciplinary");
                                        // An item missing any of the four keys throws and jumps to
                                        // the catch before the adapter is attached, so that reply
                                        // shows no rows.
                                        for (int i=0;i<issuesArray.length();i++){
                                        JSONObject issueObject=issuesArray.getJSONObject(i);
                                            issue=new DisciplineItem();
                                            // getString also converts numbers, so a teacher_id of
                                            // 42 is stored as "42".
                                            issue.setFirstName(issueObject.getString("first_name"));
                                            issue.setPersonId(issueObject.getString("teacher_id"));
                                            issue.setTime(issueObject.getString("time"));
                                            issue.setCameraPic(issueObject.getString("camera_pic"));
                                            issues.add(issue);
                                        }
                                        // The layout manager and adapter are created only on this
                                        // non-empty success path. On every other path the
                                        // RecyclerView has no adapter.
                                        layoutManager=new LinearLayoutManager(Discipline_IssuesList_Teachers_file.this,LinearLayoutManager.VERTICAL,false);
                                        recyclerView.setLayoutManager(layoutManager);
                                        // This tells RecyclerView that changes to the adapter's
                                        // content do not change its own size, so it can skip
                                        // re-measuring itself.
                                        recyclerView.setHasFixedSize(true);
                                        adapter=new DisciplineFilesAdapter(Discipline_IssuesList_Teachers_file.this,issues,schoolId);
                                        recyclerView.setAdapter(adapter);
                                    }
                                    else
                                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error shows "Invalid server response", which is a
                                // different message from the non-success status toast.
                                Toast.makeText(Discipline_IssuesList_Teachers_file.this, "Invalid server response", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                            Toast.makeText(Discipline_IssuesList_Teachers_file.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow is routed to onBackPressed so it closes the screen the same
        // way. The superclass result is still returned.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
