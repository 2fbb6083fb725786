// Stand-in for Play services' Result (com.google.android.gms.common.api.Result): the outcome of an API call, which
// carries a Status. Extends the shrunk spelling j_2, whose j() is getStatus().
package com.google.android.gms.common.api;

public interface Result extends j_2 {
    Status getStatus();

    @Override
    default Status j() {
        return getStatus();
    }
}
