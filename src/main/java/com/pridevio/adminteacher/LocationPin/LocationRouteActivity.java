/*
 * Lets the user pick a point on a map for the selected transport route, name it, and post it to
 * the server. onCreate reads the school id from the local SQLite table and the starting
 * coordinates from the launching intent. It then asks for the map and checks permission and GPS.
 * onMapReady starts a Google API client whose first fix, in onLocationChanged, places a marker and
 * moves the camera. Each camera-idle event reverse-geocodes the map centre into
 * currentLatitude/currentLongitude and the pickup label. The confirm button shows those two values
 * in a dialog, and submitLocation posts them with the typed point name.
 */
package com.pridevio.adminteacher.LocationPin;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Transportrouteviews;

import app.adapters.TransportRouteAdapter;
import app.net.json.JsonRequestTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import util.NetworkChecker;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check on Cursor.getColumnIndex, whose result onCreate passes straight to
 * getString without testing for -1.
 */
@SuppressLint("Range")
public class LocationRouteActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        OnMapReadyCallback {

    /**
     * Filled in onCreate from the static selectedRouteName and selectedRouteId fields of
     * TransportRouteAdapter.
     */
    TextView routeNameText,
            routeeidText;

    /**
     * Opened and closed within onCreate; no other method uses it.
     */
    SQLiteDatabase db;
    String databaseFile;
    /**
     * Read from the first row of the SchoolUser table in onCreate. It stays null if that read
     * throws, because the exception is swallowed, and a null schoolId is then what gets posted.
     */
    String schoolId;
    String userType;
    String uId;
    /**
     * Null until onMapReady runs; onRequestPermissionsResult checks it before touching the map.
     */
    GoogleMap mMap;

    /**
     * Written by fetchCurrentLocation, the camera-idle listener and onLocationChanged, whichever
     * runs last. The confirm dialog shows and submits these values. The camera listener treats a
     * null currentLatitude as "no address resolved yet".
     */
    String currentLatitude, currentLongitude;
    /**
     * Replaced on every buildGoogleApiClient call and disconnected in onDestroy.
     */
    GoogleApiClient googleApiClient;
    Location lastLocation;
    /**
     * At most one marker exists at a time: onLocationChanged removes the old one before adding the
     * next.
     */
    Marker marker;
    LocationRequest mLocationRequest;

    TextView tvPickUp;
    ImageView imgPin;
    Button btnConfirm;


    /**
     * Static, but rebuilt in every onCreate from the app's data directory.
     */
    private static String strPath = "";
    /**
     * Used both as the database file name and as the table name in the onCreate query.
     */
    private static String strAppDBName = "SchoolUser";

    /**
     * Tapping it fetches a fresh fix and asks the map fragment for the map again, which re-runs
     * onMapReady.
     */
    ImageView ivloc;

    /**
     * The "0.00" default is replaced in onCreate by the intent extras, which are null when absent.
     * After that, "0.00" only survives if the caller passed it. checkLocationPermission,
     * onRequestPermissionsResult and onCreate treat that value as "no stored point yet".
     */
    String lat = "0.00";
    String lon = "0.00";
    /**
     * Assigned only when the intent latitude is exactly "0.00"; otherwise it stays null.
     */
    String routeId;

