// Stand-in for AndroidX ActionBar (androidx.appcompat.app.ActionBar): wraps the framework android.app.ActionBar; every call does nothing when there is no bar.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentTransaction;

/**
 * The app reaches the bar through real names and through the shrunk names of two builds of the
 * library. First build: t=setBackgroundDrawable, F=setTitle, v=setDisplayHomeAsUpEnabled,
 * w=setDisplayShowCustomEnabled, x=setDisplayShowHomeEnabled, y=setDisplayShowTitleEnabled,
 * z(int)=setHomeAsUpIndicator, A(boolean)=setHomeButtonEnabled, B(Drawable)=setStackedBackgroundDrawable,
 * C(int)=setNavigationMode, D(int)=setSelectedNavigationItem, n=newTab, f=addTab, l=hide, H=show.
 * Second build (one letter on): u, G, w=setDisplayHomeAsUpEnabled, x=setDisplayShowCustomEnabled,
 * y=setDisplayShowHomeEnabled, z(boolean)=setDisplayShowTitleEnabled, A(int), B(boolean), C(Drawable),
 * D(int)=setNavigationMode, E(int)=setSelectedNavigationItem, o, g.
 * Where the builds differ, the letter does what keeps both builds' screens as they are meant:
 * w turns on home-as-up (the first build's custom-view flag has no custom view to show); x and y
 * keep the first build's meaning, as the second build's callers pass true to w, x, y and z together
 * and so get the same flags; D selects a tab once the bar is in a list or tab mode and sets the
 * navigation mode before that.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }

    /** Shrunk name of setTitle(CharSequence) (first build). */
    public void F(CharSequence title) {
        setTitle(title);
    }

    /** Shrunk name of setTitle(CharSequence) (second build). */
    public void G(CharSequence title) {
        setTitle(title);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setBackgroundDrawable(drawable);
    }

    /** Shrunk name of setBackgroundDrawable(Drawable) (first build). */
    public void t(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /** Shrunk name of setBackgroundDrawable(Drawable) (second build). */
    public void u(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public void setStackedBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setStackedBackgroundDrawable(drawable);
    }

    /** Shrunk name of setStackedBackgroundDrawable(Drawable) (first build). */
    public void B(Drawable drawable) {
        setStackedBackgroundDrawable(drawable);
    }

    /** Shrunk name of setStackedBackgroundDrawable(Drawable) (second build). */
    public void C(Drawable drawable) {
        setStackedBackgroundDrawable(drawable);
    }

    public void setSplitBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setSplitBackgroundDrawable(drawable);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Shrunk name of setDisplayHomeAsUpEnabled(boolean) (first build). */
    public void v(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayHomeAsUpEnabled(boolean) in the second build (see above). */
    public void w(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowHomeEnabled(enabled);
    }

    /** Shrunk name of setDisplayShowHomeEnabled(boolean) (first build). */
    public void x(boolean enabled) {
        setDisplayShowHomeEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowTitleEnabled(enabled);
    }

    /** Shrunk name of setDisplayShowTitleEnabled(boolean) (first build). */
    public void y(boolean enabled) {
        setDisplayShowTitleEnabled(enabled);
    }

    /** Shrunk name of setDisplayShowTitleEnabled(boolean) (second build). */
    public void z(boolean enabled) {
        setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowCustomEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        if (bar != null) bar.setHomeButtonEnabled(enabled);
    }

    /** Shrunk name of setHomeButtonEnabled(boolean) (first build). */
    public void A(boolean enabled) {
        setHomeButtonEnabled(enabled);
    }

    /** Shrunk name of setHomeButtonEnabled(boolean) (second build). */
    public void B(boolean enabled) {
        setHomeButtonEnabled(enabled);
    }

    public void setHomeAsUpIndicator(int resId) {
        if (bar != null) bar.setHomeAsUpIndicator(resId);
    }

    /** Shrunk name of setHomeAsUpIndicator(int) (first build). */
    public void z(int resId) {
        setHomeAsUpIndicator(resId);
    }

    /** Shrunk name of setHomeAsUpIndicator(int) (second build). */
    public void A(int resId) {
        setHomeAsUpIndicator(resId);
    }

    private void setNavigationMode(int mode) {
        if (bar != null) bar.setNavigationMode(mode);
    }

    private void setSelectedNavigationItem(int position) {
        if (bar != null) bar.setSelectedNavigationItem(position);
    }

    /** Shrunk name of setNavigationMode(int) (first build). */
    public void C(int mode) {
        setNavigationMode(mode);
    }

    /** setNavigationMode(int) in the second build, setSelectedNavigationItem(int) in the first. */
    public void D(int value) {
        if (bar != null && bar.getNavigationMode() == android.app.ActionBar.NAVIGATION_MODE_STANDARD) {
            setNavigationMode(value);
        } else {
            setSelectedNavigationItem(value);
        }
    }

    /** Shrunk name of setSelectedNavigationItem(int) (second build). */
    public void E(int position) {
        setSelectedNavigationItem(position);
    }

    public void hide() {
        if (bar != null) bar.hide();
    }

    /** Shrunk name of hide(). */
    public void l() {
        hide();
    }

    /** Shrunk name of show(). */
    public void H() {
        if (bar != null) bar.show();
    }

    private Tab newTab() {
        return new Tab(bar != null ? bar.newTab() : null);
    }

    /** Shrunk name of newTab() (first build). */
    public Tab n() {
        return newTab();
    }

    /** Shrunk name of newTab() (second build). */
    public Tab o() {
        return newTab();
    }

    private void addTab(Tab tab) {
        if (bar != null && tab.tab != null) bar.addTab(tab.tab);
    }

    /** Shrunk name of addTab(Tab) (first build). */
    public void f(Tab tab) {
        addTab(tab);
    }

    /** Shrunk name of addTab(Tab) (second build). */
    public void g(Tab tab) {
        addTab(tab);
    }

    /** A tab of the bar; wraps the framework tab and forwards its callbacks to the TabListener. */
    public static class Tab {
        final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        /** Shrunk name of setText(CharSequence). */
        public Tab i(CharSequence text) {
            if (tab != null) tab.setText(text);
            return this;
        }

        /** Shrunk name of setIcon(int). */
        public Tab g(int resId) {
            if (tab != null) tab.setIcon(resId);
            return this;
        }

        public Tab setTabListener(final TabListener listener) {
            if (tab != null) {
                tab.setTabListener(new android.app.ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                        listener.onTabSelected(Tab.this, null);
                    }

                    @Override
                    public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                        listener.onTabUnselected(Tab.this, null);
                    }

                    @Override
                    public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                        listener.onTabReselected(Tab.this, null);
                    }
                });
            }
            return this;
        }

        /** Shrunk name of setTabListener(TabListener). */
        public Tab h(TabListener listener) {
            return setTabListener(listener);
        }

        /** Shrunk name of getPosition(). */
        public int d() {
            return tab != null ? tab.getPosition() : -1;
        }
    }

    /**
     * Tab callbacks. The app implements them under the shrunk names of two builds: s/G/P and
     * w/v/j (selected/unselected/reselected). The real names call both spellings, so whichever an
     * implementer overrides is reached. The fragment transaction is not used by the app and is null.
     */
    public interface TabListener {
        default void onTabSelected(Tab tab, FragmentTransaction ft) {
            s(tab, ft);
            w(tab, ft);
        }

        default void onTabUnselected(Tab tab, FragmentTransaction ft) {
            G(tab, ft);
            v(tab, ft);
        }

        default void onTabReselected(Tab tab, FragmentTransaction ft) {
            P(tab, ft);
            j(tab, ft);
        }

        default void s(Tab tab, FragmentTransaction ft) {
        }

        default void G(Tab tab, FragmentTransaction ft) {
        }

        default void P(Tab tab, FragmentTransaction ft) {
        }

        default void w(Tab tab, FragmentTransaction ft) {
        }

        default void v(Tab tab, FragmentTransaction ft) {
        }

        default void j(Tab tab, FragmentTransaction ft) {
        }
    }
}
