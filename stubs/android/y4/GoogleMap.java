// Stand-in for Play services' GoogleMap under the package name y4 the app imports it from; a = addMarker returning the
// a5 twin of Marker, the rest inherited.
package y4;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap extends com.google.android.gms.maps.GoogleMap {

    GoogleMap(com.google.android.gms.maps.GoogleMap map) {
        super(map);
    }

    public a5.Marker a(MarkerOptions options) {
        return new a5.Marker(options, markers());
    }
}
