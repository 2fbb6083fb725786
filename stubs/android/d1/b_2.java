// Stand-in for AnyChart's ValueDataEntry (com.anychart.chart.common.dataentry.ValueDataEntry) under its shrunk name d1.b_2: a point with an x label and a value.
package d1;

public class b_2 extends a_2 {

    public b_2(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
