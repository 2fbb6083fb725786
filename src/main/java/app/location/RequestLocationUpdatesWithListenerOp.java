/*
 * Operation that registers a listener for location updates. When run, q wraps the LocationRequest
 * through LocationRequestInternal.forRequest with a null first argument. It passes the listener
 * through e_2.a together with the looper from LooperProvider.looper() and the listener type's
 * simple name. The LocationCallbackAdapter it adds has this op as its consumer.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;

final class RequestLocationUpdatesWithListenerOp extends LocationOpBase {
	final LocationRequest request;
	final x4.g_2 listener;

	RequestLocationUpdatesWithListenerOp(FusedLocationApiImpl fusedLocationApiImpl, com.google.android.gms.common.api.f_2 apiClient, LocationRequest locationRequest, x4.g_2 locationListener) {
		super(apiClient);
		this.request = locationRequest;
		this.listener = locationListener;
	}

	@Override
	protected final void q(com.google.android.gms.common.api.a_2.b_2 client) {
		GoogleLocationManagerClient googleLocationManagerClient = (GoogleLocationManagerClient) client;
		LocationCallbackAdapter callbackAdapter = new LocationCallbackAdapter(this);
		googleLocationManagerClient.requestLocationUpdatesWithListener(LocationRequestInternal.forRequest(null, this.request), com.google.android.gms.common.api.internal.e_2.a(this.listener, LooperProvider.looper(), x4.g_2.class.getSimpleName()), callbackAdapter);
	}
}
