/*
 * Shows the routes of the signed-in user's school as a list and, for some users, an Early Left
 * menu action that opens a gate-pass screen. onCreate reads the school id, user type, user id and
 * teacher id from the local SchoolUser database, then posts the school id to the route-list
 * endpoint. The reply fills six parallel lists, which feed a new TransportRouteAdapter. For user
 * types "10" and "2" opened with a module_id extra, a second request fetches the role's feature
 * ids and stores in earlyLeftShown whether Early Left may appear. onPrepareOptionsMenu reads that
 * flag, and the route list is requested again from onResume and from the refresh control.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.TransportRouteAdapter;
import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import util.NetworkChecker;
import app.net.json.ResponseListener;
import android.graphics.Color;

// Lists the school's transport routes
@SuppressLint("Range")
public class Transportrouteviews extends AppCompatActivity {
    RecyclerView routeRecycler;
    TextView refreshButton;
    /**
     * Serves as the database file name under the app's databases folder and also as the table name
     * in the query in onCreate.
     */
    private static String DB_NAME = "SchoolUser";

    private static String DB_PATH = "";

    String emptyText1 = "";
    String emptyText2 = "";
    String emptyText3 = "";
    String emptyText4 = "";
    String emptyText5 = "";

    /**
     * routeTitle, routeId, studentsCount, attendanceStatus, attendanceStatusTime and
     * routeTeacherNames are parallel lists: entry i of each describes the i-th route of the last
     * successful reply. They are cleared and appended together so their indexes stay aligned.
     */
    List<String> routeTitle = new ArrayList<>();
    List<String> routeId = new ArrayList<>();
    List<String> studentsCount = new ArrayList<>();

    List<String> attendanceStatus = new ArrayList<>();
    List<String> attendanceStatusTime = new ArrayList<>();
    List<String> routeTeacherNames = new ArrayList<>();
    /**
     * Read from the teacher_id column and sent as employee_id in the feature request.
     */
    String teacherid;
    SQLiteDatabase checkDB = null;
    /**
     * Filled from the first SchoolUser row in onCreate. userType starts as "" so the string
     * comparisons below still run when that row cannot be read.
     */
    String myPath, userType = "", newUserId, schoolId;
    /**
     * Feature ids from the latest successful feature reply; only membership of "758" is checked.
     */
    ArrayList<String> featuresList = new ArrayList<>();

    /**
     * Maps route name to route id; when two routes share a name, the later one's id wins.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Maps route id to the route's position in the parallel lists.
     */
    HashMap<String, Integer> routeIndexMap = new HashMap<>();
    /**
     * Action view of the Early Left menu item; null until onPrepareOptionsMenu first runs.
     */
    LinearLayout fablayout3;
    /** The features reply's Early Left decision, for a menu prepared again. */
    boolean earlyLeftShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportrouteview);
        ActionBar supportActionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent));
        // getSupportActionBar returns null when the theme provides no action bar, so these calls
        // depend on the activity's theme supplying one.
        supportActionBar.setBackgroundDrawable(colorDrawable);
        supportActionBar.setTitle("Transport Routes");
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        ColorDrawable colorDrawable1
                = new ColorDrawable(Color.TRANSPARENT);
        supportActionBar.setStackedBackgroundDrawable(colorDrawable1);
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        int api = Build.VERSION.SDK_INT;

        Cursor cursor = null;
        try {
            Log.e("TheVesion", "68     " + api);

            DB_PATH = getApplicationInfo().dataDir+"/databases/";

            myPath = DB_PATH + DB_NAME;
            // openOrCreateDatabase creates an empty file if none exists. The query then fails for
            // lack of a table, and the empty catch leaves the fields at their defaults.
            checkDB = SQLiteDatabase.openOrCreateDatabase(myPath, null);

            cursor = checkDB.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            // Only the first row is used. The result of moveToFirst is not checked, so on an empty
            // table getString throws and the catch leaves schoolId null and userType "".
            cursor.moveToFirst();

            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            newUserId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherid = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception ignored) {
        } finally {
            // Cursor and database are closed on every path; later code uses only the copied
            // strings.
            if (cursor != null) {
                cursor.close();
            }
            if (checkDB != null) {
                checkDB.close();
            }
        }
        routeRecycler = findViewById(R.id.recycler_transroute);


        try {
            JSONObject jsonObject = new JSONObject();
            String url = getString(R.string.Link) + "getRouteListUpdated.php";
            String serverFileName = getString(R.string.Link);
            String serverFileName1 = ApiEndpoints.disciplineTypeName;
            jsonObject.put("school_id", schoolId);

            // If schoolId is still null, org.json's put removes the key instead of storing null,
            // so the request goes out without school_id.
            loadRouteList(jsonObject, url);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The feature lookup runs only for user types "10" and "2" and only when the launching
        // intent has module_id. Otherwise earlyLeftShown keeps its initial true and the Early Left
        // item shows.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent1 = getIntent();
            if (intent1.hasExtra("module_id")) {
                String moduleId = intent1.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(this);
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("school_id", schoolId);
                        // role_id depends on the type: user type "2" sends the literal "2", and
                        // user type "10" sends the user's uid.
                        if (userType.equals("2")) {
                            obj.put("role_id", "2");
                        } else {
                            obj.put("role_id", newUserId);
                        }
                        obj.put("employee_id", teacherid);
                        obj.put("module_id", moduleId);

                        Log.e("getModuleFeaturesJson", obj.toString());

                        String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                        loadModuleFeatures(obj, url);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } else {
                    // Offline, no lookup is made, so earlyLeftShown stays true.
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }

        refreshButton = findViewById(R.id.refreshdata);
        // Repeats the route request from onCreate. The control is hidden whenever the last reply
        // reported a count of "0".
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    String url = getString(R.string.Link) + "getRouteListUpdated.php";
                    jsonObject.put("school_id", schoolId);
                    loadRouteList(jsonObject, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The override of onBackPressed starts a home screen, and super then handles the item
            // as well.
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts obj to url through JsonRequestDialogTask. The listener decides earlyLeftShown from the
     * reply and, if the menu already exists, updates the action view.
     */
    private void loadModuleFeatures(JSONObject obj, String url) {
        JsonRequestDialogTask jsonTask = new JsonRequestDialogTask(Transportrouteviews.this, obj, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply only shows a toast; earlyLeftShown and the menu keep their
                // previous state.
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(result);
                        if (jsonObj.getString("status").equals("success")) {
                            // Cleared only on a success status, so a failed reply keeps the ids
                            // from the previous successful one.
                            featuresList.clear();
                            JSONArray jArray = jsonObj.getJSONArray("Features");
                            for (int j = 0; j < jArray.length(); j++) {
                                JSONObject jObj = jArray.getJSONObject(j);
                                // getString turns a numeric id into text, so a JSON 758 and "758"
                                // both match the check below.
                                String featureId = jObj.getString("id");
                                featuresList.add(featureId);
                            }

                            // The Early Left action is shown only when feature id "758" is
                            // returned. A non-success status, or a reply that cannot be read,
                            // hides it as well. fablayout3 is null until the menu is prepared.
                            earlyLeftShown = featuresList.contains("758");
                        } else {
                            earlyLeftShown = false;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        earlyLeftShown = false;
                        Toast.makeText(Transportrouteviews.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // This changes only the action view's visibility. The menu item itself follows
                    // earlyLeftShown the next time the menu is prepared.
                    if (fablayout3 != null) {
                        fablayout3.setVisibility(earlyLeftShown ? View.VISIBLE : View.GONE);
                    }
                } else {
                    Toast.makeText(Transportrouteviews.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonTask.execute();
    }

    /**
     * Posts the school id and, on a success status, rebuilds the parallel lists and sets a fresh
     * adapter. A null or empty reply, a non-success status or a JSON error shows a toast instead.
     * An error after the clearing step leaves the lists empty or partly filled while the earlier
     * adapter stays set.
     */
    private void loadRouteList(JSONObject obj, String url) {
        JsonRequestDialogTask jsonTask = new JsonRequestDialogTask(Transportrouteviews.this, obj, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("TransRouteList", obj + "  " + url + " " + result);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        if (jsonObj.getString("status").equals("success")) {
                            // The six lists are cleared together to keep indexes aligned. The two
                            // maps are not cleared here, so entries from earlier replies remain.
                            routeTitle.clear();
                            routeId.clear();
                            studentsCount.clear();
                            routeTeacherNames.clear();
                            attendanceStatus.clear();
                            attendanceStatusTime.clear();
                            // count is compared as text. For "0" the refresh control is hidden and
                            // a toast shown, but parsing continues, so an empty routes array
                            // replaces the shown list with an empty one.
                            if (jsonObj.getString("count").equals("0")) {
                                refreshButton.setVisibility(View.GONE);
                                Toast.makeText(Transportrouteviews.this, "No Route Available", Toast.LENGTH_SHORT).show();
                            } else {
                                refreshButton.setVisibility(View.VISIBLE);
                            }

                            // Stores the school's transport attendance type in a static field of
                            // BaseActivity2 that other screens share. A missing key throws and
                            // sends the whole reply to the catch.
                            BaseActivity2.transportAttendanceType = jsonObj.getString("transport_attendance_type");
                            JSONArray jsonArray = jsonObj.getJSONArray("routes");
                            for (int n = 0; n < jsonArray.length(); n++) {
                                JSONObject c = jsonArray.getJSONObject(n);

                                // Each field is read with getString, which throws on a missing
                                // key, so one incomplete route aborts the whole reply. A JSON null
                                // arrives as the text "null".
                                String route_name = c.getString("route_name");
                                String attendance_time = c.getString("attendance_time");
                                String attendance_timeshow;

                                String ROUTE_ID = c.getString("id");
                                String total_student = c.getString("total_student");
                                String attendance_status = c.getString("attendance_status");
                                attendance_timeshow = c.getString("attendance_time");
                                String routeTeacherName = c.getString("first_name");


                                // A JSON null time reads as "null" and, like an empty time, is
                                // stored as "". For example, {"attendance_time": null} yields "",
                                // while "08:15" is kept as is.
                                if (c.getString("attendance_time").equals("null") || c.getString("attendance_time").equals(null) || c.getString("attendance_time").equals("")) {
                                    attendance_timeshow = "";
                                } else {
                                    attendance_timeshow = c.getString("attendance_time");
                                }

                                attendanceStatusTime.add(attendance_timeshow);
                                map.put(route_name, ROUTE_ID);
                                // n is the route's index both in the reply array and in each list,
                                // because every route appends exactly one entry to each.
                                routeIndexMap.put(ROUTE_ID, n);
                                routeTitle.add(route_name);
                                routeId.add(ROUTE_ID);
                                studentsCount.add(total_student);
                                attendanceStatus.add(attendance_status);
                                // A null teacher, read as the text "null", is stored as "" so that
                                // this list stays as long as the others.
                                if (!routeTeacherName.equals("null") && !routeTeacherName.equals(null)) {
                                    routeTeacherNames.add(routeTeacherName);
                                } else {
                                    routeTeacherNames.add("");
                                }

                            }
                            Log.e("routes_list", routeTitle.toString() + routeTitle.size());

                            // A new layout manager and adapter are created on every successful
                            // reply. The adapter also receives schoolId and userType.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(Transportrouteviews.this, LinearLayoutManager.VERTICAL, false);
                            routeRecycler.setLayoutManager(layoutManager);
                            routeRecycler.setHasFixedSize(false);
                            TransportRouteAdapter transportRouteAdapter = new TransportRouteAdapter(Transportrouteviews.this, routeTitle, routeId, studentsCount, schoolId, attendanceStatus, attendanceStatusTime, routeTeacherNames, userType);
                            routeRecycler.setAdapter(transportRouteAdapter);
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }
        });
        jsonTask.execute();
    }

    // Back button opens the home screen matching the user type
    @Override
    public void onBackPressed() {
        Intent intent;
        // The user type chooses the home screen. For example, "5" opens GridActivity_employee,
        // "13" opens GridActivity, and the empty type left by a failed database read opens
        // SplashActivity.
        if (userType.equals("10") || userType.equals("2") || userType.equals("5")) {
            intent = new Intent(Transportrouteviews.this, GridActivity_employee.class);
            // Each branch starts the screen without calling super or finishing this activity.
            startActivity(intent);
        } else if (userType.equals("1") || userType.equals("13")) {
            intent = new Intent(Transportrouteviews.this, GridActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(Transportrouteviews.this, SplashActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // Clearing before inflating stops repeated preparation from adding the item again.
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        final MenuItem menuItem = menu.findItem(R.id.closed);

        // fablayout3 is assigned here. The feature lookup only changes its visibility, and a
        // menu prepared again keeps the item hidden when the lookup said so.
        fablayout3 = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        menuItem.setVisible(earlyLeftShown);

        // Labels the action view's text and makes a tap anywhere on the view open
        // TransportEarlyLeftGatepassesActivity.
        TextView numTv = (TextView) fablayout3.findViewById(R.id.vab_textView1);
        numTv.setText("Early Left");
        fablayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent classintent = new Intent(Transportrouteviews.this, TransportEarlyLeftGatepassesActivity.class);
                startActivity(classintent);
            }

        });
        return true;
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on first start and on every later return to the foreground, and each
        // run requests the route list again.
        super.onResume();


        try {
            JSONObject jsonObject = new JSONObject();
            String url = getString(R.string.Link) + "getRouteListUpdated.php";
            String serverFileName = getString(R.string.Link);
            String serverFileName1 = ApiEndpoints.disciplineTypeName;
            jsonObject.put("school_id", schoolId);

            loadRouteList(jsonObject, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
