// Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data.PieEntry) under its shrunk name e3.h_2: a slice's value and label.
package e3;

public class h_2 {
    private final float value;
    private final String label;

    public h_2(float value, String label) {
        this.value = value;
        this.label = label;
    }
}
