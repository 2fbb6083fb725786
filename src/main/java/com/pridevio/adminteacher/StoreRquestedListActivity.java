/*
 * Lists the store requests raised by the signed-in user, with an action-bar item that opens the
 * approval list in StoreApproveRequestedListActivity. Setup matches that screen: teacher_id and
 * uid come from the first row of the local SchoolUser table, and the other ids come from the
 * "userDetails" preferences. loadRequests picks which id to send according to the user type, fixes
 * status to "1", and posts to get-store-requested-list.php. The listener refills the shared
 * requests list from "request_list" and binds a new StorePlanAdapter. Back navigation finishes the
 * screen and then opens a home screen chosen by the same user type.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.StorePlanAdapter;

import util.NetworkChecker;

import model.StorePlanItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

/**
 * Silences the lint check on getColumnIndex returning -1 for the cursor reads in onCreate.
 */
@SuppressLint("Range")
public class StoreRquestedListActivity extends AppCompatActivity {

	LinearLayoutManager layoutManager;
	StorePlanAdapter adapter;
	RecyclerView recyclerView;
	FloatingActionButton fab;
	JSONObject requestParams;
	/**
	 * This list is shared by every load: each reply clears it and then refills it, and it is
	 * passed to each new StorePlanAdapter.
	 */
	ArrayList<StorePlanItem> requests = new ArrayList<>();
	StorePlanItem currentRequest;
	SQLiteDatabase database;
	/**
	 * userType defaults to "" when it is missing from preferences, so the equals checks below
	 * never see null.
	 */
	String schoolId, userId, userType, userUid, teacherId, teacherName;
	
	ArrayList<String> names = new ArrayList<String>();
    
    String extraText1="", extraText2="", extraText3="", extraText4="", extraText5="";
    String displayDate, isoDate;
    ActionBar actionBar;
    
