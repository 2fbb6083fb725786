/*
 * Shows account records in a RecyclerView, each row with a text summary and a round profile image.
 * Image URLs are built from a base URL string resource, the folder and the record's locale value.
 * Glide loads a thumbnail for the row; on a tap, BitmapLoadTask downloads the same URL in the
 * background and hands the bitmap to showFullImage, which opens it in a dialog.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;

import model.AccountRecord;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class TelgatePassAdapter extends RecyclerView.Adapter<TelgatePassAdapter.PassViewHolder> {
    ArrayList<AccountRecord> passes;
    Context context;
    String tag, title, subtitle, date, status, folder;
    boolean editable, readOnly;
    String extra;

    public TelgatePassAdapter(Context context, ArrayList<AccountRecord> passes, String folder, String tag, String title, String subtitle,
                              String date, String status, boolean editable, boolean readOnly, String extra) {
        this.context = context;
        this.passes = passes;
        this.folder = folder;
        this.tag = tag;
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.status = status;
        this.editable = editable;
        this.readOnly = readOnly;
        this.extra = extra;
    }

    public class PassViewHolder extends RecyclerView.ViewHolder {
        public TextView classSubjectView;
        CircularImageView profileImage;

        public PassViewHolder(View itemView) {
            super(itemView);
            classSubjectView = itemView.findViewById(R.id.tv_clas_sub);
            profileImage = itemView.findViewById(R.id.profile_pic);
        }
    }

    @Override
    public TelgatePassAdapter.PassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.telgatepasses_item, parent, false);
        return new PassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PassViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Builds three lines: the getPasswordHash value with the email address in parentheses,
        // then the role, then "Route :" followed by the session token. For values a, b, c and d
        // the text reads "a (b)", "c" and "Route :d".
        String center = passes.get(position).getPasswordHash() + " (" + passes.get(position).getEmailAddress() + ")\n"+
                passes.get(position).getRole() + "\nRoute :" + passes.get(position).getSessionToken();
        holder.classSubjectView.setText(center);
        String url_image = context.getString(R.string.Image_url) + folder + "/" + passes.get(position).getLocale();
        // duser is shown until the download finishes; the setResource override only calls super.
        Glide.with(context).asBitmap().load(url_image).placeholder(R.drawable.duser).into(new BitmapImageViewTarget(holder.profileImage) {
            @Override
            protected void setResource(Bitmap bitmap) {
                super.setResource(bitmap);
            }
        });

        // The position is captured when the row is bound, so a tap uses the index from its latest
        // bind.
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BitmapLoadTask().execute(context.getString(R.string.Image_url) + folder + "/" + passes.get(position).getLocale());
            }
        });
    }

    @Override
    public int getItemCount() {
        return passes.size();
    }


    /**
     * Must run on the main thread because it creates and shows a Dialog; BitmapLoadTask calls it
     * from onPostExecute.
     */
    public void showFullImage(final Bitmap image) {
        final Dialog dialog = new Dialog(context);
        // Removes the title bar and clears the window background so only the image and the close
        // icon appear.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.dismiss();
            }
        });
        ImageView img = new ImageView(context);
        img.setImageBitmap(image);

        dialog.addContentView(img, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView closeImageView = new ImageView(context);
        closeImageView.setBackgroundResource(R.drawable.ic_baseline_cancel_red);
        // The close icon is 100 by 100 pixels and is pinned to the top right, over the full-size
        // image.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(100, 100);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.addContentView(closeImageView, layoutParams);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches one image over the network; doInBackground runs off the main thread and
     * onPostExecute runs back on it.
     */
    private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            // try-with-resources closes the stream. An IOException is printed and leaves bitmap
            // null, and decodeStream also returns null for data it cannot decode.
            try (InputStream in = new URL(params[0]).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The result goes to showFullImage as is, including null.
            showFullImage(result);
        }
    }
}
