// Stand-in for Material BottomSheetBehavior (com.google.android.material.bottomsheet.BottomSheetBehavior): the state of a bottom sheet view, reported to its callbacks when it changes.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    /** A peek height that leaves the height to the sheet. */
    public static final int PEEK_HEIGHT_AUTO = -1;

    private static final Map<View, BottomSheetBehavior<?>> behaviors = new WeakHashMap<>();

    private final V sheet;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    /** Height shown when collapsed; PEEK_HEIGHT_AUTO leaves it to the sheet. */
    private int peekHeight = PEEK_HEIGHT_AUTO;

    private BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
    }

    /** The behaviour of this sheet view, the same one on every call. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<V> behavior = (BottomSheetBehavior<V>) behaviors.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            behaviors.put(view, behavior);
        }
        return behavior;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    /** A new state is reported to every callback. */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, state);
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
