// Stand-in for AndroidX DividerItemDecoration (androidx.recyclerview.widget.DividerItemDecoration): a divider after every item, the theme's list divider unless another is set.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Drawable divider;

    /**
     * The orientation is ignored here, whereas the library keeps it and throws
     * IllegalArgumentException unless it is HORIZONTAL or VERTICAL.
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    @Override
    void applyTo(RecyclerView parent) {
        parent.setDividerDrawable(divider);
        parent.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
    }
}
