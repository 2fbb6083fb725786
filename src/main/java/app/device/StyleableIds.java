/*
 * Holds fixed index constants and three int arrays. The index values 0 to 3 match the four entries
 * of each four-entry array, and soloIndex 0 is the only valid position in the one-entry array.
 */
package app.device;

public final class StyleableIds
{
    public static final int firstIndex = 0;

    public static final int secondIndex = 1;

    public static final int thirdIndex = 2;

    public static final int fourthIndex = 3;

    public static final int firstGroupIndex = 0;

    public static final int secondGroupIndex = 1;

    public static final int thirdGroupIndex = 2;

    public static final int fourthGroupIndex = 3;

    public static final int soloIndex = 0;

    public static final int[] attrsGroupOne = new int[]
    {
        2130969750, 2130969751, 2130969753, 2130969756
    };

    public static final int[] attrsGroupTwo = new int[]
    {
        2130969752, 2130969754, 2130969757, 2130969758
    };

    public static final int[] attrsSolo = new int[]
    {
        2130969755
    };

};
