/*
 * Forwards the Status of each location result to consumer.a and ignores availability changes.
 */
package app.location;

final class LocationCallbackAdapter extends FusedLocationCallbackStub {
	private final g4.c_2 consumer;

	LocationCallbackAdapter(g4.c_2 consumer) {
		this.consumer = consumer;
	}

	@Override
	public final void onLocationResult(StatusResult statusResult) {
		this.consumer.a(statusResult.j());
	}

	@Override
	public final void onLocationAvailabilityChanged() {
	}
}
