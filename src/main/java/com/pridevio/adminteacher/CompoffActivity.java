/*
 * Lists the signed-in employee's comp-off leave entries from the server. onCreate reads the user's
 * profile from the first row of the local SQLite table SchoolUser and copies id, school, type and
 * name into the "userDetails" preferences that Completed_LessonPlanActivity reads. It then posts
 * school, user type and employee id to the comp-off endpoint. fetchCompoffLeaves parses the
 * reply's "list" array into CustomerProfile rows and installs a new CompOffStatusAdapter. onResume
 * sends the same request again, so a fresh launch sends it once from onCreate and once from
 * onResume. The toolbar action opens CompoffApplypage, and the status button opens
 * LeaveStatuspage.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.CompOffStatusAdapter;
import config.ApiEndpoints;
import model.CustomerProfile;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Silences the lint warning for passing getColumnIndex results, which may be -1, to getString.
 */
@SuppressLint("Range")
public class CompoffActivity extends BaseActivity2 {
    TextView backButton;
    Cursor cursor;
    SharedPreferences schoolsPrefs, appIdPrefs;

    String teacherName, teacherId, userPassword, userEmail;
    /**
     * These defaults are what the request sends if the SQLite read fails before reaching a column.
     */
    String userType = "", schoolId = "", userUid = "", schoolName = "", schoolLogo = "";
    SQLiteDatabase database;
    String databaseFile,appKey;
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    String defaultValue = "no";

