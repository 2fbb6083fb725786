/*
 * Marks a user's attendance by scanning a QR code and posting it with the device location. On
 * creation the activity reads the user's school id, user id, user type and teacher id from the
 * first row of the local SchoolUser SQLite table. It then sets up the Places client and at once
 * starts a ZXing QR scan. A GoogleApiClient, connected in onStart and disconnected in onStop,
 * fills latitude and longitude from the fused last known location when it connects. When the scan
 * returns, a code matching the stored school id is sent with the coordinates to the attendance
 * endpoint, and SelfAttendanceMarking opens with a status extra chosen from the server reply.
 */
package com.pridevio.adminteacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.libraries.places.api.Places;

import config.ApiEndpoints;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Covers the getColumnIndex results that onCreate passes straight to getString without checking
 * for -1.
 */
@SuppressLint("Range")
public class QrAttendance extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static, and rewritten in onCreate to the app's data directory plus "/databases/".
     */
    private static String dataPath = "";
    /**
     * Used both as the database file name and as the table name in the query.
     */
    private static String databaseName = "SchoolUser";
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    Location lastLocation;
    /**
     * Both stay empty until onConnected gets a fix, and sendAttendance treats an empty value as no
     * location.
     */
    String latitude = "";
    String longitude = "";
    String schoolName = "";
    /**
     * Compared with "10" to choose which id is sent as the employee id.
     */
    String userType = "";
    String userId = "";
    /**
     * Read from preferences but only logged; the QR check uses dbSchoolId.
     */
    String prefSchoolId;
    /**
     * Read from SQLite in onCreate and stays "" if that read fails, so a non-empty scanned code
     * cannot match it.
     */
    String dbSchoolId = "";
    String teacherId;
    String teacherName;
    String databasePath;
    SQLiteDatabase database;
    SharedPreferences preferences;

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Builds the JSON body from the ids and the stored coordinates and posts it with
     * JsonRequestTask, and the reply is handled in the listener below. The coordinates must
     * already be set when the scan result arrives.
     */
    private void sendAttendance(String schoolId, String qrId) {

        // Without a location fix the user is told and the activity is closed
        if (latitude.isEmpty() || latitude.equals("") || longitude.isEmpty() || longitude.equals("")) {
            Toast.makeText(getApplicationContext(), "Location not available", Toast.LENGTH_LONG).show();
            finish();
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("school_id", schoolId);
                object.put("employee_id", qrId);
                object.put("latitude", latitude);
                object.put("longitude", longitude);

                // The base URL comes from the Link string resource, with the endpoint path added
                // after it.
                String url = getResources().getString(R.string.Link) + ApiEndpoints.employeeQrAttendance;
                Log.e("SendingData", object.toString());
                new JsonRequestTask(QrAttendance.this, object, url, new ResponseListener() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("AttendanceMarked", response);
                        try {
                            // A missing "status" or "message" throws JSONException, which shows a
                            // failure toast, and the activity stays open. A status other than
                            // "success" or "failed" does nothing.
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            if (status.equals("success")) {
                                // On success the marking screen gets "yes"; this activity is not
                                // finished here.
                                startActivity(new Intent(getApplicationContext(), SelfAttendanceMarking.class).putExtra("attendance_status", "yes"));

                            } else if (status.equals("failed")) {
                                // Every "failed" reply leads to "no", whatever the message, but a
                                // missing message still throws into the catch below.
                                String msg = object.getString("message");
                                if (msg.equals("Not in Campus Location")) {
                                    startActivity(new Intent(getApplicationContext(), SelfAttendanceMarking.class).putExtra("attendance_status", "no"));
                                } else {
                                    startActivity(new Intent(getApplicationContext(), SelfAttendanceMarking.class).putExtra("attendance_status", "no"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(QrAttendance.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reads the fused provider's last known location once per connection and stores it as strings.
     * The LocationRequest is set to 1000 ms intervals and high accuracy.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Only coarse location is checked. If it is not granted, or no last fix exists, latitude
        // and longitude stay empty and sendAttendance closes the activity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Can return null when the device has no recent fix, which the next check handles.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                latitude = String.valueOf(lastLocation.getLatitude());
                longitude = String.valueOf(lastLocation.getLongitude());
                Log.e("Lat_Long1", latitude + " - " + longitude);
            }
            Log.e("Lat_Long2", latitude + " - " + longitude + " -" + lastLocation);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Uses the static key from BaseActivity2. An empty key shows an error and skips set-up, and
     * the isInitialized guard keeps Places from being initialized twice in one process.
     */
    private void initPlaces() {
        final String apiKey = BaseActivity2.googleMapApiKey;

        if (apiKey.equals("")) {
            Toast.makeText(this, getString(R.string.error_api_key), Toast.LENGTH_LONG).show();
            return;
        }
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
        Places.createClient(this);
    }

    /**
     * Asks only for QR formats on camera 0 with a beep and a 20000 ms (20 s) timeout. A scan that
     * times out or is cancelled returns no contents, which onActivityResult reports as "timeout".
     */
    private void showScanner() {
        IntentIntegrator scanner = new IntentIntegrator(this);
        scanner.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        scanner.setPrompt("Scan QR CODE to Mark Attendance");
        scanner.setCameraId(0);
        scanner.setBeepEnabled(true);
        scanner.setTimeout(20000);

        // Opens the scanner for a result, which comes back through onActivityResult.
        scanner.initiateScan();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the request did not come from the scanner, so it is passed to super.
        // A result with null contents is reported as a timeout.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                // The marking screen opens, but this activity stays on the back stack.
                startActivity(new Intent(getApplicationContext(), SelfAttendanceMarking.class).putExtra("attendance_status", "timeout"));
            } else {
                // For example, with dbSchoolId "42" and a scanned "42", a user of type 10 sends
                // ("42", teacherId) and any other user sends ("42", userId).
                String scannedQr = result.getContents();
                // The QR code has to carry the school id of the logged-in user
                if (dbSchoolId.equals(scannedQr)) {
                    // User type 10 is marked by teacher id, all others by user id
                    if (userType.equals("10")) {
                        sendAttendance(scannedQr, teacherId);
                    } else {
                        sendAttendance(scannedQr, userId);
                    }
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(QrAttendance.this);
                    alertDialog.setMessage("The Scanned QR is not Valid");

                    // Not cancelable, so the only way out is Okay, which finishes the activity.
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The order is preferences, client built, database read, Places, then scan. onStart runs after
     * this method, so the location connection starts while the scanner is already open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_attendance);
        preferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        prefSchoolId = preferences.getString("school_id", "");
        Log.e("School_id", prefSchoolId);
        googleApiClient = new GoogleApiClient.Builder(this, this, this)
                .addApi(LocationServices.API).build();
        Cursor cursor = null;
        try {
            dataPath = getApplicationInfo().dataDir + "/databases/";
            databasePath = dataPath + databaseName;
            // Creates an empty database if the file is missing. The query below then throws, the
            // catch handles it, and every field keeps its default.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            String SQL_SELECT = "select uid,teacher_name,school_id, school_name, utype,teacher_id from SchoolUser";

            cursor = database.rawQuery(SQL_SELECT, null);
            // The return value is ignored. On an empty table the getString calls throw and are
            // caught, and only the first row is ever used.
            cursor.moveToFirst();
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            dbSchoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so neither the cursor nor the database stays open.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        initPlaces();
        showScanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        switch (requestCode) {
            case 123: {
                if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission needed to access your Location ",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A successful connect triggers onConnected, which reads the location.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // No null check is needed here, because onCreate always builds the client.
        googleApiClient.disconnect();
        super.onStop();
    }
}
