/*
 * Shows the expenses waiting for approval for the signed-in user, read from a server endpoint.
 * onCreate reads the teacher id from the local SchoolUser SQLite table and the school id, user id,
 * user type and teacher name from the "userDetails" preferences. It then asks requestExpenses to
 * build a JSON body, which fetchExpenses posts through JsonRequestDialogTask. Each response
 * refills the shared expenses list and installs a new ExpensesApprovalAdapter. onResume and the
 * date picker send the same request again, and the date picker also updates isoDate, which the
 * next adapter receives.
 */
package com.pridevio.adminteacher.Expenses;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ExpensesApprovalAdapter;

import model.SerialIntRecord;

@SuppressLint("Range")
public class ExpensesApprovalActivity extends AppCompatActivity {
    /**
     * Static, but onCreate reassigns it to the app's own data directory plus "/databases/" before
     * opening the database.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databasePath;

    RecyclerView expensesList;
    androidx.appcompat.app.ActionBar actionBar;

    TextView dateView;
    TextView emptyView;

    String selectedDate;
    String todayDate;

    String teacherName;
    String schoolId;
    String userId;

    SimpleDateFormat displayFormat;
    SimpleDateFormat isoFormat;
    String isoDate;

    String teacherId;
    String blankValue1 = "";
    String blankValue2 = "";
    String blankValue3 = "";
    String blankValue4 = "";
    String blankValue5 = "";
    String userUid;
    String userType;

    /**
     * Scratch slot for parsing: the loop creates a new SerialIntRecord on each pass, so every list
     * entry is a separate object.
     */
    SerialIntRecord currentExpense;
    ExpensesApprovalAdapter adapter;
    LinearLayoutManager layoutManager;
    JSONObject requestJson;
    /**
     * The same list object is cleared and refilled on every response and passed to each new
     * adapter.
     */
    ArrayList<SerialIntRecord> expenses = new ArrayList<SerialIntRecord>();
    ArrayList<String> stringList = new ArrayList<String>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expensesapproval);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Expenses Approval");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView = (TextView) findViewById(R.id.tv_date);
        emptyView = (TextView) findViewById(R.id.data);
        emptyView.setVisibility(View.GONE);

        expensesList = (RecyclerView) findViewById(R.id.rv_lessonPlans);

        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Both strings come from the same instant. isoDate (yyyy-MM-dd) is the value passed to the
        // adapter until the date picker replaces it.
        todayDate = displayFormat.format(new Date());
        isoDate = isoFormat.format(new Date());

        Cursor cursor = null;
        // Only the first SchoolUser row is read. On an empty table moveToFirst returns false and
        // getString throws; the empty catch absorbs this, leaving teacherId and userUid null. The
        // cursor is closed in finally, but the database stays open until onDestroy.
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databaseDir = getApplicationInfo().dataDir + "/databases/";

            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            cursor = database
                    .rawQuery("select teacher_id,uid from SchoolUser", null);
            cursor.moveToFirst();
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userUid = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }

        // getString with a "" default returns "" for missing keys, so userType is not null after
        // these reads and the equals checks in requestExpenses run on a string.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        teacherName = sharedPreferences.getString("teacher_name", "");

        // onResume runs after onCreate and sends the same request, so the first display triggers
        // two fetches. Each fetch clears and rebuilds the list on its own.
        requestExpenses();

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the handle that onCreate left open.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the action bar's up arrow to the same back handling as the hardware button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts requestBody to url and handles the reply on the listener. A null or empty reply only
     * shows a toast. Otherwise the reply is parsed into SerialIntRecord rows, and the empty view
     * or the list is shown depending on the row count.
     */
    private void fetchExpenses(JSONObject requestBody, String url) {

        new JsonRequestDialogTask(this, requestBody, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(ExpensesApprovalActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getLessonPlansResponse", response);

                    try {
                        // The list is cleared and the old adapter notified before parsing, so
                        // stale rows disappear even if the reply then fails to parse.
                        expenses.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("success")) {
                            // A successful reply with zero expenses hides the list and shows the
                            // empty message. No adapter is built in that case.
                            if(jsonObject.getJSONArray("expenses").length()==0){
                                emptyView.setVisibility(View.VISIBLE);
                                expensesList.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                expensesList.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject.getJSONArray("expenses");

                                // Every key is read with getString or getInt, which throw
                                // JSONException when a key is missing. That ends the loop early
                                // and jumps to the catch block.
                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject jobj = jsonArray.getJSONObject(a);
                                    currentExpense = new SerialIntRecord();
                                    currentExpense.setId(jobj.getString("id"));
                                    currentExpense.setAmount(jobj.getString("amount"));
                                    currentExpense.setPaymentMode(jobj.getString("payment_mode"));
                                    currentExpense.setReferenceNumber(jobj.getString("reference_number"));
                                    currentExpense.setPaymentDate(jobj.getString("payment_date"));
                                    currentExpense.setCreatedDate(jobj.getString("created_date"));
                                    currentExpense.setComments((jobj.getString("comments")));
                                    currentExpense.setType(jobj.getInt("type"));
                                    currentExpense.setReferenceId(jobj.getString("reference_id"));
                                    currentExpense.setSchoolId(jobj.getString("school_id"));
                                    currentExpense.setExpensePaymentLabel((jobj.getString("expense_payment_label")));
                                    currentExpense.setHeadName(jobj.getString("head_name"));
                                    currentExpense.setBankOrWalletName(jobj.getString("bank_or_wallet_name"));
                                    currentExpense.setUpdatedBy(jobj.getString("updated_by"));
                                    currentExpense.setExpenseHeadId(jobj.getString("expense_head_id"));
                                    currentExpense.setRemark(jobj.getString("remark"));
                                    currentExpense.setApprovalStatus(jobj.getString("approval_status"));
                                    currentExpense.setModifiedDate((jobj.getString("modified_date")));
                                    currentExpense.setPaidTo(jobj.getString("paid_to"));

                                    currentExpense.setStatus(jobj.getInt("status"));
                                    currentExpense.setEmployeeName(jobj.getString("employee_name"));

                                    expenses.add(currentExpense);
                                }

                                // A new layout manager and adapter are created for each successful
                                // reply. The adapter gets the ids, user type, name and isoDate as
                                // they stand at that moment.
                                layoutManager = new LinearLayoutManager(ExpensesApprovalActivity.this, LinearLayoutManager.VERTICAL, false);
                                expensesList.setLayoutManager(layoutManager);
                                expensesList.setHasFixedSize(true);

                                adapter = new ExpensesApprovalAdapter(ExpensesApprovalActivity.this,expenses,schoolId,userType,userId,teacherName,isoDate);
                                expensesList.setAdapter(adapter);

                            }
                        } else {
                            // Any status other than "success" only shows a toast; the empty-view
                            // and list visibility stay as they were.
                            Toast.makeText(getApplicationContext(), "Expenses Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Builds the body {school_id, employee_id}. When userType is "10" or "2", employee_id is the
     * SQLite teacherId; for every other type it repeats schoolId. For example, userType "5" sends
     * schoolId in both fields. Without a connection it only shows a toast.
     */
    private void requestExpenses() {
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                requestJson = new JSONObject();
                requestJson.put("school_id", schoolId);
                if(userType.equals("10")||userType.equals("2")) {
                    requestJson.put("employee_id", teacherId);
                } else {
                    requestJson.put("employee_id", schoolId);
                }
                Log.e("expense_jsonData",requestJson.toString());
                // The full URL is the R.string.Link base followed by the pendingApproveExpenseList
                // path.
                fetchExpenses(requestJson, getString(R.string.Link)+ ApiEndpoints.pendingApproveExpenseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Repeats the request-building steps of requestExpenses, so returning to the screen always
     * reloads the pending list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                requestJson = new JSONObject();
                requestJson.put("school_id", schoolId);
                if(userType.equals("10")||userType.equals("2")) {
                    requestJson.put("employee_id", teacherId);
                } else {
                    requestJson.put("employee_id", schoolId);
                }
                Log.e("expense_jsonData",requestJson.toString());
                fetchExpenses(requestJson, getString(R.string.Link)+ ApiEndpoints.pendingApproveExpenseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog always opens on today's date, not on the last picked one.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(ExpensesApprovalActivity.this, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so 1 is added before zero-padding. For
                // example, month index 2 and day 7 become "03" and "07".
                month = month + 1;

                String selectedDay;
                String selectedMonth;
                if (month < 10) {
                    selectedMonth = String.valueOf("0" + month);
                } else {
                    selectedMonth = String.valueOf(month);
                }

                if (day < 10) {
                    selectedDay = String.valueOf("0" + day);
                } else {
                    selectedDay = String.valueOf(day);
                }


                // selectedDate (dd/MM/yyyy) goes to the date field. isoDate (yyyy-MM-dd) is kept
                // for the adapter that the re-request below creates.
                selectedDate = selectedDay + "/" + selectedMonth + "/" + year;
                isoDate = year + "-" + selectedMonth + "-" + selectedDay;

                dateView.setText(selectedDate);
                requestExpenses();
            }
        }, year, month, day);
        datePickerDialog.show();
    }
}
