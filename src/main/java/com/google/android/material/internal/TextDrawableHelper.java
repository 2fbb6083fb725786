/*
 * Measures text for a drawable and keeps its paint in step with a text appearance.
 * setTextAppearance applies the appearance's measure and draw state to the one TextPaint, marks
 * the cached width dirty and tells the delegate that size and state changed. getTextWidth measures
 * once and then returns the cached width until something marks it dirty again. Fonts that arrive
 * later come through fontCallback, which also marks the width dirty and notifies the delegate.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class TextDrawableHelper {
    private TextAppearance textAppearance;
    private final TextPaint textPaint;
    /**
     * A weak reference does not keep the delegate reachable, so get() may return null, and each
     * use here checks for that.
     */
    private WeakReference<TextDrawableDelegate> delegate;
    private boolean textWidthDirty = true;
    // Cached text width, valid while textWidthDirty is false
    private float textWidth;
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int i) {
            TextDrawableHelper.this.textWidthDirty = true;
            TextDrawableDelegate callback = TextDrawableHelper.this.delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean skipUpdate) {
            // With skipUpdate set, the cached width stays valid and the delegate is not told.
            if (skipUpdate) {
                return;
            }
            TextDrawableHelper.this.textWidthDirty = true;
            TextDrawableDelegate callback = TextDrawableHelper.this.delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }
    };

    public interface TextDrawableDelegate {
        void onTextSizeChange();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public TextDrawableHelper(TextDrawableDelegate callback) {
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.delegate = new WeakReference<>(null);
        this.delegate = new WeakReference<>(callback);
    }

    private float calculateTextWidth(CharSequence charSequence) {
        if (charSequence != null) {
            // Measures the whole sequence with the paint's current font and size, so the result
            // follows the last appearance applied; null text measures 0.
            return this.textPaint.measureText(charSequence, 0, charSequence.length());
        }
        return 0.0f;
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    /**
     * While clean, the stored width is returned whatever text is passed; call setTextWidthDirty(true) after the
     * text changes.
     */
    public float getTextWidth(String text) {
        // Example: after "Hi" is measured, getTextWidth("Hello") still returns the width of "Hi"
        // until the width is marked dirty.
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        float width = calculateTextWidth(text);
        this.textWidth = width;
        this.textWidthDirty = false;
        return width;
    }

    public void setDelegate(TextDrawableDelegate callback) {
        this.delegate = new WeakReference<>(callback);
    }

    public void setTextAppearance(TextAppearance appearance, Context context) {
        // Compared by reference, so passing the same appearance again does nothing; passing null
        // clears it and still notifies the delegate.
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            if (appearance != null) {
                appearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                TextDrawableDelegate callback = this.delegate.get();
                if (callback != null) {
                    // The delegate's state is copied into the paint before updateDrawState, so
                    // that call can read it.
                    this.textPaint.drawableState = callback.getState();
                }
                this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textWidthDirty = true;
            }
            TextDrawableDelegate callback2 = this.delegate.get();
            if (callback2 != null) {
                callback2.onTextSizeChange();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void setTextWidthDirty(boolean dirty) {
        this.textWidthDirty = dirty;
    }

    public void updateTextPaintDrawState(Context context) {
        // Needs an appearance set through setTextAppearance first.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }
}
