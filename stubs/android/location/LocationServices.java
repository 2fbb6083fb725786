// Stand-in for Play services' LocationServices under the package name location the app imports it from (used through
// the shrunk a, b and a(Context), all inherited).
package location;

public class LocationServices extends com.google.android.gms.location.LocationServices {
}
