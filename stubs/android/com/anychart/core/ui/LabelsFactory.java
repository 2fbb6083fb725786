// Stand-in for AnyChart's LabelsFactory (com.anychart.core.ui.LabelsFactory), which an axis's labels getter returns: keeps the label format and the number given to its shrunk f(int).
package com.anychart.core.ui;

public class LabelsFactory {
    private String format;
    private int f;

    public LabelsFactory format(String format) {
        this.format = format;
        return this;
    }

    public LabelsFactory f(int value) {
        f = value;
        return this;
    }
}
