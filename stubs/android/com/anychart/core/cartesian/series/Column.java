// Stand-in for AnyChart's Column series (com.anychart.core.cartesian.series.Column): the data it shows, its colour and its tooltip.
package com.anychart.core.cartesian.series;

import java.util.List;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.ui.Tooltip;

public class Column {
    private final List<DataEntry> data;
    private final Tooltip tooltip = new Tooltip();
    private String color;

    public Column(List<DataEntry> data) {
        this.data = data;
    }

    public void color(String color) {
        this.color = color;
    }

    public Tooltip tooltip() {
        return tooltip;
    }
}
