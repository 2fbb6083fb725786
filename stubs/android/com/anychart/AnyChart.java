// Stand-in for AnyChart's AnyChart factory (com.anychart.AnyChart): column() makes a new cartesian column chart.
package com.anychart;

import com.anychart.charts.Cartesian;

public final class AnyChart {

    public static Cartesian column() {
        return new Cartesian();
    }
}