    /**
     * Posts the route point. Both "success" and any other status close this screen and open
     * Transportrouteviews, differing only in the toast. If the response is not JSON or has no
     * "status", getString throws, and the screen stays open with the failure toast.
     */
    private void submitLocation(final JSONObject data, String url) {

        // The listener is called with the raw response string and parses it itself.
        new JsonRequestTask(LocationRouteActivity.this, data, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // Logs the request body and the raw reply under one tag so both can be matched up.
                Log.e("ConfirmLocation", data.toString());
                Log.e("ConfirmLocation", response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    // getString throws JSONException when the key is absent, which sends control
                    // to the catch below.
                    String status = jobj.getString("status");
                    if (status.equals("success")) {
                        Toast.makeText(LocationRouteActivity.this, "Location added", Toast.LENGTH_SHORT).show();
                        // finish is called before startActivity, but the finishing activity can
                        // still launch the route list, so the list replaces this screen.
                        finish();
                        startActivity(new Intent(getApplicationContext(), Transportrouteviews.class));
                    } else {
                        Toast.makeText(LocationRouteActivity.this, "Failed to add location", Toast.LENGTH_SHORT).show();
                        finish();
                        startActivity(new Intent(getApplicationContext(), Transportrouteviews.class));
                    }

                } catch (JSONException e) {
                    // On a parse failure the screen is neither closed nor navigated away from, so
                    // the user can retry.
                    e.printStackTrace();
                    Toast.makeText(LocationRouteActivity.this, "Failed to add location", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    /**
     * Check for Location Permission
     */
    private void checkLocationPermission() {
        // Asks only for fine location, using PERMISSION_REQUEST_CODE. When it is already granted,
        // this runs the same steps that onRequestPermissionsResult runs after a grant, and
        // onMapReady starts the client.
        if (ContextCompat.checkSelfPermission(LocationRouteActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE
            // (123).
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);

        } else {
            initPlaces();

            // Only a launch whose latitude extra is "0.00" fetches a live fix. For example, an
            // extra of "12.97" skips the fetch and keeps that stored point.
            if ("0.00".equals(lat)) {
                fetchCurrentLocation();
            }

        }
    }

    /**
     * Called last in onCreate. Only the GPS provider is tested, so a device with only network
     * location enabled still gets this prompt. The dialog cannot be cancelled, so its single
     * button is the only exit, and it finishes this activity.
     */
    private void showGpsDialog() {
        if (ContextCompat.checkSelfPermission(LocationRouteActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED);
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled) {
            final Dialog dialog = new Dialog(this);
            Window window = dialog.getWindow();
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.ocnfrm_pop);

            Button button = dialog.findViewById(R.id.ocp_button);
            final Button buttondismiss = dialog.findViewById(R.id.ignore);
            // Hides the layout's second button, leaving the settings button as the only action.
            buttondismiss.setVisibility(View.GONE);

            final TextView header = dialog.findViewById(R.id.ocp_tv1);
            TextView text = dialog.findViewById(R.id.ocp_tv2);
            TextView okbutton = dialog.findViewById(R.id.ocp_tv3);

            text.setText("Please Enable Location...");

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the system location settings, then finishes, so the user has to reopen
                    // this screen after enabling GPS.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    finish();
                }
            });

            dialog.show();
        }
    }

    /**
     * Gets a single high-accuracy fix from the fused provider and stores it in both coordinate
     * pairs. The spinner cannot be cancelled. It is dismissed only when permission is missing,
     * when GPS is off, or when a non-empty result arrives.
     */
    private void fetchCurrentLocation() {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("Getting your Location..");
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setCancelable(false);
        mDialog.show();
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000);
        locationRequest.setInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The fetch continues if either fine or coarse location is granted; it stops only when
        // both are missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Uses request code 111, which onRequestPermissionsResult handles separately. The
            // spinner is closed and no fetch is started here.
            requestPermissions(new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
            mDialog.dismiss();
            return;
        }

        //check if GPS enabled
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With GPS off only the spinner is removed. The update request below is still made, so a
        // fix from another source can still fill in the coordinates.
        if (!gps_enabled) {
            mDialog.dismiss();
        }

