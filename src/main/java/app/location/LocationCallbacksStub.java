/*
 * Implements x4.d_2 and declares no members of its own.
 */
package app.location;

public final class LocationCallbacksStub implements x4.d_2 {
}
