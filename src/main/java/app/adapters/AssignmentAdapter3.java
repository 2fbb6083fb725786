/*
 * Shows one RecyclerView row per SerialTrioRecord with its comment and, when the record has a file
 * name, a view that fetches that file on click. A click calls downloadFile, which shows a progress
 * dialog and starts a PRDownloader request from base URL plus file name into an AssignmentFiles
 * folder under the external cache directory. The AssignmentDownloadListener made for that request
 * closes the dialog and, on success, rebuilds the same path and hands the file to openFile, which
 * picks a MIME type from the path and asks Android for a viewer. The listener reads the context
 * and assignments fields by position, so the entry at that position should not change while a
 * download runs.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.io.File;
import java.util.ArrayList;

import model.SerialTrioRecord;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class AssignmentAdapter3 extends RecyclerView.Adapter<AssignmentAdapter3.AssignmentViewHolder> {

    /**
     * Used for the dialog, resources, the downloader, starting the viewer and toasts;
     * AssignmentDownloadListener reads it directly as well.
     */
    Context context;
    /**
     * Backing list: its size is the item count and each index is one row. downloadFile reads it at
     * click time and the download listener reads it again when the download ends.
     */
    ArrayList<SerialTrioRecord> assignments;

    public AssignmentAdapter3(Context context, ArrayList<SerialTrioRecord> assignments) {

        this.context = context;
        this.assignments = assignments;

    }



    /**
     * The URL is the base URL and file name joined with nothing between them, so a base of
     * .../files/ and a name of a.pdf give .../files/a.pdf. The target folder and file name here
     * must match the path that AssignmentDownloadListener rebuilds, or the finished file is not
     * found.
     */
    private void downloadFile(final int position, View v) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading..");

        // The dialog is dismissed in AssignmentDownloadListener, when the download completes or
        // fails.
        progressDialog.show();
        // The downloader is initialised on every click, with its database enabled, before the
        // request is built.
        final PRDownloaderConfig defaultConfig = PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build();
        PRDownloader.initialize(context, defaultConfig);

        // The start, pause, cancel and progress listeners only hold the adapter. The listener
        // given to start() is the one that receives completion or error, along with this position
        // and the dialog to close.
        PRDownloader.download(assignments.get(position).getBaseUrl() + assignments.get(position).getFileName(), context.getExternalCacheDir() + "/" + context.getResources().getString(R.string.app_name) + "/AssignmentFiles", assignments.get(position).getFileName())
                .build().setOnStartOrResumeListener(new StartListener(this)).setOnPauseListener(new ProgressListener(this)).setOnCancelListener(new CancelListener(this)).setOnProgressListener(new ErrorListener(this)).start(

                new AssignmentDownloadListener(this,position,progressDialog)

        );


    }

    final void openFile(File url) {
        // Create URI
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(url);

        } else {
            uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", url);

        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The type comes from the first test in this order that the whole path contains as a
        // substring, not only at its end. For example, a path containing both .pdf and .txt is
        // opened as application/pdf.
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
            // ZIP or RAR archive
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
            // JPG or PNG image
            intent.setDataAndType(uri, "image/jpeg");
        } else if (url.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            // Unknown extension: Android offers every installed application
            intent.setDataAndType(uri, "*/*");
        }

        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no installed app handles the chosen type, a short toast is shown instead of the
        // exception escaping.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return assignments.size();
    }

    @Override
    public void onBindViewHolder(AssignmentViewHolder assignmentViewHolder, @SuppressLint("RecyclerView") final int position) {

        assignmentViewHolder.classText.setText(assignments.get(position).getComment());

        // Both branches set visibility, so a recycled row never keeps the previous row's state. A
        // hidden view cannot be clicked, even if it still holds an older listener.
        if (assignments.get(position).getFileName().isEmpty()) {
            assignmentViewHolder.commentsFile.setVisibility(View.GONE);
        } else {
            assignmentViewHolder.commentsFile.setVisibility(View.VISIBLE);
            assignmentViewHolder.commentsFile.setOnClickListener( v -> {

                downloadFile(position, v);

            });
        }
    }

    @Override
    public AssignmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.suptktcom, parent, false);
        return new AssignmentViewHolder(itemView);
    }


    /**
     * Looks up the comment and file views once per inflated row.
     */
    public class AssignmentViewHolder extends RecyclerView.ViewHolder {

        private TextView classText;
        private TextView commentsFile;

        public AssignmentViewHolder(View view) {
            super(view);

            classText = view.findViewById(R.id.class_text);
            commentsFile = view.findViewById(R.id.commentsfile);

        }


    }

}
