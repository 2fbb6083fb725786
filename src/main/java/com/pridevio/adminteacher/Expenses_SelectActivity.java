/*
 * Shows the expenses menu, where each of four text entries opens an expense screen and passes on
 * the module_id extra. onCreate reads teacher_id and uid from the first SchoolUser row of the
 * local SQLite file. It reads the school id, user id, user type and teacher name from the
 * "userDetails" preferences. For user types "10" and "2" with a module_id extra, it stores the
 * module id in the static currentModuleId and asks the server for that module's features, which
 * loadModuleFeatures collects into featureIds.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.pridevio.adminteacher.Expenses.ExpensesActivity;
import com.pridevio.adminteacher.Expenses.ExpensesApprovalActivity;
import com.pridevio.adminteacher.Expenses.ExpensesCategory;
import com.pridevio.adminteacher.Expenses.ExpensesDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import util.NetworkChecker;

@SuppressLint("Range")
public class Expenses_SelectActivity extends BaseActivity2 {
    private static String dbDirectory = "";
    private static String dbName = "SchoolUser";
    TextView newExpenseView,expenseDetailsView,expenseCategoryView,expenseApprovalView;
    ActionBar actionBar;
    /**
     * Replaced with the feature ids of each successful reply; a failed reply leaves it as it was.
     */
    ArrayList<String> featureIds = new ArrayList<>();
    /**
     * Static, so the value outlives this activity and is shared by every instance. It is only set
     * for user types "10" and "2" when a module_id extra is present.
     */
    public static String currentModuleId;
    String databasePath;
    SQLiteDatabase database;
    /**
     * moduleId defaults to "", so when the extra is absent each menu entry passes on an empty
     * module_id.
     */
    String moduleId="", schoolId, userType, userId;
    String teacherId, teacherName;
    String loginUid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_select);
        actionBar = getSupportActionBar();
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(drawable);
        actionBar.setTitle("EXPENSES");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
        //Retrieving the data from the Local SQLite
        try {
            Log.e("TheVesion","68     " + Build.VERSION.SDK_INT);
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            databasePath = dbDirectory + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath,null);
            // The inner finally closes the cursor even when reading the first row throws, as on an
            // empty table, where both ids then stay null.
            Cursor cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            try {
                cursor.moveToFirst();
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                loginUid = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            // The database is closed whether or not the query succeeded.
            if (database != null) {
                database.close();
            }
        }

        // These values default to "" when a key is missing, so an unknown user type skips the
        // feature request below.
        SharedPreferences myPrefs = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = myPrefs.getString("school_id", "");
        userId = myPrefs.getString("User_id", "");
        userType = myPrefs.getString("userType", "");
        teacherName = myPrefs.getString("teacher_name", "");
        //For role_id 10 and 2 the rights are loaded from the module features
        if (userType.equals("10")||userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                currentModuleId = intent.getStringExtra("module_id");
                if (new NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject jobj = new JSONObject();
                        jobj.put("school_id", schoolId);
                        // Type "2" sends the fixed role id "2"; type "10" sends the uid read from
                        // SQLite.
                        if (userType.equals("2"))
                            jobj.put("role_id", "2");
                        else
                            jobj.put("role_id", loginUid);
                        jobj.put("employee_id", teacherId);
                        jobj.put("module_id", currentModuleId);
                        Log.e("getModuleFeaturesJson", jobj.toString());
                        this.loadModuleFeatures(jobj, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception ex) {
                        Log.e("Exception", ex.toString());
                    }
                } else {
                    // When the device is offline, featureIds stays empty and only a message is
                    // shown.
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        newExpenseView = findViewById(R.id.newexp);
        expenseDetailsView = findViewById(R.id.expdet);
        expenseCategoryView = findViewById(R.id.expcategory);
        expenseApprovalView = findViewById(R.id.expapprov);
        // Unlike currentModuleId, moduleId is read for every user type.
        if (getIntent().hasExtra("module_id")) {
            moduleId = getIntent().getStringExtra("module_id");
        }
        // Each of the four listeners starts its screen with the same module_id extra.
        newExpenseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Expenses_SelectActivity.this, ExpensesActivity.class).putExtra("module_id", moduleId));
            }
        });

        expenseDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Expenses_SelectActivity.this, ExpensesDetails.class).putExtra("module_id", moduleId));
            }
        });
        expenseCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Expenses_SelectActivity.this, ExpensesCategory.class).putExtra("module_id", moduleId));
            }
        });
        expenseApprovalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Expenses_SelectActivity.this, ExpensesApprovalActivity.class).putExtra("module_id", moduleId));
            }
        });
    }
    //For role_id 10 and 2 the rights are loaded from the module features
    private void loadModuleFeatures(JSONObject jsonobject, String url) {
        // Posts jsonobject to url and copies the id of every entry in the Features array into
        // featureIds.
        JsonRequestDialogTask jst = new JsonRequestDialogTask(this, jsonobject, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply shows a network message and changes nothing.
                if (result == null || result.equals("")) {
                    Toast.makeText(Expenses_SelectActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getModuleFeaturesResult", result);
                    try {
                        JSONObject jr = new JSONObject(result);
                        String resultData = jr.getString("status");
                        // featureIds is cleared only on success, so an error status or bad JSON
                        // keeps the earlier ids.
                        if (resultData.equals("success")) {
                            featureIds.clear();
                            JSONArray jar = jr.getJSONArray("Features");
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject obj = jar.getJSONObject(i);
                                String fid = obj.getString("id");
                                featureIds.add(fid);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        jst.execute();
    }


    //Listener for clicks on the BackButton in Action Bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow runs onBackPressed and then still returns the superclass result.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
