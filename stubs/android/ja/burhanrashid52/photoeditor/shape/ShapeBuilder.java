// Stand-in for PhotoEditor's ShapeBuilder (ja.burhanrashid52.photoeditor.shape.ShapeBuilder): the brush shape settings.
package ja.burhanrashid52.photoeditor.shape;

import android.graphics.Color;

/**
 * Settings are kept but cannot be read back, while the library offers getters for each.
 */
public class ShapeBuilder {
    private ShapeType shapeType = ShapeType.BRUSH;
    private int shapeColor = Color.BLACK;
    private int shapeOpacity = 255;
    private float shapeSize = 25;

    public ShapeBuilder withShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public ShapeBuilder withShapeColor(int color) {
        shapeColor = color;
        return this;
    }

    public ShapeBuilder withShapeOpacity(int opacity) {
        shapeOpacity = opacity;
        return this;
    }

    public ShapeBuilder withShapeSize(float size) {
        shapeSize = size;
        return this;
    }
}
