// Stand-in for Play services' LocationCallback under its shrunk name (x4.f_2): b = onLocationResult, inherited.
package x4;

public abstract class f_2 extends com.google.android.gms.location.LocationCallback {
}
