/*
 * Lets the user choose a point on a map and submit it, with a typed name, to the server as a route
 * point. onCreate reads the school id from a local SQLite table, takes optional latitude/longitude
 * extras, and starts map loading and the permission and GPS checks. Once the map is ready a
 * location client connects, and its first fix in onLocationChanged places a marker and centres the
 * camera. After that, each camera stop reverse-geocodes the camera target into the latitude,
 * longitude and address fields. The confirm button shows a dialog built from those fields,
 * validates the point name, and postLocation sends the JSON and moves on to Transportrouteviews.
 */
package com.pridevio.adminteacher.LocationPin;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.net.json.JsonRequestTask;
import app.net.json.ResponseListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Transportrouteviews;

import config.ApiEndpoints;

import util.NetworkChecker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Range suppression covers the cursor.getColumnIndex calls in onCreate, whose result is passed
 * straight to getString.
 */
@SuppressLint("Range")
public class addLocationRoute_NameActivity extends FragmentActivity implements
        LocationListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until onMapReady runs, which is why the permission-grant path checks it before touching
     * the map.
     */
    GoogleMap mapController;
    /**
     * Replaced on every buildApiClient call, with the previous instance disconnected first, and
     * disconnected again in onDestroy.
     */
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    Location lastLocation;
    /**
     * At most one marker exists, because onLocationChanged removes the old one before adding a new
     * one.
     */
    Marker marker;
    /**
     * Filled in onCreate from the app's data directory, giving dataDir + "/databases/" +
     * databaseName as the file opened there.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    /**
     * The currently selected point as text, written by onCameraIdle, onLocationChanged and the
     * requestCurrentLocation callback, and read when the confirm dialog opens; null until one of
     * them runs.
     */
    String latitude, longitude;
    /**
     * The "0.00" values only last until onCreate, which overwrites both with the intent extras
     * (null when absent). An extra of exactly "0.00" makes checkLocationPermission fetch a fresh
     * fix; null or empty sends onLocationChanged down its device-location branch.
     */
    String latitudeExtra = "0.00", longitudeExtra = "0.00";
    /**
     * Null until the first successful reverse geocode; onCameraIdle uses that null to detect the
     * first address.
     */
    String address;
    ImageView pinImage;
    TextView pickupText;
    Button confirmButton;
    ImageView locationButton;
    /**
     * Taken from the first row of the local SchoolUser table in onCreate; they stay null if that
     * read fails.
     */
    String schoolId, userType, userId;
    SQLiteDatabase database;
    String databaseFile;
    TextView routeNameText, routeIdText;


    /**
     * Any parsed response, success or not, closes this screen and opens Transportrouteviews; the
     * two branches differ only in the toast. Only a body that is not JSON, or has no "status",
     * keeps the screen open, with the failure toast.
     */
    private void postLocation (JSONObject object, String link) {
        String apiUrl = link;
        // The response body arrives in onResponse as a string and is parsed here; the request body
        // is logged next to it for tracing.
        new JsonRequestTask(addLocationRoute_NameActivity.this, object, apiUrl, new ResponseListener() {
            @Override
            public void onResponse(String output) {
                Log.e("ConfirmLocationName",object.toString());
                Log.e("ConfirmLocationName", output);
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    String responseStatus = jsonObject.getString("status");
                    if (responseStatus.equals("success")) {
                        Toast.makeText(addLocationRoute_NameActivity.this, "Location point added", Toast.LENGTH_SHORT).show();
                        addLocationRoute_NameActivity.this.finish();
                        startActivity(new Intent(getApplicationContext(), Transportrouteviews.class));
                    }else {
                        Toast.makeText(addLocationRoute_NameActivity.this, "Failed to add location", Toast.LENGTH_SHORT).show();
                        addLocationRoute_NameActivity.this.finish();
                        startActivity(new Intent(getApplicationContext(), Transportrouteviews.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(addLocationRoute_NameActivity.this, "Failed to add location", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Request code 123 is handled in onRequestPermissionsResult. When the permission is already
     * held, this does the same work as the grant branch there, and onMapReady starts the client,
     * so both paths behave alike.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(addLocationRoute_NameActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(addLocationRoute_NameActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        } else {
            initPlaces();
            // The constant-first equals is null-safe, so a missing extra never triggers a fetch;
            // only the literal string "0.00" does.
            if ("0.00".equals(latitudeExtra))
                requestCurrentLocation();
        }
    }

    /**
     * Runs last in onCreate. With GPS on it does nothing; with GPS off it shows a modal dialog
     * whose one visible button opens the system location settings and closes this screen.
     */
    private void checkGpsEnabled() {

        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with just network location enabled still
        // gets the dialog.
        if (!locationManager.isProviderEnabled(locationManager.GPS_PROVIDER)) {
            // notify user

            Dialog dialog = new Dialog(this);
            dialog.getWindow();
            // A non-cancelable dialog with the ignore button hidden leaves the settings button as
            // the only way to close it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.ocnfrm_pop);
            Button oc = dialog.findViewById(R.id.ocp_button);
            Button Ig = dialog.findViewById(R.id.ignore);
            Ig.setVisibility(View.GONE);
            TextView tv1 = dialog.findViewById(R.id.ocp_tv1);
            TextView tv2 = dialog.findViewById(R.id.ocp_tv2);
            TextView tv3 = dialog.findViewById(R.id.ocp_tv3);
            tv2.setText("Please Enable Location...");
            oc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    // The screen is closed after opening the settings, so returning from them does
                    // not land back here.
                    finish();
                }
            });


            dialog.show();

        }

    }

    /**
     * Takes a single high-accuracy fix from the fused provider while a blocking spinner is shown,
     * and stores it both as the selected point and as the extras.
     */
    private void requestCurrentLocation() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting your Location..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Updates are asked for every 1000 ms, but only the first result is used because the
        // callback unregisters itself.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000);
        locationRequest.setInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        // The method stops only when both fine and coarse are denied; either one being granted is
        // enough to continue. Code 111 is answered in onRequestPermissionsResult, which closes the
        // screen on denial.
        if (ContextCompat.checkSelfPermission(addLocationRoute_NameActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 111);

            Toast.makeText(addLocationRoute_NameActivity.this, "please enable location", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS off the spinner is dismissed, but updates are still requested, so a fix from
        // another source can still fill the fields.
        if (!locationManager.isProviderEnabled(locationManager.GPS_PROVIDER)) {
            // notify user
            progressDialog.dismiss();
        }

        LocationServices.getFusedLocationProviderClient(addLocationRoute_NameActivity.this).requestLocationUpdates(locationRequest, new LocationCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Unregistering on the first call makes the request single-shot;
                // getFusedLocationProviderClient is called again, but the callback passed is this
                // same object.
                LocationServices.getFusedLocationProviderClient(addLocationRoute_NameActivity.this).removeLocationUpdates(this);

                // The spinner is dismissed only when the result holds at least one location.
                if (locationResult != null && locationResult.getLocations().size() > 0) {

                    progressDialog.dismiss();
                    // Locations in a result are ordered oldest first, so the last index is the
                    // newest; with 3 locations the index is 2.
                    int indexPosition = locationResult.getLocations().size() - 1;
                    // fill location fields
                    latitude = String.valueOf(locationResult.getLocations().get(indexPosition).getLatitude());
                    longitude = String.valueOf(locationResult.getLocations().get(indexPosition).getLongitude());
                    // Copying the fix into the extras makes a later onLocationChanged take its
                    // extras branch and centre on this point.
                    latitudeExtra = latitude;
                    longitudeExtra = longitude;

                }
            }
        }, Looper.getMainLooper());
    }

    private void initPlaces() {
        // The key comes from a static field on BaseActivity2; an empty key shows an error toast
        // and skips Places setup.
        String apiKey = BaseActivity2.googleMapApiKey;

        if (apiKey.equals("")) {
            Toast.makeText(this, getString(R.string.error_api_key), Toast.LENGTH_LONG).show();
            return;
        }

        // Setup Places Client
        if (!Places.isInitialized())
            Places.initialize(getApplicationContext(), apiKey);


        Places.createClient(this);
    }

    /**
     * Grows the view from its centre in a circle whose final radius reaches the corners; a 200x100
     * view gives cx 100, cy 50 and a radius of about 111.8.
     */
    private void revealView(View view) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float finalRadius = (float) Math.hypot(cx, cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
        view.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * Runs again each time the location button is pressed, because that button re-requests the
     * map; each run rebuilds the location client and replaces the camera-idle listener.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapController = googleMap;
        mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mapController.getUiSettings().setZoomControlsEnabled(true);
        mapController.getUiSettings().setCompassEnabled(true);
        mapController.getUiSettings().setMyLocationButtonEnabled(true);
        // Below Android M, permissions are granted at install time, so no runtime check is needed
        // there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Connecting the client leads to onConnected, then location updates, and finally
                // one onLocationChanged that centres the map.
                buildApiClient();
                mapController.setMyLocationEnabled(true);
            }
        } else {
            buildApiClient();
            mapController.setMyLocationEnabled(true);
        }

        // Fires whenever the camera settles after a move, including the programmatic moves made in
        // onLocationChanged, so those also refresh the fields.
        mapController.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // generate address from latitude, longitude
                Double latitude = mapController.getCameraPosition().target.latitude;
                Double longitude = mapController.getCameraPosition().target.longitude;

                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    // At most one address is asked for. A service or network failure throws
                    // IOException, which is only logged, and an empty list changes nothing; in
                    // both cases the fields keep their previous values.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    if (addresses != null && addresses.size() > 0) {
                        String streetName = addresses.get(0).getAddressLine(0);
                        String latitude1 = String.valueOf(addresses.get(0).getLatitude());
                        String longitude1 = String.valueOf(addresses.get(0).getLongitude());

                        // fill location fields
                        addLocationRoute_NameActivity.this.latitude = String.valueOf(latitude);
                        addLocationRoute_NameActivity.this.longitude = String.valueOf(longitude);
                        boolean firstAddress = address == null;
                        pickupText.setText(streetName);
                        address = streetName;
                        // Only the first resolved address moves the camera; later idle events
                        // keep the user's position and zoom.
                        if (firstAddress) {
                            mapController.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                            mapController.animateCamera(CameraUpdateFactory.zoomTo(17));
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the map fragment and the pin, pickup, confirm, location and hidden
        // route views looked up below.
        setContentView(R.layout.user_location_route);
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            // openOrCreateDatabase creates an empty file if none exists. The query then fails for
            // lack of a table, the exception is caught, and the three ids stay null.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            try {
                String qry = "select school_id,utype,uid from SchoolUser";
                Cursor cursor = database.rawQuery(qry, null);
                try {
                    // Only the first row is read. On an empty table moveToFirst returns false and
                    // getString throws; the finally blocks still close the cursor and database
                    // before the outer catch logs it.
                    cursor.moveToFirst();
                    schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                    userType = cursor.getString(cursor.getColumnIndex("utype"));
                    userId = cursor.getString(cursor.getColumnIndex("uid"));
                } finally {
                    cursor.close();
                }
            } finally {
                // The database is only needed for this one read, so it is closed right away.
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Extra

        Intent intent = getIntent();
        // A missing extra yields null here, which onLocationChanged treats as "use the device
        // location".
        latitudeExtra = intent.getStringExtra("latitude");
        longitudeExtra = intent.getStringExtra("longitude");


        // Initialize Map Fragment
        SupportMapFragment fragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_home);

        // Map loading is asynchronous and starts before the permission check, so onMapReady can
        // run before or after the permission result arrives.
        if (fragment != null)
            fragment.getMapAsync(this);

        //Check Location and LocationPermission

        checkLocationPermission();


        // The route name and id views are hidden and not filled anywhere on this screen.
        routeNameText = findViewById(R.id.routenameid);
        routeNameText.setVisibility(View.GONE);
        pinImage = findViewById(R.id.img_pin);
        pickupText = findViewById(R.id.tv_pickup);
        confirmButton = findViewById(R.id.btnConfirm);
        routeIdText=findViewById(R.id.routeidno);
        routeIdText.setVisibility(View.GONE);
        // Reveal Map Icon

        final View pin = findViewById(R.id.ic_pin);
        // The one-second delay lets layout run first, so revealView sees a real width and height
        // rather than zero.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealView(pin);
            }
        }, 1000);

        // Opens the search screen; nothing in this class reads a result back from it.
        pickupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initiate PickupLocation search activity
                Intent intent = new Intent(addLocationRoute_NameActivity.this,addAutoCompleteLay_NameActivity.class);
                startActivity(intent);

            }
        });

        locationButton = findViewById(R.id.ivloc);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a fresh fix and re-runs onMapReady, which rebuilds the client so that
                // onLocationChanged centres the map once more.
                requestCurrentLocation();
                if (fragment != null)
                    fragment.getMapAsync(addLocationRoute_NameActivity.this);

            }
        });





        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only a toast is shown and the dialog never opens.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // The dialog cannot be cancelled with back; the cancel text is the only
                    // control that dismisses it, while a parsed server response finishes the whole
                    // screen.
                    final Dialog dialog = new Dialog(addLocationRoute_NameActivity.this,R.style.MyAlertTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.activity_addroutename_dialog);


                    final EditText enterrotename = dialog.findViewById(R.id.enterrotename_id);
                    final TextView laton = dialog.findViewById(R.id.laton_id);
                    final TextView longi = dialog.findViewById(R.id.longi_id);
                    final TextView geoaddress = dialog.findViewById(R.id.geoaddress_id);
                    final TextView caneladress = dialog.findViewById(R.id.canceladd_id);
                    final TextView submitadress = dialog.findViewById(R.id.submitadd_id);
                    // The dialog shows a snapshot of the fields as they are when it opens; later
                    // camera moves do not update it. A null field shows as empty text and is then
                    // caught by validation.
                    laton.setText(latitude);
                    longi.setText(longitude);
                    geoaddress.setText(address);

                    caneladress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });

                    submitadress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String epointname = enterrotename.getText().toString();
                            String constrplc = geoaddress.getText().toString();
                            String wLat = laton.getText().toString();
                            String wLong = longi.getText().toString();

                            // Fields are checked in this order: name, latitude, longitude, area.
                            // The first empty one shows its toast, nothing is sent, and the dialog
                            // stays open.
                            if (epointname.equals("") || epointname.equals(null)){
                                Toast.makeText(getApplicationContext(), "Route point should not be empty", Toast.LENGTH_SHORT).show();

                            }else if (wLat.equals("") || wLat.equals(null)){
                                Toast.makeText(getApplicationContext(), "Latitude should not be empty", Toast.LENGTH_SHORT).show();

                            }else if (wLong.equals("") || wLong.equals(null)){
                                Toast.makeText(getApplicationContext(), "Longitude should not be empty", Toast.LENGTH_SHORT).show();

                            }else if (constrplc.equals("") || constrplc.equals(null)){
                                Toast.makeText(getApplicationContext(), "Area should not be empty", Toast.LENGTH_SHORT).show();

                            }else{
                                JSONObject object = new JSONObject();
                                try
                                {
                                    // If schoolId is null, JSONObject.put removes the key, so the
                                    // body is sent without school_id.
                                    object.put("school_id", schoolId);
                                    object.put("latitude",wLat);
                                    object.put("longitude",wLong);
                                    // The geolocation value comes from the address field, not from
                                    // the dialog text; the two are the same unless a camera stop
                                    // changes the address while the dialog is open.
                                    object.put("geolocation", address);
                                    object.put("point_name", epointname);




                                    // The full URL is the base link from the string resources
                                    // followed by the route-points endpoint path.
                                    String apiUrl = getString(R.string.Link) + ApiEndpoints.addRoutePoints;
                                    Log.e("loc", object + apiUrl);
                                    postLocation(object, apiUrl);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    dialog.show();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The GPS check runs after all listeners are set up, so its dialog opens over an otherwise
        // ready screen.
        checkGpsEnabled();

    }


    /**
     * Handles the first fix delivered through the client and then unregisters, so each client
     * connection moves the map once. Missing extras centre the camera on the delivered fix;
     * present extras centre it on the extras. In both cases the marker and address come from the
     * best provider's last known fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null)
            lastLocation = location;

        // Null or empty extras select the device-location branch; any other value, including a fix
        // copied in by requestCurrentLocation, selects the extras branch.
        if (latitudeExtra == null || longitudeExtra == null || longitudeExtra.isEmpty() || latitudeExtra.isEmpty()) {
            Log.e("CurentLocationLoop", "true");
            LatLng latLng;
            latLng = new LatLng(location.getLatitude(), location.getLongitude());

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Passing true limits the choice to enabled providers; that provider's last known fix,
            // which can differ from the delivered location, drives the marker and address.
            String bestProvider = locationManager.getBestProvider(new Criteria(), true);

            double latitude, longitude;

            // Without either permission the method returns early. The camera stays put and updates
            // are not removed, so later fixes repeat this check.
            if (ContextCompat.checkSelfPermission(addLocationRoute_NameActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location bestProviderLocation = locationManager.getLastKnownLocation(bestProvider);
            List<String> providers = locationManager.getAllProviders();
            // Marker and address are updated only when a last known fix exists; otherwise just the
            // camera move below happens.
            if ((bestProviderLocation != null) && (providers != null) && (providers.size() > 0)) {
                longitude = bestProviderLocation.getLongitude();
                latitude = bestProviderLocation.getLatitude();

                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    if (addresses != null && addresses.size() > 0) {
                        String streetName = addresses.get(0).getAddressLine(0);
                        String latitude1 = String.valueOf(addresses.get(0).getLatitude());
                        String longitude1 = String.valueOf(addresses.get(0).getLongitude());

                        // fill location fields
                        this.latitude = String.valueOf(latitude);
                        this.longitude = String.valueOf(longitude);


                        // show the pin
                        if (marker != null) {
                            marker.remove();
                            marker = mapController.addMarker(new MarkerOptions().draggable(false).position(new LatLng(latitude, longitude)).title("Old Mapped Location"));

                        } else
                            marker = mapController.addMarker(new MarkerOptions().draggable(false).position(new LatLng(latitude, longitude)).title("Old Mapped Location"));

                        marker.setDraggable(false);
                        // The camera jumps to the last-known point at zoom 18, and the move below
                        // then overrides it with the delivered fix.
                        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18.0f));


                        pickupText.setText(streetName);
                        address = streetName;

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Move camera to the current location.
            mapController.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // The camera ends on the delivered fix, and animateCamera only changes the zoom while
            // keeping that target.
            mapController.animateCamera(CameraUpdateFactory.zoomTo(18));
            // Removing updates makes the handling one-shot until buildApiClient connects a new
            // client.
            if (apiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }

        } else {
            LatLng latLng;

            // The extras are parsed as doubles, so "12.97" and "77.59" become LatLng(12.97,
            // 77.59), and a non-numeric extra throws NumberFormatException. Extras of "0.00"
            // centre the camera on 0,0 unless the requestCurrentLocation callback has already
            // replaced them.
            latLng = new LatLng(Double.valueOf(latitudeExtra), Double.valueOf(longitudeExtra));

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            String bestProvider = locationManager.getBestProvider(new Criteria(), true);

            double latitude, longitude;
            if (ContextCompat.checkSelfPermission(addLocationRoute_NameActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The marker and address again come from the best provider's last known fix, not from
            // the extras; only the marker title differs from the other branch.
            Location bestProviderLocation = locationManager.getLastKnownLocation(bestProvider);
            List<String> providers = locationManager.getAllProviders();
            if ((bestProviderLocation != null) && (providers != null) && (providers.size() > 0)) {
                longitude = bestProviderLocation.getLongitude();
                latitude = bestProviderLocation.getLatitude();

                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    if (addresses != null && addresses.size() > 0) {
                        String streetName = addresses.get(0).getAddressLine(0);
                        String latitude1 = String.valueOf(addresses.get(0).getLatitude());
                        String longitude1 = String.valueOf(addresses.get(0).getLongitude());

                        // fill location fields
                        this.latitude = String.valueOf(latitude);
                        this.longitude = String.valueOf(longitude);

                        // show the pin
                        if (marker != null) {
                            marker.remove();
                            marker = mapController.addMarker(new MarkerOptions().draggable(false).position(new LatLng(latitude, longitude)).title("location"));

                        } else
                            marker = mapController.addMarker(new MarkerOptions().draggable(false).position(new LatLng(latitude, longitude)).title("location"));

                        marker.setDraggable(false);
                        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18.0f));


                        pickupText.setText(streetName);
                        address = streetName;

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Move camera to the location passed in the extras.
            mapController.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // The camera ends on the extras point, even though the marker and address were taken
            // from the last known fix.
            mapController.animateCamera(CameraUpdateFactory.zoomTo(25));
            if (apiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
        }
    }

    /**
     * Disconnecting the old client first means only one client delivers updates to this activity.
     * Connecting is asynchronous and continues in onConnected.
     */
    protected synchronized void buildApiClient() {
        if (apiClient != null)
            apiClient.disconnect();
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting stops any location updates still registered on this client.
        if (apiClient != null)
            apiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Requests updates every 1000 ms at high accuracy into onLocationChanged, which removes them
     * after handling one; without fine permission no updates are requested.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.e("MethodCall", "onConnected");
        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000);
        locationRequest.setInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    /**
     * Suspension is ignored, so no reconnection is attempted and the map stays where it was.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Failure is ignored as well, so no updates arrive and the map is never centred by
     * onLocationChanged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Code 123 comes from checkLocationPermission, code 111 from requestCurrentLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // The grant branch repeats the work of checkLocationPermission's granted path and,
                // once the map is ready, starts the client that onMapReady skipped without it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initPlaces();
                    if ("0.00".equals(latitudeExtra))
                        requestCurrentLocation();
                    if (mapController != null) {
                        buildApiClient();
                        mapController.setMyLocationEnabled(true);
                    }
                } else
                {


                    // On denial, a modal dialog with a single button takes the user to this app's
                    // settings page and then closes the screen; the toast below shows while the
                    // dialog is up.
                    Dialog dialog = new Dialog(this);
                    dialog.getWindow();
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.ocnfrm_pop);
                    Button oc = dialog.findViewById(R.id.ocp_button);
                    Button Ig = dialog.findViewById(R.id.ignore);
                    Ig.setVisibility(View.GONE);
                    TextView tv1 = dialog.findViewById(R.id.ocp_tv1);
                    TextView tv2 = dialog.findViewById(R.id.ocp_tv2);
                    TextView tv3 = dialog.findViewById(R.id.ocp_tv3);
                    tv2.setText("Please Allow Location Permission for " + getResources().getString(R.string.app_name));
                    oc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent myAppSettings = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI selects this app's own details page in the system
                            // settings.
                            myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(myAppSettings);

                            finish();

                        }
                    });
                    dialog.show();
                    // permission was not granted
                    Toast.makeText(addLocationRoute_NameActivity.this, "Permission Denied!!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both entries, fine and coarse, must be granted. Approval does nothing here, so the
            // fix is not retried until the location button is pressed; any denial, or an empty
            // result, closes the screen.
            case 111:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {


                } else {
                    // Finishing before the toast still shows it, because the toast is tied to the
                    // application window, not this screen.
                    finish();
                    Toast.makeText(addLocationRoute_NameActivity.this, "Permission Denied not allowed", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
