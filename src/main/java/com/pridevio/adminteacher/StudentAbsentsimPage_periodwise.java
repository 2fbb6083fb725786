/*
 * Shows per-period class attendance counts for a chosen day and lets the user narrow the list to
 * one class. onCreate reads the signed-in user's school, id and type from a local SQLite table,
 * sets the date to today and posts a request through loadClassAttendance; onResume and the date
 * picker post the same request for the current apiDate. The response handler rebuilds the shared
 * attendanceRecords and classNames lists, binds the list view, and shows a class spinner when the
 * data spans several classes. The apiDate, userType, userId and schoolId fields carry state
 * between these steps, so the first load depends on onCreate having set them.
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.adapters.AttendanceAdapter4;

import model.StringFourteenRecord;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import android.graphics.Color;

/**
 * Suppresses the lint check on getColumnIndex results passed straight to cursor getters in
 * onCreate, where a missing column would give -1.
 */
@SuppressLint("Range")
public class StudentAbsentsimPage_periodwise extends AppCompatActivity {
    /**
     * Set in onCreate to the app's private databases folder before the database path is built from
     * it.
     */
    private static String dbDirectory = "";
    private static String dbName = "SchoolUser";
    String databaseFile;
    SQLiteDatabase database;
    String schoolName = "";
    String teacherName;
    AttendanceAdapter4 attendanceAdapter;
    /**
     * Unfiltered list of every record from the last successful response; spinner filtering copies
     * from it and never removes entries, so choosing the placeholder can restore the full list.
     */
    ArrayList<StringFourteenRecord> attendanceRecords;
    ListView attendanceListView;
    /**
     * The display format gives day/month/year for the date label, and the API format gives
     * year-month-day for the request body.
     */
    SimpleDateFormat displayDateFormat, apiDateFormat;
    /**
     * apiDate is the date sent with every request and stamped on each record; onCreate sets it to
     * today and the date picker replaces it.
     */
    String todayDisplayDate, apiDate;
    TextView dateView;
    String selectedDisplayDate, pendingValue = "";
    Spinner classSpinner;
    /**
     * Index 0 holds the "Select Class" placeholder after each successful load, followed by each
     * distinct class name in the order the server lists them.
     */
    ArrayList<String> classNames = new ArrayList<>();
    /**
     * Empty until onCreate reads the SchoolUser row; if that read fails they stay empty, and an
     * empty userType takes the last branch of the request builder.
     */
    String userId = "", userType = "", schoolId = "";

