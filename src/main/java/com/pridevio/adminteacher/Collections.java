/*
 * Lets a logged-in user list fee collections for a date range and see their total. onCreate reads
 * the school id and user type from the local SchoolUser database, defaults both dates to today and
 * calls loadFeeHistory. Tapping either date view goes through pickDate, which stores the new
 * bound, clears the list and calls loadFeeHistory again. loadFeeHistory posts the school id and
 * both dates as JSON. Its response callback fills the shared feeRecords list, appends a Total row
 * and binds the list to the ListView through AttendanceFeeAdapter. Back and up navigation go to a
 * home screen chosen by the stored user type.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.adapters.AttendanceFeeAdapter;
import model.StringFourteenRecord;
import util.NetworkChecker;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

@SuppressLint("Range")
public class Collections extends AppCompatActivity {
    /**
     * Rebuilt in onCreate from the app's data directory; the database file is this folder plus
     * databaseName.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    TextView startDateView, endDateView;
    String databaseFile;
    SQLiteDatabase database;
    TextView emptyView;
    ListView listView;
    /**
     * Shared by the response callback, its error path and pickDate. It is created in onCreate
     * before the first load, so it is null until then.
     */
    ArrayList<StringFourteenRecord> feeRecords = null;
    /**
     * Both come from the first SchoolUser row in onCreate. If that read fails, loginSchoolId stays
     * empty and userType stays null.
     */
    String loginSchoolId = "", userType;
    AttendanceFeeAdapter adapter;
    /**
     * Held as yyyy-MM-dd strings, which is the form sent to the server as start_date and end_date.
     */
    String startDate = "", endDate = "";

    /**
     * Turns Calendar-style fields into yyyy-MM-dd with a US locale so the digits stay ASCII. The
     * month is zero-based, so month 2 and day 7 print as -03-07.
     */
    private static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing the millis first zeroes the time fields that set(year, month, day) leaves
        // alone, so only the date reaches the formatter.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dd.format(date);
    }

    /**
     * Sends the range for loginSchoolId and handles the reply asynchronously in the listener. New
     * rows are appended to feeRecords, so callers clear it first, as pickDate does. The first
     * call, from onCreate, starts from an empty list.
     */
    public void loadFeeHistory(String startDate, String endDate) {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("school_id", loginSchoolId);
            jsonParam.put("start_date", startDate);
            jsonParam.put("end_date", endDate);
            // The base address comes from the R.string.Link resource.
            String url = getString(R.string.Link) + "getCollectionHistory.php";
            Log.e("url", url);
            Log.e("sending", jsonParam.toString());
            new JsonRequestDialogTask(Collections.this, jsonParam, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty body means no reply, and the list is left as it was.
                        if (response == null || TextUtils.isEmpty(response)) {
                            Toast.makeText(Collections.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        } else {
                            Log.e("response", response);
                            JSONObject jobj = new JSONObject(response);
                            // Only status "1" counts as success; any other status hides the list
                            // and shows the empty view. A missing status key throws and goes to
                            // the catch.
                            if (jobj.getString("status").equals("1")) {
                                JSONArray jsonArray = jobj.getJSONArray("collection_details");
                                // Visibility depends only on the server rows, so an empty array
                                // still shows the empty view even though the Total row is added
                                // below.
                                if (jsonArray.length() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                // Decimal sum of total_amount across rows, so amounts such as
                                // "12.50" are accepted. For example, "1500" and "250" give 1750.
                                double total = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    StringFourteenRecord record = new StringFourteenRecord();
                                    record.setName(jsonObject1.getString("first_name"));
                                    record.setSchoolInvoiceId(jsonObject1.getString("school_invoice_id"));
                                    record.setInvoiceId(jsonObject1.getString("invoice_id"));
                                    // The display amount keeps the server's text, with the rupee
                                    // sign and a space in front.
                                    record.setAmount("₹" + " " + jsonObject1.getString("total_amount"));
                                    record.setClassName(jsonObject1.getString("class_name"));
                                    record.setStudentRegId(jsonObject1.getString("student_reg_id"));
                                    record.setPaymentDate(jsonObject1.getString("payment_date"));
                                    // A non-numeric total_amount throws here; the catch below then
                                    // empties the list, refreshes the adapter and shows a toast.
                                    total = total + Double.parseDouble(jsonObject1.getString("total_amount"));
                                    feeRecords.add(record);
                                }
                                // summary row with the formatted total
                                StringFourteenRecord record = new StringFourteenRecord();
                                record.setName("Total");
                                record.setSchoolInvoiceId("");
                                record.setInvoiceId("");
                                record.setStudentRegId("");
                                // The total is grouped with the en-IN number format, which keeps
                                // up to three fraction digits by default; 1750.0 prints as 1,750
                                // and 1000.5 as 1,000.5.
                                record.setAmount("₹" + " " + NumberFormat.getNumberInstance(new Locale("en", "IN")).format(total));
                                feeRecords.add(record);

                                // Each reply wraps the same feeRecords list in a new adapter, so
                                // later clear calls on the list reach the adapter in use.
                                adapter = new AttendanceFeeAdapter(Collections.this, R.layout.feehistorylistitem, feeRecords);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        feeRecords.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(Collections.this, "Unable to load collections.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a date picker preset to today. num 1 updates startDate and any other value updates
     * endDate. The other bound keeps its previous value, so both bounds are sent again.
     */
    public void pickDate(TextView dateview, int num) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The view shows day-month-year without padding, so day 7 of month index 2 reads
                // 7-3-year. The stored value comes from formatDate instead.
                dateview.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
                if (num == 1) {
                    startDate = formatDate(year, month, dayOfMonth);
                } else {
                    endDate = formatDate(year, month, dayOfMonth);

                }
                // Clearing before the reload keeps rows from the old range from mixing with the
                // new ones, since the callback only appends.
                feeRecords.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                NetworkChecker netChecker = new NetworkChecker(Collections.this);
                if (netChecker.isConnected()) {
                    loadFeeHistory(startDate, endDate);
                } else {
                    Toast.makeText(Collections.this.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * super.onBackPressed finishes this screen, then a home screen is started based on userType.
     * "10" or "2" open GridActivity_employee, "1" or "13" open GridActivity, and anything else,
     * including null, opens SplashActivity. Calling equals on the literal keeps a null userType
     * from throwing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        if ("10".equals(userType) || "2".equals(userType)) {
            intent = new Intent(this, GridActivity_employee.class);
            startActivity(intent);
        } else if ("1".equals(userType) || "13".equals(userType)) {
            intent = new Intent(this, GridActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);

        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        ab.setTitle("Collections");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        // Reads the first SchoolUser row. On an empty table getString throws, the catch swallows
        // it and the defaults stay.
        try {
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            Cursor cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            try {
                cursor.moveToFirst();
                loginSchoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
            } finally {
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        startDateView = findViewById(R.id.StartDate);
        endDateView = findViewById(R.id.endDate);

        emptyView = findViewById(R.id.tv_data);
        // Both bounds default to today, so the first load covers a single day.
        Calendar cal = Calendar.getInstance();
        endDate = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        startDate = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // These show yyyy-MM-dd until a date is picked; after that, pickDate writes
        // day-month-year.
        endDateView.setText(endDate);
        startDateView.setText(startDate);
        startDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pickDate(startDateView, 1);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pickDate(endDateView, 2);
            }
        });
        // The list view and feeRecords must be set before loadFeeHistory, because its response
        // callback writes to both.
        listView = findViewById(R.id.feeHistory);
        feeRecords = new ArrayList<StringFourteenRecord>();

        NetworkChecker netChecker = new NetworkChecker(this);
        if (netChecker.isConnected()) {
            try {
                loadFeeHistory(startDate, endDate);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }

        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through onBackPressed, so it follows the same userType routing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
