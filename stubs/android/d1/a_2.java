// Stand-in for AnyChart's DataEntry (com.anychart.chart.common.dataentry.DataEntry) under its shrunk name d1.a_2: one data point's named values.
package d1;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
