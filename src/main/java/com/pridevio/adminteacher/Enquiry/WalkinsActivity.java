/*
 * Loads today's walk-in interview list for BaseActivity2.organizationId and shows it in a list
 * without a search box. onCreate reads the teacher id and uid from the local SchoolUser SQLite
 * table and user fields from the "userDetails" preferences, then wires up swipe refresh and the
 * date picker before the first fetch. fetchEnquiries posts the organization id through
 * requestEnquiries. Each reply clears and refills the shared enquiries list and builds a new
 * EnquiryWalkinAdapter. The database opened in onCreate stays open until onDestroy.
 */
package com.pridevio.adminteacher.Enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.EnquiryWalkinAdapter;

import model.ContactRecord;

import util.NetworkChecker;

@SuppressLint("Range")
public class WalkinsActivity extends AppCompatActivity {
    ActionBar actionBar;
    /**
     * Opened in onCreate and closed only in onDestroy.
     */
    SQLiteDatabase database;
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    RecyclerView recyclerView;
    EnquiryWalkinAdapter adapter;
    /**
     * Recomputed on each non-empty reply: reset to true, then cleared if any row has interview
     * status "4".
     */
    boolean allowActions = true;
    SwipeRefreshLayout swipeRefresh;
    /**
     * One list object reused for every reply; it is cleared before each parse and handed to the
     * new adapter.
     */
    ArrayList<ContactRecord> enquiries = new ArrayList<ContactRecord>();
    LinearLayoutManager layoutManager;
    JSONObject requestJson;
    ArrayList<String> nameList = new ArrayList<String>();
    TextView dateView, emptyView;
    String selectedDateText, todayText;
    String schoolId, teacherId, teacherName, userId, userUid, userType, apiDateText;
    String filterText = "", statusText = "";
    String pendingFilter = "", lastFilter = "";
    ContactRecord currentItem;
    String stateLabel = "";

