/*
 * Shows a school's expenses for a chosen date range as one total per payment mode plus a grand
 * total. On creation it reads the school id from the first row of a local SQLite table, sets both
 * date labels to today and, if a network is available, posts the school id and both dates as JSON
 * to the expense_details.php endpoint. The reply's daily_expences array is parsed into expenses,
 * then summed overall and per mode into categoryTotals, which backs the list. Picking a start or
 * end date updates the matching field and reruns the same request with both dates, so startDate
 * and endDate are the state shared by the picker and the loader.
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import androidx.core.content.ContextCompat;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.adapters.ReceiptAdapter;

import model.StringTripleRecord;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

/**
 * Suppresses the lint check on getColumnIndex, whose result can be -1 when a column is missing;
 * getString with -1 then throws, and onCreate's catch absorbs that.
 */
@SuppressLint("Range")
public class ExpensesDetails extends BaseActivity2 {

    /**
     * Parsed expense rows from the latest reply followed by one Total row; cleared at the start of
     * each parse so a reload never appends to the previous range's rows.
     */
    ArrayList<StringTripleRecord> expenses = new ArrayList<>();
    /**
     * Rows handed to the list adapter: one per payment mode with a positive sum, then the Total
     * row.
     */
    ArrayList<StringTripleRecord> categoryTotals = new ArrayList<>();
    /**
     * schoolId comes from the local table; startDate and endDate are yyyy-MM-dd strings sent to
     * the server and rewritten by the date picker.
     */
    String schoolId = "", userType, startDate = "", endDate = "";
    TextView startDateView, endDateView;
    LinearLayout headerLayout;
    ListView expensesList;
    SQLiteDatabase database;
    String databaseFile;
    private static String dbName = "SchoolUser";
    /**
     * Static, so the path computed in onCreate is shared by all instances; it is the app's
     * databases directory with a trailing slash, and the database name is appended to it.
     */
    private static String databasePath = "";

