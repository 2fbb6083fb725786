/*
 * Shows a list of bitmaps as cells that each hold an image and a remove icon, and opens a tapped
 * image in a fullscreen dialog. Each cell's position is stored as a tag on both of its views, so
 * click listeners attached once at inflation still find the right item after the cell is recycled.
 * The rotation passed to updateData is an EXIF orientation code. Both cell binding and the
 * fullscreen preview turn codes for 90, 180 and 270 into rotateBitmap degrees and show any other
 * value unrotated.
 */
package app.adapters;

import static com.pridevio.adminteacher.BaseActivity2.rotateBitmap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

public class BitmapGridAdapter2 extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Held by reference to the caller's list, so removeItem also shrinks that list.
     */
    ArrayList<Bitmap> bitmaps;
    Context context;
    int itemLayoutRes;
    String label;
    Bitmap selectedBitmap;
    /**
     * An ExifInterface orientation code, not degrees. It stays 0 until updateData is called, which
     * falls through to the unrotated branch.
     */
    int rotation;

    /**
     * The inflater is built here once from this context, and updateData does not rebuild it.
     */
    public BitmapGridAdapter2(Context context, int itemLayoutRes, ArrayList<Bitmap> bitmaps, String label) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.bitmaps = bitmaps;

        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Called with the tag of the tapped remove icon. notifyDataSetChanged makes getView rebind and
     * rewrite every tag; for example, removing index 1 of 3 moves the old index 2 to index 1.
     */
    private void removeItem(int position) {
        bitmaps.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Builds a new dialog on each call, with a transparent window and an ImageView filling it;
     * dismissing the dialog has no further effect.
     */
    public void showFullscreen(Bitmap bitmap) {
        // fullscreen dialog
        final Dialog fullscreenDialog = new Dialog(context);
        fullscreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // transparent background
        fullscreenDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // set on dismiss listener
        fullscreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {

            }
        });

        // set image
        ImageView fullscreenImageView = new ImageView(context);
        fullscreenImageView.setImageBitmap(bitmap);
        fullscreenDialog.addContentView(fullscreenImageView,
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        // show dialog
        fullscreenDialog.show();
    }

    /**
     * Replaces the list and rotation, then refreshes so every visible cell is redrawn with the new
     * orientation.
     */
    public void updateData(Context context, ArrayList<Bitmap> bitmaps,int rotation) {
        this.rotation=rotation;
        this.context = context;
        this.bitmaps = bitmaps;
        this.label = label;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bitmaps.size();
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
        ImageHolder imageHolder;

        // Only a fresh cell is inflated and given listeners; a recycled cell reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, parent, false);

            imageHolder = new ImageHolder();

            imageHolder.image = (ImageView) convertView.findViewById(R.id.ImageView);
            imageHolder.removeButton = (ImageView) convertView.findViewById(R.id.remove);

            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tag instead of the captured position, because this listener
                    // outlives the bind in which it was created.
                    selectedBitmap=bitmaps.get((Integer) view.getTag());

                    Bitmap mBitmap1=null;

                    // For example, ORIENTATION_ROTATE_90 rotates the preview by 90 degrees,
                    // matching how the cell was drawn in getView.
                    if (rotation==ExifInterface.ORIENTATION_ROTATE_90) {
                        mBitmap1 =rotateBitmap(selectedBitmap, 90);
                    } else if (rotation==ExifInterface.ORIENTATION_ROTATE_180) {
                        mBitmap1 =rotateBitmap(selectedBitmap, 180);
                    } else if (rotation==ExifInterface.ORIENTATION_ROTATE_270) {
                        mBitmap1 =rotateBitmap(selectedBitmap, 270);
                    }else {
                        mBitmap1=selectedBitmap;
                    }

                    showFullscreen(mBitmap1);
                }
            });

            imageHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeItem((Integer) view.getTag());
                }
            });

            convertView.setTag(imageHolder);
        } else {
            imageHolder = (ImageHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind so that recycled cells point at their current position.
        imageHolder.image.setTag(position);
        imageHolder.removeButton.setTag(position);

        // rotateBitmap is called on every bind, so scrolling repeats the rotation work for each
        // cell shown.
        if (rotation==ExifInterface.ORIENTATION_ROTATE_90) {
            imageHolder.image.setImageBitmap(rotateBitmap(bitmaps.get(position), 90));
        } else if (rotation==ExifInterface.ORIENTATION_ROTATE_180) {
            imageHolder.image.setImageBitmap(rotateBitmap(bitmaps.get(position), 180));
        } else if (rotation==ExifInterface.ORIENTATION_ROTATE_270) {
            imageHolder.image.setImageBitmap(rotateBitmap(bitmaps.get(position), 270));
        }else {
            imageHolder.image.setImageBitmap(bitmaps.get(position));
        }

        return convertView;
    }

    /**
     * Caches a cell's two views in the cell's tag so getView skips findViewById on recycled cells.
     */
    public class ImageHolder {
        ImageView image;
        ImageView removeButton;
    }
}