        // Callbacks run on the main looper, so the fields below are written on the UI thread, the
        // same thread as the other callbacks.
        LocationServices.getFusedLocationProviderClient(LocationRouteActivity.this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // The callback removes itself on its first delivery, which turns the
                        // repeating request into a single shot even if the result is empty.
                        LocationServices.getFusedLocationProviderClient(LocationRouteActivity.this)
                                .removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {

                            mDialog.dismiss();

                            // The last entry in the batch is the newest fix. For example, a batch
                            // of 3 locations gives index 2.
                            int index = locationResult.getLocations().size() - 1;

                            currentLatitude = String.valueOf(locationResult.getLocations().get(index).getLatitude());
                            currentLongitude = String.valueOf(locationResult.getLocations().get(index).getLongitude());
                            // Overwriting lat/lon means later "0.00" checks no longer trigger a
                            // fetch, and onLocationChanged will take its branch for stored
                            // coordinates.
                            lat = currentLatitude;
                            lon = currentLongitude;

                        }
                    }
                },
                Looper.getMainLooper());


    }

    private void initPlaces() {
        // The key comes from a static field of BaseActivity2 and must be set before this screen
        // opens; a null key would throw on equals.
        String mapApiKey = BaseActivity2.googleMapApiKey;

        // Show an error if the API key is not set.
        if (mapApiKey.equals("")) {
            Toast.makeText(this, getString(R.string.error_api_key), Toast.LENGTH_LONG).show();
            return;
        }

        // Initialize the SDK
        if (!Places.isInitialized()) {
            // The isInitialized guard means only the first call in the process sets the key; later
            // calls keep the first key.
            Places.initialize(getApplicationContext(), mapApiKey);
        }

        // Create a new Places client instance
        Places.createClient(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_location_route);

        try {
            // Logs the device's Android API level.
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);

            // Points at the app's own databases directory, where the SchoolUser file is expected.
            strPath = getApplicationInfo().dataDir + "/databases/";

            databaseFile = strPath + strAppDBName;

            // openOrCreateDatabase creates an empty file when none exists. The query then fails on
            // the missing table and the outer catch leaves all three ids null.
            db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            try {
                final Cursor saverCursor = db.rawQuery("select school_id,utype,uid from SchoolUser", null);
                try {
                    // The result of moveToFirst is not checked. On an empty table getString
                    // throws, and the outer catch leaves the ids null.
                    saverCursor.moveToFirst();
                    schoolId = saverCursor.getString(saverCursor.getColumnIndex("school_id"));
                    userType = saverCursor.getString(saverCursor.getColumnIndex("utype"));
                    uId = saverCursor.getString(saverCursor.getColumnIndex("uid"));
                } finally {
                    saverCursor.close();
                }
            } finally {
                db.close();
            }

        } catch (Exception ignore) {

        }

        Intent lat_lng = getIntent();
        // getStringExtra returns null when the caller did not supply the extra. onLocationChanged
        // then takes its live-fix branch.
        lat = lat_lng.getStringExtra("latitude");
        lon = lat_lng.getStringExtra("longitude");

        if ("0.00".equals(lat)) {
            routeId = lat_lng.getStringExtra("routeid");
        }

        // getMapAsync calls onMapReady later. The permission check below starts first, so the
        // client may be built either in onMapReady or after a grant.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_home);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(LocationRouteActivity.this);
        }
        checkLocationPermission();


        routeNameText = findViewById(R.id.routenameid);
        routeNameText.setText(TransportRouteAdapter.selectedRouteName);
        imgPin = findViewById(R.id.img_pin);
        tvPickUp = findViewById(R.id.tv_pickup);
        btnConfirm = findViewById(R.id.btnConfirm);

        routeeidText = findViewById(R.id.routeidno);
       routeeidText.setText(TransportRouteAdapter.selectedRouteId);

        final View view = findViewById(R.id.ic_pin);
        // After a one-second delay, revealPin runs on the main thread. By then the pin view has
        // normally been laid out, so its width and height are non-zero.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealPin(view);
            }
        }, 1000);

        tvPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with startActivity, not for a result, so nothing from that screen flows
                // back here.
                Intent i = new Intent(LocationRouteActivity.this, AutoCompleteLay_RouteActivity.class);
                startActivity(i);
            }
        });

        ivloc = findViewById(R.id.ivloc);


        ivloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling getMapAsync again re-runs onMapReady, which rebuilds the API client,
                // disconnecting the previous one. It also reinstalls the camera-idle listener.
                fetchCurrentLocation();


                if (supportMapFragment != null) {
                    supportMapFragment.getMapAsync(LocationRouteActivity.this);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The internet check happens before the dialog opens, so an offline user never
                // sees the form.
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LocationRouteActivity.this);
                    builder.setTitle("Enter Route point");

