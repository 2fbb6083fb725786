// Stand-in for Glide's BitmapImageViewTarget under the look-alike name targets.BitmapImageTarget: r(Bitmap) is setResource.
package targets;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class BitmapImageTarget extends BitmapImageViewTarget {

    public BitmapImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        r(resource);
    }

    protected void r(Bitmap resource) {
        super.setResource(resource);
    }
}
