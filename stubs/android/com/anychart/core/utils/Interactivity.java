// Stand-in for AnyChart's Interactivity (com.anychart.core.utils.Interactivity), which a chart's interactivity getter returns: keeps the hover mode.
package com.anychart.core.utils;

import l1.b_2;

public class Interactivity {
    private b_2 hoverMode;

    public Interactivity e(b_2 hoverMode) {
        this.hoverMode = hoverMode;
        return this;
    }
}
