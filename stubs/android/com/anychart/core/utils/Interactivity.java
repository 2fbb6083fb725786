// Stand-in for AnyChart's Interactivity (com.anychart.core.utils.Interactivity), which a chart's interactivity getter returns: keeps the hover mode.
package com.anychart.core.utils;

import com.anychart.enums.HoverMode;

public class Interactivity {
    private HoverMode hoverMode;

    public Interactivity hoverMode(HoverMode hoverMode) {
        this.hoverMode = hoverMode;
        return this;
    }
}
