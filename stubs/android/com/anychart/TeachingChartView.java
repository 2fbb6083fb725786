// Stand-in for an AnyChartView under the app's name com.anychart.TeachingChartView (not an AnyChart class): the same view as AnyChartView.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;

public class TeachingChartView extends AnyChartView {

    public TeachingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
