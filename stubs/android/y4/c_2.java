// Stand-in for Play services' GoogleMap under its shrunk name (y4.c_2); everything is inherited (nested a_2 =
// OnCameraIdleListener).
package y4;

public class c_2 extends com.google.android.gms.maps.GoogleMap {

    c_2(com.google.android.gms.maps.GoogleMap map) {
        super(map);
    }
}
