/*
 * Lets the user pin a location on a map and send it to the server. Whenever the map camera stops
 * moving, its centre is reverse-geocoded; the address goes into the pickup text, and the address's
 * coordinates into the latitude and longitude strings that the confirm button posts along with the
 * stored school_id. A GoogleApiClient supplies location updates, and it is connected only while
 * fine-location permission is held, from onMapReady or later from onRequestPermissionsResult. The
 * first location update handled centres the camera on the device or on coordinates passed in the
 * intent, then stops further updates. A "success" reply from the server closes this screen and
 * opens Settings.
 */
package com.pridevio.adminteacher.LocationPin;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Settings;

import config.ApiEndpoints;

import app.net.json.JsonRequestTask;
import app.net.json.ResponseListener;

import util.PrefsHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.common.ConnectionResult;

public class LocationActivity extends FragmentActivity implements LocationListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    GoogleMap map;
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    Location currentLocation;
    Marker locationCallback;
    ImageView pinImage;
    TextView pickupText;
    Button confirmButton;
    /**
     * latitude and longitude hold the last geocoded coordinates as strings and are null until an
     * address resolves; onCameraIdle treats null as "no address yet". The two extras come from the
     * starting intent.
     */
    String latitude, longitude, latitudeExtra, longitudeExtra;
    PrefsHelper prefsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_location);

        prefsHelper = new PrefsHelper(this);
        //Check Location Permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        hasLocationPermission();

        // Getting data passed from previous activity
        Intent intent = getIntent();
        // onLocationChanged takes its device-location branch only when both extras are null;
        // otherwise it parses both with Double.valueOf and centres the map on them.
        latitudeExtra = intent.getStringExtra("latitude");
        longitudeExtra = intent.getStringExtra("longitude");

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_home);
        // getMapAsync calls onMapReady later, so map stays null until then;
        // onRequestPermissionsResult checks for that.
        if(fragment != null) fragment.getMapAsync(this);

        pinImage = findViewById(R.id.img_pin);
        pickupText = findViewById(R.id.tv_pickup);
        confirmButton = findViewById(R.id.btnConfirm);

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_down);
        pinImage.startAnimation(anim);

        pickupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is opened with startActivity, so no chosen place is returned
                // to this screen.
                Intent intent = new Intent(LocationActivity.this, AutoCompleteLayActivity.class);
                startActivity(intent);
            }
        });

        initPlaces();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject requestData = new JSONObject();
                try {
                    // school_id is read from the "userDetails" preferences and defaults to an
                    // empty string. If no address has resolved yet, latitude and longitude are
                    // null, and JSONObject.put with a null value leaves those keys out.
                    requestData.put("school_id", getSharedPreferences("userDetails", MODE_PRIVATE).getString("school_id", ""));
                    requestData.put("latitude", latitude);
                    requestData.put("longitude", longitude);
                    // The request URL is the base link from the string resources joined with the
                    // endpoint path.
                    String url = getString(R.string.Link) + ApiEndpoints.updateSchoolLocation;
                    confirmLocation(requestData, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        checkGpsEnabled();
    }

    private void confirmLocation(JSONObject requestData, String url) {
        new JsonRequestTask(this, requestData, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("ConfirmLocation",requestData.toString());
                Log.e("ConfirmLocation",response);
                try {
                    JSONObject root = new JSONObject(response);
                    // Only the exact status "success" acts. Any other status leaves the screen
                    // open with no message, and a reply without "status" throws JSONException,
                    // which is only printed.
                    String status = root.getString("status");
                    if(status.equals("success")){
                        Toast.makeText(LocationActivity.this, "Thanks for pinning your Location", Toast.LENGTH_SHORT).show();
                        // finish() runs before Settings starts, so pressing back from Settings
                        // does not return to this screen.
                        finish();
                        startActivity(new Intent(getApplicationContext(), Settings.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    private boolean hasLocationPermission(){
        // Only fine location counts here; a grant of coarse location alone returns false.
        int fineLocation = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return fineLocation == PackageManager.PERMISSION_GRANTED;
    }

    private void checkGpsEnabled() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        LocationManager lm = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is tested. When it is off, a dialog that cannot be cancelled
        // appears, and its single button opens the system location settings and closes this
        // screen, so the user has to come back after turning GPS on.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final Dialog dialog = new Dialog(LocationActivity.this);
            Window okdialog = dialog.getWindow();
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.ocnfrm_pop);
            final Button okButton = dialog.findViewById(R.id.ocp_button);
            final Button ignore = dialog.findViewById(R.id.ignore);
            // The second button is hidden, which leaves OK as the only way out of the dialog.
            ignore.setVisibility(View.GONE);
            TextView tv2 = dialog.findViewById(R.id.ocp_tv1);
            TextView tv1 = dialog.findViewById(R.id.ocp_tv2);
            TextView tv3 = dialog.findViewById(R.id.ocp_tv3);
            tv1.setText("Please Enable Location...");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void initPlaces() {
        String apiKey = BaseActivity2.googleMapApiKey;
        // When the shared key is empty, an error toast is shown and the Places SDK setup is
        // skipped.
        if (apiKey.equals("")) {
            Toast.makeText(this, getString(R.string.error_api_key), Toast.LENGTH_LONG).show();
            return;
        }

        // Setup Places Client
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
        PlacesClient placesClient = Places.createClient(this);
    }

    protected synchronized void connectApiClient() {
        // The client reports back to this activity: connect() returns at once, and onConnected or
        // onConnectionFailed is called later.
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int reason) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The request asks for one-second, high-accuracy fixes, though onLocationChanged removes
        // the updates after the first fix it fully handles.
        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000L);
        locationRequest.setInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Permission is checked again because requestLocationUpdates needs it; without it the
        // client stays connected but delivers nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onMapReady(GoogleMap googlemap) {
        map = googlemap;
        // normal map type
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);

        // Below API 23 permissions are granted at install, so only newer versions need the runtime
        // check. Without fine location there, connectApiClient waits for the grant in
        // onRequestPermissionsResult and apiClient stays null until then.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            connectApiClient();
            map.setMyLocationEnabled(true);
        }

        // The idle callback fires after every pan or zoom, including the camera moves this class
        // makes itself. Each time, the Geocoder is asked for at most one address at the centre of
        // the camera.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Double latitude = map.getCameraPosition().target.latitude;
                Double longitude = map.getCameraPosition().target.longitude;
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    // A failed or empty lookup changes nothing, so the pickup text and stored
                    // coordinates keep their previous values.
                    if (addressList != null && addressList.size() > 0) {
                        String locality = addressList.get(0).getAddressLine(0);
                        // The stored coordinates come from the geocoded address, not the camera
                        // centre, so the posted point can differ slightly from where the map was
                        // left.
                        double lat1 = addressList.get(0).getLatitude();
                        double lng1 = addressList.get(0).getLongitude();
                        //Store latitude and longitude in string
                        boolean firstAddress = LocationActivity.this.latitude == null;
                        LocationActivity.this.latitude = String.valueOf(lat1);
                        LocationActivity.this.longitude = String.valueOf(lng1);
                        pickupText.setText(locality);

                        // Only the first resolved address moves the camera; later idle events
                        // keep the user's position and zoom.
                        if (firstAddress) {
                            // The camera is centred on the camera target read above (not on the
                            // address coordinates) and then zoomed to 17.
                            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                            map.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant that arrives after the map is ready starts what onMapReady skipped without it.
        if (requestCode == 123 && map != null && apiClient == null && hasLocationPermission()) {
            connectApiClient();
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // apiClient is only built once permission is held, so it can still be null here.
        if (apiClient != null)
            apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        if (locationCallback != null)
            locationCallback.remove();
        // Use the coordinates passed from the previous activity, if any
        if (latitudeExtra == null && longitudeExtra == null) {
            // This is the fused fix. The geocoding below instead uses the best enabled provider's
            // last known fix, which can be a different point.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            String provider = manager.getBestProvider(new Criteria(), true);
            // Returning here skips removeLocationUpdates, so fixes keep arriving every second and
            // each one comes back to this check.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location1 = manager.getLastKnownLocation(provider);
            List<String> providerList = manager.getAllProviders();
            if (location1 != null && providerList != null && providerList.size() > 0) {
                double longi = location1.getLongitude();
                double lati = location1.getLatitude();
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> addressList = geocoder.getFromLocation(lati, longi, 1);
                    if (addressList != null && addressList.size() > 0) {
                        String locality = addressList.get(0).getAddressLine(0);
                        double lat1 = addressList.get(0).getLatitude();
                        double lng1 = addressList.get(0).getLongitude();
                        //Store latitude and longitude in string
                        this.latitude = String.valueOf(lat1);
                        this.longitude = String.valueOf(lng1);

                        LatLng latLng1 = new LatLng(lat1, lng1);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 17.0f));

                        pickupText.setText(locality);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This move follows the geocoded-address move above and replaces it, so the camera
            // ends on the fused fix at zoom 17.
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
            // Removing updates after this first fix makes the centring happen once, so later fixes
            // cannot pull the camera away from where the user drags it.
            if (apiClient != null)
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        } else {
            // The passed strings are parsed as decimal degrees; for example "12.97" and "77.59"
            // give LatLng(12.97, 77.59).
            LatLng latLng = new LatLng(Double.valueOf(latitudeExtra), Double.valueOf(longitudeExtra));
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            String provider = manager.getBestProvider(new Criteria(), true);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location1 = manager.getLastKnownLocation(provider);
            List<String> providerList = manager.getAllProviders();
            if (location1 != null && providerList != null && providerList.size() > 0) {
                double longi = location1.getLongitude();
                double lati = location1.getLatitude();
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> addressList = geocoder.getFromLocation(lati, longi, 1);
                    if (addressList != null && addressList.size() > 0) {
                        // This geocodes the device's last known fix, not the passed coordinates,
                        // so the pickup text and stored coordinates describe the device's position
                        // until the next camera idle replaces them with the map centre's address.
                        String locality = addressList.get(0).getAddressLine(0);
                        double lat1 = addressList.get(0).getLatitude();
                        double lng1 = addressList.get(0).getLongitude();
                        //Store latitude and longitude in string
                        this.latitude = String.valueOf(lat1);
                        this.longitude = String.valueOf(lng1);

                        LatLng latLng1 = new LatLng(lat1, lng1);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 17.0f));

                        pickupText.setText(locality);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The camera ends on the coordinates passed in the intent at zoom 17, replacing the
            // geocoded-address move above.
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
            if (apiClient != null)
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }
}
