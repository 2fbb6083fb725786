/*
 * Starts a location settings check by wrapping the request in a SetLocationSettingsOp and passing
 * it to apiClient.g, whose result type is x4.j_2.
 */
package app.location;

public final class LocationSettingsClient implements x4.l_2 {
	@Override
	public final com.google.android.gms.common.api.g_2<x4.j_2> a(com.google.android.gms.common.api.f_2 apiClient, x4.i_2 locationSettingsRequest) {
		return apiClient.g(new SetLocationSettingsOp(this, apiClient, locationSettingsRequest, null));
	}
}
