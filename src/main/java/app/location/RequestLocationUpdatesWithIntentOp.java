/*
 * Operation that registers for location updates delivered to a PendingIntent. When run with the
 * client, q wraps the LocationRequest through LocationRequestInternal.forRequest with a null first
 * argument. It also passes a LocationCallbackAdapter whose consumer is this op, so the result
 * Status reaches it.
 */
package app.location;

import android.app.PendingIntent;

import com.google.android.gms.location.LocationRequest;

final class RequestLocationUpdatesWithIntentOp extends LocationOpBase {
	final LocationRequest request;
	final PendingIntent intent;

	RequestLocationUpdatesWithIntentOp(FusedLocationApiImpl fusedLocationApiImpl, com.google.android.gms.common.api.f_2 apiClient, LocationRequest locationRequest, PendingIntent pendingIntent) {
		super(apiClient);
		this.request = locationRequest;
		this.intent = pendingIntent;
	}

	@Override
	protected final void q(com.google.android.gms.common.api.a_2.b_2 client) {
		GoogleLocationManagerClient googleLocationManagerClient = (GoogleLocationManagerClient) client;
		LocationCallbackAdapter callbackAdapter = new LocationCallbackAdapter(this);
		googleLocationManagerClient.requestLocationUpdatesWithIntent(LocationRequestInternal.forRequest(null, this.request), this.intent, callbackAdapter);
	}
}
