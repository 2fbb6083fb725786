// Stand-in for Play services' LocationServices (com.google.android.gms.location.LocationServices): the entry points
// of the fused location provider. Shrunk spellings: a = API, b = FusedLocationApi,
// a(Context) = getFusedLocationProviderClient; x4.h_2, x4.LocationServices and location.LocationServices extend it.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    private static final FusedLocationProvider provider = new FusedLocationProvider();
    public static final FusedLocationProviderApi FusedLocationApi = provider;
    public static final SettingsApi SettingsApi = provider;

    public static final Api a = API;
    public static final FusedLocationProviderApi b = FusedLocationApi;

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static FusedLocationProviderClient a(Context context) {
        return getFusedLocationProviderClient(context);
    }
}