    ActionBar actionBar;
    private CustomerProfile compoffItem;
    /**
     * Shared with the adapter. It is cleared and refilled on each reply that has a non-zero count.
     */
    ArrayList<CustomerProfile> compoffItems;
    Button leaveStatusButton;
    RecyclerView compoffList;
    ProgressDialog progressDialog4;
    CompOffStatusAdapter compoffAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compoff);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Comp-Off Details");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        compoffItems = new ArrayList<CustomerProfile>();
        // The dialog is shown before any request. The response callback in fetchCompoffLeaves
        // dismisses it, or the no-connection branch below does.
        progressDialog4 = new ProgressDialog(this);
        progressDialog4.show();
        try {
            databasePath = (getApplicationInfo().dataDir) + "/databases/";
            schoolsPrefs = getSharedPreferences("schoolsData", MODE_PRIVATE);
            appIdPrefs = getApplicationContext().getSharedPreferences("Myapp", MODE_PRIVATE);
            appIdPrefs = getSharedPreferences("AppId", Context.MODE_PRIVATE);
            // The key is read from the "AppId" preferences, defaulting to "".
            appKey = (appIdPrefs.getString("pkey", ""));
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            String pre = "select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser";
            cursor = database.rawQuery(pre, null);
            // moveToFirst is not checked. On an empty table the first getString throws, the catch
            // closes the cursor and database, and the fields not yet read keep their defaults.
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userUid = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            schoolLogo = cursor.getString(cursor.getColumnIndex("logo"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
            userPassword = cursor.getString(cursor.getColumnIndex("upwd"));

            // These closes cover the success path. The catch checks isClosed and isOpen, so a
            // failure after this point does not close twice.
            cursor.close();
            database.close();
            Log.e("lgooo", String.valueOf(schoolLogo));
            // Reached only when every column was read. apply updates the in-memory preferences at
            // once and writes them to disk in the background.
            SharedPreferences shared = getSharedPreferences("userDetails", MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("User_id", userUid);
            editor.putString("school_id", schoolId);
            editor.putString("userType", userType);
            editor.putString("teacher_name", teacherName);
            editor.apply();
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) cursor.close();
            if (database != null && database.isOpen()) database.close();
            e.printStackTrace();
        }
        compoffList = findViewById(R.id.recycler_leavepage);
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("user_type", userType);
                jsonObject.put("employee_id", teacherId);
                Log.e("compoffLeave_jsonData", jsonObject.toString());
                fetchCompoffLeaves(jsonObject, getString(R.string.Link) + ApiEndpoints.compoffLeaveDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No request is sent, so no callback will dismiss the dialog. It has to be closed
            // here.
            progressDialog4.dismiss();
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        backButton = findViewById(R.id.backinpage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        //Open Status Tab page Listener

        leaveStatusButton = findViewById(R.id.leavestate);
        // LeaveStatuspage is started on top of this screen. Returning triggers onResume, which
        // fetches the list again.
        leaveStatusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent4 = new Intent(CompoffActivity.this, LeaveStatuspage.class);
                startActivity(intent4);
            }
        });
    }

    /**
     * Posts the body without its own dialog and fills the list from the "list" array when status
     * is "success".
     */
    private void fetchCompoffLeaves(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            String compoffCount = "0";

            @Override
            public void onResponse(String response) {
                Log.e("compoffLeaveResponse", response.toString());
                // An empty reply is taken as a network problem. The list is not changed.
                if (response.equals("")) {
                    progressDialog4.dismiss();
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("compoffLeaveResponse", jsonObject.toString());
                        // With any other status, nothing in the list changes, and the dialog is
                        // dismissed below.
                        if (jsonObject.getString("status").equals("success")) {
                            // count is compared as a string. With "0", the list is hidden and a
                            // message is shown.
                            if (jsonObject.getString("count").equals("0")) {
                                Toast.makeText(CompoffActivity.this, "Comp-Off Leaves Not Available", Toast.LENGTH_SHORT).show();
                                compoffList.setVisibility(View.GONE);
                            } else {
                                compoffList.setVisibility(View.VISIBLE);
                                // Clearing before the refill stops the repeated requests from
                                // onCreate and onResume from duplicating rows.
                                compoffItems.clear();
                                JSONArray compoffArray = jsonObject.getJSONArray("list");
                                // The adapter gets the array's real length, not the server's count
                                // string.
                                int compoffCount2 = compoffArray.length();
                                for (int i = 0; i < compoffArray.length(); i++) {
                                    JSONObject compoff = compoffArray.getJSONObject(i);
                                    compoffItem = new CustomerProfile();
                                    // id and status must be numeric strings. Otherwise parseInt
                                    // throws, the catch dismisses the dialog, and an earlier
                                    // adapter is told of the rows parsed so far.
                                    compoffItem.setOrderCount(Integer.parseInt(compoff.getString("id")));
                                    compoffItem.setFullName(compoff.getString("first_name"));
                                    compoffItem.setReason(compoff.getString("reason"));
                                    compoffItem.setLoyaltyPoints(Integer.parseInt(compoff.getString("status")));
                                    compoffItem.setCostCenter(compoff.getString("comment_user_name"));
                                    compoffItem.setLanguages(compoff.getString("comments"));
                                    compoffItem.setEmployer(compoff.getString("days"));
                                    compoffItem.setCustomerId(compoff.getString("date"));
                                    compoffItems.add(compoffItem);
                                }
                                LinearLayoutManager leaveStatusLayout = new LinearLayoutManager(CompoffActivity.this, LinearLayoutManager.VERTICAL, false);
                                compoffList.setLayoutManager(leaveStatusLayout);
                                // setHasFixedSize(false) keeps the RecyclerView measuring itself
                                // again as its content changes.
                                compoffList.setHasFixedSize(false);
                                // A new adapter replaces the old one on each reply with entries.
                                compoffAdapter = new CompOffStatusAdapter(CompoffActivity.this, compoffItems, compoffCount2, schoolId, teacherId, userType);
                                compoffList.setAdapter(compoffAdapter);
                            }
                        }
                        // Dismisses the dialog after both a success and a non-success status. On
                        // later calls from onResume the dialog is already gone, and dismissing it
                        // has no effect.
                        progressDialog4.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog4.dismiss();
                        e.printStackTrace();
                        if (compoffAdapter != null) compoffAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.closed) == null) {
            getMenuInflater().inflate(R.menu.closedtickets, menu);
        }
        MenuItem itemb = menu.findItem(R.id.closed);
        // The item uses a LinearLayout action view. Its label is set and its click listener
        // attached on every call.
        LinearLayout notifCount1 = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView notifCount1Text = (TextView) notifCount1.findViewById(R.id.vab_textView1);
        notifCount1Text.setText("Comp-Off Request");
        notifCount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(CompoffActivity.this, CompoffApplypage.class);
                startActivity(intent3);
            }
        });
        return true;
    }

    /**
     * Fetches again each time the screen returns to the foreground, for example after
     * CompoffApplypage, so a new request shows up in the list.
     */
    @Override
    protected void onResume() {
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("user_type", userType);
                jsonObject.put("employee_id", teacherId);
                Log.e("compoffLeave_jsonData", jsonObject.toString());
                fetchCompoffLeaves(jsonObject, getString(R.string.Link) + ApiEndpoints.compoffLeaveDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // super.onResume runs after the request has been queued. The request itself completes
        // later, in the callback.
        super.onResume();
    }
}
