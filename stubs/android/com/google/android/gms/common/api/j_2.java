// Stand-in for Play services' Result under its shrunk name (com.google.android.gms.common.api.j_2): j() = getStatus().
package com.google.android.gms.common.api;

public interface j_2 {
    Status j();
}
