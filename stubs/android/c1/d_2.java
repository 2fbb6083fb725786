// Stand-in for AnyChart's AnyChart factory (com.anychart.AnyChart) under its shrunk name c1.d_2: a() is column(), a new cartesian column chart.
package c1;

import f1.a_2;

public final class d_2 {

    public static a_2 a() {
        return new a_2();
    }
}
