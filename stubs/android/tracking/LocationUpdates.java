// Stand-in for Play services' Marker under the name tracking.LocationUpdates the app imports it as; everything is
// inherited.
package tracking;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class LocationUpdates extends Marker {

    public LocationUpdates(MarkerOptions options, List<Marker> markers) {
        super(options, markers);
    }
}
