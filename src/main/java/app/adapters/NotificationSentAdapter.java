/*
 * Shows sent notifications as list rows with recipient, time, subject and body, rendering the body
 * as HTML when BaseActivity2 detects markup. A row's download icon fetches the attachment into
 * AppFiles/downloads behind a progress dialog and opens it with a matching viewer app, while
 * tapping the row opens the detail screen. Searching runs over a snapshot kept in allItems, so
 * setItems must be called before filter, or filter empties the displayed list. The displayed list
 * is the caller's own list object and filter changes it in place.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;
import model.OrderRecord;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationSentAdapter extends RecyclerView.Adapter<NotificationSentAdapter.InboxViewHolder> {

    private Context context;
    /**
     * Starts as the constructor's list and is replaced by the list passed to setItems. filter
     * clears and refills this same object.
     */
    private ArrayList<OrderRecord> displayedItems;
    /**
     * Snapshot copied in setItems that filter searches. It stays empty until setItems runs.
     */
    private ArrayList<OrderRecord> allItems = new ArrayList<>();

    public NotificationSentAdapter(Context context, ArrayList<OrderRecord> itemModelArrayList) {
        this.context = context;
        this.displayedItems = itemModelArrayList;
    }

    /**
     * Canonical paths resolve ".." first, and the separator added to the folder path rejects
     * sibling folders that share its prefix. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The string is the download source, and its last segment the saved name under
     * AppFiles/downloads. The containment check rejects names that resolve outside that folder.
     */
    private void downloadFile(final String fileName) {

        // If the source has no '/', lastIndexOf returns -1 and the whole string becomes the name.
        // A source ending in /files/a.pdf gives a.pdf.
        final String savedName = fileName.substring(fileName.lastIndexOf('/') + 1);
        File downloadFolder = new File(context.getExternalCacheDir() + "/AppFiles/downloads");
        // A rejected name returns before any dialog is shown, so nothing happens on screen.
        if (!isInsideFolder(downloadFolder, new File(downloadFolder, savedName))) {
            return;
        }

        // Dismissed in onComplete, and in onError with a short message to the user.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Downloading...");
        dialog.show();

        new SimpleDateFormat("yyMMddhhmmssMs").format(new Date());

        DownloadConfig config = DownloadConfig.newBuilder()
                .setEnabled(true)
                .build();

        //Initialize Downloader
        Downloader.initialize(context, config);
        Downloader.download(fileName, context.getExternalCacheDir() + "/AppFiles/downloads",
                savedName)
                .build()
                .setOnStartListener(new DownloadStartListener() {
                    @Override
                    public void onStart() {
                    }
                })
                .setOnPauseListener(new DownloadPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                })
                .setOnProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                    }
                })
                .start(new DownloadCompleteListener() {
                    @Override
                    public void onComplete() {
                        //Download completed
                        File f = new File(context.getExternalCacheDir() + "/AppFiles/downloads", savedName);
                        // The dialog is dismissed before the viewer launches, so it is not left
                        // over the screen.
                        dialog.dismiss();
                        openFile(f);
                    }

                    @Override
                    public void onError(DownloadError error) {
                        dialog.dismiss();
                        Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Gates downloads. BaseActivity2 decides the status and this method only compares it with
     * PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        //Getting the permission status
        int result = BaseActivity2.hasStoragePermission(context);

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Builds a view intent for a downloaded file and lets another app open it, showing a toast if
     * none can.
     */
    private void openFile(File file) {
        try {
            Uri path;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                path = Uri.fromFile(file);
            else
                path = FileProvider.getUriForFile(context,
                        "com.pridevio.adminteacher.GenericFileProvider",
                        file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            String type;

                // The type is picked by substring tests on the full path, and the first match
                // wins. "Report.docx" matches ".doc" and gets application/msword, and "a.png" gets
                // image/jpeg.
                if(file.toString().contains(".doc")  || file.toString().contains(".docx")){
                    // Word document
                    type = "application/msword";
                }else if(file.toString().contains(".pdf")){
                    // PDF file
                    type = "application/pdf";
                }else if(file.toString().contains(".ppt") || file.toString().contains(".pptx")){
                    // Powerpoint file
                    type = "application/vnd.ms-powerpoint";
                }else if(file.toString().contains(".xls") || file.toString().contains(".xlsx")){
                    // Excel file
                    type = "application/vnd.ms-excel";
                }else if(file.toString().contains(".zip") || file.toString().contains(".rar")){
                    // Zip and rar share this branch, and the ternary separates them.
                    type = file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
                }else if(file.toString().contains(".rtf")){
                    // RTF file
                    type = "application/rtf";
                }else if(file.toString().contains(".wav") || file.toString().contains(".mp3")){
                    // WAV audio file
                    type = "audio/x-wav";
                }else if(file.toString().contains(".gif")){
                    // GIF file
                    type = "image/gif";
                }else if(file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")){
                    // JPG file
                    type = "image/jpeg";
                }else if(file.toString().contains(".txt")){
                    // Text file
                    type = "text/plain";
                }else if(file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
                        file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")){
                    // Video files
                    type = "video/*";
                }else{
                    // Unknown extension: let the user choose from all installed applications
                    type = "*/*";
                }
                intent.setDataAndType(path, type);

            // The read grant lets the receiving app read the content URI, and NEW_TASK allows
            // starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestStoragePermission() {
        // Uses request code 16, so the activity's permission result arrives under that code. The
        // context must be an Activity or the cast throws.
        ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 16);
    }

    @NonNull
    @Override
    public InboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new InboxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inboxlist_latest, parent, false));
    }

    @Override
    public void onBindViewHolder(InboxViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Order id, item name, sku and brand carry recipient, time, subject and body respectively.
        holder.nameView.setText(displayedItems.get(position).getOrderId());
        holder.dateView.setText(displayedItems.get(position).getItemName());
        holder.subjectView.setText(displayedItems.get(position).getSku());
        if (BaseActivity2.containsHtml(displayedItems.get(position).getBrand())){
            holder.bodyView.setText(Html.fromHtml(displayedItems.get(position).getBrand()));
        } else {
            holder.bodyView.setText(displayedItems.get(position).getBrand());
        }

        // The total field decides only whether the icon shows and which icon it is, while the
        // click downloads the currency field.
        String fileName  = displayedItems.get(position).getTotal();

        // An empty value hides the icon, so such rows offer no download.
        if (!fileName.equals("")) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else holder.downloadIcon.setVisibility(View.GONE);

        // Matching is case-insensitive and by substring. "Scan.PNG" gets the image icon, "x.pdf"
        // the PDF icon, and anything else the generic download icon.
        if (fileName.toLowerCase().contains(".jpg") || fileName.toLowerCase().contains(".jpeg") || fileName.toLowerCase().contains(".png")) {
            holder.downloadIcon.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.image_icon, null));
        } else if (fileName.toLowerCase().contains(".pdf")) {
            holder.downloadIcon.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.pdf_upload, null));
        } else {
            holder.downloadIcon.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.notif_download, null));
        }

        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without permission a tap only asks for it, so the user taps again after
                // granting.
                if (hasStoragePermission()) {
                    String fileName = displayedItems.get(position).getCurrency();
                    Log.e("ClickingOnFileName", "   "+fileName);
                    downloadFile(fileName);

                } else {
                    requestStoragePermission();
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the same fields the row shows, plus the original id and
                // the attachment source, and "sent" marks where it was opened from.
                Intent intent = new Intent(context, NotificationView_latest.class);
                intent.putExtra("fromAct", "sent");
                intent.putExtra("originalnotifid", displayedItems.get(position).getOriginalId());
                intent.putExtra("to", displayedItems.get(position).getOrderId());
                intent.putExtra("subject", displayedItems.get(position).getSku());
                intent.putExtra("body", displayedItems.get(position).getBrand());
                intent.putExtra("time", displayedItems.get(position).getItemName());
                intent.putExtra("upload_image", displayedItems.get(position).getCurrency());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Rebuilds the displayed list from the allItems snapshot, matching a case-insensitive
     * substring in subject, body, recipient or time. An empty filter restores every item, so
     * typing "math" keeps a row whose subject is "Maths Test".
     */
    public void filter(String filterText) {
        filterText = filterText.toLowerCase(Locale.getDefault());
        // Clearing the list first means a filter run before setItems leaves the list empty,
        // because allItems is still empty then.
        displayedItems.clear();
        if (filterText.length() == 0) {
            displayedItems.addAll(allItems);
        } else {
            for (OrderRecord vo : allItems) {

                if (vo.getSku().toLowerCase(Locale.getDefault()).contains(filterText) || vo.getBrand().toLowerCase(Locale.getDefault()).contains(filterText) || vo.getOrderId().toLowerCase(Locale.getDefault()).contains(filterText) || vo.getItemName().toLowerCase(Locale.getDefault()).contains(filterText))
                    displayedItems.add(vo);

            }
        }
        // A full refresh is needed because any number of rows may have been added or removed.
        notifyDataSetChanged();
    }

    public class InboxViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, bodyView, subjectView, dateView;
        ImageView downloadIcon;

        public InboxViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_studentName);
            dateView = itemView.findViewById(R.id.tv_date);
            subjectView = itemView.findViewById(R.id.tvMsgSub);
            bodyView = itemView.findViewById(R.id.tv_desc);
            downloadIcon = itemView.findViewById(R.id.download);

        }
    }

    /**
     * The given list becomes the displayed list itself, while allItems gets a copy of its
     * elements. Later filtering therefore changes the caller's list but always searches the copy
     * taken here.
     */
    public void setItems(ArrayList<OrderRecord> allNotifications) {
        allItems.clear();
        displayedItems = allNotifications;
        allItems.addAll(displayedItems);
        notifyDataSetChanged();
    }

}
