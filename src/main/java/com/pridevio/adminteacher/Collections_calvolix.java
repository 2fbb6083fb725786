/*
 * Shows fee collections for a date range, with their total, for the school passed in by the
 * launching Intent. onCreate reads the login row from the local SchoolUser database, defaults both
 * dates to today, lets Intent extras replace them and calls loadFeeHistory. Picking a date through
 * pickDate stores the new bound, clears the list and loads again. loadFeeHistory posts school_id
 * and both dates as JSON. Its callback fills the shared feeRecords list, adds a Total row and
 * binds the list through AttendanceFeeAdapter. Back and up simply close the screen.
 */
package com.pridevio.adminteacher;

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
public class Collections_calvolix extends AppCompatActivity {
    /**
     * Set in onCreate from the app's data directory and joined with databaseName to open the local
     * database.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    TextView startDateView, endDateView;
    String databaseFile;
    SQLiteDatabase database;
    TextView emptyView;
    ListView listView;
    /**
     * Null until onCreate. The response callback, its error path and pickDate all use this one
     * list.
     */
    ArrayList<StringFourteenRecord> feeRecords = null;
    /**
     * schoolId, taken from the Intent extra school_id, is what loadFeeHistory sends. loginSchoolId
     * and userType are read from the database.
     */
    String loginSchoolId = "", userType, schoolId;
    AttendanceFeeAdapter adapter;
    /**
     * Held as yyyy-MM-dd strings and sent as start_date and end_date, unless Intent extras supply
     * other text.
     */
    String startDate = "", endDate = "";


    /**
     * Formats Calendar fields as yyyy-MM-dd in a US locale. The month is zero-based, so month 0
     * and day 5 give -01-05.
     */
    private static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Zeroing the millis first clears the time fields, so only the date is formatted.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dd.format(date);
    }

    /**
     * Builds the request from schoolId and the given bounds; the reply arrives later in the
     * listener. Rows are appended to feeRecords, so callers clear it first, as pickDate does.
     */
    public void loadFeeHistory(String startDate, String endDate) {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("school_id", schoolId);
            jsonParam.put("start_date", startDate);
            jsonParam.put("end_date", endDate);
            String url = getString(R.string.Link) + "getCollectionHistory.php";
            Log.e("url", url);
            Log.e("sending", jsonParam.toString());
            new JsonRequestDialogTask(Collections_calvolix.this, jsonParam, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        // No body means no reply. The list stays as it was and a toast is shown.
                        if (response == null || TextUtils.isEmpty(response)) {
                            Toast.makeText(Collections_calvolix.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        } else {
                            Log.e("response", response);
                            JSONObject jobj = new JSONObject(response);
                            // Any status other than "1" hides the list and shows the empty view. A
                            // missing key throws into the catch.
                            if (jobj.getString("status").equals("1")) {
                                JSONArray jsonArray = jobj.getJSONArray("collection_details");
                                // Visibility follows only the server rows, so an empty array keeps
                                // the empty view even though the Total row is still added.
                                if (jsonArray.length() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                // Decimal sum of total_amount, for example "400" plus "600.50"
                                // gives 1000.5.
                                double total = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    StringFourteenRecord record = new StringFourteenRecord();
                                    record.setName(jsonObject1.getString("first_name"));
                                    record.setSchoolInvoiceId(jsonObject1.getString("school_invoice_id"));
                                    record.setInvoiceId(jsonObject1.getString("invoice_id"));
                                    // The amount text is shown as received, with the rupee sign
                                    // and a space in front.
                                    record.setAmount("₹" + " " + jsonObject1.getString("total_amount"));
                                    record.setClassName(jsonObject1.getString("class_name"));
                                    record.setStudentRegId(jsonObject1.getString("student_reg_id"));
                                    record.setPaymentDate(jsonObject1.getString("payment_date"));
                                    // Throws on a non-numeric amount; the catch below then empties
                                    // the list, refreshes the adapter and shows a toast.
                                    total = total + Double.parseDouble(jsonObject1.getString("total_amount"));
                                    feeRecords.add(record);
                                }
                                // summary row with the formatted total
                                StringFourteenRecord record = new StringFourteenRecord();
                                record.setName("Total");
                                record.setSchoolInvoiceId("");
                                record.setInvoiceId("");
                                // Formatted with the en-IN number format, which keeps up to three
                                // fraction digits; 1000.5 prints as 1,000.5 and 2500.0 as 2,500.
                                record.setAmount("₹" + " " + NumberFormat.getNumberInstance(new Locale("en", "IN")).format(total));
                                feeRecords.add(record);

                                // Each reply creates a new adapter over the same list, so later
                                // clear calls affect the adapter being shown.
                                adapter = new AttendanceFeeAdapter(Collections_calvolix.this, R.layout.feehistorylistitem, feeRecords);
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
                        Toast.makeText(Collections_calvolix.this, "Unable to load collections.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a picker preset to today. num 1 sets startDate and any other value sets endDate; the
     * untouched bound is reused in the reload.
     */
    public void pickDate(TextView dateview, int num) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Shown as day-month-year without padding, so day 9 of month index 10 reads
                // 9-11-year. The stored form comes from formatDate.
                dateview.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
                if (num == 1) {
                    startDate = formatDate(year, month, dayOfMonth);
                } else {
                    endDate = formatDate(year, month, dayOfMonth);
                }
                // Cleared before reloading, because the callback only appends rows.
                feeRecords.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                NetworkChecker netChecker = new NetworkChecker(Collections_calvolix.this);
                if (netChecker.isConnected()) {
                    loadFeeHistory(startDate, endDate);
                } else {
                    Toast.makeText(Collections_calvolix.this.getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Only finishes this screen; no other screen is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        // Reads the first SchoolUser row. If there is none, getString throws, the catch swallows
        // it and loginSchoolId stays empty.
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
        Calendar cal = Calendar.getInstance();
        endDate = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        startDate = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // The school for the request comes from the caller, not from the database row read above.
        schoolId = getIntent().getStringExtra("school_id");
        Log.e("sscidfee_analytics", schoolId);

        // The extras override today's defaults only when Startdate is present. The end date is
        // then read from the endDatee key.
        if (getIntent().hasExtra("Startdate")) {
            startDate = getIntent().getStringExtra("Startdate");
            endDate = getIntent().getStringExtra("endDatee");
        }

        // These show the stored strings until a date is picked; after that, pickDate writes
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
        // Both must be set before loadFeeHistory, whose callback writes to them.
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
        // Up navigation calls onBackPressed, which closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
