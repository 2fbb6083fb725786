/*
 * Rebuilds a LocationUpdatesRequest from its tagged-field parcel using the same ids that
 * writeToParcel writes. Binders are read raw and converted to interfaces by the constructor.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdatesRequestCreator implements Parcelable.Creator<LocationUpdatesRequest> {
	@Override
	public final LocationUpdatesRequest createFromParcel(Parcel parcel) {
		LocationRequestInternal locationRequestInternal = null;
		IBinder locationBinder = null;
		IBinder intentBinder = null;
		PendingIntent pendingIntent = null;
		IBinder callbackBinder = null;
		String tag = null;
		// version stays 0 if field 1 is absent, and every other field stays null.
		int version = 0;
		int end = i4.b_2.u(parcel);
		while (parcel.dataPosition() < end) {
			int header = i4.b_2.o(parcel);
			switch (i4.b_2.i(header)) {
				case 1:
					version = i4.b_2.q(parcel, header);
					break;
				case 2:
					locationRequestInternal = i4.b_2.c(parcel, header, LocationRequestInternal.CREATOR);
					break;
				case 3:
					locationBinder = i4.b_2.p(parcel, header);
					break;
				case 4:
					pendingIntent = i4.b_2.c(parcel, header, PendingIntent.CREATOR);
					break;
				case 5:
					intentBinder = i4.b_2.p(parcel, header);
					break;
				case 6:
					callbackBinder = i4.b_2.p(parcel, header);
					break;
				case 8:
					tag = i4.b_2.d(parcel, header);
					break;
				// Unknown ids, including 7, are passed to i4.b_2.t and leave no field set.
				default:
					i4.b_2.t(parcel, header);
					break;
			}
		}
		i4.b_2.h(parcel, end);
		return new LocationUpdatesRequest(version, locationRequestInternal, locationBinder, intentBinder, pendingIntent, callbackBinder, tag);
	}

	@Override
	public final LocationUpdatesRequest[] newArray(int i) {
		return new LocationUpdatesRequest[i];
	}
}
