/*
 * Implements the fused location calls on top of an API client. Requesting updates with a
 * PendingIntent, requesting them with a listener, and removing a listener each wrap their
 * arguments in an operation object and pass it to apiClient.h. That operation's q method later
 * calls GoogleLocationManagerClient. Fetching a single location is instead synchronous: it sends a
 * provider request with a callback adapter, then blocks on a latch until it is released or 30
 * seconds pass.
 */
package app.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class FusedLocationApiImpl implements x4.b_2 {
	@Override
	public final com.google.android.gms.common.api.g_2<Status> a(com.google.android.gms.common.api.f_2 apiClient, LocationRequest locationRequest, PendingIntent pendingIntent) {
		return apiClient.h(new RequestLocationUpdatesWithIntentOp(this, apiClient, locationRequest, pendingIntent));
	}

	@Override
	public final Location b(com.google.android.gms.common.api.f_2 apiClient) {
		GoogleLocationManagerClient client = x4.h_2.c(apiClient);
		try {
			// The adapter receives both the reference and a one-count latch; the final read
			// returns whatever the reference holds by then, so a timeout with nothing stored
			// yields null.
			AtomicReference atomicReference = new AtomicReference();
			CountDownLatch countDownLatch = new CountDownLatch(1);
			client.getCurrentLocationByProvider(new x4.e_2.a_2().a(), new CurrentLocationCallbackAdapter(this, atomicReference, countDownLatch));
			long nanos = TimeUnit.SECONDS.toNanos(30);
			long nanoTime = System.nanoTime() + nanos;
			boolean interrupted = false;
			// Wait up to 30 seconds for the result, remembering interrupts and restoring them afterwards
			while (true) {
				try {
					countDownLatch.await(nanos, TimeUnit.NANOSECONDS);
					break;
				} catch (InterruptedException e) {
					interrupted = true;
					// After an interrupt the wait resumes with only the time left before the
					// original deadline, e.g. an interrupt after 10 s leaves about 20 s; a
					// non-positive remainder makes await return at once.
					nanos = nanoTime - System.nanoTime();
				} catch (Throwable th) {
					if (interrupted) {
						Thread.currentThread().interrupt();
					}
					throw th;
				}
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
			return (Location) atomicReference.get();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public final com.google.android.gms.common.api.g_2<Status> c(com.google.android.gms.common.api.f_2 apiClient, x4.g_2 locationListener) {
		return apiClient.h(new RemoveLocationUpdatesListenerOp(this, apiClient, locationListener));
	}

	@Override
	public final com.google.android.gms.common.api.g_2<Status> d(com.google.android.gms.common.api.f_2 apiClient, LocationRequest locationRequest, x4.g_2 locationListener) {
		h4.p_2.l(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
		return apiClient.h(new RequestLocationUpdatesWithListenerOp(this, apiClient, locationRequest, locationListener));
	}
}
