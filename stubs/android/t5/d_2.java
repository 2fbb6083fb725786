// Stand-in for Material TextAppearance under its shrunk name (com.google.android.material.resources.TextAppearance): a text style's size, typeface and colour, applied to a TextPaint.
package t5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

public class d_2 {
    private final float textSize;
    private final Typeface font;
    private final ColorStateList textColor;

    /** Reads textSize, textStyle and textColor of the given style. */
    public d_2(Context context, int styleResId) {
        // Sorted attribute ids, as obtainStyledAttributes needs them.
        TypedArray a = context.obtainStyledAttributes(styleResId,
                new int[]{android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor});
        textSize = a.getDimension(0, 0f);
        font = Typeface.create(Typeface.DEFAULT, a.getInt(1, Typeface.NORMAL));
        textColor = a.getColorStateList(2);
        a.recycle();
    }

    /** Shrunk name of updateDrawState: the measure state, plus the colour for the paint's drawable state. */
    public void i(Context context, TextPaint textPaint, f_2 callback) {
        j(context, textPaint, callback);
        textPaint.setColor(textColor != null
                ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                : Color.BLACK);
    }

    /** Shrunk name of updateMeasureState: typeface and size; system fonts resolve at once. */
    public void j(Context context, TextPaint textPaint, f_2 callback) {
        textPaint.setTypeface(font);
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        callback.b(font, true);
    }
}
