// Stand-in for Play services' LocationListener (com.google.android.gms.location.LocationListener): receives location
// updates requested through FusedLocationProviderApi.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
