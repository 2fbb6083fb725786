/*
 * Shows and submits a student's transport choice: service type, route, pickup and drop points, and
 * transport plan. onCreate reads the school and user ids from the first row of a local SQLite
 * table and the student and class ids from shared preferences, then requests routes, plans and the
 * student's saved transport. Each response fills parallel name and id lists whose position 0 is a
 * placeholder, so a spinner position indexes straight into the id list. Choosing a route, or
 * restoring a saved one, requests that route's points, and the submit button checks the selections
 * in a fixed order before posting them.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;

/**
 * Lint is silenced for the class because getColumnIndex can return -1, and its results are passed
 * straight to getString in onCreate.
 */
@SuppressLint("Range")
public class Student_TransportDetails extends AppCompatActivity {

    SQLiteDatabase database;
    /**
     * Static, so the name and the path built from it in onCreate are shared by every instance of
     * this screen.
     */
    private static String databaseName = "SchoolUser";
    private static  String databasePath = "";
    /**
     * Selection ids hold an empty string while nothing is chosen; the submit checks and the
     * listeners test for that empty value, not for null.
     */
    String schoolId,studentId,classId,transportSubAccess,databaseFile,userType,userId,routeId = "",pickupPointId = "",dropPointId = "",transportPlanId = "";
    String transportWays = "" ;

    SharedPreferences studentPrefs,accessPrefs;

    Spinner serviceTypeSpinner,routeSpinner,pickPointSpinner,dropPointSpinner,transPlanSpinner;

    Button submitButton;

    /**
     * Hold the saved point ids plus one, as set by loadStudentTransport; loadRoutePoints subtracts
     * one again to find the point. Both stay 0 until a saved transport is restored, so the lookup
     * key is then "-1".
     */
    int pickupPosition = 0, dropPosition = 0;

    HashMap<String,String> routeIdByName = new HashMap<>();
    /**
     * Map an id to its zero-based index in the server array; the matching spinner position is that
     * index plus one, because of the placeholder.
     */
    HashMap<String,Integer> routeIndexById = new HashMap<>();

    /**
     * Names and ids grow in step, both starting with a placeholder, so routeNames.get(p) and
     * routeIds.get(p) describe the same route for any position p.
     */
    List<String> routeNames = new ArrayList<>();
    List<String> routeIds = new ArrayList<>();

    HashMap<String,String> pointIdByName = new HashMap<>();
    HashMap<String,Integer> pointIndexById = new HashMap<>();

    /**
     * Pickup and drop lists get the same names in the same order, so one pointIds list serves both
     * spinners.
     */
    List<String> pickupPoints = new ArrayList<>(),dropPoints = new ArrayList<>();
    List<String> pointIds = new ArrayList<>();

