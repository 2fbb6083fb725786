// Stand-in for AnyChart's LabelsFactory (com.anychart.core.ui.LabelsFactory), which an axis's labels getter returns: keeps the label format and the number given to f(int).
package com.anychart.core.ui;

public class LabelsFactory {
    private String format;
    private int f;

    public LabelsFactory e(String format) {
        this.format = format;
        return this;
    }

    public LabelsFactory f(int value) {
        f = value;
        return this;
    }
}
