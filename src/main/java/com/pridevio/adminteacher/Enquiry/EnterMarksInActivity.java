/*
 * Posts an obtained mark for each subject of a class against one enquiry. onCreate reads the
 * teacher id and uid from the local SchoolUser database and the session values from preferences,
 * then loadSubjects requests the class's subjects by the master_class_id extra. fetchSubjects
 * fills subjectList, resizes the static marksObtained array to the same length and hands the list
 * to EnterMarksAdapter. The submit view walks subjectList and marksObtained in step by index,
 * checks every mark and joins the values into comma-separated strings. It then sends them through
 * submitMarks, which closes the screen on success.
 */
package com.pridevio.adminteacher.Enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import app.adapters.EnterMarksAdapter;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

import model.ContactRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class EnterMarksInActivity extends AppCompatActivity
{

    ActionBar actionBar;
    /**
     * dateTextView opens the date picker and emptyTextView appears when the class has no subjects.
     * submitStatusTextView is the tap target that validates and posts the marks; it and
     * submitLayout are shown only while subjects are listed.
     */
    TextView dateTextView,emptyTextView,submitStatusTextView;
    RecyclerView subjectsRecyclerView;
    LinearLayout submitLayout;

    /**
     * todayDate and apiDate start as today's date in the display format dd/MM/yyyy and the request
     * format yyyy-MM-dd; the picker later replaces apiDate and sets selectedDate.
     */
    String selectedDate, todayDate, apiDate,unusedTextO="",unusedTextP="",unusedTextQ="",unusedTextR="",unusedTextS="";
    SimpleDateFormat displayDateFormat,apiDateFormat;

    ContactRecord currentSubject;
    /**
     * Subjects in server order. Index i here is paired with marksObtained[i] on submit, so this
     * list and that array must keep the same length and order.
     */
    ArrayList<ContactRecord> subjectList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    EnterMarksAdapter subjectAdapter;
    /**
     * Static, so each launch that carries module_id overwrites the value for every reader.
     */
    public static String moduleId;
    /**
     * Stay null when the local database read fails.
     */
    String roleId,employeeId;
    SQLiteDatabase database;
    private static String databaseName = "SchoolUser";
    private static String databasePath = "";

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Read from the userDetails preferences, each defaulting to an empty string.
     */
    String schoolId, userId, userType, teacherName;

    /**
     * Body of the latest subjects request, rebuilt on each loadSubjects call.
     */
    JSONObject requestJson;

ArrayList<String> subjectIds = new ArrayList<>() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_marksinenter);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Enter Marks ");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateTextView = findViewById(R.id.tv_date);
        emptyTextView = findViewById(R.id.data);
        emptyTextView.setVisibility(View.GONE);
        subjectsRecyclerView = findViewById(R.id.rv_lessonPlans);
        submitStatusTextView = findViewById(R.id.statusvalsubmit);
        submitLayout = findViewById(R.id.healll);
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        todayDate = displayDateFormat.format(new Date());
        apiDate = apiDateFormat.format(new Date());

        // Opening database to get roleId, employeeId
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            // A missing table or an empty one makes the cursor read throw. The catch swallows it
            // and leaves employeeId and roleId null, while both finally blocks still close the
            // cursor and the database.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFullPath = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFullPath, null);

            String selectQuery = "select teacher_id,uid from " + databaseName;
            Cursor c = database.rawQuery(selectQuery, null);
            try {
                c.moveToFirst();
                employeeId = c.getString(c.getColumnIndex("teacher_id"));
                roleId = c.getString(c.getColumnIndex("uid"));
            } finally {
                c.close();
            }
        } catch (Exception exception) {
        } finally {
            if (database != null)
                database.close();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("userDetails",MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        teacherName = sharedPreferences.getString("teacher_name", "");

        // Module check
        if(userType.equals("10") || userType.equals("2")){
        Intent intent=getIntent();
        if (intent.hasExtra("module_id")) {
            moduleId = intent.getStringExtra("module_id");
            NetworkChecker networkChecker = new NetworkChecker(this);

            if (networkChecker.isConnected()) {
                try {
                    JSONObject getModuleFeaturesJson = new JSONObject();
                    getModuleFeaturesJson.put("school_id", schoolId);

                    if (userType.equals("2"))
                        getModuleFeaturesJson.put("role_id", "2");
                    else
                        getModuleFeaturesJson.put("role_id", roleId);

                    getModuleFeaturesJson.put("employee_id", employeeId);
                    getModuleFeaturesJson.put("module_id", moduleId);

                    Log.e("getModuleFeaturesJson", getModuleFeaturesJson.toString());
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            } else
                Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }
        // Loads the subjects as soon as the screen opens. The request uses schoolId, so it has to
        // come after the preferences read above.
        loadSubjects();


        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // Hidden until fetchSubjects reports at least one subject, so no submit can start before
        // subjectList and marksObtained are filled.
        submitStatusTextView.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
        submitStatusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the submit body from the enqid extra and the session values, then
                // validates it before posting.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    jsonObject.put("enquiry_id", getIntent().getStringExtra("enqid") );

                    // User types 1 and 13 send schoolId in the employee_id field; all others send
                    // the employee id read from the database.
                    if (userType.equals("1") || userType.equals("13")) {
                        jsonObject.put("employee_id", schoolId);
                    } else {
                        jsonObject.put("employee_id", employeeId);
                    }

                    jsonObject.put("user_type", userType);

                    ArrayList subjectIdArray = new ArrayList<>();
                    ArrayList maxMarkArray = new ArrayList<>();
                    ArrayList markObtainArray = new ArrayList<>();
                    boolean validMarks = false;
                    boolean isEmptyMarks = false;

                    // Walks subjects and marks in step. An empty or null mark sets isEmptyMarks,
                    // and a mark above its subject's max sets validMarks: 55 against a max of 50
                    // sets it. A mark or max that is not a whole number makes parseInt throw; the
                    // outer catch swallows that, so nothing is sent and no message appears.
                    for (int i = 0; i < subjectList.size(); i++) {
                        subjectIdArray.add(subjectList.get(i).getSubjectId());
                        maxMarkArray.add(subjectList.get(i).getMaxMark());
                        markObtainArray.add(marksObtained[i]);

                        if(TextUtils.isEmpty(marksObtained[i])) {
                            isEmptyMarks = true;
                        }
                         else if(Integer.parseInt(marksObtained[i]) > Integer.parseInt(subjectList.get(i).getMaxMark())){
                            validMarks = true;
                        }
                    }
                    // Each list is joined by stripping brackets and spaces from its toString form:
                    // subject ids 12 and 15 give [12, 15] and then 12,15, and any space inside a
                    // value is removed too. The subject ids go into a one-element JSON array
                    // holding that string, while max_mark and mark_obtain are sent as plain
                    // strings.
                    JSONArray subjectArray = new JSONArray();
                    subjectArray.put(subjectIdArray.toString().replace("[", "").replace("]", "").replace(" ", ""));

                    jsonObject.put("subject_id", subjectArray);
                    jsonObject.put("max_mark", maxMarkArray.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    jsonObject.put("mark_obtain", markObtainArray.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    Log.e("PlanJson", jsonObject.toString());

                    // An empty mark is reported before an over-max mark, and the request is sent
                    // only when neither flag is set.
                    if (isEmptyMarks) {
                        Toast.makeText(EnterMarksInActivity.this, "please enter the marks", Toast.LENGTH_SHORT).show();
                    }
                    else if (validMarks) {
                        Toast.makeText(EnterMarksInActivity.this, "Obtained marks should be less than max marks", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String link = "https://portal.example/enquiry_ang_api/insert_enquiry_exam_mark_interview.php";
                        submitMarks(jsonObject, link);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Without a connection only a toast is shown, and the current list stays as it is.
     */
    private void loadSubjects() {
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {


                requestJson = new JSONObject();
                requestJson.put("master_class_id", getIntent().getStringExtra("master_class_id"));
                requestJson.put("school_id", schoolId);

                Log.e("C_jsonData", requestJson.toString());

                String link = "https://portal.example/schoolapp-updated/get_master_class_subjects.php";
                fetchSubjects(requestJson, link);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The picker opens on today's date. The listener pads day and month to two digits, shifting
     * the month up from the picker's zero-based value: day 5 and month 2 give 05 and 03. It sets
     * selectedDate in display order and apiDate in request order, then reloads the subjects. The
     * subject request does not carry the date, which reaches only the new adapter through apiDate.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String dayString = String.valueOf(day);
                String monthString = String.valueOf(month + 1);

                if ((month + 1) < 10)
                    monthString = "0" + (month + 1);

                if (day < 10)
                    dayString = "0" + day;

                selectedDate = dayString + "/" + monthString + "/" + year;
                apiDate = year + "-" + monthString + "-" + dayString;
                dateTextView.setText(selectedDate);

                loadSubjects();
            }
        }, year, month, day);

        datePickerDialog.show();
    }





    /**
     * Handles the subjects reply, emptying subjectList before parsing so that a reply which fails
     * to parse ends with an empty list through clearSubjects. On success marksObtained is replaced
     * by a fresh array of the subject count, which drops any earlier marks; a count of zero shows
     * the empty message and hides the submit controls. Any other status shows a toast and clears
     * the list. A null or empty reply shows a toast and leaves the list and marks as they were.
     */
    private void fetchSubjects(JSONObject jsonData, String link) {
        new JsonRequestSilentTask(this, jsonData, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getPlansResponse", response);
                    try {
                        subjectList.clear();
                        JSONObject jsonResponse = new JSONObject(response);
                        String status = jsonResponse.getString("status");
                        if (status.equals("success")) {

                            int count = jsonResponse.getJSONArray("subjects").length();
                            marksObtained = new String[count];

                            if (count == 0) {
                                emptyTextView.setVisibility(View.VISIBLE);
                                subjectsRecyclerView.setVisibility(View.GONE);
                                submitStatusTextView.setVisibility(View.GONE);
                                submitLayout.setVisibility(View.GONE);
                            } else {
                                submitStatusTextView.setVisibility(View.VISIBLE);
                                submitLayout.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                subjectsRecyclerView.setVisibility(View.VISIBLE);


                                JSONArray subjects = jsonResponse.getJSONArray("subjects");

                                for (int i = 0; i < subjects.length(); i++) {
                                    JSONObject jsonObject = subjects.getJSONObject(i);
                                    // Each subject becomes a ContactRecord, of which the submit
                                    // handler reads back only getSubjectId and getMaxMark. getInt
                                    // on the item's status throws if that value is not numeric,
                                    // sending the whole reply to the catch.
                                    currentSubject = new ContactRecord();

                                    currentSubject.setTitle(jsonObject.getString("id"));
                                    currentSubject.setSubjectName(jsonObject.getString("subject_name"));
                                    currentSubject.setDepartment(jsonObject.getString("class_name"));
                                    currentSubject.setJobTitle(jsonObject.getString("school_name"));
                                    currentSubject.setMaxMark(jsonObject.getString("max_mark"));
                                    currentSubject.setSubjectId(jsonObject.getString("subject_id"));
                                    currentSubject.setRegion(jsonObject.getString("created_at"));
                                    currentSubject.setFax(jsonObject.getString("school_id"));
                                    currentSubject.setPostalCode(jsonObject.getString("created_at"));
                                    currentSubject.setPhone(jsonObject.getString("created_at"));
                                    currentSubject.setCompany(jsonObject.getString("class_name"));
                                    currentSubject.setMobile(jsonObject.getString("status"));
                                    currentSubject.setAge(jsonObject.getInt("status"));

                                    subjectList.add(currentSubject);

                                }


                                // Setting Recycler view
                                layoutManager = new LinearLayoutManager(EnterMarksInActivity.this, LinearLayoutManager.VERTICAL, false);
                                subjectsRecyclerView.setLayoutManager(layoutManager);
                                subjectsRecyclerView.setHasFixedSize(true);
                                // A new adapter is built on every successful load with the current
                                // apiDate, so a date picked later takes effect only through the
                                // reload the picker triggers.
                                subjectAdapter = new EnterMarksAdapter( EnterMarksInActivity.this, subjectList,   schoolId,   userType,   userId,  teacherName,   apiDate);
                                subjectsRecyclerView.setAdapter(subjectAdapter);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                            clearSubjects();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        clearSubjects();
                    }
                } else {
                    Toast.makeText(EnterMarksInActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    /**
     * Empties the list and hides the submit controls, notifying the adapter only when one already
     * exists. marksObtained keeps its old entries, but the submit view that reads them is hidden.
     */
    private void clearSubjects() {
        subjectList.clear();
        if (subjectAdapter != null)
            subjectAdapter.notifyDataSetChanged();
        submitStatusTextView.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
    }

    String databaseFullPath;



    /**
     * Posts the marks. On status "success" the screen closes. Any other status shows that status
     * text, and an unreadable reply a failure message, and keeps the screen open for a retry.
     */
    private void submitMarks(JSONObject jsonObject, String link) {
        new JsonRequestSilentTask(EnterMarksInActivity.this, jsonObject, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("PlanResponse", response);
                    try {

                                // subjectList is emptied only after a successful submit. After a
                                // failed submit the list stays for a retry.

                                JSONObject jsonRootObject = new JSONObject(response);
                                String status = jsonRootObject.getString("status");
                                if (status.equals("success")){
                                    subjectList.clear();
                                    Toast.makeText(EnterMarksInActivity.this, ""+status, Toast.LENGTH_SHORT).show();
                                                                        finish();

                                }
                                else{
                                    Toast.makeText(EnterMarksInActivity.this, ""+status+", Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                     catch (JSONException je) {
                        je.printStackTrace();
                        Toast.makeText(EnterMarksInActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(EnterMarksInActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle presses on the action bar menu items
        switch (item.getItemId()) {

            // The up arrow acts as back; super still runs and its result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, starting with 100 null entries. fetchSubjects replaces it with an array sized to the
     * subject count, and the submit handler reads entry i for subject i. Being static, its values
     * outlive this screen instance.
     */
    public static String[] marksObtained = new String[100];
}