    HashMap<String,String> planIdByName = new HashMap<>();
    HashMap<String,Integer> planIndexById = new HashMap<>();
    List<String> planNames = new ArrayList<>();
    List<String> planIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_transport_details);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null when the theme has no action bar; these calls assume
        // the layout's theme provides one.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.colorAccent)));
        actionBar.setTitle("Transport");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        serviceTypeSpinner = findViewById(R.id.sp_service_type);
        routeSpinner = findViewById(R.id.sp_route);
        pickPointSpinner = findViewById(R.id.sp_pick_point);
        dropPointSpinner = findViewById(R.id.sp_drop_point);
        transPlanSpinner = findViewById(R.id.sp_trans_plan);

        submitButton = findViewById(R.id.submit);

        Cursor cursor = null;
        try {

            Log.e("TheVesion","68     "+ Build.VERSION.SDK_INT);

            // Builds the app's private databases folder path, so the file opened below is the
            // app's own "SchoolUser" database.
            databasePath =getApplicationInfo().dataDir+ "/databases/";


            databaseFile = databasePath + databaseName;

            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);


            // Only the first row is read. If the table is empty or missing, moveToFirst or
            // getString throws, the empty catch swallows it and schoolId, userType and userId stay
            // null.
            cursor = database.rawQuery("select school_id,utype,uid from SchoolUser", null);
            cursor.moveToFirst();

            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));

            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));


        } catch (Exception e) {
        } finally {
            // The cursor and database are closed in finally whether or not the read succeeded;
            // nothing later in the class reopens the database.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }


        studentPrefs = getSharedPreferences("Student_data", Context.MODE_PRIVATE);
        accessPrefs = getSharedPreferences("Student_fun_access", Context.MODE_PRIVATE);
        // Submit is shown only when this preference is exactly "true"; a missing key gives "" and
        // hides the button.
        transportSubAccess = accessPrefs.getString("stu_trans_sub","");

        Log.e("stu_trans_sub",transportSubAccess);

        studentId = studentPrefs.getString("student_id","");
        classId = studentPrefs.getString("class_id","");

        if(transportSubAccess.equals("true")){
            submitButton.setVisibility(View.VISIBLE);
        }else{
            submitButton.setVisibility(View.GONE);
        }

        // Positions here match the service-type listener and the restore in loadStudentTransport:
        // 0 placeholder, 1 "both", 2 "pickup", 3 "drop".
        List<String> ways = new ArrayList<>();
        ways.add("Select Service Type");
        ways.add("2 - Way");
        ways.add("Only Pickup");
        ways.add("Only Drop");

        ArrayAdapter<String> serviceTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,ways);

        serviceTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceTypeSpinner.setAdapter(serviceTypeAdapter);

        // One parameter object, holding only school_id, is shared by the route and plan requests.
        final JSONObject parameters = new JSONObject();

        try {


            String routeListUrl = getString(R.string.Link) + ApiEndpoints.routeList;
            String planListUrl = getString(R.string.Link) + ApiEndpoints.transportPlanList;

            parameters.put("school_id",schoolId);

            // Routes and plans are requested before the saved transport, because restoring a saved
            // transport looks up routeIndexById and planIndexById, which these responses fill.
            loadRoutes(parameters,routeListUrl);
            loadTransportPlans(parameters,planListUrl);

        }catch (Exception e){
            e.printStackTrace();
        }

        try {

            // A separate object is used because this request also needs student_id and must not
            // change the parameters given to the route and plan requests.
            final JSONObject parameters1 = new JSONObject();

            String stuTransUrl = getString(R.string.Link) + ApiEndpoints.studentTransportDetails;

            parameters1.put("school_id",schoolId);
            parameters1.put("student_id",studentId);

            loadStudentTransport(parameters1,stuTransUrl);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Keeps transportWays in line with the chosen service type and shows only the point
        // spinners that type needs.
        serviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and position 3 do not return, so they fall through to the last line
                // and also hide the pickup spinner.
                if(position == 0){
                    transportWays = "";
                    dropPointSpinner.setVisibility(View.GONE);
                }else if(position == 1){
                    transportWays = "both";
                    dropPointSpinner.setVisibility(View.VISIBLE);
                    pickPointSpinner.setVisibility(View.VISIBLE);
                    return;
                }else if(position == 2){
                    transportWays = "pickup";
                    dropPointSpinner.setVisibility(View.GONE);
                    pickPointSpinner.setVisibility(View.VISIBLE);
                    return;
                }else if(position == 3){
                    transportWays = "drop";
                    dropPointSpinner.setVisibility(View.VISIBLE);
                }else{
                    return;
                }
                // Reached only for positions 0 and 3.
                pickPointSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "Select Route" placeholder; it clears routeId but leaves any
                // earlier point lists and point ids as they were.
                if(position == 0){
                    routeId = "";
                }else {
                    // The id is read by position, so routes sharing a name still resolve to their
                    // own id.
                    routeId = routeIds.get(position);

                    // Each real route selection, including one made through setSelection, starts a
                    // fresh point request for that route.
                    final JSONObject parameters = new JSONObject();

                    String pointUrl = getString(R.string.Link) + ApiEndpoints.routePointList;

                    try {
                        parameters.put("route_id",routeId);

                        loadRoutePoints(parameters,pointUrl);


                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pickPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    pickupPointId = "";
                }else {
                    // Points are looked up by position, so two points that share a name keep
                    // their own ids.
                    pickupPointId = pointIds.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dropPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same pointIds list as the pickup spinner; this works because dropPoints
                // is built in the same order as pickupPoints.
                if(position == 0){
                    dropPointId = "";
                }else {
                    dropPointId = pointIds.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        transPlanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Transport Plan" placeholder.
                if(position == 0){
                    transportPlanId = "";
                }else {
                    // The label is read only for logging; the id comes from planIds by position.
                    String planName = transPlanSpinner.getSelectedItem().toString();
                    transportPlanId = planIds.get(position);
                    Log.e("transplan_name",planName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order service type, route, plan, then the points the service type
                // needs, and only the first missing item is reported. For example, with "pickup"
                // chosen, a route and a plan set and no pickup point, the message is "Please
                // Select Pickup Point".
                if(!transportWays.equals("")){
                    if (!routeId.equals("")){
                        if(!transportPlanId.equals("")){
                            // "both" needs a pickup and a drop point; the pickup point is checked
                            // first.
                            if(transportWays.equals("both")){
                                if(!pickupPointId.equals("")){
                                    if(!dropPointId.equals("")){
                                        addTransport();
                                    }else{
                                        Toast.makeText(Student_TransportDetails.this, "Please Select Drop Point", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(Student_TransportDetails.this, "Please Select Pickup Point", Toast.LENGTH_SHORT).show();
                                }
                            }else if(transportWays.equals("pickup")){
                                if(!pickupPointId.equals("")){
                                    addTransport();
                                }else{
                                    Toast.makeText(Student_TransportDetails.this, "Please Select Pickup Point", Toast.LENGTH_SHORT).show();
                                }
                            }else if(transportWays.equals("drop")){
                                if(!dropPointId.equals("")){
                                    addTransport();
                                }else{
                                    Toast.makeText(Student_TransportDetails.this, "Please Select Drop Point", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                // Reached for any other non-empty transportWays, such as a value
                                // restored from the server, and submits with no point check.
                                addTransport();
                            }
                        }else{
                            Toast.makeText(Student_TransportDetails.this, "Please Select Transport Plan", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(Student_TransportDetails.this, "Please Select Route", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Student_TransportDetails.this, "Please Select Service Type", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home case has no break, but it is the only case, so control goes on to the
        // superclass call after onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadRoutes(final JSONObject parameters, final String url) {

        new JsonRequestDialogTask(this,parameters,url, new ResponseListener(){
            @Override
            public void onResponse(String response) {
                Log.e("TransRouteList",parameters+"  "+url+" "+response);
                // A null or empty response is treated as a network problem; a non-success status
                // leaves the route list and spinner unchanged with no message.
                if(response != null && !response.equals("")){
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        if(jsonObject.getString("status").equals("success")){

                            // Names and ids are cleared and reseeded together so the placeholder
                            // stays at position 0 in both lists.
                            routeNames.clear();

                            routeNames.add("Select Route");
                            routeIds.clear();
                            routeIds.add("");

                            JSONArray jsonArray = jsonObject.getJSONArray("routes");

                            // With two routes, ids "5" and "9", routeIds becomes ["", "5", "9"]
                            // and routeIndexById maps "5" to 0 and "9" to 1, so route "9" sits at
                            // spinner position 2.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                String name = jobj.getString("route_name");
                                String picId = jobj.getString("id");
                                // Route ids are keyed by display name, so a repeated route name
                                // keeps only the id that came last there. The listener reads the
                                // id by spinner position from routeIds instead.
                                routeIdByName.put(name,picId);
                                routeIds.add(picId);
                                routeIndexById.put(picId,i);
                                routeNames.add(name);
                            }

                            Log.e("routes_list",routeNames.toString());



                            // A new adapter is set on each success, so the spinner returns to
                            // position 0 and the route listener clears routeId.
                            ArrayAdapter<String> clsAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item,routeNames);
                            clsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            routeSpinner.setAdapter(clsAdapter);


                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load routes, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void loadTransportPlans(final JSONObject parameters, final String url) {

        new JsonRequestDialogTask(this,parameters,url, new ResponseListener(){
            @Override
            public void onResponse(String response) {
                Log.e("TransPlansListData",parameters+"  "+url+" "+response);
                if(response != null && !response.equals("")){
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        if(jsonObject.getString("status").equals("success")){

                            // With a count of 0 the lists are reset to the placeholder alone, a
                            // message is shown, and the adapter below is still replaced.
                            if(jsonObject.getInt("count") > 0){

                                planNames.clear();

                                planNames.add("Select Transport Plan");
                                planIds.clear();
                                planIds.add("");

                                JSONArray jsonArray = jsonObject.getJSONArray("transport_plan");

                                // planIndexById gets the zero-based index in the array, so a plan
                                // is at spinner position index plus one.
                                for(int i=0;i< jsonArray.length();i++){
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    // The label joins the start and end points with a hyphen. For
                                    // example, start "A" and end "B" give "A-B". Plans with the
                                    // same endpoints share a label; the listener reads the id by
                                    // spinner position from planIds.
                                    String name = jobj.getString("start_point")+"-"+jobj.getString("end_point");
                                    String planId = jobj.getString("id");
                                    planIdByName.put(name,planId);
                                    planIds.add(planId);
                                    planIndexById.put(planId,i);
                                    planNames.add(name);

                                }

                                Log.e("plans_list",planNames.toString());


                            }else{
                                planNames.clear();

                                planNames.add("Select Transport Plan");
                                planIds.clear();
                                planIds.add("");
                                Toast.makeText(getApplicationContext(), "Transport Plans Not Found", Toast.LENGTH_SHORT).show();
                            }

                            // Set after both branches, so the spinner is rebuilt on every success,
                            // including an empty one.
                            ArrayAdapter<String> clsAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item,planNames);

                            clsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            transPlanSpinner.setAdapter(clsAdapter);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load transport plans, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void loadRoutePoints(final JSONObject parameters, final String url) {

        new JsonRequestDialogTask(this,parameters,url, new ResponseListener(){
            @Override
            public void onResponse(String response) {
                Log.e("RoutePointListData",parameters+"  "+url+" "+response);
                // A null or empty response gives a message and leaves the point lists and spinners
                // untouched.
                if(response != null && !response.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        if(jsonObject.getString("status").equals("success")){

                            // A count above 0 rebuilds both point spinners. A count of 0 resets
                            // the lists to their placeholders without setting new adapters.
                            if(jsonObject.getInt("count") > 0) {

                                // Pickup, drop and id lists are cleared and reseeded together so
                                // position 0 is the placeholder in all three.
                                pickupPoints.clear();
                                dropPoints.clear();

                                pickupPoints.add("Select Pickup Point");
                                dropPoints.add("Select Drop Point");
                                pointIds.clear();
                                pointIds.add("");

                                JSONArray jsonArray = jsonObject.getJSONArray("routes_point");

                                // Each point's name goes into both spinner lists and its id once
                                // into pointIds, keeping the three lists the same length.
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    String name = jobj.getString("point_name");
                                    String pointId = jobj.getString("route_point_id");
                                    pointIdByName.put(name,pointId);
                                    pointIndexById.put(pointId,i);

                                    // pointIds is what the listeners read. pointIdByName keeps
                                    // only the last id for a repeated name, and pointIndexById is
                                    // used only to restore the saved points below.
                                    pointIds.add(pointId);
                                    pickupPoints.add(name);
                                    dropPoints.add(name);
                                }

                                Log.e("route_Pointlist",dropPoints.toString());

                                // Separate adapters are used because the two spinners are backed
                                // by separate lists.
                                ArrayAdapter<String> clsAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item,pickupPoints);
                                ArrayAdapter<String> clsAdapter2 = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item,dropPoints);

                                clsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                clsAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                pickPointSpinner.setAdapter(clsAdapter);
                                dropPointSpinner.setAdapter(clsAdapter2);

                                // Restores the saved pickup point. For example, pickup_dt 7 gives
                                // pickupPosition 8, so the key is "7"; if point "7" was at index
                                // 2, the spinner moves to position 3. With no match, the spinner
                                // stays on the placeholder.
                                Integer pickIndex = pointIndexById.get(String.valueOf(pickupPosition - 1));
                                if(pickIndex != null){
                                    pickPointSpinner.setSelection(pickIndex + 1);
                                }

                                // Same lookup for the drop point, using dropPosition minus one as
                                // the point id key.
                                Integer dropIndex = pointIndexById.get(String.valueOf(dropPosition - 1));
                                if(dropIndex != null){
                                    dropPointSpinner.setSelection(dropIndex + 1);
                                }

                            }else{
                                // The lists are emptied and reseeded, but the spinners keep their
                                // earlier adapters, which the notify calls below refresh.
                                Toast.makeText(getApplicationContext(), "No Route Points Found", Toast.LENGTH_SHORT).show();
                                pickupPoints.clear();
                                dropPoints.clear();

                                pickupPoints.add("Select Pickup Point");
                                dropPoints.add("Select Drop Point");
                                pointIds.clear();
                                pointIds.add("");
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The point lists may have been emptied above without a new adapter; the
                    // spinners are told so they do not show or select stale points.
                    if (pickPointSpinner.getAdapter() != null) {
                        ((ArrayAdapter<?>) pickPointSpinner.getAdapter()).notifyDataSetChanged();
                        ((ArrayAdapter<?>) dropPointSpinner.getAdapter()).notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void addTransport() {

        // Every value is read from the fields at the moment of the click, after the submit checks
        // have passed.
        final JSONObject parameters = new JSONObject();

        String addTransUrl = getString(R.string.Link) + ApiEndpoints.addStudentTransport;

        try {

            parameters.put("school_id",schoolId);
            parameters.put("student_id",studentId);
            parameters.put("route_id",routeId);
            // Both point ids are always sent. The one the service type does not use carries
            // whatever its listener last set, which is an empty string if it was never chosen.
            parameters.put("pickup_dt",pickupPointId);
            parameters.put("drop_dt",dropPointId);
            parameters.put("transport_dt_id",transportPlanId);
            parameters.put("transport_ways",transportWays);


        }catch (JSONException e){
            // A failure while putting values is only logged, and the request below is still sent
            // with whatever was put before the failure.
            e.printStackTrace();
        }

        new JsonRequestDialogTask(this,parameters,addTransUrl, new ResponseListener(){
            @Override
            public void onResponse(String response) {
                Log.e("AddStudentTransport",parameters+"  "+addTransUrl+" "+response);
                if(response != null && !response.equals("")){
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // Only a status of exactly "success" counts as added; any other status
                        // shows the failure message.
                        if(jsonObject.getString("status").equals("success")){
                            Toast.makeText(getApplicationContext(), "Transport Details Added Successfully !!!", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(), "Unable to Add Transport, Please try again", Toast.LENGTH_SHORT).show();
                        }

                        // This runs after any response that parses, on success and on failure. A
                        // response that can't be parsed lands in the catch, so there is no
                        // navigation, only a message.
                        startActivity(new Intent(Student_TransportDetails.this,StudentFullDetails.class));

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to Add Transport, Please try again", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void loadStudentTransport(final JSONObject parameters, final String url) {

        new JsonRequestDialogTask(this,parameters,url, new ResponseListener(){
            @Override
            public void onResponse(String response) {
                Log.e("getStudentTransport",parameters+"  "+url+" "+response);
                if(response != null && !response.equals("")){
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        if(jsonObject.getString("status").equals("success")){

                            // A student_count of 0 means nothing is saved, so the form stays blank
                            // and the button keeps its label; any other count restores the saved
                            // values.
                            if(!(jsonObject.getInt("student_count") == 0)){

                                // Relabels the button to show that a submit will change the saved
                                // transport.
                                submitButton.setText("update");

                                JSONObject jobj = jsonObject.getJSONObject("student_transport");

                                // transportWays and routeId are set directly, because the submit
                                // checks read these fields, not the spinners.
                                transportWays = jobj.getString("transport_ways");
                                routeId = jobj.getString("route_id");
                                // The server ids are stored plus one; loadRoutePoints subtracts
                                // the one again before looking the points up.
                                pickupPosition = jobj.getInt("pickup_dt") + 1;
                                dropPosition = jobj.getInt("drop_dt") + 1;

                                // The plan id is read as an int and turned back into a string for
                                // the planIndexById lookup below.
                                int transportPlanPos = jobj.getInt("transport_dt_id");

                                // Any value other than "both" or "pickup" selects position 3. That
                                // selection fires the service-type listener, which then sets
                                // transportWays from the position again, to "drop".
                                if(transportWays.equals("both")){
                                    serviceTypeSpinner.setSelection(1);
                                }else if(transportWays.equals("pickup")){
                                    serviceTypeSpinner.setSelection(2);
                                }else{
                                    serviceTypeSpinner.setSelection(3);
                                }

                                // The lookups below unbox map values. If the saved route or plan
                                // id is not in the maps, for instance because that list's response
                                // has not been handled yet, the unboxing throws, the outer catch
                                // logs it, and the point request further down is never sent.
                                Log.e("SelectedRouteId",routeIndexById.toString());

                                // +1 skips the placeholder entry at position 0
                                routeSpinner.setSelection(routeIndexById.get(routeId)+1);
                                // The saved plan id is used as the key, for example plan id 4 at
                                // array index 0 gives position 1.
                                transPlanSpinner.setSelection(planIndexById.get(String.valueOf(transportPlanPos))+1);

                                // Points are requested here for the saved route. The route
                                // spinner's listener may also request them when the selection
                                // above takes effect.
                                final JSONObject params = new JSONObject();

                                String pointUrl = getString(R.string.Link) + ApiEndpoints.routePointList;

                                try {
                                    params.put("route_id",routeId);
                                    // loadRoutePoints restores the pickup and drop spinners from
                                    // pickupPosition and dropPosition, which are set earlier in
                                    // this method.
                                    loadRoutePoints(params,pointUrl);

                                }catch (JSONException e){
                                    e.printStackTrace();
                                }

                            }

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
