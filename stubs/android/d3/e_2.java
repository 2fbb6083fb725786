// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend) under its shrunk name d3.e_2: where the legend sits (I = setVerticalAlignment, G = setHorizontalAlignment, H = setOrientation, E = setDrawInside).
package d3;

public class e_2 extends ComponentBase {
    private f_2 verticalAlignment = f_2.BOTTOM;
    private d_2 horizontalAlignment = d_2.LEFT;
    private e_3 orientation = e_3.HORIZONTAL;
    private boolean drawInside;

    /** Shrunk name of LegendHorizontalAlignment. */
    public enum d_2 {
        LEFT, RIGHT
    }

    /** Shrunk name of LegendOrientation. */
    public enum e_3 {
        HORIZONTAL, VERTICAL
    }

    /** Shrunk name of LegendVerticalAlignment. */
    public enum f_2 {
        TOP, BOTTOM
    }

    public void I(f_2 alignment) {
        verticalAlignment = alignment;
    }

    public void G(d_2 alignment) {
        horizontalAlignment = alignment;
    }

    public void H(e_3 orientation) {
        this.orientation = orientation;
    }

    public void E(boolean drawInside) {
        this.drawInside = drawInside;
    }
}
