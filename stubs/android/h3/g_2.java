// Stand-in for MPAndroidChart's IPieDataSet (com.github.mikephil.charting.interfaces.datasets.IPieDataSet) under its shrunk name h3.g_2.
package h3;

import java.util.List;

import e3.h_2;

public interface g_2 {

    List<h_2> getEntries();

    List<Integer> getColors();

    String getLabel();
}
