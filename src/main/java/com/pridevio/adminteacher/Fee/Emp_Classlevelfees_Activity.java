/*
 * Shows the fee totals and per-group fee rows for one class, filtered by student status. onCreate
 * reads the school id from the first row of the local SchoolUser database, then loadClasses posts
 * it to the classes endpoint and fills the class spinner. Picking a class sets classId and calls
 * loadFeeDetails with the current status; picking a status reloads only once classId is set.
 * loadFeeDetails posts school, class and an optional status code, writes the returned totals into
 * the static views and rebuilds the FeeHeaderAdapter from the returned fee groups.
 */
package com.pridevio.adminteacher.Fee;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FeeHeaderAdapter;

import config.ApiEndpoints;

import model.SerialSixRecord;
import model.SerialTrioRecord;
import model.ItemGroup;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

/**
 * Lint flags getColumnIndex results because they can be -1 for an absent column; the query in
 * onCreate names both columns it reads, so the check is suppressed for the class.
 */
@SuppressLint("Range")
public class Emp_Classlevelfees_Activity extends AppCompatActivity {

    /**
     * These views are static, so they always point at the views of the most recently created
     * instance of this screen, and are cleared when that instance is destroyed.
     */
    public static TextView classNameView;
    public static TextView assignedView;
    public static TextView paidView;
    public static TextView balanceView;
    public static TextView concessionView;
    public static TextView netFeeView;
    RecyclerView recyclerView;
    FeeHeaderAdapter adapter;
    /**
     * Set in onCreate to the app's data directory plus "/databases/"; the database path is built
     * from it.
     */
    private static String databasesDir = "";
    ArrayList<ItemGroup> feeGroups;
    ArrayList<SerialSixRecord> feeItems;
    SQLiteDatabase database;
    /**
     * classId stays empty until a class is picked in the class spinner, and the status listener
     * uses that emptiness to skip requests; schoolId stays empty if the local read in onCreate
     * fails.
     */
    String schoolId = "", classId = "", className = "";
    ArrayList<SerialTrioRecord> classItems;
    /**
     * Used as the database file name under databasesDir, not as a table name in any query.
     */
    private static String userTableName = "SchoolUser";
    String databasePath, schoolName;
    /**
     * Holds the status spinner's current label, which is passed to loadFeeDetails whenever the
     * class changes.
     */
    private String selectedStatus = ("");
    Spinner statusSpinner,classSpinner;
    ArrayList<String> statusOptions;

    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling super, and the toolbar's home button routes
        // here as well.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check clears the shared views only when they belong to this instance, so
        // destroying an older instance does not wipe the views of a newer one.
        if (classNameView != null && classNameView.getContext() == this) {
            classNameView = null;
            assignedView = null;
            paidView = null;
            balanceView = null;
            concessionView = null;
            netFeeView = null;
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empclasslevelfees_);
        assignedView = findViewById(R.id.classfee_assigned);
        paidView = findViewById(R.id.classfee_paid);
        balanceView = findViewById(R.id.classfee_balance);
        recyclerView = findViewById(R.id.classfee_recycler);
        statusSpinner = findViewById(R.id.statusshowclass);
        classSpinner = findViewById(R.id.classselect);
        classSpinner.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
        // These labels must match the strings compared in loadFeeDetails exactly, because the
        // status code sent to the server is chosen by string equality on them.
        statusOptions = new ArrayList<>();
        statusOptions.add("ALL");
        statusOptions.add("Active");
        statusOptions.add("InActive");
        statusOptions.add("TC");
        statusOptions.add("NSO");

