/*
 * Lists a school's showcase posts, both image posts and video posts, for the signed-in user. The
 * posts come from a JSON service, and the user can filter them and pick an academic year. onCreate
 * reads the school, user type, user id and teacher id from the first row of the local SchoolUser
 * table. It then sends up to three requests: module features (only for user types "10" and "2"
 * with a module_id extra), academic years, and the showcase list without a year. The feature reply
 * sets the add button and featureEnabled, and the year reply fills a spinner whose selection
 * re-requests the list. Each showcase reply rebuilds the showcaseItems and mediaPaths lists that
 * ShowcaseAdapter displays and filters.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.MyTabActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import app.adapters.ShowcaseAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestTask;
import app.net.json.ResponseListener;
import app.net.json.ShowcaseItem;

import config.ApiEndpoints;

import util.NetworkChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Range lint suppression lets onCreate pass getColumnIndex results straight to
 * Cursor.getString without checking them for -1.
 */
@SuppressLint("Range")
public class ShowCase_updated extends AppCompatActivity {
    ActionBar actionBar;
    RecyclerView showcaseList;
    Spinner academicYearSpinner;
    /**
     * academicYearIds and academicYearNames are parallel lists, so spinner position p shows
     * academicYearNames.get(p) and sends academicYearIds.get(p) as academic_year.
     */
    ArrayList<String> academicYearIds = new ArrayList<>();
    ArrayList<String> academicYearNames = new ArrayList<>();
    ShowcaseAdapter adapter;
    LinearLayoutManager layoutManager;
    EditText searchBox;
    /**
     * Each kept post adds exactly one entry here and one to showcaseItems, so index i of both
     * lists describes the same post.
     */
    ArrayList<String> mediaPaths = new ArrayList<>();
    /**
     * Created in onCreate before any request is sent, because loadShowcases clears it without a
     * null check.
     */
    ArrayList<ShowcaseItem> showcaseItems;
    /**
     * userType starts as "", so the equals checks in onCreate and onBackPressed do not throw when
     * the database read fails; the other three ids have no default.
     */
    String userType = "", userId, schoolId, teacherId;
    SQLiteDatabase database;
    /**
     * dataPath is static and overwritten in every onCreate; databaseName is both the database file
     * name and the table that is queried.
     */
    private static String dataPath = "", databaseName = "SchoolUser";
    String databasePath;
    FloatingActionButton addButton;
    /**
     * Holds only the feature ids from the latest successful feature reply.
     */
    ArrayList<String> featureIds = new ArrayList<>();
    /**
     * Passed to each new ShowcaseAdapter as a String. It stays "true" when no feature request is
     * made, which covers user types other than "10" and "2" and a missing module_id extra.
     */
    String featureEnabled = "true";

