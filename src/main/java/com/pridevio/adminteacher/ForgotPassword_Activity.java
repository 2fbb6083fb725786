/*
 * Runs a two-step password recovery screen. On start it fetches the school list into a name-to-id
 * map that backs the school autocomplete field. The single action button first requests an OTP;
 * once the server answers success it switches to an OTP entry step. The button's own label ("SEND
 * OTP" or "SUBMIT") is the state that decides which step a click performs, and only sendOtp's
 * response handler changes it. The OTP and user id returned by the server are kept in fields, then
 * compared or forwarded to the password change screen on submit.
 */
package com.pridevio.adminteacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class ForgotPassword_Activity extends AppCompatActivity {

    /**
     * Maps a displayed school name to its id, filled by loadSchools. It is looked up with the
     * exact trimmed text of the autocomplete field, so typed text only matches when it equals a
     * name character for character. If two schools share a name, put keeps the id of the later
     * one.
     */
    HashMap<String, String> schoolIds = new HashMap<String, String>();
    /**
     * Backing list for the autocomplete adapter, holding the names in the order the server sent
     * them.
     */
    ArrayList<String> schoolNames = new ArrayList<String>();
    /**
     * Set from the name map on every click, so it is null when the text matches no name. It is
     * overwritten by the server's school_id after a successful OTP request.
     */
    String schoolId = "";
    String userId;

    ActionBar actionBar;
    /**
     * Null until sendOtp's handler stores the server's OTP; the SUBMIT step compares the typed
     * code against it.
     */
    String otp;
    AutoCompleteTextView schoolName;
    EditText  username;
    Button sendOtpButton,  signupButton;
    LinearLayout stepOneLayout, stepTwoLayout;
    TextView otpText;
    OtpEditText otpInput;
    /**
     * Taken from the "loginType" intent extra. "1", "2" and "5" pick their own endpoints; any
     * other value falls through to the management endpoint.
     */
    String loginType;


    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        actionBar=this.getSupportActionBar();
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(cd);
        actionBar.setTitle("Forgot Password");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        schoolName = (AutoCompleteTextView) findViewById(R.id.p_schoolname);
        username = (EditText) findViewById(R.id.et_username);
        sendOtpButton = (Button) findViewById(R.id.bt_sendOtp);
        signupButton = (Button) findViewById(R.id.bt_signup);
        stepOneLayout = (LinearLayout) findViewById(R.id.lay1);
        stepTwoLayout = (LinearLayout) findViewById(R.id.lay2);

        otpText = (TextView) findViewById(R.id.otp_text);
        otpInput =  (OtpEditText) findViewById(R.id.etOtp);

        NetworkChecker networkChecker =  new NetworkChecker(ForgotPassword_Activity.this);
        Boolean b =   networkChecker.isConnected();
                // Without a connection the school list is never requested, so the map stays empty
                // and every SEND OTP click ends at "Please Choose School".
                if (b){
                    try {
                        JSONObject para = new JSONObject();
                        // The school list request is sent with an empty JSON body.
                        String schoolUrl = getString(R.string.Link) + ApiEndpoints.schools;
                        loadSchools(para, schoolUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            loginType= getIntent().getStringExtra("loginType");

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForgotPassword_Activity.this, SplashActivity.class);
                startActivity(i);
            }
        });

        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String selectedSchool = schoolName.getText().toString().trim();
                Log.e("selectedSchool", selectedSchool);

                // This also runs on SUBMIT clicks, so the school id forwarded to the next screen
                // is the one mapped from the school name still in the field, replacing the id the
                // server returned.
                schoolId = schoolIds.get(selectedSchool);

                // The label comparison is the step switch, so it must match the button's text
                // exactly, including case.
                if(sendOtpButton.getText().toString().equals("SEND OTP")) {
                    if (username.getText().toString().isEmpty()) {
                        username.setError("Enter Username");
                    }
                    else {

                            final String uname = username.getText().toString();

                            // Covers three cases: null when the typed name is not a key in the
                            // map, an empty id, and the literal text "null" stored as an id.
                            if(schoolId == null || schoolId.isEmpty() || schoolId.equals("null")){
                                Toast.makeText(ForgotPassword_Activity.this, "Please Choose School" , Toast.LENGTH_SHORT).show();
                            }
                            else {

                                JSONObject para = new JSONObject();
                                try {
                                    para.put("username",  uname);
                                    para.put("school_id", schoolId);

                                    String forgotlink;

                                    // Example: loginType "5" posts to the employee endpoint, while
                                    // "3" or any other unlisted value posts to the management
                                    // endpoint.
                                    if(loginType.equals("1")){
                                         forgotlink = getString(R.string.Link) + ApiEndpoints.adminForgetPassword;
                                    }
                                    else if(loginType.equals("2")) {
                                         forgotlink = getString(R.string.Link) + ApiEndpoints.teacherForgetPassword;
                                    }
                                    else if(loginType.equals("5")) {
                                         forgotlink = getString(R.string.Link) + ApiEndpoints.employeeForgetPassword;
                                    }
                                    else {
                                         forgotlink = getString(R.string.Link) + ApiEndpoints.managementForgetPassword;
                                    }

                                    sendOtp(para,forgotlink);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                // This check is separate from the first branch; the label only reads SUBMIT after
                // sendOtp's handler has set it.
                if(sendOtpButton.getText().toString().equals("SUBMIT")) {

                    if (otpInput.getText().toString().isEmpty()) {
                        Toast.makeText(ForgotPassword_Activity.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                    } else if (otp.equals(otpInput.getText().toString())) {
                        // Hands the school id, user id, login type and typed username to the
                        // password change screen.
                        Intent intent = new Intent(ForgotPassword_Activity.this, Changepassword_beforeLogin.class);
                        intent.putExtra("school_id", schoolId);
                        intent.putExtra("user_id", userId);
                        intent.putExtra("loginType",loginType);
                        intent.putExtra("userName",username.getText().toString());
                        startActivity(intent);
                    } else {
                        Toast.makeText(ForgotPassword_Activity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /**
     * Posts the username and school id to the chosen endpoint. An empty or null reply shows a
     * network toast, a "success" status moves to step two, any other status shows the server
     * message, and parse errors show a generic toast.
     */
    private void sendOtp(JSONObject para, String Url){
        Log.e("SendOTPData", para+" "+Url);
        JsonRequestSilentTask sendOtp = new JsonRequestSilentTask(ForgotPassword_Activity.this,para, Url, new ResponseListener() {
            @Override
            public void onResponse(String result) {

                String r = result;

                String status, msg;


                if(r != null && !r.equals("")) {

                    try {
                        JSONObject obj = new JSONObject(r);
                        // getString throws when a key is missing; the catch below turns that into
                        // the generic error toast.
                        status = obj.getString("status");
                        msg = obj.getString("message");

                        if (status.equals("success")) {
                            // Changing the label first is what puts the next click into SUBMIT
                            // mode.
                            sendOtpButton.setText("SUBMIT");
                            stepTwoLayout.setVisibility(View.VISIBLE);
                            stepOneLayout.setVisibility(View.GONE);
                            otpText.setText(msg);
                            // These reads happen after the screen has already switched. A success
                            // reply missing "otp", "user_id" or "school_id" therefore still shows
                            // step two, but it also raises the generic error toast.
                            otp = obj.getString("otp");
                            userId = obj.getString("user_id");
                            schoolId = obj.getString("school_id");
                        } else {
                            // On failure the screen is put back on step one, so the user can
                            // correct the username or school.
                            stepTwoLayout.setVisibility(View.GONE);
                            stepOneLayout.setVisibility(View.VISIBLE);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPassword_Activity.this);
                            alertDialog.setMessage(msg);
                            // Not cancelable, so only the Okay button closes the message.
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ForgotPassword_Activity.this, "Something Went Wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ForgotPassword_Activity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }

        });
        sendOtp.execute();}


    /**
     * Fetches schools and fills both the name-to-id map and the autocomplete list. A count of "0"
     * leaves them empty, and a null or empty reply only shows a toast.
     */
    public void loadSchools(JSONObject para, String Url){
        JsonRequestSilentTask schoolsTask = new JsonRequestSilentTask(this, para, Url, new ResponseListener() {
            String count;
            @Override
            public void onResponse(String result) {
                String schoolResult = result;
                if(schoolResult != null && !schoolResult.equals("")) {

                    try {
                        JSONObject obj = new JSONObject(schoolResult);
                        count = obj.getString("count");
                        // The count is compared as a string, so only the exact value "0" skips
                        // parsing.
                        if (!count.equals("0")) {
                            Log.e("schoolDetails", obj.toString());
                            JSONArray schoolDetails = obj.getJSONArray("schools");

                            //parsing school details
                            for (int i = 0; i < schoolDetails.length(); i++) {
                                JSONObject c = schoolDetails.getJSONObject(i);

                                // The school name is the map key, and the autocomplete text is
                                // matched against it later.
                                String sId = c.getString("school_name");
                                String schoolId = c.getString("school_id");

                                schoolIds.put(sId,schoolId) ;

                                // The list starts empty and i rises by one each time, so inserting
                                // at index i appends in server order.
                                schoolNames.add(i,sId);

                                // A new adapter is set on every iteration; the one set after the
                                // last school holds the full list.
                                ArrayAdapter<String> adapter = new
                                        ArrayAdapter<String>(getApplicationContext(),
                                        R.layout.act,
                                        R.id.ac_textView1, schoolNames);

                                schoolName.setAdapter(adapter);
                                // A threshold of 1 shows suggestions after the first typed
                                // character.
                                schoolName.setThreshold(1);


                            }
                        }

                    }
                    catch (JSONException e) {
                        // Parse errors are only logged, and any schools added before the error
                        // stay in the list.
                        e.printStackTrace();

                    }
                }else{
                    Toast.makeText(ForgotPassword_Activity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        schoolsTask.execute();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Makes the action bar's up arrow behave like the back button. The result of the
        // superclass call is still returned.
        if (itemId == android.R.id.home) {

            ForgotPassword_Activity.this.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

}
