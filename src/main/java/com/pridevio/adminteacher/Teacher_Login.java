/*
 * Signs a teacher in against a chosen school and stores the result as the local user row. onCreate
 * opens the SchoolUser database, notes how many rows it holds, and requests the school list;
 * loadSchools fills an autocomplete box and a name-to-id map from that list. The login button
 * validates the form, maps the typed school name to its id and calls submitLogin. On success,
 * submitLogin writes the user row, saves the API key to preferences and opens either the
 * password-change screen or the employee grid. Failure replies are shown as blocking dialogs that
 * lead back to the splash screen.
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
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

@SuppressLint("Range")
public class Teacher_Login extends BaseActivity2 {

    Button loginButton;
    EditText usernameField, passwordField;
    AutoCompleteTextView schoolNameInput;
    ImageView logoView;
    TextView forgotPasswordView;

    /**
     * Opened in onCreate and left open so submitLogin can write to it; onDestroy closes it.
     */
    SQLiteDatabase database;
    private static String dbName = "SchoolUser";
    String databaseFilePath, username, password, selectedSchool = "", notificationId, schoolId;
    /**
     * Maps each trimmed school name to its school id and is filled by loadSchools; the login
     * button needs an exact, case-sensitive match here to find an id.
     */
    HashMap<String, String> schoolIdMap = new HashMap<String, String>();
    private static String databasePath = "";//this will be set in oncreat
    /**
     * Row count of SchoolUser read in onCreate; submitLogin uses it to choose between insert and
     * update.
     */
    int rowCount;
    ArrayList<String> schoolNames = new ArrayList<String>();
    NetworkChecker nw;
    String storedPassword;
    Cursor cursor;
    Context context;
    SharedPreferences prefs;
    String parentApiKey = "";
    int retryLimit = 15, pendingCount = 0;
    boolean loginFlag = false;
    ActionBar actionBar;
    Boolean isConnected = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes whichever handle is current, including the one reopened at the end of a
        // successful login.
        if (database != null)
            database.close();
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle bundle) {


        super.onCreate(bundle);
        context = this;
        nw = new NetworkChecker(getApplicationContext());
        isConnected = nw.isConnected();

        try {
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            // The cursor is closed in finally, but the database stays open for submitLogin.
            cursor = database.rawQuery("select school_id,upwd,uid from SchoolUser", null);
            cursor.moveToFirst();
            // Read before getString so that an empty table still gives rowCount 0: moveToFirst
            // finds no row and getCount returns 0, then getString throws and the empty catch
            // swallows it.
            rowCount = cursor.getCount();
            storedPassword = cursor.getString(cursor.getColumnIndex("upwd"));
        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        setContentView(R.layout.paren_newlogin);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Teacher Login");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);


        logoView = findViewById(R.id.imageViewforteacher);
        schoolNameInput = findViewById(R.id.autteacherSchoolName);
        usernameField = findViewById(R.id.etteacherUsername);
        passwordField = findViewById(R.id.etteacherpwd);
        forgotPasswordView = findViewById(R.id.tv_frgt_pwd);
        loginButton = findViewById(R.id.login_teachersub);


        // Marks the forgot-password screen with loginType "2" for this teacher login.
        forgotPasswordView.setOnClickListener(v -> {
            Intent intent = new Intent(Teacher_Login.this, ForgotPassword_Activity.class);
            intent.putExtra("loginType", "2");
            startActivity(intent);
        });


        loginButton.setOnClickListener(v -> {
            // The typed name is trimmed to match the trimmed keys stored by loadSchools; for
            // example, " Central High " becomes "Central High" and finds its id, while a name not
            // in the map gives a null schoolId.
            selectedSchool = schoolNameInput.getText().toString().trim();
            schoolId = schoolIdMap.get(selectedSchool);
            Log.e("RegisterActivity", selectedSchool + schoolIdMap.get(selectedSchool) + "GCM RegId: " + schoolIdMap.toString());
            username = usernameField.getText().toString().trim();
            password = passwordField.getText().toString();
            // Checks run in order (school, then username, then password), and only the first
            // failure is reported. A school name typed without matching a listed one fails here
            // because schoolId is null.
            if (selectedSchool.equals("null") || selectedSchool.equals("") || schoolId == null) {
                Toast.makeText(getApplicationContext(), "Please Select School", Toast.LENGTH_LONG).show();
            } else if (username.equals("")) {
                usernameField.setError("Enter Username");
            } else if (password.equals("")) {
                passwordField.setError("Enter Password");
            } else {
                NetworkChecker internetConnection = new NetworkChecker(Teacher_Login.this);
                if (internetConnection.isConnected()) {
                    SharedPreferences sharedpreferences = getSharedPreferences("Notif", Context.MODE_PRIVATE);
                    // Gives an empty string when no id has been saved under "Notification"; it is
                    // still sent as gcm_id.
                    notificationId = sharedpreferences.getString("Notification", "");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("school_id", schoolId);
                        object.put("password", password);
                        // The username is sent to the server as reg_id.
                        object.put("reg_id", username);
                        object.put("gcm_id", notificationId);
                        object.put("notification_status", "1");
                        // the password is left out of the log
                        Log.e("json_data", "school_id=" + schoolId + " reg_id=" + username);
                        submitLogin(object, getString(R.string.Link) + ApiEndpoints.teachersLogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        }); // login button onclick listen

        // The school list is requested on each creation; without it the map stays empty and every
        // login attempt stops at the school check.
        NetworkChecker internetConnection = new NetworkChecker(this);
        if (internetConnection.isConnected()) {
            try {
                JSONObject object = new JSONObject();
                loadSchools(object, getString(R.string.Link) + ApiEndpoints.schools);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the login form and handles the reply. On "success", each entry of "student_details" is
     * written to the local SchoolUser table, and the last entry's values decide the API key and
     * the next screen. On "failed", the "msg" text picks one of four dialogs. Any other status
     * does nothing, and a parse error shows a generic toast.
     */
    public void submitLogin(JSONObject object, String url) {
        Log.e("teacher_loginss", "school_id=" + object.optString("school_id") + "  " + getString(R.string.Link) + ApiEndpoints.teachersLogin);
        new JsonRequestDialogTask(Teacher_Login.this, object, url, new ResponseListener() {
            String teacherId, status, userType, passwordStatus;

            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(Teacher_Login.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The reply is parsed into a new object that shadows the request parameter
                        // of the same name.
                        JSONObject object = new JSONObject(response);
                        status = object.getString("status");
                        Log.v("TeacherLoginResponse", status);
                        if (status.equals("success")) {
                            JSONArray jsonArray = object.getJSONArray("student_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String schoolId = jsonObject.getString("school_id");
                                teacherId = jsonObject.getString("teacher_id");
                                String regNo = jsonObject.getString("teacher_reg_id");
                                String schoolName = jsonObject.getString("school_name");
                                String teacherName = jsonObject.getString("first_name");
                                String uid = jsonObject.getString("teacher_id");
                                passwordStatus = jsonObject.getString("password_status");
                                userType = jsonObject.getString("user_type");
                                // user_type is passed to helper.saveUserType and also stored in
                                // the row's utype column, which the attendance list screen reads
                                // to pick its back destination.
                                helper.saveUserType(userType);
                                parentApiKey = jsonObject.getString("parent_api_key");
                                Log.v("teacher_name", teacherName);
                                ContentValues cv = new ContentValues();
                                cv.put("uemail", regNo);
                                cv.put("uid", teacherId);
                                // Stores the password typed on the form, not a value from the
                                // reply.
                                cv.put("upwd", password);
                                cv.put("utype", userType);
                                cv.put("mute", "1");
                                cv.put("ulogin", "1");
                                cv.put("school_id", schoolId);
                                cv.put("school_name", schoolName);
                                cv.put("teacher_name", teacherName);
                                cv.put("teacher_id", uid);
                                // The logo URL joins the Image_url resource, the school id and the
                                // reply's image name; for example, school id "12" and image
                                // "logo.png" give Image_url + "12/logo.png".
                                cv.put("logo", getString(R.string.Image_url) + schoolId + "/" + jsonObject.getString("image"));
                                Log.e("Teacher", teacherName.toString());
                                // the single stored user row is inserted on first login, updated afterwards
                                if (rowCount == 0) {
                                    database.insert("SchoolUser", null, cv);
                                    Log.e("insert", "insert");
                                    ContentValues logValues = new ContentValues(cv);
                                    logValues.remove("upwd");
                                    Log.e("cv", logValues.toString());
                                } else {
                                    // Updates the row whose id column is 1.
                                    database.update("SchoolUser", cv, "id=1", null);
                                }
                            }
                            // Closed here and reopened below; the new handle is the one onDestroy
                            // later closes.
                            database.close();


                            prefs = getSharedPreferences("AppId", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // parentApiKey holds the value from the last entry of the array;
                            // commit writes it synchronously before the next screen starts.
                            editor.putString("pkey", parentApiKey);
                            editor.commit();

                            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                            String countQuery = "select * from SchoolUser";
                            // Counts rows only for the log; the cursor is closed right after.
                            Cursor cursor2 = database.rawQuery(countQuery, null);
                            Log.v("Cursor values", "rows: " + cursor2.getCount());
                            cursor2.close();
                            // A password_status of "1" sends the user to set a new password first;
                            // any other value goes straight to the employee grid.
                            if (passwordStatus.equals("1")) {
                                Intent gotonext = new Intent(Teacher_Login.this, Changepassword_new.class);
                                startActivity(gotonext);
                            } else {
                                Intent gotonext = new Intent(Teacher_Login.this, GridActivity_employee.class);
                                startActivity(gotonext);
                            }


                        } else if (status.equals("failed")) {
                            Dialog diaog;
                            String msg = object.getString("msg");
                            // Each known msg gets its own text, and any unrecognised msg falls
                            // through to a generic re-login dialog.
                            if (msg.equals("check school status")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Teacher_Login.this);
                                // Not cancelable, so the user must press the button, which opens
                                // SplashActivity.
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Your School has been Deactivated , Please Contact School Admin");
                                builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Teacher_Login.this, SplashActivity.class);
                                        startActivity(intent);

                                    }
                                });
                                diaog = builder.create();
                                diaog.show();
                            } else if (msg.equals("inactive/reisgned")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Teacher_Login.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Your Account is Inactive , Please Contact School Admin");
                                builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Teacher_Login.this, SplashActivity.class);
                                        startActivity(intent);

                                    }
                                });
                                diaog = builder.create();
                                diaog.show();
                            } else if (msg.equals("invalid credentials")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Teacher_Login.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Your Password has been Changed , Please Login with New Password");
                                builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Teacher_Login.this, SplashActivity.class);
                                        startActivity(intent);

                                    }
                                });
                               diaog = builder.create();
                               diaog.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Teacher_Login.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Something Went Wrong, Please Re login");
                                builder.setPositiveButton("Re Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Teacher_Login.this, SplashActivity.class);
                                        startActivity(intent);

                                    }
                                });

                                diaog = builder.create();
                                diaog.show();


                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(Teacher_Login.this, "Something Went Wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Requests the school list and loads it into the autocomplete box. A "count" of "0" leaves the
     * list and the map unchanged. Otherwise each entry of "schools" adds its trimmed name to
     * schoolNames and maps that name to its id. If two schools share a name, the later id replaces
     * the earlier one in the map.
     */
    public void loadSchools(JSONObject object, String url) {
        new JsonRequestDialogTask(Teacher_Login.this, object, url, new ResponseListener() {
            String count;

            @Override
            public void onResponse(String response) {
                if (response == null || response.equals("")) {
                    Toast.makeText(Teacher_Login.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        count = object.getString("count");
                        if (!count.equals("0")) {
                            Log.e("schoolDetails", object.toString());
                            JSONArray jsonArray = object.getJSONArray("schools");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String schoolName = jsonObject.getString("school_name").trim();
                                String schoolId = jsonObject.getString("school_id");
                                schoolIdMap.put(schoolName, schoolId);
                                // Inserts at index i, so on a first load the names keep the
                                // reply's order.
                                schoolNames.add(i, schoolName);
                                // The adapter is rebuilt and reattached on each pass of the loop;
                                // the one set on the last pass holds the full list.
                                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.act, R.id.ac_textView1, schoolNames);
                                schoolNameInput.setAdapter(adapter);
                                // Suggestions appear after one typed character.
                                schoolNameInput.setThreshold(1);
                            }
                            Log.e("SchoolList", schoolIdMap.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Teacher_Login.this, "Unable to load schools, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }
}
