// Stand-in for Play services' OnMapReadyCallback (com.google.android.gms.maps.OnMapReadyCallback): receives the map of
// a SupportMapFragment. Its twins y4.e_2, y4.OnMapReadyCallback and maps.OnMapReadyCallback extend it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
