/*
 * Shows one day's biometric in and out times for the students of a chosen class. onCreate reads
 * the signed-in user from the first row of the local SchoolUser table. Depending on user type, it
 * then asks the server for the module's features, which set isEditable, and for the class list
 * that fills the spinner. Choosing a class, opening with a class id extra, or picking a non-Sunday
 * date once a class is set calls loadAttendance, which posts school, date, user and class and
 * rebuilds the list adapter from the reply. classId, isoDate, attendanceUrl, reportMode and
 * isEditable are shared fields that each path reads at the moment it sends a request or builds the
 * adapter.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;
import model.AttendanceRecord2;
import util.AttendanceAdapter2;
import util.NetworkChecker;
import app.net.json.JsonRequestSilentTask;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

/**
 * Silences the lint check on getColumnIndex results passed straight to getString in the user
 * lookup in onCreate.
 */
@SuppressLint({"Range"})
public class BioMetric_StudentAttendance extends BaseActivity2
{
    // Set to "2" by onCreate's default setup and to "1" once the spinner reports a selection;
    // handed unchanged to AttendanceAdapter2.
    String reportMode;
    // Static, so it is shared by every instance of this screen; it is sent in the features request
    // and passed to the adapter.
    public static String moduleId;
    SQLiteDatabase database;

    // userType comes from the utype column; if the database read fails it stays "", so the equals
    // checks below compare against "" rather than null.
    String teacherId, userType = "";
    // Empty until the "classidselest" extra or a spinner selection sets it; while empty, neither
    // onCreate nor the date picker calls loadAttendance.
    String classId = "";
    TextView noDataView, nameView, dateView;
    Spinner classSpinner;
    ArrayList<String> classNames;
    String userUid = "", schoolId = "";
    RecyclerView attendanceList;
    // The same list is cleared and refilled on each status "1" reply and is what the adapter is
    // given.
    ArrayList<AttendanceRecord2> students = new ArrayList<>();
    SimpleDateFormat isoFormat;
    // displayDate uses dd/MM/yyyy for dateView, and isoDate uses yyyy-MM-dd for the "date" field
    // of the request; both start as today.
    String displayDate, isoDate;
    // Assigned in onCreate only when the network check passes, and again on every spinner
    // selection.
    String attendanceUrl;

    String pickedDateText;

    CardView headerCard;

    LinearLayoutManager layoutManager;
    AttendanceAdapter2 attendanceAdapter;

    SimpleDateFormat displayFormat;

    // Ids from the last successful features reply; only used to test for "346".
    ArrayList<String> featureIds = new ArrayList<>();

    LinearLayout reportActionView;

    private static String databaseDirectory = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    AttendanceRecord2 currentStudent;

    // Read each time loadAttendance builds a new adapter, so the adapter gets whatever value
    // fetchModuleFeatures has set by then.
    boolean isEditable = true;

    // Kept index-aligned with the spinner: index 0 holds the placeholder label and an empty id,
    // and class i of the reply sits at index i + 1 in both lists.
    private ArrayList<String> classLabels = new ArrayList<>();
    private ArrayList<String> classIds = new ArrayList<>();

