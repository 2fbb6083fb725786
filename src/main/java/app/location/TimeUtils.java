/*
 * Formats a millisecond duration as a compact string by appending days, hours, minutes, seconds
 * and milliseconds and skipping units whose count is zero. For example, 90061005 ms splits into
 * 86400000 + 3600000 + 60000 + 1000 + 5 and becomes 1d1h1m1s5ms.
 */
package app.location;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {
	private static final SimpleDateFormat DATE_FORMAT_MILLIS = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);
	private static final SimpleDateFormat DATE_FORMAT_SECONDS = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
	private static final StringBuilder durationBuffer = new StringBuilder(33);

	public static void appendDuration(long millis, StringBuilder stringBuilder) {
		// Zero needs its own case because every unit below is skipped at a count of zero, which
		// would append nothing.
		if (millis == 0) {
			stringBuilder.append("0");
			stringBuilder.append("s");
			return;
		}
		stringBuilder.ensureCapacity(stringBuilder.length() + 27);
		boolean overflowed = false;
		if (millis < 0) {
			stringBuilder.append("-");
			// Long.MIN_VALUE has no positive counterpart in a long, so it is clamped to
			// Long.MAX_VALUE for the day count and flagged.
			if (millis != Long.MIN_VALUE) {
				millis = -millis;
			} else {
				millis = Long.MAX_VALUE;
				overflowed = true;
			}
		}
		if (millis >= 86400000) {
			stringBuilder.append(millis / 86400000);
			stringBuilder.append("d");
			millis %= 86400000;
		}
		// Long.MIN_VALUE cannot be negated; use the exact remainder of its magnitude after whole days
		if (1 == (overflowed ? 1 : 0)) {
			millis = 25975808;
		}
		if (millis >= 3600000) {
			stringBuilder.append(millis / 3600000);
			stringBuilder.append("h");
			millis %= 3600000;
		}
		if (millis >= 60000) {
			stringBuilder.append(millis / 60000);
			stringBuilder.append("m");
			millis %= 60000;
		}
		if (millis >= 1000) {
			stringBuilder.append(millis / 1000);
			stringBuilder.append("s");
			millis %= 1000;
		}
		// Leftover milliseconds appear only when nonzero, so 2000 gives 2s rather than 2s0ms.
		if (millis > 0) {
			stringBuilder.append(millis);
			stringBuilder.append("ms");
		}
	}
}
