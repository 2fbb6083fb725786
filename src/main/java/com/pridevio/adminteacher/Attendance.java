/*
 * Lets a user mark which students of a class were absent on a chosen date and send that list to a
 * server. onCreate reads school and user ids from the local SchoolUser SQLite table. For some user
 * types it asks for module features, which switch the submit and report buttons, and it then loads
 * the class list into the spinner. Choosing a class or a date fetches that class's students with
 * their attendance for the date, and students already marked absent are pre-checked in a
 * multi-choice dialog. Submitting turns the displayed labels back into student ids through
 * stuHashMap. Several lists and the checkedStates array must stay aligned by index with
 * studentArrayList.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

/**
 * Suppresses the lint check on getColumnIndex results, which can be -1, being passed straight to
 * Cursor.getString in onCreate.
 */
@SuppressLint("Range")
public class Attendance extends AppCompatActivity {

    TextView studentSelectText, attendanceStateText;
    Spinner classSpinner;
    EditText dateInput;
    /**
     * Indexed like studentArrayList and shared by reference with the selector dialog. loadStudents
     * fills it from server attendance, and the type "1" selector replaces it with an all-false
     * array.
     */
    boolean[] checkedStates; //creating array for alert dialog multi choice items
    /**
     * Set once in onCreate, so it is the moment the screen opened; showDatePicker uses it as the
     * latest pickable date.
     */
    private Calendar calendar;
    /**
     * Hold today's date with a 0-based month (Calendar.MONTH); onCreateDialog passes them to its
     * picker unchanged.
     */
    private int year, month, day;
    /**
     * Ids from the last successful features response, cleared before each refill.
     */
    ArrayList<String> featureIds = new ArrayList<>();
    Button submitButton, reportButton;
    NetworkChecker networkChecker;
    SQLiteDatabase db;
    /**
     * classId stays "" until a real class is picked in the spinner. studentIds is rebuilt on each
     * submit as comma-joined ids with a trailing comma.
     */
    String className, classId = "", schoolId = "", userId = "", userType = "", studentIds, parentApiKey = "", teacherId;
    SharedPreferences sharedPreferences;
    /**
     * Filled in onCreate with the app data directory plus "/databases/", then joined with DB_NAME
     * into myPath.
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "SchoolUser";
    /**
     * Parallel to classIdList: index 0 is the "Select Class" placeholder paired with the id "",
     * and each later index pairs a class name with its id.
     */
    private ArrayList<String> classArrayList = new ArrayList<>();
    private ArrayList<String> classIdList = new ArrayList<>();
    ArrayList<String> classArray = new ArrayList<>();
    /**
     * Labels of the form "name (regid)"; stuCheckArrayList holds each student's attendance string
     * at the same index.
     */
    ArrayList<String> studentArrayList = new ArrayList<>();
    ArrayList<String> stuCheckArrayList = new ArrayList<>();
    HashMap<String, String> classHashMap = new HashMap<>();
    /**
     * Maps a student label to its student_id. Two students with the same label collapse to one
     * key, and the last id put wins.
     */
    HashMap<String, String> stuHashMap = new HashMap<>();
    HashMap<String, String> hashMap = new HashMap<>();
    String myPath;
    Boolean isOnline = false;
    /**
     * Labels of students currently chosen as absent. Its toString is shown in studentSelectText,
     * and the submit handler parses that text back into ids.
     */
    ArrayList<String> absentstudentArray = new ArrayList<>();
    /**
     * allPresent is true while no loaded student is absent and selects which selector mode opens.
     * featureEnabled starts true, so when no features call runs, submit visibility depends only on
     * the student count.
     */
    Boolean allPresent = true, featureEnabled = true;


