// Stand-in for AnyChart's Anchor enum (com.anychart.enums.Anchor) under its shrunk name l1.a_2.
package l1;

public enum a_2 {
    CENTER, CENTER_TOP
}
