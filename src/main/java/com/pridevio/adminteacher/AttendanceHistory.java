/*
 * Shows the user's attendance history from a JSON string handed over in the "AttendanceHistory"
 * intent extra, with no network call of its own. onCreate parses that string into
 * AttendanceRecord2 rows and binds them to a vertical list through AttendanceAdapter3. Back and
 * the toolbar home both lead to SelfAttendanceMarking.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.AttendanceAdapter3;
import model.AttendanceRecord2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceHistory extends AppCompatActivity {


    RecyclerView recyclerView;
    String historyJson;
    AttendanceRecord2 currentRecord;

    /**
     * super is not called, so this activity is not finished and stays under the new
     * SelfAttendanceMarking screen.
     */
    @Override
    public void onBackPressed() {
        Intent nextActivity = new Intent(this, SelfAttendanceMarking.class);
        startActivity(nextActivity);
    }
    LinearLayoutManager layoutManager;
    AttendanceAdapter3 adapter;
    /**
     * Filled once in onCreate and handed to the adapter; nothing changes it afterwards.
     */
    ArrayList<AttendanceRecord2> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);

        recyclerView = (RecyclerView) findViewById(R.id.Rv_History);

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable actionBarColor = new ColorDrawable(androidx.core.content.ContextCompat.getColor(this,R.color.ab_bg));
        actionBar.setBackgroundDrawable(actionBarColor);
        actionBar.setTitle("My Attendance History");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);


        Intent myIntent = getIntent();

        // Without the extra, no adapter is set and the list stays blank.
        if(myIntent.hasExtra("AttendanceHistory")){

            historyJson = myIntent.getStringExtra("AttendanceHistory");

            Log.e("HistoryIntent",historyJson);

            try{
                JSONObject jsonData = new JSONObject(historyJson);

                String status = jsonData.getString("status");
                // Any status other than "success" leaves the list blank.
                if(status.equals("success")){

                    JSONArray array = jsonData.getJSONArray("attendance");

                    for (int index=0; index < array.length();index++){

                        JSONObject currentData = array.getJSONObject(index);

                        // Each row must carry all five keys read below: a missing one throws
                        // JSONException, which stops parsing before the adapter is set, so nothing
                        // is shown.
                        currentRecord = new AttendanceRecord2();
                        currentRecord.setCutoffTime(currentData.getString("cuttoff_time"));
                        currentRecord.setDate(currentData.getString("date"));
                        currentRecord.setInTime(currentData.getString("in_time"));
                        currentRecord.setOutTime(currentData.getString("out_time"));
                        currentRecord.setDuration(currentData.getString("duration"));

                        records.add(currentRecord);

                    }

                    // The adapter is set only after every row has parsed, so the list shows either
                    // all records or none.
                    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    adapter = new AttendanceAdapter3(this,records);
                    recyclerView.setAdapter(adapter);
                }


            }catch (JSONException e){
                e.printStackTrace();
            }


        }





    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the up arrow through onBackPressed so it leads to the same screen as the back
        // button.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
