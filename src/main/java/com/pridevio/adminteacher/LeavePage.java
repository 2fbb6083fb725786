/*
 * Shows a teacher's leave balances as a list and links to leave status and comp-off screens.
 * onCreate takes the school id, user type and teacher id either from intent extras, when a
 * loginType extra is present, or from the first row of the local SchoolUser SQLite table. It then
 * posts them to the leave-details endpoint through loadLeaves. The reply's employee_leaves entries
 * become CustomerProfile items in leaveDataList, which feeds a LeaveAdapter on the RecyclerView.
 * The reply's comp_off flag is kept in compOff, which the response callback and
 * onPrepareOptionsMenu share to decide whether the comp-off action shows.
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

import app.adapters.LeaveAdapter;

import config.ApiEndpoints;

import model.CustomerProfile;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

/**
 * Suppresses the lint check on Cursor.getColumnIndex possibly returning -1 before it is passed to
 * getString in onCreate.
 */
@SuppressLint("Range")
public class LeavePage extends BaseActivity2 {
    TextView backTextView;
    RecyclerView recyclerView;
    private CustomerProfile currentCustomer;
    ArrayList<CustomerProfile> leaveDataList;
    /**
     * schoolId and userType start empty, so if neither the intent nor the database supplies them,
     * an empty school_id is sent in the request.
     */
    String schoolId="",appKey,teacherId,password,userType="",userEmail;
    LeaveAdapter leaveAdapter;
    ProgressDialog progressDialog8;
    Button leavestatus;
    ActionBar actionBar;
    /**
     * Set in the database branch of onCreate to the app data directory followed by "/databases/",
     * and joined with databaseName to give databaseFile.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databaseFile;
    SQLiteDatabase database;
    Cursor cursor;
    String schoolName="",teacherName,logo="",loggedIn="no";
    SharedPreferences appPrefs,schoolsPrefs;
    /**
     * Row count of SchoolUser, assigned only in the intent-extra branch of onCreate.
     */
    int rowCount;

    /**
     * Sends jsonData to the URL pg on a JsonRequestSilentTask and parses the reply in the
     * listener; parsed rows are appended to leaveDataList, which onCreate creates once before the
     * request.
     */
    private void loadLeaves(JSONObject jsonData, String pg) {
        new JsonRequestSilentTask(this, jsonData, pg, new ResponseListener() {
            String responseCode = "0";

            @Override
            public void onResponse(String response) {
                Log.e("LeavepageResponse",response.toString());
                // An empty reply string is treated as a network failure: the dialog closes and
                // nothing is parsed.
                if(response.equals(""))
                {
                    progressDialog8.dismiss();
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        Log.e("LeavepageResponse",jObj.toString());
                        // Any status other than "success" skips the list and the comp-off update;
                        // only the dialog is dismissed below.
                        if (jObj.getString("status").equals("success")) {
                            // Only the exact value "no" hides the comp-off action; any other value
                            // shows it. Before onPrepareOptionsMenu has assigned compOffLayout,
                            // the menu applies compOff itself when it is prepared.
                            compOff = jObj.getString("comp_off");
                            if (jObj.getString("comp_off").equals("no")) {
                                if (compOffLayout != null) compOffLayout.setVisibility(View.GONE);
                            } else {
                                if (compOffLayout != null) compOffLayout.setVisibility(View.VISIBLE);

                            }

                            JSONArray leaveArray = jObj.getJSONArray("employee_leaves");

                            // With an empty array no adapter is attached, so the RecyclerView
                            // stays blank apart from the toast.
                            if (leaveArray.length() <= 0) {
                                Toast.makeText(LeavePage.this, "Leaves Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // The entry count is passed to LeaveAdapter with the list; after
                                // one reply on a fresh list the two match.
                                int totalCount = leaveArray.length();
                                for (int i = 0; i < leaveArray.length(); i++) {
                                    JSONObject currentLeave = leaveArray.getJSONObject(i);
                                    // These two results are discarded, but getString throws
                                    // JSONException when a key is missing, so an entry without
                                    // header or apply_leave ends parsing in the catch block.
                                    currentLeave.getString("header");
                                    currentLeave.getString("apply_leave");

                                    currentCustomer = new CustomerProfile();

                                    // leave_id arrives as a string and is parsed, e.g. "12"
                                    // becomes 12; a non-numeric id throws NumberFormatException,
                                    // leaving earlier entries in the list with no adapter set.
                                    currentCustomer.setOrderCount(Integer.parseInt(currentLeave.getString("leave_id")));
                                    currentCustomer.setFullName(currentLeave.getString("header"));
                                    currentCustomer.setApplyLeave(currentLeave.getString("apply_leave"));


                                    // The leave totals are carried in the profile's nationality
                                    // (total_leave) and occupation (available_leave) fields.
                                    currentCustomer.setNationality(currentLeave.getString("total_leave"));
                                    currentCustomer.setOccupation(currentLeave.getString("available_leave"));

                                    leaveDataList.add(currentCustomer);

                                }

                                // The layout manager and adapter are attached only after the whole
                                // array parsed without an exception.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LeavePage.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setHasFixedSize(false);
                                leaveAdapter = new LeaveAdapter(LeavePage.this,
                                        leaveDataList, totalCount);
                                recyclerView.setAdapter(leaveAdapter);
                            }

                        }
                        progressDialog8.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog8.dismiss();
                        e.printStackTrace();
                    }
                }
            }

        }).execute();
    }

