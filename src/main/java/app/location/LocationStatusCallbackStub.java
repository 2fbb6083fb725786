/*
 * Decodes incoming transactions for LocationStatusCallback and calls onStatusLocation with the
 * decoded values; only code 1 is handled.
 */
package app.location;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends ServiceStub implements LocationStatusCallback {
	public LocationStatusCallbackStub() {
		super("com.google.android.gms.location.internal.ILocationStatusCallback");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		if (code != 1) {
			return false;
		}
		// The two values are read in sequence, Status first, so the sender must write them in that
		// order.
		onStatusLocation((Status) ParcelHelper.readParcelable(data, Status.CREATOR), (Location) ParcelHelper.readParcelable(data, Location.CREATOR));
		return true;
	}
}
