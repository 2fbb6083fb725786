/*
 * Shows a searchable list of a school's employees fetched from a server, and for some user types
 * also asks a second endpoint which module features the user holds. onCreate reads the school and
 * user identity from the first row of a local SQLite table. It then starts the feature request,
 * for types "10" and "2" with a module_id extra, and the employee request, each only when
 * NetworkChecker reports a connection. The employee reply fills the employees list and binds an
 * EmployeeAdapter that the search box filters. The feature reply sets addStudentEnabled and
 * addStudentFlag, which the options menu and the adapter read, and back navigation picks the next
 * screen by userType.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.EmployeeAdapter;

import config.ApiEndpoints;

import model.StringRecordCompact;

import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import android.graphics.Color;

@SuppressLint("Range")
public class Employees_Act extends AppCompatActivity {

    /**
     * Filled only by the employee reply, in response order; onCreate starts that load once for
     * each activity instance.
     */
    private ArrayList<StringRecordCompact> employees = new ArrayList<>();

    EmployeeAdapter adapter;

    RecyclerView recyclerView;
    EditText searchBox;
    /**
     * Static and overwritten on every onCreate with the app's data directory plus "/databases/".
     */
    private static String databasePath = "";
    /**
     * Used both as the database file name and as the table name in the query.
     */
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databaseFilePath;

    String schoolId, userType = "", userId, teacherId;
    StringRecordCompact currentEmployee;
    ArrayList<String> featureIds = new ArrayList<String>();
    /**
     * Both add settings start enabled; users outside types "10" and "2", or started without a
     * module_id extra, keep these defaults because no feature request is made.
     */
    Boolean addStudentEnabled = true;
    String addStudentFlag = "true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employees);

        final ActionBar actionBar = getSupportActionBar();
        Drawable colorDrawable = new ColorDrawable(ContextCompat.getColor(Employees_Act.this, R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Employees");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setStackedBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.rv_employee);
        searchBox = findViewById(R.id.search_box);

        Cursor c = null;
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databasePath = getApplicationInfo().dataDir + "/databases/";

            // The file path is the data directory, then "/databases/", then the table name, so the
            // query reads a table named like its file.
            databaseFilePath = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath,
                    null);
            c = database.rawQuery("select school_id,utype,uid,teacher_id from " + databaseName, null);
            // Only the first row is used; any exception while reading is swallowed and leaves
            // these fields unset (userType "").
            c.moveToFirst();
            schoolId = c.getString(c.getColumnIndex("school_id"));
            userType = c.getString(c.getColumnIndex("utype"));
            userId = c.getString(c.getColumnIndex("uid"));
            teacherId = c.getString(c.getColumnIndex("teacher_id"));

        } catch (Exception e) {

        } finally {
            if (c != null) c.close();
            // The database is closed at once; the four identity fields are the only values kept
            // from it.
            if (database != null) database.close();
        }


        // A failed read leaves userType as "", which matches neither type, so the feature request
        // is skipped.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {

                String moduleId = intent.getStringExtra("module_id");

                NetworkChecker networkChecker = new NetworkChecker(Employees_Act.this);
                if (networkChecker.isConnected()) {
                    try {

                        JSONObject featuresJson = new JSONObject();
                        featuresJson.put("school_id", schoolId);
                        // Type "2" sends role_id "2"; type "10" sends its userId as role_id.
                        featuresJson.put("role_id", userType.equals("2") ? "2" : userId);
                        featuresJson.put("employee_id", teacherId);
                        featuresJson.put("module_id", moduleId);

                        Log.e("getModuleFeaturesJson", featuresJson.toString());

                        // The URL is the Link string resource followed by the endpoint path, the
                        // same base used for the employee list.
                        loadModuleFeatures(featuresJson, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);

                    } catch (Exception ex) {
                        Log.e("Exception", ex.toString());
                    }
                } else {
                    Toast.makeText(Employees_Act.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }

            }
        }


        // This load runs for every user type, independent of the feature request. Both requests
        // are asynchronous, so their replies can arrive in either order.
        NetworkChecker nc = new NetworkChecker(this);
        if (nc.isConnected()) {
            try {
                JSONObject empJson = new JSONObject();
                empJson.put("school_id", schoolId);
                String url = getString(R.string.Link) + ApiEndpoints.employees;
                loadEmployees(empJson, url);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }

        // Each keystroke passes the whole current text to the adapter's filter, so deleting
        // characters widens the list again.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The adapter only exists once the employee list has loaded
                if (adapter != null) {
                    adapter.filter(charSequence.toString());
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this screen first; the screen started below then takes
        // its place.
        super.onBackPressed();
        // Types "10" and "2" return to GridActivity_employee, "1" and "13" to GridActivity, and
        // any other value, including "" after a failed read, to SplashActivity.
        if (userType.equals("10") || userType.equals("2")) {
            startActivity(new Intent(this, GridActivity_employee.class));
        } else if (userType.equals("1") || userType.equals("13")) {
            startActivity(new Intent(this, GridActivity.class));
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }

    }

    /**
     * Posts empJson to the employee endpoint through JsonRequestDialogTask. A null or empty reply
     * shows a network toast, a non-success status or a parse error shows "Data Not Found", and
     * success turns each array entry into a StringRecordCompact and binds the list.
     */
    private void loadEmployees(JSONObject empJson, String link) {
        JsonRequestDialogTask jpt = new JsonRequestDialogTask(this, empJson, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    Log.e("getEmployeesData", response);
                    {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String status = jo.getString("status");
                            // The "/" is added once here so each image becomes the folder plus
                            // file name; for example, images_path "pics" and image "a.jpg" give
                            // "pics/a.jpg".
                            String images_path = jo.getString("images_path") + "/";

                            if (status.equals("success")) {
                                JSONArray empArray = jo.getJSONArray("employees");
                                // A missing key throws JSONException and stops the loop. Records
                                // added before that stay in the list, but no adapter is built and
                                // "Data Not Found" is shown.
                                for (int i = 0; i < empArray.length(); i++) {
                                    JSONObject empOb = empArray.getJSONObject(i);

                                    // The field is reassigned to a new record on each pass, so
                                    // every list entry is a separate object; after the loop it
                                    // refers to the last one.
                                    currentEmployee = new StringRecordCompact();
                                    currentEmployee.setId(empOb.getString("id"));
                                    // Parts are joined with single spaces, so an empty middle name
                                    // leaves two spaces: "Ann", "", "Lee" gives "Ann  Lee".
                                    currentEmployee.setName(empOb.getString("first_name") + " " + empOb.getString("middle_name") + " " + empOb.getString("last_name"));
                                    currentEmployee.setStatus(empOb.getString("status"));
                                    currentEmployee.setDob(empOb.getString("dob"));
                                    currentEmployee.setDateOfJoining(empOb.getString("date_of_joining"));
                                    currentEmployee.setSchoolId(empOb.getString("school_id"));
                                    currentEmployee.setEmployeeId(empOb.getString("employee_id"));
                                    currentEmployee.setEmpRegId(empOb.getString("emp_reg_id"));
                                    currentEmployee.setResidenceAddress(empOb.getString("residence_address"));
                                    currentEmployee.setHouse(empOb.getString("house"));
                                    currentEmployee.setMobile(empOb.getString("mobile"));
                                    currentEmployee.setFatherName(empOb.getString("father_name"));
                                    currentEmployee.setMotherName(empOb.getString("mother_name"));
                                    currentEmployee.setGender(empOb.getString("gender"));
                                    currentEmployee.setBloodGroup(empOb.getString("blood_group"));
                                    currentEmployee.setImage(images_path + empOb.getString("image"));
                                    currentEmployee.setBiometricId(empOb.getString("biometric_id"));
                                    currentEmployee.setRoleId(empOb.getString("role_id"));
                                    currentEmployee.setEmail(empOb.getString("email"));
                                    currentEmployee.setRoleName(empOb.getString("role_name"));

                                    employees.add(currentEmployee);

                                }
                                // The adapter gets addStudentFlag as it stands when this reply
                                // arrives. Strings are passed by value, so a features reply that
                                // comes later does not change what this adapter holds.
                                adapter = new EmployeeAdapter(Employees_Act.this, employees, schoolId,userType,addStudentFlag);

                                // The layout manager and animator are set only on success, so
                                // before then the RecyclerView has no adapter to show.
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                                // Passes the same list the constructor already received.
                                adapter.setEmployees(employees);

                            } else {
                                Toast.makeText(Employees_Act.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Employees_Act.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(Employees_Act.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jpt.execute();
    }

    /**
     * Rebuilds featureIds from the response and derives both add-related settings from it. Empty
     * responses leave the previous values in place; parse errors turn both off, as a failed status
     * does.
     */
    private void loadModuleFeatures(JSONObject featuresJson, String link) {

        // JsonRequestSilentTask carries the request here; the reply is only acted on through the
        // toasts and settings below.
        JsonRequestSilentTask jpt = new JsonRequestSilentTask(this, featuresJson, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject job = new JSONObject(response);
                        String status = job.getString("status");
                        if (status.equals("success")) {
                            // The list is cleared only on a success status, so a failed reply
                            // keeps the old ids while still turning both settings off.
                            featureIds.clear();
                            //Fetch all module features
                            JSONArray featuresArray = job.getJSONArray("Features");
                            for (int m = 0; m < featuresArray.length(); m++) {
                                JSONObject mOb = featuresArray.getJSONObject(m);
                                String featureId = mOb.getString("id");
                                featureIds.add(featureId);
                            }
                            //Feature 379 shows the add menu item
                            addStudentEnabled = featureIds.contains("379");
                            //Feature 378 sets the flag passed to the adapter
                            if (featureIds.contains("378")) {
                                addStudentFlag = "true";
                            } else {
                                addStudentFlag = "false";
                            }
                        } else {
                            addStudentEnabled = false;
                            addStudentFlag = "false";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        addStudentEnabled = false;
                        addStudentFlag = "false";
                        Toast.makeText(Employees_Act.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // The menu was prepared before this reply, so it is prepared again with
                    // addStudentEnabled.
                    invalidateOptionsMenu();
                } else {
                    Toast.makeText(Employees_Act.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jpt.execute();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow reuses onBackPressed, so it follows the same user-type screen choice as
        // the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu is cleared before inflating so that preparing it again, as
        // invalidateOptionsMenu does, does not add a second copy of the item.
        menu.clear();
        getMenuInflater().inflate(R.menu.add_stu, menu);

        MenuItem item = menu.findItem(R.id.Add_student);
        // The item's action view is expected to be a LinearLayout; clicks go to the listener set
        // on it below rather than to onOptionsItemSelected.
        LinearLayout layout = (LinearLayout) menu.findItem(R.id.Add_student).getActionView();
        Log.e("BooleanValue", addStudentEnabled.toString());
        // Visibility reflects addStudentEnabled at the moment the menu is prepared; the features
        // reply prepares it again.
        if (addStudentEnabled) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The add screen opens from the action view whenever the item is visible; no
                // feature id is checked at click time.
                startActivity(new Intent(Employees_Act.this, AddNewEmployeeActivity.class));

            }
        });


        // Returning true lets the prepared menu be shown.
        return true;
    }
}
