// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components.Description): the chart's description label, which the app only disables.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
