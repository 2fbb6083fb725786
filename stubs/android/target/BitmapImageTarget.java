// Stand-in for Glide's BitmapImageViewTarget under the look-alike name target.BitmapImageTarget: onResourceReady(Bitmap) is setResource.
package target;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class BitmapImageTarget extends BitmapImageViewTarget {

    public BitmapImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        onResourceReady(resource);
    }

    protected void onResourceReady(Bitmap resource) {
        super.setResource(resource);
    }
}
