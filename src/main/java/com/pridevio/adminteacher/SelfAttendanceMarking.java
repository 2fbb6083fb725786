/*
 * Shows today's self-attendance for the signed-in user, lets them start a QR-based login or
 * logout, and opens their attendance history. onCreate reads the user's identity from the first
 * row of the local SchoolUser SQLite table and shows a result dialog if an earlier scan passed an
 * "attendance_status" extra. It then posts the school and employee ids to the self-attendance
 * endpoint, and loadSelfAttendance turns the reply into which buttons and time labels are visible.
 * The login and logout buttons both act on selfAttendanceStatus from that reply, and the history
 * button posts the same request body to the history endpoint through showHistory.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Silences the lint warning that getColumnIndex may return -1, which applies to the cursor reads
 * in onCreate.
 */
@SuppressLint("Range")
public class SelfAttendanceMarking extends BaseActivity2 {
    /**
     * These start as "" so the equals checks in onBackPressed and the request building don't throw
     * when the local table read fails. In that case the request is sent with empty ids.
     */
    String userType = "", userId = "", schoolId = "";
    /**
     * Static, so it is shared by every instance; onCreate rebuilds it from the app data directory
     * each time.
     */
    private static String databasesDir = "";
    private static String databaseName = "SchoolUser";
    String employeeId, teacherName;
    String selfAttendanceStatus = "";
    TextView loginTimeView, logoutTimeView, loginButton, logoutButton, historyButton;
    /**
     * inTime and outTime hold 12-hour display text such as "09:00 AM", or "" when the server sent
     * an empty time. attendanceStatus holds the server code that picks the screen layout.
     */
    String inTime, outTime, attendanceStatus;
    /**
     * Set to 1 by loadSelfAttendance when the logout button is held back by the five-minute rule.
     */
    int markedFlag = 0;
    String databasePath;
    SQLiteDatabase database;

    /**
     * Posts the request body to the history endpoint. A "success" status opens AttendanceHistory;
     * any other status shows a "No History Found" dialog.
     */
    private void showHistory(JSONObject job, String url) {
        //Sending to server
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(SelfAttendanceMarking.this, job, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                String res = response;
                Log.e("markAttenResult", res);
                // A null or empty reply is taken as a network problem and only a toast is shown.
                if (res != null && !res.equals("")) {
                    try {

                        JSONObject jObj = new JSONObject(res);
                        String status = jObj.getString("status");

                        if (status.equals("success")) {
                            // The whole raw reply is handed on as a string extra, so
                            // AttendanceHistory parses it itself.
                            startActivity(new Intent(SelfAttendanceMarking.this, AttendanceHistory.class).putExtra("AttendanceHistory", res));

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SelfAttendanceMarking.this);
                            builder.setMessage("No History Found");

                            builder.setPositiveButton("okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();


                        }


                    } catch (JSONException e) {
                        // A reply that isn't valid JSON, or has no "status" key, is only logged,
                        // so the user sees nothing happen.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }


            }
        });

        jsonPostTask.execute();

    }

