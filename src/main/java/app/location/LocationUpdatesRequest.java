/*
 * Parcelable request that requestLocationUpdatesInternal sends. It carries a location request, a
 * way to deliver updates (a location binder, a PendingIntent or an intent binder) and an optional
 * FusedLocationCallback. The constructor turns raw binders into typed interfaces. writeToParcel
 * turns them back into binders under field ids 1 to 6 and 8, and LocationUpdatesRequestCreator
 * reads those same ids.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdatesRequest extends i4.a_2 {
	public static final Parcelable.Creator<LocationUpdatesRequest> CREATOR = new LocationUpdatesRequestCreator();
	private final int version;
	private final LocationRequestInternal locationRequest;
	private final x4.h0_2 locationBinder;
	private final PendingIntent pendingIntent;
	private final x4.e0_2 intentBinder;

	private final FusedLocationCallback callback;
	private final String tag;

	/**
	 * Both factories set version 2 with no request, PendingIntent or tag; they differ only in
	 * whether the first argument is stored as the intent binder or the location binder.
	 */
	public static LocationUpdatesRequest createWithIntentBinder(x4.e0_2 pendingIntentCallback, FusedLocationCallback callback) {
		return new LocationUpdatesRequest(2, null, null, (IBinder) pendingIntentCallback, null, callback == null ? null : (IBinder) callback, null);
	}

	public static LocationUpdatesRequest createWithLocationBinder(x4.h0_2 locationCallback, FusedLocationCallback callback) {
		return new LocationUpdatesRequest(2, null, (IBinder) locationCallback, null, null, callback == null ? null : (IBinder) callback, null);
	}

	LocationUpdatesRequest(int version, LocationRequestInternal locationRequest, IBinder locationBinder, IBinder intentBinder, PendingIntent pendingIntent, IBinder callbackBinder, String tag) {
		FusedLocationCallback callback;
		this.version = version;
		this.locationRequest = locationRequest;
		// x4.g0_2.m and x4.d0_2.m convert the raw binders; a null binder stays null.
		this.locationBinder = locationBinder == null ? null : x4.g0_2.m(locationBinder);
		this.pendingIntent = pendingIntent;
		this.intentBinder = intentBinder == null ? null : x4.d0_2.m(intentBinder);
		if (callbackBinder == null) {
			callback = null;
		} else {
			// Use the local implementation when the binder lives in this process, otherwise wrap it in a proxy
			IInterface queryLocalInterface = callbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
			if (queryLocalInterface instanceof FusedLocationCallback) {
				callback = (FusedLocationCallback) queryLocalInterface;
			} else {
				callback = new FusedLocationCallbackProxy(callbackBinder);
			}
		}
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		// start is handed to i4.c_2.b only after every field has been written.
		int start = i4.c_2.a(parcel);
		i4.c_2.j(parcel, 1, this.version);
		i4.c_2.m(parcel, 2, this.locationRequest, i, false);
		x4.h0_2 locationCallback = this.locationBinder;
		// callbackBinder is set only when a callback exists, so field 6 is written as a null
		// binder otherwise.
		IBinder callbackBinder = null;
		i4.c_2.i(parcel, 3, locationCallback == null ? null : locationCallback.asBinder(), false);
		i4.c_2.m(parcel, 4, this.pendingIntent, i, false);
		x4.e0_2 pendingIntentCallback = this.intentBinder;
		i4.c_2.i(parcel, 5, pendingIntentCallback == null ? null : pendingIntentCallback.asBinder(), false);
		FusedLocationCallback callback = this.callback;
		if (callback != null) {
			callbackBinder = callback.asBinder();
		}
		i4.c_2.i(parcel, 6, callbackBinder, false);
		// No field 7 is written; the tag goes under id 8, matching case 8 in the creator.
		i4.c_2.n(parcel, 8, this.tag, false);
		i4.c_2.b(parcel, start);
	}
}
