/*
 * Shows the gatepasses of students who left early on a chosen date and route, and records a gate
 * check-in or check-out by QR scan. onCreate reads the school and user identity from a local
 * SQLite table and from SharedPreferences, fills the day-scholar/day-boarder type spinner and
 * requests the route list. onResume then requests all gatepasses for selectedDate. loadGatepasses
 * filters the reply into allstudents plus two hostel-based subsets, and the type spinner swaps
 * which of these lists the RecyclerView adapter shows. Picking a date, or a route other than
 * "Select Route", reruns the request through refreshGatepasses, while a verified scan posts a
 * check-in/out request and on success restarts the screen to reload.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TelgatePassAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import scanner.QrScanResult;
import scanner.QrScanner;
import model.AccountRecord;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the session identity, the chosen date and route, and three lists of gatepass records that
 * are rebuilt on every load; the Range suppression covers the getColumnIndex calls in onCreate.
 */
@SuppressLint("Range")
public class TransportEarlyLeftGatepassesActivity extends BaseActivity2 {

    /**
     * Directory of the app's databases, filled in onCreate from the application data directory;
     * databaseName is appended to it to build databasePath.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    /**
     * A scanned QR value is accepted only when it equals this string exactly; any other value
     * brings up the invalid-QR dialog.
     */
    public static String expectedQrValue = "";
    String databasePath;
    SQLiteDatabase db;
    ActionBar lActionBar;
    LinearLayoutManager layoutManager;
    TextView tvDate, data;

    JSONObject jsonObject;
    RecyclerView rvLessonPlans;
    SimpleDateFormat displayFormatter, apiFormatter;
    /**
     * selectedDate is kept in yyyy-MM-dd for requests and the date filter, while displayDate and
     * todayStr hold the dd/MM/yyyy text shown in tvDate; schooldId comes from SharedPreferences
     * and theteacher_id from the local table.
     */
    String todayStr, schooldId, selectedDate, displayDate, userId, teachername, theteacher_id, userType, pemployeeType = "";
    String pendingText5;
    /**
     * Reused as the current record while parsing; each entry gets a new instance, so it ends up
     * pointing at the last entry read.
     */
    AccountRecord model1;
    Spinner classTypeSpinner, dstypeSpinner;

    String pendingText1 = "";
    String pendingText2 = "";
    String pendingText3 = "";
    String pendingText4 = "";


    /**
     * allstudents holds every record that passed the filter; daystudents and boarderstudents hold
     * the same objects again, split by the hostel value, so one record can sit in two lists.
     */
    ArrayList<AccountRecord> allstudents = new ArrayList<>();
    ArrayList<AccountRecord> daystudents = new ArrayList<>();
    ArrayList<AccountRecord> boarderstudents = new ArrayList<>();


    /**
     * Rebuilt on each successful load and each type choice, always over one of the three lists, so
     * notifying it reflects changes made to that list in place.
     */
    TelgatePassAdapter adapter;

    /**
     * selectedRoute starts empty and takes the route spinner's text once an item is selected;
     * while it is "Select Route", any non-empty route passes the filter. dbSchoolId is used only
     * for the route request.
     */
    String selectedRoute = "", dbSchoolId = "";
    ArrayList<String> spinerArraylist1 = new ArrayList<>();

    /**
     * Passed unchanged to every TelgatePassAdapter; this class never changes them from true.
     */
    boolean showFlagI = true, showFlagJ = true;

