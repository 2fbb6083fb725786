// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter.PercentFormatter) under its shrunk name f3.c_2: writes a value as a percentage with one decimal.
package f3;

import java.text.DecimalFormat;

import com.github.mikephil.charting.charts.PieChart;

public class c_2 {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public c_2(PieChart chart) {
        this.chart = chart;
    }

    public String getFormattedValue(float value) {
        return format.format(value) + (chart != null && chart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
