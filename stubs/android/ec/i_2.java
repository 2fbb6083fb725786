// Stand-in for PhotoEditor's ShapeType (ja.burhanrashid52.photoeditor.shape.ShapeType) under its shrunk name ec.i_2.
package ec;

public enum i_2 {
    BRUSH, OVAL, RECTANGLE, LINE
}
