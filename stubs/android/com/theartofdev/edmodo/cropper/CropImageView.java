// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper.CropImageView): the app only uses its Guidelines enum.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
