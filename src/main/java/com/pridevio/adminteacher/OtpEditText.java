/*
 * Draws an edit field as a row of underlined boxes, one per character, with each typed character
 * centred over its own line. init converts the dp sizes to pixels using the screen density and
 * builds the line paint. It also sets the box count from maxLength and installs an internal click
 * listener. That listener moves the cursor to the end of the text, then calls whatever listener
 * was passed to setOnClickListener. onDraw divides the padded width between the boxes and the
 * gaps, then walks left to right, drawing each line and its character.
 */
package com.pridevio.adminteacher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {

    //Char Spacing in Device Pixel
    private float charSpacing = 24f;

    //no. of Character
    private float boxCount = 5f;

    private float textBottomOffset = 8f;

    private int maxLength = 5;
    //Line Width for Each box
    private float strokeWidth = 2.0f;
    private Paint linePaint;
    //ClickListener for EditText (Used By OnClickListener(Method))
    private OnClickListener clickListener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources r = context.getResources();
        // Density is pixels per dp, for example 2.0 on an xhdpi screen, so the 24 dp spacing
        // becomes 48 px there.
        float px = r.getDisplayMetrics().density;

        strokeWidth = strokeWidth * px;
        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(getResources().getColor(R.color.loginbtn_bg));
        // Removes the default background, so only the lines drawn in onDraw mark the boxes.
        setBackgroundResource(0);

        charSpacing = charSpacing * px;

        textBottomOffset = textBottomOffset * px;

        // The box count follows maxLength, so both must change together to get more or fewer
        // boxes.
        boxCount=maxLength;

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap puts the cursor after the last character, so typing always appends to
                // the end.
                OtpEditText.this.setSelection(OtpEditText.this.getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example: 500 px available, 48 px spacing and 5 boxes gives (500 - 48*4) / 5 =
        // 61.6 px per box. With negative spacing, each box and each gap would be 500 / 9 px wide.
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float mCharSize;
        if (charSpacing < 0) {
            //Negative spacing: boxes and gaps share the width equally
            mCharSize = (availableWidth / (boxCount * 2 - 1));
        } else {
            mCharSize = (availableWidth - (charSpacing * (boxCount - 1))) / boxCount;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        //Text Width
        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        // Measures every character once, so each can be centred in its box without measuring
        // again.
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        for (int i = 0; i < boxCount; i++) {
            //Draw Line
            canvas.drawLine(startX, bottom, startX + mCharSize, bottom, linePaint);

            // Boxes past the end of the text get only their line.
            if (getText().length() > i) {

                float middle = startX + mCharSize / 2;

                // The glyph is centred on the box midpoint, with its baseline textBottomOffset
                // pixels above the line.
                canvas.drawText(text, i, i + 1, middle - textWidths[i] / 2, bottom - textBottomOffset, getPaint());
            }

            if (charSpacing < 0) {
                startX += mCharSize * 2;
            } else {
                startX += mCharSize + charSpacing;
            }
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Rejects any custom selection action-mode callback by throwing, instead of installing it.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stores the listener and never passes it to super, so the internal listener from
        // init stays installed and calls this one after moving the cursor.
        clickListener = l;
    }
}
