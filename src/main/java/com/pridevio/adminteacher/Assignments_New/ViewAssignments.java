/*
 * Lists assignments for a class and date chosen on screen, fetched as JSON from endpoints appended
 * to the Link string resource. onCreate reads the user's school, user, type and teacher ids from
 * the first row of a local SQLite table. For user types "10" and "2" opened with a module_id, it
 * then requests the module's enabled feature ids, and in all cases it requests the class list that
 * fills the spinner. Choosing a class posts school, date, class and user to the assignment
 * endpoint and rebuilds the RecyclerView adapter from the reply. Picking a new date updates
 * apiDate, resets the spinner and hides the list; onResume repeats the last query while a class is
 * set.
 */
package com.pridevio.adminteacher.Assignments_New;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CreateNewAssignment;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AssignmentAdapter2;

import model.AssignmentItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

import config.ApiEndpoints;

/**
 * Range lint is suppressed because getColumnIndex results in onCreate go straight into getString
 * without a check for -1.
 */
@SuppressLint("Range")
public class ViewAssignments extends AppCompatActivity {

    /**
     * Reassigned to a fresh AssignmentItem for each parsed row, so after a load it holds only the
     * last row built.
     */
    AssignmentItem currentSubject;
    AssignmentAdapter2 subjectsAdapter;
    /**
     * Backing list handed to each AssignmentAdapter2 built in loadAssignments; it is cleared and
     * refilled there rather than replaced.
     */
    ArrayList<AssignmentItem> subjects = new ArrayList<>();

    RecyclerView subjectsRecyclerView;
    LinearLayoutManager layoutManager;

    /**
     * databaseDir is static and set in onCreate; databaseName is used both as the file name and as
     * the table name in the query.
     */
    private static String databaseDir = "", databaseName = "SchoolUser";
    /**
     * userType starts as "" so the equals checks later do not throw when the database read fails;
     * the other ids stay null in that case.
     */
    String databasePath,schoolId,userId,userType = "",teacherId;
    SQLiteDatabase database;
    /**
     * displayDate uses dd/MM/yyyy for the date field, and apiDate uses yyyy-MM-dd for request
     * bodies; both start at today.
     */
    String displayDate,apiDate;
    TextView dateField,createAssignmentButton;

    String classId,className;

    ActionBar actionBar;
    Spinner classSpinner;
    /**
     * classNames and classIdsByPosition are kept index-aligned, with the "Select Class"
     * placeholder paired with an empty id at position 0; in classIdsByName a later class with the
     * same trimmed name replaces the earlier id.
     */
    HashMap<String,String> classIdsByName= new HashMap<>();
    List<String> classNames= new ArrayList<>();
    List<String> classIdsByPosition= new ArrayList<>();

    java.text.SimpleDateFormat displayDateFormat,apiDateFormat;
    /**
     * Stays empty unless the intent carries module_id; a non-empty value changes which ids
     * loadClasses sends.
     */
    String moduleId="";

    /**
     * Held as the strings "true" or "false" and passed to the adapter; they start "true" and only
     * loadModuleFeatures sets them to "false".
     */
    String featureEnabled406="true",featureEnabled405="true",featureEnabled407="true",featureEnabled408="true";

    ArrayList<String> featureIds=new ArrayList<>();



@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assignments);


        actionBar = getSupportActionBar();

