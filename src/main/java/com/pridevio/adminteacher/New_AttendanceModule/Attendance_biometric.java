/*
 * Shows one student's biometric attendance for a month: in and out times for each day, plus
 * present, absent and working-day totals and a percentage. onCreate reads the school and student
 * ids from shared preferences and the local SchoolUser table. When a network is found, it asks
 * students-bioAttendance-logs.php for the current month, and separately asks
 * academic_year_months.php for the months of the academic year. Those months fill a spinner.
 * Picking one turns its name into a two-digit code and reloads the same endpoint for that month
 * and its paired year. Both loaders refill two static row lists that AttendanceAdapter renders,
 * with a bold header row first.
 */
package com.pridevio.adminteacher.New_AttendanceModule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

import java.text.DecimalFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Color;

/**
 * The Range suppression covers the Cursor.getColumnIndex results in onCreate, which are passed
 * straight to getString.
 */
@SuppressLint("Range")
public class Attendance_biometric extends AppCompatActivity {
    /**
     * Filled in onCreate with the app's data directory plus "/databases/". The SchoolUser file is
     * opened from there.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    /**
     * Static, so these rows are shared by every instance of this activity and outlive it. Each
     * loader clears and refills both in step, so timeRows[i] is always the time text for
     * dateRows[i]. The adapter stores references to these same lists, not copies.
     */
    static ArrayList<String> timeRows = new ArrayList<>();
    static ArrayList<String> dateRows = new ArrayList<>();
    Spinner monthSpinner;
    TextView presentDaysView;
    TextView absentDaysView;
    TextView workingDaysView;
    TextView percentageView;
    ListView attendanceList;
    SQLiteDatabase database;
    String userType;
    String databaseFile;
    NetworkChecker network;
    LinearLayout linearLayoutList;
    LinearLayout noDataLayout;
    LinearLayout contentLayout;
    Button homeButton;

    /**
     * Starts as the shared-preferences value and is replaced by the first SchoolUser row when that
     * database read succeeds.
     */
    String schoolId = "";
    String classId = "";
    String studentId = "";
    Boolean isOnline = false;
    /**
     * The calendar is read once, when the activity object is built. currentYear, the 0-based
     * currentMonthIndex (January is 0) and currentDay stay fixed for its life.
     */
    final Calendar calendar = Calendar.getInstance();
    int currentYear = calendar.get(Calendar.YEAR);
    int currentMonthIndex = calendar.get(Calendar.MONTH);
    int currentDay = calendar.get(Calendar.DATE);
    /**
     * Filled in parallel from the months reply. Spinner position i pairs monthList[i] with
     * yearList[i].
     */
    ArrayList<String> monthList = new ArrayList<>();
    ArrayList<String> yearList = new ArrayList<>();

    /**
     * Set by updateYearForMonth: 1 for August to December, 2 for January to July. The attendance
     * request takes its year from selectedYear, not from this field.
     */
    private int yearSelector;
    private int pendingCount = 0;

