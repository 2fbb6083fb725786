// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart): a plain view that keeps the data and settings it is given (a = animateY); it draws no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import c3.b_2;
import d3.Description;
import d3.e_2;
import e3.c_2;
import h3.g_2;

public class PieChart extends ViewGroup {
    private final Description description = new Description();
    private final e_2 legend = new e_2();
    private c_2<g_2> data;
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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(c_2<g_2> data) {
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

    public e_2 getLegend() {
        return legend;
    }

    /** Shrunk name of animateY(int, EasingFunction): the stand-in keeps the duration and shows the data at once. */
    public void a(int durationMillis, b_2.EasingFunction easing) {
        animationMillis = durationMillis;
        invalidate();
    }
}
