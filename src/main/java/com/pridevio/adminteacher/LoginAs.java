/*
 * Decides where the app starts. It creates the local SchoolUser table if needed and counts its
 * rows. With no rows, or with a first row whose ulogin is not "1", it shows a role chooser whose
 * buttons open the admin, management, teacher, employee or driver login screens. With ulogin "1"
 * it opens a home grid picked from the stored user type and technician id, then finishes. Any
 * exception on the way sends the user to SplashActivity and finishes.
 */
package com.pridevio.adminteacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import util.PrefsHelper;

public class LoginAs extends BaseActivity2 {
	Boolean loggedFlag = false;
	ImageView logoView;
	SQLiteDatabase database;
	SQLiteDatabase loginDatabase;
	private static String databasePath = "";
	String databaseFile;
	private static String databaseName = "SchoolUser";
	Context context;
	TextView adminButton, driverButton, teacherButton, managementButton;
	TextView employeeButton;
	int userCount;

	int retryLimit = 15, attemptCount = 0;


	boolean validationDone = false;

	@Override
	public void onBackPressed() {
		// Sends the device to its home screen instead of returning to an earlier activity.
		Intent a = new Intent(Intent.ACTION_MAIN);
		a.addCategory(Intent.CATEGORY_HOME);
		a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(a);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		try {
			// The table is created if missing so that the count query below also works on a first
			// run.
			database = openOrCreateDatabase("SchoolUser", Context.MODE_PRIVATE, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
			context = LoginAs.this;
			final Cursor mCursor = database.rawQuery("select count(*) from SchoolUser", null);
			mCursor.moveToFirst();
			userCount = mCursor.getInt(0);
			mCursor.close();
			database.close();

			// No stored user, so the role chooser is shown. The admin and management buttons open
			// MainActivity with type "1" and "2", and the driver button passes login_type 2.
			if (userCount == 0) {
				setContentView(R.layout.main_login);
				logoView = (ImageView) findViewById(R.id.main_imageView1);

				adminButton = (TextView) findViewById(R.id.tvmainadminlog);
				driverButton = (TextView) findViewById(R.id.driver);
				teacherButton = (TextView) findViewById(R.id.tvmainteacherlog);
				managementButton = (TextView) findViewById(R.id.management);
				employeeButton = (TextView) findViewById(R.id.employee);
				adminButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent s = new Intent(LoginAs.this, MainActivity.class)
								.putExtra("type", "1");
						startActivity(s);
					}
				});
				teacherButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent s = new Intent(LoginAs.this, Teacher_Login.class);
						startActivity(s);
					}
				});
				managementButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent s = new Intent(LoginAs.this, MainActivity.class).putExtra(
								"type", "2");
						startActivity(s);
					}
				});
				employeeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent s = new Intent(LoginAs.this, Employee_Login.class);
						startActivity(s);
					}
				});
				driverButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent s = new Intent(LoginAs.this, com.pridevio.adminteacher.driver.Login.class)
								.putExtra("login_type", 2);
						startActivity(s);
					}
				});

			} else {

				// Opens the same SchoolUser database by its full path and reads ulogin from the
				// first row.
				databasePath = getApplicationInfo().dataDir + "/databases/";
				databaseFile = databasePath + databaseName;
				loginDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
				final Cursor mCursorLog = loginDatabase.rawQuery("select ulogin from SchoolUser", null);
				mCursorLog.moveToFirst();
				String login = mCursorLog.getString(mCursorLog.getColumnIndex("ulogin"));
				mCursorLog.close();
				// A NULL ulogin makes equals throw, and the catch then sends the user to
				// SplashActivity.
				if (login.equals("1")) {
					loginDatabase.close();

					String Type = PrefsHelper.getUserType();
						Log.e("UserType_splash", " type" + Type);

					SharedPreferences bpref = getSharedPreferences("userDetails",
							Context.MODE_PRIVATE);
					String technician = bpref.getString("technicianid", "");


					// Types "10" and "2" go to the technician grid when a technicianid preference
					// is set, and to the employee grid otherwise; every other type goes to
					// GridActivity. Each grid receives checkValidation "yes".
					if (Type.equals("10") || Type.equals("2")) {

						if (TextUtils.isEmpty(technician)) {
							Intent m1 = new Intent(this,
									GridActivity_employee.class).putExtra(
									"checkValidation", "yes");
							startActivity(m1);
						} else {

							Intent m1 = new Intent(this,
									GridActivity_technician.class).putExtra(
									"checkValidation", "yes");
							startActivity(m1);

						}


					} else {
						Intent m1 = new Intent(this,
								GridActivity.class).putExtra(
								"checkValidation", "yes");
						startActivity(m1);
					}

					// Finished only on this path, so back cannot return here; on the chooser paths
					// this screen stays open.
					finish();
				} else {

					// A row is stored but the user is not logged in, so the same chooser is shown,
					// wired the same way as above.
					setContentView(R.layout.main_login);
					logoView = (ImageView) findViewById(R.id.main_imageView1);
					adminButton = (TextView) findViewById(R.id.tvmainadminlog);
					driverButton = (TextView) findViewById(R.id.driver);
					teacherButton = (TextView) findViewById(R.id.tvmainteacherlog);
					managementButton = (TextView) findViewById(R.id.management);
					employeeButton = (TextView) findViewById(R.id.employee);
					loginDatabase.close();
					adminButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent s = new Intent(LoginAs.this, MainActivity.class)
									.putExtra("type", "1");
							startActivity(s);
						}
					});
					teacherButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent s = new Intent(LoginAs.this, Teacher_Login.class);
							startActivity(s);
						}
					});
					managementButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent s = new Intent(LoginAs.this, MainActivity.class)
									.putExtra("type", "2");
							startActivity(s);
						}
					});
					employeeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent s = new Intent(LoginAs.this, Employee_Login.class);
							startActivity(s);
						}
					});
					driverButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent s = new Intent(LoginAs.this, com.pridevio.adminteacher.driver.Login.class)
									.putExtra("login_type", 2);
							startActivity(s);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Closes loginDatabase only if it is still open when the failure happens.
			if (loginDatabase != null && loginDatabase.isOpen()) {
				loginDatabase.close();
			}
			startActivity(new Intent(LoginAs.this, SplashActivity.class));
			finish();

		}

	}


}
