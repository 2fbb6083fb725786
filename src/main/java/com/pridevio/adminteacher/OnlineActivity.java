/*
 * Shows the online class events for one date, for the user id passed in the launching intent.
 * onCreate reads the school and user identifiers from the first row of a local SQLite table. It
 * writes today's date into dateText and calls loadClasses, which posts the school id, the intent's
 * user id and that date. requestClasses parses the reply into classList and binds a fresh
 * ClassAdapter to the RecyclerView. Tapping the date row opens a picker that repeats the same
 * request for the picked day. For user types "10" and "2", a module_id extra also triggers a fetch
 * of feature ids into moduleFeatures.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClassAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.OnlineClass;
import util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets getColumnIndex results go straight into getString without the lint warning about a possible
 * -1 index.
 */
@SuppressLint("Range")
public class OnlineActivity extends AppCompatActivity {
    /**
     * schoolId, userType and the two ids come from the SchoolUser row in onCreate. The constructor
     * sets schoolId and userType to "" so the equals checks still run when that read throws before
     * assigning them.
     */
    String schoolId;
    String userId;
    String teacherId;
    String userType;
    /**
     * Rebuilt in onCreate from the app's data directory, so the static initial value is only a
     * placeholder until then.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databaseFilePath;
    /**
     * The adapter is built on this same list object, and each response or date pick clears it
     * before it is refilled.
     */
    ArrayList<OnlineClass> classList;
    RecyclerView classesRecycler;
    LinearLayoutManager layoutManager;
    ClassAdapter adapter;
    /**
     * Holds the requested date as dd/MM/yyyy text, always copied from dateText just before a
     * request is built.
     */
    String selectedDate;
    TextView dateText;
    LinearLayout datePickerLayout;
    String placeholder;
    /**
     * Sent to the server as teacher_id. It stays "" when the intent has no user_id extra.
     */
    String intentUserId;

    /**
     * Holds the string "id" of each feature returned by fetchModuleFeatures, and is replaced on
     * each successful reply.
     */
    ArrayList<String> moduleFeatures;

    public OnlineActivity() {
        placeholder = "";
        schoolId = "";
        userType = "";
        moduleFeatures = new ArrayList<>();
    }

