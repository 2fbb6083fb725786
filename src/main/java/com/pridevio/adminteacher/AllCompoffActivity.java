/*
 * Lists a school's comp-off leave requests for one status at a time. The data comes from the
 * allCompoffLeaveDetails endpoint and is shown in a RecyclerView through LeaveStatusAdapter.
 * onCreate reads the signed-in user's row from the local SchoolUser SQLite database and copies
 * part of it to the userDetails preferences. It then sets up a status spinner whose position i
 * requests status i+1 and sends the first request for status 1; onResume and each spinner
 * selection send the request again. loadCompoffLeaves rebuilds two lists from each reply, one in
 * server order and one reversed, and the sort button switches the adapter between them, with
 * sortOrder recording which one a new reply should use.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.LeaveStatusAdapter;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import model.CustomerProfile;
import model.TimeSlot;

/**
 * Allows getColumnIndex results, which lint marks as possibly -1, to be passed straight to
 * Cursor.getString.
 */
@SuppressLint("Range")
public class AllCompoffActivity extends BaseActivity2 {
    /**
     * Scratch reference: each loop iteration assigns a new object to it before adding that object
     * to a list.
     */
    private CustomerProfile currentLeave;
    ArrayList<CustomerProfile> leaveList;
    /**
     * Holds separate objects built from the same reply in reverse order, so changing an entry of
     * one list does not touch the other.
     */
    ArrayList<CustomerProfile> reversedLeaveList;
    LeaveStatusAdapter leaveAdapter;
    ArrayList<TimeSlot> statusItems = new ArrayList<>();
    ArrayList<String> statusNames = new ArrayList<>();
    /**
     * 0 shows leaveList (server order) and 1 shows reversedLeaveList. The sort button toggles it,
     * and a newly arrived reply reads it.
     */
    int sortOrder = 0;
    /**
     * Number of entries in the last list read; it is passed to every adapter created here.
     */
    int leaveCount;
    RecyclerView leaveRecyclerView;
    Spinner statusSpinner;
    Button leaveStatusButton;
    TextView backButton;
    TextView sortButton;



    SharedPreferences schoolPrefs, appPrefs;
    String userId = "", teacherName, teacherId, userType = "", userEmail, userPassword, schoolName = "",
            schoolId = "", schoolLogo = "", appId, sortMode = "no";


    SQLiteDatabase database;
    private static String dbDirectory = "";
    String databaseFile;

    private static String userTable = "SchoolUser";
    Cursor cursor;

    ProgressDialog progressDialog2;
    ActionBar actionBar;

