// Stand-in for Play services' LocationCallback under the package name x4 the app imports it from (b =
// onLocationResult, inherited).
package x4;

public abstract class LocationCallback extends com.google.android.gms.location.LocationCallback {
}
