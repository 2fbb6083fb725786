/*
 * Null-aware equality: true when both arguments are the same reference, including both null, or
 * when obj.equals(obj2) holds.
 */
package app.location;

import javax.annotation.CheckForNull;

public final class ObjectUtils extends ResultHolderBase {
	public static boolean equal(@CheckForNull Object obj, @CheckForNull Object obj2) {
		// equal(null, "a") is false because a null first argument only matches a null second.
		if (obj != obj2 && (obj == null || !obj.equals(obj2))) {
			return false;
		}
		return true;
	}
}
