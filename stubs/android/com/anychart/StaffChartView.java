// Stand-in for an AnyChartView under the app's name com.anychart.StaffChartView (not an AnyChart class): the same view as AnyChartView.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;

public class StaffChartView extends AnyChartView {

    public StaffChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
