/*
 * Binds each hostel leave request from a list of CustomerProfile records into a card. The card
 * shows the applicant, the time applied, the reason, the leave dates as a two-column chip grid,
 * and actions that depend on the leave status. Approve and reject collect a comment and post a
 * JSON body, built from the school, employee, staff and user-type values given at construction,
 * through submitLeaveAction; on success that method restarts Hostel_AllLeaveStatuspage and
 * finishes the hosting Activity. The info control fetches approver comments through loadComments
 * and showApproverComments. The download button saves the attachment to the external cache and
 * opens it through openFile.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Hostel_AllLeaveStatuspage;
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

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveStatusAdapter2 extends RecyclerView.Adapter<LeaveStatusAdapter2.LeaveViewHolder> {
    private ArrayList<CustomerProfile> leaves = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    Context context;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the noofSubjects constructor argument; it is stored here but not read again by the
     * binding code.
     */
    private int leaveType;
    private int pendingCount = 0;
    /**
     * Shared between the click handlers and submitLeaveAction's callback. Each approve or reject
     * confirmation replaces it just before posting, and the response callback dismisses whichever
     * instance is current at that moment.
     */
    ProgressDialog progressDialog;
    ArrayList<String> selectedDates = new ArrayList<>();
    /**
     * These are static, so every construction of this adapter replaces the arrays seen by all
     * instances. Each array is sized to the noofSubjects argument.
     */
    public static String[] rowIds, rowDates, rowStatuses;
    String schoolId;

    String employeeId;
    String staffId;
    String userType;
    ChipAdapter dateAdapter;
    /**
     * Overwritten with the last bound position on each bind. The click lambdas use the
     * onBindViewHolder parameter, which shadows this field, so they keep the position of their own
     * row.
     */
    int position;

    /**
     * The leaves list is stored by reference, so getItemCount and every bind read the caller's
     * current list. noofSubjects sets both leaveType and the length of the three static arrays.
     */
    public LeaveStatusAdapter2(Context context, ArrayList<CustomerProfile> leaves, int noofSubjects, String schoolId, String employeeId, String staffId, String userType) {

        this.schoolId = schoolId;
        this.employeeId = employeeId;
        this.staffId = staffId;
        this.userType = userType;

        this.leaveType = noofSubjects;
        this.leaves = leaves;
        this.context = context;
        this.rowIds = new String[noofSubjects];
        this.rowDates = new String[noofSubjects];
        this.rowStatuses = new String[noofSubjects];
    }


    @Override
    public LeaveStatusAdapter2.LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_allhostel_leavestatus_adapter, parent, false);
        return new LeaveStatusAdapter2.LeaveViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LeaveStatusAdapter2.LeaveViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        this.position = position;
        // getOrderCount supplies the leave record id sent as "id" by approve and reject, and
        // getLoyaltyPoints supplies the status code that decides which buttons and approver text
        // appear below.
        final int id = leaves.get(position).getOrderCount();
        final int leaveStatus = leaves.get(position).getLoyaltyPoints();
        // getHobbies holds the comma-separated leave dates shown as chips, and getCustomerId holds
        // the "applied on" timestamp parsed next.
        String datevalues = leaves.get(position).getHobbies();
        String mystrings = leaves.get(position).getCustomerId();
        final String studentname, studentid;
        studentname = leaves.get(position).getFullName();
        studentid = leaves.get(position).getInterests();
        holder.subjectName.setText(studentname + " - (" +studentid +")");


        // Turns the stored 24-hour timestamp into day-first order with a 12-hour clock, so
        // 14:05:00 is shown as 02:05:00 PM. If parsing fails, formattedDate stays null and the
        // label reads "Applied on : null".
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
        Date date1 = null;
        String formattedDate = null;
        try {
            date1 = sourceFormat.parse(mystrings);

            formattedDate = targetFormat.format(date1).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println( formattedDate );

        holder.subjectDate.setText("Applied on : "  +formattedDate);

        // The regex "[,]" matches a single comma, and the limit of 0 drops trailing empty pieces,
        // so "a,b," yields two chips. An empty string still yields one empty element, which shows
        // as a single blank chip.
        final String[] selecateddaysexs = datevalues.split("[" + "," + "]", 0);
        // A new list is filled on every bind and handed to this row's ChipAdapter, so rows do
        // not share one instance.
        selectedDates = new ArrayList<>();
        for (String s : selecateddaysexs){
            selectedDates.add(s);
            System.out.println(s);
        }

        holder.leaveDate.setText("Leave Dates : " );
        holder.subjectStatus.setText("Reason : " + leaves.get(position).getTier() );

        // Two chips per grid row. A fresh layout manager is created for every bind because a
        // RecyclerView cannot share one layout manager with another list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2 );
        layoutManager = gridLayoutManager;
        holder.dateList.setLayoutManager(gridLayoutManager);
        holder.dateList.setHasFixedSize(true);

        dateAdapter = new ChipAdapter(context, selectedDates);
        holder.dateList.setAdapter(dateAdapter);

        // Requests the comments recorded for this leave. user_id is staffId when userType is "1"
        // or "13" and employeeId otherwise. The status sent is always "3", whatever the row's own
        // status is.
        holder.leaveState.setOnClickListener(view -> {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id",  schoolId);
                jsonData.put("user_id",  !userType.equals("1") && !userType.equals("13") ? employeeId : staffId);
                jsonData.put("user_type",  userType);
                jsonData.put("id", String.valueOf(leaves.get(position).getOrderCount()));
                jsonData.put("status", "3");
                Log.e("e_jsonData", jsonData.toString());
                loadComments(jsonData, context.getString(R.string.Link) + ApiEndpoints.hostelLeaveCommentsStaff, position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Status 1 shows approve and reject only for staffId "78" or "77". Statuses 3, 4 and 5
        // hide both buttons and append the approver name from getSalary or getCostCenter. Any
        // other code leaves the buttons as the recycled view last had them.
        if (leaveStatus == 1) {
            holder.leaveState.setBackgroundResource(R.drawable.info);
            if(staffId.equals("78") || staffId.equals("77")) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.approveButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.cancelButton.setVisibility(View.GONE);
                holder.approveButton.setVisibility(View.GONE);
            }
        }
        else if (leaveStatus == 3) {
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.cancelButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
            holder.subjectStatus.setText("Reason : " + leaves.get(position).getTier() + "\n\nApproved by hpc:" + leaves.get(position).getSalary());
        }
        else if (leaveStatus == 4) {
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.cancelButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
            holder.subjectStatus.setText("Reason : " + leaves.get(position).getTier() + "\n\nRejected by hp:" + leaves.get(position).getCostCenter());
        }
        else if (leaveStatus == 5) {
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.cancelButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
            holder.subjectStatus.setText("Reason : " + leaves.get(position).getTier() + "\n\nRejected by hpc:" + leaves.get(position).getSalary());
        }
        else if (leaveStatus == 2) {
            holder.leaveState.setBackgroundResource(R.drawable.info);
            holder.cancelButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
            // The buttons were just hidden, so only staffId "77" gets them back for status 2,
            // while "78" does not.
            if(staffId.equals("77")) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.approveButton.setVisibility(View.VISIBLE);
            }
            holder.subjectStatus.setText("Reason : " + leaves.get(position).getTier() + "\n\nApprove by hp:" + leaves.get(position).getCostCenter());
        }

        // The comments control is hidden for status 1 rows and shown for every other status.
        if (leaveStatus == 1) {
            holder.leaveState.setVisibility(View.GONE);
        }
        else {
            holder.leaveState.setVisibility(View.VISIBLE);
        }

        // Reject requires a comment; empty or whitespace-only text is refused. The shared
        // progressDialog field is replaced here and dismissed later in submitLeaveAction.
        holder.cancelButton.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);

            dialog.setCancelable(true);
            TextView titletv = (TextView) dialog.findViewById(R.id.text);
            final Button yesbutton = (Button) dialog.findViewById(R.id.button);
            final Button nobutton = (Button) dialog.findViewById(R.id.button1);
            final CheckBox noaddtext = (CheckBox) dialog.findViewById(R.id.checkbox);
            nobutton.setVisibility(View.GONE);
            noaddtext.setVisibility(View.GONE);
            final EditText comments = (EditText) dialog.findViewById(R.id.et_comments);
            titletv.setText("Are you sure you want to Reject?");
            // The dialog stays open until a non-blank comment is entered; only then is it
            // dismissed and the request sent.
            yesbutton.setOnClickListener(v -> {
                String Acomments;
                Acomments = comments.getText().toString();
                if (Acomments.trim().equals("")) {
                    comments.setError("Please add Comments");
                } else {
                    dialog.dismiss();
                    progressDialog = new ProgressDialog(context);
                    progressDialog.show();
                    try {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("school_id",  schoolId);
                        // The same rule as the comments request picks the id: staffId for userType
                        // "1" or "13", employeeId otherwise.
                        jsonData.put("employee_id",  !userType.equals("1") && !userType.equals("13") ? employeeId : staffId);
                        // A userType of "10" is sent as "5"; every other user type is sent
                        // unchanged.
                        if(userType.equals("10")){
                            jsonData.put("user_type", "5");
                        } else {
                            jsonData.put("user_type",  userType);
                        }
                        jsonData.put("id", String.valueOf(id));
                        // leave_status is set only when userType is "10": rejecting gives "4" for
                        // staffId "78" and "5" for "77". In every other case the key is left out
                        // of the body.
                        if(userType.equals("10")){
                            if (staffId.equals("78")) {
                                jsonData.put("leave_status", "4");
                            } else if (staffId.equals("77")) {
                                jsonData.put("leave_status", "5");
                            }
                        }
                        jsonData.put("comments", Acomments);
                        Log.e("Leave_jsonData", jsonData.toString());

                        submitLeaveAction(jsonData, context.getString(R.string.Link) + ApiEndpoints.hostelLeaveCommentStaff, position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        });


        // Approving takes two steps. A non-cancelable alert must be confirmed with Ok first, and
        // then the same comment dialog as rejection opens.
        holder.approveButton.setOnClickListener(view -> {
            AlertDialog alertDialog = new AlertDialog.Builder( context).create();
            alertDialog.setTitle("Alert!!");
            alertDialog.setMessage("Kindly check the Local Guardians details and the necessary documents before approving leave.");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);

                            dialog.setCancelable(true);
                            TextView titletv = (TextView) dialog.findViewById(R.id.text);
                            final Button yesbutton = (Button) dialog.findViewById(R.id.button);
                            final Button nobutton = (Button) dialog.findViewById(R.id.button1);
                            final CheckBox noaddtext = (CheckBox) dialog.findViewById(R.id.checkbox);
                            nobutton.setVisibility(View.GONE);
                            noaddtext.setVisibility(View.GONE);
                            final EditText comments = (EditText) dialog.findViewById(R.id.et_comments);
                            titletv.setText("Are you sure you want to Approve?");
                            yesbutton.setOnClickListener(v -> {
                                String Acomments;
                                Acomments = comments.getText().toString();
                                if (Acomments.trim().equals("")) {
                                    comments.setError("Please add Comments");
                                } else {
                                    dialog.dismiss();
                                    progressDialog = new ProgressDialog(context);
                                    progressDialog.show();
                                    try {
                                        JSONObject jsonData = new JSONObject();
                                        jsonData.put("school_id",  schoolId);
                                        jsonData.put("employee_id",  !userType.equals("1") && !userType.equals("13") ? employeeId : staffId);
                                        if(userType.equals("10")){
                                            jsonData.put("user_type", "5");
                                        } else {
                                            jsonData.put("user_type",  userType);
                                        }
                                        jsonData.put("id", String.valueOf(id));
                                        // For userType "10", approving sends leave_status "2" for
                                        // staffId "78" and "3" for "77"; other combinations omit
                                        // the key.
                                        if(userType.equals("10")){
                                            if (staffId.equals("78")) {
                                                jsonData.put("leave_status", "2");
                                            } else if (staffId.equals("77")) {
                                                jsonData.put("leave_status", "3");
                                            }
                                        }
                                        jsonData.put("comments", Acomments);
                                        Log.e("Leave_jsonData", jsonData.toString());

                                        submitLeaveAction(jsonData, context.getString(R.string.Link) + ApiEndpoints.hostelLeaveCommentStaff, position);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.show();

                            // The alert is dismissed after the comment dialog is shown, so the
                            // comment dialog replaces it on screen.
                            dialogInterface.dismiss();
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();

        });

        // getRegion holds the attachment file name. The button is shown only when that name is
        // neither the text "null" nor empty.
        if (!leaves.get(position).getRegion().equals(null) && !leaves.get(position).getRegion().equals("null") && !leaves.get(position).getRegion().equals("")) {
            holder.downloadButton.setVisibility(View.VISIBLE);
        } else {
            holder.downloadButton.setVisibility(View.GONE);
        }
        holder.downloadButton.setOnClickListener(view -> {
           // This dialog cannot be cancelled; only onComplete or onError closes it.
           final ProgressDialog downloadProgress = new ProgressDialog(context);
            downloadProgress.setMessage("Downloading..");
            downloadProgress.setCancelable(false);
            downloadProgress.show();
            Date date11 = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmssMs");
            sdf.format(date11);
            // The downloader is initialised again on every tap, with 60-second connect and read
            // timeouts and its database enabled, before each download starts.
            DownloadConfig config = DownloadConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setReadTimeout(60000)
                    .setConnectTimeout(60000)
                    .build();
            Downloader.initialize(context, config);
            // The source URL is getFileBaseUrl followed by the file name. The file is written
            // under the external cache in an app-named "Invoices" folder, using getRegion as its
            // name.
            Downloader.download(leaves.get(position).getFileBaseUrl() + leaves.get(position).getRegion(), context.getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/Invoices", leaves.get(position).getRegion())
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
                        public void onProgress(DownloadProgress downloadProgress) {
                        }
                    })
                    .start(new DownloadCompleteListener() {
                        @Override
                        public void onComplete() {
                            // Rebuilds the same folder and name used for the download so that the
                            // saved file can be handed to openFile.
                            String path = context.getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/Invoices";
                            File targetObject = new File(path, leaves.get(position).getRegion());
                            downloadProgress.dismiss();
                            openFile(targetObject);
                        }

                        @Override
                        public void onError(DownloadError error) {

                            Log.e("error", error.toString());
                            downloadProgress.dismiss();
                        }

                    });


        });
    }

    /**
     * Below API level N a plain file URI is used. From N on the file is exposed through
     * FileProvider under the given authority, which must match a provider configured for this app
     * whose paths cover the cache folder.
     */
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
            // The extension checks are substring tests taken in order, and the first match wins.
            // "notes.docx" matches ".doc" and becomes msword, and "a.pdf.txt" matches ".pdf"
            // before ".txt".
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving viewer read the content URI that FileProvider produced.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Pick the MIME type from the file extension so Android knows which app can open it.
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
                intent.setDataAndType(uri, url.toString().contains(".rar") ? "application/x-rar-compressed" : "application/zip");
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
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // Unknown extension: Android lets the user choose from all installed apps
                intent.setDataAndType(uri, "*/*");
            }
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app accepts the chosen MIME type.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts an approve or reject body. An empty reply is treated as a network problem. A reply
     * whose "status" is "success" restarts the leave list page and finishes the current screen,
     * which requires context to be an Activity for the cast. The shared progressDialog is
     * dismissed on every path.
     */
    private void submitLeaveAction(JSONObject jsonData, String leaveSubmitURL, int adapterPoistion) {
        new JsonRequestSilentTask(context, jsonData, leaveSubmitURL,new ResponseListener() {
            String defaultValue = "0";

            @Override
            public void onResponse(String result) {
                Log.e("LeaveResponse", result.toString());
                if (result.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(result);

                        // A missing "status" key throws JSONException, which lands in the catch
                        // that dismisses the dialog and shows the failure toast.
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(context, "Successfully done", Toast.LENGTH_SHORT).show();
                            context.startActivity(new Intent(context, Hostel_AllLeaveStatuspage.class));
                            ((Activity) context).finish();
                        } else {
                            Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the success and the failure branch, so the spinner
                        // closes either way.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Fetches the comment list with no progress dialog. On "success" each entry of the "comments"
     * array becomes "name : comments" followed by a blank line; for example, two entries give "A :
     * ok\n\nB : fine\n\n". An empty array still opens the dialog with an empty message.
     */
    private void loadComments(JSONObject jsonData, String iscombined, int adapterPoistion) {
        new JsonRequestSilentTask(context, jsonData, iscombined,new ResponseListener() {
            String defaultValue = "0";

            @Override
            public void onResponse(String result) {
                Log.e("ccid", result.toString());
                if (result.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String status = jsonObj.getString("status");
                        if (status.equals("success")) {
                            JSONArray ccidList = jsonObj.getJSONArray("comments");
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < ccidList.length(); i++) {
                                stringBuilder.append(ccidList.getJSONObject(i).getString("name"));
                                stringBuilder.append(" : ");
                                stringBuilder.append(ccidList.getJSONObject(i).getString("comments"));
                                stringBuilder.append("\n\n");
                            }
                            showApproverComments(stringBuilder.toString());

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
        }).execute();
    }

    /**
     * Ok uses a null listener, so tapping it only closes the dialog.
     */
    public void showApproverComments(String myValue) {

        new AlertDialog.Builder(context)
                .setTitle("Approver Comments :")
                .setMessage(myValue)
                .setPositiveButton(android.R.string.ok, null).show();

    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }

    /**
     * Looks up every child view once when the row is inflated, so each rebind reuses the same
     * references.
     */
    public class LeaveViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dynamicLayout;
        RecyclerView dateList;
        TextView subjectName, subjectDate, subjectStatus, leaveState, leaveDate;
        Button approveButton, cancelButton, downloadButton;

        public LeaveViewHolder(View v) {
            super(v);
            dateList = v.findViewById(R.id.dateslv);
            subjectName = v.findViewById(R.id.subject_name);
            subjectDate = v.findViewById(R.id.subject_date);
            subjectStatus = v.findViewById(R.id.subject_status);
            dynamicLayout = v.findViewById(R.id.dynall);
            leaveDate = v.findViewById(R.id.leave_date);
            approveButton = v.findViewById(R.id.btnstate);
            cancelButton = v.findViewById(R.id.btnstatecancel);
            downloadButton = v.findViewById(R.id.filedownload);
            leaveState = v.findViewById(R.id.leavestate);
        }
    }
}
