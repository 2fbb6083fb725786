/*
 * An ImageView that fits its drawable inside the view on first layout, then lets the user
 * pinch-zoom between minZoom and maxZoom times that fit and drag the zoomed image. All changes go
 * through one shared Matrix. onMeasure sets the fitted scale and centring offset and records the
 * fitted size. The touch listener pans the matrix and ZoomGestureListener scales it, and after
 * each change fixTranslation pulls the offset back into its allowed range. A touch that ends
 * within 3 pixels of its start counts as a click.
 */
package com.pridevio.adminteacher;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    Context context;
    Matrix imageMatrix;
    /**
     * 0 idle, 1 one-finger drag after ACTION_DOWN, 2 pinch in progress; only mode 1 pans.
     */
    int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    float minZoom = 1f;
    float maxZoom = 3f;
    /**
     * Multiplier over the fitted scale, so the on-screen content width is contentWidth *
     * currentZoom.
     */
    float currentZoom = 1f;

    /**
     * Fitted image size at zoom 1, set only in onMeasure. It stays 0 until a drawable is fitted,
     * so clamping treats the content as fitting and blocks panning.
     */
    protected float contentWidth;
    protected float contentHeight;

    ScaleGestureDetector scaleDetector;
    int viewWidth, viewHeight;
    int prevViewWidth, prevViewHeight;
    /**
     * Reused buffer for Matrix.getValues, avoiding an allocation on every move.
     */
    float[] matrixValues;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.init(context);
    }
    /**
     * Takes effect on the next pinch; a current zoom already above the new cap is not reduced
     * here.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
    private void init(Context context)    {
        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener());
        this.imageMatrix = new Matrix();
        this.matrixValues = new float[9];
        this.setImageMatrix(imageMatrix);
        this.setScaleType(ScaleType.MATRIX);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event)  {
                // The detector sees every event first, so a pinch is tracked even while the switch
                // below handles the same event.
                scaleDetector.onTouchEvent(event);  // Handles the pinch zoom gesture

                PointF currentTouch = new PointF(event.getX(), event.getY());
                switch (event.getAction())    {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(currentTouch);
                        startTouch.set(lastTouch);      // to recognize clicks
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1)    {
                            float deltaX = currentTouch.x - lastTouch.x;
                            float deltaY = currentTouch.y - lastTouch.y;
                            // clampDeltaX serves both axes; along an axis where the zoomed content
                            // fits the view, the delta becomes 0 and the image does not move that
                            // way.
                            float fixTransX = clampDeltaX(deltaX, viewWidth, (contentWidth * currentZoom));
                            float fixTransY = clampDeltaX(deltaY, viewHeight, (contentHeight * currentZoom));
                            imageMatrix.postTranslate(fixTransX, fixTransY);
                            // The raw move may overshoot an edge; fixTranslation then moves the
                            // image back to the nearest allowed offset.
                            fixTranslation();
                            lastTouch.set(currentTouch.x, currentTouch.y);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger of a pinch ends panning until a new ACTION_DOWN, so
                        // the image does not jump to follow the remaining finger.
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(currentTouch.x - startTouch.x);
                        int yDiff = (int) Math.abs(currentTouch.y - startTouch.y);
                        // E.g. a touch from (100,100) to (102,101) differs by 2 and 1 pixels and
                        // is a click; a move of 3 pixels on either axis is not.
                        if(xDiff < 3 && yDiff <3)
                            performClick();
                        break;
                }
                setImageMatrix(imageMatrix);
                invalidate();
                // Returning true consumes every event, so clicks reach listeners only through the
                // performClick call above.
                return true;
            }
        });
    }
    /**
     * Reads the current offsets and applies both axis corrections in one postTranslate, skipping
     * it when neither is needed.
     */
    void fixTranslation()    {
        imageMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixTransX = getTranslationCorrection(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = getTranslationCorrection(transY, viewHeight, contentHeight * currentZoom);
        if(fixTransX != 0 || fixTransY != 0)
            imageMatrix.postTranslate(fixTransX, fixTransY);
    }
    /**
     * Returns 0 when the content is no wider than the view along this axis, which blocks drags
     * there; otherwise the delta passes through unchanged.
     */
    float clampDeltaX(float deltaX, float viewWidth, float contentWidth) {
        if(contentWidth <= viewWidth) return 0;
        else return deltaX;
    }
    /**
     * With view 1000 and content 1500 the allowed range is [-500, 0], so offset 100 returns -100
     * and offset -700 returns 200. With content 600 the range is [0, 400], so offset -50 returns
     * 50.
     */
    float getTranslationCorrection(float currentTrans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        if(contentSize <= viewSize)    { // Total content size is less than the view size
            // Translation belongs to [0, viewSize - contentSize]
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        }
        else { // Content size > view size, translation belongs to [minTrans, 0]
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if(currentTrans < minTrans)
            return -currentTrans + minTrans;
        if(currentTrans > maxTrans)
            return -currentTrans + maxTrans;
        return 0;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Refitting runs only when the measured size changes and is nonzero. It also needs zoom 1,
        // so a zoomed image keeps its matrix and only has its offset clamped to the new size.
        if( (prevViewWidth != viewWidth || prevViewHeight != viewHeight) && viewWidth != 0 && viewHeight != 0)    {
            prevViewHeight = viewHeight;
            prevViewWidth = viewWidth;
            if(currentZoom == 1)    {
                Drawable drawable = getDrawable();
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) return;
                int bmWidth = drawable.getIntrinsicWidth();
                int bmHeight = drawable.getIntrinsicHeight();
                float scaleX = ((float) viewWidth) / bmWidth;
                float scaleY = ((float) viewHeight) / bmHeight;
                // A 500x1000 drawable in a 1080x1920 view gives scales 2.16 and 1.92; the smaller
                // one fits both axes, giving 960x1920 with deltaX 60 and deltaY 0.
                float currentScaleLevel = Math.min(scaleX, scaleY);
                imageMatrix.setScale(currentScaleLevel, currentScaleLevel);
                float deltaY = (viewHeight - currentScaleLevel *  bmHeight);
                float deltaX = (viewWidth - currentScaleLevel * bmWidth);
                deltaY /= 2f;
                deltaX /= 2f;
                imageMatrix.postTranslate(deltaX, deltaY);
                // Equals the scaled drawable size (960x1920 in the example), which clamping and
                // zoom use as the zoom-1 size.
                contentWidth = (viewWidth - 2*deltaX);
                contentHeight = (viewHeight - 2*deltaY);
                setImageMatrix(imageMatrix);
            }
            fixTranslation();
        }
    }

    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // E.g. zoom 2.8 times factor 1.2 gives 3.36, which is capped at 3, and scale becomes
            // 3/2.8 ≈ 1.07 so the matrix lands exactly on the cap.
            float scale = detector.getScaleFactor();
            float prevZoom = currentZoom;
            currentZoom *= scale;
            if(currentZoom > maxZoom)   {
                currentZoom = maxZoom;
                scale = maxZoom / prevZoom;
            } else if(currentZoom < minZoom) {
                currentZoom = minZoom;
                scale = minZoom / prevZoom;
            }

            // While the zoomed content fits the view on either axis, it scales about the view
            // centre; once it overflows both axes, it scales about the fingers' focus point.
            if(contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight)
                imageMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
            else imageMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            return true;
        }
    }
}
