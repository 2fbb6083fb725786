/*
 * Shows staff attendance for one date in one of three modes, all drawn into the same RecyclerView.
 * The first mode is a summary report with teacher, employee and overall rows. The second is a
 * manual marking list whose present, absent or leave statuses are posted back to the server. The
 * third is a per-type list of in and out times. onCreate reads the signed-in user's type, school
 * and ids from the local SchoolUser table, may ask the server which module features are on (this
 * decides the Leaves menu entry), then picks a mode from intent extras and starts the first load.
 * dateView holds the chosen date as dd/MM/yyyy and apiDate holds it as yyyy-MM-dd; the date picker
 * rewrites both and reloads whichever mode is active. Each request runs through
 * JsonRequestDialogTask, whose listener refills the shared lists and switches visibility between
 * the list, the no-data text and the header card.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StaffAttendanceAdapter;
import app.adapters.StaffAttendanceAdapter2;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.AttendanceRecord;
import model.AttendanceRecord2;
import util.AttendanceAdapter;
import util.NetworkChecker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's Range check flags Cursor.getColumnIndex results, which can be -1, when they are passed to
 * getString; this suppression covers those reads in onCreate.
 */
@SuppressLint("Range")
public class StaffAttendance extends BaseActivity2
{
    /**
     * Opened only inside onCreate and closed in its finally block; no other method uses it.
     */
    SQLiteDatabase database;
    /**
     * Set in onCreate to the app's data directory plus "/databases/", so databasePath ends up as
     * that directory followed by databaseName.
     */
    private static String dataDirPrefix = "";
    String databasePath;
    /**
     * Used both as the database file name and, in the query in onCreate, as the table name.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Filled from the first SchoolUser row in onCreate. If that read fails, schoolId stays "" and
     * teacherId and userId stay null.
     */
    String schoolId = "", teacherId, userId;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ArrayList<String> typeOptions;
    TextView dateView, noDataView, nameLabel, inTimeView, outTimeView;
    LinearLayout leavesButton;
    /**
     * userType starts as "" so the equals checks in onCreate and onBackPressed still run when the
     * database read fails. employeeType is "1" for teachers and "2" for employees and picks both
     * the request key and the reply array. apiDate is always yyyy-MM-dd; displayDate and
     * pickedDisplayDate are dd/MM/yyyy.
     */
    String userType = "", displayDate, pickedDisplayDate, apiDate, requestUrl, employeeType;
    Spinner typeSpinner;
    SimpleDateFormat displayDateFormat, apiDateFormat;
    /**
     * Built fresh on each per-type load in loadAttendanceByType.
     */
    AttendanceAdapter attendanceAdapter;
    /**
     * Taken from the module_id extra in onCreate and handed to both the report adapter and the
     * per-type adapter.
     */
    public static String moduleId;
    /**
     * Rebuilt on each manual load with one entry per employee, in the same order as staffList,
     * holding the status derived from the reply.
     */
    public static String[] attendanceStatuses;
    CardView headerCard;
    /**
     * Hidden in onCreate and shown only when a manual load returns at least one employee.
     */
    TextView submitButton;
    /**
     * Feature ids from the last successful features reply; loadModuleFeatures checks it for the
     * ids that turn Leaves on.
     */
    ArrayList<String> moduleFeatures = new ArrayList<>();
    /** The features reply's Leaves flag, for a menu prepared after it or prepared again. */
    Boolean leavesEnabled = true;
    /**
     * Shared by report mode and per-type mode; each load clears it before refilling, so rows from
     * a previous date or type never remain.
     */
    ArrayList<AttendanceRecord2> attendanceList = new ArrayList<>();
    /**
     * Scratch reference reassigned for every row built; it has no meaning between loads.
     */
    AttendanceRecord2 attendanceItem;
    /**
     * attendanceType "1" selects manual marking, and any other value selects the per-type time
     * list. attendanceId is the server id of an existing attendance entry for the date and is ""
     * when there is none; submit sends it as given.
     */
    String attendanceType = "", attendanceId = "";
    /**
     * Both lists receive the same AttendanceRecord objects, so a status change on a record is seen
     * through either list. Submit reads statuses from staffList when the button is clicked.
     */
    ArrayList<AttendanceRecord> staffList = new ArrayList<>(), staffListCopy = new ArrayList<>();

