/*
 * Employee login screen backed by a local SQLite file and two server calls. On creation it opens
 * the SchoolUser database, records how many user rows exist, wires up the views and requests the
 * school list, which loadSchools stores in schoolIds and the autocomplete. The login button
 * accepts only a school name found in that list, plus a username and password, and posts them
 * through loginEmployee. On success the response handler writes the employee details into
 * SchoolUser, inserting when onCreate found no rows and otherwise updating, then opens the next
 * screen. The onCreate row count and the fields schoolIds and password are shared across these
 * steps, so the school list must load before a login can pass the school check.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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

import androidx.appcompat.app.ActionBar;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning that getColumnIndex can return -1 when its result is passed straight
 * to getString, as it is in onCreate.
 */
@SuppressLint("Range")
public class Employee_Login extends BaseActivity2 {

    /**
     * Filled in onCreate from the app's data directory. Static, so every instance shares it.
     */
    private static String databasePath = "";
    /**
     * Used both as the database file name (see databaseFile) and as the table name in every query,
     * insert and update.
     */
    private static String schoolUserTable = "SchoolUser";
    /**
     * rowCount is read once in onCreate and decides whether a successful login inserts a row or
     * updates the existing one.
     */
    int limit = 15, rowCount, counter = 0;
    boolean loaded = false;
    Boolean networkAvailable = false;
    ActionBar actionBar;
    Cursor userCursor;
    SQLiteDatabase database;
    NetworkChecker networkChecker;
    Context context;
    ImageView teacherImageView;
    EditText usernameField, passwordField;
    AutoCompleteTextView schoolNameField;
    Button loginButton;
    /**
     * password holds the raw text typed at the last login click. The response handler later stores
     * it in the upwd column, so it must be set before loginEmployee runs.
     */
    String databaseFile, savedPassword, schoolId,gcmId, schoolName, username, password, parentApiKey = "";
    /**
     * Maps each trimmed school name from the server to its id. The login click looks up the typed
     * text here, so it must match a loaded name exactly. If a name appears twice, only the last id
     * is kept.
     */
    HashMap<String, String> schoolIds = new HashMap<>();
    /**
     * Backs the school autocomplete. Kept in the order the schools arrive.
     */
    ArrayList<String> schoolNames = new ArrayList<>();
    TextView forgotPasswordView,technicianLoginView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate never got to open the database. A successful login reopens the
        // database, so this closes whichever handle is current.
        if (database != null)
            database.close();
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        networkChecker = new NetworkChecker(getApplicationContext());
        networkAvailable = networkChecker.isConnected();
        try {

            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + schoolUserTable;
            // openOrCreateDatabase creates the file if it is missing. If the table does not exist
            // yet, rawQuery throws, the empty catch swallows it, and rowCount stays at its default
            // 0, so a later login takes the insert path.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            userCursor = database.rawQuery("select school_id,upwd,uid from SchoolUser", null);
            // With no rows, moveToFirst returns false and the getString call below throws.
            // rowCount has already been set to 0 by then, so the insert decision still holds, and
            // savedPassword stays null.
            userCursor.moveToFirst();
            rowCount = userCursor.getCount();
            savedPassword = userCursor.getString(userCursor.getColumnIndex("upwd"));
        } catch (Exception ignored) {
        } finally {
            // Runs whether or not the read succeeded, so the cursor never outlives onCreate. The
            // database itself stays open.
            if (userCursor != null)
                userCursor.close();
        }
        setContentView(R.layout.paren_newlogin);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Employee Login");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        teacherImageView = findViewById(R.id.imageViewforteacher);
        schoolNameField = findViewById(R.id.autteacherSchoolName);
        usernameField = findViewById(R.id.etteacherUsername);
        passwordField = findViewById(R.id.etteacherpwd);
        forgotPasswordView = findViewById(R.id.tv_frgt_pwd);
        loginButton = findViewById(R.id.login_teachersub);
        technicianLoginView  = findViewById(R.id.technicianlogin);
        technicianLoginView.setVisibility(View.VISIBLE);

        technicianLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Employee_Login.this,Technician_Login.class);
                startActivity(intent);
            }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Employee_Login.this, ForgotPassword_Activity.class).putExtra("loginType", "5"));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // schoolId comes back null unless the trimmed text equals a key loaded by
                    // loadSchools. For example, before the list arrives the map is empty, so every
                    // click ends in "Please Select School".
                    schoolName = schoolNameField.getText().toString().trim();
                    schoolId = schoolIds.get(schoolName);
                    Log.e("RegisterActivity", schoolName + schoolIds.get(schoolName) + "GCM RegId: " + schoolIds.toString());
                    username = usernameField.getText().toString().trim();
                    // Unlike the username, the password is not trimmed, so leading and trailing
                    // spaces are sent and stored as typed.
                    password = passwordField.getText().toString();
                    // The school is checked first, then the username, then the password. Only the
                    // first missing field gets an error, and no request is sent.
                    if (schoolId != null && !schoolName.equals("null") && !schoolName.equals("")) {
                        if (username.equals(""))
                            usernameField.setError("Enter Username");
                        else if (password.equals(""))
                            passwordField.setError("Enter Password");
                        else {
                            // Connectivity is checked again at click time, so a connection lost
                            // since onCreate is caught here.
                            NetworkChecker networkChecker = new NetworkChecker(Employee_Login.this);
                            if (networkChecker.isConnected()) {
                                SharedPreferences sharedPreferences = getSharedPreferences("Notif", MODE_PRIVATE);
                                // The notification id comes from the "Notif" preferences. It is an
                                // empty string when nothing was saved, and it is sent unchanged.
                                gcmId = sharedPreferences.getString("Notification", "");
                                try {
                                    JSONObject json_data = new JSONObject();
                                    json_data.put("school_id", schoolId);
                                    json_data.put("password", password);
                                    json_data.put("emp_reg_id", username);
                                    json_data.put("gcm_id", gcmId);
                                    json_data.put("notification_status", "1");
                                    // the password is kept out of the log
                                    JSONObject loggedData = new JSONObject(json_data.toString());
                                    loggedData.remove("password");
                                    Log.e("json_data", loggedData.toString());
                                    // The request URL is the Link string resource followed by the
                                    // endpoint path.
                                    loginEmployee(json_data, getString(R.string.Link) + ApiEndpoints.employeesLogin);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else
                                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Please Select School", Toast.LENGTH_LONG).show();
                }
        });

        // Schools are fetched only once, here. If the device is offline at this point, the list
        // stays empty and no login can pass the school check until the activity is created again.
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The school list request sends an empty JSON object as its body.
                loadSchools(jsonObject, getString(R.string.Link) + ApiEndpoints.schools);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow acts like the back button. The call then falls through to
            // super's return value.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loginEmployee(JSONObject json_data, String apiEndpoint) {
        // The listener receives the raw response text. Its fields keep the values from the last
        // element of employee_details once the loop ends.
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this, json_data, apiEndpoint, new ResponseListener() {
            String utype, employeeId, status, passwordStatus;

            @Override
            public void onResponse(String result) {
                // A null or empty response is treated as a network problem. Nothing is written and
                // no screen opens.
                if (result == null || result.equals(""))
                    Toast.makeText(Employee_Login.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject job = new JSONObject(result);
                        status = job.getString("status");
                        Log.v("EmployeeLoginResult", "status" + " \t " + status);

                        // Only "success" and "failed" are handled. Any other status produces no
                        // visible change.
                        if (status.equals("success")) {
                            JSONArray schoolDetails = job.getJSONArray("employee_details");
                            // rowCount is not updated inside the loop. With rowCount 0, each array
                            // element is inserted, so two elements give two rows. Otherwise each
                            // element updates row id 1, and the last element wins.
                            for (int i = 0; i < schoolDetails.length(); i++) {
                                JSONObject employeeDetails = schoolDetails.getJSONObject(i);
                                // The user type is the fixed value "10", whatever the response
                                // says.
                                utype = "10";
                                String school_id = employeeDetails.getString("school_id");
                                employeeId = employeeDetails.getString("employee_id");
                                String username = employeeDetails.getString("emp_reg_id");
                                String school_name = employeeDetails.getString("school_name");
                                String employee_name = employeeDetails.getString("first_name");
                                String role_id = employeeDetails.getString("role_id");
                                parentApiKey = employeeDetails.getString("parent_api_key");
                                passwordStatus = employeeDetails.getString("password_status");

                                Log.v("employee_name", employee_name);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("uemail", username);
                                contentValues.put("uid", role_id);
                                // The stored password is the one the user typed, taken from the
                                // activity field, not a value from the response.
                                contentValues.put("upwd", password);
                                contentValues.put("utype", utype);
                                contentValues.put("mute", "1");
                                contentValues.put("ulogin", "1");
                                contentValues.put("school_id", school_id);
                                contentValues.put("school_name", school_name);
                                contentValues.put("teacher_name", employee_name);
                                contentValues.put("teacher_id", employeeId);
                                // The logo URL is the Image_url resource, then the school id, a
                                // slash and the image name. For example, school 42 with image
                                // a.png gives Image_url followed by "42/a.png".
                                contentValues.put("logo", getString(R.string.Image_url) + school_id + "/" + employeeDetails.getString("image"));

                                if (rowCount == 0) {
                                    database.insert(schoolUserTable, null, contentValues);
                                    Log.e("insert", "insert");
                                    // the password is kept out of the log
                                    ContentValues loggedValues = new ContentValues(contentValues);
                                    loggedValues.remove("upwd");
                                    Log.e("cv", loggedValues.toString());
                                } else {

                                    // The update targets only the row whose id is 1, with no check
                                    // of how many rows changed.
                                    database.update(schoolUserTable, contentValues, "id=1", null);
                                }
                            }
                            // If employee_details is empty, utype is still null here.
                            // passwordStatus is also null, so the equals call below throws, and
                            // the catch shows the generic toast.
                            helper.saveUserType(utype);
                            // The database is closed and reopened so that the field holds an open
                            // handle for onDestroy. The following query only logs the number of
                            // rows.
                            database.close();
                            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                            Cursor personCur = database.rawQuery("select * from " + schoolUserTable, null);
                            Log.v("Cursor values", "rows: " + personCur.getCount());
                            personCur.close();

                            // A password_status of "1" opens Changepassword_new. Any other value
                            // opens the employee grid. This activity is not finished in either
                            // case.
                            if (passwordStatus.equals("1")) {
                                startActivity(new Intent(Employee_Login.this, Changepassword_new.class));
                            } else {
                                startActivity(new Intent(Employee_Login.this, GridActivity_employee.class));
                            }
                        } else if (status.equals("failed")) {
                            // Each known msg value gets its own message, and unknown values get
                            // the re-login text. Every dialog is non-cancelable, and its one
                            // button starts SplashActivity.
                            String msg = job.getString("msg");
                            Dialog dialog;
                            if (msg.equals("check school status")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Employee_Login.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Your School has been Deactivated , Please Contact School Admin");
                                builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(Employee_Login.this, SplashActivity.class));
                                    }
                                });
                                dialog = builder.create();
                            } else if (msg.equals("inactive/reisgned")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Employee_Login.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Your Account is Inactive , Please Contact School Admin");
                                builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(Employee_Login.this, SplashActivity.class));
                                    }
                                });
                                dialog = builder.create();
                            } else if (msg.equals("invalid credentials")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Employee_Login.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Your Password has been Changed , Please Login with New Password");
                                builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(Employee_Login.this, SplashActivity.class));
                                    }
                                });
                                dialog = builder.create();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Employee_Login.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Something Went Wrong, Please Re login");
                                builder.setPositiveButton("Re Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(Employee_Login.this, SplashActivity.class));
                                    }
                                });
                                dialog = builder.create();
                            }
                            // Each branch of the chain above assigns dialog, so it is always set
                            // when this line runs.
                            dialog.show();
                        }

                    } catch (Exception e) {
                        // A missing key, a non-JSON body or any other failure in handling the
                        // response lands here and shows a generic retry toast.
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(Employee_Login.this, "Something Went Wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        jsonPostTask2.execute();
    }

    public void loadSchools(JSONObject json_data, String apiEndpoint) {
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this, json_data, apiEndpoint, new ResponseListener() {
            String count;

            @Override
            public void onResponse(String result) {
                // An empty or null response leaves the school list empty, so no login can pass the
                // school check.
                if (result == null || result.equals(""))
                    Toast.makeText(Employee_Login.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject school = new JSONObject(result);
                        // count is compared as a string. "0" skips parsing. A non-zero count
                        // without a "schools" array throws a JSONException, which is only printed.
                        count = school.getString("count");
                        if (!count.equals("0")) {
                            Log.e("schoolDetails", school.toString());
                            JSONArray schoolDetails = school.getJSONArray("schools");
                            for (int i = 0; i < schoolDetails.length(); i++) {
                                JSONObject schoolInfo = schoolDetails.getJSONObject(i);
                                String schoolName = schoolInfo.getString("school_name").trim();
                                String schoolId = schoolInfo.getString("school_id");
                                // A repeated name overwrites the earlier id in the map but is
                                // added again to the list, so the dropdown shows it twice.
                                schoolIds.put(schoolName, schoolId);
                                // Each i equals the list's current size, so this appends, as long
                                // as the list starts empty.
                                schoolNames.add(i, schoolName);
                                // A new adapter is built and attached on every iteration, and the
                                // one from the final pass shows all the names. A threshold of 1
                                // shows suggestions after one typed character.
                                ArrayAdapter adapter = new
                                        ArrayAdapter(Employee_Login.this.getApplicationContext(), R.layout.act, R.id.ac_textView1, schoolNames);
                                schoolNameField.setAdapter(adapter);
                                schoolNameField.setThreshold(1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        jsonPostTask2.execute();
    }

}
