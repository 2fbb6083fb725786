// Stand-in for Play services' Api under its shrunk name (com.google.android.gms.common.api.a_2); Api extends it.
// Nested b_2 is Api.Client, the connected service an API method runs against.
package com.google.android.gms.common.api;

public abstract class a_2 {

    public interface b_2 {
    }
}
