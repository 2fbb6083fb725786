/*
 * Shows the school's circulars in a searchable list. onCreate reads the user's school, type and
 * ids from the first row of the local SchoolUser SQLite table, posts them as JSON to the circulars
 * endpoint, and turns each returned post into a ShowcaseItem for a CircularsAdapter. For user
 * types "10" and "2" opened with a module_id extra, a second request fetches role features that
 * show or hide the add button and set the moduleAccess flag given to the adapter. The two requests
 * run independently, so the adapter gets whatever moduleAccess holds when the circulars response
 * arrives. Back and the up arrow both open a home screen chosen by user type.
 */
package com.pridevio.adminteacher.showcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pridevio.adminteacher.CircularsTabAct;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import app.net.json.CircularsAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestTask;
import util.NetworkChecker;
import app.net.json.ResponseListener;
import app.net.json.ShowcaseItem;

import config.ApiEndpoints;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class CircularsViewAct extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ArrayList<ShowcaseItem> circulars;
    EditText searchBox;
    CircularsAdapter adapter;
    /**
     * Starts as "" so the equals checks on user type still run when the database read fails.
     */
    String userType = "";
    FloatingActionButton fab;
    String searchQuery="",filterQuery="";
    SQLiteDatabase database;
    String databaseFile,fileNames="";
    String schoolId;
    /**
     * Rebuilt from the app's data directory in onCreate before each use.
     */
    private static String databasePath="";
    private static String userDatabaseName="SchoolUser";
    String userId, teacherId;
    /**
     * Changed only by the module-features response, so users of types other than "10" and "2" keep
     * "true".
     */
    String moduleAccess = "true";

    /**
     * Feature ids from the last successful module-features response; cleared before each refill.
     */
    ArrayList<String> featureIds = new ArrayList<>();
    /**
     * Filled in the same order as circulars: the raw comma-separated file list for an image post,
     * or the full URL of the first file for a file post.
     */
    ArrayList<String> fileNameList = new ArrayList<>();

    /**
     * Sends params to httpUrl and, on a response whose "status" is "success", rebuilds the list
     * from its "posts" array and attaches a new adapter.
     */
    private void fetchCirculars(JSONObject params, String httpUrl) {
        JsonRequestTask requestTask = new JsonRequestTask(this, params, httpUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("getCircularsResult", response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject result = new JSONObject(response);
                        String status = result.getString("status");
                        if (status.equals("success")) {
                            JSONArray circularsArr = result.getJSONArray("posts");
                            // Emptied first so the adapter receives only this response's posts.
                            circulars.clear();
                            if (circularsArr.length() != 0) {
                                searchBox.setVisibility(View.VISIBLE);
                                for (int i = 0; i < circularsArr.length(); i++) {
                                    JSONObject obj = circularsArr.getJSONObject(i);

                                    // Category "1" is an image post and "2" is a file post; posts
                                    // in any other category are skipped.
                                    if (obj.getString("category").equals("1")) {
                                        ShowcaseItem item = new ShowcaseItem();
                                        // The thumbnail URL is the Image_url resource, then the
                                        // school id, then the first comma-separated file name;
                                        // files "a.jpg,b.jpg" give "<Image_url><schoolId>/a.jpg".
                                        item.setImageUrl(getResources().getString(R.string.Image_url) + schoolId + "/" + obj.getString("files").split(",")[0]);
                                        item.setTitle(obj.getString("title"));
                                        item.setCategory("1");
                                        item.setId(String.valueOf(obj.getInt("id")));
                                        item.setFiles(obj.getString("files"));
                                        item.setUpdatedBy(obj.getString("updated_by"));
                                        item.setClassNames(obj.getString("class_names"));
                                        // Parses created_date as a 24-hour timestamp and reformats
                                        // it with the same formatter, so a time of 14:05:09 is
                                        // shown as 02:05 PM after a day/month/year date. If
                                        // parsing fails, the item is still added but has no date.
                                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                        try {
                                            Date d = dateFormatter.parse(obj.getString("created_date"));
                                            dateFormatter.applyPattern("dd/MM/yyyy hh:mm a");
                                            item.setDate(dateFormatter.format(d));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        fileNameList.add(obj.getString("files"));
                                        circulars.add(item);
                                    } else if (obj.getString("category").equals("2")) {
                                        ShowcaseItem item = new ShowcaseItem();
                                        // The file URL is built the same way as an image URL, from
                                        // the first name in "files".
                                        item.setFileUrl(getResources().getString(R.string.Image_url) + schoolId + "/" + obj.getString("files").split(",")[0]);
                                        // Stores the drawable resource id as text rather than as a
                                        // URL.
                                        item.setImageUrl(String.valueOf(R.drawable.pdf_view));
                                        item.setId(String.valueOf(obj.getInt("id")));
                                        item.setTitle(obj.getString("title"));
                                        item.setUpdatedBy(obj.getString("updated_by"));
                                        item.setClassNames(obj.getString("class_names"));
                                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                        try {
                                            Date d = dateFormatter.parse(obj.getString("created_date"));
                                            dateFormatter.applyPattern("dd/MM/yyyy hh:mm a");
                                            item.setDate(dateFormatter.format(d));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        item.setCategory("2");
                                        circulars.add(item);
                                        fileNameList.add(item.getFileUrl());
                                    }
                                }
                            } else {
                                // On an empty array, the search box is hidden, but an adapter over
                                // the empty list is still attached below.
                                searchBox.setVisibility(View.GONE);
                                Toast.makeText(CircularsViewAct.this, "Circulars Are Not Available", Toast.LENGTH_LONG).show();
                            }

                            // A new layout manager and adapter are made on each successful
                            // response. The adapter is given the moduleAccess value held at this
                            // moment.
                            layoutManager = new LinearLayoutManager(CircularsViewAct.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            adapter = new CircularsAdapter(CircularsViewAct.this, circulars, fileNameList, schoolId, userType, userId, moduleAccess);

                            recyclerView.setAdapter(adapter);
                            adapter.updateItems(circulars);
                        } else {
                            // A status other than "success" is shown to the user as it is.
                            Toast.makeText(CircularsViewAct.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    // A null or empty response only shows a toast.
                    Toast.makeText(CircularsViewAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request itself is described by the task's constructor arguments; the empty array
        // only satisfies execute.
        String[] urls = new String[0];
        requestTask.execute(urls);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = null;
        if (userType.equals("10") || userType.equals("2")) {
            i = new Intent(this, GridActivity_employee.class);
        } else if (!userType.equals("1") && !userType.equals("13")) {
            i = new Intent(this, SplashActivity.class);
        } else {
            i = new Intent(this, GridActivity.class);
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notficationlist1);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Circulars");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.rv_notf);

        searchBox = (EditText) findViewById(R.id.search_box);
        fab = findViewById(R.id.fab);

        circulars = new ArrayList<>();
        // Only the first SchoolUser row is read. Any failure is swallowed, which leaves schoolId,
        // userId and teacherId null and userType "" for the code below.
        try {
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + userDatabaseName;
            // Opening creates an empty database file if none exists; the query then throws, and
            // the catch below swallows it.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            Cursor rs = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            try {
                rs.moveToFirst();
                schoolId = rs.getString(rs.getColumnIndex("school_id"));
                userType = rs.getString(rs.getColumnIndex("utype"));
                userId = rs.getString(rs.getColumnIndex("uid"));
                teacherId = rs.getString(rs.getColumnIndex("teacher_id"));
            } finally {
                rs.close();
            }
        } catch (Exception ed) {
        } finally {
            if (database != null) {
                database.close();
            }
        }

        // Features are fetched only for types "10" and "2" and only when the intent carries
        // module_id. Otherwise the fab keeps its layout visibility and moduleAccess stays "true".
        if (userType.equals("10") || userType.equals("2")) {
            Intent i = getIntent();
            if (i.hasExtra("module_id")) {
                String moduleId = getIntent().getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(this);
                Boolean network = networkChecker.isConnected();
                if (network) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("school_id", schoolId);
                        // Type "2" always sends role_id "2", while type "10" sends the user id as
                        // role_id.
                        if (userType.equals("10") || userType.equals("2")) {
                            if (userType.equals("2")) {
                                obj.put("role_id", "2");
                            } else {
                                obj.put("role_id", userId);
                            }

                        }
                        obj.put("employee_id", teacherId);
                        obj.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", obj.toString());
                        // The URL is the Link string resource followed by the endpoint path.
                        fetchModuleFeatures(obj, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception ex) {
                        Log.e("Exception", ex.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fab opens the circular creation screen. Its visibility is set only by the
                // features response.
                startActivity(new Intent(CircularsViewAct.this, CircularsTabAct.class));
            }
        });

        // Checked again here, because this request is sent for every user type, not only the
        // feature-checked ones.
        NetworkChecker networkChecker = new NetworkChecker(this);
        Boolean network = networkChecker.isConnected();
        if (network) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("school_id", schoolId);
                // When userId is "3" the teacher id is sent instead. A null userId left by a
                // failed database read throws here, and the catch below skips the request.
                obj.put("user_id", userId.equals("3") ? teacherId : userId);
                obj.put("user_type", userType);
                // Sets role_id by the same type rule as the features request.
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        obj.put("role_id", "2");
                    } else {
                        obj.put("role_id", userId);
                    }
                }
                Log.e("SendingPrmsGetCir", obj.toString());
                fetchCirculars(obj, getResources().getString(R.string.Link) + ApiEndpoints.circularsUpdated);
            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }

        // Each keystroke filters through the adapter, which exists only after a successful
        // circulars response; typing before that does nothing.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends params through the dialog variant of the request task and sets fab visibility and
     * moduleAccess from the returned "Features" ids.
     */
    private void fetchModuleFeatures(JSONObject params, String httpUrl) {
        JsonRequestDialogTask requestTask = new JsonRequestDialogTask(this, params, httpUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("getModuleFeaturesResult", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        if (status.equals("success")) {
                            // Cleared so ids from an earlier response cannot keep a feature
                            // switched on.
                            featureIds.clear();
                            JSONArray features = json.getJSONArray("Features");
                            for (int i = 0; i < features.length(); i++) {
                                JSONObject obj = features.getJSONObject(i);
                                featureIds.add(obj.getString("id"));
                            }
                            // feature 348 shows the add button
                            if(featureIds.contains("348")) {
                                fab.setVisibility(View.VISIBLE);
                            } else {
                                fab.setVisibility(View.GONE);
                            }

                            // feature 381 sets the module access flag
                            if(featureIds.contains("381")) {
                                moduleAccess = "true";
                            } else {
                                moduleAccess = "false";
                            }
                        } else {
                            // A non-success status hides the add button and denies module access.
                            fab.setVisibility(View.GONE);
                            moduleAccess = "false";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fab.setVisibility(View.GONE);
                        moduleAccess = "false";
                        Toast.makeText(CircularsViewAct.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With a null or empty response, the fab and moduleAccess keep their current
                    // values.
                    Toast.makeText(CircularsViewAct.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String[] urls = new String[0];
        requestTask.execute(urls);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it picks the same home screen as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