    /**
     * Builds a yyyy-MM-dd string from a zero-based month as Calendar and DatePicker use it, so
     * month 0 with day 5 formats as -01-05 after the year; Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Resetting to the epoch first gives fixed hour, minute and second values, since set only
        // overwrites year, month and day and the other fields would otherwise carry the current
        // time.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();

        SimpleDateFormat df_medium_us = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dateInMediumUS = df_medium_us.format(chosenDate);

        return dateInMediumUS;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expensedetails);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Expenses Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Cursor cursor = null;
        try {
            databasePath = this.getApplicationInfo().dataDir + "/databases/";

            databaseFile = databasePath + dbName;

            // openOrCreateDatabase creates an empty file if none exists; the query then fails on
            // the missing table and the catch leaves the defaults in place.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // Only the first row is used; on an empty table moveToFirst returns false and
            // getString throws, so schoolId keeps its initial value and userType stays null.
            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            // Closing here, with guarded closes in finally, releases both handles on the normal
            // and the failing path without closing either twice.
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
            if (database != null && database.isOpen()) database.close();
        }
        startDateView=findViewById(R.id.StartDate_expenses);
        endDateView=findViewById(R.id.endDate_expenses);
        headerLayout=findViewById(R.id.heaerll);

        // Both labels start at today, so the first request covers a single day.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        endDate = formatDate(year, month, day);
        startDate = formatDate(year, month, day);
        endDateView.setText(endDate);
        startDateView.setText(startDate);

        // The int tells showDatePicker which field to update: 1 for the start date, anything else
        // for the end date.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(startDateView,1);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(endDateView,2);
            }
        });

        expensesList = findViewById(R.id.expenseslist);
        NetworkChecker ob = new NetworkChecker(this);
        // Without a connection nothing is requested and the list keeps its layout defaults.
        if (ob.isConnected()) {
            try {
                loadExpenses(startDate, endDate);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //calling onBackPressed() when toolbar back button is pressed
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen like the back button; the superclass call
            // still runs for every item, home included.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts school_id, start_date and end_date as one JSON object and fills the list from the
     * reply inside the listener; errors while building the request are printed and otherwise
     * ignored, leaving the previous list in place.
     */
    public void loadExpenses(String startDateValue, String endDateValue) {
        try {
            JSONObject childjsbj = new JSONObject();
            childjsbj.put("school_id", schoolId);
            childjsbj.put("start_date", startDateValue);
            childjsbj.put("end_date", endDateValue);
            // The URL is a base taken from a string resource plus a fixed script name; the URL and
            // the request body are both logged at error level.
            String Url2 = getString(R.string.Link) + "expense_details.php";
            Log.e("url", Url2);
            Log.e("sending", childjsbj.toString());
            JsonRequestDialogTask api2 = new JsonRequestDialogTask(ExpensesDetails.this, childjsbj,
                    Url2, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    try {
                        // A null or empty reply leaves the previous data and adapter untouched and
                        // only shows a toast.
                        if (result == null || TextUtils.isEmpty(result)) {
                            Toast.makeText(ExpensesDetails.this,
                                    "Unable to contact server.Please Try Again",
                                    Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Log.e("response", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        expenses.clear();
                        JSONObject jObject = new JSONObject(result);
                        // getString throws if status is absent, which lands in the catch at the
                        // end of this block.
                        String status = jObject.getString("status");
                        if (status.equals("success")) {
                            int total=0;
                            JSONArray messageArray = jObject.getJSONArray("daily_expences");
                            // Visibility follows the array length, but processing continues for an
                            // empty array: the list is still rebuilt with just a Total row of ₹ 0
                            // while it is hidden.
                            if(messageArray.length()>0){
                                expensesList.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.VISIBLE);
                            }else{
                                expensesList.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                                Toast.makeText(ExpensesDetails.this,"No data found",
                                        Toast.LENGTH_SHORT).show();
                            }
                            for (int l = 0; l < messageArray.length(); l++) {
                                JSONObject obj = messageArray.getJSONObject(l);
                                StringTripleRecord record = new StringTripleRecord();
                                record.setPaidTo(obj.getString("paid_to"));
                                record.setReferenceNumber(obj.getString("reference_number"));
                                // Server codes 1 to 5 map to labels and any other code becomes
                                // OTHERS; the per-mode sums below match on these exact labels, so
                                // the two sets of strings must stay in step.
                                if(obj.getString("payment_mode").equals("1")){
                                    record.setPaymentMode("Cash");
                                }else if(obj.getString("payment_mode").equals("2")){
                                    record.setPaymentMode("NEFT/RTGS");
                                }else if(obj.getString("payment_mode").equals("3")){
                                    record.setPaymentMode("CHEQUE");
                                }else if(obj.getString("payment_mode").equals("4")){
                                    record.setPaymentMode("ONLINE WALLET");
                                }else if(obj.getString("payment_mode").equals("5")){
                                    record.setPaymentMode("UPI/OTHERS");
                                }else{
                                    record.setPaymentMode("OTHERS");
                                }
                                record.setAmount(obj.getString("amount"));
                                record.setComments(obj.getString("comments"));
                                record.setReferenceId(obj.getString("reference_id"));
                                record.setPaymentDate(obj.getString("payment_date"));
                                // Amounts must be whole numbers. A value such as "12.50" makes
                                // parseInt throw, which abandons the whole response; the list is
                                // then hidden and a message shown. Sums are int, so a total above
                                // 2,147,483,647 wraps.
                                total=total+Integer.parseInt(obj.getString("amount"));
                                 expenses.add(record);
                            }
                            // Total row appended to expenses itself; its payment mode is empty, so
                            // the per-mode loop below matches no branch for it and never parses
                            // its formatted amount.
                            StringTripleRecord record = new StringTripleRecord();
                            record.setPaidTo("Total");
                            record.setReferenceNumber("");
                            record.setPaymentMode("");
                            record.setReferenceId("");
                            // The en-IN locale groups digits the Indian way, so a total of 150000
                            // is shown as ₹ 1,50,000.
                            NumberFormat nFormat = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                            record.setAmount("₹ " + nFormat.format(total));
                            expenses.add(record);
                            categoryTotals.clear();
                            if(expenses.size()>0){
                                // Running sums per payment mode; lval walks every entry of
                                // expenses, the Total row included.
                                int lval=0,cashTotal=0,neftTotal=0,chequeTotal=0,walletTotal=0,upiTotal=0,otherTotal=0;
                                Log.e("lvalsiz", expenses.size()+"");
                                while(lval<expenses.size()){
                                    if(expenses.get(lval).getPaymentMode().equals("Cash")){
                                        cashTotal=cashTotal+Integer.parseInt(expenses.get(lval).getAmount());
                                    }else if(expenses.get(lval).getPaymentMode().equals("NEFT/RTGS")){
                                        neftTotal=neftTotal+Integer.parseInt(expenses.get(lval).getAmount());
                                    }else if(expenses.get(lval).getPaymentMode().equals("CHEQUE")){
                                        chequeTotal=chequeTotal+Integer.parseInt(expenses.get(lval).getAmount());
                                    }else if(expenses.get(lval).getPaymentMode().equals("ONLINE WALLET")){
                                        walletTotal=walletTotal+Integer.parseInt(expenses.get(lval).getAmount());
                                    }else if(expenses.get(lval).getPaymentMode().equals("UPI/OTHERS")){
                                        upiTotal=upiTotal+Integer.parseInt(expenses.get(lval).getAmount());
                                    }else if(expenses.get(lval).getPaymentMode().equals("OTHERS")){
                                        otherTotal=otherTotal+Integer.parseInt(expenses.get(lval).getAmount());
                                    }
                                    Log.e("lval",lval+"");
                                    lval++;
                                    // On the last pass, after the Total row, one summary row per
                                    // mode is added in the fixed order Cash, NEFT/RTGS, CHEQUE,
                                    // ONLINE WALLET, UPI/OTHERS, OTHERS, skipping modes whose sum
                                    // is zero or below. Example: Cash 100 and 250 plus CHEQUE 50
                                    // give rows Cash ₹ 350 and CHEQUE ₹ 50, then Total ₹ 400.
                                    if(lval==expenses.size()){
                                        if(cashTotal>0){
                                            StringTripleRecord record1 = new StringTripleRecord();
                                            record1.setPaidTo("");
                                            record1.setPaymentMode("Cash");
                                            NumberFormat nFormat1 = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                            record1.setAmount("₹ " + nFormat1.format(cashTotal));
                                            categoryTotals.add(record1);
                                        }
                                        if(neftTotal>0){
                                            StringTripleRecord record1 = new StringTripleRecord();
                                            record1.setPaidTo("");
                                            record1.setPaymentMode("NEFT/RTGS");
                                            NumberFormat nFormat1 = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                            record1.setAmount("₹ " + nFormat1.format(neftTotal));
                                            categoryTotals.add(record1);
                                        }
                                        if(chequeTotal>0){
                                            StringTripleRecord record1 = new StringTripleRecord();
                                            record1.setPaidTo("");
                                            record1.setPaymentMode("CHEQUE");
                                            NumberFormat nFormat1 = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                            record1.setAmount("₹ " + nFormat1.format(chequeTotal));
                                            categoryTotals.add(record1);
                                        }
                                        if(walletTotal>0){
                                            StringTripleRecord record1 = new StringTripleRecord();
                                            record1.setPaidTo("");
                                            record1.setPaymentMode("ONLINE WALLET");
                                            NumberFormat nFormat1 = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                            record1.setAmount("₹ " + nFormat1.format(walletTotal));
                                            categoryTotals.add(record1);
                                        }
                                        if(upiTotal>0){
                                            StringTripleRecord record1 = new StringTripleRecord();
                                            record1.setPaidTo("");
                                            record1.setPaymentMode("UPI/OTHERS");
                                            NumberFormat nFormat1 = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                            record1.setAmount("₹ " + nFormat1.format(upiTotal));
                                            categoryTotals.add(record1);
                                        }
                                        if(otherTotal>0){
                                            StringTripleRecord record1 = new StringTripleRecord();
                                            record1.setPaidTo("");
                                            record1.setPaymentMode("OTHERS");
                                            NumberFormat nFormat1 = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                            record1.setAmount("₹ " + nFormat1.format(otherTotal));
                                            categoryTotals.add(record1);
                                        }
                                    }
                                }
                                // The grand total row goes last, after all mode rows.
                                categoryTotals.add(record);
                            }
                            Log.e("size", String.valueOf(categoryTotals.size()));
                            // The adapter shows categoryTotals, so the list holds summary rows
                            // rather than individual expenses; a new adapter is set on every
                            // successful load.
                            ReceiptAdapter adapter = new ReceiptAdapter(ExpensesDetails.this, R.layout.expensesdetailslistitem, categoryTotals);
                            expensesList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any status other than success hides the list and header and shows
                            // the raw status text.
                            expensesList.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                            Toast.makeText(ExpensesDetails.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure, such as a missing key or a non-integer amount, hides
                        // the list and header and shows a retry message.
                        expensesList.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                        Toast.makeText(ExpensesDetails.this, "Unable to load expenses. Please Try Again",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            api2.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Opens a date dialog preset to today rather than to the field's current value. On confirm the
     * label gets day-month-year without padding, with the zero-based month raised by one, while
     * the stored field gets the yyyy-MM-dd form the server receives.
     */
    public void showDatePicker(TextView tv, int val) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create and show the DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        tv.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                        // val 1 is the start field; any other value updates the end date.
                        if (val == 1) {
                            startDate = formatDate(selectedYear, selectedMonth, selectedDay);
                        } else {
                            endDate = formatDate(selectedYear, selectedMonth, selectedDay);
                        }
                        NetworkChecker ob = new NetworkChecker(ExpensesDetails.this);
                        if (ob.isConnected()) {
                            // Both current dates are sent, so changing one end of the range keeps
                            // the other as previously chosen.
                            loadExpenses(startDate, endDate);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                year, month, day);

        datePickerDialog.show();
    }
}
