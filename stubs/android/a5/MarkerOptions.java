// Stand-in for Play services' MarkerOptions under the package name a5 the app imports it from; m, A, B inherited.
package a5;

public class MarkerOptions extends com.google.android.gms.maps.model.MarkerOptions {
}
