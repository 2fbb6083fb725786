// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components.ComponentBase), base of Legend and Description.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
