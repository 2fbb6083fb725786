// Stand-in for Play services' Result (com.google.android.gms.common.api.Result): the outcome of an API call, which
// carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
