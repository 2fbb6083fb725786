/*
 * Parcelable wrapper that lets a Status serve as an API result. It is written as a single field
 * with id 1, which StatusCreator reads back, and DEFAULT wraps Status.j.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends i4.a_2 implements com.google.android.gms.common.api.j_2 {
	public static final StatusResult DEFAULT = new StatusResult(Status.j);
	public static final Parcelable.Creator<StatusResult> CREATOR = new StatusCreator();
	private final Status status;

	public StatusResult(Status status) {
		this.status = status;
	}

	@Override
	public final Status j() {
		return this.status;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		int start = i4.c_2.a(parcel);
		i4.c_2.m(parcel, 1, this.status, i, false);
		i4.c_2.b(parcel, start);
	}
}
