// Stand-in for Play services' Api (com.google.android.gms.common.api.Api): names an API that a GoogleApiClient is
// built with (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api extends a_2 {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
