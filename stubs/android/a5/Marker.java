// Stand-in for Play services' Marker under the package name a5 the app imports it from; a = remove, b inherited.
package a5;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class Marker extends com.google.android.gms.maps.model.Marker {

    public Marker(MarkerOptions options, List<com.google.android.gms.maps.model.Marker> markers) {
        super(options, markers);
    }
}
