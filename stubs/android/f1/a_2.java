// Stand-in for AnyChart's Cartesian chart (com.anychart.charts.Cartesian) under its shrunk name f1.a_2: keeps its title (m), animation flag (f), column series (g) and the setting objects its other getters return.
package f1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.anychart.ChartSettings;

import i1.c_2;

public class a_2 {
    private final List<c_2> series = new ArrayList<>();
    private final Map<String, ChartSettings> settings = new HashMap<>();
    private String title;
    private Boolean animation;
    private Boolean j;
    private String k;

    /** Shrunk name of column(List&lt;DataEntry&gt;): adds a column series showing the data. */
    public c_2 g(List<d1.a_2> data) {
        c_2 column = new c_2(data);
        series.add(column);
        return column;
    }

    public void f(Boolean animation) {
        this.animation = animation;
    }

    public void j(Boolean value) {
        j = value;
    }

    public void k(String value) {
        k = value;
    }

    public void m(String title) {
        this.title = title;
    }

    public ChartSettings h() {
        return settings("h");
    }

    public ChartSettings i() {
        return settings("i");
    }

    public ChartSettings l() {
        return settings("l");
    }

    public ChartSettings n() {
        return settings("n");
    }

    public ChartSettings q() {
        return settings("q");
    }

    /** An x axis by index. */
    public ChartSettings o(int index) {
        return settings("o" + index);
    }

    /** A y axis by index. */
    public ChartSettings p(int index) {
        return settings("p" + index);
    }

    private ChartSettings settings(String name) {
        ChartSettings value = settings.get(name);
        if (value == null) {
            value = new ChartSettings();
            settings.put(name, value);
        }
        return value;
    }
}
