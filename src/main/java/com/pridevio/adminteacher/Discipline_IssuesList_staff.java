/*
 * Loads discipline records keyed by staff_id from the server, using the date, school, report and
 * discipline type taken from the launching intent. onCreate styles the action bar, reads the
 * extras into fields and calls requestIssues. requestIssues builds the JSON body when a connection
 * exists and passes it to loadIssues. The loadIssues callback turns each array item into a
 * DisciplineItem and then attaches a DisciplineAdapter to the RecyclerView. A graph button opens
 * PersonWise_Disciplines, and back or home closes the screen.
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

import config.ApiEndpoints;

import model.DisciplineItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.DisciplineAdapter;

public class Discipline_IssuesList_staff extends AppCompatActivity{
    ActionBar actionBar;
    /**
     * These fields are copied from the intent in onCreate. Every one except title is sent in the
     * request body, and title sets the action bar text.
     */
    String title,date,schoolId,reportFor,disciplineType;
    LinearLayoutManager layoutManager;
    DisciplineItem issue;
    RecyclerView recyclerView;
    DisciplineAdapter adapter;
    TextView graphButton;
    /**
     * Parsed records are appended here, and the adapter receives this same list, so rows follow
     * the server's array order.
     */
    ArrayList<DisciplineItem>issues=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline__issues_list_staff);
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
        // An extra that is absent leaves its field null, and requestIssues later passes that null
        // to the request.
        if (intent2!=null) {
            title = intent2.getStringExtra("title");
            date=intent2.getStringExtra("date");
            schoolId=intent2.getStringExtra("school_id");
            reportFor=intent2.getStringExtra("report_for");
            disciplineType=intent2.getStringExtra("discipline_type");
            actionBar.setTitle(title);
        }
        // This call runs after the extras are read, because the request body is built from those
        // fields.
        requestIssues();
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The graph screen always receives report_for "3" and type "1", independent of
                // this activity's own extras.
                startActivity(new Intent(Discipline_IssuesList_staff.this,PersonWise_Disciplines.class).putExtra("report_for","3").putExtra("type","1"));
            }
        });
    }
    /**
     * When NetworkChecker reports no connection, a long toast is shown and no request is made, so
     * the list stays empty.
     */
    private void requestIssues(){
        NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try{
                JSONObject disciplineJSON=new JSONObject();
                // Android's JSONObject.put drops the key for a null value, so a missing extra is
                // simply absent from the body.
                disciplineJSON.put("school_id",schoolId);
                disciplineJSON.put("date",date);
                disciplineJSON.put("report_for",reportFor);
                disciplineJSON.put("discipline_type",disciplineType);
                Log.e("disciplineJSON",disciplineJSON.toString());
                // The URL is the base from the Link string resource with the disciplinary endpoint
                // path appended.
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
     * Sends requestData to url through JsonRequestSilentTask and does all parsing and adapter
     * setup inside the listener.
     */
    private void loadIssues(JSONObject requestData, String url){
        new JsonRequestSilentTask(Discipline_IssuesList_staff.this, requestData, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // A null or empty reply is reported as a network problem and nothing is
                        // parsed.
                        if (result != null&&!result.equals("")) {
                            Log.e("DisciplineResponse",result);
                            try {
                                JSONObject serverResponse = new JSONObject(result);
                                String status = serverResponse.getString("status");
                                // "count" is read before "status" is compared, so both keys are
                                // required. A missing one ends in the catch, which shows the
                                // failure toast.
                                int count=serverResponse.getInt("count");
                                if (status.equals("success")) {
                                    // count only gates parsing, and the row count comes from the
                                    // array length. For example, count 4 with 2 items gives 2
                                    // rows, and count 0 shows "No data found".
                                    if (count!=0){
                                        JSONArray issuesArray=serverResponse.getJSONArray("disciplinary");
                                        // If any item lacks one of its keys, the loop throws into
                                        // the catch before the adapter is set, so no rows appear.
                                        for (int i=0;i<issuesArray.length();i++){
                                        JSONObject issueObject=issuesArray.getJSONObject(i);
                                            issue=new DisciplineItem();
                                            issue.setFirstName(issueObject.getString("first_name"));
                                            issue.setPersonId(issueObject.getString("staff_id"));
                                            // The stored time is the item's date and time joined
                                            // by a line break. For example, date D and time T
                                            // become "D\nT".
                                            issue.setTime(issueObject.getString("date")+"\n"+issueObject.getString("time"));
                                            issue.setCameraPic(issueObject.getString("camera_pic"));
                                            issues.add(issue);
                                        }
                                        // The layout manager and adapter are built only on this
                                        // non-empty success path, and every other path leaves the
                                        // RecyclerView without an adapter.
                                        layoutManager=new LinearLayoutManager(Discipline_IssuesList_staff.this,LinearLayoutManager.VERTICAL,false);
                                        recyclerView.setLayoutManager(layoutManager);
                                        // This declares that adapter content changes do not resize
                                        // the RecyclerView, so it can skip measuring itself again.
                                        recyclerView.setHasFixedSize(true);
                                        adapter=new DisciplineAdapter(Discipline_IssuesList_staff.this,issues,schoolId);
                                        recyclerView.setAdapter(adapter);
                                    }
                                    else
                                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error shows the same toast as a non-success status, so
                                // the user sees the two cases alike.
                                Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                            Toast.makeText(Discipline_IssuesList_staff.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow calls onBackPressed, so it closes the activity just like the back key,
        // and the superclass result is returned.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
