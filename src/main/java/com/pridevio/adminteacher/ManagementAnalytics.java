/*
 * Builds a management dashboard that loads six per-school summaries from a server and draws each
 * one as an AnyChart column chart. Each chart has a list button that opens ManagmentAnalyticView
 * with the same numbers laid out in detail. onCreate reads the signed-in user row from a local
 * SQLite database, binds the chart views and buttons, then starts six independent POST requests:
 * staff attendance, student strength, teacher attendance, student attendance, fees and admissions.
 * Each listener checks for a non-empty reply, waits the loader_delay time, and parses the JSON
 * into InvoiceRecord rows kept in a field list plus parallel string lists. Only after that does it
 * wire the list button and set the chart, so replies can land in any order.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.anychart.AdmissionsChartView;
import com.anychart.AnyChartView;
import com.anychart.FeeChartView;
import com.anychart.StaffChartView;
import com.anychart.StudentAttendanceChartView;
import com.anychart.TeachingChartView;
import com.pridevio.adminteacher.activities.ManagmentAnalyticView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import util.NetworkChecker;
import model.InvoiceRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import util.PrefsHelper;
import com.anychart.AnyChart;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;

/**
 * Turns off the lint range check on getColumnIndex results. getColumnIndex returns -1 for a
 * missing column, and onCreate passes each result straight into getString.
 */
@SuppressLint("Range")
public class ManagementAnalytics extends BaseActivity2{
    /**
     * Filled from the first row of the local user table in onCreate. They stay null when that read
     * throws, because the catch only prints the stack trace.
     */
    String schoolId, userType, userId, teacherId;

    /**
     * Serves as both the database file name and the table that is queried, so the file path and
     * the table always share this one name.
     */
    private static String userTableName = "SchoolUser";
    /**
     * Static, yet rewritten in every onCreate from the app's data directory. It ends with a slash
     * so the table name can be appended directly.
     */
    private static String databaseDir = "";
    String databasePath;
    /**
     * Opened in onCreate and closed in onDestroy. It stays null if opening throws, and onDestroy
     * checks for that before closing.
     */
    SQLiteDatabase database;

    /**
     * Looked up only inside the student strength callback, so this stays null until that reply has
     * been parsed and drawn.
     */
    AnyChartView studentCountChart;
    /**
     * Bound in onCreate before any request starts, so the staff attendance callback can set its
     * chart without another lookup.
     */
    StaffChartView nonTeachingStaffChart;
    /**
     * Looked up only inside the teacher attendance callback, like studentCountChart. It is null
     * until a teacher reply with rows is drawn.
     */
    TeachingChartView teachingStaffChart;
    /**
     * These three are bound in onCreate before the requests start, so their callbacks use them
     * directly.
     */
    AdmissionsChartView admissionsChart;
    FeeChartView feeChart;
    StudentAttendanceChartView studentAttendanceChart;

    /**
     * This class gives each button a click listener only after that button's data set parses with
     * at least one row. A later successful reply replaces the listener with one holding newer
     * lists.
     */
    ImageView admissionsListButton,feeListButton,teacherListButton,staffListButton,studentAttendanceListButton,studentListButton;

