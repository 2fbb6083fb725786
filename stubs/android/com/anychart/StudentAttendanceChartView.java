// Stand-in for an AnyChartView under the app's name com.anychart.StudentAttendanceChartView (not an AnyChart class): the same view as AnyChartView.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;

public class StudentAttendanceChartView extends AnyChartView {

    public StudentAttendanceChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
