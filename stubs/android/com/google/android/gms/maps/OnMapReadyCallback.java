// Stand-in for Play services' OnMapReadyCallback (com.google.android.gms.maps.OnMapReadyCallback): receives the map of
// a SupportMapFragment. Its twin maps.OnMapReadyCallback extends it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
