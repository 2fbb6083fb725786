// Stand-in for Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult): the reason a
// GoogleApiClient connection failed. The stand-in client never fails, so this is only a parameter type.
package com.google.android.gms.common;

public class ConnectionResult {
}
