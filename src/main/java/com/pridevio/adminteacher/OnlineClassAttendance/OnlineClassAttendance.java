/*
 * Lets a user mark students for one online class session and send that marking to the server.
 * onCreate reads the school id, user id and user type from the local SchoolUser table.
 * loadStudents then requests the students for the "details_id" extra, builds labels of the form
 * "name (reg id)", maps each label to its student id and pre-checks students whose attd_status is
 * 1. Tapping the selector opens showStudentPicker, which keeps selectedNames, selectedFlags and
 * the selector text in step. Submit turns the selector text back into ids through the map, and
 * postAttendance shows a success or failure popup whose buttons use the four navigation listeners.
 */
package com.pridevio.adminteacher.OnlineClassAttendance;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkChecker;

/**
 * Suppresses the lint check on passing getColumnIndex results straight to getString in onCreate.
 */
@SuppressLint("Range")
public class OnlineClassAttendance extends AppCompatActivity {
    TextView dateView, timingsView, subjectView;
    /**
     * schoolId, userType and userId stay empty if the database read fails.
     */
    String schoolId = "", userType = "", userId = "";

    private static String dbPath = "";
    private static String dbName = "SchoolUser";
    String databaseFilePath;
    NetworkChecker attendanceHelper;
    Boolean isLoaded = false;
    TextView studentsSelector;
    Button submitButton;

    /**
     * The key is the exact label shown in the picker and the selector, and the value is the
     * student_id sent to the server. Two students with the same name and reg id share one key, and
     * the later one wins.
     */
    HashMap<String, String> studentIdMap = new HashMap<>();
    /**
     * Rebuilt on every submit, so ids from an earlier submit never carry over.
     */
    JSONArray studentIdsJson = new JSONArray();

    SQLiteDatabase database;
    /**
     * studentNames and attendanceStatuses are parallel, so index i in both describes the i-th
     * student of the response.
     */
    ArrayList<String> studentNames = new ArrayList<>();
    ArrayList<String> attendanceStatuses = new ArrayList<>();

