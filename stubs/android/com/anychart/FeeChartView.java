// Stand-in for an AnyChartView under the app's name com.anychart.FeeChartView (not an AnyChart class): the same view as AnyChartView.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;

public class FeeChartView extends AnyChartView {

    public FeeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
