// Stand-in for AnyChart's Cartesian chart (com.anychart.charts.Cartesian): keeps its title, animation flag, column series, credits, interactivity, tooltip, axes, y scale, the values given to its shrunk j(Boolean) and k(String), and the settings its shrunk l() returns.
package com.anychart.charts;

import java.util.ArrayList;
import java.util.List;

import com.anychart.ChartSettings;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.axes.Linear;
import com.anychart.core.cartesian.series.Column;
import com.anychart.core.ui.ChartCredits;
import com.anychart.core.ui.Tooltip;
import com.anychart.core.utils.Interactivity;

public class Cartesian {
    private final List<Column> series = new ArrayList<>();
    private final ChartCredits credits = new ChartCredits();
    private final Interactivity interactivity = new Interactivity();
    private final ChartSettings l = new ChartSettings();
    private final Tooltip tooltip = new Tooltip();
    private final List<Linear> xAxes = new ArrayList<>();
    private final List<Linear> yAxes = new ArrayList<>();
    private final com.anychart.scales.Linear yScale = new com.anychart.scales.Linear();
    private String title;
    private Boolean animation;
    private Boolean j;
    private String k;

    /** Adds a column series showing the data. */
    public Column column(List<DataEntry> data) {
        Column column = new Column(data);
        series.add(column);
        return column;
    }

    public void animation(Boolean animation) {
        this.animation = animation;
    }

    public void j(Boolean value) {
        j = value;
    }

    public void k(String value) {
        k = value;
    }

    public void title(String title) {
        this.title = title;
    }

    public ChartCredits credits() {
        return credits;
    }

    public Interactivity interactivity() {
        return interactivity;
    }

    public ChartSettings l() {
        return l;
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    public com.anychart.scales.Linear yScale() {
        return yScale;
    }

    /** An x axis by index. */
    public Linear xAxis(int index) {
        return axis(xAxes, index);
    }

    /** A y axis by index. */
    public Linear yAxis(int index) {
        return axis(yAxes, index);
    }

    private static Linear axis(List<Linear> axes, int index) {
        while (axes.size() <= index) {
            axes.add(new Linear());
        }
        return axes.get(index);
    }
}
