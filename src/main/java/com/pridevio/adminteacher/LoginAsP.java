/*
 * Runs the teacher login screen. onCreate starts a background lookup of the push registration id,
 * opens the local SchoolUser SQLite database to count its rows, builds the form and asks the
 * server for the school list that fills the autocomplete field and the name-to-id map. The login
 * button turns the chosen school name into an id through that map and posts the credentials. A
 * successful reply is written into SchoolUser, with an insert or an update chosen by the row count
 * from onCreate, and the parent API key is saved before GridActivity opens. The response handler
 * relies on the database, rowCount and password fields set earlier.
 */
package com.pridevio.adminteacher;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.NetworkChecker;
import util.PrefsHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Login activity for teachers.
 */
public class LoginAsP extends BaseActivity {
String schoolName,schoolId,gcmId;
String password,username;
String regId;
ActionBar actionBar;
EditText usernameInput,passwordInput;
AutoCompleteTextView schoolInput;
 Button loginButton;
 /**
  * Maps each trimmed school name from the server to its id; when two schools share a name, the
  * later id replaces the earlier one.
  */
 HashMap<String, String> schoolIds = new HashMap<String, String>();
 ArrayList<String> schoolNames = new ArrayList<String>();
 String parentApiKey = "";
 /**
  * Row count of SchoolUser read once in onCreate; 0 selects insert and anything else selects
  * update in loginTeacher.
  */
 int rowCount;
 //GCM registration state
 GoogleCloudMessaging gcmHelper;
 /**
  * With retryCount starting at 0, registration gives up once retryCount reaches 16, so register is
  * called at most 16 times.
  */
 int maxRetries = 15;
 int retryCount = 0;
 boolean stopped = false;
 NetworkChecker connectivity;
 //Database intializing
 SQLiteDatabase database;
 Cursor cursor;
 Context appContext;
	private static String DB_PATH = "";
	private static String DB_NAME = "SchoolUser";
	String DB_FULL_PATH;
	SharedPreferences preferences;

