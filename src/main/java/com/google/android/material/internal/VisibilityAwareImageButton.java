/*
 * Keeps the visibility a caller asked for separate from the visibility actually applied. The
 * public setVisibility goes through internalSetVisibility with fromUser true, which applies the
 * value and records it. Other callers can pass false to change what is shown without overwriting
 * the recorded request, which getUserSetVisibility returns.
 */
package com.google.android.material.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint({"AppCompatCustomView"})
public class VisibilityAwareImageButton extends ImageButton {
    // Visibility last requested through setVisibility, kept apart from internal changes
    private int userSetVisibility = getVisibility();

    public VisibilityAwareImageButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void internalSetVisibility(int visibility, boolean fromUser) {
        // Calling super directly keeps the override below from running again, which would record
        // every change as user-set.
        super.setVisibility(visibility);
        if (fromUser) {
            this.userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return this.userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        internalSetVisibility(visibility, true);
    }

    public VisibilityAwareImageButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
