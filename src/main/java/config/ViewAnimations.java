/*
 * Static helpers that animate a view for an expand/collapse toggle: rotateIcon turns an icon,
 * slideIn raises a view from one height below into place while fading in, slideOut does the
 * reverse and ends with GONE, and hide jumps straight to that slid-out state. Each animation lasts
 * 200 ms and runs on the view's ViewPropertyAnimator.
 */
package config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimations {
    /**
     * Rotates to 135 degrees when isExpanded is true and back to 0 otherwise, then returns
     * isExpanded unchanged; the animation starts on the next frame without a start() call.
     */
    public static boolean rotateIcon(View v, boolean isExpanded) {
        long duration = 200;
        v.animate().setDuration(duration).setListener(new AnimatorListenerAdapter() {
        }).rotation(isExpanded ? 135.0f : 0.0f);
        return isExpanded;
    }

    public static void slideIn(View v) {
        long duration = 200;
        // Made visible at zero alpha first so the fade begins from invisible; getHeight is 0
        // before layout, and then only the fade shows.
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0.0f);
        // Start the animation from the bottom of the Layout
        v.setTranslationY(v.getHeight());
        v.animate().setDuration(duration).translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                })
                .alpha(1.0f).start();
    }

    public static void slideOut(View v) {
        long duration = 200;
        // Reset to visible, opaque and in place so the slide starts from the shown position even
        // if the view was hidden.
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1.0f);
        v.setTranslationY(0);
        // Slide down to the bottom of the Layout
        v.animate().setDuration(duration).translationY(v.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only after the slide ends, so the view stays in layout and
                        // visible while it animates.
                        v.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(0.0f).start();
    }

    public static void hide(View v) {
        // Place at the bottom of the Layout, hidden, without animating
        v.setVisibility(View.GONE);
        // Leaves the view in the same state slideOut ends in, one height below and transparent.
        v.setTranslationY(v.getHeight());
        v.setAlpha(0.0f);
    }
}
