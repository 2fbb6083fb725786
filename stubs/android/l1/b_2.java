// Stand-in for AnyChart's HoverMode enum (com.anychart.enums.HoverMode) under its shrunk name l1.b_2.
package l1;

public enum b_2 {
    BY_X
}
