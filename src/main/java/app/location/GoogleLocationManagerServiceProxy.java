/*
 * Marshals each location manager call across a binder: the arguments are written into a fresh
 * parcel in a fixed order and sent with a per-method transaction code. Only getCurrentLocation and
 * getLastLocation read a reply parcel. The other methods read nothing back, so any answer they
 * produce can only arrive through the callback written into the parcel.
 */
package app.location;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

public final class GoogleLocationManagerServiceProxy extends ServiceProxy implements GoogleLocationManagerService {
	GoogleLocationManagerServiceProxy(IBinder binder) {
		super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
	}

	@Override
	public final void setMockMode(boolean mockMode) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeBoolean(obtainParcel, mockMode);
		transact(12, obtainParcel);
	}

	@Override
	public final h4.k_2 getCurrentLocation(x4.a_2 currentLocationRequest, LocationStatusCallback locationStatusCallback) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeParcelable(obtainParcel, currentLocationRequest);
		// The callback goes in as a binder so the service can call back into this process.
		ParcelHelper.writeStrongInterface(obtainParcel, locationStatusCallback);
		Parcel transactAndReadParcel = transactAndReadParcel(87, obtainParcel);
		// The reply holds a binder that h4.k_2.a_2.m turns into the returned object; the read must
		// finish before the reply is recycled, since a recycled parcel can be reused.
		h4.k_2 cancelToken = h4.k_2.a_2.m(transactAndReadParcel.readStrongBinder());
		transactAndReadParcel.recycle();
		return cancelToken;
	}

	@Override
	public final void setLocationRequestSettings(boolean enabled, g4.e_2 callback) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeBoolean(obtainParcel, enabled);
		ParcelHelper.writeStrongInterface(obtainParcel, callback);
		transact(84, obtainParcel);
	}

	@Override
	public final void getCurrentLocationByProvider(x4.e_2 currentLocationByProviderRequest, LocationStatusCallback locationStatusCallback) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeParcelable(obtainParcel, currentLocationByProviderRequest);
		ParcelHelper.writeStrongInterface(obtainParcel, locationStatusCallback);
		transact(82, obtainParcel);
	}

	@Override
	public final void requestLocationSettingsUpdates(x4.i_2 locationSettingsRequest, SettingsCallbacks settingsCallbacks, String str) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeParcelable(obtainParcel, locationSettingsRequest);
		ParcelHelper.writeStrongInterface(obtainParcel, settingsCallbacks);
		// The str argument is not written; a null string fills that slot whatever value is passed.
		obtainParcel.writeString(null);
		transact(63, obtainParcel);
	}

	@Override
	public final void requestLocationUpdatesInternal(LocationUpdatesRequest locationUpdatesRequest) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeParcelable(obtainParcel, locationUpdatesRequest);
		transact(59, obtainParcel);
	}

	@Override
	public final void flushLocations(FlushRequest flushRequest) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeParcelable(obtainParcel, flushRequest);
		transact(75, obtainParcel);
	}

	@Override
	public final Location getLastLocation() {
		// The request parcel carries no arguments; the Location is read from the reply before the
		// reply is recycled.
		Parcel transactAndReadParcel = transactAndReadParcel(7, obtainParcel());
		Location location = (Location) ParcelHelper.readParcelable(transactAndReadParcel, Location.CREATOR);
		transactAndReadParcel.recycle();
		return location;
	}
}
