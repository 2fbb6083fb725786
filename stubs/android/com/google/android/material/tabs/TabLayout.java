// Stand-in for Material TabLayout (com.google.android.material.tabs.TabLayout): a row of tabs, one per page of a ViewPager, that switches the pager on click and follows its page.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One tab per page of the pager's adapter, titled with its page title. */
    public void setupWithViewPager(ViewPager pager) {
        if (pager != viewPager && pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabs.clear();
        strip.removeAllViews();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        // Tabs are built once from the adapter. Material's TabLayout watches the adapter, but here
        // later data changes don't rebuild the tabs until this method is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(getContext(), i, adapter.getPageTitle(i));
            tab.view.setOnClickListener(v -> viewPager.setCurrentItem(tab.position));
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void select(int position) {
        for (Tab tab : tabs) {
            // Selection shows only as each tab view's selected state. No indicator is drawn, and
            // the strip doesn't scroll to the selected tab.
            tab.view.setSelected(tab.position == position);
        }
    }

    public static class Tab {
        final LinearLayout view;
        final int position;

        Tab(Context context, int position, CharSequence title) {
            this.position = position;
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            TextView text = new TextView(context);
            text.setText(title);
            view.addView(text);
        }

        /** Shows the given view in place of the title. */
        public Tab setCustomView(View customView) {
            view.removeAllViews();
            if (customView != null) {
                view.addView(customView);
            }
            return this;
        }
    }
}
