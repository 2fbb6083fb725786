// Stand-in for Play services' LocationServices under the package name location the app imports it from; everything is
// inherited.
package location;

public class LocationServices extends com.google.android.gms.location.LocationServices {
}
