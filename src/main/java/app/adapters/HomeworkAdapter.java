/*
 * Binds homework items to list rows, showing a title and an attachment per row, and optionally
 * lets a teacher post remarks on a submission. Rows with origin "1" load an image with Glide and
 * open an image gallery on tap. Rows with origin "2" look for a cached file under
 * AppFiles/HomeWork. If the file is there, they render its first page as a thumbnail with Pdfium,
 * and if not, they download it on tap and then open it. A saved remark restarts HomeWorkView with
 * the same class, date and remarks extras so the list is loaded again.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.HomeWorkView;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import config.ApiEndpoints;
import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;
import model.ShipmentInfo;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import target.BitmapImageTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {

    Context context;
    /**
     * homeworkList is the list reference handed to the constructor, and every bind and
     * getItemCount read it directly.
     */
    ArrayList<ShipmentInfo> homeworkList, allHomework = new ArrayList<>();
    /**
     * showRemarks is compared with the literal "true". schoolId goes into the remarks JSON, and
     * dateToSend and dateLabel are only forwarded when HomeWorkView is restarted.
     */
    String classCode, sectionName, schoolId, showRemarks, dateToSend, dateLabel;
    /**
     * Holds the dialog from the most recent remarks tap, so a server response dismisses whichever
     * dialog this field holds when the response arrives.
     */
    Dialog remarksDialog;
    /**
     * Row position of the selected class, passed back to HomeWorkView as SelectedClassPos after a
     * successful save.
     */
    int classPos;
    /**
     * Replaced on every thumbnail render, so it only ever holds the last page rendered.
     */
    Drawable pdfPageDrawable;
    /**
     * One Pdfium instance, created with the context, serves every thumbnail this adapter renders.
     */
    PdfiumCore pdfiumCore;
    /**
     * Page used for thumbnails, where 0 is the first page of the document.
     */
    int pageIndex = 0;


    /**
     * The activity is kept as the context because the permission request later casts it to
     * Activity and the remarks flow starts activities from it.
     */
    public HomeworkAdapter(HomeWorkView homeWorkView, ArrayList<ShipmentInfo> homeworkList, String classCode, String sectionName,
                           String schoolId, String showRemarks, int classPosition, String dateToSend, String dateLabel) {
        this.context = homeWorkView;
        this.homeworkList = homeworkList;
        this.classCode = classCode;
        this.sectionName = sectionName;
        this.schoolId = schoolId;
        this.showRemarks = showRemarks;
        this.classPos = classPosition;
        this.dateToSend = dateToSend;
        this.dateLabel = dateLabel;
        this.pdfiumCore = new PdfiumCore(context);

    }

    /**
     * Gates the image gallery. BaseActivity2 decides the status and this method only compares it
     * with PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        //Getting the permission status
        int result = BaseActivity2.hasStoragePermission(context);

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Builds a view intent for a local file and hands it to whatever app can show it, falling back
     * to a toast when none is installed.
     */
    private void openFile(File file) {
        try {
            Uri path;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                path = Uri.fromFile(file);
            else
                path = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".GenericFileProvider",
                        file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            String type;

                // The type is picked by substring tests on the whole path, and the first match
                // wins. For example, "notes.docx" already matches ".doc" and gets
                // application/msword, and "song.mp3" gets audio/x-wav.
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
                    // Both extensions reach this branch, so the ternary splits them again to pick
                    // the exact type.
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

            // The read grant lets the receiving app open the content URI, and NEW_TASK allows the
            // start from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks with request code 0, so the activity's permission result arrives under that code. The
     * context must be an Activity or the cast throws.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 0);
    }

    /**
     * Compares canonical paths so that ".." and symlinks are resolved first. The separator added
     * to the folder path stops a sibling such as "HomeWork2/x" from passing as a prefix match. For
     * example, HomeWork/../x.pdf resolves to AppFiles/x.pdf and returns false, and any IOException
     * also counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    @NonNull
    @Override
    public HomeworkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new HomeworkAdapter.HomeworkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_item, parent, false));
    }

    /**
     * Posts the remark JSON to serviceUrl in the background and reacts to the reply on the
     * listener.
     */
    final void submitRemarks(JSONObject child, String serviceUrl) {
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(context, child, serviceUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is treated as a network failure, and the dialog stays open
                // so the user can retry.
                if (response == null || response.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("gehwRemarksResponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Throws JSONException if "status" is absent. That shows a retry message
                        // and the dialog stays open.
                        String status = jsonObject.getString("status");

                        // Only the exact status "success" counts. Any other value shows the retry
                        // toast and keeps the dialog open.
                        if (status.equals("success")) {
                            Toast.makeText(context, "Remarks Saved Successfully", Toast.LENGTH_SHORT).show();
                            Log.e("Classpos", String.valueOf(classPos));
                            // The dialog is dismissed before HomeWorkView is started again, so the
                            // saved remark shows once the list reloads with the same extras.
                            remarksDialog.dismiss();

                            /*-----------------------------------------------------Updating Homeworks List---------------------------------------------*/
                            context.startActivity(new Intent(context, HomeWorkView.class)
                                    .putExtra("SelectedClassPos", classPos)
                                    .putExtra("dateToSend", dateToSend)
                                    .putExtra("tv_date", dateLabel)
                                    .putExtra("Remarks", showRemarks));

                        } else {
                            Toast.makeText(context, "Sorry, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Sorry, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Nothing runs until execute is called, and the reply comes back through onResponse.
        jsonPostTask2.execute();
    }

    /**
     * Fills one row. The title and remarks controls are set for every row, and the attachment view
     * is set up only for origin "1" or "2".
     */
    @Override
    public void onBindViewHolder(@NonNull HomeworkViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleView.setText(homeworkList.get(position).getStatus());

        // The status field supplies the row title, so both setText calls show the same text.
        String imagePath = homeworkList.get(position).getStatus();

        holder.titleView.setText(imagePath);
        // When remarks are off, the card and the remarks control are both hidden, so a row cannot
        // open the dialog.
        if (showRemarks.equals("true")) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.remarksView.setVisibility(View.VISIBLE);
        } else {
            holder.cardView.setVisibility(View.GONE);
            holder.remarksView.setVisibility(View.GONE);
        }

        holder.remarksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and stores it in the shared field that
                // submitRemarks later dismisses.
                remarksDialog = new Dialog(context);
                remarksDialog.setContentView(R.layout.custom_homework);
                // Back presses and outside taps do not close it, so only Cancel or a successful
                // save does.
                remarksDialog.setCancelable(false);
                final Button canceldialog = (Button) remarksDialog.findViewById(R.id.cancel);
                final Button submitRemarks = (Button) remarksDialog.findViewById(R.id.complete);
                final EditText comments = (EditText) remarksDialog.findViewById(R.id.comments);

                // Prefills any remark already stored in the item's destination field so it can be
                // edited.
                comments.setText(homeworkList.get(position).getDestination());

                canceldialog.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        remarksDialog.dismiss();

                    }
                });

                submitRemarks.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Rejects an empty remark with an inline error and sends nothing.
                        if (comments.getText().toString().equals("")) {
                            comments.setError("Please add Remarks");
                        } else {
                            try {
                                JSONObject justifyJson = new JSONObject();
                                justifyJson.put("school_id", schoolId);
                                justifyJson.put("comments", comments.getText().toString());
                                // The item's weight field is sent as the id of the homework
                                // submission being commented on.
                                justifyJson.put("homework_submission_id", homeworkList.get(position).getWeight());

                                Log.e("HomeworkRemarksJson", justifyJson.toString());

                                // The endpoint URL is the base link string resource followed by
                                // the remarks endpoint path.
                                submitRemarks(justifyJson, context.getString(R.string.Link) + ApiEndpoints.addHomeworkSubmissionComments);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                remarksDialog.show();
            }
        });

        // Origin "1" marks an image attachment, whose thumbnail URL comes from getSenderName.
        if(homeworkList.get(position).getOrigin().equals("1")){
            Glide.with(context).asBitmap().load(homeworkList.get(position).getSenderName())
                    .placeholder(R.drawable.default_img2).into(new BitmapImageTarget(holder.imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasStoragePermission()) {
                        Log.e("imagesPaths", homeworkList.get(position).getTrackingCode());

                        Intent intent = new Intent(context, Showcase_image_gallery.class);
                        // The tracking code string is passed through as the gallery's images
                        // extra, and the status as its title.
                        intent.putExtra("images", homeworkList.get(position).getTrackingCode());
                        intent.putExtra("title", homeworkList.get(position).getStatus());
                        intent.putExtra("title_head", "HomeWork");
                        v.getContext().startActivity(intent);
                    } else {
                        // Without permission the tap only asks for it, so the user must tap again
                        // after granting.
                        requestStoragePermission();
                    }
                }
            });
        } else if(homeworkList.get(position).getOrigin().equals("2")){
            // Hidden until it is known what the row can show, then made visible again at the end
            // of this branch.
            holder.imageView.setVisibility(View.GONE);
            // The download source is the item's recipient field, and the tracking code doubles as
            // the local file name.
            final String url = homeworkList.get(position).getRecipient();
            final String fileName = homeworkList.get(position).getTrackingCode();
            final File file = new File(context.getExternalCacheDir() + "/AppFiles/HomeWork/" + fileName);
            // The containment check runs before exists() so a file name containing ".." cannot
            // point outside HomeWork. exists() decides between a rendered thumbnail and the
            // download placeholder.
            if(isInsideFolder(new File(context.getExternalCacheDir() + "/AppFiles/HomeWork"), file) && file.exists()) {

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFile(file);
                    }
                });

                // Both start as null so the finally block can tell how far the open got before a
                // failure.
                ParcelFileDescriptor fileDescriptor = null;
                PdfDocument pdfDocument = null;
                try {
                    // An IOException from opening the file or parsing the document skips the
                    // thumbnail, and the image view keeps its previous content.
                    fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
                    pdfDocument = pdfiumCore.newDocument(fileDescriptor);

                    pdfiumCore.openPage(pdfDocument, pageIndex);

                    // Page size is in PDF points, and the bitmap is made one pixel per point, so a
                    // 612 by 792 page gives a 612 by 792 bitmap.
                    int width = pdfiumCore.getPageWidthPoint(pdfDocument, pageIndex);
                    int height = pdfiumCore.getPageHeightPoint(pdfDocument, pageIndex);

                    // ARGB_8888 - best quality, high memory usage, higher possibility of OutOfMemoryError
                    // RGB_565 - little worse quality, twice less memory usage
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    // Draws the whole page into the bitmap, starting at its top-left corner.
                    pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageIndex, 0, 0,
                            width, height);

                    pdfPageDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    //Setting pdf thumbnail into image view
                    holder.imageView.setImageDrawable(pdfPageDrawable);
                    holder.imageView.setVisibility(View.VISIBLE);

                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    // The document is closed before its descriptor, and each close runs only if
                    // that step actually succeeded.
                    if (pdfDocument != null) {
                        pdfiumCore.closeDocument(pdfDocument);
                    }
                    if (fileDescriptor != null) {
                        try {
                            fileDescriptor.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }else {
                // With no cached file yet, a download placeholder is shown, and tapping it starts
                // the download.
                Glide.with(context).asBitmap().load(R.drawable.pdf_download).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Downloads go to AppFiles/HomeWork, the folder checked above, so a
                        // finished download makes this row take the thumbnail branch on a later
                        // bind.
                        File downloadFolder = new File(context.getExternalCacheDir() + "/AppFiles/HomeWork");
                        if (!isInsideFolder(downloadFolder, new File(downloadFolder, fileName))) {
                            return;
                        }
                        DownloadConfig config = DownloadConfig.newBuilder()
                                .setEnabled(true)
                                .build();

                        //Initialize Downloader
                        Downloader.initialize(context.getApplicationContext(), config);
                        Downloader.download(url, context.getExternalCacheDir() + "/AppFiles/HomeWork", fileName)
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
                                        File fle = new File(context.getExternalCacheDir() + "/AppFiles/HomeWork", fileName);
                                        openFile(fle);
                                    }

                                    @Override
                                    public void onError(DownloadError error) {
                                    }
                                });

                    }
                });
            }
            // Shows the view again after either branch, since it was hidden at the start of origin
            // "2" handling.
            holder.imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, so changes the caller makes to that list are
        // reflected once the adapter is notified.
        return homeworkList.size();
    }

    /**
     * Caches the row views once per inflated row so binding does not look them up again.
     */
    public static class HomeworkViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, remarksView;
        ImageView imageView;
        CardView cardView;

        public HomeworkViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvDigitalContentTitle);
            imageView = itemView.findViewById(R.id.ivDigitalContentImage);
            remarksView = itemView.findViewById(R.id.remarks);
            cardView = itemView.findViewById(R.id.cv);
        }
    }
}
