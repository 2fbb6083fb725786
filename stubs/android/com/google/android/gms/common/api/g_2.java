// Stand-in for Play services' PendingResult under its shrunk name (com.google.android.gms.common.api.g_2): the type
// API calls return. PendingResult extends it.
package com.google.android.gms.common.api;

public abstract class g_2<R extends j_2> {
}
