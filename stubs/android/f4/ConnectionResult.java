// Stand-in for Play services' ConnectionResult under the package name f4 the app imports it from.
package f4;

public class ConnectionResult extends com.google.android.gms.common.ConnectionResult {
}
