// Stand-in for Play services' LocationServices under the package name x4 the app imports it from (used through the
// shrunk a, b and a(Context), all inherited).
package x4;

public class LocationServices extends com.google.android.gms.location.LocationServices {
}
