package app.location;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends ServiceProxy implements FusedLocationCallback {
	FusedLocationCallbackProxy(IBinder binder) {
		// The descriptor must equal the stub's and the queryLocalInterface lookup string.
		super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
	}
}
