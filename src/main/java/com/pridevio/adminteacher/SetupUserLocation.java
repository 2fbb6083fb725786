/*
 * Lets a signed-in user pin the school's location by picking up a GPS fix and sending its
 * coordinates to the server. onCreate reads the first row of the local SchoolUser table, starts
 * the map loading and begins the permission flow. Once permission is granted,
 * requestSingleLocationUpdate takes one fused-location fix and passes its coordinates to
 * showLocationConfirmDialog, which posts them through submitLocation after a second confirmation.
 * Separately, onMapReady builds a GoogleApiClient whose updates reach onLocationChanged, and a
 * camera-idle listener reverse-geocodes the map centre. These callbacks all write the shared
 * latitude and longitude strings.
 */
package com.pridevio.adminteacher;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;
import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationCallback;

/**
 *
 * This class was use to update the location for the QR Code.
 *
 */

@SuppressLint("Range")
public class SetupUserLocation extends FragmentActivity implements LocationListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Location lastLocation;
    String schoolName = "", teacherName;
    /**
     * latitude and longitude start as empty strings, which the camera-idle listener reads as
     * "nothing resolved yet". They are then overwritten by the single fix, by onLocationChanged
     * and by every camera-idle geocode, whichever runs last.
     */
    String latitude = "", longitude = "",userType="",userId="",schoolId="";
    GoogleMap googleMap;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    Marker locationListener;
    String teacherId;
    SQLiteDatabase database;
    /**
     * Static, but rebuilt from the app's data directory on every onCreate, so its initial empty
     * value is never used to open the database.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databasePath;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Cursor c = null;
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            // openOrCreateDatabase creates an empty file if none exists. In that case the query
            // below throws because the table is missing, and every field keeps its default.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            c = database.rawQuery("select uid,teacher_name,school_id, school_name, utype,teacher_id from SchoolUser", null);
            // Only the first row is read. If the table is empty, moveToFirst returns false and the
            // getString calls throw; the catch swallows that, leaving schoolId as "" and
            // teacherName and teacherId as null.
            c.moveToFirst();
            schoolName = c.getString(c.getColumnIndex("school_name"));
            teacherName = c.getString(c.getColumnIndex("teacher_name"));
            userId = c.getString(c.getColumnIndex("uid"));
            userType = c.getString(c.getColumnIndex("utype"));
            schoolId = c.getString(c.getColumnIndex("school_id"));
            teacherId = c.getString(c.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and database are both closed in finally, so nothing stays open after onCreate
            // whether the read succeeded or failed.
            if (c != null) c.close();
            if (database != null) database.close();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_home);
        // getMapAsync returns at once and calls onMapReady later, so googleMap is not set yet when
        // requestLocationPermission runs on the next line.
        if (mapFragment != null)
            mapFragment.getMapAsync(this);
        requestLocationPermission();
    }

    /**
     * Reads the shared API key from BaseActivity2. An empty key shows an error toast and skips
     * Places setup, but the location flow continues. Places.initialize is called only if Places
     * has not been initialized already in this process.
     */
    private void initPlaces() {
        String apiKey = BaseActivity2.googleMapApiKey;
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
     * Sends the JSON body asynchronously through JsonRequestTask and handles only the response
     * text. The response must be a JSON object with a "status" key. "success" closes this screen
     * and opens Settings; any other status, or unparsable text, shows a toast and leaves the
     * confirm dialog up so the user can press Save again.
     */
    private void submitLocation(JSONObject data, String serverUrl) {
        new JsonRequestTask(SetupUserLocation.this, data, serverUrl, new ResponseListener() {

            @Override
            public void onResponse(String result) {
                Log.e("ConfirmLocation", data.toString());
                Log.e("ConfirmLocation", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = null;
                    // getString throws JSONException when "status" is absent, which lands in the
                    // catch below and gives the same retry toast.
                    status = object.getString("status");
                    if (status.equals("success")) {
                        Toast.makeText(SetupUserLocation.this, "Thanks for pinning your Location", Toast.LENGTH_SHORT).show();
                        // finish only marks this activity to close, so the startActivity call
                        // after it still launches Settings.
                        finish();
                        Intent i = new Intent(getApplicationContext(), Settings.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(SetupUserLocation.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetupUserLocation.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Shows the coordinates read-only and posts only on Save followed by Okay. lat and lng are
     * captured as parameters, so camera-idle updates to the latitude and longitude fields after
     * the dialog opens do not change what gets submitted.
     */
    private void showLocationConfirmDialog(String lat, String lng) {
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps are ignored and the user must choose Save or
        // Cancel.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_popup_location);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button save = (Button) dialog.findViewById(R.id.save);
        EditText latText = (EditText) dialog.findViewById(R.id.tv_lat);
        EditText longText = (EditText) dialog.findViewById(R.id.tv_long);
        latText.setEnabled(false);
        longText.setEnabled(false);
        latText.setText(lat);
        longText.setText(lng);
        dialog.show();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The second confirmation is cancelable and has only a positive button; dismissing
                // it sends nothing and leaves the location dialog open.
                AlertDialog.Builder builder = new AlertDialog.Builder(SetupUserLocation.this);
                builder.setMessage("Are you sure this the location for keeping QR Code");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Okay",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                JSONObject locationData = new JSONObject();
                                try {
                                    // schoolId comes from onCreate and is "" if the database read
                                    // failed.
                                    locationData.put("school_id", schoolId);
                                    locationData.put("latitude", lat);
                                    locationData.put("longitude", lng);
                                    // Full endpoint is the base URL string resource followed by
                                    // the updateSchoolLocation path constant.
                                    String serverUrl = getString(R.string.Link) + ApiEndpoints.updateSchoolLocation;
                                    Log.e("SetUplocationData", serverUrl + "  " + locationData);

                                    submitLocation(locationData, serverUrl);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes both the dialog and the screen without sending anything.
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * When permission is missing, requests it with code 99 and the flow resumes in
     * onRequestPermissionsResult. Otherwise it runs the same three steps as the granted branch
     * there.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_FINE_LOCATION}, 99);
        } else {
            showGpsDisabledDialog();
            initPlaces();
            //already got permission, so lets request for single location updates
            requestSingleLocationUpdate();
        }
    }

    /**
     * Checks only the GPS provider. When it is off, shows a non-cancelable dialog whose single
     * button opens system location settings and finishes this screen, so the flow restarts when
     * the user comes back. The callers still start the location request after this returns, so the
     * request runs behind the dialog.
     */
    private void showGpsDisabledDialog() {
        ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION);
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final Dialog alertDialog = new Dialog(this);
            alertDialog.getWindow();
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.setContentView(R.layout.ocnfrm_pop);

            final Button yesBtn = (Button) alertDialog.findViewById(R.id.ocp_button);
            final Button noBtn = (Button) alertDialog.findViewById(R.id.ignore);
            final TextView tv1 = (TextView) alertDialog.findViewById(R.id.ocp_tv1);
            final TextView tv2 = (TextView) alertDialog.findViewById(R.id.ocp_tv2);
            final TextView tv3 = (TextView) alertDialog.findViewById(R.id.ocp_tv3);
            // Hiding the second button leaves "open settings" as the only way out of the dialog.
            noBtn.setVisibility(View.GONE);

            tv2.setText("Please Enable Location...");
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    finish();
                }
            });

            alertDialog.show();
        }
    }


    /**
     * Shows a non-cancelable spinner and asks the fused provider for high-accuracy updates every
     * 1000 ms. The callback unregisters itself on its first delivery, so at most one batch is
     * used. The spinner is dismissed only when that batch holds at least one location. If neither
     * location permission is held, it requests both with code 111 and returns before registering.
     */
    private void requestSingleLocationUpdate() {
        //do request single location update
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Getting your Location..");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();

        LocationRequest request = new LocationRequest();
        request.setFastestInterval(1000);
        request.setInterval(1000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION},
                    111);
            return;
        }

        LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(request, new LocationCallback() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onLocationResult(final LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Removing the callback first keeps a later delivery from opening a second
                        // confirm dialog.
                        LocationServices.getFusedLocationProviderClient(SetupUserLocation.this).removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            dialog.dismiss();
                            // Uses the last location in the batch; for a batch of 3 fixes, index
                            // is 3 - 1 = 2.
                            int index = locationResult.getLocations().size() - 1;
                            latitude = String.valueOf(locationResult.getLocations().get(index).getLatitude());
                            longitude = String.valueOf(locationResult.getLocations().get(index).getLongitude());

                            showLocationConfirmDialog(latitude, longitude);
                        }
                    }
                }, Looper.getMainLooper());

    }


    /**
     * Called from onMapReady only when location permission is available. connect() is asynchronous
     * and leads to onConnected.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting here also ends any legacy location updates still registered by
        // onConnected.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Starts a second, legacy location stream on the connected client, used only to move the map
     * camera through onLocationChanged. It registers only if fine location is granted; otherwise
     * nothing more happens for this client.
     */
    @Override
    public void onConnected(Bundle bundle) {

        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000);
        locationRequest.setInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices
                    .FusedLocationApi
                    .requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
        if (locationListener != null)
            locationListener.remove();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers; the result can be null when none is
        // enabled.
        String provider = service.getBestProvider(new Criteria(), true);

        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location locations = service.getLastKnownLocation(provider);
        List<String> providerList = service.getAllProviders();
        // Geocoding is skipped when there is no last known location or no providers, but the
        // camera moves below still run.
        if (null != locations && null != providerList && providerList.size() > 0) {
            double lat = locations.getLatitude();
            double lng = locations.getLongitude();
            Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for at most one address. Geocoder can throw IOException when the backend is
                // unreachable; the catch lets the camera still move to the fix.
                addresses = gcd.getFromLocation(lat, lng, 1);

                if (addresses != null && addresses.size() > 0) {
                    addresses.get(0).getAddressLine(0);
                    double latitude = addresses.get(0).getLatitude();
                    double longitude = addresses.get(0).getLongitude();
                    // Stores the geocoded address's coordinates, which can differ slightly from
                    // the raw fix.
                    this.latitude = String.valueOf(latitude);
                    this.longitude = String.valueOf(longitude);
                    LatLng ll = new LatLng(latitude, longitude);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 17));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // These run after the geocoded move, so the camera always ends centred on the incoming
        // fix, with the zoom animated to 17.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(17));
        if (googleApiClient != null) {
            // Unregistering after the first callback makes this stream effectively one-shot.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The camera target is the centre of the visible map, so panning chooses the point
                // that is geocoded.
                Double lat = googleMap.getCameraPosition().target.latitude;
                Double lng = googleMap.getCameraPosition().target.longitude;
                Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    // This is a blocking geocoder call made inside the idle callback. An
                    // IOException is caught and the stored coordinates stay unchanged.
                    addresses = gcd.getFromLocation(lat, lng, 1);

                    if (addresses != null && addresses.size() > 0) {
                        addresses.get(0).getAddressLine(0);
                        double latitude = addresses.get(0).getLatitude();
                        double longitude = addresses.get(0).getLongitude();
                        // True only while latitude is still "". For example, if the single fix has
                        // already stored "12.9", this is false and the user's pan and zoom are
                        // kept.
                        boolean firstAddress = SetupUserLocation.this.latitude.equals("");
                        SetupUserLocation.this.latitude = String.valueOf(latitude);
                        SetupUserLocation.this.longitude = String.valueOf(longitude);
                        // Only the first resolved location moves the camera; later idle events
                        // keep the user's position and zoom.
                        if (firstAddress) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                        }


                        // Logs the stored coordinates, which are the geocoded address point, not
                        // the raw camera target.
                        Log.e("Lat_Long2", SetupUserLocation.this.latitude + " - " + SetupUserLocation.this.longitude);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home/up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only code 99, sent by requestLocationPermission, has a case here.
        switch (requestCode) {

            case 99: {
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showGpsDisabledDialog();
                    initPlaces();
                    //permissions granted, request for the location
                    requestSingleLocationUpdate();
                } else {
                    // Denied: shows a non-cancelable dialog with a single button that opens this
                    // app's system settings page and finishes the screen, plus a short toast.
                    final Dialog alertDialog = new Dialog(this);
                    alertDialog.getWindow();
                    alertDialog.setCancelable(false);
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.getWindow().setGravity(Gravity.CENTER);
                    alertDialog.setContentView(R.layout.ocnfrm_pop);

                    final Button yesBtn = (Button) alertDialog.findViewById(R.id.ocp_button);
                    final Button noBtn = (Button) alertDialog.findViewById(R.id.ignore);
                    final TextView tv1 = (TextView) alertDialog.findViewById(R.id.ocp_tv1);
                    final TextView tv2 = (TextView) alertDialog.findViewById(R.id.ocp_tv2);
                    final TextView tv3 = (TextView) alertDialog.findViewById(R.id.ocp_tv3);
                    noBtn.setVisibility(View.GONE);

                    tv2.setText("Please Allow Location Permission" + " for " + getResources().getString(R.string.app_name));
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI naming this app makes the details-settings intent
                            // open this app's own page.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);

                            finish();

                        }
                    });

                    alertDialog.show();
                    Toast.makeText(this, "Permission Denied!!", Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }
}
