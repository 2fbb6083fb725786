/*
 * Fetches one student's exam results and shows them grouped in a RecyclerView. onCreate takes the
 * student and school ids from the "Student_data" preferences and lets the first row of the local
 * SchoolUser table replace the school id and set userType. It then calls fetchResults once.
 * fetchResults flattens every subject of every non-empty result group into subjectResults and
 * records each group's key, start offset and size in resultGroups, and both lists go to
 * CheckResultsAdapter. The options menu adds a button that opens ProgressCard_report.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.ProgressCard_report;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.CheckResultsAdapter;

import model.SerialIntListRecord;
import model.AddressRecord;

import util.NetworkChecker;

@SuppressLint("Range")
public class CheckResults extends AppCompatActivity
{
    RecyclerView resultsList;
    /**
     * subjectResults is the flat list of subjects from all groups. Each entry in resultGroups
     * points into it by index and count.
     */
    ArrayList<AddressRecord> subjectResults = new ArrayList<>();
    ArrayList<SerialIntListRecord> resultGroups = new ArrayList<>();

    String placeholder = "";
    String studentId = "";
    String schoolId;
    String userType;
    LinearLayout actionView;

    String databasePath;
    private static String databaseName = "SchoolUser";
    private static String databaseDir = "";
    SQLiteDatabase database;

    /**
     * Posts the ids to url and parses the reply directly in the listener, without a delay. Each
     * key of the "result" object is one group, visited in the order keys() returns them.
     */
    private void fetchResults(JSONObject jsonObject, String url){

        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                if(response!=null && !response.equals("")){
                    try {
                        // Both lists are cleared before parsing, so results from an earlier reply
                        // are not carried over.
                        subjectResults.clear();
                        resultGroups.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("result", response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            JSONObject resultsObject = jsonObject.getJSONObject("result");
                            int index = 0;
                            Iterator<String> keys = resultsObject.keys();
                            while (keys.hasNext()) {
                                SerialIntListRecord serialIntListRecord = new SerialIntListRecord();
                                String key = keys.next();
                                // Groups with an empty array are skipped and do not advance index.
                                if (resultsObject.getJSONArray(key).length() == 0) {
                                    continue;

                                } else {
                                    serialIntListRecord.setKey(key);
                                    // index is the position in subjectResults of this group's
                                    // first subject. For groups "A" with 3 subjects, "B" with none
                                    // and "C" with 2, A gets index 0 and count 3, B is skipped,
                                    // and C gets index 3 and count 2.
                                    serialIntListRecord.setIndex(index);
                                    JSONArray resultsArray = resultsObject.getJSONArray(key);
                                    int resultsArrayLength = resultsArray.length();
                                    Log.e("resultsArrayLength", String.valueOf(resultsArray.length()));

                                    serialIntListRecord.setCount(resultsArray.length());

                                    for (int i = 0; i < resultsArray.length(); i++) {
                                        Log.e("KeyValue_Fees", key);
                                        JSONObject jo = resultsArray.getJSONObject(i);
                                        AddressRecord addressRecord = new AddressRecord();
                                        // The record fields hold, in order, the group key, subject
                                        // name, max marks, min marks, absent type, marks and exam
                                        // date. A min_marks that is empty or the text "null"
                                        // becomes "0".
                                        addressRecord.setProvince(key);
                                        addressRecord.setUnit(jo.getString("subject_name"));
                                        addressRecord.setBuilding(jo.getString("max_marks"));
                                        addressRecord.setFloor((!jo.getString("min_marks").equals(null) && !jo.getString("min_marks").equals("null") &&
                                                !jo.getString("min_marks").equals("")) ? jo.getString("min_marks") : "0");
                                        addressRecord.setRoomNo(jo.getString("absent_type"));
                                        addressRecord.setDistrict(jo.getString("marks"));
                                        addressRecord.setTown(jo.getString("exam_date"));
                                        subjectResults.add(addressRecord);
                                        // Each group is given the whole shared subjectResults list
                                        // rather than its own slice. Its index and count mark
                                        // which entries belong to it.
                                        serialIntListRecord.setItems(subjectResults);
                                    }
                                    resultGroups.add(serialIntListRecord);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CheckResults.this, RecyclerView.VERTICAL, false);
                                    resultsList.setLayoutManager(layoutManager);
                                    resultsList.setHasFixedSize(false);
                                    // The layout manager and a new adapter are set after every
                                    // non-empty group, so after the loop the adapter covers all
                                    // groups parsed. If no group has subjects, no adapter is set.
                                    resultsList.setAdapter(new CheckResultsAdapter(CheckResults.this, subjectResults, resultGroups));
                                    // index advances by this group's size only after the group has
                                    // been recorded.
                                    index += resultsArrayLength;

                                }
                            }
                        } else {
                            // A non-success status is shown followed by ", No data found".
                            Toast.makeText(CheckResults.this, status+", No data found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CheckResults.this, "Please Retry", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(CheckResults.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkmain);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Check Results");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        resultsList = (RecyclerView) findViewById(R.id.checkresultsmain_lv);

        SharedPreferences sharedPreferences = getSharedPreferences("Student_data", Context.MODE_PRIVATE);
        studentId = sharedPreferences.getString("student_id", "");

        schoolId = sharedPreferences.getString("school_id", "");
        // The first SchoolUser row overrides schoolId and fills userType. If there is no such
        // table or no row, the empty catch keeps the preference value and userType stays null.
        Cursor cursor = null;
        try {
            String TAG = "TheVesion";
            Log.e(TAG, "68     "+Build.VERSION.SDK_INT);
            databaseDir =   getApplicationInfo().dataDir+"/databases/";
            databasePath = databaseDir+databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
        }
        catch (Exception e){

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("student_id", studentId);
                // The request sends only the school and student ids; no academic year is included.
                fetchResults(jsonObject, getString(R.string.Link)+"get-type2-exam-results.php");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the home item is handled specially; every item is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected( item );
    }


    /**
     * The "closed" item's action view is relabelled "ProgressCard Report" and given the viewbutton
     * background. A tap anywhere on that view starts ProgressCard_report. Returning true makes the
     * menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.closedtickets, menu);

        MenuItem itemCart = menu.findItem(R.id.closed);
        actionView = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView tv = (TextView)actionView.findViewById(R.id.vab_textView1);
        tv.setText("ProgressCard Report");
        tv.setBackground(getDrawable(R.drawable.viewbutton));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tv.getLayoutParams();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CheckResults.this, ProgressCard_report.class));
            }
        });

        return true;
    }
}
