// Stand-in for Play services' ConnectionResult under its shrunk name (f4.a_2).
package f4;

public class a_2 extends com.google.android.gms.common.ConnectionResult {
}
