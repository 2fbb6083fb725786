/*
 * Binder callback through which the service returns a status together with a location.
 */
package app.location;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface LocationStatusCallback extends IInterface {
	void onStatusLocation(Status status, Location location);
}
