/*
 * Shows the school's classes as a list for fee viewing. onCreate first reads school_id from the
 * first row of the local SchoolUser table. If the device is online, loadClasses posts that id to
 * the classes endpoint and turns each returned class_name/class_id pair into a SerialTrioRecord
 * shown through FeeClassListAdapter. The "stu_info" intent extra, also read in onCreate, decides
 * whether the options menu shows a view button that opens StudentlevelFee_Activity. Back and the
 * home arrow both open Fee_adminActivity and finish this screen.
 */
package com.pridevio.adminteacher.Fee;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FeeClassListAdapter;

import config.ApiEndpoints;

import model.SerialTrioRecord;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;

@SuppressLint("Range")
public class GetFeeClassesActivity extends AppCompatActivity {
    /**
     * Recomputed in onCreate from the app's data directory. schoolUserDbName is the database file
     * name, while the query below names its SchoolUser table directly.
     */
    private static String dbDirPath = "", schoolUserDbName = "SchoolUser";
    RecyclerView  classRecycler;
    /**
     * schoolId keeps its initial value if the database read in onCreate throws, and that value is
     * what loadClasses sends.
     */
    String schoolId = "", dbPath, stuInfo;
    SQLiteDatabase database;
    ArrayList<SerialTrioRecord> classes;

    /**
     * Posts {"school_id": schoolId} through JsonRequestDialogTask and handles the reply in the
     * listener. The status is read under the key held in R.string.resp. Only "success" fills the
     * list; any other status leaves the screen unchanged with no message, and a null or empty
     * reply shows a toast.
     */
    private void loadClasses() {
        try {
            JSONObject body = new JSONObject();
            body.put("school_id", schoolId);
            String url = getString(R.string.Link) + ApiEndpoints.GET_CLASSES;
            Log.e("url", url);
            Log.e("sending", body.toString());
            new JsonRequestDialogTask(this, body, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {
                            JSONObject jObj = new JSONObject(response);
                            // A reply without that key, or one that is not valid JSON, throws here
                            // and is swallowed by the outer catch, so nothing is shown.
                            String result = jObj.getString(getString(R.string.resp));
                            if (result.equals("success")) {
                                try {
                                    classes = new ArrayList<>();
                                    JSONArray classesArray = jObj.getJSONArray("classes");
                                    for (int i = 0; i < classesArray.length(); i++) {
                                        JSONObject object = classesArray.getJSONObject(i);
                                        SerialTrioRecord classes_model = new SerialTrioRecord();
                                        String classname = object.getString("class_name");
                                        String classid = object.getString("class_id");
                                        classes_model.setClassName(classname);
                                        classes_model.setClassId(classid);
                                        // The adapter wraps the same classes list that the model
                                        // is appended to below. With an empty classes array the
                                        // loop never runs and no adapter is attached, so the
                                        // recycler stays blank.
                                        FeeClassListAdapter student_AttendanceListAdapter = new FeeClassListAdapter(GetFeeClassesActivity.this, classes);
                                        classRecycler.setHasFixedSize(true);
                                        classRecycler.setLayoutManager(new LinearLayoutManager(GetFeeClassesActivity.this, LinearLayoutManager.VERTICAL, false));
                                        classRecycler.setAdapter(student_AttendanceListAdapter);
                                        classes.add(classes_model);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(GetFeeClassesActivity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Fee_adminActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Fee_adminActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_fee_classes);
        //List view//



        classes = new ArrayList<>();
        classRecycler = findViewById(R.id.getclass_recycler);
        //Database//
        Cursor cursor = null;
        try {
            dbDirPath = getApplicationInfo().dataDir + "/databases/";
            dbPath = dbDirPath + schoolUserDbName;
            // openOrCreateDatabase creates an empty file when none exists. In that case the query
            // throws because the table is missing, and the catch leaves schoolId unset.
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            // Only the first row is used. On an empty table moveToFirst returns false and
            // getString throws, which the catch absorbs.
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }


        ActionBar actionBar = getSupportActionBar();
        // Assumes the activity theme supplies an action bar, since getSupportActionBar returns
        // null otherwise.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));

        actionBar.setTitle("Class Level Fee ");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Without the extra, stuInfo stays null, which the menu treats as not "true".
        if (intent.hasExtra("stu_info")) {
            stuInfo = intent.getStringExtra("stu_info");
        }

        NetworkChecker networkChecker = new NetworkChecker(GetFeeClassesActivity.this);
        // Offline, only a toast is shown and no request is made, so the list stays empty.
        if (networkChecker.isConnected()) {
            try {
                loadClasses();
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.studentinfo, menu);
        MenuItem viewItem = menu.findItem(R.id.view_button);
        // The item's action view is cast to LinearLayout. Clicks on it are handled by the listener
        // below rather than by onOptionsItemSelected.
        LinearLayout menuItem = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        // Comparing against the literal first keeps a null stuInfo from throwing.
        if ("true".equals(stuInfo)) {
            viewItem.setVisible(true);
        } else {
            viewItem.setVisible(false);
        }
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetFeeClassesActivity.this, StudentlevelFee_Activity.class);
                // stuInfo is passed on unchanged so the next screen sees the same flag.
                intent.putExtra("stu_info", stuInfo);
                startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing the home arrow through onBackPressed makes both paths open
            // Fee_adminActivity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