    /**
     * Opens a date dialog preset to today; picking a date relabels the screen and reloads
     * attendance for that day.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);



        // The listener runs only when the user confirms a date, so cancelling the dialog leaves
        // apiDate and the list unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {


                // Format the selected date for display and API
                selectedMonth = selectedMonth + 1;
                String sDay = String.valueOf(selectedDay);
                String sMonth = String.valueOf(selectedMonth);

                if (selectedMonth < 10) {
                    sMonth = "0" + (selectedMonth);
                }

                if (selectedDay < 10) {
                    sDay = "0" + selectedDay;
                }


                selectedDisplayDate = sDay + "/" + sMonth + "/" + selectedYear;
                apiDate = selectedYear + "-" + sMonth + "-" + sDay;
                dateView.setText(selectedDisplayDate);
                // The request is skipped when there is no connection, so the list keeps showing
                // the previous day's data while the label already shows the new date.
                NetworkChecker networkChecker = new NetworkChecker(StudentAbsentsimPage_periodwise.this);
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject parentObj = new JSONObject();
                        parentObj.put("school_id", schoolId);
                        parentObj.put("date", apiDate);

                        // User types "1" and "13" send only school and date. Type "2" also sends
                        // its own id and type. Any other type sends its id with user type "5".
                        if (userType.equals("1") || userType.equals("13")) {
                            // no user filter for these user types
                        } else if (userType.equals("2")) {
                            parentObj.put("user_id", userId);
                            parentObj.put("user_type", userType);
                        } else {
                            parentObj.put("user_id", userId);
                            parentObj.put("user_type", "5");
                        }

                        // Logs the request body and endpoint at error level under the tag
                        // "exception".
                        Log.e("exception", parentObj.toString() + "  " + getString(R.string.LinkApi) + "pa_classwise_attendance.php");

                        loadClassAttendance(parentObj, getString(R.string.LinkApi) + "pa_classwise_attendance.php");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(StudentAbsentsimPage_periodwise.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
                }
            }
        }, year, month, day);
        // Caps the picker at the current moment so no future day can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Posts parentObj to url in a background task and, on a success status, rebuilds the records,
     * the list adapter and the class spinner from the "data" array. The listener is anonymous, so
     * each call's response is handled on its own, and every call writes into the same shared
     * lists.
     */
    public void loadClassAttendance(JSONObject parentObj, String url) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(StudentAbsentsimPage_periodwise.this, parentObj, url, new ResponseListener() {
            // Kept on the listener so the non-success branch can show the server's status text.
            String status = "";

            @Override
            public void onResponse(String response) {
                // A null or empty response counts as a network problem and leaves the screen as it
                // was.
                if (response != null && !response.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "status" key throws here; the catch below shows a message and
                        // leaves the screen unchanged.
                        status = jsonObject.getString("status");

                        if (status.equals("success")) {

                            // Both lists are cleared before parsing. If a later key lookup throws,
                            // they hold only the rows parsed so far, and the catch block refreshes
                            // the adapters to match.
                            classNames.clear();
                            classNames.add("Select Class");
                            attendanceRecords.clear();
                            JSONArray newOrders = jsonObject.getJSONArray("data");

                            // An empty array still falls through, so the list is cleared and the
                            // spinner hidden.
                            if (newOrders.length() <= 0) {
                                Toast.makeText(StudentAbsentsimPage_periodwise.this, "No data found", Toast.LENGTH_SHORT).show();
                            }

                            for (int i = 0; i < newOrders.length(); i++) {
                                JSONObject orderObj = newOrders.getJSONObject(i);

                                StringFourteenRecord orderRecord = new StringFourteenRecord();
                                // getString throws on a missing key, so one incomplete row aborts
                                // the whole parse and the catch block runs.
                                orderRecord.setClassId(orderObj.getString("class_id"));
                                orderRecord.setSubjectName(orderObj.getString("subject_name"));
                                orderRecord.setClassName(orderObj.getString("class_name"));
                                orderRecord.setPresentCount(orderObj.getString("present_count"));
                                orderRecord.setTotalStudents(orderObj.getString("total_students_count"));
                                orderRecord.setAbsentCount(orderObj.getString("absent_count"));
                                orderRecord.setPeriodName(orderObj.getString("period_name"));
                                orderRecord.setPeriod(orderObj.getString("period_name"));
                                orderRecord.setTeacherName(orderObj.getString("class_teacher_name"));

                                // When the class teacher name is empty or the literal text "null",
                                // employee_name is used as the teacher name.
                                if (orderObj.getString("class_teacher_name").equals("null") || TextUtils.isEmpty(orderObj.getString("class_teacher_name"))) {
                                    if (!orderObj.getString("employee_name").equals("null") || !TextUtils.isEmpty(orderObj.getString("employee_name"))) {
                                        orderRecord.setTeacherName(orderObj.getString("employee_name"));
                                    }
                                }

                                // Records are stamped with apiDate as it stands when the response
                                // arrives, not with the date in the request body.
                                orderRecord.setDate(apiDate);
                                // The server can send the text "null" for subject_id; every
                                // occurrence of that substring is removed, so a plain "null"
                                // becomes an empty id.
                                orderRecord.setSubjectId(orderObj.getString("subject_id").replace("null", ""));
                                orderRecord.setPeriodId(orderObj.getString("period_id"));
                                orderRecord.setAttendanceId(orderObj.getString("class_attendance_id"));


                                attendanceRecords.add(orderRecord);

                                if (classNames.isEmpty()) {
                                    classNames.add(orderObj.getString("class_name"));
                                } else {
                                    boolean isMatch = false;

                                    // Linear scan over the names so far, so each class name is
                                    // added once however many periods it has.
                                    for (int m = 0; m < classNames.size(); m++) {
                                        String ss = classNames.get(m);
                                        if (orderObj.getString("class_name").equals(ss)) {
                                            isMatch = true;
                                        }
                                    }

                                    if (!isMatch) {
                                        classNames.add(orderObj.getString("class_name"));
                                    }
                                }
                            }

                            // A new adapter is built over the full list on each load rather than
                            // refreshing the old one.
                            attendanceAdapter = new AttendanceAdapter4(StudentAbsentsimPage_periodwise.this, R.layout.studentabsentismhistorylistitem_periodwise, attendanceRecords, apiDate);
                            attendanceListView.setAdapter(attendanceAdapter);
                            attendanceListView.setVisibility(View.VISIBLE);

                            Log.e("datatype", "" + classNames.size() + classNames);
                            // Size counts the placeholder, so the spinner appears only when two or
                            // more distinct classes exist. Rows for classes A, A and B give
                            // ["Select Class", "A", "B"], size 3, so it is shown. Rows for A alone
                            // give size 2, so it is hidden.
                            if (classNames.size() > 2) {
                                classSpinner.setVisibility(View.VISIBLE);
                                ArrayAdapter<String> classAdapter;
                                // getView styles only the closed spinner view: white text at the
                                // given gravity. Drop-down rows use the platform dropdown layout
                                // set below.
                                classAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames) {
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getView(position, convertView, parent);
                                        TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                        textView.setTextColor(getResources().getColor(R.color.white)); // Selected data color
                                        textView.setGravity(8388615);
                                        return view;
                                    }
                                };
                                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(classAdapter);
                                classSpinner.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                classSpinner.setGravity(Gravity.CENTER);
                                // Each selection builds a new adapter instead of filtering the
                                // existing one. The placeholder at position 0 shows the full
                                // attendanceRecords list, so an initial selection report leaves
                                // the full list in place.
                                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String selectedClass = classSpinner.getSelectedItem().toString();


                                        if (selectedClass.equals("Select Class")) {
                                            attendanceAdapter = new AttendanceAdapter4(StudentAbsentsimPage_periodwise.this, R.layout.studentabsentismhistorylistitem_periodwise, attendanceRecords, apiDate);
                                        } else {
                                            ArrayList<StringFourteenRecord> datasets = new ArrayList<>();
                                            ArrayList<StringFourteenRecord> filterRecords = new ArrayList<>();

                                            // Matches class names exactly, and the spinner entries
                                            // come from the same class_name values, so each listed
                                            // class yields at least one row.
                                            for (StringFourteenRecord filterData : attendanceRecords) {
                                                if (filterData.getClassName().equals(selectedClass)) {
                                                    filterRecords.add(filterData);
                                                }
                                            }

                                            datasets.clear();
                                            datasets.addAll(filterRecords);
                                            // The filtered adapter gets its own list, so filtering
                                            // leaves attendanceRecords unchanged for the next
                                            // choice.
                                            attendanceAdapter = new AttendanceAdapter4(StudentAbsentsimPage_periodwise.this, R.layout.studentabsentismhistorylistitem_periodwise, datasets, apiDate);
                                        }

                                        attendanceListView.setAdapter(attendanceAdapter);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                classSpinner.setVisibility(View.GONE);
                            }

                        } else {


                            // A non-success status hides the list and shows the raw status text,
                            // while the spinner keeps its last state.
                            attendanceListView.setVisibility(View.GONE);
                            Toast.makeText(StudentAbsentsimPage_periodwise.this, "" + status, Toast.LENGTH_SHORT).show();

                        }


                    } catch (Exception ex) {
                        Log.e("exception", ex.toString());
                        ex.printStackTrace();
                        // Adapters may still point at the partly refilled shared lists, so they
                        // are refreshed to show what was actually parsed.
                        if (attendanceAdapter != null) {
                            attendanceAdapter.notifyDataSetChanged();
                        }
                        if (classSpinner.getAdapter() != null) {
                            ((ArrayAdapter<?>) classSpinner.getAdapter()).notifyDataSetChanged();
                        }
                        Toast.makeText(StudentAbsentsimPage_periodwise.this, "Unable to load attendance.Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StudentAbsentsimPage_periodwise.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Starts the request; everything above runs later, when the response callback fires.
        jsonPostTask.execute();
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default back behaviour; the toolbar home arrow also routes through
        // it.
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_absentsim_page_periodwise);
        ActionBar actionBarHandle = getSupportActionBar();
        // Colours the action bar with the accent colour and shows a back arrow with the title
        // "View Attendance".
        actionBarHandle.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBarHandle.setTitle("View Attendance");
        actionBarHandle.setDisplayHomeAsUpEnabled(true);
        actionBarHandle.setDisplayShowHomeEnabled(true);
        actionBarHandle.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBarHandle.setDisplayShowTitleEnabled(true);
        actionBarHandle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBarHandle.setDisplayHomeAsUpEnabled(true);

        Cursor cursor = null;
        try {
            // Get app's data directory path
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            // Full path of the database file
            databaseFile = dbDirectory + dbName;

            // Opens the local SchoolUser database by absolute path and reads its first row. The
            // finally block closes both cursor and database, so the copied fields are the only
            // lasting result.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo,teacher_id from SchoolUser", null);
            // If the table is empty, the following getString calls throw, the catch logs the
            // error, and the user fields keep their defaults.
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("teacher_id"));

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        dateView = findViewById(R.id.tv_date);
        classSpinner = findViewById(R.id.selectsorttype);

        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The API format is fixed to Locale.US so the request date does not depend on the device
        // locale, while the display format uses the default locale.
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        todayDisplayDate = displayDateFormat.format(new Date());
        apiDate = apiDateFormat.format(new Date());
        dateView.setText(todayDisplayDate);

        attendanceListView = (ListView) findViewById(R.id.attendanceHistorylist);

        // Created before the first request so the response handler always has a list to clear and
        // fill.
        attendanceRecords = new ArrayList<>();


        // First load for today's date, using the fields just read from the local database.
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject parentObj = new JSONObject();
                parentObj.put("school_id", schoolId);
                parentObj.put("date", apiDate);

                if (userType.equals("1") || userType.equals("13")) {
                    // no user filter for these user types
                } else if (userType.equals("2")) {
                    parentObj.put("user_id", userId);
                    parentObj.put("user_type", userType);
                } else {
                    parentObj.put("user_id", userId);
                    parentObj.put("user_type", "5");
                }

                Log.e("exception", parentObj.toString() + "  " + getString(R.string.LinkApi) + "pa_classwise_attendance.php");

                loadClassAttendance(parentObj, getString(R.string.LinkApi) + "pa_classwise_attendance.php");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(StudentAbsentsimPage_periodwise.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }


        // Tapping the date label is the only way to change the day being shown.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar back arrow through onBackPressed, then lets the superclass handle the
        // item as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on start and again on each return to the screen, reloading
        // attendance for the current apiDate, so a date picked earlier is kept across returns.
        super.onResume();

        NetworkChecker networkChecker = new NetworkChecker(StudentAbsentsimPage_periodwise.this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject parentObj = new JSONObject();
                parentObj.put("school_id", schoolId);
                parentObj.put("date", apiDate);

                // Uses the same user-type rules as onCreate and the date picker, so all three send
                // the same body for a given date.
                if (userType.equals("1") || userType.equals("13")) {
                    // no user filter for these user types
                } else if (userType.equals("2")) {
                    parentObj.put("user_id", userId);
                    parentObj.put("user_type", userType);
                } else {
                    parentObj.put("user_id", userId);
                    parentObj.put("user_type", "5");
                }

                Log.e("exception", parentObj.toString() + "  " + getString(R.string.LinkApi) + "pa_classwise_attendance.php");

                loadClassAttendance(parentObj, getString(R.string.LinkApi) + "pa_classwise_attendance.php");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(StudentAbsentsimPage_periodwise.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }
    }
}
