/*
 * Lists discipline entries with a name, a date and time, and a file link when the entry has an
 * attachment. Tapping the name shows the description in a dialog. Tapping the file goes through
 * openOrDownload, which either asks the host Activity for storage permission or downloads the file
 * into the external cache; on completion openFile launches a viewer for it.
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.utils.DownloadCompleteListener;
import app.utils.DownloadConfig;
import app.utils.DownloadError;
import app.utils.DownloadPauseListener;
import app.utils.DownloadProgress;
import app.utils.DownloadProgressListener;
import app.utils.DownloadStartListener;
import app.utils.Downloader;
import app.utils.OnCancelListener;
import model.DisciplineItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DisciplineFileAdapter3 extends RecyclerView.Adapter<DisciplineFileAdapter3.FileViewHolder> {

    Context context;
    ArrayList<DisciplineItem> files;
    /**
     * Joined with a slash to each entry's file name to form the download URL.
     */
    String baseUrl;
    String userType;

    public DisciplineFileAdapter3(Context context, ArrayList<DisciplineItem> files, String userType, String baseUrl) {
        this.context = context;
        this.files = files;
        this.userType = userType;
        this.baseUrl = baseUrl;
    }

    /**
     * Without permission nothing is downloaded here; the user has to tap again after granting it.
     */
    private void openOrDownload(String filepath, String fileName) {
        if (hasStoragePermission())
            downloadFile(filepath, fileName);
        else
            requestStoragePermission();
    }

    private void downloadFile(String filepath, String fileName) {
        Log.e("downloadFile", filepath);
        Date dateNow;
        SimpleDateFormat formatter;
        dateNow = new Date();
        formatter = new SimpleDateFormat("yyMMddhhmmssMs");
        String date = formatter.format(dateNow);
        DownloadConfig config = DownloadConfig.newBuilder()
                .setEnabled(true)
                .build();
        Downloader.initialize(context, config);
        // Files are saved in the external cache under Pridevio/downloads with the server's file
        // name, so two entries with the same file name share one path.
        Downloader.download(filepath, context.getExternalCacheDir() + "/Pridevio/downloads", fileName)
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
                    public void onProgress(DownloadProgress download) {
                    }
                })
                .start(new DownloadCompleteListener() {
                    @Override
                    public void onComplete() {
                        // Completion rebuilds the path from the same directory and name passed to
                        // download, then opens it. onError is empty, so a failed download shows
                        // nothing to the user.
                        File file = new File(context.getExternalCacheDir() + "/Pridevio/downloads", fileName);
                        openFile(file);
                    }

                    @Override
                    public void onError(DownloadError error) {
                    }
                });

    }

    private boolean hasStoragePermission() {
        // BaseActivity2 returns a PackageManager permission code, which is turned into a boolean
        // here.
        int result = BaseActivity2.hasStoragePermission(context);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;


    }

    private void openFile(File file) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(context,
                        "com.pridevio.adminteacher.GenericFileProvider",
                        file);

            }


            Intent intent = new Intent(Intent.ACTION_VIEW);
            String mimetype = "";
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                mimetype = "application/msword";
            } else if (file.toString().contains(".pdf")) {
                mimetype = "application/pdf";
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                mimetype = "application/vnd.ms-powerpoint";
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                mimetype = "application/vnd.ms-excel";
            } else if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                mimetype = file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            } else if (file.toString().contains(".rtf")) {
                mimetype = "application/rtf";
            } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                mimetype = "audio/x-wav";
            } else if (file.toString().contains(".gif")) {
                mimetype = "image/gif";
            } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                mimetype = "image/jpeg";
            } else if (file.toString().contains(".txt")) {
                mimetype = "text/plain";
            } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
                    file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                mimetype = "video/*";
            } else {
                mimetype = "*/*";
            }
            intent.setDataAndType(uri, mimetype);
            // NEW_TASK lets the start work when context is not an Activity, and
            // GRANT_READ_URI_PERMISSION lets the receiving app read the FileProvider URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestStoragePermission() {
        // context has to be an Activity for this cast. The result goes to that Activity's
        // onRequestPermissionsResult with request code 16.
        ActivityCompat.requestPermissions((Activity) context,
                BaseActivity2.getStoragePermissions(),
                16);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String desc = files.get(position).getDetails();
        String image = files.get(position).getFileName();
        String imageUrl = baseUrl + "/" + image;
        Log.e("image_file", imageUrl);

        holder.name.setText(files.get(position).getName());
        holder.time.setText(files.get(position).getDate() + " " + files.get(position).getTime());
        // The literal string "null" is treated like an empty name: the file link is hidden and the
        // empty placeholder is shown.
        if (image.equals("null") || image.isEmpty()) {
            holder.file.setVisibility(View.GONE);
            holder.empty_file.setVisibility(View.VISIBLE);
        } else {
            holder.file.setVisibility(View.VISIBLE);
            holder.empty_file.setVisibility(View.GONE);
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description gives a toast instead of an empty dialog.
                if (files.get(position).getDescription().equals("")) {
                    Toast.makeText(context, "no description", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle("Description");
                    dialog.setMessage(files.get(position).getDescription());
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        holder.file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // imageUrl and image were captured when this row was bound.
                openOrDownload(imageUrl, image);

            }
        });


    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.discipline_item_teacher1_file, parent, false);
        FileViewHolder viewHolder = new FileViewHolder(view1);
        return viewHolder;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        TextView name, time, file, empty_file;

        public FileViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            file = (TextView) itemView.findViewById(R.id.file);
            empty_file = (TextView) itemView.findViewById(R.id.empty_file);

        }
    }


}
