// Stand-in for Play services' FusedLocationProviderClient (com.google.android.gms.location.FusedLocationProviderClient):
// location updates to a LocationCallback on a given looper. Shrunk spellings: t = requestLocationUpdates,
// s = removeLocationUpdates.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return t(request, callback, looper);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return s(callback);
    }

    public e5.l_2<Void> t(LocationRequest request, LocationCallback callback, Looper looper) {
        FusedLocationProvider.request(context, callback, looper);
        return done();
    }

    public e5.l_2<Void> s(LocationCallback callback) {
        FusedLocationProvider.remove(callback);
        return done();
    }

    private static e5.l_2<Void> done() {
        return new e5.l_2<Void>(null);
    }
}