    /**
     * A null parse means the result did not come from the scanner and goes to super; a parsed
     * result without a value is reported as a time-out; a matching value sends a check-in/out
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        QrScanResult result = QrScanner.parseResult(requestCode, resultCode, dataIntent);

        if (result != null) {
            if (result.getValue() != null) {
                String scannedQrValue = result.getValue(); // Getting QR code content

                // Now let's compare it to see if the scanned QR is valid
                if (expectedQrValue.equals(scannedQrValue)) {
                    // Successfully scanned and verified
                    Toast.makeText(this, "Scanned Successfully", Toast.LENGTH_SHORT).show();
                    // Builds the check-in/out payload with the device's current date and time in
                    // fixed US formats, so the digits stay ASCII whatever the device locale.
                    try {
                        JSONObject checkInOut_data = new JSONObject();

                        checkInOut_data.put("type", "1");

                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String currentDate2 = dateFormat2.format(new Date());
                        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                        String currentTime = timeFormat.format(new Date());
                        checkInOut_data.put("date", currentDate2);
                        checkInOut_data.put("time", currentTime);
                        checkInOut_data.put("school_id", schooldId);
                        // User types "1" and "13" report the school id as the employee and keep
                        // their own type; every other type reports the teacher id, and only type
                        // "2" keeps its own type, the rest being sent as "5". For example userType
                        // "10" sends employee_id theteacher_id with user_type "5".
                        if (userType.equals("1") || userType.equals("13")) {
                            checkInOut_data.put("employee_id", schooldId);
                            checkInOut_data.put("user_type", userType);
                        } else {
                            checkInOut_data.put("employee_id", theteacher_id);
                            if (userType.equals("2"))
                                checkInOut_data.put("user_type", userType);
                            else
                                checkInOut_data.put("user_type", "5");
                        }
                        // The scanned QR text itself identifies the gatepass being checked in or
                        // out.
                        checkInOut_data.put("id", scannedQrValue);

                        String checkInOutDataLink = getString(R.string.Link) + "hostel_gatepass_checkin_checkout.php";

                        submitCheckInOut(checkInOut_data, checkInOutDataLink);

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // QR value doesn't match, show alert
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("The Scanned QR is not Valid");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            } else {
                Toast.makeText(this, "Time-Out Scanning", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Non-scanner results are still handed to super before the toast is shown.
            super.onActivityResult(requestCode, resultCode, dataIntent);
            Toast.makeText(this, "Unable to scan, Try again", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens a picker set to today; the chosen date is zero-padded into both formats and triggers a
     * reload.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        String rdt = String.valueOf(selectedDay);
                        String rmt = String.valueOf(selectedMonth + 1);
                        // selectedMonth is zero-based, so indexes below 9 get a leading zero after
                        // adding one; for index 2 and day 5 the strings become "05/03/<year>" and
                        // "<year>-03-05".
                        if (selectedMonth < 9) {
                            rmt = "0" + (selectedMonth + 1);
                        }
                        if (selectedDay < 10) {
                            rdt = "0" + selectedDay;
                        }
                        displayDate = rdt + "/" + rmt + "/" + selectedYear;
                        selectedDate = selectedYear + "-" + rmt + "-" + rdt;
                        tvDate.setText(displayDate);
                        // Reloads at once for the new date, keeping the current selectedRoute.
                        refreshGatepasses();
                    }
                }, year, month, day);
        datePickerDialog.show();
    }


    /**
     * Sends the check-in/out payload without a progress dialog; an empty reply is shown as a
     * network problem, otherwise the reply's status text is shown as a toast.
     */
    private void submitCheckInOut(JSONObject params, String urlstr) {
        new JsonRequestSilentTask(this, params, urlstr, new ResponseListener() {
            @Override
            public void onResponse(String resp) {
                Log.e("PlanResponse", resp.toString() + params + urlstr);
                if (resp.equals("")) {
                    Toast.makeText(TransportEarlyLeftGatepassesActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("APlanResponse", resp);
                    try {
                        // Empties the shown list before the status is read, so the adapter
                        // notified at the end displays nothing until the next load.
                        allstudents.clear();
                        JSONObject object = new JSONObject(resp);
                        String status = object.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(TransportEarlyLeftGatepassesActivity.this, status, Toast.LENGTH_SHORT).show();
                            // On success a fresh instance of this screen is started and this one
                            // finished, so onCreate and onResume fetch the list again with today's
                            // date.
                            startActivity(new Intent(TransportEarlyLeftGatepassesActivity.this, TransportEarlyLeftGatepassesActivity.class));
                            finish();
                        } else {
                            Toast.makeText(TransportEarlyLeftGatepassesActivity.this, status, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        Toast.makeText(TransportEarlyLeftGatepassesActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // The list was emptied above; the shown adapter is told.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).execute();
    }


    /**
     * Fetches all gatepasses for the request's date and keeps only those matching the picked date,
     * an accepted status and the route; idPBLoading is shown while waiting and each branch hides
     * it again.
     */
    private void loadGatepasses(JSONObject params, String urlstr) {
        ProgressBar pbLoading = findViewById(R.id.idPBLoading);
        pbLoading.setVisibility(View.VISIBLE);
        new JsonRequestSilentTask(this, params, urlstr, new ResponseListener() {
            @Override
            public void onResponse(String resp) {
                // A null or empty reply is treated as a network problem and leaves the lists as
                // they were.
                if (resp == null || resp.equals("")) {
                    Toast.makeText(TransportEarlyLeftGatepassesActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    pbLoading.setVisibility(View.GONE);
                } else {
                    Log.e("getPlansResponse", resp);
                    try {
                        // All three lists are emptied and the type spinner put back on its first
                        // entry before parsing, so no records from an earlier date or route
                        // remain.
                        allstudents.clear();
                        daystudents.clear();
                        boarderstudents.clear();
                        dstypeSpinner.setSelection(0);
                        JSONObject object = new JSONObject(resp);
                        String status = object.getString("status");
                        if (status.equals("success")) {
                            int count;
                            // The count key is optional; without it the length of gatepass_data
                            // decides whether the empty-state text is shown.
                            if (object.has("count")) {
                                count = object.getInt("count");
                            } else {
                                count = object.getJSONArray("gatepass_data").length();
                            }
                            // A zero count shows the data text and hides the list; the adapter is
                            // left as it was.
                            if (count == 0) {
                                data.setVisibility(View.VISIBLE);
                                rvLessonPlans.setVisibility(View.GONE);
                                pbLoading.setVisibility(View.GONE);
                            } else {
                                data.setVisibility(View.GONE);
                                rvLessonPlans.setVisibility(View.VISIBLE);
                                JSONArray gatepasses = object.getJSONArray("gatepass_data");
                                for (int i = 0; i < gatepasses.length(); i++) {
                                    JSONObject jsonObject = gatepasses.getJSONObject(i);
                                    // getString throws if any key below is missing, which leaves
                                    // the loop for the outer catch, keeping the records accepted
                                    // so far and skipping the rest.
                                    model1 = new AccountRecord();
                                    model1.setUsername(jsonObject.getString("id"));
                                    model1.setDisplayName(jsonObject.getString("gatepass_type"));
                                    model1.setEmailAddress(jsonObject.getString("student_reg_id"));
                                    model1.setPasswordHash(jsonObject.getString("first_name"));
                                    model1.setRole(jsonObject.getString("class_name"));
                                    model1.setLocale(jsonObject.getString("student_image"));
                                    model1.setLastLogin(jsonObject.getString("comments"));
                                    model1.setReferrer(jsonObject.getString("hostel"));
                                    model1.setTimeZone(jsonObject.getString("student_name"));
                                    model1.setAvatarUrl(jsonObject.getString("mobile"));
                                    model1.setSessionToken(jsonObject.getString("route_name"));
                                    // An in_time of all zeros is replaced by created_date, so the
                                    // date filter below works from the creation time instead.
                                    if (jsonObject.getString("in_time").equals("0000-00-00 00:00:00")) {
                                        model1.setBio(jsonObject.getString("created_date"));
                                    } else {
                                        model1.setBio(jsonObject.getString("in_time"));
                                    }
                                    // A JSON null read with getString arrives as the text "null",
                                    // which this replace turns into an empty string, so the
                                    // check-out date is then ignored below.
                                    model1.setCreatedAt(jsonObject.getString("check_out_date").replace("null", ""));
                                    model1.setTheme(jsonObject.getString("approver_name"));
                                    model1.setSignature(jsonObject.getString("createduser"));
                                    model1.setLanguage(jsonObject.getString("status"));
                                    // Records with gatepass_type "0", "null" or empty, or with a
                                    // time that is "null" or empty, are dropped before any date
                                    // handling.
                                    if (!jsonObject.getString("gatepass_type").equals("0") && !jsonObject.getString("gatepass_type").equals("null") && !TextUtils.isEmpty(jsonObject.getString("gatepass_type")) && !model1.getBio().equals("null") && !TextUtils.isEmpty(model1.getBio())) {
                                        try {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String inputDateStr = model1.getBio();
                                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

                                            // The time must parse as yyyy-MM-dd HH:mm:ss; a parse
                                            // failure is caught below and drops only this record.
                                            Date date = sdf.parse(inputDateStr);
                                            String outputDateStr = outputFormat.format(date);
                                            // A set check-out date replaces the time's date, so
                                            // the record then matches the picked date by its
                                            // check_out_date; a time on day 5 with a
                                            // check_out_date on day 7 matches only when day 7 is
                                            // picked.
                                            if (!model1.getCreatedAt().equals("0000-00-00") && !TextUtils.isEmpty(model1.getCreatedAt())) {
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                                                Date date1 = sdf2.parse(model1.getCreatedAt());
                                                outputDateStr = sdf1.format(date1);
                                            }
                                            // These two lines only feed the log; the comparison
                                            // below converts selectedDate again.
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                                            Date date1 = sdf2.parse(selectedDate);
                                            Log.e("outputDateStr", outputDateStr + " " + sdf1.format(date1));
                                            // Both sides are compared as dd-MM-yyyy strings, with
                                            // selectedDate converted from yyyy-MM-dd first.
                                            if (outputDateStr.equals(new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate)))) {
                                                // Status values "1", "3" and "4" are left out; any
                                                // other status passes.
                                                if (!jsonObject.getString("status").equals("1") && !jsonObject.getString("status").equals("3") && !jsonObject.getString("status").equals("4")) {
                                                    // An exact route match is kept; while the spinner
                                                    // shows "Select Route", any record whose route is
                                                    // neither empty nor "null" is kept instead.
                                                    if (selectedRoute.equals(jsonObject.getString("route_name"))) {
                                                        allstudents.add(model1);
                                                        // Hostel "1" goes to daystudents and "3" to
                                                        // boarderstudents; any other value stays only in
                                                        // allstudents.
                                                        if (jsonObject.getString("hostel").equals("1")) {
                                                            daystudents.add(model1);
                                                        } else if (jsonObject.getString("hostel").equals("3")) {
                                                            boarderstudents.add(model1);
                                                        }
                                                    } else if (!jsonObject.getString("route_name").equals("null") && !TextUtils.isEmpty(jsonObject.getString("route_name")) && selectedRoute.equals("Select Route")) {
                                                        allstudents.add(model1);
                                                        if (jsonObject.getString("hostel").equals("1")) {
                                                            daystudents.add(model1);
                                                        } else if (jsonObject.getString("hostel").equals("3")) {
                                                            boarderstudents.add(model1);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The toast counts filtered records, so a non-zero count from the
                                // reply can still end in "No students found".
                                if (allstudents.isEmpty()) {
                                    Toast.makeText(TransportEarlyLeftGatepassesActivity.this, "No students found", Toast.LENGTH_SHORT).show();
                                }
                                // The layout manager and adapter are rebuilt over allstudents each
                                // time, matching the type spinner's reset to its first entry.
                                pbLoading.setVisibility(View.GONE);
                                layoutManager = new LinearLayoutManager(TransportEarlyLeftGatepassesActivity.this, LinearLayoutManager.VERTICAL, false);
                                rvLessonPlans.setLayoutManager(layoutManager);
                                rvLessonPlans.setHasFixedSize(true);
                                adapter = new TelgatePassAdapter(TransportEarlyLeftGatepassesActivity.this, allstudents, schooldId, userType, userId, teachername, selectedDate, theteacher_id, showFlagI, showFlagJ, selectedRoute);
                                rvLessonPlans.setAdapter(adapter);
                            }
                            // Success returns here, so the notify at the end runs only for a
                            // non-success status or a parse failure.
                            return;
                        }
                        // A non-success status ends with emptied lists and only a toast; the
                        // empty-state text is not shown.
                        Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                        pbLoading.setVisibility(View.GONE);

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        pbLoading.setVisibility(View.GONE);
                    }
                    // Reached for a non-success status or a reply that failed to parse: the lists
                    // were emptied above, so the shown adapter is told.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).execute();
    }

    /**
     * Fetches the routes for dbSchoolId under a progress dialog and fills classTypeSpinner with
     * "Select Route" followed by each route_name.
     */
    private void loadRoutes(JSONObject params, String urlstr) {
        new JsonRequestDialogTask(this, params, urlstr, new ResponseListener() {
            @Override
            public void onResponse(String resp) {
                Log.e("TransRouteList", params + "  " + urlstr + " " + resp);

                if (resp != null && !resp.equals("")) {
                    try {
                        JSONObject object = new JSONObject(resp);
                        String status = object.getString("status");

                        if (status.equals("success")) {
                            // A fresh local list per reply, so routes from an earlier reply never
                            // pile up.
                            ArrayList<String> spinerArraylist1 = new ArrayList<>();
                            String count = object.getString("count");
                            // count is read as a string; "0" leaves the list empty, so the size
                            // check below skips setting up the spinner.
                            if (count.equals("0")) {
                                Toast.makeText(TransportEarlyLeftGatepassesActivity.this, "No Route Available", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jsonArray1 = object.getJSONArray("routes");

                                spinerArraylist1.add("Select Route");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                    spinerArraylist1.add(jsonObject.getString("route_name"));
                                }
                            }
                            if (spinerArraylist1.size() > 0) {
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                                        android.R.layout.simple_spinner_item, spinerArraylist1) {


                                    // The closed spinner shows the chosen text centered in white;
                                    // the listener below then sets the first child's text to
                                    // black.
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getView(position, convertView, parent);
                                        TextView tv = (TextView) view.findViewById(android.R.id.text1);


                                        tv.setTextColor(getResources().getColor(R.color.white));
                                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        tv.setGravity(0x11);
                                        return view;
                                    }
                                };
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classTypeSpinner.setAdapter(adapter);
                                // The first entry starts selected, which the listener records as
                                // selectedRoute without reloading.
                                classTypeSpinner.setSelection(0);
                                classTypeSpinner.setVisibility(View.VISIBLE);
                                classTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                                        // Choosing "Select Route" only records it; a real route
                                        // reloads the list, and that load keeps only that route's
                                        // records.
                                        selectedRoute = classTypeSpinner.getSelectedItem().toString();
                                        if (!selectedRoute.equals("Select Route"))
                                            refreshGatepasses();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            }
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
        }).execute();
    }


    /**
     * Builds the same request as onResume from the current selectedDate and starts loadGatepasses,
     * or shows a toast when offline.
     */
    private void refreshGatepasses() {
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("school_id", schooldId);
                // Types "10" and "2" send the teacher id as employee_id and all others the school
                // id; the check-in/out payload uses a different rule, keyed on "1" and "13".
                if (userType.equals("10") || userType.equals("2"))
                    jsonObject.put("employee_id", theteacher_id);
                else
                    jsonObject.put("employee_id", schooldId);
                jsonObject.put("date", selectedDate);

                Log.e("expense_jsonData", jsonObject.toString());

                String mUrl1 = getString(R.string.Link) + "getAll-gatepass-details.php";
                loadGatepasses(jsonObject, mUrl1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Only defers to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportelgatepasses);

        lActionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
        lActionBar.setBackgroundDrawable(colorDrawable);
        lActionBar.setTitle("Early Left Students");
        lActionBar.setDisplayShowHomeEnabled(true);
        lActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        lActionBar.setDisplayHomeAsUpEnabled(true);
        lActionBar.setDisplayShowTitleEnabled(true);
        tvDate = (TextView) findViewById(R.id.tv_date);
        data = (TextView) findViewById(R.id.data);
        data.setVisibility(View.GONE);
        rvLessonPlans = (RecyclerView) findViewById(R.id.rv_lessonPlans);
        classTypeSpinner = (Spinner) findViewById(R.id.selectgatetype);
        dstypeSpinner = findViewById(R.id.selectdstype);


        displayFormatter = new SimpleDateFormat("dd/MM/yyyy");
        apiFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        todayStr = displayFormatter.format(new Date());
        selectedDate = apiFormatter.format(new Date());
        tvDate.setText(todayStr);
        // Reads the first row of the local SchoolUser table; an empty table or a missing column
        // throws, which is swallowed and leaves these fields at their earlier values.
        Cursor c2 = null;
        try {
            String TheVerison = String.valueOf(Build.VERSION.SDK_INT);
            Log.e("TheVesion", "68     " + TheVerison);
            databaseDir = this.getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            // openOrCreateDatabase creates the file when absent, in which case the query fails and
            // is caught.
            db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            c2 = db.rawQuery("select school_id,utype,teacher_id,uid from SchoolUser", null);

            c2.moveToFirst();

            dbSchoolId = c2.getString(c2.getColumnIndex("school_id"));
            userType = c2.getString(c2.getColumnIndex("utype"));
            theteacher_id = c2.getString(c2.getColumnIndex("teacher_id"));
            pendingText5 = c2.getString(c2.getColumnIndex("uid"));

        } catch (Exception ignorexception) {
        } finally {
            // Cursor and database are closed in finally on every path, so later code works only
            // from the strings already copied out.
            if (c2 != null) {
                c2.close();
            }
            if (db != null) {
                db.close();
            }
        }


        SharedPreferences userDetails = getSharedPreferences("userDetails", MODE_PRIVATE);
        schooldId = userDetails.getString("school_id", "");
        userId = userDetails.getString("User_id", "");
        // This SharedPreferences value replaces the utype just read from the table, so every
        // user-type check in this class uses the stored preference.
        userType = userDetails.getString("userType", "");
        teachername = userDetails.getString("teacher_name", "");


        // The type labels are matched by text in the switch below, so renaming one here must be
        // matched there.
        ArrayList<String> spinerArraylist = new ArrayList<String>();

        spinerArraylist.add("Select Type");
        spinerArraylist.add("Day-Scholar");
        spinerArraylist.add("Day-Boarder");


        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(TransportEarlyLeftGatepassesActivity.this.getApplicationContext(), android.R.layout.simple_spinner_item, spinerArraylist) {


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);


                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setGravity(0x11);
                return view;
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dstypeSpinner.setAdapter(spinnerAdapter);
        dstypeSpinner.setSelection(0);
        dstypeSpinner.setVisibility(View.VISIBLE);
        dstypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                // Each choice builds a new adapter over the matching list; the two filtered
                // choices first warn when their list is empty.
                String item = dstypeSpinner.getSelectedItem().toString();
                switch (item) {
                    case "Select Type":
                        layoutManager = new LinearLayoutManager(TransportEarlyLeftGatepassesActivity.this, LinearLayoutManager.VERTICAL, false);
                        rvLessonPlans.setLayoutManager(layoutManager);
                        rvLessonPlans.setHasFixedSize(true);
                        adapter = new TelgatePassAdapter(TransportEarlyLeftGatepassesActivity.this, allstudents, schooldId, userType, userId, teachername, selectedDate, theteacher_id, showFlagI, showFlagJ, selectedRoute);
                        rvLessonPlans.setAdapter(adapter);
                        break;
                    case "Day-Scholar":

                        if (daystudents.isEmpty()) {
                            Toast.makeText(TransportEarlyLeftGatepassesActivity.this, "No students found", Toast.LENGTH_SHORT).show();
                        }
                        layoutManager = new LinearLayoutManager(TransportEarlyLeftGatepassesActivity.this, LinearLayoutManager.VERTICAL, false);
                        rvLessonPlans.setLayoutManager(layoutManager);
                        rvLessonPlans.setHasFixedSize(true);
                        adapter = new TelgatePassAdapter(TransportEarlyLeftGatepassesActivity.this, daystudents, schooldId, userType, userId, teachername, selectedDate, theteacher_id, showFlagI, showFlagJ, selectedRoute);
                        rvLessonPlans.setAdapter(adapter);
                        break;
                    case "Day-Boarder":
                        if (boarderstudents.isEmpty()) {
                            Toast.makeText(TransportEarlyLeftGatepassesActivity.this, "No students found", Toast.LENGTH_SHORT).show();
                        }
                        layoutManager = new LinearLayoutManager(TransportEarlyLeftGatepassesActivity.this, LinearLayoutManager.VERTICAL, false);
                        rvLessonPlans.setLayoutManager(layoutManager);
                        rvLessonPlans.setHasFixedSize(true);
                        adapter = new TelgatePassAdapter(TransportEarlyLeftGatepassesActivity.this, boarderstudents, schooldId, userType, userId, teachername, selectedDate, theteacher_id, showFlagI, showFlagJ, selectedRoute);
                        rvLessonPlans.setAdapter(adapter);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // dbSchoolId from the local table, not schooldId, identifies the school for the route
        // request.
        try {
            JSONObject jsonObject = new JSONObject();
            String mUrl1 = getString(R.string.Link) + "getRouteListUpdated.php";
            jsonObject.put("school_id", dbSchoolId);
            loadRoutes(jsonObject, mUrl1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the date text opens the picker.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is compared as a raw integer; a match calls onBackPressed, and super still
        // receives the item either way.
        if (item.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and on every return to this screen, so gatepasses are fetched again each
     * time for the current selectedDate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            try {
                jsonObject = new JSONObject();

                jsonObject.put("school_id", schooldId);
                if (userType.equals("10") || userType.equals("2"))
                    jsonObject.put("employee_id", theteacher_id);
                else
                    jsonObject.put("employee_id", schooldId);
                jsonObject.put("date", selectedDate);

                Log.e("expense_jsonData", jsonObject.toString());
                // Puts the route spinner back on its first entry before the load is started.
                classTypeSpinner.setSelection(0);

                String mUrl1 = getString(R.string.Link) + "getAll-gatepass-details.php";
                loadGatepasses(jsonObject, mUrl1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
