/*
 * Lists one student's activity certificates for a chosen academic year. onCreate reads the ids
 * from the "Student_data" preferences and lets the first row of the local SchoolUser database
 * replace the school id. It then asks the server for the academic years through
 * fetchAcademicYears, which fills the year spinner and attaches its listener. Each selection calls
 * loadCertificates with the year id at that position; loadCertificates shows the shimmer and hands
 * the request to fetchCertificates. fetchCertificates refills the shared items list and switches
 * between the list, the no-data layout and the shimmer.
 */
package com.pridevio.adminteacher.activities;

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
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.CertificateAdapter;

import model.CertificateItem;

import util.NetworkChecker;

@SuppressLint("Range")
public class Certificate_Activity extends AppCompatActivity
{

    ListView progressList;
    ArrayList<CertificateItem> items;
    String databasePath;
    private static String databaseName = "SchoolUser";
    /**
     * databaseDir is a static field that onCreate sets to the app data directory plus
     * "/databases/". databasePath joins it with databaseName.
     */
    private static String databaseDir = "";
    /**
     * Opened and closed within onCreate.
     */
    SQLiteDatabase database;

    String placeholder = "";
    String studentId = "";
    String schoolId;
    String userType;
    Spinner academicYearSpinner;
    /**
     * academicYears holds the spinner labels and academicYearIds the matching ids at the same
     * positions. The listener relies on this pairing to turn a spinner position into an id.
     */
    ArrayList<String> academicYears, academicYearIds;
    LinearLayout noDataLayout, shimmerFrame;
    Button homeButton;


