// Stand-in for AnyChart's linear scale (com.anychart.scales.Linear), which a cartesian chart's y scale getter returns: keeps the minimum.
package com.anychart.scales;

public class Linear {
    private double minimum;

    public Linear minimum(double minimum) {
        this.minimum = minimum;
        return this;
    }
}