    /**
     * Feature id 340 controls the add button's visibility and feature id 380 sets featureEnabled.
     * A non-success status or a JSON error hides the button and sets "false".
     */
    private void loadModuleFeatures(JSONObject json, String url) {
        // An adapter receives featureEnabled by value when it is built. A feature reply handled
        // after a showcase reply therefore only reaches adapters built later, for example after a
        // year change.
        new JsonRequestDialogTask(this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply only shows a toast and leaves the button and
                // featureEnabled as they were.
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.getString("status").equals("success")) {
                            // Cleared first so that the list holds only this reply's ids.
                            featureIds.clear();
                            JSONArray features = response.getJSONArray("Features");
                            for (int i = 0; i < features.length(); i++) {
                                JSONObject feature = features.getJSONObject(i);
                                featureIds.add(feature.getString("id"));
                            }
                            // For example, Features [{"id":"340"},{"id":"12"}] shows the button
                            // and sets featureEnabled to "false".
                            if (featureIds.contains("340")) {
                                addButton.setVisibility(View.VISIBLE);
                            } else {
                                addButton.setVisibility(View.GONE);
                            }
                            if (featureIds.contains("380")) {
                                featureEnabled = "true";
                            } else {
                                featureEnabled = "false";
                            }
                        } else {
                            addButton.setVisibility(View.GONE);
                            featureEnabled = "false";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        addButton.setVisibility(View.GONE);
                        featureEnabled = "false";
                        Toast.makeText(ShowCase_updated.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShowCase_updated.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Posts only school_id. On success it fills the spinner, picks the initial selection and then
     * installs the listener that loads showcases for a chosen year.
     */
    private void loadAcademicYears(JSONObject json, String url) {
        new JsonRequestDialogTask(ShowCase_updated.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            JSONArray academicYears = response.getJSONArray("academicYears");
                            academicYearIds.clear();
                            academicYearNames.clear();
                            // only the last five academic years are offered
                            for (int i = Math.max(0, academicYears.length() - 5); i < academicYears.length(); i++) {
                                // With 8 years in the reply i runs from 3 to 7, and with 3 years
                                // it runs from 0 to 2, so all of them are kept.
                                JSONObject year = academicYears.getJSONObject(i);
                                academicYearIds.add(year.getString("id"));
                                academicYearNames.add(year.getString("academic_year"));
                            }
                            // The adapter shows academicYearNames, so spinner positions line up
                            // with academicYearIds.
                            academicYearSpinner.setAdapter(new ArrayAdapter<String>(ShowCase_updated.this, android.R.layout.simple_dropdown_item_1line, academicYearNames));
                            // Index 1 is the fallback. The loop below moves the selection to the
                            // entry whose id equals BaseActivity2.academicYear, and the last match
                            // wins.
                            if (academicYearNames.size() > 1) {
                                academicYearSpinner.setSelection(1);
                            }
                            // When only one year came back and its id does not match, the spinner
                            // keeps its default selection of 0.
                            for (int i = 0; i < academicYearIds.size(); i++) {
                                if (BaseActivity2.academicYear.equals(academicYearIds.get(i))) {
                                    academicYearSpinner.setSelection(i);
                                }
                            }
                            // Every selection builds a fresh request with the chosen year and
                            // replaces the list shown.
                            academicYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                    ((TextView) parentView.getChildAt(0)).setTextSize(12);
                                    // Connectivity is checked again on each selection, so an
                                    // offline change only shows a toast.
                                    NetworkChecker checker = new NetworkChecker(ShowCase_updated.this);
                                    if (checker.isConnected()) {
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("school_id", schoolId);
                                            // user_id is teacherId when userId is "3", and userId
                                            // otherwise.
                                            json.put("user_id", userId.equals("3") ? teacherId : userId);
                                            // role_id is sent only for user types "10" and "2".
                                            // Type "2" sends the literal "2", and type "10" sends
                                            // userId.
                                            if (userType.equals("10") || userType.equals("2")) {
                                                if (userType.equals("2")) {
                                                    json.put("role_id", "2");
                                                } else {
                                                    json.put("role_id", userId);
                                                }
                                            }
                                            json.put("user_type", userType);
                                            // The position indexes academicYearIds, which is
                                            // parallel to the names the spinner shows.
                                            json.put("academic_year", academicYearIds.get(position));
                                            Log.e("getShowcasejson", json.toString());
                                            loadShowcases(json, getResources().getString(R.string.Link) + ApiEndpoints.showcaseUpdated);
                                        } catch (Exception e) {
                                            Log.e("Exception", e.toString());
                                        }
                                    } else {
                                        Toast.makeText(ShowCase_updated.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parentView) {

                                }
                            });
                        } else {
                            // A non-success status is shown as a toast, and the spinner keeps any
                            // adapter and listener it already had.
                            Toast.makeText(ShowCase_updated.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // JSON errors are only printed, with no toast, and the spinner stays as it
                        // was before this reply.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ShowCase_updated.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    /**
     * On success both lists are cleared and rebuilt. Only posts with category "2" or "3" are kept,
     * and other categories are skipped. An empty posts array hides the search box and leaves the
     * current RecyclerView adapter in place, notified of the emptied lists.
     */
    private void loadShowcases(JSONObject json, String url) {
        // Called from onCreate without academic_year and from the spinner listener with one. Both
        // replies go through this handler, so the last reply handled decides what is shown.
        new JsonRequestTask(ShowCase_updated.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    Log.e("Showcaselist", result);
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            JSONArray postItems = response.getJSONArray("posts");
                            // The lists are cleared only on a success status, so a non-success
                            // reply keeps the previous content.
                            showcaseItems.clear();
                            mediaPaths.clear();
                            if (postItems.length() == 0) {
                                searchBox.setVisibility(View.GONE);
                            } else {
                                searchBox.setVisibility(View.VISIBLE);
                                for (int i = 0; i < postItems.length(); i++) {
                                    JSONObject item = postItems.getJSONObject(i);
                                    // category is compared as a string. Posts in any category
                                    // other than "2" or "3" add nothing to either list.
                                    if (item.getString("category").equals("2")) {
                                        ShowcaseItem showcaseItem = new ShowcaseItem();
                                        // images is a comma-separated list, and only its first
                                        // name becomes the thumbnail. For example, "a.jpg,b.jpg"
                                        // gives Image_url + schoolId + "/a.jpg", while the whole
                                        // string is kept in setImages and mediaPaths.
                                        showcaseItem.setImageUrl(getResources().getString(R.string.Image_url) + schoolId + "/" + item.getString("images").split(",")[0]);
                                        showcaseItem.setTitle(item.getString("title"));
                                        showcaseItem.setType("2");
                                        showcaseItem.setVideoLink("");
                                        showcaseItem.setShowcaseId(item.getString("showcase_id"));
                                        showcaseItem.setImages(item.getString("images"));
                                        showcaseItem.setUpdatedBy(item.getString("updated_by"));
                                        // The single s accepts seconds written with one or more
                                        // digits. Output drops the seconds and uses a 12-hour
                                        // clock, so a time of 14:05:09 becomes 02:05 PM.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                        Date date = null;
                                        try {
                                            date = sdf.parse(item.getString("created_date"));
                                            sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                            showcaseItem.setCreatedDate(sdf.format(date));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        mediaPaths.add(item.getString("images"));
                                        showcaseItems.add(showcaseItem);
                                    } else if (item.getString("category").equals("3")) {
                                        ShowcaseItem showcaseItem = new ShowcaseItem();
                                        // The thumbnail URL is built by appending video_link to
                                        // YouTube's image host path, so video_link is used as a
                                        // bare video id there.
                                        showcaseItem.setImageUrl("http://img.youtube.com/vi/" + item.getString("video_link") + "/0.jpg");
                                        showcaseItem.setTitle(item.getString("title"));
                                        showcaseItem.setVideoLink(item.getString("video_link"));
                                        showcaseItem.setShowcaseId(item.getString("showcase_id"));
                                        showcaseItem.setUpdatedBy(item.getString("updated_by"));
                                        showcaseItem.setVideoCategory(item.getString("video_category"));
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                        Date date = null;
                                        try {
                                            date = sdf.parse(item.getString("created_date"));
                                            sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                            showcaseItem.setCreatedDate(sdf.format(date));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        showcaseItem.setType("3");
                                        showcaseItems.add(showcaseItem);
                                        // This branch never sets images on the item, and the entry
                                        // is added so that mediaPaths stays the same length as
                                        // showcaseItems.
                                        mediaPaths.add(showcaseItem.getImages());
                                    }

                                }
                                // Every non-empty reply builds a new layout manager and a new
                                // adapter. The new adapter uses the featureEnabled value current
                                // at that moment and becomes the one the search box filters.
                                layoutManager = new LinearLayoutManager(ShowCase_updated.this, LinearLayoutManager.VERTICAL, false);
                                showcaseList.setLayoutManager(layoutManager);
                                showcaseList.setHasFixedSize(true);
                                adapter = new ShowcaseAdapter(ShowCase_updated.this, showcaseItems, mediaPaths, schoolId, userId, userType, featureEnabled);
                                showcaseList.setAdapter(adapter);
                                adapter.setItems(showcaseItems);
                            }
                        } else {
                            // The status text itself is shown, and the lists keep whatever the
                            // last successful reply put in them.
                            Toast.makeText(ShowCase_updated.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A missing key in any kept post throws here and stops the loop, so only
                        // the posts before it remain in the lists.
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                    }
                    // The lists are shared with the adapter, so a reply that empties them or
                    // fails part-way must be shown through it.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(ShowCase_updated.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a screen is chosen by user type. Types "10" and "2" go
        // to GridActivity_employee, "1" and "13" go to GridActivity, and anything else, including
        // "" after a failed read, goes to SplashActivity.
        super.onBackPressed();
        Intent intent;
        if (userType.equals("10") || userType.equals("2")) {
            intent = new Intent(this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            intent = new Intent(this, GridActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);
    }

    /**
     * The user row must be read before any request is built, because every request body uses
     * schoolId, userType, userId or teacherId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_case_updated_new);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(ShowCase_updated.this, R.color.colorAccent));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Showcase");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        ColorDrawable shadowDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setStackedBackgroundDrawable(shadowDrawable);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        showcaseList = findViewById(R.id.showcase_list);
        academicYearSpinner = findViewById(R.id.academic_year);
        searchBox = findViewById(R.id.search_box);
        addButton = findViewById(R.id.fab);
        // Must exist before loadShowcases runs, because that method clears the list without a null
        // check.
        showcaseItems = new ArrayList<>();
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            // The database path is the app's data directory followed by "/databases/" and the
            // SchoolUser file name.
            dataPath = getApplicationInfo().dataDir + "/databases/";
            databasePath = dataPath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read. An empty table makes getString throw inside the inner
            // try, the cursor is still closed, and the outer catch leaves the fields at their
            // defaults.
            Cursor cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            // The database is closed whether or not the read succeeded. Later code only uses the
            // strings copied out of it.
            if (database != null) {
                database.close();
            }
        }

        // The feature request is sent only for user types "10" and "2" and only when the launching
        // intent carries module_id. Other users keep the button's layout visibility and
        // featureEnabled "true".
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String moduleID = intent.getStringExtra("module_id");
                util.NetworkChecker checker = new util.NetworkChecker(ShowCase_updated.this);
                if (checker.isConnected()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("school_id", schoolId);
                        // role_id follows the same rule as in the showcase request: "2" for type
                        // "2", userId for type "10".
                        if (userType.equals("2")) {
                            json.put("role_id", "2");
                        } else {
                            json.put("role_id", userId);
                        }

                        // employee_id carries teacherId, not userId.
                        json.put("employee_id", teacherId);
                        json.put("module_id", moduleID);
                        Log.e("getModuleFeaturesJson", json.toString());
                        loadModuleFeatures(json, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The year request body holds only school_id, and its URL is the Link string plus a fixed
        // script name rather than an ApiEndpoints constant.
        NetworkChecker checker = new NetworkChecker(ShowCase_updated.this);
        if (checker.isConnected()) {
            try {
                JSONObject json = new JSONObject();
                json.put("school_id", schoolId);
                loadAcademicYears(json, getString(R.string.Link) + "get-academic-years.php");
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(ShowCase_updated.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        // The button always opens MyTabActivity. Only the feature reply changes its visibility.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShowCase_updated.this, MyTabActivity.class));
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters through the current adapter. Before the first non-empty
                // showcase reply there is no adapter, so typing has no effect.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The initial list is requested without academic_year and does not wait for the year
        // reply, so it covers no chosen year.
        util.NetworkChecker checker2 = new util.NetworkChecker(ShowCase_updated.this);
        if (checker2.isConnected()) {
            try {
                JSONObject json = new JSONObject();
                json.put("school_id", schoolId);
                json.put("user_id", userId.equals("3") ? teacherId : userId);
                if (userType.equals("10") || userType.equals("2")) {
                    if (userType.equals("2")) {
                        json.put("role_id", "2");
                    } else {
                        json.put("role_id", userId);
                    }
                }
                json.put("user_type", userType);
                Log.e("getShowcasejson", json.toString());
                loadShowcases(json, getResources().getString(R.string.Link) + ApiEndpoints.showcaseUpdated);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it reaches the same screen as the
        // back key, and super's result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
