/*
 * Signs a technician in against the server and stores the result in the local SchoolUser SQLite
 * table. onCreate first reads that table to count its rows and keeps the database handle open. It
 * then fetches the school list, which fills an autocomplete field and a name-to-id map. The login
 * button checks the three inputs, resolves the school id through the map and posts the credentials
 * with the stored notification id. LoginResponseListener writes the returned employee into
 * SchoolUser, inserting when no row existed at start and otherwise updating row id=1, then opens
 * the technician grid. On failure it shows a toast, or a dialog whose button returns to the splash
 * screen.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Suppresses the lint check on passing getColumnIndex results straight to cursor getters, as done
 * when reading upwd.
 */
@SuppressLint("Range")
public class Technician_Login extends BaseActivity2 {
    ImageView teacherImage;

    EditText passwordField;
    EditText usernameField;
    AutoCompleteTextView schoolNameField;

    String schoolId;
    String schoolName;
    String mobile;
    String password;
    String notificationId;

    NetworkChecker connectionChecker;
    Context context;
    TextView forgotPasswordView;

    /**
     * Built in onCreate and reused by the login listener to reopen the database after it closes
     * its handle.
     */
    String databaseFilePath;
    /**
     * Opened in onCreate and left open for the login listener; the listener closes and reopens it,
     * and onDestroy closes whichever handle is current.
     */
    SQLiteDatabase database;
    private static String databaseName = "SchoolUser";
    private static String databasePath = "";

    ActionBar actionBar;

    int maxRetries = 15;
    int counter = 0;
    boolean loginInProgress = false;

    Boolean connected = Boolean.valueOf(false);
    /**
     * Filled by SchoolsResponseListener, keyed by trimmed school name. The login button only gets
     * an id when the typed text exactly matches a listed name, and a repeated name keeps the id
     * that came last.
     */
    HashMap<String, String> schoolIdMap = new HashMap();
    /**
     * Backs the autocomplete suggestions, in the order the server returned the schools.
     */
    ArrayList<String> schoolNames = new ArrayList();

    Cursor userCursor;
    String savedPassword;
    /**
     * Row count of SchoolUser at creation; the login listener inserts when it is 0 and updates row
     * id=1 otherwise. It stays 0 when the table cannot be read.
     */
    int userCount;
    String parentApiKey = "";
    Button loginButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (database != null)
            database.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        connectionChecker = new NetworkChecker(getApplicationContext());
        connected = connectionChecker.isConnected();
        // With an empty table, userCount is set to 0 and then getString on the empty cursor throws
        // and is swallowed. With no table, rawQuery throws first and userCount keeps its default
        // 0. Both cases lead the login listener to insert.
        try {
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + databaseName;
            // openOrCreateDatabase creates the file when it is absent, but not the SchoolUser
            // table.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            userCursor = database.rawQuery("select school_id,upwd,uid from " + databaseName, null);
            userCursor.moveToFirst();
            userCount = userCursor.getCount();
            savedPassword = userCursor.getString(userCursor.getColumnIndex("upwd"));
        } catch (Exception e) {
        } finally {
            // Only the cursor is closed here; the database stays open because the login listener
            // writes through it.
            if (userCursor != null)
                userCursor.close();
        }

        setContentView(R.layout.paren_newlogin_technician);
        this.actionBar = getSupportActionBar();
        this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        this.actionBar.setTitle("Technician Login");
        this.actionBar.setDisplayShowHomeEnabled(true);
        this.actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayShowTitleEnabled(true);
        this.teacherImage = (ImageView) findViewById(R.id.imageViewforteacher);
        this.schoolNameField = (AutoCompleteTextView) findViewById(R.id.autteacherSchoolName);
        this.usernameField = (EditText) findViewById(R.id.etteacherUsername);
        this.usernameField.setHint("Username/Mobile");
        this.passwordField = (EditText) findViewById(R.id.etteacherpwd);
        this.forgotPasswordView = (TextView) findViewById(R.id.tv_frgt_pwd);
        loginButton = (Button) findViewById(R.id.login_teachersub);
        // The link is hidden, but its listener stays attached, so making the view visible again
        // opens ForgotPassword_Activity with loginType "5".
        this.forgotPasswordView.setVisibility(View.GONE);
        this.forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Technician_Login.this.startActivity(new Intent(Technician_Login.this, ForgotPassword_Activity.class).putExtra("loginType", "5"));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schoolName = schoolNameField.getText().toString().trim();

