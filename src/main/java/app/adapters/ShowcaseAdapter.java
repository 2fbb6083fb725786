/*
 * Shows showcase items in a RecyclerView and decides per item which thumbnail to show, what a tap
 * does and whether a delete icon appears. Each bind reads the item at its position in
 * visibleItems. Type "2" items open an image gallery, and type "3" items open a Facebook page, an
 * Instagram link or a video player, depending on sub type. The delete icon hands the adapter and
 * the position to DeleteClickListener, whose confirmation ends in deleteShowcase. setItems keeps a
 * full copy in allItems and filter rebuilds visibleItems from that copy, so setItems has to run
 * before filter can find anything.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.net.json.ShowcaseItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.YouTube_Video_player;
import com.pridevio.adminteacher.showcase.ShowCase_updated;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class ShowcaseAdapter extends RecyclerView.Adapter<ShowcaseAdapter.ShowcaseHolder>
{
    /**
     * The list the rows are drawn from. It starts as the constructor's list and is replaced by
     * setItems; after that, filter clears and refills it in place.
     */
    ArrayList<ShowcaseItem> visibleItems;
    ArrayList<String> images;
    Context context;
    /**
     * mode, deleteEnabled and userId are compared as strings in onBindViewHolder to decide whether
     * the delete icon shows, and schoolId goes into the delete request body.
     */
    String schoolId,userId,mode,deleteEnabled;
    /**
     * Unfiltered copy filled by setItems so that filter can search or restore the full set; it is
     * empty until setItems is called.
     */
    private ArrayList<ShowcaseItem> allItems = new ArrayList<>();



    public ShowcaseAdapter(ShowCase_updated _context, ArrayList<ShowcaseItem> input, ArrayList<String> images,String schoolId,String userId,String mode,String deleteEnabled)
    {
        context=_context;
        // The list is kept by reference, not copied.
        this.visibleItems =input;
        this.images=images;
        this.schoolId=schoolId;
        this.userId=userId;
        this.mode=mode;
        this.deleteEnabled=deleteEnabled;
    }



    //called before binding a view, it returns the showcase item holder
    @Override
    public ShowcaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShowcaseHolder showcaseHolder=new ShowcaseHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.showcase_item,parent,false)
        );
        return showcaseHolder;

    }


    //binding views according to the item type
    @Override
    public void onBindViewHolder(ShowcaseHolder holder, final int position) {
        holder.titleView.setText(visibleItems.get(position).getTitle());
        holder.uploadedView.setText(visibleItems.get(position).getUploadedBy());
        // updatedBy may be null, and that case is tested below before any comparison with it.
        String updatedBy = visibleItems.get(position).getUpdatedBy();

        // The delete icon is decided in order. In mode "10" it shows only when deleteEnabled is
        // "true". Otherwise a null updatedBy hides it. In mode "2" it shows only for the item's
        // own updater. Any other mode shows it. Every branch sets the visibility explicitly so a
        // recycled holder never keeps an earlier row's state.
        if(mode.equals("10")) {
            if (!deleteEnabled.equals("true")) {
                holder.deleteButton.setVisibility(View.GONE);
            }
            else holder.deleteButton.setVisibility(View.VISIBLE);
        }
        else if(updatedBy == null)
        {
            holder.deleteButton.setVisibility(View.GONE);
        }
        else if(mode.equals("2")) {
            Log.e("updated_by - user_id",updatedBy + "-" + userId);
            // For example, updatedBy "15" with userId "15" shows the icon, while updatedBy "16"
            // hides it.
            if (!updatedBy.equals(userId)) {
                holder.deleteButton.setVisibility(View.GONE);
            } else holder.deleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Type "2" is an image item: the thumbnail is loaded from the image URL with a
        // placeholder, and a tap opens the gallery with the item's image list.
        if(visibleItems.get(position).getType().equals("2"))
        {
            Log.e("image_url",visibleItems.get(position).getImageUrl());
            holder.videoButton.setVisibility(View.GONE);
            // The anonymous target only calls the parent setResource, so the bitmap is set on the
            // ImageView in the usual way.
            Glide.with(context).asBitmap().load(visibleItems.get(position).getImageUrl()).placeholder(R.drawable.default_img2).into(new BitmapImageViewTarget(holder.imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the final parameter captured at bind time, so the tap reads
                    // visibleItems at that index, which may hold a different item after filter has
                    // changed the list.
                    context.startActivity(new Intent(context, Showcase_image_gallery.class).putExtra("images",visibleItems.get(position).getImages())
                            .putExtra("title_head","Showcase"));
                }
            });
        }
        else if (visibleItems.get(position).getType().equals("3"))
        {
            // Sub type "2" shows the bundled facebook drawable, and a tap opens the item's link
            // through buildFacebookIntent.
            if (visibleItems.get(position).getSubType().equals("2"))
            {
                holder.videoButton.setVisibility(View.GONE);
                RequestBuilder<Bitmap> requestBuilder = Glide
                        .with(context).asBitmap().load(context.getDrawable(R.drawable.facebook)).placeholder(R.drawable.facebook);
                requestBuilder.into(new BitmapImageViewTarget(holder.imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = buildFacebookIntent(context, visibleItems.get(position).getLink().replace("https://www.facebook.com/", "").replace("http://www.facebook.com/", "").replace("www.facebook.com/", ""), visibleItems.get(position).getLink());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // If starting the built intent throws, the raw link is opened with a
                            // plain view intent instead.
                            Intent send = new Intent("android.intent.action.VIEW", Uri.parse(visibleItems.get(position).getLink()));
                            context.startActivity(send);
                            e.printStackTrace();
                        }
                    }

                });

            }
            else if(visibleItems.get(position).getSubType().equals("3"))
            {
                // Sub type "3" shows the instagram drawable, and a tap opens the link in the
                // Instagram app when that package is installed.
                holder.videoButton.setVisibility(View.GONE);
                RequestBuilder<Bitmap> requestBuilder = Glide
                        .with(context).asBitmap().load(context.getDrawable(R.drawable.instagram)).placeholder(R.drawable.instagram);
                requestBuilder.into(new BitmapImageViewTarget(holder.imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, which sends the tap to the plain view intent in the catch.
                            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                            intent.setData(Uri.parse(visibleItems.get(position).getLink()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (PackageManager.NameNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(visibleItems.get(position).getLink()));
                            context.startActivity(intent);
                        }
                    }
                });
            }
            else
            {
                // Any other sub type is treated as a video: the play icon is shown over the
                // thumbnail, and a tap passes the item's link to the video player screen as
                // "code".
                holder.videoButton.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(visibleItems.get(position).getImageUrl()).placeholder(R.drawable.default_img2).into(new BitmapImageViewTarget(holder.imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, YouTube_Video_player.class)
                                .putExtra("code", visibleItems.get(position).getLink()));
                    }
                });
            }

        }

        // Set on every bind so that the listener carries this row's current position.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));

    }

    // Opens the page in the Facebook app when it is installed, otherwise in the browser
    private Intent buildFacebookIntent(Context context,String fid, String url)
    {
        Log.e("fid",fid);
        PackageManager packageManager = context.getPackageManager();
        try {
            // The installed app's versionCode chooses the URI form. At or above the threshold, the
            // full URL is wrapped in a facewebmodal link; below it, a page link is built from fid.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850)
            {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            }
            else
            {    String facebookUrl="fb://page/" + fid;
                context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            }
        } catch (Exception e) {
            // When the package is not installed, getPackageInfo throws, and the page opens as a
            // web URL built from fid.
            String facebookUrl="https://www.facebook.com/"+fid;
            return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        }
    }

    /**
     * Posts the delete request. A null or empty response is reported as a network problem. A
     * "success" status restarts the showcase screen and finishes this one, which requires context
     * to be an Activity. Any other status text is shown as a toast, and so is a parse error.
     */
    public void deleteShowcase(JSONObject jsonObject,String url)
    {
        new JsonRequestSilentTask(context, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response!=null && !response.equals(""))
                {
                    try {
                        JSONObject jsonObject= new JSONObject(response);

                        if(jsonObject.getString("status").equals("success"))
                        {
                            Toast.makeText(context,"Showcase Deleted !",Toast.LENGTH_LONG).show();
                            // The row is not removed from visibleItems; instead a new
                            // ShowCase_updated screen is started without animation and the current
                            // one is finished.
                            context.startActivity(new Intent(context,ShowCase_updated.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                            ((Activity)context).finish();
                        }
                        else
                        {
                            Toast.makeText(context, jsonObject.getString("status"),Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                        Toast.makeText(context, "Unexpected response from server",Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }
            }
        }).execute();
    }

    //total number of data items inside the input data
    @Override
    public int getItemCount() {
        return visibleItems.size();
    }


    //holds the views of one showcase item
    public class ShowcaseHolder extends RecyclerView.ViewHolder
    {
        TextView titleView, uploadedView;
        ImageView imageView, videoButton, deleteButton;

        public ShowcaseHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.showcase_title);
            imageView = (ImageView) itemView.findViewById(R.id.showcase_image);
            videoButton = (ImageView) itemView.findViewById(R.id.video_button);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            uploadedView = (TextView) itemView.findViewById(R.id.uploaded);
        }
    }


    /**
     * Matching is a case-insensitive substring test on the uploader name or the title, lowercased
     * with the default locale. For example, the query "Sport" matches the title "Annual sports
     * day", and an empty query restores every item in allItems. All rows are redrawn because
     * positions shift.
     */
    public void filter(String query)
    {
        query = query.toLowerCase(Locale.getDefault());
        visibleItems.clear();
        if (query.length() == 0)
        {
            visibleItems.addAll(allItems);
        }
        else
        {
            for (ShowcaseItem shapeItem : allItems)
            {
                if (shapeItem.getUploadedBy().toLowerCase(Locale.getDefault()).contains(query) || shapeItem.getTitle().toLowerCase(Locale.getDefault()).contains(query))
                    visibleItems.add(shapeItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * visibleItems becomes the passed list itself, while allItems gets its own copy of the
     * elements. Later filtering therefore changes moreItems but never allItems.
     */
    public void setItems(ArrayList<ShowcaseItem> moreItems)
    {
        allItems.clear();
        visibleItems = moreItems;
        allItems.addAll(moreItems);
        notifyDataSetChanged();
    }
}
