// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data.PieDataSet) under its shrunk name e3.g_2: the slices and their colours (k0 = setColors).
package e3;

import java.util.ArrayList;
import java.util.List;

public class g_2 implements h3.g_2 {
    private final List<h_2> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public g_2(List<h_2> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Shrunk name of {@link #setColors(List)}. */
    public void k0(List<Integer> colors) {
        setColors(colors);
    }
}
