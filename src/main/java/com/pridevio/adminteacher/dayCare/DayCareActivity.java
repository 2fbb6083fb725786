/*
 * Shows daycare activity entries for the students of a chosen class on a chosen date. onCreate
 * reads the school, user and employee ids from the local SchoolUser SQLite table, sets today's
 * date in a display form and an API form, and requests the class list. For user types "10" and "2"
 * it also requests feature flags for the module_id passed in the Intent. Picking a class in the
 * spinner posts school, date and class to the student-list endpoint and fills the RecyclerView
 * through StudentAdapter. Picking a new date resets the spinner and hides the list, so a class
 * must be chosen again to reload.
 */
package com.pridevio.adminteacher.dayCare;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import config.ApiEndpoints;
import model.ActivityItem;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.StudentAdapter;

/**
 * Suppresses the lint warning for passing getColumnIndex results, which can be -1, straight into
 * Cursor getters in onCreate.
 */
@SuppressLint(value = "Range")
public class DayCareActivity extends BaseActivity2 {
    SQLiteDatabase db;
    String db_file;
    /**
     * Rebuilt in onCreate from the app's data directory, so this static value holds whatever the
     * latest onCreate wrote.
     */
    private static String path = "";
    private static final String DB_NAME = "SchoolUser";

    /**
     * All four ids come from the first SchoolUser row. If that read throws, they stay at their
     * initial values.
     */
    String school_id;
    /**
     * Starts as "" so the equals checks in onCreate and onBackPressed still run when the database
     * read throws before assignment.
     */
    String user_type = "";
    String employee_id;
    String user_id;
    String class_id, className;
    /**
     * dateApi (yyyy-MM-dd) is sent to the server, while dateShow (dd/MM/yyyy) is displayed. Both
     * are handed to StudentAdapter together.
     */
    String dateApi, dateShow;
    SimpleDateFormat sdfShow;
    SimpleDateFormat sdfApi;

    Spinner sp_class;
    TextView viewDate;
    RecyclerView rv_Subjects;
    ActivityItem item;
    /**
     * Reused across loads. loadStudents clears and refills it, and the adapter is built over this
     * same list.
     */
    ArrayList<ActivityItem> studentsInfo = new ArrayList<>();
    StudentAdapter adapter;
    LinearLayoutManager manager;
    ActionBar actionBar;
    /**
     * Maps the trimmed class name to its class id. If two classes share a name, the later id
     * overwrites the earlier one, and both spinner rows resolve to that id.
     */
    HashMap<String, String> arrayClassName = new HashMap<>();
    /**
     * Spinner entries. Index 0 is always the "Select Class" placeholder, and the spinner listener
     * reads this list by the selected position, so its order must match the adapter's.
     */
    List<String> list = new ArrayList<String>();
    String module_id = "";
    /**
     * These four flags start as "true" and keep that value until loadModuleFeatures gets a
     * response. A null, empty or unparsable response leaves them unchanged.
     */
    String manageActiveStatus = "true";
    String viewUserStatus = "true";
    String accessActiveStatus = "true";
    String createUserStatus = "true";
    ArrayList<String> featuresList = new ArrayList<>();

