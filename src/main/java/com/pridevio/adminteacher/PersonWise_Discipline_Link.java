/*
 * Shows the disciplinary records of one person named in the launching intent. onCreate styles the
 * action bar, binds the views, reads the user type from preferences and the report target, school
 * and user from intent extras, then posts them to the individual-disciplinary endpoint. The
 * response handler fills disciplineList and attaches a vertical RecyclerView with a new adapter.
 * The user type later decides where back navigation goes.
 */
package com.pridevio.adminteacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DisciplineFileAdapter4;

import config.ApiEndpoints;

import model.DisciplineItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonWise_Discipline_Link extends AppCompatActivity {

    RecyclerView recyclerView;
    DisciplineItem disciplineItem;
    /**
     * Shared across responses and cleared before each non-empty result is rebuilt.
     */
    ArrayList<DisciplineItem> disciplineList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    DisciplineFileAdapter4 disciplineAdapter;

    String reportFor, userId, userName;
    String schoolId, userType;
    TextView tvClass;
    String countData = "0";
    LinearLayout tabStudent;
    ActionBar actionBar;

    /**
     * Must run after setContentView, since each lookup searches the inflated layout.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.rv_student);
        tabStudent = findViewById(R.id.tab_student);
        tvClass = findViewById(R.id.tv_stu_class);
    }

    /**
     * Posts req silently to url1. On success with a positive count it rebuilds the list and the
     * adapter; with a count of 0 it hides the student tab and shows a toast. Any other status
     * leaves the screen unchanged, and parse errors are only logged.
     */
    private void loadDisciplineRecords(JSONObject req, String url1, int i) {

        JsonRequestSilentTask myTask2 = new JsonRequestSilentTask(PersonWise_Discipline_Link.this, req, url1, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                int type1 = 0;
                int count = 0;
                String getImagePath;

                type1 = i;

                if (response != null && !response.equals("")) {

                    try {
                        JSONObject jresp = new JSONObject(response);
                        Log.e("DisciplineDataResponse", jresp.toString());
                        String status = jresp.getString("status");
                        if (status.equals("success")) {
                            // The branch depends on count, not on the array length. A positive
                            // count with an empty array, or one whose first element is null,
                            // reaches the inner else and only shows a toast.
                            count = jresp.getInt("count");
                            // images_path is required on success. If it is missing, getString
                            // throws before count is checked, and the catch logs the error.
                            getImagePath = jresp.getString("images_path");
                            if (count == 0) {
                                tabStudent.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            } else {
                                disciplineList.clear();
                                tabStudent.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jresp.getJSONArray("disciplinary");

                                if (!jsonArray.isNull(0)) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object = jsonArray.getJSONObject(j);

                                        disciplineItem = new DisciplineItem();

                                        disciplineItem.setDate(object.getString("date"));
                                        disciplineItem.setTime(object.getString("time"));
                                        // discipline_type is read as an int. A non-numeric value
                                        // throws and stops the whole list from showing, because
                                        // the adapter is set only after the loop.
                                        disciplineItem.setDisciplineType(object.getInt("discipline_type"));
                                        disciplineItem.setTitle(object.getString("title"));
                                        disciplineItem.setDescription(object.getString("description"));
                                        disciplineItem.setCameraPic(object.getString("camera_pic"));
                                        disciplineList.add(disciplineItem);
                                    }

                                    layoutManager = new LinearLayoutManager(PersonWise_Discipline_Link.this,
                                            RecyclerView.VERTICAL, false);

                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setHasFixedSize(true);

                                    // The adapter receives schoolId and the images base path along
                                    // with the items.
                                    disciplineAdapter = new DisciplineFileAdapter4
                                            (PersonWise_Discipline_Link.this, disciplineList, schoolId,getImagePath);

                                    recyclerView.setAdapter(disciplineAdapter);

                                } else {
                                    Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }
        });
        myTask2.execute();
    }

    /**
     * For userType "2" this starts ViewDisciplineAct_teacher and finishes this activity.
     * Every other type just closes the screen.
     */
    @Override
    public void onBackPressed() {
        // userType defaults to an empty string in onCreate, so this comparison never runs on null.
        if (userType.equals("2")) {
            Intent intent = new Intent(this, ViewDisciplineAct_teacher.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_wise__discipline__link);

        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; these calls assume
        // one exists.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);

        actionBar.setTitle("Discipline");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        bindViews();

        SharedPreferences sp = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        // Empty when unset, which onBackPressed treats as a type other than "2", so back simply
        // finishes.
        userType = sp.getString("userType", "");

        Intent intent = getIntent();
        // Each extra is null when it is absent.
        if (intent != null) {
            reportFor = intent.getStringExtra("report_for");
            schoolId = intent.getStringExtra("School_id");
            userId = intent.getStringExtra("User_id");
            userName = intent.getStringExtra("User_name");
        }
        tvClass.setText(userName);
        // report_for must be present, because toString throws here, outside the try, when the
        // extra is missing.
        Log.e("report_for", reportFor.toString());

        try {

            JSONObject json = new JSONObject();
            // A null extra makes put drop that key from the request.
            json.put("report_for", reportFor);
            json.put("user_id", userId);
            json.put("school_id", schoolId);

            Log.e("jsonStudent", json.toString());

            String link = getString(R.string.Link) + ApiEndpoints.individualDisciplinary;
            loadDisciplineRecords(json, link, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so that the user-type routing also applies to the
        // toolbar arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
