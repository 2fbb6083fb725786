/*
 * Lists policy items in rows that show a title, a formatted creation date and an image. Each row's
 * two tap targets are wired to OpenClickListener and ViewClickListener for that position. Both
 * listeners read items and context directly from this adapter, and both call openFile() once a
 * download finishes. openFile() turns a local file into a URI, picks a MIME type from the path
 * text, and asks the system for an app that can view it.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pridevio.adminteacher.R;

import model.PolicyItem;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PolicyAdapter extends BaseAdapter
{

    /**
     * Package-visible, so the click listeners in this package can read items and context directly.
     */
    ArrayList<PolicyItem> items;
    Context context;

    /**
     * Runs once when the class loads. It turns on AppCompat's loading of vector drawables from
     * resources before any row is inflated.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public PolicyAdapter(Context context, ArrayList<PolicyItem> items)
    {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the item. getItemId below uses
     * the position as the id.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    static class ViewHolder
    {
        TextView titleView;
        ImageView imageView;
        TextView imgView;
        TextView dateView;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Inflates a row only when no recycled view is passed in, and caches its four views in a
        // ViewHolder tag. The layout must contain all four ids.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.schoolpolicies_adapter, parent, false);
            holder.titleView = convertView.findViewById(R.id.showcase_title);
            holder.imgView = convertView.findViewById(R.id.img);
            holder.imageView = convertView.findViewById(R.id.showcase_image);
            holder.dateView = convertView.findViewById(R.id.date_created);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // A non-empty date is parsed as year-month-day and shown as day, short month name, year,
        // with the month name taken from the default locale. An empty or null date is set as it
        // is.
        if (!TextUtils.isEmpty(items.get(position).getCreatedDate()))
        {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
            String inputText = items.get(position).getCreatedDate();
            Date date = null;
            try
            {
                date = inputFormat.parse(inputText);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            // A null date means parsing failed, so the raw text is shown instead of nothing.
            String outputText = date != null ? outputFormat.format(date) : inputText;
            holder.dateView.setText(outputText);
        }
        else
            holder.dateView.setText(items.get(position).getCreatedDate());

        holder.titleView.setText(items.get(position).getTitle());
        // Only type "2" rows load the download icon. This method sets no image for other types.
        if (items.get(position).getType().equals("2"))
        {
            // The anonymous target only forwards to the default setResource, so Glide places the
            // bitmap into the image view as usual.
            Glide.with(context).asBitmap().load(R.drawable.pdf_download).into(new BitmapImageViewTarget(holder.imageView)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    super.setResource(resource);

                }
            });
        }

        // New listeners are made on every bind, so a recycled row acts on its current position.
        // For type "2" both targets download and open the file. Otherwise imgView starts the terms
        // activity and imageView shows the description in a popup.
        holder.imgView.setOnClickListener(new OpenClickListener(this, position));
        holder.imageView.setOnClickListener(new ViewClickListener(this, position));

        return convertView;
    }

    /**
     * Called by the download callbacks of both listeners. Below Android N a plain file URI is
     * used. From N on, a file URI leaving the app throws FileUriExposedException, so the file is
     * shared through a FileProvider, which must be declared under this authority with a path that
     * covers the cache folder. The read-permission flag lets the viewer open it.
     */
    final void openFile(File file)
    {
        try
        {
            Uri path;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                path = Uri.fromFile(file);
            else
                path = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", file);
            Log.e("URL", path.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String type = "*/*";
            if (file.toString().contains(".doc") || file.toString().contains(".docx"))
            {
                // Word document
                type = "application/msword";
            }
            else if (file.toString().contains(".pdf"))
            {
                // PDF file
                type = "application/pdf";
            }
            else if (file.toString().contains(".ppt") || file.toString().contains(".pptx"))
            {
                // Powerpoint file
                type = "application/vnd.ms-powerpoint";
            }
            else if (file.toString().contains(".xls") || file.toString().contains(".xlsx"))
            {
                // Excel file
                type = "application/vnd.ms-excel";
            }
            else if (file.toString().contains(".zip") || file.toString().contains(".rar"))
            {
                // ZIP or RAR archive
                type = file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            }
            else if (file.toString().contains(".rtf"))
            {
                // RTF file
                type = "application/rtf";
            }
            else if (file.toString().contains(".wav") || file.toString().contains(".mp3"))
            {
                // Audio file
                type = "audio/x-wav";
            }
            else if (file.toString().contains(".gif"))
            {
                // GIF file
                type = "image/gif";
            }
            else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png"))
            {
                // Image file
                type = "image/jpeg";
            }
            else if (file.toString().contains(".txt"))
            {
                // Text file
                type = "text/plain";
            }
            else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi"))
            {
                // Video files
                type = "video/*";
            }

            intent.setDataAndType(path, type);
            // NEW_TASK is needed because context need not be an Activity, and starting an activity
            // from a non-activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // Only ActivityNotFoundException is handled here, with a short toast.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }


}
