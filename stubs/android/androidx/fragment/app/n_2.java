// Stand-in for AndroidX FragmentManager under its shrunk name (androidx.fragment.app.n): the type s_2's constructor takes; every instance is a FragmentManager.
package androidx.fragment.app;

public abstract class n_2 {
}
