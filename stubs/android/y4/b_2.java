// Stand-in for Play services' CameraUpdateFactory under its shrunk name (y4.b_2); a, b, c inherited.
package y4;

public class b_2 extends com.google.android.gms.maps.CameraUpdateFactory {
}
