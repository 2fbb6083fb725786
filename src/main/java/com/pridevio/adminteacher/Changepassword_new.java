/*
 * Lets a user change their password using account data stored in a local SQLite file rather than
 * in the Intent. onCreate reads the school id, user type, login id and teacher id from the first
 * row of the SchoolUser table. The update button validates the entries and builds a JSON body
 * whose user_type and user_id depend on a management flag in shared preferences and on the stored
 * type, then posts it through updatePassword. On a "success" reply, the new password is written
 * back to the local row and a dialog leads to Settings. Leaving without changing the password is
 * refused unless the Intent carries a "back" extra.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
 * The Range suppression covers the cursor reads that pass getColumnIndex results straight to
 * getString.
 */
@SuppressLint("Range")
public class Changepassword_new extends BaseActivity2 {

    /**
     * These fields are filled from the database in onCreate and from the inputs on each tap, then
     * read again by the response callback, which writes newPassword to the local row.
     */
    String schoolId, loginId, userType, newPassword, confirmPassword, teacherId;
    EditText newPwdEdit, confirmPwdEdit;
    TextInputLayout newPwdLayout, confirmPwdLayout;
    Button updateButton;
    TextView errorText;
    boolean connected;
    ActionBar actionBar;
    /**
     * There are two handles on the same file: database serves the startup read and
     * writableDatabase the update after success; onDestroy closes whichever is still open.
     */
    SQLiteDatabase database, writableDatabase;
    /**
     * databaseFile is the app's databases directory plus the table name, so the file and the table
     * share the name SchoolUser.
     */
    String databaseDir = "";
    String userTableName = "SchoolUser";
    String databaseFile;