    /**
     * Posts requestData to url in the background. On a successful reply it clears and rebuilds
     * both lists and installs a new adapter. Every path of the listener dismisses the progress
     * dialog opened in onCreate.
     */
    private void loadCompoffLeaves(final JSONObject requestData, String url) {
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this, requestData, url, new ResponseListener() {
            // Compared as a string with the reply's count, so only the exact text "0" is treated
            // as having no leaves.
            String fallback = "0";

            @Override
            public void onResponse(String result) {
                Log.e("allcompoffLeaveResponse", result.toString());
                if (!result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.getString("status");
                        // Any status other than "success" hides the list; the lists themselves are
                        // not cleared in this branch.
                        if (!resultCode.equals("success")) {
                            leaveRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(AllCompoffActivity.this, "no data found", Toast.LENGTH_SHORT).show();
                        } else {
                            String countStr = jsonObject.getString("count");
                            if (countStr.equals(fallback)) {
                                Toast.makeText(AllCompoffActivity.this, "Comp-Off Leaves Not Available", Toast.LENGTH_SHORT).show();
                                leaveRecyclerView.setVisibility(View.GONE);
                            } else {
                                leaveRecyclerView.setVisibility(View.VISIBLE);
                                // Clearing first keeps repeated requests, from the spinner or from
                                // onResume, from stacking entries of several statuses.
                                leaveList.clear();
                                reversedLeaveList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                leaveCount = jsonArray.length();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    // Each JSON field is stored through a CustomerProfile setter:
                                    // id in orderCount, status in loyaltyPoints, days in employer,
                                    // date in customerId, and the rest likewise. Code reading
                                    // these objects must use the matching getters.
                                    currentLeave = new CustomerProfile();
                                    // id and status go through Integer.parseInt. A non-numeric
                                    // value throws into the generic catch, leaving the entries
                                    // built so far in the lists; the catch tells the adapter.
                                    currentLeave.setOrderCount(Integer.parseInt(jsonObject2.getString("id")));
                                    currentLeave.setFullName(jsonObject2.getString("first_name"));
                                    currentLeave.setCostCenter(jsonObject2.getString("comment_user_name"));
                                    currentLeave.setSalary(jsonObject2.getString("role_name"));
                                    currentLeave.setReason(jsonObject2.getString("reason"));
                                    currentLeave.setManager(jsonObject2.getString("employee_id"));
                                    currentLeave.setJobLevel(jsonObject2.getString("user_type"));
                                    currentLeave.setLanguages(jsonObject2.getString("comments"));
                                    currentLeave.setLoyaltyPoints(Integer.parseInt(jsonObject2.getString("status")));
                                    currentLeave.setEmployer(jsonObject2.getString("days"));
                                    currentLeave.setCustomerId(jsonObject2.getString("date"));
                                    leaveList.add(currentLeave);
                                }

                                // The second pass walks the array from the end, so entries A, B, C
                                // give reversedLeaveList C, B, A. It runs only after the forward
                                // loop has finished without error.
                                int ii = jsonArray.length() - 1;
                                while (ii >= 0) {

                                    JSONObject jsonObject2 = jsonArray.getJSONObject(ii);
                                    currentLeave = new CustomerProfile();
                                    currentLeave.setOrderCount(Integer.parseInt(jsonObject2.getString("id")));
                                    currentLeave.setFullName(jsonObject2.getString("first_name"));
                                    currentLeave.setCostCenter(jsonObject2.getString("comment_user_name"));
                                    currentLeave.setSalary(jsonObject2.getString("role_name"));
                                    currentLeave.setReason(jsonObject2.getString("reason"));
                                    currentLeave.setManager(jsonObject2.getString("employee_id"));
                                    currentLeave.setJobLevel(jsonObject2.getString("user_type"));
                                    currentLeave.setLanguages(jsonObject2.getString("comments"));
                                    currentLeave.setLoyaltyPoints(Integer.parseInt(jsonObject2.getString("status")));
                                    currentLeave.setEmployer(jsonObject2.getString("days"));
                                    currentLeave.setCustomerId(jsonObject2.getString("date"));
                                    reversedLeaveList.add(currentLeave);
                                    ii--;
                                }
                                // A new layout manager and adapter are made for each reply rather
                                // than updating the old adapter.
                                LinearLayoutManager layoutManager2 = new LinearLayoutManager(AllCompoffActivity.this, LinearLayoutManager.VERTICAL, false);
                                leaveRecyclerView.setLayoutManager(layoutManager2);
                                leaveRecyclerView.setHasFixedSize(false);
                                // A fresh response is shown in the order given by sortOrder.
                                leaveAdapter = new LeaveStatusAdapter(AllCompoffActivity.this, sortOrder == 1 ? reversedLeaveList : leaveList, leaveCount, schoolId,teacherId, userId, userType);
                                leaveRecyclerView.setAdapter(leaveAdapter);
                            }
                        }
                        // Reached after both the success branch and the no-data branches.
                        progressDialog2.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog2.dismiss();
                        e.printStackTrace();
                        // Redraws the adapter from an earlier reply, if there is one, after the
                        // lists were cleared or partly refilled above.
                        if (leaveAdapter != null) leaveAdapter.notifyDataSetChanged();
                    }
                } else {
                    progressDialog2.dismiss();
                    // An empty reply is reported as a network problem, and the current list stays
                    // on screen.
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask2.execute(new String[0]);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.pridevio.adminteacher.R.layout.activity_compoff_all);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Comp-Off Leaves");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(com.pridevio.adminteacher.R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        leaveList = new ArrayList<>();
        reversedLeaveList = new ArrayList<>();
        progressDialog2 = new ProgressDialog(this);
        // Shown before the database read and the first request; the response listener or the
        // offline branch below dismisses it.
        progressDialog2.show();
        try {
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            schoolPrefs = AllCompoffActivity.this.getSharedPreferences("schoolsData", MODE_PRIVATE);
            appPrefs = getApplicationContext().getSharedPreferences("Myapp", MODE_PRIVATE);
            appPrefs = AllCompoffActivity.this.getSharedPreferences("AppId", MODE_PRIVATE);
            // Read from the AppId preferences under key pkey, defaulting to the empty string.
            appId = appPrefs.getString("pkey", "");
            String path = dbDirectory + userTable;
            databaseFile = path;
            database = SQLiteDatabase.openOrCreateDatabase(path, null);

            // Only the first row is used. An empty or missing table makes the read throw into the
            // catch, and fields not yet read keep their initial values: "" for the ids, type, name
            // and logo, and null for teacherName and teacherId.
            cursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            schoolLogo = cursor.getString(cursor.getColumnIndex("logo"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
            userPassword = cursor.getString(cursor.getColumnIndex("upwd"));
            cursor.close();
            database.close();
            Log.e("lgooo", String.valueOf(schoolLogo));
            // Copies uid, school_id, user type and teacher name into the userDetails preferences;
            // apply writes them in the background.
            SharedPreferences.Editor editor2 = getSharedPreferences("userDetails", MODE_PRIVATE).edit();
            editor2.putString("User_id", userId);
            editor2.putString("school_id", schoolId);
            editor2.putString("userType", userType);
            editor2.putString("teacher_name", teacherName);
            editor2.apply();
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
            e.printStackTrace();
        }

        this.sortButton = (TextView) findViewById(com.pridevio.adminteacher.R.id.sortitems);
        this.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From server order: shows the reversed list if it has entries, then records
                // sortOrder 1 and the sorticon1 icon. With no entries, only the flag and the icon
                // change, and the next reply picks the order.
                if (AllCompoffActivity.this.sortOrder == 0) {
                    if (reversedLeaveList.size() > 0) {
                        LinearLayoutManager layoutManager2 = new LinearLayoutManager(AllCompoffActivity.this, LinearLayoutManager.VERTICAL, false);
                        leaveRecyclerView.setLayoutManager(layoutManager2);
                        leaveRecyclerView.setHasFixedSize(false);
                        leaveAdapter = new LeaveStatusAdapter(AllCompoffActivity.this, reversedLeaveList, leaveCount, schoolId,teacherId, userId, userType);
                        leaveRecyclerView.setAdapter(leaveAdapter);
                    }
                    AllCompoffActivity.this.sortOrder = 1;
                    sortButton.setBackground(getResources().getDrawable(com.pridevio.adminteacher.R.drawable.sorticon1));
                    return;
                }
                // From reversed order back to server order, mirroring the branch above.
                if (leaveList.size() > 0) {
                    LinearLayoutManager layoutManager2 = new LinearLayoutManager(AllCompoffActivity.this, LinearLayoutManager.VERTICAL, false);
                    leaveRecyclerView.setLayoutManager(layoutManager2);
                    leaveRecyclerView.setHasFixedSize(false);
                    leaveAdapter = new LeaveStatusAdapter(AllCompoffActivity.this, leaveList, leaveCount,schoolId,teacherId, userId, userType);
                    leaveRecyclerView.setAdapter(leaveAdapter);
                }
                AllCompoffActivity.this.sortOrder = 0;
                sortButton.setBackground(getResources().getDrawable(com.pridevio.adminteacher.R.drawable.sorticon));
            }
        });

