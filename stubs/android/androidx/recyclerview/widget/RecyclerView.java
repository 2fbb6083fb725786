// Stand-in for AndroidX RecyclerView (androidx.recyclerview.widget.RecyclerView): a LinearLayout that creates and binds one holder per adapter item, in rows for a grid.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * As in the library, items are laid out on the layout pass after a change, not at once: the
 * adapter's notifications post one refresh to the main looper. A refresh keeps the holder at a
 * position while its view type stays, rebinds every item and lays the item views out. Nothing is
 * laid out without a layout manager. The view itself does not scroll; scrolling to a position asks
 * the enclosing views to show that item.
 */
public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshPosted = false;
            refresh();
        }
    };
    private boolean refreshPosted;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    /** Rows of a grid, kept for the next refresh. */
    private final List<LinearLayout> rows = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        holders.clear();
        postRefresh();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        postRefresh();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decoration.applyTo(this);
    }

    /**
     * After a pending refresh, asks the enclosing views to show the item. A position that is no
     * item's is ignored.
     */
    public void smoothScrollToPosition(final int position) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < holders.size()) {
                    View item = holders.get(position).itemView;
                    item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()));
                }
            }
        });
    }

    void postRefresh() {
        if (!refreshPosted) {
            refreshPosted = true;
            mainHandler.post(refresh);
        }
    }

    private void refresh() {
        removeAllViews();
        for (LinearLayout row : rows) {
            row.removeAllViews();
        }
        if (adapter == null || layoutManager == null) {
            return;
        }
        setOrientation(layoutManager.orientation);
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            if (position < holders.size() && holders.get(position).viewType == viewType) {
                adapter.bind(holders.get(position), position);
            } else {
                ViewHolder holder = adapter.create(this, viewType);
                adapter.bind(holder, position);
                if (position < holders.size()) {
                    holders.set(position, holder);
                } else {
                    holders.add(holder);
                }
            }
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        int spanCount = layoutManager.spanCount;
        for (int position = 0; position < count; position++) {
            View item = holders.get(position).itemView;
            if (spanCount <= 1) {
                addView(item);
                continue;
            }
            int rowIndex = position / spanCount;
            if (rowIndex == rows.size()) {
                LinearLayout row = new LinearLayout(getContext());
                row.setWeightSum(spanCount);
                rows.add(row);
            }
            LinearLayout row = rows.get(rowIndex);
            if (row.getParent() == null) {
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ViewGroup.LayoutParams params = item.getLayoutParams();
            int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            row.addView(item, new LayoutParams(0, height, 1f));
        }
    }

    /** Supplies and binds the holders of the items; tells the views it is set on of changes. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.postRefresh();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        final VH create(RecyclerView parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.viewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    /** Holds an item's view. */
    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    /** Orientation and columns of the items. */
    public abstract static class LayoutManager {
        final int orientation;
        final int spanCount;

        LayoutManager(int orientation, int spanCount) {
            this.orientation = orientation;
            this.spanCount = spanCount;
        }
    }

    /** Decorates the items; a divider decoration draws through the layout's divider. */
    public abstract static class ItemDecoration {
        void applyTo(RecyclerView parent) {
        }
    }

    /** Animates item changes; this stand-in shows changes without animation. */
    public abstract static class ItemAnimator {
    }
}
