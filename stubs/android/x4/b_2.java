// Stand-in for Play services' FusedLocationProviderApi under its shrunk name (x4.b_2): a = requestLocationUpdates
// to a PendingIntent, b = getLastLocation, c = removeLocationUpdates, d = requestLocationUpdates to a listener.
// FusedLocationProviderApi extends it.
package x4;

import android.app.PendingIntent;
import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

public interface b_2 {
    com.google.android.gms.common.api.PendingResult<Status> a(GoogleApiClient client, LocationRequest request, PendingIntent callbackIntent);

    Location b(GoogleApiClient client);

    com.google.android.gms.common.api.PendingResult<Status> c(GoogleApiClient client, g_2 listener);

    com.google.android.gms.common.api.PendingResult<Status> d(GoogleApiClient client, LocationRequest request, g_2 listener);
}
