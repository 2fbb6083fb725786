/*
 * Shows one row per classwork entry with its subject name and notes, and lets the user edit the
 * entry or view its attachments. Tapping the title or the notes opens CreateClasswork_file with
 * the row's ids and texts. The attachment icon does one of two things: it downloads the first file
 * named in the row's comma-separated file list and hands it to a viewer app through openFile, or
 * it passes the whole list to Showcase_image_gallery. All per-row data lives in parallel lists
 * that the caller fills and that are read at the same position index.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CreateClasswork_file;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

public class ClassworkFileAdapter extends RecyclerView.Adapter<ClassworkFileAdapter.ClassworkFileViewHolder>{
    Context context;
    /**
     * Parallel lists: entry i of each list belongs to row i. getItemCount counts subjectNames, so
     * the other lists must be at least as long or binding throws IndexOutOfBoundsException. Each
     * fileUrls entry is one comma-separated string of file names, not a single URL.
     */
    ArrayList<String> subjectNames, subjectIds, fileUrls, descriptions, assignmentIds;
    /**
     * These values are the same for every row; imageFolder becomes the path segment between the
     * Image_url string resource and the file name when downloading.
     */
    String moduleId, classId, className, homeworkDate, imageFolder;

    public  ClassworkFileAdapter(Context context, ArrayList<String> subjectNames, ArrayList<String> subjectIds, ArrayList<String> descriptions, ArrayList<String> fileUrls,
                                 ArrayList<String> assignmentIds, String moduleId, String classId, String className, String homeworkDate, String folder) {
        this.context = context;
        this.subjectNames = subjectNames;
        this.subjectIds = subjectIds;
        this.descriptions = descriptions;
        this.fileUrls = fileUrls;
        this.assignmentIds = assignmentIds;
        this.moduleId = moduleId;
        this.classId = classId;
        this.className = className;
        this.homeworkDate = homeworkDate;
        this.imageFolder = folder;

    }
    /**
     * Opens a downloaded file in an external app: it builds a Uri for the file, picks a MIME type
     * from the path and fires an ACTION_VIEW intent. If no app can handle it, a toast is shown
     * instead of the exception propagating.
     */
    private void openFile(File url) {
        Uri uri;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context,
                        "com.pridevio.adminteacher.GenericFileProvider",
                        url);
            }
            Log.e("URL", uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The type is picked by substring tests on the whole path, in the order below, and the
            // first match wins. For example, report.docx already matches the .doc test, and
            // clip.mp4 reaches the video branch only after every earlier test fails.
            String type = null;
            // if you want you can also define the intent type for any other file
            // additionally use else clause below, to manage other unknown extensions
            // in this case, Android will show all applications installed on the device
            // so you can choose which application to use
            if (url.toString().contains(".doc")
                    || url.toString().contains(".docx")) {
// MS Word document
                type = "application/msword";
            } else if (url.toString().contains(".pdf")) {
                type = "application/pdf";
            } else if (url.toString().contains(".ppt")
// PowerPoint file
                    || url.toString().contains(".pptx")) {
// Powerpoint file
                type = "application/vnd.ms-powerpoint";
            } else if (url.toString().contains(".xls")
// Excel file
                    || url.toString().contains(".xlsx")) {
// Excel file
                type = "application/vnd.ms-excel";
            } else if (url.toString().contains(".zip")
// ZIP file
                    || url.toString().contains(".rar")) {
                // Both archive extensions share one branch, so this second test splits them:
                // notes.zip gives application/zip and notes.rar gives
                // application/x-rar-compressed.
                type = url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            } else if (url.toString().contains(".rtf")) {
// RTF file
                type = "application/rtf";
            } else if (url.toString().contains(".wav")
// WAV audio file
                    || url.toString().contains(".mp3")) {
// MP3 audio file
                type = "audio/x-wav";
            } else if (url.toString().contains(".gif")) {
// GIF file
                type = "image/gif";
            } else if (url.toString().contains(".jpg")
// JPG file
                    || url.toString().contains(".jpeg")
                    || url.toString().contains(".png")) {
                type = "image/jpeg";
            } else if (url.toString().contains(".txt")) {
// Text file
                type = "text/plain";
            } else if (url.toString().contains(".3gp")
// Video files
                    || url.toString().contains(".mpg")
                    || url.toString().contains(".mpeg")
                    || url.toString().contains(".mpe")
                    || url.toString().contains(".mp4")
                    || url.toString().contains(".avi")) {
// Video files
                type = "video/*";
            } else {
                // With the wildcard type, Android offers any app that declares it can view this
                // Uri and lets the user choose.
                type = "*/*";
            }
            // Grants the receiving app temporary read access to the content Uri; without it the
            // viewer could not open a FileProvider Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
            // Needed because the adapter holds a plain Context, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public ClassworkFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cw_fileattach, viewGroup, false);
        return new ClassworkFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassworkFileViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleView.setText(subjectNames.get(position));
        holder.notesView.setText(descriptions.get(position));

        // The click listeners capture the position passed to this bind call and read the lists at
        // that index when tapped.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, CreateClasswork_file.class);
                in.putExtra("assignment_id", assignmentIds.get(position));
                in.putExtra("class_id", classId);
                in.putExtra("class_name", className);
                in.putExtra("subject_id", subjectIds.get(position));
                in.putExtra("sub_name", subjectNames.get(position));
                in.putExtra("hw_date", homeworkDate);

                // These extras are sent as empty strings; the entry's date goes in hw_date
                // instead.
                in.putExtra("homework_date", "");
                in.putExtra("title", "");
                in.putExtra("desc", descriptions.get(position));
                in.putExtra("sub_date", "");
                // The whole comma-separated file list is passed, not only the first name.
                in.putExtra("file", fileUrls.get(position));
                in.putExtra("module_id", moduleId);
                in.putExtra("status", "");
                in.putExtra("approve", "");
                in.putExtra("remarks", "");
                in.putExtra("delete", "");

                context.startActivity(in);
            }
        });
        holder.notesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating to the title's listener makes a tap on the notes open the same edit
                // screen with the same extras.
                holder.titleView.callOnClick();

            }
        });

        // The literal text null is treated like an empty list, so a row with no attachment shows
        // no download icon.
        if (fileUrls.get(position).isEmpty() || fileUrls.get(position).equals("null")) {
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] attachedfilesStrings = fileUrls.get(position).split(",");
                    ArrayList<String> tempResults = new ArrayList<>(Arrays.asList(attachedfilesStrings));
                    // A single file is downloaded when the list holds at most one name or contains
                    // .pdf anywhere. For example, a.pdf,b.jpg downloads only a.pdf, scan.jpg
                    // downloads scan.jpg, and a.jpg,b.jpg goes to the gallery.
                    if (fileUrls.get(position).contains(".pdf") || tempResults.size() <= 1) {
                        // Download the first file and open it
                        final ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Loading...");
                        // The dialog stays up until the download listener reports completion or an
                        // error; both callbacks dismiss it.
                        progressDialog.show();

                        Date date = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddhhmmssMs");
                        String newDate = formatter.format(date);

                        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                                .setDatabaseEnabled(true)
                                .build();
                        // The downloader is initialized before each download, with its database
                        // option turned on.
                        PRDownloader.initialize(context, config);
                        // Only the first comma-separated name is used, both for the remote path
                        // and as the local file name.
                        String filename = fileUrls.get(position).split(",")[0];
                        // The remote URL is the Image_url resource, then imageFolder, a slash and
                        // filename; for imageFolder cw and filename a.pdf it ends in cw/a.pdf. The
                        // file is saved in an app_name/Invoices folder under the external cache
                        // directory, which the completion callback rebuilds.
                        PRDownloader.download(context.getString(R.string.Image_url) + imageFolder + "/" + filename, context.getExternalCacheDir() + "/" + context.getResources().getString(R.string.app_name) + "/Invoices", filename).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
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
                                        // Uses the same directory and filename passed to PRDownloader.download
                                        // above; change both together.
                                        File file = new File(context.getExternalCacheDir() + "/" + context.getResources().getString(R.string.app_name) + "/Invoices", filename);
                                        // The dialog is dismissed before openFile so it is not
                                        // left on screen when the viewer app opens.
                                        progressDialog.dismiss();
                                        openFile(file);
                                    }

                                    @Override
                                    public void onError(Error error) {
                                        // The failure is logged and reported with a toast; nothing
                                        // is retried.
                                        Log.e("error", error.toString());
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    } else {
                        // Open activity with gallery of URLs
                        Intent galleryIntent = new Intent(context, Showcase_image_gallery.class);
                        // The gallery receives the raw comma-separated list under images, with a
                        // heading built from the subject name, such as Maths Classwork files.
                        galleryIntent.putExtra("images", fileUrls.get(position));
                        galleryIntent.putExtra("title_head", subjectNames.get(position) + " Classwork files");
                        galleryIntent.putExtra("title", "");
                        v.getContext().startActivity(galleryIntent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows subjectNames only; the other parallel lists must keep up with it.
        return subjectNames.size();
    }

    /**
     * Holds the views of one cw_fileattach row, looked up once per created view so binding does
     * not search the layout again.
     */
    public class ClassworkFileViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView,notesView ;
        ImageView downloadButton;

        public ClassworkFileViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.class_text);
            notesView = itemView.findViewById(R.id.class_textnotes);
            downloadButton = itemView.findViewById(R.id.downloadfile);
        }
    }

}
