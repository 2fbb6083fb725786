/*
 * Feeds a list of bitmaps to an adapter view, each row showing a thumbnail and a remove button.
 * Tapping a thumbnail opens it in a full-screen dialog. getView reuses row views through
 * ImageHolder, whose position is refreshed on every bind, so the listeners made once per view act
 * on the current row. The rotation code is set only by updateData and turns thumbnails and the
 * full view alike.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    /**
     * rotation starts at 0, so images show unturned until updateData sets it. itemLayoutId is the
     * row layout, which must hold views with ids ImageView and remove.
     */
    int rotation,itemLayoutId;
    ArrayList<Bitmap> images;
    LayoutInflater inflater;
    Bitmap selectedBitmap;
    String label;
    Context context;
    public ImageAdapter(Context c, int itemLayoutId, ArrayList<Bitmap> images) {
        this.context = c;
        this.itemLayoutId = itemLayoutId;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // A view is inflated and wired only when none is offered for reuse. Its holder is stored
        // as the tag so later binds skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            holder = new ImageHolder();
            final ImageHolder boundHolder = holder;
            holder.photoView = (ImageView) convertView.findViewById(R.id.ImageView);
            holder.removeButton =(ImageView) convertView.findViewById(R.id.remove);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads boundHolder.position at click time, not when the listener was made,
                    // because the view may since show another row.
                    selectedBitmap = images.get(boundHolder.position);
                    Bitmap bitmap=selectedBitmap;
                    // Codes 6, 3 and 8 turn the image by 90, 180 and 270 degrees. Any other code
                    // shows it as stored.
                    if(rotation==6){
                        bitmap = BaseActivity2.rotateBitmap(selectedBitmap, 90);
                    }else if(rotation==3){
                        bitmap = BaseActivity2.rotateBitmap(selectedBitmap, 180);
                    }else if(rotation==8){
                        bitmap = BaseActivity2.rotateBitmap(selectedBitmap, 270);
                    }
                    showFullImage(bitmap);
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeImage(boundHolder.position);
                }
            });
            convertView.setTag(holder);
        }
        else {
            holder = (ImageHolder) convertView.getTag();
        }
        // Set on every bind, both for new and reused views, so the listeners always see the
        // current row.
        holder.position = position;
        if(rotation==6){
            holder.photoView.setImageBitmap(BaseActivity2.rotateBitmap(images.get(position), 90));
        }else if(rotation==3){
            holder.photoView.setImageBitmap(BaseActivity2.rotateBitmap(images.get(position), 180));
        }else if(rotation==8){
            holder.photoView.setImageBitmap(BaseActivity2.rotateBitmap(images.get(position), 270));
        }else{
            holder.photoView.setImageBitmap(images.get(position));
        }
        return convertView;
    }

    private void removeImage(int positioncre){
        // Removes from the same list object the adapter was given, so the caller's list shrinks
        // too, then redraws.
        images.remove(positioncre);
        notifyDataSetChanged();
    }

    public void showFullImage(Bitmap    bitmap) {
        // A dialog with no title and a transparent background, whose image view fills the window.
        final Dialog dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog1.addContentView(imageView, layoutParams);
        dialog1.show();
    }


    public class ImageHolder {
        ImageView photoView,removeButton;
        int position;
    }

    /**
     * Replaces the context, list and rotation together, then redraws. The rotation applies to
     * every image in the list.
     */
    public void updateData(Context context1 , ArrayList<Bitmap> images1,int rotation1) {
        rotation=rotation1;
        context=context1;
        images=images1;
        label=label;
        notifyDataSetChanged();
    }

}
