// Stand-in for AnyChart's ChartCredits (com.anychart.core.ui.ChartCredits), which a chart's credits getter returns: keeps whether the credits show.
package com.anychart.core.ui;

public class ChartCredits {
    private Boolean enabled;

    public ChartCredits enabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