    /**
     * Labels currently checked. The list is passed into showStudentPicker and returned as the same
     * object, so the dialog's listeners update it in place.
     */
    ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Checked state for each label, aligned by index with studentNames. It is sized in
     * loadStudents and replaced with an all-false array whenever the picker opens in mode "1".
     */
    boolean[] selectedFlags;
    /**
     * True until the picker is first opened or a student is pre-checked. While true, the next tap
     * opens the picker in mode "1"; after that it always opens in mode "2".
     */
    Boolean showPicker = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absenteeism_online_class);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Online Class Attendance");

        Cursor cursor = null;
        try {
            dbPath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = dbPath + dbName;

            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            // Only the first row is read, and the finally block closes the cursor and database
            // whether or not the query succeeds.
            cursor = database.rawQuery("select school_id,uid,utype from " + dbName, null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        Intent intent = getIntent();
        String detailsId = intent.getStringExtra("details_id");
        // Starts the asynchronous fetch of the session's students. The response handler fills the
        // label lists and may pre-check students.
        loadStudents(detailsId);

        studentsSelector = findViewById(R.id.autocompleteselstuabs);

        timingsView = findViewById(R.id.tvTimings);
        dateView = findViewById(R.id.tvDate);
        subjectView = findViewById(R.id.tvClassNameSubject);
        // These extras are only displayed. A missing extra gives null, which setText shows as
        // empty text.
        timingsView.setText(intent.getStringExtra("timings"));
        dateView.setText(intent.getStringExtra("Date"));
        subjectView.setText(intent.getStringExtra("class_subject"));

        studentsSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a student is pre-checked or the picker has been opened, mode "2" keeps the
                // existing flags so that reopening shows the current choices. The first open uses
                // mode "1" with every box clear.
                if (showPicker.equals(false)) {
                    selectedNames = showStudentPicker("2", studentsSelector, studentNames, selectedNames);
                } else if (showPicker.equals(true)) {
                    showPicker = false;
                    selectedNames = showStudentPicker("1", studentsSelector, studentNames, selectedNames);
                }
            }
        });

        submitButton = findViewById(R.id.btnSubmit);
        // detailsId is captured from the intent and sent again together with the submitted ids.
        submitButton.setOnClickListener(v -> submitSelectedStudents(detailsId, v));

        attendanceHelper = new NetworkChecker(getApplicationContext());
        isLoaded = attendanceHelper.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set on the action bar acts like the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void loadStudents(String detailsId) {
        JSONObject object = new JSONObject();
        try {
            // The request body is {"details_id": ...}, posted to the base link resource followed
            // by the view endpoint.
            object.put("details_id", detailsId);
            final String url = this.getResources().getString(R.string.Link) + ApiEndpoints.onlineClassAttendanceView;


            JsonRequestDialogTask jsonTask = new JsonRequestDialogTask(this, object, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("attd_statusResponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String studentId = "", studentName = "", studentRegId = "";
                        // Only status 1 is handled. Any other status leaves the screen without
                        // students and shows no message.
                        if (String.valueOf(status).equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("students");

                            // isNull(0) is true when the array is empty or its first entry is JSON
                            // null. In either case the selector is hidden and no lists are filled.
                            if (jsonArray.isNull(0)) {
                                studentsSelector.setVisibility(View.GONE);
                                Toast.makeText(OnlineClassAttendance.this, "Students Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    studentName = jsonArray.getJSONObject(i).getString("first_name").trim();
                                    studentId = jsonArray.getJSONObject(i).getString("student_id");
                                    studentRegId = jsonArray.getJSONObject(i).getString("student_reg_id");
                                    String attdStatus = String.valueOf(jsonArray.getJSONObject(i).getInt("attd_status"));

                                    // Example: first_name " A " with reg id 12 becomes the label
                                    // "A (12)". That label is the key used both here and when the
                                    // selector text is parsed back on submit.
                                    studentIdMap.put(studentName + " (" + studentRegId + ")", studentId);

                                    studentNames.add(studentName + " (" + studentRegId + ")");

                                    // Inserting at i is the same as appending here, because both
                                    // lists start empty and gain one entry per pass.
                                    attendanceStatuses.add(i, attdStatus);

                                    String[] courses = studentNames.toArray(new String[studentNames.size()]);
                                    // Reallocated on each pass. After the loop its length equals
                                    // the number of students and every entry is false.
                                    selectedFlags = new boolean[courses.length];
                                }

                                ArrayList<String> selectedPresentStudents = new ArrayList<>();
                                // Pre-select students already marked with status "1"
                                for (int i=0;i<studentNames.size();i++)
                                {
                                    // Example: statuses ["1","0","1"] check labels 0 and 2 and set
                                    // the selector text to "[label0, label2]". They also switch
                                    // the picker to mode "2", so those boxes appear checked when
                                    // it opens.
                                    if (attendanceStatuses.get(i).equals("1"))
                                    {
                                        selectedNames.add(studentNames.get(i));
                                        studentsSelector.setText(selectedNames.toString());
                                        selectedFlags[i] = true;
                                        showPicker = false;
                                    }
                                    else
                                    {
                                        selectedFlags[i] = false;
                                    }


                                }


                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            jsonTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitSelectedStudents(final String detailsId, final View v) {
        // Turns "[A (12), B (15)]" back into "A (12)" and "B (15)". Labels must therefore contain
        // no commas or square brackets. Empty text yields one empty label, which has no id and
        // is skipped.
        String sampleIds = studentsSelector.getText().toString().replace("[", "").replace("]", "");
        String[] selectedStrings = sampleIds.split(",");
        studentIdsJson = new JSONArray();

        // Each piece is trimmed first because split leaves the space after each comma at the front
        // of the next label.
        for (int i = 0; i < selectedStrings.length; i++) {
            selectedStrings[i] = selectedStrings[i].trim();
            String selectedId = studentIdMap.get(selectedStrings[i]);
            if (selectedId != null) studentIdsJson.put(selectedId);

        }

        JSONObject attendanceObject = new JSONObject();
        try {
            attendanceObject.put("details_id", detailsId);
            attendanceObject.put("user_id", userId);
            // student_id is sent as a JSON array of ids, not as a single value.
            attendanceObject.put("student_id", studentIdsJson);
            Log.e("attendanceJSON", attendanceObject.toString());
            String attendanceUrl = this.getResources().getString(R.string.Link) + ApiEndpoints.onlineClassAttendanceAbsents;
            postAttendance(attendanceObject, attendanceUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply must carry an integer "success" field. A value of 1 opens the success popup and
     * any other number opens the failure popup. An unparsable reply or a missing field shows a
     * toast instead.
     */
    private void postAttendance(final JSONObject object, String url) {
        JsonRequestDialogTask jsonTask = new JsonRequestDialogTask(this, object, url, new ResponseListener() {
            @Override
            public void onResponse(final String result) {
                Log.e("Submit_OnlineAttendance", object.toString() + " _result " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("success");
                    if (String.valueOf(status).equals("1")) {
                        final Dialog dialog = new Dialog(OnlineClassAttendance.this);
                        dialog.setContentView(R.layout.custom_popup);
                        // Not cancelable, so back and outside taps do not close it. The user
                        // leaves through one of its two buttons.
                        dialog.setCancelable(false);
                        TextView text = (TextView) dialog.findViewById(R.id.text);
                        Button gridAlertBtn = (Button) dialog.findViewById(R.id.button1);
                        Button onlineBtn = (Button) dialog.findViewById(R.id.button2);
                        text.setText("Attendance has been marked successfully!");
                        gridAlertBtn.setOnClickListener(new ClassGridNavListener(OnlineClassAttendance.this));
                        onlineBtn.setOnClickListener(new OnlineActivityNavListener(OnlineClassAttendance.this));
                        dialog.show();
                    } else {
                        final Dialog dialog = new Dialog(OnlineClassAttendance.this);
                        dialog.setContentView(R.layout.custom_popup_failed);
                        dialog.setCancelable(false);
                        TextView text = (TextView) dialog.findViewById(R.id.text);
                        Button gridAlertBtn = (Button) dialog.findViewById(R.id.button1);
                        Button onlineBtn = (Button) dialog.findViewById(R.id.button2);
                        text.setText("Attendance has not  been marked successfully.Please try again.");
                        // The failure popup uses its own layout but offers the same two
                        // destinations as the success popup.
                        gridAlertBtn.setOnClickListener(new FailedGridNavListener(OnlineClassAttendance.this));
                        onlineBtn.setOnClickListener(new FailedOnlineActivityNavListener(OnlineClassAttendance.this));
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OnlineClassAttendance.this, "Attendance has not  been marked successfully.Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonTask.execute();
    }

    // Call type "1" starts with fresh check flags, "2" keeps the current ones
    public ArrayList<String> showStudentPicker(final String callType, final TextView displayText, final ArrayList<String> studentsList, final ArrayList<String> selectedStudentsList) {


        // The labels are copied to an array once per call, so the dialog shows the list as it
        // stood when it was opened.
        final String[] studentArray = studentsList.toArray(new String[studentsList.size()]);

        // Any call type other than "1" or "2" shows no dialog and just returns the list.
        if (callType.equals("1")) {
            Log.e("callType", "type1");

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                    OnlineClassAttendance.this);
            builder.setTitle("Select Students");
            // Replacing the field discards any pre-checking done in loadStudents. The selected
            // list itself is not cleared in this mode.
            selectedFlags = new boolean[studentArray.length];
            builder.setMultiChoiceItems(studentArray, selectedFlags, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int item, boolean isChecked) {
                    // Each tap updates the flag and the list at once, so CANCEL does not undo taps
                    // made before it. Only the selector text waits for OK.
                    selectedFlags[item] = isChecked;
                    if (isChecked) {
                        Log.e("selectedStudents", studentArray[item]);
                        selectedStudentsList.add(studentArray[item]);
                    } else {
                        Log.e("RemovedStudents", studentArray[item]);
                        selectedStudentsList.remove(studentArray[item]);
                    }


                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The text is the list's toString, for example "[A (12), B (15)]", which
                    // submitSelectedStudents parses back into labels.
                    displayText.setText(selectedStudentsList.toString());
                }
            });
            builder.setNegativeButton("CANCEL", null);
            builder.show();
        } else if (callType.equals("2")) {
            Log.e("callType", "type2");

            // An alias, not a copy, so every change goes straight into the caller's list.
            final ArrayList<String> selectedStudentsListNew = selectedStudentsList;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                    OnlineClassAttendance.this);
            builder.setTitle("Select Students");
            // Reuses the existing flags, so boxes pre-checked in loadStudents or by earlier picks
            // show as checked. The array must be as long as studentArray.
            builder.setMultiChoiceItems(studentArray, selectedFlags, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int item, boolean isChecked) {
                    selectedFlags[item] = isChecked;
                    if (isChecked) {
                        Log.e("selectedStudents", studentArray[item]);
                        selectedStudentsListNew.add(studentArray[item]);
                    } else {
                        Log.e("RemovedStudents", studentArray[item]);
                        selectedStudentsListNew.remove(studentArray[item]);
                    }


                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    displayText.setText(selectedStudentsListNew.toString());
                }
            });
            builder.setNegativeButton("CANCEL", null);
            builder.show();
        }
        // Returns the caller's own list. show() does not wait for the user, so this returns before
        // any choice is made, and later taps still change the same list.
        return selectedStudentsList;
    }
}
