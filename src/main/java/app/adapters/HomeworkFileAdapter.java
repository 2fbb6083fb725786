/*
 * Lists homework entries from parallel lists read by the same position: titles, subject ids,
 * descriptions, file names and assignment ids. getItemCount uses titles, so every other list must
 * be at least as long. Tapping the title or the notes opens CreateHomework_file with the entry's
 * values plus the adapter-wide class, module and date. The download icon appears only when the
 * entry's file value is non-empty and not the text "null". A value containing ".pdf" has its first
 * comma-separated name downloaded with PRDownloader and opened by openFile; any other value is
 * passed whole to the image gallery screen.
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

import com.pridevio.adminteacher.CreateHomework_file;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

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

public class HomeworkFileAdapter extends RecyclerView.Adapter<HomeworkFileAdapter.FileHolder> {
    Context context;
    /**
     * Parallel lists, stored by reference and read by adapter position.
     */
    ArrayList<String> titles,subjectIds,descriptions,fileNames,assignmentIds;
    public class FileHolder extends RecyclerView.ViewHolder {
        private TextView titleText,notesText;
        ImageView downloadIcon;

        public FileHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.class_text);
            notesText = (TextView) itemView.findViewById(R.id.class_textnotes);
            downloadIcon=(ImageView)itemView.findViewById(R.id.downloadfile);
        }
    }
    /**
     * folder is the path segment placed between the Image_url string resource and the file name
     * when a download URL is built.
     */
    String folder,moduleId,classId,className,homeworkDate;

    public HomeworkFileAdapter(Context context, ArrayList<String> titles, ArrayList<String> subjectIds, ArrayList<String> descriptions, ArrayList<String> fileNames, ArrayList<String> assignmentIds,  String folder, String module_id, String classId, String className, String homework_date) {
        this.context = context;
        this.titles = titles;
        this.subjectIds = subjectIds;
        this.descriptions = descriptions;
        this.fileNames = fileNames;
        this.assignmentIds = assignmentIds;
        this.moduleId = module_id;
        this.classId = classId;
        this.className = className;
        this.homeworkDate = homework_date;
        this.folder = folder;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.hw_fileattach, parent, false);
        return new FileHolder(v);
    }

    /**
     * Below Android N a plain file URI is used; from N on, FileProvider builds a content URI, and
     * its authority string must match a provider declared in the manifest. Only
     * ActivityNotFoundException is caught, so an error while building the URI propagates to the
     * caller.
     */
    private void openFile(File url) {
        try {
            Uri uris;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uris= Uri.fromFile(url);
            } else {
                uris= FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", url);
            }
            Log.e("URL",uris.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The checks use substring tests on the full path, and the first match wins. For
            // example, "notes.docx" matches ".doc", and "a.pdf.jpg" is sent as a PDF because the
            // ".pdf" check comes before the image check.
            if(url.toString().contains(".doc") || url.toString().contains(".docx")) {
                intent.setDataAndType(uris, "application/msword");
            } else if(url.toString().contains(".pdf")) {
                intent.setDataAndType(uris, "application/pdf");
            } else if(url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                intent.setDataAndType(uris, "application/vnd.ms-powerpoint");
            } else if(url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                intent.setDataAndType(uris, "application/vnd.ms-excel");
            } else if(url.toString().contains(".zip") || url.toString().contains(".rar")) {
                intent.setDataAndType(uris, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if(url.toString().contains(".rtf")) {
                intent.setDataAndType(uris, "application/rtf");
            } else if(url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                intent.setDataAndType(uris, "audio/x-wav");
            } else if(url.toString().contains(".gif")) {
                intent.setDataAndType(uris, "image/gif");
            } else if(url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                intent.setDataAndType(uris, "image/jpeg");
            } else if(url.toString().contains(".txt")) {
                intent.setDataAndType(uris, "text/plain");
            } else if(url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                intent.setDataAndType(uris, "video/*");
            } else {
                intent.setDataAndType(uris, "*/*");
            }
            // NEW_TASK is added because the context is not known to be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(final FileHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleText.setText(titles.get(position));
        holder.notesText.setText(descriptions.get(position));
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Several extras are sent as empty strings; only the entry's ids, subject,
                // description and file value come from the lists.
                Intent intent = new Intent(context, CreateHomework_file.class);
                intent.putExtra("assignment_id", assignmentIds.get(position));
                intent.putExtra("class_id",classId);
                intent.putExtra("class_name",className);
                intent.putExtra("subject_id",subjectIds.get(position));
                intent.putExtra("sub_name",titles.get(position));
                intent.putExtra("hw_date",homeworkDate);
                intent.putExtra("homework_date","");
                intent.putExtra("title","");
                intent.putExtra("desc",descriptions.get(position));
                intent.putExtra("sub_date", "");
                intent.putExtra("file", fileNames.get(position));
                intent.putExtra("module_id", moduleId);
                intent.putExtra("status", "");
                intent.putExtra("approve", "");
                intent.putExtra("remarks", "");
                intent.putExtra("delete", "");
                context.startActivity(intent);
            }
        });

        holder.notesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the title listener, so both views open the same screen with the
                // same extras.
                holder.titleText.callOnClick();
            }
        });


        // The file value is compared with the text "null" as well as with empty, since either
        // means the entry has no attachment.
        if(!fileNames.get(position).isEmpty() && !fileNames.get(position).equals("null")) {
            // Visibility is set in both branches because a recycled holder may still carry the
            // state of another entry.
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The test looks at the whole comma list. For example, "a.jpg,b.pdf" contains
                    // ".pdf", so a.jpg is downloaded and then opened as image/jpeg.
                    if(fileNames.get(position).contains(".pdf")) {
                        ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                        Date date = new Date();
                        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyMMddhhmmssMs");
                        String strDt = simpleDate.format(date);
                        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                                .setDatabaseEnabled(true)
                                .build();
                        // The downloader is initialized again on every tap, with its database
                        // enabled.
                        PRDownloader.initialize(context,config);
                        String fileNamesingle = fileNames.get(position);
                        String[] splitfile = fileNamesingle.split(",");
                        String split1 = splitfile[0];
                        // For example, folder "hw" and the file value "a.pdf,b.pdf" give the
                        // Image_url string followed by "hw/a.pdf".
                        String urls = context.getString(R.string.Image_url) + folder + "/"+split1;
                        // Files are saved under the external cache in an app-named "Invoices"
                        // folder, keyed only by file name, so a later download with the same name
                        // lands on the same path.
                        PRDownloader.download(urls, context.getExternalCacheDir() + "/" + context.getResources().getString(R.string.app_name) + "/Invoices", split1)
                                .build()
                                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                    @Override
                                    public void onStartOrResume() {

                                    }
                                })
                                .setOnPauseListener(new OnPauseListener() {
                                    @Override
                                    public void onPause() {

                                    }
                                })
                                .setOnCancelListener(new OnCancelListener() {})
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onProgress(Progress downloadProgress) {

                                    }
                                })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // This path is rebuilt from the same directory and name
                                        // given to PRDownloader.download, so both places must change together.
                                        File mFile = new File(context.getExternalCacheDir() + "/" + context.getResources().getString(R.string.app_name) + "/Invoices", split1);
                                        // The dialog is dismissed before the viewer is launched,
                                        // so it does not stay on screen behind it.
                                        progressDialog.dismiss();
                                        openFile(mFile);
                                    }

                                    @Override
                                    public void onError(Error downloadError) {
                                        Log.e("error", downloadError.toString());
                                        // On failure the dialog is closed and a toast is shown;
                                        // nothing is opened.
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        // A non-PDF value is sent to the gallery as the full comma list, not split
                        // here.
                        Intent intent = new Intent(context, Showcase_image_gallery.class);
                        intent.putExtra("images", fileNames.get(position));
                        intent.putExtra("title_head", titles.get(position) + " Homework files");
                        intent.putExtra("title", "");
                        view.getContext().startActivity(intent);
                    }
                }
            });
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone.
        return titles.size();
    }
}
