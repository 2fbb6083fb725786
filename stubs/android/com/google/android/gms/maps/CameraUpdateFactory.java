// Stand-in for Play services' CameraUpdateFactory (com.google.android.gms.maps.CameraUpdateFactory). Shrunk spellings:
// a = newLatLng, b = newLatLngZoom, c = zoomTo; y4.b_2, y4.CameraUpdateFactory and maps.CameraUpdateFactory extend it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    public static CameraUpdate a(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate b(LatLng target, float zoom) {
        return newLatLngZoom(target, zoom);
    }

    public static CameraUpdate c(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
