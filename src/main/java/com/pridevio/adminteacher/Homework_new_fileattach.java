/*
 * Shows one day's homework, subject by subject, for a class picked from a spinner, and lets the
 * user change the date or open screens to create or view homework. onCreate reads the school,
 * user, type and teacher ids from the local SchoolUser table. For user types "10" and "2" it then
 * asks the server for module features, which set viewPerm and remarks for the options menu. It
 * also requests the class list, which fills the spinner and stores each class name to id pair in
 * the "Class_Details" preferences. Choosing a class, choosing a date and resuming each post
 * classId and the date field's text to the homework endpoint, and the reply fills the RecyclerView
 * through HomeworkFileAdapter.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.HomeworkFileAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class Homework_new_fileattach extends AppCompatActivity {

    FloatingActionButton addButton;
    RecyclerView homeworkList;
    Spinner classSpinner;
    /**
     * Year, 0-based month and day of the current date, read once in onCreate and handed to the
     * DatePickerDialog as its initial date.
     */
    private Calendar calendar;
    private int year, month, dayOfMonth;
    /**
     * Set in onCreate to the app's data directory plus "/databases/", and joined with databaseName
     * to locate the SchoolUser database file.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    EditText dateField;
    TextView dateTimeView;
    /**
     * Class names in server order, filled by loadClasses and cleared once in onCreate.
     */
    ArrayList<String> classNames = new ArrayList<String>();
    /**
     * Subject names and notes from the last homework reply, kept at the same index as the lists
     * passed to the adapter.
     */
    ArrayList<String> subjectNames = new ArrayList<String>();
    ArrayList<String> notesList = new ArrayList<String>();
    ArrayList<String> pendingNames = new ArrayList<String>();
    /**
     * Items shown in the class spinner; index 0 is always the "Select Class" placeholder, which
     * the selection listener ignores.
     */
    private ArrayList<String> arrayList = new ArrayList<String>();
    SharedPreferences sp;
    Context appContext;
    String className, moduleId;
    String databaseFile,schoolId,userId,userType,classId,appKey,teacherId;
    SQLiteDatabase database;
    NetworkChecker cd;
    Boolean isConnected = false;
    /**
     * Class name to class id from the last class reply; the selection listener reads the id from
     * the "Class_Details" preferences instead, which hold the same pairs.
     */
    HashMap<String, String> classIdMap = new HashMap<String, String>();
    /**
     * Subject name to subject id; two subjects with the same name keep only the later id.
     */
    HashMap<String, String> subjectIdMap = new HashMap<String, String>();
    HashMap<String, String> extraMap = new HashMap<String, String>();
    /**
     * Feature ids from the last successful features reply, cleared before each refill.
     */
    ArrayList<String> movduleFeatures = new ArrayList<String>();
    ActionBar actionBar;
    /**
     * Decides whether the view button shows in the options menu; it stays true until a features
     * reply says otherwise.
     */
    Boolean viewPerm = true;
    /**
     * Passed as the "Remarks" extra to HomeWorkView, as the text "true" or "false".
     */
    String remarks = "true";

    /**
     * Posts obj to url and, on a "success" reply, sets viewPerm from whether feature id "342" is
     * listed and remarks from whether "344" is listed. For example, Features [{"id":"342"}] gives
     * viewPerm true and remarks "false". A non-success status sets viewPerm false and leaves
     * remarks unchanged. An empty or null reply only shows a toast, so viewPerm keeps its value.
     */
    private void loadModuleFeatures(JSONObject obj, String url) {
        JsonRequestDialogTask task = new JsonRequestDialogTask(Homework_new_fileattach.this, obj, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    try {
                        JSONObject features = new JSONObject(result);
                        String status = features.getString("status");

                        if (status.equals("success")) {

                            // Cleared first so a repeated reply does not mix its ids with those of
                            // an earlier reply.
                            movduleFeatures.clear();
                            JSONArray featuresArray = features.getJSONArray("Features");
                            for (int i = 0; i < featuresArray.length(); i++) {

                                JSONObject feature = featuresArray.getJSONObject(i);
                                String moduleId = feature.getString("id");
                                movduleFeatures.add(moduleId);

                            }

                            if (movduleFeatures.contains("342")) {
                                viewPerm = true;
                            } else {
                                viewPerm = false;
                            }

                            if (movduleFeatures.contains("344")) {
                                remarks = "true";
                            } else {
                                remarks = "false";
                            }

                        } else {
                            viewPerm = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read hides the view button, as a failed status does.
                        viewPerm = false;
                        Toast.makeText(Homework_new_fileattach.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // The menu was prepared before this reply, so it is prepared again with viewPerm.
                    invalidateOptionsMenu();
                } else {
                    Toast.makeText(Homework_new_fileattach.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        });
        task.execute();
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views found below come from this layout, so it has to be set before any findViewById
        // call.
        setContentView(R.layout.homework_fileattach);
        actionBar = getSupportActionBar();
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(drawable);
        actionBar.setTitle("Home Work");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        appContext = getApplicationContext();
        classSpinner = findViewById(R.id.select_class);
        dateField = (EditText) findViewById(R.id.editTextcalender);
        dateTimeView = findViewById(R.id.hmkdate);
        homeworkList = findViewById(R.id.hw_rcy);
        addButton = (FloatingActionButton) findViewById(R.id.fab_hwcc);
        // getting current date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String inMonth = String.valueOf(month);
        String inDay = String.valueOf(dayOfMonth);
        arrayList.add("Select Class");


        addButton.setOnClickListener(this::openCreateHomework);

        sp = getApplicationContext().getSharedPreferences("AppId", Context.MODE_PRIVATE);
        appKey = sp.getString("pkey", "user not defined");
        // Zero-pads values below 10, so 5 becomes "05".
        if (month < 10) {

            inMonth = "0" + month;
        }
        if (dayOfMonth < 10) {
            inDay = "0" + dayOfMonth;
        }
        dateField.setText(new StringBuilder()
                .append(inDay).append("/").append(inMonth).append("/")
                .append(year));
        // Passes the 1-based month, as the picker listener does. This rewrites the date field as
        // dd/MM/yyyy and sends the first homework request before the ids below are read.
        onDateSelected(year, (month + 1), dayOfMonth);
        Cursor cursor = null;
        // Reads only the first row of SchoolUser. If the table has no row, getString throws, the
        // catch just prints it, and all four ids stay null.
        try {
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            // The database is closed here and is not used again in this class, so later steps
            // depend only on the fields copied from the cursor.
            if (database != null) database.close();
        }

        // Stops the field from taking focus on touch, so a tap reaches the click listener and
        // opens the picker rather than the keyboard.
        dateField.setFocusableInTouchMode(false);
        moduleId = getIntent().getStringExtra("module_id");
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled by onCreateDialog, which builds the picker for id 999.
                showDialog(999);

            }
        });
        classNames.clear();
        cd = new NetworkChecker(getApplicationContext());
        isConnected = cd.isConnected();
        // Needs the SchoolUser read above to have set userType, which stays null when it failed.
        // Only user types "10" and "2" request module features. For everyone else viewPerm stays
        // at its default of true.
        if ("10".equals(userType) || "2".equals(userType)) {
            Intent getModuleId = getIntent();
            // Both branches build the same request. This one sends the module id taken straight
            // from the extra.
            if (getModuleId.hasExtra("module_id")) {
                String module_id = getModuleId.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(Homework_new_fileattach.this);
                boolean connectionCheck = networkChecker.isConnected();
                if (!connectionCheck) {
                    Toast.makeText(Homework_new_fileattach.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        JSONObject json_getModuleFeatures = new JSONObject();
                        json_getModuleFeatures.put("school_id", schoolId);
                        // A type "2" user always sends role "2"; a type "10" user sends its own
                        // user id as the role.
                        if (userType.equals("2")) {
                            json_getModuleFeatures.put("role_id", "2");
                        } else {
                            json_getModuleFeatures.put("role_id", userId);
                        }
                        json_getModuleFeatures.put("employee_id", teacherId);
                        json_getModuleFeatures.put("module_id", module_id);
                        Log.e("getModuleFeaturesJson", json_getModuleFeatures.toString());
                        loadModuleFeatures(json_getModuleFeatures, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception json_exp) {
                        Log.e("Exception", json_exp.toString());
                    }
                }
            } else {
                // Without the extra, moduleId was also read as null above, so the request carries
                // no usable module id.
                NetworkChecker networkChecker = new NetworkChecker(Homework_new_fileattach.this);
                boolean connectionCheck = networkChecker.isConnected();
                if (!connectionCheck) {
                    Toast.makeText(Homework_new_fileattach.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        JSONObject json_getModuleFeatures = new JSONObject();
                        json_getModuleFeatures.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            json_getModuleFeatures.put("role_id", "2");
                        } else {
                            json_getModuleFeatures.put("role_id", userId);
                        }
                        json_getModuleFeatures.put("employee_id", teacherId);
                        json_getModuleFeatures.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", json_getModuleFeatures.toString());
                        loadModuleFeatures(json_getModuleFeatures, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception json_exp) {
                        Log.e("Exception", json_exp.toString());
                    }
                }
            }
        }
        // Asks for the class list whose reply fills the spinner. If the ids stayed null, the
        // equals calls throw NullPointerException, the catch only prints it, and no request is
        // sent.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", schoolId);
                // When userId is "3", the teacher id is sent as user_id instead.
                if (userId.equals("3")) {
                    json_data.put("user_id", teacherId);
                } else {
                    json_data.put("user_id", userId);
                }
                json_data.put("user_type", userType);
                // role_id is added only for types "10" and "2", with the same rule as the features
                // request.
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        json_data.put("role_id", "2");
                    } else {
                        json_data.put("role_id", userId);
                    }
                }
                loadClasses(json_data, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception je) {
                je.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Fires when the user picks a class and also each time loadClasses sets a new adapter,
        // which selects position 0. The placeholder check makes that automatic selection do
        // nothing.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (new NetworkChecker(getApplicationContext()).isConnected()) {

                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        subjectNames.clear();
                        subjectIdMap.clear();
                        notesList.clear();


                        String select_class = classSpinner.getSelectedItem().toString();
                        className = select_class;
                        // The id comes from the pairs loadClasses saved under each class name. An
                        // unknown name gives "", which is then sent as class_id.
                        SharedPreferences clas = getSharedPreferences("Class_Details", Context.MODE_PRIVATE);
                        classId = clas.getString(select_class, "");
                        Log.e("select_class", select_class + classId);
                        try {
                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", schoolId);
                            json_data.put("class_id", classId);
                            json_data.put("user_id", userId);
                            json_data.put("user_type", userType);
                            json_data.put("date", dateField.getText().toString().trim());
                            // Unlike the requests from onDateSelected and onResume, this homework
                            // request also carries role_id for types "10" and "2".
                            if (userType.equals("10") || userType.equals("2")) {

                                if (userType.equals("2")) {
                                    json_data.put("role_id", "2");
                                } else {
                                    json_data.put("role_id", userId);
                                }
                            }
                            Log.e("json_data", json_data.toString());
                            loadHomework(json_data, getString(R.string.Link) + ApiEndpoints.homeworkSubject);
                        } catch (Exception je) {
                            je.printStackTrace();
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


    }

    /**
     * Opens the create screen; when the user returns, onResume loads the list again for the
     * current class and date.
     */
    private void openCreateHomework(View view) {

        Intent home = new Intent(Homework_new_fileattach.this,CreateNewHomework.class);
        startActivity(home);
    }

    /**
     * The default back handling finishes this screen, and then a home screen is chosen by user
     * type. Types "10" and "2" go to GridActivity_employee, "1" and "13" go to GridActivity, and
     * any other type, null included, goes to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent navIntent;
        if ("10".equals(userType) || "2".equals(userType)) {
            navIntent = new Intent(Homework_new_fileattach.this, GridActivity_employee.class);
        } else if ("1".equals(userType) || "13".equals(userType)) {
            navIntent = new Intent(Homework_new_fileattach.this, GridActivity.class);
        } else {
            navIntent = new Intent(Homework_new_fileattach.this, SplashActivity.class);
        }
        startActivity(navIntent);
    }

    /**
     * The picker reports a 0-based month, so one is added before it is formatted.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            onDateSelected(year, monthOfYear + 1, dayOfMonth);

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {

        // 999 is the only id used with showDialog here; any other id gets no dialog.
        if (id == 999) {
            return new DatePickerDialog(this, dateSetListener, year, month,
                    dayOfMonth);
        }
        return null;
    }

    /**
     * Takes a 1-based month, writes the field as dd/MM/yyyy and requests that day's homework for
     * the current classId. Day 7 and month 3 give "07/03/" followed by the year. Before any class
     * is chosen, classId is still null. The subject lists are cleared first so the reply's
     * index-based inserts start from zero.
     */
    private void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        String inMonth = String.valueOf(monthOfYear);
        String inDay = String.valueOf(dayOfMonth);

        if (monthOfYear < 10) {

            inMonth = "0" + monthOfYear;
        }
        if (dayOfMonth < 10) {
            inDay = "0" + dayOfMonth;
        }
        dateField.setText(new StringBuilder()
                .append(inDay).append("/").append(inMonth).append(
                        "/").append(year));

        subjectNames.clear();
        subjectIdMap.clear();
        notesList.clear();
        NetworkChecker cd = new NetworkChecker(getApplicationContext());
        Boolean isConnected = cd.isConnected();
        if (isConnected) {


            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", schoolId);
                json_data.put("class_id", classId);
                json_data.put("user_id", userId);
                json_data.put("user_type", userType);
                json_data.put("date", dateField.getText().toString().trim());
                Log.e("json_data", json_data.toString());
                loadHomework(json_data, getString(R.string.Link) + ApiEndpoints.homeworkSubject);

            } catch (Exception je) {
                je.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }


    }

    public void loadClasses(JSONObject json_data, final String url) {
        // Reset to just the placeholder so a repeated call does not add the classes twice.
        arrayList.clear();
        arrayList.add("Select Class");
        JsonRequestSilentTask task = new JsonRequestSilentTask(Homework_new_fileattach.this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {

                Log.e("getcl", json_data + url + "\n" + result);

                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("status");
                        // count is read before status is checked, so a reply without count throws.
                        // The catch then only prints it and the spinner is left as it was.
                        String count = json.getString("count");
                        if (status.equals("success")) {
                            // A count of "0" shows a toast and keeps the current spinner adapter.
                            if (count.equals("0")) {
                                Toast.makeText(getApplicationContext(), "No classes found", Toast.LENGTH_LONG).show();

                            } else {
                                JSONArray classes = json.getJSONArray("classes");
                                for (int i = 0; i < classes.length(); i++) {

                                    JSONObject c = classes.getJSONObject(i);
                                    String className = c.getString("class_name");
                                    String classID = c.getString("class_id");
                                    // Each name to id pair is saved for the selection listener. A
                                    // later class with the same name replaces the earlier id.
                                    SharedPreferences clas = Homework_new_fileattach.this.getSharedPreferences("Class_Details", Context.MODE_PRIVATE);
                                    clas.edit().putString(className, classID).apply();
                                    arrayList.add(className);
                                    classIdMap.put(className, classID);

                                    classNames.add(i, className);
                                }
                                // A new adapter is built from the whole arrayList. Setting it
                                // selects the placeholder at position 0.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Homework_new_fileattach.this.getApplicationContext(), android.R.layout.simple_spinner_item, arrayList);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(dataAdapter);
                            }

                        }

                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                } else {
                    Toast.makeText(Homework_new_fileattach.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Posts json_data to url. Only a "success" reply with a count other than "0" rebuilds the
     * list; any other reply leaves the list and time view as they were. The reply's "classes"
     * array holds one entry per subject. Each entry adds one item, at the same index, to five
     * parallel lists handed to HomeworkFileAdapter.
     */
    public void loadHomework(JSONObject json_data, final String url) {
        JsonRequestSilentTask task = new JsonRequestSilentTask(Homework_new_fileattach.this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);

                        String status = json.getString("status");
                        if (status.equals("success") && !json.getString("count").equals("0")) {


                            String getDateTime = json.getString("date_time");
                            // Shows the time only when date_time has text and is not the word
                            // "null". It is parsed as yyyy-MM-dd HH:mm:ss and shown as hh:mm a, so
                            // "… 14:05:00" shows as "02:05 PM" in an English locale. A date_time
                            // that does not match throws ParseException, which the catch below
                            // handles.
                            if (!TextUtils.isEmpty(getDateTime) && !getDateTime.equals("null") && !getDateTime.equals(null)) {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                                Date date = inputFormat.parse(getDateTime);
                                String time = outputFormat.format(date);
                                dateTimeView.setText("" + time);
                                dateTimeView.setVisibility(View.VISIBLE);
                            } else {
                                dateTimeView.setVisibility(View.GONE);

                            }
                            JSONArray subjects = json.getJSONArray("classes");
                            Log.e("subjectslength", String.valueOf(subjects.length()));

                            ArrayList<String> sub_names = new ArrayList<String>();
                            ArrayList<String> hw_notes = new ArrayList<String>();
                            ArrayList<String> sub_id = new ArrayList<String>();
                            ArrayList<String> all_filenames = new ArrayList<String>();
                            ArrayList<String> all_assignment_ids = new ArrayList<String>();

                            for (int i = 0; i < subjects.length(); i++) {
                                JSONObject jobj = subjects.getJSONObject(i);
                                String subname, hwnotes = "", getFileNames;

                                // A null subject_name or notes becomes "", so every list still
                                // gets one entry per subject and the indexes stay aligned.
                                if (jobj.isNull("subject_name")) {
                                    subname = "";
                                    Log.v("jobj", "jobj " + jobj.getString("subject_name"));
                                } else {
                                    subname = jobj.getString("subject_name");
                                }

                                if (jobj.isNull("homework_files")) {
                                    getFileNames = "";
                                } else {
                                    getFileNames = jobj.getString("homework_files");
                                }

                                String getId = jobj.getString("subject_id");

                                if (jobj.isNull("notes")) {
                                    hwnotes = "";
                                    Log.e("jobj", "jobj " + jobj.getString("subject_name"));
                                } else {
                                    hwnotes = jobj.getString("notes");
                                }
                                sub_names.add(subname);
                                sub_id.add(getId);
                                hw_notes.add(hwnotes);
                                all_filenames.add(getFileNames);
                                String getHwId = jobj.getString("homework_id");
                                // Removes the text "null", so a missing homework id reaches the
                                // adapter as an empty string.
                                getHwId = getHwId.replace("null", "");
                                all_assignment_ids.add(getHwId);
                                subjectIdMap.put(subname, "" + getId);
                                // Inserts at index i. The list starts empty when the caller
                                // cleared it first, as the date and class paths do.
                                subjectNames.add(i, subname);
                                notesList.add(i, hwnotes);


                            }

                            LinearLayoutManager llm = new LinearLayoutManager(Homework_new_fileattach.this, RecyclerView.VERTICAL, false);
                            homeworkList.setLayoutManager(llm);
                            homeworkList.setHasFixedSize(true);
                            // The adapter also gets the ids, className and the date text as they
                            // are now, so changing the class or date afterwards needs a new
                            // request to rebuild it.
                            HomeworkFileAdapter adapter = new HomeworkFileAdapter(Homework_new_fileattach.this, sub_names, sub_id, hw_notes, all_filenames, all_assignment_ids, schoolId, moduleId, classId, className, dateField.getText().toString().trim());
                            homeworkList.setAdapter(adapter);
                            homeworkList.setVisibility(View.VISIBLE);

                        }

                    } catch (
                            Exception je) {
                        je.printStackTrace();
                        // The previous date's list would otherwise stay shown as if current.
                        homeworkList.setVisibility(View.GONE);
                        Toast.makeText(Homework_new_fileattach.this, "Unable to load homework. Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Homework_new_fileattach.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }


        });
        task.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared before inflating so that each prepare, including the one after the features
        // reply, leaves just one copy of the view item.
        menu.clear();
        getMenuInflater().inflate(R.menu.view, menu);
        MenuItem menuItem = menu.findItem(R.id.view_button);
        // The item uses a LinearLayout action view, so the click is handled on that view rather
        // than through onOptionsItemSelected.
        LinearLayout viewbtn = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        // viewPerm starts true and is set by an asynchronous response, which prepares the menu
        // again. Whatever value it holds when the menu is prepared decides the button's visibility.
        if (viewPerm) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        viewbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes remarks as it stands when the button is tapped, so a features reply that
                // arrives later still counts.
                startActivity(new Intent(Homework_new_fileattach.this, HomeWorkView.class).putExtra("Remarks", remarks));
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkChecker cd = new NetworkChecker(getApplicationContext());
        Boolean isConnected = cd.isConnected();
        if (isConnected) {
            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", schoolId);
                json_data.put("class_id", classId);
                json_data.put("user_id", userId);
                json_data.put("user_type", userType);
                json_data.put("date", dateField.getText().toString().trim());
                Log.e("json_data", json_data.toString());
                loadHomework(json_data, getString(R.string.Link) + ApiEndpoints.homeworkSubject);

            } catch (Exception je) {
                je.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the same picker as a tap on the date field.
     */
    public void setDate(View view) {
        showDialog(999);
    }
}
