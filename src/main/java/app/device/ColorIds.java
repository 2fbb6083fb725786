/*
 * Groups four fixed int constants under one holder class.
 */
package app.device;

public final class ColorIds
{
    public static final int first = 2131100316;

    public static final int second = 2131100317;

    public static final int third = 2131100320;

    public static final int fourth = 2131100321;

};
