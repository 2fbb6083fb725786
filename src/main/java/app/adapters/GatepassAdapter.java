/*
 * Shows a list of gatepasses in a RecyclerView and lets staff act on each one. Each AccountRecord
 * getter carries one gatepass field, and onBindViewHolder turns the status code from getLanguage,
 * together with getDisplayName, into a colored status chip and one action label. The click
 * handlers build JSON payloads, with identity fields chosen by userType, and hand them to
 * sendGatepassUpdate; on a success reply it clears the list and restarts
 * SecurityGatepassesActivity. The attachment link downloads the file named by getLocale and opens
 * it through openFile. For some passes, check-out launches openQrScanner and leaves the gatepass
 * id in the static SecurityGatepassesActivity.qrCode.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SecurityGatepassesActivity;

import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;
import model.AccountRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import scanner.QrScanner;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the caller's list by reference, since the constructor only assigns it. Clearing it in
 * sendGatepassUpdate empties that same list object for the caller too.
 */
public class GatepassAdapter extends RecyclerView.Adapter<GatepassAdapter.GatepassViewHolder> {

    /**
     * Used for dialogs, string resources and starting activities. It is cast to Activity in
     * sendGatepassUpdate and openQrScanner, so it must be an Activity for those paths.
     */
    Context context;
    /**
     * Each entry's getters are read fresh at bind time and again at click time. getUsername is the
     * gatepass id sent as "id" in every request.
     */
    ArrayList<AccountRecord> gatepasses;
    /**
     * schoolId is sent as school_id, checked against "SC2115" and put into the download URL.
     * userType picks the employee_id and user_type values posted with each request.
     */
    String schoolId, userType, staffName, loginToken;
    /**
     * employeeId is posted as employee_id whenever userType is neither "1" nor "13".
     */
    String academicYear, baseLink, employeeId;
    /**
     * Applied after the status branches in onBindViewHolder, so a false value hides the matching
     * control whatever the status chose.
     */
    boolean actionEnabled, rejectEnabled;

    /**
     * Stores every argument as given, with no copying or null checks. schoolId and userType are
     * later compared with equals, so they must be non-null before rows bind or buttons are tapped.
     */
    public GatepassAdapter(Context context, ArrayList<AccountRecord> gatepasses,
                          String schoolId, String userType, String staffName, String loginToken,
                           String academicYear, String employeeId, boolean actionEnabled,
                           boolean rejectEnabled, String baseLink) {
        this.context = context;
        this.gatepasses = gatepasses;
        this.schoolId = schoolId;
        this.userType = userType;
        this.staffName = staffName;
        this.loginToken = loginToken;
        this.academicYear = academicYear;
        this.employeeId = employeeId;
        this.actionEnabled = actionEnabled;
        this.rejectEnabled = rejectEnabled;
        this.baseLink = baseLink;
    }

