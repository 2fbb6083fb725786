/*
 * Screen that fetches and lists discipline records for a school. onCreate reads the title, date,
 * school id, report type and discipline type from the launching intent. loadDisciplines then
 * checks connectivity, builds a JSON body from those values, and passes it to fetchDisciplines,
 * which sends it through JsonRequestSilentTask. On a "success" reply with a non-zero count, each
 * "disciplinary" entry becomes a DisciplineItem shown through DisciplineAdapter2; every other
 * outcome only shows a toast. A graph button opens PersonWise_Disciplines with fixed extras.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DisciplineAdapter2;
import config.ApiEndpoints;
import model.DisciplineItem;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discipline_IssuesList_Teachers extends AppCompatActivity  {
    TextView graphButton;
    RecyclerView recyclerView;
    DisciplineAdapter2 adapter;
    LinearLayoutManager layoutManager;
    /**
     * Rows are appended and never cleared. loadDisciplines runs only from onCreate, so the list
     * holds the rows of one reply.
     */
    ArrayList<DisciplineItem> items = new ArrayList<>();
    DisciplineItem currentItem;
    ActionBar actionBar;
    String title,date,schoolId,reportFor,disciplineType;

    private void fetchDisciplines(JSONObject json, String endPoint){
        JsonRequestSilentTask task = new JsonRequestSilentTask(Discipline_IssuesList_Teachers.this,json, endPoint, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response!=null && !response.equals("")){
                    Log.e("DisciplineResponse",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // "count" is read before status is checked, so a reply without "count"
                        // falls into the catch and shows "Disciplines Not Found" even when status
                        // is "success".
                        int counts = jsonObject.getInt("count");

                        if (status.equals("success")){
                            if (counts !=0){
                                JSONArray array = jsonObject.getJSONArray("disciplinary");
                                for (int i=0; i<array.length(); i++){
                                    JSONObject obj = array.getJSONObject(i);
                                    currentItem = new DisciplineItem();
                                    currentItem.setFirstName(obj.getString("first_name"));
                                    currentItem.setTeacherId(obj.getString("teacher_id"));
                                    // Date and time are joined with a newline so the adapter can
                                    // show them on two lines.
                                    currentItem.setDateTime(obj.getString("date")+"\n"+obj.getString("time"));
                                    currentItem.setCameraPic(obj.getString("camera_pic"));

                                    items.add(currentItem);
                                }
                                // The layout manager and adapter are attached only after rows are
                                // parsed. An empty or failed reply leaves the RecyclerView without
                                // an adapter.
                                layoutManager = new LinearLayoutManager(
                                        Discipline_IssuesList_Teachers.this,LinearLayoutManager.VERTICAL,false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                adapter = new DisciplineAdapter2(Discipline_IssuesList_Teachers.this,items,schoolId);
                                recyclerView.setAdapter(adapter);
                            }else {
                                Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Disciplines Not Found", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A null or empty reply is reported as a network problem, not as missing data.
                    Toast.makeText(Discipline_IssuesList_Teachers.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    private void loadDisciplines(){
        // When offline no request is made, and only a long toast is shown.
        if(new NetworkChecker(getApplicationContext()).isConnected()){
            try{
                // Extras that were absent are null. JSONObject.put with a null value removes the
                // key, so those fields are left out of the body.
                JSONObject disciplines2 = new JSONObject();
                disciplines2.put("school_id", schoolId);
                disciplines2.put("date",date);
                disciplines2.put("report_for",reportFor);
                disciplines2.put("discipline_type",disciplineType);

                Log.e("disciplineJSON",disciplines2.toString());
                String endPoint = getString(R.string.Link)+ ApiEndpoints.disciplinary;
                fetchDisciplines(disciplines2,endPoint);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline__issues_list_teacher);

        actionBar=getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        Intent intent = getIntent();
        graphButton = (TextView) findViewById(R.id.btnGraph);
        recyclerView=(RecyclerView)findViewById(R.id.rvDisciplineList);

        // The title is set only from the intent extra. With no extra, the action bar keeps its
        // default title.
        if (intent !=null){
            title = intent.getStringExtra("title");
            date = intent.getStringExtra("date");
            schoolId = intent.getStringExtra("school_id");
            reportFor = intent.getStringExtra("report_for");
            disciplineType = intent.getStringExtra("discipline_type");

            actionBar.setTitle(title);
        }
            // Runs after the extras are read, because the request body is built from those fields.
            loadDisciplines();
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are the fixed values "2" and "1", independent of this screen's
                // reportFor and disciplineType.
                startActivity(new Intent(Discipline_IssuesList_Teachers.this, PersonWise_Disciplines.class)
                        .putExtra("report_for", "2")
                        .putExtra("type", "1"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which only finishes this screen.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
