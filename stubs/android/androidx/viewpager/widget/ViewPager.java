// Stand-in for AndroidX ViewPager (androidx.viewpager.widget.ViewPager): a ViewGroup that shows its adapter's current page full size, keeps the pages beside it ready, and reports page changes to its listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, the pages are not placed side by side and there is no swiping: every page
 * fills the view and only the current one is visible.
 */
public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private int currentItem;
    /** Instantiated pages: position to the key object instantiateItem returned. */
    private final SparseArray<Object> items = new SparseArray<>();
    private OnPageChangeListener onPageChangeListener;
    private final List<OnPageChangeListener> onPageChangeListeners = new ArrayList<>();
    private boolean firstLayout = true;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            this.adapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        currentItem = 0;
        firstLayout = true;
        if (adapter != null) {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, !firstLayout);
    }

    /** Switches to the page at once; smoothScroll only animates on a device. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && items.indexOfKey(item) >= 0) {
            return;
        }
        currentItem = item;
        populate();
        // The library calls the listener from setOnPageChangeListener before the added ones, but
        // here it comes last. onPageScrollStateChanged is never called.
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageSelected(item);
        }
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListeners.add(listener);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(onPageChangeListeners);
        if (onPageChangeListener != null) {
            all.add(onPageChangeListener);
        }
        return all;
    }

    /** Instantiates the current page and the ones beside it, destroys the others, shows the current one. */
    private void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            // If the count changes without notifyDataSetChanged, the library throws
            // IllegalStateException, but here the pages past the end are just destroyed.
            if (position >= count || Math.abs(position - currentItem) > 1) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        int[] wanted = {currentItem, currentItem - 1, currentItem + 1};
        for (int position : wanted) {
            if (position >= 0 && position < count && items.indexOfKey(position) < 0) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        // The library first calls setPrimaryItem with the current page's object.
        adapter.finishUpdate(this);
        showCurrentPage();
    }

    private void showCurrentPage() {
        Object current = items.get(currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = current != null && adapter != null && adapter.isViewFromObject(child, current);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /** Pages are added by their adapter (or a fragment's manager) at any time; only the current one shows. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        showCurrentPage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        r - l - getPaddingRight(), b - t - getPaddingBottom());
            }
        }
        if (firstLayout) {
            firstLayout = false;
            if (adapter != null && adapter.getCount() > 0) {
                for (OnPageChangeListener listener : listeners()) {
                    listener.onPageScrolled(currentItem, 0f, 0);
                }
            }
        }
    }

    /** Page change callbacks; an implementer overrides the ones it needs. */
    public interface OnPageChangeListener {
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageSelected(int position) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }
}
