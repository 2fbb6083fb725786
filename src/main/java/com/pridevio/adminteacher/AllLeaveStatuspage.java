/*
 * Shows staff leave requests for one school, filtered by status and in either list order, with a
 * menu entry that opens the comp-off leaves screen. onCreate reads the signed-in user's school,
 * teacher and user ids from the first row of the local SchoolUser database and copies some of them
 * into the "userDetails" preferences. It then requests leaves with status 1, and the status
 * spinner requests them again for each status it is set to. loadLeaves parses each reply into two
 * lists holding the same leaves in opposite orders, and the sort button swaps the adapter between
 * those lists without another request.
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
import android.view.MenuInflater;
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

import app.adapters.LeaveStatusAdapter3;
import config.ApiEndpoints;
import model.CustomerProfile;
import model.TimeSlot;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Applies to the whole class, covering the cursor reads that pass getColumnIndex results straight
 * to getString; a missing column gives -1 there, and the exception ends up in onCreate's catch.
 */
@SuppressLint("Range")
public class AllLeaveStatuspage extends BaseActivity2 {

    /**
     * Filled from the SchoolUser row in onCreate and sent with the requests and to each adapter,
     * so they stay empty or null if that read fails.
     */
    String email,password,userId = "",userType = "",schoolId = "",teacherId;
    Cursor cursor;
    private static String databaseDir = "";
    private static String databaseFileName = "SchoolUser";
    SharedPreferences schoolsPrefs, appPrefs;
    String defaultFlag = "no", logo = "", appKey, schoolName = "",teacherName;
    SQLiteDatabase database;
    String databasePath;
    TextView sortButton;
    /**
     * Cleared in onCreate but never filled or read in this class.
     */
    ArrayList<TimeSlot> filterItems=new ArrayList<>();
    /**
     * Spinner labels whose positions map to the request status codes: position 0 sends "1", so
     * "Cancelled" at position 3 sends "4".
     */
    ArrayList<String> leaveTypeNames = new ArrayList<>();
    private CustomerProfile leaveItem;
    ArrayList<CustomerProfile> leaveList;
    ArrayList<CustomerProfile> reversedLeaveList;
    LeaveStatusAdapter3 adapter;
    RecyclerView recyclerView;
    /**
     * leaveCount is the length of the last non-empty list from the server and goes to every
     * adapter. sortMode is 0 for server order and 1 for reversed order, and it survives new
     * requests so a reload keeps the chosen order.
     */
    int leaveCount = 0,sortMode=0;
    ProgressDialog progressDialog3;
    Spinner leaveTypeSpinner;
    ActionBar actionBar;
    /**
     * Posts jsonObject to url and rebuilds both leave lists from the reply; every path through the
     * callback dismisses progressDialog3, so the dialog stays up until some reply arrives.
     */
    private void loadLeaves(JSONObject jsonObject, String url) {
        JsonRequestSilentTask taskLoadLeaves = new JsonRequestSilentTask(AllLeaveStatuspage.this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("LeavepageResponse", response.toString());
                // An empty reply is how the request task reports a failed call here, so it gets a
                // network message and leaves the current list as it is.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog3.dismiss();

                } else {

                    try {
                        JSONObject main2 = new JSONObject(response);
                        Log.e("LeavepageResponse", main2.toString());
                        if (main2.getString("status").equals("success")) {
                            // The count is compared as text, so only an exact "0" counts as empty;
                            // the lists are not cleared here and keep the leaves from the previous
                            // reply.
                            if (main2.getString("count").equals("0")) {
                                Toast.makeText(AllLeaveStatuspage.this, "Leaves Not Available", Toast.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                // Both lists are cleared before refilling so leaves from an
                                // earlier status selection do not pile up.
                                leaveList.clear();
                                reversedLeaveList.clear();

                                // Getting JSON Array node
                                JSONArray scores = main2.getJSONArray("list");
                                // With a "list" of three leaves A, B, C, leaveCount becomes 3,
                                // leaveList holds A, B, C and reversedLeaveList holds C, B, A.
                                leaveCount = scores.length();
                                // looping through all leaves
                                for (int i = 0; i < scores.length(); i++) {
                                    JSONObject c = scores.getJSONObject(i);
                                    leaveItem = new CustomerProfile();
                                    // A non-numeric "id" or "status" throws NumberFormatException,
                                    // and a missing key throws JSONException. Both end in the
                                    // catch below, which abandons the rest of the list, tells
                                    // the adapter and dismisses the dialog.
                                    leaveItem.setOrderCount(Integer.parseInt(c.getString("id")));
                                    leaveItem.setFullName(c.getString("first_name"));
                                    String teacherName = c.getString("comment_user_name");
                                    leaveItem.setCostCenter(teacherName);
                                    leaveItem.setSalary(c.getString("role_name"));
                                    leaveItem.setCustomerId(c.getString("created_on"));
                                    leaveItem.setEducation(c.getString("employee_comments"));
                                    leaveItem.setLanguages(c.getString("hr_comments"));
                                    leaveItem.setSegment(c.getString("academic_year"));
                                    leaveItem.setRegion(c.getString("file"));
                                    // images_path is read from the top level of the reply, not
                                    // from the leave, so every item gets the same value.
                                    leaveItem.setMaritalStatus(main2.getString("images_path"));
                                    leaveItem.setDepartment(c.getString("header"));
                                    leaveItem.setInterests(c.getString("leave_day_type"));
                                    leaveItem.setHobbies(c.getString("dates"));
                                    // The leave's numeric status is kept as loyaltyPoints; a value
                                    // such as "2" becomes 2.
                                    leaveItem.setLoyaltyPoints(Integer.parseInt(c.getString("status")));
                                    leaveItem.setNotes(c.getString("leave_type"));
                                    leaveList.add(leaveItem);

                                }
                                // same leaves in reverse order, used by the sort toggle
                                for (int i = scores.length() - 1; i >= 0; i--) {
                                    JSONObject c = scores.getJSONObject(i);
                                    leaveItem = new CustomerProfile();
                                    leaveItem.setOrderCount(Integer.parseInt(c.getString("id")));
                                    leaveItem.setFullName(c.getString("first_name"));
                                    String teacherName = c.getString("comment_user_name");
                                    leaveItem.setCostCenter(teacherName);
                                    leaveItem.setSalary(c.getString("role_name"));
                                    leaveItem.setCustomerId(c.getString("created_on"));
                                    leaveItem.setEducation(c.getString("employee_comments"));
                                    leaveItem.setLanguages(c.getString("hr_comments"));
                                    leaveItem.setRegion(c.getString("file"));
                                    leaveItem.setMaritalStatus(main2.getString("images_path"));
                                    leaveItem.setDepartment(c.getString("header"));
                                    leaveItem.setInterests(c.getString("leave_day_type"));
                                    leaveItem.setSegment(c.getString("academic_year"));
                                    leaveItem.setHobbies(c.getString("dates"));
                                    leaveItem.setLoyaltyPoints(Integer.parseInt(c.getString("status")));
                                    leaveItem.setNotes(c.getString("leave_type"));
                                    reversedLeaveList.add(leaveItem);

                                }

                                // A new layout manager and adapter are set on each successful load
                                // rather than updating the old adapter.
                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(AllLeaveStatuspage.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                // The adapter shows the order given by sortMode. The sort button
                                // swaps the lists without another request.
                                adapter = new LeaveStatusAdapter3(AllLeaveStatuspage.this, sortMode == 1 ? reversedLeaveList : leaveList, leaveCount,schoolId,teacherId,userId,userType);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);

                            }

                        } else {
                            // A status other than "success" hides the list but does not clear
                            // either leave list.
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(AllLeaveStatuspage.this, "no data found", Toast.LENGTH_SHORT).show();

                        }

                        progressDialog3.dismiss();


                    } catch (Exception e) {

                        Log.e("exception", e.toString());
                        progressDialog3.dismiss();
                        e.printStackTrace();
                        // The adapter is told to redraw because the lists may have been cleared or
                        // partly refilled before the error.
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        taskLoadLeaves.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls further down.
        setContentView(R.layout.activity_all_leavestatus);

        actionBar = getSupportActionBar();
        // Colours the action bar and shows a back arrow that onOptionsItemSelected turns into a
        // back press.
        ColorDrawable colorRed = new ColorDrawable(Color.parseColor("#27547e"));

        actionBar.setBackgroundDrawable(colorRed);
        actionBar.setTitle("Staff Leaves");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);


        leaveList=new ArrayList<>();
        reversedLeaveList=new ArrayList<>();
        // Shown before any request starts and dismissed only by loadLeaves or, with no connection,
        // at the end of onCreate.
        progressDialog3 = new ProgressDialog(this);
        progressDialog3.show();

        try {
            // Open/Create Database in Internal app's memory
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            schoolsPrefs =  getSharedPreferences("schoolsData", MODE_PRIVATE);
            appPrefs = getApplicationContext().getSharedPreferences("Myapp", MODE_PRIVATE);
            // This replaces the "Myapp" preferences just fetched, so appKey is read from the
            // "AppId" file.
            appPrefs =  getSharedPreferences("AppId", MODE_PRIVATE);
            appKey = appPrefs.getString("pkey", "");

            databasePath = databaseDir+databaseFileName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is used, so the table is expected to hold the signed-in user.
            cursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id," + " utype,logo,uemail,upwd from "+
                    "SchoolUser", null );
            // Navigate to the first record of the result
            cursor.moveToFirst();
            // retrive column data
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            logo = cursor.getString(cursor.getColumnIndex("logo"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            email = cursor.getString(cursor.getColumnIndex("uemail"));
            password = cursor.getString(cursor.getColumnIndex("upwd"));
            cursor.close();
            database.close();

            Log.e("lgooo", String.valueOf(logo));

            // Saves the user id, school id, user type and teacher name from the database row so
            // they can be read from the "userDetails" preferences; apply writes them in the
            // background.
            SharedPreferences.Editor editor = getSharedPreferences("userDetails", MODE_PRIVATE).edit();
            editor.putString("User_id",userId);
            editor.putString("school_id",schoolId);
            editor.putString("userType",userType);
            editor.putString("teacher_name",teacherName);
            editor.apply();
        } catch (Exception e) {
            // If the query or a column read throws, the cursor and database are closed here, and
            // the ids keep their earlier values.
            if (cursor != null && !cursor.isClosed()) cursor.close();
            if (database != null && database.isOpen()) database.close();
            e.printStackTrace();
        }
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                // The JSON built here is only logged; no request is sent from this block.
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("academic_year", "8");
                jsonData.put("employee_id", teacherId);
                Log.e("Leave_jsonData", jsonData.toString());


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();




                // Rebuilds the spinner labels from scratch so they appear in a fixed order.
                filterItems.clear();
        leaveTypeNames.clear();
        leaveTypeNames.add("Pending");
        leaveTypeNames.add("Approved");
        leaveTypeNames.add("Rejected");
        leaveTypeNames.add("Cancelled");

        sortButton=findViewById(R.id.sortitems);
        // toggles between the original and the reversed order of the leaves
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sortMode == 0){
                    // An empty list keeps the current adapter, so nothing is swapped in before the
                    // first load.
                    if (reversedLeaveList.size() > 0) {

                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(AllLeaveStatuspage.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        adapter = new LeaveStatusAdapter3(AllLeaveStatuspage.this, reversedLeaveList, leaveCount, schoolId,teacherId,userId,userType);
                        recyclerView.setAdapter(adapter);
                    }
                    sortMode=1;
                    sortButton.setBackground(getResources().getDrawable(R.drawable.sorticon1));
                }else{

                    if (leaveList.size() > 0) {
                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(AllLeaveStatuspage.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        adapter = new LeaveStatusAdapter3(AllLeaveStatuspage.this, leaveList, leaveCount, schoolId,teacherId,userId,userType);
                        recyclerView.setAdapter(adapter);
                    }
                    sortMode=0;
                    sortButton.setBackground(getResources().getDrawable(R.drawable.sorticon));
                }




            }
        });

        leaveTypeSpinner = (Spinner) findViewById(R.id.sp_leavetypes);
        // Overrides getView so the selected label is white and centred; the drop-down rows use the
        // standard layout.
        final ArrayAdapter<String> leaveTypesList = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, leaveTypeNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) v.findViewById(android.R.id.text1)).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ((TextView) v.findViewById(android.R.id.text1)).setGravity(Gravity.CENTER);
                return v;
            }
        };
        leaveTypesList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leaveTypeSpinner.setAdapter(leaveTypesList);
        // Starts on "Pending", matching the status "1" of the first request sent below.
        leaveTypeSpinner.setSelection(0); // default value


        // Each selection sends a new request built from the spinner position; no progress dialog
        // is shown for these reloads, though loadLeaves still dismisses it.
        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View convertView, int position, long id) {

                // The selected label is read but not used; only the position goes into the
                // request.
                String leaveTypeSelected = leaveTypeSpinner.getSelectedItem().toString();
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("school_id", schoolId);
                        // Positions 0 to 3 become status "1" to "4", so the order of
                        // leaveTypeNames must match the server's status codes.
                        jsonData.put("status", String.valueOf(position + 1));
                        Log.e("allLeave_jsonData", jsonData.toString());

                        loadLeaves(jsonData,getString(R.string.Link) + ApiEndpoints.allLeaveDetails);
                    }

                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }

        });

        // Initialize recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_leavepagestatus);

        // Initial load of pending leaves, sent once the recycler view is found.
        NetworkChecker networkChecker2 = new NetworkChecker(getApplicationContext());
        if (networkChecker2.isConnected()) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("status", "1");
                Log.e("AllLeaves_jsonData", jsonData.toString());

                loadLeaves(jsonData,getString(R.string.Link) + ApiEndpoints.allLeaveDetails);
            }

            catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            // With no connection there is no reply to dismiss the dialog, so it is dismissed here.
            progressDialog3.dismiss();
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The back arrow finishes the screen like the back key; the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater mni = getMenuInflater();
        // Cleared before inflating because this runs each time the menu is prepared, and the
        // "closed" item would otherwise be added again.
        menu.clear();
        mni.inflate(R.menu.closedtickets, menu);
        MenuItem item = menu.findItem(R.id.closed);
        // The item uses a custom action view, so the click listener goes on that view rather than
        // through onOptionsItemSelected.
        LinearLayout view = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView textView = (TextView) view.findViewById(R.id.vab_textView1);
        textView.setText("Comp-Off Leaves");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllLeaveStatuspage.this, AllCompoffActivity.class);
                startActivity(intent);
            }
        });
        // Returning true lets the menu be shown.
        return true;
    }
}