    @Override
    public GatepassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while leaving the attaching to the RecyclerView itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gatepasses_item, parent, false);
        GatepassViewHolder holder = new GatepassViewHolder(v);
        return holder;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row costs no further
     * findViewById calls.
     */
    public class GatepassViewHolder extends RecyclerView.ViewHolder {

        public TextView classSubText, chapterText, objectiveText, chapterNameText, startDateText, endDateText;
        public TextView statusText, permissionText, createdByText, rejectStatusText, actionText, downloadText;
        public TextView checkInText, checkOutText;
        LinearLayout actionLayout, checkInOutLayout;

        public GatepassViewHolder(View itemView) {
            super(itemView);

            // The field names do not match what onBindViewHolder shows. chapterText is the status
            // chip, endDateText shows the comments, permissionText shows approval and OTP, and
            // actionText is the main action button.
            classSubText = (TextView) itemView.findViewById(R.id.tv_clas_sub);
            chapterText = (TextView) itemView.findViewById(R.id.tv_chapter);
            objectiveText = (TextView) itemView.findViewById(R.id.tv_objective);
            chapterNameText = (TextView) itemView.findViewById(R.id.tv_chaptername);
            startDateText = (TextView) itemView.findViewById(R.id.tv_startdate);
            endDateText = (TextView) itemView.findViewById(R.id.tv_enddate);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            permissionText = (TextView) itemView.findViewById(R.id.permisiongranted);
            createdByText = (TextView) itemView.findViewById(R.id.createduser);
            rejectStatusText = (TextView) itemView.findViewById(R.id.statusrej);
            actionText = (TextView) itemView.findViewById(R.id.status);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.llstst);
            downloadText = (TextView) itemView.findViewById(R.id.downimg);
            checkInText = (TextView)itemView.findViewById(R.id.checkin);
            checkOutText = (TextView)itemView.findViewById(R.id.checkout);
            checkInOutLayout = (LinearLayout)itemView.findViewById(R.id.ckinoutllstst);
        }
    }

    @Override
    public int getItemCount() {
        // Falls to zero once sendGatepassUpdate clears the list, until a new screen supplies data.
        return gatepasses.size();
    }

    @Override
    public void onBindViewHolder(final GatepassViewHolder holder, @SuppressLint("RecyclerView") final int pos) {

        String classSub = gatepasses.get(pos).getLanguage();
        final String staffId = gatepasses.get(pos).getUsername();
        String editLink = gatepasses.get(pos).getPasswordHash();

        // No null check here, so a missing value shows as "Name :null".
        holder.chapterNameText.setText("Name :"+gatepasses.get(pos).getTimeZone());

        // An empty value, or the literal text "null", counts as absent and blanks the field. When
        // a value is present, every display-name branch below shows getEmailAddress.
        if (TextUtils.isEmpty(editLink) || editLink.equals("null")) {
            holder.classSubText.setText("");
        } else {

            if (gatepasses.get(pos).getDisplayName().equals("1") || gatepasses.get(pos).getDisplayName().equals("16") || gatepasses.get(pos).getDisplayName().equals("18")) {
                holder.classSubText.setText(gatepasses.get(pos).getEmailAddress());
            }
            else if(gatepasses.get(pos).getDisplayName().equals("19")){
                holder.classSubText.setText(gatepasses.get(pos).getEmailAddress());
            }
            else{
                holder.classSubText.setText(gatepasses.get(pos).getEmailAddress());
            }

        }

        // The literal text "null" is treated the same as an empty value and blanks the field.
        if(TextUtils.isEmpty(gatepasses.get(pos).getAvatarUrl()) || gatepasses.get(pos).getAvatarUrl().equals("null")){
            holder.objectiveText.setText("");
        }else{
            holder.objectiveText.setText(gatepasses.get(pos).getAvatarUrl());
        }

        //Changing Format of the Date for start Date
        DateFormat writeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        // The server value is read in 24-hour form and shown in 12-hour form with an AM/PM marker.
        // For example, a time part of 14:05:00 is shown as 02:05 PM. Neither format is given a
        // Locale, so the marker text follows the device default.
        DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // getBio holds the start timestamp.
        if(TextUtils.isEmpty(gatepasses.get(pos).getBio()) || gatepasses.get(pos).getBio().equals("null")){
            holder.startDateText.setText("");
        }else {
            final String formattedStartDate;
            try {
                // If parsing fails, the exception is only printed and the text view keeps whatever
                // it showed from its last bind.
                formattedStartDate = writeFormat.format(readFormat.parse(gatepasses.get(pos).getBio()));
                holder.startDateText.setText(formattedStartDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //School SC2115 also shows the OTP along with the approval details
        if(gatepasses.get(pos).getTheme().equals("null") || TextUtils.isEmpty(gatepasses.get(pos).getTheme())){
            // With no approval text, the row shows only the OTP, and only for that school with a
            // present role value. For any other school it stays blank.
            holder.permissionText.setText("");
            if(schoolId.equals("SC2115")){
                if(!TextUtils.isEmpty(gatepasses.get(pos).getRole()) && !gatepasses.get(pos).getRole().equals("null")){
                    holder.permissionText.setText("OTP :"+gatepasses.get(pos).getRole());
                }
            }
        }else{
            holder.permissionText.setText("Approved : "+gatepasses.get(pos).getTheme());
            if(schoolId.equals("SC2115")){
                if(!TextUtils.isEmpty(gatepasses.get(pos).getRole()) && !gatepasses.get(pos).getRole().equals("null")){
                    // For example, theme "Warden" and role "4821" give "Approved : Warden" on one
                    // line and "OTP :4821" on the next.
                    holder.permissionText.setText("Approved : "+gatepasses.get(pos).getTheme()+"\nOTP :"+gatepasses.get(pos).getRole());
                }
            }
        }

        // getSignature supplies the creator text and getLastLogin the comments text. Neither is
        // checked for empty or "null".
        holder.createdByText.setText("Created :" + gatepasses.get(pos).getSignature());

        holder.endDateText.setText("Comments : "+gatepasses.get(pos).getLastLogin());

        // Holders are recycled, so the action row is reset to hidden and the status chip to shown
        // on every bind. Each status branch below then turns them on or off where needed.
        holder.actionLayout.setVisibility(View.GONE);
        holder.chapterText.setVisibility(View.VISIBLE);

        // Status "1" is pending. It is the only status that shows the reject button, and its
        // action label "Approve" sends the approval dialog path in the action click handler.
        if (gatepasses.get(pos).getLanguage().equals("1")) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.rejectStatusText.setVisibility(View.VISIBLE);
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText("Approve");
            holder.chapterText.setText("Pending");
            holder.chapterText.setBackgroundResource(R.drawable.btn_rounded_blue);
        }
        else if (gatepasses.get(pos).getLanguage().equals("2")) {
            // Status "2" is approved. Display names "1", "16", "17", "18" and "19" get CHECK-OUT
            // and all others get CHECK-IN.
            holder.chapterText.setText("Approved");
            holder.chapterText.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.rejectStatusText.setVisibility(View.GONE);
            holder.actionText.setVisibility(View.GONE);

            if (gatepasses.get(pos).getDisplayName().equals("1") || gatepasses.get(pos).getDisplayName().equals("16") ||
                    gatepasses.get(pos).getDisplayName().equals("18") || gatepasses.get(pos).getDisplayName().equals("19")||
                    gatepasses.get(pos).getDisplayName().equals("17")) {
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText("CHECK-OUT");
            }
            else{
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText("CHECK-IN");
            }
        }
        else if (gatepasses.get(pos).getLanguage().equals("3")) {
            // Status "3" is rejected, the same code the reject dialog posts. No action is offered,
            // and the action row stays hidden unless an attachment shows it below.
            holder.chapterText.setText("Rejected");
            holder.chapterText.setBackgroundResource(R.drawable.btn_rounded_red);
            holder.rejectStatusText.setVisibility(View.GONE);
            holder.actionText.setVisibility(View.GONE);
        }
        else if (gatepasses.get(pos).getLanguage().equals("4")) {
            // Status "4" is cancelled and is handled like rejected, apart from the chip label.
            holder.chapterText.setText("Cancelled");
            holder.chapterText.setBackgroundResource(R.drawable.btn_rounded_red);
            holder.rejectStatusText.setVisibility(View.GONE);
            holder.actionText.setVisibility(View.GONE);
        }else if (gatepasses.get(pos).getLanguage().equals("5")) {
            // Status "5" hides the chip. The five listed display names get no action, while any
            // other display name gets CHECK-OUT.
            holder.chapterText.setVisibility(View.GONE);
            holder.rejectStatusText.setVisibility(View.GONE);
            holder.actionText.setVisibility(View.GONE);

            if (gatepasses.get(pos).getDisplayName().equals("1") ||
                    gatepasses.get(pos).getDisplayName().equals("16") ||
                    gatepasses.get(pos).getDisplayName().equals("18") ||
                    gatepasses.get(pos).getDisplayName().equals("19")||
                    gatepasses.get(pos).getDisplayName().equals("17")) {

            }
            else{
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText("CHECK-OUT");
            }
        }
        else{
            // Any other status hides the chip. Only display name "19" gets an action, CHECK-IN.
            // For example, status "6" with display name "19" shows CHECK-IN, while with "1" the
            // row shows no action.
            holder.chapterText.setVisibility(View.GONE);
            holder.rejectStatusText.setVisibility(View.GONE);
            holder.actionText.setVisibility(View.GONE);
            if (gatepasses.get(pos).getDisplayName().equals("1") ||
                    gatepasses.get(pos).getDisplayName().equals("16") ||
                    gatepasses.get(pos).getDisplayName().equals("18")) {

            }
            else{
                if (gatepasses.get(pos).getDisplayName().equals("19")) {
                    holder.actionLayout.setVisibility(View.VISIBLE);
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.actionText.setText("CHECK-IN");
                }
            }
        }

        // These two checks run after all status branches, so they override them. The action row
        // itself may stay visible with nothing in it.
        if(!rejectEnabled){
            holder.rejectStatusText.setVisibility(View.GONE);
        }

        if(!actionEnabled){
            holder.actionText.setVisibility(View.GONE);
        }

        // getLocale holds the attachment file name. A present name shows the download link and
        // forces the action row visible, even for rejected or cancelled passes.
        if(TextUtils.isEmpty(gatepasses.get(pos).getLocale()) || gatepasses.get(pos).getLocale().equals("null")){
            holder.downloadText.setVisibility(View.GONE);
        }else{
            holder.downloadText.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.VISIBLE);
        }

        // Rejecting requires a comment, entered in a dialog built from the shared comments layout.
        holder.rejectStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                dialog.setCancelable(true);

                TextView txtMsg = (TextView) dialog.findViewById(R.id.text);
                Button dialogCancelBtn = (Button) dialog.findViewById(R.id.button1);
                Button dialogSubmitBtn = (Button) dialog.findViewById(R.id.button);
                CheckBox remainderCheckBox = dialog.findViewById(R.id.checkbox);
                LinearLayout checkboxLayout = dialog.findViewById(R.id.llfile_main);
                ImageView choosefile = dialog.findViewById(R.id.imageupload_main);
                // The shared layout also carries file-picking, cancel and reminder controls, which
                // this dialog hides.
                choosefile.setVisibility(View.GONE);
                dialogCancelBtn.setVisibility(View.GONE);
                remainderCheckBox.setVisibility(View.GONE);

                final EditText commentsEditText = (EditText) dialog.findViewById(R.id.et_comments);

                txtMsg.setText("ADD COMMENTS");

                dialogSubmitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String commentsString = commentsEditText.getText().toString();

                        // An empty comment, or one of spaces alone, is refused.
                        if (commentsString.trim().equals("")) {
                            // setError marks the field and leaves the dialog open, so the user can
                            // type and submit again.
                            commentsEditText.setError("Please add Comments");
                        } else {

                            JSONObject postObject = new JSONObject();
                            try {
                                // "3" matches the Rejected status code that onBindViewHolder
                                // reads.
                                postObject.put("status", "3");
                                postObject.put("school_id", schoolId);
                                postObject.put("comments", commentsString);

                                // userType "1" or "13" posts schoolId as employee_id with its own
                                // user_type. userType "2" posts employeeId with "2", and any other
                                // value posts employeeId with "5"; for example, userType "7" sends
                                // user_type "5". All six request builders in this adapter apply
                                // the same rule.
                                if (userType.equals("1") || userType.equals("13")) {
                                    postObject.put("employee_id", schoolId);
                                    postObject.put("user_type", userType);

                                } else {
                                    postObject.put("employee_id", employeeId);
                                    if (userType.equals("2")) {
                                        postObject.put("user_type", userType);
                                    } else {
                                        postObject.put("user_type", "5");
                                    }
                                }

                                // The same id, from getUsername, is used by the approve, reject,
                                // check-in, check-out and QR paths.
                                postObject.put("id", gatepasses.get(pos).getUsername());

                                // The endpoint is the Link string resource followed by the script
                                // name. The reply arrives later through the listener in
                                // sendGatepassUpdate.
                                sendGatepassUpdate(postObject, context.getString(R.string.Link) + "UpdateGatepassStatus.php");

                                // Dismissal happens once the request is started, before any reply.
                                // If building the payload throws, the dialog stays open.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dialog.show();
            }
        });

        // Chooses what to do from the label text set during binding, not from the status code. The
        // strings "CHECK-OUT" and "CHECK-IN" here must match those set in onBindViewHolder, and
        // any other label falls to the approve dialog.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    if (holder.actionText.getText().toString().trim().equals("CHECK-OUT")) {

                        // Display names "1" and "16" always check out through a QR scan, and "18"
                        // does only when the shared BaseActivity2.gatepassQr flag is "2". Every
                        // other CHECK-OUT row asks for confirmation and posts directly.
                        if(gatepasses.get(pos).getDisplayName().equals("1") || gatepasses.get(pos).getDisplayName().equals("16")
                                || (gatepasses.get(pos).getDisplayName().equals("18") && BaseActivity2.gatepassQr.equals("2"))){
                            // Check-out goes through a QR scan; the gatepass id is kept for the scan result
                            openQrScanner();
                            // qrCode is a static field on the activity, so it hands this id to
                            // code outside the adapter. It holds one id at a time, and each scan
                            // launch replaces it.
                            SecurityGatepassesActivity.qrCode = gatepasses.get(pos).getUsername();
                        }
                        else {
                                    // With cancel disabled and only a YES button, this dialog
                                    // closes only by confirming.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("ARE YOU SURE TO CHECK-OUT")
                                            .setCancelable(false)
                                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    try {
                                                        JSONObject postObject = new JSONObject();

                                                        // On this endpoint, type "1" is posted for check-out
                                                        // and "2" for check-in.
                                                        postObject.put("type", "1");

                                                        // Locale.US keeps the digits in ASCII whatever the
                                                        // device language. The date and time use the
                                                        // device's default time zone.
                                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                        String date = dateFormat.format(new Date());
                                                        postObject.put("date", date);

                                                        // HH gives a 24-hour clock, so no AM/PM marker is
                                                        // needed by the server.
                                                        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                                        String time = timeFormat.format(new Date());
                                                        postObject.put("time", time);


                                                        postObject.put("school_id", schoolId);

                                                        if (userType.equals("1") || userType.equals("13")) {
                                                            postObject.put("employee_id", schoolId);
                                                            postObject.put("user_type", userType);

                                                        } else {
                                                            postObject.put("employee_id", employeeId);
                                                            if (userType.equals("2")) {
                                                                postObject.put("user_type", userType);
                                                            } else {
                                                                postObject.put("user_type", "5");
                                                            }
                                                        }
                                                        postObject.put("id", gatepasses.get(pos).getUsername());

                                                        sendGatepassUpdate(postObject, context.getString(R.string.Link) + "hostel_gatepass_checkin_checkout.php");
                                                        dialog.dismiss();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    AlertDialog alert1 = builder.create();
                                    alert1.show();


                        }

                    } else if (holder.actionText.getText().toString().trim().equals("CHECK-IN")) {

                        // Check-in from the action button uses the same payload as check-out, with
                        // type "2".
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("ARE YOU SURE TO CHECK-IN")
                                .setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            JSONObject postObject = new JSONObject();

                                            postObject.put("type", "2");

                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            String date = dateFormat.format(new Date());
                                            postObject.put("date", date);

                                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                            String time = timeFormat.format(new Date());
                                            postObject.put("time", time);


                                            postObject.put("school_id", schoolId);

                                            if (userType.equals("1") || userType.equals("13")) {
                                                postObject.put("employee_id", schoolId);
                                                postObject.put("user_type", userType);

                                            } else {
                                                postObject.put("employee_id", employeeId);
                                                if (userType.equals("2")) {
                                                    postObject.put("user_type", userType);
                                                } else {
                                                    postObject.put("user_type", "5");
                                                }
                                            }
                                            postObject.put("id", gatepasses.get(pos).getUsername());

                                            sendGatepassUpdate(postObject, context.getString(R.string.Link) + "hostel_gatepass_checkin_checkout.php");
                                            dialog.dismiss();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                        AlertDialog alert1 = builder.create();
                        alert1.show();
                    } else {

                        // Reached only for the "Approve" label, that is, status "1". It asks for a
                        // comment just as the reject dialog does.
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                        dialog.setCancelable(true);

                        TextView txtMsg = (TextView) dialog.findViewById(R.id.text);
                        Button dialogCancelBtn = (Button) dialog.findViewById(R.id.button1);
                        Button dialogSubmitBtn = (Button) dialog.findViewById(R.id.button);
                        CheckBox remainderCheckBox = dialog.findViewById(R.id.checkbox);
                        LinearLayout checkboxLayout = dialog.findViewById(R.id.llfile_main);
                        ImageView choosefile = dialog.findViewById(R.id.imageupload_main);
                        choosefile.setVisibility(View.GONE);
                        dialogCancelBtn.setVisibility(View.GONE);
                        remainderCheckBox.setVisibility(View.GONE);

                        final EditText commentsEditText = (EditText) dialog.findViewById(R.id.et_comments);

                        txtMsg.setText("ADD COMMENTS");

                        dialogSubmitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String commentsString = commentsEditText.getText().toString();

                                if (commentsString.trim().equals("")) {
                                    commentsEditText.setError("Please add Comments");
                                } else {

                                    JSONObject postObject = new JSONObject();
                                    try {
                                        // "2" matches the Approved status code that
                                        // onBindViewHolder reads.
                                        postObject.put("status", "2");
                                        postObject.put("school_id", schoolId);
                                        postObject.put("comments", commentsString);

                                        if (userType.equals("1") || userType.equals("13")) {
                                            postObject.put("employee_id", schoolId);
                                            postObject.put("user_type", userType);

                                        } else {
                                            postObject.put("employee_id", employeeId);
                                            if (userType.equals("2")) {
                                                postObject.put("user_type", userType);
                                            } else {
                                                postObject.put("user_type", "5");
                                            }
                                        }

                                        postObject.put("id", gatepasses.get(pos).getUsername());

                                        sendGatepassUpdate(postObject, context.getString(R.string.Link) + "UpdateGatepassStatus.php");

                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        dialog.show();

                    }
            }
        });

        // Separate check-in and check-out controls. onBindViewHolder never changes their
        // visibility, so they show as the row layout defines them.
        holder.checkInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("ARE YOU SURE TO CHECK-IN")
                                    .setCancelable(false)
                                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                JSONObject postObject = new JSONObject();

                                                // Type "2" is check-in, as in the action button's
                                                // CHECK-IN path.
                                                postObject.put("type", "2");

                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                String date = dateFormat.format(new Date());
                                                postObject.put("date", date);

                                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                                String time = timeFormat.format(new Date());
                                                postObject.put("time", time);


                                                postObject.put("school_id", schoolId);

                                                if (userType.equals("1") || userType.equals("13")) {
                                                    postObject.put("employee_id", schoolId);
                                                    postObject.put("user_type", userType);

                                                } else {
                                                    postObject.put("employee_id", employeeId);
                                                    if(userType.equals("2")){
                                                        postObject.put("user_type", userType);
                                                    }else{
                                                        postObject.put("user_type", "5");
                                                    }
                                                }

                                                postObject.put("id", gatepasses.get(pos).getUsername());

                                                sendGatepassUpdate(postObject, context.getString(R.string.Link)+"hostel_gatepass_checkin_checkout.php");

                                                dialog.dismiss();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            AlertDialog alert1 = builder.create();
                            alert1.show();
                        }
        });

        holder.checkOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("ARE YOU SURE TO CHECK-OUT")
                                    .setCancelable(false)
                                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                JSONObject postObject = new JSONObject();

                                                // Type "1" is check-out, as in the action button's
                                                // CHECK-OUT path.
                                                postObject.put("type", "1");

                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                String date = dateFormat.format(new Date());
                                                postObject.put("date", date);

                                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                                String time = timeFormat.format(new Date());
                                                postObject.put("time", time);

                                                postObject.put("school_id", schoolId);

                                                if (userType.equals("1") || userType.equals("13")) {
                                                    postObject.put("employee_id", schoolId);
                                                    postObject.put("user_type", userType);

                                                } else {
                                                    postObject.put("employee_id", employeeId);
                                                    if(userType.equals("2")){
                                                        postObject.put("user_type", userType);
                                                    }else{
                                                        postObject.put("user_type", "5");
                                                    }
                                                }
                                                postObject.put("id", gatepasses.get(pos).getUsername());

                                                sendGatepassUpdate(postObject, context.getString(R.string.Link) + "hostel_gatepass_checkin_checkout.php");
                                                dialog.dismiss();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            AlertDialog alert1 = builder.create();
                            alert1.show();
            }
        });

        // Downloads the attachment named by getLocale and opens it. The progress dialog is
        // dismissed on both completion and error, so it cannot be left showing after either
        // outcome.
        holder.downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Downloading..");
                dialog.show();


                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyMMddhhmmssMs");
                String dataStamp = format.format(date);

                // The downloader is set up again on every tap with the same config.
                DownloadConfig config = DownloadConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .build();

                Downloader.initialize(context, config);

                // The source URL is the Image_url resource, then schoolId, a slash and the file
                // name. The file is saved under the external cache folder in app_name/Invoices
                // with the same name, so downloading the same name again targets the same path.
                Downloader
                        .download(context.getString(R.string.Image_url) + schoolId + "/" + gatepasses.get(pos).getLocale(),
                                context.getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/Invoices", gatepasses.get(pos).getLocale())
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
                            public void onDownloadComplete() {
                                // Rebuilds the destination path exactly as passed to download, so
                                // the two expressions must stay in step.
                                File downloadedFile = new File(context.getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/Invoices", gatepasses.get(pos).getLocale());

                                dialog.dismiss();
                                openFile(downloadedFile);
                            }

                            @Override
                            public void onError(DownloadError error) {
                                Log.e("error", error.toString());
                                dialog.dismiss();
                                // The error is logged and the user sees a short toast. Nothing is
                                // retried.
                                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }

    /**
     * Sends one gatepass update and handles the reply. An empty response string is treated as a
     * network failure and leaves the list alone. Any non-empty reply clears the backing list
     * before the JSON is parsed, whatever its status. On "success" the gatepasses screen is
     * started again and the current one finished, so the context must be an Activity. Any other
     * status value is shown as a toast, and so is a malformed reply.
     */
    final void sendGatepassUpdate(final JSONObject payload, final String url) {
        // The task posts the payload to the URL and calls onResponse with the raw reply text.
        JsonRequestSilentTask jobs = new JsonRequestSilentTask(context, payload, url, new ResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.e("PlanResponse", s.toString() + payload + url);
                if (s.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("APlanResponse", s);

                    try {
                        gatepasses.clear();
                        // After the clear, the RecyclerView must be told at once. Otherwise it
                        // would still bind the old positions against an empty list.
                        notifyDataSetChanged();

                        JSONObject responseObject = new JSONObject(s);
                        // getString throws JSONException when "status" is missing, and that ends
                        // in the invalid-response toast.
                        String responseStatus = responseObject.getString("status");
                        if(responseStatus.equals("success")){
                            Toast.makeText(context, responseStatus, Toast.LENGTH_SHORT).show();
                            //Reopen the gatepasses screen
                            context.startActivity(new Intent(context, SecurityGatepassesActivity.class));
                            ((Activity) context).finish();
                        }else{
                            Toast.makeText(context, responseStatus, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Invalid response, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Starts the request asynchronously, so this method returns before any reply.
        jobs.execute();
    }

    /**
     * Opens a local file in another app, picking a URI form by Android version and a MIME type
     * from the file path.
     */
    final void openFile(File rawSaveFile) {
        Uri path;
        try {

            // Before Android N a plain file URI is passed. From N on a content URI is required,
            // and the authority string must match the provider declared in the manifest.
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                path = Uri.fromFile(rawSaveFile);
            } else {
                path = FileProvider.getUriForFile(context,
                        "com.pridevio.adminteacher.GenericFileProvider",
                        rawSaveFile);
            }

            Log.e("URL", path.toString());
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String mimeType;
            // Each check is a substring match on the whole path, and the first match wins. So
            // ".docx" is already caught by ".doc", and a name like "a.doc.pdf" gets the Word type
            // because ".doc" is tested before ".pdf".
            if (rawSaveFile.toString().contains(".doc") || rawSaveFile.toString().contains(".docx")) {
                mimeType = "application/msword";
            } else if (rawSaveFile.toString().contains(".pdf")) {
                mimeType = "application/pdf";
            } else if (rawSaveFile.toString().contains(".ppt") || rawSaveFile.toString().contains(".pptx")) {
                mimeType = "application/vnd.ms-powerpoint";
            } else if (rawSaveFile.toString().contains(".xls") || rawSaveFile.toString().contains(".xlsx")) {
                mimeType = "application/vnd.ms-excel";
            } else if (rawSaveFile.toString().contains(".zip") || rawSaveFile.toString().contains(".rar")) {
                // Both archive extensions enter this branch; the ternary then separates them.
                mimeType = rawSaveFile.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            } else if (rawSaveFile.toString().contains(".rtf")) {
                mimeType = "application/rtf";
            } else if (rawSaveFile.toString().contains(".wav") || rawSaveFile.toString().contains(".mp3")) {
                mimeType = "audio/x-wav";
            } else if (rawSaveFile.toString().contains(".gif")) {
                mimeType = "image/gif";
            } else if (rawSaveFile.toString().contains(".jpg") || rawSaveFile.toString().contains(".jpeg") || rawSaveFile.toString().contains(".png")) {
                mimeType = "image/jpeg";
            } else if (rawSaveFile.toString().contains(".txt")) {
                mimeType = "text/plain";
            } else if (rawSaveFile.toString().contains(".3gp") || rawSaveFile.toString().contains(".mpg") ||
                    rawSaveFile.toString().contains(".mpeg") || rawSaveFile.toString().contains(".mpe") ||
                    rawSaveFile.toString().contains(".mp4") || rawSaveFile.toString().contains(".avi")) {
                mimeType = "video/*";
            } else {
                // Fallback when no listed extension is found, leaving the chooser to offer any
                // app.
                mimeType = "*/*";
            }
            intent1.setDataAndType(path, mimeType);
            // NEW_TASK allows the start even when the context is not an Activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no installed app handles the type, the catch shows a toast and nothing else
            // happens.
            context.startActivity(intent1);
        } catch (ActivityNotFoundException ane) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Launches the QR scanner with the context as its host Activity, limited to QR codes with a
     * 20000L timeout. The gatepass id for the scan is stored by the caller, in
     * SecurityGatepassesActivity.qrCode.
     */
    final void openQrScanner() {
        QrScanner myQr = new QrScanner((Activity) context);
        myQr.setDesiredFormats(QrScanner.QR_CODE);
        myQr.setPrompt("Scan QR CODE to Mark Code");
        myQr.setCameraId(0);
        myQr.setBeepEnabled(true);
        myQr.setTimeout(20000L);
        myQr.setBarcodeImageEnabled(false);
        myQr.initiateScan();
    }
}