    /**
     * Posts modulefeatures to the given URL through JsonRequestDialogTask and sets button
     * visibility from the returned Features ids. A null or empty result only shows a toast and
     * leaves the buttons and featureEnabled as they were.
     */
    private void loadModuleFeatures(final JSONObject modulefeatures, String Modulefeatureurl) {

        new JsonRequestDialogTask(Attendance.this, modulefeatures, Modulefeatureurl, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {

                    Log.e("getModuleFeaturesResult", result);

                    try {

                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.getString("status").equals("success")) {

                            // Cleared first so ids from an earlier response do not stay in the
                            // list.
                            featureIds.clear();

                            JSONArray jsonArray = jsonObject.getJSONArray("Features");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                featureIds.add(obj.getString("id"));
                            }

                            // The submit button is shown only when feature "346" is listed and the
                            // report button only when "645" is listed. A non-success status or a
                            // JSON error hides both.
                            if (featureIds.contains("346")) {
                                submitButton.setVisibility(View.VISIBLE);
                                featureEnabled = true;
                            } else {
                                featureEnabled = false;
                                submitButton.setVisibility(View.GONE);
                            }

                            if (featureIds.contains("645")) {
                                reportButton.setVisibility(View.VISIBLE);
                                // This recomputes the same value set by the block above, so "645"
                                // alone never enables submitting. For Features ["645"], submit
                                // ends hidden, report visible and featureEnabled false.
                                featureEnabled = featureIds.contains("346");

                            } else {
                                reportButton.setVisibility(View.GONE);
                            }


                        } else {
                            // A status other than "success" hides both buttons and also stops
                            // loadStudents from showing submit later.
                            featureEnabled = false;
                            submitButton.setVisibility(View.GONE);
                            reportButton.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        featureEnabled = false;
                        submitButton.setVisibility(View.GONE);
                        reportButton.setVisibility(View.GONE);
                        Toast.makeText(Attendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Attendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }

        }).execute();
    }

    /**
     * Expects a 1-based month, as dateListener and onCreate pass month + 1. It writes dd/MM/yyyy
     * into dateInput with zero padding, so day 7 and month 3 become "07/03/" followed by the year.
     * It then reloads students for that date.
     */
    private void loadAttendanceForDate(int year, int month, int day) {

        String month_string, day_string;

        month_string = String.valueOf(month);

        day_string = String.valueOf(day);

        if (month < 10) {
            month_string = "0" + month;
        }

        if (day < 10) {
            day_string = "0" + day;
        }

        dateInput.setText(day_string + "/" + month_string + "/" + year);

        // Clears stale attendance before the new request; loadStudents clears it again when the
        // response arrives.
        stuCheckArrayList.clear();
        allPresent = true;

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("class_id", classId);
            jsonObject.put("date", dateInput.getText().toString().trim());

            Log.e("json_data", jsonObject.toString() + "  " + getString(R.string.Link) + ApiEndpoints.studentsInfo);

            // Before any class is picked, className is null. This call then throws a
            // NullPointerException, the catch below prints it, and no request is sent.
            if (!className.equals("Select Class")) {


                loadStudents(jsonObject, getString(R.string.Link) + ApiEndpoints.studentsInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker set to today. A Sunday only shows a holiday notice; any other day
     * rewrites dateInput and reloads the selected class's students without a role_id.
     */
    private void showDatePicker() {

        Calendar calendar = Calendar.getInstance();

        int year, month, day;

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                String month_string, day_string;

                // DatePicker months are 0-based, so this shifts to 1-based for display; the Sunday
                // check below subtracts 1 again because Calendar.MONTH is also 0-based.
                month++;
                month_string = String.valueOf(month);

                day_string = String.valueOf(day);

                if (month < 10) {
                    month_string = "0" + month;
                }

                if (day < 10) {
                    day_string = "0" + day;
                }

                dateInput.setText(day_string + "/" + month_string + "/" + year);
                stuCheckArrayList.clear();
                allPresent=true;


                //check if the user has selected sunday
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month - 1);
                c.set(Calendar.DAY_OF_MONTH, day);
                // On a Sunday no request is made, so the student lists keep their previous
                // contents while the submit button and student selector are hidden.
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    attendanceStateText.setText("Selected date is Holiday");
                    attendanceStateText.setTextColor(getResources().getColor(R.color.red));
                    submitButton.setVisibility(View.GONE);
                    studentSelectText.setVisibility(View.GONE);
                } else {
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);
                        jsonObject.put("class_id", classId);
                        jsonObject.put("date", dateInput.getText().toString().trim());

                        Log.e("json_data", jsonObject.toString() + "  " + getString(R.string.Link) + ApiEndpoints.studentsInfo);

                        if (!className.equals("Select Class")) {

                            loadStudents(jsonObject, getString(R.string.Link) + ApiEndpoints.studentsInfo);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, year, month, day);

        // Future dates cannot be picked; the limit is the time captured in onCreate, not the time
        // the dialog opens.
        datePickerDialog.getDatePicker().setMaxDate(this.calendar.getTimeInMillis());

        Log.e("calabsl", String.valueOf(this.calendar.getTimeInMillis()) + " _ " + BaseActivity2.maxBackDays);

        // Only user types "10" and "2" get a lower bound. It is today minus maxBackDays days (for
        // "7", seven days back), or today itself when maxBackDays is empty. A non-numeric value
        // makes parseInt throw here.
        if (userType.equals("10") || userType.equals("2")) {
            final Calendar c = Calendar.getInstance();
            if (!TextUtils.isEmpty(BaseActivity2.maxBackDays)) {
                c.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(BaseActivity2.maxBackDays));
            }

            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        }

        datePickerDialog.show();

    }

