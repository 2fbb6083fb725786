/*
 * Lets a teacher build and send a leave request for one leave type. onCreate loads the signed-in
 * user's row from a local SQLite table and reads the leave type name, id and remaining balance
 * from the launching Intent. It then fills a day-type spinner whose options depend on the school
 * id and on whether the type name contains LOP. Each date picked through the date dialog is added
 * to dateList for display and stored in yyyy-MM-dd form in the first blank slot of selectedDates,
 * while availableLeaves caps how many can be added; onResult undoes one pick when the date adapter
 * reports a removal. The submit button validates reason, day type and date, builds a JSON body,
 * optionally with a Base64 document picked through the system chooser, and posts it through
 * submitLeave, which closes the screen on a success status.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ResultCallback;
import util.NetworkChecker;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import app.adapters.ClassAdapter2;
import config.ApiEndpoints;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Range lint is suppressed for the class because the cursor reads pass getColumnIndex results
 * straight to getString, and lint flags that since the index can be -1.
 */
@SuppressLint("Range")
public class LeaveApplypage extends BaseActivity2 implements ResultCallback {
    EditText reasonInput;
    TextView uploadView, addDateView, leaveIdView, submitView, leaveDateView;

    android.database.sqlite.SQLiteDatabase database;

    android.database.Cursor userCursor;

    /**
     * schoolId starts as an empty string so the school-id comparisons in onCreate still run when
     * the database read fails before assigning it.
     */
    String schoolName = "", password, email, appKey, teacherName, schoolId = "";
    private String displayDate, isoDate;
    private int selectedYear, selectedMonth, selectedDay;
    Spinner dayTypeSpinner;
    private Calendar calendar;


    /**
     * databaseDir is filled in onCreate from the app data directory; joined with tableName it
     * forms the database file path, so the file is named after the table.
     */
    private static String databaseDir = "";
    private static String tableName = "SchoolUser";
    String databasePath, userType = "", userId = "", teacherId, schoolLogo = "", pendingFlag = "no", dayType = "", unusedText = "", dateText = "";
    androidx.appcompat.app.ActionBar actionBar;
    ArrayList<String> dayTypeOptions;
    /**
     * availableLeaves is the number of dates that may still be added: each accepted pick lowers it
     * by one and each removal reported to onResult raises it by one.
     */
    private int leaveTypeId, availableLeaves;
    String[] slots = new String[50];
    /**
     * selectedDates holds picked dates as yyyy-MM-dd, and a single space marks a free slot.
     * onCreate fills every slot with a space, and onResult and the submit handler call equals on
     * each slot, so no slot may be null.
     */
    String[] selectedDates = new String[50];
    int selectionIndex = 0;
    String fileName = null;
    /**
     * fileBase64 stays empty until a document is read; the submit handler adds the file fields
     * only when it is non-empty.
     */
    String fileBase64 = "";


    private String reason = "";
    /**
     * dateList holds dates in dd/MM/yyyy display form; it is handed to ClassAdapter2 and is what
     * the date dialog checks for duplicates.
     */
    ArrayList<String> dateList = new ArrayList<>();
    RecyclerView dateRecycler;
    private android.content.SharedPreferences schoolPrefs;
    private android.content.SharedPreferences appPrefs;


    RecyclerView.LayoutManager layoutManager;
    ClassAdapter2 dateAdapter;
    /**
     * progressDialog7 is created in the submit handler right before submitLeave is called, and
     * every branch of the response handler dismisses it.
     */
    ProgressDialog progressDialog7;
    private ResultCallback listener;
    LinearLayout cardLayout;

