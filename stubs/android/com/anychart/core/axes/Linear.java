// Stand-in for AnyChart's linear axis (com.anychart.core.axes.Linear), which a cartesian chart's axis getters return: keeps its title and labels.
package com.anychart.core.axes;

import com.anychart.core.ui.LabelsFactory;

public class Linear {
    private final LabelsFactory labels = new LabelsFactory();
    private String title;

    public LabelsFactory labels() {
        return labels;
    }

    public Linear title(String title) {
        this.title = title;
        return this;
    }
}
