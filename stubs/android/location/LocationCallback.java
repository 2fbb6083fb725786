// Stand-in for Play services' LocationCallback under the package name location the app imports it from.
package location;

public abstract class LocationCallback extends com.google.android.gms.location.LocationCallback {
}
