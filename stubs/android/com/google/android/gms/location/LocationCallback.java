// Stand-in for Play services' LocationCallback (com.google.android.gms.location.LocationCallback): receives location
// updates from a FusedLocationProviderClient. The provider calls b (its shrunk name), which reaches
// onLocationResult unless the subclass overrides b itself.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void b(LocationResult result) {
        onLocationResult(result);
    }
}
