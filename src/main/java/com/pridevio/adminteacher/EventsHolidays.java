/*
 * Shows events and holidays as two pages of a ViewPager tied to action bar tabs, and decides six
 * yes/no rights stored in the "Eventsmodule" preferences. onCreate reads the user from the first
 * SchoolUser row. For user types "10" and "2" with a module_id extra, it asks the server for
 * module features, and loadModuleFeatures turns the returned feature ids into those rights and
 * into the visibility of the add button. Every other user type gets its rights written at once.
 * Swiping to a page selects its tab, selecting a tab shows its page, and back navigation opens a
 * start screen chosen by user type.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkChecker;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import pager.EventsPagerAdapter;

@SuppressLint({"NewApi", "Range"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EventsHolidays extends AppCompatActivity  implements ActionBar.TabListener {

    // Order matters: a tab's position is used as the page index, so the titles must follow the
    // pager's page order.
    private String[] tabTitles = new String[]{"EVENTS", "HOLIDAYS"};
    private ViewPager viewPager;
    private ActionBar actionBar;
    private EventsPagerAdapter pagerAdapter;
    FloatingActionButton addEventButton;
    // Filled from the Features array of a successful reply and checked for the ids that grant each
    // right.
    ArrayList<String> featureIds = new ArrayList<>();
    String userId = "";
    String draftTitle = "", draftDate = "";
    // Starts as "" and stays so when the database read fails; its value then decides both the
    // rights and the back target.
    String userType = "";
    String teacherId;
    String databasePath;
    String schoolId = "";
    SQLiteDatabase database;
    private static String dbName = "SchoolUser";
    private static String dbDirectory = "";
    // The unselected and reselected callbacks do nothing; only onTabSelected moves the pager.
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }
    // super.onBackPressed runs first, then a new screen is started. Types "10" and "2" go to
    // GridActivity_employee, "1" and "13" go to GridActivity, and any other type, including an
    // unread one, goes to SplashActivity.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        if (userType.equals("10")||userType.equals("2"))
            intent = new Intent(this, GridActivity_employee.class);
        else if(userType.equals("1")||userType.equals("13"))
            intent = new Intent(this, GridActivity.class);
        else
            intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytabactivity);
        getSupportFragmentManager();

        actionBar = getSupportActionBar();
        actionBar.setTitle("Events and Holidays");
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(drawable);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The pager and the floating button must be found here, before the listeners and
        // visibility changes below use them.
        viewPager = (ViewPager) findViewById(R.id.pager);
        addEventButton = (FloatingActionButton) findViewById(R.id.fab);
        pagerAdapter = new EventsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        actionBar.setHomeButtonEnabled(true);

        // Tab navigation mode is set before the tabs are added further below.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        //Fetch necessary data from Local DB
        Cursor cursor = null;
        try {
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            databasePath = dbDirectory + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath,null);
            // Only the first SchoolUser row is read. If the read fails, userType stays "", so the
            // role check below sets every right to "no".
            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            // isOpen is checked because the try block already closes the database on success.
            if (database != null && database.isOpen()) database.close();
        }
        //For role_id 10 and 2 the rights are loaded from the module features
        if (userType.equals("10")||userType.equals("2")) {
            Intent intent = getIntent();
            // Without a module_id extra no request is made, so the preferences keep their earlier
            // values and the add button keeps its layout visibility.
            if (intent.hasExtra("module_id")) {
                String module_id = intent.getStringExtra("module_id");
                if (new NetworkChecker(this).isConnected()) {
                    try {
                        JSONObject jobj = new JSONObject();
                        jobj.put("school_id", schoolId);
                        // Type "2" sends the fixed role id "2"; type "10" sends the uid as its
                        // role id.
                        if (userType.equals("2"))
                            jobj.put("role_id", "2");
                        else
                            jobj.put("role_id", userId);
                        jobj.put("employee_id", teacherId);
                        jobj.put("module_id", module_id);
                        Log.e("getModuleFeaturesJson", jobj.toString());
                        // The request URL is the Link string followed by the role feature
                        // endpoint.
                        this.loadModuleFeatures(jobj, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception ex) {
                        Log.e("Exception", ex.toString());
                    }
                } else {
                    // When the device is offline the rights are not refreshed; only a message is
                    // shown.
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Every known user type other than "10" and "2" gets all six rights set to "yes";
            // an unread (empty) user type gets all six set to "no".
            String grant = userType.equals("") ? "no" : "yes";
            SharedPreferences.Editor editor = getSharedPreferences("Eventsmodule", MODE_PRIVATE).edit();
            editor.putString("sendeventsms", grant);
            editor.putString("sendeventnotif", grant);
            editor.putString("edithol", grant);
            editor.putString("sendholsms", grant);
            editor.putString("sendholnotif", grant);

            editor.putString("editevent", grant);
            editor.apply();
        }

        //Tab Titles are added and associated with this activity, so that it responds to tab listeners on clciks
        for (int i = 0; i < tabTitles.length; i++) {
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(tabTitles[i])
                            .setTabListener(this));
        }

        // The button always opens the create screen. Only for types "10" and "2" is its visibility
        // changed, in loadModuleFeatures.
        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EventsHolidays.this, CreateEvent_HolidayAct.class));
            }
        });
        // Keeps the selected tab in step with swipes; together with onTabSelected this keeps tabs
        // and pages in sync both ways.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
    }
    //For role_id 10 and 2 the rights are loaded from the module features
    private void loadModuleFeatures(JSONObject jsonobject, String url) {
        // Posts jsonobject to url and, depending on the reply, writes the six rights and shows or
        // hides the add button.
        JsonRequestDialogTask jst = new JsonRequestDialogTask(this, jsonobject, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply shows a network message and leaves the rights and the
                // button as they were.
                if (result == null || result.equals("")) {
                    Toast.makeText(EventsHolidays.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("getModuleFeaturesResult",jsonobject.toString() + url+"\n" + result);
                    try {
                        // One editor collects the writes of either branch and is applied once
                        // after them.
                        SharedPreferences.Editor editor = EventsHolidays.this.getSharedPreferences("Eventsmodule", MODE_PRIVATE).edit();
                        JSONObject jr = new JSONObject(result);
                        String resultData = jr.getString("status");
                        if (resultData.equals("success")) {
                            // Cleared so that ids from an earlier reply cannot grant rights now.
                            featureIds.clear();
                            JSONArray jar = jr.getJSONArray("Features");
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject obj = jar.getJSONObject(i);
                                String fid = obj.getString("id");
                                featureIds.add(fid);
                            }
                            // Feature id 352 alone decides whether the add button is visible.
                            if (featureIds.contains("352")) {
                                addEventButton.setVisibility(View.VISIBLE);
                            }
                            else{
                                addEventButton.setVisibility(View.GONE);
                            }
                            // Each of the ids 634 to 639 sets one right to "yes" when present and
                            // "no" when absent. For Features holding ids 352 and 635, the button
                            // shows, sendeventsms is "yes" and the other five rights are "no".
                            if (featureIds.contains("634")) {
                                editor.putString("editevent", "yes");
                            } else {
                                editor.putString("editevent", "no");
                            }
                            if (featureIds.contains("635")) {
                                editor.putString("sendeventsms", "yes");
                            } else {
                                editor.putString("sendeventsms", "no");
                            }
                            if (featureIds.contains("636")) {
                                editor.putString("sendeventnotif", "yes");
                            } else {
                                editor.putString("sendeventnotif", "no");
                            }
                            if (featureIds.contains("637")) {
                                editor.putString("edithol", "yes");
                            } else {
                                editor.putString("edithol", "no");
                            }
                            if (featureIds.contains("638")) {
                                editor.putString("sendholsms", "yes");
                            } else {
                                editor.putString("sendholsms", "no");
                            }
                            if (featureIds.contains("639")) {
                                editor.putString("sendholnotif", "yes");
                            } else {
                                editor.putString("sendholnotif", "no");
                            }

                        } else {
                            // A status other than success hides the button and sets all six rights
                            // to "no".
                            addEventButton.setVisibility(View.GONE);

                            editor.putString("sendeventsms", "no");
                            editor.putString("sendeventnotif", "no");
                            editor.putString("edithol", "no");
                            editor.putString("sendholsms", "no");
                            editor.putString("sendholnotif", "no");
                            editor.putString("editevent", "no");
                        }
                        // apply commits the collected keys together. It is skipped when parsing
                        // throws, so the previous values then remain.
                        editor.apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read hides the add button, as a failed status does.
                        addEventButton.setVisibility(View.GONE);
                        Toast.makeText(EventsHolidays.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        jst.execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, which also starts the start screen for the
        // user type.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Shows the page that belongs to the given tab.
        viewPager.setCurrentItem(tab.getPosition());

    }
}
