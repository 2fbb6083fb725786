// Stand-in for AndroidX TransitionManager (androidx.transition.TransitionManager) under its shrunk name r0.n_2: calls the framework TransitionManager.
package r0;

import android.transition.TransitionManager;
import android.view.ViewGroup;

public class n_2 {
    /** Shrunk name of beginDelayedTransition(ViewGroup, Transition). */
    public static void a(ViewGroup sceneRoot, l_2 transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition.transition);
    }
}
