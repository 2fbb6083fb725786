/*
 * Shows the classwork saved for each subject of a chosen class on a chosen date, and hands each
 * entry to ClassworkFileAdapter in a RecyclerView. onCreate first reads the school, user, user
 * type and teacher ids from the first row of a local SQLite table. It then sets today's date,
 * fetches role feature ids for user types 10 and 2, and posts for the class list that fills the
 * spinner. Picking a class, picking a date or resuming the screen each posts a classwork request.
 * These requests are built from the shared fields schoolId, userId, userType, classId and the date
 * field text, so the database read has to come first. Every network call runs as an async task,
 * and its callback updates the lists and views.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ClassworkFileAdapter;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Lets the cursor reads pass getColumnIndex results straight to getString without the lint check
 * for a possible -1 index.
 */
@SuppressLint("Range")
public class Classwork_new_fileattach extends AppCompatActivity {

    SharedPreferences appPrefs;
    SQLiteDatabase database;
    Context appContext;
    /**
     * userType starts as "" so the equals checks below still run without a null receiver when the
     * database read fails.
     */
    String pushKey, userId, userType = "";
    TextView hwDateView;
    RecyclerView classworkList;
    NetworkChecker networkChecker;
    Boolean isOnline = false;
    EditText dateField;
    Calendar calendar;
    String schoolId, teacherId;
    String classId,moduleId,className;
    /**
     * Today's date as Calendar gives it, with a zero-based month, which is the form
     * DatePickerDialog takes in onCreateDialog.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Maps a class name to its id; when two classes share a name, the later id overwrites the
     * earlier one.
     */
    HashMap<String, String> classIdsByName;
    HashMap<String, String> subjectIdsByName;
    HashMap<String, String> admissionCatHasMap;
    ArrayList<String> classNames, subjectNames, notesList, fileList;
    /**
     * Feature ids from the last successful features response, replaced in full on each success.
     */
    ArrayList<String> moduleFeatureIds;
    Spinner classSpinner;
    /**
     * spinnerItems and classIds are parallel lists: index 0 holds the "Select Class" placeholder
     * with an empty id, so a spinner position indexes classIds directly.
     */
    private ArrayList<String> spinnerItems;
    private ArrayList<String> classIds = new ArrayList<>();
    private static final String databaseName = "SchoolUser";
    private static String databasesDir = "";
    String databasePath;
    /**
     * DatePicker reports a zero-based month, so one is added before setSelectedDate; picking the
     * fourth month gives monthOfYear 3, which is passed as 4.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            setSelectedDate(year, monthOfYear + 1, dayOfMonth);
        }
    };
    /**
     * Posts through a task that shows a dialog. On a "success" status it rebuilds moduleFeatureIds
     * from the "Features" array and sets the two flags from whether ids 735 and 736 are present. A
     * JSON error leaves both flags as they were.
     */
    private void loadModuleFeatures(JSONObject json_data, String link) {
        JsonRequestDialogTask jsonRequestDialogTask = new JsonRequestDialogTask(this, json_data, link, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            moduleFeatureIds.clear();
                            JSONArray admissionDataJsonArray = jsonObject.getJSONArray("Features");
                            for (int i = 0; i < admissionDataJsonArray.length(); i++) {
                                JSONObject jsonObject1 = admissionDataJsonArray.getJSONObject(i);
                                String featureId = jsonObject1.getString("id");
                                moduleFeatureIds.add(featureId);
                            }
                            if (moduleFeatureIds.contains("735")) {
                                feature735Enabled = true;
                            } else {
                                feature735Enabled = false;
                            }
                            if (moduleFeatureIds.contains("736")) {
                                feature736Flag = "true";
                            } else {
                                feature736Flag = "false";
                            }
                        } else {
                            // A non-success status clears only feature735Enabled; feature736Flag
                            // keeps its earlier value.
                            feature735Enabled = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Classwork_new_fileattach.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonRequestDialogTask.execute();
    }

    ActionBar actionBar;
    /**
     * After the default back handling, opens a grid screen chosen by userType; any other type,
     * including the "" left by a failed database read, goes to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.classwork_fileattach);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Class Work");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        appContext = getApplicationContext();
        classNames = new ArrayList<>();
        subjectNames = new ArrayList<>();
        notesList = new ArrayList<>();
        fileList = new ArrayList<>();
        classIdsByName = new HashMap<>();
        subjectIdsByName = new HashMap<>();
        spinnerItems = new ArrayList<>();
        admissionCatHasMap = new HashMap<>();
        moduleFeatureIds = new ArrayList<>();
        classSpinner = (Spinner) this.findViewById(R.id.select_class);
        String dateString;
        dateField = (EditText) findViewById(R.id.editTextcalender);
        hwDateView = this.findViewById(R.id.hmkdate);
        classworkList = (RecyclerView) this.findViewById(R.id.hw_rcy);
        // The date string built here uses the zero-based month, but setSelectedDate overwrites the
        // field right after with the one-based month.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String m = String.valueOf(month);
        String d = String.valueOf(day);
        spinnerItems.add("Select Class");
        appPrefs = this.getApplicationContext().getSharedPreferences("AppId", this.MODE_PRIVATE);
        pushKey = appPrefs.getString("pkey", "user not defined");
        if (month < 10) {
            m = "0" + month;
        }
        if (day < 10) {
            d = "0" + day;
        }
        dateString = "" + d + "/" + m + "/" + year;
        dateField.setText(dateString);
        // Besides formatting the field, this sends a first classwork request while classId is
        // still null.
        setSelectedDate(year, month + 1, day);
        Cursor c = null;
        try {
            // The database file is "databases/SchoolUser" under the app data directory, and the
            // table has the same name as the database.
            String path = getApplicationInfo().dataDir + "/databases";
            databasesDir = path + "/";
            databasePath = databasesDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            c = database
                    .rawQuery(
                            "select school_id,uid,utype,teacher_id from "
                                    + databaseName, null);
            // Only the first row is read. With no row, getString throws, and the catch closes the
            // cursor and database, leaving the ids null.
            c.moveToFirst();
            schoolId = c.getString(c.getColumnIndex("school_id"));
            userId = c.getString(c.getColumnIndex("uid"));
            userType = c.getString(c.getColumnIndex("utype"));
            teacherId = c.getString(c.getColumnIndex("teacher_id"));
            c.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) c.close();
            if (database != null) database.close();
        }
        // With touch focus off, the first tap reaches the click listener and opens the picker
        // instead of focusing the field for typing.
        dateField.setFocusableInTouchMode(false);
        moduleId = getIntent().getStringExtra("module_id");
        dateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Id 999 is the only id onCreateDialog builds a dialog for; the framework caches a
                // managed dialog after its first creation.
                showDialog(999);
            }
        });
        classNames.clear();
        networkChecker = new NetworkChecker(getApplicationContext());
        isOnline = networkChecker.isConnected();
        // userType stays "" after a failed database read, and then this block is skipped.
        if ("10".equals(userType) || "2".equals(userType)) {
            // Both branches send the same body. With the extra present, a local copy read from the
            // same extra is used; without it, the moduleId field is used, which is then null, and
            // JSONObject.put with a null value drops the key.
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String moduleId = intent.getStringExtra("module_id");
            if (new util.NetworkChecker(this).isConnected()) {
                try {
                    JSONObject json_data = new JSONObject();
                    json_data.put("school_id", schoolId);
                    // role_id is the literal "2" for user type 2 and the user id for type 10.
                    if (userType.equals("2")) {
                        json_data.put("role_id", "2");
                    } else {
                        json_data.put("role_id", userId);
                    }
                    json_data.put("employee_id", teacherId);
                    json_data.put("module_id", moduleId);
                    Log.e("getModuleFeaturesJson", json_data.toString());
                    // R.string.Link supplies the base URL, and the endpoint path is appended to
                    // it.
                    loadModuleFeatures(json_data, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            } else {
                Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }}else {
                if (new util.NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject json_data = new JSONObject();
                        json_data.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            json_data.put("role_id", "2");
                        } else {
                            json_data.put("role_id", userId);
                        }
                        json_data.put("employee_id", teacherId);
                        json_data.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", json_data.toString());
                        loadModuleFeatures(json_data, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The class list is requested for every user type, whether or not the features request
        // ran.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", schoolId);
                String uId = userId;
                // A user id of "3" is swapped for the teacher id, so the request then carries
                // teacherId as user_id.
                if (uId.equals("3")) {
                    uId = teacherId;
                }
                json_data.put("user_id", uId);
                json_data.put("user_type", userType);
                // role_id is added only for user types 10 and 2, following the same rule as the
                // features request.
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        json_data.put("role_id", "2");
                    } else {
                        json_data.put("role_id", userId);
                    }
                }
                loadClasses(json_data, String.valueOf(getString(R.string.Link) + ApiEndpoints.classes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // The spinner also reports position 0 once its adapter is set; the placeholder check below
        // skips that call.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        // Subject data is cleared before the request so entries from the previous
                        // class don't mix with the new ones.
                        subjectNames.clear();
                        subjectIdsByName.clear();
                        notesList.clear();
                        String selected_class = classSpinner.getSelectedItem().toString();
                        className = selected_class;
                        // Reads the id loadClasses kept at this spinner position, so classes that
                        // share a name keep their own ids.
                        classId = classIds.get(position);
                        Log.e("select_class", selected_class + classId);
                        try {
                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", schoolId);
                            json_data.put("class_id", classId);
                            json_data.put("user_id", userId);
                            json_data.put("user_type", userType);
                            // The date is sent as shown in the field, in dd/MM/yyyy form.
                            json_data.put("date", dateField.getText().toString().trim());
                            if (userType.equals("10") || userType.equals("2")) {
                                if (userType.equals("2")) {
                                    json_data.put("role_id", "2");
                                } else {
                                    json_data.put("role_id", userId);
                                }
                            }
                            Log.e("json_data", json_data.toString());
                            loadClasswork(json_data, String.valueOf(getString(R.string.Link) + ApiEndpoints.classworkSubject));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(appContext, "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    /**
     * Both flags start enabled and change only in the loadModuleFeatures response.
     */
    Boolean feature735Enabled = true;
    String feature736Flag = "true";
    /**
     * Takes a one-based month. It zero-pads day and month, so day 7, month 4 and year y give
     * 07/04/y. It then writes the field, clears the subject data and requests classwork for the
     * current classId.
     */
    private void setSelectedDate(int year2, int month2, int day2) {
        String f_day, f_month, f_year;
        String date;
        f_day = String.valueOf(day2);
        f_month = String.valueOf(month2);
        f_year = String.valueOf(year2);
        if (month2 < 10) {
            f_month = "0" + month2;
        }
        if (day2 < 10) {
            f_day = "0" + day2;
        }
        date = f_day + "/" + f_month + "/" + f_year;
        dateField.setText(date);
        subjectNames.clear();
        subjectIdsByName.clear();
        notesList.clear();
        // This request carries no role_id, unlike the one sent from the class spinner.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", schoolId);
                json_data.put("class_id", classId);
                json_data.put("user_id", userId);
                json_data.put("user_type", userType);
                json_data.put("date", dateField.getText().toString().trim());
                Log.e("json_data", json_data.toString());
                loadClasswork(json_data, String.valueOf(getString(R.string.Link) + ApiEndpoints.classworkSubject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null for any id other than 999.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dial = null;
        switch (id) {
            case 999:
                // The picker always opens on the date captured in onCreate, not on the last date
                // chosen.
                dial = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
        }
        return dial;
    }
    /**
     * Resets the spinner lists right away and then fills them in the async callback. The adapter
     * is set only for a "success" status with a non-zero count. Each name and id pair is also
     * saved to the "Class_Details" preferences, so a repeated name keeps the last id.
     */
    public void loadClasses(JSONObject json_data, String url) {
        spinnerItems.clear();
        spinnerItems.add("Select Class");
        classIds.clear();
        // The empty id keeps classIds aligned with the placeholder row in spinnerItems.
        classIds.add("");
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("getcl", json_data+url+"\n"+result);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        String status = jObj.getString("status");
                        // count is read before status is checked, so a response without it throws
                        // and is caught, and no adapter is set.
                        String count = jObj.getString("count");
                        if (status.equals("success")) {
                            if (count.equals("0")) {
                                Toast.makeText(getApplicationContext(), "No classes found", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray jsonarray = jObj.getJSONArray("classes");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jobj = jsonarray.getJSONObject(i);
                                    String cName = jobj.getString("class_name");
                                    String cId = jobj.getString("class_id");
                                    SharedPreferences prefs = getSharedPreferences("Class_Details", MODE_PRIVATE);
                                    prefs.edit().putString(cName, cId).apply();
                                    spinnerItems.add(cName);
                                    // Added in step with spinnerItems so spinner position i
                                    // resolves to this id.
                                    classIds.add(cId);
                                    classIdsByName.put(cName, cId);
                                    classNames.add(i, cName);
                                }
                                // The adapter wraps the spinnerItems list, with the placeholder
                                // first and class names in response order.
                                ArrayAdapter dataAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, spinnerItems);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(dataAdapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Classwork_new_fileattach.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();

    }
    /**
     * A "success" status with a non-zero count shows the list and builds one row per subject. A
     * success with count "0" hides the list and the time label. Any other status, or an exception,
     * leaves the views as they were.
     */
    public void loadClasswork(JSONObject json_data, String url) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        String status = jObj.getString("status");
                        // With a count of "0", the previous list and time label are hidden.
                        if (status.equals("success") && !jObj.getString("count").equals("0")) {
                            classworkList.setVisibility(View.VISIBLE);
                            String created_at = jObj.getString("date_time");
                            // The literal text "null" is treated like an empty value, and the time
                            // label is hidden.
                            if (!TextUtils.isEmpty(created_at) && !created_at.equals("null") && !created_at.equals(null)) {
                                // Reformats the server timestamp to a 12-hour time; a value ending
                                // in 14:05:00 shows as 02:05 PM in an English locale. A parse
                                // failure reaches the outer catch, so no new adapter is set.
                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                final SimpleDateFormat tfo = new SimpleDateFormat("hh:mm a");
                                final Date date = sdf.parse(created_at);
                                String time = tfo.format(date);
                                hwDateView.setText("" + time);
                                hwDateView.setVisibility(View.VISIBLE);
                            } else {
                                hwDateView.setVisibility(View.GONE);
                            }
                            JSONArray jsonarray = jObj.getJSONArray("classes");
                            Log.e("subjectslength", String.valueOf(jsonarray.length()));
                            // Five parallel lists, one entry per subject, in the order the adapter
                            // constructor takes them.
                            ArrayList<String> cDetails = new ArrayList<>();
                            ArrayList<String> s_Names = new ArrayList<>();
                            ArrayList<String> s_IDS = new ArrayList<>();
                            ArrayList<String> cw_fileDetails = new ArrayList<>();

                            ArrayList<String> cworklist = new ArrayList<String>();

                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jobj = jsonarray.getJSONObject(i);
                                String sName;
                                // A JSON null subject name or file value becomes "", so the
                                // adapter never gets null.
                                if (jobj.isNull("subject_name")) {
                                    Log.v("jobj", "jobj " + jobj.getString("subject_name"));
                                    sName = "";
                                } else {
                                    sName = jobj.getString("subject_name");
                                }
                                String cw_files;
                                if (jobj.isNull("classwork_files")) {
                                    cw_files = "";
                                } else {
                                    cw_files = jobj.getString("classwork_files");
                                }
                                // subject_id is required; if it is missing, the outer catch ends
                                // the whole response.
                                String sId = jobj.getString("subject_id");
                                String note;
                                try {
                                    if (jobj.isNull("notes")) {
                                        Log.e("jobj", "jobj " + jobj.getString("subject_name"));
                                        note = "";
                                    } else {
                                        note = jobj.getString("notes");
                                    }
                                    s_Names.add(sName);
                                    s_IDS.add(sId);
                                    cDetails.add(note);
                                    cw_fileDetails.add(cw_files);
                                    String cwork_status = jobj.getString("classwork_id");
                                    // A JSON null classwork id reads back as "null" and becomes
                                    // "", which leaves the id empty for subjects with no saved
                                    // classwork.
                                    cworklist.add(cwork_status.replace("null", ""));
                                } catch (Exception e) {
                                    // a malformed entry stops the whole list from being shown
                                    e.printStackTrace();
                                    return;
                                }
                                // The shared subject maps and lists are filled only after an entry
                                // has been accepted.
                                subjectIdsByName.put(sName, sId);
                                subjectNames.add(i, sName);
                                notesList.add(i, note);
                            }
                            // A new layout manager and adapter are set on each response, which
                            // replaces the rows wholesale.
                            LinearLayoutManager llm = new LinearLayoutManager(Classwork_new_fileattach.this, LinearLayoutManager.VERTICAL, false);
                            classworkList.setLayoutManager(llm);
                            classworkList.setHasFixedSize(true);
                            // Besides the row lists, the adapter gets the module, class, class
                            // name, current date text and school id the rows belong to.
                            ClassworkFileAdapter cluserAdapter = new ClassworkFileAdapter(Classwork_new_fileattach.this, s_Names, s_IDS, cDetails, cw_fileDetails, cworklist, moduleId,classId,className, dateField.getText().toString().trim(), schoolId);
                            classworkList.setAdapter(cluserAdapter);
                        } else if (status.equals("success")) {
                            classworkList.setVisibility(View.GONE);
                            hwDateView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Classwork_new_fileattach.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it follows the same routing by user
     * type.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", schoolId);
                json_data.put("class_id", classId);
                json_data.put("user_id", userId);
                json_data.put("user_type", userType);
                json_data.put("date", dateField.getText().toString().trim());
                Log.e("json_data", json_data.toString());
                loadClasswork(json_data, String.valueOf(getString(R.string.Link) + ApiEndpoints.classworkSubject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Has the View-parameter signature Android needs for an android:onClick handler, and opens the
     * same picker as tapping the date field.
     */
    public void setDate(View view) {
        showDialog(999);
    }

}
