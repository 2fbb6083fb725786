/*
 * Shows enquiry totals grouped by probability as a grid in which each cell opens EnquiryStudents
 * for that probability. onCreate reads the school and user identity from the first row of a local
 * SQLite table and hides the add button. When connected, it posts the school id, type "1" and an
 * academic year to a fixed sidebar endpoint. onResume posts the same request again, so a fresh
 * start sends it twice, because onResume follows onCreate. Each reply sets analyticsHidden by user
 * type and rebuilds the grid, and onPrepareOptionsMenu reads analyticsHidden when it inflates the
 * analytics item.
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pridevio.adminteacher.Enquiry.AddEnquiryActivity;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.ColorGridAdapter;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.PrefsHelper;

@SuppressLint("Range")
public class EnquiryPageActivity extends BaseActivity2 {

    /**
     * Static and overwritten in each onCreate with the app data directory plus "/databases/".
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";

    FloatingActionButton addButton;
    SQLiteDatabase database;
    /**
     * All four identity fields stay null when the database read fails.
     */
    String databaseFilePath, schoolId, userType, userId, teacherId;
    ExpandableHeightGridView gridView;
    LinearLayout analyticsView;
    /** The sidebar reply's choice to hide analytics, for a menu prepared after or again. */
    boolean analyticsHidden;
    String probability = "", probabilityName = "", probabilityCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquirypage);

        final ActionBar actionBar = getSupportActionBar();
        Drawable colorDrawable = new ColorDrawable(ContextCompat.getColor(EnquiryPageActivity.this, R.color.colorAccent_primary));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("ENQUIRY");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setStackedBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath,
                    null);
            // The inner finally closes the cursor even when reading fails. The outer catch
            // swallows the error, so the request below is still sent, with whatever fields were
            // set.
            Cursor c = database.rawQuery("select school_id,utype,uid,teacher_id from " + databaseName, null);
            try {
                c.moveToFirst();
                schoolId = c.getString(c.getColumnIndex("school_id"));
                userType = c.getString(c.getColumnIndex("utype"));
                userId = c.getString(c.getColumnIndex("uid"));
                teacherId = c.getString(c.getColumnIndex("teacher_id"));
            } finally {
                c.close();
            }

        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }

        gridView = findViewById(R.id.gridview);
        addButton = findViewById(R.id.fab_add);
        // The add button starts hidden; its listener below opens AddEnquiryActivity once it is
        // visible.
        addButton.setVisibility(View.GONE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EnquiryPageActivity.this, AddEnquiryActivity.class));
            }
        });

        NetworkChecker nc = new NetworkChecker(this);
        if (nc.isConnected()) {

            // The fallback year is one more than BaseActivity2.academicYear, which must parse as an
            // integer. A stored "enquiry_academic_year" wins unless it is empty or the literal
            // text "null".
            int defaultAcademicYear = Integer.parseInt(BaseActivity2.academicYear) + 1;
            // Worked case: academicYear "5" gives default 6; a stored "7" gives 7; a stored "" or
            // "null" gives 6. A stored value that is not an integer throws here, outside the try
            // below.
            int academicYear = !TextUtils.isEmpty(PrefsHelper.getString("enquiry_academic_year")) && !PrefsHelper.getString("enquiry_academic_year").equals("null") ? Integer.parseInt(PrefsHelper.getString("enquiry_academic_year")) : defaultAcademicYear;


            try {
                JSONObject modulesJson = new JSONObject();
                modulesJson.put("school_id", schoolId);
                modulesJson.put("type", "1");
                modulesJson.put("enquiry_academic_year", String.valueOf(academicYear));
                Log.e("ModulesJson", modulesJson.toString());
                // Unlike the Link-based endpoints elsewhere, this URL is fixed in code.
                loadDynamicSidebar(modulesJson, "https://portal.example/enquiry_ang_api/DynamicSidebar.php");

            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Cleared before inflating so that repeated preparation keeps a single item.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        MenuItem teacher = menu.findItem(R.id.closed);
        // Kept in a field so that a sidebar reply arriving after this point can change the view's
        // visibility directly.
        analyticsView = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        // A menu prepared again (or after the reply) keeps analytics hidden when the reply hid it.
        teacher.setVisible(!analyticsHidden);
        // The label is set in code on each preparation, whatever the layout holds.
        TextView textView = analyticsView.findViewById(R.id.vab_textView1);
        textView.setText("Enquiry Analytics");

        analyticsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The click reads loginStatus again, defaulting to "na". Only "1" opens WV; any
                // other value hides the action view, which is the same check the sidebar reply
                // applies to type "1".
                SharedPreferences sharedPreferences = getSharedPreferences("management", Context.MODE_PRIVATE);
                final String loginStatus = sharedPreferences.getString("loginStatus", "na");
                if (loginStatus.equals("1")) {
                    startActivity(new Intent(EnquiryPageActivity.this, WV.class));
                } else {
                    analyticsView.setVisibility(View.GONE);
                }

            }
        });


        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so the grid and analytics visibility are rebuilt
        // from a fresh reply each time.
        NetworkChecker nc = new NetworkChecker(this);
        if (nc.isConnected()) {

            // Same year rule as in onCreate, read again so that a year stored while away is sent.
            int defaultAcademicYear = Integer.parseInt(BaseActivity2.academicYear) + 1;
            int academicYear = !TextUtils.isEmpty(PrefsHelper.getString("enquiry_academic_year")) && !PrefsHelper.getString("enquiry_academic_year").equals("null") ? Integer.parseInt(PrefsHelper.getString("enquiry_academic_year")) : defaultAcademicYear;


            try {
                JSONObject modulesJson = new JSONObject();
                modulesJson.put("school_id", schoolId);
                modulesJson.put("type", "1");
                modulesJson.put("enquiry_academic_year", String.valueOf(academicYear));
                Log.e("ModulesJson", modulesJson.toString());
                loadDynamicSidebar(modulesJson, "https://portal.example/enquiry_ang_api/DynamicSidebar.php");

            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }


    }

    /**
     * Builds a top-to-bottom gradient between two random opaque colours, each channel drawn from 0
     * to 255, so every call gives different colours.
     */
    public GradientDrawable createRandomGradient() {
        Random random = new Random();
        Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        // Generate random colors for the gradient
        int startColor = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        int endColor = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));

        // Create a GradientDrawable with the randomly generated colors
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});

        return gradient;
    }

    /**
     * Posts modulesJson to link through JsonRequestSilentTask. Any reply first updates analytics
     * visibility; then a success status with a non-empty "probability" array rebuilds the grid,
     * while the other outcomes show a toast or only log.
     */
    private void loadDynamicSidebar(JSONObject modulesJson, String link) {
        JsonRequestSilentTask jpt = new JsonRequestSilentTask(this, modulesJson, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // This runs for every response, even empty ones. analyticsView is set in
                // onPrepareOptionsMenu, so it is null until the menu has been prepared; the flag
                // is applied there then. Types 2 and 10 hide it, type 1 follows loginStatus, and
                // other types leave it unchanged.
                if ("2".equals(userType) || "10".equals(userType)) {
                    analyticsHidden = true;
                    // Type "2" or "10" always hides analytics, whatever loginStatus holds.
                    if (analyticsView != null) analyticsView.setVisibility(View.GONE);
                } else if ("1".equals(userType)) {
                    SharedPreferences sharedPreferences = getSharedPreferences("management", Context.MODE_PRIVATE);
                    final String loginStatus = sharedPreferences.getString("loginStatus", "na");
                    analyticsHidden = !loginStatus.equals("1");
                    if (analyticsView != null) analyticsView.setVisibility(analyticsHidden ? View.GONE : View.VISIBLE);
                }

                Log.e("GetModulesResult", link + "  " + modulesJson + "  \n" + response);
                if (response != null && !response.equals("")) {
                    try {

                        JSONObject jo = new JSONObject(response);
                        String status = jo.getString("status");
                        if (status.equals("success")) {

                            JSONArray modulesArray = jo.getJSONArray("probability");

                            // An empty array shows "No modules assigned" and leaves any grid
                            // adapter from an earlier reply in place.
                            if (modulesArray.length() != 0) {

                                ArrayList<String> textName = new ArrayList<>();
                                ArrayList<String> onClickValues = new ArrayList<>();
                                ArrayList<String> colorsValues = new ArrayList<>();
                                ArrayList<String> drawableIcons = new ArrayList<>();
                                ArrayList<String> probabilities = new ArrayList<>();
                                ArrayList<Integer> countArray = new ArrayList<>();

                                textName.clear();
                                colorsValues.clear();
                                probabilities.clear();
                                countArray.clear();

                                for (int m = 0; m < modulesArray.length(); m++) {
                                    JSONObject mOb = modulesArray.getJSONObject(m);

                                    // Cell text puts the title and count on two lines; for
                                    // example, "Hot" with count "3" gives "Hot\n3", and the click
                                    // label below gives "Hot\n(3)".
                                    textName.add(mOb.getString("probability_title") + "\n" + mOb.getString("probability_count"));
                                    onClickValues.add(mOb.getString("probability_title") + "\n(" + mOb.getString("probability_count") + ")");
                                    colorsValues.add("" + createRandomGradient());

                                    // The probability must be an integer; anything else throws a
                                    // JSONException, which the catch below only logs, leaving the
                                    // grid unchanged.
                                    probabilities.add("" + mOb.getInt("probability"));
                                    // The counts handed to the adapter hold the probability value,
                                    // the same numbers as probabilities.
                                    countArray.add(mOb.getInt("probability"));

                                }

                                String[] names = textName.toArray(new String[textName.size()]);
                                String[] iconnames = onClickValues.toArray(new String[onClickValues.size()]);
                                String[] colors = colorsValues.toArray(new String[colorsValues.size()]);
                                String[] iconColors = colorsValues.toArray(new String[drawableIcons.size()]);
                                String[] listOnlickValues = probabilities.toArray(new String[probabilities.size()]);
                                Integer[] counts = countArray.toArray(new Integer[countArray.size()]);

                                // Always true here, because the loop adds one name for each entry
                                // of a non-empty array.
                                if (names.length != 0) {

                                    // A new adapter replaces the grid contents on each successful
                                    // reply, including the second request at startup.
                                    ColorGridAdapter cga = new ColorGridAdapter(EnquiryPageActivity.this, names, R.layout.gridview_layout, counts, colors, iconColors);
                                    gridView.setAdapter(cga);
                                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                            // All arrays are filled in the same loop, so a cell's
                                            // position gives its own probability and its
                                            // "title\n(count)" label.
                                            Intent intent = new Intent(EnquiryPageActivity.this, EnquiryStudents.class)
                                                    .putExtra("probability", listOnlickValues[position])
                                                    .putExtra("probability_name", iconnames[position]);
                                            startActivity(intent);

                                        }
                                    });


                                }


                            } else {
                                Toast.makeText(EnquiryPageActivity.this, "No modules assigned", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            // The server's status text itself becomes the toast message.
                            Toast.makeText(EnquiryPageActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // This also covers a missing key in the reply, which stops the rebuild
                        // without any toast.
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EnquiryPageActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });

        jpt.execute();

    }
}
