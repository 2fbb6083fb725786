/*
 * Shows one day's appointments fetched from a remote endpoint and lets the user pick another day.
 * onCreate reads the school id, user type, teacher id and uid from the first row of the local
 * SchoolUser SQLite table, sets today's date and calls loadAppointments. Tapping the date opens a
 * picker that rewrites both the display and API date strings and reloads. loadAppointments posts
 * school, employee and date as JSON, and its response callback rebuilds the shared appointments
 * list and adapter and switches between the recycler and the empty message. Back and home lead to
 * a screen chosen by user type.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.adapters.AppointmentAdapter;
import config.ApiEndpoints;
import model.Appointment;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check on getColumnIndex results, which onCreate passes straight into
 * getString.
 */
@SuppressLint("Range")
public class AppointmentActivity extends AppCompatActivity {

    ActionBar actionBar;
    Button newRequestButton;
    TextView dateView;
    TextView emptyView;
    RecyclerView appointmentsView;
    SimpleDateFormat displayFormat;
    SimpleDateFormat apiFormat;
    String todayDisplayDate;
    /**
     * Set only by the date picker, so it stays null until the user picks a date.
     */
    String selectedDisplayDate;

    Appointment currentAppointment;
    /**
     * The yyyy-MM-dd string sent as "date" in each request: today from onCreate until the picker
     * replaces it.
     */
    String selectedApiDate;
    private static String databaseName = "SchoolUser";
    /**
     * Filled in onCreate from the application's data directory; the database file sits under its
     * databases folder.
     */
    private static String databaseDir = "";

    String databasePath;
    SQLiteDatabase database;

    /**
     * These four are filled from the SchoolUser row in onCreate and read by every later load. uid
     * starts empty so that it is not null if the row read fails before reaching it.
     */
    String schoolId;
    String teacherId;
    String userType;
    String uid = "";

