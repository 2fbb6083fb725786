/*
 * Lists discipline records for teachers, one row per DisciplineItem with the user's name, a time
 * and a link to an attached file. Tapping the name opens the person-wise discipline screen for
 * that user. Tapping the file link checks storage permission and downloads the file into a
 * downloads folder under the external cache directory. When the download finishes, the file opens
 * in an external viewer chosen from its extension. Rows without a file name show a placeholder
 * text instead of the link.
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
import com.pridevio.adminteacher.Discipline_IssuesList_Teachers_file;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.DisciplineItem;

public class DisciplineFilesAdapter extends RecyclerView.Adapter<DisciplineFilesAdapter.FileViewHolder> {
    Context context;
    ArrayList<DisciplineItem> files;
    String schoolId;

    /**
     * The context is always a Discipline_IssuesList_Teachers_file activity, which
     * requestStoragePermission relies on when it casts to Activity.
     */
    public DisciplineFilesAdapter(Discipline_IssuesList_Teachers_file context, ArrayList<DisciplineItem> files, String schoolId) {
        this.context = context;
        this.files = files;
        this.schoolId = schoolId;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discipline_item_teacher_file, parent, false);

        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {

        // userId and userName are captured per bind, so the name click opens the record of this
        // row's user.
        String userId = this.files.get(position).getUserId();
        String userName = this.files.get(position).getUserName();

        holder.nameText.setText(this.files.get(position).getUserName());

        holder.timeText.setText(this.files.get(position).getTime());

        final String imageName = this.files.get(position).getFileName();
        Log.e("image_pic",imageName);
        // The download URL joins the Image_url string resource, the school id, a slash and the
        // file name. For school "12" and file "a.pdf" it ends in "12/a.pdf".
        final String imageUrl = context.getString(R.string.Image_url) + schoolId + "/" + imageName;

        // An empty name hides the file link and shows emptyFileText. The click listener below is
        // still attached, but its view is hidden.
        if (imageName.equals("") || imageName.isEmpty()) {
            holder.fileText.setVisibility(View.GONE);
            holder.emptyFileText.setVisibility(View.VISIBLE);
        } else {
            holder.fileText.setVisibility(View.VISIBLE);
            holder.emptyFileText.setVisibility(View.GONE);
        }

        holder.fileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadIfPermitted(imageUrl, imageName);
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // report_for "2" is passed together with the school, the user id and the user
                // name.
                context.startActivity(new Intent(context, PersonWise_Discipline_Link.class)
                        .putExtra("School_id", schoolId)
                        .putExtra("User_id", userId)
                        .putExtra("report_for", "2")
                        .putExtra("User_name", userName));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView fileText;
        TextView emptyFileText;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.timeText = (TextView) itemView.findViewById(R.id.time);
            this.fileText = (TextView) itemView.findViewById(R.id.file);
            this.emptyFileText = (TextView) itemView.findViewById(R.id.empty_file);
        }
    }

    /**
     * Downloads only when storage access is already granted. Otherwise it asks for permission with
     * request code 16 and does not download on this tap.
     */
    private void downloadIfPermitted(final String url, final String originalname) {

        if (hasStoragePermission()) {
            downloadFile(url, originalname);
        } else {
            requestStoragePermission();
        }
    }
    private void downloadFile(final String url, final String originalname) {

        Log.e("teacher_downloadFile", url);

        Date dd = new Date();
        SimpleDateFormat sdff = new SimpleDateFormat("yyMMddhhmmssMs");
        sdff.format(dd);

        // The name must resolve to a path strictly inside the downloads folder. "notice.pdf"
        // passes, while "../notice.pdf" or an empty name fails and the tap does nothing.
        File downloadDir = new File(context.getExternalCacheDir() + "/Pridevio/downloads");
        if (!isInsideDirectory(downloadDir, new File(downloadDir, originalname))) {
            return;
        }

        // Initialization runs on every download, with the download database enabled, before
        // download() is called.
        DownloadConfig config = DownloadConfig.newBuilder().setDatabaseEnabled(true).build();
        Downloader.initialize(context, config);
        // The file is saved under its original name, so a second download with the same name
        // targets the same path. The start, pause, cancel and progress listeners are empty.
        Downloader.download(url, context.getExternalCacheDir() + "/Pridevio/downloads", originalname).build().setOnStartOrResumeListener(new DownloadStartListener() {
            @Override
            public void onStartOrResume() {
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
                // This must use the same directory and name given to download() above. Errors are
                // reported with a short message.
                File file = new File(context.getExternalCacheDir() + "/Pridevio/downloads",originalname);
                openFile(file);
            }

            @Override
            public void onError(DownloadError error) {
                // Any download error only shows a short message; nothing is retried.
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Permission counts as held only when BaseActivity2 reports PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        return BaseActivity2.hasStoragePermission(context) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same canonical-path rule: the resolved target must begin with the resolved base plus a
     * separator. The base itself and anything reached through ".." fail, and an IOException counts
     * as outside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            return target.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    private void openFile(File file) {

        try {
            String fName = file.toString();
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                uri = Uri.fromFile(file);
            else
                uri = FileProvider.getUriForFile(
                        context, "com.pridevio.adminteacher.GenericFileProvider", file);
            Intent i = new Intent(Intent.ACTION_VIEW);

            if (fName.contains(".doc") || fName.contains(".docx")) {
                // Word document
                i.setDataAndType(uri, "application/msword");
            } else if (fName.contains(".pdf")) {
                // PDF file
                i.setDataAndType(uri, "application/pdf");
            } else if (fName.contains(".ppt") || fName.contains(".pptx")) {
                // Powerpoint file
                i.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (fName.contains(".xls") || fName.contains(".xlsx")) {
                // Excel file
                i.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (fName.contains(".zip") || fName.contains(".rar")) {
                i.setDataAndType(uri, fName.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (fName.contains(".rtf")) {
                // RTF file
                i.setDataAndType(uri, "application/rtf");
            } else if (fName.contains(".wav") || fName.contains(".mp3")) {
                // WAV audio file
                i.setDataAndType(uri, "audio/x-wav");
            } else if (fName.contains(".gif")) {
                // GIF file
                i.setDataAndType(uri, "image/gif");
            } else if (fName.contains(".jpg") || fName.contains(".jpeg") || fName.contains(".png")) {
                // Image file
                i.setDataAndType(uri, "image/jpeg");
            } else if (fName.contains(".txt")) {
                // Text file
                i.setDataAndType(uri, "text/plain");
            } else if (fName.contains(".3gp") || fName.contains(".mpg") ||
                    fName.contains(".mpeg") || fName.contains(".mpe") || fName.contains(".mp4") || fName.contains(".avi")) {
                // Video files
                i.setDataAndType(uri, "video/*");
            } else {
                i.setDataAndType(uri, "*/*");
            }

            // NEW_TASK starts the viewer in its own task, and the read grant lets it open the
            // content URI.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // If no installed app handles the type, a short message is shown instead.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions((Activity) context,
                BaseActivity2.getStoragePermissions(),
                16);
    }
}
