/*
 * Shows a fee menu of three buttons, each opening a different fee screen, and for some user types
 * asks the server which of those buttons the current role may see. onCreate reads teacher_id and
 * uid from the first row of the local SchoolUser database and reads the school id and user type
 * from the "userDetails" preferences. It then builds the feature request from these values and
 * passes it to fetchModuleFeatures, which posts it and toggles the button fields when the reply
 * arrives. The toolbar home item and the back view both go back.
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

import com.pridevio.adminteacher.Fee.Emp_Classlevelfees_Activity;
import com.pridevio.adminteacher.Fee.Fee_adminActivity;
import com.pridevio.adminteacher.Fee.StudentlevelFee_Activity;
import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning that getColumnIndex may return -1; the cursor reads below assume
 * both columns exist.
 */
@SuppressLint("Range")
public class FeeViewitems extends BaseActivity2 {
    /**
     * The names do not match what the buttons do: attendanceButton opens
     * Emp_Classlevelfees_Activity and follows feature id 361, payslipButton opens
     * StudentlevelFee_Activity and follows 362, and leavesButton opens Fee_adminActivity and
     * follows 363.
     */
    TextView backButton,attendanceButton,payslipButton,leavesButton;
    /**
     * Holds the feature ids from the latest successful reply; it is cleared before each refill, so
     * ids from an earlier reply never carry over.
     */
    ArrayList<String> features=new ArrayList<>();
    ActionBar actionBar;

    /**
     * Static, so the last module id received by any instance stays in place after this screen
     * closes; it is replaced only when an intent carries module_id.
     */
    public static String moduleId;
    SQLiteDatabase database;
    String databasePath;
    /**
     * Rebuilt in onCreate from the app's data directory; the empty initial value is never used to
     * open the database.
     */
    private static String dbDirectory = "";
    private static String databaseName = "SchoolUser";

    /**
     * teacherId and uid stay null when the local database read fails, because that exception is
     * swallowed.
     */
    String teacherId,userId,userType,uid,schoolId,teacherName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeviewitems);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("FEE VIEW");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(com.pridevio.adminteacher.R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();

        // The whole read is wrapped so that a missing table, or an empty one where getString
        // throws after moveToFirst fails, leaves teacherId and uid null instead of stopping the
        // screen.
        try {
            String osVersion = Build.VERSION.SDK_INT + "";
            Log.e("TheVesion", "68     " + osVersion);
            dbDirectory = getApplicationInfo().dataDir + "/databases/";

            String outFileName = dbDirectory + databaseName;
            databasePath = outFileName;

            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
                // Only the first row is read; any further rows are ignored.
                cursor.moveToFirst();
                teacherId = cursor.getString(cursor.getColumnIndex
                        ("teacher_id"));
                uid = cursor.getString(cursor.getColumnIndex
                        ("uid"));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Closing in the finally releases the handle whether or not the query succeeded.
                database.close();
            }
        } catch (Exception E) {
        }
        // Missing keys default to "", so an absent userType fails the check below and no feature
        // request is sent.
        SharedPreferences userpref=getSharedPreferences("userDetails",MODE_PRIVATE);
        schoolId=userpref.getString("school_id","");
        userId=userpref.getString("User_id","");
        userType=userpref.getString("userType","");
        teacherName=userpref.getString("teacher_name","");

        // Only user types "10" and "2" ask the server for features; for any other type, or when
        // the intent has no module_id, the three buttons keep the visibility set in the layout.
        if (userType.equals("10") || userType.equals("2")) {

            Intent sent2 = getIntent();
            if (sent2.hasExtra("module_id")){
                moduleId = sent2.getStringExtra("module_id");
                if (new NetworkChecker(this).isConnected()) {

                    try {
                        JSONObject getModuleFeaturesJson = new JSONObject();
                        getModuleFeaturesJson.put("school_id", schoolId);
                        // Type "2" always sends the fixed role id "2"; type "10" sends the uid
                        // read from the local database.
                        if (userType.equals("2")) {
                            getModuleFeaturesJson.put("role_id", "2");
                        }else {
                            getModuleFeaturesJson.put("role_id", uid);
                        }

                        // If teacherId is null, JSONObject.put removes the key, so employee_id is
                        // left out of the request rather than sent as null.
                        getModuleFeaturesJson.put("employee_id", teacherId);
                        getModuleFeaturesJson.put("module_id", moduleId);

                        Log.e("getModuleFeaturesJson", getModuleFeaturesJson.toString());
                        // The URL is the base Link string resource followed by the
                        // moduleFeaturesByRole path.
                        fetchModuleFeatures(getModuleFeaturesJson, getResources().getString(com.pridevio.adminteacher.R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(FeeViewitems.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }

            }

        }




        // These views are looked up after the request has started; the reply handler uses the
        // three button fields and relies on this lookup having run by then.
        backButton=findViewById(com.pridevio.adminteacher.R.id.backinpage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        attendanceButton=findViewById(com.pridevio.adminteacher.R.id.myattend);
        payslipButton=findViewById(com.pridevio.adminteacher.R.id.payslip);
        leavesButton=findViewById(com.pridevio.adminteacher.R.id.leaves);

        attendanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FeeViewitems.this, Emp_Classlevelfees_Activity.class);
                startActivity(intent);
            }
        });
payslipButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(FeeViewitems.this, StudentlevelFee_Activity.class);
        startActivity(intent);
    }
});
        leavesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FeeViewitems.this, Fee_adminActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Posts the request to the given URL. On success the feature id list is rebuilt and each
     * button is shown or hidden. On any other status, or a malformed reply, all three buttons are
     * hidden. A null or empty reply only shows a toast and leaves visibility as it was.
     */
    private void fetchModuleFeatures(JSONObject getModuleFeaturesJson, String s) {
        JsonRequestDialogTask task = new JsonRequestDialogTask(FeeViewitems.this, getModuleFeaturesJson, s, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {

                    Log.e("getModuleFeaturesResult", result);

                    try {
                        JSONObject properties = new JSONObject(result);
                        String status = properties.getString("status");

                        if (status.equals("success")) {
                            features.clear();
                            JSONArray features_ = properties.getJSONArray("Features");
                            for (int i = 0; i < features_.length(); i++) {
                                JSONObject featuressobject = features_.getJSONObject(i);
                                features.add(featuressobject.getString("id"));
                            }
                            // each button is shown only when its feature id is enabled for this role
                            if (features.contains("361")) {

                                attendanceButton.setVisibility(View.VISIBLE);
                            } else {
                                attendanceButton.setVisibility(View.GONE);
                            }
                            if (features.contains("363")) {

                                leavesButton.setVisibility(View.VISIBLE);
                            } else {
                                leavesButton.setVisibility(View.GONE);
                            }
                            if (features.contains("362")) {

                                payslipButton.setVisibility(View.VISIBLE);
                            } else {
                                payslipButton.setVisibility(View.GONE);
                            }

                        }
                        else {
                            // Any status other than success hides all three buttons, so a role
                            // with no features sees no menu entries.
                            attendanceButton.setVisibility(View.GONE);
                            payslipButton.setVisibility(View.GONE);
                            leavesButton.setVisibility(View.GONE);
                            Toast.makeText(FeeViewitems.this, "No Modules available, Contact admin", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply with no status, no Features array or an item without id lands
                        // here, and buttons shown by an earlier success are hidden too.
                        attendanceButton.setVisibility(View.GONE);
                        payslipButton.setVisibility(View.GONE);
                        leavesButton.setVisibility(View.GONE);
                        Toast.makeText(FeeViewitems.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeeViewitems.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled as back, and the item is still passed on to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
