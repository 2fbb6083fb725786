/*
 * Loads one survey's questions, shows them in a list, checks that every answer is filled in and
 * posts the answers to the teacher or employee answer endpoint. onCreate reads the school,
 * user-type and user ids from the local SchoolUser database, wires the back and submit buttons,
 * and requests the question list. loadSurveyQuestions turns that list into SerialListRecord rows
 * and the static option arrays, then attaches a new SurveyAnswerAdapter. Answers sit in static
 * arrays on SurveyAnswerAdapter and in checkboxSelections, indexed by question position; the
 * submit handler reads them, refuses to send while any question type that occurs has a blank
 * answer, and hands the JSON to submitSurveyAnswers, which closes the screen on success. File
 * answers arrive through onActivityResult, which Base64-encodes the picked document into
 * fileAnswers and filesJson for the next submit. Both the submit handler and the file-pick handler
 * walk questionList up to the static questionCount set by the last load.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.SurveyAnswerAdapter;

import model.SerialListRecord;

import util.NetworkChecker;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

/**
 * The class-level suppression covers every cursor.getString(cursor.getColumnIndex(...)) read in
 * onCreate and onActivityResult; getColumnIndex returns -1 when a column is absent, and lint's
 * Range check flags passing that on.
 */
@SuppressLint("Range")
public class SurveyViewActivity extends BaseActivity2 {
    /**
     * Starts at 140 and is replaced in onCreate by one twelfth of the display height in pixels;
     * being static, it is shared by every instance of this activity and by any class that reads
     * it.
     */
    public static int usableHeight =140;
    TextView backButton, surveyTitleView;
    RecyclerView subSurveyList;

    /**
     * surveyTitleId comes from the launching intent and schoolId and userType from the local
     * database; schoolId goes into both the load and the submit requests, and userType picks the
     * submit endpoint.
     */
    String surveyTitleId,schoolId,userType,userId;
    SQLiteDatabase database;
    /**
     * Directory and file name of the local SQLite database; onCreate fills the directory from the
     * app's data dir, giving <dataDir>/databases/SchoolUser.
     */
    private static String databaseDirectory = "";
    private static String databaseName = "SchoolUser";
    String  databasePath;
    /**
     * teacherId is sent as teacher_id or as employee_id, depending on userType; the three labels
     * are handed to the adapter when it is built.
     */
    String teacherId, schoolLabel,sectionLabel,dateLabel,pendingTextOne = "",pendingTextTwo = "",pendingTextThree = "",pendingTextFour = "";
    /**
     * Submit bookkeeping per question type. A Filled flag is reset to 1 for each question of its
     * type and set to 2 when that question has an answer. An Empty flag becomes 1 when any
     * question of the type is blank. unansweredFlag collects the verdict.
     */
    int unansweredFlag = 0,singleFilled = 0,checkboxFilled = 0,numberFilled = 0,inputFilled = 0, dateFilled = 0, fileFilled = 0, pickerFlag = 0,singleEmpty = 0,checkboxEmpty = 0,numberEmpty = 0,inputEmpty = 0, dateEmpty = 0, fileEmpty = 0;
    /**
     * An Enabled flag becomes 2 once the loaded list holds a question of that type, so only types
     * that occur can block a submit; lastPickIndex holds the answer position of the most recent
     * file pick.
     */
    int singleEnabled = 0,checkboxEnabled = 0,numberEnabled = 0,inputEnabled = 0, dateEnabled = 0, fileEnabled = 0,lastPickIndex = 0;

    Button submitButton;
    /**
     * One record per question with a field type from 1 to 6, in server order; position i here is
     * paired with index i of the static answer and option arrays.
     */
    ArrayList<SerialListRecord> questionList;
    /**
     * Scratch lists that the parser clears and refills for each question of the matching type
     * before handing them to that question's record.
     */
    ArrayList<String> singleOptionList,checkboxOptionList,unusedOptionList,choiceOptionList;

    /**
     * questionCount is the length of the last loaded question_list and bounds every per-question
     * loop in this class; optionCount is the option count of the last checkbox question parsed.
     */
    public static int questionCount,optionCount;
    /**
     * Rows for checkbox questions have max(25, option count) slots, with unused slots holding a
     * single space; rows for other question types stay as 25 nulls.
     */
    public static String[][] checkboxOptions;
    /**
     * Rows for type 1 questions are sized and padded the same way; rows for other types stay as 25
     * nulls.
     */
    public static String [][] dropdownOptions;
    /**
     * Each checkbox row here matches its checkboxOptions row in length and starts as all single
     * spaces; on submit, the entries that are not a single space are joined into the answer.
     */
    public static String [][] checkboxSelections;
    String fileUriBase64 = "",pdfUriBase64 = "",imageUriBase64 = "";

