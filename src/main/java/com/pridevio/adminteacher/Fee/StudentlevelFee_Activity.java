/*
 * Lets the user pick a class and then a student, and shows that student's fee totals and grouped
 * fee lines. onCreate reads the school id, school name and user type from the local SchoolUser
 * table, builds today's date, and calls loadClassSpinner if online. Choosing a class resolves its
 * id through the "ClassId" shared preferences and calls loadStudents, which fills the student
 * spinner and attaches its listener. Choosing a student takes the id at the same position in
 * studentIds and calls loadStudentFees. Each response rebuilds the shared lists and adapters in
 * place, so a later response replaces what an earlier one showed.
 */
package com.pridevio.adminteacher.Fee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FeeHeaderAdapter;

import config.ApiEndpoints;

import model.ItemGroup;
import model.SerialSixRecord;
import model.SerialTrioRecord;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

@SuppressLint("Range")
public class StudentlevelFee_Activity extends AppCompatActivity {

    /**
     * dbDirPath is static and recomputed in onCreate; schoolUserDbName names the database file.
     */
    private static String dbDirPath = "", schoolUserDbName = "SchoolUser";
    RecyclerView feeRecycler;
    /**
     * Fee totals written by loadStudentFees, each shown as a whole number with en-IN grouping.
     */
    TextView paidTotal, balanceTotal, concessionTotal,assignedTotal,netFeeAssigned;
    /**
     * date is set once in onCreate as dd-MM-yyyy and userType comes from the utype column. Both
     * are sent only with the students request.
     */
    String schoolId = "", dbPath, schoolName, selectedClassId, date, userType,stuInfo;
    SQLiteDatabase database;
    Spinner classSpinner,studentSpinner;
    /**
     * Index 0 holds the "Select Class" placeholder once loadClassSpinner has filled the list.
     */
    List<String> classNames = new ArrayList<String>();
    /**
     * studentNames and studentIds run in parallel. Index 0 is the placeholder with an empty id,
     * and each later index pairs a first name with its student id, so one spinner position indexes
     * both lists.
     */
    List<String> studentNames = new ArrayList<String>();
    List<String> studentIds = new ArrayList<String>();
    List<String> sectionNames = new ArrayList<String>();
    /**
     * Reassigned for the class spinner and later for the student spinner, so it refers only to the
     * most recent one.
     */
    ArrayAdapter<String> spinnerAdapter;
    FeeHeaderAdapter feeAdapter;
    ArrayList<SerialTrioRecord> classes;
    ArrayList<SerialSixRecord> feeItems;
    ArrayList<ItemGroup> feeGroups;


