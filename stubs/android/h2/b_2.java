// Stand-in for Glide's BitmapImageViewTarget under its shrunk name (h2.b_2): r(Bitmap) is setResource.
package h2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class b_2 extends BitmapImageViewTarget {

    public b_2(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        r(resource);
    }

    /** Shrunk name of setResource(Bitmap). */
    protected void r(Bitmap resource) {
        super.setResource(resource);
    }
}
