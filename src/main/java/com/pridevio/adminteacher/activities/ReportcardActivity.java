/*
 * Shows a student's report cards in a list. onCreate reads the student and school ids from the
 * Student_data preferences and calls loadReportCards with the academic year held in
 * BaseActivity2.academicYear. loadReportCards builds the request body and hands it to
 * requestReportCards, which posts it in the background and, after a delay set in a resource, turns
 * the reply into CertificateItem rows shown through InvoiceListAdapter. The shimmer layout is
 * shown when a load starts and is hidden on each path once a reply arrives. The list and the
 * no-data layout are swapped by the count the server reports.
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

@SuppressLint("Range")
public class ReportcardActivity extends AppCompatActivity {
    ListView reportList;
    /**
     * Backing list for the adapter, created in onCreate before the first load because the reply
     * handler writes to it; it is cleared before each refill so a later reply replaces rows
     * instead of appending duplicates.
     */
    ArrayList<CertificateItem> reports;
    String schoolId;
    String classId;
    Spinner yearSpinner;
    ArrayList<String> examTypes;
    ArrayList<String> academicYears;
    String emptyText = "";
    LinearLayout noDataLayout, shimmerLayout;
    Button homeButton, weeklyButton;
    /**
     * Filled from the Student_data preferences in onCreate; an empty string when the key is
     * absent, and sent to the server as it is.
     */
    String studentId = "";

    /**
     * Posts params to url through JsonRequestSilentTask and handles the reply in the listener. A
     * non-empty reply is parsed only after the delay in the loader_delay string resource, read as
     * milliseconds by Long.parseLong, so the shimmer stays up for that long. A null or empty reply
     * hides the shimmer at once and asks the user to retry.
     */
    private void requestReportCards(JSONObject params, String url) {
        ResponseListener jsonResponseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.e("ProgressReport", response);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // The shimmer is hidden once the reply parses and has a
                                // status. If JSON parsing throws, the catch below hides the
                                // shimmer.
                                shimmerLayout.setVisibility(View.GONE);
                                if (status.equals("success")) {
                                    // The server's count, not the number of usable rows, picks the
                                    // branch. A count of 3 whose rows all lack a file still takes
                                    // this branch, so the user sees an empty list and a toast
                                    // instead of the no-data layout.
                                    if (jsonObject.getInt("count") > 0) {

                                        String imageFile = jsonObject.getString("url");
                                        JSONArray reportArray = jsonObject.getJSONArray("reports");
                                        reports.clear();
                                        for (int x = 0; x < reportArray.length(); x++) {
                                            JSONObject reportObject = reportArray.getJSONObject(x);
                                            CertificateItem reportModel = new CertificateItem();
                                            reportModel.setEventName(reportObject.getString("type_of_exam"));
                                            // The link is the base url from the reply with the
                                            // file name appended directly, so the base must carry
                                            // its own trailing separator; for example, base
                                            // ".../files/" and file "t1.pdf" give
                                            // ".../files/t1.pdf".
                                            reportModel.setUrl(imageFile + reportObject.getString("reportcard"));
                                            reportModel.setFileName(reportObject.getString("reportcard"));
                                            // Rows whose reportcard is empty, or is the literal
                                            // text "null" (which getString returns for a JSON
                                            // null), are dropped, so only rows that name a file
                                            // reach the adapter.
                                            if (!reportObject.getString("reportcard").equals("null") && !TextUtils.isEmpty(reportObject.getString("reportcard"))) {
                                                reports.add(reportModel);
                                            }

                                        }
                                        if(reports.isEmpty()){
                                            Toast.makeText(ReportcardActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                                        }
                                        // A fresh adapter is set on every successful reply rather
                                        // than notifying the old one, so the list always shows
                                        // exactly the rows kept from this reply.
                                        reportList.setAdapter(new InvoiceListAdapter(ReportcardActivity.this, reports));
                                        reportList.getAdapter().getCount();

                                        Intent intent1 = new Intent("ques").putExtra("qn", reportList.getAdapter().getCount());
                                        reportList.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);

                                    } else {
                                        reportList.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // Any status other than "success" is shown raw in a toast, and
                                    // the list and no-data layouts keep whatever visibility they
                                    // had before.
                                    Toast.makeText(ReportcardActivity.this, status, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                shimmerLayout.setVisibility(View.GONE);
                                Toast.makeText(ReportcardActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));


                } else {
                    shimmerLayout.setVisibility(View.GONE);
                    Toast.makeText(ReportcardActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        };
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this, params, url, jsonResponseListener);
        jsonPostTask2.execute();
    }

    /**
     * Shows the shimmer first, then checks connectivity. When offline, only a toast appears and no
     * request is sent. academicYearItem is passed through unchanged as academic_year.
     */
    private void loadReportCards(String academicYearItem) {

        shimmerLayout.setVisibility(View.VISIBLE);
        NetworkChecker nw = new NetworkChecker(this);
        if (nw.isConnected()) {
            try {
                JSONObject params = new JSONObject();
                params.put("school_id", schoolId);
                params.put("student_id", studentId);
                params.put("class_id", classId);
                params.put("academic_year", academicYearItem);
                requestReportCards(params, getString(R.string.Link) + "getExamAdmitReportCards.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ReportcardActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * The views and the reports list must be bound before loadReportCards runs, because the
     * delayed reply handler touches shimmerLayout, reportList, noDataLayout and reports.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progresspdfreportcard);
        academicYears = new ArrayList<>();
        examTypes = new ArrayList<>();
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        ab.setTitle("Report Card");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        reportList = findViewById(R.id.progressList);
        noDataLayout = findViewById(R.id.nodataLay);
        homeButton = findViewById(R.id.homebutton);
        yearSpinner = findViewById(R.id.academic_year);
        shimmerLayout = findViewById(R.id.shimmerFrame);
        weeklyButton = findViewById(R.id.weeklytextbtn);
        // The week button and year spinner stay hidden, so the year used is always the one from
        // BaseActivity2 and the user cannot choose another.
        weeklyButton.setVisibility(View.GONE);
        yearSpinner.setVisibility(View.GONE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        reports = new ArrayList<>();
        SharedPreferences sp = getSharedPreferences("Student_data", Context.MODE_PRIVATE);
        studentId = sp.getString("student_id", "");
        schoolId = sp.getString("school_id", "");
        NetworkChecker nw = new NetworkChecker(this);
        // Connectivity is checked here and again inside loadReportCards, so an offline start shows
        // the toast only once, from this branch.
        if (nw.isConnected()) {
            try {
                JSONObject params = new JSONObject();
                params.put("school_id", schoolId);
                loadReportCards(BaseActivity2.academicYear);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ReportcardActivity.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so it finishes the screen just like
        // Back; super is still called afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