    /**
     * Posts jsonObject to link on a JsonRequestSilentTask and handles the reply in its listener.
     * The reply must be a JSON object with a status field: success shows a toast and finishes the
     * activity, while any other status shows the message field. An empty reply, a parse error or a
     * missing field only dismisses the progress dialog, so the form stays filled and can be
     * submitted again.
     */
    private void submitLeave(JSONObject jsonObject, String link) {
        // Create an instance of JsonPostTask2 with the required parameters
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, jsonObject, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Handle the server response here
                Log.e("applyResponse", response.toString());
                if (!response.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("success")) {
                            Toast.makeText(LeaveApplypage.this, "Successfully applied", Toast.LENGTH_SHORT).show();

                            finish();
                        } else {
                            Toast.makeText(LeaveApplypage.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog7.dismiss();

                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog7.dismiss();

                        e.printStackTrace();
                    }

                } else {
                    progressDialog7.dismiss();
                }

            }
        });

        // Start the asynchronous task
        jsonPostTask.execute();
    }

    /**
     * Called through ResultCallback, which this activity passes to ClassAdapter2, with the removed
     * date in dd/MM/yyyy form. The value is reparsed and reformatted as yyyy-MM-dd to match
     * selectedDates, so 05/03/Y becomes Y-03-05.
     */
    @Override
    public void onResult(String removedPos, String removedValue) {

        Log.e("removedPos_cls", removedPos+"  "+removedValue);
        // Locale.US keeps Latin digits, as in the yyyy-MM-dd dates stored for the request.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String formattedDate;
        try {
            formattedDate = originalFormat.format(targetFormat.parse(removedValue)).toString();
        } catch (ParseException e) {
            e.printStackTrace();
            // With an unparseable value formattedDate is null; equals(null) is false for every
            // slot, so nothing is freed and availableLeaves is unchanged.
            formattedDate = null;
        }
        // dateText is rebuilt from the slots that remain: it ends up as the last non-blank slot,
        // or stays empty when none is left, which makes the submit handler report that a date is
        // required.
        dateText = "";
        for(int i=0;i<50;i++){
            // Every slot equal to the removed date is freed, and each freed slot returns one leave
            // to availableLeaves.
            if(selectedDates[i].equals(formattedDate)){
                selectedDates[i]=" ";
                availableLeaves++;

            } else if(!selectedDates[i].equals(" ")){
                dateText = selectedDates[i];
            }
        }


    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, so the whole file
     * is held as one array. It does not close the stream; encodeFileToBase64's try-with-resources
     * does that.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Handles the document chooser that the upload view starts with request code 1; other request
     * codes and cancelled picks are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
            Uri uri = data.getData();
            String uriString = uri.toString();
            File myFile = new File(uriString);
            // content URIs take their name from the provider's DISPLAY_NAME column, and file URIs
            // use the last path segment of the URI string. For any other scheme fileName keeps
            // whatever an earlier pick set, or null on the first.
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", fileName);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                fileName = myFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", fileName);
            }

            Log.e("ConvertedDATA",encodeFileToBase64(uri));
            // If the document cannot be opened or read, this stores an empty string, and the
            // submit handler then leaves out the file fields.
            fileBase64=encodeFileToBase64(uri);
            // The label shows the file name, which is also the value the request sends as
            // file_ext.
            uploadView.setText(fileName);

        }
    }
    /**
     * Reads the stored user, sets up the leave form and wires its listeners. The Intent extras
     * header and availableleave must be present: availableleave is parsed as a number and header
     * is searched for LOP, so either being absent stops onCreate with an exception.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavepage_customdialog);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Apply Leave");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        try {
            databaseDir = this.getApplicationInfo().dataDir + "/databases/";
            schoolPrefs = this.getSharedPreferences("schoolsData", MODE_PRIVATE);
            appPrefs = getApplicationContext().getSharedPreferences("Myapp", MODE_PRIVATE);
            // This assignment replaces the Myapp preferences from the line above, so pkey is read
            // from the AppId file.
            appPrefs = getSharedPreferences("AppId", Context.MODE_PRIVATE);
            appKey = appPrefs.getString("pkey", "");

            databasePath = databaseDir + tableName;
            database = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row of SchoolUser is used. If the table is empty, getString throws,
            // the catch logs it, and the user fields keep their initial values.
            userCursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);
            userCursor.moveToFirst();
            schoolName = userCursor.getString(userCursor.getColumnIndex("school_name"));
            teacherName = userCursor.getString(userCursor.getColumnIndex("teacher_name"));
            teacherId = userCursor.getString(userCursor.getColumnIndex("teacher_id"));
            userId = userCursor.getString(userCursor.getColumnIndex("uid"));
            userType = userCursor.getString(userCursor.getColumnIndex("utype"));
            schoolLogo = userCursor.getString(userCursor.getColumnIndex("logo"));
            schoolId = userCursor.getString(userCursor.getColumnIndex("school_id"));
            email = userCursor.getString(userCursor.getColumnIndex("uemail"));
            password = userCursor.getString(userCursor.getColumnIndex("upwd"));
            Log.e("lgooo", String.valueOf(schoolLogo));
            // The user id, school id, user type and teacher name are also written to the
            // userDetails preferences.
            android.content.SharedPreferences sp6 = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed6 = sp6.edit();
            ed6.putString("User_id", userId);
            ed6.putString("school_id", schoolId);
            ed6.putString("userType", userType);
            ed6.putString("teacher_name", teacherName);
            ed6.apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and database on both paths, so every value
            // needed later must be copied out above it.
            if (userCursor != null) userCursor.close();
            if (database != null) database.close();
        }

        Intent intent = getIntent();
        String leavetypevalue = intent.getStringExtra("header");
        String availableStatus = intent.getStringExtra("availableleave");
        leaveTypeId = intent.getIntExtra("id", 0);
        // The balance may arrive with a fraction and the cast truncates it: 2.5 allows two dates,
        // while 0 or 0.5 becomes 0, which is then raised to 1 so at least one date can be added.
        double d = Double.parseDouble(availableStatus);
        availableLeaves = (int) d;
        if (availableLeaves == 0) {
            availableLeaves = 1;
        }
        String x = String.valueOf(leaveTypeId);
        dayTypeOptions = new ArrayList<>(); // Initialize dayTypeOptions
        dayTypeOptions.clear();
        dayTypeOptions.add("Select Leave Day type");
        dayTypeOptions.add("Full Day");
        dayTypeOptions.add("First Half Day");
        dayTypeOptions.add("Second Half Day");
        // The eleven listed school ids are not offered Quarter day leave; every other id,
        // including an empty one, gets it.
        if (!schoolId.equals("SC2286") && !schoolId.equals("SC2285") && !schoolId.equals("SC2290") && !schoolId.equals("SC2287") && !schoolId.equals("SC2281")
                && !schoolId.equals("SC2291") && !schoolId.equals("SC2283") && !schoolId.equals("SC2282") && !schoolId.equals("SC2289")
                && !schoolId.equals("SC2314") && !schoolId.equals("SC2288")) {
            // Add the "Quarter day leave" option for other schools
            dayTypeOptions.add("Quarter day leave");
        }


        // A type name containing LOP or lop cuts the options to the placeholder and Full Day,
        // replacing the list built above; mixed case such as Lop does not match.
        if (leavetypevalue.contains("LOP") || leavetypevalue.contains("lop")) {
            dayTypeOptions.clear();
            dayTypeOptions.add("Select Leave Day type");
            dayTypeOptions.add("Full Day");
        }

        dayTypeSpinner = findViewById(R.id.selectdaytype);
        leaveIdView = findViewById(R.id.leaveid);
        leaveDateView = findViewById(R.id.leavedateid);
        addDateView = findViewById(R.id.adddateid);
        reasonInput = findViewById(R.id.reasonid);
        submitView = findViewById(R.id.submitapply);
        dateRecycler = findViewById(R.id.recyclerView);
        uploadView = findViewById(R.id.uploadfile);
        cardLayout = findViewById(R.id.cv);
        // The date card and the single-date label start hidden; the card becomes visible on the
        // first pick.
        cardLayout.setVisibility(View.GONE);

        leaveDateView.setVisibility(View.GONE);
        listener = this;
        uploadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(LeaveApplypage.this);

                if (networkChecker.isConnected()) {
                    // The chooser opens only when checkAndRequestPermissions returns true;
                    // otherwise this click does nothing more.
                    if (checkAndRequestPermissions(LeaveApplypage.this)==true) {
                        Intent imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        imageIntent.setType("*/*");
                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(imageIntent, 1);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }

        });


        leaveIdView.setText(leavetypevalue);
        // The closed spinner shows the chosen item in white, centered text; the drop-down rows
        // keep the standard layout set below.
        ArrayAdapter<String> dayTypeAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, dayTypeOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Set the color of the selected item's text
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setTextColor(getResources().getColor(R.color.white));

                // Set the alignment of the text
                text.setGravity(Gravity.CENTER);

                return view;
            }
        };
        dayTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dayTypeSpinner.setAdapter(dayTypeAdapter);
        dayTypeSpinner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        dayTypeSpinner.setGravity(Gravity.CENTER);
        //****Day type spinner clicklistener*****
        dayTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                     @Override
                                                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                         // When an item is selected, get its text
                                                         String selectedOption = dayTypeSpinner.getSelectedItem().toString();
                                                         // dayType holds the option text exactly as listed,
                                                         // including the placeholder, and the submit handler
                                                         // maps it to a numeric code by that text.
                                                         dayType=selectedOption;
                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> parent) {
                                                     }
                                                 }
        );

        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in the order reason, day type, date, and only the first failure is
                // shown. reason is kept trimmed by the watcher and the focus listener, so spaces
                // alone count as empty.
                if (reason.equals("") || reason.equals(null) || reason.equals(" ")) {
                    Toast.makeText(getApplicationContext(), "Reason for leave is required", Toast.LENGTH_SHORT).show();
                } else if (dayType.equals("Select Leave Day type") || dayType.equals(null) || dayType.equals(" ") || dayType.equals("")) {
                    Toast.makeText(getApplicationContext(), "Leave day type is required", Toast.LENGTH_SHORT).show();
                } else if(dateText.equals("")||dateText.equals(null)||dateText.equals(" ")){
                    Toast.makeText(getApplicationContext(), "Date is required", Toast.LENGTH_SHORT).show();
                } else{
                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    if (networkChecker.isConnected()) {

                        try {
                            // The dialog is shown before the request starts and is dismissed in
                            // submitLeave's response handler.
                            progressDialog7 = new ProgressDialog(LeaveApplypage.this);
                            progressDialog7.show();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("school_id", schoolId);
                            jsonObject.put("employee_id", teacherId);
                            jsonObject.put("leave_type", String.valueOf(leaveTypeId));
                            jsonObject.put("employee_comments", reason);
                            if (!TextUtils.isEmpty(fileBase64)) {
                                jsonObject.put("file", fileBase64);
                                jsonObject.put("file_ext", fileName);
                            }
                            // Codes 1 to 4 follow the spinner labels in order; the placeholder
                            // never reaches here because it fails validation above.
                            if (dayType.equals("Full Day")) {
                                jsonObject.put("leave_day_type", "1");
                            } else if (dayType.equals("First Half Day")) {
                                jsonObject.put("leave_day_type", "2");
                            } else if (dayType.equals("Second Half Day")) {
                                jsonObject.put("leave_day_type", "3");
                            } else if (dayType.equals("Quarter day leave")) {
                                jsonObject.put("leave_day_type", "4");
                            }
                            final StringBuilder sb = new StringBuilder("");
                            // Non-blank slots are joined in slot order with commas and the
                            // trailing comma is cut, so slots holding A, a space and B give A,B.
                            // Slot order can differ from pick order after removals, because a new
                            // pick fills the first free slot.
                            for (int h = 0; h < 50; h++) {
                                if (!selectedDates[h].equals(" ")) {
                                    sb.append(selectedDates[h]).append(",");
                                }
                            }
                            String appliedAllDate = sb.toString();
                            if (appliedAllDate.length() > 0) {
                                appliedAllDate = appliedAllDate.substring(0, appliedAllDate.length() - 1);
                                System.out.println(appliedAllDate);
                            }
                            jsonObject.put("date", appliedAllDate);
                            jsonObject.put("academic_year", BaseActivity2.academicYear);
                            Log.e("Leave_jsonData", jsonObject.toString());

                             // The endpoint URL is the Link string resource followed by the
                             // applyStaffLeave path.
                             submitLeave(jsonObject, getString(R.string.Link) + ApiEndpoints.applyStaffLeave);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
        // Every slot is set before onCreate returns, and the listeners above only fire after that,
        // so onResult and the submit handler see a space or a date in each slot.
        for (int i = 0; i < 50; i++) {
            slots[i] = "";
            selectedDates[i] = " ";
        }
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This watcher and the focus listener both keep reason in sync with the field,
                // trimmed, so the submit check reads the current text.
                reason = reasonInput.getText().toString().trim();


            }
        });
        reasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                reason = reasonInput.getText().toString().trim();
            }
        });

        addDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("availableleavecc", String.valueOf(availableLeaves));
                // When availableLeaves reaches zero new picks are refused; a removal through
                // onResult makes room again.
                if (availableLeaves <= 0) {
                    Toast.makeText(getApplicationContext(), "Not Available leaves to add", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog opens on today's date.
                    calendar = Calendar.getInstance();

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveApplypage.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                            cardLayout.setVisibility(View.VISIBLE);
                            leaveDateView.setVisibility(View.GONE);
                            // monthOfYear is zero-based, hence the +1. Both parts are zero-padded,
                            // so monthOfYear 2 and dayOfMonth 5 give the display 05/03/Y and the
                            // stored Y-03-05, where Y is the picked year.
                            selectedMonth = monthOfYear + 1;
                            selectedYear = year;
                            selectedDay = dayOfMonth;
                            String dayy = String.valueOf(selectedDay), monthh = String.valueOf(selectedMonth);
                            if (selectedMonth < 10) {
                                monthh = "0" + selectedMonth;
                            }
                            if (selectedDay < 10) {
                                dayy = "0" + selectedDay;
                            }

                            displayDate = dayy + "/" + monthh + "/" + selectedYear;
                            isoDate = selectedYear + "-" + monthh + "-" + dayy;
                            leaveDateView.setText(displayDate);
                            // Duplicates are found by comparing the display form against dateList;
                            // a repeat only shows a toast and changes nothing else, so
                            // availableLeaves stays as it was.
                            boolean isDateAlreadySelected = false;
                            if (dateList != null) {
                                for (int i = 0; i < dateList.size(); i++) {
                                    if (displayDate.equals(dateList.get(i))) {
                                        Toast.makeText(getApplicationContext(), "Already date is selected", Toast.LENGTH_SHORT).show();
                                        isDateAlreadySelected = true;
                                    }
                                }
                            }
                            if (!isDateAlreadySelected) {
                                dateList.add(displayDate);
                                dateText = isoDate.trim();
                                dateRecycler.setVisibility(View.VISIBLE);
                                cardLayout.setVisibility(View.VISIBLE);
                                // A new layout manager and adapter are built on every accepted
                                // pick, so the two-column grid shows the whole current dateList.
                                layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                                dateRecycler.setLayoutManager(layoutManager);
                                dateRecycler.setHasFixedSize(true);
                                dateAdapter = new ClassAdapter2(getApplicationContext(), dateList, 1, listener);
                                dateRecycler.setAdapter(dateAdapter);
                                // The ISO date goes into the first blank slot, which may be one
                                // freed earlier by onResult.
                                for (int s = 0; s < selectedDates.length; s++) {
                                    if (selectedDates[s].equals(" ")) {
                                        selectedDates[s] = isoDate.trim();
                                        break;
                                    }
                                }
                                availableLeaves -= 1;
                            }

                        }
                    }, year, month, day);

                    // When staffLeaveDate is "1", no minimum is set and past dates can be chosen.
                    // Otherwise the earliest selectable date is now.
                    if (staffLeaveDate.equals("1")){

                    }else{
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    }
                    // LOP types never allow past dates, whatever staffLeaveDate holds.
                    if (leavetypevalue.contains("LOP") || leavetypevalue.contains("lop")) {
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    }
                    datePickerDialog.show();
                    // Because show() returns at once, this increment runs before onDateSet can
                    // fire. A pick is stored in the first free slot, so the index only counts
                    // openings, including cancelled or duplicate picks.
                    selectionIndex++;

                }
            }

        });

    }

    /**
     * The toolbar's up arrow acts as back, and the item is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the whole content of fileUri through the content resolver and returns it as Base64.
     * Base64.DEFAULT inserts line breaks into the output, unlike NO_WRAP. Any failure to open or
     * read returns an empty string, which the submit handler treats as no attachment.
     */
    public String encodeFileToBase64(Uri fileUri) {
        String encodedFile = "";
        String fileName = fileUri.toString();


        // try-with-resources closes the stream whether reading succeeds or throws.
        try (InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(fileUri)) {
            byte[] bytes =readAllBytes(inputStream);

            encodedFile = android.util.Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodedFile;
    }
}