    // Opens a date dialog on today's date; on pick it updates both date strings and the label,
    // then reloads unless the day is a Sunday.
    private void showDatePicker() {

        // Today's year, month and day only seed the dialog's initial date.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y2, int m2, int d2) {

                // month is 0-based
                int month2 = m2 + 1;

                // Pads day and month to two digits, e.g. d2 = 5 and m2 = 2 give dayText "05" and
                // monthText "03", so pickedDateText ends "05/03/" plus the year and isoDate is the
                // year plus "-03-05".
                String dayText = String.valueOf(d2);
                String monthText = String.valueOf(month2);
                if(month2<10)
                {
                    monthText = "0"+month2;
                }

                if(d2<10)
                {
                    dayText = "0"+d2;
                }

                // Both strings come from the same padded parts, so the label and the request date
                // always name the same day.
                pickedDateText = dayText + "/" + monthText + "/" + y2;
                isoDate = y2 + "-" + monthText + "-" + dayText;

                dateView.setText(pickedDateText);

                // A fresh Calendar is set to the picked day only to read its weekday; the time of
                // day it carries does not matter.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, y2);
                c.set(Calendar.MONTH, m2);
                c.set(Calendar.DATE, d2);

                // isoDate and the label are already updated, so on a Sunday the new date stays
                // shown and will be used by the next class selection even though nothing loads
                // now.
                if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
                    Toast.makeText(BioMetric_StudentAttendance.this,"Selected date is Holiday",Toast.LENGTH_SHORT).show();

                }
                else {

                    // Reuses attendanceUrl as last set by onCreate or the spinner.
                    if ((!TextUtils.isEmpty(classId)))
                    {
                        loadAttendance(attendanceUrl);
                    }
                }

            }
        }, year, month, day);

        DatePicker datePicker = datePickerDialog.getDatePicker();

        // no future dates
        datePicker.setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();

    }

    // Posts school, date, user and class to the given URL, then replaces the list contents with
    // the parsed students or switches to the no-data view.
    private void loadAttendance(String url) {

        try
        {
            JSONObject jsonob = new JSONObject();
            jsonob.put("school_id", schoolId);
            jsonob.put("date", isoDate);
            String teacher_id="";
            // User types "2" and "10" send their own teacher id as user_id; every other type sends
            // the school id instead.
            if(userType.equals("2")||userType.equals("10")) {
                teacher_id = teacherId;
            }
            else
            {
                teacher_id=schoolId;
            }
            jsonob.put("user_id", teacher_id); //admin-schoolid   //teacher id - teacher_id
            jsonob.put("class_id", classId);

            // The callback runs with the raw reply text, and all view changes for this request
            // happen inside it.
            JsonRequestDialogTask jsonRequestDialogTask = new JsonRequestDialogTask(this, jsonob, url, new ResponseListener() {
                @Override
                public void onResponse(String result) {

                    Log.e("AttendanceResult", result);
                    try {

                        // A null or empty reply is treated like a non-"1" status: the no-data text
                        // shows and the list and header card hide.
                        if (result != null && !result.isEmpty())
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("status").equals("1")) {
                                // Cleared before parsing, so the list holds only this reply's
                                // students.
                                students.clear();

                                noDataView.setVisibility(View.GONE);
                                attendanceList.setVisibility(View.VISIBLE);
                                headerCard.setVisibility(View.VISIBLE);

                                JSONArray studentdetails_array = jsonObject.getJSONArray("student_details");


                                for (int i = 0; i < studentdetails_array.length(); i++) {

                                    JSONObject object = studentdetails_array.getJSONObject(i);

                                    currentStudent = new AttendanceRecord2();
                                    currentStudent.setName(object.getString("first_name"));
                                    String intime = object.getString("in_time");
                                    String outtime = object.getString("out_time");

                                    // org.json's getString turns a JSON null into the text "null",
                                    // so both that text and an empty string show the dash
                                    // placeholder instead of a converted time.
                                    if (intime.equals("null") || TextUtils.isEmpty(intime))
                                        currentStudent.setInTime("    -- ");
                                    else
                                        currentStudent.setInTime(convert24To12Time(intime));

                                    if (outtime.equals("null") || TextUtils.isEmpty(outtime))
                                        currentStudent.setOutTime("      -- ");
                                    else
                                        currentStudent.setOutTime(convert24To12Time(outtime));

                                    currentStudent.setStudentId(object.getString("student_id"));
                                    currentStudent.setClassId(object.getString("class_id"));

                                    students.add(currentStudent);
                                }

                                // A new layout manager and a new adapter are made on every
                                // successful reply rather than updating the old ones.
                                layoutManager = new LinearLayoutManager(BioMetric_StudentAttendance.this,
                                        RecyclerView.VERTICAL, false);
                                attendanceList.setLayoutManager(layoutManager);
                                attendanceList.setHasFixedSize(false);

                                // Besides the list and shared fields, the adapter gets the
                                // "presentstud" and "totalstud" extras exactly as the intent
                                // carries them.
                                attendanceAdapter = new AttendanceAdapter2(
                                        BioMetric_StudentAttendance.this, students, userType,
                                        schoolId, teacherId, reportMode, moduleId, isoDate,isEditable,
                                        getIntent().getStringExtra("presentstud"), getIntent().getStringExtra("totalstud"));

                                attendanceList.setAdapter(attendanceAdapter);

                                attendanceAdapter.setItems(students);

                            } else {

                                noDataView.setVisibility(View.VISIBLE);
                                attendanceList.setVisibility(View.GONE);
                                headerCard.setVisibility(View.GONE);
                            }
                        } else {

                            noDataView.setVisibility(View.VISIBLE);
                            attendanceList.setVisibility(View.GONE);
                            headerCard.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (attendanceAdapter != null) attendanceAdapter.notifyDataSetChanged();
                    }
                }
            });
            jsonRequestDialogTask.execute();
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    // Posts the role and module to the features endpoint and sets isEditable from the reply;
    // nothing else on the screen changes.
    private void fetchModuleFeatures(JSONObject jsonObject, String url) {

        final JsonRequestDialogTask jsonPostTask = new JsonRequestDialogTask
                (this, jsonObject, url, new ResponseListener() {
                    @Override
                    public void onResponse(String result)
                    {
                        if (result == null || result.equals(""))
                        {
                            Toast.makeText(BioMetric_StudentAttendance.this,
                                    "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            Log.e("getModuleFeaturesResult", result);
                            try
                            {
                                JSONObject jsonObject = new JSONObject(result);

                                // isEditable starts true and is only ever cleared here. An empty
                                // response leaves it true; a JSON error clears it.
                                if(jsonObject.getString("status").equals("success"))
                                {
                                    // Rebuilt from scratch on each successful reply, so ids from
                                    // an earlier reply do not linger.
                                    featureIds.clear();
                                    JSONArray FeaturesArray = jsonObject.getJSONArray("Features");
                                    for (int i = 0; i < FeaturesArray.length(); i++)
                                    {
                                        JSONObject feature = FeaturesArray.getJSONObject(i);
                                        String id = feature.getString("id");
                                        featureIds.add(id);
                                    }

                                    // Edit rights hinge only on whether "346" is among the
                                    // returned feature ids.
                                    if (!featureIds.contains("346"))
                                    {
                                        isEditable = false;
                                    }

                                }
                                else
                                {
                                    isEditable = false;
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                isEditable = false;
                                Toast.makeText(BioMetric_StudentAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
        jsonPostTask.execute();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then starts a screen chosen by user type.
        super.onBackPressed();

        Intent intentBack;
        // Types "10" and "2" go to GridActivity_employee, "1" and "13" to GridActivity, and any
        // other value, including the "" left by a failed user read, goes to SplashActivity.
        if (userType.equals("10") || userType.equals("2")) {

            intentBack = new Intent(this, GridActivity_employee.class);
            startActivity(intentBack);

        } else {

            if (userType.equals("1") || userType.equals("13")) {

                intentBack = new Intent(this, GridActivity.class);
                startActivity(intentBack);

            }  else {

                intentBack = new Intent(this, SplashActivity.class);
                startActivity(intentBack);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Setup order matters: user fields must be read before the features and class requests are
        // built, and the date fields must be set before the first loadAttendance.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentbio_attendance);

        ActionBar actionBarHandle = getSupportActionBar();
        actionBarHandle.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(BioMetric_StudentAttendance.this, R.color.colorAccent)));
        actionBarHandle.setDisplayHomeAsUpEnabled(true);
        actionBarHandle.setDisplayShowHomeEnabled(true);
        actionBarHandle.setTitle("Bio-Metric Attendance");
        actionBarHandle.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBarHandle.setDisplayShowTitleEnabled(true);
        actionBarHandle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBarHandle.setDisplayHomeAsUpEnabled(true);

        classNames = new ArrayList<>();
        classSpinner = findViewById(R.id.selectemp);
        dateView = findViewById(R.id.tv_date);
        noDataView = findViewById(R.id.no_data);
        noDataView.setVisibility(View.GONE);
        attendanceList = findViewById(R.id.rv_attendance);
        nameView = findViewById(R.id.tv_name);
        headerCard = findViewById(R.id.header);
        Cursor cursor = null;
        try {
            // The path points at the app's own databases folder, and the table name is the same as
            // the file name.
            databaseDirectory = this.getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDirectory + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            cursor = database.rawQuery
                    ("select teacher_name,school_id, school_name, utype,logo,uid,teacher_id from " + databaseName, null);
            // The return of moveToFirst is ignored; with no row, the getString calls throw, the
            // catch logs it, and the field defaults remain.
            cursor.moveToFirst();
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));

            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userUid = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the cursor and the database are closed here, so the user values live on only in
            // the fields.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        // Only types "10" and "2" fetch features, and only when a "module_id" extra is present;
        // other types take moduleId straight from the extra, which may be null.
        if(userType.equals("10") || userType.equals("2")) {
            Intent intentGet = getIntent();
            if (intentGet.hasExtra("module_id")) {
                moduleId = intentGet.getStringExtra("module_id");

                NetworkChecker networkChecker = new NetworkChecker(this);
                if (networkChecker.isConnected())
                {
                    try{
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("school_id", schoolId);

                        // Type "2" sends the literal role "2"; type "10" sends the uid read from
                        // the database as its role.
                        if(userType.equals("2"))
                        {
                            jsonObject1.put("role_id", "2");
                        }
                        else
                        {

                            jsonObject1.put("role_id", userUid);
                        }

                        jsonObject1.put("employee_id", teacherId);
                        jsonObject1.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", jsonObject1.toString());
                        String getFeatureUrl =
                                getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                        fetchModuleFeatures(jsonObject1, getFeatureUrl);
                    }
                    catch(Exception e)
                    {
                        Log.e("Exception",e.toString());
                    }
                }
                else
                {
                    Toast.makeText(BioMetric_StudentAttendance.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }

            }


        }
        else
        {
            moduleId = getIntent().getStringExtra("module_id");

        }

        // A non-empty "classidselest" extra preselects that class for the spinner default and the
        // initial load below.
        if (getIntent().hasExtra("classidselest")) {

            if (!TextUtils.isEmpty(getIntent().getStringExtra("classidselest")))
            {
                classId = getIntent().getStringExtra("classidselest");
            }
        }

        /* Load class Spinner */

        if (new NetworkChecker(this).isConnected())
        {
            // The class request is sent only when the network check passes; without it the spinner
            // stays empty.
            try{
                JSONObject json = new JSONObject();
                json.put("school_id", schoolId);
                // user_id is the teacher id when the stored uid is "3", and the uid itself
                // otherwise.
                if(userUid.equals("3")){
                    json.put("user_id", teacherId);
                } else {
                    json.put("user_id", userUid);
                }
                json.put("user_type", userType);

                // role_id is added only for types "10" and "2": "2" for type 2 and the type value
                // for type 10.
                if(userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        json.put("role_id", "2");
                    }
                    else
                    {
                        json.put("role_id", userType);
                    }
                }

                Log.e("json_dataclasses", json.toString());


                String fetchEventUrl =getString(R.string.Link) + ApiEndpoints.classes;
                fetchClasses(json,fetchEventUrl);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this, "Please Check your internet connection",Toast.LENGTH_LONG).show();
        }

        // Every selection the spinner reports, including the placeholder, reloads attendance with
        // reportMode "1".
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String className = parentView.getItemAtPosition(position).toString();
                if(new NetworkChecker(BioMetric_StudentAttendance.this).isConnected()) {
                    // The placeholder yields "" as classId.
                    classId = classIds.get(position);
                    Log.e("classidsend", classId);
                    nameView.setText("Student Name");
                    attendanceUrl =
                            getString(R.string.Link) + ApiEndpoints.studentAttendance;
                    reportMode="1";

                    loadAttendance(attendanceUrl);
                }
                else
                {
                    Toast.makeText(BioMetric_StudentAttendance.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The display format uses the default locale, while the request format is fixed to
        // Locale.US.
        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        displayDate = displayFormat.format(new Date());
        isoDate = isoFormat.format(new Date());
        dateView.setText(displayDate);

        // The "dateselected" extra must be yyyy-MM-dd; if it does not parse, today's date stays,
        // and if it does, isoDate keeps the raw extra text.
        if (getIntent().hasExtra("dateselected")) {

            if (!TextUtils.isEmpty(getIntent().getStringExtra("dateselected")))
            {

                try {
                    Date convertedDate = isoFormat.parse(getIntent().getStringExtra("dateselected"));
                    displayDate = displayFormat.format(Objects.requireNonNull(convertedDate));
                    isoDate= getIntent().getStringExtra("dateselected");
                    dateView.setText(displayDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // default: student attendance
        if (new NetworkChecker(this).isConnected())
        {
            try {

                // Default setup before any spinner selection: the student attendance endpoint with
                // reportMode "2".
                nameView.setText("Student Name");
                attendanceUrl =
                        getString(R.string.Link) + ApiEndpoints.studentAttendance;
                reportMode="2";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(BioMetric_StudentAttendance.this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }
        // This first load happens only when an extra supplied the class; a later spinner selection
        // loads again with reportMode "1".
        if (!TextUtils.isEmpty(classId)) {
            loadAttendance(attendanceUrl);
        }

        // date selection
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId() )
        {
            // The toolbar up arrow follows the same type-based routing as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu is cleared and re-inflated each time it is prepared, so the badge is rebuilt
        // from the intent extras every time.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets,menu);
        MenuItem MenuItem = menu.findItem(R.id.closed);

        reportActionView = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView messageBadgeTextView = reportActionView.findViewById(R.id.vab_textView1);
        // The counts come only from the "presentstud" and "totalstud" extras; a missing extra
        // shows as the text null.
        messageBadgeTextView.setText("Attendance Report\n(" + getIntent().getStringExtra("presentstud") + "/"  + getIntent().getStringExtra("totalstud") + ")");

        reportActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens StudentAbsentsimPage without passing a class or date.
                Intent intent = new Intent(BioMetric_StudentAttendance.this, StudentAbsentsimPage.class);
                startActivity(intent);

            }
        });
        return true;
    }



    // Resets the spinner lists to the placeholder, requests the classes, and on a successful reply
    // sets the spinner adapter and selects the preselected class.
    public void fetchClasses(JSONObject jsonObject, String url) {
        // The placeholder is added before the request, so reply classes start at index 1 in both
        // lists.
        classLabels.clear();
        classLabels.add("Select Class");
        classIds.clear();
        classIds.add("");

        final JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask
                (BioMetric_StudentAttendance.this, jsonObject, url, new ResponseListener() {
                    @Override
                    public void onResponse(String s)
                    {
                        if (s == null || s.equals(""))
                        {
                            Toast.makeText(BioMetric_StudentAttendance.this,
                                    "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            try {
                                Log.e("ClassesResult", s);
                                JSONObject jsonObject = new JSONObject(s);
                                // count is read before status; a missing count throws into the
                                // catch, and a zero count or a non-success status leaves the
                                // spinner with no adapter.
                                int count = jsonObject.getInt("count");
                                if (jsonObject.getString("status").equals("success")&&count!=0) {
                                    JSONArray classArray = jsonObject.getJSONArray("classes");
                                    // Stays 0, the placeholder, unless a class id matches classId;
                                    // with duplicate ids the last match wins.
                                    int defaultClass = 0;
                                    for (int i = 0; i < classArray.length(); i++) {
                                        JSONObject object = classArray.getJSONObject(i);
                                        String className = object.getString("class_name");
                                        String classId2 = object.getString("class_id");


                                        SharedPreferences sharedPreferences = getSharedPreferences("Class_Details_biometric",MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Class ids are stored under the class name, and kept in
                                        // classIds at the spinner position, which the listener
                                        // reads, so classes sharing a name keep their own ids.
                                        editor.putString(className,classId2 );
                                        editor.apply();
                                        classLabels.add(className);
                                        classIds.add(classId2);
                                        if(classId.equals(classId2)) {

                                            // The + 1 skips the placeholder, e.g. a match on the
                                            // third class (i = 2) selects spinner position 3.
                                            defaultClass = i + 1;
                                        }

                                    }

                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                                            android.R.layout.simple_spinner_item, classLabels);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    classSpinner.setAdapter(adapter); // this will set list of values to spinner


                                    // This selection reaches the listener set in onCreate, which
                                    // reads classIds at that position and loads its attendance.
                                    classSpinner.setSelection(defaultClass);

                                }
                            } catch (Exception e) {
                                Log.e("exception", e.toString());
                                e.printStackTrace();
                            }
                        }

                    }
                });
        jsonPostTask.execute();
    }


}
