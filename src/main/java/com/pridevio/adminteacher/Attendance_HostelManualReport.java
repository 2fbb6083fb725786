/*
 * Runs a screen where a user picks a hostel, floor, room, session and date, loads the students of
 * that room with their attendance, marks them and posts the result. onCreate reads the school and
 * user ids from the local SchoolUser table and requests hostels with type 1. Choosing a hostel
 * requests floors with type 2, and choosing a floor requests rooms with type 3. Choosing a room or
 * a date requests students with type 4; all four requests go to the same
 * get_hostel_floor_room_list.php address. Loaded students live in the students list and a set of
 * parallel lists that HostelAttendanceAdapter receives, and the sort spinner reorders students in
 * place. Submit turns each record's status letter into a code and posts it to
 * student_hostel_attendance.php; dates are shown as dd/MM/yyyy and sent as yyyy-MM-dd.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.HostelAttendanceAdapter;

import util.NetworkChecker;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import model.AttendanceRecord;

import app.net.json.JsonRequestSilentTask;

@SuppressLint("Range")
public class Attendance_HostelManualReport extends AppCompatActivity {

    /**
     * Id of the hostel last chosen in the hostel spinner, read from hostelIds at the chosen
     * position. It stays empty until a real hostel is picked, and an empty value blocks the
     * student request.
     */
    String hostelId = "";
    Spinner hostelSpinner;
    String hostelName = "";
    /**
     * Id of the chosen room. It is set back to empty when the "Select Room" placeholder is chosen,
     * which blocks the student request.
     */
    String roomId = "";

    /**
     * Id of the chosen floor. It is set back to empty when the "Select Floor" placeholder is
     * chosen, which blocks the student request.
     */
    String floorId = "";

    /**
     * Hint view that is hidden as soon as a student list loads successfully.
     */
    TextView attendanceStateHint;
    String unusedKey = "";
    String userKey = "";
    Spinner roomSpinner, floorSpinner, daySpinner;

    String unusedValue = "";
    /**
     * Holds the chosen date as dd/MM/yyyy text. Every student request and the submit parse this
     * text, so anything written here must keep that exact pattern.
     */
    EditText dateField;
    String floorName = "";
    String roomName = "";
    /**
     * Handle to the local SchoolUser database; onCreate opens it and closes it again straight
     * after reading the user row.
     */
    SQLiteDatabase database;
    private static String databasePath = "";
    private static String userTableName = "SchoolUser";
    String databaseFile;
    /**
     * Filled from the first SchoolUser row in onCreate. If that read throws, the empty catch
     * leaves schoolId and teacherId null and userType and userId as empty text, and the later
     * requests are built with those values.
     */
    String schoolId, userType = "", userId = "", teacherId;
    TextView attendanceStateText;
    /**
     * Both fields are bound to the same transattendancerv view in onCreate.
     */
    RecyclerView transAttendanceList, attendanceRecycler;
    HostelAttendanceAdapter hostelAttendanceAdapter;
    TextView submitButton;
    /**
     * One status letter per loaded student, in server order; loadStudents replaces it with a new
     * array sized to room_list on each successful load.
     */
    public static String[] attendanceStatuses;
    /**
     * Captured when the screen opens and used as the latest date the picker allows.
     */
    private Calendar calendar;
    private int currentYear, currentMonth, currentDay;
    Boolean sortEnabled = true;
    Spinner sortSpinner;
    Boolean dayEnabled = true;
    /**
     * Labels of the sort spinner. The sort listener matches them as exact strings, trailing spaces
     * included.
     */
    ArrayList<String> sortOptions = new ArrayList<>();
    ArrayList<String> dayOptions = new ArrayList<>();
    ArrayList<String> unusedOptions = new ArrayList<>();

    /**
     * Records shown in the list. Sorting reorders this list in place, and submit reads each
     * record's status from it by index.
     */
    ArrayList<AttendanceRecord> students = new ArrayList<AttendanceRecord>();
    ArrayList<AttendanceRecord> studentsCopy = new ArrayList<AttendanceRecord>();
    SharedPreferences appPrefs;
    /**
     * These parallel lists are filled in response order, one entry per student at the same index.
     * Sorting reorders only students, so after a sort these lists stay in server order.
     */
    List<String> studentIds = new ArrayList<>();
    List<String> statusList = new ArrayList<>();
    List<String> registrationIds = new ArrayList<>();
    List<String> firstNames = new ArrayList<>();
    List<String> fatherNames = new ArrayList<>();
    List<String> statusCopy = new ArrayList<>();
    List<String> leaveNames = new ArrayList<>();
    List<String> rollNumbers = new ArrayList<>();
    List<String> photoUrls = new ArrayList<>();
    /**
     * Spinner names and ids are kept as pairs of lists. Index 0 is always a placeholder whose id
     * is empty, so spinner position i maps straight to the id at index i.
     */
    private ArrayList<String> hostelNames = new ArrayList<>();
    private ArrayList<String> roomNames = new ArrayList<>();
    private ArrayList<String> floorNames = new ArrayList<>();
    private ArrayList<String> hostelIds = new ArrayList<>();
    private ArrayList<String> roomIds = new ArrayList<>();
    private ArrayList<String> floorIds = new ArrayList<>();
    /**
     * Session code sent to the server: "1" for Morning and "2" for Evening. It starts at "1",
     * matching the first entry of the day spinner.
     */
    String attendanceType = "1";


    public Attendance_HostelManualReport() {
    }

    /**
     * Shows a dialog that can't be cancelled. HOME dismisses it and closes the screen; RETRY only
     * dismisses it, leaving the loaded list and marks as they were, and sends nothing again by
     * itself.
     */
    private void showFailedDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button bt2 = (Button) dialog.findViewById(R.id.button2);
        text.setText("Something went wrong, Please try again!");
        dialogButton.setText("HOME");
        bt2.setText("RETRY");
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Posts the marked attendance. A "success" status closes with the success dialog, and any
     * other status opens the failure dialog. An unparsable reply is printed and also opens the
     * failure dialog.
     */
    private void submitAttendance(JSONObject params, String url) {
        new JsonRequestDialogTask(this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("studList", params + "  " + url + " " + response);
                // A null or empty reply shows only a network toast; neither dialog opens in that
                // case.
                if (response != null && !response.equals("")) {
                    try {

                        final JSONObject jj = new JSONObject(response);
                        // A reply that lacks "status" throws here and lands in the catch, which
                        // also opens the failure dialog.
                        if (jj.getString("status").equals("success")) {
                            showSuccessDialog();
                        } else {
                            showFailedDialog();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        showFailedDialog();
                    }
                } else {
                    Toast.makeText(Attendance_HostelManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    /**
     * Requests the students of the chosen room for the chosen date and session and rebuilds the
     * list. The submit button is hidden while the request runs. On a "success" status every
     * parallel list and students are cleared and refilled from room_list, the sort spinner is
     * shown and reset to "Sort by", and a new adapter is set. Any other status shows a toast and
     * leaves the submit button hidden.
     */
    private void loadStudents(JSONObject params, String url) {
        submitButton.setVisibility(View.GONE);
        new JsonRequestDialogTask(this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("studList", params + "  " + url + " " + response);
                if (response != null && !response.equals("")) {
                    try {

                        final JSONObject jj = new JSONObject(response);
                        if (jj.getString("status").equals("success")) {
                            // From here on the shared lists are rebuilt, so a later exception can
                            // leave them cleared or only partly refilled.
                            attendanceStateHint.setVisibility(View.GONE);
                            studentIds.clear();
                            statusList.clear();
                            registrationIds.clear();
                            firstNames.clear();
                            fatherNames.clear();
                            statusCopy.clear();
                            leaveNames.clear();
                            rollNumbers.clear();
                            photoUrls.clear();
                            students.clear();

                            dateField.setClickable(true);
                            dateField.setEnabled(true);
                            sortSpinner.setVisibility(View.VISIBLE);
                            // Position 0 is the "Sort by" label, which the sort listener treats as
                            // ordering by student id.
                            sortSpinner.setSelection(0);

                            attendanceRecycler.setVisibility(View.VISIBLE);
                            JSONArray result = jj.getJSONArray("room_list");
                            // Sized to the number of returned students so that
                            // attendanceStatuses[i] below lines up with the loop index.
                            attendanceStatuses = new String[result.length()];

                            for (int i = 0; i < result.length(); i++) {
                                // The button is made visible inside the loop, so it only appears
                                // when room_list has at least one student. An empty list keeps it
                                // hidden.
                                submitButton.setVisibility(View.VISIBLE);

                                JSONObject studObject = result.getJSONObject(i);
                                String studentId = studObject.getString("student_id");
                                String regId = studObject.getString("student_reg_id");
                                String firstName = studObject.getString("first_name");
                                String fatherName = studObject.getString("father_name");
                                String photoFileName = studObject.getString("image");

                                // A student without an "attendance" key keeps empty text, which
                                // falls through to the present default below.
                                String attendance = "";
                                if (studObject.has("attendance"))
                                    attendance = studObject.getString("attendance");
                                String rollNo = studObject.getString("class_roll_num");

                                String leaveName = "";
                                if (studObject.has("leave_name")) {
                                    // A JSON null read through getString comes back as the text
                                    // "null". This replace turns only that exact text into empty
                                    // text.
                                    leaveName = studObject.getString("leave_name").replaceAll("^null$", "");

                                }

                                // Server codes: 1 = present, 2 = absent, 3 = leave; anything else counts as present
                                String status = "P";
                                if (attendance.equals("1")) status = "P";
                                else if (attendance.equals("2")) status = "A";
                                else if (attendance.equals("3")) status = "L";

                                AttendanceRecord attendanceRecord = new AttendanceRecord();
                                attendanceRecord.setStudentId(studentId);
                                attendanceRecord.setRegistrationId(regId);
                                attendanceRecord.setFirstName(firstName);
                                attendanceRecord.setFatherName(fatherName);
                                // The photo address is the Image_url string resource, then the
                                // school id, a slash and the file name. For example, schoolId "12"
                                // and image "a.jpg" give the resource text followed by "12/a.jpg".
                                attendanceRecord.setPhotoUrl(getString(R.string.Image_url) + schoolId + "/" + photoFileName);
                                attendanceRecord.setStatus(status);
                                attendanceRecord.setLeaveName(leaveName);
                                attendanceRecord.setRollNumber(rollNo);
                                // The numeric roll value used by the adapter: the text "null", a
                                // single space or empty text all give 0. Text matching an optional
                                // minus, digits and an optional decimal part is parsed and then
                                // truncated, so "12.7" gives 12. Anything else, such as "A12",
                                // also gives 0.
                                if (!rollNo.equals("null") && !rollNo.equals(" ") && !TextUtils.isEmpty(rollNo)) {
                                    if (rollNo.matches("-?\\d+(\\.\\d+)?")) {
                                        Log.i("enteredID value", "enterdID is numeric!!!!!!!!!!!^^^");
                                        attendanceRecord.setRollNumberValue((int) Double.parseDouble(rollNo));
                                    } else {
                                        attendanceRecord.setRollNumberValue(0);
                                        Log.i("enteredID value", "enterdID isn't numeric!!!!!!!!!!!^^^");
                                    }
                                } else {
                                    attendanceRecord.setRollNumberValue(0);
                                }
                                students.add(attendanceRecord);
                                // The same record objects are added here as well, and this list is
                                // not cleared when a new load begins.
                                studentsCopy.add(attendanceRecord);

                                studentIds.add(studentId);
                                statusList.add(status);
                                rollNumbers.add(rollNo);
                                photoUrls.add(getString(R.string.Image_url) + schoolId + "/" + photoFileName);
                                // Filled by the same index as the loop, so slot i holds the letter
                                // of the i-th student in server order.
                                attendanceStatuses[i] = status;
                                registrationIds.add(regId);
                                firstNames.add(firstName);
                                fatherNames.add(fatherName);
                                statusCopy.add(status);
                                leaveNames.add(leaveName);
                            }

                            // A new vertical layout manager is attached on each load before the
                            // adapter is replaced.
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Attendance_HostelManualReport.this, RecyclerView.VERTICAL, false);
                            attendanceRecycler.setLayoutManager(layoutManager);
                            attendanceRecycler.setHasFixedSize(false);


                            String DateToStr = "";

                            // The date text is parsed with the device's default locale. A parse
                            // failure throws, which the catch below turns into a toast after the
                            // lists have already been rebuilt.
                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = format.parse(dateField.getText().toString().trim());
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            DateToStr = format1.format(date);
                            System.out.println(DateToStr);
                            // The adapter receives the date already converted to yyyy-MM-dd and
                            // the count of students that were returned.
                            hostelAttendanceAdapter = new HostelAttendanceAdapter(Attendance_HostelManualReport.this, students, studentIds,
                                    firstNames, registrationIds, fatherNames, statusCopy,
                                    leaveNames, rollNumbers, photoUrls, result.length(),
                                    schoolId, teacherId, userType, DateToStr, sessionFlag);

                            attendanceRecycler.setAdapter(hostelAttendanceAdapter);
                        } else {
                            Toast.makeText(Attendance_HostelManualReport.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the success branch comes here, such as a missing key or
                        // an unparsable date. The previous adapter, if one exists, is asked to
                        // redraw because the lists may have been changed in place before the
                        // failure.
                        if (hostelAttendanceAdapter != null) hostelAttendanceAdapter.notifyDataSetChanged();
                        Toast.makeText(Attendance_HostelManualReport.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Attendance_HostelManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    /**
     * Passed unchanged to every adapter this screen creates.
     */
    Boolean sessionFlag = true;

    /**
     * Shows a dialog that can't be cancelled after a successful submit. Only the third button is
     * visible, and it dismisses the dialog and closes the screen, so Home is the only way out. The
     * first and second buttons are hidden.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(Attendance_HostelManualReport.this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button bt2 = (Button) dialog.findViewById(R.id.button2);
        Button bt3 = (Button) dialog.findViewById(R.id.button3);
        text.setText("Attendance Submitted Successfully!");
        dialogButton.setText("Home");
        dialogButton.setVisibility(View.GONE);
        bt2.setVisibility(View.GONE);
        bt3.setText("Home");
        bt3.setVisibility(View.VISIBLE);
        bt2.setText("Home");
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Opens a picker starting on today. Choosing a date rewrites the date field and requests the
     * student list again. The request is only sent once a hostel, a floor and a room all have ids.
     * It asks with the attendance_type chosen in the day spinner.
     */
    private void showDatePicker() {
        // Today's date is the picker's first selection; the allowed range is set further down.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker gives a zero-based month, so one is added before padding. For
                        // example, day 5 with month index 2 becomes "05/03/" followed by the year,
                        // matching the format that onCreate writes.
                        monthOfYear = monthOfYear + 1;
                        String day = String.valueOf(dayOfMonth);
                        String month = String.valueOf(monthOfYear);
                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }

                        dateField.setText(day + "/" + month + "/" + year);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        try {
                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", schoolId);
                            json_data.put("type", "4");
                            json_data.put("room_id", roomId);
                            json_data.put("attendance_type", attendanceType);
                            String DateToStr = "";

                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = format.parse(dateField.getText().toString().trim());
                            // Locale.US keeps the sent date in ASCII digits whatever the device
                            // language is.
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            DateToStr = format1.format(date);
                            System.out.println(DateToStr);
                            json_data.put("date", DateToStr);
                            Log.e("json_data", json_data.toString() + "  " + getString(R.string.Link) + "get_hostel_floor_room_list.php");
                            if (!TextUtils.isEmpty(hostelId)) {
                                if (!TextUtils.isEmpty(floorId)) {
                                    if (!TextUtils.isEmpty(roomId)) {
                                        loadStudents(json_data, getString(R.string.Link) + "get_hostel_floor_room_list.php");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, year, month, day);
        // The latest selectable date is the moment the screen was opened, taken from the calendar
        // field set in onCreate.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        Log.e("calabsl", calendar.getTimeInMillis() + " _ " + BaseActivity2.maxBackDays);
        // User types "10" and "2" may go back at most BaseActivity2.maxBackDays days. For example, "7"
        // makes the earliest selectable date seven days before now. If that value is empty, the
        // minimum is now, leaving only today. Other user types get no lower bound.
        if (userType.equals("10") || userType.equals("2")) {
            Calendar cal = Calendar.getInstance();
            if (!TextUtils.isEmpty(BaseActivity2.maxBackDays))
                cal.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(BaseActivity2.maxBackDays));
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        }


        datePickerDialog.show();
    }


    /**
     * Fetches the floors of the chosen hostel. The list is reset to its placeholder before the
     * request. Each floor name is saved with its id in the "Periods_Details" preferences, and its id
     * is kept in floorIds at the same position, where the floor listener reads it. The count is
     * read before the status check, so a response without "count" throws and is only logged. A
     * count of 0 shows a toast and leaves the spinner's adapter as it was.
     */
    public void loadFloors(JSONObject json_data, String url) {
        // The lists are reset to their placeholder before the request. Because the spinner's
        // current adapter was built over this same floorNames list, the notify call makes it show
        // only the placeholder while the request runs.
        floorNames.clear();
        floorNames.add("Select Floor");
        floorIds.clear();
        floorIds.add("");
        if (floorSpinner.getAdapter() != null) ((ArrayAdapter<?>) floorSpinner.getAdapter()).notifyDataSetChanged();
        new JsonRequestSilentTask(Attendance_HostelManualReport.this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        Log.e("periodResult", response);
                        final JSONObject jsonObject0 = new JSONObject(response);
                        int count = jsonObject0.getInt("count");
                        if (jsonObject0.getString("status").equals("success")) {
                            if (count == 0) {
                                Toast.makeText(Attendance_HostelManualReport.this, "No floor found", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray floorList = jsonObject0.getJSONArray("floor_list");
                                for (int i = 0; i < floorList.length(); i++) {
                                    final JSONObject floorObject = floorList.getJSONObject(i);
                                    String floorName = floorObject.getString("floor_name");
                                    String floorId = floorObject.getString("id");
                                    // Preferences are keyed by floor name, so two floors with the
                                    // same name keep only the id that was written last.
                                    SharedPreferences preferences = getSharedPreferences("Periods_Details", MODE_PRIVATE);
                                    preferences.edit().putString(floorName, floorId).apply();
                                    floorNames.add(floorName);
                                    floorIds.add(floorId);
                                }
                                // A new adapter over floorNames is set only when at least one
                                // floor came back.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Attendance_HostelManualReport.this.getApplicationContext(), android.R.layout.simple_spinner_item, floorNames);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                floorSpinner.setAdapter(adapter);
                            }

                        }

                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Attendance_HostelManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Fetches the rooms of the chosen floor. Room names are saved with their ids in the
     * "ClassSubj_Details" preferences, and each id is kept in roomIds at the same position, where
     * the room listener reads it.
     */
    public void loadRooms(JSONObject json_data, String url) {
        // The room list is reset to its placeholder and redrawn before the request, the same way
        // as in loadFloors.
        roomNames.clear();
        roomNames.add("Select Room");
        roomIds.clear();
        roomIds.add("");
        if (roomSpinner.getAdapter() != null) ((ArrayAdapter<?>) roomSpinner.getAdapter()).notifyDataSetChanged();
        new JsonRequestSilentTask(Attendance_HostelManualReport.this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        Log.e("ClassesResult", response);
                        final JSONObject jsonObject0 = new JSONObject(response);
                        if (jsonObject0.getString("status").equals("success")) {
                            // Unlike loadFloors and loadHostels, the count is read only after the
                            // status check here, so a non-success reply without a "count" key is
                            // ignored silently.
                            int count = jsonObject0.getInt("count");
                            // A count of 0 shows a toast and leaves the room spinner showing only
                            // the placeholder that was set above.
                            if (count == 0) {
                                Toast.makeText(Attendance_HostelManualReport.this, "No rooms available", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray roomList = jsonObject0.getJSONArray("room_list");
                                for (int i = 0; i < roomList.length(); i++) {
                                    final JSONObject classObject = roomList.getJSONObject(i);
                                    String roomName = classObject.getString("room_name");
                                    String roomId = classObject.getString("id");
                                    // Preferences are keyed by room name, so duplicate names keep
                                    // only the last id.
                                    SharedPreferences preferences3 = getSharedPreferences("ClassSubj_Details", MODE_PRIVATE);
                                    preferences3.edit().putString(roomName, roomId).apply();
                                    roomNames.add(roomName);
                                    roomIds.add(roomId);

                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Attendance_HostelManualReport.this.getApplicationContext(), android.R.layout.simple_spinner_item, roomNames);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                roomSpinner.setAdapter(adapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Attendance_HostelManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Fetches the hostels available to this user. Each name is saved with its id in
     * "Hostel_Details", and the id is kept in hostelIds for the hostel listener. On a non-success
     * status or a count of 0, the spinner is left unchanged and no message is shown.
     */
    public void loadHostels(JSONObject json_data, String url) {
        // The hostel lists are reset here without notifying the spinner; a new adapter is only set
        // when the reply holds hostels.
        hostelNames.clear();
        hostelNames.add("Select Hostel");
        hostelIds.clear();
        hostelIds.add("");
        new JsonRequestSilentTask(Attendance_HostelManualReport.this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    try {
                        Log.e("ClassesResult", response);
                        final JSONObject jsonObject0 = new JSONObject(response);

                        // The count is read before the status check, so a reply without "count"
                        // throws and is only logged.
                        int count = jsonObject0.getInt("count");
                        if (jsonObject0.getString("status").equals("success") && count != 0) {
                            JSONArray hostelList = jsonObject0.getJSONArray("hostel_list");
                            for (int i = 0; i < hostelList.length(); i++) {
                                final JSONObject hostelObject = hostelList.getJSONObject(i);
                                String hostelName = hostelObject.getString("hostel_name");
                                String hostelId = hostelObject.getString("id");
                                SharedPreferences preferences2 = getSharedPreferences("Hostel_Details", MODE_PRIVATE);
                                // Preferences are keyed by hostel name, so duplicate names keep
                                // only the last id.
                                preferences2.edit().putString(hostelName, hostelId).apply();
                                hostelNames.add(hostelName);
                                hostelIds.add(hostelId);
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Attendance_HostelManualReport.this.getApplicationContext(), android.R.layout.simple_spinner_item, hostelNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            hostelSpinner.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Attendance_HostelManualReport.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }


    /**
     * Builds the screen in a fixed order. The action bar is set up, the user row is read, the
     * views are bound and the date is set to today. Then the hostel request is sent, and the date,
     * session, sort, room, floor, hostel and submit listeners are attached. The hostel request
     * needs schoolId, userType and userId, so the database read has to come first.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancehostel_manualreport);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent_primary)));
        actionBar.setTitle("Hostel Attendance");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);


        try {
            int androidVersion = Build.VERSION.SDK_INT;
            Log.e("TheVesion", "68     " + androidVersion);

            {
                // The database file is the app's data directory plus "/databases/" plus the name
                // in userTableName. openOrCreateDatabase creates an empty file if none exists, and
                // the query then throws into the outer catch.
                databasePath = getApplicationInfo().dataDir + "/databases/";
            }
            databaseFile = databasePath + userTableName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            Cursor c = null;
            try {
                c = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
                // Only the first row of SchoolUser is read; with no rows, the getString calls
                // throw and the outer catch leaves the fields at their defaults.
                c.moveToFirst();
                schoolId = c.getString(c.getColumnIndex("school_id"));
                userType = c.getString(c.getColumnIndex("utype"));
                userId = c.getString(c.getColumnIndex("uid"));
                teacherId = c.getString(c.getColumnIndex("teacher_id"));
            } finally {
                if (c != null) c.close();
                // Runs in the finally block, so the cursor and the database are closed even when a
                // column read throws.
                database.close();
            }
        } catch (Exception e) {
        }

        appPrefs = getApplicationContext()
                .getSharedPreferences("AppId", Context.MODE_PRIVATE);
        // Reads "pkey" from the "AppId" preferences, falling back to the text "user not defined".
        userKey = appPrefs.getString("pkey", "user not defined");
        daySpinner = (Spinner) findViewById(R.id.select_day);

        roomSpinner = (Spinner) findViewById(R.id.select_class_subjects);
        floorSpinner = (Spinner) findViewById(R.id.select_class_periods);
        attendanceStateHint = (TextView) findViewById(R.id.attendancestatehint);
        sortSpinner = (Spinner) findViewById(R.id.selectsorttype);
        hostelSpinner = (Spinner) findViewById(R.id.select_class);
        hostelNames.add("Select Class");
        dateField = (EditText) findViewById(R.id.editTextcalenderabs);
        attendanceStateText = (TextView) findViewById(R.id.attendancestate);
        // With touch focus turned off, a tap on the date field goes to its click listener, which
        // opens the picker instead of a keyboard.
        dateField.setFocusableInTouchMode(false);

        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added before the month is padded to two digits.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        String month = String.valueOf(currentMonth);
        String day = String.valueOf(currentDay);

        if (currentMonth < 10) {
            month = "0" + currentMonth;
        }
        if (currentDay < 10) {
            day = "0" + currentDay;
        }
        // Today's date in dd/MM/yyyy, the pattern that every request parses.
        dateField.setText(day + "/" + month + "/" + currentYear);
        transAttendanceList = (RecyclerView) findViewById(R.id.transattendancerv);
        attendanceRecycler = (RecyclerView) findViewById(R.id.transattendancerv);
        submitButton = (TextView) findViewById(R.id.submit_transatt);
        // The hostel list request (type 1) is only sent when a connection is present; otherwise a
        // long toast is shown and the spinner keeps whatever adapter the layout gave it.
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", schoolId);
                json_data.put("type", "1");
                String user_id = "";
                // When userId is "3" the teacher id is sent as user_id; otherwise userId itself is
                // sent.
                if (userId.equals("3")) {
                    user_id = teacherId;
                } else {
                    user_id = userId;
                }
                json_data.put("user_id", user_id);
                json_data.put("user_type", userType);

                // role_id is only added for user types "10" and "2": type "2" sends the literal
                // "2", and type "10" sends the userId.
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        json_data.put("role_id", "2");
                    } else {
                        json_data.put("role_id", userId);
                    }
                }

                Log.e("json_dataclasses", json_data.toString());
                loadHostels(json_data, getString(R.string.Link) + "get_hostel_floor_room_list.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePicker();

            }
        });
        // Morning comes first, so the spinner's initial selection matches the default
        // attendanceType of "1".
        dayOptions.clear();
        dayOptions.add("Morning");
        dayOptions.add("Evening");
        ArrayAdapter<String> daAdapter = new ArrayAdapter<String>(
                getApplicationContext(), android.R.layout.simple_spinner_item, dayOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) v.findViewById(android.R.id.text1)).setGravity(Gravity.START | Gravity.END);
                return v;
            }
        };

        daAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(daAdapter);
        daySpinner.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String type = "";
                // "Morning" maps to "1" and any other choice to "2". Only the field changes: the
                // shown list is not reloaded, and the new value is sent with the next room change,
                // date change or submit.
                if (daySpinner.getSelectedItem().toString().equals("Morning")) {
                    type = "1";
                } else {
                    type = "2";
                }
                attendanceType = type;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The sort listener compares these exact labels, trailing spaces included, so a label
        // can't be changed without changing the comparison that matches it.
        sortOptions.clear();
        sortOptions.add("Sort by");
        sortOptions.add("Admission no   ");
        sortOptions.add("Roll number ");
        sortOptions.add("Father name ");
        sortOptions.add("Attendance ");
        ArrayAdapter<String> adapt2 = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, sortOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) v.findViewById(android.R.id.text1)).setGravity(Gravity.START | Gravity.END);
                return v;
            }
        };

        adapt2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapt2);
        sortSpinner.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        sortSpinner.setGravity(Gravity.CENTER);
        // The sort spinner stays hidden until loadStudents gets a successful reply.
        sortSpinner.setVisibility(View.GONE);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                String sortby = sortSpinner.getSelectedItem().toString();

                ArrayList<AttendanceRecord> sorted = new ArrayList<AttendanceRecord>();
                // Sorts students in place with the comparator that matches the label. "Sort by" or
                // any other label falls back to ordering by student id. Every comparator compares
                // text, so roll numbers "10" and "9" sort with "10" first.
                Collections.sort(students, sortby.equals("Roll number ") ? new SortByRollNumber() : sortby.equals("Admission no   ") ? new SortByAdmissionNo() : sortby.equals("Father name ") ? new SortByFatherName() : sortby.equals("Attendance ") ? new SortByAttendanceStatus() : new SortByStudentId());

                ArrayList<AttendanceRecord> studentsCopy = students;
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Attendance_HostelManualReport.this, RecyclerView.VERTICAL, false);
                attendanceRecycler.setLayoutManager(layoutManager);
                attendanceRecycler.setHasFixedSize(false);

                String DateToStr = "";

                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = format.parse(dateField.getText().toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                DateToStr = format1.format(date);
                System.out.println(DateToStr);
                // A new adapter is built over the reordered students, while the parallel lists
                // passed with it keep server order; the count comes from students.size().
                hostelAttendanceAdapter = new HostelAttendanceAdapter(Attendance_HostelManualReport.this, students, studentIds,
                        firstNames, registrationIds, fatherNames, statusCopy, leaveNames, rollNumbers, photoUrls, students.size(),
                        schoolId, teacherId, userType, DateToStr, sessionFlag);
                attendanceRecycler.setAdapter(hostelAttendanceAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A room choice stores the room id and, when hostel, floor and room ids are all set,
        // requests the students with type 4, the current session and the date from the date field.
        roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (new NetworkChecker(Attendance_HostelManualReport.this.getApplicationContext()).isConnected()) {
                    String classSub = roomSpinner.getSelectedItem().toString();
                    if (classSub.equals("Select Room")) {
                        roomId = "";
                    } else {
                        roomName = roomSpinner.getSelectedItem().toString();
                        // Position i maps straight to roomIds because index 0 of both lists is the
                        // placeholder.
                        roomId = roomIds.get(i);
                        Log.e("select_classsubj", "" + roomName + roomId);


                        try {

                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", schoolId);
                            json_data.put("type", "4");
                            json_data.put("room_id", roomId);
                            json_data.put("attendance_type", attendanceType);
                            String DateToStr = "";

                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            // A date text that doesn't parse throws here, and the catch below only
                            // prints it, so no request is sent.
                            Date date = format.parse(dateField.getText().toString().trim());
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            DateToStr = format1.format(date);
                            System.out.println(DateToStr);
                            json_data.put("date", DateToStr);

                            Log.e("json_data", json_data.toString() + "  " + getString(R.string.Link) + "get_hostel_floor_room_list.php");
                            // The student list is only requested when hostel, floor and room ids
                            // are all non-empty.
                            if (!TextUtils.isEmpty(hostelId)) {
                                if (!TextUtils.isEmpty(floorId)) {
                                    if (!TextUtils.isEmpty(roomId)) {
                                        loadStudents(json_data, getString(R.string.Link) + "get_hostel_floor_room_list.php");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A floor choice stores the floor id and requests its rooms with type 3. The "Select
        // Floor" placeholder only clears floorId.
        floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (new NetworkChecker(Attendance_HostelManualReport.this.getApplicationContext()).isConnected()) {
                    String floor = floorSpinner.getSelectedItem().toString();
                    if (floor.equals("Select Floor")) {
                        floorId = "";
                    } else {
                        floorName = floorSpinner.getSelectedItem().toString();
                        // Position i maps straight to floorIds because index 0 of both lists is
                        // the placeholder.
                        floorId = floorIds.get(i);
                        Log.e("select_classpp", "" + floorName + floorId);

                        try {
                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", schoolId);
                            String user_id = "";
                            // Same user_id rule as the hostel request: a userId of "3" sends the
                            // teacher id instead.
                            if (userId.equals("3")) {
                                user_id = teacherId;
                            } else {
                                user_id = userId;
                            }
                            json_data.put("user_id", user_id);
                            json_data.put("type", "3");
                            json_data.put("floor_id", floorId);
                            json_data.put("user_type", userType);
                            // Same role_id rule as the hostel request, applied only to user types
                            // "10" and "2".
                            if (userType.equals("10") || userType.equals("2")) {
                                if (userType.equals("2")) {
                                    json_data.put("role_id", "2");
                                } else {
                                    json_data.put("role_id", userId);
                                }
                            }
                            Log.e("json_dataclassestc", json_data.toString());
                            loadRooms(json_data, getString(R.string.Link) + "get_hostel_floor_room_list.php");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A hostel choice stores its id and requests its floors with type 2. Choosing "Select
        // Hostel" does nothing, so hostelId and the floor list keep their previous values.
        hostelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (new NetworkChecker(Attendance_HostelManualReport.this.getApplicationContext()).isConnected()) {
                    String Hostel = hostelSpinner.getSelectedItem().toString();
                    if (!Hostel.equals("Select Hostel")) {
                        hostelName = hostelSpinner.getSelectedItem().toString();
                        // Position i maps straight to hostelIds because index 0 of both lists is
                        // the placeholder.
                        hostelId = hostelIds.get(i);
                        Log.e("select_class", "" + hostelName + hostelId);

                        try {
                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", schoolId);
                            String user_id = "";
                            if (userId.equals("3")) {
                                user_id = teacherId;
                            } else {
                                user_id = userId;
                            }
                            json_data.put("user_id", user_id);
                            json_data.put("type", "2");
                            json_data.put("hostel_id", hostelId);
                            json_data.put("user_type", userType);
                            Log.e("json_dataclasses", json_data.toString());
                            loadFloors(json_data, getString(R.string.Link) + "get_hostel_floor_room_list.php");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Hidden at start; only a successful student load with at least one student shows it.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, the click does nothing and no message is shown.
                if (new NetworkChecker(Attendance_HostelManualReport.this.getApplicationContext()).isConnected()) {
                    JSONObject json_data = new JSONObject();
                    try {
                        json_data.put("school_id", schoolId);
                        json_data.put("attendance_type", attendanceType);
                        // Submit sends userId itself as user_id, without the teacher id
                        // substitution that the list requests use.
                        json_data.put("user_id", userId);
                        json_data.put("user_type", userType);
                        String DateToStr = "";

                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = format.parse(dateField.getText().toString().trim());
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        DateToStr = format1.format(date);
                        System.out.println(DateToStr);
                        json_data.put("date", DateToStr);
                        JSONObject jsonObject = new JSONObject();
                        ArrayList<String> absentList = new ArrayList<>();
                        // Maps each student's id to the server status code: 1 = present, 2 = absent, 3 = leave
                        for (int i = 0; i < studentIds.size(); i++) {
                            String statusToBe = "";
                            // A status other than P, A or L is sent as empty text. Absent students
                            // are also collected into absentList.
                            if (students.get(i).getStatus().equals("P")) {
                                statusToBe = "1";
                            } else if (students.get(i).getStatus().equals("A")) {
                                statusToBe = "2";
                                absentList.add(students.get(i).getId());
                            } else if (students.get(i).getStatus().equals("L")) {
                                statusToBe = "3";
                            }


                            // Keyed by each record's id, so two records with the same id leave
                            // only the last status in the sent object.
                            jsonObject.put(students.get(i).getId(), statusToBe);
                        }
                        json_data.put("student_ids", jsonObject);
                        Log.e("studList", json_data.toString());
                        submitAttendance(json_data, getString(R.string.Link) + "student_hostel_attendance.php");

                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {

                String module_id = intent.getStringExtra("module_id");

                if (new NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject json_data = new JSONObject();
                        json_data.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            json_data.put("role_id", "2");
                        } else {
                            json_data.put("role_id", userId);
                        }

                        json_data.put("employee_id", teacherId);
                        json_data.put("module_id", module_id);

                        Log.e("getModuleFeaturesJson", json_data.toString());
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }


    /**
     * The toolbar's up arrow acts like the back button, and the call still falls through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Compares status letters as text, so the order is A (absent), then L (leave), then P
     * (present).
     */
    class SortByAttendanceStatus implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getStatus().compareTo(o2.getStatus());
        }
    }

    /**
     * Compares student ids as text, so "100" sorts before "20".
     */
    class SortByStudentId implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getStudentId().compareTo(o2.getStudentId());
        }
    }

    /**
     * Compares the roll number text rather than its numeric value, so "10" sorts before "9".
     */
    class SortByRollNumber implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getRollNumber().compareTo(o2.getRollNumber());
        }
    }

    /**
     * Compares registration ids as case-sensitive text, so upper-case letters sort before
     * lower-case ones.
     */
    class SortByAdmissionNo implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getRegistrationId().compareTo(o2.getRegistrationId());
        }
    }

    /**
     * Compares father names as case-sensitive text, so every upper-case initial sorts before any
     * lower-case one.
     */
    class SortByFatherName implements Comparator<AttendanceRecord> {
        @Override
        public int compare(AttendanceRecord o1, AttendanceRecord o2) {
            return o1.getFatherName().compareTo(o2.getFatherName());
        }
    }


}
