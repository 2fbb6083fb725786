// Stand-in for MPAndroidChart's IPieDataSet (com.github.mikephil.charting.interfaces.datasets.IPieDataSet) under its shrunk name h3.g_2.
package h3;

public interface g_2 {
}
