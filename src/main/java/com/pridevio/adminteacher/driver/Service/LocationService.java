/*
 * Receives batched location updates delivered as intents, keeps the newest fix and, while a trip
 * is active, posts it to the server. onHandleIntent runs on the IntentService worker thread, so
 * the blocking HTTP call in sendLocation stays off the main thread. The coordinates are kept as
 * strings in the fields and in shared preferences, and the request body pairs them with the stored
 * "tripId".
 */
package com.pridevio.adminteacher.driver.Service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;
import com.pridevio.adminteacher.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import config.ApiEndpoints;
import util.PrefsHelper;

public class LocationService extends IntentService {
    String latitude="",longitude="";
    public LocationService() {
        // The name passed to super labels the IntentService worker thread.
        super("Vendor Location");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that carry no LocationResult are ignored, and from a batch only getLastLocation,
        // the most recent fix, is used.
        if(LocationResult.hasResult(intent)){
            LocationResult result = LocationResult.extractResult(intent);
            Location location = result.getLastLocation();
            if (location != null) {
                try {
                    latitude = Double.toString(location.getLatitude());
                    longitude = Double.toString(location.getLongitude());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tripId", PrefsHelper.getPreference(getApplicationContext(),"tripId"));
                    jsonObject.put("latitude",latitude);
                    jsonObject.put("longitude",longitude);
                    // Preferences are written before the trip_status check, so the last known
                    // position is stored even when nothing is sent.
                    PrefsHelper.setPreference(getApplicationContext(),"latitude",latitude);
                    PrefsHelper.setPreference(getApplicationContext(),"longitude",longitude);

                    // Only a stored trip_status of "1" triggers the upload; any exception in this
                    // block, including one from building the JSON, is printed and the update is
                    // dropped.
                    if(PrefsHelper.getPreference(getApplicationContext(), "trip_status").equals("1"))
                        sendLocation(jsonObject);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    private void sendLocation(JSONObject jsonObject) {
        try {
            // The URL is the R.string.Link base followed by ApiEndpoints.updateTripLocation; the
            // body is the raw JSON text, with read and connect timeouts of 60 seconds each.
            String myUrl = getString(R.string.Link) + ApiEndpoints.updateTripLocation;
            BufferedReader writer = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(myUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(jsonObject.toString());
                wr.flush();
                wr.close();
                // The response body is read only for HTTP 200; any other code ends the call with
                // no retry.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    writer = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    try {

                        StringBuilder str = new StringBuilder();
                        String line = "";
                        while ((line = writer.readLine()) != null) {
                            str.append(line);
                        }
                        String jsonResponse = str.toString();
                        Log.e("location_updated", str.toString());


                        if (str != null && !jsonResponse.isEmpty()) {

                            JSONObject jo = new JSONObject(jsonResponse);
                            String status = jo.getString("status");
                            if(status.equals("2")){

                            }

                        }
                    } catch (Exception e) {
                    }

                }
            } catch (Exception e) {
                // connection errors are silently ignored
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // writer is still null unless a 200 response was read, so close can throw here and
                // the empty catch absorbs it.
                try {

                    writer.close();
                } catch (Exception ex) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
