/*
 * Shows the settings screen for the single user record kept in the local SQLite database, with
 * toggles for notifications and login plus links to support, password change and user-location
 * setup. onCreate reads the first SchoolUser row into fields, closes the database, and uses those
 * fields to set the toggles and the add-location row; each toggle listener reopens the database to
 * write a change. Turning the login toggle on logs out: technicians locally, everyone else through
 * a server request in logout. A completed logout clears preferences, deletes every SchoolUser row
 * and starts SplashActivity. onBackPressed picks the home grid from the stored user type and a
 * technician id preference.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.ContentValues;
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

/**
 * Suppresses the lint check on passing getColumnIndex results, which can be -1, straight into
 * getString in onCreate.
 */
@SuppressLint("Range")
public class Settings extends BaseActivity2 {
    ToggleButton muteToggle,loginToggle;
    TextView supportView, changePasswordView;
    LinearLayout addLayout;
    /**
     * Filled in onCreate from the app's data directory; databasePath is built from it.
     */
    private static String databaseDir="";
    /**
     * Serves as both the database file name and the table name read in onCreate.
     */
    private static String userTable="SchoolUser";
    /**
     * Filled from the first SchoolUser row. The fields that start as "" keep "" if that read
     * fails, so their later equals calls still run; teacherName, userEmail and teacherId stay null
     * instead. userType and userRole both come from the utype column.
     */
    String databasePath, muteFlag="",loginFlag="",userType="", schoolName="",teacherName,userRole="",userEmail,schoolId="",userId="",teacherId;
    SQLiteDatabase database;
    /**
     * Does not call super, so this activity is not finished; it only starts a home screen.
     * Example: utype "2" with a non-empty technicianid opens the technician grid, utype "10"
     * without one opens the employee grid, and any other value, including "", opens GridActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent1 ;
        if ( userType.equals("10")||userType.equals("2")) {
            SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
            String log = sharedPreferences.getString("technicianid", "");
            if (!TextUtils.isEmpty(log)) {
                intent1 = new Intent(this, GridActivity_technician.class);
            } else {
                intent1 = new Intent(this, GridActivity_employee.class);
            }
        } else{
            intent1 = new Intent(this, GridActivity.class);
        }
        startActivity(intent1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_new);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        actionBar.setTitle("Settings");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        muteToggle = (ToggleButton) findViewById(R.id.togbtn1);
        loginToggle = (ToggleButton) findViewById(R.id.togbtn3);
        supportView = (TextView) findViewById(R.id.support);
        changePasswordView = (TextView) findViewById(R.id.change_pwd);
        addLayout= (LinearLayout) findViewById(R.id.lay_add);
        Cursor cursor = null;
        try {
            // For example, a data directory of /data/x gives /data/x/databases/SchoolUser as the
            // database file.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + userTable;
            // Opened only for this read and closed in the finally block; the toggle listeners and
            // logout reopen it by path.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read. With no row, the exception is caught, and userType,
            // muteFlag and loginFlag stay "".
            String sql= "select uid,teacher_name,school_id,school_name,teacher_id,uemail, mute,ulogin,utype from SchoolUser";
            cursor = database.rawQuery(sql,null);
            // With an empty table moveToFirst moves nowhere and the first getString throws, which
            // the catch below logs.
            cursor.moveToFirst();
            muteFlag = cursor.getString(cursor.getColumnIndex("mute"));
            loginFlag = cursor.getString(cursor.getColumnIndex("ulogin"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userRole = cursor.getString(cursor.getColumnIndex("utype"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so neither the cursor nor the database stays open
            // after onCreate.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Only utype "1" sees the add-location row.
        if (userType.equals("1")) {
            addLayout.setVisibility(View.VISIBLE);
        } else {
            addLayout.setVisibility(View.GONE);
        }


        // The mapping is inverted: a stored "1" shows the toggle unchecked, and any other value,
        // including "" or "0", shows it checked. The listeners are attached only after these
        // setChecked calls, so setting the starting state writes nothing.
        if (muteFlag.equals("1")) {
            muteToggle.setChecked(false);
        } else {
            muteToggle.setChecked(true);
        }
        if (loginFlag.equals("1")) {
            loginToggle.setChecked(false);
        } else {
            loginToggle.setChecked(true);
        }
        supportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this,ViewSupportModule.class);
                startActivity(intent);
            }
        });
        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back="yes" to the password screen.
                startActivity(new Intent(Settings.this, Changepassword_new.class).putExtra("back","yes"));
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, SetupUserLocation.class);
                startActivity(intent);
            }
        });
        // Checked stores mute "0" and announces notifications off; unchecked stores "1" and
        // announces them on. The update is limited to the row with id=1, so it changes nothing if
        // no such row exists.
        muteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                    ContentValues cv = new ContentValues();
                    cv.put("mute", "0");
                    database.update("SchoolUser", cv, "id=1", null);
                    database.close();
                    Toast.makeText(getApplicationContext(), "Notifications are turned off", Toast.LENGTH_SHORT).show();
                } else {
                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                    ContentValues cv = new ContentValues();
                    cv.put("mute", "1");
                    database.update("SchoolUser", cv, "id=1", null);
                    database.close();
                    Toast.makeText(getApplicationContext(), "Notifications are turned on" , Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Acts only when the toggle becomes checked; unchecking does nothing. A user who starts
        // with the toggle checked must uncheck it and check it again to log out.
        loginToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
                    String log = sharedPreferences.getString("technicianid", "");
                    // Technicians are logged out locally; other users go through the server logout
                    if (!TextUtils.isEmpty(log)){
                        // Editor.clear is applied before any puts in the same edit, so this leaves
                        // only loginStatus "na" in userDetails until that file is cleared again
                        // below.
                        SharedPreferences.Editor edit11 = sharedPreferences.edit();
                        edit11.putString("loginStatus", "na");
                        edit11.clear().apply();

                        SharedPreferences service_preferences = getSharedPreferences("AppId", MODE_PRIVATE);
                        SharedPreferences.Editor service_preferences_editor = service_preferences.edit();
                        // utype is set to a single space, not removed.
                        service_preferences_editor.putString("utype"," ");
                        service_preferences_editor.apply();

                        helper.setStatus("0");
                        helper.clearSession();
                        getSharedPreferences("userDetails",MODE_PRIVATE).edit().clear().apply();
                        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                        ContentValues cv = new ContentValues();
                        cv.put("ulogin", "0");
                        // Deletes every row, so the next onCreate finds no row and its fields keep
                        // their defaults.
                        database.execSQL("delete from SchoolUser");
                        database.close();
                        clearUserData();
                        Toast.makeText(getApplicationContext(), "You are Logged out", Toast.LENGTH_SHORT).show();
                        // Starts the splash screen without finishing this activity.
                        startActivity(new Intent(Settings.this, SplashActivity.class));
                    }else {
                        logout();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow uses the same routing as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the logout request from the fields read in onCreate. The role picks user_id and
     * user_type: "2" sends teacherId and "2"; "5" or "10" send teacherId and "5", so utype "10"
     * reaches the server as "5"; "1" sends schoolId and "1"; any other role sends userEmail and
     * "13". A null userEmail leaves user_id out, since JSONObject.put with a null value removes
     * the key.
     */
    public void logout(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            if(userRole.equals("2")){
                jsonObject.put("user_id", teacherId);
                jsonObject.put("user_type", "2");
            }
            else if(userRole.equals("5")||userRole.equals("10")){
                jsonObject.put("user_id", teacherId);
                jsonObject.put("user_type", "5");
            }
            else if(userRole.equals("1")){
                jsonObject.put("user_id", schoolId);
                jsonObject.put("user_type", "1");
            }
            else {
                jsonObject.put("user_id", userEmail);
                jsonObject.put("user_type", "13");
            }
            SharedPreferences preferences = getSharedPreferences("Notif",MODE_PRIVATE);
            // Falls back to "" when no Notification value has been stored.
            String s= preferences.getString("Notification","");
            jsonObject.put("gcm_id", s);
            // The server base address comes from a string resource.
            String url= getString(R.string.Link)+"adminLogout.php";
            Log.e("logout",jsonObject.toString()+url);
            JsonRequestDialogTask task= new JsonRequestDialogTask(Settings.this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try{
                        // A null or empty response only shows a toast, so the user stays logged in
                        // and on this screen.
                        if(response!=null && !TextUtils.isEmpty(response)){
                            Log.e("response", response);
                            try {
                                JSONObject jsonObject2=new JSONObject(response);
                                // The response key name comes from a string resource. A missing
                                // key throws JSONException, which goes to the splash screen
                                // without clearing any local data.
                                String jsonResponse= jsonObject2.getString(getString(R.string.resp));
                                if(jsonResponse.equals("success")){
                                    // This path clears the "management" preferences, while the
                                    // technician path clears "userDetails" at this point; both
                                    // then clear "userDetails".
                                    SharedPreferences  preferences = getSharedPreferences("management",MODE_PRIVATE);
                                    SharedPreferences.Editor edit11 = preferences.edit();
                                    edit11.putString("loginStatus", "na");
                                    edit11.clear().apply();

                                    SharedPreferences service_preferences = getSharedPreferences("AppId", MODE_PRIVATE);
                                    SharedPreferences.Editor service_preferences_editor = service_preferences.edit();
                                    service_preferences_editor.putString("utype"," ");
                                    service_preferences_editor.apply();

                                    helper.setStatus("0");
                                    helper.clearSession();
                                    getSharedPreferences("userDetails",MODE_PRIVATE).edit().clear().apply();
                                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                                    ContentValues cv = new ContentValues();
                                    cv.put("ulogin", "0");
                                    database.execSQL("delete from SchoolUser");
                                    database.close();
                                    clearUserData();
                                    Toast.makeText(getApplicationContext(), "You are Logged out", Toast.LENGTH_SHORT).show();
                                    // Resets the inherited session fields to "".
                                    session1="";
                                    session2="";
                                    session3="";
                                    session4="";
                                    session5="";
                                    session6="";
                                    session7="";
                                    session8="";
                                    session9="";
                                    session10="";
                                    session11="";
                                    session12="";
                                    session13="";
                                    session14="";
                                    session15="";
                                    session16="";
                                    startActivity(new Intent(Settings.this, SplashActivity.class));
                                }else {
                                    // Any value other than "success" is shown to the user, who is
                                    // then sent to the splash screen with local data left in
                                    // place.
                                    Toast.makeText(getApplicationContext(),""+jsonResponse,Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(Settings.this, SplashActivity.class));
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                startActivity(new Intent(Settings.this, SplashActivity.class));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            Toast.makeText(Settings.this,"Unable to contact server.Please Try Again",Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The server's answer arrives in the onResponse callback above.
            task.execute();

        }catch (Exception e){
            // A failure while building the request is logged, and no request is sent.
            e.printStackTrace();
        }
    }
}
