/*
 * Shows leave requests in a RecyclerView, one row per CustomerProfile, and lets the viewer
 * approve, reject, partly approve, read approver comments or download an attachment.
 * onBindViewHolder fills each row and wires click handlers that capture the bind-time position.
 * Approve and reject ask for a comment, create the shared progressDialog and call postLeaveUpdate,
 * which posts the status and, on success, removes the row from leaveList. Partial approval goes
 * through PartialApproveClickListener and its dialogs, which read this adapter's package-level
 * fields and end in submitPartialApprove. When at least one date was approved, that method chains
 * into postLeaveUpdate with status 2; the partial-approval path casts the context to Activity, so
 * it must be one.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AllLeaveStatuspage;
import com.pridevio.adminteacher.R;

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
import model.CustomerProfile;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.PrefsHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Keeps request data in package-visible fields because PartialApproveClickListener and
 * PartialSubmitListener read leaveList, context, schoolId, staffId, userId and userType directly.
 */
public class LeaveStatusAdapter3 extends RecyclerView.Adapter<LeaveStatusAdapter3.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so removals in postLeaveUpdate change
     * that same list object.
     */
    ArrayList<CustomerProfile> leaveList = new ArrayList<>();
    ArrayList<String> dateStrings = new ArrayList<>();
    Context context;
    RecyclerView.LayoutManager layoutManager;
    ChipAdapter dateAdapter;
    private int approvalMode=0;
    /**
     * Shared by approve, reject and the follow-up in submitPartialApprove: each of them creates
     * and shows a new dialog here just before calling postLeaveUpdate, whose response handler
     * dismisses whatever this field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Inside onBindViewHolder the local String leaveDates shadows this list, so the code there
     * reaches it as this.leaveDates.
     */
    ArrayList<String> leaveDates = new ArrayList<>();
    /**
     * In every request, user_id and employee_id come from staffId when userType is "1" or "13",
     * and from userId otherwise.
     */
    String schoolId,staffId,userId,userType;
    private int itemCount;
    /**
     * Overwritten with the last bound position; the click handlers use their own captured position
     * instead.
     */
    int position;
    /**
     * Static, so every new adapter replaces all three arrays with fresh ones of itemCount null
     * entries, shared by all instances.
     */
    public static  String[] slotOne;
    public static  String[] slotTwo;
    public static  String[] slotThree;


    /**
     * Posts a leave status change and, when the reply's status is "success", drops the row at the
     * given position. Callers must have created and shown progressDialog first, because every
     * response path here dismisses it. A body that is not JSON or lacks "status" falls into the
     * catch and is reported as a failure.
     */
    private void postLeaveUpdate(final JSONObject payload, final String url, final int position) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(context, payload, url, new ResponseListener() {
            String defaultValue = "0";


            @Override
            public void onResponse(String response) {

                Log.e("LeaveResponse", payload + url + response.toString());
                // An empty body is treated as a network problem; the list is left as it was.
                if (response.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } else {
                    try {
                        JSONObject out = new JSONObject(response);
                        // getString throws when "status" is missing, which the catch reports as a
                        // failure; any value other than "success" gets the failure toast and
                        // leaves the list untouched.
                        if (out.getString("status").equals("success")) {
                            Toast.makeText(context, "Successfully done", Toast.LENGTH_SHORT).show();
                            // remove(int) removes by index. notifyItemRemoved animates the
                            // removal, and notifyDataSetChanged then rebinds the rows, so their
                            // click handlers capture positions in the shortened list.
                            leaveList.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after both branches, so the caller's progress dialog closes
                        // once a parseable answer arrives.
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
        jsonPostTask.execute();

    }
    /**
     * Sends the per-date partial decision built by PartialSubmitListener. On "success" it branches
     * on submit: "1", set when any date was marked Approve, follows with a status "2" update for
     * the whole request through postLeaveUpdate, which removes the row. Any other value reloads
     * the list page instead. No progress dialog is shown for this first request, so its
     * empty-response and error paths only show a toast.
     */
    final void submitPartialApprove(JSONObject jsonObject,String url,final int position,final String submit,int leaveid,String comments) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(context, jsonObject, url, new ResponseListener() {
            String defaultValue = "0";

            @Override
            public void onResponse(String response) {
                Log.e("LeaveResponse", jsonObject + url + response.toString());
                if (response.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject out = new JSONObject(response);
                        if (out.getString("status").equals("success")) {
                            // The dialog is created before postLeaveUpdate runs, because that
                            // method's handler dismisses the progressDialog field.
                            if(submit.equals("1")){
                                progressDialog = new ProgressDialog(context);
                                progressDialog.show();
                                JSONObject jsonParams = new JSONObject();
                                try {
                                    jsonParams.put("school_id", schoolId);
                                    if (userType.equals("1") || userType.equals("13"))
                                        jsonParams.put("user_id", staffId);
                                    else
                                        jsonParams.put("user_id", userId);
                                    jsonParams.put("user_type", userType);
                                    jsonParams.put("leave_id", String.valueOf(leaveid));
                                    // Status "2" is the value the approve button sends, so the
                                    // follow-up approves the request as a whole once the per-date
                                    // request has succeeded.
                                    jsonParams.put("status", "2");
                                    jsonParams.put("comments", comments);
                                    Log.e("Leave_jsonData", jsonParams.toString());
                                    // Passes on the bind-time position, so the row removed on
                                    // success is the one the partial dialog was opened from.
                                    postLeaveUpdate(jsonParams, context.getString(R.string.Link)+ ApiEndpoints.leaveStatusUpdate,position);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // When submit is not "1", the activity is finished and
                                // AllLeaveStatuspage is reopened. Otherwise postLeaveUpdate removes
                                // the row once its response arrives.
                                Toast.makeText(context, "Successfully done", Toast.LENGTH_SHORT).show();
                                ((Activity) context).finish();
                                context.startActivity(new Intent(context,AllLeaveStatuspage.class));
                            }

                        } else {
                            Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        jsonPostTask.execute();

    }

    /**
     * Takes the list by reference, together with the ids used in every request. itemCount only
     * sizes the static slot arrays, while getItemCount follows leaveList.
     */
    public LeaveStatusAdapter3(Context con, ArrayList<CustomerProfile> leaveLists, int itemCount,String schoolid,String userid,String staffid,String usertype) {
        schoolId=schoolid;
        userId=userid;
        staffId=staffid;
        userType=usertype;
        this.itemCount=itemCount;
        this.leaveList = leaveLists;
        this.context = con;
        slotOne=new String[itemCount];
        slotTwo=new String[itemCount];
        slotThree=new String[itemCount];


    }


    /**
     * attachToRoot is false because the RecyclerView attaches each row view itself; the parent is
     * still passed so the layout's params are resolved against it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_all_leavestatus_adapter, parent, false);
        return new ViewHolder(itemView);


    }
    private void openFile(File url) {

        try {
            Uri uri ;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider",url);

            }
            Log.e("URL",uri.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Pick the MIME type by comparing the file name with known extensions,
            // so Android knows what application to use to open the file
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if(url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if(url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if(url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if(url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // ZIP or RAR archive
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if(url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if(url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if(url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if(url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if(url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if(url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: Android will show all installed applications
                // so the user can choose which one to use
                intent.setDataAndType(uri, "*/*");
            }

            // Needed so startActivity also works when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the intent's data and type.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Follows leaveList rather than itemCount, so removals in postLeaveUpdate shrink the number of
     * rows shown.
     */
    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    /**
     * Looks up each row's views once per inflated row, so binding does not repeat the findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView subjectName;
        TextView subjectDate;
        TextView subjectStatus;
        LinearLayout dynamicLayout;
        TextView leaveDate;
        Button approveButton;
        Button rejectButton;
        Button downloadButton;
        TextView leaveState;
        RecyclerView dateList;
        Button partialApproveButton;


        public ViewHolder(View itemView) {
            super(itemView);

            dateList=(RecyclerView) itemView.findViewById(R.id.dateslv);
            subjectName = (TextView) itemView.findViewById(R.id.subject_name);
            subjectDate = (TextView) itemView.findViewById(R.id.subject_date);
            subjectStatus = (TextView) itemView.findViewById(R.id.subject_status);
            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.dynall);
            leaveDate = (TextView) itemView.findViewById(R.id.leave_date);
            approveButton = (Button) itemView.findViewById(R.id.btnstate);
            rejectButton = (Button) itemView.findViewById(R.id.btnstatecancel);
            downloadButton=(Button)itemView.findViewById(R.id.filedownload);
            leaveState = (TextView) itemView.findViewById(R.id.leavestate);
            partialApproveButton=(Button)itemView.findViewById(R.id.btnstatepartialapprove);


        }
    }



    /**
     * Fills one row from the CustomerProfile at position and attaches every click handler, each
     * capturing this bind's position and leave id. The profile's getters are used as they stand:
     * getHobbies gives the comma-separated dates, getCustomerId the applied timestamp and
     * getEducation the reason.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        this.position=position;
        // getOrderCount supplies the id sent as leave_id, and getLoyaltyPoints the state 1 to 4
        // that decides which buttons show.
        final int leaveRequestId = leaveList.get(position).getOrderCount();
        final int leave_state = leaveList.get(position).getLoyaltyPoints();
        final String leaveDates = leaveList.get(position).getHobbies();
        final String leaveDate = leaveList.get(position).getCustomerId();
        final String leaveName = leaveList.get(position).getFullName();
        // Maps the day-type code: "1" is Full Day, "2" First Half Day, "3" Second Half Day, "4"
        // Quarterly leave, and anything else an empty label. For code "2" the first text ends in "
        // - (First Half Day)".
        String leaveDaytype = leaveList.get(position).getInterests().equals("1")?"Full Day":leaveList.get(position).getInterests().equals("2")?"First Half Day":leaveList.get(position).getInterests().equals("3")?"Second Half Day":leaveList.get(position).getInterests().equals("4")?"Quarterly leave":"";
        holder.subjectName.setText(leaveName +
                "\n" + leaveList.get(position).getSalary() +"\n" + leaveList.get(position).getDepartment()+" - ("+leaveDaytype+")");
        // Reformats the applied timestamp from 24-hour yyyy-MM-dd HH:mm:ss to day-first dd-MM-yyyy
        // with 12-hour time and an AM/PM marker, in the device's default locale. A parse failure
        // is only printed, leaving outputDateStr null.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
        String inputDateStr = leaveDate;
        Date date = null;
        String outputDateStr = null;
        try {
            date = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(outputDateStr);

        holder.subjectDate.setText("Applied on : "+outputDateStr);
        // Limit 0 drops trailing empty strings, so "a,b," gives two items, while an empty dates
        // string still gives one empty item.
        String[] items = leaveDates.split("[,]", 0);

        // This field list is cleared and refilled on every bind, and each row's new ChipAdapter
        // gets its own copy.
        this.leaveDates.clear();
        for (String item : items) {
            this.leaveDates.add(item);
            System.out.println(item);
        }
        holder.leaveDate.setText("Leave Dates : ");

            // Every branch sets the same reason text from getEducation(); the checks on
            // getLanguages and getCostCenter do not change it.
            if (!leaveList.get(position).getLanguages().equals("") && !(leaveList.get(position).getLanguages().equals("NA"))) {
                if (!leaveList.get(position).getCostCenter().equals(" ") && !leaveList.get(position).getCostCenter().equals("") && !(leaveList.get(position).getCostCenter().equals("NA")))
                    holder.subjectStatus.setText("Reason : " + leaveList.get(position).getEducation() );
                else
                    holder.subjectStatus.setText("Reason : " + leaveList.get(position).getEducation() );
            }
            else {
                holder.subjectStatus.setText("Reason : "+leaveList.get(position).getEducation());

            }

        // A new two-column grid manager is made on each bind, because a LayoutManager can be
        // attached to only one RecyclerView; the field keeps only the latest one.
        layoutManager = new GridLayoutManager(context, 2);

        holder.dateList.setLayoutManager(layoutManager);
        holder.dateList.setHasFixedSize(true);
        dateAdapter = new ChipAdapter(context, new ArrayList<>(this.leaveDates));
        holder.dateList.setAdapter(dateAdapter);


        // Shows approver comments from getLanguages, with getCostCenter appended in parentheses
        // unless it is " ", "" or "NA". For example, "Approved" and "HOD" give "Approved (HOD)".
        holder.leaveState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leaveList.get(position).getLanguages().equals("") && !(leaveList.get(position).getLanguages().equals("NA"))) {
                    if (!leaveList.get(position).getCostCenter().equals(" ") && !leaveList.get(position).getCostCenter().equals("") && !(leaveList.get(position).getCostCenter().equals("NA")))
                        showComments("" + leaveList.get(position).getLanguages() + " (" + leaveList.get(position).getCostCenter() + ")");
                    else
                        showComments("" + leaveList.get(position).getLanguages());
                }
                else
                {
                    Toast.makeText(context, "no comments found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // State 1 shows approve and reject. The partial button appears only when the stored
        // leave_approval_setting is "2". The partial button starts hidden on every bind. States 2
        // to 4 hide approve and reject, and any other value leaves them as they were.
        holder.partialApproveButton.setVisibility(View.GONE);
        if(leave_state==1){
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.approveButton.setVisibility(View.VISIBLE);
            // The setting is read from preferences on every bind, so a change in it shows once the
            // row is bound again.
            if(new PrefsHelper(context).getString("leave_approval_setting").equals("2"))
                holder.partialApproveButton.setVisibility(View.VISIBLE);
            else
                holder.partialApproveButton.setVisibility(View.GONE);
        }
        else if(leave_state==2){
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.rejectButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);


        }else if(leave_state==3){
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.rejectButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);

        }else if(leave_state==4){
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.rejectButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
        }

        // The comments button shows only when getLanguages holds something other than "" or "NA",
        // the same test its click handler makes.
        if (!leaveList.get(position).getLanguages().equals("") && !(leaveList.get(position).getLanguages().equals("NA"))) {
            holder.leaveState.setVisibility((View.VISIBLE));
        } else {
            holder.leaveState.setVisibility((View.GONE));
        }
        // Each bind attaches a fresh listener holding this row's position, raw dates string and
        // leave id; the dialog it opens reads the rest of the row from leaveList at click time.
        holder.partialApproveButton.setOnClickListener(new PartialApproveClickListener(this, position, leaveDates, leaveRequestId));
        // Reject uses the shared comment popup with its cancel button and checkbox hidden, so back
        // or an outside tap is the only way out without submitting. It sends status "3" for the
        // whole request.
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog alertDialog = new Dialog(context);
                alertDialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                alertDialog.setCancelable(true);
                TextView txt_msg = (TextView) alertDialog.findViewById(R.id.text);
                final Button submit = (Button) alertDialog.findViewById(R.id.button);
                Button cancel=(Button)alertDialog.findViewById(R.id.button1);
                CheckBox all=(CheckBox)alertDialog.findViewById(R.id.checkbox);
                cancel.setVisibility(View.GONE);
                all.setVisibility(View.GONE);
                final EditText et_comments=(EditText)alertDialog.findViewById(R.id.et_comments);
                txt_msg.setText("Are you sure you want to Reject?");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String comments=et_comments.getText().toString();
                        // A comment is required. An empty or blank one shows a field error and
                        // keeps the dialog open.
                        if(comments.trim().equals(""))
                        {
                            et_comments.setError("Please add Comments");
                        }else{
                        // The popup closes, and the shared progressDialog is created and shown
                        // before postLeaveUpdate, whose response handler dismisses it.
                        alertDialog.dismiss();
                        progressDialog = new ProgressDialog(context);
                        progressDialog.show();
                        JSONObject jsonParams = new JSONObject();
                        try {
                            jsonParams.put("school_id", schoolId);
                            if (userType.equals("1") || userType.equals("13"))
                                jsonParams.put("user_id", staffId);
                            else
                                jsonParams.put("user_id", userId);
                            jsonParams.put("user_type", userType);
                            jsonParams.put("leave_id", String.valueOf(leaveRequestId));
                            jsonParams.put("status", "3");
                            jsonParams.put("comments", comments);
                            Log.e("Leave_jsonData", jsonParams.toString());
                            postLeaveUpdate(jsonParams, context.getString(R.string.Link)+ ApiEndpoints.leaveStatusUpdate,position);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    }
                });
                alertDialog.show();

            }
        });


        // Approve uses the same popup, the same required comment and the same request as reject,
        // but sends status "2".
        holder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog alertDialog = new Dialog(context);
                alertDialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                alertDialog.setCancelable(true);
                TextView txt_msg = (TextView) alertDialog.findViewById(R.id.text);
                final Button submit = (Button) alertDialog.findViewById(R.id.button);
                Button cancel=(Button)alertDialog.findViewById(R.id.button1);
                CheckBox all=(CheckBox)alertDialog.findViewById(R.id.checkbox);
                cancel.setVisibility(View.GONE);
                all.setVisibility(View.GONE);
                final EditText et_comments=(EditText)alertDialog.findViewById(R.id.et_comments);
                txt_msg.setText("Are you sure you want to Approve?");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String comments=et_comments.getText().toString();
                        if(comments.trim().equals(""))
                        {
                            et_comments.setError("Please add Comments");
                        }else{
                            alertDialog.dismiss();
                            progressDialog = new ProgressDialog(context);
                            progressDialog.show();
                            JSONObject jsonParams = new JSONObject();
                            try {
                                jsonParams.put("school_id", schoolId);
                                if (userType.equals("1") || userType.equals("13"))
                                    jsonParams.put("user_id", staffId);
                                else
                                    jsonParams.put("user_id", userId);
                                jsonParams.put("user_type", userType);
                                jsonParams.put("leave_id", String.valueOf(leaveRequestId));
                                jsonParams.put("status", "2");
                                jsonParams.put("comments", comments);
                                Log.e("Leave_jsonData", jsonParams.toString());
                                postLeaveUpdate(jsonParams, context.getString(R.string.Link)+ ApiEndpoints.leaveStatusUpdate,position);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                });
                alertDialog.show();
            }
        });
        // The download button shows unless getRegion, which is used as the attachment's file name,
        // is the text "null" or empty.
        if(leaveList.get(position).getRegion().equals(null) || leaveList.get(position).getRegion().equals("null") || leaveList.get(position).getRegion().equals(""))
            holder.downloadButton.setVisibility(View.GONE);

        else
            holder.downloadButton.setVisibility(View.VISIBLE);
        // Adding Click listener

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            // Downloads getMaritalStatus() + getRegion() into the app's external cache under
            // app_name/Invoices, saves it with the name getRegion(), and then opens it with
            // openFile.
            @Override
            public void onClick(View v) {
                // This dialog is local, so postLeaveUpdate never dismisses it. It is not
                // cancelable and is dismissed in onComplete and onError.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Downloading..");
                progressDialog.setCancelable(false);

                progressDialog.show();
                Date today = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyMMddhhmmssMs");
                String date = format.format(today);
                // The downloader is configured and initialized again on every click, with
                // 60-second read and connect timeouts and its database enabled.
                DownloadConfig config = DownloadConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .setReadTimeout(60000)
                        .setConnectTimeout(60000)
                        .build();
                Downloader.initialize(context, config);
                // The prefix and file name are joined with no separator added, so any slash
                // between them must come from getMaritalStatus.
                Downloader.download(leaveList.get(position).getMaritalStatus() + leaveList.get(position).getRegion(),
                        context.getExternalCacheDir()+"/"+context.getString(R.string.app_name)+"/Invoices",
                        leaveList.get(position).getRegion())

                        .build()
                        .setOnStartListener(new DownloadStartListener() {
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
                    public void onProgress(DownloadProgress downloadProgress) {
                    }
                }).start(new DownloadCompleteListener() {
                    @Override
                    public void onComplete() {
                        // Rebuilds the same directory and file name that were given to download,
                        // so openFile gets the saved file; the dialog is dismissed first so the
                        // viewer opens over a clear screen.
                        File file = new File(context.getExternalCacheDir()+"/"+context.getString(R.string.app_name)+"/Invoices", leaveList.get(position).getRegion());
                        progressDialog.dismiss();
                        openFile(file);

                    }

                    @Override
                    public void onError(DownloadError downloadError) {
                        Log.e("error",downloadError.toString());
                        progressDialog.dismiss();
                        Toast.makeText(context, "Download failed, try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Displays the text built by the row's comments button in a titled dialog.
     */
    public void showComments(String comments) {
        new AlertDialog.Builder(context)
                .setTitle("Approver Comments :")
                .setMessage(comments)

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }


}
