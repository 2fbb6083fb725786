/*
 * Operation that removes a listener's updates. When q runs, it passes the listener through e_2.b
 * with the listener type's simple name, plus a LocationCallbackAdapter whose consumer is this op.
 */
package app.location;

final class RemoveLocationUpdatesListenerOp extends LocationOpBase {
	final x4.g_2 listener;

	RemoveLocationUpdatesListenerOp(FusedLocationApiImpl fusedLocationApiImpl, com.google.android.gms.common.api.f_2 apiClient, x4.g_2 locationListener) {
		super(apiClient);
		this.listener = locationListener;
	}

	@Override
	protected final void q(com.google.android.gms.common.api.a_2.b_2 client) {
		GoogleLocationManagerClient googleLocationManagerClient = (GoogleLocationManagerClient) client;
		LocationCallbackAdapter callbackAdapter = new LocationCallbackAdapter(this);
		googleLocationManagerClient.removeLocationUpdatesWithListener(com.google.android.gms.common.api.internal.e_2.b(this.listener, x4.g_2.class.getSimpleName()), callbackAdapter);
	}
}
