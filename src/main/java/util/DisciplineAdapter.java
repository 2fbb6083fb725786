/*
 * Binds discipline entries to list rows that show a name, a time and, when the entry names a file,
 * a download icon. Tapping the name opens a per-person discipline screen and passes along the
 * school id, the user id and the name. Tapping the icon first checks storage permission. With
 * permission, it downloads the file into the external cache and hands it to whichever installed
 * app can view its type. Without permission, it only asks for it, so the user has to tap again
 * after granting. The context must be an Activity because the permission request casts it.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.Discipline_IssuesList_staff;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.R;

import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;

import java.io.File;
import java.util.ArrayList;

import model.DisciplineItem;

public class DisciplineAdapter extends RecyclerView.Adapter<DisciplineAdapter.DisciplineViewHolder> {

    /**
     * Used for string and drawable resources, for starting activities and toasts, and as the
     * Activity behind the permission request.
     */
    Context context;
    /**
     * Rows are bound by position from this list, and getItemCount reports its size.
     */
    ArrayList<DisciplineItem> items;
    /**
     * Serves both as a path segment in each file's download URL and as an extra for the per-person
     * screen.
     */
    String schoolId;

    public DisciplineAdapter(Discipline_IssuesList_staff context, ArrayList<DisciplineItem> items, String schoolId) {
        this.context = context;
        this.items = items;
        this.schoolId = schoolId;
    }

    public class DisciplineViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView emptyFileView;

        public DisciplineViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            timeView = view.findViewById(R.id.time);
            emptyFileView = view.findViewById(R.id.empty_file);
        }
    }

    @Override
    public DisciplineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discipline_item_teacher, parent, false);
        return new DisciplineViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull final DisciplineViewHolder holder, final int position) {
        final String imageName = items.get(position).getImage();
        // The URL is the base string resource followed by the school id, a slash and the file
        // name. For example, school "12" and file "a.pdf" give base + "12/a.pdf".
        String Url = context.getString(R.string.Image_url) + schoolId + "/" + imageName;

        // An empty file name hides the icon. A null name would throw here, before any view is
        // touched.
        if (imageName.equals("") || imageName.isEmpty()) {
            // Both branches set visibility so that a recycled holder does not keep the icon state
            // of the row it showed before.
            holder.emptyFileView.setText("");
            holder.emptyFileView.setVisibility(View.GONE);
        } else {
            holder.emptyFileView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.download_img, null));
            holder.emptyFileView.setVisibility(View.VISIBLE);
        }

        final String imageUrl = Url;
        holder.emptyFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(imageUrl, imageName);

            }
        });


        holder.nameView.setText(items.get(position).getName());
        holder.timeView.setText(items.get(position).getTime());
        final String userId = items.get(position).getUserId();
        final String userName = items.get(position).getName();


        // The extra "report_for" is always "3"; the other extras come from this row's item.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PersonWise_Discipline_Link.class)
                        .putExtra("School_id", schoolId)
                        .putExtra("User_id", userId)
                        .putExtra("report_for", "3")
                        .putExtra("User_name", userName));
            }
        });

    }

    @Override
    public int getItemCount() {

        return items.size();
    }


    /**
     * Downloads only when storage permission is granted. Otherwise it asks for permission and
     * stops, without retrying the download afterwards.
     */
    private void downloadFile(String imgUrl, final String fileName) {


        if (hasStoragePermission()) {
            startDownload(imgUrl, fileName);
        } else {
            requestStoragePermission();
        }

    }


    private void startDownload(String imgUrl, final String fileName) {
        Log.e("Student_downloadFile", imgUrl);

        // The downloader is initialized with an enabled config on every download, just before use.
        DownloadConfig config = DownloadConfig.newBuilder().setEnabled(true).build();
        Downloader.initialize(context, config);
        // Files are saved under the external cache directory in "/Pridevio/downloads" using the
        // item's own file name. The start, pause, cancel and progress listeners do nothing.
        Downloader.download(imgUrl, context.getExternalCacheDir() + "/Pridevio/downloads", fileName).build().setOnStartListener(new DownloadStartListener() {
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
            public void onProgress(DownloadProgress downloadProgress) {
            }
        }).start(new DownloadCompleteListener() {
            @Override
            public void onDownloadComplete() {

                // Builds the same directory and name used as the download target, so the file
                // opened is the one just saved.
                File newfile = new
                        File(context.getExternalCacheDir()
                        + "/Pridevio/downloads", fileName);
                openFile(newfile);

            }

            @Override
            public void onError(DownloadError downloadError) {
                // A failed download only shows a short toast; nothing is retried.
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });


    }


    private boolean hasStoragePermission() {
        return BaseActivity2.checkStoragePermission(context) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // The result of request code 16 goes to the hosting Activity's onRequestPermissionsResult,
        // not to this adapter.
        ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 16);
    }

    private void openFile(File url) {

        try {


            Uri uri;
            // Before Android 7 a plain file URI is passed. From Android 7 on, file URIs shared
            // with other apps throw, so a FileProvider content URI is used instead. Its authority,
            // package name + ".GenericFileProvider", must match a provider the app declares.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".GenericFileProvider", url);
            }
            // Types are chosen by substring, and the first branch that matches wins. "notes.docx"
            // contains ".doc" and gets the Word type, and "report.pdf.txt" contains ".pdf" and
            // gets the PDF type rather than text.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Pick the MIME type from the file extension so Android
            // knows which application can open the file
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
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {

                // Both .wav and .mp3 files are sent with the WAV audio type.
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // Image file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Any other file
                intent.setDataAndType(uri, "*/*");
            }

            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This is reached when no installed app handles the chosen type.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }


    }
}
