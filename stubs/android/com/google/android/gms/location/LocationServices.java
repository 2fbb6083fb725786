// Stand-in for Play services' LocationServices (com.google.android.gms.location.LocationServices): the entry points
// of the fused location provider; location.LocationServices extends it.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    private static final FusedLocationProvider provider = new FusedLocationProvider();
    public static final FusedLocationProviderApi FusedLocationApi = provider;
    public static final SettingsApi SettingsApi = provider;

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
