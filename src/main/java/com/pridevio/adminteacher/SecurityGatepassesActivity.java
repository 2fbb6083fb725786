/*
 * Shows one day's gate passes in a list, switched between student and vendor passes by a spinner,
 * and posts a check-in or check-out when a scanned QR code matches the static qrCode. onCreate
 * reads teacher_id and uid from a local SQLite table and the session values from shared
 * preferences. For userType "10" or "2" it first fetches module features, whose response sets
 * studentEnabled and vendorEnabled and then loads student passes; other user types load student
 * passes directly. Each list load goes through loadGatepasses, which rebuilds gatepassItems and a
 * fresh GatepassAdapter from the shared fields isoDate, gatepassType and the two flags. The fetch
 * methods read schoolId, userType and teacherId, so they must run only after onCreate has set
 * those.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.GatepassAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.AccountRecord;
import app.net.json.JsonRequestSilentTask;
import util.NetworkChecker;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Suppresses lint's Range check, which otherwise flags passing a getColumnIndex result, possibly
 * -1, to Cursor.getString in onCreate.
 */
@SuppressLint("Range")
public class SecurityGatepassesActivity extends androidx.appcompat.app.AppCompatActivity {


    String searchText = "";

    /**
     * onActivityResult accepts a scan only when its contents equal this value exactly. Being
     * static, it is shared by every instance of the activity and outlives each one.
     */
    public static String qrCode = "";

    String remarks = "";

    TextView dateText;
    String reason = "";
    /**
     * Selected day as yyyy-MM-dd. It is sent as "date" in student-list requests and handed to each
     * new GatepassAdapter. It starts as today in onCreate and is replaced by showDatePicker.
     */
    String isoDate;
    String displayDate;
    SimpleDateFormat isoFormat;
    SimpleDateFormat displayFormat;
    String todayDate;
    String statusText = "";
    String extraText = "";

    /**
     * Filled in onCreate: teacherId and userUid from the SQLite row, the rest from the
     * "userDetails" preferences, where a missing key becomes "".
     */
    String schoolId, userType, userId, userUid, teacherId, teacherName;
    TextView emptyText;

    RecyclerView gatepassList;
    /**
     * Backing list for the adapter. loadGatepasses and postCheckInOut clear it in place before
     * parsing, so a failed response leaves it empty.
     */
    ArrayList<AccountRecord> gatepassItems = new ArrayList<>();
    LinearLayoutManager layoutManager;
    GatepassAdapter adapter;

    JSONObject requestJson;
    SQLiteDatabase database;

    /**
     * Set in onCreate to the app's data directory plus "/databases/"; databaseName is appended to
     * it to get the file that is opened.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";

    /**
     * Reassigned for each JSON element parsed in loadGatepasses; after a load it holds the last
     * element parsed, whether or not that element was added to the list.
     */
    AccountRecord currentPass;
    Spinner typeSpinner;
    /**
     * Label of the spinner's current item, "Student" or "Vendor", or "" until the first selection.
     * It decides which fetch the date picker runs and is passed to the adapter.
     */
    String gatepassType = "";

    /**
     * The feature ids
     */
    ArrayList<String> featureIds = new ArrayList<>();

    /**
     * Both start true, so for user types that never call loadModuleFeatures the adapter always
     * receives true for both.
     */
    boolean studentEnabled = true, vendorEnabled = true;
    String databaseFile;

    androidx.appcompat.app.ActionBar actionBar;

