/*
 * Shows the signed-in user's list of TC requests, fetched from a server. onCreate reads the user's
 * identity from the first row of the local SQLite table SchoolUser into fields. Each onResume
 * passes those fields to loadTcRequests, which builds a JSON body and hands it to sendRequest.
 * sendRequest's callback parses the tc_requests array into SerialCountRecord objects, fills the
 * shared tcRequests list and binds it to the RecyclerView through a new TcApprovalAdapter. Because
 * onCreate always runs before the first onResume, the identity fields are set before any request
 * is built.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.TcApprovalAdapter;

import model.SerialCountRecord;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

/**
 * Suppresses the lint warning about passing the result of getColumnIndex, which can be -1,
 * straight into getString.
 */
@SuppressLint("Range")
public class TcapprovalActivity extends AppCompatActivity {

  ActionBar actionBar;
  /**
   * Filled from SchoolUser in onCreate. Because schoolId and userType default to "",
   * loadTcRequests still works when the read fails; the userType.equals call then takes the else
   * branch.
   */
  String schoolName = "", teacherName, userType = "", teacherId, userId = "", schoolId = "";
  private static String databasesDir = "";

  private static String databaseName = "SchoolUser";
  SQLiteDatabase database;
  Cursor cursor;
  String databasePath, email, password ,status ="no";
  RecyclerView recyclerView;
  /**
   * Cleared and refilled on each response, then passed to a newly built adapter.
   */
  ArrayList<SerialCountRecord> tcRequests = new ArrayList<>();
  TcApprovalAdapter tcApprovalAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tcapproval);
    /* Action bar customization */
    actionBar = getSupportActionBar();
    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
    actionBar.setBackgroundDrawable(colorDrawable);
    actionBar.setTitle("TC APPROVAL LIST");
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);


    try {
      // openOrCreateDatabase creates an empty file if none exists. If the table has no row,
      // moveToFirst returns false, getString throws, and the catch leaves the fields at their
      // defaults.
      databasesDir = getApplicationInfo().dataDir + "/databases/";
      databasePath = databasesDir + databaseName;
      database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
      cursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);
      cursor.moveToFirst();
      schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
      teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
      teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
      userId = cursor.getString(cursor.getColumnIndex("uid"));
      userType = cursor.getString(cursor.getColumnIndex("utype"));
      schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
      email = cursor.getString(cursor.getColumnIndex("uemail"));
      password = cursor.getString(cursor.getColumnIndex("upwd"));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closing in finally releases both handles even when a read throws; the needed values have
      // already been copied into fields.
      if (cursor != null) {
        cursor.close();
      }
      if (database != null) {
        database.close();
      }
    }
    // Only looked up here; the layout manager and adapter are attached when the first non-empty
    // response arrives.
    recyclerView = findViewById(R.id.rv_tcapproval);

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
   * Does nothing but show a toast when offline; otherwise builds the request body from the fields
   * set in onCreate and posts it.
   */
  private void loadTcRequests() {

    NetworkChecker nc = new NetworkChecker(getApplicationContext());
    boolean networkAvailable = nc.isConnected();
    if (networkAvailable) {

      try {
        JSONObject tc_jsonData = new JSONObject();
        tc_jsonData.put("school_id", schoolId);
        // When utype is "10", the body sends user_type "5" with employee_id. Any other value is
        // sent unchanged with teacher_id.
        if (userType.equals("10")) {
          tc_jsonData.put("user_type", String.valueOf(5));
          tc_jsonData.put("employee_id", teacherId);
        } else {
          tc_jsonData.put("user_type", String.valueOf(userType));
          tc_jsonData.put("teacher_id", teacherId);
        }
        Log.e("tc_jsonData", tc_jsonData.toString());
        // The full URL is the base Link string resource plus the script name.
        String url = getString(R.string.Link) + "view_emp_tc_request.php";
        sendRequest(tc_jsonData, url);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else {
      Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
    }
  }

  private void sendRequest(JSONObject item, String url) {
    JsonRequestSilentTask getDetails = new JsonRequestSilentTask(TcapprovalActivity.this, item, url, new ResponseListener() {
      @Override
      public void onResponse(String response) {
        // A null or empty response goes to the "Low Network" toast and skips parsing entirely.
        if (response != null && !response.equals("")) {
          Log.e("getstorePlansResponse", response);


          try {

            // Clearing before parsing keeps repeated onResume loads from stacking duplicates. If
            // parsing throws partway, the list keeps the records read so far.
            tcRequests.clear();
            JSONObject tc_jsonObject = new JSONObject(response);
            String status = tc_jsonObject.getString("status");
            if (status.equals("success")) {
              JSONArray tc_jsonArray = tc_jsonObject.getJSONArray("tc_requests");

              // A successful but empty array hides the list rather than leaving stale rows on
              // screen.
              if (tc_jsonArray.length() == 0) {
                Toast.makeText(TcapprovalActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
              } else {

                recyclerView.setVisibility(View.VISIBLE);
                // Each getInt or getString throws JSONException when a key is missing or of the
                // wrong type. This ends the loop and reaches the catch, so no adapter is set for
                // that response.
                for (int i = 0; i < tc_jsonArray.length(); i++) {
                  JSONObject dataobj = tc_jsonArray.getJSONObject(i);
                  SerialCountRecord serialCountRecord = new SerialCountRecord();
                  serialCountRecord.setId(dataobj.getInt("id"));
                  serialCountRecord.setTcRequestId(dataobj.getInt("tc_request_id"));
                  serialCountRecord.setApprovedBy(dataobj.getString("approved_by"));
                  serialCountRecord.setSchoolYouApplying(dataobj.getString("school_you_applying"));
                  serialCountRecord.setRemarks(dataobj.getString("remarks"));
                  serialCountRecord.setReasonForTc(dataobj.getString("reason_for_tc"));
                  serialCountRecord.setSchoolId(dataobj.getString("school_id"));
                  serialCountRecord.setFirstName(dataobj.getString("first_name"));
                  serialCountRecord.setStatus(dataobj.getInt("status"));
                  serialCountRecord.setClassName(dataobj.getString("class_name"));
                  serialCountRecord.setEmployeeId(dataobj.getString("employee_id"));
                  serialCountRecord.setTcrStatus(dataobj.getString("tcr_status"));
                  serialCountRecord.setComments(dataobj.getString("comments"));
                  serialCountRecord.setCreatedDate(dataobj.getString("created_date"));

                  tcRequests.add(serialCountRecord);
                }

                // A fresh layout manager and adapter are attached on every non-empty response.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(TcapprovalActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(true);

                tcApprovalAdapter = new TcApprovalAdapter(TcapprovalActivity.this, tcRequests, teacherName);
                recyclerView.setAdapter(tcApprovalAdapter);
              }
            } else {
              Toast.makeText(getApplicationContext(), "No data Found", Toast.LENGTH_SHORT).show();
            }


          } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to load TC requests. Please Try Again", Toast.LENGTH_SHORT).show();
          }
          // Runs whenever an adapter exists from this or an earlier load, including after the
          // empty, non-success and parse-failure paths.
          if (tcApprovalAdapter != null) {
            tcApprovalAdapter.notifyDataSetChanged();
          }
        } else {
          Toast.makeText(TcapprovalActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
        }

      }
    });
    // Starts the request; the listener above handles whatever it returns.
    getDetails.execute();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads each time the screen returns to the foreground, so it also performs the first load
    // after onCreate.
    loadTcRequests();
  }

}
