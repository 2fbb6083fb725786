/*
 * Shows an expense report grouped by expense head for a chosen date range, ending with a
 * grand-total row. onCreate reads the school id and user type from the local SchoolUser table and
 * sets both range ends to today. It then loads the report once if the device is online. Picking
 * either date through showDatePicker stores it as yyyy-MM-dd using formatDate and reloads with
 * both ends. loadExpenseReport posts school_id, start_date and end_date silently and rebuilds the
 * expenseItems list, plus a fresh ReceiptAdapter, from each reply.
 */
package com.pridevio.adminteacher.Expenses;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.adminteacher.BaseActivity;
import com.pridevio.adminteacher.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

import app.adapters.ReceiptAdapter;

import model.StringTripleRecord;

@SuppressLint("Range")
public class ExpensesCategory extends BaseActivity {

    /**
     * Static, but reassigned in onCreate to the app data directory before use.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databasePath;
    String userType;
    ArrayList<StringTripleRecord> expenseItems = new ArrayList<StringTripleRecord>();
    String schoolId = "";
    TextView startDateView, endDateView;
    LinearLayout headerLayout;
    ListView expensesList;
    String startDate = "", endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expensescategory);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(ExpensesCategory.this, R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Expenses Category");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";

            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Five columns are selected but only school_id and utype are read. On an empty table
            // getString throws and the outer catch logs it, leaving schoolId "" and userType null.
            // The inner finally closes both cursor and database, so no handle outlives onCreate.
            Cursor cur = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            try {
                cur.moveToFirst();
                schoolId = cur.getString(cur.getColumnIndex("school_id"));
                userType = cur.getString(cur.getColumnIndex("utype"));
            } finally {
                cur.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startDateView = findViewById(R.id.StartDate_expenses_category);
        endDateView = findViewById(R.id.endDate_expenses_category);
        headerLayout = findViewById(R.id.heaerll_category);

        Calendar cal = Calendar.getInstance();
        // Both range ends start as today in yyyy-MM-dd, and the fields show that form until the
        // user picks a date.
        endDate = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        startDate = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        endDateView.setText(endDate);
        startDateView.setText(startDate);
        // The tag 1 tells showDatePicker to store the pick in startDate; the end field passes 2.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startDateView, 1);

            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(endDateView, 2);
            }
        });

        expensesList = findViewById(R.id.expenseslist_category);
        // The first load runs only when online. Otherwise the list stays empty until a date is
        // picked while connected.
        if (new NetworkChecker(this).isConnected()) {
            try {
                loadExpenseReport(startDate, endDate);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(ExpensesCategory.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends school_id and the two dates given as arguments, not the fields, to the report endpoint
     * and fills the list from the reply. Failures before the task starts are only logged.
     */
    public void loadExpenseReport(String startDate, String endDate) {
        JSONObject sending = null;
        try {
            sending = new JSONObject();
            sending.put("school_id", schoolId);
            sending.put("start_date", startDate);
            sending.put("end_date", endDate);
            // The URL is the R.string.Link base followed by the fixed report script name.
            String url = getString(R.string.Link) + "expense_report.php";
            Log.e("url", url);

            Log.e("sending", sending.toString());

            new JsonRequestSilentTask(ExpensesCategory.this, sending, url, new ResponseListener() {
                @Override
                public void onResponse(String jarray) {

                    try {
                        // A null or empty reply shows a toast and returns, leaving the current
                        // list and adapter untouched.
                        if (jarray == null || TextUtils.isEmpty(jarray)) {
                            Toast.makeText(ExpensesCategory.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                            return;
                        } else
                            Log.e("response", jarray);

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // Cleared before parsing so that rows from an earlier date range never mix
                        // with the new ones.
                        expenseItems.clear();
                        JSONObject jobj = new JSONObject(jarray);
                        String status = jobj.getString("status");
                        if (status.equals("success")) {
                            JSONArray expenses = jobj.getJSONArray("expenses");
                            // The header and list are shown only when rows exist. An empty array
                            // still continues below and produces a lone total row.
                            if (expenses.length() > 0) {
                                expensesList.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.VISIBLE);
                            } else {
                                expensesList.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                                Toast.makeText(ExpensesCategory.this, "No data found", Toast.LENGTH_SHORT).show();
                            }
                            // The total is a decimal sum, so amounts such as "12.50" are accepted.
                            // A failure below hides the list and header and shows a message.
                            double total = 0;
                            for (int i = 0; i < expenses.length(); i++) {
                                JSONObject obj = expenses.getJSONObject(i);
                                StringTripleRecord item = new StringTripleRecord();
                                item.setHeadName(obj.getString("head_name"));
                                item.setPercentage(obj.getString("percentage"));
                                // payment_mode codes "1" to "5" map to Cash, NEFT/RTGS, CHEQUE,
                                // ONLINE WALLET and UPI/OTHERS; any other value, including "0",
                                // shows OTHERS.
                                item.setPaymentMode(obj.getString("payment_mode").equals("1") ? "Cash" : obj.getString("payment_mode").equals("2") ? "NEFT/RTGS" : obj.getString("payment_mode").equals("3") ? "CHEQUE" : obj.getString("payment_mode").equals("4") ? "ONLINE WALLET" : obj.getString("payment_mode").equals("5") ? "UPI/OTHERS" : "OTHERS");
                                // The displayed amount gets a rupee prefix, while the sum below
                                // uses the raw string. For example, "12.50" and "10" add up to
                                // 22.5.
                                item.setAmount("₹ " + obj.getString("amount"));
                                item.setComments(obj.getString("comments"));
                                item.setReferenceId(obj.getString("reference_id"));
                                item.setPaymentDate(obj.getString("payment_date"));
                                total += Double.parseDouble(obj.getString("amount"));
                                expenseItems.add(item);
                            }
                            // The total row is appended after every successful reply, even with
                            // zero expenses, giving "₹ 0". Its comments and payment date are never
                            // set.
                            StringTripleRecord item = new StringTripleRecord();
                            item.setHeadName("Total");
                            item.setPercentage("");
                            item.setPaymentMode("");
                            item.setReferenceId("");
                            // The total is formatted with the en-IN locale's number grouping
                            // rather than the device locale.
                            item.setAmount("₹ " + NumberFormat.getNumberInstance(new Locale("en", "IN")).format(total));
                            expenseItems.add(item);
                            // A new adapter is built over the same expenseItems list for each
                            // reply.
                            BaseAdapter adapter = new ReceiptAdapter(ExpensesCategory.this, R.layout.expensescategorylistitem, expenseItems);
                            expensesList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            expensesList.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                            // A non-success status hides the report and shows the status text
                            // itself as the message.
                            Toast.makeText(ExpensesCategory.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        expensesList.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                        Toast.makeText(ExpensesCategory.this, "Unable to load expenses. Please Try Again",
                                Toast.LENGTH_LONG).show();
                    }


                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a dialog on today's date. The picked value goes to startDate when date is 1 and to
     * endDate for any other value. The report is then reloaded with both ends.
     */
    public void showDatePicker(TextView textview, int date) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(ExpensesCategory.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yr, int mon, int day) {

                // The field shows an unpadded day-month-year, while the stored value is
                // zero-padded yyyy-MM-dd. Day 5 of month index 0 displays as "5-1-yr" but is
                // stored and sent as "yr-01-05".
                textview.setText(day + "-" + (mon + 1) + "-" + yr);
                if (date == 1) {
                    startDate = formatDate(yr, mon, day);
                } else {
                    endDate = formatDate(yr, mon, day);
                }
                // Either pick reloads with both current ends. A start after the end is passed on
                // unchanged.
                if (new NetworkChecker(ExpensesCategory.this).isConnected()) {
                    loadExpenseReport(startDate, endDate);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        }, year, month, day);
        datePickerDialog.show();

    }

    /**
     * Turns a zero-based month into a yyyy-MM-dd string. For example, formatDate(yr, 0, 5) gives
     * "yr-01-05".
     */
    private static String formatDate(int yr, int mon, int day) {
        Calendar cal = Calendar.getInstance();
        // Resetting to epoch 0 first means set(yr, mon, day) replaces only the date fields on a
        // fixed starting instant, instead of mixing in the current time. Locale.US keeps the
        // digits ASCII for the server.
        cal.setTimeInMillis(0);
        cal.set(yr, mon, day);
        Date chosenDate = cal.getTime();

        SimpleDateFormat df_medium_us = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String prefered_NEUTRAL_Format = df_medium_us.format(chosenDate);
        return prefered_NEUTRAL_Format;
    }


}
