/*
 * ListView adapter for invoice rows, one per CertificateItem, showing the title and a fixed PDF
 * icon. Tapping the icon hands the row to DownloadClickListener, which downloads the file, and
 * InvoiceDownloadCompleteListener then calls openFile on this adapter to show it in another app.
 * context and items are package-private so those listener classes can read them.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.R;

import target.BitmapImageTarget;

import model.CertificateItem;

import java.io.File;
import java.util.ArrayList;

public class InvoiceListAdapter extends BaseAdapter {
    static {
        // Runs once, when the class loads, and lets AppCompat inflate vector drawables from
        // resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Context context;
    ArrayList<CertificateItem> items;
    public InvoiceListAdapter(Context context,ArrayList<CertificateItem> items)
    {
        this.context=context;
        this.items=items;
    }

    final void openFile(File url) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", url);

            }

            Log.e("URL",uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Check what kind of file you are trying to open, by comparing the url with extensions.
            // The matching MIME type is set so Android knows which application can open the file
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // Archive file
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            }else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            }
            else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                intent.setDataAndType(uri, "*/*");
            }

            // NEW_TASK allows starting the viewer from a non-Activity context, and the read grant
            // lets the viewer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // Only a missing viewer is reported; other exceptions propagate to the caller.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index boxed as an Integer, not the CertificateItem, so callers that want the
        // record must read items directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions, so they change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final RowViewHolder rowViewHolder;
        // A new row is inflated only when the ListView offers no recycled view; the holder is
        // stored in the tag so later calls skip the findViewById lookups.
        if (view == null) {
            rowViewHolder = new RowViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.progress_new_item, viewGroup, false);
            rowViewHolder.titleView = (TextView) view.findViewById(R.id.showcase_title);
            rowViewHolder.imgLabel = (TextView) view.findViewById(R.id.img);
            rowViewHolder.imageView = (ImageView) view.findViewById(R.id.showcase_image);
            view.setTag(rowViewHolder);
        } else {
            rowViewHolder = (RowViewHolder) view.getTag();
        }
        rowViewHolder.titleView.setText(items.get(position).getTitle());
        // Every row gets the same pdf_download drawable whatever the file type, and the subclass
        // adds nothing to the target's setResource.
        Glide.with(context).asBitmap()
                .load(R.drawable.pdf_download)
                .into(new BitmapImageTarget(rowViewHolder.imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
        // A new listener is created on each bind with this adapter and the current position, so a
        // recycled row downloads the item it now shows.
        rowViewHolder.imageView.setOnClickListener(new DownloadClickListener(this,position));
        return view;
    }



    /**
     * Plain cache of a row's views, kept in the row's tag.
     */
    static class RowViewHolder{
        TextView titleView,imgLabel;
        ImageView imageView;
    }

}
