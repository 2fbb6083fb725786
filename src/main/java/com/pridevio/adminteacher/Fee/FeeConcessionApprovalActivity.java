/*
 * Shows a list of fee-concession requests fetched from a server and lets the user refetch it by
 * picking a date. onCreate reads the teacher id and uid from the first row of a local SQLite
 * table, and the school id, user id, user type and teacher name from shared preferences, before it
 * calls fetchConcessions. onResume builds and posts the same request. loadConcessions parses the
 * reply into SerialWideRecord items in the shared concessions list and installs a new
 * FeeConcessionAdapter built from them, the two concession-type strings in the reply and the
 * current apiDate. A date pick changes only the shown date and apiDate before it refetches.
 */
package com.pridevio.adminteacher.Fee;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FeeConcessionAdapter;

import model.SerialWideRecord;

import util.NetworkChecker;

/**
 * The Range suppression covers the getColumnIndex calls in onCreate, whose results are passed
 * straight into getString.
 */
@SuppressLint("Range")
public class FeeConcessionApprovalActivity extends AppCompatActivity {
    /**
     * onCreate sets all of these: schoolId, userId, userType and teacherName come from shared
     * preferences, and teacherId and uid come from the local database. selectedDate holds the
     * dd/MM/yyyy text shown to the user, and apiDate holds the yyyy-MM-dd form passed to the
     * adapter.
     */
    String userId, userType, teacherId, schoolId, teacherName, selectedDate,apiDate, uid;
    /**
     * These are static, so the databaseDir set in onCreate stays shared across instances.
     * databaseName is used both as the database file name and as the name of the table queried.
     */
    private static String databaseName = "SchoolUser", databaseDir = "";
    String dbPath;
    SQLiteDatabase database;
    ActionBar actionBar;
    TextView dateView, emptyView;
    RecyclerView recyclerView;
    SimpleDateFormat displayFormat,apiFormat;
    String todayDisplay;
    /**
     * One reference is reused for each parsed record, so after a load it points to the last one.
     */
    SerialWideRecord concession;
    LinearLayoutManager layoutManager;
    FeeConcessionAdapter adapter;
    /**
     * fetchConcessions and onResume replace this body on every request.
     */
    JSONObject requestBody;
    String extraText1 = "", extraText2 = "", extraText3 = "", extraText4 = "", extraText5 = "";
    /**
     * loadConcessions fills this list and hands it to each new adapter. It is cleared at the start
     * of every non-blank reply.
     */
    ArrayList<SerialWideRecord> concessions = new ArrayList<>();
    ArrayList<String> stringList = new ArrayList<>();


