// Stand-in for PhotoEditor's ShapeType (ja.burhanrashid52.photoeditor.shape.ShapeType).
package ja.burhanrashid52.photoeditor.shape;

public enum ShapeType {
    BRUSH, OVAL, RECTANGLE, LINE
}
