// Stand-in for Play services' Marker under its shrunk name (a5.c_2); a = remove, inherited.
package a5;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class c_2 extends Marker {

    public c_2(MarkerOptions options, List<Marker> markers) {
        super(options, markers);
    }
}
