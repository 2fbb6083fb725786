/*
 * Reads a QR code and submits its text to an interview-schedule endpoint, then shows the server's
 * answer in a dialog whose button closes the screen. onCreate loads user details from preferences
 * and from the first SchoolUser row, asks for fine location with request code 99, and starts
 * loading the map. A granted permission starts a single fused location fix and the scanner. The
 * scanner's outcome comes back through onActivityResult, where scanCount lets only one code be
 * submitted. The map path builds a GoogleApiClient for one onLocationChanged update, and
 * camera-idle events reverse-geocode the map centre. The latitude and longitude fields are written
 * by the location fix, onLocationChanged and onCameraIdle, and the last writer wins.
 */
package com.pridevio.adminteacher.Enquiry;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pridevio.adminteacher.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.common.ConnectionResult;
import android.content.pm.PackageManager;

@SuppressLint({"Range"})

public class ScanQrAttendance extends FragmentActivity implements LocationListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    // Filled in onCreate with the app's data directory plus "/databases/"; joined with
    // databaseName, it gives databasePath.
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";

    //Location
    GoogleMap map;

    GoogleApiClient apiClient;

    Location lastLocation;
    LocationRequest locationRequest;
    Marker locationUpdates;
    // Both start as "". The camera-idle listener treats an empty latitude as "no address found
    // yet".
    String latitude = "";
    String longitude = "";
    String uid = "";
    String userType = "";
    String schoolName = "";
    String schoolId;
    // teacherId has no initial value, so it stays null if the SchoolUser read fails. The other
    // strings here start as "".
    String schoolIdFromDb = "", teacherId;
    String teacherName;
    SQLiteDatabase database;
    String databasePath;
    SharedPreferences prefs;

    // Counts submitted scans. onActivityResult submits only while it is 0 and raises it to 1
    // first.
    int scanCount = 0;


    // The request body carries only {"id": scannedText}. JsonRequestTask sends it and passes the
    // reply text to onResponse.
    private void submitScan(String scannedText, String uid) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", scannedText);
            Log.e("qrSendingData", jsonObject.toString());
            new JsonRequestTask(this, jsonObject, "https://portal.example/enquiry_ang_api/interviewScheduleDetails.php", new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("datresponse", response);

                    try {
                        JSONObject reply = new JSONObject(response);
                        // status is read before message, so a response without "status" throws
                        // JSONException even if it has a message. That exception is logged and a
                        // toast asks the user to try again; the activity stays open.
                        String status = reply.getString("status");
                        // A "message" key takes precedence: its text is shown, whatever the status
                        // is. Without one, "success" gives a fixed confirmation, and any other
                        // status is shown as the dialog text. Each of these dialogs closes the
                        // activity from its button.
                        if (reply.has("message")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(ScanQrAttendance.this);
                            builder.setMessage(reply.getString("message"));
                            builder.setCancelable(false);
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                    finish();
                                }
                            });
                            builder.show();
                        } else {
                            if (status.equals("success")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(ScanQrAttendance.this);
                                builder.setMessage("Scanned Successfully!").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                        finish();
                                    }
                                }).create().show();

                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ScanQrAttendance.this);
                                builder.setMessage(status).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                        finish();
                                    }
                                }).create().show();

                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to scan, Try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }).execute(new String[0]);
        } catch (JSONException e) {
            // Raised only if put fails; it is printed, and no request goes out.
            e.printStackTrace();
        }
    }

    // Asks again with request code 99 while fine location is missing. A denial comes back here
    // through the dialog in onRequestPermissionsResult, so the prompt repeats until the user
    // grants or cancels.
    private void requestLocationAndScan() {
        if (ContextCompat.checkSelfPermission(ScanQrAttendance.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(ScanQrAttendance.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 99);

        } else {
            // With permission already granted, the location fix and the scanner start together, so
            // the scan can finish before any coordinates arrive.
            startLocationUpdates();
            startQrScanner();
        }
    }

    private void startLocationUpdates() {
        // Asks for high-accuracy fixes every 1000 ms. The callback below removes itself after the
        // first result.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000);
        locationRequest.setInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The method returns silently only when both fine and coarse location are missing.
        // latitude and longitude then keep their current values.
        if (ContextCompat.checkSelfPermission(ScanQrAttendance.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ScanQrAttendance.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // a single location fix: the callback unregisters itself on the first result
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                LocationServices.getFusedLocationProviderClient(ScanQrAttendance.this).removeLocationUpdates(this);
                if (locationResult != null && locationResult.getLocations().size() > 0) {
                    // Takes the newest fix in the batch. For example, with three locations, size -
                    // 1 gives index 2.
                    int size = locationResult.getLocations().size() - 1;
                    latitude = String.valueOf(locationResult.getLocations().get(size).getLatitude());
                    longitude = String.valueOf(locationResult.getLocations().get(size).getLongitude());
                }
            }
        }, Looper.getMainLooper());

    }

    // The outcome comes back through onActivityResult and is decoded there with IntentIntegrator.parseActivityResult.
    private void startQrScanner() {
        IntentIntegrator qrScanner = new IntentIntegrator(this);
        // Limits recognition to QR formats, uses camera 0 and beeps on success. The 20000 ms
        // timeout ends the scan after 20 seconds with null contents, which onActivityResult
        // reports as timed out or cancelled.
        qrScanner.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);

        qrScanner.setPrompt("Scan QR CODE");

        qrScanner.setCameraId(0);
        qrScanner.setBeepEnabled(true);
        qrScanner.setTimeout(20000);
        qrScanner.setOrientationLocked(false);

        qrScanner.initiateScan();

    }

    // Called only from onMapReady when the permission check there passes. connect leads to
    // onConnected, which registers this activity for location updates.
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // The client exists only if onMapReady built it, hence the null check.
        if (apiClient != null)
            apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Uses the same 1000 ms high-accuracy settings as startLocationUpdates. Updates are
        // requested only with fine location, and onLocationChanged unregisters after the first
        // one.
        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000L);
        locationRequest.setInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Assigned in both the null-contents and the empty-contents branches, so the show call
        // after the inner if has a builder. A non-empty result returns before reaching it.
        AlertDialog.Builder builder;
        IntentResult qrScanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (qrScanResult != null) {

            // Null contents mean the user backed out of the scanner or its timeout ran out. Unlike
            // the other dialogs, this builder is shown without calling create first.
            if (qrScanResult.getContents() == null) {
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Scanning Timed Out or Cancelled");
                builder.setPositiveButton("okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        di.dismiss();
                        finish();
                    }
                });
                builder.setCancelable(false);

            } else {
                String result = qrScanResult.getContents();
                // Non-null but empty text is treated as an invalid code. That dialog's button
                // finishes the screen without dismissing the dialog first.
                if (!TextUtils.isEmpty(result)) {

                    // a scanned code is submitted only once
                    int i3 = this.scanCount;
                    if (i3 == 0) {
                        this.scanCount = i3 + 1;
                        // userType comes from the utype column. For "10" the teacher id is passed;
                        // otherwise, including when the database read failed and userType stays
                        // "", uid is passed.
                        this.submitScan(result, this.userType.equals("10") ? teacherId : uid);
                    }
                    return;
                } else {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("The Scanned QR is not Valid");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int id) {
                            finish();
                        }
                    });

                }


            }
            builder.show();
        } else {
            // parseActivityResult returns null when the request code is not the scanner's. This
            // branch then hands the result to the superclass, shows a toast and closes the screen.
            super.onActivityResult(requestCode, resultCode, intent);
            Toast.makeText(getApplicationContext(), "Unable to scan, Try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_enquiryqr_attendance);

        prefs = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = prefs.getString("school_id", "");
        Log.e("School_id", schoolId);
        // The scan does not start here. It starts when this request's result reaches
        // onRequestPermissionsResult, which Android also calls with a grant when the permission
        // was already given.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 99);

        Cursor rawQuery = null;
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";

            databasePath = this.databaseDir + this.databaseName;

            database = SQLiteDatabase.openOrCreateDatabase(this.databasePath, null);
            // Reads the first SchoolUser row. On any exception the trace is printed, the fields
            // keep their initial values, and the finally block closes both the cursor and the
            // database.
            rawQuery = this.database.rawQuery("select uid,teacher_name,school_id, school_name, utype,teacher_id from SchoolUser", null);

            rawQuery.moveToFirst();
            schoolName = rawQuery.getString(rawQuery.getColumnIndex("school_name"));
            teacherName = rawQuery.getString(rawQuery.getColumnIndex("teacher_name"));
            uid = rawQuery.getString(rawQuery.getColumnIndex("uid"));
            userType = rawQuery.getString(rawQuery.getColumnIndex("utype"));
            schoolIdFromDb = rawQuery.getString(rawQuery.getColumnIndex("school_id"));
            teacherId = rawQuery.getString(rawQuery.getColumnIndex("teacher_id"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
            if (database != null) database.close();
        }


        // Loading is asynchronous. onMapReady receives the map later, and that method sets the map
        // field that onLocationChanged and the camera listener use.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_home);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        Marker locationUpdates2 = locationUpdates;
        if (locationUpdates2 != null) {
            locationUpdates2.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String bestProvider = locationManager.getBestProvider(new Criteria(), true);
        // Returns before any camera move or unregistering when neither fine nor coarse location is
        // granted.
        if (ContextCompat.checkSelfPermission(ScanQrAttendance.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ScanQrAttendance.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
        List<String> providers = locationManager.getAllProviders();
        // The geocoding step is skipped when there is no last known fix or no provider. The
        // delivered location is still used for the camera below.
        if (!(lastKnownLocation == null || providers == null || providers.size() <= 0)) {
            double longitude = lastKnownLocation.getLongitude();
            double latitude = lastKnownLocation.getLatitude();
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                List<Address> fromLocation = geocoder.getFromLocation(latitude, longitude, 1);
                if (fromLocation != null && fromLocation.size() > 0) {
                    String addressLine = fromLocation.get(0).getAddressLine(0);
                    double latitude2 = fromLocation.get(0).getLatitude();
                    double longitude2 = fromLocation.get(0).getLongitude();
                    this.latitude = String.valueOf(latitude2);
                    this.longitude = String.valueOf(longitude2);
                    Log.e("Lat_Long", this.latitude + " - " + this.longitude);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude2, longitude2), 17.0f));
                }
            } catch (IOException e) {
                // A geocoder failure is only printed, and the camera still moves to the delivered
                // location.
                e.printStackTrace();
            }
        }
        // Runs after any geocoded move, so the final camera position is the delivered location.
        // The latitude and longitude fields may still hold the geocoded address's coordinates.
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
        GoogleApiClient googleApiClient = apiClient;
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // The API client and the my-location layer are set up only below Android M or with fine
        // location granted. Otherwise onConnected and onLocationChanged never run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            buildApiClient();
            map.setMyLocationEnabled(true);

        }

        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

            // The coordinates read from the map are geocoded. The fields change only when an
            // address is found, and the camera only for the first one; a later idle event keeps
            // the user's position and zoom.
            @Override
            public void onCameraIdle() {
                Double centerLat = map.getCameraPosition().target.latitude;
                Double centerLng = map.getCameraPosition().target.longitude;
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> fromLocation = geocoder.getFromLocation(centerLat.doubleValue(), centerLng.doubleValue(), 1);
                    if (fromLocation != null && fromLocation.size() > 0) {
                        String addressLine = fromLocation.get(0).getAddressLine(0);
                        double latitude = fromLocation.get(0).getLatitude();
                        double longitude = fromLocation.get(0).getLongitude();
                        boolean firstAddress = ScanQrAttendance.this.latitude.equals("");
                        ScanQrAttendance.this.latitude = String.valueOf(latitude);
                        ScanQrAttendance.this.longitude = String.valueOf(longitude);
                        if (firstAddress) {
                            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(centerLat, centerLng)));
                            map.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
                        }
                        Log.e("Lat_Long", ScanQrAttendance.this.latitude + " - " + ScanQrAttendance.this.longitude);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 99, the code used in onCreate and requestLocationAndScan, is handled
        // here.
        if (requestCode != 99) {
            return;
        }

        // Only the first grant result is checked. An empty array, as from an interrupted request,
        // counts as a denial. The dialog cannot be cancelled; its OKAY button asks again and its
        // CANCEL button leaves the screen.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Alert!!");
            builder.setMessage("Permission Denied!! ,Without allowing permission You Shouldn't Scan");
            builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    requestLocationAndScan();
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.create().show();
        } else {
            // A grant starts the single location fix and the scanner together, the same pair that
            // requestLocationAndScan starts.
            startLocationUpdates();
            startQrScanner();
        }
    }
}
