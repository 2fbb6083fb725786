// Stand-in for Play services' GoogleMap under the package name maps the app imports it from; everything is inherited.
package maps;

public class GoogleMap extends com.google.android.gms.maps.GoogleMap {

    GoogleMap(com.google.android.gms.maps.GoogleMap map) {
        super(map);
    }
}
