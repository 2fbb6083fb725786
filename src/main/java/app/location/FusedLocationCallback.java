/*
 * Binder interface through which location results and availability changes are delivered.
 */
package app.location;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {
	void onLocationResult(StatusResult locationStatusResult);

	void onLocationAvailabilityChanged();
}