    /**
     * get ModuleFeatures
     *
     * @param jsonData jsonData
     * @param stringUrl stringUrl
     */
    private void loadModuleFeatures(JSONObject jsonData, String stringUrl) {

        // The response handler runs on the callback of the request task; an empty or null result
        // shows a network toast and loads no passes.
        JsonRequestDialogTask featuresTask = new JsonRequestDialogTask(SecurityGatepassesActivity.this, jsonData, stringUrl, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", result);
                    try {

                        JSONObject jsonObjects = new JSONObject(result);
                        // getString throws JSONException when "status" is absent; the catch below
                        // then turns off both flags.
                        if (jsonObjects.getString("status").equals("success")) {
                            featureIds.clear();

                            // Only each feature's "id" is kept; other fields of a feature object
                            // are ignored.
                            JSONArray features = jsonObjects.getJSONArray("Features");
                            for (int index = 0; index < features.length(); index++) {
                                JSONObject jsonObject = features.getJSONObject(index);
                                featureIds.add(jsonObject.getString("id"));
                            }

                            // feature 678 switches the first flag, feature 679 the second
                            studentEnabled = featureIds.contains("678");
                            vendorEnabled = featureIds.contains("679");
                        } else {
                            // A non-success status or a parse failure turns off both flags.
                            studentEnabled = false;
                            vendorEnabled = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        studentEnabled = false;
                        vendorEnabled = false;
                        Toast.makeText(SecurityGatepassesActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // This is reached whether the status was success, non-success or the JSON
                    // failed to parse (both flags false). It is skipped only when the result is
                    // null or empty.
                    fetchStudentPasses();

                } else {
                    Toast.makeText(SecurityGatepassesActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }

            }
        });
        featuresTask.execute();
    }

    private void postCheckInOut(JSONObject jsonData, String urlString) {
        // Uses the silent task; the response decides between restarting this activity and showing
        // the returned status text.
        JsonRequestSilentTask loginPostTask = new JsonRequestSilentTask(SecurityGatepassesActivity.this, jsonData, urlString, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("PlanResponse", result.toString() + jsonData + urlString);
                if (!result.equals("")) {
                    Log.e("APlanResponse", result);
                    try {

                        // The list is emptied before the status is checked, even when the check-in
                        // fails, and the shown adapter is told.
                        gatepassItems.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();

                        JSONObject jsonObjects = new JSONObject(result);
                        String jsonArray = jsonObjects.getString("status");
                        // The raw status string is shown as the toast text in both branches, so
                        // the user sees exactly what the server sent.
                        if (jsonArray.equals("success")) {
                            Toast.makeText(SecurityGatepassesActivity.this, jsonArray, Toast.LENGTH_SHORT).show();

                            // Starting a new instance and finishing this one reruns onCreate, so
                            // the list, date and feature flags are rebuilt from scratch after a
                            // successful scan.
                            startActivity(new Intent(SecurityGatepassesActivity.this, SecurityGatepassesActivity.class));
                            finish();

                        } else {
                            Toast.makeText(SecurityGatepassesActivity.this, jsonArray, Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SecurityGatepassesActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(SecurityGatepassesActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }


            }
        });
        loginPostTask.execute();

    }

    /**
     * get Gatepasses
     *
     * @param jsonData jsonData
     * @param stringUrl stringUrl
     */
    private void loadGatepasses(JSONObject jsonData, String stringUrl) {

        // Shared by fetchStudentPasses, fetchVendorPasses and onResume; the response shape
        // ("status" plus "gatepass_data") must be the same for every URL passed in.
        JsonRequestSilentTask loginPostTask = new JsonRequestSilentTask(SecurityGatepassesActivity.this, jsonData, stringUrl, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    Log.e("getPlansResponse", result);
                    try {

                        // Cleared before parsing, so a failed or non-success response leaves
                        // gatepassItems empty; the shown adapter is told.
                        gatepassItems.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();

                        JSONObject jsonObjects = new JSONObject(result);
                        String jsonArray = jsonObjects.getString("status");
                        if (jsonArray.equals("success")) {

                            // The emptiness test counts raw elements before filtering, so an array
                            // whose items are all skipped below still shows the list, just with no
                            // rows.
                            if (jsonObjects.getJSONArray("gatepass_data").length() == 0) {
                                emptyText.setVisibility(View.VISIBLE);

                                gatepassList.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                gatepassList.setVisibility(View.VISIBLE);

                                JSONArray gatepassList_data = jsonObjects.getJSONArray("gatepass_data");
                                for (int index = 0; index < gatepassList_data.length(); index++) {
                                    JSONObject jsonObject = gatepassList_data.getJSONObject(index);

                                    // The response fields are stored in the record's setters by
                                    // position: id into username, gatepass_type into displayName,
                                    // student_name into emailAddress, and so on through status
                                    // into language. The adapter must read them back through the
                                    // same getters.
                                    currentPass = new AccountRecord();

                                    currentPass.setUsername(jsonObject.getString("id"));
                                    currentPass.setDisplayName(jsonObject.getString("gatepass_type"));
                                    currentPass.setEmailAddress(jsonObject.getString("student_name"));
                                    currentPass.setPasswordHash(jsonObject.getString("first_name"));
                                    currentPass.setRole(jsonObject.getString("otp"));
                                    currentPass.setLocale(jsonObject.getString("image"));
                                    // A zeroed in_time is the server's "not yet checked in" value;
                                    // the creation time is shown instead. For example, in_time
                                    // "0000-00-00 00:00:00" with created_date "X" stores "X"; any
                                    // other in_time is stored as is.
                                    if (jsonObject.getString("in_time").equals("0000-00-00 00:00:00")) {
                                        currentPass.setBio(jsonObject.getString("created_date"));

                                    } else {

                                        currentPass.setBio(jsonObject.getString("in_time"));
                                    }

                                    currentPass.setLastLogin(jsonObject.getString("comments"));
                                    currentPass.setTimeZone(jsonObject.getString("person_name"));
                                    currentPass.setAvatarUrl(jsonObject.getString("mobile"));
                                    currentPass.setTheme(jsonObject.getString("approver_name"));
                                    currentPass.setSignature(jsonObject.getString("createduser"));
                                    currentPass.setLanguage(jsonObject.getString("status"));

                                    // Records with gatepass_type "0", the text "null" (what
                                    // org.json's getString returns for a JSON null) or an empty
                                    // string are dropped.
                                    if (jsonObject.getString("gatepass_type").equals("0") || jsonObject.getString("gatepass_type").equals("null") || TextUtils.isEmpty(jsonObject.getString("gatepass_type"))) {

                                    } else {
                                        gatepassItems.add(currentPass);

                                    }
                                }
                                //initiate recycleview


                                layoutManager = new LinearLayoutManager(SecurityGatepassesActivity.this, RecyclerView.VERTICAL, false);
                                // A new layout manager and adapter are created on every non-empty
                                // load rather than reusing the old ones, so the adapter always
                                // receives the current isoDate, flags and gatepassType.
                                gatepassList.setLayoutManager(layoutManager);
                                gatepassList.setHasFixedSize(true);
                                // The adapter gets the same gatepassItems list that the clear
                                // calls above act on, along with the feature flags read from the
                                // module features response.
                                adapter = new GatepassAdapter(SecurityGatepassesActivity.this, gatepassItems,
                                        schoolId, userType, userId, teacherName, isoDate, teacherId, studentEnabled, vendorEnabled, gatepassType);
                                gatepassList.setAdapter(adapter);
                            }

                        } else {
                            // On a non-success status the list has already been cleared, but the
                            // visibility of emptyText and the list is left as the previous load
                            // set it.
                            Toast.makeText(SecurityGatepassesActivity.this.getApplicationContext(), "Gatepasses Not Found", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        // A missing key or malformed JSON is only logged; the cleared list stays
                        // empty with no message to the user.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(SecurityGatepassesActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }


            }
        });
        loginPostTask.execute();

    }

    /**
     * Builds the student-list request for the selected day. Student passes come from the
     * all-details endpoint with a date and no type filter.
     */
    private void fetchStudentPasses() {
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                requestJson = new JSONObject();
                requestJson.put("school_id", schoolId);
                // User types "10" and "2" send their own teacherId; every other type sends
                // schoolId as employee_id. fetchVendorPasses and onResume use the same rule.
                if (userType.equals("10") || userType.equals("2")) {
                    requestJson.put("employee_id", teacherId);

                } else {
                    requestJson.put("employee_id", schoolId);
                }
                // If teacherId is null because the SQLite read failed, org.json's put with a null
                // value leaves employee_id out of the request.
                requestJson.put("date", isoDate);

                {
                    Log.e("expense_jsonData", requestJson.toString());
                    loadGatepasses(requestJson, getString(R.string.Link) + "getAll-gatepass-details.php");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the vendor-list request: a constant gatepass_type "4" and no date, so the date the
     * user picked does not enter this request.
     */
    private void fetchVendorPasses() {
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                requestJson = new JSONObject();
                requestJson.put("school_id", schoolId);
                if (userType.equals("10") || userType.equals("2")) {
                    requestJson.put("employee_id", teacherId);

                } else {
                    requestJson.put("employee_id", schoolId);
                }
                requestJson.put("gatepass_type", "4");


                {
                    Log.e("expense_jsonData", requestJson.toString());
                    // Vendor passes use a different endpoint from student passes, but the response
                    // goes through the same parsing in loadGatepasses.
                    loadGatepasses(requestJson, getString(R.string.Link) + "get-gatepass-details.php");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * on Create method
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitygatepasses);

        actionBar = getSupportActionBar();
        ColorDrawable colr = new ColorDrawable(androidx.core.content.ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colr);
        actionBar.setTitle("Gate Passes");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // The view ids are reused from other layouts: tv_date is the tappable date, data is the
        // empty-state text and rv_lessonPlans is the pass list.
        dateText = (TextView) findViewById(R.id.tv_date);
        emptyText = (TextView) findViewById(R.id.data);
        emptyText.setVisibility(View.GONE);
        gatepassList = (RecyclerView) findViewById(R.id.rv_lessonPlans);
        typeSpinner = (Spinner) findViewById(R.id.selectgatetype);
        ArrayList<String> spinnerArray = new ArrayList<String>();

        spinnerArray.add("Student");
        spinnerArray.add("Vendor");


        // The listener below compares the item text, not its position, so these labels must stay
        // "Student" and "Vendor" exactly.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, spinnerArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                // Only the closed spinner's view is styled white and centred; dropdown rows use
                // the default dropdown layout set just after.
                tv.setTextColor(getResources().getColor(R.color.white));

                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setGravity(Gravity.CENTER);

                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typeSpinner.setAdapter(spinnerArrayAdapter);
        typeSpinner.setSelection(0);
        // Each selection change triggers a full reload of the chosen list. With any other label,
        // nothing is fetched.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                gatepassType = typeSpinner.getSelectedItem().toString();

                if (gatepassType.equals("Student")) {

                    fetchStudentPasses();
                } else if (gatepassType.equals("Vendor")) {
                    fetchVendorPasses();


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // todayDate in dd/MM/yyyy fills the date view at start; isoDate uses Locale.US so its
        // digits stay ASCII in the request.
        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        todayDate = displayFormat.format(new Date());
        isoDate = isoFormat.format(new Date());
        dateText.setText(todayDate);

        Cursor c = null;
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);

            // Builds the path from the data directory and opens the database by file path instead
            // of going through a helper class.
            databasePath = getApplicationInfo().dataDir + "/databases/";

            databaseFile = databasePath + databaseName;

            // openOrCreateDatabase creates an empty file if none exists; the select then throws
            // because the table is missing, and the empty catch swallows it.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            String cmd = "select teacher_id,uid from SchoolUser";

            c = database.rawQuery(cmd, null);

            // Only the first row is read. With no rows, moveToFirst returns false and getString
            // throws, leaving teacherId and userUid null.
            c.moveToFirst();

            teacherId = c.getString(c.getColumnIndex("teacher_id"));
            userUid = c.getString(c.getColumnIndex("uid"));


        } catch (Exception e) {

        } finally {
            // The cursor and database are closed whether or not the read succeeded; the database
            // field is not used again in this class.
            if (c != null) c.close();
            if (database != null) database.close();
        }


        // schoolId and userType are needed by every fetch and by onActivityResult; userType's ""
        // default means no special-type branch is taken.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        teacherName = sharedPreferences.getString("teacher_name", "");

        // User types "10" and "2" skip this direct load because loadModuleFeatures calls
        // fetchStudentPasses once the features have arrived.
        if (userType.equals("10") || userType.equals("2")) {


        } else {
            fetchStudentPasses();


        }

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // The module id comes from the launching intent's "module_id" extra when present,
        // otherwise from the "SecurityModule" preferences with "" as the default. Both branches
        // then build the same request.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            String moduleId;
            if (intent.hasExtra("module_id")) {
                moduleId = intent.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(this);
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("school_id", schoolId);
                        // Type "2" sends the literal role "2"; type "10" sends the uid read from
                        // SQLite.
                        if (userType.equals("2")) {

                            jsonData.put("role_id", "2");


                        } else {


                            jsonData.put("role_id", userUid);

                        }
                        jsonData.put("employee_id", teacherId);
                        jsonData.put("module_id", moduleId);


                        Log.e("getModuleFeaturesJson", jsonData.toString());

                        loadModuleFeatures(jsonData, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);

                    } catch (Exception e) {

                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();

                }
            } else {
                // Fallback when the activity is started without a module_id extra.
                SharedPreferences sharedPreference = getSharedPreferences("SecurityModule", Context.MODE_PRIVATE);
                moduleId = sharedPreference.getString("securitymoduleid", "");

                NetworkChecker networkChecker = new NetworkChecker(this);
                if (networkChecker.isConnected()) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("school_id", schoolId);
                        if (userType.equals("2")) {

                            jsonData.put("role_id", "2");


                        } else {


                            jsonData.put("role_id", userUid);

                        }
                        jsonData.put("employee_id", teacherId);
                        jsonData.put("module_id", moduleId);


                        Log.e("getModuleFeaturesJson", jsonData.toString());

                        loadModuleFeatures(jsonData, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);

                    } catch (Exception e) {

                        Log.e("Exception", e.toString());
                    }
                } else {
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();

                }

            }
        }

    }

    /**
     * on Options Item Selected method
     *
     * @param item item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key. super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * on Resume method
     */
    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return to the foreground, so the first start sends
        // this request in addition to the ones from onCreate.
        super.onResume();
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isConnected()) {
            try {
                requestJson = new JSONObject();
                requestJson.put("school_id", schoolId);
                // Same employee_id rule as the fetch methods, posted to the all-details endpoint
                // with the selected isoDate.
                if (userType.equals("10") || userType.equals("2")) {
                    requestJson.put("employee_id", teacherId);

                } else {
                    requestJson.put("employee_id", schoolId);
                }

                requestJson.put("date", isoDate);
                Log.e("expense_jsonData", requestJson.toString());
                // Resets the spinner to Student. When it was on Vendor, the selection change makes
                // the listener fetch student passes as well.
                typeSpinner.setSelection(0);

                loadGatepasses(requestJson, getString(R.string.Link) + "getAll-gatepass-details.php");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method for Date Picker Dialog
     */
    private void showDatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The dialog opens on today's date, not on the date currently selected.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String date_ordinal = String.valueOf(dayOfMonth);
                        // DatePickerDialog gives a 0-based month, so one is added before padding.
                        String month_ordinal = String.valueOf(monthOfYear + 1);

                        // Month and day are padded to two digits so both strings match the formats
                        // built in onCreate. For example, year Y, monthOfYear 2 and dayOfMonth 5
                        // become "05/03/Y" and "Y-03-05".
                        if (monthOfYear + 1 < 10) {
                            month_ordinal = "0" + month_ordinal;
                        }

                        if (dayOfMonth < 10) {
                            date_ordinal = "0" + date_ordinal;
                        }
                        displayDate = date_ordinal + "/" + month_ordinal + "/" + year;

                        isoDate = year + "-" + month_ordinal + "-" + date_ordinal;

                        dateText.setText(displayDate);
                        // Picking a date reloads the list of the type selected in the spinner.
                        if (gatepassType.equals("Vendor")) {
                            fetchVendorPasses();
                        } else {
                            fetchStudentPasses();
                        }


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the request code is not the scanner's, so results
        // from any other started activity fall into the last branch.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // Null contents are reported as a scan time-out, with no request sent.
            if (scanResult.getContents() != null) {
                String barcode = scanResult.getContents();
                // only the expected QR code is accepted for check-in/check-out
                if (qrCode.equals(barcode)) {
                    Toast.makeText(this, "Scanned Successfully", Toast.LENGTH_SHORT).show();
                    try {
                        JSONObject jsonData = new JSONObject();
                        // The check-in time is the device's current date and time, not the date
                        // chosen in the picker.
                        jsonData.put("type", "1");
                        jsonData.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                        jsonData.put("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                        jsonData.put("school_id", schoolId);
                        String scanUserType;
                        // User types "1" and "13" send schoolId and their own type; all others
                        // send teacherId, with type "2" kept and every other type sent as "5".
                        if (userType.equals("1") || userType.equals("13")) {
                            jsonData.put("employee_id", schoolId);
                            scanUserType = userType;

                        } else {

                            jsonData.put("employee_id", teacherId);
                            if (userType.equals("2")) {
                                scanUserType = userType;

                            } else {
                                scanUserType = "5";

                            }
                        }
                        jsonData.put("user_type", scanUserType);
                        jsonData.put("id", barcode);

                        // The id sent is the scanned text, which equals qrCode at this point.
                        postCheckInOut(jsonData, getString(R.string.Link) + "hostel_gatepass_checkin_checkout.php");


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    // A non-matching scan only shows a dialog that the user must dismiss with the
                    // button; no request is sent.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("The Scanned QR is not Valid");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    builder.show();
                }
            } else {
                Toast.makeText(this, "Time-Out Scanning", Toast.LENGTH_SHORT).show();
            }
        } else {
            // For other request codes the base class handles the result, but the unable-to-scan
            // toast is still shown.
            super.onActivityResult(requestCode, resultCode, data);
            Toast.makeText(this, "Unable to scan, Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Behaves exactly like the base class; onOptionsItemSelected routes the up arrow here.
        super.onBackPressed();
    }

}
