// Stand-in for the AnyChart setting objects that a chart's and a series' getters return (axes, labels, title, tooltip, interactivity, scale): a plain holder that keeps each value under the shrunk setter's name.
package com.anychart;

import java.util.HashMap;
import java.util.Map;

public class ChartSettings {
    private final Map<String, Object> values = new HashMap<>();

    private ChartSettings put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    /** The nested settings object (e.g. an axis's labels). */
    public ChartSettings e() {
        Object nested = values.get("e()");
        if (!(nested instanceof ChartSettings)) {
            nested = new ChartSettings();
            values.put("e()", nested);
        }
        return (ChartSettings) nested;
    }

    public ChartSettings e(double value) {
        return put("e", value);
    }

    public ChartSettings e(Boolean value) {
        return put("e", value);
    }

    public ChartSettings e(String value) {
        return put("e", value);
    }

    public ChartSettings e(l1.a_2 anchor) {
        return put("e", anchor);
    }

    public ChartSettings e(l1.b_2 hoverMode) {
        return put("e", hoverMode);
    }

    public ChartSettings f(int value) {
        return put("f", value);
    }

    public ChartSettings f(String value) {
        return put("f", value);
    }

    public ChartSettings g(double value) {
        return put("g", value);
    }

    public ChartSettings h(double value) {
        return put("h", value);
    }

    public ChartSettings i(l1.c_2 position) {
        return put("i", position);
    }

    public ChartSettings j(l1.d_2 positionMode) {
        return put("j", positionMode);
    }

    public ChartSettings k(String value) {
        return put("k", value);
    }
}