	/**
	 * Reads the running app's versionCode. A lookup of the app's own package failing is treated as
	 * unrecoverable and rethrown unchecked.
	 */
	private static int getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns "" when no id is stored or the id was saved under a different app version. The
	 * Integer.MIN_VALUE default means a missing version never matches. The preferences file is
	 * named after MainActivity, so that activity reads and writes the same store.
	 */
	private String getStoredRegistrationId(Context context){
		SharedPreferences prefs = getSharedPreferences(MainActivity.class.getSimpleName(),Context.MODE_PRIVATE);
		String registrationId = prefs.getString("regId", "");

		if(TextUtils.isEmpty(registrationId)){
			return "";
		}

		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getVersionCode(context);

		if(registeredVersion != currentVersion){
			return "";
		}
		return registrationId;
	}
	/**
	 * Each pass counts a retry, asks for an id and waits 3 seconds. It saves any non-empty id and
	 * sets stopped once an id arrives or retryCount passes maxRetries, so the next pass returns
	 * the message. An IOException ends the loop with an error message. The result is not used,
	 * because onPostExecute is empty.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... v) {
				String msg = "";
				try {
					if (gcmHelper == null) {
						gcmHelper = GoogleCloudMessaging.getInstance(appContext);
					}

					// retries until an id is received or the retry limit is passed
					while(true) {

						if (stopped)
							return msg;

						retryCount = retryCount + 1;

						regId = gcmHelper.register("YOUR_GCM_SENDER_ID");
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if (!regId.isEmpty() || retryCount > maxRetries) {
							stopped = true;
							msg = "Device registered, registration ID=" + regId;
						}

						 if (!regId.isEmpty()) {
							 msg = "Device registered, registration ID=" + regId;
							 saveRegistrationId(appContext, regId);
						 }


					}
				} catch (IOException e) {
							msg = "Error :" + e.getMessage();
				}

				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}
	/**
	 * Saves the id together with the current versionCode so that getStoredRegistrationId drops it
	 * after an app update. commit writes synchronously, which is fine here because this runs on
	 * the background thread.
	 */
	private void saveRegistrationId(Context context, String regId)
	{
		SharedPreferences prefs = getSharedPreferences(MainActivity.class
				.getSimpleName(), Context.MODE_PRIVATE);

		int appVersion = getVersionCode(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("regId", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}
	/**
	 * Posts the login JSON through a dialog-showing request task. An empty or null reply shows
	 * "Please try again". A status other than "success", and any exception thrown while parsing or
	 * writing the database, shows "Login Failed". On success each record of student_details is
	 * written to SchoolUser with the password typed in the form.
	 */
	public void loginTeacher(JSONObject data, String url) {
		new JsonRequestDialogTask(this, data,url,
				new ResponseListener() {
					String status,userType,teacherId;

					@Override
					public void onResponse(String response) {

						if (response != null && !response.equals(""))
						{
							try
							{
								JSONObject js = new JSONObject(response);
								this.status = js.getString("status");
								Log.v("TeacherLoginResponse", this.status);
								if (this.status.equals("success")) 
								{
									JSONArray jarray = js.getJSONArray("student_details");
									for (int i = 0; i < jarray.length(); i++) {
										JSONObject object = jarray.getJSONObject(i);
										String schoolId = object.getString("school_id");
										teacherId = object.getString("teacher_id");
										String teacherRegId = object.getString("teacher_reg_id");
										String schoolName = object.getString("school_name");
										
										 String teacherName = object.getString("first_name");
										 String teacher_id = object.getString("teacher_id");
										 userType = object.getString("user_type");
										 new PrefsHelper(LoginAsP.this).setUserType(userType);
										 parentApiKey = object.getString("parent_api_key");
										  Log.v("teacher_name",teacherName);
										 ContentValues cv = new ContentValues();
										 cv.put("uemail", teacherRegId);
										 cv.put("uid", teacherId);
										 cv.put("upwd", password);
										 cv.put("utype", userType);
										 cv.put("mute", "1");
										 cv.put("ulogin", "1");
										 cv.put("school_id", schoolId);
										 cv.put("school_name", schoolName);
										 cv.put("teacher_name", teacherName);
										 cv.put("teacher_id", teacher_id);
										 // Logo URL is Image_url + school id + "/" + image name,
										 // e.g. school "12" and image "a.png" give Image_url
										 // followed by "12/a.png".
										 cv.put("logo", getString(R.string.Image_url) + schoolId +"/" +object.getString("image"));
										 Log.e("Teacher", teacherName.toString());
										 // rowCount comes from onCreate and is not changed here.
										 // An empty table gets a new row, otherwise the row with
										 // id 1 is overwritten.
										 if (rowCount == 0) {
											database.insert(DB_NAME, null, cv);
											 Log.e("insert", "insert");

										 } else {
											 database.update(DB_NAME, cv, "id="+1, null);
										 }
									}
									database.close();
									preferences = getSharedPreferences("AppId",MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences.edit();
									editor.putString("pkey",parentApiKey);
									editor.commit();
										// Reopened after the close above so that the database
										// field again holds an open handle if another login
										// response arrives.
										database = SQLiteDatabase.openOrCreateDatabase(DB_FULL_PATH, null);

										Intent intent = new Intent(LoginAsP.this, GridActivity.class);
										startActivity(intent);

								}
								else
								{
									Toast.makeText(getApplicationContext(), "Login Failed, Please try again", Toast.LENGTH_SHORT).show();
								}
							} 
							catch (Exception e) 
							{
								Log.e("exception",e.toString());
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Login Failed, Please try again", Toast.LENGTH_SHORT).show();
							}
						} else
						{
							Toast.makeText(LoginAsP.this, "Please try again",
									Toast.LENGTH_SHORT).show();
						}
					}
				}).execute();
	}
	/**
	 * Fills schoolIds and schoolNames from the server reply and binds the names to the school
	 * field. A count of "0" leaves both empty. JSON errors are only printed.
	 */
	public void loadSchools(JSONObject data,String url) {
		new JsonRequestDialogTask(this, data,url,
				new ResponseListener() {
					String count;
					@Override
					public void onResponse(String response) {

						if (response != null && !response.equals("")) {
							try
							{
								JSONObject js = new JSONObject(response);
								count = js.getString("count");
								if (!count.equals("0"))
								{
								  Log.e("schoolDetails", js.toString());
								  JSONArray jarray = js.getJSONArray("schools");
								  for (int i = 0; i < jarray.length(); i++) {
								  JSONObject object = jarray.getJSONObject(i);
								  // Trimmed so that the name matches the trimmed text read from
								  // the field in onClick, because schoolIds is keyed by this exact
								  // string.
								  String schoolName = object.getString("school_name").trim();
								  String schoolId = object.getString("school_id");
								  schoolIds.put(schoolName, schoolId);
								  schoolNames.add(i,schoolName);
								  Log.e("SchoolList",schoolIds.toString());
								  // The adapter is rebuilt and reattached for each school.
								  // Threshold 1 shows suggestions after the first typed character.
								  ArrayAdapter<String> adapter = new ArrayAdapter<String>
								  (getApplicationContext(),
								  R.layout.act, R.id.ac_textView1,
								  schoolNames);
								  schoolInput.setAdapter(adapter);
								  schoolInput.setThreshold(1);
								  }
							  }

							}catch (JSONException e)
							{
								e.printStackTrace();
							}

						}
						else
						{
							Toast.makeText(LoginAsP.this, "Please try again",
									Toast.LENGTH_SHORT).show();
						}
					}

				}).execute();
	}
	/**
	 * Returns the stored id if one is valid. Otherwise it starts background registration and
	 * returns the empty value right away, and registerInBackground sets the regId field later.
	 */
	public String getGcmRegId(){
		gcmHelper = GoogleCloudMessaging.getInstance(LoginAsP.this);
		regId = getStoredRegistrationId(appContext);
		if (TextUtils.isEmpty(regId)) {
			//registering the device
			registerInBackground();
		}
		gcmHelper.close();
		return regId;
	}
	 @Override
	 public void onBackPressed() {
	        super.onBackPressed();
	 }

	 /**
	  * Runs getGcmRegId off the main thread, and only while the regId field is still empty.
	  */
	 private class RegIdLoadTask  extends AsyncTask<String, Void, String> {
		 @Override
		 protected void onPostExecute(String regId) {
		 }
		 @Override
		 protected String doInBackground(String... args) {
			 if(TextUtils.isEmpty(regId)) {
				 regId = getGcmRegId();
			 }

			 return regId;
		 }
	 }
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);


	appContext = LoginAsP.this;
	 new RegIdLoadTask().execute();
	connectivity=new NetworkChecker(getApplicationContext());
	connectivity.isConnected();

	 //opening the database
		try {
			// Both branches resolve to the "databases" folder under the app's data directory. The
			// file path is then DB_PATH + "SchoolUser".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				DB_PATH = this.getApplicationInfo().dataDir + "/databases/";
			 else
				DB_PATH = getFilesDir().getParentFile().getPath() + "/databases/";
		    DB_FULL_PATH = DB_PATH + DB_NAME;
			database = SQLiteDatabase.openOrCreateDatabase(DB_FULL_PATH, null);
			// If the table is missing or the query fails, the exception is swallowed and rowCount
			// stays 0, so the first login inserts. rowCount is set before getString, which throws
			// on an empty cursor, so the count survives that throw.
			cursor = database.rawQuery("select school_id,upwd,uid from SchoolUser", null);
			cursor.moveToFirst();
			rowCount = cursor.getCount();
			int passwordIndex = cursor.getColumnIndex("upwd");
			cursor.getString(passwordIndex);

		} catch (Exception exception) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		setContentView(R.layout.paren_newlogin);
		
	//Actionbar implementation
		actionBar = getSupportActionBar();
	    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setTitle("Teacher Login");
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		ImageView setup1 = (ImageView) findViewById(R.id.imageViewforteacher);
		schoolInput = (AutoCompleteTextView) findViewById(R.id.autteacherSchoolName);
		usernameInput = (EditText) findViewById(R.id.etteacherUsername);
		passwordInput = (EditText) findViewById(R.id.etteacherpwd);
		loginButton = (Button) findViewById(R.id.login_teachersub);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The school must be typed or picked exactly as it appears in the loaded list.
				// Otherwise schoolId is null and the "Please enter all fields" message is shown.
				schoolName = schoolInput.getText().toString().trim();
				schoolId = schoolIds.get(schoolName);
				Log.e("RegisterActivity",schoolName + schoolIds.get(schoolName) + "GCM RegId: " +schoolIds.toString());
				username = usernameInput.getText().toString().trim();
				password = passwordInput.getText().toString();

				if (schoolName.equals("") || schoolId == null || username.equals("") || password.equals("")) {
					Toast.makeText(getApplicationContext(), "Please enter all fields", Toast.LENGTH_LONG).show();

				} else if (!new NetworkChecker(LoginAsP.this).isConnected()) {

					Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();

				} else {

					SharedPreferences mSharedPref = getSharedPreferences("Notif", MODE_PRIVATE);
					// The push id sent to the server is read from the "Notif" preferences under
					// "Notification" (default ""), not from the regId field filled by
					// registration.
					gcmId = mSharedPref.getString("Notification", "");

					try {
						JSONObject data = new JSONObject();
						data.put("school_id", schoolId);
						data.put("password", password);
						// The typed username is sent under the key "reg_id".
						data.put("reg_id", username);
						data.put("gcm_id", gcmId);
						//sending username,password,gcm id,schoolid to login
						loginTeacher(data, getString(R.string.Link) + "teachers-login.php");
						Log.e("teacher_loginss", getString(R.string.Link) + "teachers-login.php");
					} catch (Exception e) {
						e.printStackTrace();
					}


				}

			}
		});




		// The school list is only requested when a connection is available. Offline, the
		// autocomplete stays empty and no school id can be resolved until the screen is reopened.
		if (new NetworkChecker(this).isConnected()) {
			try {

				//loading all schools from the server while login
				loadSchools(new JSONObject(), getString(R.string.Link)+ "get-schools.php");

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		else {

			Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
		}
	}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Home (the back arrow) is handled like the back key, and the item still goes on to the
    // superclass.
    switch (item.getItemId()) {
    case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
}
}
