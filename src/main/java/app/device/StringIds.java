/*
 * Holds three fixed int constants.
 */
package app.device;

public final class StringIds
{
    public static final int first = 2131886292;

    public static final int second = 2131886293;

    public static final int third = 2131886294;

};
