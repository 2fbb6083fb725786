// Stand-in for Play services' OnMapReadyCallback under the package name y4 the app imports it from: o = onMapReady,
// given the map as y4.GoogleMap.
package y4;

public interface OnMapReadyCallback extends com.google.android.gms.maps.OnMapReadyCallback {
    void o(GoogleMap map);

    @Override
    default void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        o(new GoogleMap(map));
    }
}
