// Stand-in for AndroidX TransitionManager (androidx.transition.TransitionManager): calls the framework TransitionManager.
package androidx.transition;

import android.view.ViewGroup;

public class TransitionManager {
    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        android.transition.TransitionManager.beginDelayedTransition(sceneRoot, transition.transition);
    }
}
