/*
 * Drives a three-step drill-down (class, then online exam, then subject) that ends in the
 * answer-sheet state for that subject. onCreate reads the school id, user id and user type from a
 * local SQLite table and requests the class list. Each spinner's selection listener hides the
 * result views, posts a JSON request, and fills the next spinner through a response callback. The
 * class, exam and subject names and ids the listeners store are shared fields. They are read by
 * later requests, by the upload-button intent and by every row item handed to SubmissionAdapter.
 * The subject request therefore depends on examId having been set by an earlier exam selection.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.net.json.ShowcaseItem;

import config.ApiEndpoints;

import target.BitmapImageTarget;

import util.NetworkChecker;

import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.SubmissionAdapter;

/**
 * Lint's Range check is suppressed because onCreate passes Cursor.getColumnIndex results, which
 * can be -1, straight into Cursor.getString.
 */
@SuppressLint("Range")
public class OnlineExamsActivity extends BaseActivity2 {
    /**
     * Starts empty and is rebuilt in onCreate from the app's data directory before the database is
     * opened.
     */
    private static String dataPath = "";
    /**
     * Used both as the database file name under databases/ and as the table name in the onCreate
     * query.
     */
    private static String databaseName = "SchoolUser";
    Spinner classSpinner, examSpinner, subjectSpinner;
    Button uploadQpButton, replaceButton;
    CardView questionPaperCard, subjectCard;
    ImageView pdfImageView;
    TextView studentCountText, marksText, emptyText;
    RecyclerView submissionsRecycler;
    private ArrayList<String> classNames = new ArrayList<>();
    HashMap<String, String> classIdMap = new HashMap<>();
    /**
     * classId, userId, userType and schoolId start as empty strings. If the database read in
     * onCreate fails, requests send "" for them rather than a JSON null.
     */
    String className, classId = "", subjectId, subjectName, userId = "", userType = "", schoolId = "", questionPaperUrl, examTitle, examId;
    private ArrayList<String> examNames = new ArrayList<>();
    // keyed by spinner position; position 0 is the "Select Exam" placeholder
    HashMap<Integer, String> examIdMap = new HashMap<>();
    /**
     * Backs the subject spinner's adapter; loadExamSubjects resets it to the "Select Subject"
     * placeholder in place.
     */
    private ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Keyed by subject name and never cleared, so two subjects with the same name resolve to the
     * id added last.
     */
    HashMap<String, String> subjectIdMap = new HashMap<>();
    /**
     * Keyed by student first name, so students sharing a first name keep only the later
     * student_id.
     */
    HashMap<String, String> studentIdMap = new HashMap<>();
    /**
     * Reset to a single "Select Student" placeholder whenever an upstream spinner goes back to its
     * own placeholder.
     */
    private ArrayList<String> studentNames = new ArrayList<>();
    /**
     * Holds the full path of the database file that onCreate opens.
     */
    String databaseFilePath, pendingValue = "";
    SQLiteDatabase database;
    /**
     * The row list given to SubmissionAdapter; each successful answer-sheet response clears and
     * rebuilds it.
     */
    ArrayList<ShowcaseItem> students = new ArrayList<>();
    LinearLayoutManager layoutManager;
    SubmissionAdapter submissionsAdapter;
    /**
     * Reassigned to a fresh item on each loop pass, so after loading it refers to the last student
     * in the response.
     */
    ShowcaseItem currentStudent;

