/*
 * Edits an existing lesson plan: it fills a date field and four chained spinners (class, subject,
 * chapter, topic) from the values in the launching intent, then posts the plan back with the
 * chosen ids. Each list request's reply rebuilds its own list, empties the lists below it and
 * tries to select the plan's own entry. That selection fires the level's listener, which requests
 * the next list and registers the next level's listener, so the chain runs class, then subject,
 * then chapter, then topic. Replies fill name-to-id maps that the listeners read, and the id
 * fields the listeners set are checked and sent by the submit button.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import config.ApiEndpoints;

/**
 * Covers the whole activity, so every field and callback below falls under this lint suppression.
 */
@SuppressLint("Range")
public class Edit_lessonPlanAct extends AppCompatActivity {
    ActionBar actionBar;
    /**
     * Each spinner's items come from the list of the same level below; a level only gets a
     * selection listener once the level above it has a real entry picked.
     */
    Spinner classSpinner, subjectSpinner, chapterSpinner, topicSpinner;

    /**
     * The four id fields start as "" and are set back to "" whenever their spinner shows its
     * placeholder, which is what the submit checks look for. className, subjectName, chapterName,
     * topicName, objective and description start from the intent and pick the plan's entries as
     * lists arrive. objective and description are also overwritten by every real topic pick.
     * apiDate is the yyyy-MM-dd text that is posted, and displayDate is the dd/MM/yyyy text that
     * is shown.
     */
    String schoolId, classId = "", subjectId = "", masterClassSubjectId = "", chapterId = "", topicId = "",
            userId, className, subjectName, chapterName, topicName, description, objective,
            lessonDate, apiDate, displayDate, lessonPlanId, userType;
    SimpleDateFormat displayDateFormat, apiDateFormat;

    /**
     * Filled from the class reply and never cleared, so when two loads carry the same name, the
     * later load's value wins.
     */
    HashMap<String, String> classIdByName = new HashMap<String, String>();
    /**
     * Stores the index in the reply's class array, which is one less than the spinner position
     * because the placeholder sits at 0; a class third in the array has index 2 and spinner
     * position 3.
     */
    HashMap<String, Integer> classPositionByName = new HashMap<String, Integer>();
    HashMap<String, String> subjectIdByName = new HashMap<>();
    /**
     * Keyed by subject_id rather than by name; the subject listener first maps the name to a
     * subject id, then maps that id to the value sent to the chapter request.
     */
    HashMap<String, String> masterClassSubjectIdBySubjectId = new HashMap<String, String>();
    HashMap<String, String> chapterIdByName = new HashMap<String, String>();
    /**
     * Despite its name, the value stored here for each topic name is the topic's own "id" field,
     * and the topic listener copies it into topicId.
     */
    HashMap<String, String> chapterIdByTopicName = new HashMap<String, String>();
    /**
     * Holds each topic's objective and description by topic name; the plan's own topic has its
     * entries replaced with the plan's texts when the topic list arrives.
     */
    HashMap<String, String> topicObjectiveByName = new HashMap<String, String>();
    HashMap<String, String> topicDescriptionByName = new HashMap<String, String>();

    /**
     * Each list is handed to its spinner's ArrayAdapter, which uses that list directly, so
     * clearing it in place and calling notifyDataSetChanged on the existing adapter empties the
     * shown spinner. Position 0 always holds the placeholder once a list is rebuilt.
     */
    ArrayList<String> classNames = new ArrayList<String>();
    ArrayList<String> subjectNames = new ArrayList<String>();
    ArrayList<String> chapterNames = new ArrayList<String>();
    ArrayList<String> topicNames = new ArrayList<String>();

