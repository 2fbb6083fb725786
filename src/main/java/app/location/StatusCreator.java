/*
 * Rebuilds a StatusResult from a parcel by reading field 1 as a Status and sending any other id to
 * i4.b_2.t. If field 1 is missing, the result holds a null Status.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator<StatusResult> {
	@Override
	public final StatusResult createFromParcel(Parcel parcel) {
		int end = i4.b_2.u(parcel);
		Status status = null;
		while (parcel.dataPosition() < end) {
			int header = i4.b_2.o(parcel);
			if (i4.b_2.i(header) != 1) {
				i4.b_2.t(parcel, header);
			} else {
				status = i4.b_2.c(parcel, header, Status.CREATOR);
			}
		}
		i4.b_2.h(parcel, end);
		return new StatusResult(status);
	}

	@Override
	public final StatusResult[] newArray(int i) {
		return new StatusResult[i];
	}
}
