// Stand-in for PhotoEditor's ShapeBuilder (ja.burhanrashid52.photoeditor.shape.ShapeBuilder) under its shrunk name ec.h_2: the brush shape settings (h = withShapeType, g = withShapeColor, f = withShapeOpacity, e = withShapeSize).
package ec;

import android.graphics.Color;

public class h_2 {
    private i_2 shapeType = i_2.BRUSH;
    private int shapeColor = Color.BLACK;
    private int shapeOpacity = 255;
    private float shapeSize = 25;

    public h_2 h(i_2 shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public h_2 g(int color) {
        shapeColor = color;
        return this;
    }

    public h_2 f(int opacity) {
        shapeOpacity = opacity;
        return this;
    }

    public h_2 e(float size) {
        shapeSize = size;
        return this;
    }
}
