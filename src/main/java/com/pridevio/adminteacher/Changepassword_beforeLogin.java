/*
 * Lets a user set a new password using identifiers passed in by the launching Intent. onCreate
 * styles the action bar, binds the fields and reads the school, user, login type and name extras.
 * The update button checks connectivity, validates the two entries in a fixed order and posts a
 * JSON body to the update-password endpoint through updatePassword. On a "success" reply, a dialog
 * that cannot be cancelled opens one of two grid screens chosen by login type, passing the
 * identifiers and the new password along.
 */
package com.pridevio.adminteacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.textfield.TextInputLayout;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import util.NetworkChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fields hold the Intent extras and the last typed entries so the response callback, which runs
 * after onClick has returned, can still read newPassword, loginType and the ids when it builds the
 * next Intent.
 */
public class Changepassword_beforeLogin extends BaseActivity2 {

    String newPassword, confirmPassword, schoolId, loginType, userId, userName;
    EditText newPwdEdit, confirmPwdEdit;
    TextInputLayout newPwdLayout, confirmPwdLayout;
    Button updateButton;
    TextView errorText;
    boolean connected;
    ActionBar actionBar;

    @Override
    public void onBackPressed() {
        // Back only finishes, so the user returns to whatever screen launched this one; the home
        // arrow also lands here through onOptionsItemSelected.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_before_login);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Change Password");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        confirmPwdLayout = (TextInputLayout) findViewById(R.id.con_pwd_TIL);
        newPwdLayout = (TextInputLayout) findViewById(R.id.new_pwd_TIL);
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.et_con_pwd);
        errorText = findViewById(R.id.error_msg);
        updateButton = findViewById(R.id.btn_update);

        // The checker is a local captured by the click listener, and connectivity is read again on
        // every click, so the value stored here is only the state at creation.
        NetworkChecker nc = new NetworkChecker(getApplicationContext());
        connected = nc.isConnected();

