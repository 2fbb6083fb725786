/*
 * Sends callback calls to a binder in another process: each call writes its arguments into a
 * parcel and transacts it under the callback descriptor, with code 1 for a result and code 2 for
 * an availability change, which carries no payload.
 */
package app.location;

import android.os.IBinder;
import android.os.Parcel;

public final class FusedLocationCallbackProxy extends ServiceProxy implements FusedLocationCallback {
	FusedLocationCallbackProxy(IBinder binder) {
		super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
	}

	@Override
	public final void onLocationResult(StatusResult locationStatusResult) {
		Parcel obtainParcel = obtainParcel();
		ParcelHelper.writeParcelable(obtainParcel, locationStatusResult);
		transact(1, obtainParcel);
	}

	@Override
	public final void onLocationAvailabilityChanged() {
		transact(2, obtainParcel());
	}
}
