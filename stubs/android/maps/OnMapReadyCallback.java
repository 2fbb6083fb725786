// Stand-in for Play services' OnMapReadyCallback under the package name maps the app imports it from: given the map as
// maps.GoogleMap.
package maps;

public interface OnMapReadyCallback extends com.google.android.gms.maps.OnMapReadyCallback {
    void onMapReady(GoogleMap map);

    @Override
    default void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        onMapReady(new GoogleMap(map));
    }
}
