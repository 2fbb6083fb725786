// Stand-in for Play services' SettingsApi (com.google.android.gms.location.SettingsApi): checks that the device's
// location settings can serve a set of LocationRequests.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request);
}
