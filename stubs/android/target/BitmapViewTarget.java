// Stand-in for Glide's BitmapImageViewTarget under the look-alike name target.BitmapViewTarget: setBitmap(Bitmap) is setResource.
package target;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class BitmapViewTarget extends BitmapImageViewTarget {

    public BitmapViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        setBitmap(resource);
    }

    protected void setBitmap(Bitmap resource) {
        super.setResource(resource);
    }
}
