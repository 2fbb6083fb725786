/*
 * Lists a student's fees for one of up to three recent academic years. onCreate takes the student
 * and school ids from the "Student_data" preferences and lets the first row of the local
 * SchoolUser database override the school id. It then requests the academic years.
 * fetchAcademicYears fills the year spinner and attaches its listener, and each reported selection
 * calls fetchFeeDetails for the chosen year. fetchFeeDetails holds each reply for the configured
 * loader delay, then rebuilds the fee rows and the list adapter; for the second listed year with
 * nothing outstanding, it fetches that year once more.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import app.adapters.FeeListAdapter;
import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import model.StringTenRecord;
import util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Color;

@SuppressLint("Range")
public class Fees_Act extends AppCompatActivity {

    Spinner academicYearSpinner;
    LinearLayout shimmerFrame;

    /**
     * Parallel lists: index i in one matches index i in the other, and the spinner position
     * indexes both; they hold at most three entries.
     */
    ArrayList<String> academicYearIds, academicYearNames;
    ListView feesListView;
    /**
     * The rows shown in the list; they are cleared and refilled on each successful fee reply that
     * has details.
     */
    ArrayList<StringTenRecord> feeItems;

    /**
     * userType comes from the database's utype column; studentId and schoolId start from the
     * preferences.
     */
    String userType, studentId, schoolId;
    /**
     * Set to "Yes" or "No" from each successful reply and copied into every row; gatewayDetails
     * keeps its earlier object when a later reply reports no gateway.
     */
    String gatewayAvailable = "";
    JSONObject gatewayDetails = null;
    Button payNowButton;
    /**
     * Reset to 0.0 at the start of each successful fee reply.
     */
    double totalAmount = 0.0;

    ArrayList<String> feeIds = new ArrayList<>();
    ArrayList<String> feeNames = new ArrayList<>();

    SharedPreferences studentPrefs, userPrefs;
    FeeListAdapter feesAdapter;

    SQLiteDatabase database;
    String databasePath;
    private static String dbDirectory = "";
    private static String databaseName = "SchoolUser";

    /**
     * Set to 1 once a spinner-started fee reply has produced rows.
     */
    int feesFetched = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_);

        academicYearSpinner = (Spinner) findViewById(R.id.academic_year);
        shimmerFrame = (LinearLayout) findViewById(R.id.shimmerFrame);
        payNowButton = (Button) findViewById(R.id.paynow);
        academicYearIds = new ArrayList<>();
        academicYearNames = new ArrayList<>();
        userPrefs = getSharedPreferences("Users", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Fee Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        ColorDrawable colorDrawableTitle
                = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setStackedBackgroundDrawable(colorDrawableTitle);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // These values are read first; if the database read below succeeds, its school_id replaces
        // the one from the preferences.
        studentPrefs = getSharedPreferences("Student_data", MODE_PRIVATE);
        studentId = studentPrefs.getString("student_id", "");
        schoolId = studentPrefs.getString("school_id", "");
        try {
            String osVersion = Build.VERSION.SDK_INT + "";
            Log.e("TheVesion", "68     " + osVersion);
            dbDirectory = getApplicationInfo().dataDir + "/databases/";

            String outFileName = dbDirectory + databaseName;
            databasePath = outFileName;

            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            // Only school_id and utype are read from this row.
            Cursor cursor = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            try {
                // On an empty table moveToFirst returns false and getString throws before
                // assigning, so the outer catch leaves schoolId from the preferences and userType
                // null.
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex
                        ("school_id"));
                userType = cursor.getString(cursor.getColumnIndex
                        ("utype"));
            } finally {
                cursor.close();
            }
        } catch (Exception E) {
        } finally {
            // The outer finally closes the database even when the query or a read throws.
            if (database != null) {
                database.close();
            }
        }

        feeItems = new ArrayList<>();

        // Without a connection nothing is requested, so the spinner stays empty and no fee request
        // can start from it.
        if (new NetworkChecker(this).isConnected()) {

            try {
                JSONObject payJson = new JSONObject();
                payJson.put("school_id", schoolId);
                // The years URL is the base Link resource followed by a fixed file name.
                fetchAcademicYears(payJson, getString(R.string.Link) + "get-academic-years.php");
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(Fees_Act.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }

        // The list view is looked up after the request starts; adapters are set on it only from
        // delayed fee callbacks, which use this field.
        feesListView = (ListView) findViewById(R.id.fees_list);

    }

    private void fetchAcademicYears(JSONObject payJson, String link) {

        JsonRequestDialogTask payRequestDialogTask = new JsonRequestDialogTask(this, payJson,
                link, new ResponseListener() {
            @Override
            public void onResponse(String r) {
                // On a null or empty reply only a toast is shown and the spinner is left as it
                // was.
                if (r != null && !r.equals("")) {

                    try {
                        JSONObject academicYears = new JSONObject(r);

                        String status = academicYears.getString("status");

                        if(status.equals("success")){
                            JSONArray years = academicYears.getJSONArray("academicYears");

                            // Clearing both lists before refilling keeps ids and names aligned by
                            // index.
                            academicYearIds.clear();
                            academicYearNames.clear();

                            // only the last three academic years are offered
                            for (int y = Math.max(0, years.length() - 3); y < years.length(); y++) {
                                // Example: with five years at indices 0 to 4 the loop starts at 2
                                // and keeps 2, 3 and 4 in server order; with two years it starts
                                // at 0 and keeps both.
                                JSONObject singleObject = years.getJSONObject(y);

                                academicYearIds.add(singleObject.getString("id"));
                                academicYearNames.add(singleObject.getString("academic_year"));
                            }

                            ArrayAdapter<String> moduleAdapter = new ArrayAdapter<>(Fees_Act.this,
                                    android.R.layout.simple_dropdown_item_1line, academicYearNames);
                            academicYearSpinner.setAdapter(moduleAdapter);
                            // Defaults to the middle entry. The loop below then moves to the entry
                            // matching BaseActivity2.academicYear, and the last match
                            // wins.
                            if (academicYearNames.size() > 1) {
                                academicYearSpinner.setSelection(1);
                            }

                            // The match is by id, not by name; if BaseActivity2.academicYear is
                            // not among the kept ids, the default selection stays.
                            for (int i = 0; i < academicYearIds.size(); i++) {
                                if (BaseActivity2.academicYear.equals(academicYearIds.get(i))) {
                                    academicYearSpinner.setSelection(i);
                                }
                            }

                            // The listener is attached after the initial selection is made; each
                            // selection it reports sends the school, the student and the selected
                            // year id with flag "1".
                            academicYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    if (new NetworkChecker(Fees_Act.this).isConnected()) {

                                        try {
                                            JSONObject payJson = new JSONObject();
                                            payJson.put("school_id", schoolId);
                                            payJson.put("student_id", studentId);
                                            payJson.put("academic_year", academicYearIds.get(i));

                                            fetchFeeDetails(payJson, getString(R.string.Link) + ApiEndpoints.feeDetails, academicYearIds.get(i), "1");
                                        } catch (Exception e) {
                                            Log.e("Exception", e.toString());
                                        }
                                    } else {
                                        Toast.makeText(Fees_Act.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        else {
                            // The status text itself is shown as the message.
                            Toast.makeText(Fees_Act.this, ""+status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, so the spinner may be left without a new
                        // adapter or listener.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Fees_Act.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        payRequestDialogTask.execute();
    }


    /**
     * flag "1" marks a fetch started from the spinner and allows the single automatic re-fetch
     * below. That re-fetch passes "2", so it cannot repeat. The shimmer is shown here and hidden
     * inside the delayed runnable, or at once on a null or empty reply.
     */
    final void fetchFeeDetails(JSONObject payJson, String link, String academicYear, String flag) {
        // Shown before the request; the delayed runnable or the empty-reply branch hides it again.
        shimmerFrame.setVisibility(View.VISIBLE);

        JsonRequestDialogTask payRequestDialogTask = new JsonRequestDialogTask(this, payJson,
                link, new ResponseListener() {
            @Override
            public void onResponse(String r) {
                if (r != null && !r.equals("")) {
                    Log.e("fee_details", r + "\n" + payJson + link);

                    // the result is shown after the configured loader delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            shimmerFrame.setVisibility(View.GONE);
                            try {

                                JSONObject properties = new JSONObject(r);
                                String status = properties.getString("status");

                                if (status.equals("success")) {
                                    totalAmount = 0.0;
                                    int totalFee = 0;
                                    JSONArray details = properties.getJSONArray("feeDetails");


                                    // equals(false) holds only when the value is the JSON boolean
                                    // false; any other value is read as an object, and a value
                                    // that is not an object makes getJSONObject throw into the
                                    // catch.
                                    if (properties.get("gateway_details").equals(false)) {
                                        gatewayAvailable = "No";
                                    } else {
                                        gatewayAvailable = "Yes";
                                        gatewayDetails = properties.getJSONObject("gateway_details");
                                    }

                                    // The rows are cleared only after the gateway check, so a
                                    // failure there leaves the previous rows on screen.
                                    feeItems.clear();
                                    feeIds.clear();
                                    feeNames.clear();
                                    // With no details, no new adapter is built, and the re-fetch
                                    // below is not considered.
                                    if(details.length() == 0){
                                        if (feesAdapter != null) {
                                            feesAdapter.notifyDataSetChanged();
                                        }
                                        // The toast appears when the requested year is the first,
                                        // second or third listed id.
                                        if (academicYear.equals(academicYearIds.get(0))) {
                                            Toast.makeText(Fees_Act.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                        }else if (academicYear.equals(academicYearIds.get(1))) {
                                            Toast.makeText(Fees_Act.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                        }else if (academicYear.equals(academicYearIds.get(2))) {
                                            Toast.makeText(Fees_Act.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {

                                        for (int d = 0; d < details.length(); d++) {
                                            JSONObject detailObject = details.getJSONObject(d);

                                            StringTenRecord feeDetails = new StringTenRecord();

                                            feeDetails.setFeeId(detailObject.getString("fee_dts_id"));
                                            // The row name joins fee_head and term_name with "/ ".
                                            feeDetails.setFeeName(detailObject.getString("fee_head") + "/ " + detailObject.getString("term_name"));
                                            feeDetails.setTermDate(detailObject.getString("term_date"));
                                            feeDetails.setGatewayAvailable(gatewayAvailable);
                                            feeDetails.setTotalFee(detailObject.getString("total_fee"));

                                            // totalFee sums the raw balances before any discount;
                                            // it is used only to decide the re-fetch below.
                                            totalFee = totalFee + detailObject.getInt("balance");

                                            // "1" when nothing is left to pay, else "2"
                                            if(detailObject.getInt("balance") == 0){
                                                feeDetails.setPaidStatus("1");
                                            }else {
                                                feeDetails.setPaidStatus("2");
                                            }

                                            // Integer arithmetic with discount as a percentage,
                                            // truncated: balance 1250 with discount 10 gives 125
                                            // off and net 1125; balance 999 with discount 5 gives
                                            // 4995/100 = 49 off and net 950.
                                            int netAmount = detailObject.getInt("balance") - (detailObject.getInt("balance")
                                                    * detailObject.getInt("discount") / 100);

                                            // This is the same truncated value that was subtracted
                                            // above, stored as a string.
                                            feeDetails.setDiscountAmount(String.valueOf(detailObject.getInt("balance") *
                                                    detailObject.getInt("discount") / 100));

                                            feeDetails.setNetAmount(String.valueOf(netAmount));

                                            feeDetails.setDiscount(String.valueOf(detailObject.getInt("discount")));


                                            // The balance is stored as the server's string, while
                                            // the paid status and totalFee use its int value.
                                            feeDetails.setBalance(detailObject.getString("balance"));

                                            feeItems.add(feeDetails);
                                        }

                                        // Only spinner-started fetches can trigger the re-fetch,
                                        // because the re-fetch itself passes "2".
                                        if (flag.equals("1")) {
                                            feesFetched = 1;
                                            // nothing outstanding for the second listed year: select it and fetch it once more
                                            if (totalFee <= 0 && academicYearIds.size() > 1 && academicYear.equals(academicYearIds.get(1))) {

                                                // Example: with the second year selected and
                                                // balances 0 and 0, totalFee is 0, so the same year
                                                // is requested again; a negative total also
                                                // qualifies.
                                                try {
                                                    JSONObject payJson = new JSONObject();
                                                    payJson.put("school_id", schoolId);
                                                    payJson.put("student_id", studentId);
                                                    payJson.put("academic_year", academicYearIds.get(1));

                                                    academicYearSpinner.setSelection(1);
                                                    // This starts the second request before the adapter
                                                    // line below runs, so the current rows appear first
                                                    // and are replaced when the second reply's runnable
                                                    // rebuilds them.
                                                    fetchFeeDetails(payJson, getString(R.string.Link) + ApiEndpoints.feeDetails, academicYearIds.get(1), "2");
                                                } catch (Exception e) {
                                                    Log.e("Exception", e.toString());
                                                }
                                            }
                                        }

                                        // A new adapter is built on every reply that has rows; the
                                        // empty-result branch only refreshes the existing one.
                                        feesAdapter = new FeeListAdapter(Fees_Act.this, feeItems);
                                        feesListView.setAdapter(feesAdapter);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // The cleared or partly refilled list is shown as it now stands.
                                if (feesAdapter != null) {
                                    feesAdapter.notifyDataSetChanged();
                                }
                                Toast.makeText(Fees_Act.this, "Unable to load fee details", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));

                } else {
                    // No runnable is posted here, so the shimmer is hidden at once.
                    shimmerFrame.setVisibility(View.GONE);
                    Toast.makeText(Fees_Act.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });

        payRequestDialogTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled as back, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
