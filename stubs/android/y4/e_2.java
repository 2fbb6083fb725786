// Stand-in for Play services' OnMapReadyCallback under its shrunk name (y4.e_2): o = onMapReady, given the map as y4.c_2.
package y4;

import com.google.android.gms.maps.GoogleMap;

public interface e_2 extends com.google.android.gms.maps.OnMapReadyCallback {
    void o(c_2 map);

    @Override
    default void onMapReady(GoogleMap map) {
        o(new c_2(map));
    }
}
