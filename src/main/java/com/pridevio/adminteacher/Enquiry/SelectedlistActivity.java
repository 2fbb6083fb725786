/*
 * Loads the list of selected enquiries from the server and shows it in a searchable list. onCreate
 * reads the teacher id and uid from the local SchoolUser SQLite table and other user fields from
 * the "userDetails" preferences. It then wires up search, swipe refresh and the date picker before
 * the first fetch. fetchEnquiries builds the request and requestEnquiries posts it with
 * JsonRequestSilentTask. Each reply clears and refills the shared enquiries list and installs a
 * new EnquiryAdapter. A fetch runs from onCreate, onResume, a swipe refresh and every picked date,
 * so a fresh start sends two requests.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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

import app.adapters.EnquiryAdapter;

import model.ContactRecord;

import util.NetworkChecker;

@SuppressLint("Range")
public class SelectedlistActivity extends AppCompatActivity {
    ActionBar actionBar;
    SQLiteDatabase database;
    /**
     * Static, so the directory set in onCreate is shared by every instance of this activity.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    RecyclerView recyclerView;
    EnquiryAdapter adapter;
    /**
     * Set only to true in this file; it is passed unchanged to every adapter built from a reply.
     */
    boolean allowActions = true;
    EditText searchBox;
    SwipeRefreshLayout swipeRefresh;
    /**
     * One list object reused for every reply: cleared at the start of parsing, refilled, and
     * handed to the new adapter.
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
     * Public and static, so the module id from the last intent that carried one stays set after
     * this activity is gone; here it is only logged.
     */
    public static String moduleId;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectedlist);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Selected List");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView=(TextView)findViewById(R.id.tv_date);

        emptyView = (TextView) findViewById(R.id.data);
        emptyView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_lessonPlans);
        searchBox = findViewById(R.id.search_box);
        swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.swpll);

        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The display form puts the day first and the API form puts the year first; both start
        // from today's date.
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayText = displayDateFormat.format(new Date());
        // This starts as today and is replaced by each picked date, and it reaches the server only
        // through the adapter's constructor.
        apiDateText = apiDateFormat.format(new Date());

        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);

            // The database file is the app's private "databases/SchoolUser" file, and it is
            // created empty if it does not exist.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            database =
                    SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read. If the table is empty, the getString calls throw at
            // cursor position -1. The empty catch below then swallows that, leaving teacherId and
            // userUid null.
            Cursor cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            try {
                cursor.moveToFirst();

                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                userUid = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
        } finally {
            // The database is closed as soon as the two values are read, so no other method in
            // this activity may use the field.
            if (database != null) {
                database.close();
            }
        }

        // Every preference defaults to an empty string, so userType is never null and the equals
        // checks below cannot throw.
        SharedPreferences preferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = preferences.getString("school_id", "");
        userId = preferences.getString("User_id", "");
        userType = preferences.getString("userType", "");
        teacherName = preferences.getString("teacher_name", "");

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering is delegated to the adapter; until the first reply has installed one,
                // typing has no effect.
                if (adapter != null) {
                    adapter.filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The one-second delay comes first, and fetchEnquiries only starts an asynchronous
        // request. The spinner therefore hides once the request is sent, not when its reply
        // arrives.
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
        // Only user types "10" and "2" read the module id, and only when the intent carries a
        // "module_id" extra.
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
                        // Type "2" sends the fixed role id "2"; type "10" sends the uid read from
                        // SQLite, which is null if that read failed.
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
    /**
     * With no connection, this shows a toast and sends nothing, so the list keeps its previous
     * contents.
     */
    private void fetchEnquiries() {
        if (!new NetworkChecker(getApplicationContext()).isConnected()) {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            requestJson = new JSONObject();

            requestJson.put("school_id", schoolId);
            requestJson.put("probability", "11");
            // The academic year is parsed as an integer and one is added, e.g. "24" becomes 25. A
            // null or non-numeric value throws NumberFormatException, which the catch below
            // prints, and no request is sent.
            requestJson.put("academic_year", Integer.parseInt(BaseActivity2.academicYear) + 1);
            requestJson.put("type", "1");
            Log.e("Classes_jsonData", requestJson.toString());


            // The request carries no date: choosing a date changes only the adapter's apiDateText,
            // not which records come back.
            requestEnquiries(requestJson, "https://portal.example/schoolapp-updated/get_selected_enquiry_student.php");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog opens on today's date; picking a date reformats it and refetches.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, so 1 is added. Day and month are then
                // zero-padded: month index 2 and day 5 of year Y give "05/03/Y" for display and
                // "Y-03-05" for the API.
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
                // An empty or null reply returns before the list is cleared, so the rows already
                // on screen stay.
                if (response == null || response.equals("")) {
                    Toast.makeText(SelectedlistActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.e("getPlansResponse", response);
                JSONObject jsonObject = null;
                try {
                    // The list is cleared before parsing, so a JSONException further down leaves
                    // it empty and no new adapter is set; the old adapter is told of the change.
                    enquiries.clear();
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        // The "count" field only decides which views are shown; the loop below
                        // uses the array's own length.
                        int recordCount=jsonObject.getInt("count");

                        // With no records, the list and search box are hidden and the empty-state
                        // text is shown; the cleared list is still passed to the adapter below.
                        if (recordCount == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            searchBox.setVisibility(View.GONE);

                        } else {
                            allowActions = true;

                            searchBox.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            JSONArray enquiryListArray = jsonObject.getJSONArray("list");

                            for (int i = 0; i < enquiryListArray.length(); i++)

                            {

                                JSONObject object = enquiryListArray.getJSONObject(i);
                                currentItem = new ContactRecord();
                                // Enquiry fields go into ContactRecord setters with unrelated
                                // names: father_name goes to department, mother_name to jobTitle,
                                // email to city and enquiry_date to region. The reservation fields
                                // go to social, twitter, linkedIn and birthday, so the adapter
                                // must read the matching getters.
                                currentItem.setTitle(object.getString("id"));
                                currentItem.setWardName(object.getString("ward_name"));
                                currentItem.setDepartment(object.getString("father_name"));
                                currentItem.setJobTitle(object.getString("mother_name"));

                                currentItem.setMobile(object.getString("mobile"));
                                currentItem.setCity(object.getString("email"));
                                currentItem.setRegion(object.getString( "enquiry_date"));//enquiry_date
                                currentItem.setSocial(object.getString( "reservation_amount"));//reservation_amount
                                currentItem.setTwitter(object.getString("reservation_date"));//reservation_date
                                currentItem.setLinkedIn(object.getString("reservation_payment_mode"));//reservation_payment_mode
                                currentItem.setBirthday(object.getString("reservation_comment"));//reservation_comment
                                currentItem.setFax(object.getString("school_id"));
                                currentItem.setNickname(object.getString("receipt_no"));//receipt_no
                                currentItem.setPostalCode(object.getString("enquiry_number"));
                                currentItem.setPhone(object.getString("gender"));

                                currentItem.setCompany(object.getString( "master_class_name"));//master_class_name
                                // Each getString throws JSONException for a missing key, which
                                // ends parsing at that item.
                                currentItem.setInterviewStatus(object.getString("interview_status"));
                                // getString returns a JSON null as the text "null", and
                                // replaceAll drops exactly that text; a real token that contains
                                // "null" is kept.
                                currentItem.setMiddleName(object.getString("enquiry_token").replaceAll("^null$",""));
                                // interview_status is stored twice, as text and as an int. getInt
                                // also accepts a numeric string such as "3", but any non-numeric
                                // value throws JSONException.
                                currentItem.setAge(object.getInt("interview_status"));


                                enquiries.add(currentItem);
                            }

                            // A new layout manager and adapter are built on every successful
                            // reply, so any filter typed into the search box is not reapplied.
                            layoutManager = new LinearLayoutManager(SelectedlistActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            // teacherId is passed through as read from SQLite and may be null.
                            adapter = new EnquiryAdapter(SelectedlistActivity.this, enquiries,schoolId,userType,userId,teacherName,apiDateText,allowActions,teacherId);
                            recyclerView.setAdapter(adapter);
                            adapter.setItems(enquiries);
                        }

                    } else {
                        // Any status other than success only shows a toast. Visibility stays as
                        // it was, and the existing adapter is told the list was emptied.
                        Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                }
                // This runs after every parsed reply, successful or not, so an adapter already on
                // screen is told about the emptied or refilled list.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }).execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home (up) arrow is handled like the back key, which finishes the activity; super is
        // still called afterwards.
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
        // The list is reloaded every time the activity returns to the foreground, such as after a
        // screen opened from a list row closes.
        super.onResume();
        fetchEnquiries();
    }
}
