/*
 * Holds two fixed int constants.
 */
package app.device;

public final class LayoutIds
{
    public static final int first = 2131559018;

    public static final int second = 2131559019;

};
