// Stand-in for AndroidX Transition (androidx.transition.Transition): wraps a framework android.transition.Transition.
package androidx.transition;

import android.animation.TimeInterpolator;

public abstract class Transition {
    final android.transition.Transition transition;

    /**
     * The library runs its own transitions rather than wrapping framework ones.
     */
    Transition(android.transition.Transition transition) {
        this.transition = transition;
    }

    public Transition setDuration(long duration) {
        transition.setDuration(duration);
        return this;
    }

    public Transition setInterpolator(TimeInterpolator interpolator) {
        transition.setInterpolator(interpolator);
        return this;
    }
}