    /**
     * Each list holds the InvoiceRecord rows behind one chart. Every loader except admissions
     * clears its list only when a successful reply has at least one row, so an empty reply leaves
     * the earlier rows in place. InvoiceRecord setters are reused for unrelated values. In every
     * loader the location goes in through setDiscount and is read back with getDiscount as the
     * chart's x label.
     */
    ArrayList<InvoiceRecord> studentCountItems = new ArrayList<>();
    ArrayList<InvoiceRecord> teacherAttendanceItems = new ArrayList<>();
    ArrayList<InvoiceRecord> staffAttendanceItems = new ArrayList<>();
    ArrayList<InvoiceRecord> admissionItems = new ArrayList<>();
    ArrayList<InvoiceRecord> feeItems = new ArrayList<>();
    ArrayList<InvoiceRecord> studentAttendanceItems = new ArrayList<>();
    /**
     * Fixed ids sent as "schoolIds" by the five loaders, and only when organizationId is "8". The
     * admissions request builds its own array and never reads this field.
     */
    JSONArray schoolIds = new JSONArray();
    /**
     * Requests start only after the views and buttons are bound, because every callback touches
     * them. Each of the six requests has its own network check and try block, so an error while
     * building one body skips only that loader. The other loaders still run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managanalytics);


        // Assumes the theme supplies an action bar. getSupportActionBar returns null otherwise,
        // and the next line would then throw before any request starts.
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ManagementAnalytics.this,R.color.ab_bg)));
        bar.setTitle("Analytics");
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setSplitBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bar.setDisplayShowTitleEnabled(true);
        bar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        bar.setDisplayShowHomeEnabled(true);
        try {

            // Builds the standard databases folder by hand from the app data directory rather than
            // asking the context for a database path.
            databaseDir = getApplicationInfo().dataDir + "/databases/";

            databasePath = databaseDir + userTableName;

            // openOrCreateDatabase creates an empty file when none exists. The query below then
            // throws because the table is missing, and the catch leaves the four user fields null.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath,null);

            // Reads only the first row that the query returns. Any further rows are ignored.
            Cursor cursor = database.rawQuery("select school_id,utype,uid,teacher_id from " + userTableName ,null);
            try {
                // If the table is empty, moveToFirst returns false and the getString calls throw.
                // The finally block closes the cursor, and the outer catch then swallows the
                // error.
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                // Closing here in finally releases the cursor even when a column read throws
                // partway through.
                cursor.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Every id here must exist in activity_managanalytics. A missing id yields null, and the
        // later setChart or setOnClickListener call then throws inside that loader's try, so only
        // that chart is lost.
        nonTeachingStaffChart = findViewById(R.id.nonteaching_chart_view);
        studentAttendanceChart = findViewById(R.id.studattendance_chart_view);
        feeChart = findViewById(R.id.fee_chart_view);
        admissionsChart = findViewById(R.id.admission_chart_view);

        studentAttendanceListButton=findViewById(R.id.studattlist);
        staffListButton=findViewById(R.id.stafflist);
        teacherListButton=findViewById(R.id.teachlist);
        feeListButton=findViewById(R.id.feelist);
        admissionsListButton=findViewById(R.id.admissionlist);
        studentListButton=findViewById(R.id.stdlist);

        // Filled before the first request body is built, so each body that includes it carries all
        // eleven ids. SC2314 is sent here, yet the five array-based loaders drop rows with that
        // school_id from their charts and detail lists.
        schoolIds.put("SC2286");
        schoolIds.put("SC2285");
        schoolIds.put("SC2287");
        schoolIds.put("SC2290");
        schoolIds.put("SC2281");
        schoolIds.put("SC2283");
        schoolIds.put("SC2291");
        schoolIds.put("SC2282");
        schoolIds.put("SC2289");
        schoolIds.put("SC2288");
        schoolIds.put("SC2314");

        // The five blocks that follow differ only in the loader they call and the endpoint name
        // appended to the LinkApi string resource. Each builds a fresh JSONObject, so the request
        // bodies are separate objects.
        if(new NetworkChecker(ManagementAnalytics.this).isConnected()){
            try{
                JSONObject object = new JSONObject();
                // organizationId is not declared in this class and comes through BaseActivity2. If
                // it is null, the equals call below throws and the catch skips just this request.
                object.put("org_id",organizationId);
                // Only organizationId "8" adds the fixed school id list. Every other org sends org_id alone
                // and leaves the selection to the server.
                if(organizationId.equals("8"))
                {
                    object.put("schoolIds",schoolIds);
                }
                // Staff attendance is requested first, but its reply may still arrive after the
                // others because every request runs on its own.
                loadStaffAttendance(object,getString(R.string.LinkApi)+"mgm_staff_attendance.php");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // The toast can appear up to six times in a row when offline, since each block checks
            // connectivity on its own.
            Toast.makeText(ManagementAnalytics.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        if(new NetworkChecker(ManagementAnalytics.this).isConnected()){
            try{
                JSONObject object = new JSONObject();
                object.put("org_id",organizationId);
                if(organizationId.equals("8"))
                {
                    object.put("schoolIds",schoolIds);
                }
                // Fills studentCountItems and draws into the chart view that the callback looks up
                // as any_chart_view.
                loadStudentStrength(object,getString(R.string.LinkApi)+"mgm_student_strength.php");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(ManagementAnalytics.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        if(new NetworkChecker(ManagementAnalytics.this).isConnected()){
            try{
                JSONObject object = new JSONObject();
                object.put("org_id",organizationId);
                if(organizationId.equals("8"))
                {
                    object.put("schoolIds",schoolIds);
                }
                // Fills teacherAttendanceItems. The teaching chart view is looked up only when
                // this reply is drawn.
                loadTeacherAttendance(object,getString(R.string.LinkApi)+"mgm_teacher_attendance.php");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(ManagementAnalytics.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        if(new NetworkChecker(ManagementAnalytics.this).isConnected()){
            try{
                JSONObject object = new JSONObject();
                object.put("org_id",organizationId);
                if(organizationId.equals("8"))
                {
                    object.put("schoolIds",schoolIds);
                }
                // Feeds studentAttendanceItems and the studattendance chart bound above.
                loadStudentAttendance(object,getString(R.string.LinkApi)+"mgm_student_attendance.php");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(ManagementAnalytics.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        if(new NetworkChecker(ManagementAnalytics.this).isConnected()){
            try{
                JSONObject object = new JSONObject();
                object.put("org_id",organizationId);
                if(organizationId.equals("8"))
                {
                    object.put("schoolIds",schoolIds);
                }
                // Uses the same body shape as the other loaders, but the fee loader reads its rows
                // from a fee array rather than data.
                loadFees(object,getString(R.string.LinkApi)+"mgm_fee_collection.php");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(ManagementAnalytics.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        if(new NetworkChecker(ManagementAnalytics.this).isConnected()){
            try{
                // The admissions request has a different body from the other five. It sends ids
                // under school_ids instead of schoolIds, adds the academic year and a type of 1,
                // and posts to a fixed full URL rather than to the LinkApi base.
                ArrayList<String> schoolIdss = new ArrayList<String>();

                // For organizationId "8" the ids are hard-coded and match the schoolIds field. Any other
                // org reads the ids stored under the "schoolids" preference key.
                if(organizationId.equals("8")) {
                    schoolIdss.add("SC2286");
                    schoolIdss.add("SC2285");
                    schoolIdss.add("SC2287");
                    schoolIdss.add("SC2290");
                    schoolIdss.add("SC2281");
                    schoolIdss.add("SC2283");
                    schoolIdss.add("SC2291");
                    schoolIdss.add("SC2282");
                    schoolIdss.add("SC2289");
                    schoolIdss.add("SC2288");
                    schoolIdss.add("SC2314");
                } else {
                    schoolIdss = PrefsHelper.getStringList("schoolids");
                }

                // Shadows the field of the same name inside this block. It is filled one id at a
                // time from whichever list was chosen above.
                JSONArray schoolIds = new JSONArray();

                for(String school: schoolIdss){
                    schoolIds.put(school);
                }
                JSONObject object = new JSONObject();
                object.put("school_ids",schoolIds);
                // academicYear, like organizationId, is not declared in this class.
                object.put("academic_year",academicYear);

                object.put("type","1");
                loadAdmissions(object,"https://portal.example//enquiry_ang_api/getProbabilityCountMultipleSchool.php");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(ManagementAnalytics.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts params to url and, on a success reply, turns the student_count array into one column
     * per school, skipping SC2314. studentListButton must already be bound, because its listener
     * is attached inside the callback. The detail screen receives school names and counts as two
     * parallel lists.
     */
    private void loadStudentStrength(final JSONObject params, String url) {

        // The listener only depends on receiving the raw reply body as a string, which may be null
        // or empty.
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(ManagementAnalytics.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                // A null or empty body shows a retry toast and draws nothing. No new request is
                // scheduled.
                if (response != null && !response.equals("")) {


                    // Logs the request body, URL and reply together under one tag, at error level.
                    Log.e("stdReport", params.toString() + url + ": " + response);

                    // Parsing waits for the loader_delay string resource, read as milliseconds.
                    // Long.parseLong runs outside the try, so a non-numeric resource would throw
                    // from onResponse itself instead of reaching the catch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            try {
                                JSONObject jsonResponse = new JSONObject(response);

                                // Any status other than success skips the chart. A missing status
                                // key makes getString throw, and the catch only logs it.
                                if (jsonResponse.getString("status").equals("success")) {

                                    JSONArray array = jsonResponse.getJSONArray("student_count");

                                    // An empty array leaves the old studentCountItems rows and any
                                    // earlier listener untouched.
                                    if (array.length() > 0) {

                                        studentCountItems.clear();

                                        // location and counts are parallel. Index i of each list
                                        // comes from the same kept row, in reply order, and both
                                        // go to the detail screen.
                                        ArrayList <String> location  = new ArrayList<>();
                                        ArrayList <String> counts = new ArrayList<>();

                                        for (int i = 0; i < array.length(); i++) {

                                            JSONObject object = array.getJSONObject(i);

                                            // Rows for SC2314 are left out of the chart and both
                                            // lists. If a row has no school_id, getString throws
                                            // and the whole parse stops.
                                            if(!object.getString("school_id").equals("SC2314")) {

                                                InvoiceRecord record = new InvoiceRecord();
                                                // The count string is kept in the dueDate slot and
                                                // parsed back below to give the bar height.
                                                record.setDueDate(object.getString("count"));
                                                record.setInvoiceNo(object.getString("school_name"));
                                                record.setDiscount(object.getString("location"));
                                                record.setSubtotal(object.getString("school_id"));

                                                // The detail lists carry school_name, while the
                                                // chart's x labels come from location through
                                                // getDiscount.
                                                counts.add(object.getString("count"));
                                                location.add(object.getString("school_name"));

                                                studentCountItems.add(record);
                                            }

                                        }
                                        // A new chart is built for each successful reply and
                                        // replaces whatever the view showed before.
                                        Cartesian cartesian = AnyChart.column();

                                        List<DataEntry> list = new ArrayList<>();
                                        for(int i=0; i< studentCountItems.size();i++)
                                        {
                                            // Integer.parseInt requires a whole-number count. For
                                            // example "120" gives a bar of 120, while "120.0"
                                            // throws, and the catch then drops both the chart and
                                            // the button listener because both come after this
                                            // loop.
                                            list.add(new ValueDataEntry(studentCountItems.get(i).getDiscount(), Integer.parseInt(studentCountItems.get(i).getDueDate())));
                                        }
                                        // The tooltip uses the x value as its title and shows the
                                        // point value below it, placed at the top centre of the
                                        // column.
                                        cartesian.column(list)
                                                .tooltip()
                                                .titleFormat("{%X}")
                                                .position(Position.CENTER_TOP)
                                                .anchor(Anchor.CENTER_TOP)
                                                .offsetX(0d)
                                                .offsetY(5d)
                                                .format("{%Value}{groupsSeparator: }");
                                        cartesian.animation(Boolean.TRUE);
                                        cartesian.title("STUDENT COUNT");
                                        // The y scale starts at zero, so columns are measured from
                                        // a zero baseline.
                                        cartesian.yScale()
                                                .minimum(0d);
                                        cartesian.yAxis(0)
                                                .labels()
                                                .format("{%Value}{groupsSeparator: }");


                                        cartesian.yAxis(0)
                                                .labels()
                                                .f(270);


                                        cartesian.xAxis(0)
                                                .labels()
                                                .f(292);

                                        cartesian.tooltip()
                                                .positionMode(TooltipPositionMode.POINT);

                                        cartesian.interactivity()
                                                .hoverMode(HoverMode.BY_X);
                                        cartesian.j(Boolean.TRUE);
                                        cartesian.k("{%Value}");
                                        cartesian.l()
                                                .f(270);
                                        cartesian.xAxis(0).title("Location");
                                        cartesian.yAxis(0).title("Students");

                                        cartesian.credits().enabled(Boolean.FALSE);

                                        // This view is looked up here rather than in onCreate, so
                                        // studentCountChart stays null until the first successful
                                        // reply with rows.
                                        studentCountChart = findViewById(R.id.any_chart_view);
                                        // The progress bar is handed to the chart view only now,
                                        // together with the finished chart.
                                        studentCountChart.setProgressBar(findViewById(R.id.progress_bar));
                                        studentCountChart.setChart(cartesian);

                                        // The listener captures this reply's location and counts
                                        // lists. A later successful reply replaces it with one
                                        // that holds newer lists.
                                        studentListButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Passes the header and title strings and the two
                                                // parallel lists under the keys school_name and
                                                // count.
                                                startActivity(new Intent(ManagementAnalytics.this, ManagmentAnalyticView.class).putExtra("header","STUDENTS COUNT").putExtra("title","student").putStringArrayListExtra("school_name",location).putStringArrayListExtra("count",counts));
                                            }
                                        });

                                    }

                                }




                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));

                } else {
                    // Shown once for each empty or null reply. Nothing is retried automatically.
                    Toast.makeText(ManagementAnalytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // execute starts the request. The callback runs later, so this method returns before any
        // chart is drawn.
        jsonPostTask.execute();
    }
    /**
     * Reads a list object whose values are arrays, one array per key, and folds each array into at
     * most one InvoiceRecord. A probability 4 row supplies the charted count and name, and a total
     * field supplies the confirmed figure. The click listener is set before the chart is built, so
     * a chart failure still leaves the button wired.
     */
    private void loadAdmissions(final JSONObject params, String url) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(ManagementAnalytics.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {

                // Unlike the other loaders, this logs before the null check, so a null reply is
                // logged too.
                Log.e("admissionsReport", params.toString() + url + ": " + response);

                if (response != null && !response.equals("")) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            try {

                                JSONObject jsonResponse = new JSONObject(response);
                                if (jsonResponse.getString("status").equals("success")) {

                                    // getJSONObject throws if list is missing or is an array, and
                                    // the catch then logs the error with nothing drawn.
                                    JSONObject jsonObject = jsonResponse.getJSONObject("list");
                                    // This initial array is replaced for each key before it is
                                    // read.
                                    JSONArray array = new JSONArray();

                                    Iterator<String> keys = jsonObject.keys();

                                    // Cleared on every successful reply, even one whose list is
                                    // empty, unlike the other five loaders.
                                    admissionItems.clear();

                                    // These three lists are filled independently. location and
                                    // counts come from probability 4 rows, while confirmed comes
                                    // from any row that has both a probability and a total. All
                                    // three skip the name excluded below, so their lengths can
                                    // differ.
                                    ArrayList <String> location  = new ArrayList<>();
                                    ArrayList <String> counts = new ArrayList<>();
                                    ArrayList <String> confirmed = new ArrayList<>();

                                    // Column order follows the order in which keys yields the
                                    // list's entries.
                                    while(keys.hasNext()) {
                                        String key = keys.next();
                                        array = jsonObject.getJSONArray(key);

                                        if (array.length() > 0) {

                                            // Starts with an empty invoice number so the emptiness
                                            // check below can tell whether any probability 4 row
                                            // was seen in this array.
                                            InvoiceRecord record = new InvoiceRecord();
                                            record.setInvoiceNo("");
                                            for(int i = 0; i < array.length(); i++) {
                                                JSONObject object = array.getJSONObject(i);

                                                // Rows with no probability field add nothing, not
                                                // even their total.
                                                if(object.has("probability")) {

                                                    // When an array holds several probability 4 rows,
                                                    // each one overwrites the record's name, location,
                                                    // count and label, so the last such row wins.
                                                    if (object.getString("probability").equals("4")) {

                                                        record.setInvoiceNo(object.getString("school_name"));
                                                        record.setDiscount(object.getString("location"));
                                                        record.setSubtotal(object.getString("count"));
                                                        record.setIssueDate(object.getString("probability_name"));

                                                        // A row whose school_name, lowercased, equals the
                                                        // fixed name checked here stays out of the detail
                                                        // lists. Locale.ROOT keeps the lowercasing the same
                                                        // whatever the device language is.
                                                        if (!object.getString("school_name").toLowerCase(Locale.ROOT).equals("acme head office")) {
                                                            counts.add(object.getString("count"));
                                                            location.add(object.getString("school_name"));
                                                        }
                                                    }

                                                    // The total check sits inside the probability check,
                                                    // so a total is read from any row that has a
                                                    // probability, not only from probability 4 rows. The
                                                    // last such total ends up in dueDate.
                                                    if(object.has("total")){

                                                        record.setDueDate(object.getString("total"));

                                                        if (!object.getString("school_name").toLowerCase(Locale.ROOT).equals("acme head office")) {
                                                            confirmed.add(object.getString("total"));
                                                        }

                                                    }

                                                }
                                            }
                                            // A record is charted only if a probability 4 row set
                                            // a name and that name is not the excluded one. For
                                            // example, an array with only probability 2 rows
                                            // leaves the name empty and is dropped.
                                            if(!record.getInvoiceNo().toLowerCase(Locale.ROOT).equals("acme head office") && !TextUtils.isEmpty(record.getInvoiceNo())) {
                                                admissionItems.add(record);
                                            }

                                        }

                                    }

                                    // Wired before the chart is built, so an error in the bar loop
                                    // below still leaves this button active with the lists
                                    // gathered above.
                                    admissionsListButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(new Intent(ManagementAnalytics.this, ManagmentAnalyticView.class).putExtra("title","admissions").putExtra("header","ADMISSION TOTAL").putStringArrayListExtra("school_name",location).putStringArrayListExtra("count",counts).putStringArrayListExtra("total_presented_students",confirmed));
                                        }
                                    });

                                    Cartesian cartesian = AnyChart.column();

                                    List<DataEntry> list = new ArrayList<>();
                                    for(int i=0; i< admissionItems.size();i++)
                                    {
                                        // Bar height is the probability 4 count from the subtotal
                                        // slot. A count that is not a whole number throws and
                                        // stops the chart, but the listener above is already set.
                                        list.add(new ValueDataEntry(admissionItems.get(i).getDiscount(), Integer.parseInt(admissionItems.get(i).getSubtotal())));
                                    }
                                    Column series1 = cartesian.column(list);
                                    // Each chart uses its own named colour for its series.
                                    series1.color("Gold");
                                    series1
                                            .tooltip()
                                            .titleFormat("{%X}")
                                            .position(Position.CENTER_TOP)
                                            .anchor(Anchor.CENTER)
                                            .offsetX(0d)
                                            .offsetY(5d)
                                            .format("{%Value}{groupsSeparator: }");
                                    cartesian.animation(Boolean.TRUE);
                                    cartesian.title("ADMISSION TOTAL");
                                    cartesian.yScale()
                                            .minimum(0d);
                                    cartesian.yAxis(0)
                                            .labels()
                                            .format("{%Value}{groupsSeparator: }");


                                    cartesian.yAxis(0)
                                            .labels()
                                            .f(270);


                                    cartesian.xAxis(0)
                                            .labels()
                                            .f(292);

                                    cartesian.tooltip()
                                            .positionMode(TooltipPositionMode.POINT);

                                    cartesian.interactivity()
                                            .hoverMode(HoverMode.BY_X);
                                    cartesian.j(Boolean.TRUE);
                                    cartesian.k("{%Value}");
                                    cartesian.l()
                                            .f(270);
                                    cartesian.xAxis(0).title("Location");
                                    cartesian.yAxis(0).title("Confirmed Admissions");

                                    cartesian.credits().enabled(Boolean.FALSE);

                                    // admissionsChart is bound in onCreate, unlike the student
                                    // count and teaching charts.
                                    admissionsChart.setProgressBar(findViewById(R.id.admission_progress_bar));
                                    admissionsChart.setChart(cartesian);

                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));

                } else {
                    // A null or empty admissions reply reaches this toast after it has already
                    // been logged above.
                    Toast.makeText(ManagementAnalytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * Turns the fee array into one column per school, skipping SC2314, and sends six parallel
     * lists to the detail screen. The bar value is net_fee_assigned rounded to a whole number, and
     * both the tooltip and the y-axis labels prefix it with the rupee sign.
     */
    private void loadFees(final JSONObject params, String url) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(ManagementAnalytics.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                if (response != null && !response.equals("")) {

                    Log.e("feesReport", params.toString() + url + ": " + response);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            try {
                                JSONObject jsonResponse = new JSONObject(response);

                                if (jsonResponse.getString("status").equals("success")) {

                                    // The fee figures arrive under the fee key rather than data. A
                                    // missing key throws and the catch skips the chart.
                                    JSONArray jsonArray = jsonResponse.getJSONArray("fee");

                                    if (jsonArray.length() > 0) {

                                        feeItems.clear();
                                        // Six parallel lists, one entry per kept row, in reply
                                        // order.
                                        ArrayList<String> location  = new ArrayList<>();
                                        ArrayList<String> netFeeAssigned = new ArrayList<>();
                                        ArrayList<String> feedue = new ArrayList<>();
                                        ArrayList<String> paid = new ArrayList<>();
                                        ArrayList<String> concessionfee = new ArrayList<>();
                                        ArrayList<String> total_fee  = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject object = jsonArray.getJSONObject(i);

                                            if(!object.getString("school_id").equals("SC2314")) {

                                                InvoiceRecord record = new InvoiceRecord();
                                                // Record slots are reused for fee fields: total_fee
                                                // in dueDate, fee_due in status, net_fee_assigned in
                                                // paidAmount, paid in grandTotal and concession_fee
                                                // in shipping.
                                                record.setDueDate(object.getString("total_fee"));
                                                record.setInvoiceNo(object.getString("school_name"));
                                                record.setDiscount(object.getString("location"));
                                                record.setStatus(object.getString("fee_due"));
                                                record.setPaidAmount(object.getString("net_fee_assigned"));
                                                record.setGrandTotal(object.getString("paid"));
                                                record.setShipping(object.getString("concession_fee"));

                                                netFeeAssigned.add(object.getString("net_fee_assigned"));
                                                location.add(object.getString("school_name"));
                                                feedue.add(object.getString("fee_due"));
                                                paid.add(object.getString("paid"));
                                                concessionfee.add(object.getString("concession_fee"));
                                                total_fee.add(object.getString("total_fee"));
                                                feeItems.add(record);
                                            }
                                        }

                                        feeListButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The detail screen gets the fee values under keys
                                                // shared with the attendance screens: net fee as
                                                // count, fee due as total_presented_students, paid
                                                // as total_absent_students, concession as
                                                // attendance_percentage, and total_fee as total.
                                                startActivity(new Intent(ManagementAnalytics.this, ManagmentAnalyticView.class).putExtra("title","feedue").putExtra("header","FEE SUMMARY").putStringArrayListExtra("school_name",location).putStringArrayListExtra("count",netFeeAssigned).putStringArrayListExtra("total_presented_students",feedue).putStringArrayListExtra("total_absent_students",paid).putStringArrayListExtra("attendance_percentage",concessionfee).putStringArrayListExtra("total",total_fee));
                                            }
                                        });
                                        Cartesian cartesian = AnyChart.column();

                                        List<DataEntry> list = new ArrayList<>();
                                        for(int i=0; i< feeItems.size();i++)
                                        {
                                            // Logs each rounded value under a separate tag just
                                            // before it is charted.
                                            Log.e("amtdd", String.valueOf(((int) Math.round(Double.parseDouble(feeItems.get(i).getPaidAmount())))));
                                            // Each value is parsed as a double, rounded half up by
                                            // Math.round to a long, and cast to int. For example,
                                            // 12345.5 becomes 12346 and 12345.4 becomes 12345. A
                                            // value that is not numeric throws and drops the
                                            // chart, but the listener above is already set.
                                            list.add(new ValueDataEntry(feeItems.get(i).getDiscount(),((int) Math.round(Double.parseDouble(feeItems.get(i).getPaidAmount())))));
                                        }
                                        Column series1 = cartesian.column(list);
                                        series1.color("DarkOrange");
                                        series1
                                                .tooltip()
                                                .titleFormat("{%X}")
                                                .position(Position.CENTER_TOP)
                                                .anchor(Anchor.CENTER_TOP)
                                                .offsetX(0d)
                                                .offsetY(5d)
                                                .format("₹{%Value}{groupsSeparator: }");
                                        cartesian.animation(Boolean.TRUE);
                                        cartesian.title("FEE SUMMARY");
                                        cartesian.yScale()
                                                .minimum(0d);
                                        cartesian.yAxis(0)
                                                .labels()
                                                .format("₹{%Value}{groupsSeparator: }");


                                        cartesian.yAxis(0)
                                                .labels()
                                                .f(270);


                                        cartesian.xAxis(0)
                                                .labels()
                                                .f(292);

                                        cartesian.tooltip()
                                                .positionMode(TooltipPositionMode.POINT);

                                        cartesian.interactivity()
                                                .hoverMode(HoverMode.BY_X);
                                        cartesian.j(Boolean.TRUE);
                                        cartesian.k("{%Value}");
                                        cartesian.l()
                                                .f(270);
                                        cartesian.xAxis(0).title("Location");
                                        cartesian.yAxis(0).title("Fee Due");

                                        cartesian.credits().enabled(Boolean.FALSE);

                                        // fee_progress_bar is attached only once the chart is
                                        // ready to be set.
                                        feeChart.setProgressBar(findViewById(R.id.fee_progress_bar));
                                        feeChart.setChart(cartesian);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));


                } else {
                    Toast.makeText(ManagementAnalytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }

            }
        });
        jsonPostTask.execute();
    }

    /**
     * Parses the data array of per-school attendance rows and charts the present count for each
     * school, skipping SC2314. It hands five parallel lists to the detail screen, including
     * percentages rounded to two places, and draws into nonTeachingStaffChart.
     */
    private void loadStaffAttendance(final JSONObject params, String url) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(ManagementAnalytics.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                if (response != null && !response.equals("")) {

                    Log.e("employeesReport", params.toString() + url + ": " + response);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                JSONObject jsonResponse = new JSONObject(response);

                                if (jsonResponse.getString("status").equals("success")) {

                                    // If the data key is missing, this throws before the lists are
                                    // used, and the chart is skipped.
                                    JSONArray array = jsonResponse.getJSONArray("data");
                                    // These lists are created before the length check but only
                                    // reach a listener when the array has rows.
                                    ArrayList<String> location = new ArrayList<>();
                                    ArrayList <String> totalCounts = new ArrayList<>();
                                    ArrayList <String> totalPresent = new ArrayList<>();
                                    ArrayList <String> totalAbsent = new ArrayList<>();
                                    ArrayList <String> totalPercentage = new ArrayList<>();


                                    if (array.length() > 0) {

                                        staffAttendanceItems.clear();

                                        for (int i = 0; i < array.length(); i++) {

                                            JSONObject object = array.getJSONObject(i);

                                            if(!object.getString("school_id").equals("SC2314")){

                                                InvoiceRecord record = new InvoiceRecord();
                                                // Staff rows are read with the same keys as the
                                                // teacher and student attendance rows:
                                                // total_students, total_presented_students,
                                                // total_absent_students and attendance_percentage.
                                                record.setDueDate(object.getString("total_students"));
                                                record.setInvoiceNo(object.getString("school_name"));
                                                record.setDiscount(object.getString("location"));
                                                record.setSubtotal(object.getString("total_presented_students"));
                                                record.setTax(object.getString("total_absent_students"));
                                                record.setIssueDate(object.getString("attendance_percentage"));

                                                totalCounts.add(object.getString("total_students"));
                                                location.add(object.getString("school_name"));
                                                totalPresent.add(object.getString("total_presented_students"));
                                                totalAbsent.add(object.getString("total_absent_students"));

                                                // Percentages are rounded to two places, half up.
                                                // For example, 87.345 becomes 87.35, 90 becomes
                                                // 90.00 and 66.664 becomes 66.66. A non-numeric
                                                // value throws NumberFormatException, and the catch
                                                // drops the whole chart and listener.
                                                BigDecimal bigDecimalValue = new BigDecimal(object.getString("attendance_percentage"));
                                                bigDecimalValue = bigDecimalValue.setScale(2, RoundingMode.HALF_UP);
                                                totalPercentage.add(String.valueOf(bigDecimalValue));

                                                staffAttendanceItems.add(record);
                                            }

                                        }
                                        // The listener is set before the chart here, so a bar
                                        // parse error below still leaves the staff list button
                                        // working.
                                        staffListButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(ManagementAnalytics.this, ManagmentAnalyticView.class).putExtra("title","staff").putExtra("header","STAFF ATTENDANCE").putStringArrayListExtra("school_name",location).putStringArrayListExtra("count",totalCounts).putStringArrayListExtra("total_presented_students",totalPresent).putStringArrayListExtra("total_absent_students",totalAbsent).putStringArrayListExtra("attendance_percentage",totalPercentage));
                                            }
                                        });
                                        Cartesian cartesian = AnyChart.column();

                                        List<DataEntry> list = new ArrayList<>();
                                        for(int i=0; i< staffAttendanceItems.size();i++)
                                        {
                                            // Bar height is the present count from the subtotal
                                            // slot, parsed as an int. A fractional value throws
                                            // and ends the chart build.
                                            list.add(new ValueDataEntry(staffAttendanceItems.get(i).getDiscount(),Integer.parseInt(staffAttendanceItems.get(i).getSubtotal())));
                                        }
                                        Column series1 = cartesian.column(list);
                                        series1.color("SandyBrown");
                                        series1
                                                .tooltip()
                                                .titleFormat("{%X}")
                                                .position(Position.CENTER_TOP)
                                                .anchor(Anchor.CENTER_TOP)
                                                .offsetX(0d)
                                                .offsetY(5d)
                                                .format("{%Value}{groupsSeparator: }");
                                        cartesian.animation(Boolean.TRUE);
                                        cartesian.title("NON-TEACHING STAFF ATTENDANCE");
                                        cartesian.yScale()
                                                .minimum(0d);
                                        cartesian.yAxis(0)
                                                .labels()
                                                .format("{%Value}{groupsSeparator: }");


                                        cartesian.yAxis(0)
                                                .labels()
                                                .f(270);


                                        cartesian.xAxis(0)
                                                .labels()
                                                .f(292);

                                        cartesian.tooltip()
                                                .positionMode(TooltipPositionMode.POINT);

                                        cartesian.interactivity()
                                                .hoverMode(HoverMode.BY_X);
                                        cartesian.j(Boolean.TRUE);
                                        cartesian.k("{%Value}");
                                        cartesian.l()
                                                .f(270);
                                        cartesian.xAxis(0).title("Location");
                                        cartesian.yAxis(0).title("Present");

                                        cartesian.credits().enabled(Boolean.FALSE);

                                        // nonTeachingStaffChart is bound in onCreate, so it is
                                        // ready here on the first reply.
                                        nonTeachingStaffChart.setProgressBar(findViewById(R.id.nonteaching_progress_bar));
                                        nonTeachingStaffChart.setChart(cartesian);



                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));


                } else {
                    Toast.makeText(ManagementAnalytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }

            }
        });
        jsonPostTask.execute();
    }

    /**
     * Uses the same parsing as the staff loader but fills studentAttendanceItems and the student
     * attendance chart. It tags the detail screen with the title stdattendance.
     */
    private void loadStudentAttendance(final JSONObject params, String url) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(ManagementAnalytics.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                if (response != null && !response.equals("")) {

                    // Logs under the same tag as the staff loader, so the URL in the message is
                    // what tells the two replies apart.
                    Log.e("employeesReport", params.toString() + url + ": " + response);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // These lists are created before the status check and stay empty
                                // if the status is not success. No listener is set in that case.
                                ArrayList <String> location = new ArrayList<>();
                                ArrayList <String> totalCounts = new ArrayList<>();
                                ArrayList <String> totalPresent = new ArrayList<>();
                                ArrayList <String> totalAbsent = new ArrayList<>();
                                ArrayList <String> totalPercentage = new ArrayList<>();

                                if (jsonResponse.getString("status").equals("success")) {

                                    JSONArray array = jsonResponse.getJSONArray("data");

                                    if (array.length() > 0) {

                                        studentAttendanceItems.clear();

                                        for (int i = 0; i < array.length(); i++) {

                                            JSONObject object = array.getJSONObject(i);

                                            // SC2314 rows are skipped, the same as in the other
                                            // array loaders.
                                            if(!object.getString("school_id").equals("SC2314")) {

                                                InvoiceRecord record = new InvoiceRecord();
                                                record.setDueDate(object.getString("total_students"));
                                                record.setInvoiceNo(object.getString("school_name"));
                                                record.setDiscount(object.getString("location"));
                                                record.setSubtotal(object.getString("total_presented_students"));
                                                record.setTax(object.getString("total_absent_students"));
                                                record.setIssueDate(object.getString("attendance_percentage"));
                                                totalCounts.add(object.getString("total_students"));
                                                location.add(object.getString("school_name"));
                                                totalPresent.add(object.getString("total_presented_students"));
                                                totalAbsent.add(object.getString("total_absent_students"));

                                                // Uses the same two-place, half-up rounding as the
                                                // staff loader. For example, 45.005 becomes 45.01.
                                                BigDecimal bigDecimalValue = new BigDecimal(object.getString("attendance_percentage"));
                                                bigDecimalValue = bigDecimalValue.setScale(2, RoundingMode.HALF_UP);
                                                totalPercentage.add(String.valueOf(bigDecimalValue));

                                                studentAttendanceItems.add(record);
                                            }

                                        }
                                        // Wired before the chart is built, so the button works
                                        // even if the bar loop below throws.
                                        studentAttendanceListButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(ManagementAnalytics.this, ManagmentAnalyticView.class).putExtra("title","stdattendance").putExtra("header","STUDENT ATTENDANCE").putStringArrayListExtra("school_name",location).putStringArrayListExtra("count",totalCounts).putStringArrayListExtra("total_presented_students",totalPresent).putStringArrayListExtra("total_absent_students",totalAbsent).putStringArrayListExtra("attendance_percentage",totalPercentage));
                                            }
                                        });
                                        Cartesian cartesian = AnyChart.column();

                                        List<DataEntry> list = new ArrayList<>();
                                        for(int i=0; i< studentAttendanceItems.size();i++)
                                        {
                                            // Each bar is the present count for one school,
                                            // labelled by its location.
                                            list.add(new ValueDataEntry(studentAttendanceItems.get(i).getDiscount(),Integer.parseInt(studentAttendanceItems.get(i).getSubtotal())));
                                        }
                                        Column series1 = cartesian.column(list);
                                        series1.color("SeaGreen");
                                        series1
                                                .tooltip()
                                                .titleFormat("{%X}")
                                                .position(Position.CENTER_TOP)
                                                .anchor(Anchor.CENTER_TOP)
                                                .offsetX(0d)
                                                .offsetY(5d)
                                                .format("{%Value}{groupsSeparator: }");
                                        cartesian.animation(Boolean.TRUE);
                                        cartesian.title("STUDENT ATTENDANCE");
                                        cartesian.yScale()
                                                .minimum(0d);
                                        cartesian.yAxis(0)
                                                .labels()
                                                .format("{%Value}{groupsSeparator: }");


                                        cartesian.yAxis(0)
                                                .labels()
                                                .f(270);


                                        cartesian.xAxis(0)
                                                .labels()
                                                .f(292);

                                        cartesian.tooltip()
                                                .positionMode(TooltipPositionMode.POINT);

                                        cartesian.interactivity()
                                                .hoverMode(HoverMode.BY_X);
                                        cartesian.j(Boolean.TRUE);
                                        cartesian.k("{%Value}");
                                        cartesian.l()
                                                .f(270);
                                        cartesian.xAxis(0).title("Location");
                                        cartesian.yAxis(0).title("Present");

                                        cartesian.credits().enabled(Boolean.FALSE);

                                        // Bound in onCreate, so this callback can use the view
                                        // directly.
                                        studentAttendanceChart.setProgressBar(findViewById(R.id.studattendance_progress_bar));
                                        studentAttendanceChart.setChart(cartesian);


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));

                } else {
                    Toast.makeText(ManagementAnalytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * Loads per-school teacher attendance, charts the present count for each school, skipping
     * SC2314, and sends five parallel lists to the detail screen titled teacher. The teaching
     * chart view is looked up at draw time.
     */
    private void loadTeacherAttendance(final JSONObject params, String url) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(ManagementAnalytics.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(final String response) {
                if (response != null && !response.equals("")) {


                    // Logged under its own tag, before the delay starts.
                    Log.e("tchReport", params.toString() + url + ": " + response);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            try {

                                JSONObject jsonResponse = new JSONObject(response);

                                if (jsonResponse.getString("status").equals("success")) {
                                    // Here the lists are created inside the success branch, so a
                                    // failed status allocates nothing.
                                    ArrayList<String> location = new ArrayList<>();
                                    ArrayList<String> totalCounts = new ArrayList<>();
                                    ArrayList<String> totalPresent = new ArrayList<>();
                                    ArrayList<String> totalAbsent = new ArrayList<>();
                                    ArrayList<String> totalPercentage = new ArrayList<>();
                                    JSONArray array = jsonResponse.getJSONArray("data");

                                    if (array.length() > 0) {

                                        teacherAttendanceItems.clear();

                                        for (int i = 0; i < array.length(); i++) {

                                            JSONObject object = array.getJSONObject(i);

                                            // A row whose school_id is SC2314 adds to neither the
                                            // record list nor the detail lists.
                                            if(!object.getString("school_id").equals("SC2314")) {
                                                InvoiceRecord record = new InvoiceRecord();
                                                record.setDueDate(object.getString("total_students"));
                                                record.setInvoiceNo(object.getString("school_name"));
                                                record.setDiscount(object.getString("location"));
                                                record.setSubtotal(object.getString("total_presented_students"));
                                                record.setTax(object.getString("total_absent_students"));
                                                record.setIssueDate(object.getString("attendance_percentage"));

                                                totalCounts.add(object.getString("total_students"));
                                                location.add(object.getString("school_name"));
                                                totalPresent.add(object.getString("total_presented_students"));
                                                totalAbsent.add(object.getString("total_absent_students"));

                                                // Uses the same two-place, half-up rounding as the
                                                // other attendance loaders. For example, 99.995
                                                // rounds up to 100.00.
                                                BigDecimal bigDecimalValue = new BigDecimal(object.getString("attendance_percentage"));
                                                bigDecimalValue = bigDecimalValue.setScale(2, RoundingMode.HALF_UP);
                                                totalPercentage.add(String.valueOf(bigDecimalValue));

                                                teacherAttendanceItems.add(record);
                                            }

                                        }
                                        // The listener captures this reply's five lists and
                                        // replaces any earlier listener on the button.
                                        teacherListButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(ManagementAnalytics.this, ManagmentAnalyticView.class).putExtra("title","teacher").putExtra("header","TEACHERS ATTENDANCE").putStringArrayListExtra("school_name",location).putStringArrayListExtra("count",totalCounts).putStringArrayListExtra("total_presented_students",totalPresent).putStringArrayListExtra("total_absent_students",totalAbsent).putStringArrayListExtra("attendance_percentage",totalPercentage));
                                            }
                                        });

                                        Cartesian cartesian = AnyChart.column();

                                        List<DataEntry> list = new ArrayList<>();
                                        for(int i=0; i< teacherAttendanceItems.size();i++)
                                        {
                                            // Bar height is the present teacher count, parsed as
                                            // an int from the subtotal slot.
                                            list.add(new ValueDataEntry(teacherAttendanceItems.get(i).getDiscount(), Integer.parseInt(teacherAttendanceItems.get(i).getSubtotal())));
                                        }
                                        Column series1 = cartesian.column(list);
                                        series1.color("MediumSeaGreen");
                                        series1
                                                .tooltip()
                                                .titleFormat("{%X}")
                                                .position(Position.CENTER_TOP)
                                                .anchor(Anchor.CENTER_TOP)
                                                .offsetX(0d)
                                                .offsetY(5d)
                                                .format("{%Value}{groupsSeparator: }");
                                        cartesian.animation(Boolean.TRUE);
                                        cartesian.title("TEACHING STAFF ATTENDANCE");
                                        cartesian.yScale()
                                                .minimum(0d);
                                        cartesian.yAxis(0)
                                                .labels()
                                                .format("{%Value}{groupsSeparator: }");


                                        cartesian.yAxis(0)
                                                .labels()
                                                .f(270);


                                        cartesian.xAxis(0)
                                                .labels()
                                                .f(292);

                                        cartesian.tooltip()
                                                .positionMode(TooltipPositionMode.POINT);

                                        cartesian.interactivity()
                                                .hoverMode(HoverMode.BY_X);
                                        cartesian.j(Boolean.TRUE);
                                        cartesian.k("{%Value}");
                                        cartesian.l()
                                                .f(270);
                                        cartesian.xAxis(0).title("Location");
                                        cartesian.yAxis(0).title("Present");

                                        cartesian.credits().enabled(Boolean.FALSE);

                                        // Looked up only here, so teachingStaffChart stays null
                                        // until a teacher reply with rows is drawn.
                                        teachingStaffChart = findViewById(R.id.teaching_chart_view);
                                        teachingStaffChart.setProgressBar(findViewById(R.id.teach_progress_bar));
                                        teachingStaffChart.setChart(cartesian);

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, Long.parseLong(getString(R.string.loader_delay)));

                } else {
                    Toast.makeText(ManagementAnalytics.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }

            }
        });
        jsonPostTask.execute();
    }
    /**
     * Closes the database opened in onCreate before the superclass teardown. The null check covers
     * the case where opening it threw.
     */
    @Override
    protected void onDestroy() {
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * The action bar's up arrow is sent to onBackPressed. The switch has no break or return, so
     * control then reaches the superclass call, whose result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