                // The school id comes from the map, not from the field, so free text that matches
                // no loaded name yields null.
                schoolId = schoolIdMap.get(schoolName);
                Log.e("RegisterActivity", schoolName + schoolIdMap.get(schoolName) + "GCM RegId: " + schoolIdMap.toString());
                mobile = usernameField.getText().toString().trim();
                password = passwordField.getText().toString();
                // Checks run in order school, username, password, and only the first failure is
                // reported. Example: school "abc" not in the map plus an empty username shows only
                // "Please Select School". The literal "null" test rejects that exact word as a
                // school name.
                if (schoolName.equals("null") || schoolName.equals("") || schoolId == null) {
                    Toast.makeText(getApplicationContext(), "Please Select School", Toast.LENGTH_LONG).show();
                } else if (mobile.equals("")) {
                    usernameField.setError("Enter Username");
                } else if (password.equals("")) {
                    passwordField.setError("Enter Password");
                } else {
                    // Connectivity is checked again at tap time instead of reusing the value read
                    // in onCreate.
                    boolean connected = new NetworkChecker((Context) Technician_Login.this).isConnected();
                    if (connected) {
                        SharedPreferences preferences = Technician_Login.this.getSharedPreferences("Notif", MODE_PRIVATE);
                        // Falls back to an empty string when no id was stored, and that empty
                        // value is still sent as gcm_id.
                        notificationId = preferences.getString("Notification", "");

                        try {
                            JSONObject json_data = new JSONObject();
                            json_data.put("school_id", schoolId);
                            json_data.put("password", password);
                            json_data.put("mobile", mobile);
                            json_data.put("gcm_id", notificationId);
                            json_data.put("notification_status", "1");
                            // The endpoint is the R.string.Link base plus
                            // ApiEndpoints.technicianLogin; the reply goes to
                            // LoginResponseListener.
                            submitLogin(json_data, getString(R.string.Link) + ApiEndpoints.technicianLogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The school list is requested only if the device is online here, and it is not retried.
        // When offline, the map stays empty and every login stops at "Please Select School" until
        // the activity is created again.
        boolean connected = new NetworkChecker((Context) Technician_Login.this).isConnected();
        if (connected) {
            try {
                loadSchools(new JSONObject(), getString(R.string.Link) + ApiEndpoints.schools);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For this item id, back navigation runs before the superclass also receives the item.
        if (item.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void submitLogin(JSONObject json, String url) {
        // The request runs on the task, and its response string is delivered to a new
        // LoginResponseListener.onResponse.
        new JsonRequestSilentTask(this, json, url, new LoginResponseListener()).execute(new String[0]);
    }

    /**
     * Parses the login reply; its fields keep the values from the last parsed employee entry.
     */
    class LoginResponseListener implements ResponseListener {
        String status;
        String teacherId;
        String userType;
        String passwordStatus;

        LoginResponseListener() {
        }

        public void onResponse(String response) {
            // A null or empty reply counts as a network problem, and nothing is written locally.
            if (response == null || response.equals("")) {
                Toast.makeText(Technician_Login.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("status");
                Log.v("EmployeeLoginResult", "status \t " + status);
                // Only "success" and "failed" are handled; any other status ends without a
                // message.
                if (status.equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("employee_details");
                    // Each entry writes one set of values. When userCount is above 0, every entry
                    // updates row id=1, so the last entry's values remain.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject details_obj = jsonArray.getJSONObject(i);
                        // technician user type
                        userType = "10";
                        String school_id = details_obj.getString("school_id");
                        teacherId = details_obj.getString("id");
                        String mobile = details_obj.getString("mobile");
                        String school_name = details_obj.getString("school_name");
                        String employee_name = details_obj.getString("name");
                        parentApiKey = details_obj.getString("parent_api_key");
                        passwordStatus = details_obj.getString("password_status");
                        Log.v("employee_name", employee_name);
                        // The "technicianid" preference receives the mobile number from the reply,
                        // not the employee id.
                        SharedPreferences.Editor editor = Technician_Login.this.getSharedPreferences("userDetails", MODE_PRIVATE).edit();
                        editor.putString("technicianid", mobile);
                        editor.apply();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("uemail", mobile);
                        // uid is fixed at "4", and upwd stores the password typed into the form,
                        // since the reply carries none.
                        contentValues.put("uid", "4");
                        contentValues.put("upwd", password);
                        contentValues.put("utype", userType);
                        contentValues.put("mute", "1");
                        contentValues.put("ulogin", "1");
                        contentValues.put("school_id", school_id);
                        contentValues.put("school_name", school_name);
                        contentValues.put("teacher_name", employee_name);
                        contentValues.put("teacher_id", teacherId);
                        // Built as the Image_url string plus the school id and a slash; for
                        // example, school_id "12" gives Image_url + "12/".
                        contentValues.put("logo", getString(R.string.Image_url) + school_id + "/");
                        if (userCount == 0) {
                            database.insert("SchoolUser", null, contentValues);
                            Log.e("insert", "insert");
                        } else {
                            database.update("SchoolUser", contentValues, "id=1", null);
                        }
                    }
                    // The handle is closed and then reopened with the same path, and the reopened
                    // handle is the one onDestroy later closes.
                    database.close();
                    // Receives "10", or null when employee_details was empty, because userType is
                    // only set inside the loop.
                    helper.setUserType(userType);
                    database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                    // This query is used only to log the row count after the write.
                    Cursor cursor = database.rawQuery("select * from " + databaseName, null);
                    Log.v("Cursor values", String.valueOf(cursor.getCount()));
                    cursor.close();
                    // finish() is not called, so this screen stays under the grid in the back
                    // stack.
                    Technician_Login.this.startActivity(new Intent(Technician_Login.this, GridActivity_technician.class));
                } else if (status.equals("failed")) {
                    AlertDialog alertDialog;
                    // The msg text chooses the outcome; messages other than the three listed lead
                    // to the re-login dialog.
                    String failedResponse = jsonObject.getString("msg");
                    if (failedResponse.equals("check school status")) {
                        AlertDialog.Builder schoolStatus = new AlertDialog.Builder(Technician_Login.this);
                        schoolStatus.setCancelable(false);
                        schoolStatus.setTitle("Alert!!");
                        schoolStatus.setMessage("Your School has been Deactivated , Please Contact School Admin");
                        schoolStatus.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Technician_Login.this.startActivity(new Intent(Technician_Login.this, SplashActivity.class));
                            }
                        });
                        alertDialog = schoolStatus.create();
                    } else if (failedResponse.equals("inactive/reisgned")) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Technician_Login.this);
                        builder1.setCancelable(false);
                        builder1.setTitle("Alert!!");
                        builder1.setMessage("Your Account is Inactive , Please Contact School Admin");
                        builder1.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Technician_Login.this.startActivity(new Intent(Technician_Login.this, SplashActivity.class));
                            }
                        });
                        alertDialog = builder1.create();
                    } else if (failedResponse.equals("invalid credentials")) {
                        // Returns early because no dialog is built on this path, so
                        // alertDialog.show below would have nothing to show.
                        Toast.makeText(Technician_Login.this, failedResponse, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Technician_Login.this);
                        builder.setCancelable(false);
                        builder.setTitle("Alert!!");
                        builder.setMessage("Something Went Wrong, Please Re login");
                        builder.setPositiveButton("Re Login", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Technician_Login.this.startActivity(new Intent(Technician_Login.this, SplashActivity.class));
                            }
                        });
                        alertDialog = builder.create();
                    }
                    // Each dialog here is non-cancelable, so only its button closes it, and that
                    // button starts SplashActivity.
                    alertDialog.show();
                }
            } catch (Exception e) {
                // Reached when a key is missing or a database call fails. Any rows written before
                // the failure stay in the table.
                Log.e("exception", e.toString());
                e.printStackTrace();
                Toast.makeText(Technician_Login.this, "Something Went Wrong, Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadSchools(JSONObject json, String url) {
        // The request body is an empty JSON object; the reply goes to SchoolsResponseListener.
        new JsonRequestSilentTask(this, json, url, new SchoolsResponseListener()).execute(new String[0]);
    }

    class SchoolsResponseListener implements ResponseListener {
        String count;

        SchoolsResponseListener() {
        }

        public void onResponse(String response) {
            // With a null or empty reply, the map and the suggestions stay empty.
            if (response == null || response.equals("")) {
                Toast.makeText(Technician_Login.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                count = jsonObject.getString("count");
                // count is compared as a string; "0" skips parsing and leaves the field without
                // suggestions.
                if (!count.equals("0")) {
                    Log.e("schoolDetails", jsonObject.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("schools");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject schoolJson = jsonArray.getJSONObject(i);
                        String schoolNameStr = schoolJson.getString("school_name").trim();
                        String schoolIdValue = schoolJson.getString("school_id");
                        schoolIdMap.put(schoolNameStr, schoolIdValue);

                        // Inserting at index i is the same as appending here, because the list
                        // starts empty and gains one name per iteration.
                        schoolNames.add(i, schoolNameStr);

                        // A new adapter over the growing list is set on every iteration; after the
                        // loop, the last one holds every name.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.act,
                                R.id.ac_textView1,
                                schoolNames
                        );
                        schoolNameField.setAdapter(adapter);

                        // Suggestions appear after the first typed character.
                        schoolNameField.setThreshold(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Technician_Login.this, "Unable to load schools, Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