        ArrayAdapter<String> adapterSubject = new ArrayAdapter<>(this, R.layout.color_spinner_layout, statusOptions);
        adapterSubject.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        statusSpinner.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
        statusSpinner.setAdapter(adapterSubject);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedStatus = adapterView.getItemAtPosition(position).toString();
                // A status selection made before any class is chosen is only remembered in
                // selectedStatus; the next class selection sends it.
                if (!classId.isEmpty()) {
                    loadFeeDetails(selectedStatus);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        concessionView = findViewById(R.id.classconcession_total);
        netFeeView = findViewById(R.id.classnetfee_assigned);

        classNameView = findViewById(R.id.class_name);
        // className is still empty here; the class spinner's listener later writes the chosen
        // class name into this view.
        classNameView.setText(className);

        Cursor c = null;
        try {
            databasesDir = this.getApplicationInfo().dataDir + "/databases/";
            databasePath = databasesDir + userTableName;
            // Opens the local database at dataDir/databases/SchoolUser, creating an empty file if
            // none exists yet.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            c = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            // Only the first row is read. If the table is empty or missing, the getString calls
            // throw, the exception is caught, and schoolId stays empty for the requests that
            // follow.
            c.moveToFirst();
            schoolId = (c.getString(c.getColumnIndex("school_id")));
            schoolName = (c.getString(c.getColumnIndex("school_name")));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
            // The cursor and the database are both closed here on success and on failure, so no
            // handle stays open past onCreate.
            if (database != null) database.close();
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        actionBar.setTitle("Class Level Fee ");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (!networkChecker.isConnected()) {
            // The check only shows a toast; loadClasses still runs and its request goes out
            // whether or not a connection was found.
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        loadClasses();

    }

    /**
     * Posts school_id, class_id and an optional student_status, then fills the five total views
     * and the fee list from the response. Each call replaces feeGroups, feeItems and the adapter,
     * so the newest response fully defines what is shown.
     */
    private void loadFeeDetails(String status) {
        try {
            JSONObject uploadData = new JSONObject();
            uploadData.put("school_id", schoolId);
            uploadData.put("class_id", classId);

            // Handle student status mapping
            if (Objects.equals(status, "InActive")) {
                // The three filtered statuses give the spinner a red border. Active and ALL
                // restore the normal border, and any other label leaves both the border and
                // student_status unchanged.
                statusSpinner.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                uploadData.put("student_status", "1");
            } else if (Objects.equals(status, "TC")) {
                statusSpinner.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                uploadData.put("student_status", "3");
            } else if (Objects.equals(status, "NSO")) {
                statusSpinner.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                uploadData.put("student_status", "4");
            } else if (Objects.equals(status, "ALL")) {
                statusSpinner.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
                // no student_status required → means all
            } else if (Objects.equals(status, "Active")) {
                uploadData.put("student_status", "2");
                statusSpinner.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
            }
            // The base URL comes from a string resource, and the fixed script name is appended to
            // it.
            String urlUpload = getString(R.string.Link) + "get-updated-class-level-fee-details.php";

            Log.e("url", urlUpload);
            Log.e("sending", uploadData.toString());

            new JsonRequestDialogTask(Emp_Classlevelfees_Activity.this, uploadData, urlUpload, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty response reaches the else branch and shows the server
                        // toast; a parse error is handled by the inner catch.
                        if (response != null && !TextUtils.isEmpty(response)) {
                            Log.e("response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // For any status other than "success", nothing on screen changes
                                // and the previous values stay visible.
                                if (jsonObject.getString("status").equals("success")) {
                                    JSONObject total = jsonObject.getJSONObject("total");
                                    // This compares the raw text, so only an exact "0" takes this
                                    // branch. It writes raw totals and hides the list, but the
                                    // later rowCount check can show the list again.
                                    if ((total.getString("total_fee")).equals("0")) {
                                        assignedView.setText(total.getString("total_fee"));
                                        netFeeView.setText("0");
                                        paidView.setText(total.getString("paid"));
                                        // Both values are truncated to whole numbers before
                                        // subtracting; for example total_fee "0" and paid "500"
                                        // give -500, which is shown as-is.
                                        int balance = (int) Double.parseDouble(total.getString("total_fee")) - (int) Double.parseDouble(total.getString("paid"));
                                        balanceView.setText(balance + "");
                                        concessionView.setText("0");
                                        netFeeView.setText("0");
                                        Toast.makeText(getApplicationContext(),"No data found",Toast.LENGTH_SHORT).show();
                                        recyclerView.setVisibility(View.GONE);
                                    }else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("feeDetails");
                                    feeGroups = new ArrayList<>();
                                    feeItems = new ArrayList<>();
                                    // Sums the row count of every group so the emptiness test
                                    // below does not depend on which group came last.
                                    int rowCount = 0;
                                    // Each key of feeDetails becomes one group, visited in the
                                    // order JSONObject.keys() returns them.
                                    Iterator<String> iterator = jsonObject2.keys();
                                    while (iterator.hasNext()) {
                                        ItemGroup item = new ItemGroup();
                                        String key = iterator.next();
                                        item.setGroupName(key);
                                        System.out.println(key);
                                        JSONArray jsonArray = jsonObject2.getJSONArray(key);
                                        rowCount += jsonArray.length();
                                        // A fresh list per group keeps one group's rows from
                                        // mixing into another's list.
                                        feeItems = new ArrayList<>();
                                        item.setFeeItems(feeItems);

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject josnObject = jsonArray.getJSONObject(i);
                                            SerialSixRecord course = new SerialSixRecord();
                                            course.setGroupName(key);
                                            course.setFeeHead(josnObject.getString("fee_head"));
                                            course.setTermName(josnObject.getString("term_name"));
                                            course.setTotalFee(josnObject.getString("total_fee"));
                                            course.setConcessionFee(josnObject.getString("concession_fee"));
                                            course.setPaid(josnObject.getString("paid"));
                                            feeItems.add(course);
                                            // Every group gets its own new list, and the same
                                            // reference is set again on each row. A group whose
                                            // array is empty keeps the empty list set above.
                                            item.setFeeItems(feeItems);

                                        }
                                        feeGroups.add(item);
                                        // This block runs once per group and writes the same
                                        // totals on each pass. If feeDetails has no keys, none of
                                        // the five views is updated here.
                                        JSONObject jsonObject3 = jsonObject.getJSONObject("total");
                                        // Values of ten million or more are shown in crores,
                                        // values of one lakh or more in lakhs, and smaller values
                                        // with Indian digit grouping. For example 12,345,678
                                        // becomes "1.23Cr", 250,000 becomes "2.5L", and 45,000
                                        // becomes "45,000".
                                        if ((int) (Double.parseDouble(jsonObject3.getString("total_fee"))) >= 10000000) {
                                            assignedView.setText(formatCrore((int) (Double.parseDouble(jsonObject3.getString("total_fee")))) + "Cr");
                                        } else {
                                            if ((int) (Double.parseDouble(jsonObject3.getString("total_fee"))) >= 100000) {
                                                assignedView.setText(formatLakh((int) (Double.parseDouble(jsonObject3.getString("total_fee")))) + "L");
                                            } else {
                                                // The en-IN locale selects Indian grouping, which
                                                // matters only below one lakh here because larger
                                                // values take the crore or lakh branch.
                                                NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                                assignedView.setText(format.format((int) (Double.parseDouble(jsonObject3.getString("total_fee")))));
                                            }
                                        }


                                        if ((int) (Double.parseDouble(jsonObject3.getString("paid"))) >= 10000000) {
                                            paidView.setText(formatCrore((int) (Double.parseDouble(jsonObject3.getString("paid")))) + "Cr");
                                        } else {
                                            if ((int) (Double.parseDouble(jsonObject3.getString("paid"))) >= 100000) {
                                                paidView.setText(formatLakh((int) (Double.parseDouble(jsonObject3.getString("paid")))) + "L");
                                            } else {
                                                NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                                paidView.setText(format.format((int) (Double.parseDouble(jsonObject3.getString("paid")))));
                                            }
                                        }


                                        if ((int) (Double.parseDouble(jsonObject3.getString("total_concession"))) >= 10000000) {
                                            concessionView.setText(formatCrore((int) (Double.parseDouble(jsonObject3.getString("total_concession")))) + "Cr");
                                        } else {
                                            if ((int) (Double.parseDouble(jsonObject3.getString("total_concession"))) >= 100000) {
                                                concessionView.setText(formatLakh((int) (Double.parseDouble(jsonObject3.getString("total_concession")))) + "L");
                                            } else {
                                                NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                                concessionView.setText(format.format((int) (Double.parseDouble(jsonObject3.getString("total_concession")))));
                                            }
                                        }

                                        // The net fee is the truncated total minus the truncated
                                        // concession; for example "150000.75" and "20000" give
                                        // 130,000, which is shown as "1.3L".
                                        int netFee = (int) Double.parseDouble(jsonObject3.getString("total_fee")) - (int) Double.parseDouble(jsonObject3.getString("total_concession"));
                                        if (netFee >= 10000000) {
                                            netFeeView.setText(formatCrore(netFee) + "Cr");
                                        } else {
                                            if (netFee >= 100000) {
                                                netFeeView.setText(formatLakh(netFee) + "L");
                                            } else {
                                                NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                                netFeeView.setText(format.format(netFee));
                                            }
                                        }


                                        // The balance is the net fee minus the truncated paid
                                        // amount. A negative result always falls to the grouped
                                        // branch; for example -1500 becomes "-1,500".
                                        int balance = netFee - (int) Double.parseDouble(jsonObject3.getString("paid"));
                                        if (balance >= 10000000) {
                                            balanceView.setText(formatCrore(balance) + "Cr");
                                        } else {
                                            if (balance >= 100000) {
                                                balanceView.setText(formatLakh(balance) + "L");
                                            } else {
                                                NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "IN"));
                                                balanceView.setText(format.format(balance));
                                            }
                                        }
                                    }


                                    // After the loop, feeItems refers to the last group's list, or
                                    // to an empty list when there were no groups; the full set of
                                    // rows reaches the adapter through feeGroups.
                                    adapter = new FeeHeaderAdapter(Emp_Classlevelfees_Activity.this, feeItems, feeGroups);
                                    recyclerView.setHasFixedSize(true);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.setLayoutManager(new LinearLayoutManager(Emp_Classlevelfees_Activity.this, RecyclerView.VERTICAL, false));
                                    recyclerView.setAdapter(adapter);
                                    // The empty check counts the rows of every group.
                                    if (rowCount == 0) {
                                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                        recyclerView.setVisibility(View.GONE);
                                    }else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                // Any missing key or unparsable number in the response ends
                                // processing here. Views already written before the failure keep
                                // their new text, and the list is hidden.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Unable to load fee details", Toast.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(Emp_Classlevelfees_Activity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Amount in crores (1 crore = 10,000,000)
    private String formatCrore(int number) {
        String temp = String.valueOf(number);
        // String.valueOf of an int contains no commas, so this replacement leaves the text
        // unchanged.
        String tempVal = temp.replaceAll(",", "");
        double dTemp = Double.parseDouble(tempVal) / 10000000;
        String result = new DecimalFormat("###.##").format(dTemp);
        System.out.println(result);
        return result;
    }

    // Amount in lakhs (1 lakh = 100,000)
    private String formatLakh(int number) {
        String temp = String.valueOf(number);
        String tempVal = temp.replaceAll(",", "");
        double dTemp = Double.parseDouble(tempVal) / 100000;
        String result = new DecimalFormat("###.##").format(dTemp);
        System.out.println(result);
        return result;
    }



    /**
     * Fetches the school's classes and fills the class spinner. classItems and the spinner's label
     * list are filled in the same loop, so a spinner position is also an index into classItems.
     */
    private void loadClasses() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            String urlUpload = getString(R.string.Link) + ApiEndpoints.classes;

            Log.e("url", urlUpload);
            Log.e("sending", jsonObject.toString());

            new JsonRequestDialogTask(Emp_Classlevelfees_Activity.this, jsonObject, urlUpload, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {
                            Log.e("response", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The key holding the status is read from a string resource rather
                            // than being fixed here; any value other than "success" leaves the
                            // spinner unchanged.
                            if (jsonObject.getString(getString(R.string.resp)).equals("success")) {
                                try {
                                    classItems = new ArrayList<>();
                                    ArrayList<String> strings = new ArrayList<>();

                                    JSONArray jsonArray = jsonObject.getJSONArray("classes");
                                    // A missing class_name or class_id in any entry throws
                                    // JSONException, which the inner catch handles; that happens
                                    // before setAdapter, so the spinner keeps its earlier
                                    // contents.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject josnObject = jsonArray.getJSONObject(i);
                                        SerialTrioRecord course = new SerialTrioRecord();
                                        course.setClassName(josnObject.getString("class_name"));
                                        course.setClassId(josnObject.getString("class_id"));
                                        strings.add(josnObject.getString("class_name"));
                                        classItems.add(course);
                                    }
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Emp_Classlevelfees_Activity.this, R.layout.color_spinner_layout, strings);
                                    adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                    classSpinner.setAdapter(adapter);
                                    // Starts at the first class, then moves to the entry whose id
                                    // equals classId if one matches. When several entries share
                                    // that id, the last match wins.
                                    classSpinner.setSelection(0);

                                    for (int c = 0; c < classItems.size(); c++) {
                                        if (classId.equals(classItems.get(c).getClassId())) {
                                            classSpinner.setSelection(c);
                                        }
                                    }
                                    // The listener is attached after the selection is set, and
                                    // each class selection both updates classId and reloads the
                                    // fees with the currently remembered status.
                                    classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                           classNameView.setText(adapterView.getItemAtPosition(position).toString());
                                           // position indexes classItems directly; this works
                                           // because the spinner's adapter was built from the same
                                           // loop in the same order.
                                           classId = classItems.get(position).getClassId();
                                           loadFeeDetails(selectedStatus);
                                         }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(Emp_Classlevelfees_Activity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is handled like Back and finishes the screen. The item is still
        // passed to super afterwards, and super's result is returned for every item.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