    /**
     * Needs userType to be set: if the SchoolUser read failed and userType is null, the equals
     * call throws, the outer catch prints it and no request is sent.
     */
    private void loadAppointments() {
        try {

            JSONObject jsonData = new JSONObject();
            jsonData.put("school_id", schoolId);
            // user types 1 and 13 are queried by uid, everyone else by teacher id
            jsonData.put("employee_id", (userType.equals("1") || userType.equals("13")) ? uid : teacherId);
            jsonData.put("date", selectedApiDate);
            Log.e("AppointmentsjsonData",jsonData.toString());

            // Full URL is the base link from string resources followed by the appointments
            // endpoint path.
            String posturl = getString(R.string.Link) + ApiEndpoints.employeeAppointments;

            JsonRequestDialogTask jsonPostTask = new JsonRequestDialogTask(this, jsonData, posturl, new ResponseListener() {

                @Override
                public void onResponse(String response) {
                    // The list is cleared and the recycler hidden, so rows from an earlier load
                    // do not stay on screen under the empty message.
                    if (response == null || response.isEmpty()) {
                        appointments.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        appointmentsView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }

                    try {
                        Log.e("AppointmentResult", response);
                        JSONObject jsonResp = new JSONObject(response);
                        String status = jsonResp.getString("status");
                        // The list is cleared and the adapter notified before the status is
                        // checked, so a failed status or parse never leaves the previous date's
                        // rows on screen.
                        appointments.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        if (status.equals("success")) {

                            // count only chooses which view is visible; the loop below walks the
                            // array's own length.
                            int count = jsonResp.getInt("count");

                            if (count == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                appointmentsView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                appointmentsView.setVisibility(View.VISIBLE);


                                JSONArray array = jsonResp.getJSONArray("employeeAppointments");

                                // A row is kept when its employee_id equals teacherId; for user
                                // types 1 and 13 every row is kept. For example, with teacherId
                                // "7" and rows for employees 7 and 9, user type "2" keeps one row
                                // and user type "1" keeps both.
                                for (int index = 0; index < array.length(); index++) {

                                    JSONObject currentData = array.getJSONObject(index);
                                    String employeeid = currentData.getString("employee_id");

                                    if (employeeid.equals(teacherId)) {
                                        currentAppointment = new Appointment();
                                        currentAppointment.setId(currentData.getString("id"));
                                        currentAppointment.setEmployeeId(currentData.getString("employee_id"));
                                        currentAppointment.setEmployeeSlotId(currentData.getString("employee_slot_id"));
                                        currentAppointment.setDate(currentData.getString("date"));
                                        currentAppointment.setReason(currentData.getString("reason"));
                                        currentAppointment.setAgenda(currentData.getString("agenda"));
                                        currentAppointment.setUserType(currentData.getString("user_type"));
                                        currentAppointment.setCancelReason(currentData.getString("cancel_reason"));
                                        currentAppointment.setEmployeeFeedBack(currentData.getString("employee_feed_back"));
                                        currentAppointment.setUserFeedBack(currentData.getString("user_feed_back"));
                                        currentAppointment.setTime(currentData.getString("time"));
                                        currentAppointment.setFirstName(currentData.getString("first_name"));
                                        // Every key read here must be present: a missing one
                                        // throws JSONException, which ends the loop, and the catch
                                        // only prints it, so no new adapter is set for that
                                        // response.
                                        currentAppointment.setStatus(currentData.getInt("status"));
                                        appointments.add(currentAppointment);
                                    }

                                    else if (userType.equals("1")||userType.equals("13")) {
                                        currentAppointment = new Appointment();
                                        currentAppointment.setId(currentData.getString("id"));
                                        currentAppointment.setEmployeeId(currentData.getString("employee_id"));
                                        currentAppointment.setEmployeeSlotId(currentData.getString("employee_slot_id"));
                                        currentAppointment.setDate(currentData.getString("date"));
                                        currentAppointment.setReason(currentData.getString("reason"));
                                        currentAppointment.setAgenda(currentData.getString("agenda"));
                                        currentAppointment.setUserType(currentData.getString("user_type"));
                                        currentAppointment.setCancelReason(currentData.getString("cancel_reason"));
                                        currentAppointment.setEmployeeFeedBack(currentData.getString("employee_feed_back"));
                                        currentAppointment.setUserFeedBack(currentData.getString("user_feed_back"));
                                        currentAppointment.setTime(currentData.getString("time"));
                                        currentAppointment.setFirstName(currentData.getString("first_name"));
                                        currentAppointment.setStatus(currentData.getInt("status"));
                                        appointments.add(currentAppointment);
                                    }
                                }

                                // Filtering can drop every row even when count is above zero, so
                                // emptiness is checked again after the loop.
                                if(appointments.isEmpty()){
                                    emptyView.setVisibility(View.VISIBLE);
                                    appointmentsView.setVisibility(View.GONE);
                                }

                                // A new layout manager and adapter are built on each load with
                                // rows, but both wrap the same appointments list instance, which
                                // the next response clears in place.
                                layoutManager = new LinearLayoutManager(AppointmentActivity.this, LinearLayoutManager.VERTICAL, false);

                                appointmentsView.setLayoutManager(layoutManager);

                                appointmentsView.setHasFixedSize(true);

                                adapter = new AppointmentAdapter(AppointmentActivity.this, appointments,schoolId,teacherId);

                                appointmentsView.setAdapter(adapter);
                            }
                        } else {

                            // Any status other than "success" leaves the list cleared above and
                            // shows the empty message.
                            emptyView.setVisibility(View.VISIBLE);
                            appointmentsView.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            jsonPostTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker always opens on today's date, not on the date chosen before.
     */
    private void showDatePicker() {

        final Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // month arrives zero-based from DatePicker, hence month+1. For example, day 5 with
                // month index 2 gives "05/03/<year>" for display and "<year>-03-05" for the API,
                // matching the formats set up in onCreate.
                String displayDay = String.valueOf(day);
                String displayMonth = String.valueOf(month+1);

                // Pads to two digits so the API date keeps the yyyy-MM-dd shape.
                if(month+1 < 10){
                    displayMonth = String.valueOf("0"+(month+1));
                }

                if(day < 10){
                    displayDay = String.valueOf("0"+(day));
                }

                selectedDisplayDate = displayDay +"/"+displayMonth+"/"+year;
                selectedApiDate = String.valueOf(year+"-" +displayMonth+"-"+displayDay);
                dateView.setText(selectedDisplayDate);
                // Reloading here makes each date choice replace the list right away.
                loadAppointments();
            }
        }, year, month, day);

        datePickerDialog.show();

    }

    /**
     * super runs first and finishes this screen, then a home screen is started by user type: 10 or
     * 2 go to the employee grid, 1 or 13 to the grid, and anything else, null included, to the
     * splash screen. Writing the literal first in equals keeps a null userType from throwing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent nextPage;
        if("10".equals(userType)||"2".equals(userType)){
            nextPage = new Intent(this, GridActivity_employee.class);
        }else if("1".equals(userType) || "13".equals(userType)) {
            nextPage = new Intent(this, GridActivity.class);
        }else{
            nextPage = new Intent(this, SplashActivity.class);
        }
        startActivity(nextPage);
    }

    LinearLayoutManager layoutManager;
    AppointmentAdapter adapter;

    /**
     * Shared between the response callback, which clears and refills it, and each adapter built
     * from it.
     */
    ArrayList<Appointment> appointments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);

        actionBar = getSupportActionBar();
        ColorDrawable actionBarColor = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(actionBarColor);
        actionBar.setTitle(" Appointments");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        newRequestButton = (Button) findViewById(R.id.btn_newReq);

        dateView = (TextView) findViewById(R.id.tv_date);
        emptyView = (TextView) findViewById(R.id.data);
        // Hidden until a load decides whether there is anything to show.
        emptyView.setVisibility(View.GONE);

        appointmentsView = (RecyclerView) findViewById(R.id.rv_appointments);
        // Display dates use the default locale, while API dates are pinned to Locale.US so digits
        // and separators stay in the form the server reads.
        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        todayDisplayDate = displayFormat.format(new Date());
        selectedApiDate = apiFormat.format(new Date());

        dateView.setText(todayDisplayDate);


        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);

            databaseDir = getApplicationInfo().dataDir + "/databases/";

            databasePath = databaseDir + databaseName;

            // openOrCreateDatabase creates an empty file if none exists; the query then fails on
            // the missing table and falls into the catch below.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            // Only the first row of SchoolUser is read. If the table is empty or the query fails,
            // the exception is logged, the ids stay null and uid stays empty.
            Cursor userData = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);

            try {
                userData.moveToFirst();

                schoolId = userData.getString(userData.getColumnIndex("school_id"));
                userType = userData.getString(userData.getColumnIndex("utype"));
                teacherId = userData.getString(userData.getColumnIndex("teacher_id"));
                uid = userData.getString(userData.getColumnIndex("uid"));
            } finally {
                userData.close();
            }
        } catch (Exception e) {
            Log.e("AppointmentActivity", "Failed to load user data", e);
        } finally {
            // The database is closed as soon as the row is read, so nothing later in this activity
            // may use it.
            if (database != null) {
                database.close();
            }
        }


        // The first load uses today's API date from above.
        loadAppointments();

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        newRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request screen is started with no extras, and this activity stays beneath
                // it.
                Intent createAppointmentRequest = new Intent(AppointmentActivity.this, CreateAppointmentReqAct.class);
                startActivity(createAppointmentRequest);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow is routed to onBackPressed so that up and back lead to the same
        // screen.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
