/*
 * Pages through an array of image names. Each page is a freshly inflated pager_item whose image
 * Glide loads from the base URL, and the page is removed from the container when the pager
 * destroys it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.R;

//This is the subclass of our PagerAdapter class.

public class ImagePagerAdapter3 extends PagerAdapter {
    Context context;
    String imageUrls[];
    LayoutInflater inflater;
    String caption, baseUrl;

    public ImagePagerAdapter3(Context context, String baseUrl, String imageUrls[], String caption) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageUrls = imageUrls;
        this.caption = caption;
        this.baseUrl = baseUrl;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root itself, so the root of pager_item has to be a
        // LinearLayout for this cast to succeed.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pager_item = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = (ImageView) pager_item.findViewById(R.id.imageView);

        Glide
                .with(context)
                .load(baseUrl + imageUrls[position])
                .placeholder(R.drawable.default_img2)
                .into(imageView);

        container.addView(pager_item);

        return pager_item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
