/*
 * Lets a teacher apply for compensatory off. It loads the signed-in user's details from the local
 * SchoolUser database, collects a reason and a day count from a spinner, and keeps a grid of
 * picked dates. It then posts a JSON request carrying the school, employee, user type, reason and
 * day count. Field listeners keep reason and selectedDayType current, so the submit handler reads
 * those fields rather than the views. Each accepted date goes into two stores, selectedDateList in
 * dd/MM/yyyy for the grid and selectedDates in yyyy-MM-dd by slot, and costs one from
 * availableLeaves. Removals come back through onResult, which frees the matching slot and restores
 * the count.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ResultCallback;
import util.NetworkChecker;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import app.adapters.ClassAdapter2;

@SuppressLint("Range")
public class CompoffApplypage extends BaseActivity2 implements ResultCallback {
    /**
     * Filled in onCreate from the app's data directory; being static, it is shared by every
     * instance of this activity.
     */
    private static String databaseDir = "";
    private static String userDbName = "SchoolUser";
    TextView leaveIdText, leaveDateText, addDateText, submitButton;
    EditText reasonInput;

    Spinner dayTypeSpinner;
    /**
     * The "" defaults keep schoolName and userType non-null if reading the user row fails;
     * teacherName, teacherId, email and password stay null in that case.
     */
    String schoolName = "", teacherName, teacherId, userType = "", email, password;
    SharedPreferences schoolsPreferences, appPreferences;
    SQLiteDatabase database;
    String databasePath;
    Cursor userCursor;
    String appKey;
    ActionBar actionBar;
    /**
     * selectedMonth is one-based (picker month + 1), unlike Calendar.MONTH.
     */
    private int selectedMonth, selectedYear, selectedDay;
    private String displayDate, isoDate;
    private Calendar calendar;
    ProgressDialog progressDialog5;
    RecyclerView recyclerView;
    LinearLayout cardLayout;
    private ResultCallback listener;
    RecyclerView.LayoutManager layoutManager;
    ClassAdapter2 dateAdapter;
    /**
     * Incremented each time the picker is shown, before the chosen date arrives, and used as the
     * slot index in onDateSet.
     */
    int clickCount = 0;
    String[] leaveSlots = new String[50];

    String logo = "";
    String schoolId = "";
    String userId = "";
    String statusFlag = "no";
    private String reason = "";
    /**
     * Gate for the add-date button: each accepted date subtracts one and each removal in onResult
     * adds one back.
     */
    private int availableLeaves = 0;
    String selectedIsoDate = "";
    /**
     * Holds the spinner's label text, e.g. "2.5 days"; submit turns it into the numeric "days"
     * value.
     */
    String selectedDayType = "";
    String extraText = "";
    ArrayList<String> dayOptions = new ArrayList<>();
    /**
     * Slot store of accepted dates in yyyy-MM-dd form, matched by onResult when a date is removed.
     */
    private String[] selectedDates = new String[50];
    /**
     * Dates in dd/MM/yyyy form, backing the grid adapter and the duplicate check in onDateSet.
     */
    ArrayList<String> selectedDateList = new ArrayList<>();


    /**
     * Posts the request. An empty response is treated as a network failure, a reply that cannot be
     * read shows a failure message, and the progress dialog is dismissed on every path.
     */
    private void submitLeave(JSONObject jsonData, String postUrl) {
        // The listener runs when the task returns; each branch that handles a reply dismisses
        // progressDialog5, which the submit handler creates just before calling here.
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, jsonData, postUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("compoffapplyResponse", response.toString());
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog5.dismiss();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a "status" of "success" closes the screen through finish(); any
                        // other status shows the server's "message". A missing key throws and
                        // falls to the catch below.
                        if (jsonObject.getString("status").equals("success")) {
                            Toast.makeText(CompoffApplypage.this, "Successfully applied", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(CompoffApplypage.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog5.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog5.dismiss();
                        e.printStackTrace();
                        Toast.makeText(CompoffApplypage.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        jsonPostTask.execute();
    }


    // Frees the slot of a date removed from the list and gives the leave back.
    @Override
    public void onResult(String elementName, String removedPos) {
        Log.e("removedPos_cls", elementName + "  " + removedPos);

        // Dates arrive as shown in the grid (dd/MM/yyyy) and are converted to the yyyy-MM-dd form
        // held in selectedDates, so a removed "07/03/yyyy" is looked up as "yyyy-03-07".
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String convDateToRemove = null;

        // If parsing fails, convDateToRemove stays null; equals(null) is false for every slot, so
        // nothing is freed and the count is unchanged.
        try {
            convDateToRemove = outputFormat.format(inputFormat.parse(removedPos)).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Scans all 50 slots and frees every match, so a date stored in more than one slot gives
        // back one leave per copy.
        for (int i = 0; i < 50; i++) {
            if (selectedDates[i].equals(convDateToRemove)) {
                selectedDates[i] = " ";
                availableLeaves++;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comoffpage_customdialog);
        ColorDrawable colorDrawable;
        actionBar = getSupportActionBar();
        colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Comp-Off");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        try {
            // openOrCreateDatabase creates an empty file if none exists at this path; the query
            // below then throws and the catch leaves the field defaults in place.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            schoolsPreferences = getSharedPreferences("schoolsData", Context.MODE_PRIVATE);
            appPreferences = getApplicationContext().getSharedPreferences("Myapp", MODE_PRIVATE);
            // This second assignment replaces the "Myapp" preferences, so appKey is read from
            // "AppId".
            appPreferences = getSharedPreferences("AppId", MODE_PRIVATE);
            appKey = appPreferences.getString("pkey", "");
            databasePath = databaseDir + userDbName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            userCursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);
            // Only the first row is read; on an empty table getString throws and the catch block
            // closes the cursor and database.
            userCursor.moveToFirst();
            schoolName = userCursor.getString(userCursor.getColumnIndex("school_name"));
            teacherName = userCursor.getString(userCursor.getColumnIndex("teacher_name"));
            teacherId = userCursor.getString(userCursor.getColumnIndex("teacher_id"));
            userId = userCursor.getString(userCursor.getColumnIndex("uid"));
            userType = userCursor.getString(userCursor.getColumnIndex("utype"));
            logo = userCursor.getString(userCursor.getColumnIndex("logo"));
            schoolId = userCursor.getString(userCursor.getColumnIndex("school_id"));
            email = userCursor.getString(userCursor.getColumnIndex("uemail"));
            password = userCursor.getString(userCursor.getColumnIndex("upwd"));
            userCursor.close();
            database.close();
            Log.e("lgooo", String.valueOf(logo));
            // Copies the user identity into the "userDetails" preferences; this is skipped if any
            // read above throws.
            SharedPreferences getsharedPrefs = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = getsharedPrefs.edit();
            editor2.putString("User_id", userId);
            editor2.putString("school_id", schoolId);
            editor2.putString("userType", userType);
            editor2.putString("teacher_name", teacherName);
            editor2.apply();
        } catch (Exception e) {
            // Closing here covers an exception thrown before the normal close calls were reached.
            if (userCursor != null && !userCursor.isClosed()) userCursor.close();
            if (database != null && database.isOpen()) database.close();
            e.printStackTrace();
        }

        // Index 0 is a prompt that submit rejects; the other labels end in " day" or " days",
        // which the submit mapping relies on.
        dayOptions.clear();
        dayOptions.add("Select days");
        dayOptions.add("0.5 day");
        dayOptions.add("1 day");
        dayOptions.add("1.5 day");
        dayOptions.add("2 days");
        dayOptions.add("2.5 days");
        dayOptions.add("3 days");
        dayOptions.add("3.5 days");
        dayOptions.add("4 days");
        dayOptions.add("4.5 days");
        dayOptions.add("5 days");
        dayTypeSpinner = (Spinner) findViewById(R.id.selectdaytype);

        leaveIdText = findViewById(R.id.leaveid);
        leaveDateText = findViewById(R.id.leavedateid);
        addDateText = findViewById(R.id.adddateid);
        reasonInput = findViewById(R.id.reasonid);
        submitButton = findViewById(R.id.submitapply);

        recyclerView = findViewById(R.id.recyclerView);
        cardLayout = findViewById(R.id.cv);
        // The date card and the single-date label start hidden; onDateSet reveals the card.
        cardLayout.setVisibility(View.GONE);
        leaveDateText.setVisibility(View.GONE);

        listener = CompoffApplypage.this;
        // getView styles only the closed spinner with black, centred text; the dropdown rows use
        // the stock layout set below.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, dayOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setGravity(Gravity.CENTER);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dayTypeSpinner.setAdapter(adapter);
        dayTypeSpinner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        dayTypeSpinner.setGravity(Gravity.CENTER);

        dayTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label rather than the position, so the submit mapping must match
                // these exact strings.
                String selectedRole = dayTypeSpinner.getSelectedItem().toString();
                selectedDayType = selectedRole;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                // Checks run in order, reason before day type, so only the first missing field is
                // reported. reason is already trimmed by the listeners, so input made only of
                // whitespace counts as empty.
                if (reason.equals("") || reason.equals(null) || reason.equals(" ")) {
                    toast = Toast.makeText(getApplicationContext(), "Reason for leave is required", Toast.LENGTH_SHORT);
                } else if (selectedDayType.equals("Select days") || selectedDayType.equals(null) || selectedDayType.equals(" ") || selectedDayType.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Comp off day type is required", Toast.LENGTH_SHORT);
                } else {

                    // The progress dialog is created only once connectivity is confirmed;
                    // submitLeave dismisses it when the reply comes back.
                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    if (networkChecker.isConnected()) {
                        try {
                            progressDialog5 = new ProgressDialog(CompoffApplypage.this);
                            progressDialog5.show();

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("employee_id", teacherId);
                            jsonObject.put("user_type", userType);
                            jsonObject.put("reason", reason);
                            // Maps the label to a number string. "0.5 day", "1 day" and "1.5 day"
                            // are matched exactly; labels with " days" have the suffix stripped,
                            // so "2.5 days" becomes "2.5". "Select days" also contains " days" but
                            // is rejected before this point.
                            if (selectedDayType.equals("0.5 day")) {
                                jsonObject.put("days", "0.5");
                            } else if (selectedDayType.equals("1 day")) {
                                jsonObject.put("days", "1");
                            } else if (selectedDayType.equals("1.5 day")) {
                                jsonObject.put("days", "1.5");
                            } else if (selectedDayType.contains(" days")) {
                                String result = selectedDayType.replace(" days", "");
                                jsonObject.put("days", result);
                            }


                            Log.e("compoffLeave_jsonData", jsonObject.toString());
                            String endPoint = getString(R.string.Link) + ApiEndpoints.applyCompoffLeave;
                            submitLeave(jsonObject, endPoint);
                            // Returning skips the toast.show() below, since this path reports
                            // through submitLeave instead.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                    }
                }
                // Reached only on validation or connectivity failures, each of which assigned
                // toast.
                toast.show();
            }
        });
        // " " marks a free slot, and onResult relies on the array never holding null.
        for (int i = 0; i < 50; i++) {
            leaveSlots[i] = "";
            selectedDates[i] = " ";
        }

        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is stored in reason on every edit, so submit never reads the
                // EditText directly.
                reason = reasonInput.getText().toString().trim();
            }
        });

        reasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Re-reads on focus change as well, keeping reason current even without an edit
                // event.
                reason = reasonInput.getText().toString().trim();
            }
        });

        addDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String numberOfLeaves = String.valueOf(availableLeaves);
                Log.e("availableleavecc", numberOfLeaves);

                // Each accepted date uses one leave, and onResult gives it back. The picker
                // opens only while the count is above zero.
                if (availableLeaves <= 0) {
                    Toast.makeText(getApplicationContext(), "Not Available leaves to add", Toast.LENGTH_SHORT).show();
                } else {
                    // Today is the initial selection, and setMinDate below blocks earlier days.
                    calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            CompoffApplypage.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    cardLayout.setVisibility(View.VISIBLE);
                                    leaveDateText.setVisibility(View.GONE);
                                    // DatePicker months are zero-based, so adding one gives the
                                    // calendar month, e.g. index 2 becomes 3.
                                    selectedMonth = month + 1;
                                    selectedYear = year;
                                    selectedDay = dayOfMonth;

                                    String dayStr = String.valueOf(selectedDay);
                                    String monthStr = String.valueOf(selectedMonth);

                                    // Zero-pads to two digits: day 7 of month 3 gives "07" and
                                    // "03", so displayDate is "07/03/" plus the year and isoDate
                                    // is the year plus "-03-07".
                                    if (selectedMonth < 10) {
                                        monthStr = "0" + selectedMonth;
                                    }
                                    if (selectedDay < 10) {
                                        dayStr = "0" + selectedDay;
                                    }
                                    // displayDate must stay dd/MM/yyyy because onResult
                                    // parses it in that format. isoDate must stay yyyy-MM-dd to
                                    // match its lookup.
                                    displayDate = dayStr + "/" + monthStr + "/" + selectedYear;
                                    isoDate = selectedYear + "-" + monthStr + "-" + dayStr;
                                    leaveDateText.setText(displayDate);
                                    boolean existDate = false;
                                    // The duplicate check compares against the dd/MM/yyyy entries;
                                    // a match shows a toast, and the date is neither added nor
                                    // charged a leave.
                                    if (selectedDateList != null) {
                                        for (int i = 0; i < selectedDateList.size(); i++) {
                                            if (displayDate.equals(selectedDateList.get(i))) {
                                                existDate = true;
                                                Toast.makeText(getApplicationContext(), "Already date is selected", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                    if (existDate != true) {
                                        selectedDateList.add(displayDate);
                                        selectedIsoDate = isoDate.trim();
                                        recyclerView.setVisibility(View.VISIBLE);
                                        cardLayout.setVisibility(View.VISIBLE);
                                        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setHasFixedSize(true);
                                        // The adapter is rebuilt over the whole list each time, in
                                        // a 2-column grid. listener routes removals back to
                                        // onResult.
                                        dateAdapter = new ClassAdapter2(getApplicationContext(), selectedDateList, 1, listener);
                                        recyclerView.setAdapter(dateAdapter);
                                        // clickCount was already incremented when the dialog was
                                        // shown, so the first accepted date lands in slot 1; the
                                        // index follows dialog openings, not accepted dates.
                                        selectedDates[clickCount] = isoDate.trim();
                                        availableLeaves = availableLeaves - 1;
                                    }
                                }
                            }, year, month, day
                    );
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    datePickerDialog.show();
                    // Counts every opening, including ones the user cancels without picking a
                    // date.
                    clickCount = clickCount + 1;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button; the event is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
