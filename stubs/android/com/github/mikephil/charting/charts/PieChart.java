// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart): a plain view that keeps the data and settings it is given; it draws no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends ViewGroup {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private ChartData<IPieDataSet> data;
    private CharSequence centerText = "";
    private float centerTextSize;
    private boolean drawEntryLabels = true;
    private float extraRightOffset;
    private boolean drawHole = true;
    private boolean usePercentValues;
    private float entryLabelTextSize;
    private int entryLabelColor;
    private boolean touchEnabled = true;
    private int animationMillis;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views are never laid out here; MPAndroidChart's chart lays each child over the chart's
     * bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(ChartData<IPieDataSet> data) {
        this.data = data;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The stand-in keeps the duration and shows the data at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        // The easing is never used; in MPAndroidChart it shapes the animation's progress.
        animationMillis = durationMillis;
        invalidate();
    }
}