    /**
     * Used only by the dialog that onCreateDialog builds for id 999; it adds 1 to the 0-based
     * picker month before loading.
     */
    private DatePickerDialog.OnDateSetListener dateListener
            = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {

            loadAttendanceForDate(year, month + 1, day);
        }
    };

    /**
     * Posts the absence list through JsonRequestSilentTask and shows one of two non-cancelable
     * popups. On success the popup's single button leaves for a home screen chosen by user type.
     * On failure one button does the same and the other starts a fresh Attendance screen.
     */
    public void submitAttendance(final JSONObject jsonObject, String Link) {

        new JsonRequestSilentTask(Attendance.this, jsonObject, Link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {

                    try {

                        JSONObject jsonObject = new JSONObject(result);

                        Dialog dialog1;

                        if (jsonObject.getString("status").equals("success")) {

                            dialog1 = new Dialog(Attendance.this);
                            dialog1.setContentView(R.layout.custom_popup);
                            dialog1.setCancelable(false);

                            TextView title = dialog1.findViewById(R.id.text);
                            LinearLayout layout = dialog1.findViewById(R.id.layout);
                            Button b = (Button) dialog1.findViewById(R.id.button3);
                            // The success popup hides its LinearLayout and shows only button3.
                            layout.setVisibility(View.GONE);
                            b.setVisibility(View.VISIBLE);
                            title.setText("Attendance has been marked successfully!");

                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i;
                                    // User types "10" and "2" go to GridActivity_employee, "1" and
                                    // "13" to GridActivity, and any other type to SplashActivity.
                                    // onBackPressed uses the same rule.
                                    if (userType.equals("10") || userType.equals("2")) {
                                        i = new Intent(getApplicationContext(), GridActivity_employee.class);
                                    } else if (userType.equals("1") || userType.equals("13")) {
                                        i = new Intent(getApplicationContext(), GridActivity.class);
                                    } else {
                                        i = new Intent(getApplicationContext(), SplashActivity.class);
                                    }
                                    startActivity(i);
                                }
                            });

                        } else {

                            dialog1 = new Dialog(Attendance.this);
                            dialog1.setContentView(R.layout.custom_popup_failed);
                            dialog1.setCancelable(false);

                            TextView title = dialog1.findViewById(R.id.text);
                            Button n = (Button) dialog1.findViewById(R.id.button1);
                            Button y = (Button) dialog1.findViewById(R.id.button2);
                            title.setText("Unable to mark the attendance. Please Try Again.");

                            n.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i;
                                    if (userType.equals("10") || userType.equals("2")) {
                                        i = new Intent(getApplicationContext(), GridActivity_employee.class);
                                    } else if (userType.equals("1") || userType.equals("13")) {
                                        i = new Intent(getApplicationContext(), GridActivity.class);
                                    } else {
                                        i = new Intent(getApplicationContext(), SplashActivity.class);
                                    }
                                    startActivity(i);
                                }
                            });

                            y.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(getApplicationContext(), com.pridevio.adminteacher.Attendance.class);
                                    startActivity(i);
                                }
                            });
                        }
                        // dialog1 is assigned in both branches, so a response that parses always
                        // shows a popup.
                        dialog1.show();

                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        Toast.makeText(Attendance.this, "Unable to mark the attendance. Please Try Again.", Toast.LENGTH_LONG).show();

                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(Attendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    /**
     * Resets the class lists to the placeholder pair before the request, then appends each
     * returned class name and id in matching order. The spinner gets a new adapter only on
     * "success" with a non-zero count. Otherwise it keeps whatever adapter it already had, none at
     * startup.
     */
    public void loadClasses(JSONObject jsonObject, final String LinkClasses) {
        classArrayList.clear();

        classArrayList.add("Select Class");
        classIdList.clear();
        classIdList.add("");

        new JsonRequestSilentTask(Attendance.this, jsonObject, LinkClasses, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {

                    try {
                        Log.e("ClassesResult", result);
                        JSONObject jsonObject = new JSONObject(result);

                        // Read before the status check, so a response without "count" throws and
                        // is only logged.
                        int count = jsonObject.getInt("count");

                        if (jsonObject.getString("status").equals("success") && count != 0) {

                            JSONArray jsonArray = jsonObject.getJSONArray("classes");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String className = obj.getString("class_name");
                                String classId = obj.getString("class_id");

                                // Class ids are stored under the class name in "Class_Details"; the
                                // spinner reads each id from classIdList by position, so classes
                                // sharing a name keep their own ids.
                                SharedPreferences sharedPreferences = getSharedPreferences("Class_Details", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(className, classId).apply();

                                // Added in the same iteration so spinner position p always maps to
                                // classIdList.get(p).
                                classArrayList.add(className);
                                classIdList.add(classId);
                            }

                            ArrayAdapter<String> cadapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, classArrayList);
                            cadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            classSpinner.setAdapter(cadapter);
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());

                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(Attendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    /**
     * Requests the students of the current class and date. Whatever the response, it first empties
     * all student state and resets the selector text, so a failed request leaves no students
     * rather than the previous class's. A holiday_msg hides submitting entirely. Otherwise the
     * optional msg is shown in black, and the students and their attendance are loaded.
     */
    public void loadStudents(JSONObject jsonObject, final String LinkStudents) {

        new JsonRequestSilentTask(Attendance.this, jsonObject, LinkStudents, new ResponseListener() {
            @Override
            public void onResponse(String result) {

                allPresent = true;
                stuHashMap.clear();
                studentArrayList.clear();
                absentstudentArray.clear();
                stuCheckArrayList.clear();
                studentSelectText.setText("Select Students");

                Log.e("AttendanceStudentInfo", String.valueOf(result));

                if (result != null && !result.equals("")) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // With a non-success status everything stays cleared and
                        // attendanceStateText keeps its earlier text and visibility.
                        if (jsonObject.getString("status").equals("success")) {

                            String message = "";

                            if (jsonObject.has("holiday_msg")) {
                                message = jsonObject.getString("holiday_msg");
                                attendanceStateText.setText(message);
                                attendanceStateText.setTextColor(getResources().getColor(R.color.red));
                                submitButton.setVisibility(View.GONE);
                                studentSelectText.setVisibility(View.GONE);
                            } else {
                                if (jsonObject.has("msg")) {
                                    message = jsonObject.getString("msg");
                                    attendanceStateText.setText(message);
                                    attendanceStateText.setTextColor(getResources().getColor(R.color.black));
                                }

                                // A missing "count" throws and is only logged, after the lists
                                // were already cleared.
                                int studentCount = jsonObject.getInt("count");

                                if (studentCount != 0) {

                                    // featureEnabled comes from loadModuleFeatures, so submit
                                    // appears only when students exist and the feature check
                                    // passed or never ran.
                                    if (featureEnabled) {
                                        submitButton.setVisibility(View.VISIBLE);
                                    } else {
                                        submitButton.setVisibility(View.GONE);
                                    }

                                    JSONArray jsonArray = jsonObject.getJSONArray("students");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        String name = object.getString("first_name").trim();
                                        String id = object.getString("student_id");
                                        String regid = object.getString("student_reg_id");
                                        String attendance = object.getString("attendance");

                                        // first_name "X" (trimmed) and student_reg_id "12" give
                                        // the label "X (12)", which is both the dialog item and
                                        // the stuHashMap key.
                                        stuHashMap.put(name + " (" + regid + ")", id);

                                        studentArrayList.add((name + " (" + regid + ")")); //adding student names to the arraylist
                                        stuCheckArrayList.add(attendance);

                                        // Reallocated on every pass; after the loop checkedStates
                                        // has one false entry per student, and the loop below then
                                        // sets the absent ones.
                                        String[] selectAllLangs = new String[studentArrayList.size()]; //creating array for array list size
                                        studentArrayList.toArray(selectAllLangs);

                                        checkedStates = new boolean[selectAllLangs.length]; //set the checked status of the dialog items initially to false

                                    }

                                    studentSelectText.setVisibility(View.VISIBLE);
                                    // Relies on stuCheckArrayList matching studentArrayList index
                                    // for index. Only the exact string "absent" counts: attendance
                                    // ["present","absent","absent"] gives checkedStates
                                    // [false,true,true], two labels in absentstudentArray and
                                    // allPresent false.
                                    for (int j = 0; j < studentArrayList.size(); j++) {
                                        if (stuCheckArrayList.get(j).equals("absent")) {

                                            absentstudentArray.add(studentArrayList.get(j));
                                            // Rewritten for each absent student, so the final text
                                            // lists them all; with no absentees it stays "Select
                                            // Students".
                                            studentSelectText.setText(absentstudentArray.toString());
                                            checkedStates[j] = true;
                                            allPresent=false;

                                        } else {
                                            checkedStates[j] = false;

                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Students Not Found", Toast.LENGTH_LONG).show();
                                    submitButton.setVisibility(View.GONE);
                                    studentSelectText.setVisibility(View.GONE);
                                }
                            }

                            // message is "" when neither holiday_msg nor msg was sent, and then
                            // the state text is hidden.
                            if (message.equals("")) {
                                attendanceStateText.setVisibility(View.GONE);
                            } else {
                                attendanceStateText.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        Log.e("exception", e.toString());

                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(Attendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    /**
     * Shows a multi-choice dialog of studentsList and edits checkedItemsList in place as items are
     * ticked. Mode "1" starts from a fresh all-false checkedStates, and mode "2" reuses the array
     * loadStudents filled, so preloaded absentees appear ticked. It returns the same list right
     * after show(), before any choice is made; the choices arrive later through that shared list.
     * Any other callType shows nothing.
     */
    public ArrayList<String> showStudentSelector(String callType, final TextView selectStudentTextView, ArrayList<String> studentsList, ArrayList<String> checkedItemsList) {
        if (callType.equals("1")) {
            Log.e("callType", "type1");

            final String[] selectAllLanguages = studentsList.toArray(new String[studentsList.size()]); //pasing the string array values to the alert dialog builder array
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(Attendance.this);
            mBuilder.setTitle("Select Students");
            checkedStates = new boolean[selectAllLanguages.length];

            mBuilder.setMultiChoiceItems(selectAllLanguages, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                    checkedStates[position] = isChecked;
                    if (isChecked) {
                        // If the user checked the item, add it to the selected items
                        Log.e("selectedStudents", selectAllLanguages[position]);
                        // Appends the label; the ticked order, not list order, decides the order
                        // shown and submitted.
                        checkedItemsList.add(selectAllLanguages[position]);
                    } else {
                        // Else, if the item is already in the array, remove it
                        Log.e("RemovedStudents", selectAllLanguages[position]);
                        // remove(Object) drops the first entry equal to the label.
                        checkedItemsList.remove(selectAllLanguages[position]);
                    }
                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Shows the list's toString, for example "[A (1), B (2)]", the exact form the
                    // submit handler strips and splits.
                    selectStudentTextView.setText(checkedItemsList.toString());
                }
            });

            // CANCEL only closes the dialog; ticks already applied to checkedItemsList and
            // checkedStates stay.
            mBuilder.setNegativeButton("CANCEL", null);
            mBuilder.show();

        } else if (callType.equals("2")) {
            Log.e("callType", "type2");

            final String[] selectAllLanguages = studentsList.toArray(new String[studentsList.size()]); //pasing the string array values to the alert dialog builder array
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(Attendance.this);
            mBuilder.setTitle("Select Students");

            mBuilder.setMultiChoiceItems(selectAllLanguages, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                    checkedStates[position] = isChecked;
                    if (isChecked) {
                        // If the user checked the item, add it to the selected items
                        Log.e("selectedStudents", selectAllLanguages[position]);
                        checkedItemsList.add(selectAllLanguages[position]);
                    } else {
                        // Else, if the item is already in the array, remove it
                        Log.e("RemovedStudents", selectAllLanguages[position]);

                        checkedItemsList.remove(selectAllLanguages[position]);
                    }
                }
            });

            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectStudentTextView.setText(checkedItemsList.toString());
                }
            });

            mBuilder.setNegativeButton("CANCEL", null);
            mBuilder.show();
        }

        return checkedItemsList;
    }

    /**
     * super.onBackPressed finishes this screen, then the home screen for the user type is started
     * using the same rule as the submit popups.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent i;
        if (userType.equals("10") || userType.equals("2")) {
            i = new Intent(this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            i = new Intent(this, GridActivity.class);
        } else {
            i = new Intent(this, SplashActivity.class);
        }
        startActivity(i);
    }

    /**
     * Binds views and fills the date, then reads ids from SQLite before any request, because every
     * request body needs schoolId and userType. It then fetches features (user types "10" and "2"
     * with a module_id extra) and classes, and finally wires the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.absenteeism);
        studentArrayList.clear();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        String actionBarText = "Absenteeism";
        actionBar.setTitle(actionBarText);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        sharedPreferences = getApplicationContext().getSharedPreferences("AppId", Context.MODE_PRIVATE);
        // Falls back to "user not defined" when no "pkey" is stored; the value is sent as
        // parent_api_key on submit.
        parentApiKey = sharedPreferences.getString("pkey", "user not defined");

        classSpinner = (Spinner) findViewById(R.id.select_class);
        classArrayList.add("Select Class");

        studentSelectText = findViewById(R.id.autocompleteselstuabs);
        dateInput = (EditText) findViewById(R.id.editTextcalenderabs);
        attendanceStateText = findViewById(R.id.attendancestate);
        submitButton = (Button) findViewById(R.id.submitabs);
        reportButton = (Button) findViewById(R.id.attreport);

        // Missing "presentstud" or "totalstud" extras become the text "null" through string
        // concatenation.
        reportButton.setText("ATTENDANCE REPORT (" + getIntent().getStringExtra("presentstud") + "/" + getIntent().getStringExtra("totalstud") + ")");

        // Stops the field taking keyboard focus on touch, so a tap reaches the click listener that
        // opens the date picker.
        dateInput.setFocusableInTouchMode(false);
        studentSelectText.setVisibility(View.GONE);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        String month_string, day_string;
        month_string = String.valueOf(month);
        day_string = String.valueOf(day);
        if (month < 10) {
            month_string = "0" + month;
        }
        if (day < 10) {
            day_string = "0" + day_string;
        }
        dateInput.setText(day_string + "/" + month_string + "/" + year);
        // Rewrites dateInput with month + 1 because Calendar.MONTH is 0-based. No class is chosen
        // yet, so no student request goes out.
        loadAttendanceForDate(year, month + 1, day);

        try {
            DB_PATH = getApplicationInfo().dataDir + "/databases/";

            myPath = DB_PATH + DB_NAME;

            // openOrCreateDatabase makes an empty file when none exists. The query then fails on
            // the missing table, the catch prints it, and the ids keep their defaults.
            db = SQLiteDatabase.openOrCreateDatabase(myPath, null);
            // Only the first row of SchoolUser is read. If the table is empty, the ids stay ""
            // and teacherId stays null.
            Cursor cur = db.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            if (cur.moveToFirst()) {

                schoolId = cur.getString(cur.getColumnIndex("school_id"));
                userId = cur.getString(cur.getColumnIndex("uid"));
                userType = cur.getString(cur.getColumnIndex("utype"));
                teacherId = cur.getString(cur.getColumnIndex("teacher_id"));
            }

            cur.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        classArray.clear();
        classHashMap.clear();

        networkChecker = new NetworkChecker(this.getApplicationContext());
        isOnline = networkChecker.isConnected();

        // role_id is "2" for user type "2" and the userId for type "10"; employee_id is teacherId
        // as read from SchoolUser.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String moduleId = intent.getStringExtra("module_id");

                NetworkChecker nw = new NetworkChecker(this);

                if (nw.isConnected()) {
                    try {

                        JSONObject modulefeatures = new JSONObject();
                        modulefeatures.put("school_id", schoolId);

                        if (userType.equals("2")) {
                            modulefeatures.put("role_id", "2");
                        } else {
                            modulefeatures.put("role_id", userId);
                        }
                        modulefeatures.put("employee_id", teacherId);
                        modulefeatures.put("module_id", moduleId);

                        Log.e("getModuleFeaturesJson", modulefeatures.toString());

                        loadModuleFeatures(modulefeatures, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e+"");

                    }
                } else {
                    Toast.makeText(Attendance.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        NetworkChecker nw = new NetworkChecker(this);

        if (nw.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // user_id is teacherId when userId equals "3", otherwise userId itself.
                jsonObject.put("user_id", userId.equals("3") ? teacherId : userId);
                jsonObject.put("user_type", userType);

                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        jsonObject.put("role_id", "2");
                    } else {
                        jsonObject.put("role_id", userId);
                    }
                }

                Log.e("json_dataclasses", jsonObject.toString());

                loadClasses(jsonObject, getString(R.string.Link) + ApiEndpoints.classes);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Attendance.this, StudentAbsentsimPage.class);
                startActivity(i);
            }
        });


        // Choosing the placeholder at position 0 does nothing. A real class resets the student
        // lists, takes the id at the same position in classIdList and requests students for the
        // date currently in dateInput. When offline, only a toast appears and className and
        // classId are unchanged.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NetworkChecker nw = new NetworkChecker(getApplicationContext());

                if (nw.isConnected()) {

                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")) {

                        studentArrayList.clear();
                        stuCheckArrayList.clear();


                        className = classSpinner.getSelectedItem().toString();
                        // With spinner items ["Select Class","X"] and ids ["","7"], position 1
                        // gives classId "7".
                        classId = classIdList.get(position);

                        Log.e("select_class", className + classId);

                        try {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("class_id", classId);
                            jsonObject.put("date", dateInput.getText().toString().trim());

                            if (userType.equals("10") || userType.equals("2")) {

                                if (userType.equals("2")) {
                                    jsonObject.put("role_id", "2");
                                } else {
                                    jsonObject.put("role_id", userId);
                                }
                            }

                            Log.e("json_data", jsonObject.toString() + "  " + getString(R.string.Link) + ApiEndpoints.studentsInfo);

                            loadStudents(jsonObject, getString(R.string.Link) + ApiEndpoints.studentsInfo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When loadStudents found no absentees, the first tap opens mode "1" with clean checkboxes
        // and flips allPresent, so later taps use mode "2" and keep the ticks made so far.
        studentSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allPresent.equals(false)) {
                    absentstudentArray = showStudentSelector("2", studentSelectText, studentArrayList, absentstudentArray);
                } else if (allPresent.equals(true)) {
                    allPresent=false;
                    absentstudentArray = showStudentSelector("1", studentSelectText, studentArrayList, absentstudentArray);
                }
            }
        });

        // Builds student_ids from studentSelectText's text, not from absentstudentArray. "[A (1),
        // B (2)]" loses its brackets, is split on commas and trimmed, and each label is mapped
        // through stuHashMap with a trailing comma, so ids 11 and 12 give "11,12,".
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                NetworkChecker nw = new NetworkChecker(Attendance.this);

                if (nw.isConnected()) {
                    // Compares references; this matches only while classId is still the "" literal
                    // set at declaration.
                    if (classId == "") {
                        Toast.makeText(Attendance.this, "Please Select Class", Toast.LENGTH_LONG).show();
                    } else {
                        StringBuilder stuIds = new StringBuilder();
                        String stunames = studentSelectText.getText().toString().replace("[", "").replace("]", "");

                        String[] splitArray = stunames.split(",");
                        if (splitArray.length > 0) {
                            for (int d = 0; d < splitArray.length; d++) {
                                splitArray[d] = splitArray[d].trim();
                                Log.e("nameId", splitArray[d] + stuHashMap.get(splitArray[d]));
                                stuIds.append(stuHashMap.get(splitArray[d]));
                                stuIds.append(",");
                            }
                            studentIds = stuIds.toString();


                            try {

                                Log.e("stu_ids", studentIds);

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("class_id", classId);
                                jsonObject.put("date", dateInput.getText().toString());
                                jsonObject.put("user_type", userType);
                                // A label missing from stuHashMap appends "null". This includes
                                // the untouched "Select Students" text, and in that case the whole
                                // list is sent as "[]".
                                jsonObject.put("student_ids", studentIds.contains("null") ? "[]" : studentIds);
                                jsonObject.put("parent_api_key", parentApiKey);

                                // The request starts before the logging below, and the logged copy
                                // is made after the body is built.
                                submitAttendance(jsonObject, getString(R.string.Link) + ApiEndpoints.absents);

                                Log.e("attaning", getString(R.string.Link) + ApiEndpoints.absents);
                                // the API key is kept out of the log
                                JSONObject loggedObject = new JSONObject(jsonObject.toString());
                                loggedObject.remove("parent_api_key");
                                Log.e("Json_object", loggedObject.toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(Attendance.this, "Please Select Students", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(Attendance.this, "Please Check your internet connection", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Serves the legacy showDialog id 999 with a picker set to today; its listener, dateListener,
     * adds 1 to the month. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        if (id == 999) {
            return new DatePickerDialog(this, dateListener, year, month, day);
        }
        return null;
    }

    /**
     * The up arrow goes through onBackPressed, and with no break the call still reaches
     * super.onOptionsItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
