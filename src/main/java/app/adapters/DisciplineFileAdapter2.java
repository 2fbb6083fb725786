/*
 * Lists discipline records in a RecyclerView, each row showing a person's name, class and time,
 * plus either a file link or an empty-file placeholder. Tapping the file link goes through
 * fetchFile. If storage permission is granted, it downloads the file into a folder under the app's
 * external cache directory; if not, it asks the hosting Activity for permission. When the download
 * completes, openFile hands the saved file to another app through an ACTION_VIEW intent. Tapping
 * the name opens a per-person screen, passing the school id, user id and a combined name-class
 * label as extras.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.Discipline_IssuesList_student_file;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import downloader.DownloadCompleteListener;
import downloader.DownloadConfig;
import downloader.DownloadError;
import downloader.DownloadPauseListener;
import downloader.DownloadProgress;
import downloader.DownloadProgressListener;
import downloader.DownloadStartListener;
import downloader.Downloader;
import downloader.OnCancelListener;
import model.DisciplineItem;

public class DisciplineFileAdapter2 extends RecyclerView.Adapter<DisciplineFileAdapter2.DisciplineFileViewHolder> {
    /**
     * Backing list, read by position in onBindViewHolder and getItemCount. The constructor stores
     * the caller's list reference, so later changes to that list show up after a notify call.
     */
    ArrayList<DisciplineItem> files;
    /**
     * Used to inflate strings, start activities, show toasts and request permissions.
     * requestStoragePermission casts it to Activity, so it must be one.
     */
    Context context;
    /**
     * School id that goes into each file URL and into the extras of the per-person screen.
     */
    String schoolId;

    public DisciplineFileAdapter2(Discipline_IssuesList_student_file context, ArrayList<DisciplineItem> files, String schoolId) {
        this.context=context;
        this.files=files;
        this.schoolId=schoolId;
    }

    @NonNull
    @Override
    public DisciplineFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.discipline_item_file,parent,false);
        return new DisciplineFileViewHolder(view);
    }
    /**
     * Handles a file tap. With permission it downloads from path and saves the file under
     * filename. Without permission it only makes the request and does not start the download.
     */
    private void fetchFile( String path, String filename)
    {
        if(hasStoragePermission()){
            downloadFile(path,filename);

        }else requestStoragePermission();

    }

    /**
     * The first parameter is the remote URL and the second is the local name inside the cache
     * download folder. The downloader is initialized with database support on every call, before
     * the request is built. If the name would resolve outside the folder, the method returns
     * without any message.
     */
    private void downloadFile(String fileName, String nameofFile) {

        String TAG="Student_downloadFile";
        Log.e(TAG, fileName);
        String foldername="/Pridevio/downloads";
        DownloadConfig config = DownloadConfig.newBuilder().setDatabaseEnabled(true).build();

        Downloader.initialize(context, config);


        String url = fileName;
        String dirPath = context.getExternalCacheDir()+foldername;
        String fileNamewithExt = nameofFile;
        if (!isInsideFolder(new File(dirPath), fileNamewithExt)) {
            return;
        }

        // Only completion and error do any work; the start, pause, cancel and progress listeners
        // are empty.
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
                // Rebuilds the same path that was given to the downloader, so it must stay in step
                // with dirPath and the name passed above.
                final File file = new File(context.getExternalCacheDir()+foldername, nameofFile);
                openFile(file);
            }

            @Override
            public void onError(DownloadError downloadError) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Resolves both paths canonically, so ".." segments and links are applied before the
     * comparison. Example: dir /c/d with name a.pdf gives /c/d/a.pdf, which starts with /c/d/ and
     * passes; ../a.pdf gives /c/a.pdf and fails. The trailing separator stops a sibling such as
     * /c/dx/a.pdf from passing. Any IOException counts as outside.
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

        // BaseActivity2 returns a PackageManager status code, which is compared against
        // PERMISSION_GRANTED.
        int result = BaseActivity2.hasStoragePermission(context);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private void openFile(File file) {

        try {

            Uri uri;
            // Before Android N a plain file URI works. From N on, a FileProvider content URI is
            // needed, because file URIs can no longer be shared with other apps; its authority is
            // the package name plus .GenericFileProvider.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".GenericFileProvider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // MIME type chosen from the file extension
            intent.setDataAndType(uri, !file.toString().contains(".doc") && !file.toString().contains(".docx") ? (file.toString().contains(".pdf") ? "application/pdf" : (!file.toString().contains(".ppt") && !file.toString().contains(".pptx") ? (!file.toString().contains(".xls") && !file.toString().contains(".xlsx") ? (!file.toString().contains(".zip") && !file.toString().contains(".rar") ? (file.toString().contains(".rtf") ? "application/rtf" : (!file.toString().contains(".wav") && !file.toString().contains(".mp3") ? (file.toString().contains(".gif") ? "image/gif" : (!file.toString().contains(".jpg") && !file.toString().contains(".jpeg") && !file.toString().contains(".png") ? (file.toString().contains(".txt") ? "text/plain" : (!file.toString().contains(".3gp") && !file.toString().contains(".mpg") && !file.toString().contains(".mpeg") && !file.toString().contains(".mpe") && !file.toString().contains(".mp4") && !file.toString().contains(".avi") ? "*/*" : "video/*")) : "image/jpeg")) : "audio/x-wav")) : (file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed")) : "application/vnd.ms-excel") : "application/vnd.ms-powerpoint")) : "application/msword");
            // NEW_TASK is needed when the context is not an Activity. The read grant lets the
            // receiving app open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // startActivity throws this when no installed app handles the view intent for that
            // type.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }
    private void requestStoragePermission() {
        String[] permission = BaseActivity2.getStoragePermissions();
        // The result is delivered to the Activity's permission callback, not to this adapter.
        ActivityCompat.requestPermissions((Activity)context, permission, 16);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DisciplineFileViewHolder holder, int position) {
        String userid=files.get(position).getUserId();
        // Label sent to the per-person screen; for example, name A and class 7B give A-7B.
        String userName=files.get(position).getName()+"-"+files.get(position).getClassName();
        holder.nameView.setText(files.get(position).getName());
        holder.classNameView.setText(files.get(position).getClassName());
        holder.timeView.setText(files.get(position).getTime());
        String fileName=files.get(position).getFileName();
        // The remote address is the Image_url string resource followed by the school id and the
        // file name. For example, school 12 and file a.pdf give <Image_url>12/a.pdf.
        String url= context.getString(R.string.Image_url)+schoolId+"/"+fileName;

        // Both branches set both views, because a recycled holder may still show the other state
        // from an earlier row.
        if(fileName.equals("") || fileName.isEmpty()){
            holder.fileView.setVisibility(View.GONE);
            holder.emptyFileView.setVisibility(View.VISIBLE);
        } else{  holder.fileView.setVisibility(View.VISIBLE);
        holder.emptyFileView.setVisibility(View.GONE);}
        holder.fileView.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                fetchFile(url,fileName);
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, PersonWise_Discipline_Link.class).putExtra("School_id",schoolId).putExtra("User_id",userid).putExtra("report_for","1").putExtra("User_name",userName));
            }
        });
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the layout
     * again.
     */
    public class DisciplineFileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView,classNameView,timeView,fileView,emptyFileView;

        public DisciplineFileViewHolder(@NonNull  View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.name);
            classNameView=itemView.findViewById(R.id.class_name);
            timeView=itemView.findViewById(R.id.time);
            fileView=itemView.findViewById(R.id.file);
            emptyFileView=itemView.findViewById(R.id.empty_file);
        }
    }
}
