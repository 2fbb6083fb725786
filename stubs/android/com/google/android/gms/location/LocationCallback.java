// Stand-in for Play services' LocationCallback (com.google.android.gms.location.LocationCallback): receives location
// updates from a FusedLocationProviderClient.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
