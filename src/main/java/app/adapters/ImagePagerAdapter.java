/*
 * Supplies ViewPager pages that each show one image from a list of URLs. Each page inflates
 * image_item, and the inflated view itself is returned as the page's key object. GIF URLs load as
 * a drawable so they can animate, and other URLs load as a bitmap with a default banner
 * placeholder. isViewFromObject and destroyItem cast that key to LinearLayout, so the layout's
 * root must be one.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import targets.BitmapImageTarget;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    // Declare Variables
    Context context;
    LayoutInflater inflater;
    ArrayList<String> imageUrls;

    public ImagePagerAdapter(Context context, ArrayList<String> banners) {
        this.context = context;
        this.imageUrls = banners;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so checking identity is
        // enough.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Declare Variables
        View view;

        view = inflater.inflate(com.pridevio.adminteacher.R.layout.image_item, container, false);

        ImageView imageView = (ImageView) view.findViewById(com.pridevio.adminteacher.R.id.imageview5);

        // contains matches ".gif" anywhere in the string, not only at the end. For example,
        // ".../a.gif?x=1" also takes the drawable path.
        if (imageUrls.get(position).contains(".gif"))
        {
            Glide.with(context).asDrawable()
                    .load(imageUrls.get(position))
                    .into(imageView);
        }
        else
        {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrls.get(position))
                    .placeholder(com.pridevio.adminteacher.R.drawable.default_banner)
                    .into(new BitmapImageTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap bitmap)
                        {
                            // The override sets the bitmap directly on the page's ImageView.
                            imageView.setImageBitmap(bitmap);

                        }
                    });
        }


        // Add the inflated page to the ViewPager
        container.addView(view);

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position is zero-based, so the first page reads "image 1".
                Toast.makeText(context, "you clicked image " + (position + 1), Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page from the ViewPager
        container.removeView((LinearLayout) object);

    }
}
