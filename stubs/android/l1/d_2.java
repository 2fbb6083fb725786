// Stand-in for AnyChart's TooltipPositionMode enum (com.anychart.enums.TooltipPositionMode) under its shrunk name l1.d_2.
package l1;

public enum d_2 {
    POINT
}