    /**
     * Opens a date picker starting at today. The chosen date is turned into both date forms, the
     * visible label is updated and the spinner is reset.
     */
    private void messageDatePicker() {

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based. March arrives as 2 and becomes 3 here.
                        monthOfYear++;
                        String formatedDate = "";
                        // Pads day and month to two digits by hand. For example, day 5 with month
                        // index 2 becomes "05/03/" followed by the year.
                        if (monthOfYear < 10) {
                            formatedDate = dayOfMonth + "/" + "0" + monthOfYear + "/" + year;
                            if (dayOfMonth < 10) {
                                formatedDate = "0" + dayOfMonth + "/" + "0" + monthOfYear + "/" + year;
                            }
                        } else {
                            formatedDate = dayOfMonth + "/" + monthOfYear + "/" + year;
                            if (dayOfMonth < 10) {
                                formatedDate = "0" + dayOfMonth + "/" + monthOfYear + "/" + year;
                            }
                        }

                        // Reparses the padded string and reformats it with the API pattern. The
                        // example above becomes year-03-05 in dateApi.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Date newformatedDate = null;
                        try {
                            newformatedDate = sdf.parse(formatedDate);
                            sdf.applyPattern("yyyy-MM-dd");
                            dateApi = sdf.format(newformatedDate);

                            dateShow = formatedDate;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        viewDate.setText(formatedDate);
                        // Returning to the placeholder means no student request is sent for the
                        // new date until a class is chosen again. The hidden list keeps its old
                        // rows.
                        sp_class.setSelection(0);
                        rv_Subjects.setVisibility(View.GONE);
                    }
                }, year, month, day);
        // Set Maximum Date to Current Date
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Sends the class-list request only when the device reports a connection. The request body
     * holds just school_id, which must already have been read in onCreate.
     */
    private void fetchClasses() {
        if(new NetworkChecker(DayCareActivity.this).isConnected()) {
            try {
                JSONObject json_data = new JSONObject();
                json_data.put("school_id", school_id);
                Log.e("json_dataclasses", json_data.toString());
                String url = getString(R.string.Link) + ApiEndpoints.daycareClasses;
                loadClasses(json_data, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            Toast.makeText(DayCareActivity.this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the given school, date and class to the daycare student-list endpoint. It expects
     * "count", "status" and a "student_details" array with first_name, student_id and Activity on
     * each entry. A non-success status changes nothing on screen. A missing key throws
     * JSONException, which is caught and leaves the list as it was.
     */
    private void loadStudents(JSONObject json_data) {

        String loadLessonStudentsUrl = getString(R.string.Link) + ApiEndpoints.daycareStudentList;
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(DayCareActivity.this, json_data, loadLessonStudentsUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("DayCareStudentList", loadLessonStudentsUrl + "  " + json_data + "   " + response);
                if (response == null || response.equals("")) {
                    Toast.makeText(DayCareActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        JSONObject json_obj = new JSONObject(response);
                        int count = json_obj.getInt("count");
                        String status = json_obj.getString("status");

                        if (status.equals("success")) {
                            // The list is cleared and rebuilt only when count is positive; a zero
                            // count leaves the previous rows in studentsInfo and hides the list.
                            if (count > 0) {
                                JSONArray tempJA = new JSONArray();
                                rv_Subjects.setVisibility(View.VISIBLE);
                                JSONArray studentData = json_obj.getJSONArray("student_details");
                                studentsInfo.clear();

                                for (int i = 0; i < studentData.length(); i++) {
                                    JSONObject studentObj = studentData.getJSONObject(i);

                                    item = new ActivityItem();
                                    String student_name = studentObj.getString("first_name");
                                    // This loop-local user_id holds the student id. The adapter
                                    // call after the loop receives the activity's own user_id
                                    // field, because the local is out of scope there.
                                    String user_id = studentObj.getString("student_id");
                                    item.setName(student_name);
                                    item.setActivity(studentObj.getString("Activity"));
                                    item.setStudentId(user_id);

                                    JSONObject obj = new JSONObject();
                                    obj.put("first_name", student_name);
                                    obj.put("student_id", user_id);
                                    // Keeps only each student's name and id, at the same index as
                                    // the row in studentsInfo.
                                    tempJA.put(i, obj);

                                    studentsInfo.add(item);
                                }
                                // Replaces the empty "students_list" value set in onCreate with
                                // the name and id pairs from this load.
                                helper.putString("students_list", tempJA.toString());
                                // A new layout manager and adapter are created on every successful
                                // load. This captures the class_id, dateApi and dateShow current
                                // at that moment.
                                manager = new LinearLayoutManager(DayCareActivity.this,
                                        LinearLayoutManager.VERTICAL, false);
                                rv_Subjects.setLayoutManager(manager);
                                rv_Subjects.setHasFixedSize(true);
                                adapter = new StudentAdapter(DayCareActivity.this, studentsInfo, user_id, user_type,
                                        class_id, dateApi, dateShow);
                                rv_Subjects.setAdapter(adapter);
                            } else {
                                rv_Subjects.setVisibility(View.GONE);
                                Toast.makeText(DayCareActivity.this, "Students Not Found For Selected Classes", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * Posts to the module-features endpoint and collects every returned feature id. Each of the
     * four flags becomes "true" only if its specific id is in that set. A non-success status sets
     * all four to "false".
     */
    private void loadModuleFeatures(JSONObject json_data, String url) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(DayCareActivity.this, json_data, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(DayCareActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            // Cleared first, so the flag checks reflect only this response and not
                            // ids from an earlier call.
                            featuresList.clear();
                            JSONArray moduleArray = jsonObject.getJSONArray("Features");
                            for (int i = 0; i < moduleArray.length(); i++) {
                                JSONObject feature = moduleArray.getJSONObject(i);
                                String id = feature.getString("id");
                                featuresList.add(id);
                            }
                            if (featuresList.contains("405"))
                                manageActiveStatus = "true";
                            else
                                manageActiveStatus = "false";

                            if (featuresList.contains("406"))
                                viewUserStatus = "true";
                            else
                                viewUserStatus = "false";

                            if (featuresList.contains("407"))
                                accessActiveStatus = "true";
                            else
                                accessActiveStatus = "false";

                            if (featuresList.contains("408"))
                                createUserStatus = "true";
                            else
                                createUserStatus = "false";
                        } else {
                            manageActiveStatus = "false";
                            viewUserStatus = "false";
                            accessActiveStatus = "false";
                            createUserStatus = "false";
                        }
                        Log.e("RestrictionsRADE", createUserStatus + " " + viewUserStatus + " " + accessActiveStatus + " " + manageActiveStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * After the default back handling, starts a grid screen chosen by user_type: "10" or "2" go to
     * one grid, "1" or "13" to another. Any other value, including "" when the database read
     * failed, goes to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (user_type.equals("10") || user_type.equals("2"))
            startActivity(new Intent(DayCareActivity.this, GridActivity_employee.class));
        else if(user_type.equals("1") || user_type.equals("13"))
            startActivity(new Intent(DayCareActivity.this, GridActivity.class));
        else
            startActivity(new Intent(DayCareActivity.this, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assignments);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("DayCare Activity");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Reset to empty each time this screen is created. Only a successful student load writes
        // it again.
        helper.putString("students_list", "");

        // Placeholder entry, present before any classes arrive. loadClasses clears the list and
        // re-adds it.
        list.add("Select Class");
        // Spinner Drop down elements
        sp_class = (Spinner) findViewById(R.id.sp_class);
        viewDate = (TextView) findViewById(R.id.hw_date);
        rv_Subjects = (RecyclerView) findViewById(R.id.rv_Subjects);

        // The display format uses the device's default locale, while the API format is fixed to
        // Locale.US.
        sdfShow = new SimpleDateFormat("dd/MM/yyyy");
        sdfApi = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateShow = sdfShow.format(new Date());
        dateApi = sdfApi.format(new Date());

        viewDate.setText(dateShow);

        //Fetching data from database and storing into variables
        try {
            path = this.getApplicationInfo().dataDir + "/databases/";
            db_file = path + DB_NAME;
            db = SQLiteDatabase.openOrCreateDatabase(db_file, null);
            // Only the first row is read below. With an empty table, getString throws, the inner
            // finally closes the cursor, and the outer catch leaves the ids unset.
            Cursor getData = db.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            try {
                getData.moveToFirst();

                int s_pos = getData.getColumnIndex("school_id");
                school_id = getData.getString(s_pos);

                int utype_pos = getData.getColumnIndex("utype");
                user_type = getData.getString(utype_pos);

                int uid_pos = getData.getColumnIndex("uid");
                user_id = getData.getString(uid_pos);

                int eid_pos = getData.getColumnIndex("teacher_id");
                employee_id = getData.getString(eid_pos);
            } finally {
                getData.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed whether or not the query succeeds. The needed values have already been copied
            // into fields by then.
            if (db != null) {
                db.close();
            }
        }
        // Called after the database read because the request body needs school_id.
        fetchClasses();

        // Only these two user types request module features, and only when the Intent carries a
        // non-empty module_id.
        if (user_type.equals("10") || user_type.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String modid = intent.getStringExtra("module_id");
                if (!modid.equals("")) {
                    module_id = modid;
                    if(new NetworkChecker(DayCareActivity.this).isConnected()) {
                        try {
                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", school_id);
                            // For type "2", role_id is the literal "2". Otherwise, it is the
                            // user's uid.
                            if (user_type.equals("2"))
                                json_data.put("role_id", "2");
                            else
                                json_data.put("role_id", user_id);
                            json_data.put("employee_id", employee_id);
                            json_data.put("module_id", module_id);
                            Log.e("getModuleFeaturesJson", json_data.toString());
                            String strUrl = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                            loadModuleFeatures(json_data, strUrl);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                    else
                        Toast.makeText(DayCareActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        viewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDatePicker();
            }
        });

        // Choosing the placeholder only clears class_id. Choosing a real class looks up its id and
        // loads students for the current dateApi.
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View view1, int i, long l) {
                if(new NetworkChecker(DayCareActivity.this.getApplicationContext()).isConnected()) {
                    if (sp_class.getSelectedItem().equals("Select Class"))
                        class_id = "";
                    else {
                        // The position indexes the shared list, and its name is then looked up in
                        // arrayClassName. This works only because the adapter was built from this
                        // same list in this same order.
                        className = list.get(i);
                        class_id = arrayClassName.get(className).trim();
                        Log.e("select_class", className + "" +class_id);
                        JSONObject json_obj = null;
                        try {
                            json_obj = new JSONObject();
                            json_obj.put("school_id", school_id);
                            // Uses the API form of the date, so the date last chosen in the picker
                            // (or today) decides which activity entries come back.
                            json_obj.put("activity_date", dateApi);
                            json_obj.put("class_id", class_id);
                            loadStudents(json_obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else
                    Toast.makeText(DayCareActivity.this.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow reuses the same navigation as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Rebuilds the spinner from the class-list response. The list is reset to the placeholder
     * before the request, so repeated calls don't duplicate entries. arrayClassName is never
     * cleared, so older name-to-id pairs stay in the map.
     */
    public void loadClasses(JSONObject json_data, String loadClassesUrl) {
        list.clear();
        list.add("Select Class");
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(DayCareActivity.this, json_data, loadClassesUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(DayCareActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Log.e("ClassesResult", response);
                        JSONObject json_obj = new JSONObject(response);
                        int count = json_obj.getInt("count");
                        String class_msg = json_obj.getString("status");

                        if (class_msg.equals("success")) {
                            // With a zero count, only a toast is shown. The adapter is still set
                            // below, holding just the placeholder.
                            if (count == 0) {
                                Toast.makeText(DayCareActivity.this, "Classes Not Found..", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray class_data = json_obj.getJSONArray("class_details");
                                for (int i = 0; i < class_data.length(); i++) {
                                    JSONObject classObj = class_data.getJSONObject(i);
                                    String class_name = classObj.getString("class_name").trim();
                                    String class_id = classObj.getString("class_id").trim();

                                    arrayClassName.put(class_name, class_id);
                                    list.add(class_name);
                                }
                            }
                            // Runs only on a success status. A new adapter replaces any previous
                            // one, and with the placeholder at position 0, the initial selection
                            // sends no student request.
                            ArrayAdapter<String> dataAdapter;
                            dataAdapter = new ArrayAdapter<String>(DayCareActivity.this.getApplicationContext(),
                                    android.R.layout.simple_spinner_item, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_class.setAdapter(dataAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        jsonPostTask.execute();
    }
}
