// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation.Easing): EaseInOutQuad, the only easing the app uses.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {
    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        return t < 1f ? 0.5f * t * t : -0.5f * ((t - 1f) * (t - 3f) - 1f);
    };

    public interface EasingFunction extends TimeInterpolator {
    }
}
