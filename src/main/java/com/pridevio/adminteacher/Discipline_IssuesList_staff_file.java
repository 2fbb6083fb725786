/*
 * Fetches discipline records keyed by staff_id for the date, school, report and discipline type
 * passed in the launching intent, and shows them in a list. onCreate sets up the action bar and
 * stores the extras, then calls requestIssues. requestIssues checks the network and builds the
 * JSON body for loadIssues. The loadIssues callback parses each record into a DisciplineItem and
 * then binds the list to a DisciplineFileAdapter. A graph button opens PersonWise_Disciplines, and
 * back or home finishes the activity.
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

import app.adapters.DisciplineFileAdapter;

import config.ApiEndpoints;

import model.DisciplineItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

public class Discipline_IssuesList_staff_file extends AppCompatActivity{
    ActionBar actionBar;
    /**
     * These are read from the intent in onCreate. title becomes the action bar text, and the other
     * four make up the request body.
     */
    String title,date,schoolId,reportFor,disciplineType;
    LinearLayoutManager layoutManager;
    DisciplineItem issue;
    RecyclerView recyclerView;
    DisciplineFileAdapter adapter;
    TextView graphButton;
    /**
     * This list collects the parsed records and is given to the adapter itself, so rows appear in
     * the server's array order.
     */
    ArrayList<DisciplineItem>issues=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline__issues_list_staff_file);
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
        // A missing extra leaves its field null, and requestIssues then puts that null into the
        // request.
        if (intent2!=null) {
            title = intent2.getStringExtra("title");
            date=intent2.getStringExtra("date");
            schoolId=intent2.getStringExtra("school_id");
            reportFor=intent2.getStringExtra("report_for");
            disciplineType=intent2.getStringExtra("discipline_type");
            actionBar.setTitle(title);
        }
        // This call must follow reading the extras, since requestIssues takes its body values from
        // these fields.
        requestIssues();
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // report_for "3" and type "1" are fixed values here and do not come from this
                // activity's intent.
                startActivity(new Intent(Discipline_IssuesList_staff_file.this,PersonWise_Disciplines.class).putExtra("report_for","3").putExtra("type","1"));
            }
        });
    }
    /**
     * This method only sends a request when NetworkChecker reports a connection. Without one it
     * shows a long toast and leaves the list empty.
     */
    private void requestIssues(){
        NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try{
                JSONObject disciplineJSON=new JSONObject();
                // On Android, JSONObject.put with a null value removes the key, so an absent extra
                // is not sent at all.
                disciplineJSON.put("school_id",schoolId);
                disciplineJSON.put("date",date);
                disciplineJSON.put("report_for",reportFor);
                disciplineJSON.put("discipline_type",disciplineType);
                Log.e("disciplineJSON",disciplineJSON.toString());
                // The request URL joins the Link string resource with the disciplinary endpoint
                // path.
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
     * Posts the body through JsonRequestSilentTask. All reply handling, including building the
     * list and attaching the adapter, happens in onResponse.
     */
    private void loadIssues(JSONObject requestData, String url){
        new JsonRequestSilentTask(Discipline_IssuesList_staff_file.this, requestData, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // A null or empty reply counts as a network failure and only shows a
                        // toast.
                        if (result != null&&!result.equals("")) {
                            Log.e("DisciplineResponse",result);
                            try {
                                JSONObject serverResponse = new JSONObject(result);
                                String status = serverResponse.getString("status");
                                // The response must contain both "status" and "count". A
                                // JSONException from either is printed and shown as the failure
                                // toast.
                                int count=serverResponse.getInt("count");
                                if (status.equals("success")) {
                                    // count is used only as a gate, and the rows come from the
                                    // array. A count of 6 with 4 items shows 4 rows, and a count
                                    // of 0 shows "No data found".
                                    if (count!=0){
                                        JSONArray issuesArray=serverResponse.getJSONArray("disciplinary");
                                        // An item missing one of its four keys throws into the
                                        // catch before the adapter is attached, leaving the list
                                        // blank.
                                        for (int i=0;i<issuesArray.length();i++){
                                        JSONObject issueObject=issuesArray.getJSONObject(i);
                                            issue=new DisciplineItem();
                                            issue.setFirstName(issueObject.getString("first_name"));
                                            issue.setPersonId(issueObject.getString("staff_id"));
                                            // Only the item's time is stored here, not its date.
                                            issue.setTime(issueObject.getString("time"));
                                            issue.setCameraPic(issueObject.getString("camera_pic"));
                                            issues.add(issue);
                                        }
                                        // The layout manager and adapter exist only after a
                                        // non-empty success. Every other path leaves the
                                        // RecyclerView without an adapter.
                                        layoutManager=new LinearLayoutManager(Discipline_IssuesList_staff_file.this,LinearLayoutManager.VERTICAL,false);
                                        recyclerView.setLayoutManager(layoutManager);
                                        // This lets RecyclerView assume its size does not change
                                        // with adapter content, so it can avoid re-measuring.
                                        recyclerView.setHasFixedSize(true);
                                        adapter=new DisciplineFileAdapter(Discipline_IssuesList_staff_file.this,issues,schoolId);
                                        recyclerView.setAdapter(adapter);
                                    }
                                    else
                                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error shows the same message as a non-success status.
                                Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                            Toast.makeText(Discipline_IssuesList_staff_file.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is handled by calling onBackPressed, so it finishes the activity. The
        // superclass result is still returned.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
