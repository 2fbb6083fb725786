/*
 * Lists compensatory-off leave requests, one row per CustomerProfile, and lets the user approve or
 * reject a pending one with a required comment. onBindViewHolder fills each row from profile
 * getters and converts the date from yyyy-MM-dd to dd-MM-yyyy. It shows Approve and Reject only
 * for status code 1, and wires an info view that opens the approver comments. Either button
 * collects a comment in a dialog, builds a JSON body with status "2" or "3" and passes it to
 * postStatusUpdate. postStatusUpdate posts the body and drops the row on success. The
 * progressDialog field is shared: a submit creates it and the response callback dismisses whatever
 * it holds at that moment.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import config.ApiEndpoints;
import model.CustomerProfile;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

public class LeaveStatusAdapter extends RecyclerView.Adapter<LeaveStatusAdapter.LeaveViewHolder>{
    Context context;
    private ArrayList<CustomerProfile> leaves = new ArrayList<>();
    ProgressDialog progressDialog;
    int lastPosition;
    private int statusType;
    RecyclerView.LayoutManager gridLayoutManager;
    ChipAdapter gridAdapter;
    ArrayList<String> labels = new ArrayList<>();
    private int pendingCount = 0;
    ArrayList<String> gridItems = new ArrayList<>();
    String schoolId,adminId,userType;
    /**
     * These static arrays are shared by every instance and replaced whenever a new adapter is
     * constructed.
     */
    public static String[] firstValues,secondValues,thirdValues;
    private String approverId;

    public LeaveStatusAdapter(Context context, ArrayList<CustomerProfile> leaves, int statusType, String schoolId, String adminId,String approverId,String userType) {
        this.schoolId=schoolId;
        this.adminId=adminId;
        this.statusType=statusType;
        this.leaves = leaves;
        this.context = context;
        this.approverId=approverId;
        this.userType=userType;
        // statusType is used as the array length, so a negative value throws
        // NegativeArraySizeException here.
        firstValues=new String[statusType];
        secondValues=new String[statusType];
        thirdValues=new String[statusType];
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }

    @Override
    public void onBindViewHolder(LeaveViewHolder holder, @SuppressLint("RecyclerView")  final int position) {
        // Overwritten on each bind, so this holds the position bound most recently, which after
        // scrolling need not be the last row.
        lastPosition = position;
        // The profile getters carry leave fields here: getOrderCount is the id sent as "comp_id",
        // getLoyaltyPoints is the status code and getCustomerId is the date text.
        final int compId=this.leaves.get(position).getOrderCount();
        final int status_code=this.leaves.get(position).getLoyaltyPoints();
        final String subject=this.leaves.get(position).getCustomerId();
        final String empName=this.leaves.get(position).getFullName();
        // A new formatter pair is built on every bind. A string that does not match yyyy-MM-dd
        // leaves outputText null, and the row then shows "(null)".
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        String inputText = subject;
        String outputText = null;
        try {
            //Converting the input String to Date
            Date date= inputFormat.parse(inputText);
            //Changing the format of date and storing it in String
            outputText = outputFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(outputText);
        // The text has three lines: getFullName, getSalary, and the reformatted date in
        // parentheses.
        holder.subjectName.setText(empName+"\n"+this.leaves.get(position).getSalary()+"\nDate :- ("+outputText+") \n");
        holder.subjectDate.setText("Applied for : "+this.leaves.get(position).getEmployer()+" days");
        holder.leaveDate.setText("Reason : "+this.leaves.get(position).getGender());
        holder.subjectStatus.setVisibility(View.GONE);
        // Each bind builds a new two-column layout manager and ChipAdapter over gridItems, which
        // nothing in this class adds to, and then hides the list.
        gridLayoutManager = new GridLayoutManager(context, 2);
        holder.datesList.setLayoutManager(gridLayoutManager);
        holder.datesList.setHasFixedSize(true);
        gridAdapter = new ChipAdapter(context, gridItems);
        holder.datesList.setAdapter(gridAdapter);
        holder.datesList.setVisibility(View.GONE);
        holder.leaveState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLanguages holds the comment text, and " ", "" and the literal "null" all
                // count as no comment.
                if (!leaves.get(position).getLanguages().equals(" ")&&!leaves.get(position).getLanguages().equals("")&&!leaves.get(position).getLanguages().equals("null")&&!leaves.get(position).getLanguages().equals(null)) {
                    // A getCostCenter value other than " ", "" or "NA" is appended in parentheses,
                    // so "Approved" with "Principal" shows "Approved (Principal)".
                    if (!leaves.get(position).getCostCenter().equals(" ")&&!leaves.get(position).getCostCenter().equals("")&&!leaves.get(position).getCostCenter().equals("NA")) {
                        showComments(""+leaves.get(position).getLanguages()+" ("+leaves.get(position).getCostCenter()+")");
                    }else {
                        showComments(""+leaves.get(position).getLanguages());
                    }
                }else {
                    Toast.makeText(context,"no comments found",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only status 1 shows the action buttons, and codes 2 to 4 hide them. Any other code
        // leaves the buttons as a recycled holder last had them.
        if(status_code==1){
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.approveButton.setVisibility(View.VISIBLE);
            holder.leaveState.setBackgroundResource(R.drawable.info);
        }else if(status_code==2){
            holder.cancelButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
            holder.leaveState.setBackgroundResource(R.drawable.info);
        }else if(status_code==3){
            holder.cancelButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
            holder.leaveState.setBackgroundResource(R.drawable.info);
        }else if(status_code==4){
            holder.cancelButton.setVisibility(View.GONE);
            holder.approveButton.setVisibility(View.GONE);
            holder.leaveState.setBackgroundResource(R.drawable.info);
        }
        // The info view is shown only when a comment exists, using the same tests as its click
        // handler.
        if (!leaves.get(position).getLanguages().equals(" ")
                &&!leaves.get(position).getLanguages().equals("")&&!leaves.get(position).getLanguages().equals("null")&&!leaves.get(position).getLanguages().equals(null)){
            holder.leaveState.setVisibility(View.VISIBLE);
        }else {
            holder.leaveState.setVisibility(View.GONE);
        }
        // Approve needs a non-empty comment. An empty or blank field sets an error and keeps the
        // dialog open.
        holder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each click from the shared comment popup. Its second
                // button and checkbox are hidden, leaving only the OK button and the comment
                // field, and back or an outside touch cancels it.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                dialog.setCancelable(true);
                TextView button_text=(TextView)dialog.findViewById(R.id.text);
                final Button ok_btn=(Button) dialog.findViewById(R.id.button);
                final Button ok_btncancel=(Button) dialog.findViewById(R.id.button1);
                final CheckBox ck=(CheckBox) dialog.findViewById(R.id.checkbox);
                ok_btncancel.setVisibility(View.GONE);
                ck.setVisibility(View.GONE);
                final EditText et_comments=(EditText) dialog.findViewById(R.id.et_comments);
                button_text.setText("Are you sure you want to Approve?");
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String comments=et_comments.getText().toString();
                        if (comments.trim().equals("")){
                            et_comments.setError("Please add Comments");
                        }else {
                            // The dialog closes before the request starts. A new ProgressDialog
                            // replaces the field, and the response callback dismisses it.
                            dialog.dismiss();
                            progressDialog=new ProgressDialog(context);
                            progressDialog.show();
                            try {
                                JSONObject jsonData=new JSONObject();
                                jsonData.put("school_id",schoolId);
                                // user_id and user_type come from getManager and getJobLevel of
                                // the row. Android's JSONObject.put removes the key when the value
                                // is null, so a null getter omits the field instead of sending
                                // null.
                                jsonData.put("user_id",leaves.get(position).getManager());
                                jsonData.put("comp_id",String.valueOf(compId));
                                jsonData.put("user_type",leaves.get(position).getJobLevel());
                                // Status "2" marks approval here, and the reject handler sends
                                // "3".
                                jsonData.put("status",""+2);
                                jsonData.put("comments",comments);
                                // User types "1" and "13" comment as approverId, and every other
                                // type comments as adminId.
                                if (userType.equals("1") || userType.equals("13")){
                                    jsonData.put("comment_user_id",approverId);
                                }else {
                                    jsonData.put("comment_user_id",adminId);
                                }
                                jsonData.put("comment_user_type",userType);
                                Log.e("compoff_jsonData",""+jsonData.toString());
                                // The URL is the Link string resource followed by the endpoint
                                // path.
                                String url=context.getString(R.string.Link)+ ApiEndpoints.compoffLeaveStatusUpdate;
                                postStatusUpdate(jsonData,url,position);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
        // Mirrors the approve handler, differing only in the prompt text and the status "3" it
        // sends.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                dialog.setCancelable(true);
                TextView button_text=(TextView)dialog.findViewById(R.id.text);
                final Button ok_btn=(Button) dialog.findViewById(R.id.button);
                final Button ok_btncancel=(Button) dialog.findViewById(R.id.button1);
                final CheckBox ck=(CheckBox) dialog.findViewById(R.id.checkbox);
                ok_btncancel.setVisibility(View.GONE);
                ck.setVisibility(View.GONE);
                final EditText et_comments=(EditText) dialog.findViewById(R.id.et_comments);
                button_text.setText("Are you sure you want to Reject?");
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String comments=et_comments.getText().toString();
                        if (comments.trim().equals("")){
                            et_comments.setError("Please add Comments");
                        }else {
                            dialog.dismiss();
                            progressDialog=new ProgressDialog(context);
                            progressDialog.show();
                            try {
                                JSONObject jsonData=new JSONObject();
                                jsonData.put("school_id",schoolId);
                                jsonData.put("user_id",leaves.get(position).getManager());
                                // compId was read when the row was bound and captured by this
                                // listener, so it belongs to the row at that binding.
                                jsonData.put("comp_id",String.valueOf(compId));
                                jsonData.put("user_type",leaves.get(position).getJobLevel());
                                jsonData.put("status",""+3);
                                jsonData.put("comments",comments);
                                if (userType.equals("1") || userType.equals("13")){
                                    jsonData.put("comment_user_id",approverId);
                                }else {
                                    jsonData.put("comment_user_id",adminId);
                                }
                                jsonData.put("comment_user_type",userType);
                                Log.e("compoff_jsonData",""+jsonData.toString());
                                String url=context.getString(R.string.Link)+ ApiEndpoints.compoffLeaveStatusUpdate;
                                postStatusUpdate(jsonData,url,position);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_allcompoff_leavestatus_adapter, viewGroup, false);
        return new LeaveViewHolder(v);
    }

    /**
     * Caches the row's child views once per inflated row so binds avoid repeated lookups.
     * subjectStatus is hidden on every bind.
     */
    public class LeaveViewHolder extends RecyclerView.ViewHolder {
        TextView subjectName, subjectDate, subjectStatus,leaveDate,leaveState;
        RecyclerView datesList;
        Button approveButton,cancelButton;
        LinearLayout dynamicLayout;
        public LeaveViewHolder(View itemView) {
            super(itemView);
            this.datesList = (RecyclerView)itemView.findViewById(R.id.dateslv);
            this.subjectName = (TextView)itemView.findViewById(R.id.subject_name);
            this.subjectDate = (TextView)itemView.findViewById(R.id.subject_date);
            this.subjectStatus = (TextView)itemView.findViewById(R.id.subject_status);
            this.dynamicLayout=(LinearLayout)itemView.findViewById(R.id.dynall);
            leaveDate=(TextView)itemView.findViewById(R.id.leave_date);
            approveButton=(Button)itemView.findViewById(R.id.btnstate);
            cancelButton=(Button)itemView.findViewById(R.id.btnstatecancel);
            leaveState=(TextView)itemView.findViewById(R.id.leavestate);
        }
    }
    /**
     * Posts the status change and handles the reply. An empty reply is treated as a network
     * failure. "status" equal to "success" removes the row, and anything else only shows a toast.
     * Every branch of onResponse dismisses the progress dialog, including a reply without a
     * "status" key, which ends up in the catch and shows the failure toast.
     */
    private void postStatusUpdate(JSONObject data, String url, int position) {
        // The profile is captured before the request so the success path can find the same object
        // even if the list has changed meanwhile.
        final CustomerProfile item = leaves.get(position);
        new JsonRequestSilentTask(context, data, url, new ResponseListener() {
            String defaultValue="0";
            @Override
            public void onResponse(String response) {
                Log.e("LeaveResponse",response.toString());
                if (response.equals("")){
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }else {
                    try {
                        JSONObject rootObject=new JSONObject(response);
                        if (rootObject.getString("status").equals("success")){
                            Toast.makeText(context, "Successfully done" , Toast.LENGTH_SHORT).show();
                            // The row is looked up again by item, since earlier removals may
                            // have shifted its index since the request was sent.
                            // notifyDataSetChanged rebinds every row after the removal, so each
                            // click listener captures its row's new index.
                            int index = indexOfItem(item);
                            // indexOfItem returns -1 when the row is already gone, for example
                            // after a second successful submit for it, and then the list is left
                            // untouched.
                            if (index >= 0) {
                                leaves.remove(index);
                                notifyItemRemoved(index);
                                notifyDataSetChanged();
                            }
                        }else {
                            Toast.makeText(context, "failed try again or contact admin" , Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }catch (Exception e){
                        Log.e("exception",e.toString());
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(context, "failed try again or contact admin" , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }
    /**
     * Compares by reference (==), not equals, so only the same instance matches, and it scans
     * linearly from the front.
     */
    private int indexOfItem(CustomerProfile item) {
        for (int i = 0; i < leaves.size(); i++) {
            if (leaves.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Shows the comment text in a simple alert whose OK button only closes it.
     */
    public void showComments(String comments){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Approver Comments :")
                .setMessage(comments)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
