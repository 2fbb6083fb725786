// Stand-in for Play services' FusedLocationProviderApi under its shrunk name (x4.b_2): a = requestLocationUpdates
// to a PendingIntent, b = getLastLocation, c = removeLocationUpdates, d = requestLocationUpdates to a listener.
// FusedLocationProviderApi extends it.
package x4;

import android.app.PendingIntent;
import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.location.LocationRequest;

public interface b_2 {
    com.google.android.gms.common.api.g_2<Status> a(f_2 client, LocationRequest request, PendingIntent callbackIntent);

    Location b(f_2 client);

    com.google.android.gms.common.api.g_2<Status> c(f_2 client, g_2 listener);

    com.google.android.gms.common.api.g_2<Status> d(f_2 client, LocationRequest request, g_2 listener);
}
