/*
 * Shows fee concession requests in a RecyclerView, one row per SerialWideRecord, with class,
 * chapter, amount, payment date, expense head and a coloured approval badge. Tapping a row opens
 * View_FeeConcessionApprovalActivity with the record's fields as intent extras. When a record
 * names a file, a file link is shown. Tapping the link downloads the file from the Image_url
 * resource plus imageFolder into the external cache, and openFile then hands it to another app
 * chosen by MIME type.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Fee.View_FeeConcessionApprovalActivity;
import com.pridevio.adminteacher.R;

import download.DownloadConfig;
import download.DownloadError;
import download.DownloadProgress;
import download.DownloadCompleteListener;
import download.DownloadPauseListener;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;

import model.SerialWideRecord;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeeConcessionAdapter extends RecyclerView.Adapter<FeeConcessionAdapter.FeeViewHolder>{

    /**
     * Used for dialogs, toasts, resources, the external cache folder and starting activities; a
     * ProgressDialog needs a window, so this is expected to be an Activity context.
     */
    Context context;
    /**
     * Backing list, read by position on every bind and on every click; getItemCount reports its
     * size.
     */
    ArrayList<SerialWideRecord> items;
    /**
     * imageFolder is the path segment placed between the Image_url resource and a record's file
     * value to form the download URL.
     */
    String imageFolder,sessionName,schoolCode,userType,schoolName;

    /**
     * The list is kept by reference, not copied, so changes made to it by the caller show up once
     * the adapter is notified.
     */
    public FeeConcessionAdapter(Context context,ArrayList<SerialWideRecord> items, String imageFolder,String sessionName,String schoolCode,String userType,String schoolName,String studentId, String name) {

        this.context =context;
        this.items=items;
        this.imageFolder=imageFolder;
        this.sessionName=sessionName;
        this.schoolCode=schoolCode;
        this.userType=userType;
        this.schoolName=schoolName;


    }
    @Override

    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)

    {
        // inflate the item Layout

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.feeconcession_approval_item, parent, false);
        FeeViewHolder vh = new FeeViewHolder(v); // pass the view to View Holder
        return vh;
    }

    /**
     * Opens a downloaded file in another app. Below Android N a plain file URI is used. From N on,
     * apps may not expose file URIs, so a content URI is obtained through FileProvider, and its
     * authority string must match a provider declared in the manifest.
     */
    private void openFile(File url) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", url);

            }

            Log.e("URL",uri.toString());
            // The MIME type is chosen by substring tests on the whole path, in order, and the
            // first match wins: report.docx contains .doc and gets application/msword, slides.pptx
            // contains .ppt, and both .wav and .mp3 get audio/x-wav.
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Check what kind of file you are trying to open, by comparing the url with extensions.
            // The matching MIME type is set so Android knows which application can open the file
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
                // Archive file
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
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // With no recognised extension, the wildcard type lets any app that accepts a VIEW
                // intent be offered.
                intent.setDataAndType(uri, "*/*");
            }

            // NEW_TASK is required when startActivity is called from a context that is not an
            // Activity; the read grant lets the receiving app open the content URI on N and above.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing viewer is handled here; an exception from FileProvider, such as one
            // for a path outside its configured roots, is not caught.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills one row from items.get(position) and wires the row and file-link clicks. Most display
     * branches have an else that clears or resets the view, because holders are reused and would
     * otherwise keep the previous record's values.
     */
    @Override

    public void onBindViewHolder(final  FeeViewHolder holder,@SuppressLint("RecyclerView") final  int position)
    {
        // Values are read once per bind. The click handler below reads items again at click time
        // instead of using these copies, except for id.
        final String approval_status=items.get(position).getApprovalStatus();
        final int type=items.get(position).getType();
        final String id=items.get(position).getId();
        final String refernece=items.get(position).getReference();
        final String className=items.get(position).getClassName();
        final String amountPaid=items.get(position).getAmountPaid();
        final String finalRemark=items.get(position).getRollNo();
        final String finalMarks=items.get(position).getDueDate();
        final String updatedBy=items.get(position).getUpdatedBy();
        final String expenseHead=items.get(position).getExpenseHead();
        final String finalAmount=items.get(position).getRegNo();
        final String paymentDate=items.get(position).getPaymentDate();
        final String feeAssigned=items.get(position).getFeeAssigned();
        final String balance=items.get(position).getBalance();
        final String modifiedDate=items.get(position).getModifiedDate();
        final String truestatus=items.get(position).getChapter();
        final String teacherName =items.get(position).getApprovalStatus();
        final String teacherName1 =items.get(position).getRemark();
        final String image1 =items.get(position).getNote();

        holder.chapterNameView.setText(className);
        // A field counts as missing when it is empty or the literal text null, so a chapter of
        // "null" shows as blank rather than as the word.
        if (!TextUtils.isEmpty(truestatus) && !truestatus.equals("null"))
        {  holder.chapterView.setText(truestatus+""); }
        else
            holder.chapterView.setText("");
        // Amounts get a Rs. prefix with no number formatting, so "1500" shows as Rs.1500.
        if (!TextUtils.isEmpty(amountPaid) && !amountPaid.equals("null"))
        { holder.objectiveView.setText("Rs."+amountPaid); }
        else
            holder.objectiveView.setText("");
        // Payment dates arrive as yyyy-MM-dd HH:mm:ss and are shown as dd/MM/yyyy; both formatters
        // use the device's default locale.
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(paymentDate) && !paymentDate.equals("null"))
        {  try {
            holder.startDateView.setText(format.format(format1.parse(paymentDate)));
        } catch (ParseException e) {
            // On a parse failure the trace is printed and startDateView keeps whatever text it
            // had, which on a reused holder is the previous row's date.
            e.printStackTrace();
        }
        }
        else
            holder.startDateView.setText("");
        holder.endDateView.setText(expenseHead);

        // Status codes map to badges: "1" is Pending and "2" is Pending 2nd level approval, both
        // blue; "3" is Approved, in green; any other value, including an empty string, shows
        // Rejected in red. A null status throws here.
        if(approval_status.equals("1")){

            holder.statusLabel.setText("Pending");
            holder.statusLabel.setBackgroundResource(R.drawable.btn_rounded_blue);}
        else if(approval_status.equals("2")) {
            holder.statusLabel.setText("Pending 2nd level approval");
            holder.statusLabel.setBackgroundResource(R.drawable.btn_rounded_blue);
        }
        else if(approval_status.equals("3")) {
            holder.statusLabel.setText("Approved");
            holder.statusLabel.setBackgroundResource(R.drawable.btn_rounded_green);
        }
        else {
            holder.statusLabel.setText("Rejected");
            holder.statusLabel.setBackgroundResource(R.drawable.btn_rounded_red);
        }
        // position is captured from this bind, so the extras come from whatever record sits at
        // that index when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent=new Intent(context, View_FeeConcessionApprovalActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("school_id",items.get(position).getSchoolId());
                intent.putExtra("paidto",items.get(position).getPaidTo());
                intent.putExtra("expense_head",items.get(position).getExpenseHead());
                intent.putExtra("amtpaid",items.get(position).getAmountPaid());
                intent.putExtra("category",items.get(position).getCategory());
                intent.putExtra("approvername",items.get(position).getApproverName());
                intent.putExtra("updatedby",items.get(position).getUpdatedBy());
                intent.putExtra("classname",items.get(position).getClassName());
                intent.putExtra("remark",items.get(position).getRemark());
                intent.putExtra("feeassigned",items.get(position).getFeeAssigned());
                // getType returns an int, so this extra must be read back as an int by the
                // receiving screen.
                intent.putExtra("type",items.get(position).getType());
                intent.putExtra("file",items.get(position).getFile());
                intent.putExtra("approval_status",items.get(position).getApprovalStatus());
                intent.putExtra("modified_date",items.get(position).getModifiedDate());
                intent.putExtra("payment_date",items.get(position).getPaymentDate());
                intent.putExtra("approvername2",items.get(position).getApproverName2());
                intent.putExtra("previousconcession",items.get(position).getPreviousConcession());
                context.startActivity(intent);
            }
        });


        // The file link appears only when the record names a file, using the same empty-or-"null"
        // test as the text fields.
        if(!TextUtils.isEmpty(items.get(position).getFile()) && !items.get(position).getFile().equals("null")){
            holder.fileStatusView.setVisibility(View.VISIBLE);
            holder.fileStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closed only in onSuccess and onError below.
                    final ProgressDialog dialog=new ProgressDialog(context);
                    dialog.setMessage("Loading...");

                    dialog.show();

                    Date d = new Date();
                    String s = new SimpleDateFormat("yyMMddhhmmssMs").format(d);
                    // Unlike the invoice list, no connect or read timeout is set here; only
                    // logging is configured.
                    DownloadConfig config = DownloadConfig.builder()
                            .setLogEnabled(true)
                            .build();

                    // initialize downloader
                    Downloader.init(context, config);

                    // The saved file takes the last path segment of the record's file value, so
                    // docs/x/receipt.pdf is saved as receipt.pdf, while the full value is appended
                    // after the base URL and imageFolder for the download itself.
                    String uri=items.get(position).getFile();
                    String[] url=uri.split("/");
                    final String fileName=url[url.length-1];
                    // onSuccess below rebuilds this path with fileName, so the two must stay in
                    // step.
                    String path_to_DIR=context.getExternalCacheDir()+"/"+context.getResources().getString(R.string.app_name)+"/Invoices";

                    // create a new download request
                    Downloader.newRequest(context.getString(R.string.Image_url)+imageFolder+"/"+items.get(position).getFile(),path_to_DIR,fileName)
                            .start()
                            .setOnStartListener(new DownloadStartListener() {
                                // The start, pause, cancel and progress callbacks are empty; only
                                // completion is acted on.
                                @Override
                                public void onStart() {

                                }
                            })
                            .setOnPauseListener(new DownloadPauseListener() {
                                @Override
                                public void onFinish() {

                                }
                            })
                            .setOnCancelListener(new OnCancelListener() {
                            })
                            .setOnProgressListener(new DownloadProgressListener() {
                                @Override
                                public void onProgress(DownloadProgress progress) {


                                }
                            })
                            .setOnCompleteListener(new DownloadCompleteListener() {
                                @Override
                                public void onSuccess() {
                                    // The file is rebuilt from the same cache folder and fileName
                                    // as the request, and the dialog is closed before the viewer
                                    // is started.
                                    File file=new File(context.getExternalCacheDir() + "/"+context.getResources().getString(R.string.app_name)+"/Invoices",fileName);
                                    dialog.dismiss();
                                    openFile(file);
                                }

                                @Override
                                public void onError(DownloadError error) {
                                    // Failures are logged and reported with a short toast; nothing
                                    // is retried.
                                    Log.e("error",error.toString());
                                    dialog.dismiss();
                                    Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            });
        }
        else{
            // The link must be hidden explicitly, because a reused holder may still show the link
            // and click listener from a record that had a file.
            holder.fileStatusView.setVisibility(View.GONE);
        }

    }

    /**
     * Size of items; an empty list shows no rows.
     */
    @Override
    public int getItemCount(){return items.size();}

    /**
     * Looks up each row's views once, when the holder is created; a missing id in
     * feeconcession_approval_item would leave its field null.
     */
    public class FeeViewHolder extends RecyclerView.ViewHolder
    {
        public TextView classView;
        public TextView chapterView;
        public TextView objectiveView;
        public TextView chapterNameView;
        public TextView startDateView;
        public TextView endDateView,statusView,statusLabel;
        public TextView fileStatusView;

        public FeeViewHolder(View itemView)
        {
            super(itemView);

            classView= (TextView) itemView.findViewById(R.id.tv_clas_sub);
            chapterView= (TextView) itemView.findViewById(R.id.tv_chapter);
            objectiveView= (TextView) itemView.findViewById(R.id.tv_objective);
            chapterNameView= (TextView) itemView.findViewById(R.id.tv_chaptername);
            startDateView= (TextView) itemView.findViewById(R.id.tv_startdate);
            endDateView= (TextView) itemView.findViewById(R.id.tv_enddate);
            statusView=(TextView) itemView.findViewById(R.id.tv_status);
            statusLabel=(TextView) itemView.findViewById(R.id.status);
            fileStatusView=(TextView) itemView.findViewById(R.id.tv_statusfile);

        }
    }

}