    /**
     * Posts the class, exam and subject selection through a dialog-showing task and rebuilds the
     * submission list and question-paper controls from the reply.
     */
    private void loadAnswerSheet(JSONObject jsonData, String apiUrl) {
        new JsonRequestDialogTask(this, jsonData, apiUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        // The list is emptied and hidden before parsing, so a reply that fails to
                        // parse leaves no stale rows on screen.
                        students.clear();
                        submissionsRecycler.setVisibility(View.GONE);
                        String baseUrl = "";
                        Log.e("getAnswerSheetResponse", response);
                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("status");
                        // file_path is read before status is checked, so any reply without it
                        // throws into the catch below, even a non-success one.
                        baseUrl = jobj.getString("file_path");
                        if (status.equals("success")) {
                            emptyText.setVisibility(View.GONE);
                            JSONObject subjectDetails = jobj.getJSONObject("subject_details");
                            JSONArray studetntsArray = jobj.getJSONArray("students");
                            int studentsLength = studetntsArray.length();
                            subjectCard.setVisibility(View.VISIBLE);
                            studentCountText.setText(String.valueOf(studentsLength));
                            String questionPaper = subjectDetails.getString("question_paper");
                            int maxMarks = subjectDetails.getInt("max_marks");

                            // A max_marks of zero or below hides the marks label instead of
                            // showing "Max. Marks : 0".
                            if (maxMarks > 0) {
                                marksText.setVisibility(View.VISIBLE);
                                marksText.setText("Max. Marks : " + String.valueOf(maxMarks));
                            } else {
                                marksText.setVisibility(View.GONE);
                            }

                            // An empty question_paper string means no paper is on the server yet.
                            // The upload button is offered and the paper card stays hidden.
                            if (questionPaper.equals("")) {
                                Log.e("AnsSheetAvailability", "notAvailable");
                                uploadQpButton.setVisibility(View.VISIBLE);
                                questionPaperCard.setVisibility(View.GONE);
                            } else {
                                uploadQpButton.setVisibility(View.GONE);
                                questionPaperCard.setVisibility(View.VISIBLE);
                                // When the students array is not empty, the replace button is
                                // hidden; otherwise it is shown.
                                if (studentsLength > 0) {
                                    replaceButton.setVisibility(View.GONE);
                                } else {
                                    replaceButton.setVisibility(View.VISIBLE);
                                }
                                // Only the first comma-separated file is linked. For example,
                                // file_path "/files" with question_paper "a.pdf,b.pdf" gives
                                // "/files/a.pdf", which the PDF icon's click listener opens.
                                questionPaperUrl = baseUrl + "/" + questionPaper.split(",")[0];
                            }
                            if (studentsLength > 0) {
                                submissionsRecycler.setVisibility(View.VISIBLE);
                                // Collects a first_name/student_id pair per student, saved as one
                                // JSON string under the key students_list once the loop ends.
                                JSONArray studentsList = new JSONArray();
                                for (int i = 0; i < studetntsArray.length(); i++) {
                                    currentStudent = new ShowcaseItem();
                                    JSONObject studentObj = studetntsArray.getJSONObject(i);
                                    String studentId = studentObj.getString("student_id");
                                    String studentName = studentObj.getString("first_name");
                                    String regId = studentObj.getString("student_reg_id");
                                    currentStudent.setStudentRegId(regId);
                                    currentStudent.setFirstName(studentName);
                                    studentIdMap.put(studentName, studentId);
                                    JSONObject studentDetailsObj = new JSONObject();
                                    studentDetailsObj.put("first_name", studentName);
                                    studentDetailsObj.put("student_id", studentId);
                                    studentsList.put(i, studentDetailsObj);

                                    // Each row also carries the current class, subject and exam
                                    // selection, so the adapter gets these per item rather than
                                    // from the activity.
                                    currentStudent.setClassName(className);
                                    currentStudent.setClassId(classId);
                                    currentStudent.setSubjectId(subjectId);
                                    currentStudent.setSubjectName(subjectName);
                                    currentStudent.setOnlineExamId(examId);
                                    currentStudent.setExamTitle(examTitle);
                                    currentStudent.setStudentId(studentId);

                                    students.add(currentStudent);
                                }
                                helper.putString("students_list", studentsList.toString());
                            } else {
                                submissionsRecycler.setVisibility(View.GONE);
                            }
                            // A new layout manager and adapter are attached even when there are no
                            // students, so the recycler always reflects the just-cleared list.
                            layoutManager = new LinearLayoutManager(OnlineExamsActivity.this, RecyclerView.VERTICAL, false);
                            submissionsRecycler.setLayoutManager(layoutManager);
                            submissionsAdapter = new SubmissionAdapter(OnlineExamsActivity.this, students, schoolId, userType, userId);
                            submissionsRecycler.setAdapter(submissionsAdapter);
                        } else {
                            // Any status other than "success" is shown verbatim as a toast; the
                            // result views stay as hideResultViews left them.
                            Toast.makeText(OnlineExamsActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    // Parse errors are only printed; views keep whatever visibility was set before
                    // the failing line.
                    exception.printStackTrace();
                }
            }
        }).execute();

    }

    /**
     * Resets the exam spinner to its placeholder and notifies its current adapter before sending
     * the request. The old exams therefore vanish while the silent request runs.
     */
    private void loadExamNames(JSONObject jsonData, String apiUrl) {
        examNames.clear();
        examNames.add("Select Exam");
        notifySpinner(examSpinner);
        new JsonRequestSilentTask(this, jsonData, apiUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        Log.e("Examnames_Result", response);
                        JSONObject jobj = new JSONObject(response);
                        // count is read before status, so a reply without count goes to the catch
                        // block even when status is present.
                        int count = jobj.getInt("count");
                        String status = jobj.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "NO Exams Found For Selected Class", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jarr = jobj.getJSONArray("online_exams");
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject obj = jarr.getJSONObject(i);
                                    Log.e("jobj", "jobj " + obj);
                                    String examName = obj.getString("type_of_exam").trim();
                                    String examId = obj.getString("online_exam_id");
                                    String onlineExamTypeId = obj.getString("online_examtype_id");
                                    examNames.add(examName);
                                    // Ids are stored at i + 1 because position 0 holds the
                                    // placeholder. With exams A and B, A sits at position 1 and B
                                    // at 2, matching examSpinner positions. Stale higher positions
                                    // from an earlier class remain in the map but are not
                                    // selectable.
                                    examIdMap.put((i + 1), examId);
                                }
                                // A fresh adapter over the same examNames list replaces the old
                                // one, so the spinner shows the placeholder followed by the loaded
                                // names.
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, examNames);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                examSpinner.setAdapter(arrayAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());

                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(OnlineExamsActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }


    /**
     * Unlike loadExamNames, the subject list is reset inside the callback, so the previous exam's
     * subjects stay selectable until the reply arrives.
     */
    private void loadExamSubjects(JSONObject jsonData, String apiUrl) {
        new JsonRequestSilentTask(this, jsonData, apiUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The reset runs before the response check, so an empty or failed reply still
                // leaves only the placeholder.
                subjectNames.clear();
                subjectNames.add("Select Subject");
                notifySpinner(subjectSpinner);
                if (response != null && !response.equals("")) {
                    try {
                        Log.e("Examsubjects_Result", response);
                        JSONObject jobj = new JSONObject(response);
                        int count = jobj.getInt("count");
                        String status = jobj.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), "NO Subjects Found For Selected Exam", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jarr = jobj.getJSONArray("online_exam_subjects");
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject obj = jarr.getJSONObject(i);
                                    Log.e("jobj", "jobj " + obj);
                                    String subjectName = obj.getString("subject_name").trim();
                                    String subjectId = obj.getString("subject_id");
                                    String examId = obj.getString("online_exam_id");
                                    subjectNames.add(subjectName);
                                    // The name is the lookup key the subject listener later uses
                                    // to find the id.
                                    subjectIdMap.put(subjectName, subjectId);
                                }
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, subjectNames);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                subjectSpinner.setAdapter(arrayAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(OnlineExamsActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Refreshes a spinner after its backing list was changed in place; a spinner with no adapter
     * yet, or a non-ArrayAdapter one, is left alone.
     */
    private void notifySpinner(Spinner spinner) {
        if (spinner.getAdapter() instanceof ArrayAdapter) {
            ((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Puts the screen back into its "no data" state and is called before any request a spinner
     * selection triggers. Only a successful answer-sheet reply makes these views visible again.
     */
    private void hideResultViews() {
        subjectCard.setVisibility(View.GONE);
        marksText.setVisibility(View.GONE);
        questionPaperCard.setVisibility(View.GONE);
        uploadQpButton.setVisibility(View.GONE);
        submissionsRecycler.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the classes assigned to this school user and fills the class spinner with a
     * placeholder followed by one entry per class.
     */
    public void loadClasses(JSONObject jsonData, String apiUrl) {
        // Cleared before the request, but the spinner only sees the new list once an adapter is
        // set on success.
        classNames.clear();
        classNames.add("Select Class");
        new JsonRequestSilentTask(this, jsonData, apiUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        Log.e("ClassesResult", response);
                        JSONObject jobj = new JSONObject(response);
                        int count = jobj.getInt("count");
                        String status = jobj.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                Toast.makeText(OnlineExamsActivity.this, "Classes Not Assigned",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jarr = jobj.getJSONArray("classes");
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject obj = jarr.getJSONObject(i);
                                    String className = obj.getString("class_name");
                                    String classId = obj.getString("class_id");
                                    SharedPreferences shared = getSharedPreferences(
                                            "Class_Details", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    // Each class id is also stored in the Class_Details
                                    // preferences under its name. Duplicate names keep the last id
                                    // both there and in classIdMap, so both spinner entries
                                    // resolve to that id.
                                    editor.putString(className, classId).apply();
                                    classNames.add(className);
                                    classIdMap.put(className, classId);
                                }
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                                        getApplicationContext(),
                                        android.R.layout.simple_spinner_item, classNames);
                                arrayAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classSpinner.setAdapter(arrayAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    // A null or empty reply is treated as a network problem.
                    Toast.makeText(OnlineExamsActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Chooses the home screen by user type: "10" or "2" open GridActivity_employee, "1" or "13"
     * open GridActivity, and anything else, including "" after a failed database read, opens
     * SplashActivity. super is not called, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if (userType.equals("10") || userType.equals("2")) {
            intent = new Intent(this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            intent = new Intent(this, GridActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and reset through hideResultViews before any request can return and
        // toggle them.
        setContentView(R.layout.activity_online_exams);
        classSpinner = (Spinner) findViewById(R.id.sp_class);
        examSpinner = (Spinner) findViewById(R.id.sp_exams);
        subjectSpinner = (Spinner) findViewById(R.id.sp_Subjects);
        uploadQpButton = (Button) findViewById(R.id.btnUploadQP);
        questionPaperCard = (CardView) findViewById(R.id.cvquesPaper);
        marksText = (TextView) findViewById(R.id.tvMarks);
        studentCountText = (TextView) findViewById(R.id.tv_sub);
        subjectCard = (CardView) findViewById(R.id.cv_sub);
        replaceButton = (Button) findViewById(R.id.btn_replace);
        pdfImageView = (ImageView) findViewById(R.id.ivpdf);
        emptyText = (TextView) findViewById(R.id.tv_data);
        submissionsRecycler = (RecyclerView) findViewById(R.id.rvExamSubmissions);
        hideResultViews();
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        ab.setTitle("Online Exams");
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        try {
            // The database is opened by direct path rather than through a helper; only the first
            // row of SchoolUser is read. An empty table makes getString throw, which the outer
            // catch swallows, leaving the ids as "".
            dataPath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = dataPath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            Cursor cursor = database.rawQuery("select school_id,uid,utype from SchoolUser",
                    null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
            } finally {
                cursor.close();
                // The finally block closes both cursor and database even when a column read fails.
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Classes are requested only when connected; otherwise the class spinner has no adapter
        // until the activity is recreated.
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject classesJson = new JSONObject();
                classesJson.put("school_id", schoolId);
                classesJson.put("user_id", userId);
                classesJson.put("user_type", userType);
                Log.e("json_dataclasses", classesJson.toString());
                loadClasses(classesJson,
                        getString(R.string.Link) + ApiEndpoints.CLASSES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Loads the bundled PDF icon into pdfImageView as a bitmap, with default_img2 shown until
        // it is ready; the setResource override only delegates.
        Glide.with(this).asBitmap()
                .load(R.drawable.pdf_download)
                .placeholder(R.drawable.default_img2)
                .into(new BitmapImageTarget(pdfImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
        // Passes the current exam and subject ids to the upload screen, with a title such as "Term
        // 1  -  Maths" joined by two spaces on each side of the dash.
        uploadQpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OnlineExamsActivity.this, UploadSubjectiveQuestionpaper.class)
                        .putExtra("online_exam_id", examId)
                        .putExtra("subject_id", subjectId)
                        .putExtra("title", examTitle + "  -  " + subjectName)
                        .putExtra("school_id", schoolId));
            }
        });
        pdfImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL built in loadAnswerSheet with whatever app handles ACTION_VIEW for
                // it.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(questionPaperUrl)));
            }
        });

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As in the exam and subject listeners, the results are hidden first, whatever
                // the network state.
                hideResultViews();
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // The placeholder is recognised by its text, so the label here must match the
                    // one added in loadClasses.
                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")) {
                        className = classSpinner.getSelectedItem().toString();
                        // The id is found by display name; a class missing from classIdMap would
                        // throw NullPointerException on trim.
                        classId = classIdMap.get(className).trim();
                        Log.e("select_class", className + classId);
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("school_id", schoolId);
                            jsonData.put("class_id", classId);
                            // examsystem_type is always sent as "1" from this screen.
                            jsonData.put("examsystem_type", "1");
                            Log.e("Examnames_Json", jsonData.toString() + "  " + getString(R.string.Link) + ApiEndpoints.ONLINE_EXAMS);
                            loadExamNames(jsonData, getString(R.string.Link) + ApiEndpoints.ONLINE_EXAMS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Choosing the placeholder empties the downstream spinners in place, so no
                        // stale exam or subject can be picked.
                        examNames.clear();
                        examNames.add("Select Exam");
                        notifySpinner(examSpinner);
                        subjectNames.clear();
                        subjectNames.add("Select Subject");
                        notifySpinner(subjectSpinner);
                        studentNames.clear();
                        studentNames.add("Select Student");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideResultViews();
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    if (!examSpinner.getSelectedItem().toString().equals("Select Exam")) {
                        examTitle = examSpinner.getSelectedItem().toString();
                        // Position maps straight to examIdMap because loadExamNames stored ids at
                        // i + 1; position 0 never gets here, as the placeholder check above
                        // excludes it.
                        examId = examIdMap.get(position);
                        Log.e("selected_exam", examTitle + "  " + examId);
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("school_id", schoolId);
                            jsonData.put("online_exam_id", examId);
                            jsonData.put("user_id", userId);
                            // User type "10" is sent as "3"; every other type is sent unchanged.
                            jsonData.put("user_type", userType.equals("10") ? "3" : userType);
                            Log.e("ExamSubjects_Json", jsonData.toString() + "  " + getString(R.string.Link) + ApiEndpoints.ONLINE_EXAM_SUBJECTS);
                            loadExamSubjects(jsonData, getString(R.string.Link) +
                                    ApiEndpoints.ONLINE_EXAM_SUBJECTS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        subjectNames.clear();
                        subjectNames.add("Select Subject");
                        notifySpinner(subjectSpinner);
                        studentNames.clear();
                        studentNames.add("Select Student");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideResultViews();
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    if (!subjectSpinner.getSelectedItem().toString().equals("Select Subject")) {
                        subjectName = subjectSpinner.getSelectedItem().toString();
                        // Looks the id up by subject name, so it relies on loadExamSubjects having
                        // filled subjectIdMap for this name.
                        subjectId = subjectIdMap.get(subjectName).trim();
                        Log.e("selected_subjects", subjectName + subjectId);
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("school_id", schoolId);
                            // examId comes from the last exam selection, so the answer-sheet
                            // request is tied to the exam that produced this subject list.
                            jsonData.put("online_exam_id", examId);
                            jsonData.put("subject_id", subjectId);
                            Log.e("AnswerSheetJSon", jsonData.toString());
                            loadAnswerSheet(jsonData,
                                    getString(R.string.Link) +
                                            ApiEndpoints.ANSWER_SHEETS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Choosing the subject placeholder only resets the student list; the
                        // results stay hidden from hideResultViews above.
                        studentNames.clear();

                        studentNames.add("Select Student");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow goes through the same user-type routing as the back button, and the
        // superclass result is still returned.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
