/*
 * Shows the students screen: it reads the signed-in user's school, type and ids from a local
 * SQLite table, then loads a two-column grid of classes with their student counts for the status
 * picked in the action-bar spinner. A search box sends every text change to the server and lists
 * the matching students; tapping one stores its id in shared preferences and opens the details
 * screen. A floating button expands the add-student and add-class buttons, which the
 * module-features reply can hide for user types "10" and "2". The ids read in onCreate go into
 * every request, statusFilter is shared through a static field, and the grid is reloaded on each
 * spinner selection and on onRestart.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ClassListAdapter;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import config.ViewAnimations;
import model.ClassItem;
import model.StringRecord;
import util.NetworkChecker;

/**
 * Suppresses lint's range warning on the getColumnIndex results passed straight to getString in
 * onCreate.
 */
@SuppressLint("Range")
public class StudentsActivity extends AppCompatActivity {

    /**
     * Serves as both the database file name and the table name in the query in onCreate.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Left empty here; onCreate sets it to the app's data directory plus "/databases/".
     */
    private static String databaseDir = "";
    /**
     * userType starts as "" so its equals checks still run when the database read fails, while
     * schoolId, userId and teacherId stay null then. moduleId stays "" unless the intent carries a
     * module_id extra.
     */
    String databaseFilePath, schoolId, userType = "", userId, teacherId, moduleId = "";
    ListView studentsList;
    LinearLayout studentsLayout, classLayout, addLayout;
    SQLiteDatabase database;
    ArrayList<String> statusList;
    /**
     * These three lists are cleared and refilled together in searchStudents, so the same index
     * names one student in each; the shown list is bound to studentNames and a tap reads the id
     * from students.
     */
    private ArrayList<String> studentNames = new ArrayList<String>();
    private ArrayList<String> studentIds = new ArrayList<String>();
    private ArrayList<StringRecord> students = new ArrayList<>();
    EditText searchBox;
    Spinner statusSpinner;
    /**
     * Static, so the last choice outlives this activity instance. It is null until the spinner
     * first reports a selection, and null takes the same branch as "Active" in
     * loadClasswiseStrength.
     */
    public static String statusFilter;
    RecyclerView classesRecycler;
    FloatingActionButton addStudentFab, addClassFab;
    ClassListAdapter classesAdapter;
    ArrayList<ClassItem> classes = new ArrayList<>();
    ClassItem currentClass;
    TextView totalStrengthText;
    /**
     * Feature ids from the last successful module-features reply; only the membership tests in
     * loadModuleFeatures read it.
     */
    ArrayList<String> featureIds = new ArrayList<>();
    /**
     * These flags start enabled and are changed only by loadModuleFeatures. The string flags hold
     * "true" or "false" and detailsEnabled and studentEditEnabled are handed as strings to
     * ClassListAdapter.
     */
    Boolean showStudentsLayout = true;
    String classFeatureEnabled = "true";
    String studentEditEnabled = "true";
    String detailsEnabled = "true";


    /**
     * Holds whatever ViewAnimations.rotateIcon returned for the last tap on the main add button,
     * so the next tap knows whether to slide the sub-buttons in or out.
     */
    private boolean fabExpanded = false;


