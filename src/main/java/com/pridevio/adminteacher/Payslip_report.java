/*
 * Shows a teacher's payslips for a chosen academic year. onCreate reads the school, user type, uid
 * and teacher id from the first row of the local SchoolUser SQLite table, then, when the device is
 * online, asks the server for academic years. loadAcademicYears fills the year spinner from that
 * response and triggers loadPayslips, which posts the school, employee, year and a user-type code,
 * then replaces the list contents with the returned payslips. The year lists, the payslip list and
 * the ids are fields shared by these steps, so the database read has to finish before either
 * request is built.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import app.adapters.InvoiceListAdapter2;

import config.ApiEndpoints;

import model.Invoice;


import util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Range lint check is suppressed because getColumnIndex can return -1 where getString needs a
 * non-negative index; the query names every column that is read.
 */
@SuppressLint("Range")
public class Payslip_report extends BaseActivity {

    ListView payslipList;
    ArrayList<Invoice> payslips;
    InvoiceListAdapter2 payslipAdapter;
    SharedPreferences studentPrefs;
    /**
     * Filled once in onCreate from the SchoolUser row; they all stay null if that read fails.
     */
    String teacherId, schoolId, studentId, userType, uid;
    Spinner yearSpinner;
    String selectedYear, defaultStatus = "", defaultYear = "";
    /**
     * yearIds and yearNames are parallel: index i in one matches index i in the other and position
     * i in the spinner, which onItemSelected relies on.
     */
    ArrayList<String> yearIds;
    ArrayList<String> yearNames;
    /**
     * Static, so the path written in onCreate is shared by every instance of this activity.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String databaseFile;

    /**
     * Posts req to url1. On a success status it rebuilds the year lists, the spinner and its
     * selection, then loads payslips for a year. Any other status is shown as a toast, and parse
     * errors are only printed.
     */
    private void loadAcademicYears(JSONObject req, String url1) {

        JsonRequestDialogTask myTask1 = new JsonRequestDialogTask(Payslip_report.this, req, url1, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty body is reported as a network problem rather than as a server
                // answer.
                if (response != null && !response.equals("")) {

                    try {
                        JSONObject jresp = new JSONObject(response);

                        String status = jresp.getString("status");
                        if (status.equals("success")) {

                            JSONArray jsonArray = jresp.getJSONArray("academicYears");

                            // Cleared before refilling so that a second response does not append
                            // duplicate years.
                            yearIds.clear();
                            yearNames.clear();

                            // Only the last three academic years are offered
                            for (int i = Math.max(0, jsonArray.length() - 3); i < jsonArray.length(); i++) {
                                // Example: with five years in the response the loop starts at
                                // index 2 and keeps indices 2, 3 and 4; with two years it starts
                                // at 0 and keeps both.
                                JSONObject object = jsonArray.getJSONObject(i);
                                yearIds.add(object.getString("id"));
                                yearNames.add(object.getString("academic_year"));
                            }

                            ArrayAdapter<String> cadapter;
                            cadapter = new ArrayAdapter<String>(
                                    Payslip_report.this,
                                    android.R.layout.simple_dropdown_item_1line,
                                    yearNames);
                            yearSpinner.setAdapter(cadapter);

                            // Defaults to the second entry. The loop below overrides it with the
                            // entry whose id equals BaseActivity2.academicYear, and the last
                            // match wins.
                            if (yearIds.size() > 1) {
                                yearSpinner.setSelection(1);
                            }
                            for (int p = 0; p < yearIds.size(); p++) {
                                if (BaseActivity2.academicYear.equals(yearIds.get(p))) {
                                    yearSpinner.setSelection(p);
                                }
                            }

                            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    // Position i indexes yearIds directly, which depends on the
                                    // parallel order built above.
                                    loadPayslips(yearIds.get(i));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // Loads the last of the kept years explicitly, whatever entry the
                            // selection above chose. With no years yearIds.size()-1 is -1, get
                            // throws, and the catch prints it, so no payslip request is sent.
                            selectedYear = yearIds.get(yearIds.size()-1);
                            loadPayslips(selectedYear);

                        } else {
                            // Shows the raw status value sent by the server.
                            Toast.makeText(Payslip_report.this, "" + status, Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Payslip_report.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        myTask1.execute();
    }


    /**
     * Builds the payslip request for academicYear. On success it replaces the contents of payslips
     * and binds a new adapter. A non-success answer shows a dialog whose only button closes the
     * activity.
     */
    public void loadPayslips(String academicYear) {
        try {
            JSONObject request = new JSONObject();
            request.put("school_id", schoolId);
            request.put("employee_id", teacherId);
            request.put("academic_year", academicYear);
            // usert_type is the inverse code: stored type "2" sends "1", and any other stored type
            // sends "2". A null userType throws here, and the outer catch ends the method without
            // sending a request.
            if (userType.equals("2")) {
                request.put("usert_type", "1");
            } else {
                request.put("usert_type", "2");
            }
            String link = getResources().getString(R.string.Link) + ApiEndpoints.employeePayslips;

            Log.e("req_payslip", request.toString() + link);

            JsonRequestDialogTask myTask = new JsonRequestDialogTask(this, request, link, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {

                            Log.e("progressHistory", response);

                            try {
                                JSONObject jresponse = new JSONObject(response);
                                // The name of the status key comes from the resp string resource,
                                // not from a literal.
                                String resp = jresponse.getString(Payslip_report.this.getString(R.string.resp));
                                if (resp.equals("success")) {
                                    // Cleared before the array is checked, so an empty result
                                    // still drops the previous year's items from the list object.
                                    payslips.clear();
                                    JSONArray jsonArray = jresponse.getJSONArray("payslips_details");
                                    // isNull(0) is true both for an empty array and for a null
                                    // first element, so either case hides the list and shows the
                                    // no-payslips toast.
                                    if (!jsonArray.isNull(0)) {
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject individualPayslip = jsonArray.getJSONObject(k);
                                            Invoice invoiceobj = new Invoice();

                                            invoiceobj.setStaffName(individualPayslip.getString("staff_name"));
                                            // Joins month and year with a comma and no space. For
                                            // example, month_name "M" and salary_year "Y" give
                                            // "M,Y".
                                            invoiceobj.setPeriod(individualPayslip.getString("month_name") + "," + individualPayslip.getString("salary_year"));
                                            invoiceobj.setFilePath(individualPayslip.getString("file_path"));
                                            payslips.add(invoiceobj);

                                        }
                                        // A new adapter is built for each response instead of
                                        // notifying the old one.
                                        payslipAdapter = new InvoiceListAdapter2(Payslip_report.this, R.layout.progresscards_listitem, payslips);
                                        payslipList.setAdapter(payslipAdapter);
                                        payslipList.setVisibility(View.VISIBLE);
                                    } else {
                                        payslipList.setVisibility(View.GONE);
                                        Toast.makeText(Payslip_report.this, "No payslips found", Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    AlertDialog.Builder adb = new AlertDialog.Builder(Payslip_report.this);
                                    final AlertDialog dialog = adb.create();
                                    dialog.setMessage("Failed Try Again....");
                                    dialog.setButton("Okay", new DialogInterface.OnClickListener() {
                                        // Click listener
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            // Dismiss the dialog
                                            dialog1.dismiss();
                                            Payslip_report.this.finish();

                                        }
                                    });
                                    // Not cancelable, so the Okay button is the only way out, and
                                    // it finishes the activity.
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(Payslip_report.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payslips);

        Cursor userCursor = null;
        try {

            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            // Both branches produce the same path: the app data directory plus /databases/.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                databasePath = this.getApplicationInfo().dataDir + "/databases/";
            } else {
                databasePath = this.getApplicationInfo().dataDir + "/databases/";
            }

            databaseFile = databasePath + databaseName;
            // openOrCreateDatabase creates an empty file if none exists. The query then fails on
            // the missing table, the empty catch swallows the error, and the ids stay null.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            userCursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            // Only the first row is read. With no rows moveToFirst returns false and getString
            // throws, which leaves the remaining ids null.
            userCursor.moveToFirst();
            schoolId = userCursor.getString(userCursor.getColumnIndex("school_id"));
            userType = userCursor.getString(userCursor.getColumnIndex("utype"));
            uid = userCursor.getString(userCursor.getColumnIndex("uid"));
            teacherId = userCursor.getString(userCursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {

        } finally {
            // The cursor and the database are closed here in every case, so nothing later in the
            // activity uses the database.
            if (userCursor != null) userCursor.close();
            if (database != null) database.close();
        }

        studentPrefs = Payslip_report.this.getSharedPreferences("Student_data", Payslip_report.MODE_PRIVATE);
        studentId = studentPrefs.getString("student_id", "");

        payslipList = findViewById(R.id.progresscardHistory);
        yearSpinner = findViewById(R.id.academic_year);

        yearIds = new ArrayList<>();
        yearNames = new ArrayList<>();

        yearIds.clear();
        yearNames.clear();

        NetworkChecker checker = new NetworkChecker(Payslip_report.this);
        if (checker.isConnected()) {
            try {
                final JSONObject lastSyncDetails = new JSONObject();
                // If schoolId is null, put removes the key, so the request goes out without
                // school_id.
                lastSyncDetails.put("school_id", schoolId);

                // This endpoint is a literal path, unlike the payslip endpoint, which comes from
                // ApiEndpoints.
                String url = getString(R.string.Link) + "get-academic-years.php";
                loadAcademicYears(lastSyncDetails, url);
            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }


        // Assigned after the year request has started. The payslip callback clears and fills this
        // list, so it must exist by the time that response arrives.
        payslips = new ArrayList<>();

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like the back button, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