    /**
     * Posts school_id and student_id to the student-level fee endpoint. On a "success" status it
     * fills the five totals, then rebuilds feeGroups from feeDetails and attaches a new
     * FeeHeaderAdapter. The status key here is the literal "status", whereas the other requests
     * use R.string.resp. A non-success status changes nothing on screen.
     */
    private void loadStudentFees(String studentid) {
        try {
            JSONObject body = new JSONObject();
            body.put("school_id", schoolId);
            body.put("student_id", studentid);
            String url = getString(R.string.Link) + "get-updated-student-level-fee-details.php";
            Log.e("url", url);
            Log.e("sending", body.toString());
            new JsonRequestDialogTask(this, body, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {
                            Log.e("response", response);
                            try {
                                JSONObject json = new JSONObject(response);
                                String result = json.getString("status");
                                if (result.equals("success")) {
                                    JSONObject JOTotal = json.getJSONObject("total");
                                    // The check is an exact string match: "0" enters this branch,
                                    // but "0.00" or "0.0" take the else branch even though they
                                    // are zero.
                                    if(JOTotal.getString("total_fee").equals("0")){
                                        assignedTotal.setText(JOTotal.getString("total_fee"));
                                        paidTotal.setText(JOTotal.getString("paid"));
                                        // Both values are parsed as doubles and truncated, so a
                                        // decimal string such as "0.00" is accepted.
                                        int BalanceTotal = (int) Double.parseDouble(JOTotal.getString("total_fee")) - (int) Double.parseDouble(JOTotal.getString("paid"));
                                        // For example, total_fee "0" and paid "500" give -500.
                                        // This text, like the two set above it, is replaced by the
                                        // formatted totals set below.
                                        balanceTotal.setText("" + BalanceTotal);
                                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                                        feeRecycler.setVisibility(View.GONE);
                                      }
                                    else{
                                        // This visibility is overridden later by the
                                        // hasRows check.
                                        feeRecycler.setVisibility(View.VISIBLE);
                                       }
                                    // The totals are read and shown once per response, whether
                                    // or not any group has a row.
                                    JSONObject total = json.getJSONObject("total");

                                    // Amounts are truncated toward zero, not rounded, so "1250.75"
                                    // becomes 1250 before formatting. A non-numeric value throws
                                    // NumberFormatException and lands in the catch below.
                                    int tot = (int) Double.parseDouble(total.getString("total_fee"));
                                    assignedTotal.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(tot));

                                    int paidAmount = (int) Double.parseDouble(total.getString("paid"));
                                    paidTotal.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(paidAmount));

                                    // A missing total_concession key throws here, after the
                                    // assigned and paid totals have already been updated.
                                    int Concession = (int) Double.parseDouble(total.getString("total_concession"));
                                    // setting concession value//
                                    concessionTotal.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(Concession));
                                    // Net Fee Assigned//
                                    int NetFeeAssigned = (int) Double.parseDouble(total.getString("total_fee"))-(int) Double.parseDouble(total.getString("total_concession"));
                                    // The net fee shown here truncates each operand before
                                    // subtracting. For example, total_fee "1000.9" and
                                    // total_concession "200.5" give 1000 - 200 = 800, not 800.4.
                                    netFeeAssigned.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(NetFeeAssigned));
                                    // Balance//
                                    int BalanceTotal = (int) Double.parseDouble(NetFeeAssigned+"")-(int) Double.parseDouble(total.getString("paid"));
                                    // NetFeeAssigned is already an int, so its string round trip
                                    // returns it unchanged. With a net of 800 and paid "300" the
                                    // balance is 500; a paid amount above the net fee yields a
                                    // negative balance.
                                    balanceTotal.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(BalanceTotal));

                                    // feeDetails maps each group label to an array of fee rows. If
                                    // the object is missing, the code throws after the totals are
                                    // already shown.
                                    JSONObject feeInfo = json.getJSONObject("feeDetails");
                                    feeGroups = new ArrayList<>();
                                    feeItems = new ArrayList<SerialSixRecord>();
                                    // Set when at least one group has a row; groups with empty
                                    // arrays do not set it.
                                    boolean hasRows = false;
                                    Iterator<String> iter = feeInfo.keys();
                                    while (iter.hasNext()) {
                                        ItemGroup groups = new ItemGroup();
                                        String key = iter.next();
                                        groups.setLabel(key);
                                        System.out.println(key);
                                        JSONArray feeJsonArray = feeInfo.getJSONArray(key);
                                        // Each group gets its own list, set here so a group with
                                        // no rows holds an empty one. After the loop, feeItems
                                        // refers to the last group's rows only.
                                        feeItems = new ArrayList<SerialSixRecord>();
                                        groups.setItems(feeItems);
                                        for (int j = 0; j < feeJsonArray.length(); j++) {
                                            JSONObject object = feeJsonArray.getJSONObject(j);
                                            SerialSixRecord items = new SerialSixRecord();
                                            // Each row also carries its group label, copied from
                                            // the key.
                                            items.setGroupName(key);
                                            items.setFeeHead(object.getString("fee_head"));
                                            items.setTermName(object.getString("term_name"));
                                            items.setTotalFee(object.getString("total_fee"));
                                            items.setConcessionFee(object.getString("concession_fee"));
                                            items.setPaid(object.getString("paid"));
                                            feeItems.add(items);

                                            groups.setItems(feeItems);
                                        }
                                        if (feeJsonArray.length() > 0) {
                                            hasRows = true;
                                        }
                                        // Groups are added even when their array is empty.
                                        feeGroups.add(groups);
                                    }

                                    // A new adapter replaces the previous one on each response. It
                                    // is built from all of feeGroups plus the current feeItems
                                    // reference.
                                    feeAdapter = new FeeHeaderAdapter(StudentlevelFee_Activity.this, feeItems, feeGroups);
                                    feeRecycler.setHasFixedSize(true);
                                    feeRecycler.setLayoutManager(new LinearLayoutManager(StudentlevelFee_Activity.this, LinearLayoutManager.VERTICAL, false));
                                    feeRecycler.setAdapter(feeAdapter);

                                    // This decides visibility from whether any group has a row.
                                    if (!hasRows) {

                                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();

                                        feeRecycler.setVisibility(View.GONE);
                                    } else {
                                        feeRecycler.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (Exception ex) {
                                // Any failure while parsing, such as a missing key or a
                                // non-numeric amount, lands here. Totals written before the
                                // failing step keep their new text while the list is hidden.
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Unable to load fee details", Toast.LENGTH_SHORT).show();
                                feeRecycler.setVisibility(View.GONE);
                            }
                        } else {
                            // A null or empty reply leaves the totals and list as they were.
                            Toast.makeText(StudentlevelFee_Activity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }





    //Load Class for spinner//

    private void loadClassSpinner() {
        // Posts school_id to the classes endpoint. On "success", a count of "0" hides the student
        // spinner and fee list and leaves the class spinner as it was. Otherwise it rebuilds
        // classNames, records each name-to-id pair in the "ClassId" preferences, and sets a new
        // class adapter.
        try {
            JSONObject body = new JSONObject();
            body.put("school_id", schoolId);
            String url = getString(R.string.Link) + ApiEndpoints.GET_CLASSES;
            Log.e("url", url);
            Log.e("sending", body.toString());
            new JsonRequestDialogTask(this, body, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {
                            JSONObject jObj = new JSONObject(response);
                            String result = jObj.getString(getString(R.string.resp));
                            if (result.equals("success")) {
                                // count is compared as a string. A reply without count throws
                                // JSONException, which the outer catch handles, and nothing
                                // changes.
                                if(jObj.getString("count").equals("0")){
                                    studentSpinner.setVisibility(View.GONE);
                                    feeRecycler.setVisibility(View.GONE);
                                }
                                else{
                                    studentSpinner.setVisibility(View.VISIBLE);
                                    feeRecycler.setVisibility(View.VISIBLE);
                                try {
                                        // classes is reset here but not filled in this method.
                                        classes = new ArrayList<>();
                                        studentNames.clear();
                                        classNames.clear();
                                        // The placeholder sits at position 0 and is matched by its
                                        // text in ClassSelectionListener.
                                        classNames.add("Select Class");
                                        JSONArray newClassArray = jObj.getJSONArray("classes");
                                        for (int i = 0; i < newClassArray.length(); i++) {
                                            String id = newClassArray.getJSONObject(i).getString("class_id");
                                            String classnames = newClassArray.getJSONObject(i).getString("class_name");
                                            // Class names are the keys, so two classes with the
                                            // same name keep only the last id. This code only adds
                                            // keys to these preferences, so entries from earlier
                                            // loads remain. commit writes synchronously once per
                                            // class.
                                            SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("ClassId", MODE_PRIVATE);
                                            SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                                            editor1.putString(classnames, id);
                                            editor1.commit();
                                            classNames.add(classnames);

                                        }
                                        // Setting a new adapter makes the spinner report position
                                        // 0 as selected, so ClassSelectionListener sees the
                                        // placeholder and shows its prompt.
                                        spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
                                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        classSpinner.setAdapter(spinnerAdapter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(StudentlevelFee_Activity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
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
    public void onBackPressed() {
        // Only finishes, returning to whatever screen is below in the task.
        finish();

    }

    //Class Selection//
    public  class ClassSelectionListener implements AdapterView.OnItemSelectedListener {
        /**
         * Maps the chosen class name back to its id and loads that class's students. Matching is
         * by text, so a class literally named "Select Class" is treated as the placeholder.
         */
        String defaultClass = "Select Class";

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

            if (arg0.getItemAtPosition(position).toString().equals(defaultClass)) {
                Toast.makeText(StudentlevelFee_Activity.this, "Please Select Class", Toast.LENGTH_SHORT).show();
            } else {
                String selecteditem = arg0.getItemAtPosition(position).toString();
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ClassId", Context.MODE_PRIVATE);
                // A name missing from the preferences yields an empty id, which is still sent to
                // loadStudents.
                selectedClassId = sharedPreferences.getString(selecteditem, "");

                // The student spinner is made visible before the students request returns.
                studentSpinner.setVisibility(View.VISIBLE);
                loadStudents(selectedClassId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }




    /**
     * Posts school_id, class_id, today's date, user_type and a fixed status of "2" to the students
     * endpoint. On "success" it refills the parallel name and id lists, sets a new student adapter
     * and then attaches a new selection listener. On any other status the lists, adapter and
     * listener stay as they were.
     */
    private void loadStudents(String selectedClassId) {
        try {
            JSONObject body = new JSONObject();
            body.put("school_id", schoolId);
            body.put("class_id", selectedClassId);
            body.put("date", date);
            body.put("user_type", userType);
            body.put("status", "2");
            String url = getString(R.string.Link) + ApiEndpoints.GET_STUDENTS;
            Log.e("url", url);
            Log.e("sending", body.toString());
            new JsonRequestDialogTask(this, body, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {
                            JSONObject jObj = new JSONObject(response);
                            String result = jObj.getString(getString(R.string.resp));
                            if (result.equals("success")) {
                                try {
                                    // Both lists are cleared and given a placeholder pair so that
                                    // spinner position i maps to studentIds.get(i). "Select
                                    // Student" sits at position 0 with an empty id.
                                    studentNames.clear();
                                    studentNames.add("Select Student");
                                    studentIds.clear();
                                    studentIds.add("");
                                    JSONArray newStudentArray = jObj.getJSONArray("students");
                                    for (int i = 0; i < newStudentArray.length(); i++) {
                                        String first_name = newStudentArray.getJSONObject(i).getString("first_name");
                                        String student_id = newStudentArray.getJSONObject(i).getString("student_id");
                                        // Maps first_name to student_id in the "student_id"
                                        // preferences, where students with the same first name
                                        // collapse to the last id. The spinner resolves ids by
                                        // position from studentIds.
                                        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("student_id", MODE_PRIVATE);
                                        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                                        editor1.putString(first_name, student_id);
                                        editor1.commit();
                                        studentNames.add(first_name);
                                        studentIds.add(student_id);

                                    }
                                    // The adapter is built over studentNames itself, so that list
                                    // must stay aligned with studentIds while this adapter is in
                                    // use.
                                    spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, studentNames);
                                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    studentSpinner.setAdapter(spinnerAdapter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                //StudentSelection//
                                studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    String defaultStudent = "Select Student";

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                                        // Matching is by text, so a student whose first name is
                                        // "Select Student" is treated as the placeholder.
                                        if (arg0.getItemAtPosition(position).toString().equals(defaultStudent)) {
                                            Toast.makeText(StudentlevelFee_Activity.this, "Please Select Student", Toast.LENGTH_SHORT).show();
                                        } else {
                                            String selecteditem = arg0.getItemAtPosition(position).toString();
                                            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("student_id", Context.MODE_PRIVATE);
                                            // The id is taken by position, so students sharing a
                                            // first name stay distinct.
                                            String studentid = studentIds.get(position);
                                            // Each selection of a real student starts a new fee
                                            // request, whose reply replaces the totals and list.
                                            loadStudentFees(studentid);
                                            Log.d("fname", selecteditem);
                                            Log.d("student_id", studentid);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) { }

                                });
                            }

                        } else {

                            Toast.makeText(StudentlevelFee_Activity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentlevel_fee_);

        //List View//
        feeRecycler = findViewById(R.id.student_recycler);
        balanceTotal = findViewById(R.id.balance_total);
        paidTotal = findViewById(R.id.paid_total);
        concessionTotal = findViewById(R.id.studentconcession_total);
        netFeeAssigned = findViewById(R.id.studentclassnetfee_assigned);
        assignedTotal = findViewById(R.id.assigned_total);


        // One Date instance feeds all three formats, so the day, month and year come from the same
        // moment.
        Date date1 = Calendar.getInstance().getTime();
        SimpleDateFormat dd = new SimpleDateFormat("dd", Locale.US);
        // This local variable shadows the date field, which is why the assignment below uses
        // this.date.
        String date = dd.format(date1);
        SimpleDateFormat month = new SimpleDateFormat("MM", Locale.US);
        String month1 = month.format(date1);
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.US);
        String year1 = year.format(date1);
        // The format is dd-MM-yyyy, with Latin digits whatever the device locale.
        this.date = date + "-" + month1 + "-" + year1;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));

        actionBar.setTitle("Student Level Fee ");


        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both spinners are assigned before loadClassSpinner runs, because its response handler
        // writes to both.
        classSpinner = findViewById(R.id.class_text);
        studentSpinner=findViewById(R.id.studentname_text);

        Cursor cursor = null;
        try {
            dbDirPath = getApplicationInfo().dataDir + "/databases/";
            dbPath = dbDirPath + schoolUserDbName;

            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            cursor.moveToFirst();
            // Only the first row is read, and utype becomes userType for the students request. An
            // empty or missing table throws and leaves the fields at their initial values.
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            // Closing here on success means the isClosed and isOpen checks in finally skip a
            // second close. After a failure, finally still closes both.
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }

        Intent intent = getIntent();
        // stuInfo stays null when the extra is absent.
        if (intent.hasExtra("stu_info")) {
            stuInfo = intent.getStringExtra("stu_info");
        }

        NetworkChecker networkChecker = new NetworkChecker(StudentlevelFee_Activity.this);
        // Offline, only a toast is shown; the class spinner stays empty and no class or student
        // can be chosen.
        if(networkChecker.isConnected()) {
            try {
                loadClassSpinner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet Connectivity",Toast.LENGTH_SHORT).show();
        }

        // The class listener is attached here. The student spinner's listener is attached only
        // inside loadStudents, once students have loaded.
        classSpinner.setOnItemSelectedListener(new StudentlevelFee_Activity.ClassSelectionListener());

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow finishes the screen the same way back does.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
