/*
 * Shows the enquiry menu screen: five buttons that each open another screen, plus an analytics
 * entry in the action bar. onCreate reads the teacher id and uid from the local SchoolUser
 * database and the session values from the userDetails preferences. For user types 10 and 2
 * launched with a module_id, it then posts these values to the module-features endpoint.
 * fetchModuleFeatures turns the reply into a list of feature ids that decides which buttons stay
 * visible, and it also hides the analytics entry. onPrepareOptionsMenu builds that entry and may
 * build it again later, so the two methods share analyticsLayout and analyticsHidden.
 */
package com.pridevio.adminteacher.Enquiry;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.WV;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class EnquiryActivity extends BaseActivity2

{

    /**
     * The five entry buttons. For user types 10 and 2 their visibility comes from the features
     * reply; for every other user type onCreate shows all of them.
     */
    Button scanButton,marksEntryButton,interviewButton,walkinsButton,selectedListButton;
    TextView backTextView;
    ActionBar actionBar;

    /**
     * Session values copied from the userDetails preferences in onCreate; each defaults to an
     * empty string when its key is absent, so userType is never null when it is compared.
     */
    String userId, schoolId, teacherName, userType="";

    /**
     * Filled from the first row of the local database; both stay null if that read fails.
     */
    String roleId,employeeId;
    /**
     * Ids from the latest successful features reply; cleared before each refill so a second reply
     * replaces the ids rather than adding to them.
     */
    ArrayList<String> featureIds = new ArrayList<>();

    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databaseFullPath;
    SQLiteDatabase database;
    LinearLayout analyticsLayout;
    /** Set when a features reply hides the analytics entry, for a menu prepared again. */
    boolean analyticsHidden;

    /**
     * Static and visible outside this instance; this screen sets it to false when the features
     * reply has a status other than success.
     */
    public static boolean modulesAvailable;
    /**
     * Static, so each launch that carries a module_id overwrites the value seen by every other
     * reader of this field.
     */
    public static String moduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiryact);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("ENQUIRY");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();

        // Reads teacher_id and uid from the first row of the SchoolUser table. An empty table
        // makes moveToFirst return false and getString throw; that and any other failure is
        // swallowed by the outer catch, leaving employeeId and roleId null, while the finally
        // blocks still close the cursor and the database.
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databaseFullPath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFullPath, null);

            String selectQuery = "select teacher_id,uid from " + databaseName;
            Cursor c = database.rawQuery(selectQuery, null);
            try {
                c.moveToFirst();
                employeeId = c.getString(c.getColumnIndex("teacher_id"));
                roleId = c.getString(c.getColumnIndex("uid"));
            } finally {
                c.close();
            }
        } catch (Exception exception) {
        } finally {
            if (database != null)
                database.close();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("userDetails",MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        teacherName = sharedPreferences.getString("teacher_name", "");


            backTextView = findViewById(R.id.backinpage);
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });



scanButton=findViewById(R.id.scanen);
marksEntryButton=findViewById(R.id.marksentry);
interviewButton=findViewById(R.id.interview);
walkinsButton=findViewById(R.id.todaywalkins);
selectedListButton=findViewById(R.id.selectedlist);



        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity(new Intent(EnquiryActivity.this, ScanQrAttendance.class));
            }
        });
        marksEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity(new Intent(EnquiryActivity.this, MarksInActivity.class));
            }
        });
        interviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity(new Intent(EnquiryActivity.this, InterviewActivity.class));
            }
        });
        walkinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EnquiryActivity.this, WalkinsActivity.class));
            }
        });
        selectedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EnquiryActivity.this, SelectedlistActivity.class));
            }
        });

        // User types 10 and 2 get their buttons from the server, and only when the launching
        // intent carries module_id and a connection is found; with type 10 or 2 and no module_id
        // nothing here touches the buttons, so they keep whatever visibility they already have.
        if(userType.equals("10") || userType.equals("2")){
            Intent intent=getIntent();
            if (intent.hasExtra("module_id")) {
                moduleId = intent.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(this);

                if (networkChecker.isConnected()) {
                    try {
                        JSONObject getModuleFeaturesJson = new JSONObject();
                        getModuleFeaturesJson.put("school_id", schoolId);

                        // User type 2 always asks with role id 2; other users send the uid read
                        // from the database.
                        if (userType.equals("2"))
                            getModuleFeaturesJson.put("role_id", "2");
                        else
                            getModuleFeaturesJson.put("role_id", roleId);

                        getModuleFeaturesJson.put("employee_id", employeeId);
                        getModuleFeaturesJson.put("module_id", moduleId);

                        Log.e("getModuleFeaturesJson", getModuleFeaturesJson.toString());
                        // The endpoint is the Link string resource followed by the
                        // moduleFeaturesByRole path, and the reply is handled in
                        // fetchModuleFeatures.
                        fetchModuleFeatures(getModuleFeaturesJson,getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else
                    Toast.makeText(EnquiryActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            scanButton.setVisibility(View.VISIBLE);
            marksEntryButton.setVisibility(View.VISIBLE);
            interviewButton.setVisibility(View.VISIBLE);
            walkinsButton.setVisibility(View.VISIBLE);
            selectedListButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle presses on the action bar menu items
        switch (item.getItemId()) {

            // The up arrow set in onCreate acts as back; super still runs afterwards and its
            // result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the request and decides button visibility from the reply. On status success each
     * button is shown exactly when its feature id is in the reply: a Features array with ids 689
     * and 691 leaves only scanButton and walkinsButton visible. Any other status, or a reply that
     * fails to parse (including a missing status or Features key), hides all five. A null or empty
     * reply leaves the buttons as they are and only shows a toast.
     */
    private void fetchModuleFeatures(JSONObject jsonData, String link) {
        new JsonRequestDialogTask(this, jsonData, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    // Any non-empty reply hides the analytics menu entry before the status is
                    // checked. analyticsLayout is assigned in onPrepareOptionsMenu, so it is null
                    // until the menu has been prepared; a menu prepared later hides the entry
                    // through analyticsHidden.
                    analyticsHidden = true;
                    if (analyticsLayout != null)
                        analyticsLayout.setVisibility(View.GONE);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String status = jsonResponse.getString("status");
                        if (status.equals("success")) {
                            // Clearing first means an id from an earlier reply cannot keep a
                            // button visible.
                            featureIds.clear();

                            JSONArray requestedArray = jsonResponse.getJSONArray("Features");
                            for (int i = 0; i < requestedArray.length(); i++) {
                                JSONObject jsonObject = requestedArray.getJSONObject(i);
                                featureIds.add(jsonObject.getString("id"));
                            }


                            // contains makes repeated ids in the reply harmless.
                            if (featureIds.contains("689"))
                                scanButton.setVisibility(View.VISIBLE);
                            else
                                scanButton.setVisibility(View.GONE);

                            if (featureIds.contains("690"))
                                marksEntryButton.setVisibility(View.VISIBLE);
                            else
                                marksEntryButton.setVisibility(View.GONE);

                            if (featureIds.contains("692"))
                                interviewButton.setVisibility(View.VISIBLE);
                            else
                                interviewButton.setVisibility(View.GONE);

                            if (featureIds.contains("691"))
                                walkinsButton.setVisibility(View.VISIBLE);
                            else
                                walkinsButton.setVisibility(View.GONE);

                            if (featureIds.contains("696"))
                                selectedListButton.setVisibility(View.VISIBLE);
                            else
                                selectedListButton.setVisibility(View.GONE);

                        } else {
                            scanButton.setVisibility(View.GONE);
                            marksEntryButton.setVisibility(View.GONE);
                            interviewButton.setVisibility(View.GONE);
                            selectedListButton.setVisibility(View.GONE);
                            walkinsButton.setVisibility(View.GONE);
                            modulesAvailable = false;
                            Toast.makeText(EnquiryActivity.this, "No Modules available, Contact admin", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read hides every button, as a failed status does.
                        scanButton.setVisibility(View.GONE);
                        marksEntryButton.setVisibility(View.GONE);
                        interviewButton.setVisibility(View.GONE);
                        selectedListButton.setVisibility(View.GONE);
                        walkinsButton.setVisibility(View.GONE);
                        Toast.makeText(EnquiryActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null or empty reply lands here. A reply that is not valid JSON goes to the
                    // JSONException catch instead, which hides the buttons.
                    Toast.makeText(EnquiryActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Runs each time the menu is prepared. Clearing before inflating keeps repeated calls from
     * stacking duplicate items, and analyticsLayout is replaced by the new action view on every
     * call.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);

        // A features reply that hid the analytics entry keeps it hidden here.
        menu.findItem(R.id.closed).setVisible(!analyticsHidden);

        // The item named closed carries a custom action view, whose label is set in code to
        // Enquiry Analytics.
        analyticsLayout = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        TextView countTextView = analyticsLayout.findViewById(R.id.vab_textView1);
        countTextView.setText("Enquiry Analytics");
        analyticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the analytics view opens WV only when the management preferences hold
                // loginStatus 1. With any other value, including the default na for a missing key,
                // the tap just hides the view.
                SharedPreferences sharedPreferences = getSharedPreferences("management", MODE_PRIVATE);
                String loginStatus = sharedPreferences.getString("loginStatus", "na");
                if (loginStatus.equals("1")) {
                    Intent intent = new Intent(EnquiryActivity.this, WV.class);
                    startActivity(intent);
                } else {
                    analyticsLayout.setVisibility(View.GONE);
                }


            }
        });


        // Returning true lets the prepared menu be shown.
        return true;
    }


}