    SimpleDateFormat displayDateFormat;
    SimpleDateFormat apiDateFormat;
    /**
     * Public and static, so it keeps the last intent's module id across instances; here it is only
     * logged.
     */
    public static String moduleId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkin);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Today Walk-ins");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView=(TextView)findViewById(R.id.tv_date);

        emptyView = (TextView) findViewById(R.id.data);
        emptyView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_lessonPlans);
        swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.swpll);

        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayText = displayDateFormat.format(new Date());
        // Today in year-month-day form; a picked date replaces it, and it reaches only the
        // adapter's constructor.
        apiDateText = apiDateFormat.format(new Date());

        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);

            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            database =
                    SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read. If the table is empty, getString throws, and the empty
            // catch below leaves teacherId and userUid null.
            Cursor cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            try {
                cursor.moveToFirst();

                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                userUid = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
        }

        // Defaults are empty strings, so userType is never null in the checks below.
        SharedPreferences preferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = preferences.getString("school_id", "");
        userId = preferences.getString("User_id", "");
        userType = preferences.getString("userType", "");
        teacherName = preferences.getString("teacher_name", "");

        // fetchEnquiries only starts an asynchronous request, so the spinner hides one second
        // after the pull, not when the reply comes.
        swipeRefresh.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener() { @Override public void onRefresh() {
            // Reload after a short delay, then hide the refresh indicator.


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    fetchEnquiries();
                    swipeRefresh.setRefreshing(false);
                }
            }, 1000);

        }
        });
        // The module id is read only for user types "10" and "2", and only when the intent carries
        // "module_id".
        if (userType.equals("10")||userType.equals("2"))
        {
            Intent intent= this.getIntent();
            if (intent.hasExtra("module_id"))
            {
                moduleId = intent.getStringExtra("module_id");
                if (new NetworkChecker(this).isConnected()) {
                    try {
                        // The module-features request is only built and logged.
                        JSONObject JSONData = new JSONObject();
                        JSONData.put("school_id", schoolId);
                        // Type "2" sends the fixed role id "2"; type "10" sends the uid from
                        // SQLite.
                        if (userType.equals("2")) {
                            JSONData.put("role_id", "2");
                        } else {
                            JSONData.put("role_id", userUid);
                        }
                        JSONData.put("employee_id", teacherId);
                        JSONData.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", JSONData.toString());
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }

            }
        }
        fetchEnquiries();

        this.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

    }
    private void fetchEnquiries() {

        // Offline, a toast is shown and nothing is sent, so the rows on screen stay as they were.
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (!networkChecker.isConnected()) {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            requestJson = new JSONObject();


            // The organization id is the only request field: no school, teacher or date is sent,
            // so the picked date does not change which records come back.
            requestJson.put("organization_id", BaseActivity2.organizationId);
            Log.e("Classes_jsonData", requestJson.toString());



            requestEnquiries(requestJson, "https://portal.example/enquiry_ang_api/getTodayInterviewList.php");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog opens on today's date; a picked date is reformatted and triggers a refetch.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The month index counts from 0, so 1 is added and both parts are zero-padded.
                // Month index 10 and day 7 of year Y give "07/11/Y" and "Y-11-07".
                int fromMonth = month + 1;
                String m = String.valueOf(fromMonth), d = String.valueOf(dayOfMonth);
                if ((fromMonth) < 10) {
                    m = "0" + (fromMonth);
                }
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                selectedDateText = d + "/" + m + "/" + year;
                apiDateText = year + "-" + m + "-" + d;
                dateView.setText(selectedDateText);
                fetchEnquiries();
            }
        }, year, month, day);


        datePickerDialog.show();

    }

    private void requestEnquiries(JSONObject postData, String url) {
        new JsonRequestSilentTask(this, postData, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply returns before the list is cleared, so the old rows stay.
                if (response == null || response.equals("")) {
                    Toast.makeText(WalkinsActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.e("getPlansResponse", response);
                JSONObject jsonObject = null;
                try {
                    // The list is cleared before parsing. A reply that sets no new adapter still
                    // tells the shown one, after the catch below.
                    enquiries.clear();
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        // The count is the length of "student_list"; a missing key throws
                        // JSONException, and the catch then skips the rest of the parse.
                        int recordCount = jsonObject.getJSONArray("student_list").length();

                        // With no rows, only the empty-state text and the list swap visibility.
                        if (recordCount == 0) {
                            emptyView.setVisibility(View.VISIBLE);

                            recyclerView.setVisibility(View.GONE);


                        } else {
                            // Reset before the loop so that a status "4" seen in an earlier reply
                            // does not carry over.
                            allowActions = true;


                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            JSONArray enquiryListArray = jsonObject.getJSONArray("student_list");

                            for (int i = 0; i < enquiryListArray.length(); i++)

                            {

                                JSONObject object = enquiryListArray.getJSONObject(i);
                                currentItem = new ContactRecord();
                                // The walk-in fields are stored in ContactRecord setters with
                                // unrelated names, such as father_name in department and email in
                                // city; the adapter reads them through the same names.
                                currentItem.setTitle(object.getString("id"));
                                currentItem.setWardName(object.getString("ward_name"));
                                currentItem.setDepartment(object.getString("father_name"));
                                currentItem.setJobTitle(object.getString("mother_name"));

                                currentItem.setMobile(object.getString("mobile"));
                                currentItem.setCity(object.getString("email"));
                                currentItem.setRegion(object.getString("enquiry_date"));//enquiry_date
                                currentItem.setFax(object.getString("school_id"));
                                currentItem.setPostalCode(object.getString("enquiry_number"));
                                currentItem.setPhone(object.getString("gender"));

                                currentItem.setCompany(object.getString("master_class_name"));//master_class_name
                                currentItem.setInterviewStatus(object.getString("interview_status"));
                                // replace removes "null" anywhere in the token, not just a
                                // whole-null value: "abnullc" becomes "abc", and a JSON null
                                // becomes "".
                                currentItem.setMiddleName(object.getString("enquiry_token").replace("null", ""));
                                // getInt accepts a numeric string such as "4" but throws
                                // JSONException on any other text, which ends the parse.
                                currentItem.setAge(object.getInt("interview_status"));
                                // Status "4" disables actions for the whole list.
                                if (object.getString("interview_status").equals("4")) {
                                    allowActions = false;
                                }


                                enquiries.add(currentItem);
                            }

                            layoutManager = new LinearLayoutManager(WalkinsActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            // Unlike the selected-list screen, no teacherId is passed, and the
                            // adapter's own constructor receives the list with no separate
                            // setItems call.
                            adapter = new EnquiryWalkinAdapter(WalkinsActivity.this, enquiries, schoolId, userType, userId, teacherName, apiDateText, allowActions);
                            recyclerView.setAdapter(adapter);
                        }

                    } else {
                        // A non-success status shows a toast, and the shown adapter is told of the
                        // emptied list below.
                        Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // A parse error here shows no toast; rows already added stay in the shared
                    // list.
                    e.printStackTrace();
                }
                // This runs for every parsed reply, so an adapter already on screen learns of the
                // cleared or refilled list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like the back key, which finishes the activity; super is still
        // called.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // app icon in action bar clicked
                onBackPressed();

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        // The list reloads on every return to the foreground, and on first start as well, straight
        // after onCreate's own fetch.
        super.onResume();
        fetchEnquiries();
    }

    @Override
    protected void onDestroy() {
        // The database opened in onCreate is closed here; it is null if the open call threw.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