    SimpleDateFormat displayDateFormat, isoDateFormat;
	String databaseFilePath;
	private static String databasePath = "";
	private static String databaseName = "SchoolUser";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_requested_list);

		actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Store Requested List");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        
        recyclerView = (RecyclerView) findViewById(R.id.rv_lessonPlans);

		fab = findViewById(R.id.fab);
		
		displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		displayDate = displayDateFormat.format(new Date());
		isoDate = isoDateFormat.format(new Date());

		Cursor cursor = null;
		try {
			Log.e("TheVesion","68     "+ Build.VERSION.SDK_INT);
			databasePath = this.getApplicationInfo().dataDir + "/databases/";
			databaseFilePath = databasePath + databaseName;
	
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath,
					null);
			cursor = database.rawQuery(
					"select teacher_id,uid from SchoolUser", null);

			// With no rows, moveToFirst returns false and getString throws; the empty catch below
			// leaves teacherId and userUid null.
			cursor.moveToFirst();

			teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
			userUid = cursor.getString(cursor.getColumnIndex("uid"));
		} catch (Exception e) {
			// a missing local user leaves the ids unset
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The database is closed before onCreate ends, so the field is not usable for queries
			// afterwards.
			if (database != null) {
				database.close();
			}
		}

		SharedPreferences prefsUser = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
		schoolId = prefsUser.getString("school_id", "");
		userId = prefsUser.getString("User_id", "");
		userType = prefsUser.getString("userType", "");
		teacherName = prefsUser.getString("teacher_name", "");

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StoreRquestedListActivity.this, CreateStoreRequestedActivity.class);
                startActivity(i);
            }
        });
		
        // onResume also calls loadRequests, so opening the screen sends the request twice.
        loadRequests();
	}
	
	private void loadRequests()
	{
		if (new NetworkChecker(getApplicationContext()).isConnected()) {

			try {

				requestParams = new JSONObject();

				requestParams.put("school_id", schoolId);

				// user type "10" sends its user id in place of the type
				if (userType.equals("10")) {
					requestParams.put("user_type", userId);
				}
				else
					requestParams.put("user_type", userType);

				// employees (types "10" and "2") are identified by their teacher id
				if (userType.equals("10") || userType.equals("2")) {
					// teacherId is null if the local database lookup failed.
					requestParams.put("user_id", this.teacherId);
				}
				else
					requestParams.put("user_id", this.userId);

				// The status is always sent as "1"; the user's type does not change it.
				requestParams.put("status", "1");

				Log.e("Classes_jsonData", requestParams.toString());
				// The script name is appended to the Link string resource.
				String myUrl = getString(R.string.Link) + "get-store-requested-list.php";
				fetchRequests(requestParams, myUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(getApplicationContext(),
					"Please Check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onBackPressed() {

		// super finishes this activity first, and the next screen is then started on top of
		// whatever sits below.
		super.onBackPressed();
		Intent nextScreen;
		// Types "10" and "2" go to the employee grid, "1" and "13" go to GridActivity, and any
		// other value, including an empty type, restarts at SplashActivity.
		if (userType.equals("10") || (userType.equals("2"))) {
			nextScreen = new Intent(StoreRquestedListActivity.this, GridActivity_employee.class);
			startActivity(nextScreen);
		}
		else if (userType.equals("1") || (userType.equals("13"))) {
			nextScreen = new Intent(StoreRquestedListActivity.this, GridActivity.class);
			startActivity(nextScreen);
		}
		else{
			nextScreen = new Intent(StoreRquestedListActivity.this, SplashActivity.class);
			startActivity(nextScreen);

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:

				// The up arrow reuses onBackPressed, so it gets the same user-type routing instead
				// of plain up navigation.
				this.onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Clearing first stops the inflated items from piling up, because this method runs each
		// time the menu is prepared.
		menu.clear();
		getMenuInflater().inflate(R.menu.closedtickets, menu);

		menu.findItem(R.id.closed);
		// The closed item's action view must be a LinearLayout that contains vab_textView1;
		// otherwise the cast or the setText call fails.
		View menuItemView = (LinearLayout) menu.findItem(R.id.closed)
				.getActionView();

		TextView textView1 = (TextView) menuItemView.findViewById(R.id.vab_textView1);
		textView1.setText("Approver List");


		// The listener sits on the custom action view, so taps reach it directly rather than
		// through onOptionsItemSelected.
		menuItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StoreRquestedListActivity.this, StoreApproveRequestedListActivity.class);
				startActivity(i);
			}
		});
		return true;
	}
	private void fetchRequests(JSONObject jsonData, String url) {
		JsonRequestSilentTask api = new JsonRequestSilentTask(StoreRquestedListActivity.this, jsonData, url,
				new ResponseListener() {

					@Override
					public void onResponse(String result) {
						// A null or empty reply only shows the network toast and leaves the
						// displayed list as it was.
						if (result != null && !result.equals("")) {
							Log.e("getstorePlansResponse", result);
							try {
								requests.clear();
								JSONObject resultJson = new JSONObject(result);
								String status = resultJson.getString("status");
								if (status.equals("success")) {
									JSONArray requestsJsonArray = resultJson.getJSONArray("request_list");

									// An empty array hides the list but keeps the old adapter in
									// place.
									if (requestsJsonArray.length() == 0) {
										Toast.makeText(StoreRquestedListActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
										recyclerView.setVisibility(View.GONE);
									}
									else {
										recyclerView.setVisibility(View.VISIBLE);
										JSONObject currentJson;
										// If any item lacks a key read below, getInt or getString
										// throws, which stops the loop and shows the error toast.
										for (int i = 0; i < requestsJsonArray.length(); i++) {
											currentJson = requestsJsonArray
													.getJSONObject(i);
											currentRequest = new StorePlanItem();
											currentRequest.setId(currentJson.getInt("id"));
											currentRequest.setIndentId(currentJson
													.getInt("indent_id"));
											currentRequest.setApprovalStaffId(currentJson
													.getString("approval_staff_id"));
											currentRequest.setDescription(currentJson
													.getString("description"));
											currentRequest.setRemark(currentJson
													.getString("remark"));
											currentRequest.setDate(currentJson
													.getString("date"));
											currentRequest.setSchoolId(currentJson
													.getString("school_id"));
											currentRequest.setRequestedBy(currentJson
													.getString("requested_by"));
											currentRequest.setType(currentJson
													.getInt("type"));
											currentRequest.setTotalQuantity(currentJson
													.getString("total_quantity"));
											// Here the status code is read from the "status" key,
											// and the forwarding target from "forword_to".
											currentRequest.setStatusCode(currentJson.getInt("status"));
											currentRequest.setForwardTo(currentJson
													.getString("forword_to"));
											currentRequest.setRoleName(currentJson
													.getString("role_name"));
											currentRequest.setCreatedDate(currentJson
													.getString("created_date"));

											requests.add(currentRequest);

										}

										// The layout manager and the adapter are recreated on
										// every non-empty reply.
										layoutManager = new LinearLayoutManager(StoreRquestedListActivity.this,
												LinearLayoutManager.VERTICAL, false);
										recyclerView.setLayoutManager(layoutManager);
										recyclerView.setHasFixedSize(true);

										adapter = new StorePlanAdapter(
												StoreRquestedListActivity.this, requests,schoolId,userType,userId,teacherName,isoDate);
										recyclerView.setAdapter(adapter);
									}
								} else {

									Toast.makeText(getApplicationContext(), "Store lists Not Found", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Unable to load store lists. Please Try Again", Toast.LENGTH_SHORT).show();
							}
							// This runs on every path that received a non-empty reply, after the
							// list has been cleared or rebuilt.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(StoreRquestedListActivity.this,
									"Low Network/Internet issue",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		api.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here reflects requests added through the fab, or changed in the approval
		// screen, once the user returns.
		loadRequests();
	}
	
}