    /**
     * Starts the target screen without calling super or finish, so this activity stays on the back
     * stack under it. Types "10"/"2" go to the employee grid, "1"/"13" to GridActivity, and any
     * other value, including "", goes to the splash screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent;
        if (userType.equals("10") || userType.equals("2")) {
            intent = new Intent(this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            intent = new Intent(this, GridActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Online Classes");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        classesRecycler = findViewById(R.id.classes_recycler);
        datePickerLayout = findViewById(R.id.date_picker_lay);
        dateText = findViewById(R.id.date_text);

        Intent intentt = getIntent();
        intentUserId = "";
        if (intentt.hasExtra("user_id")) {
            intentUserId = intentt.getStringExtra("user_id");
        }
        classList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Gives <dataDir>/databases/SchoolUser. openOrCreateDatabase creates an empty file
            // when none exists, and then the query throws because the table is missing. The catch
            // leaves schoolId and userType as "" and the two ids null.
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            // Only the first row is read, and the moveToFirst result is not checked. On an empty
            // table getString throws, and the same defaults remain.
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the cursor and database are closed before any
            // network work starts.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        Date currentDate = new Date();
        // Locale.US keeps the digits ASCII. The dd/MM/yyyy pattern matches what the date picker
        // builds, so the server gets one format either way.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String dateString = dateFormat.format(currentDate);
        dateText.setText(dateString);

        // loadClasses reads its date back from dateText, so the text must be set before this call.
        loadClasses();

        datePickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // Feature lookup happens only for types "10" and "2" and only when a module_id extra is
        // present. Type "2" sends the literal "2" as role_id, while type "10" sends the uid column
        // value instead.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String module_id = intent.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(OnlineActivity.this);
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject getModuleFeaturesJson = new JSONObject();
                        getModuleFeaturesJson.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            getModuleFeaturesJson.put("role_id", "2");
                        } else {
                            getModuleFeaturesJson.put("role_id", userId);
                        }
                        getModuleFeaturesJson.put("employee_id", teacherId);
                        getModuleFeaturesJson.put("module_id", module_id);
                        Log.e("getModuleFeaturesJson", getModuleFeaturesJson.toString());
                        fetchModuleFeatures(getModuleFeaturesJson, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(OnlineActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the same request body as the date picker callback. When offline, it shows a
     * non-cancelable dialog whose only button finishes the activity, so no list is shown.
     */
    private void loadClasses() {
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                selectedDate = dateText.getText().toString();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("teacher_id", intentUserId);
                jsonObject.put("selected_date", selectedDate);
                requestClasses(jsonObject);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(OnlineActivity.this);
            builder.setMessage("Internet Connection Not Available");
            builder.setCancelable(false);
            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * A null or empty response only shows a toast. A reply whose status is not "success" leaves
     * moduleFeatures unchanged. On success the list is cleared and then filled with each element's
     * "id" in array order.
     */
    private void fetchModuleFeatures(JSONObject getModuleFeaturesJson, String url) {

        JsonRequestDialogTask task2 = new JsonRequestDialogTask(OnlineActivity.this, getModuleFeaturesJson, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("success")) {
                            moduleFeatures.clear();
                            JSONArray array = jsonObject.getJSONArray("Features");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject folderObject = array.getJSONObject(i);
                                moduleFeatures.add(folderObject.getString("id"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(OnlineActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request runs asynchronously, so moduleFeatures is still empty when onCreate returns.
        task2.execute();
    }

    private void requestClasses(JSONObject jsonObject) {

        Log.e("sending_classes", jsonObject.toString());
        // The listener clears classList before parsing. It then switches on the integer "success"
        // value turned into text, so a reply of 1 becomes "1".
        JsonRequestDialogTask task = new JsonRequestDialogTask(OnlineActivity.this, jsonObject, getString(R.string.Link) + ApiEndpoints.adminOnlineClassEvents, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    classList.clear();
                    Log.e("Online_Classes",jsonObject.toString());
                    String responseCode = String.valueOf(jsonObject.getInt("success"));
                    switch (responseCode) {
                        // With code "1", a missing "classes" key leaves the list empty with no
                        // message. isNull(0) is true for an empty array as well as a null first
                        // element, so both cases show the toast instead of looping.
                        case "1":
                            if (jsonObject.has("classes")) {
                                JSONArray classesArray = jsonObject.getJSONArray("classes");
                                if (classesArray.isNull(0)) {
                                    Toast.makeText(OnlineActivity.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    for (int i = 0; i < classesArray.length(); i++) {
                                        String subject = classesArray.getJSONObject(i).getString("subject_name");
                                        // The id is read as a JSON int and stored as text. A
                                        // non-numeric id throws JSONException, which ends the loop
                                        // and keeps only the classes added so far.
                                        String classId = String.valueOf(classesArray.getJSONObject(i).getInt("id"));
                                        String startDate = classesArray.getJSONObject(i).getString("start_date");
                                        String startTime = classesArray.getJSONObject(i).getString("start_time");
                                        String endTime = classesArray.getJSONObject(i).getString("end_time");
                                        String topic = classesArray.getJSONObject(i).getString("class_name");
                                        String description = classesArray.getJSONObject(i).getString("description");
                                        String availability = classesArray.getJSONObject(i).getString("availability");
                                        String attendanceAvailable = classesArray.getJSONObject(i).getString("attendance_availability");
                                        OnlineClass onlineClass = new OnlineClass();
                                        onlineClass.setSubjectName(subject);
                                        onlineClass.setStartDate(startDate);
                                        onlineClass.setStartTime(startTime);
                                        onlineClass.setEndTime(endTime);
                                        // Only the description is trimmed, and every other field
                                        // is stored exactly as received.
                                        onlineClass.setDescription(description.trim());
                                        onlineClass.setId(classId);
                                        onlineClass.setAvailability(availability);
                                        onlineClass.setClassName(topic);
                                        onlineClass.setAttendanceAvailability(attendanceAvailable);
                                        classList.add(onlineClass);
                                    }
                                }
                            }
                            break;
                        // Code "4" shows a dismissible dialog. Any other code falls through
                        // silently, leaving the list empty.
                        case "4":
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(OnlineActivity.this);
                            builder1.setMessage("Classes Not Available");
                            builder1.setPositiveButton("Okay", (dialog, which) -> dialog.dismiss());
                            builder1.show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a JSONException, so the screen always shows what was parsed, and
                // an empty list wipes the previous date's rows. A new layout manager and adapter
                // are created on each response rather than updating the existing adapter.
                layoutManager = new LinearLayoutManager(OnlineActivity.this, LinearLayoutManager.VERTICAL, false);
                classesRecycler.setLayoutManager(layoutManager);
                classesRecycler.setHasFixedSize(true);
                adapter = new ClassAdapter(getApplicationContext(), classList);
                classesRecycler.setAdapter(adapter);
            }
        });
        task.execute();

    }

    /**
     * The picker always opens at today's date, not at the date last chosen.
     */
    private void showDatePicker() {
        final Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(OnlineActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                String date;
                // DatePicker months are zero-based, hence the +1. Single-digit days and months get
                // a leading zero, so day 7 and month index 2 give "07/03/" followed by the year,
                // and day 15 with month index 10 gives "15/11/" followed by the year.
                if ((selectedMonth + 1) < 10) {
                    date = selectedDay + "/0" + (selectedMonth + 1) + "/" + selectedYear;
                    if (selectedDay < 10) {
                        date = "0" + selectedDay + "/0" + (selectedMonth + 1) + "/" + selectedYear;
                    }
                } else {
                    date = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                    if (selectedDay < 10) {
                        date = "0" + selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                    }
                }
                selectedDate = date;
                dateText.setText(date);
                // Cleared before the request so stale rows are dropped. The adapter only redraws
                // when requestClasses binds a new one.
                classList.clear();
                if (dateText.getText().toString().isEmpty()) {
                    dateText.setError("Cannot be Empty");
                } else {
                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    // Same request and offline handling as loadClasses, but using the date just
                    // picked.
                    if (networkChecker.isConnected()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            selectedDate = dateText.getText().toString();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("teacher_id", intentUserId);
                            jsonObject.put("selected_date", selectedDate);
                            requestClasses(jsonObject);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OnlineActivity.this);
                        builder.setMessage("Internet Connection Not Available");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same user-type-based route as the back button. The
        // result still comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