// Set up the input
                    LinearLayout layout = new LinearLayout(LocationRouteActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    final EditText routenamePoint = new EditText(LocationRouteActivity.this);
                    final TextView routelatPoint = new TextView(LocationRouteActivity.this);
                    // The coordinates are shown in plain TextViews, so the user can name the point
                    // but not edit its position. A null currentLatitude shows as empty and fails
                    // the latitude check below.
                    routelatPoint.setText(currentLatitude);
                    final TextView routelanPoint = new TextView(LocationRouteActivity.this);
                    routelanPoint.setText(currentLongitude);

                    // All three views share one params object. Each gets MATCH_PARENT in both
                    // directions within the vertical layout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    routenamePoint.setLayoutParams(params);
                    routelatPoint.setLayoutParams(params);
                    routelanPoint.setLayoutParams(params);

                    layout.addView(routenamePoint);
                    layout.addView(routelatPoint);
                    layout.addView(routelanPoint);

                    builder.setView(layout);
                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String routeNamePoi = routenamePoint.getText().toString();
                            String latitude = routelatPoint.getText().toString();
                            String longitude = routelanPoint.getText().toString();
// Fields are checked in the order name, latitude, longitude, and only the first empty one is
// reported. The AlertDialog closes on Submit either way, so the user must press confirm again to
// retry.
if (routeNamePoi.equals("") || routeNamePoi.equals(null)) {
    Toast.makeText(getApplicationContext(), "Route point should not be empty", Toast.LENGTH_SHORT).show();

} else if (latitude.equals("") || latitude.equals(null)) {
    Toast.makeText(getApplicationContext(), "Latitude should not be empty", Toast.LENGTH_SHORT).show();

} else if (longitude.equals("") || longitude.equals(null)) {
    Toast.makeText(getApplicationContext(), "Longitude should not be empty", Toast.LENGTH_SHORT).show();

} else {
    JSONObject data = new JSONObject();
    try {
        data.put("school_id", schoolId);
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        // The route id comes from the adapter's static field, not from the routeId field read in
        // onCreate.
        data.put("route_id", TransportRouteAdapter.selectedRouteId);
        data.put("point_name", routeNamePoi);

        // The full URL is the base link string resource followed by the endpoint path.
        String url = getString(R.string.Link) + ApiEndpoints.saveRoutePoint;

        Log.e("loc", data + url);
        submitLocation(data, url);
    } catch (JSONException e) {
        e.printStackTrace();

    }

}
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel simply closes the form; nothing is posted.
                            dialog.cancel();
                        }
                    });

                    builder.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

                }
            }
        });
        // Runs after all listeners are set, so an enabled GPS leaves the screen fully usable with
        // no prompt.
        showGpsDialog();
    }

    /**
     * Reveals the view as a circle growing from its centre to its corners. For example, a 40×60
     * view gives a centre of (20, 30) and a final radius of hypot(20, 30) ≈ 36.06.
     */
    private void revealPin(View myView) {

        // get the center for the clipping circle
        int cx = myView.getWidth() / 2;
        int cy = myView.getHeight() / 2;

        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(cx, cy);

        // create the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, finalRadius);

        // make the view visible and start the animation
        myView.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * Request code for the fine-location request made in checkLocationPermission.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;


    /**
     * Can run more than once, since each ivloc tap asks for the map again. Each run rebuilds the
     * client when permission allows and replaces the camera-idle listener.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Below Android M, permissions are granted at install time, so the client is built without
        // a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        } else {
            // Without fine location the client is not built here; onRequestPermissionsResult
            // builds it after a grant if the map is ready by then.
            if (ContextCompat.checkSelfPermission(LocationRouteActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }

        }
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The camera target is the centre of the visible map, so the stored point follows
                // wherever the user pans.
                Double latitude = mMap.getCameraPosition().target.latitude;
                Double longitude = mMap.getCameraPosition().target.longitude;

                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    // Asks for at most one address. On IOException nothing is updated, so the
                    // previous coordinates and label stay.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String place = addresses.get(0).getLatitude() + "";
                        String city = addresses.get(0).getLongitude() + "";

                        boolean firstAddress = currentLatitude == null;
                        // The stored coordinates are the camera target, not the coordinates of the
                        // geocoded address.
                        currentLatitude = String.valueOf(latitude);
                        currentLongitude = String.valueOf(longitude);

                        tvPickUp.setText(address);

                        // Only the first resolved location moves the camera; later idle events
                        // keep the user's position and zoom.
                        if (firstAddress) {
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Runs once the client from buildGoogleApiClient connects. It asks for 1-second high-accuracy
     * updates delivered to onLocationChanged, but only if fine location is granted.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.e("MethodCall", "onConnected");
        mLocationRequest = new LocationRequest();
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, LocationRouteActivity.this);
    }

    /**
     * Every call disconnects the previous client, builds a new one with this activity as both
     * connection listeners and overwrites googleApiClient.
     */
    protected synchronized void buildGoogleApiClient() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        // Request GoogleApiClient from the GoogleApiClient.Builder class.
        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);

        // Add the connection fail and connected success listeners.
        googleApiClientBuilder.addConnectionCallbacks(this);
        googleApiClientBuilder.addOnConnectionFailedListener(this);

        // Add the required api.
        googleApiClientBuilder.addApi(LocationServices.API);

        // Build Google Api Client
        googleApiClient = googleApiClientBuilder.build();

        // connect is asynchronous; onConnected or onConnectionFailed is called later.
        googleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting here releases the client and its location updates when the screen is
        // destroyed.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Handles the first fix from the API client and then removes the updates, so each client
     * yields one fix. With no stored lat/lon, it centres on the fix at zoom 18. Otherwise it
     * centres on the stored coordinates at zoom 25. In both cases it first drops a marker at the
     * provider's last known location.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            lastLocation = location;
        }

        // True when the intent carried no coordinates, or empty ones. A stored "0.00" is not
        // empty, so it takes the else branch.
        if (lat == null || lon == null || lon.isEmpty() || lat.isEmpty()) {
            Log.e("CurentLocationLoop", "true");

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());


            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Passing true considers only enabled providers.
            String bestProvider = mLocationManager.getBestProvider(new Criteria(), true);

            // Returning here skips the removeLocationUpdates call below, so updates keep arriving.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;

            Location latLon = mLocationManager.getLastKnownLocation(bestProvider);
            List<String> providerList = mLocationManager.getAllProviders();

            // The marker and label are updated only when a last known location exists; the camera
            // move below happens regardless.
            if (null != latLon && null != providerList && providerList.size() > 0) {

                double longitude = latLon.getLongitude();

                double latitude = latLon.getLatitude();


                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String place = addresses.get(0).getLatitude() + "";
                        String city = addresses.get(0).getLongitude() + "";

                        // The coordinates stored here come from the last known location, not from
                        // the fix passed in.
                        currentLatitude = String.valueOf(latitude);
                        currentLongitude = String.valueOf(longitude);

                        // The old marker is removed first so only one marker stays on the map.
                        if (marker != null) {
                            marker.remove();
                            marker =  mMap.addMarker(new MarkerOptions().draggable(false)
                                    .position(new LatLng(latitude, longitude))
                                    .title("Old Mapped Location"));
                        } else {
                            marker = mMap.addMarker(new MarkerOptions().draggable(false)
                                    .position(new LatLng(latitude, longitude))
                                    .title("Old Mapped Location"));
                        }

                        marker.setDraggable(false);

                        // This zoomed move is immediately followed by a move to the fix, so the
                        // camera ends centred on the fix with the zoom animated to 18.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18));

                        tvPickUp.setText(address);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(18));

            // Stopping updates here keeps the camera from jumping back to the fix after the user
            // pans.
            if (googleApiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
        } else {
            // The stored strings are parsed here. For example, lat "0.00" and lon "0.00" centre
            // the camera on (0, 0), unless fetchCurrentLocation replaced them first. Non-numeric
            // text throws NumberFormatException.
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));


            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String bestProvider = mLocationManager.getBestProvider(new Criteria(), true);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;

            Location latLon = mLocationManager.getLastKnownLocation(bestProvider);
            List<String> providerList = mLocationManager.getAllProviders();

            if (null != latLon && null != providerList && providerList.size() > 0) {

                double longitude = latLon.getLongitude();

                double latitude = latLon.getLatitude();


                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String place = addresses.get(0).getLatitude() + "";
                        String city = addresses.get(0).getLongitude() + "";

                        currentLatitude = String.valueOf(latitude);
                        currentLongitude = String.valueOf(longitude);

                        if (marker != null) {
                            marker.remove();
                            marker =  mMap.addMarker(new MarkerOptions().draggable(false)
                                    .position(new LatLng(latitude, longitude))
                                    .title("location"));
                        } else {
                            marker = mMap.addMarker(new MarkerOptions().draggable(false)
                                    .position(new LatLng(latitude, longitude))
                                    .title("location"));
                        }

                        marker.setDraggable(false);

                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18));

                        tvPickUp.setText(address);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // 25 is above the map's maximum zoom, which the map clamps, so this zooms as far in as
            // the map allows.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(25));

            if (googleApiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 resumes the grant path of checkLocationPermission and, once the map is ready, starts
        // the client that onMapReady skipped without the permission. 111 comes from
        // fetchCurrentLocation, and a grant there starts no fetch, so ivloc must be tapped again.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initPlaces();

                    if ("0.00".equals(lat)) {
                        fetchCurrentLocation();
                    }
                    // If the map is not ready yet, onMapReady builds the client itself, since the
                    // permission is now granted.
                    if (mMap != null) {
                        buildGoogleApiClient();
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    // Same non-cancellable one-button dialog as showGpsDialog, but here the button
                    // opens this app's settings page so the user can grant the permission there.
                    final Dialog dialog = new Dialog(LocationRouteActivity.this);
                    Window window = dialog.getWindow();
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.ocnfrm_pop);

                    final Button button = dialog.findViewById(R.id.ocp_button);
                    final Button buttondismiss = dialog.findViewById(R.id.ignore);
                    buttondismiss.setVisibility(View.GONE);

                    final TextView header = dialog.findViewById(R.id.ocp_tv1);
                    final TextView text = dialog.findViewById(R.id.ocp_tv2);
                    TextView okbutton = dialog.findViewById(R.id.ocp_tv3);

                    text.setText("Please Allow Location Permission for " +
                            getResources().getString(R.string.app_name));

                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI makes the settings screen open on this app's own
                            // details page.
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            finish();
                        }
                    });

                    dialog.show();
                    Toast.makeText(LocationRouteActivity.this, "Permission Denied!!", Toast.LENGTH_SHORT).show();
                }
                return;
            case 111:
                // The 111 request asks for fine and coarse together, and both entries must be
                // granted. A grant here does nothing further.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // The toast uses this activity's context but still appears after finish.
                    finish();
                    Toast.makeText(this, "Location Permission Denied not allowed", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * Connection failures are ignored. No fix arrives, and the screen relies on the camera-idle
     * listener for coordinates.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

}
