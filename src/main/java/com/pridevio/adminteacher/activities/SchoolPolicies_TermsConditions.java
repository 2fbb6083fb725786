/*
 * Shows one school policy described by intent extras and records the user's acceptance with the
 * server. onCreate reads the school id, user type and teacher id from the first row of the local
 * SchoolUser database, builds a device description and wires the buttons. acceptTerms posts those
 * values to accept_terms.php and, on a success status, sets the activated flag in the Users
 * preferences and closes the screen, while Cancel stores that flag as false. The checkbox gates
 * acceptance only when the tc_condition extra is "1".
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class SchoolPolicies_TermsConditions extends BaseActivity2 {
    Button cancelButton;
    Button acceptButton;
    TextView descriptionView;
    String schoolId, userType, teacherId, userUid;
    String deviceName;
    CheckBox agreeCheckBox;
    public SQLiteDatabase database;
    String databaseDir = "";
    String databaseName = "SchoolUser";
    String databasePath;
    /**
     * Mirrors the checkbox through its listener; read only by the accept button when tc_condition
     * is "1".
     */
    private boolean agreed = false;

    /**
     * Builds the acceptance request from the fields that onCreate loads, so it must run after
     * onCreate. A JSONException while building params is logged, and no request is sent.
     */
    private void acceptTerms(){
        try {
            JSONObject params = new JSONObject();
            params.put("school_id", schoolId);
            // Only user type "2" is sent as "2"; every other value, for example "5", is sent as
            // "3".
            params.put("type", userType.equals("2") ? "2" : "3");
            params.put("user_id", teacherId);
            params.put("device_name", deviceName);
            // policy_id comes straight from the "id" intent extra of the screen that opened this
            // one.
            params.put("policy_id", getIntent().getStringExtra("id"));

            String url = getString(R.string.Link) + "accept_terms.php";
            Log.e("request", params.toString() + url);
            JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, params, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {

                            Log.e("response", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a status of "success" stores activated and closes the
                                // screen. Any other status, or a reply that fails to parse, shows
                                // the same "Something went Wrong.." toast and keeps the screen
                                // open for another try.
                                if (jsonObject.getString("status").equals("success")) {
                                    SharedPreferences spref = getSharedPreferences("Users", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = spref.edit();
                                    edit.putBoolean("activated", true);
                                    edit.apply();
                                    Toast.makeText(SchoolPolicies_TermsConditions.this, "Accepted terms and Conditions", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(SchoolPolicies_TermsConditions.this, "Something went Wrong..", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(SchoolPolicies_TermsConditions.this, "Something went Wrong..", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(SchoolPolicies_TermsConditions.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            jsonPostTask.execute();


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions_schoolpolicies);
        getSupportActionBar().hide();
        cancelButton = findViewById(R.id.cancelbtn);
        acceptButton = findViewById(R.id.acceptbtn);
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String release = Build.VERSION.RELEASE;
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Walks the public fields of Build.VERSION_CODES and replaces the numeric level with the
        // name of a field whose value equals SDK_INT. If several match, the last one in getFields
        // order wins; if none match, the number stays.
        for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) sdkVersion = field.getName();
            } catch (Exception e) {
                // Not a static int field, so not a version code.
            }
        }
        // Four parts joined by spaces: manufacturer, model, release and the name of the
        // VERSION_CODES field whose value is SDK_INT, sent as device_name.
        String name = manufacturer + " " + model + " " + release + " " + sdkVersion;
        deviceName = name;
        databaseDir = getApplicationInfo().dataDir + "/databases/";
        databasePath = databaseDir + databaseName;
        // The database file sits under the app's databases directory with the name SchoolUser, and
        // only the first row of the SchoolUser table is read.
        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        Cursor cur1 = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
        try {
            cur1.moveToFirst();
            schoolId = cur1.getString(cur1.getColumnIndex("school_id"));
            userType = cur1.getString(cur1.getColumnIndex("utype"));
            userUid = cur1.getString(cur1.getColumnIndex("uid"));
            teacherId = cur1.getString(cur1.getColumnIndex("teacher_id"));
        } finally {
            cur1.close();
            database.close();
        }
        descriptionView = findViewById(R.id.valutitle);
        TextView textView = findViewById(R.id.title);
        // The heading is the "title" extra followed by " Terms & Conditions".
        textView.setText(getIntent().getStringExtra("title") + " Terms & Conditions");

        agreeCheckBox = findViewById(R.id.checkBox3);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
            }
        });


        descriptionView.setText(getIntent().getStringExtra("description"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel stores activated as false before leaving, then calls finishAndRemoveTask
                // so the task is also dropped from recents.
                SharedPreferences spref = getApplicationContext().getSharedPreferences("Users", MODE_PRIVATE);
                SharedPreferences.Editor edit = spref.edit();
                edit.putBoolean("activated", false);
                edit.apply();
                onBackPressed();
                finishAndRemoveTask();
            }
        });

        // Either tc "2" or policy_acceptance "1" makes the screen read-only: Cancel becomes a red
        // CLOSE, and the accept button and checkbox are hidden. The two checks are independent and
        // apply the same change.
        if (getIntent().getStringExtra("tc").equals("2")) {
            cancelButton.setText("CLOSE");
            cancelButton.setBackgroundColor(getResources().getColor(R.color.red));
            acceptButton.setVisibility(View.GONE);
            agreeCheckBox.setVisibility(View.GONE);
        }
        if (getIntent().getStringExtra("policy_acceptance").equals("1")) {
            cancelButton.setText("CLOSE");
            cancelButton.setBackgroundColor(getResources().getColor(R.color.red));
            acceptButton.setVisibility(View.GONE);
            agreeCheckBox.setVisibility(View.GONE);
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When tc_condition is "1", the ticked checkbox is required before posting; for
                // any other value, accept posts straight away.
                if (getIntent().getStringExtra("tc_condition").equals("1")) {
                    if (!agreed) {
                        Toast.makeText(SchoolPolicies_TermsConditions.this, "Please Agree to Terms and Conditions", Toast.LENGTH_SHORT).show();
                    } else {

                        // activated is set true only once the server reports success.
                        acceptTerms();
                    }
                } else {
                    acceptTerms();
                }


            }
        });
    }
}
