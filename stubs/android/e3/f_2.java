// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data.PieData) under its shrunk name e3.f_2: chart data holding one pie data set.
package e3;

public class f_2 extends c_2<h3.g_2> {

    public f_2(h3.g_2 dataSet) {
        super(dataSet);
    }
}
