// Stand-in for Glide's BitmapImageViewTarget under the look-alike name targets.BitmapImageTarget.
package targets;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class BitmapImageTarget extends BitmapImageViewTarget {

    public BitmapImageTarget(ImageView view) {
        super(view);
    }
}
