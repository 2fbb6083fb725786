// Stand-in for AnyChart's Cartesian chart (com.anychart.charts.Cartesian) under its shrunk name f1.a_2: keeps its title (m), animation flag (f), column series (g), credits (h), interactivity (i), tooltip (n), x and y axes (o, p), y scale (q) and the settings l() returns.
package f1;

import java.util.ArrayList;
import java.util.List;

import com.anychart.ChartSettings;
import com.anychart.core.axes.Linear;
import com.anychart.core.ui.ChartCredits;
import com.anychart.core.ui.Tooltip;
import com.anychart.core.utils.Interactivity;

import i1.c_2;

public class a_2 {
    private final List<c_2> series = new ArrayList<>();
    private final ChartCredits credits = new ChartCredits();
    private final Interactivity interactivity = new Interactivity();
    private final ChartSettings l = new ChartSettings();
    private final Tooltip tooltip = new Tooltip();
    private final List<Linear> xAxes = new ArrayList<>();
    private final List<Linear> yAxes = new ArrayList<>();
    private final com.anychart.scales.Linear yScale = new com.anychart.scales.Linear();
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

    public ChartCredits h() {
        return credits;
    }

    public Interactivity i() {
        return interactivity;
    }

    public ChartSettings l() {
        return l;
    }

    public Tooltip n() {
        return tooltip;
    }

    public com.anychart.scales.Linear q() {
        return yScale;
    }

    /** An x axis by index. */
    public Linear o(int index) {
        return axis(xAxes, index);
    }

    /** A y axis by index. */
    public Linear p(int index) {
        return axis(yAxes, index);
    }

    private static Linear axis(List<Linear> axes, int index) {
        while (axes.size() <= index) {
            axes.add(new Linear());
        }
        return axes.get(index);
    }
}