// Set BackgroundDrawable
        ColorDrawable colorDrawable
        = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Assignments");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);



        classNames.add("Select Class");
        classSpinner = findViewById(R.id.sp_class);
        dateField = findViewById(R.id.hw_date);
        subjectsRecyclerView = findViewById(R.id.rv_Subjects);
        createAssignmentButton = findViewById(R.id.createassign);

        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        displayDate = displayDateFormat.format(new Date());
        apiDate=apiDateFormat.format(new Date());

        dateField.setText(displayDate);

        // Declared outside the try so the finally block can close it whether or not the query
        // succeeds.
        Cursor c = null;
        try{
        databaseDir = getApplicationInfo().dataDir + "/databases/";
        databasePath = databaseDir + databaseName;
        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

        c = database.rawQuery("select school_id,uid,utype,teacher_id from " + databaseName, null);
        // The result of moveToFirst is not checked; on an empty table the getString calls throw,
        // the catch logs it, and the ids remain null.
        c.moveToFirst();
        schoolId = c.getString(c.getColumnIndex("school_id"));
        userId = c.getString(c.getColumnIndex("uid"));
        userType = c.getString(c.getColumnIndex("utype"));
        teacherId = c.getString(c.getColumnIndex("teacher_id"));
        }catch (Exception e){
        e.printStackTrace();
        }finally {
        if (c != null) c.close();
        if (database != null) database.close();
        }

    // Only types "10" and "2" with a non-empty module_id fetch features; all other users keep the
    // four flags at their "true" defaults.
    if (userType.equals("10") || userType.equals("2")) {
        Intent intent = getIntent();
        if (intent.hasExtra("module_id")) {
            moduleId = intent.getStringExtra("module_id");
            if (!moduleId.equals("")) {
                if (new NetworkChecker(ViewAssignments.this).isConnected()) {
                    try {
                        JSONObject roleByEmpParams=new JSONObject();
                        roleByEmpParams.put("school_id",schoolId);
                        // Type "2" sends the literal role "2", while type "10" sends its own
                        // userId as role_id; loadClasses applies the same rule.
                        if(userType.equals("2"))
                        {
                            roleByEmpParams.put("role_id","2");
                        }
                        else {
                            roleByEmpParams.put("role_id", userId);
                        }

                        roleByEmpParams.put("employee_id",teacherId);
                        roleByEmpParams.put("module_id",moduleId);

                        Log.e("getModuleFeaturesJson",roleByEmpParams.toString());

                        String requestUrl= getResources().getString(R.string.Link)+ ApiEndpoints.moduleFeaturesByRole;
                        // The request runs asynchronously, so loadClasses below starts without
                        // waiting, and an adapter built before this reply arrives gets the flag
                        // values held at that moment.
                        loadModuleFeatures(roleByEmpParams,requestUrl);
                    }catch (Exception e)
                    {
                        Log.e("Exception",e.toString());
                    }

                }
                else
                {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

        loadClasses();


        createAssignmentButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        startActivity(new Intent(ViewAssignments.this, CreateNewAssignment.class));
        }
        });


// Set OnClickListener for the date field
        dateField.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        showDatePicker();
        }
        });

        classSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
@Override
public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
        // Choosing the placeholder only clears classId, which stops onResume from reloading; it
        // neither sends a request nor hides the current list.
        if (ViewAssignments.this.classSpinner.getSelectedItem().equals("Select Class")) {
        classId = "";
        }
        else {
        className=classNames.get(position);
        // Ids are looked up by spinner position, so classes that share a trimmed name keep their
        // own ids.
        classId=classIdsByPosition.get(position).trim();

        Log.e("select_class",className+classId);
        try {
        JSONObject assignMentJson = new JSONObject();
        assignMentJson.put("school_id", schoolId);
        assignMentJson.put("date", apiDate);
        assignMentJson.put("class_id", classId);
        assignMentJson.put("user_id", userId);
        // User type "10" is sent as "3" and other types pass through unchanged; onResume builds an
        // identical body.
        assignMentJson.put("user_type", userType.equals("10") ? "3" : userType);

        Log.e("Assignmentjson_data",assignMentJson.toString());
        loadAssignments(assignMentJson);

        }
        catch (Exception e){
        e.printStackTrace();
        }
        }
        }
        else {
        Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        }

