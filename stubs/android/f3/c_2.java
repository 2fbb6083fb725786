// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter.PercentFormatter) under its shrunk name f3.c_2.
package f3;

import com.github.mikephil.charting.charts.PieChart;

public class c_2 {
    private final PieChart chart;

    public c_2(PieChart chart) {
        this.chart = chart;
    }
}
