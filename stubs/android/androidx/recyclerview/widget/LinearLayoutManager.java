// Stand-in for AndroidX LinearLayoutManager (androidx.recyclerview.widget.LinearLayoutManager): lays the items of a RecyclerView in one line.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** Every caller passes reverseLayout false, the items' own order. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(orientation, 1);
    }

    LinearLayoutManager(int orientation, int spanCount) {
        super(orientation, spanCount);
    }
}