    /**
     * Builds the class-wise strength request from the stored ids and the current statusFilter,
     * tints the spinner red for any filter other than the active one, and passes the request to
     * loadClasses. Any exception while building it, including one from touching the spinner, is
     * only printed and no request is sent.
     */
    private void loadClasswiseStrength() {
        String status = "3";
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // When uid is "3", the teacher id is sent as user_id in place of the uid.
                if (userId.equals("3")) {
                    jsonObject.put("user_id", teacherId);
                } else {
                    jsonObject.put("user_id", userId);
                }
                jsonObject.put("user_type", userType);

                // role_id is sent only for user types "10" and "2": "2" sends the literal "2" and
                // "10" sends the uid.
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        jsonObject.put("role_id", "2");
                    } else {
                        jsonObject.put("role_id", userId);
                    }
                }
                // The comparisons are by reference; they match because the spinner hands back the
                // same literal strings that onCreate put into statusList. Mapping: "InActive"
                // sends "1", "TC" sends "3", "NSO" sends "4", anything else sends "2".
                if (statusFilter == "InActive") {
                    status = "1";
                    statusSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2_new_red));
                    jsonObject.put("status", status);
                } else if (statusFilter == "TC") {
                    statusSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2_new_red));
                    jsonObject.put("status", status);
                } else if (statusFilter == "NSO") {
                    status = "4";
                    statusSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2_new_red));
                    jsonObject.put("status", status);

                } else {
                    // Reached for "Active" and also while statusFilter is still null, so the first
                    // load asks for status "2" with the plain border.
                    status = "2";
                    jsonObject.put("status", status);
                    statusSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2_new));
                }
                Log.e("ClasswiseStrength_json", jsonObject.toString());
                // The base address comes from the string resource Link and the path from
                // ApiEndpoints.
                String classesUrl = getString(R.string.Link) + ApiEndpoints.classwiseStrength;
                loadClasses(jsonObject, classesUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the request and rebuilds the class grid from the reply. On success with a non-zero
     * count it fills classes, sums the strengths into the total label and installs a new
     * two-column adapter. A count of 0 hides both the grid and the total.
     */
    private void loadClasses(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(StudentsActivity.this, jsonObject, url, new ResponseListener() {
            // Never read by the listener.
            String defaultCount = "0";

            @Override
            public void onResponse(String responseString) {
                Log.e("ClassesResponse", responseString.toString());
                // An empty reply leaves the current grid and list untouched and only shows the
                // network toast.
                if (responseString.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        // The list is emptied before parsing starts. A response that fails to
                        // parse, lacks "count" or reports a non-success status therefore leaves
                        // classes empty; the grid's adapter is told after the parse.
                        classes.clear();
                        JSONObject responseJson = new JSONObject(responseString);
                        Log.e("ClassesResponse", responseJson.toString());
                        // count is read before status is checked, so a reply without a numeric
                        // "count" goes straight to the catch block, and classes stays empty.
                        int count = responseJson.getInt("count");
                        if (responseJson.getString("status").equals("success")) {

                            if (count == 0) {
                                classes.clear();
                                classesRecycler.setVisibility(View.GONE);
                                Toast.makeText(StudentsActivity.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                                totalStrengthText.setVisibility(View.GONE);
                            } else {
                                totalStrengthText.setVisibility(View.VISIBLE);
                                classesRecycler.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = responseJson.getJSONArray("classes");
                                int totalStrength = 0;
                                // Each entry becomes a ClassItem, and its "strength" is parsed as
                                // an int into the running total. For example, strengths "30" and
                                // "25" give "Total Strength : 55". A non-numeric strength throws
                                // into the catch block, leaving only the entries added before it.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsnobject = jsonArray.getJSONObject(i);
                                    Log.e("classesLength", String.valueOf(jsonArray.length()));
                                    currentClass = new ClassItem();
                                    currentClass.setClassName(jsnobject.getString("class_name"));
                                    currentClass.setClassId(jsnobject.getString("class_id"));
                                    currentClass.setStrength(jsnobject.getString("strength"));
                                    currentClass.setColorCode(jsnobject.getString("color_code"));

                                    classes.add(currentClass);
                                    totalStrength += Integer.parseInt(jsnobject.getString("strength"));
                                }
                                totalStrengthText.setText("Total Strength : " + totalStrength);
                                // A new layout manager and a new adapter over the same classes
                                // list are set on every successful load, so the grid always
                                // matches this reply and the current flags.
                                GridLayoutManager layoutManager = new GridLayoutManager(StudentsActivity.this, 2);
                                classesRecycler.setLayoutManager(layoutManager);
                                classesRecycler.setHasFixedSize(true);

                                classesRecycler.addItemDecoration(new DividerItemDecoration(StudentsActivity.this, DividerItemDecoration.VERTICAL));
                                // The adapter gets the detailsEnabled and studentEditEnabled
                                // values as they are when this reply arrives, together with
                                // moduleId.
                                classesAdapter = new ClassListAdapter(StudentsActivity.this, classes, detailsEnabled, studentEditEnabled, moduleId);
                                classesRecycler.setAdapter(classesAdapter);


                            }
                        }

                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(StudentsActivity.this, "Unable to load classes. Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both success and failure, so an adapter from an earlier load
                    // redraws whatever classes now holds, including an empty list after a failed
                    // parse.
                    if (classesAdapter != null) {
                        classesAdapter.notifyDataSetChanged();
                    }

                }
            }
        }).execute();
    }

    /**
     * Sends a student search and shows the matches in studentsList. type "1" marks a request made
     * for empty search text: when it finds nothing the list is just hidden. type "2" also shows a
     * "No data found" toast.
     */
    private void searchStudents(JSONObject jsonObject, String url, String type) {
        new JsonRequestSilentTask(StudentsActivity.this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String responseJson) {
                Log.e("studList", jsonObject + "  " + url + " " + responseJson);
                if (responseJson == null || responseJson.equals("")) {
                    Toast.makeText(StudentsActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jo = new JSONObject(responseJson);
                        if (jo.getString("status").equals("success")) {
                            // Each successful reply overwrites the shared static parentNoMasking
                            // value in BaseActivity2, even when it returns no students.
                            BaseActivity2.parentNoMasking = jo.getString("parent_no_masking");
                            // count is compared as a string, so "0" hides the list and any other
                            // value parses the students array.
                            if (!jo.getString("count").equals("0")) {
                                students.clear();
                                studentNames.clear();
                                studentIds.clear();
                                JSONArray jArray = jo.getJSONArray("students");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObjest = jArray.getJSONObject(i);
                                    StringRecord stringRecord = new StringRecord();
                                    stringRecord.setLabel(jObjest.getString("label"));
                                    stringRecord.setStudentId(jObjest.getString("student_id"));
                                    studentIds.add(jObjest.getString("student_id"));
                                    studentNames.add(jObjest.getString("label"));

                                    students.add(stringRecord);
                                }
                                // The adapter wraps studentNames, so rows show the "label" values
                                // in reply order.
                                ArrayAdapter adapter = new ArrayAdapter<String>(
                                        StudentsActivity.this,
                                        android.R.layout.simple_list_item_1,
                                        android.R.id.text1, studentNames) {
                                    @Override
                                    public View getView(final int position, View convertView, ViewGroup parent) {
                                        View view = super.getView(position, convertView, parent);
                                        TextView tv = (TextView) view.findViewById(android.R.id.text1);
                                        // A click listener is attached on every getView call and
                                        // captures that row's position, so a reused view always
                                        // opens the student it currently shows.
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferences myPrefs;
                                                SharedPreferences.Editor myEditor;
                                                // The student id and moduleId go into the private
                                                // "Student_data" preferences. commit writes
                                                // synchronously, so they are stored before the
                                                // details screen starts.
                                                myPrefs = getSharedPreferences("Student_data", MODE_PRIVATE);
                                                myEditor = myPrefs.edit();
                                                myEditor.putString("student_id", students.get(position).getStudentId());
                                                myEditor.putString("module_id", moduleId);
                                                myEditor.commit();
                                                // The intent carries no extras; the chosen student
                                                // reaches the next screen only through those
                                                // preferences.
                                                Intent intent = new Intent(StudentsActivity.this, StudentFullDetails.class);
                                                startActivity(intent);
                                            }
                                        });
                                        return view;
                                    }
                                };

                                studentsList.setAdapter(adapter);
                                studentsList.setVisibility(View.VISIBLE);

                            } else {
                                // An empty search gets back no students, so the list is hidden
                                // without a toast.
                                if (type.equals("1")) {
                                    studentsList.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(StudentsActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                                    studentsList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A non-success status is handled the same way as a count of "0".
                            if (type.equals("1")) {
                                studentsList.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(StudentsActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                                studentsList.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The names may have been cleared and partly refilled under the shown list.
                        if (studentsList.getAdapter() != null) {
                            ((ArrayAdapter<?>) studentsList.getAdapter()).notifyDataSetChanged();
                        }
                        Toast.makeText(StudentsActivity.this, "Unable to load students. Please Try Again", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }).execute();
    }

    /**
     * Fetches the features enabled for this role and module and turns them into the screen's
     * flags. ids "355", "354", "420" and "419" set showStudentsLayout, detailsEnabled,
     * classFeatureEnabled and studentEditEnabled in that order. A non-success status or an
     * unreadable reply turns all four off and hides the add buttons.
     */
    private void loadModuleFeatures(JSONObject jasonObject, String url) {
        new JsonRequestSilentTask(StudentsActivity.this, jasonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String strResponse) {
                if (strResponse == null || strResponse.equals("")) {
                    Toast.makeText(StudentsActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getModuleFeaturesResult", strResponse);
                    try {
                        JSONObject responseObject = new JSONObject(strResponse);

                        if (responseObject.getString("status").equals("success")) {
                            // The add area is shown first and hidden again below only when neither
                            // "420" nor "355" is present. With "355" alone it stays visible.
                            addLayout.setVisibility(View.VISIBLE);
                            // Cleared before the loop so the ids from an earlier reply can't add
                            // to this one.
                            featureIds.clear();

                            JSONArray array = responseObject.getJSONArray("Features");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                featureIds.add(object.getString("id"));
                            }
                            if (featureIds.contains("355")) {
                                showStudentsLayout = true;
                            } else {
                                showStudentsLayout = false;
                            }
                            if (featureIds.contains("354")) {
                                detailsEnabled = "true";
                            } else {
                                detailsEnabled = "false";
                            }

                            if (featureIds.contains("420")) {
                                classFeatureEnabled = "true";
                            } else {
                                classFeatureEnabled = "false";
                            }
                            if (featureIds.contains("419")) {
                                studentEditEnabled = "true";
                            } else {
                                studentEditEnabled = "false";
                            }

                            // The empty branch keeps the add area visible when either feature id
                            // is present.
                            if (featureIds.contains("420") || featureIds.contains("355")) {

                            } else {
                                addLayout.setVisibility(View.GONE);
                            }

                        } else {
                            showStudentsLayout = false;
                            detailsEnabled = "false";
                            studentEditEnabled = "false";
                            classFeatureEnabled = "false";
                            addLayout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read turns every feature off, as a non-success
                        // response does.
                        showStudentsLayout = false;
                        detailsEnabled = "false";
                        studentEditEnabled = "false";
                        classFeatureEnabled = "false";
                        addLayout.setVisibility(View.GONE);
                        Toast.makeText(StudentsActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Sets the given configuration's font scale and recomputes scaledDensity as fontScale times
     * density before applying both to the base context's resources. onCreate passes 1.0, so with a
     * density of 2.0 scaledDensity becomes 2.0, whatever the device's font-size setting is.
     */
    public void setFontScale(Configuration configuration, float scale) {
        configuration.fontScale = scale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }


    /**
     * super finishes this screen first, then a new home screen is started based on userType. "10"
     * and "2" go to GridActivity_employee, "1" and "13" go to GridActivity, and any other value,
     * including an empty one after a failed read, goes to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        if (userType.equals("10") || userType.equals("2")) {
            intent = new Intent(StudentsActivity.this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            intent = new Intent(StudentsActivity.this, GridActivity.class);
        } else {
            intent = new Intent(StudentsActivity.this, SplashActivity.class);
        }
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before anything else runs, because the listeners and loads below use
        // these fields.
        setContentView(R.layout.activity_students);
        ActionBar ab = getSupportActionBar();
        ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent));
        classesRecycler = findViewById(R.id.rv_classes);
        addStudentFab = findViewById(R.id.fab_stu);
        addClassFab = findViewById(R.id.fab_class);
        studentsLayout = findViewById(R.id.lyt_stu);
        studentsList = findViewById(R.id.llvstds);
        studentsList.setVisibility(View.GONE);
        searchBox = findViewById(R.id.search_box_stud);
        totalStrengthText = findViewById(R.id.totalstrength);
        classLayout = findViewById(R.id.lyt_class);
        addLayout = findViewById(R.id.lyt_add);
        // The add area starts visible; only a module-features reply can hide it.
        addLayout.setVisibility(View.VISIBLE);

        ab.setBackgroundDrawable(cd);
        ab.setTitle("Students");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setStackedBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        Configuration config = getResources().getConfiguration();
        // Fixes the font scale at 1.0 for this screen before the content is drawn.
        setFontScale(config, 1.0f);

        Cursor cursor = null;
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            // The path is built by hand under the app's data directory and the database is opened
            // with openOrCreateDatabase on that path.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            String query = "select school_id,utype,uid,teacher_id from " + databaseName;
            cursor = database.rawQuery(query, null);
            // Only the first row is used. On a missing table or an empty one, the read throws and
            // the empty catch drops the error, so the ids stay unset.
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {

        } finally {
            // The cursor and the database are both closed here, so later code uses only the copied
            // strings.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }


        // Every text change sends a search; the two branches build the same request and differ
        // only in the type passed to searchStudents.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchData = s.toString();

                // Empty text hides the list at once and still sends a request with empty
                // input_text under type "1".
                if (searchData.equals("")) {
                    studentsList.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        String url = getString(R.string.Link) + "getStudentsbyFilter.php";

                        jsonObject.put("school_id", schoolId);
                        // For user type "10" the request sends user_type "5" with the teacher id
                        // as employee_id. For "2" it sends role_id "2" and employee_id, and any
                        // other type sends the uid as role_id. For example, type "2" sends
                        // user_type "2", role_id "2" and employee_id teacherId.
                        if (userType.equals("10")) {
                            jsonObject.put("user_type", "5");
                            jsonObject.put("employee_id", teacherId);
                        } else {
                            jsonObject.put("user_type", userType);
                        }
                        if (userType.equals("2")) {
                            jsonObject.put("role_id", "2");
                            jsonObject.put("employee_id", teacherId);
                        } else {
                            jsonObject.put("role_id", userId);
                        }

                        jsonObject.put("input_text", s.toString());
                        // The academic year is read from the static field in BaseActivity2 when
                        // the request is built.
                        jsonObject.put("academic_year", BaseActivity2.academicYear);
                        searchStudents(jsonObject, url, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        String url = getString(R.string.Link) + "getStudentsbyFilter.php";

                        jsonObject.put("school_id", schoolId);
                        if (userType.equals("10")) {
                            jsonObject.put("user_type", "5");
                            jsonObject.put("employee_id", teacherId);
                        } else {
                            jsonObject.put("user_type", userType);
                        }
                        if (userType.equals("2")) {
                            jsonObject.put("role_id", "2");
                            jsonObject.put("employee_id", teacherId);
                        } else {
                            jsonObject.put("role_id", userId);
                        }
                        jsonObject.put("input_text", s.toString());
                        jsonObject.put("academic_year", BaseActivity2.academicYear);
                        // Non-empty text uses type "2", so a search with no results shows "No data
                        // found".
                        searchStudents(jsonObject, url, "2");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Only user types "10" and "2" read module_id and ask for module features. For any other
        // type, moduleId stays "" and the flags keep their enabled defaults.
        Intent i = getIntent();
        if (userType.equals("10") || userType.equals("2")) {
            if (i.hasExtra("module_id")) {
                moduleId = i.getStringExtra("module_id");

                NetworkChecker networkChecker = new NetworkChecker(StudentsActivity.this);
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);
                        if (userType.equals("2")) {
                            jsonObject.put("role_id", "2");
                        } else {
                            jsonObject.put("role_id", userId);
                        }
                        // employee_id is always the teacher id here, whatever the role.
                        jsonObject.put("employee_id", teacherId);
                        jsonObject.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", jsonObject.toString());
                        String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                        loadModuleFeatures(jsonObject, url);

                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(StudentsActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // These checks use the flags as they are at this point, before any feature reply has been
        // handled.
        if (userType.equals("10") || userType.equals("2")) {
            if (showStudentsLayout) {
                studentsLayout.setVisibility(View.VISIBLE);
            } else {
                studentsLayout.setVisibility(View.GONE);
            }
            if (classFeatureEnabled.equals("true")) {
                classLayout.setVisibility(View.VISIBLE);
            } else {
                classLayout.setVisibility(View.GONE);
            }
        }

        // Both sub-layouts are set hidden through ViewAnimations, so the visibility just set does
        // not leave them shown before the main button is tapped.
        ViewAnimations.hide(classLayout);
        ViewAnimations.hide(studentsLayout);
        // The menu spinner is built on this list in onCreateOptionsMenu, so it has to be filled
        // first. Its literals are the values loadClasswiseStrength compares statusFilter against.
        statusList = new ArrayList<>();
        statusList.add("Active");
        statusList.add("InActive");
        statusList.add("TC");
        statusList.add("NSO");


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is whatever rotateIcon returns for the toggled value, and it
                // decides below whether the layouts slide in or out.
                fabExpanded = ViewAnimations.rotateIcon(v, !fabExpanded);
                // Only layouts whose flag is on are animated. With both flags off, the button only
                // rotates.
                if (showStudentsLayout && classFeatureEnabled.equals("true")) {
                    if (fabExpanded) {
                        ViewAnimations.slideIn(studentsLayout);
                        ViewAnimations.slideIn(classLayout);
                    } else {
                        ViewAnimations.slideOut(studentsLayout);
                        ViewAnimations.slideOut(classLayout);
                    }
                } else if (showStudentsLayout) {
                    if (fabExpanded) {
                        ViewAnimations.slideIn(studentsLayout);
                    } else {
                        ViewAnimations.slideOut(studentsLayout);
                    }
                } else if (classFeatureEnabled.equals("true")) {

                    if (fabExpanded) {
                        ViewAnimations.slideIn(classLayout);
                    } else {
                        ViewAnimations.slideOut(classLayout);
                    }
                }
            }
        });

        addStudentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(StudentsActivity.this, AddNewStudentActivity.class);
                startActivity(intent);
            }
        });

        addClassFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentsActivity.this, CreateNewClass.class);
                startActivity(intent);
            }
        });

        // Loads the grid once at creation using whatever statusFilter holds now, null on first
        // entry.
        loadClasswiseStrength();


    }

    /**
     * Builds the status spinner inside the action bar from statusList; its selection listener sets
     * statusFilter and reloads the grid.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);
        MenuItem item = menu.findItem(R.id.spinner);
        // The spinner is the action view of the spinner menu item, so statusSpinner exists only
        // after the menu is built.
        statusSpinner = (Spinner) MenuItemCompat.getActionView(item);

        statusSpinner.setTextAlignment(Spinner.TEXT_ALIGNMENT_CENTER);
        statusSpinner.setGravity(Gravity.CENTER);
        statusSpinner.setPadding(35, 10, 35, 10);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.color_spinner_layout, statusList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        // Starts with the plain border; loadClasswiseStrength changes it to the red one for any
        // status other than Active.
        statusSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2_new));
        statusSpinner.setAdapter(adapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen literal in the shared static field. The spinner also reports
                // its first selection after the adapter is set, which triggers a reload with
                // "Active".
                statusFilter = parent.getItemAtPosition(position).toString();

                loadClasswiseStrength();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it finishes this screen and opens the same
        // home screen that the back button does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Returning here from any screen started by this activity reloads the grid with the
        // current statusFilter.
        super.onRestart();
        loadClasswiseStrength();
    }
}
