// Stand-in for AnyChart's AnyChartView (com.anychart.AnyChartView): a plain view that keeps the chart it is given and hides its progress bar once the chart is set; it draws no chart.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.anychart.charts.Cartesian;

public class AnyChartView extends FrameLayout {
    private View progressBar;
    private Cartesian chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
        if (chart != null && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setChart(Cartesian chart) {
        this.chart = chart;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
