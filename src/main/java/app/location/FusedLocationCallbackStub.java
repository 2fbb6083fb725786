/*
 * Receiving side of the callback interface: incoming transactions are decoded by code and routed
 * to the abstract methods a subclass implements.
 */
package app.location;

import android.os.Parcel;

public abstract class FusedLocationCallbackStub extends ServiceStub implements FusedLocationCallback {
	public FusedLocationCallbackStub() {
		super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		// Code 1 carries a StatusResult and code 2 carries nothing; any other code returns false
		// to report it as not handled.
		if (code == 1) {
			onLocationResult((StatusResult) ParcelHelper.readParcelable(data, StatusResult.CREATOR));
		} else if (code != 2) {
			return false;
		} else {
			onLocationAvailabilityChanged();
		}
		return true;
	}
}
