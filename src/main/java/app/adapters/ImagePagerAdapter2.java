/*
 * Feeds a ViewPager with one image_item page per URL, loading GIFs as animations and everything
 * else as bitmaps through Glide. Pages are created when the pager asks for them and removed when
 * it drops them.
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
import com.pridevio.adminteacher.R;

import target.BitmapImageTarget;

import java.util.ArrayList;

public class ImagePagerAdapter2 extends PagerAdapter
{

    ArrayList<String> imageUrls;

    Context context;
    LayoutInflater inflater;

    public ImagePagerAdapter2(Context context, ArrayList<String> imageUrls) {

        this.context=context;
        this.imageUrls=imageUrls;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Pages are cast to LinearLayout here and in isViewFromObject, so the root of image_item
        // must be a LinearLayout or these casts throw.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view== (LinearLayout)object;
    }

    @Override

    public Object instantiateItem(ViewGroup container, final int position)
    {
        View itemView= inflater.inflate(R.layout.image_item, container, false);
      final  ImageView imageView= (ImageView) itemView.findViewById(R.id.imageview5);
        // Any URL that contains .gif anywhere, not only at the end, takes the animated path, which
        // has no placeholder.
        if(imageUrls.get(position).contains(".gif"))
        {
            Glide.with(context).asGif()
                    .load(imageUrls.get(position))
                    .into(imageView);
        }
else {
            Glide.with(context).asBitmap()
                    .load(imageUrls.get(position))
                    .placeholder(R.drawable.sks)
                    .into(new BitmapImageTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        }



        // The page must be added to the container before it is returned; the returned view is the
        // object that isViewFromObject and destroyItem receive later.
        container.addView(itemView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is zero-based, so tapping the first page reports image 1.
                Toast.makeText(context,"you clicked image "+(position + 1), Toast.LENGTH_LONG).show();

            }
        });
        return itemView;
    }
}