    String userId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavepage);

        actionBar = getSupportActionBar();
        ColorDrawable backgroundDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(backgroundDrawable);
        actionBar.setTitle("LEAVES");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
         leaveDataList = new ArrayList<>();
        // The dialog is shown before credentials are read and the request is started; loadLeaves
        // and the offline branch below dismiss it.
        progressDialog8 = new ProgressDialog(this);
        SharedPreferences userCredentials;
        progressDialog8.show();
        final Intent incomingIntent = getIntent();
        // The loginType extra selects the source of credentials: intent extras here, otherwise the
        // stored SchoolUser row.
        if (incomingIntent.hasExtra("loginType")) {
            loggedIn="yes";
            schoolId = incomingIntent.getStringExtra("school_id");
            userType = incomingIntent.getStringExtra("loginType");
            teacherId = incomingIntent.getStringExtra("user_id");
            password = incomingIntent.getStringExtra("new_pass");
            userEmail = incomingIntent.getStringExtra("userName");
            Log.e("userDetails_bLogin", "LeavePage  " + schoolId + "  " + userType + "  " + teacherId + " "  +userEmail);

            // This branch only makes sure the table exists and counts its rows; the values taken
            // from the extras are not written to it.
            try {
                // Main Database Query
                database = openOrCreateDatabase("SchoolUser", 0, null);

                // User table
                database.execSQL("CREATE TABLE IF NOT EXISTS "
                        + "SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "school_id varchar,uid varchar,uname varchar,"
                        + "school_name varchar,teacher_id varchar,"
                        + "teacher_name varchar,uemail varchar,"
                        + "upwd varchar,utype varchar,"
                        + "mute varchar,ulogin varchar,"
                        + "logo varchar)");

                // Count Records
                Cursor c = database.rawQuery("select count(*) from SchoolUser", null);
                c.moveToFirst();
                rowCount = c.getInt(0);
                c.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the database whether or not the count query succeeded.
                if (database != null && database.isOpen()) database.close();
            }


        }else {
            Log.e("DpUpdate","  working");
            try {
                // ######## CONNECT DATABASE
                databaseDir = getApplicationInfo().dataDir + "/databases/";

                schoolsPrefs = getSharedPreferences("schoolsData", Context.MODE_PRIVATE);
                appPrefs = getApplicationContext().getSharedPreferences(
                        "Myapp", Context.MODE_PRIVATE);
                appPrefs = getSharedPreferences("AppId",
                        Context.MODE_PRIVATE);
                // appKey is read from the "AppId" preferences under "pkey", defaulting to an empty
                // string.
                appKey = appPrefs.getString("pkey", "");
                // ######## CONNECT DATABASE
                databaseFile = databaseDir + databaseName;
                database = SQLiteDatabase.openOrCreateDatabase(
                        databaseFile, null);

                // Read the stored user
                cursor = database.rawQuery(
                        "select uid,teacher_name,"
                                + "school_id,school_name,"
                                + "teacher_id, utype,logo,uemail,upwd from SchoolUser",
                        null);
                // Only the first row is read; on an empty table getString throws, the catch closes
                // the cursor and database, and the fields keep their defaults.
                cursor.moveToFirst();

                schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
                teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                logo = cursor.getString(cursor.getColumnIndex("logo"));
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
                password = cursor.getString(cursor.getColumnIndex("upwd"));

                cursor.close();

                // Close Database
                database.close();

                Log.e("lgooo",String.valueOf(logo));
                // The stored user's id, school id, type and name are copied into the "userDetails"
                // preferences.
                userCredentials = getSharedPreferences(
                        "userDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userCredentials.edit();
                editor.putString("User_id", userId);
                editor.putString("school_id", schoolId);
                editor.putString("userType", userType);
                editor.putString("teacher_name", teacherName);
                editor.apply();

            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null && !cursor.isClosed()) cursor.close();
                if (database != null && database.isOpen()) database.close();
            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_leavepage);

        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        // The request is made only when NetworkChecker reports a connection; otherwise the dialog
        // closes and a toast is shown.
        if (networkChecker.isConnected()) {

            try {
                JSONObject jsonData = new JSONObject();

                // The request body has three keys; the teacher id is sent as employee_id.
                jsonData.put("school_id", schoolId);
                jsonData.put("academic_year",academicYear);
                jsonData.put("employee_id",teacherId);

                Log.e("Leave_jsonData", jsonData.toString());

                // The endpoint URL is the Link string resource with ApiEndpoints.leaveDetails
                // appended.
                loadLeaves(jsonData, getString(R.string.Link) + ApiEndpoints.leaveDetails);

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog8.dismiss();
            }

        } else {
            progressDialog8.dismiss();
            Toast.makeText( getApplicationContext(), "Please Check your internet connection",Toast.LENGTH_LONG ).show();
        }

        backTextView = (TextView) findViewById(R.id.backinpage);
        backTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        leavestatus=(Button)findViewById(R.id.leavestate);
        leavestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LeavePage.this, LeaveStatuspage.class));
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Null until onPrepareOptionsMenu runs, so the response callback checks it before changing
     * visibility.
     */
    LinearLayout compOffLayout;
    /** The leave reply's comp_off flag, for a menu prepared again. */
    String compOff = "";
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated prepares from inflating a second copy of the menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu );
        final MenuItem alertMenuItem = menu.findItem(R.id.closed);
        // The closed item's action view is a LinearLayout used as the comp-off button; its click
        // listener below opens the comp-off screen.
        compOffLayout = (LinearLayout) alertMenuItem.getActionView();
        // A menu prepared again keeps comp-off hidden when the leave reply said "no".
        alertMenuItem.setVisible(!compOff.equals("no"));
        TextView tv_compoff = (TextView) compOffLayout.findViewById(R.id.vab_textView1);
        tv_compoff.setText("Comp-Off Request");

        compOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent off=new Intent(LeavePage.this,CompoffActivity.class);

                startActivity(off);
            }
        });

        // Returning true lets the prepared menu be displayed.
        return true;
    }
}
