// Stand-in for AnyChart's Tooltip (com.anychart.core.ui.Tooltip), which a chart's and a series' tooltip getters return: a plain holder that keeps each value it is given.
package com.anychart.core.ui;

import l1.a_2;
import l1.c_2;
import l1.d_2;

public class Tooltip {
    private a_2 anchor;
    private String format;
    private double offsetX;
    private double offsetY;
    private c_2 position;
    private d_2 positionMode;
    private String titleFormat;

    public Tooltip e(a_2 anchor) {
        this.anchor = anchor;
        return this;
    }

    public Tooltip f(String format) {
        this.format = format;
        return this;
    }

    public Tooltip g(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public Tooltip h(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public Tooltip i(c_2 position) {
        this.position = position;
        return this;
    }

    public Tooltip j(d_2 positionMode) {
        this.positionMode = positionMode;
        return this;
    }

    public Tooltip k(String titleFormat) {
        this.titleFormat = titleFormat;
        return this;
    }
}
