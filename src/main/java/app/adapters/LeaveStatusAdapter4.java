/*
 * Shows a user's leave applications in a RecyclerView, one card per CustomerProfile. Each card
 * holds the subject, the applied-on time, the reason, the leave dates as a two-column grid of
 * chips, and a status button. From a card the user can read approver comments in a dialog, cancel
 * a pending leave after confirming, or download an attachment with PRDownloader and open it in
 * another app. onBindViewHolder wires these three actions, and showComments, submitCancellation
 * and openFile carry them out. The progressDialog field links the cancel click to the response
 * callback, which dismisses it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;
import model.CustomerProfile;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

public class LeaveStatusAdapter4 extends RecyclerView.Adapter<LeaveStatusAdapter4.LeaveViewHolder> {

    /**
     * Replaced by the constructor's list, held by reference. Every bind and every click reads item
     * fields from it by position.
     */
    private ArrayList<CustomerProfile> leaves = new ArrayList<>();
    Context context;
    private int groupCount;
    private int position = 0;
    /**
     * Assigned by the Yes button of the cancel dialog and dismissed in submitCancellation's
     * response listener, so it holds the dialog of the most recent cancel attempt.
     */
    ProgressDialog progressDialog;
    RecyclerView.LayoutManager gridManager;
    /**
     * Reassigned on each bind. Each row's inner RecyclerView keeps the adapter it was given, not
     * this field.
     */
    ChipAdapter dateAdapter;
    ArrayList<String> extraDates = new ArrayList<>();
    ArrayList<String> leaveDates= new ArrayList<>();
    String schoolId, employeeId;

    /**
     * Static arrays sized to groupCount in the constructor, so each new adapter replaces the
     * arrays any earlier instance made.
     */
    public static String[] slotValues;
    public  static String[] slotLabels;
    public  static String[] slotFlags;

    /**
     * schoolId and empId go into the cancel request body. groupCount only sizes the three static
     * arrays.
     */
    public LeaveStatusAdapter4(Context context, ArrayList<CustomerProfile> data, int groupCount, String schoolId, String empId) {
        this.schoolId=schoolId;
        this.employeeId=empId;
        this.groupCount = groupCount;
        this.leaves = data;
        this.context = context;
        slotValues = new String[groupCount];
        slotLabels = new String[groupCount];
        slotFlags = new String[groupCount];
    }


  

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_leavestatus_adapter, viewGroup, false);
        LeaveViewHolder listHolder = new LeaveViewHolder(view);
        return listHolder;
    }

    /**
     * Rebuilds every part of the card on each bind, click listeners included, because holders are
     * reused across positions. The listeners capture position, so they read whatever item sits at
     * that index in leaves when clicked.
     */
    @Override
    public void onBindViewHolder(final LeaveViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // leaveId is final so the cancel dialog listener below can capture the id from this bind.
        final int leaveId = leaves.get(position).getId();
        final int status = leaves.get(position).getStatus();
        final String leavedate = leaves.get(position).getLeaveDates();
        String atdate = leaves.get(position).getAppliedOn();
        String sub = leaves.get(position).getSubject();
        holder.subjectName.setText(sub + " - (" + leaves.get(position).getSubjectDetail() + ")");
        // Converts the applied-on time from a 24-hour pattern to a day-first 12-hour pattern with
        // an AM/PM marker; for example, hour 14 becomes 02 with PM. Both formats use the default
        // time zone, so the clock time is not shifted.
        DateFormat inputFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
        String inputDateStr=atdate;
        Date date = null;
        String outputDateStr = null;
        // If atdate does not match the input pattern, parse throws ParseException and the stack
        // trace is printed. outputDateStr then stays null, so the label reads "Applied on : null".
        try {
            date = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(outputDateStr);

        holder.subjectDate.setText("Applied on : " + outputDateStr);
        // Splits on commas with limit 0, which drops trailing empty strings, so "a,b," gives two
        // chips. An empty leavedate still gives one empty chip, and spaces after commas stay in
        // the chip text.
        String[] newStr =  leavedate.split("[,]", 0);
        // leaveDates is replaced by a new list on every bind, so the ChipAdapter built below keeps
        // its own list object.
        leaveDates = new ArrayList<>();
        for (String str : newStr) {
            leaveDates.add(str);
            System.out.println(str);
        }
        // A new two-column GridLayoutManager is made for each bind because a layout manager can be
        // attached to only one RecyclerView at a time, and each card has its own inner list.
        gridManager = new GridLayoutManager(context,2);
        holder.leaveDate.setText("Leave Dates : ");
        holder.subjectStatus.setText("Reason : "+leaves.get(position).getReason());


        holder.dateRecycler.setLayoutManager(gridManager);
        // Lets the inner list skip measuring itself again when its adapter contents change.
        holder.dateRecycler.setHasFixedSize(true);


            dateAdapter = new ChipAdapter(context,leaveDates);


        holder.dateRecycler.setAdapter(dateAdapter);




        // Status 1 is pending, 2 approved, 3 rejected and 4 cancelled, and only pending shows the
        // cancel button. Any other value leaves the text, background and cancel visibility as the
        // recycled row last had them.
        if (status == 1) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.stateButton.setText("PENDING");
            holder.stateButton.setBackgroundResource(R.drawable.border2blue);
        } else if (status == 2) {
            holder.cancelButton.setVisibility(View.GONE);
            holder.stateButton.setText("APPROVED");
            holder.stateButton.setBackgroundResource(R.drawable.border2green);
        } else if (status == 3) {
            holder.cancelButton.setVisibility(View.GONE);
            holder.stateButton.setText("REJECTED");
            holder.stateButton.setBackgroundResource(R.drawable.border2red);
        } else if (status == 4) {
            holder.cancelButton.setVisibility(View.GONE);
            holder.stateButton.setText("CANCELLED");
            holder.stateButton.setBackgroundResource(R.drawable.border2red);
        }

  holder.infoView.setBackgroundResource(R.drawable.info);
  // The info view shows only when approver comments are neither empty nor "NA". equals is called
  // on the getter's result, so it must not return null.
  if(leaves.get(position).getApproverComments().equals("") || leaves.get(position).getApproverComments().equals("NA")){
      holder.infoView.setVisibility(View.GONE);

  }else {
      holder.infoView.setVisibility(View.VISIBLE);
  }
        holder.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same check runs again at click time against the item currently at the bound
                // position.
                if(leaves.get(position).getApproverComments().equals("") || leaves.get(position).getApproverComments().equals("NA")){
                    Toast.makeText(context, "no comments found", Toast.LENGTH_SHORT).show();

                }else {
                    String comments ="";
                    // The detail is added in brackets unless it is a single space, empty or "NA".
                    // For example, comments "Approved" with detail "half day" give "Approved (half
                    // day)".
                    if(leaves.get(position).getCommentDetail().equals(" ") || leaves.get(position).getCommentDetail().equals("") || leaves.get(position).getCommentDetail().equals("NA")){
                        comments = ""+ leaves.get(position).getApproverComments();

                    }else {
                        comments = ""+ leaves.get(position).getApproverComments() + " (" + leaves.get(position).getCommentDetail() + ")";

                    }

                    showComments(comments);
                }

            }
        });
        // Reachable only on pending cards, because the status switch hides this button for every
        // other known status.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // setCancelable(false) stops back presses and outside touches from closing the
                // dialog, so the user must pick Yes or No.
                builder.setMessage("Are you sure you want to Cancel?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Shown before the request is sent and dismissed only in
                                // submitCancellation's listener, whatever the outcome.
                                progressDialog = new ProgressDialog(context);
                                progressDialog.show();
                                try {
                                    final JSONObject jsonData = new JSONObject();
                                    // The body carries school_id, id and employee_id. The URL is
                                    // the R.string.Link base with the
                                    // ApiEndpoints.cancelLeaveApplication path appended directly.
                                    jsonData.put("school_id", schoolId);
                                    jsonData.put("id", leaveId);
                                    jsonData.put("employee_id", employeeId);

                                    Log.e("Leave_jsonData", jsonData.toString());
                                    submitCancellation(jsonData, context.getString(R.string.Link) + ApiEndpoints.cancelLeaveApplication);


                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        // The download button is hidden when the attachment name is empty or is the literal text
        // "null"; otherwise it is shown.
        if(leaves.get(position).getAttachmentName().equals(null) || leaves.get(position).getAttachmentName().equals("null") || leaves.get(position).getAttachmentName().equals("")){

            holder.downloadButton.setVisibility(View.GONE);
        }
        else {
            holder.downloadButton.setVisibility(View.VISIBLE);
        }


        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cannot be cancelled by the user. It is dismissed in both onDownloadComplete and
                // onError.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Downloading..");
                dialog.setCancelable(false);
                dialog.show();
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmssMs");
                String fileName = sdf.format(date);


                // PRDownloader is initialized again on every click, with its database option on
                // and connect and read timeouts of 60000 ms, which is 60 seconds.
                PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .setConnectTimeout(60000)
                        .setReadTimeout(60000)
                        .build();
                PRDownloader.initialize(context, config);

                // The URL is the base URL joined directly to the file name with no separator
                // added. The file is saved under the external cache directory, in an app-name
                // folder and then an Invoices subfolder, keeping the attachment's own name.
                PRDownloader.download(leaves.get(position).getAttachmentBaseUrl() + leaves.get(position).getAttachmentName(), context.getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/" + "Invoices", leaves.get(position).getAttachmentName())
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
                                // Rebuilds the same directory and name used for the download, so
                                // openFile receives the saved file.
                                File file = new File(context.getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/" + "Invoices", leaves.get(position).getAttachmentName());
                                dialog.dismiss();
                                openFile(file);
                            }

                            @Override
                            public void onError(Error error) {
                                // On failure the error is only logged and the dialog dismissed, so
                                // the user sees no message.
                                Log.e("error", error.toString());
                                dialog.dismiss();
                            }
                        });
            }
        });

    }


    @Override
    public int getItemCount() {
        return leaves.size();
    }

    public class LeaveViewHolder extends RecyclerView.ViewHolder {

        TextView subjectName, subjectDate, subjectStatus, leaveDate, infoView;
        LinearLayout dynamicLayout;
        Button stateButton, cancelButton, downloadButton;
        RecyclerView dateRecycler;

        /**
         * Looks up each view of the card once per inflation so binds reuse them.
         */
        public LeaveViewHolder(View itemView) {
            super(itemView);
            dateRecycler = (RecyclerView) itemView.findViewById(R.id.dateslv);
            subjectName = (TextView) itemView.findViewById(R.id.subject_name);
            subjectDate = (TextView) itemView.findViewById(R.id.subject_date);
            subjectStatus = (TextView) itemView.findViewById(R.id.subject_status);
            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.dynall);
            leaveDate = (TextView) itemView.findViewById(R.id.leave_date);
            stateButton = (Button) itemView.findViewById(R.id.btnstate);
            cancelButton = (Button) itemView.findViewById(R.id.btnstatecancel);
            downloadButton = (Button) itemView.findViewById(R.id.filedownload);
            infoView = (TextView) itemView.findViewById(R.id.leavestate);

        }
    }


    /**
     * Sends jsonData to url through JsonRequestSilentTask and handles the reply in the listener.
     * An empty response is treated as a network problem. Otherwise the JSON "status" field
     * decides: "success" shows a toast and finishes the hosting activity, and any other value
     * shows the failure toast. Every branch dismisses progressDialog. The cast needs context to be
     * an Activity; if it is not, the catch reports failure.
     */
    private void submitCancellation(final JSONObject jsonData, String url) {


        app.net.json.JsonRequestSilentTask postLeaveTask = new app.net.json.JsonRequestSilentTask(context, jsonData, url, new app.net.json.ResponseListener() {
            String defaultValue = "0";

            @Override
            public void onResponse(String response) {
                Log.e("LeaveResponse", response.toString());

                if (response.equals(""))
                {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                else {
                    try {
                        JSONObject json = new JSONObject(response);
                        // getString throws when "status" is missing, which lands in the catch: it
                        // logs, dismisses and shows the failure toast.
                        if (json.getString("status").equals("success")) {
                            Toast.makeText(context, "Cancelled Successfully", Toast.LENGTH_SHORT).show();
                            ((Activity)context).finish();
                        } else {
                            Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();

                        }
                        // Runs after finish() on success too, so the dialog is closed while the
                        // activity is finishing.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        postLeaveTask.execute();
    }



    private void openFile(File url) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider",

                        url);
            }
            Log.e("URL", uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Grants the chosen app read access to the content Uri. The mime type below is chosen
            // by substring checks on the whole path, in order. For example, "x.docx" matches the
            // .doc test, and "a.pdf.txt" is sent as a PDF.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Pick the intent (mime) type by comparing the file name with known extensions,
            // so Android knows what application to use to open the file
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
                // WAV or MP3 audio file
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
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: Android shows all applications installed on the device
                // so the user can choose which one to use
                intent.setDataAndType(uri, "*/*");
            }
            // Lets the start succeed even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Raised when no installed app handles the Uri and mime type. Other exceptions, such
            // as FileProvider rejecting a path outside its configured roots, are not caught here.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the given text in a titled dialog with a single OK button that only closes it.
     */
    public void showComments(String comments){
        new AlertDialog.Builder(context)
                .setTitle("Approver Comments :")
                .setMessage(comments)

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setPositiveButton(android.R.string.ok, null)

                .show();
    }

}
