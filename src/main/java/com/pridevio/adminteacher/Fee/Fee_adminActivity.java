/*
 * Loads and shows school-level fee totals and grouped fee rows for one school, filtered by student
 * status and academic year. onCreate reads the school and user ids from a local SQLite table and
 * binds the views. It then starts the academic-year request, the module-feature request when a
 * module_id extra is present, and a first fee load. Each spinner calls loadFeeDetails whenever it
 * reports a selection, and every reply clears feeItems and feeGroups, builds a new adapter and
 * rewrites the total views. loadModuleFeatures sets showViewButton and stuInfoFlag, and
 * onPrepareOptionsMenu reads them to show the view button and to pass the flag to
 * GetFeeClassesActivity.
 */
package com.pridevio.adminteacher.Fee;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import model.SerialSixRecord;
import model.ItemGroup;

import app.net.json.JsonRequestSilentTask;

import util.NetworkChecker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FeeHeaderAdapter2;

/**
 * Shows school-level fee totals and fee items grouped by key, filtered by student status and
 * academic year. The static TextViews are rebound in each onCreate and cleared when that
 * instance is destroyed.
 */
@SuppressLint("Range")
public class Fee_adminActivity extends BaseActivity2 {
    /**
     * Stays "" when the local user row cannot be read, and requests then send that empty value as
     * school_id.
     */
    String schoolId = "";
    /**
     * Names both the database file under the app's databases directory and the table queried in
     * onCreate.
     */
    private static String userTable = "SchoolUser";
    private static String databaseDir = "";
    public static TextView schoolNameView;
    /**
     * Filled from the first row of the SchoolUser table; they stay null if that read throws.
     */
    String schoolName, userType, userId, teacherId;
    public static TextView assignedTotalLabel;
    public static TextView paidTotalLabel;
    public static TextView balanceView;
    String databasePath;
    public static TextView totalFeeView;
    public static TextView paidView;
    public static TextView concessionView;
    public static TextView netFeeView;
    SQLiteDatabase database;
    RecyclerView feeRecycler;
    FeeHeaderAdapter2 feeAdapter;
    ArrayList<String> academicYearIds;
    ArrayList<String> academicYearNames;
    ArrayList<String> statusOptions;
    Spinner statusSpinner;
    /**
     * Null until the status spinner reports a selection; loadFeeDetails treats null like "Active"
     * and sends student_status "2".
     */
    private String selectedStatus;
    Spinner academicYearSpinner;
    /**
     * One flat list holding the rows of every group in key order; each ItemGroup marks its slice
     * with startIndex and itemCount.
     */
    ArrayList<SerialSixRecord> feeItems = new ArrayList<>();
    ArrayList<ItemGroup> feeGroups = new ArrayList<>();
    /**
     * Increased for every parsed row and never reset, so it keeps growing across reloads.
     */
    int feeSum = 0;
    /**
     * Starts from the inherited academicYear, so requests made before the year spinner reports a
     * selection use that year.
     */
    private String selectedAcademicYear = BaseActivity2.academicYear;
    /**
     * These defaults hold when no module_id extra starts a feature request: the view button is
     * shown and stu_info is "true".
     */
    Boolean showViewButton = true;
    String stuInfoFlag = "true";
     ArrayList<String> featureIds = new ArrayList<>();
    /**
     * Static and shared by all instances; each fee load clears it.
     */
    public static ArrayList<SerialSixRecord> allFeeItems = new ArrayList<>();

    /**
     * Divides by 10,000,000 and keeps at most two decimals, so 25,000,000 gives "2.5" and
     * 12,345,678 gives "1.23". Callers append "Cr".
     */
    private String formatCrores(int value) {
        DecimalFormat dd = new DecimalFormat("###.##");
        double crvalue = Double.parseDouble((String.valueOf(value)).replaceAll(",", ""));
        String res = dd.format(crvalue / 10000000.0);
        System.out.println(res);
        return res;
    }