    /**
     * Posts school_id and apiDate to url and turns the reply into three summary rows: teachers,
     * employees, and overall. The reply's counts arrive as strings and are parsed here.
     */
    private void loadAttendanceReport(final String url)
    {
        try
        {
            final JSONObject params = new JSONObject();
            params.put("school_id", schoolId);
            params.put("date", apiDate);
            JsonRequestDialogTask task = new JsonRequestDialogTask(StaffAttendance.this, params, url, new ResponseListener()
            {
                @Override
                public void onResponse(String result)
                {
                    Log.e("Attendancefullresult", result + params + url);

                    try
                    {
                        if (result != null && !result.isEmpty())
                        {
                            JSONObject object = new JSONObject(result);
                            // Report mode treats the status "success" as success, while
                            // loadAttendanceByType expects "1".
                            if (object.getString("status").equals("success"))
                            {
                                attendanceList.clear();
                                noDataView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The header card is shown only by loadAttendanceByType; summary
                                // rows have no name or time columns.
                                headerCard.setVisibility(View.GONE);

                                attendanceItem = new AttendanceRecord2();
                                attendanceItem.setType("TEACHERS");
                                attendanceItem.setPresent(object.getString("presentTeacher"));
                                attendanceItem.setTotal(object.getString("totalTeacher"));
                                // A zero total gives 0.0 directly instead of dividing 0 by 0,
                                // which would produce NaN. Example: 18 present of 20 gives 90.0.
                                Double teacherPercent = Double.parseDouble(object.getString("totalTeacher")) == 0 ? 0.0 : (Double.parseDouble(object.getString("presentTeacher")) / Double.parseDouble(object.getString("totalTeacher"))) * 100;

                                // Always two decimals. For example, 2 of 3 present is formatted as
                                // "66.67" and then gets a "%" appended.
                                DecimalFormat form = new DecimalFormat("0.00");
                                attendanceItem.setPercentage(form.format(teacherPercent) + "%");
                                // The teacher and employee rows carry the server's attendance
                                // type; the OVERALL row is given none.
                                attendanceItem.setAttendanceType(object.getString("teacherAttendanceType"));
                                attendanceList.add(attendanceItem);

                                attendanceItem = new AttendanceRecord2();
                                attendanceItem.setType("EMPLOYEES");
                                attendanceItem.setPresent(object.getString("presentEmployee"));
                                attendanceItem.setTotal(object.getString("totalEmployee"));
                                Double employeePercent = Double.parseDouble(object.getString("totalEmployee")) == 0 ? 0.0 : (Double.parseDouble(object.getString("presentEmployee")) / Double.parseDouble(object.getString("totalEmployee"))) * 100;
                                attendanceItem.setPercentage(form.format(employeePercent) + "%");
                                attendanceItem.setAttendanceType(object.getString("employeeAttendanceType"));
                                attendanceList.add(attendanceItem);

                                attendanceItem = new AttendanceRecord2();
                                attendanceItem.setType("OVERALL");
                                // Overall present and total add the two groups' counts through
                                // Integer.parseInt, so here the counts must be whole-number
                                // strings; the percentages above use doubles instead.
                                attendanceItem.setPresent(String.valueOf(Integer.parseInt(object.getString("presentTeacher")) + Integer.parseInt(object.getString("presentEmployee"))));
                                attendanceItem.setTotal(String.valueOf(Integer.parseInt(object.getString("totalTeacher")) + Integer.parseInt(object.getString("totalEmployee"))));
                                // The overall percentage is the plain mean of the two percentages,
                                // not present over total. Teachers at 18/20 (90%) and employees at
                                // 1/4 (25%) give 57.50%, even though 19/24 would be 79.17%.
                                Double percent = (teacherPercent + employeePercent) / 2;
                                attendanceItem.setPercentage(form.format(percent) + "%");
                                attendanceList.add(attendanceItem);

                                layoutManager = new LinearLayoutManager(StaffAttendance.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(false);
                                // The adapter is rebuilt on each load with the refilled list, the
                                // user type and moduleId.
                                StaffAttendanceAdapter adapter = new StaffAttendanceAdapter(StaffAttendance.this, attendanceList, userType, moduleId);
                                recyclerView.setAdapter(adapter);
                            }
                            else
                            {
                                // Any status other than "success" hides the list and shows the
                                // no-data text.
                                noDataView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                headerCard.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // A null or empty reply is handled the same way as a failed status.
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            headerCard.setVisibility(View.GONE);
                        }


                    }
                    catch (JSONException e)
                    {
                        // On a parse failure only the stack trace is printed; the views keep
                        // whatever state they had.
                        e.printStackTrace();

                    }
                }
            });
            task.execute();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts the role parameters built in onCreate, collects the returned feature ids, and from
     * them sets leavesEnabled and, if the menu already exists, the Leaves view's visibility.
     */
    private void loadModuleFeatures(final JSONObject params, String url)
    {
        JsonRequestDialogTask task = new JsonRequestDialogTask(StaffAttendance.this, params, url, new ResponseListener()
        {
            @Override
            public void onResponse(String result)
            {
                if (result != null && !result.equals(""))
                {
                    Log.e("getModuleFeaturesResult", result);
                    try
                    {
                        JSONObject obj = new JSONObject(result);

                        if (obj.getString("status").equals("success"))
                        {
                            // Cleared before refilling so that a repeated reply does not leave
                            // duplicate ids.
                            moduleFeatures.clear();
                            JSONArray featureArr = obj.getJSONArray("Features");

                            for (int j = 0; j < featureArr.length(); j++)
                            {
                                JSONObject featureObj = featureArr.getJSONObject(j);
                                moduleFeatures.add(featureObj.getString("id"));
                            }

                            // When the configured base link contains "testing", either feature 576
                            // or 581 turns Leaves on; otherwise only 581 does.
                            if (getResources().getString(R.string.Link).contains("testing"))
                            {
                                if (moduleFeatures.contains("576") || moduleFeatures.contains("581"))
                                {
                                    leavesEnabled = true;
                                    // leavesButton is null until onPrepareOptionsMenu has run. In
                                    // that case only leavesEnabled records the result, and the
                                    // menu applies it when it is prepared.
                                    if (leavesButton != null) leavesButton.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    leavesEnabled = false;
                                    if (leavesButton != null) leavesButton.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                if (moduleFeatures.contains("581"))
                                {
                                    leavesEnabled = true;
                                    if (leavesButton != null) leavesButton.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    leavesEnabled = false;
                                    if (leavesButton != null) leavesButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            // A non-success status or an unreadable reply hides Leaves. An empty
                            // result leaves its visibility unchanged and shows a toast instead.
                            leavesEnabled = false;
                            if (leavesButton != null) leavesButton.setVisibility(View.GONE);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A reply that cannot be parsed hides Leaves just as a failed status does,
                        // and also shows a toast.
                        leavesEnabled = false;
                        if (leavesButton != null) leavesButton.setVisibility(View.GONE);
                        Toast.makeText(StaffAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // An empty or null reply changes neither leavesEnabled nor the Leaves view.
                    Toast.makeText(StaffAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Posts the manual statuses built by the submit click. On success it reloads the list through
     * loadStaffAttendance, which reads dateView again, so the same date comes back with its saved
     * statuses and a fresh attendanceId.
     */
    private void submitAttendance(JSONObject params, String url)
    {
        JsonRequestDialogTask task = new JsonRequestDialogTask(StaffAttendance.this, params, url, new ResponseListener()
        {
            @Override
            public void onResponse(String result)
            {
                Log.e("studList", params + "  " + url + " " + result);

                if (result != null && !result.equals(""))
                {
                    try
                    {
                        JSONObject obj = new JSONObject(result);

                        if (obj.getString("status").equals("success"))
                        {
                            Toast.makeText(StaffAttendance.this, "Submitted successfully", Toast.LENGTH_SHORT).show();
                            // The reload replaces staffList, staffListCopy and attendanceStatuses
                            // with the server's view of what was saved.
                            loadStaffAttendance();
                        }
                        else
                        {
                            Toast.makeText(StaffAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(StaffAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(StaffAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Loads the staff of employeeType for the date shown in dateView, with one status per person,
     * and shows them in the marking adapter with the submit button.
     */
    private void loadStaffAttendance()
    {
        final JSONObject params = new JSONObject();

        try
        {
            // The date is read back from dateView, not from apiDate. dd/MM/yyyy text is
            // reformatted as yyyy-MM-dd with the same day, month and year.
            String inputPattern = "dd/MM/yyyy";
            String outputPattern = "yyyy-MM-dd";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

            Date date = inputFormat.parse(dateView.getText().toString().trim());
            String serverDate = outputFormat.format(date);
            System.out.println(serverDate);

            params.put("school_id", schoolId);
            params.put("employeeType", employeeType);
            params.put("date", serverDate);
        }
        catch (Exception e)
        {
            // If the date cannot be parsed, the keys already put stay in params and the request is
            // still sent.
            e.printStackTrace();
        }

        final String url = getString(R.string.Link) + "get_staff_attendance.php";
        JsonRequestDialogTask task = new JsonRequestDialogTask(StaffAttendance.this, params, url, new ResponseListener()
        {
            @Override
            public void onResponse(String result)
            {
                Log.e("studList", params + "  " + url + " \n" + result);

                if (result != null && !result.equals(""))
                {
                    try
                    {
                        JSONObject obj = new JSONObject(result);

                        if (obj.getString("status").equals("success"))
                        {
                            JSONArray empArr = obj.getJSONArray("employees");

                            // An empty employees array falls through to the no-data branch below.
                            if (empArr.length() != 0)
                            {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                submitButton.setVisibility(View.VISIBLE);
                                // The in and out time views are blanked because the marking list
                                // has no times.
                                inTimeView.setText("");
                                outTimeView.setText("");

                                // Both lists are cleared before refilling so that records from a
                                // previous date or type do not remain.
                                staffList.clear();
                                staffListCopy.clear();

                                // attendanceDetails is either the boolean false or an object whose
                                // id is later sent with a submit. When it is false, attendanceId
                                // is cleared.
                                if (!obj.get("attendanceDetails").equals(false))
                                {
                                    attendanceId = obj.getJSONObject("attendanceDetails").getString("id");
                                    Log.e("attendancedetailsid", attendanceId);
                                }
                                else
                                {
                                    attendanceId = "";
                                }

                                // Sized to the reply, so its length always matches the number of
                                // records added below.
                                attendanceStatuses = new String[empArr.length()];

                                for (int i = 0; i < empArr.length(); i++)
                                {
                                    JSONObject empObj = empArr.getJSONObject(i);
                                    AttendanceRecord record = new AttendanceRecord();
                                    String id = empObj.getString("id");
                                    String name = empObj.getString("name");

                                    // Starts as "P", so a missing or unrecognised
                                    // attendance_status is shown as present.
                                    String status = "P";

                                    // Stays "" when the employee has no attendance_status key,
                                    // which also leads to "P".
                                    String statusStr="";

                                    if (empObj.has("attendance_status"))
                                    {
                                        statusStr = empObj.getString("attendance_status");
                                    }

                                    // "1" is shown as absent and "3" as leave; every other value is shown as present
                                    if (!statusStr.equals("0") && statusStr.equals("1"))
                                    {
                                        status = "A";
                                    }
                                    else if (statusStr.equals("3"))
                                    {
                                        status = "L";
                                    }

                                    record.setId(id);
                                    record.setName(name);
                                    record.setStatus(status);
                                    // Remarks always start blank; the reply carries none.
                                    record.setRemarks("");
                                    staffList.add(record);
                                    // The same record object goes into both lists, not a copy.
                                    staffListCopy.add(record);
                                    attendanceStatuses[i] = status;
                                }

                                LinearLayoutManager manager = new LinearLayoutManager(StaffAttendance.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(manager);
                                recyclerView.setHasFixedSize(false);

                                // The date is parsed again from dateView to give the adapter the
                                // yyyy-MM-dd form.
                                String inputPattern = "dd/MM/yyyy";
                                String outputPattern = "yyyy-MM-dd";
                                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                                Date date = inputFormat.parse(dateView.getText().toString().trim());
                                String serverDate = outputFormat.format(date);
                                System.out.println(serverDate);

                                // The adapter receives the list, its size, the school and teacher
                                // ids, the user type, the server date and a fixed TRUE flag.
                                StaffAttendanceAdapter2 adapter = new StaffAttendanceAdapter2(StaffAttendance.this, staffList, empArr.length(),
                                        schoolId, teacherId, userType, serverDate, Boolean.TRUE);
                                recyclerView.setAdapter(adapter);
                            }
                            else
                            {
                                // With no employees, the list and header are hidden and a toast
                                // reports that no staff are available.
                                noDataView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                headerCard.setVisibility(View.GONE);
                                Toast.makeText(StaffAttendance.this, "No Staff Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // A non-"success" status hides the list and shows the retry toast.
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            headerCard.setVisibility(View.GONE);
                            Toast.makeText(StaffAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse failures are only printed, and the views keep their previous
                        // state.
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(StaffAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });

        task.execute();
    }

    /**
     * Opens a date dialog that starts on today and cannot go past today. The chosen date is
     * written into dateView and apiDate, and the active mode is reloaded.
     */
    private void showDatePicker()
    {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateProcessing = "", monthProcessing = "";
                // monthOfYear is zero-based, so January arrives as 0 and is stored as 1.
                int month = monthOfYear + 1;
                dateProcessing = String .valueOf(dayOfMonth);
                monthProcessing = String .valueOf(month);
                // Day and month are padded to two digits. Day 7 with monthOfYear 2 becomes
                // "07/03/" plus the year for display, and the year plus "-03-07" for apiDate.
                if(month < 10){
                    monthProcessing = "0" +month;
                }
                if (dayOfMonth < 10) {
                    dateProcessing = "0" +dayOfMonth;
                }
                pickedDisplayDate = dateProcessing + "/" + monthProcessing + "/" + year;
                apiDate = year + "-" + monthProcessing + "-" + dateProcessing;
                dateView.setText(pickedDisplayDate);

                // The same mode choice as onCreate: the full-report extra wins, then
                // attendanceType "1" selects manual marking, and anything else loads the per-type
                // list with the current requestUrl.
                if (getIntent().hasExtra("stafffullreport"))
                {
                    loadAttendanceReport(getString(R.string.Link) + "get_staff_attendance_report.php");
                }
                else
                {
                    if (attendanceType.equals("1"))
                    {
                        loadStaffAttendance();
                    }
                    else
                    {
                        loadAttendanceByType(requestUrl);
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // Setting the maximum to the current time keeps future dates out of every mode.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Posts school_id and apiDate to url and lists each teacher or employee with in and out times.
     * employeeType picks which array of the reply is read.
     */
    private void loadAttendanceByType(final String url)
    {
        try
        {
            final JSONObject params = new JSONObject();
            params.put("school_id", schoolId);
            params.put("date", apiDate);

            JsonRequestDialogTask task = new JsonRequestDialogTask(StaffAttendance.this, params, url, new ResponseListener()
            {
                @Override
                public void onResponse(final String result)
                {
                    Log.e("AttendanceResult", result);
                    try
                    {
                        if (result != null && !result.isEmpty())
                        {
                            JSONObject object = new JSONObject(result);
                            // This endpoint reports success as "1", not "success".
                            if (object.getString("status").equals("1"))
                            {
                                attendanceList.clear();
                                noDataView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The header card with the name and time columns is shown only in
                                // this mode.
                                headerCard.setVisibility(View.VISIBLE);

                                // employeeType "1" reads teacher_details; any other value reads
                                // employee_details.
                                JSONArray dataArray = object.getJSONArray(employeeType.equals("1") ? "teacher_details" : "employee_details");

                                for (int i = 0; i < dataArray.length(); i++)
                                {
                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    attendanceItem = new AttendanceRecord2();
                                    attendanceItem.setName(jsonObject.getString("first_name"));
                                    // A JSON null comes back from getString as the text "null",
                                    // which is why the check below tests for that string as well
                                    // as for empty.
                                    String iniTime = jsonObject.getString("in_time");
                                    String outTime = jsonObject.getString("out_time");

                                    if (iniTime.equals("null") || TextUtils.isEmpty(iniTime))
                                    {
                                        // The present and total fields, which hold counts in
                                        // report mode, hold the in and out times here. A missing
                                        // time becomes a dash placeholder.
                                        attendanceItem.setPresent("    -- ");
                                    }
                                    else
                                    {
                                        // A real time is passed to convert24To12Time before it is
                                        // stored.
                                        attendanceItem.setPresent(convert24To12Time(iniTime));
                                    }

                                    if (outTime.equals("null") || TextUtils.isEmpty(outTime))
                                    {
                                        attendanceItem.setTotal("      -- ");
                                    }
                                    else
                                    {
                                        attendanceItem.setTotal(convert24To12Time(outTime));
                                    }
                                    // Each row keeps the server's user_id next to the name and
                                    // times.
                                    attendanceItem.setUserId(jsonObject.getString("user_id"));
                                    attendanceList.add(attendanceItem);
                                }

                                layoutManager = new LinearLayoutManager(StaffAttendance.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(false);
                                // The adapter receives the refilled list along with the school,
                                // teacher, type, module and apiDate values.
                                attendanceAdapter = new AttendanceAdapter(StaffAttendance.this, attendanceList, userType,
                                        schoolId, teacherId, employeeType, moduleId, apiDate);
                                recyclerView.setAdapter(attendanceAdapter);
                                // updateRecords is called with the same list the adapter was just
                                // built with.
                                attendanceAdapter.updateRecords(attendanceList);
                            }
                            else
                            {
                                // Any status other than "1", and also an empty reply, leaves only
                                // the no-data text visible.
                                noDataView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                headerCard.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            headerCard.setVisibility(View.GONE);
                        }
                    }
                    catch (JSONException e)
                    {
                        // Parse failures are only printed.
                        e.printStackTrace();
                    }
                }
            });
            task.execute();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls super first, then opens a home screen chosen by userType.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = null;

        // User types "10" and "2" go to GridActivity_employee, "1" and "13" go to GridActivity,
        // and any other value, including "" after a failed database read, goes to SplashActivity.
        if (userType.equals("10") || userType.equals("2"))
        {
            intent = new Intent(StaffAttendance.this, GridActivity_employee.class);
        }
        else if (userType.equals("1") || userType.equals("13"))
        {
            intent = new Intent(StaffAttendance.this, GridActivity.class);
        }
        else
        {
            intent = new Intent(StaffAttendance.this, SplashActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Sets up the action bar, reads the user from SQLite, optionally requests module features,
        // wires the submit button, then chooses report or list mode from the intent extras and
        // starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_attendance);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                R.color.colorAccent)));

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        typeOptions = new ArrayList<>();
        typeSpinner = (Spinner) findViewById(R.id.selectemp);
        dateView = (TextView) findViewById(R.id.tv_date);
        noDataView = (TextView) findViewById(R.id.no_data);
        noDataView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_attendance);
        nameLabel = (TextView) findViewById(R.id.tv_name);
        headerCard = (CardView) findViewById(R.id.header);
        submitButton = (TextView) findViewById(R.id.submit_transatt);
        inTimeView = (TextView) findViewById(R.id.intime);
        outTimeView = (TextView) findViewById(R.id.outtime);

        // Declared outside the try so that the finally block can close it whether or not the query
        // succeeded.
        Cursor userCursor = null;
        try
        {
            dataDirPrefix = this.getApplicationInfo().dataDir + "/databases/";
            databasePath = dataDirPrefix + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            // Only the first row is read. If the table is empty, getString throws, the catch
            // prints it, and the fields keep their defaults.
            userCursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo,uid,teacher_id from SchoolUser", null);
            userCursor.moveToFirst();

            userType = userCursor.getString(userCursor.getColumnIndex("utype"));
            teacherId = userCursor.getString(userCursor.getColumnIndex("teacher_id"));
            schoolId = userCursor.getString(userCursor.getColumnIndex("school_id"));
            userId = userCursor.getString(userCursor.getColumnIndex("uid"));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Both the cursor and the database are closed here because nothing after onCreate
            // reads them.
            if (userCursor != null) userCursor.close();
            if (database != null) database.close();
        }

        // Only user types "10" and "2" ask the server for module features, and only when a
        // module_id extra is present. For the others, Leaves keeps its initial enabled state.
        if (userType.equals("10") || userType.equals("2"))
        {
            Intent feeIntent = getIntent();

            if (feeIntent.hasExtra("module_id"))
            {
                moduleId = feeIntent.getStringExtra("module_id");

                if (new NetworkChecker(StaffAttendance.this).isConnected())
                {
                    try
                    {
                        final JSONObject params = new JSONObject();

                        params.put("school_id", schoolId);

                        // User type "2" sends a fixed role_id of "2"; type "10" sends its own uid
                        // as role_id.
                        if (userType.equals("2"))
                        {
                            params.put("role_id", "2");
                        }
                        else
                        {
                            params.put("role_id", userId);
                        }

                        params.put("employee_id", teacherId);
                        params.put("module_id", moduleId);

                        Log.e("getModuleFeaturesJson", params.toString());
                        // The request runs asynchronously; its reply sets leavesEnabled and, if
                        // the menu exists by then, the Leaves view.
                        loadModuleFeatures(params, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    }
                    catch (Exception e)
                    {
                        Log.e("Exception", e.toString());
                    }
                }
                else
                {
                    Toast.makeText(StaffAttendance.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            // For other user types, moduleId is taken straight from the extra and is null when the
            // extra is absent.
            moduleId = getIntent().getStringExtra("module_id");

        }

        // The button stays hidden until loadStaffAttendance finds at least one employee.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a connection, the click does nothing.
                if (new NetworkChecker(getApplicationContext()).isConnected())
                {
                    JSONObject params = new JSONObject();

                    try
                    {
                        String inputPattern = "dd/MM/yyyy";
                        String outputPattern = "yyyy-MM-dd";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

                        // The date comes from dateView, so the submit always matches the date
                        // currently on screen.
                        Date date = inputFormat.parse(dateView.getText().toString().trim());
                        String serverDate = outputFormat.format(date);
                        System.out.println(serverDate);

                        params.put("school_id", schoolId);
                        params.put("employeeType", employeeType);
                        params.put("date", serverDate);
                        // An empty attendanceId is sent when the loaded day had no
                        // attendanceDetails object.
                        params.put("attendanceId", attendanceId);

                        JSONObject empAttendance = new JSONObject();

                        ArrayList<String> empIDs = new ArrayList<>();

                        // Each status maps to a server code: P to 0, A to 1, L to 3.
                        // loadStaffAttendance maps "1" back to "A" and "3" to "L", matching this.
                        for (int i = 0; i < staffList.size(); i++)
                        {
                            // Statuses other than P, A and L leave empAtt empty, and
                            // Integer.parseInt cannot parse that, so every record must hold one of
                            // the three.
                            String empAtt = "";

                            if (staffList.get(i).getStatus().equals("P"))
                            {
                                empAtt = "0";
                            }
                            else if (staffList.get(i).getStatus().equals("A"))
                            {
                                empAtt = "1";
                            }
                            else if (staffList.get(i).getStatus().equals("L"))
                            {
                                empAtt = "3";
                            }

                            empIDs.add(staffList.get(i).getId() + ":" + Integer.parseInt(empAtt));
                            // Keyed by employee id. If two records share an id, the later put
                            // replaces the earlier one, so only the last status for that id is
                            // sent.
                            empAttendance.put(String.valueOf(staffList.get(i).getId()), Integer.parseInt(empAtt));
                        }

                        // employeeIds is a nested object mapping each id to its numeric code, for
                        // example {"12":0,"15":1}.
                        params.put("employeeIds", empAttendance);

                        Log.e("studList", params.toString());
                        submitAttendance(params, getString(R.string.Link) + "staff_manual_attendance.php");
                    } catch (JSONException | ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        // "attendancetype" "1" switches every load in this screen to manual marking.
        if (getIntent().hasExtra("attendancetype"))
        {
            attendanceType = getIntent().getStringExtra("attendancetype");
        }

        // The full report hides the type spinner, starts on today's date and loads the summary at
        // once.
        if (getIntent().hasExtra("stafffullreport"))
        {
            typeSpinner.setVisibility(View.GONE);
            displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Locale.US keeps the yyyy-MM-dd digits Latin whatever the device locale is.
            apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            displayDate = displayDateFormat.format(new Date());
            apiDate = apiDateFormat.format(new Date());
            dateView.setText(displayDate);

            loadAttendanceReport(getString(R.string.Link) + "get_staff_attendance_report.php");
        }
        else
        {
            // Position 0, "Select", matches neither branch in the listener, so selecting it loads
            // nothing.
            typeOptions.clear();
            typeOptions.add("Select");
            typeOptions.add("Teachers Attendance");
            typeOptions.add("Employee Attendance");
            typeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, typeOptions));
            typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The selected text, not its position, decides requestUrl, employeeType and
                    // the name column label.
                    String option = parent.getItemAtPosition(position).toString();

                    if (new NetworkChecker(StaffAttendance.this).isConnected())
                    {
                        if (option.equals("Employee Attendance"))
                        {
                            actionBar.setTitle("Staff Attendance");
                            nameLabel.setText("Employee Name");
                            requestUrl = getString(R.string.Link) + ApiEndpoints.employeesAttendance;
                            employeeType = "2";

                            // Both branches share the same choice as the date picker:
                            // attendanceType "1" uses manual marking, and anything else uses the
                            // per-type list.
                            if (attendanceType.equals("1"))
                            {
                                loadStaffAttendance();
                            }
                            else
                            {
                                loadAttendanceByType(requestUrl);
                            }
                        }
                        else if (option.equals("Teachers Attendance"))
                        {
                            actionBar.setTitle("Staff Attendance");
                            nameLabel.setText("Teacher Name");
                            requestUrl = getString(R.string.Link) + ApiEndpoints.teachersAttendance;
                            employeeType = "1";

                            if (attendanceType.equals("1"))
                            {
                                loadStaffAttendance();
                            }
                            else
                            {
                                loadAttendanceByType(requestUrl);
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(StaffAttendance.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The date defaults to today and can be overridden by the dateselected extra below.
            displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            displayDate = displayDateFormat.format(new Date());
            apiDate = apiDateFormat.format(new Date());
            dateView.setText(displayDate);

            if (getIntent().hasExtra("dateselected"))
            {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("dateselected")))
                {
                    try {
                        // A dateselected extra must be yyyy-MM-dd. displayDate is derived first,
                        // so if parsing throws, apiDate and dateView keep today's date.
                        displayDate = displayDateFormat.format(apiDateFormat.parse(getIntent().getStringExtra("dateselected")));
                        apiDate = getIntent().getStringExtra("dateselected");
                        dateView.setText(displayDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (new NetworkChecker(StaffAttendance.this).isConnected())
            {
                try
                {
                    // A "type" extra of "1" selects teachers and any other value selects
                    // employees. A missing extra throws here and is caught, leaving requestUrl and
                    // employeeType unset.
                    if (getIntent().getStringExtra("type").equals("1"))
                    {
                        actionBar.setTitle("Staff Attendance");
                        nameLabel.setText("Teacher Name");
                        requestUrl = getString(R.string.Link) + ApiEndpoints.teachersAttendance;
                        employeeType = "1";
                        // setSelection makes the spinner show the option that matches the preset
                        // type.
                        typeSpinner.setSelection(1);
                    }
                    else
                    {
                        actionBar.setTitle("Staff Attendance");
                        nameLabel.setText("Employee Name");
                        requestUrl = getString(R.string.Link) + ApiEndpoints.employeesAttendance;
                        employeeType = "2";
                        typeSpinner.setSelection(2);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Toast.makeText(StaffAttendance.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
            }

            // The first load uses requestUrl and employeeType as set above, and apiDate as chosen
            // from today or the extra.
            if (attendanceType.equals("1"))
            {
                loadStaffAttendance();
            }
            else
            {
                loadAttendanceByType(requestUrl);
            }

        }
        // Tapping the date opens the picker, which changes the date and reloads.
        dateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDatePicker();
            }
        });
    }

    /**
     * The home arrow goes through onBackPressed, so it leads to the same user-type home screen as
     * the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // The menu is cleared before inflating, so that preparing it again does not duplicate its
        // items.
        getMenuInflater().inflate(R.menu.closedtickets, menu);

        LinearLayout todayMenu;
        MenuItem itemClosed = menu.findItem(R.id.closed);
        // The Leaves item is drawn through its LinearLayout action view, which is the view the
        // features reply shows or hides.
        todayMenu = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        // A menu prepared after the features reply, or prepared again, keeps Leaves as it said.
        itemClosed.setVisible(leavesEnabled);
        TextView title1 = (TextView) todayMenu.findViewById(R.id.vab_textView1);
        title1.setText("Leaves");
        // The action view is stored so that a features reply arriving after this point can change
        // its visibility directly.
        leavesButton = todayMenu;
        // Clicks are taken on the action view, which opens the leave status screen.
        todayMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(StaffAttendance.this, AllLeaveStatuspage.class);
                startActivity(intent);
            }
        });

        // Returning true lets the prepared menu be displayed.
        return true;
    }

}
