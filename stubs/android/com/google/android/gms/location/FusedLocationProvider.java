// Stand-in for the device side of Play services' fused location provider (a device: plain stand-in). It answers
// FusedLocationProviderApi and SettingsApi from the framework LocationManager: a location request gets the most
// recent last known location of the enabled providers, once, posted on the request's looper (the main looper
// unless one is given); without a known location nothing is delivered. Settings are satisfied when GPS is on
// (any enabled provider for requests below high accuracy); otherwise the resolution is the system's location
// settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class FusedLocationProvider implements FusedLocationProviderApi, SettingsApi {
    /** Callbacks, listeners and PendingIntents whose delivery is still to come. */
    private static final Set<Object> pending = Collections.synchronizedSet(new HashSet<Object>());

    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException e) {
                // no location permission: the provider gives nothing
            }
        }
        return latest;
    }

    /** target is a LocationCallback, a LocationListener or a PendingIntent. */
    static void request(final Context context, final Object target, Looper looper) {
        pending.add(target);
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!pending.remove(target)) {
                    return;
                }
                Location location = lastKnownLocation(context);
                if (location == null) {
                    return;
                }
                LocationResult result = LocationResult.create(Collections.singletonList(location));
                if (target instanceof LocationCallback) {
                    ((LocationCallback) target).onLocationResult(result);
                } else if (target instanceof LocationListener) {
                    ((LocationListener) target).onLocationChanged(location);
                } else {
                    Intent intent = new Intent();
                    result.putInto(intent);
                    try {
                        ((PendingIntent) target).send(context, 0, intent);
                    } catch (PendingIntent.CanceledException e) {
                        // the receiver is gone
                    }
                }
            }
        });
    }

    static void remove(Object target) {
        pending.remove(target);
    }

    private static PendingResult<Status> success() {
        return new PendingResult<Status>(Status.RESULT_SUCCESS) {
        };
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        return lastKnownLocation(client.getContext());
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        return listen(client, listener);
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent callbackIntent) {
        request(client.getContext(), callbackIntent, Looper.getMainLooper());
        return success();
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        remove(listener);
        return success();
    }

    /** A listener gets its update on the calling thread's looper, as Play services delivers it. */
    private static PendingResult<Status> listen(GoogleApiClient client, LocationListener listener) {
        request(client.getContext(), listener, Looper.myLooper());
        return success();
    }

    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean any = gps || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.getRequests()) {
            satisfied &= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : any;
        }
        Status status = satisfied ? Status.RESULT_SUCCESS
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status)) {
        };
    }
}
