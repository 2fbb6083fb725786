/*
 * Shows one teacher's timetable for a chosen weekday. onCreate reads the school id, user type,
 * user id and teacher id from the first row of the local SchoolUser table. It then fills a spinner
 * with the seven weekdays, renames the current weekday "Today" and selects it. Each spinner
 * selection calls loadTimetableForDay with a 1-based day number, which posts the school id,
 * teacher id and day to the server. On success it rebuilds timetableEntries and sets a new
 * ClassTimetableAdapter on the RecyclerView. The ids are read before the spinner is set up, and
 * every request is built from them.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.ClassTimetableAdapter;

import model.TimetableItem;

@SuppressLint("Range")
public class ClassTimetable extends BaseActivity2 {
    /**
     * databasePath is static and is rebuilt from the app's data directory in onCreate;
     * databaseName is both the database file name and the table that is queried.
     */
    private static String databasePath = "", databaseName = "SchoolUser";
    /**
     * schoolId, userType, userId and teacherId are filled from the SchoolUser row in onCreate;
     * schoolId and teacherId go into every timetable request.
     */
    String databaseFile,schoolId,userId,userType,teacherId,classId,sectionId,subjectId;
    SQLiteDatabase database;
    RecyclerView recyclerView;
    Spinner daySpinner;
    ArrayList<String> dayNames = new ArrayList<String>();
    /**
     * Shared by every reply: cleared at the start of each successful response and refilled in the
     * order the server sends, then handed to a new adapter.
     */
    ArrayList<TimetableItem> timetableEntries = new ArrayList<TimetableItem>();
    ClassTimetableAdapter attListAdapter;

    /**
     * day is 1 for Monday through 7 for Sunday, as produced by the spinner listener, and is sent
     * as a string. The request runs through JsonRequestDialogTask, and all list and view updates
     * happen later in onResponse.
     */
    private void loadTimetableForDay(final int day) {
        final JSONObject params = new JSONObject();
        final String url = getString(R.string.Link) + "getTeacherClassTimetable.php";
        try {
            params.put("school_id", schoolId);
            params.put("teacher_id", teacherId);
            params.put("day", String.valueOf(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonRequestDialogTask jsonPostTask = new JsonRequestDialogTask(ClassTimetable.this,
                params, url, new ResponseListener() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("resd", params.toString() + url + response);
                    // An empty reply is treated as a lost connection and leaves the current list
                    // and its visibility unchanged.
                    if (response == null || TextUtils.isEmpty(response)) {
                        Toast.makeText(getApplicationContext(),
                                "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject jObjResult = new JSONObject(response);
                        String status = jObjResult.getString("status");
                        if (status.equals("success")) {
                            timetableEntries.clear();
                            // count decides whether time_table is read at all; if count is above
                            // zero but the array is empty, the list is hidden and still gets an
                            // empty adapter.
                            if (jObjResult.getInt("count") > 0) {
                                JSONArray attendanceStatusArray = jObjResult.getJSONArray("time_table");
                                if(attendanceStatusArray.length()>0){
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                else
                                    recyclerView.setVisibility(View.GONE);
                                // Each field is read with getString, so a missing key throws and
                                // jumps to the catch below, leaving the list only partly refilled.
                                for (int j = 0; j < attendanceStatusArray.length(); j++) {
                                    JSONObject innerObj = attendanceStatusArray.getJSONObject(j);
                                    TimetableItem makeItem = new TimetableItem();
                                    makeItem.setClassName(innerObj.getString("class_name"));
                                    makeItem.setSubjectName(innerObj.getString("subject_name"));
                                    makeItem.setTitle(innerObj.getString("title"));
                                    makeItem.setStartTime(innerObj.getString("start_time"));
                                    makeItem.setEndTime(innerObj.getString("end_time"));
                                    makeItem.setPeriodId(innerObj.getString("period_id"));
                                    makeItem.setOrder(innerObj.getString("order"));


                                    timetableEntries.add(makeItem);
                                }
                                // A new adapter and layout manager are set on every successful
                                // load instead of updating the old adapter.
                                attListAdapter = new ClassTimetableAdapter(ClassTimetable.this, timetableEntries, schoolId, userType,classId, sectionId, subjectId, "");
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(attListAdapter);

                            } else {
                                // With a count of zero the entries were already cleared above, and
                                // the list is hidden rather than redrawn.
                                Toast.makeText(ClassTimetable.this, "No data found", Toast.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // Any status other than "success" is shown to the user exactly as the
                            // server sent it.
                            Toast.makeText(ClassTimetable.this, status, Toast.LENGTH_SHORT).show();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    // The shared list may have been cleared and partly refilled under the shown
                    // adapter.
                    if (attListAdapter != null) {
                        attListAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplicationContext(),
                            "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
        // execute starts the request; onResponse runs later, so nothing after this line can rely
        // on the new data.
        jsonPostTask.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classtimetable);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("TIME TABLE");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Cursor cursor = null;
        try {
            // The first row of SchoolUser is taken as the signed-in user. Any failure, such as no
            // row or a missing column, is swallowed and leaves the ids unset, and the database is
            // closed in finally either way.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId=cursor.getString(cursor.getColumnIndex("uid"));
            teacherId=cursor.getString(cursor.getColumnIndex("teacher_id"));

        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        recyclerView=(RecyclerView)findViewById(R.id.rv_classtimetable);
        daySpinner=(Spinner)findViewById(R.id.selectdaystype);
        dayNames.clear();
        // This is the full English weekday name, so it matches one of the English labels below
        // and that entry becomes "Today".
        String currentDate = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        dayNames.add(0,"Monday");
        dayNames.add(1,"Tuesday");
        dayNames.add(2,"Wednesday");
        dayNames.add(3,"Thursday");
        dayNames.add(4,"Friday");
        dayNames.add(5,"Saturday");
        dayNames.add(6,"Sunday");
        // todayPos stays 0 (Monday) if no label matches. For example, on a Thursday position 3
        // becomes "Today" and is selected, and the listener then sends day 4.
        int todayPos = 0;
        for(int k=0;k<dayNames.size();k++){
            if(dayNames.get(k).equals(currentDate)){
                dayNames.set(k,"Today");
                todayPos=k;
            }
        }
        // Only the closed spinner view is restyled with white text; the dropdown rows use the
        // stock layout set below.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, dayNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View spinnerview = super.getView(position, convertView, parent);
                ((TextView) spinnerview.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) spinnerview.findViewById(android.R.id.text1)).setGravity(Gravity.START | Gravity.END);
                return spinnerview;
            }

        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(adapter);
        daySpinner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        daySpinner.setGravity(Gravity.CENTER);
        // The selection is set before the listener is attached, but the spinner still reports its
        // selected item to the listener after layout, and that report makes the first timetable
        // request, for today.
        daySpinner.setSelection(todayPos);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = daySpinner.getSelectedItem().toString();
                // Position i is 0 for Monday, so i+1 gives the server's day number; the "Today"
                // label does not change it.
                loadTimetableForDay(i+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }// end of onCreate()
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back; the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
