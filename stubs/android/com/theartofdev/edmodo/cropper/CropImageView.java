// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper.CropImageView): the app only uses its Guidelines enum (d_2 is its shrunk name).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** Shrunk name of {@link Guidelines}. */
    public enum d_2 {
        ON
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
