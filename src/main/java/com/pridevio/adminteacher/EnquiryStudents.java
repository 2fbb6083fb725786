/*
 * Shows the enquiry records for one probability as a vertical list. onCreate reads school and user
 * ids from the first SchoolUser row of the local SQLite file. It then asks the server for master
 * classes and, when the device is online, for enquiries in the chosen academic year.
 * loadMasterClasses fills classNamesById, and loadEnquiries reads that map to label each record's
 * admission class, so a class id only gets a name if the class reply has already filled the map.
 * Each successful enquiry reply clears students, rebuilds it from the list array and attaches a
 * new EnquiryAdapter2 to the RecyclerView.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.EnquiryAdapter2;

import config.ApiEndpoints;

import model.SerialPrivateRecord;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.PrefsHelper;

@SuppressLint("Range")
public class EnquiryStudents extends BaseActivity2 {
    /**
     * Cleared and refilled on each successful enquiry reply, then handed to the adapter.
     */
    ArrayList<SerialPrivateRecord>students = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * After a class reply, holds the placeholder "Select Master Class" followed by the class names
     * in reply order.
     */
    List<String> classNames = new ArrayList<>();
    /**
     * Maps a class id to its trimmed name; get returns null for an id the class reply did not
     * contain.
     */
    HashMap<String, String> classNamesById = new HashMap<>();
    String schoolId,userType,userId,teacherId,searchText="",sortText="",statusText="";
    String databasePath;
    SQLiteDatabase database;
    private static String dbName = "SchoolUser";
    /**
     * Static, so every instance shares it; onCreate rebuilds it from the app data directory before
     * it is used.
     */
    private static String dbDirectory = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquirystudents);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent_primary));
        actionBar.setBackgroundDrawable(drawable);

        // The title comes from the probability_name extra; without that extra the title is null.
        actionBar.setTitle(getIntent().getStringExtra("probability_name"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        //Block to get necessary data from Local SqLite
        Cursor cursor = null;
        try {
            Log.e("TheVesion","68     " + Build.VERSION.SDK_INT);
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            databasePath = dbDirectory + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath,null);
            // Only the first row is read. On an empty table moveToFirst returns false, getString
            // throws, and the catch leaves all four ids null.
            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            cursor.close();
        } catch (Exception e) {

        } finally {
            // The finally block closes the cursor and the database even when the read fails.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // The class request is sent without a connectivity check, unlike the enquiry request
        // below.
        try{
            JSONObject obj=new JSONObject();
            obj.put("school_id", schoolId);
            obj.put("user_id", schoolId);
            obj.put("user_type", "1");
            Log.e("masterclassJson", obj.toString());
            this.loadMasterClasses(obj, this.getString(R.string.Link) + ApiEndpoints.masterClasses);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        recyclerView = findViewById(R.id.enqpbst);
        // When the device is offline, no enquiry request is made and the list stays empty with no
        // message.
        if (new NetworkChecker(this).isConnected()) {
            // The default year is the stored academic year plus one, so 5 becomes 6. A saved
            // enquiry_academic_year that is neither empty nor the text "null" replaces it. Both
            // values must be numeric for parseInt.
            int yearfromfilter = Integer.parseInt(BaseActivity2.academicYear) + 1;
            if (!(TextUtils.isEmpty(PrefsHelper.getString("enquiry_academic_year"))) && !PrefsHelper.getString("enquiry_academic_year").equals("null"))
                yearfromfilter = Integer.parseInt(PrefsHelper.getString("enquiry_academic_year"));
            try {
                JSONObject obj = new JSONObject();
                obj.put("school_id", schoolId);
                // The probability extra is passed through unchanged and selects which enquiries
                // the server returns.
                obj.put("probability", getIntent().getStringExtra("probability"));
                obj.put("source", "");
                obj.put("type","1");

                obj.put("academic_year",String.valueOf(yearfromfilter));

                this.loadEnquiries(obj, "https://portal.example/enquiry_ang_api/getEnquiryManagementProbability.php");
            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        }
    }
    //Listener for clicks on the BackButton in Action Bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow runs onBackPressed and then still returns the superclass result.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Posts jobj to url and turns the list array of a successful reply into SerialPrivateRecord
     * rows shown in the RecyclerView; any other status is shown as a toast.
     */
    private void loadEnquiries(JSONObject jobj,String url) {
        JsonRequestSilentTask jst = new JsonRequestSilentTask(this, jobj, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("GetResult", url + "  "+jobj+"  \n" + result);
                // A null or empty reply shows a network message and leaves the current list
                // untouched.
                if (result == null || result.equals("")) {
                    Toast.makeText(EnquiryStudents.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        String resultData =jobj.getString("status");
                        // Both spellings of the success status are accepted.
                        if (resultData.equals("success")||resultData.equals("sucsess")) {
                            // Clearing first makes the reply replace the previous rows instead of
                            // adding to them. If parsing fails part way, the rows read so far stay
                            // in students, but no new adapter is set.
                            students.clear();
                            JSONArray jarr = jobj.getJSONArray("list");
                            for (int j = 0; j < jarr.length(); j++) {
                                JSONObject innerobj = jarr.getJSONObject(j);
                                SerialPrivateRecord s = new SerialPrivateRecord();
                                // The id must be an integer string; otherwise parseInt throws and
                                // the catch below logs it.
                                s.setId(Integer.parseInt(innerobj.getString("id")));
                                s.setWardName(innerobj.getString("ward_name"));
                                s.setEnquiryNumber(innerobj.getString("enquiry_number"));
                                s.setAdmissionOptedFor(innerobj.getString("admission_opted_for"));
                                // The class name is looked up in classNamesById by
                                // admission_opted_for; an id missing from the map gives a null
                                // name.
                                s.setAdmissionClassName(classNamesById.get(innerobj.getString("admission_opted_for")));

                                s.setEnquiryDate(innerobj.getString("enquiry_date"));
                                s.setFatherName(innerobj.getString("father_name"));
                                s.setMotherName(innerobj.getString("mother_name"));
                                s.setFollowUpDate(innerobj.getString("follow_up_date"));
                                s.setMobile(innerobj.getString("mobile"));
                                s.setMotherMobile(innerobj.getString("mother_mobile"));
                                s.setProbabilityName(innerobj.getString("probability_name"));
                                s.setSourceName(innerobj.getString("source_name"));
                                // The image URL is the Image_url base, then schoolId, a slash and
                                // the file name; school 7 with photo a.jpg gives base + "7/a.jpg".
                                s.setStudentImage(getResources().getString(R.string.Image_url) + schoolId + "/" + innerobj.getString("student_image"));
                                students.add(s);
                            }

                            // A new layout manager and adapter are created on every successful
                            // reply, so the view always shows the freshly built list.
                            LinearLayoutManager verticalLayoutManager
                                    = new LinearLayoutManager(EnquiryStudents.this, RecyclerView.VERTICAL, false);

                            recyclerView.setLayoutManager(verticalLayoutManager);
                            recyclerView.setHasFixedSize(true);
                            EnquiryAdapter2 adapter = new EnquiryAdapter2(EnquiryStudents.this, students,schoolId,userType,userId,"teacher_name","");
                            recyclerView.setAdapter(adapter);
                        }
                        else  Toast.makeText(EnquiryStudents.this,""+resultData , Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        // Malformed JSON, a missing key or a non-numeric id ends up here, and the
                        // displayed list stays as it was.
                        Log.e("Exception",e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        jst.execute();
    }
    /**
     * Posts jsonobject to url and fills classNames and classNamesById from the master_classes
     * array of a successful reply.
     */
    private void loadMasterClasses(JSONObject jsonobject, String url) {
        JsonRequestSilentTask jst = new JsonRequestSilentTask(this, jsonobject, url, new ResponseListener() {
            String masterClassId = "0";

            @Override
            public void onResponse(String result) {
                Log.e("ClassesResponse1", result.toString());
                if (result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The list is reset to the placeholder alone before parsing, so a failed
                        // status or bad JSON leaves only that entry.
                        classNames.clear();
                        classNames.add("Select Master Class");
                        JSONObject jr = new JSONObject(result);
                        Log.e("masterClassesResponse", jr.toString());
                        String resultData = jr.getString("status");
                        if (resultData.equals("success")) {
                            JSONArray jar = jr.getJSONArray("master_classes");
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject obj = jar.getJSONObject(i);
                                String name = obj.getString("class_name").trim();
                                String id = obj.getString("id");
                                // A repeated id overwrites the earlier name in the map, while
                                // classNames keeps both names.
                                classNamesById.put(id, name);
                                classNames.add(name);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        jst.execute();
    }
}
