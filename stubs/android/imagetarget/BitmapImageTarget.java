// Stand-in for Glide's BitmapImageViewTarget under the look-alike name imagetarget.BitmapImageTarget: setBitmap(Bitmap) is setResource.
package imagetarget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class BitmapImageTarget extends BitmapImageViewTarget {

    public BitmapImageTarget(ImageView view) {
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
