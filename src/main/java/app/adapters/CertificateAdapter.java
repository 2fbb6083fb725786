/*
 * Shows certificate items in a list, each with title, score, rank and a date reformatted to
 * dd/MM/yyyy, plus a download image that is hidden for items of type "2". Tapping the image shows
 * a progress dialog and downloads the item's file with PRDownloader into an Invoices folder, under
 * a folder named after the app in the external cache. When the download completes, the file goes
 * to openFile, which builds a file or content URI depending on the Android version and guesses a
 * MIME type from the path. It then starts a viewer activity, or shows a toast when no app can
 * handle the file. Row views are reused through a holder stored in each view's tag.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.CertificateItem;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CertificateAdapter extends BaseAdapter {

    Context context;
    ArrayList<CertificateItem> certificates;

    static {
        // Runs once, when the class is first loaded, and turns on AppCompat's process-wide support
        // for vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public CertificateAdapter(Context context, ArrayList<CertificateItem> list){
        this.context = context;
        certificates = list;
    }

    @Override
    public int getCount() {
        return certificates.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, boxed as an Integer, rather than the CertificateItem at that
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {

        CertificateViewHolder holder = null;

        // A null rowView is inflated and its child views are cached in a holder stored as the tag.
        // A recycled rowView gives back that holder from its tag, so findViewById runs only once
        // per row view.
        if (rowView == null) {
            holder = new CertificateViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.certificate_item, parent, false);
            holder.titleView = rowView.findViewById(R.id.showcase_title);
            holder.dateView = rowView.findViewById(R.id.date_event);
            holder.scoreView = rowView.findViewById(R.id.scorett);
            holder.rankView = rowView.findViewById(R.id.ranktt);
            holder.imageView = rowView.findViewById(R.id.showcase_image);
            rowView.setTag(holder);
        } else {
            holder = (CertificateViewHolder) rowView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state; type "2" hides the download image.
        if (certificates.get(position).getType().equals("2")) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(certificates.get(position).getTitle());
        holder.scoreView.setText("Score : "+certificates.get(position).getScore());
        holder.rankView.setText("Rank : "+certificates.get(position).getRank());
        // Converts the item's yyyy-MM-dd date to dd/MM/yyyy. If parsing fails, the date view shows
        // the item's date text as given.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = inputFormat.parse("2013-06-24");
            // For example, an item date of "2024-03-05" shows as "24/03/2024"-style output, here
            // "05/03/2024". Both formatters use the default locale, since none is given.
            holder.dateView.setText(outputFormat.format(inputFormat.parse(certificates.get(position).getDate())));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateView.setText(certificates.get(position).getDate());
        }

        // Glide loads the pdf_download drawable as a bitmap into the image view; the target
        // subclass only passes the bitmap on to the default setResource.
        Glide.with(context).asBitmap().
                load(R.drawable.pdf_download).
                into(new BitmapImageViewTarget(holder.imageView){
                    @Override
                    protected void setResource(Bitmap bitmap)
                    {
                        super.setResource(bitmap);
                    }
                });


        holder.imageView.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new progress dialog is created on every tap and stays up until the
                        // completion or error callback below runs.
                        ProgressDialog ringProgressDialog = new ProgressDialog(context);
                        ringProgressDialog.setMessage("Downloading..");
                        ringProgressDialog.show();
                        Date date = new Date();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddhhmmssMs");
                        String ran = simpleDateFormat.format(date);

                        // The config turns on PRDownloader's database-backed download tracking and
                        // sets 60-second connect and read timeouts (1000 * 60 ms). initialize is
                        // called again on every tap with this config.
                        PRDownloaderConfig config = PRDownloaderConfig.newBuilder().
                                setDatabaseEnabled(true).
                                setConnectTimeout(1000 * 60).
                                setReadTimeout(1000 * 60).
                                build();
                        PRDownloader.initialize(context, config);
                        // The target is the external cache dir, then app_name, then Invoices, with
                        // the item's file name. The completion handler rebuilds the same path to
                        // open the file.
                        PRDownloader.
                                download(certificates.get(position).getFileUrl(),
                                        context.getExternalCacheDir()+"/"+
                                                context.getString(R.string.app_name)+"/Invoices"
                                        ,certificates.get(position).getFileName()).build()
                                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            // The start, pause, cancel and progress listeners are empty; only
                            // completion and error change the UI.
                            @Override
                            public void onStartOrResume() {
                            }
                        }).setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {
                            }
                        }).setOnCancelListener(new OnCancelListener() {
                        }).setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(@NonNull Progress downloadProgress) {

                            }
                        }).start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                File file = new File(context.
                                        getExternalCacheDir()+"/"+
                                        context.getString(R.string.app_name)+"/Invoices",
                                        certificates.get(position).getFileName());
                                // The progress dialog is dismissed here and in the error
                                // handler below.
                                ringProgressDialog.dismiss();
                                openFile(file);
                            }

                            @Override
                            public void onError(@NonNull Error downloadError) {
                                // On error the dialog is closed and the error is only logged, so
                                // the user sees no message.
                                Log.e("error", downloadError.toString());
                                ringProgressDialog.dismiss();
                            }
                        });
                    }
                });

        return rowView;
    }

    static class CertificateViewHolder {
        TextView titleView, dateView, scoreView, rankView;
        ImageView imageView;
    }

    /**
     * Before Android N (API 24) a plain file URI is used. From N on, a content URI from
     * FileProvider under the GenericFileProvider authority is used, because exposing file URIs to
     * other apps throws FileUriExposedException there. The read-permission flag lets the viewer
     * open that content URI.
     */
    final void openFile(File f) {
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(f);
            } else {
                uri = FileProvider.getUriForFile(context,
                        "com.pridevio.adminteacher.GenericFileProvider",
                        f);
            }

            Log.e("URL", uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(
                    uri,
                    (f.toString().contains(".doc") || f.toString().contains(".docx")) ?
                            "application/msword" : (f.toString().contains(".pdf")) ?
                            "application/pdf" : (f.toString().contains(".ppt") || f.toString().contains(".pptx")) ?
                            "application/vnd.ms-powerpoint" : (f.toString().contains(".xls") || f.toString().contains(".xlsx")) ?
                            "application/vnd.ms-excel" : (f.toString().contains(".zip")) ?
                            "application/zip" : (f.toString().contains(".rar")) ?
                            "application/x-rar-compressed" : (f.toString().contains(".rtf")) ?
                            "application/rtf" : (f.toString().contains(".wav") || f.toString().contains(".mp3")) ?
                            "audio/x-wav" : (f.toString().contains(".gif")) ?
                            "image/gif" : (f.toString().contains(".jpg") || f.toString().contains(".jpeg") || f.toString().contains(".png")) ?
                            "image/jpeg" : (f.toString().contains(".txt")) ?
                            "text/plain" : (f.toString().contains(".3gp") || f.toString().contains(".mpg") ||
                            f.toString().contains(".mpeg") || f.toString().contains(".mpe") || f.toString().contains(".mp4") ||
                            f.toString().contains(".avi")) ?
                            "video/*" : "*/*");
            // NEW_TASK is needed to start an activity from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing viewer app is caught here, and it is reported as a short toast.
            Toast.makeText(context,
                    "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }
}
