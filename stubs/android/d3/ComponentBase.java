// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components.ComponentBase), base of Legend and Description: g = setEnabled.
package d3;

public abstract class ComponentBase {
    private boolean enabled = true;

    /** Shrunk name of setEnabled(boolean). */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }
}
