/*
 * Holds one fixed int constant.
 */
package app.device;

public final class RawIds
{
    public static final int value = 2131820549;

};
