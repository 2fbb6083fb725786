/*
 * Login screen for admin or management users, chosen by the launching intent's "type" extra.
 * onCreate counts rows in the local SchoolUser database, and that count later decides between
 * inserting a row and updating the row with id 1. The login button checks both fields, adds the
 * notification id saved in the "Notif" preferences, and posts the details to the endpoint for the
 * chosen type. performLogin then reads the reply: on success it writes the user row and
 * preferences, and for user type "1" it opens GridActivity as a fresh task. On failure it shows a
 * dialog or toast that depends on the server message.
 */
package com.pridevio.adminteacher;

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
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import org.json.JSONArray;
import org.json.JSONObject;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class MainActivity extends BaseActivity2 {
    EditText usernameField, passwordField;
    /**
     * Rebuilt in onCreate from the app's data directory; joined with tableName to give dbFilePath.
     */
    private static String dbPath = "";

    TextView forgotPasswordText;
    Button loginButton;

    /**
     * Used both as the database file name and as the table counted, inserted into and updated.
     */
    private static String tableName = "SchoolUser";
    SQLiteDatabase database;
    String dbFilePath;

    /**
     * Read once in onCreate. 0 makes performLogin insert a new row, and anything else updates row
     * id=1. It stays 0 if the count query fails.
     */
    int userRowCount;

    ImageView logoImage;

    ActionBar actionBar;
    Context appContext;
    int mode = 0;
    String username, password;

    boolean loggedIn = false;

    NetworkChecker networkChecker;
    Boolean hasNetwork = false;

    int retryLimit = 15;
    /**
     * Read from the "Notif" preferences key "Notification" on each login attempt, defaulting to
     * "".
     */
    String gcmId;


    /**
     * The "schoolsData" preferences, where a management login stores its whole response under
     * "schools".
     */
    SharedPreferences schoolsPrefs;


    /**
     * The "AppId" preferences, where the parent_api_key is saved under "pkey" for user type "1".
     */
    SharedPreferences appIdPrefs;

    /**
     * Taken from the response, at the top level for admin or from the first school for management.
     */
    String parentApiKey="";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appContext = this;

        networkChecker = new NetworkChecker(getApplicationContext());
        hasNetwork = networkChecker.isConnected();

        // The database is left open here; performLogin reopens it only if it has since been
        // closed.
        try {

            dbPath = getApplicationInfo().dataDir + "/databases/";
            dbFilePath = dbPath + tableName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            String query = "select count(*) from " + tableName;
            Cursor cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            // Any failure here is swallowed, leaving userRowCount at 0 so a later success inserts.
            userRowCount = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {

        }


        setContentView(R.layout.skadminlog);


        // Replaces the activity reference set earlier with the application context.
        appContext = getApplicationContext();

        passwordField = (EditText) findViewById(R.id.login_pwd);

        usernameField = (EditText) findViewById(R.id.login_username);

        loginButton = (Button) findViewById(R.id.login_sub);

        forgotPasswordText = (TextView) findViewById(R.id.tv_frgt_pwd);

        logoImage = (ImageView) findViewById(R.id.imageViewforadmin);

        actionBar = getSupportActionBar();

        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(drawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // The launching intent must carry a "type" string extra, since it is dereferenced without
        // a null check. "1" gives the admin title and every other value the management title.
        if (getIntent().getStringExtra("type").equals("1"))
            actionBar.setTitle("Admin Login");
        else
            actionBar.setTitle("Management Login");


        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps login type "1" to "1" and every other type to "13" for
                // ForgotPassword_Activity.
                String loginType = Integer.toString(13);
                if (getIntent().getStringExtra("type").equals("1"))
                    loginType = Integer.toString(1);
                else
                    loginType = Integer.toString(13);

                startActivity(new Intent(MainActivity.this, ForgotPassword_Activity.class).putExtra("loginType", loginType));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed but the password is not, so spaces in a password are
                // sent as typed.
                username = usernameField.getText().toString().trim();
                password = passwordField.getText().toString();

                // The username is checked first, so only one field error shows at a time; the
                // network is checked only when both fields are filled.
                if (!(username.equals(""))) {

                    if (!(password.equals(""))) {

                        Log.e("jsonData0", getIntent().getStringExtra("type"));
                        NetworkChecker isNetwork = new NetworkChecker(MainActivity.this);

                        if (isNetwork.isConnected()) {

                            // Type "2" posts to the management endpoint with the key "username".
                            // Every other type posts to the login endpoint with the key "email".
                            if (getIntent().getStringExtra("type").equals("2")) {
                                try {

                                    SharedPreferences notificaton = MainActivity.this.getSharedPreferences("Notif", MODE_PRIVATE);
                                    gcmId = notificaton.getString("Notification", "");

                                    JSONObject loginDetails = new JSONObject();
                                    loginDetails.put("username", username);
                                    loginDetails.put("password", password);
                                    loginDetails.put("gcm_id", gcmId);
                                    // notification_status is always sent as "1" with whatever
                                    // notification id is stored, including "".
                                    loginDetails.put("notification_status", "1");

                                    Log.e("jsonData", getString(R.string.Link) + ApiEndpoints.updatedManagementLogin);

                                    performLogin(loginDetails, getString(R.string.Link) + ApiEndpoints.updatedManagementLogin, getIntent().getStringExtra("type"));
                                } catch (Exception e) {
                                    Log.e("jsonData", e.toString());
                                    e.printStackTrace();
                                }
                            } else {
                                try {

                                    SharedPreferences notificaton = MainActivity.this.getSharedPreferences("Notif", MODE_PRIVATE);
                                    gcmId = notificaton.getString("Notification", "");

                                    JSONObject loginDetails = new JSONObject();
                                    loginDetails.put("email", username);
                                    loginDetails.put("password", password);
                                    loginDetails.put("gcm_id", gcmId);
                                    loginDetails.put("notification_status", "1");

                                    performLogin(loginDetails, getString(R.string.Link) + ApiEndpoints.login, getIntent().getStringExtra("type"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else

                            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();


                    } else {
                        passwordField.setError("Please enter the Password");
                    }

                } else {
                    usernameField.setError("Please enter the Username");
                }


            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts json to url through JsonRequestSilentTask and handles the reply in the listener.
     * login_as picks the parse path: "1" reads top-level admin fields, and anything else expects a
     * management reply with school_details. Username and password are taken from the fields set by
     * the button handler.
     */
    public void performLogin(JSONObject json, String url, String login_as) {
        Log.d("url_login", url);
        final String finalLoginType = login_as;
        JsonRequestSilentTask login = new JsonRequestSilentTask(MainActivity.this, json, url, new ResponseListener() {
            // Kept on the listener so that both success branches and the user-type switch share
            // them.
            String status, usrtype;

            @Override
            public void onResponse(String result) {
                // A null or empty reply only shows a network toast.
                if (result != null && !result.equals("")) {


                    try {
                        JSONObject loginJson = new JSONObject(result);
                        status = loginJson.getString("status");
                        Log.e("ManagementLoginlogin", "status \t " + status);

                        if (status.equals("success")) {


                            if (finalLoginType.equals("1")) {
                                String schoolId = loginJson.getString("school_id");
                                String schoolName = loginJson.getString("school_name");
                                usrtype = loginJson.getString("user_type");
                                parentApiKey=loginJson.getString("parent_api_key");
                                // Records the user type on the helper object inherited from the
                                // superclass, before the database row is written.
                                helper.setUserType(usrtype);
                                ContentValues values = new ContentValues();
                                values.put("uid", schoolId);
                                values.put("uemail", username);
                                values.put("upwd", password);
                                values.put("utype", usrtype);
                                values.put("mute", "1");
                                values.put("ulogin", "1");
                                values.put("school_id", schoolId);
                                values.put("school_name", schoolName);
                                // Built as the Image_url resource, then the school id, "/" and
                                // school_logo: school 42 with logo "l.png" gives Image_url +
                                // "42/l.png".
                                values.put("logo", getString(R.string.Image_url) + schoolId + "/" + loginJson.getString("school_logo"));
                                // onCreate leaves the database open, but each write below closes
                                // it, so a second attempt in the same screen needs this reopen.
                                if (!database.isOpen())
                                    database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
                                // The choice uses the count from onCreate, which is not updated
                                // after an insert.
                                if (userRowCount == 0) {
                                    database.insert(tableName, null, values);
                                    database.close();
                                } else {
                                    database.update(tableName, values, "id=1", null);
                                    database.close();
                                }

                                // Only user type "1" leaves this screen. Other types keep the
                                // saved row and stay on the login screen with no message.
                                switch (usrtype) {
                                    case "1":

                                        appIdPrefs=getSharedPreferences("AppId",MODE_PRIVATE);
                                        SharedPreferences.Editor editor=appIdPrefs.edit();
                                        editor.putString("pkey",parentApiKey);
                                        editor.commit();


                                        database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
                                        String query = "select * from " + tableName;
                                        Cursor cursor = database.rawQuery(query, null);
                                        cursor.close();
                                        database.close();

                                        Intent intent = new Intent(MainActivity.this, GridActivity.class);
                                        // These flags clear the task, so pressing back from
                                        // GridActivity cannot return to this login screen.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        break;
                                }

                            } else {

                                // Any other login type is parsed as management, and only the first
                                // entry of school_details is used.
                                JSONArray schoolsData = loginJson.getJSONArray("school_details");

                                schoolsPrefs = getSharedPreferences("schoolsData", MODE_PRIVATE);
                                SharedPreferences.Editor schoolsPrefsEdit = schoolsPrefs.edit();
                                schoolsPrefsEdit.putString("schools", loginJson.toString());
                                // The full response is committed before index 0 is read. An empty
                                // school_details array then throws into the catch, so the toast
                                // appears with the preferences already saved.
                                schoolsPrefsEdit.commit();


                                JSONObject firstSchoolData = schoolsData.getJSONObject(0);

                                String schoolId = firstSchoolData.getString("school_id");

                                String schoolName = firstSchoolData.getString("school_name");

                                String instituteId = firstSchoolData.getString("organization_id");

                                usrtype = firstSchoolData.getString("user_type");

                                parentApiKey=firstSchoolData.getString("parent_api_key");

                                helper.setUserType(usrtype);

                                helper.setInstituteId(instituteId);

                                ContentValues values = new ContentValues();
                                values.put("uid", schoolId);
                                values.put("uemail", username);
                                values.put("upwd", password);
                                values.put("utype", usrtype);
                                values.put("mute", "1");
                                values.put("ulogin", "1");
                                values.put("school_id", schoolId);
                                values.put("school_name", schoolName);
                                // The logo URL here comes from the response's image_url rather
                                // than the resource: base, school_id, "/" and school_logo.
                                values.put("logo", loginJson.getString("image_url") + firstSchoolData.getString("school_id") + "/" + firstSchoolData.getString("school_logo"));
                                if (!database.isOpen())
                                    database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
                                if (userRowCount == 0) {
                                    database.insert(tableName, null, values);
                                    database.close();
                                } else {
                                    database.update(tableName, values, "id=1", null);
                                    database.close();
                                }

                                // enquiry_details is required, and a missing key throws after the
                                // database row has already been written.
                                JSONObject enquiryDetails = loginJson.getJSONObject("enquiry_details");

                                String enquiryId = enquiryDetails.getString("id");

                                String enquiryUserType = enquiryDetails.getString("user_type");

                                // type is optional; without it the helper's enquiry type is left
                                // unchanged.
                                if(enquiryDetails.has("type")) {

                                    String annTitle = enquiryDetails.getString("type");

                                    helper.setEnquiryType(annTitle);
                                }


                                SharedPreferences mangement = getSharedPreferences("management", MODE_PRIVATE);
                                SharedPreferences.Editor manegmentedit = mangement.edit();

                                manegmentedit.putString("loginStatus", "1");
                                manegmentedit.putString("isManagement", "YES");
                                manegmentedit.putString("user_id",enquiryId);
                                manegmentedit.putString("user_type",enquiryUserType);
                                // Reads the fields again, applying the same trim to the username
                                // as the button handler.
                                manegmentedit.putString("username", usernameField.getText().toString().trim());
                                manegmentedit.putString("pwd", passwordField.getText().toString());
                                manegmentedit.putString("utype", usrtype);
                                manegmentedit.commit();



                                // As in the admin branch, only user type "1" saves the key and
                                // opens GridActivity.
                                switch (usrtype) {
                                    case "1":

                                        appIdPrefs=getSharedPreferences("AppId",MODE_PRIVATE);
                                        SharedPreferences.Editor editor=appIdPrefs.edit();
                                        editor.putString("pkey",parentApiKey);
                                        editor.commit();

                                        database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
                                        String query = "select * from " + tableName;
                                        Cursor cursor = database.rawQuery(query, null);
                                        cursor.close();
                                        database.close();

                                        Intent intent = new Intent(MainActivity.this, GridActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        break;
                                }

                            }
                        } else if (status.equals("failed")) {
                            String message = loginJson.getString("msg");
                            // Either of these two server messages shows a non-cancelable dialog
                            // that offers to dial a support number.
                            if (message.equals("check school status") || message.equals("inactive/reisgned")) {

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                                builder1.setCancelable(false);
                                builder1.setTitle("Alert!!");
                                builder1.setMessage("Your account is Inactive. Please Call: +910000000000");
                                builder1.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // but does not place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+910000000000", null));
                                        startActivity(intent);

                                    }
                                });
                                builder1.setNegativeButton("Do Later", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert11 = builder1.create();
                                alert11.show();


                            } else if (message.equals("invalid credentials")) {
                                // A plain toast is enough for wrong credentials, since the user
                                // can correct the fields and tap login again.
                                Toast.makeText(getApplicationContext(), "Login failed, Please Enter Valid Username and Password", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other failure message gets a non-cancelable dialog whose
                                // only button restarts from SplashActivity.
                                AlertDialog.Builder retry = new AlertDialog.Builder(MainActivity.this);
                                retry.setCancelable(false);
                                retry.setTitle("Alert!!");
                                retry.setMessage("Something Went Wrong, Please try again ");
                                retry.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts the splash screen on top, and this login activity
                                        // is not finished.
                                        startActivity(new Intent(MainActivity.this, SplashActivity.class));

                                    }
                                });
                                AlertDialog alert31 = retry.create();
                                alert31.show();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors, missing keys and failed database calls all end here with
                        // one generic toast.
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Something Went Wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(MainActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }

        });
        // Starts the request; performLogin returns at once, and the listener runs when the reply
        // arrives.
        login.execute();

    }

}
