/*
 * Shows inbox records in a RecyclerView. It keeps a master copy for searching and a displayed list
 * that filterItems rebuilds from that copy. setNotifications fills the master copy; until it runs,
 * filtering leaves the displayed list empty. Each row shows four record fields, in bold when the
 * category is 1, and an icon when a file is named. Tapping the icon checks storage permission,
 * downloads the file into a cache folder behind a progress dialog and opens it with another app;
 * tapping the row opens a detail screen with the record's ids.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.newNotifications.NotificationView_latest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import downloader.DownloadCompleteListener;
import downloader.DownloadConfig;
import downloader.DownloadError;
import downloader.DownloadPauseListener;
import downloader.DownloadProgress;
import downloader.DownloadProgressListener;
import downloader.DownloadStartListener;
import downloader.Downloader;
import downloader.OnCancelListener;
import model.OrderRecord;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {
    /**
     * Displayed list. filterItems clears and refills it in place, so when it is the list the
     * caller passed in, the caller's list changes too.
     */
    private ArrayList<OrderRecord> items;
    /**
     * Master copy that filtering draws from. It is a separate list, so clearing items never
     * empties it.
     */
    private ArrayList<OrderRecord> allItems = new ArrayList<>();
    private Context context;

    public InboxAdapter(Context context, ArrayList<OrderRecord> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inboxlist_latest, parent, false);

        return new InboxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Case-insensitive substring search over sku, brand, order id and item name, using the default
     * locale. An empty query restores every master record; otherwise the displayed list keeps only
     * the matches, in master order. Example: the query Math matches a record whose item name is
     * Math Test, since both sides are lowercased to math.
     */
    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());

        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (OrderRecord wp : allItems) {
                if (wp.getSku().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getBrand().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getOrderId().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getItemName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        // Full refresh, since any number of rows may have been added or removed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InboxViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Log.e("inboxArrayList",items.get(position).toString());
        // The category must parse as an integer; a value of 1 marks the row bold.
        if (Integer.parseInt(items.get(position).getCategory()) == 1) {
            holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
            holder.dateView.setTypeface(holder.dateView.getTypeface(), Typeface.BOLD);
            holder.subjectView.setTypeface(holder.subjectView.getTypeface(), Typeface.BOLD);
            holder.descView.setTypeface(holder.descView.getTypeface(), Typeface.BOLD);
        }
        else{
            // A recycled holder may still be bold from an earlier row, so the typeface is reset
            // here. Passing null with NORMAL falls back to the default face instead of deriving
            // from the current bold one.
            holder.nameView.setTypeface(null, Typeface.NORMAL);
            holder.dateView.setTypeface(null, Typeface.NORMAL);
            holder.subjectView.setTypeface(null, Typeface.NORMAL);
            holder.descView.setTypeface(null, Typeface.NORMAL);

        }
        holder.nameView.setText(items.get(position).getOrderId());
        holder.dateView.setText(items.get(position).getItemName());
        holder.subjectView.setText(items.get(position).getSku());
        // The brand is rendered as HTML only when BaseActivity2 reports markup in it; otherwise it
        // is set as plain text.
        if(BaseActivity2.containsHtml(items.get(position).getBrand())){
            holder.descView.setText(Html.fromHtml(items.get(position).getBrand()));

        }else{
            holder.descView.setText(items.get(position).getBrand());

        }
        // The currency field holds the attachment URL in this adapter; an empty value hides the
        // icon.
        final String fileName= items.get(position).getCurrency();
        if(!fileName.equals(""))
            holder.downloadView.setVisibility(View.VISIBLE);
        else
            holder.downloadView.setVisibility(View.GONE);
        // The icon is picked by substring on the lowercased name: image types first, then pdf,
        // otherwise a generic download icon. Example: notes.PDF lowercases to notes.pdf and gets
        // the pdf icon.
        if (fileName.toLowerCase().contains(".jpg") || fileName.toLowerCase().contains(".jpeg") || fileName.toLowerCase().contains(".png")) {
            holder.downloadView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.image_icon, null));
        } else if (fileName.toLowerCase().contains(".pdf")) {
            holder.downloadView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.pdf_upload, null));
        }else {
            holder.downloadView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notif_download, null));
        }
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without permission, only the request is made; this branch does not start the
                // download.
                if(hasStoragePermission()) {
                    // Reads the URL from the list again at click time, instead of using the value
                    // bound above.
                    String fileName= items.get(position).getCurrency();
                    Log.e("ClickingOnFileName", "   " +fileName);
                    downloadFile(fileName);
                }else requestStoragePermission();



            }
        });
        //set listeners
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the tax rate field as originalnotifid and the price
                // field as notification_id, with fromAct naming the inbox as the source.
                Intent intent = new Intent(context,
                        NotificationView_latest.class);
                intent.putExtra("fromAct", "inbox");
                intent.putExtra("originalnotifid", items.get(position).getTaxRate());
                intent.putExtra("notification_id", items.get(position).getPrice());
                context.startActivity(intent);

            }
        });
    }
    /**
     * Shows a progress dialog, downloads into the cache folder and opens the result. The dialog is
     * closed when the name is rejected and when the download completes or fails.
     */
    private void downloadFile(String fileName) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.show();
        Date date = new Date() ;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddhhmmssMs") ;
        dateFormat.format(date);
        String foldername="/Pridevio/downloads";
        DownloadConfig config = DownloadConfig.newBuilder().setDatabaseEnabled(true).build();

        // Initialization with database support runs on every download, before the request is
        // built.
        Downloader.initialize(context, config);


        // The string is the download URL; its last segment is the local file name.
        String url = fileName;
        String dirPath = context.getExternalCacheDir()+foldername;
        // Example: files/a/report.pdf gives report.pdf. With no slash, lastIndexOf returns -1, so
        // adding 1 keeps the whole string.
        String fileNamewithExt = fileName.substring(fileName.lastIndexOf('/') + 1);
        if (!isInsideFolder(new File(dirPath), fileNamewithExt)) {
            mProgressDialog.dismiss();
            return;
        }

        // Only completion and error do any work; the other listeners are empty.
        Downloader.download(url,dirPath,fileNamewithExt).build().setOnStartListener(new DownloadStartListener() {
            @Override
            public void onStart() {

            }
        }).setOnPauseListener(new DownloadPauseListener() {
            @Override
            public void onPause() {

            }
        }).setOnCancelListener(new OnCancelListener() {
        }).setOnProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(@NonNull DownloadProgress downloadProgress) {

            }
        }).start(new DownloadCompleteListener() {
            @Override
            public void onDownloadComplete() {
                // Must match the dirPath and fileNamewithExt used for the request, since the file
                // is found again by rebuilding that path.
                final File file = new File(context.getExternalCacheDir()+foldername, fileNamewithExt);
                mProgressDialog.dismiss();
                openFile(file);
            }

            @Override
            public void onError(DownloadError downloadError) {
                mProgressDialog.dismiss();
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void requestStoragePermission() {
        String[] permission = BaseActivity2.getStoragePermissions();
        // The result is delivered to the Activity's permission callback; the cast requires the
        // context to be an Activity.
        ActivityCompat.requestPermissions((Activity)context, permission, 16);

    }
    /**
     * Compares canonical paths, so ".." segments and links are resolved first. Example: dir /c/d
     * with name a.pdf gives /c/d/a.pdf and passes; ../a.pdf gives /c/a.pdf and fails. The trailing
     * separator stops /c/dx/a.pdf from passing. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File dir, String name) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    private boolean hasStoragePermission() {

        int result = BaseActivity2.hasStoragePermission(context);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private void openFile(File file) {

        try {

            Uri uri;
            // Uses a file URI before Android N. From N on it uses a content URI from FileProvider
            // with a fixed authority, which must match the provider declared for the app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // MIME type chosen from the file extension
            intent.setDataAndType(uri, !file.toString().contains(".doc") && !file.toString().contains(".docx") ? (file.toString().contains(".pdf") ? "application/pdf" : (!file.toString().contains(".ppt") && !file.toString().contains(".pptx") ? (!file.toString().contains(".xls") && !file.toString().contains(".xlsx") ? (!file.toString().contains(".zip") && !file.toString().contains(".rar") ? (file.toString().contains(".rtf") ? "application/rtf" : (!file.toString().contains(".wav") && !file.toString().contains(".mp3") ? (file.toString().contains(".gif") ? "image/gif" : (!file.toString().contains(".jpg") && !file.toString().contains(".jpeg") && !file.toString().contains(".png") ? (file.toString().contains(".txt") ? "text/plain" : (!file.toString().contains(".3gp") && !file.toString().contains(".mpg") && !file.toString().contains(".mpeg") && !file.toString().contains(".mpe") && !file.toString().contains(".mp4") && !file.toString().contains(".avi") ? "*/*" : "video/*")) : "image/jpeg")) : "audio/x-wav")) : (file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed")) : "application/vnd.ms-excel") : "application/vnd.ms-powerpoint")) : "application/msword");
            // NEW_TASK is needed when the context is not an Activity. The read grant lets the
            // receiving app open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // startActivity throws this when no installed app can view the file with that type.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Looks up the row's views once per inflated layout, so binding reuses them.
     */
    public class InboxViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, dateView, subjectView, descView;
        ImageView downloadView;

        public InboxViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_studentName);
            dateView = itemView.findViewById(R.id.tv_date);
            subjectView = itemView.findViewById(R.id.tvMsgSub);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            downloadView = itemView.findViewById(R.id.download);
        }
    }

    /**
     * Replaces both lists. The master is cleared first so it keeps no old records; then the new
     * list becomes the displayed one and is copied into the master. Filtering afterwards rebuilds
     * from this copy.
     */
    public void setNotifications(ArrayList<OrderRecord> items) {

        this.allItems.clear();
        this.items = items;
        allItems.addAll(items);
        notifyDataSetChanged();
    }
}
