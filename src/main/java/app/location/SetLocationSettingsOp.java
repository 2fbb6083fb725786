/*
 * Operation that requests a location settings check and yields an x4.j_2. Its e builds that result
 * from a Status with null as the second argument. Its q passes the op itself as the settings
 * callbacks, so the settings answer comes back to this object.
 */
package app.location;

import com.google.android.gms.common.api.Status;

final class SetLocationSettingsOp extends x4.k0_2 {
	final x4.i_2 settingsRequest;

	SetLocationSettingsOp(LocationSettingsClient locationSettingsClient, com.google.android.gms.common.api.f_2 apiClient, x4.i_2 locationSettingsRequest, String str) {
		super(apiClient);
		this.settingsRequest = locationSettingsRequest;
	}

	@Override
	public final com.google.android.gms.common.api.j_2 e(Status status) {
		return new x4.j_2(status, null);
	}

	@Override
	protected final void q(com.google.android.gms.common.api.a_2.b_2 client) {
		((GoogleLocationManagerClient) client).requestLocationSettingsUpdates(this.settingsRequest, this, null);
	}
}
