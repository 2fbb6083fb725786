// Stand-in for AndroidX Transition (androidx.transition.Transition) under its shrunk name r0.l_2: wraps a framework android.transition.Transition.
package r0;

import android.animation.TimeInterpolator;
import android.transition.Transition;

public abstract class l_2 {
    final Transition transition;

    l_2(Transition transition) {
        this.transition = transition;
    }

    /** Shrunk name of setDuration(long). */
    public l_2 b0(long duration) {
        transition.setDuration(duration);
        return this;
    }

    /** Shrunk name of setInterpolator(TimeInterpolator). */
    public l_2 d0(TimeInterpolator interpolator) {
        transition.setInterpolator(interpolator);
        return this;
    }
}
