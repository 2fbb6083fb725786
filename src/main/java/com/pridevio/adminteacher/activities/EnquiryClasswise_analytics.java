/*
 * Shows a class-by-class admission report for a branch the user picks. onCreate reads the first
 * SchoolUser row, keeps its school_id in employeeId and requests the list of schools. loadBranches
 * keeps only the stored school ids that the server also returns, fills branchSpinner with their
 * locations and attaches a listener. Each branch selection calls loadAdmissionsForSchool, which
 * builds the request for loadClassReport. That method fills the parallel reportLabels and
 * reportValues lists with a header row, one row per class and a Total row, and shows them in
 * classListView. Both requests are silent tasks, and their replies arrive later in onResponse.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("Range")
public class EnquiryClasswise_analytics extends BaseActivity2 {
    /**
     * Displays schoolLocations; the selected position is used as an index into schoolIdList.
     */
    Spinner branchSpinner;
    /**
     * Starts as an empty string, so if the database read throws before utype is assigned, the
     * comparisons in the requests choose teacherId.
     */
    String userType = "";
    String databaseFile, userId, teacherId, selectedSchoolId;
    SQLiteDatabase database;
    private static String databasePath = "", databaseName = "SchoolUser";
    /**
     * Holds the school_id column of the SchoolUser row. It is sent as school_id in the branch
     * request, and as employee_id for user types "1" and "13".
     */
    String employeeId;
    ArrayList<String> schoolIds = new ArrayList<String>();
    ArrayList<String> schoolLocations = new ArrayList<String>();
    /**
     * schoolIdList and schoolLocations are filled together, so index k in one matches index k in
     * the other, and a spinner position maps straight to a school id.
     */
    ArrayList<String> schoolIdList = new ArrayList<String>();
    ListView classListView;
    /**
     * Parallel lists: position p holds a row's class column and total column. When the report has
     * classes, position 0 is the header and the last position is the Total row.
     */
    ArrayList<String> reportLabels = new ArrayList<String>();
    ArrayList<String> reportValues = new ArrayList<String>();

    /**
     * Fetches the schools the user can see and turns them into the branch choices.
     */
    private void loadBranches(final JSONObject params, final String url) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(EnquiryClasswise_analytics.this,
                params, url, new ResponseListener() {

            @Override
            public void onResponse(String response) {
                Log.e("branches", params.toString() + url + response.toString());
                // An empty string means no usable reply; the spinner keeps whatever it had.
                if (response.equals("")) {
                    Toast.makeText(EnquiryClasswise_analytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObjResult = new JSONObject(response);
                        String status = jObjResult.getString("status");
                        if (status.equals("success")) {
                            JSONArray jArrayS = jObjResult.getJSONArray("schools");
                            schoolIdList.clear();
                            schoolLocations.clear();
                            ArrayList<String> schoolIds = new ArrayList<String>();
                            // The stored id list sets the order and the membership of the
                            // branches; the server's schools array only supplies the matching
                            // location. For example, stored [A, B] and server [B, A, C] give
                            // branches A then B, and C is left out.
                            schoolIds = helper.getStringList("schoolids");
                            Log.e("scids", schoolIds.toString());
                            JSONArray jarray = new JSONArray();
                            for (String s : schoolIds) {
                                jarray.put(s);
                                // This one fixed id is never offered as a branch, even when the
                                // server returns it.
                                if (s.equals("SC2314")) {
                                    continue;
                                } else {
                                    // Every matching entry is added, so a school id the server
                                    // lists twice appears twice.
                                    for (int k = 0; k < jArrayS.length(); k++) {
                                        JSONObject sc = jArrayS.getJSONObject(k);
                                        String sci = sc.getString("school_id");
                                        if (sci.equals(s)) {
                                            schoolIdList.add(sc.getString("school_id"));
                                            schoolLocations.add(sc.getString("location"));
                                        }
                                    }
                                }
                            }
                            ArrayAdapter<String> funclocation = new ArrayAdapter<String>(EnquiryClasswise_analytics.this, android.R.layout.simple_dropdown_item_1line, schoolLocations);
                            // Setting position 0 before the listener is attached still leads to an
                            // onItemSelected call after layout, so the first branch's report loads
                            // without user input. With no matching schools nothing is selected and
                            // no report is requested.
                            branchSpinner.setAdapter(funclocation);
                            branchSpinner.setSelection(0);
                            branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    selectedSchoolId = schoolIdList.get(i);
                                    loadAdmissionsForSchool(selectedSchoolId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            Toast.makeText(EnquiryClasswise_analytics.this, status + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(EnquiryClasswise_analytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * Fetches the class report for one school and rebuilds both report lists from it.
     */
    private void loadClassReport(final JSONObject params, final String url) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(EnquiryClasswise_analytics.this,
                params, url, new ResponseListener() {

            @Override
            public void onResponse(String response) {
                Log.e("get_clsstudents", params.toString() + url + response.toString());
                if (response.equals("")) {
                    Toast.makeText(EnquiryClasswise_analytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObjResult = new JSONObject(response);
                        String status = jObjResult.getString("status");
                        if (status.equals("success")) {
                            JSONArray jArray = jObjResult.getJSONArray("class_report");
                            // The lists are cleared only on a success status, so any other status
                            // leaves the previous report showing.
                            reportLabels.clear();
                            reportValues.clear();
                            int totalAdm = 0;
                            // An empty class_report leaves both lists empty, so neither a header
                            // nor a Total row is shown.
                            if (jArray.length() > 0) {
                                reportLabels.add("Class Name");
                                reportValues.add("Total Admission");
                                for (int k = 0; k < jArray.length(); k++) {
                                    JSONObject innerObj = jArray.getJSONObject(k);
                                    reportLabels.add(innerObj.getString("class_name"));
                                    reportValues.add(innerObj.getString("total_admission"));
                                    // Blank or "null" totals are still shown but add nothing. For
                                    // example, "12", "null" and "8" give a Total of 20. Any other
                                    // non-numeric text throws, and the catch below empties the
                                    // shown table and shows a message.
                                    if (!TextUtils.isEmpty(innerObj.getString("total_admission")) && !innerObj.getString("total_admission").equals("null")) {
                                        totalAdm = totalAdm + Integer.parseInt(innerObj.getString("total_admission"));
                                    }
                                }
                                reportLabels.add("Total");
                                reportValues.add(totalAdm + "");
                            }
                            // The superclass binds reportLabels into tv_adm_no. getView then
                            // overwrites that view with the serial number and fills the other two
                            // views from the parallel lists.
                            ArrayAdapter adapter = new ArrayAdapter<String>(EnquiryClasswise_analytics.this, R.layout.enqcls_studlist_item, R.id.tv_adm_no, reportLabels) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // Get the item view
                                    View mView = super.getView(position, convertView, parent);
                                    // Get the item text view
                                    TextView tvSno = (TextView) mView.findViewById(R.id.tv_adm_no);
                                    TextView tvClass = (TextView) mView.findViewById(R.id.routetv_name);
                                    tvClass.setText(reportLabels.get(position));
                                    TextView tvTotal = (TextView) mView.findViewById(R.id.routetv_classname);
                                    tvTotal.setText(reportValues.get(position));

                                    // Header and Total rows are recognised by their label text, so
                                    // a class whose name equals either label is styled the same
                                    // way.
                                    if (reportLabels.get(position).equals("Class Name")) {
                                        tvSno.setText("S.No");
                                        tvSno.setTypeface(tvSno.getTypeface(), Typeface.BOLD);
                                        tvClass.setTypeface(tvClass.getTypeface(), Typeface.BOLD);
                                        tvTotal.setTypeface(tvTotal.getTypeface(), Typeface.BOLD);
                                    } else if (reportLabels.get(position).equals("Total")) {
                                        // The Total row has no serial number. With three classes,
                                        // the header is at 0, the classes are at 1 to 3 and Total
                                        // is at 4.
                                        tvSno.setText("");
                                        tvClass.setTypeface(tvClass.getTypeface(), Typeface.BOLD);
                                        tvTotal.setTypeface(tvTotal.getTypeface(), Typeface.BOLD);
                                    } else {
                                        // The header sits at position 0, so the first class is
                                        // numbered 1. A reused header or total row loses its bold.
                                        tvSno.setText(position + "");
                                        tvSno.setTypeface(null, Typeface.NORMAL);
                                        tvClass.setTypeface(null, Typeface.NORMAL);
                                        tvTotal.setTypeface(null, Typeface.NORMAL);
                                    }
                                    return mView;
                                }
                            };
                            // A new adapter is set for every successful reply.
                            classListView.setAdapter(adapter);
                        } else {
                            Toast.makeText(EnquiryClasswise_analytics.this, status + "", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // The shared lists may have been cleared and partly refilled under the
                        // shown adapter, so they are emptied before it is told.
                        reportLabels.clear();
                        reportValues.clear();
                        if (classListView.getAdapter() != null) {
                            ((ArrayAdapter<?>) classListView.getAdapter()).notifyDataSetChanged();
                        }
                        Toast.makeText(EnquiryClasswise_analytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        jsonPostTask.execute();
    }
    /**
     * employee_id is employeeId for user types "1" and "13" and teacherId for any other type. The
     * academic year comes from the stored enquiry_academic_year value. A JSON error is only
     * logged, and then no request is made.
     */
    private void loadAdmissionsForSchool(String schoolId) {
        try {
            JSONObject params = new JSONObject();
            params.put("school_id",schoolId);
            params.put("academic_year",helper.getValue("enquiry_academic_year"));
            params.put("employee_id",(userType.equals("1")||userType.equals("13"))?employeeId:teacherId);
            String url = "https://edu-portal.example/enquiry_ang_api/enquiry_classwise_report_new.php";
            loadClassReport(params, url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Kept as a field; only onCreate uses it.
     */
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiryclasswise_analytics);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable =new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("CLASSWISE ADMISSION");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(com.pridevio.adminteacher.R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();

        // Only the first SchoolUser row is read. A failure is logged and leaves the ids unset, and
        // the database is still closed in finally.
        Cursor cursor = null;
        try {
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            employeeId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        branchSpinner = (Spinner) findViewById(R.id.branchid);
        classListView=(ListView)findViewById(R.id.clsanylictics);
        try {
            JSONObject params = new JSONObject();
            // The branch list request uses the user's own school id; the chosen branch replaces it
            // only in the report requests.
            params.put("school_id",employeeId);
            params.put("academic_year",helper.getValue("enquiry_academic_year"));
            params.put("employee_id",(userType.equals("1")||userType.equals("13"))?employeeId:teacherId);
            String url = "https://edu-portal.example/enquiry_ang_api/get-schools.php";
            loadBranches(params, url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes back; the item still reaches the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
