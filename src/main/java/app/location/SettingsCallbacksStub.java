/*
 * Receives settings results over a binder: code 1 carries an x4.j_2 that is passed to
 * onSettingsResult, and any other code returns false as not handled.
 */
package app.location;

import android.os.Parcel;

public abstract class SettingsCallbacksStub extends ServiceStub implements SettingsCallbacks {
	public SettingsCallbacksStub() {
		super("com.google.android.gms.location.internal.ISettingsCallbacks");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		if (code != 1) {
			return false;
		}
		onSettingsResult((x4.j_2) ParcelHelper.readParcelable(data, x4.j_2.CREATOR));
		return true;
	}
}
