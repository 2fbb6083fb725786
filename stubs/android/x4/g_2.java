// Stand-in for Play services' LocationListener under its shrunk name (x4.g_2).
package x4;

public interface g_2 extends com.google.android.gms.location.LocationListener {
}
