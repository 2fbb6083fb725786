// Stand-in for AndroidX ConstraintLayout (androidx.constraintlayout.widget.ConstraintLayout): a FrameLayout that places a child horizontally by its start/end anchors to the parent.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Only the anchors the app sets through ConstraintSet are honoured: start to the parent's end
 * puts the child just past the right edge, start and end to the parent's start and end centre it,
 * start or end alone to the parent's side of the same name aligns it there.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childLeft;
            if (params.startToEnd == ConstraintSet.PARENT_ID) {
                childLeft = width;
            } else if (params.startToStart == ConstraintSet.PARENT_ID && params.endToEnd == ConstraintSet.PARENT_ID) {
                childLeft = (width - child.getMeasuredWidth()) / 2;
            } else if (params.startToStart == ConstraintSet.PARENT_ID) {
                childLeft = 0;
            } else if (params.endToEnd == ConstraintSet.PARENT_ID) {
                childLeft = width - child.getMeasuredWidth();
            } else {
                continue;
            }
            child.offsetLeftAndRight(childLeft - child.getLeft());
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    /** A child's horizontal anchors: the id of the view each side is tied to, or UNSET. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        int startToStart = ConstraintSet.UNSET;
        int startToEnd = ConstraintSet.UNSET;
        int endToStart = ConstraintSet.UNSET;
        int endToEnd = ConstraintSet.UNSET;

        /** Reads layout_constraintStart_toEndOf="parent" (the anchor a layout gives a child that starts off-screen). */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_constraintStart_toEndOf".equals(attrs.getAttributeName(i))) {
                    startToEnd = attrs.getAttributeIntValue(i, ConstraintSet.UNSET);
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
