/*
 * Clips the inherited image drawing to a circle that is rebuilt from the current size on every
 * draw.
 */
package com.pridevio.adminteacher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that draws its picture clipped to the largest circle that fits the view.
 */
public class CircularImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 120 by 80 view gives a circle of radius 40 centred at (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Reset clears the previous circle, which addCircle would otherwise keep beside the new
        // one after a resize.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore wrap the clip so that it does not stay on the canvas once the image is
        // drawn.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
