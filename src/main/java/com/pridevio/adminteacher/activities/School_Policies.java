/*
 * Lists the school's policies for the signed-in user. onCreate reads the school id, user type and
 * teacher id from the first row of the local SchoolUser database. fetchPolicies then posts them to
 * students-view-school-policies.php and, after a delay set in a resource, fills PolicyItem rows
 * into a PolicyAdapter. onResume sends the same request, so the list is requested both in onCreate
 * and onResume on first open, and again on each return to the screen. Every reply clears and
 * refills the same policies list.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.PolicyAdapter;

import model.PolicyItem;

import util.NetworkChecker;

@SuppressLint("Range")
public class School_Policies extends BaseActivity2 {
    ListView policyList;
    ArrayList<PolicyItem> policies;
    SQLiteDatabase database;
    String schoolId, userType, teacherId, userUid;
    ArrayList<String> termItems, academicItems;
    Button homeButton;
    LinearLayout noDataLayout, shimmerLayout;
    /**
     * Static, so every instance shares it; onCreate reassigns it before building databasePath.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databasePath;

    /**
     * Posts params to url and handles the reply after the loader_delay resource, read in
     * milliseconds. Each failure path (empty reply, a reply that fails to parse or lacks a key, or
     * a non-success status) hides the list and shows the no-data layout, and the shimmer is hidden
     * on each path once a reply arrives.
     */
    private void fetchPolicies(JSONObject params, String url) {
        Log.e("policiesReport", params.toString() + url);
        ResponseListener jsonResponseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("policiesReport", response + "\n" + params.toString() + url);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // Reached only when the reply parses and has a status. A parse
                                // failure is handled in the catch below.
                                shimmerLayout.setVisibility(View.GONE);
                                if (status.equals("success")) {
                                    // policy_details must be present on success; if it is missing,
                                    // getJSONArray throws and the catch shows the no-data layout
                                    // with a retry toast.
                                    JSONArray jsonArray = jsonObject.getJSONArray("policy_details");
                                    if (jsonArray.length() > 0) {
                                        String fileUrl = jsonObject.getString("file_url");
                                        // The replies from onCreate and onResume both land here;
                                        // clearing first keeps their rows from stacking.
                                        policies.clear();
                                        for (int x = 0; x < jsonArray.length(); x++) {
                                            JSONObject obj = jsonArray.getJSONObject(x);
                                            PolicyItem item = new PolicyItem();
                                            item.setId(obj.getString("id"));
                                            // These three flags are kept as strings under the same
                                            // names that SchoolPolicies_TermsConditions reads from
                                            // its intent extras.
                                            item.setTc(obj.getString("tc"));
                                            item.setTcCondition(obj.getString("tc_condition"));
                                            item.setPolicyAcceptance(obj.getString("policy_acceptance"));
                                            item.setTitle(obj.getString("title"));
                                            item.setEffectiveDate(obj.getString("effective_date"));
                                            item.setPolicyType(obj.getString("policy_type"));
                                            item.setDescription(obj.getString("description"));
                                            // The link is file_url with the file name appended
                                            // directly; for example, ".../docs/" and "rules.pdf"
                                            // give ".../docs/rules.pdf". The bare name is kept
                                            // separately in setFile.
                                            item.setFileUrl(fileUrl + obj.getString("file"));
                                            item.setFile(obj.getString("file"));

                                            policies.add(item);
                                        }
                                        policyList.setAdapter(new PolicyAdapter(School_Policies.this, policies));
                                        policyList.getAdapter().getCount();
                                        policyList.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                    } else {
                                        policyList.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    policyList.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                shimmerLayout.setVisibility(View.GONE);
                                Toast.makeText(School_Policies.this, "Please Retry", Toast.LENGTH_SHORT).show();
                                policyList.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));
                } else {
                    shimmerLayout.setVisibility(View.GONE);
                    Toast.makeText(School_Policies.this, "Please Retry", Toast.LENGTH_SHORT).show();
                    policyList.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this, params, url, jsonResponseListener);
        jsonPostTask2.execute();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolpolicies);
        termItems = new ArrayList<>();
        academicItems = new ArrayList<>();
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        ab.setTitle("RULES & REGULATION");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        policyList = findViewById(R.id.progressList);
        noDataLayout = findViewById(R.id.nodataLay);
        homeButton = findViewById(R.id.homebutton);
        shimmerLayout = findViewById(R.id.shimmerFrame);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        policies = new ArrayList<>();
        // Any failure while reading the user row, such as an empty table, where getString throws
        // with the cursor on no row, is logged and leaves the ids null; the request is still sent
        // with them.
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;

            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            try {
                cursor.moveToFirst();

                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                userUid = cursor.getString(cursor.getColumnIndex("uid"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // database is null only if opening failed before it was assigned, so the check avoids
            // closing nothing.
            if (database != null) {
                database.close();
            }
        }
        NetworkChecker nw = new NetworkChecker(this);
        if (nw.isConnected()) {
            try {
                JSONObject params = new JSONObject();
                params.put("school_id", schoolId);
                // The teacher id is sent under the student_id key, and the user type goes with it
                // as user_type.
                params.put("student_id", teacherId);
                params.put("user_type", userType);
                String url = getString(R.string.Link) + "students-view-school-policies.php";
                fetchPolicies(params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(School_Policies.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onResume() {
        super.onResume();
        NetworkChecker nw = new NetworkChecker(this);
        if (nw.isConnected()) {
            try {
                JSONObject params = new JSONObject();
                params.put("school_id", schoolId);
                params.put("student_id", teacherId);
                params.put("user_type", userType);
                String url = getString(R.string.Link) + "students-view-school-policies.php";
                fetchPolicies(params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(School_Policies.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
