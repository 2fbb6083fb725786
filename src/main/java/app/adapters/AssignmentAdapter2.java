/*
 * Binds a list of assignment items to RecyclerView rows, one per subject. Each row shows either a
 * placeholder or the title, a reformatted submission date and the description. A download icon
 * appears when the item has a file name. Tapping it opens an image gallery screen for image names;
 * otherwise it downloads the first listed file and hands it to an outside viewer. Tapping the row
 * opens the assignment editor with that item's fields plus the screen-level strings given to the
 * constructor, which every row shares. The list is read again at each bind and each click, so it
 * must still hold the tapped position.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Assignments_New.ViewAssignments;
import com.pridevio.adminteacher.CreateAssignment;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.AssignmentItem;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

public class AssignmentAdapter2 extends RecyclerView.Adapter<AssignmentAdapter2.AssignmentViewHolder> {

    private ArrayList<AssignmentItem> assignments;
    private Context context;
    /**
     * Screen-level values, set once in the constructor and copied unchanged into the editor intent
     * for whichever row is tapped.
     */
    String className;
    String hwDate;
    String homeworkDate;
    String classId;
    String subjectId;
    String subjectName;
    String moduleId;
    String editable;
    String approve;
    String remarks;
    String deleteFlag;

    /**
     * The hosting ViewAssignments screen becomes the Context for launching screens, the progress
     * dialog and toasts. The third string parameter, id, is stored in hwDate and later sent as
     * hw_date.
     */
    public AssignmentAdapter2(ViewAssignments ViewAssignments, ArrayList<AssignmentItem> assignments, String className,String id,String homeworkDate,
                              String classId,String subjectId,String subjectName,String moduleId,String editable,String approve, String remarks,String deleteFlag){

        this.context = ViewAssignments;
        this.className=className;
        this.hwDate=id;
        this.homeworkDate=homeworkDate;
        this.assignments = assignments;
        this.classId=classId;
        this.subjectId=subjectId;
        this.subjectName=subjectName;
        this.moduleId=moduleId;
        this.editable = editable;
        this.approve = approve;
        this.remarks = remarks;
        this.deleteFlag = deleteFlag;

    }

    @NonNull
    @Override
    public AssignmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_item,parent,false);

        return new AssignmentViewHolder(view);

    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull AssignmentViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        Log.e("hwork-Homework",hwDate+"  "+homeworkDate);
        Log.e("AssignmentArrayList",assignments.get(position).toString());
        final String subName = assignments.get(position).getSubName();
        final String assignmentId = assignments.get(position).getAssignmentId();
        final String title = assignments.get(position).getTitle();
        final String submissionDate = assignments.get(position).getSubmissionDate();
        final String description = assignments.get(position).getDescription();
        final String fileName = assignments.get(position).getFileName();
        // These locals shadow the classId and subjectId fields, so the editor intent gets the
        // item's own ids rather than the constructor's.
        final String classId = assignments.get(position).getClassId();
        final String subjectId = assignments.get(position).getSubjectId();
        final String status = assignments.get(position).getStatus();
        final String folder = assignments.get(position).getFolder();

        holder.subNameText.setText(subName);

        // An empty assignment id marks a subject with no assignment. Views are recycled, so each
        // branch sets every visibility it depends on rather than relying on the defaults in the
        // layout.
        if (assignmentId.equals("")){

            holder.dataLayout.setVisibility(View.GONE);
            holder.submissionDateText.setVisibility(View.GONE);
            holder.noAssignText.setVisibility(View.VISIBLE);

        }else{

            holder.dataLayout.setVisibility(View.VISIBLE);
            holder.noAssignText.setVisibility(View.GONE);

            holder.titleText.setText(title);

            // An empty submission date hides the label instead of showing a blank prefix.
            if (submissionDate.equals("")){
                holder.submissionDateText.setVisibility(View.GONE);
            }else{
                holder.submissionDateText.setVisibility(View.VISIBLE);
                // The stored value must match yyyy-MM-dd HH:mm:ss. On a parse failure only the
                // stack trace is logged, and the label is left visible with whatever text the
                // holder had before.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = inputFormat.parse(submissionDate);

                    // The output pattern has no year and uses a 12-hour clock with an AM/PM
                    // marker, so a stored time of 14:30:00 is shown as 02:30 PM after the day and
                    // short month name.
                    DateFormat format = new SimpleDateFormat("dd MMM hh:mm aaa");
                    String formattedDate = format.format(date);
                    Log.e("AssSubmissionDate",formattedDate);

                    holder.submissionDateText.setText("Submission Date : "+formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The description is read from the list again here rather than from the local. An
            // empty one hides the text view so it takes no space.
            if (!assignments.get(position).getDescription().equals("")){

                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(description);

            }else{
                holder.descText.setVisibility(View.GONE);
            }

        }

        // This check is outside the assignment-id branch, so a placeholder row still shows the
        // icon if its item carries a file name.
        if (!fileName.equals("")){

            holder.downloadButton.setVisibility(View.VISIBLE);

        }else{
            holder.downloadButton.setVisibility(View.GONE);

        }

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These are substring tests on the whole file name, which may be a comma-separated
                // list. If the string contains jpg, png or jpeg anywhere, the whole string goes to
                // the gallery as the images extra.
                if (assignments.get(position).getFileName().contains("jpg") ||
                        assignments.get(position).getFileName().contains("png") ||
                        assignments.get(position).getFileName().contains("jpeg")){

                    Intent intent  = new Intent(context, Showcase_image_gallery.class);
                    intent.putExtra("images",assignments.get(position).getFileName());
                    intent.putExtra("title_head","ASSIGNMENTS");
                    intent.putExtra("title",assignments.get(position).getTitle());
                    v.getContext().startActivity(intent);

                }else{
                    // Only the first comma-separated name is downloaded, appended to the Image_url
                    // string resource, the item's folder and a slash. For example, names
                    // a.pdf,b.pdf fetch only a.pdf.
                    downloadFile(context.getString(R.string.Image_url)+folder+"/"+assignments.get(position).getFileName().split(",")[0]);
                }

            }
        });

        // Only the exact string false disables the row. A disabled view does not pass taps to its
        // click listener, so the editor cannot be opened. Any other value re-enables a recycled
        // row.
        if(editable.equals("false")){
            holder.itemView.setEnabled(false);
        }else{
            holder.itemView.setEnabled(true);
        }

        // Final copies so the anonymous listener below can capture them.
        final String subDate=submissionDate;
        final String statusValue=status;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("getclassnsub",classId+" "+subjectId+" "+approve+" "+remarks+"  "+deleteFlag);


                // The editor receives the tapped item's id, ids, names, title, description, date,
                // file and status together with the shared screen-level strings. The extra keys
                // here are what the editor screen reads.
                Intent intent = new Intent(context,CreateAssignment.class).putExtra("assignment_id",assignmentId).putExtra("class_id",classId).putExtra("class_name",className)
                        .putExtra("subject_id",subjectId).putExtra("sub_name",subName).putExtra("hw_date",hwDate).putExtra("homework_date",homeworkDate).
                                putExtra("title",title).putExtra("desc",description).putExtra("sub_date",subDate).putExtra("file",fileName)
                        .putExtra("module_id",moduleId).putExtra("status",statusValue).putExtra("approve",approve).putExtra("remarks",remarks).putExtra("delete",deleteFlag);

                // The stored context is the hosting activity, so the new screen starts in its task
                // without extra flags.
                context.startActivity(intent);



            }
        });

    }

    @Override
    public int getItemCount() {

        // Placeholder items count as rows too, so the count is the whole list size.
        return assignments.size();
    }

    /**
     * Looks up each child view once per inflated row so that binds reuse the references.
     */
    public class AssignmentViewHolder extends RecyclerView.ViewHolder {

        TextView subNameText;
        TextView titleText;
        TextView submissionDateText;
        TextView descText;
        ImageView downloadButton;
        LinearLayout dataLayout;
        TextView noAssignText;

        public AssignmentViewHolder(@NonNull View itemView) {
            super(itemView);

            subNameText = itemView.findViewById(R.id.tv_subname);
            noAssignText = itemView.findViewById(R.id.tv_noAss);
            titleText = itemView.findViewById(R.id.tvTitle);
            descText = itemView.findViewById(R.id.tv_desc);
            downloadButton = itemView.findViewById(R.id.download);
            submissionDateText = itemView.findViewById(R.id.Sub_date);
            dataLayout = itemView.findViewById(R.id.data_layout);

        }
    }

    /**
     * Shows a progress dialog, then starts the download into Pridevio/downloads under the
     * external cache directory. The last segment of the address serves as the file name.
     */
    private void downloadFile(String dwnload_file_path){
        // The dialog is dismissed in both the completion and the error callback, so it stays up
        // exactly until the download ends either way.
        final ProgressDialog Pdialog = new ProgressDialog(context);
        Pdialog.setMessage("Downloading...");
        Pdialog.show();

        Date date = new Date();
        new SimpleDateFormat("yyMMddhhmmssMs").format(date);

        // Enabling the database lets the download library keep download state between runs. The
        // library is initialised on every call, before the request is built.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();

        PRDownloader.initialize(context, config);

        // Takes everything after the last slash. For example, an address ending in folder/a.pdf
        // gives a.pdf. If there is no slash, lastIndexOf returns -1 and the whole string is used.
        final String dwnload_file_name = dwnload_file_path.substring(dwnload_file_path.lastIndexOf('/') + 1);

        // The download target is the same directory and name that onDownloadComplete rebuilds
        // below to find the file.
        PRDownloader.download(dwnload_file_path,context.getExternalCacheDir()+"/Pridevio/downloads",dwnload_file_name).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        }).setOnCancelListener(new OnCancelListener() {
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress downloadProgress) {

            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Rebuilt from the same parts as the download target, so it points at the finished
                // file.
                File file = new File(context.getExternalCacheDir()+"/Pridevio/downloads",dwnload_file_name);
                Pdialog.dismiss();
                openFile(file);
            }

            @Override
            public void onError(Error downloadError) {
                Pdialog.dismiss();
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void openFile(File file){
        try {

            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(context,"com.pridevio.adminteacher.GenericFileProvider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = null;

            // These are substring checks tested in order, and the first match wins. A name
            // containing .docx is caught by .doc, .mp3 gets audio/x-wav, .png gets image/jpeg, and
            // notes.pdf.txt is treated as PDF.
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                // Word document
                type = "application/msword";
            } else if(file.toString().contains(".pdf")) {
                // PDF file
                type = "application/pdf";
            } else if(file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                // Powerpoint file
                type = "application/vnd.ms-powerpoint";
            } else if(file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                // Excel file
                type = "application/vnd.ms-excel";
            } else if(file.toString().contains(".zip") || file.toString().contains(".rar")) {
                // ZIP or RAR archive
                type = file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            } else if(file.toString().contains(".rtf")) {
                // RTF file
                type = "application/rtf";
            } else if(file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                // WAV or MP3 audio file
                type = "audio/x-wav";
            } else if(file.toString().contains(".gif")) {
                // GIF file
                type = "image/gif";
            } else if(file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                // JPG, JPEG or PNG image
                type = "image/jpeg";
            } else if(file.toString().contains(".txt")) {
                // Text file
                type = "text/plain";
            } else if(file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
                    file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                // Video files
                type = "video/*";
            } else {
                // The wildcard type lets the system offer any app that accepts a generic view
                // request.
                type = "*/*";
            }


            intent.setDataAndType( uri,type);
            // The read-grant flag lets the receiving app open the content URI, which it could not
            // read otherwise.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            // Reached when no installed app handles the chosen type, including the wildcard case.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }
}
