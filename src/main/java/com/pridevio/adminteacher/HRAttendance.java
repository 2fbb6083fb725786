/*
 * Personal HR menu with three entries: attendance marking, payslip and leaves. It reads teacher_id
 * and uid from the local SchoolUser table, and the school and user details from the "userDetails"
 * preferences. For userType "10" or "2", started with a module_id extra and online, it posts the
 * role, employee and module to the module-features endpoint through loadModuleFeatures. The reply
 * decides which entries stay visible and sets the static hasAttendanceModule flag. Other users
 * keep the layout's default visibility.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import config.ApiEndpoints;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

@SuppressLint("Range")
public class HRAttendance extends BaseActivity2 {
	TextView attendanceView,payslipView,leavesView;
	/**
	 * Static, and set only when the intent carries module_id; otherwise it keeps the value from an
	 * earlier instance.
	 */
	public static String moduleId;
	TextView backButton;
	ActionBar actionBar;
	/**
	 * Static and shared across the process; only loadModuleFeatures changes it, and an unreadable
	 * or empty reply leaves its previous value.
	 */
	public static boolean hasAttendanceModule = false;

	private static String dataDir = "";
	private static String databaseName = "SchoolUser";
	SQLiteDatabase database;
	String databasePath;
	String schoolId,teacherId,userId,userType,teacherName,uid;
	/**
	 * Holds the feature ids from the latest successful reply.
	 */
	ArrayList<String> featureIds = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhrattendance);
		actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setTitle("MY HR");
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.show();

		Cursor cursor = null;
		try {
			Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);

			dataDir = getApplicationInfo().dataDir + "/databases/";
			databasePath = dataDir + databaseName;
			database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			// Only the first row is read. With no rows the exception is swallowed, teacherId and
			// uid stay null, and the finally block still closes the cursor and database.
			cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
			cursor.moveToFirst();
			teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
			uid = cursor.getString(cursor.getColumnIndex("uid"));
		}catch (Exception e){
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
		}

		SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
		schoolId = sharedPreferences.getString("school_id","");
		userId = sharedPreferences.getString("User_id","");
		userType = sharedPreferences.getString("userType","");
		teacherName = sharedPreferences.getString("teacher_name","");

		// Only user types "10" and "2" fetch module features; for any other type all three entries
		// keep their layout visibility.
		if (userType.equals("10") || userType.equals("2")) {
			Intent intent = getIntent();
			if (intent.hasExtra("module_id")) {
				moduleId = intent.getStringExtra("module_id");
				//Get the module features
				if (new NetworkChecker(this).isConnected()) {
					try {
						JSONObject moduleJson = new JSONObject();
						moduleJson.put("school_id", schoolId);
						// role_id is the literal "2" for userType "2", and for userType "10" it is
						// the uid read from the database.
						if (userType.equals("2"))
							moduleJson.put("role_id", "2");
						else
							moduleJson.put("role_id", uid);
						moduleJson.put("employee_id", teacherId);
						moduleJson.put("module_id", moduleId);
						Log.e("getModuleFeaturesJson", moduleJson.toString());
						// The endpoint is the base address in R.string.Link followed by
						// ApiEndpoints.moduleFeaturesByRole.
						String getModuleFeaturesLink = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;

						loadModuleFeatures(moduleJson, getModuleFeaturesLink);
					} catch (Exception e) {
						Log.e("Exception", e.toString());
					}
				} else
					Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
			}
		}

		backButton = (TextView)findViewById(R.id.backinpage);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		attendanceView = (TextView)findViewById(R.id.myattend);
		payslipView = (TextView)findViewById(R.id.payslip);
		leavesView = (TextView)findViewById(R.id.leaves);

		attendanceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HRAttendance.this,SelfAttendanceMarking.class);
				startActivity(intent);
			}
		});

		payslipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HRAttendance.this,Payslip_report.class);
				startActivity(intent);
			}
		});

		leavesView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HRAttendance.this,LeavePage.class);
				startActivity(intent);
			}
		});
	}

	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts the feature request. On "success" it collects every feature id, then shows or hides
	 * each entry by checking for a fixed id.
	 */
	private void loadModuleFeatures(JSONObject featureJson, String getNotifModuleFeaturesLink) {
		JsonRequestDialogTask task = new JsonRequestDialogTask(this, featureJson, getNotifModuleFeaturesLink, new ResponseListener() {
			@Override
			public void onResponse(String result) {
				// A null or empty result only shows a toast, and visibility is left unchanged.
				// A reply that cannot be read hides the entries, as a failed status does.
				if (result != null && !result.equals("")) {
					Log.e("getModuleFeaturesResult", result);
					try {
						JSONObject mainJsonObject = new JSONObject(result);
						String status = mainJsonObject.getString("status");
						if (status.equals("success")) {
							// Clearing first keeps ids from an earlier reply from keeping entries
							// visible.
							featureIds.clear();
							JSONArray featuresArray = mainJsonObject.getJSONArray("Features");
							for (int i = 0; i < featuresArray.length(); i++) {
								JSONObject dataObj = featuresArray.getJSONObject(i);
								// getString returns numeric ids as text too, so a JSON number 537
								// matches "537".
								String id = dataObj.getString("id");
								featureIds.add(id);
							}
							// for testing
							if(getResources().getString(R.string.Link).contains("testing")) {
								if (featureIds.contains("531"))
									attendanceView.setVisibility(View.VISIBLE);
								else
									attendanceView.setVisibility(View.GONE);
								if (featureIds.contains("532"))
									leavesView.setVisibility(View.VISIBLE);
								else
									leavesView.setVisibility(View.GONE);
								if (featureIds.contains("533"))
									payslipView.setVisibility(View.VISIBLE);
								else
									payslipView.setVisibility(View.GONE);
								if (featureIds.contains("534"))
									hasAttendanceModule = true;
								else
									hasAttendanceModule = false;
							} else {
								if (featureIds.contains("537"))
									attendanceView.setVisibility(View.VISIBLE);
								else
									attendanceView.setVisibility(View.GONE);
								if (featureIds.contains("538"))
									leavesView.setVisibility(View.VISIBLE);
								else
									leavesView.setVisibility(View.GONE);
								if (featureIds.contains("539"))
									payslipView.setVisibility(View.VISIBLE);
								else
									payslipView.setVisibility(View.GONE);
								if (featureIds.contains("540"))
									hasAttendanceModule = true;
								else
									hasAttendanceModule = false;
							}
						}
						else {
							// A status other than success hides all three entries and clears the
							// flag, leaving only the back control.
							attendanceView.setVisibility(View.GONE);
							payslipView.setVisibility(View.GONE);
							leavesView.setVisibility(View.GONE);
							hasAttendanceModule = false;
							Toast.makeText(HRAttendance.this, "No Modules available, Contact admin", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// An unreadable reply is treated like a failed status, with a different
						// toast.
						attendanceView.setVisibility(View.GONE);
						payslipView.setVisibility(View.GONE);
						leavesView.setVisibility(View.GONE);
						hasAttendanceModule = false;
						Toast.makeText(HRAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(HRAttendance.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
				}
			}
		});
		task.execute();
	}
}