    /**
     * Posts the request body to the self-attendance endpoint and lays out the login and logout
     * views from the reply. Nothing changes unless the status is "success".
     */
    private void loadSelfAttendance(JSONObject job, String url) {
        //Sending to server
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(SelfAttendanceMarking.this, job, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                String res = response;
                Log.e("SelfAttenResult", res);
                if (res != null && !res.equals("")) {
                    try {

                        JSONObject jObj = new JSONObject(res);
                        String status = jObj.getString("status");

                        if (status.equals("success")) {
                            // The login and logout handlers read this value. It is set only here,
                            // and only on a success response; until then it is "".
                            selfAttendanceStatus = jObj.getString("self_attendance");

                            // The server sends 24-hour "HH:mm:ss" times and the screen shows
                            // 12-hour ones, so "14:30:00" becomes "02:30 PM".
                            SimpleDateFormat readFormat = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat writeFormat = new SimpleDateFormat("hh:mm a");


                            Date date = null;


                            // One try covers both times. If in_time can't be parsed, out_time is
                            // skipped too, and both keep their previous values, which are null on
                            // the first load.
                            try {
                                if (!jObj.getString("in_time").isEmpty()) {
                                    date = readFormat.parse(jObj.getString("in_time"));
                                    inTime = writeFormat.format(date);
                                    jObj.getString("in_time");
                                } else {
                                    inTime = "";
                                }

                                if (!jObj.getString("out_time").isEmpty()) {
                                    date = readFormat.parse(jObj.getString("out_time"));
                                    outTime = writeFormat.format(date);

                                } else {
                                    outTime = "";
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            attendanceStatus = jObj.getString("attendance_status");
                            // The views are set according to attendance_status. "1" shows only the
                            // login button. "2" shows the login time and a logout button. "3"
                            // shows both times. Any other value leaves the layout's own visibility
                            // unchanged.
                            if (attendanceStatus.equals("1")) {
                                loginTimeView.setVisibility(View.GONE);
                                loginButton.setVisibility(View.VISIBLE);
                                logoutTimeView.setVisibility(View.GONE);
                                logoutButton.setVisibility(View.GONE);

                            } else if (attendanceStatus.equals("2")) {


                                loginButton.setVisibility(View.GONE);
                                loginTimeView.setVisibility(View.VISIBLE);
                                loginTimeView.setText(inTime);

                                logoutTimeView.setVisibility(View.GONE);

                                // The current time goes through the same "hh:mm a" pattern and is
                                // parsed back, so it loses its date and seconds and can be
                                // compared with inTime.
                                Calendar calendrr = Calendar.getInstance();
                                SimpleDateFormat timeeFormater = new SimpleDateFormat("hh:mm a");
                                String time2 = timeeFormater.format(calendrr.getTime());
                                Date date1 = null;
                                Date date2 = null;
                                try {
                                    date1 = timeeFormater.parse(time2);
                                    if (inTime != null)
                                        date2 = timeeFormater.parse(inTime);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Both times were parsed with the "hh:mm a" pattern, so they fall
                                // on the same base day and only the time of day is compared, to
                                // the minute. For example, login at 09:00 AM and now 09:07 AM
                                // gives 420000 ms, or 7 minutes. A login time that can't be read
                                // doesn't hold logout back.
                                long difference = (date1 != null && date2 != null) ? date1.getTime() - date2.getTime() : Long.MAX_VALUE;

                                // Logout is only allowed more than 5 minutes after login
                                if (difference / 60000L > 5L) {
                                    // Past the five-minute mark the logout button is enabled and
                                    // gets the normal border.
                                    logoutButton.setVisibility(View.VISIBLE);
                                    logoutButton.setFocusable(true);
                                    logoutButton.setClickable(true);
                                    logoutButton.setBackgroundResource(R.drawable.border2_new);
                                } else {
                                    // Within five minutes the logout button stays visible but
                                    // can't be clicked. It shows placeholder text and a gray
                                    // border.
                                    logoutButton.setVisibility(View.VISIBLE);
                                    logoutButton.setFocusable(false);
                                    logoutButton.setClickable(false);
                                    markedFlag = 1;
                                    logoutButton.setText(" - - : - - ");
                                    logoutButton.setBackgroundResource(R.drawable.border2_gray);
                                }
                            } else if (attendanceStatus.equals("3")) {//both

                                // With both times recorded, no action buttons remain. Only the two
                                // time labels are shown.
                                loginTimeView.setVisibility(View.VISIBLE);
                                loginButton.setVisibility(View.GONE);
                                loginTimeView.setText(inTime);

                                logoutTimeView.setVisibility(View.VISIBLE);
                                logoutButton.setVisibility(View.GONE);

                                logoutTimeView.setText(outTime);

                            }


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }


            }
        });

        jsonPostTask.execute();

    }

    @Override
    public void onBackPressed() {
        // User types "10" and "2" go to the employee grid, and every other type goes to
        // GridActivity. super isn't called, so back doesn't finish this activity itself.
        if (userType.equals("10") || userType.equals("2"))
            startActivity(new Intent(SelfAttendanceMarking.this, GridActivity_employee.class));
        else
            startActivity(new Intent(SelfAttendanceMarking.this, GridActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_attendance_marking);


        historyButton = (TextView) findViewById(R.id.history);
        loginButton = (TextView) findViewById(R.id.id_login);
        logoutButton = (TextView) findViewById(R.id.id_logout);
        loginTimeView = (TextView) findViewById(R.id.id_login_time);
        logoutTimeView = (TextView) findViewById(R.id.id_logout_time);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Todays Attendance");


        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        //////////For Gps////////////
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Cursor c = null;
        try {
            // The path points to the app's own databases folder, so it opens the same SchoolUser
            // file the rest of the app writes.
            databasesDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databasesDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read, so the table is treated as holding one signed-in user.
            c = database.rawQuery("select uid,teacher_name,school_id, utype,teacher_id from SchoolUser", null);
            // On an empty table moveToFirst returns false and the following getString throws. The
            // catch then leaves userType, userId and schoolId as "", while employeeId and
            // teacherName stay null.
            c.moveToFirst();

            teacherName = c.getString(c.getColumnIndex("teacher_name"));
            userId = c.getString(c.getColumnIndex("uid"));
            userType = c.getString(c.getColumnIndex("utype"));
            schoolId = c.getString(c.getColumnIndex("school_id"));
            employeeId = c.getString(c.getColumnIndex("teacher_id"));


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
            // The database is closed right after reading. Later requests use only the copied
            // strings.
            if (database != null) database.close();
        }


        Intent intent00 = getIntent();
        // The "attendance_status" extra carries the outcome of a scan started from this screen.
        // "no", "yes" and "timeout" each get a dialog, and any other value is ignored.
        if (intent00.hasExtra("attendance_status")) {
            // This local variable hides the attendanceStatus field, so the field isn't touched
            // here.
            String attendanceStatus = intent00.getStringExtra("attendance_status");


            if (attendanceStatus.equals("no")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SelfAttendanceMarking.this);
                builder.setMessage("Attendance Not captured! You seem to be outside the Campus. Please scan from the Authentic QR Code placed at the Campus.");

                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();


            } else if (attendanceStatus.equals("yes")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SelfAttendanceMarking.this);
                builder.setMessage("Your Attendance is Marked");

                builder.setPositiveButton("Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Opens a fresh copy of this screen, which asks the server again and so
                        // shows the newly marked time.
                        startActivity(new Intent(SelfAttendanceMarking.this, SelfAttendanceMarking.class));
                    }
                });
                builder.setCancelable(false);
                builder.show();


            } else if (attendanceStatus.equals("timeout")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SelfAttendanceMarking.this);
                builder.setMessage("Scanning Timed Out or Cancelled");

                builder.setPositiveButton("okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }

        // When there's no connection, no status request is sent. selfAttendanceStatus then stays
        // "", so taps on login and logout do nothing.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {

            try {
                //Creating JSONObject
                JSONObject job = new JSONObject();

                job.put("school_id", schoolId);
                job.put("employee_id", employeeId);

                // User type "10" is sent as type "2" and user type "2" as type "1". Any other user
                // type sends no type field at all.
                if (userType.equals("10"))
                    job.put("type", "2");
                else if (userType.equals("2"))
                    job.put("type", "1");

                Log.e("SelfAttenSending", job.toString());
                String link = getString(R.string.Link) + ApiEndpoints.SELF_ATTENDANCE;
                loadSelfAttendance(job, link);

            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "2" leads to a scan. "1", and any other value including the "" held before
                // a successful reply, does nothing.
                if (selfAttendanceStatus.equals("1")) {


                } else if (selfAttendanceStatus.equals("2")) {

                    /////////////////For GPS/////////////

                    boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // With the GPS provider off, checkLocationSettings is called in place of
                    // opening the scanner. The user must tap again once GPS is on.
                    if (!statusOfGPS) {
                        checkLocationSettings(SelfAttendanceMarking.this);
                    } else {
                        startActivity(new Intent(SelfAttendanceMarking.this, TeacherQrAttendance.class));

                    }

                }


            }
        });

        // This handler uses the same GPS check and scanner as login. Whether a scan counts as
        // login or logout isn't decided here.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate as login: only "2" leads to a scan. Clicks come through only when
                // loadSelfAttendance has left the button clickable.
                if (selfAttendanceStatus.equals("1")) {


                } else if (selfAttendanceStatus.equals("2")) {


                    /////////////////For GPS/////////////

                    boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!statusOfGPS) {
                        checkLocationSettings(SelfAttendanceMarking.this);
                    } else {
                        startActivity(new Intent(SelfAttendanceMarking.this, TeacherQrAttendance.class));

                    }

                }

            }
        });

        // This builds the same body and type mapping as the status request in onCreate. No
        // connectivity check is made before sending.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    //Creating JSONObject
                    JSONObject job = new JSONObject();

                    job.put("school_id", schoolId);
                    job.put("employee_id", employeeId);

                    if (userType.equals("10"))
                        job.put("type", "2");
                    else if (userType.equals("2"))
                        job.put("type", "1");

                    Log.e("HistorySending", job.toString());
                    String link = getString(R.string.Link) + ApiEndpoints.ATTENDANCE_HISTORY;
                    showHistory(job, link);

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same routing as the back key, and the superclass
        // result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
