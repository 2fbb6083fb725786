// Stand-in for Play services' CameraUpdateFactory under the package name y4 the app imports it from; a, b, c inherited.
package y4;

public class CameraUpdateFactory extends com.google.android.gms.maps.CameraUpdateFactory {
}
