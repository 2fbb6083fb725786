// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation.Easing) under its shrunk name c3.b_2: d is EaseInOutQuad.
package c3;

import android.animation.TimeInterpolator;

public final class b_2 {
    public static final EasingFunction d = input -> {
        float t = input * 2f;
        return t < 1f ? 0.5f * t * t : -0.5f * ((t - 1f) * (t - 3f) - 1f);
    };

    public interface EasingFunction extends TimeInterpolator {
    }
}
