// Stand-in for Play services' FusedLocationProviderClient (com.google.android.gms.location.FusedLocationProviderClient):
// location updates to a LocationCallback on a given looper.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Ignores request and delivers at most one last known location, unlike Play services' repeated
     * updates.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        FusedLocationProvider.request(context, callback, looper);
        return done();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        FusedLocationProvider.remove(callback);
        return done();
    }

    private static Task<Void> done() {
        return Tasks.forResult(null);
    }
}
