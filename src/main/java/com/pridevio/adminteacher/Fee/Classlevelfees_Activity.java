/*
 * Shows a school's fee totals and fee rows for one class, filtered by student status. onCreate
 * reads the school id from the first row of the local SchoolUser SQLite table. loadFeeDetails then
 * posts school, class and status to the server and fills the five summary views and a grouped
 * RecyclerView from the reply, while loadClasses fills the class spinner from another endpoint.
 * Picking a status or a class calls loadFeeDetails again, and the two spinners share the classId
 * and selectedStatus fields. Amounts are shown in crore, in lakh or with Indian grouping,
 * depending on size.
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

import model.ClassItem;
import model.ItemGroup;
import model.SerialSixRecord;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

@SuppressLint("Range")
public class Classlevelfees_Activity extends AppCompatActivity {
    /**
     * Static, so every instance shares them; onCreate assigns them, and onDestroy clears them only
     * while they still belong to the instance being destroyed.
     */
    public static TextView assignedView, paidView, balanceView,concessionView,netFeeView;
    public static TextView classNameView;
    /**
     * databaseDir is filled in onCreate from the app's data directory; databaseName is both the
     * file name and the table that is queried.
     */
    private static String databaseName = "SchoolUser", databaseDir = "";
    String databaseFile;
    ArrayList<SerialSixRecord> feeEntries;
    ArrayList<ItemGroup> feeGroups;
    SQLiteDatabase database;
    RecyclerView feeRecycler;
    FeeHeaderAdapter feeAdapter;
    /**
     * schoolId starts empty and stays empty if the local database read fails, in which case
     * requests still go out with an empty school_id.
     */
    String classId, className, schoolName,schoolId="";
    Spinner statusSpinner, classSpinner;
    ArrayList<String> statusList;
    /**
     * Kept in the same order as the class spinner's names, so a spinner position indexes straight
     * into this list.
     */
    ArrayList<ClassItem> classList;
    /**
     * Empty until the status spinner reports a selection; loadFeeDetails matches no branch for an
     * empty value, so no student_status is sent and the spinner border is left as it is.
     */
    private String selectedStatus="";

    /**
     * Posts school_id, class_id and an optional student_status to the class-level fee endpoint,
     * and in the callback rebuilds the summary views and the grouped fee list. ALL sends no
     * student_status key. InActive, TC and NSO give the status spinner the red border, while ALL
     * and Active restore the normal one.
     */
    private void loadFeeDetails(String studentStatus) {
        try {
            JSONObject body = new JSONObject();
            body.put("school_id", schoolId);
            body.put("class_id", classId);
            // Each filter except ALL is sent to the server as a numeric status code
            if (Objects.equals(studentStatus, "InActive")) {
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                body.put("student_status","1");
            } else if (Objects.equals(studentStatus, "TC")) {
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                body.put("student_status","3");
            } else if (Objects.equals(studentStatus, "NSO")) {
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new_red, null));
                body.put("student_status","4");
            } else if (Objects.equals(studentStatus, "ALL")) {
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
            } else if (Objects.equals(studentStatus, "Active")) {
                body.put("student_status","2");
                statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
            }
            String endPoint = getString(R.string.Link) + "get-updated-class-level-fee-details.php";
            Log.e("url", endPoint);
            Log.e("sending", body.toString());
            new JsonRequestDialogTask(Classlevelfees_Activity.this, body, endPoint, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        // An empty reply shows a toast and leaves the previous totals and list on
                        // screen.
                        if (response == null || TextUtils.isEmpty(response)) {
                            Toast.makeText(Classlevelfees_Activity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Log.e("response", response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String result = responseObject.getString("status");
                            // A non-success status returns without a message and without touching
                            // any view.
                            if (!result.equals("success")) {
                                return;
                            }
                            JSONObject total = responseObject.getJSONObject("total");
                            // This compares text, so only an exact "0" takes this branch. With
                            // total_fee "0" and paid "0", every summary view shows 0. These values
                            // stay only when feeDetails has no keys, because otherwise the loop
                            // below overwrites them from the same totals.
                            if (total.getString("total_fee").equals("0")) {
                                assignedView.setText(total.getString("total_fee"));
                                netFeeView.setText("0");
                                paidView.setText(total.getString("paid"));
                                // The (int) cast truncates, so "1234.75" becomes 1234.
                                int assignedfee = (int) Double.parseDouble(total.getString("total_fee"));
                                int paidfee = (int) Double.parseDouble(total.getString("paid"));
                                int bal = assignedfee - paidfee;
                                balanceView.setText("" + bal);
                                concessionView.setText("0");
                                netFeeView.setText("0");

                                Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                feeRecycler.setVisibility(View.GONE);
                            } else {
                                feeRecycler.setVisibility(View.VISIBLE);
                            }
                            JSONObject feeDetails = responseObject.getJSONObject("feeDetails");
                            feeGroups = new ArrayList<>();
                            feeEntries = new ArrayList<>();
                            int rowCount = 0;
                            // Groups follow the key order of the JSON object; each key is a fee
                            // type, and its array holds that type's rows.
                            Iterator<String> feeTypes = feeDetails.keys();
                            while (feeTypes.hasNext()) {
                                ItemGroup feeGroup = new ItemGroup();
                                String feeType = feeTypes.next();
                                feeGroup.setLabel(feeType);
                                System.out.println(feeType);
                                JSONArray feeDetailsArray = feeDetails.getJSONArray(feeType);
                                rowCount += feeDetailsArray.length();
                                // A new list is made for each group, so when the loop ends
                                // feeEntries holds only the last group's items, which the adapter
                                // sees. The emptiness check below counts the rows of every group.
                                // The group gets its list here, so a group with no rows holds an
                                // empty list.
                                feeEntries = new ArrayList<>();
                                feeGroup.setItems(feeEntries);
                                for (int i = 0; i < feeDetailsArray.length(); i++) {
                                    JSONObject feeDetail = feeDetailsArray.getJSONObject(i);

                                    SerialSixRecord feeItem = new SerialSixRecord();

                                    feeItem.setFeeType(feeType);
                                    // Each row must carry all five string fields read here; a
                                    // missing key throws JSONException, and the catch below hides
                                    // the list.
                                    feeItem.setFeeHead(feeDetail.getString("fee_head"));
                                    feeItem.setTermName(feeDetail.getString("term_name"));
                                    feeItem.setTotalFee(feeDetail.getString("total_fee"));
                                    feeItem.setConcessionFee(feeDetail.getString("concession_fee"));
                                    feeItem.setPaid(feeDetail.getString("paid"));
                                    feeEntries.add(feeItem);
                                    feeGroup.setItems(feeEntries);
                                }
                                feeGroups.add(feeGroup);
                                // The summary block runs once per fee type with the same total
                                // object, so every pass writes the same text. When there are no
                                // fee types it never runs.
                                total = responseObject.getJSONObject("total");
                                // Each amount picks its unit by size: 25000000 is at least
                                // 10000000, so formatCrore gives 2.5 and the view shows 2.5Cr;
                                // 250000 becomes 2.5L; 75000 is shown as 75,000.
                                if ((int) Double.parseDouble(total.getString("total_fee")) >= 10000000) {
                                    assignedView.setText(formatCrore((int) Double.parseDouble(total.getString("total_fee"))) + "Cr");
                                } else if ((int) Double.parseDouble(total.getString("total_fee")) >= 100000) {
                                    assignedView.setText(formatLakh((int) Double.parseDouble(total.getString("total_fee"))) + "L");
                                } else {
                                    assignedView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble(total.getString("total_fee"))));
                                }
                                if ((int) Double.parseDouble(total.getString("paid")) >= 10000000) {
                                    paidView.setText(formatCrore((int) Double.parseDouble(total.getString("paid"))) + "Cr");
                                } else if ((int) Double.parseDouble(total.getString("paid")) >= 100000) {
                                    paidView.setText(formatLakh((int) Double.parseDouble(total.getString("paid"))) + "L");
                                } else {
                                    paidView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble(total.getString("paid"))));
                                }
                                // The third check is a separate if, not an else. It runs for every
                                // value but only writes when the amount is below 100000, so the
                                // crore and lakh texts set above are kept.
                                if (((int)Double.parseDouble (total.getString ("total_concession"))) >= 10000000) {
                                    concessionView.setText (formatCrore((int) Double.parseDouble (total.getString ("total_concession")))+ "Cr");
                                } else if(((int)Double.parseDouble (total.getString ("total_concession")))>= 100000) {
                                    concessionView.setText (formatLakh((int) Double.parseDouble (total.getString ("total_concession")))+ "L");
                                } if(((int)Double.parseDouble (total.getString ("total_concession")))< 100000){
                                    concessionView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble (total.getString ("total_concession"))));
                                }

                                // Net fee is total minus concession, with both truncated first:
                                // 500000 minus 50000 gives 450000, shown as 4.5L.
                                int totalAmount = (int) Double.parseDouble(total.getString("total_fee"));
                                int totalConcession=(int)Double.parseDouble (total.getString ("total_concession"));
                                int totalfee=totalAmount-totalConcession;
                                if (totalfee >= 10000000) {
                                    netFeeView.setText (formatCrore(totalfee)+ "Cr");
                                } else if(totalfee >= 100000) {
                                    netFeeView.setText (formatLakh(totalfee)+ "L");
                                } else{
                                    netFeeView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(totalfee));
                                }

                                // Balance is net fee minus paid: 450000 minus 300000 gives 150000,
                                // shown as 1.5L. A paid amount above the net fee gives a negative
                                // balance, which falls to the plain branch and shows with a minus
                                // sign, such as -5,000.
                                int balance = totalfee - (int) Double.parseDouble(total.getString("paid"));
                                if (balance >= 10000000) {
                                    balanceView.setText(formatCrore(balance) + "Cr");
                                } else if (balance >= 100000) {
                                    balanceView.setText(formatLakh(balance) + "L");
                                } else {
                                    balanceView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(balance));
                                }
                            }

                            // A fresh adapter and layout manager are attached on every successful
                            // reply, replacing those from any earlier status or class.
                            feeAdapter = new FeeHeaderAdapter(Classlevelfees_Activity.this, feeEntries, feeGroups);
                            feeRecycler.setHasFixedSize(true);
                            feeAdapter.notifyDataSetChanged();
                            feeRecycler.setLayoutManager(new LinearLayoutManager(Classlevelfees_Activity.this,LinearLayoutManager.VERTICAL,false));
                            feeRecycler.setAdapter(feeAdapter);
                            // rowCount sums rows across all groups, so the list is hidden only
                            // when no group has a row. This overrides the visibility chosen by the
                            // total_fee check above.
                            if (rowCount == 0) {
                                Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                feeRecycler.setVisibility(View.GONE);
                            } else {
                                feeRecycler.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a non-numeric amount passed to
                            // Double.parseDouble, ends here and hides the list; summary views may
                            // already hold partly updated text.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to load fee details", Toast.LENGTH_SHORT).show();
                            feeRecycler.setVisibility(View.GONE);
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
    /**
     * Converts rupees to crore with up to two decimals and no trailing zeros: 25000000 gives
     * "2.5", 30000000 gives "3" and 12345678 gives "1.23".
     */
    private String formatCrore(int amount) {
        String amountText = String.valueOf(amount).replaceAll(",", "");
        String value2 = new DecimalFormat("###.##").format(Double.parseDouble(amountText) / 10000000);
        System.out.println(value2);
        return value2;
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Classlevelfees_Activity.this, Fee_adminActivity.class));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views are cleared only while they still belong to this instance.
        if (classNameView != null && classNameView.getContext() == this) {
            // If the views belong to another instance, that instance has already replaced them,
            // and clearing them here would blank its views.
            assignedView = null;
            paidView = null;
            balanceView = null;
            concessionView = null;
            netFeeView = null;
            classNameView = null;
        }
    }
    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classlevelfees_);
        assignedView = findViewById(R.id.classfee_assigned);
        paidView = findViewById(R.id.classfee_paid);
        balanceView = findViewById(R.id.classfee_balance);
        // The id from the "classes" extra is the starting class filter, and it is later matched
        // against the server's class list to preselect the spinner.
        classId = getIntent().getStringExtra("classes");
        className = getIntent().getStringExtra("classname");
        feeRecycler = findViewById(R.id.classfee_recycler);
        statusSpinner=findViewById(R.id.statusshowclass);
        classSpinner=(Spinner)findViewById(R.id.classselect);
        classSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
        statusList = new ArrayList<>();
        statusList.add("ALL");
        statusList.add("Active");
        statusList.add("InActive");
        statusList.add("TC");
        statusList.add("NSO");
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this,
                R.layout.color_spinner_layout, statusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        statusSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border2_new, null));
        statusSpinner.setAdapter(statusAdapter);
        // A Spinner reports its initial selection once it is laid out, so this listener also fires
        // for ALL after onCreate, by which time schoolId has been read.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String status = adapterView.getItemAtPosition(position).toString();
                selectedStatus = status;
                loadFeeDetails(selectedStatus);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        concessionView=findViewById(R.id.classconcession_total);
        netFeeView=findViewById(R.id.classnetfee_assigned);
        classNameView=findViewById(R.id.class_name);
        classNameView.setText(className);
        Cursor cursor = null;
        try {
            databaseDir = this.getApplicationInfo().dataDir + "/databases/";
            databaseFile = databaseDir + databaseName;
            // Opens the database file directly by path under the app's databases directory.
            // openOrCreateDatabase creates an empty file if none exists, in which case the query
            // fails and schoolId stays empty.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            String SQL = "select teacher_name,school_id, school_name, utype,logo from SchoolUser";
            cursor = database.rawQuery(SQL, null);
            // Only the first row is read. If the table is empty, moveToFirst returns false,
            // getString throws, and the catch leaves schoolId and schoolName unset.
            cursor.moveToFirst();
            schoolId=cursor.getString(cursor.getColumnIndex("school_id"));
            schoolName=cursor.getString(cursor.getColumnIndex("school_name"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            // The database is closed right after the read, so afterwards the database field holds
            // a closed handle.
            if (database != null) database.close();
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        actionBar.setTitle("Class Level Fee ");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Only the first fee load depends on connectivity; loadClasses runs either way.
        if (new NetworkChecker(Classlevelfees_Activity.this).isConnected()) {
            try {
                loadFeeDetails("ALL");
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(Classlevelfees_Activity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        loadClasses();
    }
    /**
     * Fetches the school's classes, fills the class spinner and preselects the class passed in the
     * intent. Only after the list is built does it attach the listener that switches classId and
     * reloads fees with the current status.
     */
    private void loadClasses() {
        try {
            JSONObject body = new JSONObject();
            body.put("school_id",schoolId);
            String endPoint = getString(R.string.Link) + ApiEndpoints.classes;
            Log.e("url", endPoint);
            Log.e("sending", body.toString());
            new JsonRequestDialogTask(Classlevelfees_Activity.this, body, endPoint, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response == null || TextUtils.isEmpty(response)) {
                            Toast.makeText(Classlevelfees_Activity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Log.e("response", response);
                        JSONObject main = new JSONObject(response);
                        // The reply's status key comes from a string resource rather than a
                        // literal; any value other than success leaves the class spinner empty.
                        if (main.getString(getString(R.string.resp)).equals("success")) {
                            try {
                                classList = new ArrayList<>();
                                ArrayList<String> classNames = new ArrayList<>();
                                JSONArray feeArray = main.getJSONArray("classes");
                                // Each class adds one ClassItem and one name at the same index,
                                // which keeps both lists in step with spinner positions.
                                for (int i = 0; i < feeArray.length(); i++) {
                                    JSONObject classdetails = feeArray.getJSONObject(i);
                                    ClassItem classItem = new ClassItem();
                                    classItem.setClassName(classdetails.getString("class_name"));
                                    classItem.setClassId(classdetails.getString("class_id"));
                                    classNames.add(classdetails.getString("class_name"));
                                    classList.add(classItem);
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(Classlevelfees_Activity.this,
                                        R.layout. color_spinner_layout, classNames);
                                adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                classSpinner.setAdapter(adapter);
                                // The loop does not stop at a match, so with duplicate ids the
                                // last match is selected; with no match the spinner stays on the
                                // first class. classId must be non-null here, since equals is
                                // called on it.
                                for (int index = 0; index < classList.size(); index++) {
                                    if (classId.equals (classList.get (index).getClassId())){
                                        classSpinner.setSelection(index);
                                    }
                                }
                                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int myPosition, long id) {
                                        String classinfo = parent.getItemAtPosition(myPosition).toString();
                                        classNameView.setText (classinfo);
                                        // The position indexes classList because both lists were
                                        // filled in the same order. The reload keeps whatever
                                        // status was last chosen in the status spinner.
                                        classId = classList.get(myPosition).getClassId();
                                        loadFeeDetails(selectedStatus);
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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
    /**
     * Works like formatCrore but divides by 100000: 250000 gives "2.5" and 123456 gives "1.23".
     */
    private String formatLakh(int amount) {
        String amountText = String.valueOf(amount).replaceAll(",", "");
        String value2 = new DecimalFormat("###.##").format(Double.parseDouble(amountText) / 100000);
        System.out.println(value2);
        return value2;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.studentinfo, menu);
        // The menu item uses a LinearLayout action view, so its click goes to this listener rather
        // than to onOptionsItemSelected.
        LinearLayout notificationCount = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        notificationCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Classlevelfees_Activity.this, StudentlevelFee_Activity.class));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it also starts Fee_adminActivity; the call
        // still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