    @Override
    public void onBackPressed() {
        // With a "back" extra the user is sent to Settings and this screen finishes. Without it, a
        // dialog refuses to leave and the screen stays; the home arrow reaches this same path
        // through onOptionsItemSelected.
        if (getIntent().hasExtra("back")) {
            startActivity(new Intent(Changepassword_new.this, Settings.class));
            finish();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(Changepassword_new.this);
            alert.setMessage("You cannot go back without changing the password");
            alert.setCancelable(false);

            alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alert.show();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_new);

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
        updateButton = (Button) findViewById(R.id.btn_update);

        NetworkChecker nc = new NetworkChecker(getApplicationContext());
        connected = nc.isConnected();

        try {

            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databaseDir + userTableName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            writableDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            // Only the first row is read. An exception from opening or reading is printed and
            // leaves the ids null, and the finally block closes the cursor even when a read
            // throws.
            Cursor cursor = database.rawQuery("select school_id,utype,uid,upwd,teacher_id"
                    + " from " + userTableName, null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                loginId = cursor.getString(cursor.getColumnIndex("uid"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is read again on each tap, and an offline tap only shows a toast.
                connected = nc.isConnected();
                if (connected) {

                    newPassword = newPwdEdit.getText().toString();
                    confirmPassword = confirmPwdEdit.getText().toString();

                    // Here equality is checked before length and pattern, stopping at the first
                    // failure: empty new, empty confirm, mismatch, fewer than 6 characters, then
                    // pattern. For example "abc1!X" against "abc1!Y" reports the mismatch, while
                    // "Abcd3!" typed twice passes.
                    if (TextUtils.isEmpty(newPassword)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Enter your New Password");
                    } else if (TextUtils.isEmpty(confirmPassword)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("* Enter your Confirm Password");
                    } else if (!confirmPassword.equals(newPassword)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Password Mismatch, Make Sure to enter same password");
                    } else if (newPassword.length() < 6) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Password length must at least 6 characters..");
                    } else if (!isValidPassword(newPassword)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("*Password should be min. 6 characters with at " +
                                "least one Capital, one small letter, one special character and one number");
                        dismissDialog();
                    } else {

                        dismissDialog();
                        errorText.setVisibility(View.GONE);

                        try {

                            // JSONObject.put can throw a checked JSONException, so building the
                            // body stays inside try; a failure is only printed and no request is
                            // sent.
                            JSONObject param = new JSONObject();
                            param.put("new_pwd", newPassword);
                            param.put("school_id", schoolId);
                            // The "management" preferences decide the identity sent: isManagement
                            // equal to "YES" sends user_type "13" with the stored user_id, which
                            // defaults to an empty string when absent.
                            SharedPreferences mSharedPreferences = getApplicationContext()
                                    .getSharedPreferences("management", Context.MODE_PRIVATE);

                            Log.e("isManagement","isManagement "+ mSharedPreferences.getString("isManagement", ""));

                            if (mSharedPreferences.getString("isManagement", "").equals("YES")) {
                                param.put("user_type", "13");
                                param.put("user_id", mSharedPreferences.getString("user_id", ""));
                            } else {
                                // Otherwise the stored utype picks the pair: "1" sends the school
                                // id as user_id, "2" sends type "2" with the teacher id, and "10"
                                // is sent as type "5" with the teacher id. Any other utype adds
                                // neither key, so the body carries only new_pwd and school_id.
                                if (userType.equals("1")) {
                                    param.put("user_type", "1");
                                    param.put("user_id", schoolId);
                                } else if (userType.equals("2")) {
                                    param.put("user_type", "2");
                                    param.put("user_id", teacherId);
                                } else if (userType.equals("10")) {
                                    param.put("user_type", "5");
                                    param.put("user_id", teacherId);
                                }
                            }

                            String urlv = getString(R.string.Link) + ApiEndpoints.updatePassword;
                            Log.e("ChangePwdRes", urlv);

                            updatePassword(param, urlv);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(Changepassword_new.this, "No internet connection. Please Try Again", Toast.LENGTH_LONG).show();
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

    @Override
    protected void onDestroy() {
        // Each handle is closed only if it is non-null and still open, since writableDatabase may
        // already have been closed after a successful update.
        if (database != null && database.isOpen())
            database.close();
        if (writableDatabase != null && writableDatabase.isOpen())
            writableDatabase.close();
        super.onDestroy();
    }


    /**
     * Sends the body and handles the reply. On success the local row is updated before the dialog
     * is shown, using newPassword from the field set by the click that started the request.
     */
    public void updatePassword(JSONObject jsonObject, String webUrl) {
        try {
            Log.e("url", webUrl);
            JsonRequestDialogTask jsForSendingDataToWebService = new JsonRequestDialogTask(Changepassword_new.this, jsonObject, webUrl, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    try {
                        // A null or empty result is reported as the server being unreachable,
                        // separate from a reply that parses but is not a success.
                        if (result != null &&
                                !TextUtils.isEmpty(result)) {

                            Log.e("response", result);

                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // The status key comes from the resp string resource; a missing
                                // key or malformed JSON lands in the inner catch, shows the same
                                // failure toast as a non-"success" value, and leaves the local row
                                // unchanged.
                                String values = jsonObject.getString(getString(R.string.resp));
                                Log.e("Values", values);

                                if (values.equals("success")) {

                                    ContentValues cv = new ContentValues();
                                    cv.put("upwd", newPassword);
                                    // The handle is reopened if an earlier success already closed
                                    // it, then closed again after the update, so each success
                                    // works on an open handle.
                                    if (!writableDatabase.isOpen()) writableDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                                    // Only the row with id 1 gets the new upwd; any other rows
                                    // keep their stored password.
                                    writableDatabase.update(userTableName, cv, "id=1", null);
                                    writableDatabase.close();


                                    AlertDialog.Builder builder = new AlertDialog.Builder(Changepassword_new.this);
                                    builder.setMessage("Password changed successfully!");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Okay starts Settings; this screen is not finished
                                            // here, so it stays beneath Settings.
                                            startActivity(new Intent(Changepassword_new.this, Settings.class));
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
                            Toast.makeText(Changepassword_new.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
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
        this.showProgress("Validating Password...");

        // The pattern needs at least one digit, one lowercase letter, one uppercase letter, one
        // character outside A-Z, a-z and 0-9, no whitespace, and at least 6 characters. For
        // example "Abcdef" fails for lacking a digit and a symbol, "Abcd3!" matches, and "Abc 3!x"
        // fails because of the space even though a space is itself non-alphanumeric.
        final String PASSWORD_PATTERN =
                "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9])(?=\\S+$).{6,}$";

        // The input is matched as entered, so each character-class lookahead applies.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }


}