        // Assigned before the first request below, so the response listener finds it.
        this.leaveRecyclerView = (RecyclerView) findViewById(com.pridevio.adminteacher.R.id.recycler_leavepage);
        statusItems.clear();
        statusNames.clear();
        // Order matters here: spinner position i is sent as status i+1, so Pending is 1, Approved
        // 2, Rejected 3 and Cancelled 4.
        statusNames.add("Pending");
        statusNames.add("Approved");
        statusNames.add("Rejected");
        statusNames.add("Cancelled");

        statusSpinner = (Spinner) findViewById(com.pridevio.adminteacher.R.id.sp_leavetypes);
        // getView styles only the closed spinner's text, which is white and centered; dropdown
        // rows use the stock layout set below.
        ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, statusNames) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view1 = super.getView(i, view, viewGroup);
                TextView textView = (TextView) view1.findViewById(android.R.id.text1);
                textView.setTextColor(getResources().getColor(com.pridevio.adminteacher.R.color.white));
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setGravity(Gravity.CENTER);
                return view1;
            }
        };
        typeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(typeArrayAdapter);
        statusSpinner.setSelection(0);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                statusSpinner.getSelectedItem().toString();
                // Every selection sends a new request; choosing Rejected (position 2) sends status
                // "3".
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("school_id", schoolId);
                        jsonObject.put("user_type", userType);
                        jsonObject.put("status", String.valueOf(i + 1));
                        Log.e("allLeave_jsonData",jsonObject.toString());
                        AllCompoffActivity.this.loadCompoffLeaves(jsonObject,getString(R.string.Link) + ApiEndpoints.allCompoffLeaveDetails);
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

        // The first request uses status "1", matching spinner position 0 set above.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("user_type", userType);
                jsonObject.put("status", "1");
                Log.e("AllcompoffLeaves",jsonObject.toString());
                loadCompoffLeaves(jsonObject, getString(R.string.Link) + ApiEndpoints.allCompoffLeaveDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, no request is made, so the dialog is dismissed here.
            progressDialog2.dismiss();
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        backButton = (TextView) findViewById(com.pridevio.adminteacher.R.id.backinpage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the activity's own back handling, inherited from BaseActivity2 or the
                // framework.
                AllCompoffActivity.this.onBackPressed();
            }
        });
        leaveStatusButton = (Button) findViewById(com.pridevio.adminteacher.R.id.leavestate);
        leaveStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens LeaveStatuspage on top of this screen.
                startActivity(new Intent(AllCompoffActivity.this, LeaveStatuspage.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onResume also runs right after onCreate, so the first start sends the status request twice:
     * once from onCreate and once here. Each reply clears and rebuilds the lists, so the last
     * reply to arrive decides what is shown.
     */
    @Override
    protected void onResume() {
        // This requests the status the spinner currently shows.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("user_type",userType);
                // statusSpinner is set in onCreate, which runs before onResume, so its position is
                // available here.
                jsonObject.put("status", String.valueOf(statusSpinner.getSelectedItemPosition() + 1));
                Log.e("compoffLeave_jsonData",jsonObject.toString());
                loadCompoffLeaves(jsonObject,getString(R.string.Link) + ApiEndpoints.allCompoffLeaveDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // super.onResume runs after the request has been queued.
        super.onResume();
    }
}