@Override
public void onNothingSelected(AdapterView<?> adapterView) {

        }
        }
        );

        }

        private void loadClasses(){
        if(new NetworkChecker(ViewAssignments.this).isConnected())
        {
        try
        {
        JSONObject json_data=new JSONObject();
        json_data.put("school_id",schoolId);

        // With a module_id, teacherId is sent as user_id and user_type becomes "5" when userId
        // equals "3"; without one, userId and userType are sent as they are.
        if(!moduleId.equals("")){

            json_data.put("user_id",teacherId);
            if(userId.equals("3")){
                json_data.put("user_type","5");
            }
            else {

                json_data.put("user_type",userType);
            }
        }else {
            json_data.put("user_id", userId);
            json_data.put("user_type", userType);
        }

        // role_id is added only for types "10" and "2", using the same values as the feature
        // request in onCreate.
        if(userType.equals("10")||userType.equals("2"))
        {
        if(userType.equals("2"))
        {
        json_data.put("role_id", "2");
        }
        else {
        json_data.put("role_id", userId);
        }

        }

        Log.e("json_dataclasses",json_data.toString());
        String requRlUrl=getString(R.string.Link)+ ApiEndpoints.classes;
        fetchClasses(json_data,requRlUrl);
        }
        catch (Exception e)
        {
        e.printStackTrace();
        }
        }
        else{
        Toast.makeText(ViewAssignments.this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        }


        private void loadModuleFeatures(JSONObject jsonObject,String requtl)
        {

        new JsonRequestSilentTask(ViewAssignments.this, jsonObject, requtl, new ResponseListener()
        {
@Override
public void onResponse(String s)
        {

        // A null or empty reply leaves the four flags unchanged and only shows a toast.
        if(s!=null&&!s.equals(""))
        {
        Log.e("getModuleFeaturesResult",s);

        try
        {
        JSONObject res=new JSONObject(s);
        if(res.getString("status").equals("success"))
        {
        // Cleared first so a repeated call does not keep ids from an earlier reply.
        featureIds.clear();


        JSONArray features=res.getJSONArray("Features");
        for(int i=0;i<features.length();i++)
        {
        JSONObject object=features.getJSONObject(i);
        featureIds.add(object.getString("id"));
        }
        // Each flag mirrors whether its id appears, e.g. Features with ids 405 and 407 give 405
        // "true", 406 "false", 407 "true" and 408 "false".
        if(featureIds.contains("405"))
        {
        featureEnabled405="true";
        }else
        {
        featureEnabled405="false";
        }
        if(featureIds.contains("406")) {
        featureEnabled406="true";
        }else
        {
        featureEnabled406="false";
        }
        if(featureIds.contains("407")) {
        featureEnabled407="true";
        }else{
        featureEnabled407="false";
        }
        if(featureIds.contains("408")) {
        featureEnabled408="true";
        }else{
        featureEnabled408="false";
        }

        }else
        {
        // Any status other than "success" turns every flag off, even ones enabled by an earlier
        // reply.
        featureEnabled405="false";
        featureEnabled407="false";
        featureEnabled408="false";
        featureEnabled406="false";

        }

        Log.e("RestrictionsRADE",featureEnabled408+" "+ featureEnabled406 +" "+ featureEnabled407 +" "+ featureEnabled405);

        }
        catch (JSONException e)
        {
        e.printStackTrace();
        // A reply that cannot be read turns all four flags off, as a failed status does.
        featureEnabled405="false";
        featureEnabled407="false";
        featureEnabled408="false";
        featureEnabled406="false";
        Toast.makeText(ViewAssignments.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
        }
        }
        else {
        Toast.makeText(ViewAssignments.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
        }
        }
        }).execute();

        }

private void loadAssignments(JSONObject assignMentJson){


        String url=getString(R.string.Link)+ApiEndpoints.classAssignmentDetails;

        new JsonRequestSilentTask(ViewAssignments.this, assignMentJson, url, new ResponseListener() {
@Override
public void onResponse(String result) {
        JSONObject assignmentObject;
        Log.e("AssignmentDetails",url+"  "+assignMentJson+"   "+result);
        if (result!= null && !result.equals("")) {


        try {

        assignmentObject = new JSONObject(result);
        // count, file_path and status are read before status is checked. A response lacking any of
        // them throws JSONException, which is caught, and the list is left unchanged; a row that
        // fails after the clear below leaves the rows read so far, and the catch tells the adapter.
        int count = assignmentObject.getInt("count");
        // file_path is passed to the adapter as its link argument unchanged.
        String link=assignmentObject.getString("file_path");
        String status=assignmentObject.getString("status");
        if (status.equals("success")) {
        // When the count is zero or less, the list is hidden so rows from the previous class or
        // date do not remain on screen.
        if (count<=0) {
        subjectsRecyclerView.setVisibility(View.GONE);

        Toast.makeText(ViewAssignments.this, "Subjects Not Found For Selected Classes", Toast.LENGTH_SHORT).show();

        } else {
        subjectsRecyclerView.setVisibility(View.VISIBLE);

        JSONArray jObj = assignmentObject.getJSONArray("subjects");

        // Cleared only after count and status checks pass and the subjects array is read, so a
        // non-success status or a zero count keeps the previous rows in the list.
        subjects.clear();

        for (int i = 0; i <jObj.length() ; i++) {
        JSONObject jObj2 = jObj.getJSONObject(i);
        currentSubject =new AssignmentItem();
        currentSubject.setSchoolId(schoolId);
        String subjectName=jObj2.getString("subject_name");
        currentSubject.setSubjectName(subjectName);

        String classId=jObj2.getString("class_id");
        currentSubject.setClassId(classId);

        String subjectId =jObj2.getString("subject_id");
        currentSubject.setSubjectId(subjectId);

        String title=jObj2.getString("title");
        currentSubject.setTitle(title);

        String description = jObj2.getString("description");
        currentSubject.setDescription(description);


        String assignmentId = jObj2.getString("assignment_id");
        currentSubject.setAssignmentId(assignmentId);

        String lastDate = jObj2.getString("submission_last_date");

        String status1 = jObj2.getString("status");
        currentSubject.setStatus(status1);


        if (!lastDate.equals("")) {

        currentSubject.setLastDate(lastDate);
        }
        else{
        currentSubject.setLastDate("");
        }

        String fileName = jObj2.getString("file");

        if (!jObj2.getString("file").equals("")) {
        currentSubject.setFileName(fileName);
        }
        else{
        currentSubject.setFileName("");
        }

        subjects.add(currentSubject);

        }

        // A new layout manager and adapter are created on each successful load instead of
        // notifying the old adapter.
        layoutManager = new LinearLayoutManager(ViewAssignments.this, LinearLayoutManager.VERTICAL, false);
        subjectsRecyclerView.setLayoutManager(layoutManager);
        subjectsRecyclerView.setHasFixedSize(true);
        // The adapter receives the class name last chosen in the spinner, the date field's
        // displayed text, apiDate, and the flags in the order 405, 406, 408, 407.
        subjectsAdapter = new AssignmentAdapter2(ViewAssignments.this, subjects,className,dateField.getText().toString(),apiDate,link,
        userId,userType,moduleId,featureEnabled405,featureEnabled406,featureEnabled408,featureEnabled407);
        subjectsRecyclerView.setAdapter(subjectsAdapter);

        }

        }
        } catch (JSONException e) {
        e.printStackTrace();
        if (subjectsAdapter != null) subjectsAdapter.notifyDataSetChanged();
        }
        }
        else {
        Toast.makeText(ViewAssignments.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
        }


        }
        }).execute();
        }
private void showDatePicker() {
// The dialog always opens on today's date, not on the date currently shown in the field.
final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
        this,
        new DatePickerDialog.OnDateSetListener() {
@Override
public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String selectedDate="";
        // DatePicker months are zero-based, so one is added; single-digit day and month get a
        // leading zero, e.g. day 5 with picker month 2 gives "05/03/" followed by the year.
        month++;
        if(month<10)
        {
        selectedDate = dayOfMonth + "/0"+month+"/" + year;
        if(dayOfMonth<10)
        {
        selectedDate = "0"+dayOfMonth + "/0"+month+"/" + year;
        }
        }
        else
        {
        selectedDate = dayOfMonth + "/"+month+"/" + year;
        if(dayOfMonth<10)
        {
        selectedDate = "0"+dayOfMonth + "/"+month+"/" + year;
        }

        }
        // The built string is parsed back and reformatted with yyyy-MM-dd; if parsing fails,
        // apiDate keeps its previous value while the field still shows the new text.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
        Date date = displayFormat.parse(selectedDate);
        displayFormat.applyPattern("yyyy-MM-dd");
        String formattedDate = displayFormat.format(date);
        apiDate=formattedDate;
        } catch (ParseException e) {
        e.printStackTrace();
        }
        dateField.setText(selectedDate);
        // Resetting to the placeholder forces a class to be picked again for the new date; when
        // the spinner was on a class, the selection listener then clears classId.
        classSpinner.setSelection(0);
        subjectsRecyclerView.setVisibility(View.GONE);
        }
        },
        year, month, day
        );
        datePickerDialog.show();
        }
public void fetchClasses(JSONObject getClassesJson,String requrl)
        {
            // These run synchronously before the request is sent, so the placeholder and its empty
            // id stay at index 0 in both lists.
            classNames.clear();
            classNames.add("Select Class");
            classIdsByPosition.clear();
            classIdsByPosition.add("");

            new JsonRequestSilentTask(ViewAssignments.this, getClassesJson, requrl, new ResponseListener() {
            @Override
            public void onResponse(String result) {
            JSONObject classObj;
            if (result!= null && !result.equals("")) {

            try {
            Log.e("ClassesResult",result);
            JSONObject resObj=new JSONObject(result);
            // count and status are read first; a reply missing either throws, the catch logs it,
            // and the spinner adapter is not replaced.
            int count=resObj.getInt("count");
            String status = resObj.getString("status");
            if (status.equals("success")) {

            // With a count of zero only the toast is shown, but the adapter below is still set
            // with just the placeholder.
            if(count==0)
            {
            Toast.makeText(ViewAssignments.this, "Classes Not Found", Toast.LENGTH_SHORT).show();
            }else {

            String className, cId;
            JSONArray classesList = resObj.getJSONArray("classes");


            for (int i = 0; i < classesList.length(); i++) {
            classObj = classesList.getJSONObject(i);
            className = classObj.getString("class_name").trim();
            cId = classObj.getString("class_id").trim();

            // Names and ids are trimmed before storing, so the spinner shows trimmed names and
            // requests send trimmed ids.
            classIdsByName.put(className, cId);
            classNames.add(className);
            classIdsByPosition.add(cId);
            }
            }
            ArrayAdapter<String> classesAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
            classesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Setting the adapter makes the spinner select position 0, which runs the listener
            // with the placeholder and clears classId.
            classSpinner.setAdapter(classesAdapter);
            }

            }catch (Exception e)
            {
            Log.e("exception",e.toString());
            e.printStackTrace();
            }
                }else {
                    Toast.makeText(ViewAssignments.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }



            }
            }).execute();
        }

@Override
public void onBackPressed() {
        // The default back handling runs first, and then a home screen is started.
        super.onBackPressed();
        Intent gridActivityIntent;
               // Types "10" and "2" go to GridActivity_employee, types "1" and "13" go to
               // GridActivity, and any other type, including the "" left after a failed read, goes
               // to SplashActivity.
               if (userType.equals("10") || userType.equals("2")) {
                       gridActivityIntent = new Intent(this, GridActivity_employee.class);
                   } else if (userType.equals("1") || userType.equals("13")) {
                      gridActivityIntent = new Intent(this, GridActivity.class);
                   } else {
                      gridActivityIntent = new Intent(this, SplashActivity.class);
                   }

        startActivity(gridActivityIntent);

        }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Routing the up arrow through onBackPressed makes both exits open the same home screen.
        if (id == android.R.id.home) {
        onBackPressed();
        }
        return super.onOptionsItemSelected(item);
        }

@Override
protected void onResume() {
        super.onResume();





// classId is null on the first resume after onCreate, so nothing is sent; after a class is chosen,
// coming back, for example from CreateNewAssignment, reloads that class for the current apiDate.
if(!TextUtils.isEmpty(classId)){

        try {
        JSONObject assignMentJson = new JSONObject();
        assignMentJson.put("school_id", schoolId);
        assignMentJson.put("date", apiDate);
        assignMentJson.put("class_id", classId);
        assignMentJson.put("user_id", userId);
        assignMentJson.put("user_type", userType.equals("10") ? "3" : userType);

        Log.e("Assignmentjson_data",assignMentJson.toString());

        loadAssignments(assignMentJson);


        }catch (Exception e)
        {
        e.printStackTrace();
        }
    }
        }

        }