    /**
     * Posts the request and, after R.string.loader_delay milliseconds, rebuilds items from the
     * reply; that value must parse as a long. A null or empty reply hides the shimmer and shows
     * "Please Retry" at once, without the delay.
     */
    private void fetchCertificates(JSONObject jsonObject, String url){
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                if(response!=null && !response.equals("")){
                    Log.e("getCertificatesReport", jsonObject.toString() + url + ": " + response);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // count is read before status is checked. A reply without count
                                // throws here, and the catch hides the shimmer and shows a
                                // message.
                                int count = jsonObject.getInt("count");
                                shimmerFrame.setVisibility(View.GONE);
                                // With a status other than "success", the shimmer is already
                                // hidden, no message is shown and the list keeps its last
                                // contents.
                                if(status.equals("success")) {
                                if (count > 0) {
                                    // "pdf" is a base put in front of each certificate id. For
                                    // example, base "P/" and id "7" give "P/7", while the file
                                    // name is built from the event name, such as "Sports Day.pdf".
                                    String pdfBaseUrl = jsonObject.getString("pdf");
                                    JSONArray certificatesArray = jsonObject.getJSONArray("certificates");
                                    items.clear();
                                    for (int i = 0; i < certificatesArray.length(); i++) {
                                        JSONObject jo = certificatesArray.getJSONObject(i);
                                        CertificateItem item = new CertificateItem();
                                        item.setEventName(jo.getString("event_name"));
                                        item.setCreatedDate(jo.getString("created_date"));
                                        // A rank_title or score that is empty or the text "null"
                                        // is stored as "", so the adapter gets a string for both
                                        // fields.
                                        if (!jo.getString("rank_title").equals(null) && !jo.getString("rank_title").equals("null") &&
                                                !jo.getString("rank_title").equals(""))
                                            item.setRank(jo.getString("rank_title"));
                                        else
                                            item.setRank("");
                                        if (!jo.getString("score").equals(null) && !jo.getString("score").equals("null") &&
                                                !jo.getString("score").equals(""))
                                            item.setScore(jo.getString("score"));
                                        else
                                            item.setScore("");
                                        item.setUrl(pdfBaseUrl + jo.getString("id"));
                                        item.setType(jo.getString("type"));
                                        item.setFileName(jo.getString("event_name") + ".pdf");
                                        // Every entry is added whatever its rank and score hold. A
                                        // missing key makes getString throw, and the catch shows
                                        // "Please Retry" without updating the adapter.
                                        items.add(item);
                                    }
                                    progressList.setAdapter(new CertificateAdapter(Certificate_Activity.this, items));
                                    progressList.getAdapter().getCount();
                                    new Intent("ques").putExtra("qn", progressList.getAdapter().getCount());
                                    progressList.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    progressList.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }}
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                shimmerFrame.setVisibility(View.GONE);
                                Toast.makeText(Certificate_Activity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));


                }
                else
                {
                    shimmerFrame.setVisibility(View.GONE);
                    Toast.makeText(Certificate_Activity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Requests the school's academic years and, on success, rebuilds both year lists and the
     * spinner. On a null, empty or failed reply only a toast is shown and no listener is attached,
     * so no certificate request follows.
     */
    private void fetchAcademicYears(JSONObject jsonObject, String url){

        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                if(response!=null && !response.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            JSONArray academicYearsArray = jsonObject.getJSONArray("academicYears");
                            academicYearIds.clear();
                            academicYears.clear();
                            // Only the last three academic years are offered
                            for (int i = Math.max(0, academicYearsArray.length() - 3); i < academicYearsArray.length(); i++) {
                                JSONObject jo = academicYearsArray.getJSONObject(i);
                                academicYearIds.add(jo.getString("id"));
                                academicYears.add(jo.getString("academic_year"));
                            }
                            academicYearSpinner.setAdapter(new ArrayAdapter<>(Certificate_Activity.this,
                                    android.R.layout.simple_dropdown_item_1line, academicYears));
                            // Position 1 is the default when there are two years or more. The
                            // loop below replaces it with the position whose id equals
                            // BaseActivity2.academicYear; if several match, the last one wins.
                            if (academicYears.size() > 1) {
                                academicYearSpinner.setSelection(1);
                            }
                            // For example, with ids "a", "b", "c" and BaseActivity2.academicYear
                            // equal to "a", the selection moves from 1 back to 0. With no match it
                            // stays at 1, or at 0 when there is only one year.
                            for (int i = 0; i < academicYearIds.size(); i++) {
                                if (BaseActivity2.academicYear.equals(academicYearIds.get(i))) {
                                    academicYearSpinner.setSelection(i);
                                }
                            }
                            // The listener is attached after the selection is set. Once the
                            // spinner is laid out it reports its selected position, which starts
                            // the first certificate load, and each later pick loads that year.
                            academicYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String academicYear = academicYearSpinner.getItemAtPosition(i).toString();
                                    // The request carries the year id from academicYearIds, not
                                    // the label shown in the spinner.
                                    loadCertificates(academicYearIds.get(i));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            Toast.makeText(Certificate_Activity.this, ""+status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Certificate_Activity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(Certificate_Activity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }


    /**
     * Shows the shimmer, builds the body from schoolId, studentId and the year id, and calls
     * fetchCertificates with getCertificates.php added to R.string.Link. When offline, only a
     * toast is shown.
     */
    private void loadCertificates(String academicYear) {
        shimmerFrame.setVisibility(View.VISIBLE);
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("student_id", studentId);
                jsonObject.put("academic_year", academicYear);
                fetchCertificates(jsonObject, getString(R.string.Link)+"getCertificates.php");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cerificatepdf);


        academicYears = new ArrayList<>();
        academicYearIds = new ArrayList<>();


        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("ACTIVITY CERTIFICATES");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);


        progressList = (ListView) findViewById(R.id.progressList);
        noDataLayout = (LinearLayout) findViewById(R.id.nodataLay);
        homeButton = (Button) findViewById(R.id.homebutton);
        academicYearSpinner = (Spinner) findViewById(R.id.academic_year);
        shimmerFrame = (LinearLayout) findViewById(R.id.shimmerFrame);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        items = new ArrayList<>();

        // The preferences supply both ids, with "" as the default. The database block below may
        // then replace schoolId.
        SharedPreferences sharedPreferences = getSharedPreferences("Student_data", Context.MODE_PRIVATE);
        studentId = sharedPreferences.getString("student_id", "");

        schoolId = sharedPreferences.getString("school_id", "");
        Cursor cursor = null;
        try {
            String TAG = "TheVesion";
            Log.e(TAG, "68     "+Build.VERSION.SDK_INT);
            databaseDir =   getApplicationInfo().dataDir+"/databases/";
            databasePath = databaseDir+databaseName;
            // openOrCreateDatabase creates an empty file if none exists. In that case the query
            // throws and the empty catch leaves the preference values in place.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            // Only the first row is read. If the table is empty, reading a column throws, so
            // schoolId keeps the preference value and userType stays unset.
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
        }
        catch (Exception e) {}
        finally {
            // Both are closed in finally whether or not the read succeeded, so the database is not
            // left open after onCreate.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // Only the year list is requested here. Certificates follow from the spinner
                // listener set up in fetchAcademicYears.
                fetchAcademicYears(jsonObject, getString(R.string.Link)+"get-academic-years.php");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the home item is handled specially; every item is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected( item );
    }


}
