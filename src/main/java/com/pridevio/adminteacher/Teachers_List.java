package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.TeacherAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.StringRecordCompact;
import util.NetworkChecker;
import android.graphics.Color;

/**
 * The school's teachers (TEACHERS tile, extra module_id), built like Employees_Act: a searchable
 * list whose rows open the teacher's profile sheet, and an add action that opens
 * AddNewTeacherActivity.
 */
@SuppressLint("Range")
public class Teachers_List extends AppCompatActivity {

    private ArrayList<StringRecordCompact> teachers = new ArrayList<>();
    TeacherAdapter adapter;
    RecyclerView recyclerView;
    EditText searchBox;
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    String schoolId, userType = "";
    /** Passed to the profile sheet, which shows its edit button only for "true". */
    String editFlag = "true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employees);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Teachers");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_employee);
        searchBox = findViewById(R.id.search_box);

        Cursor c = null;
        try {
            String databaseFile = getApplicationInfo().dataDir + "/databases/" + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            c = database.rawQuery("select school_id,utype from " + databaseName, null);
            c.moveToFirst();
            schoolId = c.getString(c.getColumnIndex("school_id"));
            userType = c.getString(c.getColumnIndex("utype"));
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            if (database != null) {
                database.close();
            }
        }

        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject json = new JSONObject();
                json.put("school_id", schoolId);
                loadTeachers(json, getString(R.string.Link) + ApiEndpoints.teacherList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Posts json. On a "success" status it builds one record per teacher and attaches a fresh
     * adapter; any other status only shows a toast.
     */
    private void loadTeachers(JSONObject json, String link) {
        new JsonRequestDialogTask(this, json, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response.equals("")) {
                    Toast.makeText(Teachers_List.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(response);
                    if (!jo.getString("status").equals("success")) {
                        Toast.makeText(Teachers_List.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String imagesPath = jo.has("images_path") ? jo.getString("images_path") + "/" : "";
                    JSONArray array = jo.getJSONArray("teachers");
                    teachers.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject t = array.getJSONObject(i);
                        StringRecordCompact teacher = new StringRecordCompact();
                        teacher.setId(t.optString("id"));
                        teacher.setName(t.optString("first_name") + " " + t.optString("middle_name") + " " + t.optString("last_name"));
                        teacher.setStatus(t.optString("status"));
                        teacher.setDob(t.optString("dob"));
                        teacher.setDateOfJoining(t.optString("date_of_joining"));
                        teacher.setSchoolId(t.optString("school_id", schoolId));
                        teacher.setEmployeeId(t.optString("teacher_id"));
                        teacher.setEmpRegId(t.optString("teacher_reg_id"));
                        teacher.setResidenceAddress(t.optString("residence_address"));
                        teacher.setHouse(t.optString("house"));
                        teacher.setMobile(t.optString("residence_phone"));
                        teacher.setFatherName(t.optString("father_name"));
                        teacher.setMotherName(t.optString("mother_name"));
                        teacher.setGender(t.optString("gender"));
                        teacher.setBloodGroup(t.optString("blood_group"));
                        teacher.setImage(imagesPath + t.optString("image"));
                        teacher.setBiometricId(t.optString("biometric_id"));
                        teacher.setEmail(t.optString("email"));
                        teachers.add(teacher);
                    }
                    adapter = new TeacherAdapter(Teachers_List.this, teachers, schoolId, userType, editFlag);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Teachers_List.this));
                    recyclerView.setAdapter(adapter);
                    adapter.setTeachers(teachers);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Teachers_List.this, "Unable to load teachers. Please Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (userType.equals("10") || userType.equals("2")) {
            startActivity(new Intent(this, GridActivity_employee.class));
        } else if (userType.equals("1") || userType.equals("13")) {
            startActivity(new Intent(this, GridActivity.class));
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.add_stu, menu);
        LinearLayout layout = (LinearLayout) menu.findItem(R.id.Add_student).getActionView();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Teachers_List.this, AddNewTeacherActivity.class));
            }
        });
        return true;
    }
}
