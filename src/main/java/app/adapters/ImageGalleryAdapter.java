/*
 * Shows ticket images, one row per name in imageNames, each loaded from the Image_url resource
 * plus imageFolder; tapping one opens Showcase_image_gallery for that single image.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import target.BitmapImageTarget;

import java.util.ArrayList;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder>
{
    ArrayList<String> imageNames;
    Context context;
    String imageFolder;

    public ImageGalleryAdapter(Context context,String imageFolder,ArrayList<String> imageNames) {

        this.context=context;
        this.imageFolder=imageFolder;
        this.imageNames = imageNames;
    }

    @Override

    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // inflate the item Layout

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item1, parent, false);
        ImageViewHolder vh = new ImageViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override

    public void onBindViewHolder(final ImageViewHolder holder,int position)
    {

        // The URL is the Image_url string, then imageFolder, a slash and the name, so folder
        // tickets and name a.jpg give the Image_url text followed by tickets/a.jpg.
        Log.e("supportimage",context.getResources().getString(R.string.Image_url)+imageFolder+"/"+imageNames.get(position));

        // Loaded as a still bitmap, so a GIF shows only one frame; the default_img2 placeholder
        // fills the view until the load ends, and the overridden setResource only delegates to the
        // parent.
        Glide.with(context).asBitmap()
                .load(context.getResources().getString(R.string.Image_url)+imageFolder+"/"+imageNames.get(position))
                .placeholder(R.drawable.default_img2)
                .into(new BitmapImageTarget(holder.imageView){
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
        // position comes from this bind call, so a tap sends the name at that index as the images
        // extra, with an empty title and a fixed Ticket Image heading.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("nv",""+position);
                Intent i=new Intent(context, Showcase_image_gallery.class);
                i.putExtra("images",imageNames.get(position));
                i.putExtra("title","");
                i.putExtra("title_head","Ticket Image");
                context.startActivity(i);
            }
        });

    }
    @Override
    public int getItemCount() {
       return imageNames.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.ImageView);

        }
    }
}
