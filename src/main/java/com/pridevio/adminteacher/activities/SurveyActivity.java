/*
 * Reads the signed-in user's school id, user type, uid and teacher id from the local SchoolUser
 * SQLite table. It then posts them to one of two survey-list endpoints and shows the returned
 * surveys in a vertical RecyclerView. A utype of "2" sends teacher_id to the teacher endpoint, and
 * any other type sends the same stored teacher id as employee_id to the employee endpoint.
 * loadSurveyList shows a progress dialog, runs the request, and after a delay rebuilds surveyList
 * from the response and attaches a new SurveyAdapter. onResume issues the same request, so the
 * list is fetched again each time the screen comes back to the foreground.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SurveyAdapter;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import model.SerialStringSixRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint Range warning for passing getColumnIndex results, which are -1 for an
 * unknown column, straight into Cursor.getString.
 */
@SuppressLint("Range")
public class SurveyActivity extends BaseActivity2 {

    TextView backButton;
    RecyclerView surveyRecycler;
    ArrayList<SerialStringSixRecord> surveyList;
    SurveyAdapter surveyAdapter;
    String userType;
    SQLiteDatabase database;
    /**
     * Static but reassigned in every onCreate from the app's data directory, e.g.
     * "<dataDir>/databases/SchoolUser".
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    String databaseFile, uid, schoolId, teacherId, imageFolder, imageUrlPrefix, surveyBaseUrl;
    String titleText = "", statusText = "", startDateText = "", endDateText = "", extraText = "", userRole = "", teacherName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveyview);

        getSupportActionBar().hide();

        try {
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            Cursor query = database.rawQuery("select school_id,utype,uid,teacher_id from "
                    + "SchoolUser", null);
            try {
                // Only the first row is read. On an empty table getString throws, the outer catch
                // swallows it, and the ids stay null.
                query.moveToFirst();
                schoolId = query.getString(query.getColumnIndex("school_id"));
                userType = query.getString(query.getColumnIndex("utype"));
                uid = query.getString(query.getColumnIndex("uid"));
                teacherId = query.getString(query.getColumnIndex("teacher_id"));
            } finally {
                query.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The database is closed whether or not the read succeeded. The values needed later
            // have already been copied into fields.
            if (database != null) {
                database.close();
            }
        }

        backButton = findViewById(R.id.backinsurvey);
        surveyRecycler = findViewById(R.id.recycler_subsurveys);
        surveyList = new ArrayList<>();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("school_id", schoolId);
            String apiUrl;
            // If the read above failed, userType is null and this throws, the catch below logs it,
            // and no request is sent.
            if (userType.equals("2")) {
                jsonBody.put("teacher_id", teacherId);
                apiUrl = "getTeacherSurveyList.php";
            } else {
                jsonBody.put("employee_id", teacherId);
                apiUrl = "getEmployeeSurveyList.php";
            }
            loadSurveyList(jsonBody, apiUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void loadSurveyList(JSONObject requestBody, String endpoint) {
        // A new dialog is made on each call, so a call from onCreate and one from onResume each
        // show and dismiss their own.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.show();
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, requestBody, getString(R.string.Link) + endpoint, new ResponseListener() {
            @Override
            public void onResponse(final String result) {
                // The response is handled after a delay taken from R.string.loader_delay in
                // milliseconds. Long.parseLong throws if that resource is not a plain number.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            Log.e("getsurveylist", requestBody.toString() + getString(R.string.Link) + endpoint + "\n" + result);
                            loadingDialog.dismiss();
                            // Any status other than exactly "success" gives the "No data found"
                            // toast and leaves surveyList empty.
                            String responseStatus = String.valueOf(jsonObject.getString("status"));
                            // Cleared before parsing so that a repeated load replaces the list
                            // rather than appending duplicates.
                            surveyList.clear();
                            if (!responseStatus.equals("success")) {
                                Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_LONG).show();
                            } else if (jsonObject.has("survey_list")) {
                                JSONArray surveyArray = jsonObject.getJSONArray("survey_list");
                                // isNull(0) is true both for an empty array and for a JSON null
                                // first element, so "survey_list": [] hides the list and shows the
                                // toast.
                                if (surveyArray.isNull(0)) {
                                    Toast.makeText(getApplicationContext(), "No surveys available", Toast.LENGTH_LONG).show();
                                    surveyRecycler.setVisibility(View.GONE);
                                } else {
                                    surveyRecycler.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < surveyArray.length(); i++) {
                                        surveyArray.getJSONObject(i);
                                        // The numeric id is read as an int and turned into text,
                                        // e.g. 12 becomes "12".
                                        String surveyId = String.valueOf(surveyArray.getJSONObject(i).getInt("id"));
                                        String surveySchoolId = surveyArray.getJSONObject(i).getString("school_id");
                                        String surveyTitle = surveyArray.getJSONObject(i).getString("survey_title");
                                        String startDate = surveyArray.getJSONObject(i).getString("start_date");
                                        String endDate = surveyArray.getJSONObject(i).getString("end_date");
                                        String surveyStatus = surveyArray.getJSONObject(i).getString("status");
                                        SerialStringSixRecord survey = new SerialStringSixRecord();
                                        survey.setSchoolId(surveySchoolId);
                                        survey.setStartDate(startDate);
                                        survey.setEndDate(endDate);
                                        survey.setSurveyId(surveyId);
                                        survey.setSurveyTitle(surveyTitle);
                                        survey.setStatus(surveyStatus);
                                        surveyList.add(survey);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_LONG).show();
                        }
                        // Runs after every outcome, success or failure, so a fresh adapter is
                        // always bound to whatever surveyList holds at this point.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(SurveyActivity.this, RecyclerView.VERTICAL, false);
                        surveyRecycler.setLayoutManager(layoutManager);
                        surveyRecycler.setHasFixedSize(true);
                        surveyAdapter = new SurveyAdapter(getApplicationContext(), surveyList, imageFolder, imageUrlPrefix, surveyBaseUrl);
                        surveyRecycler.setAdapter(surveyAdapter);
                    }
                }, Long.parseLong(getString(R.string.loader_delay)));
            }
        });
        // The request body and URL were given to the constructor, so no arguments are passed here.
        jsonPostTask.execute(new String[0]);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first display triggers a second request
        // built the same way.
        super.onResume();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("school_id", this.schoolId);
            String endpoint;
            if (this.userType.equals("2")) {
                requestBody.put("teacher_id", this.teacherId);
                endpoint = "getTeacherSurveyList.php";
            } else {
                requestBody.put("employee_id", this.teacherId);
                endpoint = "getEmployeeSurveyList.php";
            }
            loadSurveyList(requestBody, endpoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
