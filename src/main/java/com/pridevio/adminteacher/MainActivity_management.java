/*
 * Runs the login screen for either management or counselor users and, on success, opens the WV
 * screen. The "login_type" extra read in onCreate sets the title, and the same value is sent to
 * the server and stored locally. Clicking the button calls attemptLogin, which checks the fields
 * and connectivity and builds the JSON body. sendLoginRequest then posts that body to the URL
 * built in onCreate. Its listener parses the reply and either saves the credentials through
 * AdmissionDbHelper or shows an error toast.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.AdmissionDbHelper;
import util.NetworkChecker;
import util.StaffRecord;

import org.json.JSONObject;

 public class MainActivity_management extends AppCompatActivity {

    EditText emailField, passwordField;
    Button signupButton;
    NetworkChecker connectionChecker;
    boolean isConnected;

    String linkUrl = "";
    /**
     * Value of the "login_type" extra; 1 means management and any other value counselor, and it is
     * reused for the request body and the stored record.
     */
    int loginType;
    LinearLayout coordinateLayout;
    RadioGroup loginTypeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_managment);
        Intent intent = getIntent();
        // A launch without the extra gets 0, so the screen falls through to the counselor title.
        loginType = intent.getIntExtra("login_type", 0);

        ActionBar abar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        abar.setBackgroundDrawable(colorDrawable);
        String message;
        if (loginType == 1) {
            message = "MANAGEMENT LOGIN";
        } else {
            message = "COUNSELOR LOGIN";
        }

        abar.setTitle(message);
        abar.setDisplayShowHomeEnabled(true);
        abar.setHomeAsUpIndicator(R.drawable.back_arrow);
        abar.setDisplayHomeAsUpEnabled(true);
        abar.setDisplayShowTitleEnabled(true);
        emailField = (EditText) findViewById(R.id.input_email);
        passwordField = (EditText) findViewById(R.id.input_password);
        signupButton = (Button) findViewById(R.id.btn_signup);
        loginTypeGroup= (RadioGroup) findViewById(R.id.radioGroup);


        coordinateLayout = (LinearLayout) findViewById(R.id.coordinateLayout);
        connectionChecker = new NetworkChecker(this);

        // The URL is built once here from the string resource plus the endpoint, so attemptLogin
        // relies on onCreate having run first.
        linkUrl = getResources().getString(R.string.Link) + ApiEndpoints.updatedManagementLogin;
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    /**
     * Checks the email first, then the password, and only then connectivity, so only one error
     * shows at a time. The email is trimmed before the empty check and the password is not, so a
     * password of only spaces passes here but is sent as "" after trimming.
     */
    public void attemptLogin() {
        // Connectivity is sampled again on every attempt, so a state seen earlier never carries
        // over.
        isConnected = connectionChecker.isConnected();
        if (emailField.getText().toString().trim().equals("")) {
            emailField.setError("Please enter Email Id");

        } else if (passwordField.getText().toString().equals("")) {
            passwordField.setError("Please enter Password");

        } else {
            if (isConnected) {

                try {
                    JSONObject param = new JSONObject();
                    param.put("username", emailField.getText().toString().trim());
                    param.put("password", passwordField.getText().toString().trim());
                    // The type is sent as a string, for example 1 becomes "1".
                    param.put("loginType", "" + loginType);

                    Log.e("jsondata", "" + linkUrl);

                    sendLoginRequest(param, linkUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Please check Internent connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts a JsonRequestDialogTask with the body and URL; its listener gets the raw response
     * text. The linkUrl parameter shadows the field of the same name.
     */
    public void sendLoginRequest(JSONObject param, final String linkUrl) {
        JsonRequestDialogTask jpost = new JsonRequestDialogTask(this, param, linkUrl, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply is reported as a network problem rather than as bad
                // credentials.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Status is read as a string and parsed, so {"status":"1"} yields 1. A
                        // missing or non-numeric status throws and lands in the catch below.
                        int loginSuccess = Integer.parseInt(jsonObject.getString("status"));
                        if (loginSuccess == 1) {

                            AdmissionDbHelper db = new AdmissionDbHelper(MainActivity_management.this);

                            // Saves a record with id "1", the trimmed email and password, and the
                            // login type, reading the fields again at response time; the row count
                            // is only logged.
                            db.insertAdmission(new StaffRecord("1", emailField.getText().toString().trim(), passwordField.getText().toString().trim(), String.valueOf(loginType)));
                            int getUSerCount = db.getRowCount();

                            Log.e("getUserCount", "" + getUSerCount);

                            Intent page = new Intent(MainActivity_management.this, WV.class);
                            // This activity is not finished here, so going back from WV returns to
                            // this login screen.
                            startActivity(page);


                        } else {
                            Toast.makeText(MainActivity_management.this, "Invalid User Name or Password", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(MainActivity_management.this, "Unable to process server response", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MainActivity_management.this, "Low Network/Internet issue", Toast.LENGTH_LONG).show();
                }
            }
        });
        jpost.execute();
    }
    /**
     * Back closes this screen directly through finish.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
}
