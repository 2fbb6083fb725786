/*
 * Shows a school's class-wise attendance for one day, with a summary row at the end. onCreate
 * reads the signed-in user's ids and type from a local SQLite table, shows today's date and posts
 * a first request to getClasswiseAttendance.php. Tapping the date opens a picker, and each picked
 * date triggers a new request. fetchAttendance parses every reply into StringFourteenRecord rows
 * and gives them to a new StudentListAdapter2 on the list. The chosen dates, the user ids and the
 * shared items list live in fields that these steps read and overwrite.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.StudentListAdapter2;

import model.StringFourteenRecord;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import android.graphics.Color;

@SuppressLint("Range")
public class StudentAbsentsimPage extends AppCompatActivity {


    private static String databaseName = "SchoolUser";
    /**
     * Filled in by onCreate from the app's data directory; it stays empty until then.
     */
    private static String databaseDir = "";
    String schoolName = "";
    String databasePath;
    SQLiteDatabase database;
    ArrayList<StringFourteenRecord> items;
    StudentListAdapter2 adapter;
    ListView listView;

    TextView dateView;



    SimpleDateFormat displayFormat;
    SimpleDateFormat isoFormat;

    /**
     * Display form (dd/MM/yyyy) of the date the screen opened on; selectedIsoDate holds the
     * yyyy-MM-dd form that is sent to the server and passed to the adapter.
     */
    String currentDisplayDate;
    String selectedDisplayDate;
    String selectedIsoDate;
    String extraInfo = "";
    String teacherName;
    String userType = "";
    String schoolId = "";
    /**
     * Stays null if the local user row can't be read, so a teacher request would then send a null
     * user_id.
     */
    String teacherId ;

    /**
     * The picker starts on today's date, and its callback stores both date strings before any
     * request is made.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so index 2 becomes 3 and is then padded to "03";
                // day 5 is padded to "05" the same way.
                month = month + 1;
                String d, m;
                m = String.valueOf(month);
                d = String.valueOf(dayOfMonth);
                if (month < 10)
                    m = "0" + month;
                if (dayOfMonth < 10)
                    d = "0" + dayOfMonth;

                selectedDisplayDate = d + "/" + m + "/" + year;
                selectedIsoDate = year + "-" + m + "-" + d;

                dateView.setText(selectedDisplayDate);

                // A date picked here sends school_id and selected_date along with the same user_id
                // and user_type that the first load in onCreate sends.
                if (new NetworkChecker(StudentAbsentsimPage.this).isConnected()) {

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("school_id", schoolId);
                        obj.put("selected_date", selectedIsoDate);
                        // Users of type "2" or "10" are identified by their teacher id; every
                        // other type is identified by the school id.
                        obj.put("user_id", userType.equals("2") || userType.equals("10") ? teacherId : schoolId);
                        obj.put("user_type", userType);
                        Log.e("exception", obj.toString() + "  " + getString(R.string.Link) + "getClasswiseAttendance.php");
                        fetchAttendance(obj, getString(R.string.Link) + "getClasswiseAttendance.php");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(StudentAbsentsimPage.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
            }
        }, year, month, day);

        // Restrict date selection up to today
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }


    /**
     * The request is sent in the background, and the listener runs when the reply arrives; only
     * status "1" fills the list, while any other outcome hides the list or shows a message.
     */
    public void fetchAttendance(JSONObject obj, String url) {

        new JsonRequestSilentTask(this, obj, url, new ResponseListener() {
            String status;

            @Override
            public void onResponse(String json) {

                if (json != null && !json.equals("")) {

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            // Clears the rows of the previous date so a new reply replaces them
                            // instead of adding to them.
                            items.clear();
                            JSONArray arr = jsonObject.getJSONArray("class_details");

                            int totalStudents = 0, totalPresent = 0, totalAbsent = 0;
                            Double percentage = 0.0;
                            for (int i = 0; i < arr.length(); ++i) {

                                JSONObject object = arr.getJSONObject(i);

                                StringFourteenRecord row = new StringFourteenRecord();
                                row.setClassId(object.getString("class_id"));
                                // Built from the raw strings, so it is not cleaned of "null" the
                                // way the count fields below are.
                                row.setPresentOfTotal(object.getString("present_student") + "/" + object.getString("total_students"));
                                row.setClassName(object.getString("class_name"));
                                row.setTotalStudents(object.getString("total_students"));
                                if (object.has("mark_status")) {
                                    row.setMarkStatus(object.getString("mark_status"));
                                } else {
                                    row.setMarkStatus("");
                                }
                                // For display a "null" count becomes an empty string, but the
                                // totals below treat it as "0".
                                row.setPresentStudents(object.getString("present_student").replace("null",""));
                                row.setAbsentStudents(object.getString("absent_student").replace("null",""));

                                // An empty or "null" percentage shows as "0"; any other value is
                                // read as an int and gets a "%" sign, so 80 shows as "80%".
                                if (object.getString("percentage").equals("null") || TextUtils.isEmpty(object.getString("percentage")))
                                    row.setPercentage("0");
                                else
                                    row.setPercentage(object.getInt("percentage") + "%");

                                // A count that is not a number after the "null" replacement makes
                                // parseInt throw, which skips to the catch block and leaves items
                                // holding only the rows added so far.
                                totalStudents += Integer.parseInt(object.getString("total_students").replace("null","0"));
                                totalPresent += Integer.parseInt(object.getString("present_student").replace("null","0"));
                                totalAbsent += Integer.parseInt(object.getString("absent_student").replace("null","0"));
                                // Classes with no percentage still add 0 to the sum and still
                                // count in the divisor below.
                                percentage += TextUtils.isEmpty(object.getString("percentage")) ? 0 : Double.parseDouble(object.getString("percentage").replace("null","0"));

                                items.add(row);
                            }

                            // Skipping the division when the sum is 0 also covers an empty
                            // class_details array, which would otherwise divide 0 by 0.
                            if (percentage != 0) {
                                // Plain mean over all classes, with no weighting by class size:
                                // percentages 80, 60 and "null" sum to 140, and 140 / 3 gives
                                // 46.666…, which is shown as "46.67".
                                percentage = percentage / (double) arr.length();
                            }


                            // The summary row goes last. Its class id and name are both "Total:",
                            // and its percentage has no "%" sign.
                            StringFourteenRecord row = new StringFourteenRecord();
                            row.setClassId("Total:");
                            row.setPresentOfTotal("");
                            row.setMarkStatus("");
                            row.setClassName("Total:");
                            row.setTotalStudents(String.valueOf(totalStudents));

                            row.setPresentStudents(String.valueOf(totalPresent));
                            row.setAbsentStudents(String.valueOf(totalAbsent));



                            DecimalFormat decimalFormat = new DecimalFormat("0.00");

                            row.setPercentage(String.valueOf(decimalFormat.format(percentage)));

                            items.add(row);

                            // A new adapter is made on each successful reply and is given the date
                            // the rows belong to.
                            adapter = new StudentListAdapter2(StudentAbsentsimPage.this, R.layout.studentabsentismhistorylistitem, items, selectedIsoDate);
                            listView.setAdapter(adapter);
                            listView.setVisibility(View.VISIBLE);

                        } else if (status.equals("2")) {
                            // Status "2" means no data for this request; the list is hidden and
                            // the server's message is shown.
                            listView.setVisibility(View.GONE);
                            Toast.makeText(StudentAbsentsimPage.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            listView.setVisibility(View.GONE);
                            Toast.makeText(StudentAbsentsimPage.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        // The adapter is null until a first reply has succeeded; when one exists
                        // it is told to redraw, because items may have been cleared or partly
                        // refilled before the error.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(StudentAbsentsimPage.this, "Unable to load attendance.Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null or empty reply is reported as a network problem rather than as a
                    // parsing failure.
                    Toast.makeText(StudentAbsentsimPage.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_absentsim_page);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Students Attendance");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);


        Cursor cursor = null;
        try {
            // The table has the same name as the database file it is read from.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo,teacher_id from SchoolUser", null);
            // Only the first row is read. If the table is empty, getString throws, the catch
            // leaves the ids as they were, and the request below still goes out with empty values.
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed as soon as the user row is read; nothing else on this screen
            // uses it.
            if (database != null) {
                database.close();
            }
        }

        dateView = (TextView) findViewById(R.id.tv_date);

        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Locale.US keeps the date digits in ASCII for the server; the display format uses the
        // device's default locale.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        currentDisplayDate = displayFormat.format(new java.util.Date());
        // Before any date is picked, selectedIsoDate holds today so the adapter gets a date, but
        // the first request below does not send selected_date.
        selectedIsoDate = isoFormat.format(new java.util.Date());
        dateView.setText(currentDisplayDate);

        listView = (ListView) findViewById(R.id.attendanceHistorylist);
        items = new ArrayList<>();


        if (new NetworkChecker(StudentAbsentsimPage.this).isConnected()) {

            try {
                JSONObject obj = new JSONObject();

                obj.put("school_id", schoolId);

                obj.put("user_id", userType.equals("2") || userType.equals("10") ? teacherId : schoolId);
                // Both branches of the condition send the stored utype value.
                obj.put("user_type", userType.equals("10") ? userType : userType);

                Log.e("exception", obj.toString() + "  " + getString(R.string.Link) + "getClasswiseAttendance.php");
                fetchAttendance(obj, getString(R.string.Link) + "getClasswiseAttendance.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(StudentAbsentsimPage.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();



        // The listener is attached after the first request is started, so a date can be picked
        // while that request is still loading.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow is treated the same as the system back button; the call then
        // still falls through to the superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
