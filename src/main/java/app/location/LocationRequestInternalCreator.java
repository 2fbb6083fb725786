/*
 * Rebuilds a LocationRequestInternal from a parcel laid out as tagged fields. Each field header is
 * read, its id picks which local receives the value, and after the loop everything is passed to
 * the constructor. Fields missing from the parcel keep their defaults, so a parcel that lacks some
 * ids still decodes.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestInternalCreator implements Parcelable.Creator<LocationRequestInternal> {
	@Override
	public final LocationRequestInternal createFromParcel(Parcel parcel) {
		// The loop runs while dataPosition is below end, the value i4.b_2.u returns for this
		// object.
		int end = i4.b_2.u(parcel);
		// clients starts as the static LocationRequestInternal.clients list and is replaced only
		// when field 5 is present.
		List clients = LocationRequestInternal.clients;
		LocationRequest locationRequest = null;
		boolean flag7 = false;
		boolean flag8 = false;
		boolean flag9 = false;
		boolean flag11 = false;
		String string6 = null;
		String string10 = null;
		String string13 = null;
		boolean flag12 = false;
		// value14 defaults to Long.MAX_VALUE when field 14 is absent, while the flags default to
		// false and the strings to null.
		long value14 = Long.MAX_VALUE;
		while (parcel.dataPosition() < end) {
			int header = i4.b_2.o(parcel);
			switch (i4.b_2.i(header)) {
				case 1:
					locationRequest = i4.b_2.c(parcel, header, LocationRequest.CREATOR);
					break;
				case 5:
					clients = i4.b_2.g(parcel, header, h4.d_2.CREATOR);
					break;
				case 6:
					string6 = i4.b_2.d(parcel, header);
					break;
				case 7:
					flag7 = i4.b_2.j(parcel, header);
					break;
				case 8:
					flag8 = i4.b_2.j(parcel, header);
					break;
				case 9:
					flag9 = i4.b_2.j(parcel, header);
					break;
				case 10:
					string10 = i4.b_2.d(parcel, header);
					break;
				case 11:
					flag11 = i4.b_2.j(parcel, header);
					break;
				case 12:
					flag12 = i4.b_2.j(parcel, header);
					break;
				case 13:
					string13 = i4.b_2.d(parcel, header);
					break;
				case 14:
					value14 = i4.b_2.r(parcel, header);
					break;
				// Ids without a case, e.g. 2, 3 or 4, go to i4.b_2.t instead of setting any field.
				default:
					i4.b_2.t(parcel, header);
					break;
			}
		}
		i4.b_2.h(parcel, end);
		return new LocationRequestInternal(locationRequest, clients, string6, flag7, flag8, flag9, string10, flag11, flag12, string13, value14);
	}

	@Override
	public final LocationRequestInternal[] newArray(int i) {
		return new LocationRequestInternal[i];
	}
}
