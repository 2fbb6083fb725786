// Stand-in for AndroidX ActionBar (androidx.appcompat.app.ActionBar): wraps the framework android.app.ActionBar; every call does nothing when there is no bar.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentTransaction;

public class ActionBar {
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setBackgroundDrawable(drawable);
    }

    public void setStackedBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setStackedBackgroundDrawable(drawable);
    }

    public void setSplitBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setSplitBackgroundDrawable(drawable);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowHomeEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowCustomEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        if (bar != null) bar.setHomeButtonEnabled(enabled);
    }

    public void setHomeAsUpIndicator(int resId) {
        if (bar != null) bar.setHomeAsUpIndicator(resId);
    }

    public void setNavigationMode(int mode) {
        if (bar != null) bar.setNavigationMode(mode);
    }

    public void setSelectedNavigationItem(int position) {
        if (bar != null) bar.setSelectedNavigationItem(position);
    }

    public void hide() {
        if (bar != null) bar.hide();
    }

    public void show() {
        if (bar != null) bar.show();
    }

    public Tab newTab() {
        return new Tab(bar != null ? bar.newTab() : null);
    }

    public void addTab(Tab tab) {
        if (bar != null && tab.tab != null) bar.addTab(tab.tab);
    }

    /** A tab of the bar; wraps the framework tab and forwards its callbacks to the TabListener. */
    public static class Tab {
        final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            if (tab != null) tab.setText(text);
            return this;
        }

        public Tab setIcon(int resId) {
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

        public int getPosition() {
            return tab != null ? tab.getPosition() : -1;
        }
    }

    /**
     * Tab callbacks. The app overrides only the ones it uses, so each does nothing unless
     * overridden. The fragment transaction is not used by the app and is null.
     */
    public interface TabListener {
        /**
         * In AppCompat these three methods are abstract, so a listener there must implement all of
         * them; the defaults here let a listener that overrides only some still compile.
         */
        default void onTabSelected(Tab tab, FragmentTransaction ft) {
        }

        default void onTabUnselected(Tab tab, FragmentTransaction ft) {
        }

        default void onTabReselected(Tab tab, FragmentTransaction ft) {
        }
    }
}
