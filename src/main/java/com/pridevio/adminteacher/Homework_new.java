package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

@SuppressLint("Range")
public class Homework_new extends AppCompatActivity {

    NetworkChecker connectionChecker;
    Context appContext;
    ActionBar actionBar;
    SQLiteDatabase database;
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<String> subjectKeys = new ArrayList<>();
    ArrayList<String> filledSubjectNames = new ArrayList<>();
    private static String databaseName = "SchoolUser";
    private static String databaseDir = "";
    String schoolId, userId, parentApiKey;
    String userType, classId;
    String databasePath, employeeId;
    TextView dateLabel;
    FloatingActionButton fab;
    Spinner classSpinner;
    private ArrayList<String> classNames2 = new ArrayList<>();
    private int year, month, day;
    private Calendar calendar;
    EditText dateEdit;
    TextView subjectLabel1, subjectLabel2, subjectLabel3, subjectLabel4, subjectLabel5, subjectLabel6,
            subjectLabel7, subjectLabel8, subjectLabel9, subjectLabel10, subjectLabel11, subjectLabel12,
            subjectLabel13, subjectLabel14, subjectLabel15, subjectLabel16, subjectLabel17, subjectLabel18,
            subjectLabel19, subjectLabel20, subjectLabel21, subjectLabel22, subjectLabel23, subjectLabel24,
            subjectLabel25, subjectLabel26, subjectLabel27, subjectLabel28, subjectLabel29, subjectLabel30,
            subjectLabel31, subjectLabel32, subjectLabel33, subjectLabel34, subjectLabel35, subjectLabel36,
            subjectLabel37, subjectLabel38, subjectLabel39, subjectLabel40;
    EditText answerEdit1, answerInput2, answerInput3, answerInput4, answerInput5, answerInput6, answerInput7, answerInput8, answerInput9, answerInput10,
            answerInput11, answerInput12, answerInput13, answerInput14, answerInput15, answerInput16, answerInput17, answerInput18, answerInput19, answerInput20,
            answerInput21, answerInput22, answerInput23, answerInput24, answerInput25, answerInput26, answerInput27, answerInput28, answerInput29, answerInput30,
            answerInput31, answerInput32, answerInput33, answerInput34, answerInput35, answerInput36, answerInput37, answerInput38, answerInput39, answerInput40;
    TableRow hwTableRow1, hwTableRow2, hwTableRow3, hwTableRow4, hwTableRow5, hwTableRow6, hwTableRow7, hwTableRow8, hwTableRow9, hwTableRow10,
            hwTableRow11, hwTableRow12, hwTableRow13, hwTableRow14, hwTableRow15, hwTableRow16, hwTableRow17, hwTableRow18, hwTableRow19, hwTableRow20,
            hwTableRow21, hwTableRow22, hwTableRow23, hwTableRow24, hwTableRow25, hwTableRow26, hwTableRow27, hwTableRow28, hwTableRow29, hwTableRow30,
            hwTableRow31, hwTableRow32, hwTableRow33, hwTableRow34, hwTableRow35, hwTableRow36, hwTableRow37, hwTableRow38, hwTableRow39, hwTableRow40,
            hwTableRowButton;
    TableLayout tableLayout;
    Boolean isLoading = false;
    /**
     * Class name to class_id, filled by loadClasses. A later class with the same name replaces the
     * earlier one.
     */
    HashMap<String, String> classIdsByName = new HashMap<String, String>();
    /**
     * Subject display name to subject_id for the date currently loaded.
     */
    HashMap<String, String> classHomeworkMap = new HashMap<String, String>();
    /**
     * Subject id to trimmed answer text, written by collectAnswers.
     */
    HashMap<String, String> answersBySubjectId = new HashMap<String, String>();
    ArrayList<String> featureIds = new ArrayList<String>();
    ScrollView dummyScrollView;
    Button button;
    SharedPreferences preferences;
    /**
     * Starts true, so the screen acts as enabled until fetchModuleFeatures answers otherwise.
     */
    Boolean featureEnabled = true;
    String remarks = "true";



    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based, so they are shifted to 1–12 before
                    // formatting. March arrives as 2 and is written as 03.
                    onHomeworkDateSet(year, month + 1, day);
                }
            };

    /**
     * Replaces featureIds with the ids from the response and derives two flags from it. On a
     * non-success status only featureEnabled is turned off, and remarks keeps its last value. An
     * empty response or a parse failure leaves both flags unchanged.
     */
    private void fetchModuleFeatures(JSONObject jsonObject, String requestUrl) {
        JsonRequestDialogTask postTask = new JsonRequestDialogTask(
                Homework_new.this,
                jsonObject,
                requestUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject object = new JSONObject(response);

                        if (object.getString("status").equals("success")) {
                            // Cleared first so the list holds only this response's ids. A parse
                            // failure partway through leaves a partial list.
                            featureIds.clear();
                            JSONArray features = object.getJSONArray("Features");
                            for (int i = 0; i < features.length(); i++) {
                                JSONObject obj = features.getJSONObject(i);
                                String featureId = obj.getString("id");
                                featureIds.add(featureId);
                            }
                            // Presence is an exact string match against the "id" values, so an id
                            // sent as a number still matches after getString converts it.
                            if (featureIds.contains("342")) {
                                featureEnabled = true;
                            } else {
                                featureEnabled = false;
                            }
                            if (featureIds.contains("344")) {
                                remarks = "true";
                            } else {
                                remarks = "false";
                            }
                        } else {
                            featureEnabled = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null or empty response counts as a network problem, and the flags are left
                    // as they were.
                    Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        postTask.execute();
    }

    private void openCreateHomework(View view) {
        Intent intent = new Intent(Homework_new.this, CreateNewHomework.class);
        startActivity(intent);
    }

    /**
     * Receives the month already in 1–12. It formats the date, resets the subject data and
     * requests the subjects for that date and the current classId.
     */
    private void onHomeworkDateSet(int year, int month, int day) {
        String mon = String.valueOf(month);
        String days = String.valueOf(day);


        // Pads single-digit months to two characters so the date keeps a fixed width.
        if (month < 10) {
            mon = "0" + month;
        }
        if (day < 10) {
            days = "0" + day;
        }


        // The field holds dd/MM/yyyy. The request below reads the date back from this field rather
        // than from the picker values. Day 5 of month 3 gives "05/03/" followed by the year.
        dateEdit.setText(new StringBuilder().append(days).append("/")
                .append(mon).append("/").append(year));

        // Clear the subjects loaded for the previous date
        subjectNames.clear();
        // The name-to-id map is emptied together with the lists, so a label from the previous date
        // cannot resolve to a stale subject id.
        classHomeworkMap.clear();
        subjectKeys.clear();
        // When offline, only a toast is shown. The subject data cleared above stays empty until a
        // date is picked again while connected.
        NetworkChecker ch = new NetworkChecker(getApplicationContext());
        if(ch.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("class_id", classId);
                jsonObject.put("user_id", userId);
                jsonObject.put("user_type", userType);
                jsonObject.put("date", dateEdit.getText().toString().trim());
                Log.e("json_data", jsonObject.toString());
                // The request URL is the base link from string resources followed by the endpoint
                // path.
                loadSubjects(jsonObject, getString(R.string.Link) + ApiEndpoints.homeworkSubject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
        }
    }

    /* load all from classes */
    public void loadClasses(JSONObject jsonObject, String requestUrl) {
        {
            // The placeholder goes in at index 0 before the request is sent. Spinner position n
            // greater than 0 therefore maps to the n-th class of this response.
            classNames2.clear();
            classNames2.add("Select Class");
            JsonRequestSilentTask postTask = new JsonRequestSilentTask(
                    Homework_new.this,
                    (JSONObject) jsonObject,
                    (String) requestUrl, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("getcl",jsonObject+requestUrl+"\n"+response);
                    // A null or empty response only shows a toast. The class list already holds
                    // just the placeholder.
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String status = jobj.getString("status");
                            // count is compared as a string, and a missing key throws into the
                            // catch below before any class is read.
                            String count = jobj.getString("count");
                            if (status.equals("success")) {
                                if (count.equals("0")) {
                                    Toast.makeText(getApplicationContext(), "No classes found", Toast.LENGTH_LONG).show();
                                } else {
                                    JSONArray classes = jobj.getJSONArray("classes");
                                    for (int i = 0; i < classes.length(); i++) {
                                        JSONObject obj = classes.getJSONObject(i);
                                        String className = obj.getString("class_name");
                                        String classId = obj.getString("class_id");
                                        // Each class is also persisted under "Class_Details" with
                                        // its name as the key. A repeated class name overwrites
                                        // the earlier id there and in classIdsByName, while
                                        // classNames2 lists the name twice.
                                        getSharedPreferences("Class_Details",
                                                MODE_PRIVATE).edit().putString(className,
                                                classId).apply();
                                        classNames2.add(className);
                                        classIdsByName.put(className, classId);
                                        // Inserting at i keeps this response's order. classNames
                                        // is not cleared here, so names from an earlier call end
                                        // up after the new ones.
                                        classNames.add(i, className);
                                    }
                                    // The adapter is rebuilt only on success with a non-zero
                                    // count. In every other case the spinner keeps whatever
                                    // adapter it had.
                                    ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                            android.R.layout.simple_spinner_item, classNames2);
                                    classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    classSpinner.setAdapter(classAdapter);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            postTask.execute();

        }
    }

    /**
     * Reads every visible row of the 40 fixed rows and stores its trimmed text under the subject
     * id found by looking up the row's label text in classHomeworkMap. Hidden rows are skipped. A
     * label missing from the map gives a null id, which HashMap accepts as a key. Two rows with
     * the same label resolve to the same id, so the later row's answer replaces the earlier one.
     * Neither answersBySubjectId nor filledSubjectNames is cleared here, so repeated calls add to
     * what earlier calls left.
     */
    public void collectAnswers() {
        if (hwTableRow1.getVisibility() == View.VISIBLE) {
            String answer = (answerEdit1.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel1.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow2.getVisibility() == View.VISIBLE) {
            String answer = (answerInput2.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel2.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow3.getVisibility() == View.VISIBLE) {
            String answer = (answerInput3.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel3.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow4.getVisibility() == View.VISIBLE) {
            String answer = (answerInput4.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel4.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow5.getVisibility() == View.VISIBLE) {
            String answer = (answerInput5.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel5.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow6.getVisibility() == View.VISIBLE) {
            String answer = (answerInput6.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel6.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }

        if (hwTableRow7.getVisibility() == View.VISIBLE) {
            String answer = (answerInput7.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel7.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow8.getVisibility() == View.VISIBLE) {
            String answer = (answerInput8.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel8.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow9.getVisibility() == View.VISIBLE) {
            String answer = (answerInput9.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel9.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow10.getVisibility() == View.VISIBLE) {
            String answer = (answerInput10.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel10.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow11.getVisibility() == View.VISIBLE) {
            String answer = (answerInput11.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel11.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow12.getVisibility() == View.VISIBLE) {
            String answer = (answerInput12.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel12.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow13.getVisibility() == View.VISIBLE) {
            String answer = (answerInput13.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel13.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow14.getVisibility() == View.VISIBLE) {
            String answer = (answerInput14.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel14.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow15.getVisibility() == View.VISIBLE) {
            String answer = (answerInput15.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel15.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow16.getVisibility() == View.VISIBLE) {
            String answer = (answerInput16.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel16.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow17.getVisibility() == View.VISIBLE) {
            String answer = (answerInput17.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel17.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow18.getVisibility() == View.VISIBLE) {
            String answer = (answerInput18.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel18.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow19.getVisibility() == View.VISIBLE) {
            String answer = (answerInput19.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel19.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow20.getVisibility() == View.VISIBLE) {
            String answer = (answerInput20.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel20.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow21.getVisibility() == View.VISIBLE) {
            String answer = (answerInput21.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel21.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow22.getVisibility() == View.VISIBLE) {
            String answer = (answerInput22.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel22.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow23.getVisibility() == View.VISIBLE) {
            String answer = (answerInput23.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel23.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow24.getVisibility() == View.VISIBLE) {
            String answer = (answerInput24.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel24.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow25.getVisibility() == View.VISIBLE) {
            String answer = (answerInput25.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel25.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow26.getVisibility() == View.VISIBLE) {
            String answer = (answerInput26.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel26.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow27.getVisibility() == View.VISIBLE) {
            String answer = (answerInput27.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel27.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow28.getVisibility() == View.VISIBLE) {
            String answer = (answerInput28.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel28.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow29.getVisibility() == View.VISIBLE) {
            String answer = (answerInput29.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel29.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow30.getVisibility() == View.VISIBLE) {
            String answer = (answerInput30.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel30.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow31.getVisibility() == View.VISIBLE) {
            String answer = (answerInput31.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel31.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow32.getVisibility() == View.VISIBLE) {
            String answer = (answerInput32.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel32.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow33.getVisibility() == View.VISIBLE) {
            String answer = (answerInput33.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(this.subjectLabel33.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow34.getVisibility() == View.VISIBLE) {
            String answer = (answerInput34.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel34.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow35.getVisibility() == View.VISIBLE) {
            String answer = (answerInput35.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel35.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow36.getVisibility() == View.VISIBLE) {
            String answer = (answerInput36.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel36.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow37.getVisibility() == View.VISIBLE) {
            String answer = (answerInput37.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel37.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow38.getVisibility() == View.VISIBLE) {
            String answer = (answerInput38.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel38.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow39.getVisibility() == View.VISIBLE) {
            String answer = (answerInput39.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel39.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }
        if (hwTableRow40.getVisibility() == View.VISIBLE) {
            String answer = (answerInput40.getText().toString()).trim();
            String subjectId = classHomeworkMap.get(subjectLabel40.getText().toString());
            answersBySubjectId.put(subjectId, answer);
            filledSubjectNames.add(subjectId);
        }

    }

    /**
     * Fills subjectNames, subjectKeys and classHomeworkMap from the response and shows the
     * server's time for the date. It expects those three to be empty when it is called.
     */
    public void loadSubjects(JSONObject jsonObject, String requestUrl) {
        {
            JsonRequestSilentTask postTask = new JsonRequestSilentTask(
                    Homework_new.this,
                    (JSONObject) jsonObject,
                    (String) requestUrl, new ResponseListener() {
                @Override
                public void onResponse(String response) {

                    // A null or empty response leaves the freshly cleared subject data empty.
                    if (response != null && !response.equals("")) {
                        try {
                            final JSONObject obj = new JSONObject(response);


                            if (obj.getString("status").equals("success")) {
                                // When count is "0", nothing further happens. The lists stay as
                                // onHomeworkDateSet cleared them, and showRowsForCount is not
                                // called, so the rows keep their previous state.
                                String count = obj.getString("count");

                                if (!count.equals("0")) {


                                    // getString throws if date_time is absent. The catch below
                                    // then drops the whole response, including the subjects.
                                    String date_time = obj.getString("date_time");


                                    // Android's org.json getString returns the text "null" for a
                                    // JSON null, so that literal is checked as well as the empty
                                    // string. In either case the time label is hidden.
                                    if (!TextUtils.isEmpty(date_time) && !(date_time.equals("null")) && !(date_time.equals(null))) {
                                        // The server time is re-rendered as a 12-hour clock with a
                                        // marker. A value whose time part is 14:05:00 shows as
                                        // "02:05 PM" in an English locale. Parsing and formatting
                                        // both use the default time zone, so the hour is not
                                        // shifted. A ParseException jumps to the catch, and none
                                        // of the subjects are read.
                                        SimpleDateFormat format23 = new SimpleDateFormat("hh:mm a");

                                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date dt12 = format2.parse(date_time);
                                        String time = format23.format(dt12);
                                        dateLabel.setText("" + time);

                                        dateLabel.setVisibility(View.VISIBLE);
                                    } else

                                    {
                                        dateLabel.setVisibility(View.GONE);
                                    }

                                    // The number of rows shown follows the server's count string,
                                    // not the length of this array, so the two can differ.
                                    JSONArray subjects = obj.getJSONArray("classes");
                                    Log.e("subjectslength", subjects.length() + "");
                                    for (int i = 0; i < subjects.length(); i++) {
                                        JSONObject jobj = subjects.getJSONObject(i);
                                        String subjectName, subjectKey;
                                        // A null subject_name becomes "" so the name list and the
                                        // map keys never hold null.
                                        if (jobj.isNull("subject_name")) {
                                            subjectName = "";
                                            Log.v("jobj", "jobj " + jobj.getString("subject_name"));
                                        } else {
                                            subjectName = jobj.getString("subject_name");
                                        }

                                        String subjectId = jobj.getString("subject_id");
                                        // Notes are optional. Null becomes "" so subjectKeys never
                                        // holds null and stays aligned with subjectNames.
                                        if (jobj.isNull("notes")) {
                                            subjectKey = "";
                                            Log.e("jobj", "jobj " + jobj.getString("subject_name"));
                                        } else {
                                            subjectKey = jobj.getString("notes");
                                        }

                                        // Subjects are keyed by display name, and collectAnswers
                                        // turns row labels back into ids through this map. A label
                                        // must therefore show exactly this name. Two subjects with
                                        // the same name, or two with a null name (both become ""),
                                        // keep only the last subject_id.
                                        classHomeworkMap.put(subjectName, subjectId);
                                        // Inserting at index i relies on onHomeworkDateSet having
                                        // emptied the lists, so that i always equals the current
                                        // size. subjectNames and subjectKeys stay parallel: index
                                        // i holds the name and the notes of the same subject.
                                        subjectNames.add(i, subjectName);
                                        subjectKeys.add(i, subjectKey);
                                    }
                                    //Show rows according to the count
                                    showRowsForCount(count);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            postTask.execute();
        }

    }


}
