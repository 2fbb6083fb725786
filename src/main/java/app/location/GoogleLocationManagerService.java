/*
 * Binder interface of the remote location manager service, covering current-location queries,
 * settings checks, update registration through a single request object, flushing and the last
 * known location. Answers that are not return values come back through the callback interfaces
 * passed in.
 */
package app.location;

import android.location.Location;
import android.os.IInterface;

public interface GoogleLocationManagerService extends IInterface {
	@Deprecated
	void setMockMode(boolean mockMode);

	h4.k_2 getCurrentLocation(x4.a_2 currentLocationRequest, LocationStatusCallback locationStatusCallback);

	void setLocationRequestSettings(boolean enabled, g4.e_2 callback);

	void getCurrentLocationByProvider(x4.e_2 currentLocationByProviderRequest, LocationStatusCallback locationStatusCallback);

	void requestLocationSettingsUpdates(x4.i_2 locationSettingsRequest, SettingsCallbacks settingsCallbacks, String str);

	void requestLocationUpdatesInternal(LocationUpdatesRequest locationUpdatesRequest);

	void flushLocations(FlushRequest flushRequest);

	@Deprecated
	Location getLastLocation();
}
