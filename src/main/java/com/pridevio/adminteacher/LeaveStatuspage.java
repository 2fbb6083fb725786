/*
 * Shows the signed-in employee's leave applications and lets them filter the list by leave type.
 * onCreate first gets the user's identity, either from intent extras after a fresh login or from
 * the first row of the local SchoolUser SQLite table. It then sends two JSON requests: one for the
 * leave types and one for all leaves of the current academic year. The leave-type response fills a
 * spinner whose first entry, "All", repeats the unfiltered request, while every other entry adds a
 * leave_type id. Every leave response is handled in fetchLeaves, which, when leaves are returned,
 * rebuilds the shared leaves list and attaches a new adapter to the recycler.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.LeaveStatusAdapter4;

import config.ApiEndpoints;

import model.CustomerProfile;
import model.TimeSlot;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

/**
 * Suppresses the lint check on getColumnIndex results, which can be -1 for a column the query does
 * not return; every column read in onCreate is named in its select.
 */
@SuppressLint("Range")
public class LeaveStatuspage extends BaseActivity2 {

    /**
     * Set to the app's databases folder only in the stored-user path of onCreate; being static, it
     * is shared by all instances.
     */
    private static String databasePath = "";
    /**
     * Used both as the database file name and, in the SQL statements, as the table name.
     */
    private static String databaseName = "SchoolUser";
    SharedPreferences schoolsPrefs;
    SharedPreferences appIdPrefs;
    Cursor userCursor;
    SQLiteDatabase database;
    String databaseFile;
    String appKey;
    /**
     * loginFlag becomes "yes" only when the activity is opened with a loginType extra. In that
     * path userId, schoolName, teacherName and schoolLogo keep their defaults, because only the
     * extras are read.
     */
    String schoolLogo="", schoolName = "", teacherName, userType="", userId="", schoolId="", employeeId, userName, newPass, loginFlag = "no";
    /**
     * Row count of SchoolUser, filled only in the login path.
     */
    int userCount;

    TextView backButton;
    /**
     * Scratch reference reused for each leave built in fetchLeaves.
     */
    private CustomerProfile leave;

