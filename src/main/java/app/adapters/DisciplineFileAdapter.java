/*
 * Binds discipline entries to rows that show a person's name, a time, and either a file link or an
 * empty-file placeholder. Tapping the name opens the person-wise discipline screen. Tapping the
 * file link goes through fetchFile, which either asks for storage permission or downloads the file
 * into the external cache's Campus/downloads folder. When the download completes, openFile builds
 * a view intent whose MIME type is picked from the file path and hands it to another app. The
 * context must be an Activity, because the permission request casts it to one.
 */
package app.adapters;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.Discipline_IssuesList_staff_file;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import downloader.DownloadCompleteListener;
import downloader.DownloadConfig;
import downloader.DownloadError;
import downloader.DownloadPauseListener;
import downloader.DownloadProgress;
import downloader.DownloadProgressListener;
import downloader.DownloadRequest;
import downloader.DownloadStartListener;
import downloader.Downloader;
import downloader.OnCancelListener;
import model.DisciplineItem;

public class DisciplineFileAdapter extends RecyclerView.Adapter<DisciplineFileAdapter.FileViewHolder> {

    /**
     * Holds the caller's list by reference; binding and getItemCount read it directly.
     */
    ArrayList<DisciplineItem> items;
    Context context;
    /**
     * Inserted as a path segment between the base image URL and the file name when a row's
     * download URL is built.
     */
    String schoolId;

    public DisciplineFileAdapter(Discipline_IssuesList_staff_file context, ArrayList<DisciplineItem> list, String school_id) {
        this.context = context;
        this.items = list;
        this.schoolId = school_id;
    }

    @Override
    public DisciplineFileAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discipline_item_teacher_file, parent, false);
        return new DisciplineFileAdapter.FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DisciplineFileAdapter.FileViewHolder holder, final int position) {
        final String userId = items.get(position).getUserId();
        final String userName = items.get(position).getUserName();
        holder.nameView.setText(items.get(position).getUserName());
        holder.timeView.setText(items.get(position).getTime());
        final String id = items.get(position).getFileName();
        // Built from the Image_url string resource, the school id and the file name. For school id
        // "12" and file "a.pdf" it is that base followed by "12/a.pdf". Both values are final, so
        // the click listener below uses this row's values as of this bind.
        final String fileUrl = context.getString(R.string.Image_url) + schoolId + "/" + id;

        // An empty file name hides the link and shows the placeholder. Both views are set in each
        // branch because a recycled holder keeps the visibility from its previous row. A null file
        // name throws here.
        if (id.equals("") || id.isEmpty()) {
            holder.fileView.setVisibility(View.GONE);
            holder.emptyFileView.setVisibility(View.VISIBLE);
        } else {
            holder.fileView.setVisibility(View.VISIBLE);
            holder.emptyFileView.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, but a GONE view takes no taps, so it only fires
        // for rows that have a file.
        holder.fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchFile(fileUrl, id);
            }
        });

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's user id and name, the adapter's school id and a fixed
                // report_for value of "3" to the person-wise screen.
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

    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView fileView;
        TextView emptyFileView;

        public FileViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            timeView = (TextView) view.findViewById(R.id.time);
            fileView = (TextView) view.findViewById(R.id.file);
            emptyFileView = (TextView) view.findViewById(R.id.empty_file);
        }
    }

    /**
     * Downloads only when storage permission is already granted. Otherwise it only asks for
     * permission, and this call starts no download.
     */
    private void fetchFile(String url, String id) {
        if (hasStoragePermission()) {
            downloadFile(url, id);
        } else {
            requestStoragePermission();
        }
    }

    private void downloadFile(final String url, final String id) {

        Log.e("staff_downloadFile", url);
        Date dt = new Date();
        SimpleDateFormat sd = new SimpleDateFormat("yyMMddhhmmssMs");
        String randomtime = sd.format(dt);

        DownloadConfig config = DownloadConfig.newBuilder()
                .setEnabled(true)
                .build();

        // The downloader is initialized with this config on every call, before the request is
        // built.
        Downloader.initialize(context, config);

        // Resolves the URL as a child path of the downloads folder. If it canonicalizes to
        // somewhere outside that folder, for example through "../" segments, the method returns
        // without downloading and without telling the user.
        if (!isInsideFolder(new File(context.getExternalCacheDir() + "/Campus/downloads"), url)) {
            return;
        }

        // The URL also serves as the file name inside the downloads folder
        DownloadRequest request = Downloader.download(url,
                context.getExternalCacheDir() + "/Campus/downloads", url)
                .build();


        request.setOnStartListener(new DownloadStartListener() {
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
            public void onProgress(DownloadProgress progress) {


            }
        }).start(new DownloadCompleteListener() {
            @Override
            public void onDownloadComplete() {

                // Rebuilds the same folder-plus-URL path used for the request, so the completed
                // file is looked up where the downloader was told to write it.
                File file = new File(context.getExternalCacheDir() + "/Campus/downloads", url);
                openFile(file);
            }

            @Override
            public void onError(DownloadError error) {

            }
        });

    }

    private boolean hasStoragePermission() {
        // Compares the helper's result against PackageManager.PERMISSION_GRANTED; any other value
        // counts as not granted.
        return (BaseActivity2.hasStoragePermission(context)) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adding the separator to the folder's canonical path makes a sibling such as "downloads2"
     * fail the prefix test, so only paths strictly inside the folder pass. Any IOException while
     * resolving counts as outside.
     */
    private boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile(File url) {
        try {

            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Each check looks for the extension anywhere in the full path, not only at its end,
            // and the first match wins. So "notes.docx" is caught by ".doc" and gets
            // application/msword, ".pptx" is caught by ".ppt", ".mp3" gets audio/x-wav and ".png"
            // gets image/jpeg.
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
                // ZIP or RAR file
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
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
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Any other extension leaves the type open, so any app that can view the URI may
                // be offered.
                intent.setDataAndType(uri, "*/*");
            }

            // The read grant lets the receiving app open the content URI. NEW_TASK allows the
            // start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app accepts the chosen data and type.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestStoragePermission() {
        // The result goes to the hosting Activity's permission callback with request code 16. The
        // cast fails if the context is not an Activity.
        ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 16);
    }
}
