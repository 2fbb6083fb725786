// Stand-in for AnyChart's Column series (com.anychart.core.cartesian.series.Column) under its shrunk name i1.c_2: the data it shows, its colour (e) and its tooltip (f).
package i1;

import java.util.List;

import com.anychart.core.ui.Tooltip;

import d1.a_2;

public class c_2 {
    private final List<a_2> data;
    private final Tooltip tooltip = new Tooltip();
    private String color;

    public c_2(List<a_2> data) {
        this.data = data;
    }

    public void e(String color) {
        this.color = color;
    }

    public Tooltip f() {
        return tooltip;
    }
}