    Button submitButton;
    EditText descriptionField, objectiveField;
    TextView dateView;
    /**
     * The picked date parts keep the month 1-based, and a pickedYear of 0 means no date has been
     * picked yet in this screen.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    private Calendar calendar;

    /**
     * Posts the request for the user's classes and, on success, rebuilds every list and selects
     * the plan's class, which starts the chain of requests for the levels below.
     */
    private void loadClasses(JSONObject jsonObject, String url) {
        JsonRequestSilentTask classesLoad = new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            String defaultValue = "0";

            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse", response.toString());
                // A class reply resets everything below it: both texts and all four lists. Only
                // three lists get placeholders here; the topic list stays empty until a chapter is
                // picked or reset.
                objectiveField.setText("");
                descriptionField.setText("");
                classNames.clear();
                subjectNames.clear();
                chapterNames.clear();
                topicNames.clear();
                classNames.add("Select Class");
                subjectNames.add("Select Subject");
                chapterNames.add("Select Chapter");


                // An empty reply is treated as a network failure, and the lists stay holding only
                // their placeholders.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("ClassesResponse", jsonObject.toString());
                        // "count" is read before "status", so a reply without a count fails into
                        // the catch even when its status is success.
                        int classesCount = jsonObject.getInt("count");
                        if (jsonObject.getString("status").equals("success")) {
                            if (classesCount == 0) {
                                Toast.makeText(Edit_lessonPlanAct.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("classes");
                                String className, classId;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    className = object.getString("class_name");
                                    classId = object.getString("class_id");

                                    classIdByName.put(className, classId);
                                    classPositionByName.put(className, i);
                                    classNames.add(className);
                                }
                                Log.e("classlist", classNames.toString());
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                                        android.R.layout.simple_spinner_item, classNames);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(adapter);

                                // The position lookup is unboxed from Integer, so if the plan's
                                // class is not in the reply, the get returns null, the unboxing
                                // throws, and the catch logs it with the spinner left at the
                                // placeholder.
                                int selection = classPositionByName.get(Edit_lessonPlanAct.this.className);
                                Log.e("class position","  "+selection);
                                // +1 skips the "Select Class" placeholder at position 0
                                classSpinner.setSelection(selection+1);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        classesLoad.execute();
    }

    /**
     * Posts the request for a chapter's topics, rebuilds the topic list and stores each topic's
     * id, objective and description for the topic listener to read.
     */
    private void loadTopics(JSONObject jsonObject, String url) {
        JsonRequestSilentTask load = new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                Log.e("getTopicresponse", response.toString());
                objectiveField.setText("");
                descriptionField.setText("");

                // The topic list is reset and the existing adapter is told before the reply is
                // checked, so a failed load still leaves just the placeholder showing.
                topicNames.clear();
                topicNames.add("Select Topic");
                if (topicSpinner.getAdapter() != null) ((ArrayAdapter<?>) topicSpinner.getAdapter()).notifyDataSetChanged();
                if (response.equals("")) {
                    Toast.makeText(Edit_lessonPlanAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String topicName, chapterId, topicId, objective, description, createdDate, modifiedDate;
                        String status;
                        JSONObject object = new JSONObject(response);
                        status = object.getString("status");
                        Log.e("getTopicresponse", object.toString());
                        if (status.equals("success")) {
                            JSONArray jsonArray = object.getJSONArray("topics");
                            // Every listed key must be present in each topic, because getString
                            // throws on a missing key; that stops the loop, and the catch runs
                            // before the new adapter is set.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                topicName = jsonObject1.getString("topic_name");
                                chapterId = jsonObject1.getString("chapter_id");
                                topicId = jsonObject1.getString("id");
                                objective = jsonObject1.getString("objective");
                                description = jsonObject1.getString("description");
                                createdDate = jsonObject1.getString("created_date");
                                modifiedDate = jsonObject1.getString("modified_date");

                                chapterIdByTopicName.put(topicName, topicId);
                                topicObjectiveByName.put(topicName, objective);
                                topicDescriptionByName.put(topicName, description);
                                topicNames.add(topicName);
                            }
                            // A fresh adapter is built over the same list on each load, replacing
                            // the one the reset above notified.
                            ArrayAdapter<String> topicAdp = new ArrayAdapter<String>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, topicNames);
                            topicAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            topicSpinner.setAdapter(topicAdp);
                            // Topics that hold the plan's own topic pick it, and picking it brings
                            // back the plan's objective and description.
                            if (topicNames.indexOf(Edit_lessonPlanAct.this.topicName) > 0) {
                                // The plan's texts are taken from the activity fields, which every
                                // real topic pick overwrites, so once any topic has been picked
                                // these hold that topic's trimmed texts.
                                topicObjectiveByName.put(Edit_lessonPlanAct.this.topicName, Edit_lessonPlanAct.this.objective);
                                topicDescriptionByName.put(Edit_lessonPlanAct.this.topicName, Edit_lessonPlanAct.this.description);
                                topicSpinner.setSelection(topicNames.indexOf(Edit_lessonPlanAct.this.topicName));
                            }
                        } else if (status.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Topics Not Found", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        load.execute();
    }

    /**
     * Posts the edited plan and, on a success status, returns to the lesson plan list.
     */
    private void updateLessonPlan(JSONObject jsonObject, String url) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("updateplanResponse", response.toString());
                if (response.equals("")) {
                    Toast.makeText(Edit_lessonPlanAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);

                        if (object.getString("status").equals("success")) {

                            Toast.makeText(getApplicationContext(), "LessonPlan Updated Successfully", Toast.LENGTH_SHORT).show();
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above
                            // LessonPlanActivity when it is already in this task, which includes
                            // this screen.
                            startActivity(new Intent(Edit_lessonPlanAct.this, LessonPlanActivity.class).
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            // A reply that cannot be parsed reaches the catch below, which shows
                            // the same message.
                            Toast.makeText(getApplicationContext(), "Failed to Update Plan, Please try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to Update Plan, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        jsonPostTask.execute();

    }

    /**
     * Posts the request for one subject's chapters, rebuilds the chapter list and the
     * chapter-name-to-id map, then selects the plan's chapter when it is listed.
     */
    public void loadChapters(JSONObject js, String url) {
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this, js, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                objectiveField.setText("");
                descriptionField.setText("");
                // The topic list is cleared but gets no placeholder here; it is refilled only when
                // a chapter is picked or its placeholder is picked.
                chapterNames.clear();
                topicNames.clear();
                String chapterName, chapterId, masterClassSubId;
                String createdDate, modifiedDate, status;
                chapterNames.add("Select Chapter");
                if (chapterSpinner.getAdapter() != null) ((ArrayAdapter<?>) chapterSpinner.getAdapter()).notifyDataSetChanged();
                if (topicSpinner.getAdapter() != null) ((ArrayAdapter<?>) topicSpinner.getAdapter()).notifyDataSetChanged();

                // Unlike the class and topic loaders, a null reply is also caught here and
                // reported as a network failure.
                if (response == null || response.equals("")) {
                    Toast.makeText(Edit_lessonPlanAct.this,"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        status = object.getString("status");
                        Log.e("getChapters respone", object.toString());
                        if (status.equals("success")) {
                            JSONArray jsonArray = object.getJSONArray("chapters");
                            // Each chapter must carry every key read below, since a missing one
                            // throws and skips the remaining chapters and the adapter setup.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                chapterName = jsonObject.getString("chapter_name");
                                masterClassSubId = jsonObject.getString("master_class_subject_id");
                                chapterId = jsonObject.getString("id");
                                createdDate = jsonObject.getString("created_date");
                                modifiedDate = jsonObject.getString("modified_date");
                                // Keyed by name and never cleared, so names from earlier subjects
                                // stay in the map between loads.
                                chapterIdByName.put(chapterName, chapterId);
                                chapterNames.add(chapterName);
                            }
                            Log.e("ChaptersArray", chapterNames.toString());
                            ArrayAdapter<String> adp = new ArrayAdapter<String>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, chapterNames);
                            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            chapterSpinner.setAdapter(adp);
                            // Chapters that hold the plan's own chapter pick it.
                            chapterSpinner.setSelection(Math.max(0, chapterNames.indexOf(Edit_lessonPlanAct.this.chapterName)));
                        }else if(status.equals("failed")){
                            Toast.makeText(getApplicationContext(), "Chapters Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        jsonPostTask2.execute();
    }



    /**
     * Posts the request for one class's subjects, rebuilds the subject list and both subject maps,
     * then selects the plan's subject when it is listed.
     */
    public void loadSubjects(JSONObject js, String url) {
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this, js, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                objectiveField.setText("");
                descriptionField.setText("");
                subjectNames.clear();
                chapterNames.clear();
                topicNames.clear();
                String subjectName, subjectId, masterClassSubId, status;
                subjectNames.add("Select Subject");
                if (subjectSpinner.getAdapter() != null) ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
                if (chapterSpinner.getAdapter() != null) ((ArrayAdapter<?>) chapterSpinner.getAdapter()).notifyDataSetChanged();
                if (topicSpinner.getAdapter() != null) ((ArrayAdapter<?>) topicSpinner.getAdapter()).notifyDataSetChanged();

                // The null check comes first, so the equals call only runs on a non-null reply.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        status = object.getString("status");
                        Log.e("getSubjectsRespone", object.toString());
                        if (status.equals("success")) {
                            JSONArray jsonArray = object.getJSONArray("subjects");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                subjectName = jsonObject.getString("subject_name");
                                subjectId = jsonObject.getString("subject_id");
                                masterClassSubId = jsonObject.getString("master_class_subject_id");

                                // Subject names map to subject ids, and those ids map on to the
                                // values the chapter request needs; both maps keep entries from
                                // earlier classes.
                                subjectIdByName.put(subjectName, subjectId);
                                masterClassSubjectIdBySubjectId.put(subjectId, masterClassSubId);
                                subjectNames.add(subjectName);

                            }

                            ArrayAdapter<String> subadp = new ArrayAdapter<String>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, subjectNames);
                            subadp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            subjectSpinner.setAdapter(subadp);
                            // Subjects that hold the plan's own subject pick it.
                            subjectSpinner.setSelection(Math.max(0, subjectNames.indexOf(Edit_lessonPlanAct.this.subjectName)));
                        } else if (status.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Subjects Not Found ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Edit_lessonPlanAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask2.execute();
    }


    /**
     * Reads the plan from the intent, shows its date and texts, starts the class request and wires
     * up the spinner chain and the submit button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button label is set in code to "UPDATE" below, since the layout's own label is not
        // used on this screen.
        setContentView(R.layout.activity_create_lesson_plan);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(" Edit Lesson Plan");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView = (TextView) findViewById(R.id.tv_date);
        classSpinner = (Spinner) findViewById(R.id.sp_class);
        subjectSpinner = (Spinner) findViewById(R.id.sp_subject);
        chapterSpinner = (Spinner) findViewById(R.id.sp_chapter);
        topicSpinner = (Spinner) findViewById(R.id.sp_topic);
        objectiveField = (EditText) findViewById(R.id.obj);
        descriptionField = (EditText) findViewById(R.id.desc);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setText("UPDATE");

        // The school, user and user type stored under "userDetails" go into the class request;
        // school_id is also sent with every later request, and user_type and user_id also go into
        // the subject request.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");

        // getStringExtra gives null for any extra that was not passed; note that the objective
        // arrives under the key "object".
        if (getIntent() != null) {
            className = getIntent().getStringExtra("class");
            subjectName = getIntent().getStringExtra("subject");
            chapterName = getIntent().getStringExtra("chapter");
            topicName = getIntent().getStringExtra("topic");
            objective = getIntent().getStringExtra("object");
            description = getIntent().getStringExtra("description");

            lessonPlanId = getIntent().getStringExtra("lessonPlanId");
            lessonDate = getIntent().getStringExtra("date");
        }
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        // A date the pattern cannot parse is only logged, which leaves d null for the format call
        // below.
        try {
            d = apiFormat.parse(lessonDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // A stored date in yyyy-MM-dd form is shown in dd/MM/yyyy form, so "2020-03-05" would be
        // shown as "05/03/2020".
        displayDate = sdf.format(d);

        // The raw stored string is kept for the API, so the plan is posted with its date unchanged
        // unless a new one is picked.
        apiDate = lessonDate;

        dateView.setText(displayDate);
        // These texts are cleared again when the class list arrives and on each later load. They
        // are refilled only when a topic is picked; the plan's own topic, picked when its list
        // arrives, refills them with these texts.
        objectiveField.setText(objective);
        descriptionField.setText(description);

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first open starts the dialog on today's date; later opens start it on the
                // last picked date.
                calendar = Calendar.getInstance();
                if (pickedYear == 0) {
                    pickedYear = calendar.get(Calendar.YEAR);
                    pickedMonth = calendar.get(Calendar.MONTH) + 1;
                    pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                int yy = pickedYear;
                // DatePickerDialog takes a 0-based month, so the 1-based stored month is lowered
                // by one here and raised again in onDateSet.
                int mm = pickedMonth - 1;
                int dd = pickedDay;
                DatePickerDialog datePickerDialog = new DatePickerDialog(Edit_lessonPlanAct.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int fday) {
                        pickedMonth = month + 1;
                        pickedYear = year;
                        pickedDay = fday;
                        String days = String.valueOf(pickedDay);
                        String monthName = String.valueOf(pickedMonth);
                        // Months and days below 10 are zero-padded, so a day of 5 and a month
                        // index of 2 become "05" and "03" in both texts.
                        if (pickedMonth < 10) {
                            monthName = "0" + pickedMonth;
                        }
                        if (pickedDay < 10) {
                            days = "0" + pickedDay;
                        }
                        displayDate = days + "/" + monthName + "/" + pickedYear;
                        apiDate = pickedYear + "-" + monthName + "-" + days;
                        dateView.setText(displayDate);

                    }
                }, yy, mm, dd);
                // Days before today cannot be picked; a plan date already in the past is still
                // shown, and it is posted as is when no new date is picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // The class request is only sent when the device reports a connection; otherwise the
        // spinners stay empty until the screen is opened again.
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("user_type",userType);
                jsonObject.put("user_id", userId);
                Log.e("Classes_jsonData", jsonObject.toString());

                loadClasses(jsonObject, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Each selection level loads the next level's list and registers its listener.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Connectivity is checked again on every class pick, and nothing is reset or
                // loaded while offline.
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    // Picking the placeholder clears the ids and the texts below, and puts
                    // placeholders back in the lower lists so their spinners show a single entry.
                    if (classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        classId = "";
                        objectiveField.setText("");
                        descriptionField.setText("");
                        subjectNames.clear();
                        chapterNames.clear();
                        topicNames.clear();
                        subjectNames.add("Select Subject");
                        chapterNames.add("Select Chapter");
                        topicNames.add("Select Topic");
                        if (subjectSpinner.getAdapter() != null) ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
                        if (chapterSpinner.getAdapter() != null) ((ArrayAdapter<?>) chapterSpinner.getAdapter()).notifyDataSetChanged();
                        if (topicSpinner.getAdapter() != null) ((ArrayAdapter<?>) topicSpinner.getAdapter()).notifyDataSetChanged();
                    } else {
                        String selected = classSpinner.getSelectedItem().toString();
                        // The selected name always comes from the list built alongside this map,
                        // so the lookup finds the id that the same reply stored.
                        classId = classIdByName.get(selected).trim();
                        Log.e("select_class", selected + "     " + classId);

                        try {
                            JSONObject js = new JSONObject();

                            js.put("school_id", schoolId);
                            js.put("user_type", userType);
                            js.put("user_id", userId);
                            js.put("class_id", classId);
                            Log.e("Subjectsjson_data", js.toString());
                            loadSubjects(js, getString(R.string.Link) + ApiEndpoints.classSubjects);
                            // A fresh subject listener replaces the previous one on every real
                            // class pick; no subject listener exists until a class has been
                            // picked.
                            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    String v = adapterView.getItemAtPosition(i).toString();
                                    if (v.equals("Select Subject")) {
                                        subjectId = "";
                                        masterClassSubjectId = "";
                                        objectiveField.setText("");
                                        descriptionField.setText("");
                                        chapterNames.clear();
                                        topicNames.clear();
                                        chapterNames.add("Select Chapter");
                                        topicNames.add("Select Topic");
                                        if (chapterSpinner.getAdapter() != null) ((ArrayAdapter<?>) chapterSpinner.getAdapter()).notifyDataSetChanged();
                                        if (topicSpinner.getAdapter() != null) ((ArrayAdapter<?>) topicSpinner.getAdapter()).notifyDataSetChanged();
                                    } else {
                                        String selectedSubject = subjectSpinner.getSelectedItem().toString();
                                        subjectId = subjectIdByName.get(selectedSubject).trim();
                                        // The subject name maps to a subject id, and that id maps
                                        // to the master class subject id, which alone, with the
                                        // school, keys the chapter request.
                                        masterClassSubjectId = masterClassSubjectIdBySubjectId.get(subjectId).trim();

                                        try {

                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("school_id", schoolId);
                                            jsonObject.put("master_class_subject_id", masterClassSubjectId);
                                            Log.e("chapterSendingJson", jsonObject.toString());

                                            // The chapter listener is registered right after this
                                            // request is started, and the reply's setSelection
                                            // call then fires it.
                                            loadChapters(jsonObject, getString(R.string.Link) + ApiEndpoints.subjectChapters);

                                            chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    String v = adapterView.getItemAtPosition(i).toString();
                                                    if (v.equals("Select Chapter")) {
                                                        chapterId = "";
                                                        objectiveField.setText("");
                                                        descriptionField.setText("");
                                                        topicNames.clear();
                                                        topicNames.add("Select Topic");
                                                        if (topicSpinner.getAdapter() != null) ((ArrayAdapter<?>) topicSpinner.getAdapter()).notifyDataSetChanged();

                                                    } else {
                                                        String selectedChapter = chapterSpinner.getSelectedItem().toString();
                                                        // As with classes, the chapter name comes from the
                                                        // list built in the same loop as this map.
                                                        chapterId = chapterIdByName.get(selectedChapter).trim();
                                                        Log.e("selected_chapter_id", selectedChapter + "    " + chapterId);

                                                        try {
                                                            JSONObject object = new JSONObject();
                                                            object.put("school_id", schoolId);
                                                            object.put("chapter_id", chapterId);
                                                            Log.e("TopicSendingJson", object.toString());
                                                            loadTopics(object, getString(R.string.Link) + ApiEndpoints.chapterTopics);

                                                            topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                                    String v = adapterView.getItemAtPosition(i).toString();
                                                                    // A placeholder topic clears topicId and both texts,
                                                                    // so submitting then stops at the topic check.
                                                                    if (v.equals("Select Topic")) {
                                                                        topicId = "";
                                                                        objectiveField.setText("");
                                                                        descriptionField.setText("");
                                                                    } else {
                                                                        String selectedTopic = topicSpinner.getSelectedItem().toString();
                                                                        // Picking a real topic overwrites the activity's
                                                                        // objective and description fields and both text
                                                                        // boxes with that topic's trimmed texts, replacing
                                                                        // anything typed before.
                                                                        topicId = chapterIdByTopicName.get(selectedTopic).trim();
                                                                        objective = topicObjectiveByName.get(selectedTopic).trim();
                                                                        description = topicDescriptionByName.get(selectedTopic).trim();
                                                                        Log.e("Selected_topic", selectedTopic + "    " + topicId + "   " + objective + "  " + description);
                                                                        objectiveField.setText(objective);
                                                                        descriptionField.setText(description);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Log.e("selected_subject", selectedSubject + subjectId + "  " + masterClassSubjectId);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Validates the form field by field in a fixed order and stops at the first gap, showing a
        // toast or a field error for it.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    // The date text is set in onCreate from the intent, so this check only stops a
                    // submit when that text is empty.
                    String date = dateView.getText().toString();
                    if (date.equals("")) {
                        Toast.makeText(getApplicationContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
                    } else if (classId == "") {
                        Toast.makeText(getApplicationContext(), "Please Select class", Toast.LENGTH_SHORT).show();
                    } else if (subjectId == "") {
                        Toast.makeText(getApplicationContext(), "Please Select Subject", Toast.LENGTH_SHORT).show();
                    } else if (chapterId == "") {
                        Toast.makeText(getApplicationContext(), "Please Select Chapter", Toast.LENGTH_SHORT).show();
                    } else if (topicId == "") {
                        Toast.makeText(getApplicationContext(), "Please Select Topic", Toast.LENGTH_SHORT).show();
                    } else if (objectiveField.getText().toString().equals("")) {
                        objectiveField.setError("Objective Shouldn't be Empty");
                    } else if (descriptionField.getText().toString().equals("")) {
                        descriptionField.setError("Description Shouldn't be Empty");
                    } else {
                        try {
                            JSONObject createJSON = new JSONObject();
                            createJSON.put("school_id", schoolId);
                            createJSON.put("class_id", classId);
                            createJSON.put("master_class_subject_id", masterClassSubjectId);
                            createJSON.put("chapter_id", chapterId);
                            createJSON.put("topic_id", topicId);
                            createJSON.put("objective", objectiveField.getText().toString());
                            createJSON.put("description", descriptionField.getText().toString());
                            // apiDate is either the plan's original date string or the last date
                            // picked in the dialog, always in yyyy-MM-dd form.
                            createJSON.put("date", apiDate);
                            createJSON.put("lessonplan_id", lessonPlanId);
                            Log.e("createLessonplanJSON", createJSON.toString());
                            // The lesson plan id from the intent goes along with the new values in
                            // the same request.
                            updateLessonPlan(createJSON, getString(R.string.Link) + ApiEndpoints.addLessonplan);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow set up in onCreate acts like the back button, and the call still falls
        // through to the superclass afterwards.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