    /**
     * Posts the request and rebuilds the list from the reply. An empty or null reply only shows a
     * toast. A status other than "success" also shows a toast and empties the list shown.
     */
    private void loadConcessions(JSONObject requestBody, String apiUrl) {
        new JsonRequestSilentTask(FeeConcessionApprovalActivity.this, requestBody, apiUrl,
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {

                        // A null or blank reply returns before the clear, so the current list and
                        // adapter stay as they were.
                        if (response == null || response.equals("")) {
                            Toast.makeText(FeeConcessionApprovalActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("getfeeconResponse", response);
                            try {
                                concessions.clear();
                                // A reply that is not success sets no new adapter, so the shown one
                                // is told of the emptied list here.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // Parsing comes after the clear, so malformed JSON still leaves an
                                // empty list, and the catch clears it again.
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                if (status.equals("success")) {
                                    JSONArray jsonArrayAttendanceReason = jsonObject.getJSONArray("concession_request");
                                    // For an empty array, the old adapter, already notified of the
                                    // cleared list, is kept, and the empty view replaces the list.
                                    if (jsonArrayAttendanceReason.length() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        // These two values are read only when the array has items.
                                        // If either key is missing, getString throws, the catch
                                        // below empties the list, and no adapter is set.
                                        String concession_type = jsonObject.getString("concession_type");
                                        String employee_concession_type = jsonObject.getString("employee_concession_type");
                                        JSONArray jsonArray = jsonObject.getJSONArray("concession_request");
                                        // Every key read with getString or getInt is required. One
                                        // missing key in any item throws and drops the whole
                                        // reply, not just that item.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject concessionJson = jsonArray.getJSONObject(i);

                                            concession = new SerialWideRecord();

                                            concession.setId(concessionJson.getString("id"));
                                            concession.setAmount(concessionJson.getString("amount"));
                                            // The display form is name followed by a space and the
                                            // reg id in brackets. The student label below builds
                                            // the same text without the space.
                                            concession.setStudentDisplayName(concessionJson.getString("student_name") + " (" + concessionJson.getString("student_reg_id") + ")");
                                            concession.setCreatedAt(concessionJson.getString("created_at"));
                                            concession.setFeeHeadTerm(concessionJson.getString("fee_head") + "/" + concessionJson.getString("term_name"));
                                            // created_at feeds createdAt, requestDate and
                                            // createdDate alike.
                                            concession.setRequestDate(concessionJson.getString("created_at"));
                                            concession.setCreatedDate(concessionJson.getString("created_at"));
                                            concession.setFeeAssigned(concessionJson.getString("fee_assgined"));

                                            // getInt accepts a number or a numeric string; any
                                            // other value throws JSONException.
                                            concession.setType(concessionJson.getInt("type"));
                                            concession.setSchoolId(concessionJson.getString("school_id"));
                                            concession.setSecondLabelComment(concessionJson.getString("2nd_label_comment"));
                                            concession.setTitle(concessionJson.getString("title"));
                                            concession.setClassName(concessionJson.getString("class_name"));
                                            concession.setButton(concessionJson.getString("button"));

                                            concession.setStudentRegId(concessionJson.getString("student_reg_id"));

                                            concession.setRemark(concessionJson.getString("remark"));
                                            concession.setStatus(concessionJson.getString("status"));
                                            concession.setUpdatedAt(concessionJson.getString("updated_at"));
                                            concession.setStudentLabel(concessionJson.getString("student_name") + "(" + concessionJson.getString("student_reg_id") + ")");
                                            // The same "status" key is read as text above and as
                                            // an int here, so a non-numeric status makes the whole
                                            // load fail.
                                            concession.setStatusCode(concessionJson.getInt("status"));
                                            concession.setFile(concessionJson.getString("file"));
                                            concession.setFirstEmployeeName(concessionJson.getString("1st_employee_name"));
                                            concession.setSecondEmployeeName(concessionJson.getString("2nd_employee_name"));

                                            // previous_concession is the only optional item key,
                                            // and when absent it is stored as an empty string.
                                            if (concessionJson.has("previous_concession")) {
                                                concession.setPreviousConcession(concessionJson.getString("previous_concession"));
                                            } else {
                                                concession.setPreviousConcession("");
                                            }

                                            concessions.add(concession);
                                        }
                                        // A new layout manager and adapter are made on every
                                        // non-empty load, so the adapter always carries the
                                        // apiDate and concession types of the latest reply.
                                        layoutManager = new LinearLayoutManager(FeeConcessionApprovalActivity.this, LinearLayoutManager.VERTICAL, false);
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setHasFixedSize(true);

                                        adapter = new FeeConcessionAdapter(FeeConcessionApprovalActivity.this, concessions, schoolId, userType, userId, teacherName, apiDate, concession_type, employee_concession_type);

                                        recyclerView.setAdapter(adapter);

                                    }
                                } else {
                                    // Here the empty view keeps whatever visibility it had before,
                                    // and only the list has been emptied.
                                    Toast.makeText(getApplicationContext(), "Concession requests Not Found", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The clear is repeated because the exception can come partway
                                // through the loop. For example, if the third item lacks a key,
                                // the two records already added are removed again.
                                concessions.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                Toast.makeText(getApplicationContext(), "Unable to load concession requests", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).execute();
    }

    /**
     * Posts the concession request for the current school and user. When NetworkChecker reports no
     * connection, it only shows a toast.
     */
    private void fetchConcessions() {
        NetworkChecker networkCheck = new NetworkChecker(getApplicationContext());
        if (networkCheck.isConnected()) {
            try {
                requestBody = new JSONObject();
                requestBody.put("school_id", schoolId);
                // User types 10 and 2 are identified by their teacher id
                if (userType.equals("10") || userType.equals("2")) {
                    requestBody.put("user_id", teacherId);
                } else {
                    // Any other user type sends the school id as user_id.
                    requestBody.put("user_id", schoolId);
                }
                Log.e("feeconx_jsonData", requestBody.toString());

                // The URL is the Link string resource followed by the concessionRequests path.
                String apiUrl = getString(R.string.Link) + ApiEndpoints.concessionRequests;
                loadConcessions(requestBody, apiUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picker opens on today's date each time, not on the last date picked.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                String s_day, s_month, s_year;
                s_year = Integer.toString(year);
                s_month = Integer.toString(month + 1);
                s_day = Integer.toString(dayOfMonth);

                // Calendar months are zero-based, hence month + 1. For example, month index 2 and
                // day 5 give s_month "03" and s_day "05".
                if (month + 1 < 10) {
                    s_month = "0" + (month + 1);
                }

                if (dayOfMonth < 10) {
                    s_day = "0" + dayOfMonth;
                }
                // The two strings carry the same date in the two formats that displayFormat and
                // apiFormat produce in onCreate.
                selectedDate = s_day + "/" + s_month + "/" + s_year;
                apiDate = s_year + "-" + s_month + "-" + s_day;

                dateView.setText(selectedDate);
                // The request body carries no date, so the refetch asks for the same requests. The
                // picked apiDate reaches them only through the adapter built in loadConcessions.
                fetchConcessions();
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // This adds nothing to the default back behaviour; the home button in
        // onOptionsItemSelected also routes here.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeconcessionapproval);
        actionBar = getSupportActionBar();

        // getSupportActionBar is used without a null check, so the activity's theme must supply an
        // action bar.
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);

        actionBar.setTitle("Fee-Concession Approval");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView = findViewById(R.id.tv_date);
        emptyView = findViewById(R.id.data);
        // The empty view stays hidden until a success reply with an empty array shows it.
        emptyView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_lessonPlans);

        // Both formats use the default locale. apiFormat's yyyy-MM-dd pattern matches the string
        // the date picker builds.
        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiFormat = new SimpleDateFormat("yyyy-MM-dd");

        todayDisplay = displayFormat.format(new Date());
        // apiDate starts as today, so the first adapter has a date before the user picks one.
        apiDate = apiFormat.format(new Date());

        try {

            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            dbPath = databaseDir + databaseName;
            // openOrCreateDatabase creates an empty file if none exists. The query then throws,
            // and the outer catch leaves teacherId and uid null.
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            try {
                Cursor c = database.rawQuery("select teacher_id,uid from SchoolUser", null);
                try {
                    // Only the first row is read. With no rows, moveToFirst returns false,
                    // getString throws, and the exception is swallowed below.
                    c.moveToFirst();
                    teacherId = c.getString(c.getColumnIndex("teacher_id"));
                    uid = c.getString(c.getColumnIndex("uid"));
                } finally {
                    // The cursor and database are closed in finally blocks, so a failed read still
                    // releases them.
                    c.close();
                }
            } finally {
                database.close();
            }

        } catch (Exception ignored) {
        }

        // These values must be read before fetchConcessions below, which
        // uses schoolId and userType. The "" defaults keep the equals calls there from failing on
        // null.
        SharedPreferences userdata = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = userdata.getString("school_id", "");
        userId = userdata.getString("User_id", "");
        userType = userdata.getString("userType", "");
        teacherName = userdata.getString("teacher_name", "");
        fetchConcessions();

        // Each tap opens the picker, and each date set there triggers a refetch.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // Home acts as back, and the super call still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so a fresh start posts the request twice: once
        // from fetchConcessions and once here.
        super.onResume();

        NetworkChecker networkCheck = new NetworkChecker(getApplicationContext());
        if (networkCheck.isConnected()) {
            try {
                requestBody = new JSONObject();
                requestBody.put("school_id", schoolId);
                // This repeats the user_id choice in fetchConcessions, so the two must be kept in
                // step when either changes.
                if (userType.equals("10") || userType.equals("2")) {
                    requestBody.put("user_id", teacherId);
                } else {
                    requestBody.put("user_id", schoolId);
                }
                Log.e("conc_jsonData", requestBody.toString());

                String apiUrl = getString(R.string.Link) + ApiEndpoints.concessionRequests;
                loadConcessions(requestBody, apiUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

    }
}