    /**
     * Called from the end of onCreate and from both spinner listeners, so several requests can be
     * in flight at once. Each reply clears the lists and rebuilds them, so the reply handled last
     * decides what stays on screen.
     */
    private void loadFeeDetails() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            // InActive, TC and NSO send "1", "3" and "4" and turn the spinner border red. ALL
            // leaves student_status out of the request. Any other value, including "Active" and
            // null, sends "2".
            if (Objects.equals(selectedStatus, "InActive")) {
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                jsonObject.put("student_status", "1");
            } else if (Objects.equals(selectedStatus, "TC")) {
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                jsonObject.put("student_status", "3");
            } else if (Objects.equals(selectedStatus, "NSO")) {
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                jsonObject.put("student_status", "4");
            } else {
                if (Objects.equals(selectedStatus, "ALL")) {
                    statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
                } else {
                    jsonObject.put("student_status", "2");
                    statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
                }
            }
            // Until the year spinner reports a selection, this is the year inherited from
            // BaseActivity2.
            jsonObject.put("academic_year", selectedAcademicYear);
            String url = getString(R.string.Link) + "get-updated-school-level-fee-details.php";
            Log.e("url", url);
            Log.e("sending", jsonObject.toString());
            new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    try {
                        if (result == null || TextUtils.isEmpty(result)) {
                            Toast.makeText(Fee_adminActivity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Log.e("response", result);
                        try {
                            // The lists are cleared before the status is checked, so a non-success
                            // or unreadable reply leaves the recycler with no rows.
                            feeItems.clear();
                            feeGroups.clear();
                            allFeeItems.clear();
                            // The adapter shown over these lists is told at once, as a reply that is
                            // not success sets no new one.
                            if (feeAdapter != null) {
                                feeAdapter.notifyDataSetChanged();
                            }
                            // Running count of rows in the groups already added; it becomes the
                            // next group's startIndex.
                            int groupIndex = 0;
                            JSONObject root = new JSONObject(result);
                            String status = root.getString("status");
                            if (status.equals("success")) {
                                JSONObject total = root.getJSONObject("total");
                                // This is a string comparison, so a total such as "0.00" does not
                                // take this branch. The raw values written here are overwritten in
                                // formatted form by the key loop below if feeDetails has any key.
                                if (total.getString("total_fee").equals("0")) {
                                    totalFeeView.setText(total.getString("total_fee"));
                                    paidView.setText(total.getString("paid"));
                                    concessionView.setText("0");
                                    netFeeView.setText("0");
                                    // The casts drop fractions before subtracting, e.g. "1234.75"
                                    // becomes 1234.
                                    int val = (int) Double.parseDouble(total.getString("total_fee")) - (int) Double.parseDouble(total.getString("paid"));
                                    String bal_val = "" + val;
                                    balanceView.setText(bal_val);
                                    Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                    feeRecycler.setVisibility(View.GONE);
                                } else {
                                    feeRecycler.setVisibility(View.VISIBLE);
                                }
                                JSONObject feeDetails = root.getJSONObject("feeDetails");
                                // Each key of feeDetails becomes one ItemGroup. startIndex is the
                                // running item count of the groups before it. For example, groups
                                // of 3 and 2 items start at 0 and 3. So the indexes follow the key
                                // iteration order.
                                Iterator<String> iterator = feeDetails.keys();
                                while (iterator.hasNext()) {
                                    ItemGroup feeGroup = new ItemGroup();
                                    String key = iterator.next();
                                    feeGroup.setGroupName(key);
                                    feeGroup.setStartIndex(groupIndex);
                                    JSONArray feesArray = feeDetails.getJSONArray(key);
                                    Log.e("FeeArrayLength", String.valueOf(feesArray.length()));
                                    feeGroup.setItemCount(feesArray.length());
                                    for (int i = 0; i < feesArray.length(); i++) {
                                        Log.e("KeyValue_Fees", key);
                                        JSONObject fee = feesArray.getJSONObject(i);
                                        SerialSixRecord feeItem = new SerialSixRecord();
                                        feeItem.setGroupName(key);
                                        feeItem.setFeeHead(fee.getString("fee_head"));
                                        feeItem.setTermName(fee.getString("term_name"));
                                        feeItem.setTotalFee(fee.getString("total_fee"));
                                        feeItem.setConcessionFee(fee.getString("concession_fee"));
                                        feeItem.setPaid(fee.getString("paid"));
                                        feeSum = feeSum + (int) Double.parseDouble(feeItem.getAmount());
                                        feeItems.add(feeItem);
                                        // Every group is passed the whole shared feeItems list,
                                        // which holds rows of all groups, not a list of its own
                                        // rows.
                                        feeGroup.setFeeItems(feeItems);
                                    }
                                    feeGroups.add(feeGroup);
                                    // The totals are read and written inside the key loop, so the
                                    // same values are set once per key. With an empty feeDetails
                                    // none of these views are updated here.
                                    JSONObject total2 = root.getJSONObject("total");
                                    // Each total is scaled the same way. At 10,000,000 or more it
                                    // shows crores with "Cr". From 100,000 it shows lakhs with
                                    // "L". Below that it uses en-IN digit grouping. For example,
                                    // 250,000 shows "2.5L" and 45,500 shows "45,500".
                                    if ((int) Double.parseDouble(total2.getString("total_fee")) >= 10000000) {
                                        totalFeeView.setText(formatCrores((int) Double.parseDouble(total2.getString("total_fee"))) + "Cr");
                                    } else if ((int) Double.parseDouble(total2.getString("total_fee")) >= 100000) {
                                        totalFeeView.setText(formatLakhs((int) Double.parseDouble(total2.getString("total_fee"))) + "L");
                                    } else {
                                        totalFeeView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble(total2.getString("total_fee"))));
                                    }
                                    if ((int) Double.parseDouble(total2.getString("paid")) >= 10000000) {
                                        paidView.setText(formatCrores((int) Double.parseDouble(total2.getString("paid"))) + "Cr");
                                    } else if ((int) Double.parseDouble(total2.getString("paid")) >= 100000) {
                                        paidView.setText(formatLakhs((int) Double.parseDouble(total2.getString("paid"))) + "L");
                                    } else {
                                        paidView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble(total2.getString("paid"))));
                                    }
                                    if ((int) Double.parseDouble(total2.getString("total_concession")) >= 10000000) {
                                        concessionView.setText(formatCrores((int) Double.parseDouble(total2.getString("total_concession"))) + "Cr");
                                    } else if ((int) Double.parseDouble(total2.getString("total_concession")) >= 100000) {
                                        concessionView.setText(formatLakhs((int) Double.parseDouble(total2.getString("total_concession"))) + "L");
                                    } else {
                                        concessionView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble(total2.getString("total_concession"))));
                                    }
                                    // Net fee is the truncated total minus the truncated
                                    // concession. For example, a total of 500000 and a concession
                                    // of 20000 give 480000, which shows as "4.8L".
                                    int netFee = (int) Double.parseDouble(total2.getString("total_fee")) - (int) Double.parseDouble(total2.getString("total_concession"));
                                    if (netFee >= 10000000) {
                                        netFeeView.setText(formatCrores(netFee) + "Cr");
                                    } else if (netFee >= 100000) {
                                        netFeeView.setText(formatLakhs(netFee) + "L");
                                    } else {
                                        netFeeView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(netFee));
                                    }
                                    // Continuing that example, a paid amount of 300000 leaves
                                    // 180000, shown as "1.8L". A negative balance skips both
                                    // scaled branches, so -5000 shows as "-5,000".
                                    int balance = netFee - (int) Double.parseDouble(total2.getString("paid"));
                                    if (balance >= 10000000) {
                                        balanceView.setText(formatCrores(balance) + "Cr");
                                    } else if (balance >= 100000) {
                                        balanceView.setText(formatLakhs(balance) + "L");
                                    } else {
                                        balanceView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(balance));
                                    }
                                    groupIndex = groupIndex + feesArray.length();
                                }
                                // A new adapter and layout manager are set on every successful
                                // reply, replacing those of earlier loads.
                                feeAdapter = new FeeHeaderAdapter2(Fee_adminActivity.this, feeItems, feeGroups);
                                feeRecycler.setHasFixedSize(true);
                                feeRecycler.setLayoutManager(new LinearLayoutManager(Fee_adminActivity.this, LinearLayoutManager.VERTICAL, false));
                                feeRecycler.setAdapter(feeAdapter);
                                // Rows are counted after all keys are read, so this branch also
                                // catches a reply with a nonzero total but no fee rows.
                                if (feeItems.isEmpty()) {
                                    Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                    feeRecycler.setVisibility(View.GONE);
                                } else {
                                    feeRecycler.setVisibility(View.VISIBLE);
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to load fee details", Toast.LENGTH_SHORT).show();
                            feeRecycler.setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by 100,000 and keeps at most two decimals, so 250,000 gives "2.5" and 1,234,567
     * gives "12.35". Callers append "L".
     */
    private String formatLakhs(int value) {
        DecimalFormat dd = new DecimalFormat("###.##");
        double crvalue = Double.parseDouble((String.valueOf(value)).replaceAll(",", ""));
        String res = dd.format(crvalue / 100000.0);
        System.out.println(res);
        return res;
    }

    /**
     * Feature id "361" controls the view button in the menu. Id "362" sets the stu_info flag
     * passed to GetFeeClassesActivity. A non-success status or an unreadable reply turns both off.
     * An empty reply leaves the current values. The menu was prepared before this reply, so the
     * reply prepares it again with the new value of showViewButton.
     */
    private void loadModuleFeatures(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject reply = new JSONObject(response);
                        if (reply.getString("status").equals("success")) {
                            // Cleared first so ids from an earlier reply do not carry over into
                            // this one.
                            featureIds.clear();
                            JSONArray features = reply.getJSONArray("Features");
                            for (int i = 0; i < features.length(); i++) {
                                JSONObject feature = features.getJSONObject(i);
                                featureIds.add(feature.getString("id"));
                            }
                            // Only the presence of each id matters; the other fields of a feature
                            // are not read.
                            if (featureIds.contains("361")) {
                                showViewButton = true;
                            } else {
                                showViewButton = false;
                            }
                            if (featureIds.contains("362")) {
                                stuInfoFlag = "true";
                            } else {
                                stuInfoFlag = "false";
                            }
                        } else {
                            showViewButton = false;
                            stuInfoFlag = "false";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showViewButton = false;
                        stuInfoFlag = "false";
                        Toast.makeText(Fee_adminActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after success, after a non-success status and after a parse error, so
                    // the menu always reflects the flags just set.
                    invalidateOptionsMenu();
                } else {
                    Toast.makeText(Fee_adminActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }


    /**
     * userType "10" or "2" goes to GridActivity_employee, "1" or "13" goes to GridActivity, and
     * any other value, including null, goes to SplashActivity. The method calls neither super nor
     * finish.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SplashActivity.class);
        if (!"10".equals(userType) && !"2".equals(userType)) {
            if ("1".equals(userType) || "13".equals(userType)) {
                intent = new Intent(this, GridActivity.class);
            }
        } else {
            intent = new Intent(this, GridActivity_employee.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance of this activity may already have bound the static views before this
        // one is destroyed. Nulling them only when they belong to this instance keeps the newer
        // instance's views. Only schoolNameView is checked because onCreate binds it together with
        // the others.
        if (schoolNameView != null && schoolNameView.getContext() == this) {
            schoolNameView = null;
            assignedTotalLabel = null;
            paidTotalLabel = null;
            balanceView = null;
            totalFeeView = null;
            paidView = null;
            concessionView = null;
            netFeeView = null;
        }
    }


    /**
     * Fills the parallel lists academicYearIds and academicYearNames, where the same index is the
     * same year. The spinner first selects the last year, then moves to the entry whose id equals
     * academicYear. The listener is attached after the selection is set. Spinner reports the
     * current selection once laid out, which triggers a fee load for that year. A non-success
     * status is shown as a toast.
     */
    private void loadAcademicYears(JSONObject jsonObject, String url1) {
        new JsonRequestDialogTask(this, jsonObject, url1, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // With an empty reply the spinner gets no adapter or listener, so no fee load is
                // triggered by a year selection.
                if (response == null || response.equals("")) {
                    Toast.makeText(Fee_adminActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("resp", response + jsonObject + url1);
                try {
                    JSONObject reply = new JSONObject(response);
                    String status = reply.getString("status");
                    if (status.equals("success")) {
                        JSONArray academicYears = reply.getJSONArray("academicYears");
                        // Both lists are cleared together before refilling, so a repeated call
                        // does not append duplicates and the indexes stay aligned.
                        academicYearIds.clear();
                        academicYearNames.clear();
                        for (int i = 0; i < academicYears.length(); i++) {
                            JSONObject academicYearRow = academicYears.getJSONObject(i);
                            academicYearIds.add(academicYearRow.getString("id"));
                            academicYearNames.add(academicYearRow.getString("academic_year"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(Fee_adminActivity.this, R.layout.color_spinner_layout, academicYearNames);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        academicYearSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
                        academicYearSpinner.setAdapter(arrayAdapter);
                        // If no id matches academicYear, this last entry stays selected. With an
                        // empty list the index passed here is -1.
                        academicYearSpinner.setSelection(academicYearIds.size() - 1);
                        for (int position = 0; position < academicYearIds.size(); position++) {
                            Log.e("ac_sizevalll", BaseActivity2.academicYear + selectedAcademicYear);
                            // The loop does not stop at a match, so if several ids equal
                            // academicYear, the last one is the one selected.
                            if (BaseActivity2.academicYear.equals(academicYearIds.get(position))) {
                                academicYearSpinner.setSelection(position);
                            }
                        }
                        Log.e("ac_size", String.valueOf(academicYearIds.size() - 1) + " " + BaseActivity2.academicYear + selectedAcademicYear);
                        academicYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                                String selectedName = parent.getItemAtPosition(position).toString();
                                // The selection is mapped back through the name. If two years
                                // share a name, loadFeeDetails runs once for each match, and the
                                // last matching id remains selected.
                                for (int i = 0; i < academicYearNames.size(); i++) {
                                    if (selectedName.equals(academicYearNames.get(i))) {
                                        selectedAcademicYear = academicYearIds.get(i);
                                        Log.e("academic_yearr", String.valueOf(selectedAcademicYear));
                                        loadFeeDetails();
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        return;
                    }
                    // Reached only for a non-success status; the status text itself is shown.
                    Toast.makeText(Fee_adminActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_admin);
        // The lists are created before any request starts, so the response listeners never see
        // them null.
        academicYearIds = new ArrayList<>();
        academicYearNames = new ArrayList<>();
        feeItems = new ArrayList<>();
        feeGroups = new ArrayList<>();
        feeRecycler = (RecyclerView) findViewById(R.id.fee_recycler);
        // assignedTotalLabel and totalFeeView refer to the same view, as do paidTotalLabel and
        // paidView, so writing through either name changes the same text.
        assignedTotalLabel = (TextView) findViewById(R.id.assigned_total);
        paidTotalLabel = (TextView) findViewById(R.id.paid_total);
        balanceView = (TextView) findViewById(R.id.balance_total);
        totalFeeView = (TextView) findViewById(R.id.assigned_total);
        paidView = (TextView) findViewById(R.id.paid_total);
        concessionView = (TextView) findViewById(R.id.concession_total);
        netFeeView = (TextView) findViewById(R.id.netfee_assigned);
        statusSpinner = (Spinner) findViewById(R.id.statusshow);
        academicYearSpinner = (Spinner) findViewById(R.id.academicyrs);
        academicYearSpinner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        academicYearSpinner.setGravity(Gravity.CENTER);
        statusOptions = new ArrayList<>();
        // "ALL" is at index 0, so when the spinner reports its initial selection the first load
        // from this listener leaves out student_status.
        statusOptions.add("ALL");
        statusOptions.add("Active");
        statusOptions.add("InActive");
        statusOptions.add("TC");
        statusOptions.add("NSO");
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(this, R.layout.color_spinner_layout, statusOptions);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
        statusSpinner.setAdapter(arrayAdapter2);
        // Runs on every selection, including the initial one, and each run starts a new fee
        // request.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                selectedStatus = parent.getItemAtPosition(position).toString();
                loadFeeDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only the first row of the table is read. If the table is empty or missing, the getString
        // call or the query throws. The exception is caught, and the fields keep their defaults.
        Cursor rawQuery = null;
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            String path = databaseDir + userTable;
            databasePath = path;
            database = SQLiteDatabase.openOrCreateDatabase(path, (SQLiteDatabase.CursorFactory) null);
            rawQuery = database.rawQuery("select teacher_name,school_id, school_name, utype,logo,teacher_id,uid from " + userTable, null);
            rawQuery.moveToFirst();
            schoolId = rawQuery.getString(rawQuery.getColumnIndex("school_id"));
            schoolName = rawQuery.getString(rawQuery.getColumnIndex("school_name"));
            userType = rawQuery.getString(rawQuery.getColumnIndex("utype"));
            userId = rawQuery.getString(rawQuery.getColumnIndex("uid"));
            teacherId = rawQuery.getString(rawQuery.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the cursor and the database are closed, whether or not the read succeeded.
            if (rawQuery != null) rawQuery.close();
            if (database != null) database.close();
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        actionBar.setTitle("School Level Fee ");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This view is bound last in onCreate, and onDestroy checks it to decide whether the
        // static views belong to this instance.
        schoolNameView = (TextView) findViewById(R.id.sc_name);
        schoolNameView.setText(schoolName);
        // The year list is requested only when connected. Without it, the year spinner never gets
        // items and never triggers a load.
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                String url2 = getString(R.string.Link) + "get-academic-years.php";
                loadAcademicYears(jsonObject, url2);
            } catch (Exception e2) {
                Log.e("Exception", e2.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }

        Intent intent = getIntent();
        // Features are requested only when a module_id extra is present; otherwise the field
        // defaults stay.
        if (intent.hasExtra("module_id")) {
            String moduleId = intent.getStringExtra("module_id");
            if (new NetworkChecker(this).isConnected()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    // When userType is "2", role_id is "2"; otherwise the user's uid is sent. A
                    // null userType throws here, the exception is caught below, and no feature
                    // request is sent.
                    jsonObject.put("role_id", !userType.equals("2") ? userId : "2");
                    jsonObject.put("employee_id", teacherId);
                    jsonObject.put("module_id", moduleId);
                    Log.e("getModuleFeaturesJson", jsonObject.toString());
                    String url1 = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                    loadModuleFeatures(jsonObject, url1);
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            } else {
                Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }
        }
        // This load runs before either spinner has reported, so it sends student_status "2" and
        // the inherited academic year.
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                loadFeeDetails();
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home calls onBackPressed and then still falls through to super, since this is the only
        // case.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing and re-inflating on each call keeps the repeated invalidateOptionsMenu calls
        // from stacking duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.classinfo, menu);
        final MenuItem menuItem = menu.findItem(R.id.view_button);
        // Clicks on a custom action view are not delivered to onOptionsItemSelected, so the click
        // listener is set on the view directly.
        LinearLayout button = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        if (showViewButton) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                // stuInfoFlag is passed as the string "true" or "false", as set by
                // loadModuleFeatures or by its default.
                Fee_adminActivity.this.startActivity(new Intent(Fee_adminActivity.this, GetFeeClassesActivity.class).putExtra("stu_info", stuInfoFlag));
            }
        });
        return true;
    }
}
