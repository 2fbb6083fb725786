// Stand-in for AnyChart's Tooltip (com.anychart.core.ui.Tooltip), which a chart's and a series' tooltip getters return: a plain holder that keeps each value it is given.
package com.anychart.core.ui;

import com.anychart.enums.Anchor;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;

/**
 * This stub only stores each value it is given, while AnyChart's Tooltip applies it to the chart
 * it belongs to.
 */
public class Tooltip {
    private Anchor anchor;
    private String format;
    private double offsetX;
    private double offsetY;
    private Position position;
    private TooltipPositionMode positionMode;
    private String titleFormat;

    public Tooltip anchor(Anchor anchor) {
        this.anchor = anchor;
        return this;
    }

    public Tooltip format(String format) {
        this.format = format;
        return this;
    }

    public Tooltip offsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public Tooltip offsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public Tooltip position(Position position) {
        this.position = position;
        return this;
    }

    public Tooltip positionMode(TooltipPositionMode positionMode) {
        this.positionMode = positionMode;
        return this;
    }

    public Tooltip titleFormat(String titleFormat) {
        this.titleFormat = titleFormat;
        return this;
    }
}