    /**
     * Posts params to endpointUrl without a progress dialog. On a "success" reply, it rebuilds the
     * month and year lists and binds the spinner so that each pick loads that month's attendance.
     */
    private void loadAcademicMonths(final JSONObject params, final String endpointUrl) {
        Log.e("months", params.toString() + endpointUrl);
        new JsonRequestSilentTask(Attendance_biometric.this, params, endpointUrl, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("months", result);
                int responseIndex = 0;
                // A null or empty reply only shows a retry toast, so the previous lists and
                // spinner adapter stay as they were.
                if (result == null || result.equals("")) {
                    Toast.makeText(Attendance_biometric.this, "Please Retry", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        JSONArray months = json.getJSONArray("months");
                        // The lists are emptied before filling. If an entry fails, the catch jumps
                        // past setAdapter, leaving partial lists behind the old adapter.
                        monthList.clear();
                        yearList.clear();
                        while (responseIndex < months.length()) {
                            monthList.add(String.valueOf(months.get(responseIndex)));
                            // The "year" array is read at the same index as "months", so it must
                            // be at least as long. Its entries must be JSON strings, because a
                            // number fails the cast and the catch then skips the spinner setup.
                            yearList.add((String) json.getJSONArray("year").get(responseIndex));
                            responseIndex++;
                        }
                        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, monthList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        monthSpinner.setAdapter(adapter);
                        // The listener order matters. loadAttendanceForMonth builds its request
                        // from monthCode and selectedYear, so both must be set before it runs.
                        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The year comes from the reply's parallel array at the picked
                                // position, not from the device calendar.
                                selectedYear = yearList.get(position);
                                selectedMonthName = parent.getItemAtPosition(position).toString();
                                updateYearForMonth(selectedMonthName);
                                setMonthCode(selectedMonthName);
                                loadAttendanceForMonth(selectedMonthName);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // For any status other than "success", that status text itself is shown.
                        Toast.makeText(Attendance_biometric.this, "" + status, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Checks connectivity itself, separately from the isOnline flag, before sending the school id
     * and academic year to the months endpoint.
     */
    private void loadMonthList() {
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject params = new JSONObject();
                params.put("school_id", schoolId);
                params.put("current_academic_year", BaseActivity2.academicYear);
                loadAcademicMonths(params, getResources().getString(R.string.Link) + "academic_year_months.php");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // When offline, the months request is skipped, and the spinner stays without an
            // adapter.
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A two-digit month set by setMonthCode. loadAttendanceForMonth sends it as "month" and builds
     * its day keys and labels from it.
     */
    String monthCode;

    /**
     * Matches exact, capitalised English month names to a two-digit code: for example "September"
     * gives "09" and "January" gives "01".
     */
    private void setMonthCode(String monthName) {
        String code;

        Log.e("getmonthspinner", monthName);
        if (monthName.equals("December")) {
            code = "12";
            monthCode = code;
        } else if (monthName.equals("November")) {
            code = "11";
            monthCode = code;
        } else if (monthName.equals("October")) {
            code = "10";
            monthCode = code;
        } else if (monthName.equals("September")) {
            code = "09";
            monthCode = code;
        } else if (monthName.equals("August")) {
            code = "08";
            monthCode = code;
        } else if (monthName.equals("July")) {
            code = "07";
            monthCode = code;
        } else if (monthName.equals("June")) {
            code = "06";
            monthCode = code;
        } else if (monthName.equals("May")) {
            code = "05";
            monthCode = code;
        } else if (monthName.equals("April")) {
            code = "04";
            monthCode = code;
        } else if (monthName.equals("March")) {
            code = "03";
            monthCode = code;
        } else if (monthName.equals("February")) {
            code = "02";
            monthCode = code;
        } else if (monthName.equals("January")) {
            code = "01";
            monthCode = code;

        } else {
            // Any other name falls back to monthText, the current month's two-digit code from
            // onCreate. For example, an unknown name picked in March gives "03". The toast shows
            // the code that was used.
            monthCode = monthText;

            Toast.makeText(getApplicationContext(), monthCode, Toast.LENGTH_SHORT).show();
        }
    }

    private String priorYearText;
    private String academicYearText;

    /**
     * Splits the months around July. August to December get yearSelector 1 and priorYearText set
     * to currentYear minus one. January to July get yearSelector 2 and academicYearText set to
     * currentYear.
     */
    private void updateYearForMonth(String monthName) {
        if (monthName.equals("December") || monthName.equals("November") || monthName.equals("October") || monthName.equals("September") || monthName.equals("August")) {
            yearSelector = 1;
            priorYearText = String.valueOf(currentYear - 1);
        } else if (monthName.equals("July")) {
            yearSelector = 2;
            academicYearText = String.valueOf(currentYear);
            yearSelector = 2;
        } else if (monthName.equals("June") || monthName.equals("May") || monthName.equals("April") || monthName.equals("March") || monthName.equals("February") || monthName.equals("January")) {
            yearSelector = 2;
            academicYearText = String.valueOf(currentYear);
        } else {
            academicYearText = String.valueOf(currentYear);
            Toast.makeText(getApplicationContext(), monthCode, Toast.LENGTH_SHORT).show();
        }
    }

    private int currentMonthNumber;
    private String currentYearText;
    /**
     * The current month as two digits, built in onCreate. It is sent by loadAttendanceLogs and is
     * the fallback in setMonthCode.
     */
    private String monthText;

    private int currentMonth;
    /**
     * Holds the key of the day being read, in year-month-day form, for example "Y-03-07". The
     * matching selectedDateLabel shows the same day as day-month-year, "07-03-Y".
     */
    private String selectedDateKey;
    private String selectedDateLabel;

    /**
     * Loads the current calendar month, using monthText and currentYear rather than the spinner.
     * The request runs under a progress dialog, and the reply rebuilds the totals, the percentage
     * and the day rows.
     */
    public void loadAttendanceLogs() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", this.schoolId);
            jsonObject.put("month", this.monthText);
            jsonObject.put("year", String.valueOf(this.currentYear));
            jsonObject.put("student_id", this.studentId);
            String url = getResources().getString(R.string.Link) + "students-bioAttendance-logs.php";
            Log.e("url :", url + ": " + jsonObject.toString());
            new JsonRequestDialogTask(Attendance_biometric.this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // Only a null or empty reply falls through to the "Unable to contact server"
                    // toast. JSON errors show the rows read so far and a message.
                    if (response != null) {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                Log.e("response :", response);
                                // Index 0 of both lists is a header row. AttendanceAdapter shows
                                // it in bold because its date text contains "Date".
                                dateRows.clear();
                                timeRows.clear();
                                dateRows.add("Date            ");
                                timeRows.add("IN-TIME        OUT-TIME");
                                try {
                                    JSONObject reply = new JSONObject(response);
                                    attendanceList.setVisibility(View.VISIBLE);
                                    // If the reply has no student_attendance object, getJSONObject
                                    // throws. The catch then shows only the header row and the
                                    // error toast.
                                    JSONObject attendanceByDay = reply.getJSONObject("student_attendance");

                                    // A literal "null" text and an empty value both show as "0".
                                    // The same rule applies to absent_days and total_working_days.
                                    if (!reply.getString("present_days").equals("null") && !TextUtils.isEmpty(reply.getString("present_days")))
                                        presentDaysView.setText(String.valueOf(reply.getString("present_days")));
                                    else
                                        presentDaysView.setText("0");
                                    if (!reply.getString("absent_days").equals("null") && !TextUtils.isEmpty(reply.getString("absent_days")))
                                        absentDaysView.setText(String.valueOf(reply.getString("absent_days")));
                                    else
                                        absentDaysView.setText("0");
                                    if (!reply.getString("total_working_days").equals("null")
                                            && !TextUtils.isEmpty(reply.getString("total_working_days")))
                                        workingDaysView.setText(String.valueOf(reply.getString("total_working_days")));
                                    else
                                        workingDaysView.setText("0");
                                    // DecimalFormat "##.##%" multiplies the ratio by 100 and keeps
                                    // at most two decimals. For example, 17 present of 23 working
                                    // days gives 0.73913, shown as "73.91%", and 18 of 20 gives
                                    // "90%". The total is read with getDouble, so a non-numeric
                                    // total_working_days throws into the catch below.
                                    if (!reply.getString("present_days").equals("null")
                                            && !TextUtils.isEmpty(reply.getString("present_days"))) {
                                        DecimalFormat decimalFormat = new DecimalFormat("##.##%");
                                        String formattedString = decimalFormat.format(reply.getDouble("present_days") / reply.getDouble("total_working_days"));
                                        percentageView.setText("" + formattedString);
                                    } else {
                                        percentageView.setText("0");
                                    }

                                    Log.e("jarry :", String.valueOf(attendanceByDay.length()));
                                    // This assumes student_attendance holds exactly one key per
                                    // day, numbered 01 up to its length. A gap in the days makes
                                    // getString throw, and the outer catch shows the rows read so
                                    // far and a message.
                                    for (int i = 0; i < attendanceByDay.length(); i++) {
                                        String dayText;
                                        int day = i + 1;
                                        if (day < 10) {
                                            dayText = "0" + day;
                                        } else {
                                            dayText = String.valueOf(day);
                                        }
                                        // Attendance entries are keyed by year-month-day
                                        selectedDateKey = currentYear + "-" + monthText + "-" + dayText;
                                        Log.e("SelectedDate :", selectedDateKey);
                                        String subtextget = attendanceByDay.getString(selectedDateKey);
                                        // A day whose value contains "in_time" holds a nested
                                        // object with in and out times. Any other value is shown
                                        // in the time column as it stands.
                                        if (subtextget.contains("in_time")) {
                                            JSONObject times = attendanceByDay.getJSONObject(selectedDateKey);
                                            // Here a parse failure only leaves this day showing
                                            // the raw JSON text. In loadAttendanceForMonth, the
                                            // same failure ends the list at that day.
                                            try {
                                                // From API 26, times are parsed as 24-hour
                                                // "HH:mm:ss" and shown as 12-hour "hh:mm a". For
                                                // example, "17:30:00" becomes "05:30 PM".
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    // Equal in and out times mean a single punch, so the
                                                    // out column shows "-".
                                                    if (times.getString("in_time").equals(times.getString("out_time"))) {
                                                        subtextget = LocalTime.parse(times.getString("in_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a")) + "        -";
                                                    } else if (times.getString("out_time").equals(" ") || times.getString("out_time").equals(null) || times.getString("out_time").equals("null") || TextUtils.isEmpty(times.getString("out_time"))) {
                                                        subtextget = LocalTime.parse(times.getString("in_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a")) + "                -";
                                                    } else {
                                                        subtextget = LocalTime.parse(times.getString("in_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a")) + "        " + LocalTime.parse(times.getString("out_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a"));
                                                    }
                                                } else if (times.getString("in_time").equals(times.getString("out_time"))) {
                                                    subtextget = times.getString("in_time") + "        -";
                                                } else {
                                                    subtextget = times.getString("in_time") + "        " + times.getString("out_time");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Log.e("subtextget :", subtextget);
                                        // For example, day 5 with monthText "03" gives the label
                                        // "05-03-" followed by the year.
                                        selectedDateLabel = dayText + "-" + monthText + "-" + String.valueOf(currentYear);
                                        dateRows.add(selectedDateLabel);
                                        timeRows.add(subtextget);
                                    }
                                    // The adapter is replaced after every day has been read, or in
                                    // the catch below with the rows read so far.
                                    attendanceList.setAdapter(new AttendanceAdapter(getApplicationContext(), timeRows, dateRows));
                                    return;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    attendanceList.setAdapter(new AttendanceAdapter(getApplicationContext(), timeRows, dateRows));
                                    Toast.makeText(Attendance_biometric.this, "Unable to load attendance.Please Try Again", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            return;
                        }
                    }
                    try {
                        // Reached only for a null or empty reply, because every other path returns
                        // above.
                        Toast.makeText(Attendance_biometric.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String selectedYear;
    private String selectedMonthName;

    /**
     * Uses the same endpoint and parsing as loadAttendanceLogs, but the month and year come from
     * the spinner pick (monthCode and selectedYear). Day times are parsed without a per-day guard.
     */
    public void loadAttendanceForMonth(String num) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", this.schoolId);
            // This request needs monthCode and selectedYear to be set first. The spinner listener
            // sets both before calling here.
            jsonObject.put("month", this.monthCode);
            jsonObject.put("year", this.selectedYear);
            jsonObject.put("student_id", this.studentId);
            String link = getResources().getString(R.string.Link) + "students-bioAttendance-logs.php";
            Log.e("url :", link + ": " + jsonObject.toString());
            new JsonRequestDialogTask(Attendance_biometric.this, jsonObject, link, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    int i;
                    if (result != null) {
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                String subtextget;
                                Log.e("response :", result);
                                // The list's current adapter holds these same static lists, so
                                // clearing them empties what it has until setAdapter runs below.
                                timeRows.clear();
                                dateRows.clear();
                                dateRows.add("Date            ");
                                timeRows.add("IN-TIME        OUT-TIME");
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    attendanceList.setVisibility(View.VISIBLE);
                                    // A reply without student_attendance throws here. The catch
                                    // then shows only the header and the error toast.
                                    JSONObject dateObj = jsonObject.getJSONObject("student_attendance");
                                    if (!jsonObject.getString("present_days").equals("null") && !TextUtils.isEmpty(jsonObject.getString("present_days")))
                                        presentDaysView.setText(String.valueOf(jsonObject.getString("present_days")));
                                    else
                                        presentDaysView.setText("0");
                                    if (!jsonObject.getString("absent_days").equals("null") && !TextUtils.isEmpty(jsonObject.getString("absent_days")))
                                        absentDaysView.setText(String.valueOf(jsonObject.getString("absent_days")));
                                    else
                                        absentDaysView.setText("0");
                                    if (!jsonObject.getString("total_working_days").equals("null")
                                            && !TextUtils.isEmpty(jsonObject.getString("total_working_days")))
                                        workingDaysView.setText(String.valueOf(jsonObject.getString("total_working_days")));
                                    else
                                        workingDaysView.setText("0");
                                    // The percentage is present_days divided by
                                    // total_working_days, formatted as in loadAttendanceLogs. For
                                    // example, 12 of 16 shows "75%".
                                    if (!jsonObject.getString("present_days").equals("null")
                                            && !TextUtils.isEmpty(jsonObject.getString("present_days"))) {
                                        DecimalFormat decimalFormat = new DecimalFormat("##.##%");
                                        String formattedString = decimalFormat.format(jsonObject.getDouble("present_days") / jsonObject.getDouble("total_working_days"));
                                        percentageView.setText("" + formattedString);
                                    } else {
                                        percentageView.setText("0");
                                    }
                                    // This assumes one key per day from 01 up to the object's
                                    // length, built from selectedYear and monthCode. A missing day
                                    // throws, and the catch below shows the rows read so far and
                                    // a message.
                                    for (i = 0; i < dateObj.length(); i++) {
                                        String dayText;
                                        int day = i + 1;
                                        if (day < 10) {
                                            dayText = "0" + day;
                                        } else {
                                            dayText = String.valueOf(day);
                                        }
                                        // Keys use the picked year and two-digit month code. For
                                        // example, monthCode "09" and day 7 give "Y-09-07" for
                                        // selected year Y.
                                        selectedDateKey = selectedYear + "-"
                                                + monthCode + "-" + dayText;
                                        selectedDateLabel = dayText + "-"
                                                + monthCode + "-" + selectedYear;
                                        Log.e("SelectedDate :", selectedDateKey);
                                        subtextget = dateObj.getString(selectedDateKey);
                                        if (subtextget.contains("in_time")) {
                                            JSONObject times = dateObj.getJSONObject(selectedDateKey);
                                            // There is no inner try here. A time that does not
                                            // parse as "HH:mm:ss" ends the rebuild at that day.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                // Same three cases as in loadAttendanceLogs: one
                                                // punch, a missing out time, or both times
                                                // formatted.
                                                if (times.getString("in_time").equals(times.getString("out_time"))) {
                                                    subtextget = LocalTime.parse(times.getString("in_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a")) + "        -";
                                                } else if (times.getString("out_time").equals(" ") || times.getString("out_time").equals(null) || times.getString("out_time").equals("null") || TextUtils.isEmpty(times.getString("out_time"))) {
                                                    subtextget = LocalTime.parse(times.getString("in_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a")) + "                -";
                                                } else {
                                                    subtextget = LocalTime.parse(times.getString("in_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a")) + "        " + LocalTime.parse(times.getString("out_time"), DateTimeFormatter.ofPattern("HH:mm:ss")).format(DateTimeFormatter.ofPattern("hh:mm a"));
                                                }
                                            } else if (times.getString("in_time").equals(times.getString("out_time"))) {
                                                subtextget = times.getString("in_time") + "        -";
                                            } else {
                                                subtextget = times.getString("in_time") + "        " + times.getString("out_time");
                                            }
                                        }
                                        Log.e("subtextget :", subtextget);
                                        dateRows.add(selectedDateLabel);
                                        timeRows.add(subtextget);
                                    }
                                    // The new adapter is bound only after every day has been read.
                                    attendanceList.setAdapter(new AttendanceAdapter(getApplicationContext(), timeRows, dateRows));
                                    return;
                                } catch (Exception subtext) {
                                    subtext.printStackTrace();
                                    attendanceList.setAdapter(new AttendanceAdapter(getApplicationContext(), timeRows, dateRows));
                                    Toast.makeText(Attendance_biometric.this, "Unable to load attendance.Please Try Again", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        // Reached only for a null or empty reply.
                        Toast.makeText(Attendance_biometric.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to the default back behaviour. onOptionsItemSelected routes the toolbar's up
     * arrow here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme gives no action bar, and the calls below
        // would then throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("ATTENDANCE");
        // timeRows is static, so it may still hold rows from an earlier instance when this one
        // starts.
        timeRows.clear();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.list_biometric);
        // The ids come first from the "Student_data" preferences, with an empty string when a key
        // is missing.
        SharedPreferences sharedPreferences = getSharedPreferences("Student_data", MODE_PRIVATE);
        this.schoolId = sharedPreferences.getString("school_id", "");
        this.studentId = sharedPreferences.getString("student_id", "");
        this.classId = sharedPreferences.getString("class_id", "");
        // Any failure in this block is swallowed. schoolId then keeps the preferences value, and
        // userType stays null.
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;

            // openOrCreateDatabase creates an empty file if none exists. The select below then
            // fails because the table is missing, and the outer catch absorbs it.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            try {
                Cursor rawQuery = database.rawQuery("select school_id,utype,uid,teacher_id from " + "SchoolUser", null);
                try {
                    // On an empty table, moveToFirst returns false and getString throws, which
                    // also leaves the preferences school id in place.
                    rawQuery.moveToFirst();
                    // When a row exists, the SchoolUser school_id replaces the preferences value
                    // and is used by both network requests.
                    schoolId = rawQuery.getString(rawQuery.getColumnIndex("school_id"));
                    userType = rawQuery.getString(rawQuery.getColumnIndex("utype"));
                } finally {
                    rawQuery.close();
                }
            } finally {
                // The database is closed straight after this single read, and later code uses only
                // the network.
                database.close();
            }
        } catch (Exception e) {
        }

        monthSpinner = (Spinner) findViewById(R.id.selectmonth);
        attendanceList = (ListView) findViewById(R.id.evhlist);
        linearLayoutList = (LinearLayout) findViewById(R.id.linear_lay_list);
        noDataLayout = (LinearLayout) findViewById(R.id.laynoData);
        homeButton = (Button) findViewById(R.id.homebutton);
        contentLayout = (LinearLayout) findViewById(R.id.ss);

        presentDaysView = (TextView) findViewById(R.id.issueval);
        absentDaysView = (TextView) findViewById(R.id.returntt);
        workingDaysView = (TextView) findViewById(R.id.ttworkingval);
        percentageView = (TextView) findViewById(R.id.perval);
        // isOnline is sampled once here and gates only the current-month load.
        network = new NetworkChecker(getApplicationContext());
        isOnline = network.isConnected();
        new ArrayList<>();
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calendar months are 0-based, so one is added. For example, March has index 2, which
        // gives 3 and then monthText "03".
        currentMonth = currentMonthIndex + 1;
        currentMonthNumber = currentMonthIndex + 1;
        currentYearText = String.valueOf(currentYear);
        String.valueOf(currentDay - 1);
        monthText = String.valueOf(currentMonth);
        if (currentMonth < 10) {
            monthText = "0" + currentMonth;
        }
        // Offline, the current-month load is skipped. loadMonthList is still called and shows its
        // own offline toast.
        if (isOnline) {
            loadAttendanceLogs();
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        loadMonthList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, and the super result is still returned
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the parallel time and date lists as rows. Row 0 is the header that both loaders add
     * first.
     */
    public static class AttendanceAdapter extends BaseAdapter {
         Context context;
        /**
         * This inflater is static, so each new adapter's constructor replaces the one used by
         * every instance.
         */
        private static LayoutInflater inflater = null;
         ArrayList<String> times;
         ArrayList<String> dates;

        public AttendanceAdapter(Context mContext, ArrayList<String> times, ArrayList<String> dates) {
            context = mContext;
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            this.dates = dates;
            this.times = times;
        }

        @Override
        public int getCount() {
            // The row count comes from times, so dates must be at least as long. Both loaders add
            // to the two lists in pairs.
            return times.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and does not use the recycled view argument. The
            // holder only groups the three TextViews for this call.
            ViewHolder viewHolder = new ViewHolder();
            View inflate = inflater.inflate(R.layout.attendance_biometric, null);
            viewHolder.attendanceText = (TextView) inflate.findViewById(R.id.atnd);
            viewHolder.dateText = (TextView) inflate.findViewById(R.id.date_attendencedd);
            viewHolder.dotText = (TextView) inflate.findViewById(R.id.dottid);
            viewHolder.attendanceText.setText(times.get(i));
            viewHolder.dateText.setText(dates.get(i));
            // The header row is shown in bold
            if (dates.get(i).contains("Date")) {
                // Both text columns of the header row switch to the bold default typeface.
                viewHolder.attendanceText.setTypeface(Typeface.DEFAULT_BOLD);
                viewHolder.dateText.setTypeface(Typeface.DEFAULT_BOLD);
                viewHolder.dotText.setText(" ");
            }
            // The dot column is set to a blank for every row, header or not.
            viewHolder.dotText.setText(" ");
            return inflate;
        }

        /**
         * Holds the time, date and dot TextViews of one inflated row.
         */
        public class ViewHolder {
            TextView attendanceText;
            TextView dateText;
            TextView dotText;
        }
    }
}
