/*
 * Marks a teacher's attendance by scanning a QR code and sending the device's coordinates.
 * onCreate loads the user's row from SQLite, asks for the map, then checks fine-location
 * permission. Once permission is held, startLocationUpdates takes one fused fix and startQrScanner
 * opens the scanner at the same moment. onMapReady builds a GoogleApiClient, whose onConnected
 * leads to one onLocationChanged call that centres the map. The camera-idle listener then keeps
 * replacing the coordinates with those of the geocoded address under the camera. A scan matching
 * the stored school id calls markAttendance once, and the server's reply opens
 * SelfAttendanceMarking with a status extra.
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
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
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

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;

import common.ConnectionResult;

import config.ApiEndpoints;

import location.LocationCallback;
import location.LocationListener;
import location.LocationServices;

import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.OnMapReadyCallback;

import qr.IntentIntegrator;
import qr.IntentResult;

import tracking.LocationUpdates;

/**
 * Suppresses the lint warning about passing getColumnIndex results, which can be -1, straight into
 * getString.
 */
@SuppressLint("Range")
public class TeacherQrAttendance extends FragmentActivity implements LocationListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  GoogleMap googleMap;
  GoogleApiClient apiClient;
  LocationRequest locationRequest;
  Location currentLocation;
  LocationUpdates locationUpdates;
  /**
   * latitude and longitude are written by three paths: the one-shot fused callback,
   * onLocationChanged and the camera-idle listener. The last one to run decides what
   * markAttendance sends. dbSchoolId is the value a scanned QR code must equal.
   */
  String latitude = "", longitude = "",schoolName ="",userType ="",uid = "",dbSchoolId ="",teacherName;
  private static String databasesDir ="";
  SQLiteDatabase database;
  String databasePath;
  private static String databaseName = "SchoolUser";
  SharedPreferences prefs;
  String schoolId;
  String teacherId;
  /**
   * Stays 0 until the first matching scan, so attendance is posted at most once per activity
   * instance.
   */
  int scanAttempts =0;
  /**
   * Starts false in every new instance, including the one markAttendance starts after a missing
   * location, so each instance recentres the camera once.
   */
  boolean cameraPlaced = false;

  /**
   * Registers this activity for both connection callbacks. The connection completes later, in
   * onConnected, which then asks for location updates.
   */
  protected synchronized void buildApiClient() {
    apiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
    apiClient.connect();
  }

  @Override
  protected void onDestroy() {
    // apiClient is still null if onMapReady never ran or permission was missing at that point,
    // hence the check.
    if (apiClient != null)
      apiClient.disconnect();
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location);

    prefs = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
    schoolId = prefs.getString("school_id", "" );
    Log.e("School_id",schoolId);


    Cursor cursor = null;
    try {
      // Same SchoolUser read as elsewhere. With no row, the exception is caught and dbSchoolId
      // stays "", so only a QR code whose contents are empty would match.
      databasesDir = getApplicationInfo().dataDir + "/databases/";
      databasePath = databasesDir + databaseName;
      database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
      cursor = database.rawQuery("select uid,teacher_name,school_id, school_name, utype,teacher_id from SchoolUser", null);
      cursor.moveToFirst();
      schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
      teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
      uid = cursor.getString(cursor.getColumnIndex("uid"));
      userType = cursor.getString(cursor.getColumnIndex("utype"));
      dbSchoolId = cursor.getString(cursor.getColumnIndex("school_id"));
      teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (database != null) {
        database.close();
      }
    }
    // onMapReady runs later, once the map is ready; if the layout has no such fragment, no map,
    // camera or API client is ever set up.
    SupportMapFragment googleMapFragment = (SupportMapFragment) getSupportFragmentManager()
        .findFragmentById(R.id.map_home);
    if (googleMapFragment != null) {
      googleMapFragment.getMapAsync(this);
    }
    // Both branches of the permission flow end in startLocationUpdates followed by startQrScanner.
    requestLocationPermission();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // 99 is the request code passed in requestLocationPermission.
      case 99: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          startLocationUpdates();
          startQrScanner();
        } else {
          // The dialog can't be dismissed by tapping outside it. OKAY asks for permission again,
          // and the dialog keeps coming back until permission is granted or CANCEL closes the
          // activity.
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setCancelable(false);
          builder.setTitle("Alert!!");
          builder.setMessage("Permission Denied!! ,Without allowing permission You Shouldn't Scan");
          builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              requestLocationPermission();
            }
          });
          builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          });
          AlertDialog alertDialog = builder.create();
          alertDialog.show();
        }

      }
      break;
    }
  }
  private void requestLocationPermission() {
    // Only fine location is checked here. Once it is granted, the scanner opens straight away,
    // while the first fix may still be on its way.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
    } else {
      startLocationUpdates();
      startQrScanner();
    }
  }
  private void startLocationUpdates() {
    LocationRequest mLocationRequest = new LocationRequest();
    // Asks for high-accuracy fixes every 1000 ms, though the callback below keeps only the first
    // batch.
    mLocationRequest.setFastestInterval(1000);
    mLocationRequest.setInterval(1000);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    // With neither fine nor coarse permission, it returns without requesting, and this path
    // supplies no coordinates.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return;
    }

    LocationServices.getFusedLocationProviderClient(this)
        .requestLocationUpdates(mLocationRequest, new LocationCallback() {
          @Override
          public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Removing the callback inside its first delivery turns the request into a single fix.
            LocationServices.getFusedLocationProviderClient(TeacherQrAttendance.this)
                .removeLocationUpdates(this);
            if (locationResult != null && locationResult.getLocations().size() > 0) {
              // The last entry in the batch is the newest; with 3 locations, index 2 is used.
              int latestLocationIndex = locationResult.getLocations().size() - 1;
              double lati = locationResult.getLocations().get(latestLocationIndex).getLatitude();
              double longi = locationResult.getLocations().get(latestLocationIndex).getLongitude();
              latitude = String.valueOf(lati);
              longitude = String.valueOf(longi);
            }
          }
        }, Looper.getMainLooper());
  }
  /**
   * Accepts QR formats only, uses camera 0 and times out after 20L * 1000L = 20000 ms. Both
   * outcomes come back through onActivityResult, where empty contents count as a timeout.
   */
  private void startQrScanner() {
    IntentIntegrator qrScanner = new IntentIntegrator(this);
    qrScanner.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
    qrScanner.setPrompt("Scan QR CODE to Mark Attendance");
    qrScanner.setCameraId(0);
    qrScanner.setBeepEnabled(true);
    qrScanner.setTimeout(20L * 1000L);
    qrScanner.setOrientationLocked(false);
    qrScanner.initiateScan();
  }
  @Override
  public void onConnected(Bundle bundle) {

      locationRequest = new LocationRequest();
      locationRequest.setFastestInterval(1000);
      locationRequest.setInterval(1000);
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    // Without fine-location permission no updates are requested, and onLocationChanged never runs.
    if (ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {

      LocationServices.FusedLocationApi
          .requestLocationUpdates(
              apiClient,
              locationRequest,
              this);
    }
  }

  /**
   * Empty: after a suspension, no further updates arrive through this client.
   */
  @Override
  public void onConnectionSuspended(int i) {

  }

  /**
   * Empty: a failed connection leaves onLocationChanged uncalled, and the coordinates come only
   * from the other two paths.
   */
  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  @Override
  public void onLocationChanged(Location location) {

    currentLocation = location;
    if (locationUpdates != null) {
      locationUpdates.remove();
    }
    LatLng latLng = new LatLng(location.getLatitude(),
        location.getLongitude());

    LocationManager myManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    // Picks the best enabled provider, reads its last known location, geocodes it, and stores the
    // first address's own coordinates rather than the raw fix.
    String provider = myManager.getBestProvider(new Criteria(),
        true);

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    Location myLocation = myManager.getLastKnownLocation(provider);

    List<String> providers = myManager.getAllProviders();

    if (myLocation != null && providers != null && providers.size() > 0) {

      double longitude = myLocation.getLongitude();
      double latitude = myLocation.getLatitude();

      Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
      try {
        List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (listAddresses != null && listAddresses.size() > 0) {
          listAddresses.get(0).getAddressLine(0);
          double lati = listAddresses.get(0).getLatitude();
          double longi = listAddresses.get(0).getLongitude();
          this.latitude = String.valueOf(lati);
          this.longitude = String.valueOf(longi);
          Log.e("Lat_Long", this.latitude + " - " + this.longitude);
          googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 17));
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Runs after the optional address move, so the camera ends on the fused fix at zoom 17.
    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    googleMap.animateCamera(CameraUpdateFactory.zoomTo(17));
    // Removing updates after the first delivery makes this listener a single-shot as well.
    if ((apiClient != null)) {
      LocationServices.FusedLocationApi.removeLocationUpdates(
          apiClient,
          this);
    }
  }

  @Override
  public void onMapReady(GoogleMap map) {
    googleMap = map;
    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    googleMap.getUiSettings().setZoomControlsEnabled(true);
    googleMap.getUiSettings().setCompassEnabled(true);
    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    // Permissions below API 23 are granted at install, so the client is built unconditionally
    // there. From API 23 on it is built only if permission already exists when the map becomes
    // ready; a later grant still yields coordinates through startLocationUpdates.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.ACCESS_FINE_LOCATION)
          == PackageManager.PERMISSION_GRANTED) {
        buildApiClient();
        googleMap.setMyLocationEnabled(true);
      }
    } else {
      buildApiClient();
      googleMap.setMyLocationEnabled(true);
    }

    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
      @Override
      public void onCameraIdle() {
        // Geocodes the camera target on every idle event, so panning the map changes the
        // coordinates that markAttendance will send.
        Double lati = googleMap.getCameraPosition().target.latitude;
        Double longi = googleMap.getCameraPosition().target.longitude;
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        try {
          List<Address> listAddresses = geocoder.getFromLocation(lati, longi, 1);
          if (listAddresses != null && listAddresses.size() > 0) {
            listAddresses.get(0).getAddressLine(0);
            double lat = listAddresses.get(0).getLatitude();
            double lng = listAddresses.get(0).getLongitude();
            latitude = String.valueOf(lat);
            longitude = String.valueOf(lng);
            // Only the first resolved address moves the camera; later idle events keep the
            // user's position and zoom.
            if (!cameraPlaced) {
              cameraPlaced = true;
              googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lati, longi)));
              googleMap.animateCamera(CameraUpdateFactory.zoomTo(17));
            }
            Log.e("Lat_Long", latitude + " - " + longitude);
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A null parse result takes the else branch, which passes the call on, shows a toast and
    // finishes.
    IntentResult qrScanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (qrScanResult != null) {
      if (qrScanResult.getContents() == null) {
        // Empty contents open SelfAttendanceMarking with attendance_status "timeout".
        startActivity(new Intent(getApplicationContext(), SelfAttendanceMarking.class)
            .putExtra("attendance_status", "timeout"));
      } else {
        String scanned_schoolId = qrScanResult.getContents();
        // The raw QR contents must equal school_id from SQLite. A mismatch shows a dialog whose
        // only button closes the activity.
        if (dbSchoolId.equals(scanned_schoolId)) {
          if (scanAttempts == 0) {
            scanAttempts++;
            // Sends teacherId as the id when utype is "10", otherwise uid; the guard above ignores
            // repeat matches.
            markAttendance(scanned_schoolId,userType.equals("10")?teacherId:uid);
          }
        } else {
          AlertDialog.Builder alert = new AlertDialog.Builder(TeacherQrAttendance.this);
          alert.setMessage("The Scanned QR is not Valid");
          alert.setCancelable(false);
          alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              finish();
            }
          });
          alert.show();
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
      Toast.makeText(getApplicationContext(), "Unable to scan, Try again", Toast.LENGTH_SHORT).show();
      finish();
    }
  }
  /**
   * Posts only when both coordinates are non-empty; otherwise it restarts the activity to fetch a
   * location and scan again.
   */
  private void markAttendance(String scanned_schoolId, String uid) {

    if (!latitude.isEmpty()&& !latitude.equals("") && !longitude.isEmpty()&& !longitude.equals("")) {
      try {
        JSONObject Entry = new JSONObject();
        Entry.put("school_id",scanned_schoolId);
        Entry.put("employee_id",uid);
        Entry.put("latitude",latitude);
        Entry.put("longitude",longitude);
        // type is "2" when utype is "10", otherwise "1", following the same branch used for the
        // id.
        Entry.put("type", userType.equals("10")?"2":"1");

        // The URL is the base Link string resource plus ApiEndpoints.QR_ATTENDANCE.
        String url = getResources().getString(R.string.Link)+ApiEndpoints.QR_ATTENDANCE;

        Log.e("qrSendingData",Entry.toString());

        JsonRequestTask getListFromCatalog = new JsonRequestTask(TeacherQrAttendance.this, Entry, url, new ResponseListener() {
          @Override
          public void onResponse(String result) {
            Log.e("AttendanceMarked",result);
            try {
              JSONObject jsonObject = new JSONObject(result);
              String status = jsonObject.getString("status");
              // "success" maps to extra "yes" and "failed" to "no"; any other status does nothing,
              // and a parse error shows a toast.
              if (status.equals("success")){
                startActivity(new Intent(getApplicationContext(), SelfAttendanceMarking.class).putExtra("attendance_status","yes"));
              } else if (status.equals("failed")){
                startActivity(new Intent(getApplicationContext(), SelfAttendanceMarking.class).putExtra("attendance_status","no"));
              }
            } catch (JSONException e) {
              e.printStackTrace();
              Toast.makeText(getApplicationContext(), "Unable to mark attendance, Try again", Toast.LENGTH_SHORT).show();
            }
          }
        });
        getListFromCatalog.execute();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }else {
      Toast.makeText(getApplicationContext(),"Unable to get location",Toast.LENGTH_SHORT).show();
      // A new instance resets scanAttempts, cameraPlaced and the coordinates, then runs the
      // permission and scan flow again from the start.
      finish();
      startActivity(new Intent(getApplicationContext(),TeacherQrAttendance.class));
    }

  }
}
