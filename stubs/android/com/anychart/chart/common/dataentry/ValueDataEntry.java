// Stand-in for AnyChart's ValueDataEntry (com.anychart.chart.common.dataentry.ValueDataEntry): a point with an x label and a value.
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {

    public ValueDataEntry(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
