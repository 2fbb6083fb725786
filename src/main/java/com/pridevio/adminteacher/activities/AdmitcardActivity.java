/*
 * Loads one student's admit cards for a single academic year and lists them. onCreate reads the
 * student and school ids from the "Student_data" preferences and calls loadAdmitCards.
 * loadAdmitCards shows the shimmer, builds the request body and hands it to fetchReports.
 * fetchReports posts the request and, after the configured loader delay, parses the reply into
 * CertificateItem entries kept in the items field. It then switches between the list, the no-data
 * layout and the shimmer. loadAdmitCards only shows the shimmer; hiding it is left to the reply
 * handling in fetchReports.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import app.adapters.InvoiceListAdapter;

import model.CertificateItem;

import util.NetworkChecker;

/**
 * Shows the admit cards of one student for the academic year in BaseActivity2.academicYear. The
 * year spinner and weekly button stay hidden, so the year cannot be changed on this screen.
 */
@SuppressLint("Range")
public class AdmitcardActivity extends AppCompatActivity
{

    ListView progressList;
    ArrayList<CertificateItem> items;

    String placeholder = "";
    String studentId = "";
    String schoolId;
    String classId;
    Spinner academicYearSpinner;
    ArrayList<String> academicYears, academicYearIds;
    LinearLayout noDataLayout, shimmerFrame;
    Button homeButton, weeklyTextButton;


    /**
     * Sends jsonObject to url in the background and handles the reply in the listener. Parsing is
     * deferred by R.string.loader_delay milliseconds through a Handler. That string must parse as
     * a long, and it is parsed outside the try, so a non-numeric value is not caught by the catch
     * below.
     */
    private void fetchReports(JSONObject jsonObject, String url){
        Log.e("ProgressReportrw", jsonObject.toString() + url);

        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                // A null or empty response hides the shimmer started by loadAdmitCards and shows a
                // toast.
                if(response!=null && !response.equals("")){
                    Log.e("ProgressReport", response);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // The shimmer is hidden once status is read. If the body is not
                                // JSON or has no status, the catch hides it instead.
                                shimmerFrame.setVisibility(View.GONE);
                                if (status.equals("success")) {
                                    // count, not the length of "reports", decides between the list
                                    // and the no-data layout. With count 0 the list is hidden and
                                    // the no-data layout shown, whatever the array holds.
                                    int count = jsonObject.getInt("count");
                                    if (count > 0) {
                                        // "url" is a base that is put in front of each entry's
                                        // admitcard file name. For example, base "B/" and
                                        // admitcard "a.pdf" give the item URL "B/a.pdf", while the
                                        // file name stays "a.pdf".
                                        String url = jsonObject.getString("url");
                                        JSONArray reportsArray = jsonObject.getJSONArray("reports");

                                        // Clearing first keeps entries from an earlier reply from
                                        // being listed twice.
                                        items.clear();
                                        for (int i = 0; i < reportsArray.length(); i++) {
                                            JSONObject jo = reportsArray.getJSONObject(i);
                                            CertificateItem item = new CertificateItem();
                                            item.setEventName(jo.getString("type_of_exam"));
                                            item.setUrl(url + jo.getString("admitcard"));

                                            item.setFileName(jo.getString("admitcard"));

                                                // Entries whose admitcard is empty or the literal
                                                // text "null" are dropped, so only cards with a file
                                                // name reach the adapter.
                                                if (!jo.getString("admitcard").equals("null") &&
                                                        !TextUtils.isEmpty(jo.getString("admitcard"))) {
                                                    items.add(item);
                                                }

                                        }
                                        // If count was positive but every entry was dropped, this
                                        // toast shows while the empty list stays visible and the
                                        // no-data layout stays hidden.
                                        if (items.isEmpty()) {
                                            Toast.makeText(AdmitcardActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                                        }
                                        // A new adapter is built over the same items list on each
                                        // successful reply that has a positive count.
                                        progressList.setAdapter(new InvoiceListAdapter(AdmitcardActivity.this, items));
                                        progressList.getAdapter().getCount();
                                        new Intent("ques").putExtra("qn", progressList.getAdapter().getCount());
                                        progressList.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                    } else {
                                        progressList.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // For any status other than "success", the status itself is
                                    // the toast text, and the list and no-data layout keep their
                                    // previous visibility.
                                    Toast.makeText(AdmitcardActivity.this, status, Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                shimmerFrame.setVisibility(View.GONE);
                                Toast.makeText(AdmitcardActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));


                }
                else
                {
                    shimmerFrame.setVisibility(View.GONE);
                    Toast.makeText(AdmitcardActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }


    /**
     * Builds the request from schoolId, studentId, classId and the given year, and sends it to
     * getExamAdmitReportCards.php under R.string.Link. If building the JSON fails, the error is
     * only logged and no request is sent.
     */
    private void loadAdmitCards(String academicYear) {
        shimmerFrame.setVisibility(View.VISIBLE);
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("student_id", studentId);
                jsonObject.put("class_id", classId);
                jsonObject.put("academic_year", academicYear);
                fetchReports(jsonObject, getString(R.string.Link)+"getExamAdmitReportCards.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Both Back and the action bar up arrow, which onOptionsItemSelected routes here, just finish
     * the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progresspdfadmitcard);


        academicYears = new ArrayList<>();
        academicYearIds = new ArrayList<>();


        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Admit Card");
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
        weeklyTextButton = (Button) findViewById(R.id.weeklytextbtn);
        weeklyTextButton.setVisibility(View.GONE);
        academicYearSpinner.setVisibility(View.GONE);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        items = new ArrayList<>();

        // Both ids default to "" when the preferences hold no value, and they are sent as they
        // are.
        SharedPreferences sharedPreferences = getSharedPreferences("Student_data", Context.MODE_PRIVATE);
        studentId = sharedPreferences.getString("student_id", "");

        schoolId = sharedPreferences.getString("school_id","");

        NetworkChecker networkChecker = new NetworkChecker(this);
        // When offline here, no request is made and the shimmer is not shown, only the toast.
        // loadAdmitCards repeats the connectivity check on its own.
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // The year comes from BaseActivity2 and no year list is fetched.
                loadAdmitCards(BaseActivity2.academicYear);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the home item is handled specially; every item, including home, is still passed to the
     * superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected( item );
    }


}
