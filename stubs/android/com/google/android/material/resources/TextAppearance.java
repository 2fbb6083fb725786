// Stand-in for Material TextAppearance (com.google.android.material.resources.TextAppearance): a text style's size, typeface and colour, applied to a TextPaint.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextAppearance {
    private final float textSize;
    private final Typeface font;
    private final ColorStateList textColor;

    /** Reads textSize, textStyle and textColor of the given style. */
    public TextAppearance(Context context, int styleResId) {
        // Sorted attribute ids, as obtainStyledAttributes needs them.
        TypedArray a = context.obtainStyledAttributes(styleResId,
                new int[]{android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor});
        textSize = a.getDimension(0, 0f);
        font = Typeface.create(Typeface.DEFAULT, a.getInt(1, Typeface.NORMAL));
        textColor = a.getColorStateList(2);
        a.recycle();
    }

    /** The measure state, plus the colour for the paint's drawable state. */
    public void updateDrawState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        updateMeasureState(context, textPaint, callback);
        textPaint.setColor(textColor != null
                ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                : Color.BLACK);
    }

    /** Typeface and size; system fonts resolve at once. */
    public void updateMeasureState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        textPaint.setTypeface(font);
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        callback.onFontRetrieved(font, true);
    }
}
