// Stand-in for AndroidX ConstraintSet (androidx.constraintlayout.widget.ConstraintSet): copies, edits and applies the start/end anchors of a ConstraintLayout's children.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {
    public static final int UNSET = -1;
    public static final int PARENT_ID = 0;
    public static final int START = 6;
    public static final int END = 7;

    private final Map<Integer, int[]> anchors = new HashMap<>();

    private static final int START_TO_START = 0;
    private static final int START_TO_END = 1;
    private static final int END_TO_START = 2;
    private static final int END_TO_END = 3;

    /** Takes the anchors of the layout's children. */
    public void clone(ConstraintLayout layout) {
        anchors.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            // Copies only the four start/end anchors; AndroidX copies every constraint and throws
            // for a child without an id, which here just shares the View.NO_ID key.
            anchors.put(child.getId(), new int[] {params.startToStart, params.startToEnd, params.endToStart, params.endToEnd});
        }
    }

    /** Sets the anchors on the children this set knows. */
    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int[] anchor = anchors.get(child.getId());
            if (anchor == null) {
                continue;
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            params.startToStart = anchor[START_TO_START];
            params.startToEnd = anchor[START_TO_END];
            params.endToStart = anchor[END_TO_START];
            params.endToEnd = anchor[END_TO_END];
            child.setLayoutParams(params);
        }
    }

    /** Drops the view's anchor on that side. */
    public void clear(int viewId, int side) {
        int[] anchor = anchorsOf(viewId);
        if (side == START) {
            anchor[START_TO_START] = UNSET;
            anchor[START_TO_END] = UNSET;
        } else if (side == END) {
            anchor[END_TO_START] = UNSET;
            anchor[END_TO_END] = UNSET;
        }
    }

    /** Ties a side of the view to a side of another. */
    public void connect(int viewId, int side, int otherId, int otherSide) {
        // Other sides change nothing here; AndroidX also connects top, bottom, left, right and
        // baseline.
        int[] anchor = anchorsOf(viewId);
        if (side == START) {
            anchor[START_TO_START] = otherSide == START ? otherId : UNSET;
            anchor[START_TO_END] = otherSide == END ? otherId : UNSET;
        } else if (side == END) {
            anchor[END_TO_START] = otherSide == START ? otherId : UNSET;
            anchor[END_TO_END] = otherSide == END ? otherId : UNSET;
        }
    }

    private int[] anchorsOf(int viewId) {
        int[] anchor = anchors.get(viewId);
        if (anchor == null) {
            anchor = new int[] {UNSET, UNSET, UNSET, UNSET};
            anchors.put(viewId, anchor);
        }
        return anchor;
    }
}
