/*
 * Lists discipline records, each with a name, a date and time, and an optional attached file.
 * Tapping the name shows the record's description in a dialog, or a toast if it is empty. Tapping
 * the file label checks storage permission, then downloads baseUrl/fileName into the external
 * cache with PRDownloader and opens it in a viewer app through openFile. If permission is missing,
 * the hosting activity is asked for it, and the tap must be repeated once it is granted.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.R;
import model.DisciplineItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

public class DisciplineFileAdapter4 extends RecyclerView.Adapter<DisciplineFileAdapter4.FileViewHolder> {
    Context context;
    ArrayList<DisciplineItem> files;
    /**
     * baseUrl is the prefix of every download URL; each record's file name is appended after a
     * slash.
     */
    String folder, baseUrl;

    /**
     * requestStoragePermission casts this context to Activity, so the host passed here has to be
     * one.
     */
    public DisciplineFileAdapter4(PersonWise_Discipline_Link context, ArrayList<DisciplineItem> notices, String folder, String baseUrl) {
        this.context = context;
        this.files = notices;
        this.folder = folder;
        this.baseUrl = baseUrl;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup v, int i) {
        FileViewHolder pvh = null;
        // The layout is inflated with the parent's context and not attached, since RecyclerView
        // attaches rows itself.
        View v1 = LayoutInflater.from(v.getContext()).inflate(R.layout.discipline_item_teacher1_file, v, false);
        pvh = new FileViewHolder(v1);
        return pvh;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder myViewHolder, @SuppressLint("RecyclerView") int position) {
        files.get(position).getId();
        String filename = files.get(position).getFileName();
        // For baseUrl B and file name a.pdf the URL is B/a.pdf. Both the URL and the name are
        // captured by the file label's listener below.
        String url = baseUrl + "/" + filename;
        Log.e("image_file", url);
        myViewHolder.nameView.setText(files.get(position).getName());
        myViewHolder.timeView.setText(files.get(position).getDate() + " " + files.get(position).getTime());
        // With no file name, the clickable file label is hidden and a placeholder is shown
        // instead. Both branches set both views, so a reused holder does not keep the previous
        // row's state.
        if (filename.equals("") || filename.isEmpty()) {
            myViewHolder.fileView.setVisibility(View.GONE);
            myViewHolder.emptyFileView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.fileView.setVisibility(View.VISIBLE);
            myViewHolder.emptyFileView.setVisibility(View.GONE);
        }
        myViewHolder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty description produces a toast instead of an empty dialog.
                if (files.get(position).getDescription().equals("")) {
                    Toast.makeText(context, "no description", Toast.LENGTH_SHORT).show();
                } else {
                    // A single neutral OK button closes the dialog; the message is the record's
                    // full description.
                    androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
                    dialog.setTitle("Description");
                    dialog.setMessage(files.get(position).getDescription());
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                    dialog.show();
                }
            }
        });
        myViewHolder.fileView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // url and filename were computed for this row at bind time, so the tap downloads
                // the file of the row that was shown.
                startDownload(url, filename);
            }
        });
    }

    /**
     * With permission, the download starts at once. Without it, only a permission request is made,
     * and nothing here starts the download when the request is later granted.
     */
    private void startDownload(String url, String filename) {
        if (hasStoragePermission()) {
            downloadFile(url, filename);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Downloads one file with PRDownloader and opens it when finished; only the completion and
     * error callbacks do any work.
     */
    private void downloadFile(String url, String filename) {
        Log.e("downloadFile", url);
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddhhmmssMs");
        String newDate = formatter.format(date);

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        // The library is initialized on every download, with its database option on, before
        // download is called.
        PRDownloader.initialize(context, config);
        // The file is saved under its own name in a fixed downloads folder inside the external
        // cache directory.
        PRDownloader.download(url, context.getExternalCacheDir() + "/ExampleCo/downloads", filename).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {

                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // This is rebuilt from the same directory string and the same file name
                        // given to PRDownloader.download above; change both together.
                        File file = new File(context.getExternalCacheDir() + "/ExampleCo/downloads", filename);
                        // No progress dialog is used here, so the viewer opens as soon as this
                        // callback runs.
                        openFile(file);
                    }

                    @Override
                    public void onError(Error error) {
                        // Only a toast is shown; the error details are not logged.
                        Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The helper in BaseActivity2 returns a PackageManager status code, and only
     * PERMISSION_GRANTED counts as permitted.
     */
    private boolean hasStoragePermission() {
        int result = BaseActivity2.hasStoragePermission(context);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a Uri based on the API level, picks a MIME type from substrings of the path, then
     * starts ACTION_VIEW with read access granted.
     */
    private void openFile(File url) {
        try {

            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context,
                        "com.pridevio.adminteacher.GenericFileProvider",
                        url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The type is set by the first matching substring test below. A .png path gets
            // image/png, while .jpg or .jpeg gets image/jpeg.
            String type = null;

            if (url.toString().contains(".doc")
                    || url.toString().contains(".docx")) {
                // Word document
                type = "application/msword";
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                type = "application/pdf";
            } else if (url.toString().contains(".ppt")
                    || url.toString().contains(".pptx")) {
                // Powerpoint file
                type = "application/vnd.ms-powerpoint";
            } else if (url.toString().contains(".xls")
                    || url.toString().contains(".xlsx")) {
                // Excel file
                type = "application/vnd.ms-excel";
            } else if (url.toString().contains(".zip")
                    || url.toString().contains(".rar")) {
                // ZIP or RAR archive
                type = url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                type = "application/rtf";
            } else if (url.toString().contains(".wav")
                    || url.toString().contains(".mp3")) {
                // WAV audio file
                type = "audio/x-wav";
            } else if (url.toString().contains(".gif")) {
                // GIF file
                type = "image/gif";
            } else if (url.toString().contains(".jpg")
                    || url.toString().contains(".jpeg")
                    || url.toString().contains(".png")) {
                // JPG or PNG file
                type = url.toString().contains(".png") ? "image/png" : "image/jpeg";
            } else if (url.toString().contains(".txt")) {
                // Text file
                type = "text/plain";
            } else if (url.toString().contains(".3gp")
                    || url.toString().contains(".mpg")
                    || url.toString().contains(".mpeg")
                    || url.toString().contains(".mpe")
                    || url.toString().contains(".mp4")
                    || url.toString().contains(".avi")) {
                // Video files
                type = "video/*";
            } else {
                //in this case, Android will show all applications installed on the device
                //so you can choose which application to use
                type = "*/*";
            }
            // setting flags to start a new activity
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setDataAndType is used because calling setData and setType separately would make
            // each clear the other.
            intent.setDataAndType(uri, type);
            // A new task is required because the context is held as a plain Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app accepts the intent for this Uri and type.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }

    private void requestStoragePermission() {
        // Request code 16 is what the activity's onRequestPermissionsResult receives; the
        // permission list comes from BaseActivity2.
        androidx.core.app.ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 16);
    }

    /**
     * Holds the four text views of one row; fileView acts as the download button and emptyFileView
     * as its placeholder.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, timeView, fileView, emptyFileView;

        public FileViewHolder(View fileHolder) {
            super(fileHolder);
            nameView = fileHolder.findViewById(R.id.name);
            timeView = fileHolder.findViewById(R.id.time);
            fileView = fileHolder.findViewById(R.id.file);
            emptyFileView = fileHolder.findViewById(R.id.empty_file);
        }
    }
}
