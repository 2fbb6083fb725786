/*
 * Backs a teacher's list of submitted assignments, binding each ShipmentInfo entry to a card with
 * a title, a thumbnail, an upload button and an optional remarks button. Image submissions (origin
 * "1") load a remote thumbnail and open a gallery on tap. PDF submissions (origin "2") render the
 * first page of a cached copy, or download the file on tap, then hand it to an external viewer
 * through openFile. The remarks button opens a dialog through RemarksDialogListener, which stores
 * it in remarksDialog. SubmitRemarksClickListener later calls submitRemarks, which posts the
 * remarks and, on success, relaunches ViewSubmittedAssignments, dismisses the dialog and finishes
 * the current screen. The fields are package-visible so those helper listeners can read the list,
 * the school id and the context.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.UploadCorrectedAssignments;
import com.pridevio.adminteacher.ViewSubmittedAssignments;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;
import com.shockwave.pdfium.PdfiumCore;

import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;

import imagetarget.BitmapImageTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import model.ShipmentInfo;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.HomeworkViewHolder> {
    Context context;
    ArrayList<ShipmentInfo> assignments;
    String classId;
    String subjectId;
    String schoolId;
    /**
     * Set by RemarksDialogListener on each remarks tap and dismissed by CancelClickListener or by
     * a successful submitRemarks. It holds only the most recently opened dialog and is null until
     * the first tap.
     */
    Dialog remarksDialog;
    /**
     * Only the exact strings "true" and "false" change the remarks card's visibility in
     * onBindViewHolder. This value is also passed back as the "remarks" extra when the screen is
     * relaunched.
     */
    String remarksStatus;
    String teacherId;
    String moduleId;
    ArrayList<ShipmentInfo> pendingItems = new ArrayList<>();
    /**
     * Shared by all rows and overwritten by every PDF page rendered in onBindViewHolder, so it
     * holds the last rendered thumbnail rather than one per row.
     */
    Drawable thumbnail;
    int moduleType;
    /**
     * Page index passed to every PdfiumCore call. At 0 the thumbnail is the first page of the
     * document.
     */
    int pageNumber = 0;
    PdfiumCore pdfRenderer;

    /**
     * The context is always a ViewSubmittedAssignments activity, which is what lets
     * requestStoragePermission and submitRemarks cast it to Activity. One PdfiumCore instance is
     * created here and reused for every row's rendering.
     */
    public AssignmentAdapter(ViewSubmittedAssignments context, ArrayList<ShipmentInfo> assignments, String classId, String subjectId, String schoolId,String remarksStatus,int moduleType,String teacherId,String moduleId) {
        this.context = context;
        this.assignments = assignments;
        this.classId = classId;
        this.subjectId = subjectId;
        this.schoolId = schoolId;
        this.remarksStatus = remarksStatus;
        this.moduleType = moduleType;
        this.teacherId = teacherId;
        this.moduleId = moduleId;
        pdfRenderer = new PdfiumCore(context);
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_item, parent, false);

        return new HomeworkViewHolder(view);
    }

    /**
     * Chooses the row's behaviour from getOrigin(): "1" takes the image path and "2" the PDF path.
     * Any other value leaves the thumbnail and its click handler as the recycled view last had
     * them.
     */
    @Override
    public void onBindViewHolder(HomeworkViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String title = assignments.get(position).getStatus();
        // getParcelCount supplies the assignment id for the upload extras. It is captured here so
        // the click listener below can use it.
        int assId = assignments.get(position).getParcelCount();
        holder.titleText.setText(title);

        Log.e("Assignment_id", String.valueOf(assignments.get(position).getParcelCount()));
        Log.e("Assignment_Sub_id", assignments.get(position).getCarrier());
        Log.e("Remarks_Status", remarksStatus);

        // A value other than "true" or "false" skips both branches, so a recycled row keeps
        // whatever visibility it had before.
        if(remarksStatus.equals("true")){
            holder.cardView.setVisibility(View.VISIBLE);
            holder.remarksButton.setVisibility(View.VISIBLE);
        }else if(remarksStatus.equals("false")){
            holder.cardView.setVisibility(View.GONE);
            holder.remarksButton.setVisibility(View.GONE);
        }

        holder.uploadButton.setVisibility(View.VISIBLE);

        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the corrected-upload screen for this row. The submission id comes from
                // getCarrier, the assignment id from getParcelCount converted to text, and the
                // title from getStatus.
                context.startActivity(new Intent(context,UploadCorrectedAssignments.class)
                    .putExtra("assignment_submission_id",assignments.get(position).getCarrier())
                    .putExtra("school_id",schoolId)
                    .putExtra("assignment_id",String.valueOf(assId))
                        .putExtra("title",title));
            }
        });

        // A new listener on each bind carries this row's position, so the dialog prefills and
        // submits remarks for the right entry.
        holder.remarksButton.setOnClickListener(new RemarksDialogListener(this,position));

        if (assignments.get(position).getOrigin().equals("1")) {

            // getSenderName is used as the image URL. default_img2 is shown while it loads, and
            // the target passes the decoded bitmap to the ImageView.
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(assignments.get(position).getSenderName())
                    .placeholder(R.drawable.default_img2)
                    .into(new BitmapImageTarget(holder.thumbnailView) {
                        @Override
                        protected void setBitmap(Bitmap bitmap) {
                            super.setBitmap(bitmap);
                        }
                    });


            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery receives getTrackingCode as its "images" extra only when storage
                    // access is granted. Otherwise the tap just asks for permission, and nothing
                    // opens until the user taps again.
                    if (hasStoragePermission()) {

                        Log.e("imagesPaths", assignments.get(position).getTrackingCode());

                        Intent intent = new Intent(context, Showcase_image_gallery.class);
                        intent.putExtra("images", assignments.get(position).getTrackingCode());
                        intent.putExtra("title", assignments.get(position).getStatus());
                        intent.putExtra("title_head", "Assignment");
                        v.getContext().startActivity(intent);
                    } else {
                        requestStoragePermission();
                    }
                }
            });

        } else if (assignments.get(position).getOrigin().equals("2")) {

            // Hidden while the PDF branch decides its content. The setVisibility call at the end
            // of this branch shows it again on every path.
            holder.thumbnailView.setVisibility(View.GONE);
            // getRecipient is the remote PDF URL, and getTrackingCode is the local file name used
            // for both the cache lookup and the download.
            final String pdfUrl = assignments.get(position).getRecipient();
            final String imagePath = assignments.get(position).getTrackingCode();

            // Only the HomeWork cache directory, where downloads are saved, is checked here. A file
            // found there is opened directly and its page pageNumber (0) is drawn as the thumbnail.
            // Otherwise a download icon is shown and a tap downloads into HomeWork.
            final File file = new File(context.getExternalCacheDir() + "/Pridevio/HomeWork/" + imagePath);
            if (file.exists()) {
                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFile(file);
                    }
                });

                // Both handles start null so the finally block can tell how far opening got before
                // a failure.
                ParcelFileDescriptor fd = null;
                com.shockwave.pdfium.PdfDocument pdfDocument = null;
                try {

                    // open throws FileNotFoundException, a kind of IOException, when the file
                    // cannot be opened; that lands in the catch and shows the placeholder.
                    fd = ParcelFileDescriptor.open(file,ParcelFileDescriptor.MODE_READ_WRITE);
                    pdfDocument = pdfRenderer.newDocument(fd);
                    // The page must be opened before its size is read or it is rendered.
                    pdfRenderer.openPage(pdfDocument, pageNumber);
                    int width = pdfRenderer.getPageWidthPoint(pdfDocument, pageNumber);
                    int height = pdfRenderer.getPageHeightPoint(pdfDocument, pageNumber);
                    // The bitmap is sized in PDF points at one pixel per point, so an A4 page of
                    // 595 × 842 points gives a 595 × 842 bitmap. RGB_565 uses two bytes per pixel,
                    // about 1 MB here.
                    Bitmap bmp = Bitmap.createBitmap(width, height,
                            Bitmap.Config.RGB_565);

                    pdfRenderer.renderPageBitmap(pdfDocument, bmp, pageNumber, 0, 0,
                            width, height);
                    thumbnail = new BitmapDrawable(context.getResources(), bmp);
                    holder.thumbnailView.setImageDrawable(thumbnail);
                    holder.thumbnailView.setVisibility(View.VISIBLE);

                } catch (IOException e) {
                    e.printStackTrace();
                    // On any read or parse failure the row falls back to the default placeholder
                    // image instead of a page preview.
                    holder.thumbnailView.setImageResource(R.drawable.default_img2);
                } finally {
                    // When a document was created, closeDocument is relied on to release it. When
                    // only the descriptor was opened, it is closed directly so it is not left
                    // open.
                    if (pdfDocument != null) {
                        pdfRenderer.closeDocument(pdfDocument);
                    } else if (fd != null) {
                        try {
                            fd.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            } else {
                // With no cached copy, a download icon stands in for the preview.
                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.pdf_download)
                        .into(holder.thumbnailView);

                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tap does nothing if the name resolves outside this folder, as
                        // "../x.pdf" does, or to the folder itself, as an empty name does.
                        File downloadDir = new File(context.getExternalCacheDir() + "/Pridevio/HomeWork");
                        if (!isInsideDirectory(downloadDir, new File(downloadDir, imagePath))) {
                            return;
                        }

                        // The downloader is initialized on every tap, with its database enabled,
                        // before download() is called.
                        DownloadConfig config = DownloadConfig.newBuilder().setDatabaseEnabled(true).build();
                        Downloader.initialize(context.getApplicationContext(), config);
                        // Saves the file under imagePath in the HomeWork cache folder, the same
                        // place onBindViewHolder checks, so a later bind renders the cached copy
                        // instead of the download icon. The start, pause, cancel and progress
                        // listeners do nothing.
                        Downloader.download(pdfUrl, context.getExternalCacheDir() + "/Pridevio/HomeWork", imagePath).build().setOnStartOrResumeListener(new DownloadStartListener() {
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
                                // This must use the same directory and name passed to download()
                                // above, or the finished file is not found. Download errors are
                                // reported with a short message.
                                File file = new File(context.getExternalCacheDir() + "/Pridevio/HomeWork", imagePath);
                                openFile(file);
                            }

                            @Override
                            public void onError(DownloadError error) {
                                Toast.makeText(context, "Download failed, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
            // Shows the thumbnail on every path through the PDF branch, including after a render
            // failure.
            holder.thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.assignments.size();
    }

    /**
     * Looks up each child view once per inflated row, so each bind only sets values.
     */
    public static class HomeworkViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView thumbnailView;
        Button remarksButton;
        Button uploadButton;
        CardView cardView;

        public HomeworkViewHolder(View itemView) {
            super(itemView);

            this.titleText = (TextView) itemView.findViewById(R.id.tvDigitalContentTitle);
            this.thumbnailView = (ImageView) itemView.findViewById(R.id.ivDigitalContentImage);
            this.remarksButton = (Button) itemView.findViewById(R.id.remarks);
            this.uploadButton = (Button) itemView.findViewById(R.id.btn_assUpload);
            this.cardView = (CardView) itemView.findViewById(R.id.cv);
        }
    }


    private void openFile(File file) {

        try {
            Uri uri;
            String extension = file.toString();

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                uri = Uri.fromFile(file);
            else
                uri = FileProvider.getUriForFile(
                        context, context.getPackageName() + ".GenericFileProvider", file);
            Intent i = new Intent(Intent.ACTION_VIEW);

            if (extension.contains(".doc") || extension.contains(".docx")) {
                // Word document
                i.setDataAndType(uri, "application/msword");
            } else if (extension.contains(".pdf")) {
                // PDF file
                i.setDataAndType(uri, "application/pdf");
            } else if (extension.contains(".ppt") || extension.contains(".pptx")) {
                // Powerpoint file
                i.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (extension.contains(".xls") || extension.contains(".xlsx")) {
                // Excel file
                i.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (extension.contains(".zip") || extension.contains(".rar")) {
                i.setDataAndType(uri, extension.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (extension.contains(".rtf")) {
                // RTF file
                i.setDataAndType(uri, "application/rtf");
            } else if (extension.contains(".wav") || extension.contains(".mp3")) {
                // WAV audio file
                i.setDataAndType(uri, "audio/x-wav");
            } else if (extension.contains(".gif")) {
                // GIF file
                i.setDataAndType(uri, "image/gif");
            } else if (extension.contains(".jpg") || extension.contains(".jpeg") || extension.contains(".png")) {
                // Image file
                i.setDataAndType(uri, "image/jpeg");
            } else if (extension.contains(".txt")) {
                // Text file
                i.setDataAndType(uri, "text/plain");
            } else if (extension.contains(".3gp") || extension.contains(".mpg") ||
                    extension.contains(".mpeg") || extension.contains(".mpe") || extension.contains(".mp4") || extension.contains(".avi")) {
                // Video files
                i.setDataAndType(uri, "video/*");
            } else {
                i.setDataAndType(uri, "*/*");
            }

            // NEW_TASK starts the viewer in its own task, and the read grant lets the receiving
            // app open the content URI.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // If no installed app handles the chosen type, a short message is shown instead.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates the check to BaseActivity2 and compares its result with PERMISSION_GRANTED.
     */
    private boolean hasStoragePermission() {
        return BaseActivity2.hasStoragePermission(context) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the base path
     * plus a separator as a prefix. With base /cache/HomeWork, "a.pdf" gives /cache/HomeWork/a.pdf
     * and passes, while "../a.pdf" gives /cache/a.pdf and fails. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            return target.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks for the storage permissions listed by BaseActivity2 with request code 0. The context
     * must be an Activity for this cast.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions((Activity) context,
                BaseActivity2.getStoragePermissions(),
                0);
    }

    /**
     * Posts the remarks JSON to url in the background; assId is used only to reopen the
     * submissions screen. remarksDialog must already be set, which RemarksDialogListener does
     * before any submit button exists.
     */
    final void submitRemarks(final JSONObject jsonObject, final String url,final String assId){

        new JsonRequestSilentTask(context, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is treated as a network problem. A reply without "status"
                // throws JSONException, which asks the user to retry.
                if (response != null && !response.equals("")) {
                    Log.e("getAssRemarksResponse", response);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        String status = jsonObject1.getString("status");

                        if (status.equals("success")) {
                            Toast.makeText(context, "Remarks Saved Successfully", Toast.LENGTH_SHORT).show();

                            // On success a new ViewSubmittedAssignments is started for the same
                            // assignment, remarks flag and module, with type "1". The dialog is
                            // then dismissed and this activity finished, so the new screen
                            // replaces it.
                            context.startActivity(new Intent(context, ViewSubmittedAssignments.class)
                                    .putExtra("assignment_id", assId)
                                    .putExtra("remarks", remarksStatus)
                                    .putExtra("module_id", moduleId)
                                    .putExtra("type", "1"));
                            remarksDialog.dismiss();
                            ((Activity) context).finish();


                        } else {
                            Toast.makeText(context, "Sorry, Please try again", Toast.LENGTH_SHORT).show();
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Sorry, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
