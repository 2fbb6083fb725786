// Stand-in for AnyChart's DataEntry (com.anychart.chart.common.dataentry.DataEntry): one data point's named values.
package com.anychart.chart.common.dataentry;

import java.util.HashMap;
import java.util.Map;

public class DataEntry {
    private final Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
