/*
 * Shows a list of bitmaps in an adapter whose cells are inflated from a layout the caller
 * supplies, and that layout must hold an image view with id ImageView and a remove control with id
 * remove. getView draws each bitmap turned by 90, 180 or 270 degrees when the stored orientation
 * code is 6, 3 or 8, and leaves it unturned for any other code. Tapping a cell shows the same
 * turned bitmap in a borderless dialog, and tapping its remove control deletes that entry and
 * redraws. update() swaps in a new list and a new orientation.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

public class BitmapGridAdapter extends BaseAdapter

{

    /**
     * Backing list, read by position. The constructor and update() store the caller's own list
     * object, so removeBitmap changes that list too.
     */
    ArrayList<Bitmap> bitmaps;
    Context context;
    LayoutInflater inflater;
    /**
     * Only update() sets this. It starts at 0, which falls to the unturned branch, so bitmaps show
     * as stored until update() is called.
     */
    int orientation;
    int layoutId;
    String title;
    /**
     * Bitmap most recently tapped, before any rotation, written by the cell click listener.
     */
    Bitmap selectedBitmap;

    /**
     * Orientation stays 0 here, and layoutId must name a layout containing the two view ids that
     * getView looks up.
     */
    public BitmapGridAdapter(Context context, int layoutId, ArrayList<Bitmap> bitmaps, String title)
    {
        this.context = context;
        this.bitmaps = bitmaps;
        this.layoutId = layoutId;
        this.title = title;
        inflater
                = LayoutInflater.from(context);

    }

    /**
     * Removes by index, then notifies so the adapter re-runs getView and later cells move down one
     * position. pos must be within the list, or remove() throws IndexOutOfBoundsException.
     */
    private void removeBitmap(int pos)
    {
        bitmaps.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Builds a new untitled dialog on each call, with a transparent window background so only the
     * image shows, and adds an ImageView that fills the window. No reference to the dialog is kept
     * after show().
     */
    public void showPreview(Bitmap bitmap)
    {
        final Dialog dialog;
        dialog = new Dialog(context);
        // The no-title feature has to be requested before content is added to the dialog, or the
        // platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {

            }
        });
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        dialog.addContentView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();

    }


    /**
     * Replaces context, list and orientation, then notifies so every visible cell is redrawn with
     * the new rotation. The list is stored as given, not copied.
     */
    public void update(Context context, ArrayList<Bitmap> bitmaps, int orientation)
    {
        this.orientation = orientation;
        this.context = context;
        this.bitmaps = bitmaps;
        this.title = title;


        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Sets the cell count. getItem and getItemId carry no data, so cells are found by position
        // only.
        return bitmaps.size();
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    class ViewHolder
    {
        ImageView imageView, removeView;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // two views are cached in a ViewHolder stored as the tag. Recycled cells reuse that holder
        // and skip the lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.ImageView);
            holder.removeView = convertView.findViewById(R.id.remove);

            convertView.setTag(holder);

        }
        else
        {
            holder
                    = (ViewHolder) convertView.getTag();

        }

        // Listeners are bound on every call so that recycled views act on their current position
        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bitmap bitmap = null;
                // position is the value captured when this listener was bound. Removal notifies
                // the adapter, which rebinds cells, so the captured positions stay in step with
                // the list.
                selectedBitmap = bitmaps.get(position);
                // Uses the same code-to-angle choice as the cell image below, so the preview
                // matches what the cell shows. For example, code 8 gives a 270 degree turn.
                if (orientation == 6)
                {
                    bitmap = BaseActivity2.rotateBitmap(selectedBitmap, 90);
                }
                else if (orientation == 3)
                {
                    bitmap = BaseActivity2.rotateBitmap(selectedBitmap, 180);
                }
                else if (orientation == 8)
                {
                    bitmap = BaseActivity2.rotateBitmap(selectedBitmap, 270);
                }
                else
                    bitmap = selectedBitmap;

                showPreview(bitmap);
            }
        });

        holder.removeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                removeBitmap(position);
            }
        });

        // A rotated copy is made on every getView call, including for recycled cells. Any code
        // other than 6, 3 or 8 shows the stored bitmap unchanged.
        Bitmap b = null;
        if (orientation == 6)
        {
            b = BaseActivity2.rotateBitmap(bitmaps.get(position), 90);
        }
        else if (orientation == 3)
        {
            b = BaseActivity2.rotateBitmap(bitmaps.get(position), 180);
        }
        else if (orientation == 8)
        {
            b = BaseActivity2.rotateBitmap(bitmaps.get(position), 270);
        }
        else
            b = bitmaps.get(position);

        holder.imageView.setImageBitmap(b);


        return convertView;
    }


}
