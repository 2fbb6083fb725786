// Stand-in for Play services' ConnectionResult under the package name common the app imports it from.
package common;

public class ConnectionResult extends com.google.android.gms.common.ConnectionResult {
}
