/*
 * Lists the store requests that await the signed-in employee's approval. onCreate reads teacher_id
 * and uid from the first row of the local SchoolUser SQLite table and the remaining user details
 * from the "userDetails" shared preferences. It then calls loadRequests, which posts school_id and
 * employee_id to store-requested-byother.php through JsonRequestSilentTask. The response listener
 * rebuilds the shared requests list from "requested_details" and binds it to a new
 * ApprovePlanAdapter. onResume calls loadRequests again, so the list is refetched every time the
 * screen comes back into view.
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

import app.adapters.ApprovePlanAdapter;

import util.NetworkChecker;

import model.StorePlanItem;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

/**
 * Silences the lint check on getColumnIndex, which can return -1, for the cursor reads in
 * onCreate.
 */
@SuppressLint("Range")
public class StoreApproveRequestedListActivity extends AppCompatActivity {

	LinearLayoutManager layoutManager;
	ApprovePlanAdapter adapter;
	RecyclerView recyclerView;
	FloatingActionButton fab;
	JSONObject requestParams;
	/**
	 * This one list is reused across loads: each response clears it first, and it is passed to
	 * every new adapter.
	 */
	ArrayList<StorePlanItem> requests = new ArrayList<>();
	StorePlanItem currentRequest;
	SQLiteDatabase database;
	/**
	 * teacherId and userUid come from the local database, and the rest come from shared
	 * preferences, which default to "" when a key is absent.
	 */
	String schoolId, userId, userType, userUid, teacherId, teacherName;
	
	ArrayList<String> names = new ArrayList<String>();
    
    String extraText1="", extraText2="", extraText3="", extraText4="", extraText5="";
    String displayDate, isoDate;
    ActionBar actionBar;
    
    SimpleDateFormat displayDateFormat, isoDateFormat;
	String databaseFilePath;
	/**
	 * Static, but recomputed from the app's data directory in every onCreate.
	 */
	private static String databasePath = "";
	private static String databaseName = "SchoolUser";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_store_requested_list);

		actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Store Approve Requested List");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        
        recyclerView = (RecyclerView) findViewById(R.id.rv_lessonPlans);

		fab = findViewById(R.id.fab);
		
		displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// isoDate (yyyy-MM-dd) is the date handed to the adapter along with the user details.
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

			// Only the first row is read. On an empty table moveToFirst returns false and
			// getString throws; the catch below swallows that, leaving teacherId and userUid null.
			cursor.moveToFirst();

			teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
			userUid = cursor.getString(cursor.getColumnIndex("uid"));
		} catch (Exception e) {
			// a missing local user leaves the ids unset
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Closing here means the database field holds a closed handle after onCreate, so any
			// later query must reopen the file.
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
                Intent i = new Intent(StoreApproveRequestedListActivity.this, CreateStoreRequestedActivity.class);
                startActivity(i);
            }
        });
		
        // onResume runs right after onCreate and calls loadRequests too, so a first launch sends
        // two requests.
        loadRequests();
	}
	
	private void loadRequests()
	{
		// When offline, only a toast is shown and the current list stays as it was.
		if (new NetworkChecker(getApplicationContext()).isConnected()) {

			try {

				requestParams = new JSONObject();

				requestParams.put("school_id", schoolId);
				// teacherId is null here if the local lookup above failed.
				requestParams.put("employee_id", teacherId);

				Log.e("Classes_jsonData", requestParams.toString());
				// The endpoint is the Link string resource with the script name appended.
				String myUrl = getString(R.string.Link) + "store-requested-byother.php";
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

		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// The toolbar's up arrow takes the same path as the back key, which finishes this
			// screen.
			case android.R.id.home:
				this.onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void fetchRequests(JSONObject jsonData, String url) {
		JsonRequestSilentTask api = new JsonRequestSilentTask(StoreApproveRequestedListActivity.this, jsonData, url,
				new ResponseListener() {

					@Override
					public void onResponse(String result) {
						// A null or empty reply skips parsing entirely, so the list and the
						// adapter keep their previous contents.
						if (result != null && !result.equals("")) {
							Log.e("getstorePlansResponse", result);
							try {
								requests.clear();
								JSONObject resultJson = new JSONObject(result);
								String status = resultJson.getString("status");
								if (status.equals("success")) {
									JSONArray requestsJsonArray = resultJson.getJSONArray("requested_details");

									// An empty array hides the RecyclerView but does not replace
									// the adapter.
									if (requestsJsonArray.length() == 0) {
										Toast.makeText(StoreApproveRequestedListActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
										recyclerView.setVisibility(View.GONE);
									}
									else {
										recyclerView.setVisibility(View.VISIBLE);
										JSONObject currentJson;
										// Any item that lacks one of the keys read below throws
										// JSONException, which ends the loop and shows the error
										// toast; items added before it stay in requests.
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
											currentRequest.setStatusCode(currentJson.getInt("type"));
											currentRequest.setStatus(currentJson
													.getString("status"));
											currentRequest.setRoleName(currentJson
													.getString("role_name"));
											currentRequest.setCreatedDate(currentJson
													.getString("created_date"));

											requests.add(currentRequest);

										}

										// A new layout manager and a new adapter are built on
										// every non-empty reply rather than reusing the ones from
										// an earlier load.
										layoutManager = new LinearLayoutManager(StoreApproveRequestedListActivity.this,
												LinearLayoutManager.VERTICAL, false);
										recyclerView.setLayoutManager(layoutManager);
										recyclerView.setHasFixedSize(true);

										adapter = new ApprovePlanAdapter(
												StoreApproveRequestedListActivity.this, requests,schoolId,userType,userId,teacherName,isoDate);
										recyclerView.setAdapter(adapter);
									}
								} else {

									Toast.makeText(getApplicationContext(), "Store lists Not Found", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Unable to load store lists. Please Try Again", Toast.LENGTH_SHORT).show();
							}
							// This runs after the success, empty, non-success and exception paths
							// alike, so an existing adapter is always told the list changed.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(StoreApproveRequestedListActivity.this,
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
		// Reloading here picks up any request created through the fab's
		// CreateStoreRequestedActivity once the user returns.
		loadRequests();
	}
	
}
