/*
 * Driver home screen that tracks location, lets the driver pick a route, starts and stops trips,
 * and sends emergency messages. onCreate asks for permissions, builds and connects a fused
 * location client, and starts a background read of the stored driver record. That read feeds
 * loadRoutes, which logs in, fills the route list and, when a trip id is saved in the "Trip"
 * preferences, asks the server whether that trip still runs so the START/STOP state can be
 * restored. The tripButton text holds the trip state: postTripStatus flips it and the panels after
 * each server reply, and routeId is shared by the route dialog, trip requests and emergency
 * messages. Location arrives through several paths: onConnected, the settings check in
 * connectLocationClient and connectIfInternet, and the LocationManager listeners registered from
 * the location dialog.
 */
package com.pridevio.adminteacher.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.LoginAs;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.driver.Service.LocationService;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import app.db.DriverDatabase;
import util.PrefsHelper;
import app.net.json.JsonRequestTask;
import util.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own connection, connection-failure and fused location listener, so the
 * client built in onCreate reports back through the callback methods below.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.location.LocationListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built in onCreate; connectIfInternet and connectLocationClient build a new one only while
     * this is null, so normally the same client is reused.
     */
    GoogleApiClient apiClient;
    /**
     * Written by the LocationManager listeners and last-known fixes in onConnected's dialog path;
     * trip requests read coordinates from PrefsHelper instead.
     */
    Double latitude, longitude;
    LocationRequest locationRequest;
    /**
     * Minimum time between LocationManager updates in milliseconds, so 30000 means at most one fix
     * per 30 seconds from each provider.
     */
    Long locationInterval = 30000L;
    /**
     * Minimum movement in metres before LocationManager reports a new fix; 1f means any move of a
     * metre or more.
     */
    float locationDistance = 1f;
    /**
     * Targets LocationService with request code 1 and no flags, the same service and code that
     * onConnected uses for its own PendingIntent.
     */
    private PendingIntent locationPendingIntent;
    private Intent locationIntent;
    /**
     * Holds the result of the most recent fine-location permission check made in onConnected or
     * its dialog.
     */
    int locationPermissionResult;
    Button emsSubmitButton, tripButton;
    TextView routeSpinner, routeLabel, driverNameView, emsToggle;
    LinearLayout tripInfoLayout, emsLayout, mainLayout;
    EditText emsMessageInput;
    /**
     * Maps each route name, trimmed, to its server id; a later route with the same trimmed name
     * overwrites the earlier id.
     */
    HashMap<String, String> routeIdMap = new HashMap<String, String>();
    /**
     * Last known fix from a provider; a null value after the network step is what lets the GPS
     * listener be registered.
     */
    Location lastLocation;
    /**
     * Kept so each listener can be removed before re-registering and again in onDestroy.
     */
    LocationListener networkLocationListener, gpsLocationListener;
    /**
     * Route names in the order the login response lists them; the route dialog opens only once
     * this list is non-empty.
     */
    ArrayList<String> routeNames = new ArrayList<String>();
    String routeTitle = "";

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (!apiClient.isConnected()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
        // A null last location usually means location is off or no fix has been made yet, which
        // selects the dialog branch below.
        Location location = locationApi.getLastLocation(apiClient);
        if (location == null) {
            // The dialog has only a neutral button, so backing out of it starts nothing; the user
            // must tap it for the fallback listeners to be set up.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Attention").setMessage("Please Check your Location services and Internet are enabled!")
                    .setNeutralButton("Open Location Services", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The checks below run right after the settings screen is launched,
                            // not after the user returns, so they see provider states from that
                            // moment.
                            startActivity(settingsIntent);
                            try {
                                locationPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                if (locationPermissionResult == PackageManager.PERMISSION_GRANTED) {
                                    LocationManager locationManager = (LocationManager) getSystemService(
                                            Context.LOCATION_SERVICE);
                                    Boolean isGPSEnabled = locationManager
                                            .isProviderEnabled(LocationManager.GPS_PROVIDER);

                                    // getting network status
                                    Boolean isNetworkEnabled = locationManager
                                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                                    // With both providers off, only a toast is shown and no
                                    // listener is registered.
                                    if (!isGPSEnabled && !isNetworkEnabled) {

                                        Toast.makeText(getApplicationContext(), "No Network or No GPS Enabled",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        if (isNetworkEnabled) {
                                            // Removing the previous listener first means repeated
                                            // taps on the dialog button leave only one network
                                            // listener registered.
                                            if (networkLocationListener != null) {
                                                locationManager.removeUpdates(networkLocationListener);
                                            }
                                            locationManager.requestLocationUpdates(
                                                    LocationManager.NETWORK_PROVIDER, locationInterval, locationDistance,
                                                    networkLocationListener = new LocationListener() {

                                                        @Override
                                                        public void onStatusChanged(String provider, int status, Bundle extras) {

                                                        }

                                                        @Override
                                                        public void onProviderEnabled(String provider) {

                                                        }

                                                        @Override
                                                        public void onProviderDisabled(String provider) {

                                                        }

                                                        @Override
                                                        public void onLocationChanged(final Location location) {

                                                            // Each network fix overwrites the shared latitude
                                                            // and longitude fields; nothing else happens on an
                                                            // update.
                                                            latitude = location.getLatitude();
                                                            longitude = location.getLongitude();
                                                        }
                                                    });
                                            // Reads the cached network fix straight away so the
                                            // fields have a value before the first callback
                                            // arrives.
                                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                                            if (lastLocation != null) {
                                                latitude = lastLocation.getLatitude();
                                                longitude = lastLocation.getLongitude();

                                            }

                                        }
                                        // GPS is only used when the network provider gave no location
                                        if (isGPSEnabled) {
                                            // Example: with both providers on and a cached network
                                            // fix, lastLocation is non-null here and no GPS
                                            // listener is added; with no cached network fix, GPS
                                            // is tried too.
                                            if (lastLocation == null) {
                                                // Same de-duplication as for the network listener,
                                                // so the GPS listener is registered at most once at
                                                // a time.
                                                if (gpsLocationListener != null) {
                                                    locationManager.removeUpdates(gpsLocationListener);
                                                }
                                                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                                        locationInterval, locationDistance, gpsLocationListener = new LocationListener() {

                                                            @Override
                                                            public void onStatusChanged(String provider, int status, Bundle extras) {
                                                            }

                                                            @Override
                                                            public void onProviderEnabled(String provider) {
                                                            }

                                                            @Override
                                                            public void onProviderDisabled(String provider) {
                                                            }

                                                            @Override
                                                            public void onLocationChanged(final Location location) {
                                                                latitude = location.getLatitude();
                                                                longitude = location.getLongitude();
                                                            }
                                                        });
                                                // Overwrites lastLocation with the cached GPS fix,
                                                // which can be null if GPS has never produced one.
                                                lastLocation = locationManager
                                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                                if (lastLocation != null) {
                                                    latitude = lastLocation.getLatitude();
                                                    longitude = lastLocation.getLongitude();

                                                }

                                            }
                                        }
                                    }
                                } else {
                                    // Without fine location the request asks for both location
                                    // permissions with code 1; the outcome arrives through the
                                    // permission result callback.
                                    Toast.makeText(MainActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                }


                            } catch (Exception e) {
                                // Any exception from the provider calls is printed and dropped, so
                                // the dialog simply closes without a listener.
                                e.printStackTrace();
                            }

                        }
                    });
            AlertDialog dialog = builder.show();
        } else {
            // Fine location is rechecked here because the early return above also lets through a
            // coarse-only grant.
            locationPermissionResult =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermissionResult == PackageManager.PERMISSION_GRANTED) {

                // Request code 1 with flags 0 gives a PendingIntent for LocationService that
                // matches locationPendingIntent from onCreate, so each fix is delivered to that
                // service rather than to this activity.
                PendingIntent intent = PendingIntent.getService(this, 1, new Intent(this, LocationService.class), 0);
                Location location2 = locationApi.getLastLocation(apiClient);

                Double mm = location2.getLatitude();
                Double nn = location2.getLongitude();

                locationRequest = LocationRequest.create();
                // High accuracy every 5000 ms; unlike the LocationManager path, no minimum
                // distance is set.
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(5 * 1000);
                // Updates keep flowing to the PendingIntent while the client stays connected;
                // onDestroy disconnects the client.
                locationApi.requestLocationUpdates(apiClient, locationRequest, intent);
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                // Missing fine location leads to a request for both location permissions under
                // code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order is permissions, client build, optional location prompts, connect, user
        // data load, then click listeners.
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this screen is showing, as long as the window holds the
        // flag.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_driver);

        getSupportActionBar().setTitle("Home");
        // A colour resource is loaded as a drawable so it can fill the action bar background.
        Drawable icon1 = ContextCompat.getDrawable(this, R.color.ab_bg);
        getSupportActionBar().setBackgroundDrawable(icon1);

        locationIntent = new Intent(this, LocationService.class);

        // Built once here with the same target and request code as the PendingIntent created in
        // onConnected.
        locationPendingIntent = PendingIntent.getService(this, 1, locationIntent, 0);
        routeSpinner = findViewById(R.id.spin_tv);
        routeLabel = findViewById(R.id.rtv);

        tripInfoLayout = findViewById(R.id.ems_lay1);
        emsLayout = findViewById(R.id.ems_lay2);

        // The trip and emergency panels start hidden; postTripStatus and the trip-status check in
        // loadRoutes reveal them when a trip is running.
        tripInfoLayout.setVisibility(View.GONE);
        emsLayout.setVisibility(View.GONE);

        emsMessageInput = findViewById(R.id.ems_et);
        emsSubmitButton = findViewById(R.id.ems_sub);

        routeLabel.setVisibility(View.GONE);
        tripButton = findViewById(R.id.s_btn);
        driverNameView = findViewById(R.id.dname);
        mainLayout = findViewById(R.id.main_lay);
        emsToggle = findViewById(R.id.ems_tv);

        // The main content stays invisible until loadRoutes decides whether a trip is running;
        // INVISIBLE keeps the layout space reserved.
        mainLayout.setVisibility(View.INVISIBLE);

        // Permission request codes in this class are 34567, 45678 and 1. Settings resolution uses
        // 4567. Android shows one request at a time, so storage, location and phone are asked together.
        ActivityCompat.requestPermissions(this, new String[]{BaseActivity2.getStoragePermission(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE}, 34567);


        // The activity itself handles connection and failure callbacks; connect() is called
        // further down in onCreate.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();


        // With fine location granted, ensureGpsEnabled returns true when GPS is off after starting
        // the settings check, so connectIfInternet runs only when GPS is already on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!ensureGpsEnabled()) {

                connectIfInternet();

            }
        } else {


            // shouldShowRequestPermissionRationale exists only from API 23, hence the version
            // guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When the rationale check returns false, an explanatory dialog is shown first
                    // and its OK button sends the request; otherwise the request goes out
                    // immediately.
                    if (!shouldShowRequestPermissionRationale(
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showMessageDialog("You need to allow access Location ",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialoginterface, int i) {
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                45678);
                                    }
                                });
                        // onCreate carries on, so the client connects, the user data loads and the
                        // click listeners are attached on this path too.
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 45678);
                    }
                }
            }
        }


        // connect() is asynchronous; onConnected or onConnectionFailed follows later, so nothing
        // below waits for a location.
        if (apiClient != null)

            apiClient.connect();
        else
            Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();


        // The database is read off the main thread; the network calls start only in onPostExecute,
        // after the driver record is loaded.
        new LoadUserDataTask().execute();

        emsToggle.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // The emergency panel is hidden again after a successful send and whenever the
                // trip state changes.
                emsLayout.setVisibility(View.VISIBLE);
            }
        });


        // Adds a down-arrow on the right of the route field so the TextView looks like a dropdown.
        Drawable img1 = ContextCompat.getDrawable(this, R.drawable.ic_down_arrow_hand);
        routeSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, img1, null);

        routeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before loadRoutes succeeds the list is empty and tapping the route field does
                // nothing.
                if (!routeNames.isEmpty()) {
                    final Dialog routeDialog = new Dialog(MainActivity.this);
                    routeDialog.getWindow();
                    routeDialog.setCancelable(true);
                    routeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // requestWindowFeature must run before setContentView below, because Android
                    // rejects feature requests once content has been added.
                    routeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    Window window = routeDialog.getWindow();
                    window.setGravity(Gravity.CENTER);

                    routeDialog.setContentView(R.layout.slist);
                    ListView lv = routeDialog.findViewById(R.id.sp_list);
                    // The adapter is backed by routeNames itself, so the dialog shows whatever the
                    // list holds when it opens.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.spin_item, R.id.slist_item, routeNames);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            routeSpinner.setText(routeNames.get(position));
                            // The map keys are trimmed, so the displayed name is trimmed before
                            // lookup; a name with no entry leaves routeId null.
                            routeId = routeIdMap.get(routeNames.get(position).trim());

                            if (routeDialog != null) {
                                if (routeDialog.isShowing()) {
                                    routeDialog.dismiss();
                                }
                            }

                        }
                    });
                    lv.setAdapter(adapter);
                    routeDialog.show();
                }
            }
        });

        emsSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the text: offline gives the internet toast even
                // when the message is empty.
                if (new NetworkChecker(MainActivity.this).isConnected()) {
                    // Counts raw characters, so a message of only spaces passes this check and is
                    // sent as an empty string after the trim below.
                    if (emsMessageInput.length() != 0) {
                        try {
                            // School id and driver id come from the stored driver row keyed by the
                            // string "1".
                            DriverDatabase driverDatabase = new DriverDatabase(MainActivity.this);

                            String url = getString(R.string.Link) + ApiEndpoints.sendEmergencyMessage;
                            JSONObject topObject = new JSONObject();

                            topObject.put("school_id", driverDatabase.getSchoolId("1"));
                            topObject.put("message", emsMessageInput.getText().toString().trim());
                            topObject.put("driverId", driverDatabase.getUserId("1"));
                            // routeId stays "" until a route is picked in the dialog or restored
                            // from a running trip by loadRoutes.
                            topObject.put("route_id", routeId);
                            postMessage(topObject, url, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Message should not be empty", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please turn on internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        tripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The endpoint URL is the same for start and stop; tripStatus 1 or 2 in the body
                // tells the server which one is meant.
                final DriverDatabase driverDatabase = new DriverDatabase(MainActivity.this);
                final String url = getString(R.string.Link) + ApiEndpoints.startTrip;
                // The button text is the trip state: "START", compared trimmed and ignoring case,
                // means no trip; any other text takes the stop branch.
                if (tripButton.getText().toString().trim().equalsIgnoreCase("START")) {
                    // length() is the length of the route field's text, so a route counts as
                    // chosen when that field shows any text.
                    if (routeSpinner.length() == 0) {
                        Toast.makeText(MainActivity.this, "Please select route number", Toast.LENGTH_LONG).show();
                    } else {

                        final Dialog d = new Dialog(MainActivity.this);
                        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.mutepup);
                        // Neither back nor an outside touch closes the confirmation; only NO or
                        // YES dismiss it.
                        d.setCancelable(false);
                        d.setCanceledOnTouchOutside(false);
                        d.show();
                        // The views are looked up after setContentView, so findViewById on the
                        // dialog finds the layout's buttons.
                        TextView tv = d.findViewById(R.id.mutetv);
                        tv.setText("Are you sure you want to start the trip?");
                        Button no = d.findViewById(R.id.mute_no);
                        Button yes = d.findViewById(R.id.mute_yes);
                        no.setText("NO");
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (d != null)
                                    d.dismiss();
                            }
                        });
                        yes.setText("YES");
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is closed before the request so a second tap on YES
                                // cannot send it twice.
                                if (d != null)
                                    d.dismiss();
                                try {
                                    JSONObject itemsObject = new JSONObject();
                                    itemsObject.put("tripStatus", 1);
                                    // Coordinates are read from PrefsHelper under "latitude" and
                                    // "longitude", not from this activity's latitude and longitude
                                    // fields.
                                    itemsObject.put("latitude", PrefsHelper.getValue(getApplicationContext(), "latitude"));
                                    itemsObject.put("longitude", PrefsHelper.getValue(getApplicationContext(), "longitude"));
                                    itemsObject.put("driverId", driverDatabase.getUserId("1"));
                                    itemsObject.put("routeId", routeId);

                                    Log.e("login1", url + "\n" + itemsObject);
                                    // Mode 0 makes postTripStatus save the new trip id and switch
                                    // the screen to the running-trip layout.
                                    postTripStatus(itemsObject, url, 0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {

                    final Dialog d = new Dialog(MainActivity.this);
                    d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.mutepup);
                    d.setCancelable(false);
                    d.setCanceledOnTouchOutside(false);
                    d.show();
                    TextView tv = d.findViewById(R.id.mutetv);
                    tv.setText("Are you sure you want to stop the trip?");
                    Button no = d.findViewById(R.id.mute_no);
                    Button yes = d.findViewById(R.id.mute_yes);
                    no.setText("NO");
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (d != null)
                                d.dismiss();
                        }
                    });
                    yes.setText("YES");
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (d != null)
                                d.dismiss();
                            try {
                                JSONObject object = new JSONObject();
                                object.put("tripStatus", 2);
                                object.put("latitude", PrefsHelper.getValue(getApplicationContext(), "latitude"));
                                object.put("longitude", PrefsHelper.getValue(getApplicationContext(), "longitude"));
                                object.put("driverId", driverDatabase.getUserId("1"));
                                // The trip id saved by postTripStatus when the trip started tells
                                // the server which trip to close.
                                object.put("tripId", PrefsHelper.getValue(getApplicationContext(), "tripId"));
                                object.put("routeId", routeId);
                                Log.e("login1", url + "\n" + object);
                                // Mode 1 makes postTripStatus restore the idle layout when the
                                // server confirms.
                                postTripStatus(object, url, 1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });

    }

    /**
     * Selected route id sent with trip and emergency requests; the route dialog and the
     * trip-status check in loadRoutes both write it.
     */
    String routeId = "";
    String schoolIdValue = "";

    private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // The dialog has one OK button; AlertDialog is cancelable by default, so pressing back
        // closes it without running the listener.
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .create();
        dialog.show();
    }

    public void postMessage(JSONObject jsonObject, final String url, int status) {
        // JsonRequestTask posts the JSON to url and hands the response text to the listener; the
        // status parameter is not read here.
        new JsonRequestTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // An empty or missing reply shows the retry toast and keeps the typed message for
                // another attempt.
                if (response == null || response.equals("")) {
                    Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "status" is read as a string and parsed. A missing or non-numeric value
                    // throws, the catch below shows a retry toast, and the screen stays unchanged.
                    int statusCode = Integer.parseInt(jsonObject.getString("status"));
                    // Only status 1 clears the input and hides the panel; any other status shows
                    // the server's message and leaves the text in place.
                    if (statusCode == 1) {
                        Toast.makeText(MainActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        emsMessageInput.setText("");
                        emsLayout.setVisibility(View.GONE);
                    } else
                        Toast.makeText(MainActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }).execute();
    }

    /**
     * With internet available and GPS on, it builds, connects and checks location settings only
     * while apiClient is still null; without internet it only shows a toast.
     */
    public void connectIfInternet() {

        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            if (!ensureGpsEnabled()) {
                if (apiClient == null) {
                    // This client's failure listener does nothing, so a failed connection here is
                    // silent.
                    apiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                }
                            })
                            .build();
                    apiClient.connect();

                    final LocationRequest locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    // 5000 ms is the normal interval; setFastestInterval(500) lets updates arrive
                    // up to every half second when another app is already receiving them.
                    locationRequest.setInterval(5000);
                    locationRequest.setFastestInterval(500);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    // Asks the settings check to always offer the enable-location dialog when
                    // settings need to change.
                    builder.setAlwaysShow(true);

                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                            final Status status = locationSettingsResult.getStatus();
                            switch (status.getStatusCode()) {
                                // Settings already satisfy the request, so updates can start
                                // straight away.
                                case LocationSettingsStatusCodes.SUCCESS:

                                    requestLocationUpdates();
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                    try {
                                        // Shows the system dialog for turning location on; the
                                        // user's answer comes back to the activity with request
                                        // code 4567.
                                        status.startResolutionForResult(
                                                MainActivity.this,
                                                4567);

                                    } catch (IntentSender.SendIntentException e) {
                                        // ignore here
                                    }
                                    break;
                                // Settings cannot be changed from here, so nothing happens and no
                                // updates are requested.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                                    break;
                            }
                        }
                    });
                }
            }
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


    }

    // status 0 starts the trip, any other value stops it
    public void postTripStatus(JSONObject jsonObject, final String url, final int status) {
        // The response listener uses the final status argument to choose between the start and
        // stop layouts.
        new JsonRequestTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("start_stop_service", response);
                if (response == null || response.equals("")) {
                    Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric "status" throws and lands in the catch, which shows
                    // the retry toast.
                    int statusCode = Integer.parseInt(jsonObject.getString("status"));
                    if (statusCode == 1) {


                        if (status == 0) {

                            // The trip state and id are saved in PrefsHelper; the stop request
                            // later reads "tripId" from there.
                            PrefsHelper.saveValue(getApplicationContext(), "trip_status", "1");
                            PrefsHelper.saveValue(getApplicationContext(), "tripId", jsonObject.getString("tripId"));
                            tripButton.setText("STOP");
                            // The route label shows the text of the route field, which is then
                            // hidden so the route cannot change mid-trip.
                            routeLabel.setText("Route " + routeSpinner.getText().toString());
                            routeLabel.setVisibility(View.VISIBLE);
                            routeSpinner.setVisibility(View.GONE);
                            tripInfoLayout.setVisibility(View.VISIBLE);
                            emsLayout.setVisibility(View.GONE);
                            // The id must be numeric: "42" stores 42, while a non-numeric id
                            // throws here after the changes above are made, and the catch shows
                            // the retry toast.
                            getSharedPreferences("Trip", MODE_PRIVATE).edit().putInt("tripid", Integer.parseInt(jsonObject.getString("tripId"))).apply();

                        } else {
                            // The int "tripid" in the "Trip" preferences is left in place; on the
                            // next launch loadRoutes asks the server about it and clears it when
                            // the reply status is 2.
                            PrefsHelper.saveValue(getApplicationContext(), "trip_status", "2");
                            routeLabel.setText("");
                            routeLabel.setVisibility(View.GONE);
                            routeSpinner.setVisibility(View.VISIBLE);
                            tripButton.setText("START");
                            tripInfoLayout.setVisibility(View.GONE);
                            emsLayout.setVisibility(View.GONE);
                        }
                    } else
                        Toast.makeText(MainActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }).execute();
    }

    /**
     * Posts the login body built from the stored driver record; a status 1 reply carries the
     * routes array that fills the route dialog.
     */
    public void loadRoutes(final JSONObject jsonObject, final String url) {
        new JsonRequestTask(MainActivity.this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response == null || response.equals("")) {
                    Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = Integer.parseInt(jsonObject.getString("status"));
                    if (statusCode == 1) {
                        JSONArray routes = jsonObject.getJSONArray("routes");
                        JSONObject route;
                        String routeName;
                        String routeId;
                        // Each entry needs "route_name" and "id"; a missing key throws and the
                        // catch below drops the rest of the reply.
                        for (int i = 0; i < routes.length(); i++) {
                            route = routes.getJSONObject(i);
                            routeName = route.getString("route_name");
                            routeId = route.getString("id");
                            routeIdMap.put(routeName.trim(), routeId);
                            // Inserting at index i appends in the response order to a list that
                            // starts out empty.
                            routeNames.add(i, routeName);
                        }
                        // This is a separate preference file with an int key "tripid", written with
                        // the string "tripId" that PrefsHelper stores when a trip starts. A value
                        // of 0 (the default) means no trip is stored.
                        SharedPreferences preferences = getSharedPreferences("Trip", MODE_PRIVATE);
                        // Reads the int that postTripStatus stores when a trip starts; 0 leads to
                        // the idle layout.
                        int tripidd = preferences.getInt("tripid", 0);
                        if (tripidd == 0) {
                            // The main layout is made visible here and in the status 1 and status
                            // 2 replies below; with any other status, or on a failed parse, it
                            // stays invisible.
                            mainLayout.setVisibility(View.VISIBLE);
                            routeLabel.setText("");
                            routeLabel.setVisibility(View.GONE);
                            routeSpinner.setVisibility(View.VISIBLE);
                            tripButton.setText("START");
                            tripInfoLayout.setVisibility(View.GONE);
                            emsLayout.setVisibility(View.GONE);

                        } else {
                            // A trip is stored locally: ask the server whether it is still running
                            String stringJson = getString(R.string.Link) + ApiEndpoints.checkTripStatus;
                            JSONObject object = new JSONObject();
                            int tripid = preferences.getInt("tripid", 0);
                            // The id goes out as a number, as it is stored in the "Trip"
                            // preferences.
                            object.put("tripId", tripid);
                            new JsonRequestTask(MainActivity.this, object, stringJson, new ResponseListener() {

                                @Override
                                public void onResponse(String response) {

                                    if (response == null || response.equals("")) {
                                        Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_LONG).show();
                                        // On an empty reply the trip panel is shown but the main
                                        // layout's visibility is not changed.
                                        tripInfoLayout.setVisibility(View.VISIBLE);
                                        emsLayout.setVisibility(View.GONE);

                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int statusCode = Integer.parseInt(jsonObject.getString("status"));
                                        // Status 1 means the trip is still running: the screen
                                        // switches to STOP and the route comes from the reply.
                                        if (statusCode == 1) {
                                            mainLayout.setVisibility(View.VISIBLE);
                                            tripButton.setText("STOP");
                                            routeLabel.setText("Route :" + jsonObject.getString("routeName"));
                                            // Restoring routeId keeps later emergency and stop
                                            // requests tied to the running trip's route.
                                            MainActivity.this.routeId = jsonObject.getString("routeId");
                                            routeLabel.setVisibility(View.VISIBLE);
                                            routeSpinner.setVisibility(View.GONE);
                                            tripInfoLayout.setVisibility(View.VISIBLE);
                                            emsLayout.setVisibility(View.GONE);


                                        } else if (statusCode == 2) {
                                            mainLayout.setVisibility(View.VISIBLE);
                                            SharedPreferences sp = getSharedPreferences("Trip", MODE_PRIVATE);
                                            // clear() removes every key in the "Trip" file, so the
                                            // next launch reads tripid as 0 and skips this check.
                                            sp.edit().clear().apply();
                                            routeLabel.setText("");
                                            routeLabel.setVisibility(View.GONE);
                                            routeSpinner.setVisibility(View.VISIBLE);
                                            tripButton.setText("START");
                                            tripInfoLayout.setVisibility(View.GONE);
                                            emsLayout.setVisibility(View.GONE);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }

                            }).execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }).execute();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * The driver record is read in doInBackground and used in onPostExecute on the main thread;
     * the fields carry the values between the two steps.
     */
    private class LoadUserDataTask extends AsyncTask<String, Void, String> {
        /**
         * Each field starts as "", so a failed database read leaves empty strings and the login
         * request in onPostExecute still goes out with them.
         */
        String schoolId = "", mobile = "", password = "", driverName = "", driverId = "";

        @Override
        protected String doInBackground(String... strings) {
            try {

                final DriverDatabase driverDatabase = new DriverDatabase(MainActivity.this);
                // Every getter is keyed by the string "1", the same key the rest of the activity
                // uses for the stored driver.
                schoolId = driverDatabase.getSchoolId("1");
                mobile = driverDatabase.getMobile("1");
                password = driverDatabase.getPassword("1");
                driverName = driverDatabase.getName("1");
                driverId = driverDatabase.getUserId("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                driverNameView.setText(driverName);
                // The name is written to the view but the view is hidden; the action bar title
                // shows the name instead.
                driverNameView.setVisibility(View.GONE);
                getSupportActionBar().setTitle(driverName);
                final String url = getString(R.string.Link) + ApiEndpoints.driverLogin;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("password", password);
                jsonObject.put("school_id", schoolId);
                // loadRoutes and fetchDriverProfile each send their own request; when
                // fetchDriverProfile succeeds it overwrites the title set just above.
                loadRoutes(jsonObject, url);
                fetchDriverProfile(schoolId, "8", driverId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Used before each fused update request, which needs fine location to avoid a
     * SecurityException.
     */
    private boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners added through the location dialog would keep running after the activity is
        // gone unless removed here.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (networkLocationListener != null) {
            locationManager.removeUpdates(networkLocationListener);
        }
        if (gpsLocationListener != null) {
            locationManager.removeUpdates(gpsLocationListener);
        }
        // Disconnecting only when connected avoids calling disconnect on a client that never
        // finished connecting.
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Posts school id, user id and the given user type to the user details endpoint through
     * JsonRequestSilentTask.
     */
    private void fetchDriverProfile(String schoolId, String userType, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("user_id", userId);
            jsonObject.put("user_type", userType);

            Log.e("sending", jsonObject.toString());
            final String url = getString(R.string.Link) + ApiEndpoints.userDetails;
            Log.e("url", url);
            Log.e("sending", jsonObject.toString());
            JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(MainActivity.this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !TextUtils.isEmpty(response)) {

                        Log.e("response123", response);
                        try {
                            JSONObject reply = new JSONObject(response);
                            // Only the status "success" updates the title and the stored name;
                            // other statuses except "9" are shown as a toast of the raw status.
                            if (reply.getString("status").equals("success")) {
                                JSONObject responseObject = reply.getJSONObject("response");
                                getSupportActionBar().setTitle(responseObject.getString("driver_name"));

                                try {
                                    DriverDatabase driverDatabase = new DriverDatabase(MainActivity.this);
                                    // The stored name is refreshed, so the next LoadUserDataTask
                                    // run shows the server's current name.
                                    driverDatabase.updateName(responseObject.getString("driver_name"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // Both "image_url" and "school_logo" are only logged; a missing
                                // key throws and is caught below.
                                Log.e("imagestudent", reply.getString("image_url") + responseObject.getString("school_logo"));


                            } else if (!reply.getString("status").equals("9"))
                                Toast.makeText(getApplicationContext(), "" + reply.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        // A null or empty reply shows the retry toast even though this task is the
                        // silent variant.
                        Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
            jsonPostTask2.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.view2, menu);
        // The menu item uses a custom action view, so the click listener goes on that view, not
        // through onOptionsItemSelected.
        LinearLayout btnSignOut = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "Logged Out!", Toast.LENGTH_SHORT).show();
                DriverDatabase driverDatabase = new DriverDatabase(MainActivity.this);
                // Deleting the driver row keyed by "1" means the next start of this screen finds
                // no stored credentials.
                driverDatabase.deleteDriver("1");
                Intent intent = new Intent(MainActivity.this, LoginAs.class);
                // These flags clear the whole task, so back from the login screen cannot return to
                // this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        return true;
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        if (hasFineLocationPermission()) {
            FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
            LocationRequest locationRequest;
            // Both branches build the same request: high accuracy, 5000 ms interval, 900 ms
            // fastest interval.
            if (locationApi.getLastLocation(apiClient) == null) {
                locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5000).setFastestInterval(900);

                // The permission is checked again right before the call; lint is silenced by the
                // annotation on this method.
                if (hasFineLocationPermission()) {
                    locationApi.requestLocationUpdates(
                            apiClient,
                            locationRequest,
                            this);
                }
            } else {
                locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5000).setFastestInterval(900);
                if (hasFineLocationPermission()) {
                    LocationServices.FusedLocationApi
                            .requestLocationUpdates(apiClient, locationRequest, this);
                }
            }
        }
    }

    /**
     * Builds a client when none exists, connects it and checks the location settings for a
     * high-accuracy request.
     */
    private void connectLocationClient() {
        // An existing client is reused; connect() on it is then called again.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        }
                    })
                    .build();
        }
        // connect() is asynchronous; the settings check below is queued on the client and its
        // callback runs later.
        apiClient.connect();

            final LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(500);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks the settings check to always offer the enable-location dialog when settings
            // need to change.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        // Settings already satisfy the request, so fused updates start straight
                        // away.
                        case LocationSettingsStatusCodes.SUCCESS:

                            requestLocationUpdates();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                // The system enable-location dialog reports its outcome to the
                                // activity with request code 4567.
                                status.startResolutionForResult(
                                        MainActivity.this,
                                        4567);

                            } catch (IntentSender.SendIntentException e) {
                                // ignore here
                            }
                            break;
                        // Location settings cannot be fixed from here, so nothing is requested.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                            break;
                    }
                }
            });
    }

    // Returns true when GPS is off, after asking the user to turn location on
    public boolean ensureGpsEnabled() {
        // Only the GPS provider is checked; an enabled network provider still counts as GPS off.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The settings check runs asynchronously, so the result below is returned before the
            // user has answered.
            connectLocationClient();
            return true;
        }
        return false;
    }
}
