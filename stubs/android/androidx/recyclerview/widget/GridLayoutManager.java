// Stand-in for AndroidX GridLayoutManager (androidx.recyclerview.widget.GridLayoutManager): lays the items of a RecyclerView in rows of spanCount columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(VERTICAL, spanCount);
    }
}
