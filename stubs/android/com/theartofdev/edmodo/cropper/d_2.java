// Stand-in for Android Image Cropper's CropImage under its shrunk name com.theartofdev.edmodo.cropper.d_2 (a = activity, b = getActivityResult).
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public class d_2 extends CropImage {

    public static ActivityBuilder a(Uri uri) {
        return activity(uri);
    }

    public static ActivityResult b(Intent data) {
        return getActivityResult(data);
    }
}
