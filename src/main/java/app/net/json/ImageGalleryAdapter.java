/*
 * Supplies ViewPager pages, each a fresh full-size ImageView that Glide fills from the Image_url
 * string resource, the folder and one image name; the view itself serves as the page key.
 */
package app.net.json;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.R;

/**
 * Pages of the full-screen image galleries: one image per page, loaded from
 * Image_url + folder + "/" + image name.
 */
public class ImageGalleryAdapter extends PagerAdapter {

    private final Context context;
    private final String[] images;
    private final String folder;

    public ImageGalleryAdapter(Context context, String[] images, String folder) {
        this.context = context;
        this.images = images;
        this.folder = folder;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With folder "gallery" and name "a.jpg" the URL is the Image_url text followed by
        // gallery/a.jpg.
        Glide.with(context).load(context.getString(R.string.Image_url) + folder + "/" + images[position]).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's view when the pager drops it; nothing is cached, so a revisited page
        // is built and loaded again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the ImageView as the page's key.
        return view == object;
    }
}
