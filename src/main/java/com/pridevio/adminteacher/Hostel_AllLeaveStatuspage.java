/*
 * Shows hostel student leave requests to staff in a RecyclerView. onCreate reads the logged-in
 * user from the first row of the local SchoolUser SQLite table and copies part of it into the
 * "userDetails" preferences. It then posts a JSON request through loadLeaves, and each spinner
 * selection posts a status-filtered request to the same endpoint. loadLeaves parses "leave_data"
 * into CustomerProfile objects in leaveList and binds a new LeaveStatusAdapter2 each time. The
 * sort button switches that adapter between filteredLeaves and leaveList, and the progress dialog
 * shown at start is closed by the response handler, or at once when offline.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.LeaveStatusAdapter2;
import config.ApiEndpoints;
import model.CustomerProfile;
import model.TimeSlot;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

@SuppressLint("Range")
public class Hostel_AllLeaveStatuspage extends BaseActivity2 {
    SharedPreferences appPrefs;
    /**
     * Filled from the first SchoolUser row in onCreate; if that read throws, the fields
     * initialised to "" keep that value while teacherName, teacherId, email and password stay
     * null.
     */
    String email, userId = "", password, schoolName = "", schoolId = "", teacherName, teacherId, userType = "";
    String logo = "";

    /**
     * Static, so it is shared by all instances of this screen; onCreate overwrites it with the
     * app's data directory plus "/databases/" before databasePath is built from it.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    SQLiteDatabase database;
    Cursor cursor;
    SharedPreferences schoolPrefs;
    String appKey;
    ProgressDialog progressDialog6;
    String noFilter = "no";
    ArrayList<TimeSlot> filters = new ArrayList<>();
    RecyclerView recyclerView;
    LeaveStatusAdapter2 adapter;
    private CustomerProfile currentLeave;
    ArrayList<CustomerProfile> leaveList;
    ArrayList<String> leaveTypes = new ArrayList<>();
    Spinner leaveTypeSpinner;
    TextView sortButton;
    ActionBar actionBar;
    /**
     * 0 means the next tap of sortButton binds filteredLeaves and 1 means it binds leaveList; only
     * the sort button's listener changes it.
     */
    int sortMode = 0;
    ArrayList<CustomerProfile> filteredLeaves;
    /**
     * Set to the length of the last non-empty "leave_data" array and passed to every new
     * LeaveStatusAdapter2; an empty response leaves the old value in place.
     */
    int leaveCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allhostel_leavestatus);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Hostel Leaves");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        leaveList = new ArrayList<>();
        filteredLeaves = new ArrayList<>();
        progressDialog6 = new ProgressDialog(this);
        // This dialog is dismissed inside the loadLeaves response handler, or when offline.
        progressDialog6.show();
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            schoolPrefs = getSharedPreferences("schoolsData", MODE_PRIVATE);
            appPrefs = getApplicationContext().getSharedPreferences("Myapp", MODE_PRIVATE);
            appPrefs = getSharedPreferences("AppId", MODE_PRIVATE);

            appKey = appPrefs.getString("pkey", "");

            databasePath = databaseDir + databaseName;
            // openOrCreateDatabase creates an empty file if none exists, and the query below then
            // throws because the SchoolUser table is missing, so control moves to the catch block.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            cursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);

            // Only the first row is used; if the table has no rows, moveToFirst returns false and
            // the getString calls throw, so the catch block closes the cursor and database and
            // every identity field keeps its initial value.
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            logo = cursor.getString(cursor.getColumnIndex("logo"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            email = cursor.getString(cursor.getColumnIndex("uemail"));
            password = cursor.getString(cursor.getColumnIndex("upwd"));
            // Closed here on success; the catch block closes only whichever of the two is still
            // open.
            cursor.close();
            database.close();

            Log.e("lgooo", String.valueOf(logo));

            // Written only when the whole database read succeeded, since any exception above skips
            // straight to the catch block.
            SharedPreferences sharedPref = getSharedPreferences("userDetails", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("User_id", userId);
            editor.putString("school_id", schoolId);
            editor.putString("userType", userType);
            editor.putString("teacher_name", teacherName);
            editor.apply();

        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
            e.printStackTrace();
        }
        NetworkChecker netChkconfirm = new NetworkChecker(getApplicationContext());
        if (netChkconfirm.isConnected()) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("academic_year", "8");
                jsonData.put("employee_id", teacherId);
                Log.e("Leave_jsonData", jsonData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

        }


        filters.clear();

        leaveTypes.clear();
        // The order matters because the spinner listener sends position + 1 as the status: Pending
        // gives "1", Approved "2", Rejected "3" and Cancelled "4".
        leaveTypes.add("Pending");
        leaveTypes.add("Approved");
        leaveTypes.add("Rejected");
        leaveTypes.add("Cancelled");

        sortButton = findViewById(R.id.sortitems);

        // Toggles the list between the filtered and the full leave list
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the first tap sortMode is 0, so filteredLeaves is bound if it has entries;
                // the mode flag and icon switch even when the chosen list is empty, and in that
                // case the RecyclerView keeps its current adapter.
                if (sortMode == 0) {

                    if (filteredLeaves.size() > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(Hostel_AllLeaveStatuspage.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        // A fresh adapter is built instead of changing the data of the old one; it
                        // receives the list, leaveCount and the user's identity values.
                        adapter = new LeaveStatusAdapter2(Hostel_AllLeaveStatuspage.this, filteredLeaves, leaveCount, schoolId, teacherId, userId, userType);
                        recyclerView.setAdapter(adapter);
                    }
                    sortMode = 1;
                    sortButton.setBackground(getResources().getDrawable(R.drawable.sorticon1));

                } else {

                    if (leaveList.size() > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(Hostel_AllLeaveStatuspage.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        adapter = new LeaveStatusAdapter2(Hostel_AllLeaveStatuspage.this, leaveList, leaveCount, schoolId, teacherId, userId, userType);
                        recyclerView.setAdapter(adapter);
                    }
                    sortMode = 0;
                    sortButton.setBackground(getResources().getDrawable(R.drawable.sorticon));


                }


            }
        });

        leaveTypeSpinner = findViewById(R.id.sp_leavetypes);

        // getView is overridden so the collapsed spinner shows white, centred text; the open
        // dropdown uses the standard dropdown row layout set below.
        ArrayAdapter leaveTypeAdapter = new ArrayAdapter(getApplicationContext(),
                android.R.layout.simple_spinner_item, leaveTypes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTextColor(Hostel_AllLeaveStatuspage.this.getResources().getColor(R.color.white));
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setGravity(Gravity.CENTER);

                return view;

            }

        };
        // Drop down layout style - list view with radio button
        leaveTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        leaveTypeSpinner.setAdapter(leaveTypeAdapter);
        leaveTypeSpinner.setSelection(0);

        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // On selecting a spinner item
                leaveTypeSpinner.getSelectedItem().toString();
                NetworkChecker netChkconfirm1 = new NetworkChecker(getApplicationContext());
                if (netChkconfirm1.isConnected()) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("school_id", schoolId);
                        jsonData.put("status", String.valueOf(position + 1));
                        Log.e("allLeave_jsonData", jsonData.toString());

                        loadLeaves(jsonData, getString(R.string.Link) + ApiEndpoints.hostelStudentLeavesStaffView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        recyclerView = findViewById(R.id.recycler_leavepagestatus);

        // First load of the list. When offline the dialog is dismissed here, because no response
        // handler will run to close it.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("user_type", userType);
                // User types 1 and 13 send the school id as employee id
                if (userType.equals("1") || userType.equals("13")) {
                    jsonData.put("employee_id", schoolId);
                } else {
                    jsonData.put("employee_id", teacherId);
                }
                Log.e("AllLeaves_jsonData", jsonData.toString());
                loadLeaves(jsonData, getString(R.string.Link) + ApiEndpoints.hostelStudentLeavesStaffView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog6.dismiss();
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Posts jsonObject to Url through JsonRequestSilentTask and handles the reply in onResponse.
     * An empty reply is reported as a network problem. A "success" reply with a non-empty
     * "leave_data" array rebuilds leaveList and binds it to a new adapter. A success with an empty
     * array, or any other status, hides the RecyclerView and leaves leaveList with its previous
     * contents. Each branch, including the catch block, dismisses progressDialog6.
     */
    private void loadLeaves(JSONObject jsonObject, String Url) {

        new JsonRequestSilentTask(Hostel_AllLeaveStatuspage.this, jsonObject, Url, new ResponseListener() {
            String defaultStatus = "0";

            @Override
            public void onResponse(String response) {
                Log.e("LeavepageResponse", response.toString() + Url);

                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog6.dismiss();

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("LeavepageResponse", jsonObject.toString());
                        if (jsonObject.getString("status").equals("success")) {
                            JSONArray jsonArray;
                            // getJSONArray throws if "leave_data" is missing or is not an array,
                            // which sends control to the catch block.
                            if (jsonObject.getJSONArray("leave_data").length() == 0) {

                                Toast.makeText(Hostel_AllLeaveStatuspage.this, "Hostel Leaves Not Available", Toast.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);

                            } else {

                                // Both lists are cleared only when new rows have arrived, so an
                                // empty result keeps the previous entries in memory, where the
                                // sort button can bind them again.
                                leaveList.clear();
                                filteredLeaves.clear();

                                jsonArray = jsonObject.getJSONArray("leave_data");
                                JSONObject jsonObject1;
                                // For example, with three objects in "leave_data", leaveCount
                                // becomes 3 and the loop adds three CustomerProfile entries in
                                // array order.
                                leaveCount = jsonArray.length();
                                for (int j = 0; j < jsonArray.length(); j++) {

                                    jsonObject1 = jsonArray.getJSONObject(j);
                                    currentLeave = new CustomerProfile();
                                    // The mapping from leave fields to CustomerProfile setters is
                                    // fixed here and the objects are handed to
                                    // LeaveStatusAdapter2, so changing a slot changes what that
                                    // adapter receives; Integer.parseInt throws for a non-numeric
                                    // "id" or "leave_status", ending the loop with leaveList only
                                    // partly filled.
                                    currentLeave.setOrderCount(Integer.parseInt(jsonObject1.getString("id")));
                                    currentLeave.setFullName(jsonObject1.getString("first_name"));
                                    currentLeave.setCostCenter(jsonObject1.getString("hp_name"));
                                    currentLeave.setSalary(jsonObject1.getString("hoh_name"));
                                    currentLeave.setCustomerId(jsonObject1.getString("created_date"));
                                    currentLeave.setOccupation(jsonObject1.getString("approved_hp_date"));
                                    currentLeave.setLanguages(jsonObject1.getString("approved_hoh_date"));
                                    // leave_reason is stored twice, once as tier and once as
                                    // department.
                                    currentLeave.setTier(jsonObject1.getString("leave_reason"));

                                    currentLeave.setRegion(jsonObject1.getString("attachment"));
                                    // Read from the top-level response rather than from
                                    // jsonObject1, so every leave in one response gets the same
                                    // "path" value, and a response without a top-level "path"
                                    // throws here.
                                    currentLeave.setMaritalStatus(jsonObject.getString("path"));
                                    currentLeave.setDepartment(jsonObject1.getString("leave_reason"));

                                    currentLeave.setInterests(jsonObject1.getString("lt"));
                                    currentLeave.setHobbies(jsonObject1.getString("leave_date"));
                                    currentLeave.setLoyaltyPoints(Integer.parseInt(jsonObject1.getString("leave_status")));

                                    leaveList.add(currentLeave);
                                }
                                // A new layout manager and adapter are attached on every
                                // successful load, replacing whatever list the sort button had
                                // bound, while sortMode keeps its current value.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(Hostel_AllLeaveStatuspage.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                adapter = new LeaveStatusAdapter2(Hostel_AllLeaveStatuspage.this, leaveList, leaveCount, schoolId, teacherId, userId, userType);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);

                            }
                        } else {

                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(Hostel_AllLeaveStatuspage.this, "no data found", Toast.LENGTH_SHORT).show();

                        }

                        progressDialog6.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog6.dismiss();
                        e.printStackTrace();
                        if (adapter != null) adapter.notifyDataSetChanged();

                    }
                }

            }


        }).execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated as back; the call still falls through to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu is cleared first because onPrepareOptionsMenu can run many times, and inflating
        // without clearing would add the item again each time.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        menu.findItem(R.id.closed);

        // The item's action view is cast to LinearLayout and searched for vab_textView1, so the
        // closedtickets menu's "closed" item must supply such a layout or this line and the next
        // fail.
        LinearLayout view1 = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView tv = (TextView) view1.findViewById(R.id.vab_textView1);
        tv.setBackground(getDrawable(R.drawable.viewbutton));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();


        tv.setText("Hostel Attendance");
        // Tapping the action view opens Attendance_HostelManualReport; returning true keeps the
        // menu displayed.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Hostel_AllLeaveStatuspage.this, Attendance_HostelManualReport.class);
                startActivity(i);
            }
        });
        return true;

    }

}
