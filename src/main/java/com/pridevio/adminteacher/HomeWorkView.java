/*
 * Shows homework submissions for a chosen date, class and subject, built as a chain of three JSON
 * requests to the server. onCreate reads the user's ids from shared preferences and from the first
 * row of the local SchoolUser table, sets today's date and calls loadClasses. The classes reply
 * fills the class spinner, picking a class requests its subjects, and picking a subject requests
 * the homework for the shown date and fills the list. The spinner lists, the name-to-id maps and
 * the chosen ids are fields shared by these listeners and replies, so each request uses whatever
 * the user last chose. Changing the date reloads the classes, which rebuilds the class and subject
 * lists.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.HomeworkAdapter;

import config.ApiEndpoints;

import model.ShipmentInfo;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

/**
 * The Range lint check flags getColumnIndex results passed straight to getString, as in onCreate's
 * cursor reads; this suppresses that check for the whole class.
 */
@SuppressLint("Range")
public class HomeWorkView extends AppCompatActivity {

    /**
     * Set in onCreate to the app's data directory plus /databases/; the SchoolUser file is opened
     * from there by full path.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";

    TextView dateView;
    Spinner classSpinner, subjectSpinner;
    SQLiteDatabase database;

    HomeworkAdapter homeworkAdapter;

    /**
     * The FromDb values come from the first row of the SchoolUser table and stay null if that read
     * fails; loadClasses uses userIdFromDb and teacherIdFromDb to pick the user and role ids it
     * sends.
     */
    String schoolIdFromDb, userIdFromDb, userTypeFromDb, teacherIdFromDb, dbFilePath;
    /**
     * Class spinner position to restore when a classes reply rebuilds the spinner; it is updated
     * on every class pick and may be seeded from the launching intent.
     */
    int selectedClassPos = 0;
    /**
     * Map spinner display names to server ids. Replies add entries and nothing removes them, so a
     * name seen in an earlier reply keeps its id, and a repeated name takes the id of the last
     * entry read.
     */
    HashMap<String, String> classIdsByName = new HashMap<>();
    HashMap<String, String> subjectIdsByName = new HashMap<>();
    /**
     * Backing lists handed to the spinner ArrayAdapters, so clearing them changes what a spinner
     * shows once its adapter is notified. Rebuilds start them with the "Select Class" or "Select
     * Subject" placeholder, which the listeners test by its text.
     */
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();

    String schoolId, userId, userType;
    /**
     * Ids of the current choices, sent in the subject and homework requests; an empty string means
     * the placeholder is chosen.
     */
    String classId = "", subjectId = "", subject = "";

    /**
     * remarks comes from the launching intent and is only handed to the homework adapter;
     * dateToSend is the chosen day as yyyy-MM-dd for the homework request.
     */
    String remarks, dateToSend;

    /**
     * Rows for the homework list, shared with homeworkAdapter; requestHomework clears and refills
     * it on every reply.
     */
    ArrayList<ShipmentInfo> homeworkItems = new ArrayList<>();

