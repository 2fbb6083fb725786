// Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data.ChartData): the data sets and how their values are drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class ChartData<T> {
    private final List<T> dataSets = new ArrayList<>();
    private boolean drawValues = true;
    private PercentFormatter valueFormatter;
    private int valueTextColor;
    private float valueTextSize;

    @SafeVarargs
    public ChartData(T... dataSets) {
        for (T dataSet : dataSets) {
            this.dataSets.add(dataSet);
        }
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /**
     * Takes only a PercentFormatter and keeps it here; MPAndroidChart hands the formatter to each
     * data set.
     */
    public void setValueFormatter(PercentFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
