/*
 * Fetches a student's absentee report from the server and shows the overall totals and a
 * month-by-month list. onCreate wires the views and action bar, then reads the school id and user
 * type from the local SchoolUser SQLite table. loadSavedStudentReport then takes the student and
 * class ids from the "Student_data" preferences and calls loadAbsentsReport. That method posts the
 * three ids as JSON and waits the configured loader delay after the response. It then fills the
 * three summary views, builds an AttendanceMonth for each report key with its AttendanceDay
 * entries, and attaches an AttendanceAdapter.
 */
package com.pridevio.adminteacher.New_AttendanceModule;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;

import attendance.AttendanceAdapter;
import attendance.AttendanceDay;
import attendance.AttendanceMonth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;

public class NewAttendanceActivity extends AppCompatActivity {

    RecyclerView attendanceRecycler;
    AttendanceAdapter attendanceAdapter;
    /**
     * Created once in onCreate and only appended to by the response handler, so it holds every
     * month of each handled response.
     */
    ArrayList<AttendanceMonth> monthList;
    /**
     * Replaced with a new list for each month in the response. After the loop it holds the days of
     * the last month iterated, and that is the list the adapter receives.
     */
    ArrayList<AttendanceDay> dayList;
    TextView presentDaysView, totalWorkingView, percentageView;
    /**
     * Copies of the totals shown in the three summary views, stored at the moment each is
     * displayed.
     */
    String presentDays, totalWorkingDays, overallPercentage;
    LinearLayout shimmerFrame;
    SQLiteDatabase database;
    String databasePath;
    /**
     * Rebuilt from the app data directory in onCreate. The table queried has the same name as the
     * database file.
     */
    private static String dbPath = "";
    private static String dbName = "SchoolUser";
    String schoolId, userType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_attendance);

        attendanceRecycler = findViewById(R.id.attandence_recycle);
        presentDaysView = findViewById(R.id.newpresent);
        shimmerFrame=findViewById(R.id.shimmerFrame);
        totalWorkingView = findViewById(R.id.newtotlworking);
        percentageView = findViewById(R.id.newpercentage);
        monthList = new ArrayList<>();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("ABSENTEEISM");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Cursor cursor = null;
        try {
            int androidVersion = Build.VERSION.SDK_INT;
            Log.e("TheVesion", "68" + "     " + androidVersion);
            dbPath = getApplicationInfo().dataDir + "/databases/";
            databasePath = dbPath + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read after moveToFirst. Any exception here is swallowed by the
            // empty catch, which leaves schoolId and userType null, and the finally block still
            // closes the cursor and the database.
            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from " + dbName, null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Runs after the database read so that schoolId is already set when the request body is
        // built.
        loadSavedStudentReport();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The request body is {"student_id", "school_id", "class_id"}, posted to the base link
     * resource followed by the endpoint name.
     */
    private void loadAbsentsReport(final String school_id, final String student_id, final String class_id) {
        final String url = this.getResources().getString(R.string.Link) + "get-student-absents-report.php";
        try {
            JSONObject attds_object = new JSONObject();
            attds_object.put("student_id", student_id);
            attds_object.put("school_id", school_id);
            attds_object.put("class_id", class_id);

            JsonRequestSilentTask jsonTask = new JsonRequestSilentTask(this, attds_object, url, new ResponseListener() {
                @Override
                public void onResponse(final String response) {
                    // Handling waits for the delay in the loader_delay string resource. That value
                    // is parsed with Long.parseLong, so it must be a whole number of milliseconds.
                    // The Handler posts to the looper of the thread that calls onResponse.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException if "status" is missing, which
                                // sends control to the catch below where the placeholder is also
                                // hidden.
                                String status = jsonObject.getString("status");
                                // Hidden for any response that parses, whether it succeeds or not,
                                // and in the catch for an empty or malformed body.
                                shimmerFrame.setVisibility(View.GONE);
                                if (status.equals("success")) {
                                    JSONObject attdy_report = jsonObject.getJSONObject("attendance_report");
                                    JSONObject totalArray = jsonObject.getJSONObject("total");
                                    // Each assignment inside setText stores a total in its field
                                    // and displays it in one step. The keys, including their
                                    // spelling, must match the server response exactly.
                                    presentDaysView.setText(presentDays = totalArray.getString("present_days"));
                                    totalWorkingView.setText(totalWorkingDays = totalArray.getString("total_working_days"));
                                    percentageView.setText(overallPercentage = totalArray.getString("overal_percentge"));

                                    Iterator<?> keys = attdy_report.keys();

                                    // Each key of attendance_report is a month label whose value
                                    // is an array of objects. For example, a key with a
                                    // two-element array gives one AttendanceMonth holding two
                                    // AttendanceDay entries, each linked back to that month.
                                    while (keys.hasNext()) {
                                        AttendanceMonth month = new AttendanceMonth();
                                        String key = (String) keys.next();
                                        month.setMonth(key);
                                        JSONArray array = attdy_report.getJSONArray(key);

                                        dayList = new ArrayList<>();
                                        for (int i = 0; i < array.length(); ++i) {
                                            JSONObject obj = array.getJSONObject(i);
                                            AttendanceDay day = new AttendanceDay();
                                            day.setWorkingDays(obj.getString("working_days"));
                                            day.setPercentage(obj.getString("percentge"));
                                            day.setPresent(obj.getString("present"));
                                            day.setMonth(month);
                                            day.setMonthReport(obj.getString("month_report"));
                                            dayList.add(day);

                                        }
                                        month.setDays(dayList);
                                        monthList.add(month);
                                    }
                                    // The adapter is built only after every month is added.
                                    // setHasFixedSize tells the RecyclerView that its own size
                                    // does not change with the adapter content.
                                    attendanceAdapter = new AttendanceAdapter(NewAttendanceActivity.this, monthList, dayList);
                                    attendanceRecycler.setHasFixedSize(true);
                                    attendanceRecycler.setLayoutManager(new LinearLayoutManager(NewAttendanceActivity.this, LinearLayoutManager.VERTICAL, false));
                                    attendanceRecycler.setAdapter(attendanceAdapter);

                                } else {
                                    // Any status other than "success" leaves the lists and summary
                                    // views untouched.
                                    Toast.makeText(NewAttendanceActivity.this, "No Attendance Details Available", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                shimmerFrame.setVisibility(View.GONE);
                            }
                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));
                }
            });
            jsonTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the chosen student's ids from private preferences. Missing entries become empty
     * strings and are sent as such.
     */
    private void loadSavedStudentReport() {
        SharedPreferences sharedPreferences = getSharedPreferences("Student_data", MODE_PRIVATE);
        sharedPreferences.getString("school_id", "");
        String studentId = sharedPreferences.getString("student_id", "");
        String classId = sharedPreferences.getString("class_id", "");
        // The school id comes from the local user database, not from the preferences
        loadAbsentsReport(schoolId, studentId, classId);
    }
}