    LinearLayoutManager layoutManager;
    RecyclerView homeworkRecyclerView;
    ActionBar actionBar;
    SimpleDateFormat displayDateFormat;
    SimpleDateFormat apiDateFormat;
    String selectedDisplayDate;
    String todayDisplayDate;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_view);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(" Home Work");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView = (TextView) findViewById(R.id.tv_date);
        classSpinner = (Spinner) findViewById(R.id.sp_class);
        subjectSpinner = (Spinner) findViewById(R.id.sp_subject);
        homeworkRecyclerView = (RecyclerView) findViewById(R.id.rv_homeworks);

        // Ids saved under userDetails; missing keys become empty strings, so the equals calls on
        // userType below never run on null.
        SharedPreferences preferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = preferences.getString("school_id", "");
        userId = preferences.getString("User_id", "");
        userType = preferences.getString("userType", "");

        Cursor cursor = null;
        try {
            // A table with no rows makes moveToFirst return false, and the following getString
            // call then throws into the catch, leaving the FromDb fields null.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            dbFilePath = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolIdFromDb = cursor.getString(cursor.getColumnIndex("school_id"));
            userIdFromDb = cursor.getString(cursor.getColumnIndex("uid"));
            userTypeFromDb = cursor.getString(cursor.getColumnIndex("utype"));
            teacherIdFromDb = cursor.getString(cursor.getColumnIndex("teacher_id"));
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // Display and API formats of the same day. Both use the device's default time zone. The
        // display format uses the default locale, and the API format uses Locale.US for its digits.
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Today in both forms: the label shows dd/MM/yyyy and dateToSend holds yyyy-MM-dd, so both
        // name the same day until the picker or the intent changes them.
        todayDisplayDate = displayDateFormat.format(new Date());

        dateToSend = apiDateFormat.format(new Date());
        dateView.setText(todayDisplayDate);

        // Starts the class request before the intent extras are read; requestClasses reads
        // selectedClassPos only when its reply is handled, so a position set from the extras below
        // applies if it is set by then.
        loadClasses();

        Intent intent = getIntent();
        // Remarks may come alone; SelectedClassPos marks an intent that also carries the API date,
        // the displayed date text and remarks, each of which overrides today's values.
        if (intent.hasExtra("Remarks")) {
            remarks = intent.getStringExtra("Remarks");
        }
        if (intent.hasExtra("SelectedClassPos")) {
            selectedClassPos = intent.getIntExtra("SelectedClassPos", 0);
            dateToSend = intent.getStringExtra("dateToSend");
            String datedisplay = intent.getStringExtra("tv_date");
            dateView.setText(datedisplay);
            remarks = intent.getStringExtra("Remarks");

            Log.e("HwintentData", selectedClassPos + " " + datedisplay);

        }

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the date already shown.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(HomeWorkView.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so one is added before padding. For
                        // example day 5 of month index 2 gives "05" and "03", making "05/03/" plus
                        // the year for display and the year plus "-03-05" for the request.
                        month = month + 1;
                        String tempText = String.valueOf(dayOfMonth);
                        String tempValue = String.valueOf(month);

                        if (month < 10) {
                            tempValue = "0" + month;
                        }
                        if (dayOfMonth < 10) {
                            tempText = "0" + dayOfMonth;
                        }
                        selectedDisplayDate = tempText + "/" + tempValue + "/" + year;
                        dateToSend = year + "-" + tempValue + "-" + tempText;

                        dateView.setText(selectedDisplayDate);
                        // Reloading classes rebuilds both spinners for the new date once the reply
                        // arrives.
                        loadClasses();
                    }
                }, year, month, day);
                dialog.show();
            }
        });

        // Seeds the class list with the placeholder before any reply; the classes reply clears the
        // list and starts it again with a single placeholder.
        classNames.add("Select Class");

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Records the position first, so a later classes reply restores this choice even
                // when the network check below fails.
                selectedClassPos = classSpinner.getSelectedItemPosition();
                NetworkChecker isConnected = new NetworkChecker(getApplicationContext());
                if (isConnected.isConnected() == true) {
                    // The placeholder clears classId and shrinks the subject list to its own
                    // placeholder; notifying the current adapter makes the spinner show the shrunk
                    // list.
                    if (classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        classId = "";
                        subjectNames.clear();
                        subjectNames.add("Select Subject");
                        if (subjectSpinner.getAdapter() instanceof ArrayAdapter) {
                            ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
                        }
                    } else {
                        String className = classSpinner.getSelectedItem().toString();
                        // Ids come from the map filled by the classes reply and are trimmed of
                        // surrounding whitespace before being sent.
                        classId = classIdsByName.get(className).trim();

                        Log.e("select_class", className + "     "+ classId);

                        try {
                            JSONObject jsonclass = new JSONObject();

                            jsonclass.put("school_id", schoolId);
                            jsonclass.put("class_id", classId);

                            jsonclass.put("user_id", userId);
                            // Maps the stored user type to the subject API's code: "10" sends "3",
                            // "2" sends "2", and every other value, including an empty one, sends
                            // "1".
                            if (userType.equals("10")) {
                                jsonclass.put("user_type", "3");
                            } else {
                                jsonclass.put("user_type", "2".equals(userType) ? "2" : "1");
                            }

                            Log.e("Subjectsjson_data", jsonclass.toString());
                            requestSubjects(jsonclass, (getString(R.string.Link) + ApiEndpoints.SUBJECTS_LIST));

                            // The subject listener is installed only after a real class is picked,
                            // and a fresh one replaces it on every such pick; its request reads
                            // classId and dateToSend from the fields at the moment a subject is
                            // picked.
                            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                                    // A placeholder pick clears the subject ids and hides the list
                                    // without sending a request.
                                    if (parent.getItemAtPosition(position).toString().equals("Select Subject")) {
                                        subjectId = "";
                                        subject = "";
                                        homeworkRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        String subjectSelected = subjectSpinner.getSelectedItem().toString();
                                        subjectId = subjectIdsByName.get(subjectSelected).trim();

                                        try {
                                            JSONObject jsonSubject = new JSONObject();

                                            jsonSubject.put("school_id", schoolId);
                                            jsonSubject.put("class_id", classId);
                                            jsonSubject.put("subject_id", subjectId);
                                            // dateToSend holds the picker's or the intent's date
                                            // in yyyy-MM-dd form, or today's if neither set it.
                                            jsonSubject.put("date", dateToSend);

                                            Log.e("homeWorksJson", jsonSubject.toString());

                                            requestHomework(jsonSubject, (getString(R.string.Link) + ApiEndpoints.HOMEWORK_SUBMISSIONS_SHOW));


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Log.e("selected_subject", subjectSelected + subjectId + "  " + subject);
                                    }
                                }


                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a connection no request is sent, but the position was already
                    // recorded above.
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds and sends the classes request when a connection is present. The user id sent is
     * teacherIdFromDb when the database uid is "3", else the preferences user id. role_id is sent
     * only for user types "2" (as "2") and "10" (as the database uid); other types send none.
     */
    private void loadClasses() {
        NetworkChecker isConnected = new NetworkChecker(getApplicationContext());
        if (isConnected.isConnected() == true) {
            try {
                // Adds a placeholder and selects position 0 before the request; the reply clears
                // the list again before filling it.
                classNames.add("Select Class");
                classSpinner.setSelection(0);
                JSONObject jsonclass = new JSONObject();
                jsonclass.put("school_id", schoolId);
                jsonclass.put("user_type", userType);
                jsonclass.put("user_id", "3".equals(userIdFromDb) ? teacherIdFromDb : userId);

                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        jsonclass.put("role_id", "2");
                    } else {
                        jsonclass.put("role_id", userIdFromDb);
                    }
                }

                Log.e("Classes_jsonData", jsonclass.toString());
                requestClasses(jsonclass, (getString(R.string.Link) + ApiEndpoints.CLASSES_LIST));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each reply first resets both spinners to their placeholders, then fills the class list when
     * status is success and count is nonzero, making a new adapter over classNames and restoring
     * selectedClassPos. Unparsable text or a missing field is caught and logged, leaving only the
     * placeholders.
     */
    private void requestClasses(JSONObject classJsonobject, String url) {
        new JsonRequestSilentTask(HomeWorkView.this, classJsonobject, url, new ResponseListener() {
            String classId_int = "0";

            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse", response.toString());
                classNames.clear();
                subjectNames.clear();
                classNames.add("Select Class");
                subjectNames.add("Select Subject");
                // A reply that sets no new adapter leaves the spinners over these shrunk lists.
                if (classSpinner.getAdapter() instanceof ArrayAdapter) {
                    ((ArrayAdapter<?>) classSpinner.getAdapter()).notifyDataSetChanged();
                }
                if (subjectSpinner.getAdapter() instanceof ArrayAdapter) {
                    ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
                }
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(response);
                        Log.e("ClassesResponse", resultObject.toString());
                        // count is read before status, so a reply without a count falls into the
                        // catch whatever its status.
                        int count = resultObject.getInt("count");
                        // A status other than success leaves only the placeholders, with no
                        // message.
                        if (resultObject.getString("status").equals("success")) {
                            if (count == 0) {
                                Toast.makeText(HomeWorkView.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray array = resultObject.getJSONArray("classes");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject dataObject = array.getJSONObject(i);
                                    String className = dataObject.getString("class_name");
                                    String classIdValue = dataObject.getString("class_id");
                                    classIdsByName.put(className, classIdValue);
                                    classNames.add(className);

                                }
                                Log.e("classlist", classNames.toString());

                                ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
                                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(classAdapter);
                                // Restoring the saved position by index lets a relaunch with
                                // SelectedClassPos land on the same class as long as the reply
                                // lists classes in the same order.
                                classSpinner.setSelection(selectedClassPos);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("exception", ex.toString());
                        ex.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Resets the subject list to its placeholder, then on success adds each subject and sets a new
     * adapter; a "failed" status shows a message, and any other status leaves only the placeholder
     * silently.
     */
    private void requestSubjects(JSONObject subJsonobject, String url) {
        new JsonRequestSilentTask(HomeWorkView.this, subJsonobject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                subjectNames.clear();
                subjectNames.add("Select Subject");
                if (subjectSpinner.getAdapter() instanceof ArrayAdapter) {
                    ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
                }
                if (response == null || response.equals("")) {
                    Toast.makeText(HomeWorkView.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(response);
                        String status = resultObject.getString("status");
                        Log.e("getSubjectsRespone", resultObject.toString());
                        if (status.equals("success")) {
                            JSONArray array = resultObject.getJSONArray("subjects");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject dataObject = array.getJSONObject(i);
                                String subjectName = dataObject.getString("subject_name");
                                String subjId = dataObject.getString("subject_id");
                                subjectIdsByName.put(subjectName, subjId);
                                subjectNames.add(subjectName);

                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, subjectNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            subjectSpinner.setAdapter(adapter);
                        } else if (status.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Subjects Not Found ", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Clears the rows, then on success with a nonzero count rebuilds them from the homework array
     * and sets a fresh layout manager and adapter; the final notify covers replies that build no
     * adapter.
     */
    private void requestHomework(JSONObject homeworkJsonobject, String url) {
        new JsonRequestSilentTask(HomeWorkView.this, homeworkJsonobject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                homeworkItems.clear();
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        int count = obj.getInt("count");
                        Log.e("getHomeworkRespone", obj.toString());
                        if (status.equals("success")) {

                            // A success with count 0 hides the list; the rows were already cleared
                            // above.
                            if (count == 0) {
                                homeworkRecyclerView.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Data Not Available ", Toast.LENGTH_SHORT).show();
                            } else {
                                homeworkRecyclerView.setVisibility(View.VISIBLE);
                                JSONArray array = obj.getJSONArray("homework");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject dataObject = array.getJSONObject(i);
                                    // category is read as a number and turned into text; only 1
                                    // and 2 make a row, and entries with any other category are
                                    // skipped without notice.
                                    String category = dataObject.getInt("category") + "";
                                    if (category.equals("1")) {
                                        ShipmentInfo items = new ShipmentInfo();
                                        // The first name in the comma-separated files string
                                        // becomes the image URL under the school's folder: for
                                        // "a.jpg,b.jpg" it is the Image_url resource, the school
                                        // id, "/" and "a.jpg". The full string still goes into the
                                        // tracking code.
                                        String senderName = getResources().getString(R.string.Image_url) + schoolId + "/" + dataObject.getString("files").split(",")[0];
                                        int id = dataObject.getInt("id");
                                        String literary_id = "1";
                                        String files = dataObject.getString("files");
                                        String comments = dataObject.getString("comments");
                                        String literary_name = dataObject.getString("first_name");

                                        items.setSenderName(senderName);
                                        items.setWeight(id);
                                        // Category 1 rows carry the image URL as sender name with
                                        // origin "1"; category 2 rows carry it as recipient with
                                        // origin "2", all other fields being filled the same way.
                                        items.setOrigin(literary_id);
                                        items.setTrackingCode(files);
                                        items.setDestination(comments);
                                        items.setStatus(literary_name);
                                        homeworkItems.add(items);
                                    }else if(category.equals("2")) {
                                        ShipmentInfo items = new ShipmentInfo();
                                        String recipient = getResources().getString(R.string.Image_url) + schoolId + "/" + dataObject.getString("files").split(",")[0];
                                        int id = dataObject.getInt("id");
                                        String literary_id = "2";
                                        String files = dataObject.getString("files");
                                        String comments = dataObject.getString("comments");
                                        String literary_name = dataObject.getString("first_name");

                                        items.setRecipient(recipient);
                                        items.setWeight(id);
                                        items.setOrigin(literary_id);
                                        items.setTrackingCode(files);
                                        items.setDestination(comments);
                                        items.setStatus(literary_name);
                                        homeworkItems.add(items);
                                    }
                                }
                                layoutManager = new LinearLayoutManager(HomeWorkView.this, LinearLayoutManager.VERTICAL, false);
                                homeworkRecyclerView.setLayoutManager(layoutManager);
                                homeworkRecyclerView.setHasFixedSize(true);

                                // Hands the adapter the same values this activity reads back from
                                // its intent extras (class position, API date, shown date text and
                                // remarks), plus the user and school ids.
                                homeworkAdapter = new HomeworkAdapter(HomeWorkView.this, homeworkItems, userId, userType, schoolId, remarks, selectedClassPos, dateToSend, dateView.getText().toString());
                                homeworkRecyclerView.setAdapter(homeworkAdapter);
                            }
                        } else {
                            // A status other than success keeps the list cleared and its
                            // visibility unchanged, and shows an error.
                            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please Try Again ", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(HomeWorkView.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
                // A reply that sets no new adapter leaves the shown one over the cleared list.
                if (homeworkAdapter != null) {
                    homeworkAdapter.notifyDataSetChanged();
                }
            }
        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button; the call still falls through to the
        // default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