        // Extras are read once; a missing key gives null, and these values go unchanged into
        // school_id, user_id and user_type.
        schoolId = getIntent().getStringExtra("school_id");
        userId = getIntent().getStringExtra("user_id");
        loginType = getIntent().getStringExtra("loginType");
        userName = getIntent().getStringExtra("userName");

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline nothing is validated and only a toast appears.
                connected = nc.isConnected();
                if (connected) {
                    newPassword = newPwdEdit.getText().toString();
                    confirmPassword = confirmPwdEdit.getText().toString();

                    // Checks run in this order and stop at the first failure, each showing its
                    // message in errorText: empty new, empty confirm, fewer than 6 characters,
                    // pattern, then equality. For example "Abc" stops at the length check, while
                    // "Abcdef" typed twice passes every check.
                    if (TextUtils.isEmpty(newPassword)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Enter your New Password");
                    } else if (TextUtils.isEmpty(confirmPassword)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Enter Confirm Password");
                    } else if (newPassword.length() < 6) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Password length must at least 6 characters..");
                    } else if (!isValidPassword(newPassword)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Password should be min. 6 characters with at " +
                                "least one Capital, one small letter, one special character and one number");
                        dismissDialog();
                    } else if (confirmPassword.equals(newPassword)) {
                        dismissDialog();
                        // Hiding the error clears any message left by an earlier failed tap before
                        // the request goes out.
                        errorText.setVisibility(View.GONE);

                        try {

                            // JSONObject.put can throw a checked JSONException, so the body is
                            // built inside try; a failure here is only printed and no request is
                            // made.
                            JSONObject param = new JSONObject();
                            param.put("new_pwd", newPassword);
                            param.put("school_id", schoolId);
                            param.put("user_id", userId);
                            param.put("user_type", loginType);

                            // The URL is the base held in the Link string resource followed by the
                            // endpoint path.
                            String urlv = getString(R.string.Link) + ApiEndpoints.updatePassword;
                            Log.e("ChangePwdRes", urlv);

                            updatePassword(param, urlv);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        dismissDialog();
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Password miss match");
                    }
                } else {
                    Toast.makeText(Changepassword_beforeLogin.this, "No internet connection. Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends the body to webUrl through JsonRequestDialogTask and handles the text passed to
     * onResponse. The listener reads newPassword, loginType and the ids from fields, so they must
     * still hold the values set by the click that started the request.
     */
    public void updatePassword(JSONObject jsonObject, String webUrl) {
        try {
            Log.e("url", webUrl);
            JsonRequestDialogTask jsForSendingDataToWebService = new JsonRequestDialogTask(Changepassword_beforeLogin.this, jsonObject, webUrl, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    try {
                        // A null or empty result is reported as the server being unreachable,
                        // which is separate from a reply that parses but is not a success.
                        if (result != null &&
                                !TextUtils.isEmpty(result)) {

                            Log.e("response", result);

                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // The status is read under the key named by the resp string
                                // resource; a missing key or malformed JSON throws into the inner
                                // catch, which shows the same failure toast as a non-"success"
                                // value.
                                String values = jsonObject.getString(getString(R.string.resp));
                                Log.e("Values", values);
                                if (values.equals("success")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(Changepassword_beforeLogin.this);
                                    builder.setMessage("Password changed successfully....!");
                                    // The dialog cannot be cancelled, so Okay is the only way out
                                    // and is what moves the user on.
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // Login types "5" and "2" go to GridActivity_employee
                                            // and every other value goes to GridActivity. Both
                                            // intents carry the same extras, including
                                            // checkValidation "yes" and the new password under
                                            // new_pass.
                                            if (loginType.equals("5") ||
                                                    loginType.equals("2")) {

                                                Log.e("userDetails_bLogin",
                                                        schoolId + "  " + loginType + "  "
                                                                + userId
                                                                + " " + userName);

                                                startActivity(new Intent
                                                        (Changepassword_beforeLogin.this, GridActivity_employee.class)
                                                        .putExtra("checkValidation", "yes")
                                                        .putExtra("school_id", schoolId)
                                                        .putExtra("loginType", loginType)
                                                        .putExtra("user_id", userId)
                                                        .putExtra("new_pass", newPassword)
                                                        .putExtra("userName", userName)
                                                );

                                            } else {

                                                Log.e("userDetails_bLogin",
                                                        "Changepassword_beforeLogin  " + schoolId + "  "
                                                                + loginType + "  "
                                                                + userId
                                                                + " " + userName);

                                                startActivity(new Intent
                                                        (Changepassword_beforeLogin.this, GridActivity.class)
                                                        .putExtra("checkValidation", "yes")
                                                        .putExtra("school_id", schoolId)
                                                        .putExtra("loginType", loginType)
                                                        .putExtra("user_id", userId)
                                                        .putExtra("new_pass", newPassword)
                                                        .putExtra("userName", userName));
                                            }

                                        }
                                    });

                                    builder.show();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Unable to Change Password, Please try again...", Toast.LENGTH_SHORT).show();
                                    Log.e("else", values);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Catch", e.toString());
                                Toast.makeText(getApplicationContext(), "Unable to Change Password, Please try again...", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(Changepassword_beforeLogin.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            jsForSendingDataToWebService.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether the whole string matches the pattern; it also calls showProgress, which is
     * why each caller branch after it calls dismissDialog.
     */
    public boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;
        showProgress("Validating Password...");

        // The pattern needs at least one capital letter, no whitespace anywhere (the \S+$
        // lookahead runs to the end) and at least 6 characters overall. For example "abcdef" fails
        // for lacking a capital and "Abc def" fails for its space, while "Abcdef" matches.
        final String PASSWORD_PATTERN =
                "^(?=.*[A-Z])(?=\\S+$).{6,}$";

        // The input is matched as entered, so a capital letter must be present.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }


}