    /**
     * File answers keyed by question id, sent as the "file" field on submit; onActivityResult adds
     * to it or rebuilds it after each accepted pick.
     */
    JSONObject filesJson;
    /**
     * Replaced on each successful load, built over the current questionList and checkboxOptions.
     */
    SurveyAnswerAdapter surveyAdapter;
    /**
     * Fetches the questions for surveyTitleId, rebuilds questionList and the static option arrays,
     * and attaches a new adapter. The progress dialog is dismissed when the response carries a
     * success or a failure status, or cannot be read.
     */
    private void loadSurveyQuestions(JSONObject jsonObject, String number) {
        ProgressDialog progress = new ProgressDialog(SurveyViewActivity.this);
        progress.show();
        // Sends jsonObject, which holds survey_title_id and school_id, to the address made from
        // the Link string resource and surveyQuestions.php; onResponse receives the raw reply
        // text.
        JsonRequestSilentTask task = new JsonRequestSilentTask(SurveyViewActivity.this, jsonObject, getString(R.string.Link) + "surveyQuestions.php", new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Handling waits loader_delay milliseconds, parsed from a string resource, on a
                // Handler bound to the looper of the thread that delivers the response; a
                // non-numeric resource makes Long.parseLong throw before anything is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A body that is not a JSON object, or has no status, throws
                            // JSONException and ends in the catch below with the dialog dismissed.
                            JSONObject json = new JSONObject(response);
                            Log.e("getsurveyquestions", json.toString());
                            // This local shadows the response parameter from here on and holds
                            // only the status string.
                            String response = String.valueOf(json.getString("status"));
                            // The list is emptied before the status check, so a reply with any
                            // status other than success also leaves questionList empty.
                            questionList.clear();
                            if (response.equals("success")) {
                                if (json.has("question_list")) {
                                    JSONArray surveys = json.getJSONArray("question_list");
                                    // isNull is true both for a JSON null and for an index past
                                    // the end, so an empty question_list also takes this branch
                                    // and hides the list and the submit button.
                                    if (surveys.isNull(0)) {
                                        Toast.makeText(getApplicationContext(), "No surveys questions available",Toast.LENGTH_LONG).show();
                                        subSurveyList.setVisibility(View.GONE);
                                        submitButton.setVisibility(View.GONE);
                                    } else {
                                        submitButton.setVisibility(View.VISIBLE);
                                        subSurveyList.setVisibility(View.VISIBLE);
                                        // Sets the bound that the submit loop and the file-pick
                                        // loops use, counting every entry, even one whose
                                        // field_type matches no branch below.
                                        questionCount = surveys.length();
                                        Log.e("fieldtypecount",String.valueOf(questionCount));
                                        // Each question gets a row of 25 option slots. A question
                                        // with more than 25 options gets a longer row when its
                                        // row is filled.
                                        // These arrays replace the 100 by 100 placeholder from
                                        // onCreate. They are static, so the adapter and the submit
                                        // loop see the same rows.
                                        checkboxOptions = new String[questionCount][25];
                                        dropdownOptions = new String[questionCount][25];
                                        checkboxSelections = new String[questionCount][25];

                                        // Each entry needs id, survey_title_id, question_title, an
                                        // integer field_type and an options array. A missing or
                                        // mistyped key throws, and the load falls to the catch
                                        // with questionList holding only the entries parsed so far
                                        // and no new adapter.
                                        for (int i = 0; i < surveys.length(); i++) {
                                            JSONObject jsonObject = surveys.getJSONObject(i);
                                            // id and field_type are read as ints and turned into
                                            // strings, so later code compares fieldType with "1"
                                            // to "6" and uses idNo as the JSON key for the answer.
                                            String idNo = String.valueOf(surveys.getJSONObject(i).getInt("id"));
                                            String surveyID = surveys.getJSONObject(i).getString("survey_title_id");
                                            String questionTitle = surveys.getJSONObject(i).getString("question_title");
                                            String fieldType = String.valueOf(surveys.getJSONObject(i).getInt("field_type"));


                                            // Type 1 options fill this question's dropdownOptions
                                            // row and singleOptionList. A field_type outside 1 to
                                            // 6 matches no branch and adds no record.
                                            if (fieldType.equals("1")) {
                                                singleEnabled = 2;
                                                singleOptionList.clear();
                                                JSONArray orderobject = jsonObject.getJSONArray("options");
                                                Log.e("place", String.valueOf(orderobject.length()));

                                                // Example: 3 options give a 25-slot row with entries
                                                // 0 to 2 set and entries 3 to 24 a single space; 30
                                                // options give a 30-slot row with every slot set.
                                                dropdownOptions[i] = new String[Math.max(25, orderobject.length())];
                                                for (int b = 0; b < dropdownOptions[i].length; b++) {
                                                    dropdownOptions[i][b] = " ";
                                                }
                                                for (int k = 0; k < orderobject.length(); k++) {
                                                    String item = orderobject.getJSONObject(k).getString("selection_option");
                                                    dropdownOptions[i][k] = item;
                                                    singleOptionList.add(item);
                                                }
                                                SerialListRecord record = new SerialListRecord();
                                                record.setSurveyTitleId(surveyID);
                                                record.setQuestionTitle(questionTitle);
                                                record.setQuestionId(idNo);
                                                record.setFieldType(fieldType);
                                                record.setSingleOptions(singleOptionList);
                                                questionList.add(record);

                                            }

                                            // Type 2 fills the checkboxOptions row and resets the
                                            // checkboxSelections row at the same position to the
                                            // same length, all single spaces, so any earlier ticks
                                            // for that position are dropped.
                                            if (fieldType.equals("2")) {
                                                checkboxEnabled = 2;
                                                checkboxOptionList.clear();
                                                JSONArray orderobject = jsonObject.getJSONArray("options");
                                                optionCount = orderobject.length();
                                                checkboxOptions[i] = new String[Math.max(25, orderobject.length())];
                                                checkboxSelections[i] = new String[checkboxOptions[i].length];
                                                for (int b = 0; b < checkboxOptions[i].length; b++) {
                                                    checkboxOptions[i][b] = " ";
                                                    checkboxSelections[i][b] = " ";
                                                }
                                                for (int k = 0; k < orderobject.length(); k++) {
                                                    String item = orderobject.getJSONObject(k).getString("selection_option");
                                                    checkboxOptions[i][k] = item;
                                                    Log.e("zvalue",item+i+k+checkboxOptions[i][k]);
                                                    checkboxOptionList.add(item);
                                                }
                                                SerialListRecord record = new SerialListRecord();
                                                record.setSurveyTitleId(surveyID);
                                                record.setQuestionTitle(questionTitle);
                                                record.setQuestionId(idNo);
                                                record.setFieldType(fieldType);
                                                record.setCheckboxOptions(checkboxOptionList);

                                                questionList.add(record);

                                            }

                                            // Types 3 to 6 only copy their option strings into
                                            // choiceOptionList for the record; they get no row in
                                            // the static option arrays, whose entries at these
                                            // positions stay as 25 nulls.
                                            if (fieldType.equals("3")) {
                                                numberEnabled = 2;
                                                choiceOptionList.clear();
                                                JSONArray orderobject = jsonObject.getJSONArray("options");

                                                for (int k = 0; k < orderobject.length(); k++) {
                                                    String item = orderobject.getJSONObject(k).getString("selection_option");

                                                    choiceOptionList.add(item);
                                                }
                                                SerialListRecord record = new SerialListRecord();
                                                record.setSurveyTitleId(surveyID);
                                                record.setQuestionTitle(questionTitle);
                                                record.setQuestionId(idNo);
                                                record.setFieldType(fieldType);
                                                record.setChoiceOptions(choiceOptionList);

                                                questionList.add(record);

                                            }

                                            // Same parsing as type 3; setting inputEnabled here
                                            // lets a blank text answer block the submit.
                                            if (fieldType.equals("4")) {
                                                inputEnabled = 2;
                                                choiceOptionList.clear();
                                                JSONArray orderobject = jsonObject.getJSONArray("options");


                                                for (int k = 0; k < orderobject.length(); k++) {
                                                    String item = orderobject.getJSONObject(k).getString("selection_option");

                                                    choiceOptionList.add(item);
                                                }
                                                SerialListRecord record = new SerialListRecord();
                                                record.setSurveyTitleId(surveyID);
                                                record.setQuestionTitle(questionTitle);
                                                record.setQuestionId(idNo);
                                                record.setFieldType(fieldType);
                                                record.setChoiceOptions(choiceOptionList);

                                                questionList.add(record);

                                            }

                                            // Same parsing as type 3; setting dateEnabled here
                                            // lets a blank date answer block the submit.
                                            if (fieldType.equals("5")) {
                                                dateEnabled = 2;
                                                choiceOptionList.clear();
                                                JSONArray orderobject = jsonObject.getJSONArray("options");


                                                for (int k = 0; k < orderobject.length(); k++) {
                                                    String item = orderobject.getJSONObject(k).getString("selection_option");

                                                    choiceOptionList.add(item);
                                                }
                                                SerialListRecord record = new SerialListRecord();
                                                record.setSurveyTitleId(surveyID);
                                                record.setQuestionTitle(questionTitle);
                                                record.setQuestionId(idNo);
                                                record.setFieldType(fieldType);
                                                record.setChoiceOptions(choiceOptionList);

                                                questionList.add(record);

                                            }

                                            // Same parsing as type 3; setting fileEnabled here
                                            // lets a missing file answer block the submit.
                                            if (fieldType.equals("6")) {
                                                fileEnabled = 2;
                                                choiceOptionList.clear();
                                                JSONArray orderobject = jsonObject.getJSONArray("options");


                                                for (int k = 0; k < orderobject.length(); k++) {
                                                    String item = orderobject.getJSONObject(k).getString("selection_option");

                                                    choiceOptionList.add(item);
                                                }
                                                SerialListRecord record = new SerialListRecord();
                                                record.setSurveyTitleId(surveyID);
                                                record.setQuestionTitle(questionTitle);
                                                record.setQuestionId(idNo);
                                                record.setFieldType(fieldType);
                                                record.setChoiceOptions(choiceOptionList);

                                                questionList.add(record);

                                            }

                                        }
                                        // A fresh vertical layout manager and adapter are set on
                                        // each successful load, replacing whatever the list showed
                                        // before.
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(SurveyViewActivity.this, LinearLayoutManager.VERTICAL, false);
                                        subSurveyList.setLayoutManager(layoutManager);

                                        Log.e("subsurveys_Array", String.valueOf(questionList.size()));
                                        // The adapter gets the same questionList instance,
                                        // questionCount and the checkboxOptions array just built
                                        // for this load.
                                        surveyAdapter = new SurveyAnswerAdapter(SurveyViewActivity.this, questionList, sectionLabel, dateLabel, schoolLabel, questionCount,checkboxOptions);

                                        subSurveyList.setAdapter(surveyAdapter);
                                    }


                                }

                                // Reached for any success status, whether or not question_list was
                                // present.
                                progress.dismiss();

                            } else {
                                progress.dismiss();
                                // Any status other than success shows the generic message;
                                // questionList has already been emptied above.
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Long.parseLong(getString(R.string.loader_delay)));
            }
        });
        task.execute();


    }
    /**
     * Sends the finished answers to the Link string resource plus the endpoint name s and, after
     * loader_delay, closes this screen on a success status with the server's message as a toast.
     * Any other status or an unreadable body keeps the screen open with a retry message.
     */
    private void submitSurveyAnswers(JSONObject jsonObject, String s) {
        ProgressDialog progress = new ProgressDialog(SurveyViewActivity.this);
        progress.show();
        JsonRequestSilentTask task = new JsonRequestSilentTask(SurveyViewActivity.this, jsonObject, getString(R.string.Link) + s, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before parsing, so the dialog closes whatever the reply holds.
                        progress.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);

                            // jsonObject here is the outgoing request, logged with the endpoint
                            // and the raw reply.
                            Log.e("getsurveysaveanser", jsonObject.toString() +getString(R.string.Link) + s+"\n"+response);
                            String mainResponse = String.valueOf(json.getString("status"));
                            // message is read before the status branch, so a reply without it
                            // throws and shows the failure toast even when the status is success.
                            String subResponse = json.getString("message");

                            if (mainResponse.equals("success")) {
                                Toast.makeText(getApplicationContext(), subResponse, Toast.LENGTH_SHORT).show();
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(), "failed try again later", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "failed try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Long.parseLong(getString(R.string.loader_delay)));
            }
        });
        task.execute();

    }


    /**
     * Reads the stored identity, binds views and buttons, then requests the questions; the submit
     * listener depends on questionList and the static arrays that the load callback fills later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveyview_edit);
        getSupportActionBar().hide();

        // Placeholder that keeps the static array non-null before the questions arrive.
        // loadSurveyQuestions replaces it with questionCount rows of at least 25.
        checkboxOptions = new String[100][100];

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightInPx = metrics.heightPixels;
        usableHeight = heightInPx/12;
        Log.e("usableHeight", String.valueOf(usableHeight));

        // Starts empty for each activity instance; accepted file picks add entries keyed by
        // question id.
        filesJson = new JSONObject();

        try {
            // Opens <dataDir>/databases/SchoolUser, creating an empty database file if none exists
            // there.
            databaseDirectory = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDirectory + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read. A missing table makes rawQuery throw; a table with no
            // rows makes getString fail after moveToFirst returns false. Both land in the outer
            // catch with the four ids left null.
            Cursor c = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser",null);
            try {
                c.moveToFirst();

                schoolId = c.getString(c.getColumnIndex("school_id"));
                userType = c.getString(c.getColumnIndex("utype"));
                userId = c.getString(c.getColumnIndex("uid"));
                teacherId = c.getString(c.getColumnIndex("teacher_id"));
            } finally {
                // The cursor is closed even when a getString throws, before the outer catch runs.
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed right after this single read and is not reopened by this
            // class.
            if (database != null) {
                database.close();
            }
        }


        submitButton = findViewById(R.id.submit);
        backButton = findViewById(R.id.backinsurvey);
        surveyTitleView = findViewById(R.id.surveytitle);
        subSurveyList = findViewById(R.id.recycler_subsurveys);
        // The lists are created before the load request starts, whose callback clears and fills
        // them.
        questionList = new ArrayList<>();
        singleOptionList = new ArrayList<>();
        choiceOptionList = new ArrayList<>();
        checkboxOptionList = new ArrayList<>();
        unusedOptionList = new ArrayList<>();


        Intent intent = getIntent();
        // detailsid is the survey id sent with both the load and the submit; a missing extra
        // leaves it null, and JSONObject.put with a null value drops the key from the request.
        surveyTitleId = intent.getStringExtra("detailsid");
        String surveyTitle = intent.getStringExtra("Surveytitle");
        surveyTitleView.setText(surveyTitle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the submit is refused with a toast and nothing below runs.
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    try {
                        JSONObject studentJson = new JSONObject();
                        studentJson.put("school_id",schoolId);
                        studentJson.put("survey_title_id",surveyTitleId);

                        // One object per answer type, each mapping a question id to the answer
                        // text; file content travels separately in filesJson.
                        JSONObject singleObject = new JSONObject();
                        JSONObject multiObject = new JSONObject();
                        JSONObject numberObject = new JSONObject();
                        JSONObject inputObject = new JSONObject();
                        JSONObject dateObject = new JSONObject();

                        // Filled flags start at 1 and Empty flags at 0 on every press, so the
                        // verdict comes only from this pass and never carries over from an earlier
                        // attempt.
                        fileFilled = 1;singleFilled = 1;checkboxFilled = 1; numberFilled = 1; inputFilled = 1; dateFilled = 1; unansweredFlag = 0;
                        singleEmpty = 0;checkboxEmpty = 0;numberEmpty = 0;inputEmpty = 0; dateEmpty = 0; fileEmpty = 0;

                        // Position i reads questionList.get(i) and index i of the adapter's static
                        // answer arrays, so an answer is found only if it was stored at its
                        // question's list position.
                        for (int i = 0; i < questionCount; i++) {
                            String fieldType = questionList.get(i).getFieldType();
                            String idNo = questionList.get(i).getQuestionId();
                            Log.e("idno", String.valueOf(idNo));
                            if (fieldType.equals("1")) {
                                    // Reset for each question, so after the loop singleFilled
                                    // reflects only the last type-1 question, while singleEmpty
                                    // stays 1 if any type-1 question was blank.
                                    singleFilled = 1;
                                    // A single space marks a type-1 question with no selection.
                                    if (SurveyAnswerAdapter.selectAnswers[i].equals(" ")) {
                                        singleEmpty = 1;

                                    } else {
                                        singleObject.put(String.valueOf(idNo), SurveyAnswerAdapter.selectAnswers[i]);
                                        singleFilled = 2;

                                    }
                            }
                            else if (fieldType.equals("2")) {
                                    checkboxFilled = 1;
                                    StringBuilder checkStringBuilder = new StringBuilder("");
                                    // After loading, each row has at least 25 slots, and this
                                    // scans all of them.
                                    for (int m = 0; m < checkboxSelections[i].length; m++) {

                                        // Example: a row of "Red", " ", "Blue" followed by spaces
                                        // builds "Red,Blue," and the cut below drops the trailing
                                        // comma, sending "Red,Blue".
                                        if (!checkboxSelections[i][m].equals(" ")) {
                                            checkStringBuilder.append(checkboxSelections[i][m]).append(",");
                                        }
                                    }
                                    String listString = checkStringBuilder.toString();
                                    // An empty builder means nothing was ticked, so the question
                                    // counts as blank and no key is added for it.
                                    if(listString.length() > 0) {
                                        String checkboxSubString =
                                                listString.substring(0, listString.length() - 1);
                                        System.out.println(checkboxSubString);
                                        checkboxFilled = 2;
                                        multiObject.put(String.valueOf(idNo), checkboxSubString);
                                    }
                                    else {
                                        checkboxEmpty = 1;
                                    }

                            }
                            else if (fieldType.equals("3")) {
                                    numberFilled = 1;
                                    // Number, text, date and file answers count as blank when they
                                    // are a single space or an empty string.
                                    if (SurveyAnswerAdapter.numberAnswers[i].equals(" ") || SurveyAnswerAdapter.numberAnswers[i].equals("")) {
                                        numberEmpty = 1;

                                    } else {
                                        numberObject.put(String.valueOf(idNo), SurveyAnswerAdapter.numberAnswers[i]);
                                        numberFilled = 2;

                                    }
                            }
                            else if (fieldType.equals("4")) {
                                    inputFilled = 1;
                                    if (SurveyAnswerAdapter.textAnswers[i].equals(" ") || SurveyAnswerAdapter.textAnswers[i].equals("")) {
                                        inputEmpty = 1;

                                    } else {
                                        inputObject.put(String.valueOf(idNo), SurveyAnswerAdapter.textAnswers[i]);
                                        inputFilled = 2;

                                    }
                            }
                            else if (fieldType.equals("5")) {
                                    dateFilled = 1;
                                    if (SurveyAnswerAdapter.dateAnswers[i].equals(" ") || SurveyAnswerAdapter.dateAnswers[i].equals("")) {
                                        dateEmpty = 1;

                                    } else {
                                        dateObject.put(String.valueOf(idNo), SurveyAnswerAdapter.dateAnswers[i]);
                                        dateFilled = 2;

                                    }
                            }
                            else if (fieldType.equals("6")) {
                                    fileFilled = 1;
                                    // File answers are only checked for presence here; their
                                    // encoded content reaches the request through filesJson.
                                    if (SurveyAnswerAdapter.fileAnswers[i].equals(" ") || SurveyAnswerAdapter.fileAnswers[i].equals("")) {
                                        fileEmpty = 1;

                                    } else {
                                        fileFilled = 2;

                                    }
                            }
                        }

                        studentJson.put("single_answer",singleObject);
                        studentJson.put("multi_answer",multiObject);
                        studentJson.put("number_answer",numberObject);
                        studentJson.put("inputbox_answer",inputObject);
                        studentJson.put("date_answer",dateObject);
                        // filesJson is sent as it stood after the last accepted pick; this loop
                        // adds nothing to it.
                        studentJson.put("file",filesJson);

                        // Any present question type left unanswered blocks the submission
                        if(singleEnabled == 2) {
                            // Example: two number questions, the first blank and the second
                            // answered, end with numberFilled 2 and numberEmpty 1, so the OR still
                            // blocks the submit.
                            if (singleFilled == 1 ||singleEmpty == 1) {
                                unansweredFlag = 1;
                            }
                        }

                        if(checkboxEnabled == 2) {
                            if (checkboxFilled == 1 || checkboxEmpty == 1) {
                                unansweredFlag = 1;
                            }
                        }
                        if(numberEnabled == 2) {
                            if (numberFilled == 1|| numberEmpty == 1) {
                                unansweredFlag = 1;
                            }
                        }
                        if(inputEnabled == 2) {
                            if (inputFilled == 1|| inputEmpty == 1) {
                                unansweredFlag = 1;
                            }
                        }
                        if(dateEnabled == 2) {
                            if (dateFilled == 1|| dateEmpty == 1) {
                                unansweredFlag = 1;
                            }
                        }
                        if(fileEnabled == 2) {
                            if (fileFilled == 1|| fileEmpty == 1) {
                                unansweredFlag = 1;
                            }
                        }

                        Log.e("jsonObjectsend", studentJson.toString());
                        // Only a fully answered survey is sent; otherwise the screen stays as is
                        // so the user can finish.
                        if(unansweredFlag == 1) {
                            Toast.makeText(getApplicationContext(), "Please Answer all the Survey Questions to Submit", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // userType "2" sends teacherId as teacher_id to the teacher endpoint;
                            // any other value sends the same id as employee_id to the employee
                            // endpoint.
                            if(userType.equals("2")) {
                                studentJson.put("teacher_id", teacherId);
                                submitSurveyAnswers(studentJson, "saveTeacherSurveyAnswer.php");
                            }
                            else {
                                studentJson.put("employee_id", teacherId);
                                submitSurveyAnswers(studentJson, "saveEmployeeSurveyAnswer.php");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The question load runs once per onCreate and only when a connection is reported;
        // offline, the list stays empty with only a toast.
        NetworkChecker checker = new NetworkChecker(getApplicationContext());
        if (checker.isConnected()) {
            JSONObject jsonObject = new JSONObject();

            try {
                // survey_title_id and school_id make up the whole request body for loading.
                jsonObject.put("survey_title_id",surveyTitleId);
                jsonObject.put("school_id",schoolId);
                // Both branches make the same request. A null userType left by a failed database
                // read throws here and is caught below, so no load happens.
                if(userType.equals("2")) {
                    loadSurveyQuestions(jsonObject, "surveyQuestions.php");
                }
                else {
                    loadSurveyQuestions(jsonObject, "surveyQuestions.php");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Reacts only to request code 123, with a toast chosen from the first grant result; an empty
     * result array, as when the request is cancelled, shows the denial message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            String message = "Oops you just denied the permission";
            if (grantResults.length > 0) {
                boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionToRecord) message = "Permission granted now you can read the storage";
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reads every byte behind the uri through the content resolver and returns it as Base64 text
     * in DEFAULT mode, which wraps lines. Any failure to open or read is logged and yields an
     * empty string, which the submit check treats as no answer.
     */
    public String fileUriToBase64(Uri uri) {

        uri.toString();
        String base64String = "";


        // try-with-resources closes the stream whether the read succeeds or throws.
        try (InputStream is = getApplicationContext().getContentResolver().openInputStream(uri)) {

            byte[] dataOneSet = readStreamAsBytesThree(is);
            base64String = Base64.encodeToString(dataOneSet, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();

        }
      return base64String;
    }
    /**
     * Same steps as fileUriToBase64, reading through readStreamAsBytesOne; request code 3 uses it.
     */
    public String pdfUriToBase64(Uri uri) {

        uri.toString();
        String base64String = "";

        try (InputStream is = getApplicationContext().getContentResolver().openInputStream(uri)) {
            byte[] dataOneSet = readStreamAsBytesOne(is);
            base64String = Base64.encodeToString(dataOneSet, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return base64String;
    }
    /**
     * Same steps as fileUriToBase64, reading through readStreamAsBytesTwo; request code 4 uses it.
     */
    public String imageUriToBase64(Uri uri) {

        uri.toString();
        String base64String = "";

        try (InputStream is = getApplicationContext().getContentResolver().openInputStream(uri)) {
            byte[] dataOneSet = readStreamAsBytesTwo(is);
            base64String = Base64.encodeToString(dataOneSet, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return base64String;
    }

    /**
     * Copies the stream into memory in reads of up to 1024 bytes until read returns -1, writing
     * only the count each read returned. Example: a 2500-byte stream may arrive as 1024, 1024 and
     * 452 bytes, giving a 2500-byte array; an empty stream gives a zero-length array.
     */
    public byte[] readStreamAsBytesThree(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] b = new byte[1024];
        while ((i = is.read(b)) != -1) {
            bo.write(b, 0, i);
        }
        return bo.toByteArray();
    }

    /**
     * Same loop as readStreamAsBytesThree; the caller owns and closes the stream.
     */
    public byte[] readStreamAsBytesOne(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] b = new byte[1024];
        while ((i = is.read(b)) != -1) {
            bo.write(b, 0, i);
        }
        return bo.toByteArray();
    }

    /**
     * Same loop as readStreamAsBytesThree; the caller owns and closes the stream.
     */
    public byte[] readStreamAsBytesTwo(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] b = new byte[1024];
        while ((i = is.read(b)) != -1) {
            bo.write(b, 0, i);
        }
        return bo.toByteArray();
    }
    /**
     * Request codes 1 to 6 each match one file slot on SurveyAnswerAdapter, whose position field
     * and label pick the answer index and view that receive the file. Each branch names the file,
     * encodes it, stores it in fileAnswers and refreshes filesJson; any result other than
     * RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                String uriString = uri.toString();
                File myFile = new File(uriString);
                String displayName = null;

                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", displayName+SurveyAnswerAdapter.defaultFilePosition);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uriString.startsWith("file://")) {
                    displayName = myFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", displayName);
                }
                // Set to this slot's position before the loop, so the inner position check passes
                // and every type-6 question whose answer is not blank is written into filesJson,
                // not only the one just picked.
                lastPickIndex = SurveyAnswerAdapter.defaultFilePosition;
                Log.e("ConvertedDATA", fileUriToBase64(uri));
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    // Stores the encoded file at this slot's question position, which the submit
                    // check reads. When offline, the pick is refused: fileAnswers, the label and
                    // filesJson all keep what they held.
                    SurveyAnswerAdapter.fileAnswers[SurveyAnswerAdapter.defaultFilePosition] = fileUriToBase64(uri);
                    SurveyAnswerAdapter.defaultFileLabel.setText(displayName);
                    try {
                        // Rewrites the key of each answered type-6 question with its current
                        // encoded file; keys already in filesJson are overwritten but never
                        // removed in this branch.
                        for (int i = 0; i < questionCount; i++) {
                            String fieldType = questionList.get(i).getFieldType();
                            String idNo = questionList.get(i).getQuestionId();
                            if (fieldType.equals("6")) {
                                fileFilled = 1;
                                if (!SurveyAnswerAdapter.fileAnswers[i].equals(" ") && !SurveyAnswerAdapter.fileAnswers[i].equals("")) {
                                    if(SurveyAnswerAdapter.defaultFilePosition == lastPickIndex) {
                                        filesJson.put(String.valueOf(idNo), SurveyAnswerAdapter.fileAnswers[i]);
                                    }
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
            // Same flow as request code 1, for the slot at file2Position and fileLabel2.
            if (requestCode == 2) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                String uriString = uri.toString();
                File myFile = new File(uriString);
                String displayName = null;

                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", displayName+SurveyAnswerAdapter.file2Position);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uriString.startsWith("file://")) {
                    displayName = myFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", displayName);
                }
                lastPickIndex = SurveyAnswerAdapter.file2Position;
                Log.e("ConvertedDATA", fileUriToBase64(uri));
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    SurveyAnswerAdapter.fileAnswers[SurveyAnswerAdapter.file2Position] = fileUriToBase64(uri);
                    SurveyAnswerAdapter.fileLabel2.setText(displayName);
                    try {
                        for (int i = 0; i < questionCount; i++) {
                            String fieldType = questionList.get(i).getFieldType();
                            String idNo = questionList.get(i).getQuestionId();
                            if (fieldType.equals("6")) {
                                fileFilled = 1;
                                if (!SurveyAnswerAdapter.fileAnswers[i].equals(" ") && !SurveyAnswerAdapter.fileAnswers[i].equals("")) {
                                    if(SurveyAnswerAdapter.file2Position == lastPickIndex) {
                                        filesJson.put(String.valueOf(idNo), SurveyAnswerAdapter.fileAnswers[i]);
                                    }
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
            // Same flow as request code 1, for the third slot; pdfUriToBase64 gives the same
            // encoding as fileUriToBase64.
            if (requestCode == 3) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                String uriString = uri.toString();
                File myFile = new File(uriString);
                String displayName = null;

                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", displayName+SurveyAnswerAdapter.file3Position);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uriString.startsWith("file://")) {
                    displayName = myFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", displayName);
                }
                lastPickIndex = SurveyAnswerAdapter.file3Position;
                Log.e("ConvertedDATA", pdfUriToBase64(uri));
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    SurveyAnswerAdapter.fileAnswers[SurveyAnswerAdapter.file3Position] = pdfUriToBase64(uri);
                    SurveyAnswerAdapter.fileLabel3.setText(displayName);
                    try {
                        for (int i = 0; i < questionCount; i++) {
                            String fieldType = questionList.get(i).getFieldType();
                            String idNo = questionList.get(i).getQuestionId();
                            if (fieldType.equals("6")) {
                                fileFilled = 1;
                                if (!SurveyAnswerAdapter.fileAnswers[i].equals(" ") && !SurveyAnswerAdapter.fileAnswers[i].equals("")) {
                                    if(SurveyAnswerAdapter.file3Position == lastPickIndex) {
                                        filesJson.put(String.valueOf(idNo), SurveyAnswerAdapter.fileAnswers[i]);
                                    }
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
            // Same flow as request code 1, for the fourth slot, encoding through imageUriToBase64.
            if (requestCode == 4) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                String uriString = uri.toString();
                File myFile = new File(uriString);
                String displayName = null;

                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", displayName+SurveyAnswerAdapter.file4Position);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uriString.startsWith("file://")) {
                    displayName = myFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", displayName);
                }
                lastPickIndex = SurveyAnswerAdapter.file4Position;
                Log.e("ConvertedDATA", imageUriToBase64(uri));
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    SurveyAnswerAdapter.fileAnswers[SurveyAnswerAdapter.file4Position] = imageUriToBase64(uri);
                    SurveyAnswerAdapter.fileLabel4.setText(displayName);
                    try {
                        for (int i = 0; i < questionCount; i++) {
                            String fieldType = questionList.get(i).getFieldType();
                            String idNo = questionList.get(i).getQuestionId();
                            if (fieldType.equals("6")) {
                                fileFilled = 1;
                                if (!SurveyAnswerAdapter.fileAnswers[i].equals(" ") && !SurveyAnswerAdapter.fileAnswers[i].equals("")) {
                                    if(SurveyAnswerAdapter.file4Position == lastPickIndex) {
                                        filesJson.put(String.valueOf(idNo), SurveyAnswerAdapter.fileAnswers[i]);
                                    }
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
            // Same flow as request code 1, for the fifth slot, except that filesJson is rebuilt
            // before the loop.
            if (requestCode == 5) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                String uriString = uri.toString();
                File myFile = new File(uriString);
                String displayName = null;

                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", displayName+SurveyAnswerAdapter.file5Position);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uriString.startsWith("file://")) {
                    displayName = myFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", displayName);
                }
                lastPickIndex = SurveyAnswerAdapter.file5Position;
                Log.e("ConvertedDATA", fileUriToBase64(uri));
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    SurveyAnswerAdapter.fileAnswers[SurveyAnswerAdapter.file5Position] = fileUriToBase64(uri);
                    SurveyAnswerAdapter.fileLabel5.setText(displayName);
                    try {
                       // Starting from an empty object, this pick rebuilds filesJson from
                       // fileAnswers alone: a question whose answer is blank again loses its key,
                       // while the other slots only add or overwrite keys.
                       filesJson = new JSONObject();
                        for (int i = 0; i < questionCount; i++) {
                            String fieldType = questionList.get(i).getFieldType();
                            String idNo = questionList.get(i).getQuestionId();
                            if (fieldType.equals("6")) {
                                fileFilled = 1;
                                if (!SurveyAnswerAdapter.fileAnswers[i].equals(" ") && !SurveyAnswerAdapter.fileAnswers[i].equals("")) {
                                    if(SurveyAnswerAdapter.file5Position == lastPickIndex) {
                                        filesJson.put(String.valueOf(idNo), SurveyAnswerAdapter.fileAnswers[i]);
                                    }
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
            // Same flow as request code 1, for the sixth slot, keeping the existing filesJson and
            // adding or overwriting keys.
            if (requestCode == 6) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                String uriString = uri.toString();
                File myFile = new File(uriString);
                String displayName = null;

                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", displayName+SurveyAnswerAdapter.file6Position);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uriString.startsWith("file://")) {
                    displayName = myFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", displayName);
                }
                lastPickIndex = SurveyAnswerAdapter.file6Position;
                Log.e("ConvertedDATA", fileUriToBase64(uri));
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    SurveyAnswerAdapter.fileAnswers[SurveyAnswerAdapter.file6Position] = fileUriToBase64(uri);
                    SurveyAnswerAdapter.fileLabel6.setText(displayName);
                    try {
                        for (int i = 0; i < questionCount; i++) {
                            String fieldType = questionList.get(i).getFieldType();
                            String idNo = questionList.get(i).getQuestionId();
                            if (fieldType.equals("6")) {
                                fileFilled = 1;
                                if (!SurveyAnswerAdapter.fileAnswers[i].equals(" ") && !SurveyAnswerAdapter.fileAnswers[i].equals("")) {
                                    if(SurveyAnswerAdapter.file6Position == lastPickIndex) {
                                        filesJson.put(String.valueOf(idNo), SurveyAnswerAdapter.fileAnswers[i]);
                                    }
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }

        }
    }
}