    /**
     * Shared list of parsed leaves; fetchLeaves clears and refills it and hands it to each new
     * adapter.
     */
    ArrayList<CustomerProfile> leaves;
    /**
     * Shown once in onCreate and shared by both requests, so the first handler to finish dismisses
     * it while the other request may still be pending.
     */
    ProgressDialog progressDialog9;
    RecyclerView leaveRecycler;
    LeaveStatusAdapter4 leaveAdapter;
    TimeSlot leaveType;
    /**
     * Parsed leave types, with the server id kept in durationMinutes and the header in label.
     */
    ArrayList<TimeSlot> leaveTypes = new ArrayList<TimeSlot>();
    /**
     * Spinner labels: "All" at index 0, then each type header, so index i+1 here lines up with
     * index i of leaveTypes.
     */
    ArrayList<String> leaveTypeNames = new ArrayList<String>();
    Spinner leaveTypeSpinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_leavestatus);

        leaves = new ArrayList<>();
        progressDialog9 = new ProgressDialog(this);
        progressDialog9.show();

        Intent intent= getIntent();
        // A loginType extra means the caller has just logged in and passes the identity directly;
        // otherwise the identity comes from the stored SchoolUser row.
        if(intent.hasExtra("loginType")) {
            loginFlag = "yes";
            schoolId = intent.getStringExtra("school_id");
            userType=intent.getStringExtra("loginType");
            // The user_id extra goes into employeeId, which both requests send as employee_id.
            employeeId = intent.getStringExtra("user_id");
            newPass = intent.getStringExtra("new_pass");
            userName = intent.getStringExtra("userName");
            Log.e("userDetails_bLogin", "LeaveStatuspage" + "  " + schoolId+"  "+userType+"  "+employeeId+ " " + userName);
            try {
                database=openOrCreateDatabase(databaseName,MODE_PRIVATE,null);
                // Creating the table first lets the count query run on a fresh install, where it
                // returns 0 instead of failing.
                database.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
                Cursor c= database.rawQuery("select count(*) from SchoolUser", null);
                c.moveToFirst();
                userCount = c.getInt(0);
                c.close();
                database.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            Log.e("DpUpdate","  working");
            try {
                databasePath=getApplicationInfo().dataDir+"/databases/";
                schoolsPrefs = getSharedPreferences("schoolsData",MODE_PRIVATE);
                appIdPrefs = getApplicationContext().getSharedPreferences("Myapp",MODE_PRIVATE);
                appIdPrefs = this.getSharedPreferences("AppId", MODE_PRIVATE);
                // appKey is read from the AppId preferences, the last value assigned to
                // appIdPrefs.
                appKey = appIdPrefs.getString("pkey", "");
                databaseFile = databasePath+databaseName;
                database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                userCursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);

                // Only the first row is read. On an empty table the reads below throw, the catch
                // closes the cursor and database, and schoolId and employeeId keep their defaults.
                userCursor.moveToFirst();

                schoolName = userCursor.getString(userCursor.getColumnIndex("school_name"));
                teacherName = userCursor.getString(userCursor.getColumnIndex("teacher_name"));
                employeeId = userCursor.getString(userCursor.getColumnIndex("teacher_id"));
                userId = userCursor.getString(userCursor.getColumnIndex("uid"));
                userType = userCursor.getString(userCursor.getColumnIndex("utype"));
                schoolLogo = userCursor.getString(userCursor.getColumnIndex("logo"));
                schoolId = userCursor.getString(userCursor.getColumnIndex("school_id"));
                userName = userCursor.getString(userCursor.getColumnIndex("uemail"));
                newPass = userCursor.getString(userCursor.getColumnIndex("upwd"));

                userCursor.close();
                database.close();
                Log.e("lgooo",String.valueOf(schoolLogo));
                // Copies part of the identity into the userDetails preferences; only this
                // stored-user path writes them, so a fresh login leaves any earlier values in
                // place.
                SharedPreferences prefs = getSharedPreferences("userDetails", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("User_id", userId);
                editor.putString("school_id", schoolId);
                editor.putString("userType", userType);
                editor.putString("teacher_name", teacherName);
                editor.apply();
            }
            catch (Exception e) {
                e.printStackTrace();
                // Both checks are needed because the failure may happen before the cursor or
                // database was opened, or after they were already closed.
                if (userCursor != null && !userCursor.isClosed()) userCursor.close();
                if (database != null && database.isOpen()) database.close();
            }

        }

        // The leave-type request carries the same school, year and employee values as the leave
        // request; its response builds the filter spinner.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject leaveTypeJsonData = new JSONObject();

                leaveTypeJsonData.put("school_id", schoolId);
                leaveTypeJsonData.put("academic_year", academicYear);
                leaveTypeJsonData.put("employee_id", employeeId);

                Log.e("Leave_jsonData", leaveTypeJsonData.toString());
                String Url = getString(R.string.Link) + ApiEndpoints.leaveTypes; // API Endpoint
                fetchLeaveTypes(leaveTypeJsonData, Url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Must be assigned before any leaves response is handled, because fetchLeaves uses it
        // without a null check.
        leaveRecycler = findViewById(R.id.recycler_leavepagestatus);

        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                JSONObject leavejsonData = new JSONObject();
                leavejsonData.put("school_id", schoolId);
                leavejsonData.put("academic_year", BaseActivity2.academicYear);
                leavejsonData.put("employee_id", employeeId);

                Log.e("Leave_jsonData", leavejsonData.toString());
                String Url = getString(R.string.Link) + ApiEndpoints.leaveStatus; // API Endpoint
                fetchLeaves(leavejsonData, Url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This dismissal also covers the leave-type check above, whose offline branch leaves
            // the dialog showing.
            progressDialog9.dismiss();
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        backButton = findViewById(R.id.backinpage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
    }

    /**
     * Posts jsonData to url. On a successful reply with at least one type, it rebuilds leaveTypes
     * and leaveTypeNames and wires the spinner so each selection calls fetchLeaves. On an empty
     * reply, a status other than "success" or a parse error, the spinner is left as it was and the
     * dialog is dismissed.
     */
    private void fetchLeaveTypes(JSONObject jsonData, String url) {
        new JsonRequestSilentTask(this, jsonData, url, new ResponseListener() {
            String status = "0";

            @Override
            public void onResponse(String result) {
                Log.e("LeavedatatypeResponse", result.toString());
                // An empty result string is treated as a network failure.
                if (result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog9.dismiss();
                } else {
                    try {
                        JSONObject jsonObject8 = new JSONObject(result);
                        Log.e("LeavedatatypeResponse", jsonObject8.toString());
                        status = jsonObject8.getString("status");
                        if (status.equals("success")) {
                            JSONArray typeArray= jsonObject8.getJSONArray("leave_type");
                            // An empty type array keeps any earlier lists and spinner and only
                            // shows a toast.
                            if(typeArray.length()>0){
                                leaveTypes.clear();
                                leaveTypeNames.clear();
                                // First spinner entry shows leaves of every type
                                leaveTypeNames.add("All");
                                int c = typeArray.length();
                                for(int i=0; i<typeArray.length(); i++ ){
                                    JSONObject subObject= typeArray.getJSONObject(i);
                                    String header=subObject.getString("header");
                                    leaveType = new TimeSlot();
                                    // A non-numeric id throws here; the catch below then runs with
                                    // the lists partly refilled, and the spinner setup below is
                                    // skipped.
                                    leaveType.setDurationMinutes(Integer.parseInt(subObject.getString("id")));
                                    leaveType.setLabel(subObject.getString("header"));
                                    Log.e("header", header);
                                    leaveTypeNames.add(header);
                                    leaveTypes.add(leaveType);
                                }
                                // Found only once types have arrived; when none arrive the field
                                // stays null and no filter is offered.
                                leaveTypeSpinner = (Spinner) findViewById(R.id.sp_leavetypes);

                                // Only getView is overridden, so the closed spinner shows white
                                // centred text while dropdown rows use the stock dropdown layout.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, leaveTypeNames) {
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getView(position, convertView, parent);

                                        TextView tv = (TextView) view.findViewById(android.R.id.text1);
                                        tv.setTextColor(getResources().getColor(R.color.white));
                                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        tv.setGravity(Gravity.CENTER);
                                        return view;
                                    }
                                };
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                leaveTypeSpinner.setAdapter(dataAdapter);
                                leaveTypeSpinner.setSelection(0);

                                leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String selected = leaveTypeSpinner.getSelectedItem().toString();
                                        // Look up the id of the selected leave type by its header
                                        String leaveTypeId = "0";
                                        // The bound size()-1 equals leaveTypes.size() because of
                                        // the leading "All". Example: types {3,"Sick"} and
                                        // {5,"Casual"} give names ["All","Sick","Casual"]; picking
                                        // "Casual" checks j=0 and j=1, matches at j=1 and yields
                                        // "5". With duplicate headers the last match wins; with no
                                        // match the id stays "0".
                                        for(int j=0; j<(leaveTypeNames.size() -1); j++)
                                            if(selected.equals(leaveTypes.get(j).getLabel()))
                                                leaveTypeId = String.valueOf(leaveTypes.get(j).getDurationMinutes());

                                        // Position 0 is "All", so the request matches the one sent
                                        // from onCreate and carries no leave_type.
                                        if(position==0) {
                                            if(new NetworkChecker(getApplicationContext()).isConnected()) {
                                                try {
                                                    JSONObject homeworkjsonData = new JSONObject();
                                                    homeworkjsonData.put("school_id", schoolId);
                                                    homeworkjsonData.put("academic_year",  academicYear);
                                                    homeworkjsonData.put("employee_id", employeeId);

                                                    Log.e("Leave_jsonData", homeworkjsonData.toString());
                                                    String Url = getString(R.string.Link) + ApiEndpoints.leaveStatus; // API Endpoint
                                                    fetchLeaves(homeworkjsonData, Url);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else
                                                Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG ).show();
                                        }else{
                                            // Other positions send the looked-up id as leave_type,
                                            // narrowing the same leave-status request.
                                            if(new NetworkChecker(getApplicationContext()).isConnected()) {
                                                try {
                                                    JSONObject homeworkjsonData = new JSONObject();
                                                    homeworkjsonData.put("school_id", schoolId);
                                                    homeworkjsonData.put("academic_year",  academicYear);
                                                    homeworkjsonData.put("employee_id", employeeId);
                                                    homeworkjsonData.put("leave_type", leaveTypeId);

                                                    Log.e("Leave_jsonData", homeworkjsonData.toString());
                                                    String Url = getString(R.string.Link) + ApiEndpoints.leaveStatus; // API Endpoint
                                                    fetchLeaves(homeworkjsonData, Url);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else
                                                Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG ).show();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                            else{
                                Toast.makeText(LeaveStatuspage.this, "Leave types Not Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached on success and on any other status; a non-success status does
                        // nothing beyond closing the dialog.
                        progressDialog9.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog9.dismiss();
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }
    /**
     * Posts jsonData to url and shows the returned employee_leaves in the recycler. A non-empty
     * array rebuilds leaves and attaches a fresh adapter. An empty array or a non-success status
     * hides the recycler and shows a toast, and an empty reply only shows a network toast. The
     * dialog is dismissed on every path, including parse failures.
     */
    private void fetchLeaves(JSONObject jsonData, String url) {
        new JsonRequestSilentTask(this, jsonData, url, new ResponseListener() {
            String status = "0";
            @Override
            public void onResponse(String result) {
                Log.e("LeavepageResponse", result.toString());
                // An empty result string is treated as a network failure and leaves the recycler
                // as it was.
                if (result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog9.dismiss();
                }
                else
                {
                    try{
                        JSONObject jsonObject8 = new JSONObject(result);
                        Log.e("LeavepageResponse", jsonObject8.toString());
                        status = jsonObject8.getString("status");
                        if(status.equals("success")){
                            JSONArray homework= jsonObject8.getJSONArray("employee_leaves");
                            if(homework.length()>0){
                                // The shared list is cleared and refilled only when the response
                                // holds at least one leave. An empty list hides the recycler and
                                // shows a toast.
                                leaves.clear();
                                int c = homework.length();
                                for(int i=0; i<homework.length(); i++ ) {
                                    JSONObject subObject= homework.getJSONObject(i);
                                    String header=subObject.getString("header");
                                    leave = new CustomerProfile();
                                    // Each server field is stored in the CustomerProfile member
                                    // set on its line; id and status must be numeric strings,
                                    // otherwise parseInt throws and the catch below runs with the
                                    // list partly refilled.
                                    leave.setOrderCount(Integer.parseInt(subObject.getString("id")));
                                    leave.setFullName(subObject.getString("header"));
                                    leave.setCustomerId(subObject.getString("apply_on"));
                                    leave.setEducation(subObject.getString("employee_comments"));
                                    leave.setCostCenter(subObject.getString("comment_user_name"));
                                    leave.setLanguages(subObject.getString("hr_comments"));
                                    leave.setRegion(subObject.getString("file"));
                                    // images_path is read from the top-level response, not from
                                    // the leave entry, so every leave gets the same value.
                                    leave.setMaritalStatus(jsonObject8.getString("images_path"));
                                    leave.setInterests(subObject.getString("leave_day_type"));
                                    leave.setHobbies(subObject.getString("leave_date"));
                                    leave.setLoyaltyPoints(Integer.parseInt(subObject.getString("status")));
                                    leaves.add(leave);
                                }
                                // A new layout manager and adapter are attached on every non-empty
                                // response, so each filter change replaces the adapter instead of
                                // updating the old one.
                                LinearLayoutManager llm = new LinearLayoutManager(LeaveStatuspage.this, LinearLayoutManager.VERTICAL, false);

                                leaveRecycler.setLayoutManager(llm);
                                leaveRecycler.setHasFixedSize(true);
                                // c is the array length, equal to leaves.size() here because the
                                // list was cleared before filling.
                                leaveAdapter = new LeaveStatusAdapter4(LeaveStatuspage.this, leaves, c, schoolId, employeeId);
                                leaveRecycler.setAdapter(leaveAdapter);
                                leaveRecycler.setVisibility(View.VISIBLE);
                            }
                            else{
                                leaveRecycler.setVisibility(View.GONE);
                                Toast toast = Toast.makeText(LeaveStatuspage.this,"Leaves Not Available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                        else {
                            // A status other than "success" also hides the list entirely.
                            leaveRecycler.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(LeaveStatuspage.this,"no data found", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        progressDialog9.dismiss();
                    }
                    catch (Exception e) {
                        Log.e("exception",e.toString());
                        progressDialog9 .dismiss();
                        e.printStackTrace();
                        // After a failure the list may have been cleared or partly refilled, so
                        // any adapter from an earlier response is notified of the change.
                        if (leaveAdapter != null) leaveAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).execute();
    }
}
