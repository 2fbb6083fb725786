// Stand-in for AnyChart's Position enum (com.anychart.enums.Position) under its shrunk name l1.c_2.
package l1;

public enum c_2 {
    CENTER_TOP
}
