// Stand-in for Play services' LocationListener under the package name location the app imports it from.
package location;

public interface LocationListener extends com.google.android.gms.location.LocationListener {
}
