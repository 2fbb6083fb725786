// Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data.ChartData) under its shrunk name e3.c_2: the data sets and how their values are drawn (q = setDrawValues, r = setValueFormatter, s = setValueTextColor, t = setValueTextSize).
package e3;

import java.util.ArrayList;
import java.util.List;

public class c_2<T> {
    private final List<T> dataSets = new ArrayList<>();
    private boolean drawValues = true;
    private f3.c_2 valueFormatter;
    private int valueTextColor;
    private float valueTextSize;

    @SafeVarargs
    public c_2(T... dataSets) {
        for (T dataSet : dataSets) {
            this.dataSets.add(dataSet);
        }
    }

    public void q(boolean enabled) {
        drawValues = enabled;
    }

    public void r(f3.c_2 formatter) {
        valueFormatter = formatter;
    }

    public void s(int color) {
        valueTextColor = color;
    }

    public void t(float size) {
        valueTextSize = size;
    }
}
