/*
 * Shows the discipline incidents for one school, date, report target and discipline type. onCreate
 * reads these values from the launching Intent and styles the action bar, then calls
 * requestDisciplines. That method builds a JSON body and passes it to loadIssues, which posts it
 * with JsonRequestSilentTask. In the callback, the response is parsed into DisciplineItem objects
 * that DisciplineFileAdapter2 displays. The "type" extra decides where back navigation goes and is
 * forwarded to the graph screen.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.DisciplineFileAdapter2;

import config.ApiEndpoints;

import model.DisciplineItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

public class Discipline_IssuesList_student_file extends AppCompatActivity {


    /**
     * Parsed rows are appended here and never cleared, so each successful loadIssues callback adds
     * to what earlier calls left.
     */
    ArrayList<DisciplineItem> issues=new ArrayList<>();

    DisciplineItem currentIssue;
    TextView graphButton;
    RecyclerView recyclerView;
    DisciplineFileAdapter2 adapter;
    LinearLayoutManager layoutManager;
    ActionBar actionBar;
    LinearLayout graphLayout;
    String disciplineType;
    /**
     * Holds the "type" extra; "1" makes back close this screen, and any other value opens the
     * teacher discipline screen.
     */
    String type;
    String title;
    String date;
    String schoolId;
    String reportFor;



    @Override
    public void onBackPressed()
    {
        // For "1" the activity finishes. Otherwise ViewDisciplineAct_teacher is started without
        // calling finish, so this screen stays on the back stack beneath it.
        if(type.equals("1"))
        {
            finish();
        }
        else
        {
            startActivity(new Intent(Discipline_IssuesList_student_file.this,ViewDisciplineAct_teacher.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline__issues_list_student_file);
        actionBar=getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);


        Intent intent=getIntent();
        graphButton= (TextView) findViewById(R.id.btnGraph);
        recyclerView= (RecyclerView) findViewById(R.id.rvDisciplineList);
        graphLayout= (LinearLayout) findViewById(R.id.layGraph);
        // The extras must be read before requestDisciplines runs below, because the request body
        // is built from these fields.
        if(intent!=null)
        {
            title=intent.getStringExtra("title");
            date=intent.getStringExtra("date");
            schoolId=intent.getStringExtra("school_id");
            reportFor=intent.getStringExtra("report_for");
            disciplineType=intent.getStringExtra("discipline_type");
            type=intent.getStringExtra("type");
            actionBar.setTitle(title);
        }

        requestDisciplines();
        graphLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The graph screen always receives report_for "1", whatever this screen's own
                // reportFor is, along with the current type.
                startActivity(new Intent(Discipline_IssuesList_student_file.this,PersonWise_Disciplines.class).putExtra("report_for","1").putExtra("type",type));
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar arrow goes through onBackPressed, so it follows the same type-based
        // navigation as the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    private void requestDisciplines()
    {
        NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());
        // When offline, only a toast is shown and no request is sent, so the list stays empty.
        if(networkChecker.isConnected())
        {
            try {
                JSONObject DisciplineJSON  = new JSONObject();
                // With org.json, putting a null value removes the key, so a missing extra is left
                // out of the body rather than sent as null.
                DisciplineJSON.put("school_id",schoolId);
                DisciplineJSON.put("date",date);
                DisciplineJSON.put("report_for",reportFor);
                DisciplineJSON.put("discipline_type",disciplineType);

                Log.e("disciplineJSON",DisciplineJSON.toString());

                // The target URL is the base string resource followed by the disciplinary endpoint
                // constant.
                loadIssues(DisciplineJSON, getString(R.string.Link)+ ApiEndpoints.disciplinary);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
    }

    private void loadIssues(JSONObject jsonObject, String apiLink)
    {
        JsonRequestSilentTask jsonPostTask=new JsonRequestSilentTask(Discipline_IssuesList_student_file.this, jsonObject, apiLink, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty response is reported as a network problem, and no parsing is
                // attempted.
                if(response!=null&&!response.equals("")) {
                    Log.e("DisciplineResponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // If status or count is missing, a JSONException is thrown, logged and
                        // shown as the failure toast.
                        String status = jsonObject.getString("status");
                        int count = jsonObject.getInt("count");

                        // Only an exact "success" status is accepted. A count of 0 shows "No data
                        // found" and leaves the list untouched.
                        if (status.equals("success")) {
                            if (count != 0) {
                                JSONArray job = jsonObject.getJSONArray("disciplinary");
                                JSONObject jo=null;

                                // The loop follows the array's own length, not count. For example,
                                // count 3 with two array entries adds two rows.
                                for (int i = 0; i < job.length(); i++)
                                {
                                    jo = job.getJSONObject(i);
                                    currentIssue = new DisciplineItem();

                                    // Every entry must have all five keys. One missing key stops
                                    // parsing before the adapter is set, so only the failure toast
                                    // is shown.
                                    currentIssue.setFirstName(jo.getString("first_name"));
                                    currentIssue.setTime(jo.getString("time"));
                                    currentIssue.setStudentId(jo.getString("student_id"));
                                    currentIssue.setClassName(jo.getString("class_name"));
                                    currentIssue.setCameraPic(jo.getString("camera_pic"));

                                    issues.add(currentIssue);

                                }
                                // The layout manager and adapter are attached only after every
                                // entry has parsed, so a partial list is never displayed.
                                layoutManager=new LinearLayoutManager(Discipline_IssuesList_student_file.this,LinearLayoutManager.VERTICAL,false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                // The adapter receives the whole issues list and the schoolId used
                                // in the request.
                                adapter=new DisciplineFileAdapter2(Discipline_IssuesList_student_file.this,issues,schoolId);
                                recyclerView.setAdapter(adapter);
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures show the same message as a non-success status, so the two
                        // cases look the same to the user.
                        Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    Toast.makeText(Discipline_IssuesList_student_file.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
            }
        });
        // The request body and URL were given to the constructor, so no execute arguments are
        // needed.
        jsonPostTask.execute(new String[0]);
    }
}
