// Stand-in for Play services' LocationServices under its shrunk name (x4.h_2): a = API, b = FusedLocationApi,
// a(Context) = getFusedLocationProviderClient, all inherited.
package x4;

public class h_2 extends com.google.android.gms.location.LocationServices {
}
