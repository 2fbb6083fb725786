// Stand-in for Play services' CameraUpdateFactory under the package name maps the app imports it from; all inherited.
package maps;

public class CameraUpdateFactory extends com.google.android.gms.maps.CameraUpdateFactory {
}
