/*
 * Base for location operations whose result is the bare Status: e returns the status it is given
 * unchanged, so subclasses only supply q.
 */
package app.location;

import com.google.android.gms.common.api.Status;

abstract class LocationOpBase extends x4.k0_2 {
	public LocationOpBase(com.google.android.gms.common.api.f_2 apiClient) {
		super(apiClient);
	}

	@Override
	public final com.google.android.gms.common.api.j_2 e(Status status) {
		return status;
	}
}
