/*
 * Shows enquiry records in a RecyclerView list and lets the user confirm one through a dialog that
 * posts a JSON request. The constructor takes the starting list and the session identifiers.
 * setItems later replaces the shown list and keeps a copy in allItems, which filter searches to
 * rebuild the shown list. Binding reads each row from visibleItems, and a confirm click builds the
 * request body. postJson handles the reply by reopening SelectedlistActivity on success or showing
 * a toast otherwise.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Enquiry.SelectedlistActivity;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import model.ContactRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.EnquiryHolder> {

   Context context;
    /**
     * Full, unfiltered copy of the records that filter searches. It stays empty until setItems
     * runs, so a filter call before that leaves the list blank.
     */
    ArrayList<ContactRecord> allItems=new ArrayList<>();
   /**
    * The list the adapter draws. It is held by reference, so the caller's list and this one are
    * the same object, and filter and postJson change it in place.
    */
   ArrayList<ContactRecord> visibleItems;
    /**
     * When false, taps on the CONFIRM label do nothing.
     */
    boolean confirmEnabled;
    String ownerId,adminId;
    String userRole,sessionYear,branchCode,schoolCode;
    /**
     * The context is typed as SelectedlistActivity, which is what lets postJson later cast it to
     * Activity and finish it. allItems is not filled here.
     */
    public EnquiryAdapter(SelectedlistActivity context, ArrayList<ContactRecord> items, String ownerId, String userRole, String schoolCode, String sessionYear, String branchCode, boolean confirmEnabled, String adminId) {
        this.context=context;
        this.visibleItems=items;
        this.ownerId=ownerId;
        this.userRole=userRole;
        this.schoolCode=schoolCode;
        this.sessionYear=sessionYear;
        this.branchCode=branchCode;
        this.confirmEnabled=confirmEnabled;
        this.adminId=adminId;
    }

    @NonNull
    @Override
    public EnquiryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selectedlist_item, parent, false);
        return new EnquiryHolder(v);
    }

    @Override
    public void onBindViewHolder( final EnquiryHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int status=visibleItems.get(position).getAge();
        String title=visibleItems.get(position).getTitle();

        String notes=visibleItems.get(position).getNotes();

        String middleName=visibleItems.get(position).getMiddleName();
        String address=visibleItems.get(position).getCountry();
        holder.classSubView.setText(visibleItems.get(position).getStudentName());
        holder. chapterView.setText(visibleItems.get(position).getDepartment());
        holder.chapterNameView.setText(visibleItems.get(position).getJobTitle());
        holder.objectiveView.setText(visibleItems.get(position).getStreet());
        // The enquiry number comes from getPostalCode, e.g. "42" shows as "Enquiry No.42".
        holder.startDateView.setText("Enquiry No."+visibleItems.get(position).getPostalCode());
        holder.endDateView.setText(visibleItems.get(position).getCompany());
        // TextUtils.isEmpty treats null and "" alike, so the token view is hidden for both. The
        // text is still set below, so a recycled row never keeps an old token.
        if (TextUtils.isEmpty(visibleItems.get(position).getMiddleName())) {
            holder.tokenNoView.setVisibility(View.GONE);
       } else {
            holder.tokenNoView.setVisibility(View.VISIBLE);
        }
        holder.tokenNoView.setText(visibleItems.get(position).getMiddleName());
        if (status==1) {
            holder.statusView.setBackgroundResource(R.drawable.btn_rounded_blue);
            holder.statusView.setText("PENDING");
        }else if(status==2){
            holder.statusView.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusView.setText("WALK-IN");
        }
        else if(status==3){
            holder.statusView.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusView.setText("START");
        }
        else if(status==4){
            holder.statusView.setBackgroundResource(R.drawable.btn_rounded_bluefull);
            holder.statusView.setText("IN-PROCESS");
        }
        else if(status==5){
            holder.statusView.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusView.setText("CONFIRM");
        }
        holder.statusView.setBackgroundResource(R.drawable.btn_rounded_green);
        holder.statusView.setText("CONFIRM");
        // A new listener is set on every bind, replacing the one left from the row's previous use.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the label reads exactly "CONFIRM" and confirmEnabled
                // is true.
                if (holder.statusView.getText().toString().equals("CONFIRM")) {
                    if(confirmEnabled) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure to confirm ?");
                        // With cancelable off, back or an outside touch cannot close it; only OK
                        // or Cancel does.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // Only a whole-value "null" is cleared: "null" becomes "" and
                                    // "Annulled" is sent as it is. A null getter result throws and
                                    // is caught below.
                                    jsonObject.put("reservation_amount", visibleItems.get(position).getSocial().replaceAll("^null$", ""));
                                    jsonObject.put("reservation_date", visibleItems.get(position).getTwitter().replaceAll("^null$", ""));
                                    jsonObject.put("reservation_payment_mode", visibleItems.get(position).getLinkedIn().replaceAll("^null$", ""));
                                    jsonObject.put("reservation_comments", visibleItems.get(position).getBirthday().replaceAll("^null$", ""));
                                    jsonObject.put("receipt_no", visibleItems.get(position).getNickname().replaceAll("^null$", ""));
                                    jsonObject.put("probability", "4");
                                    // roles "2" and "10" post with the admin id, all others with the owner id
                                    jsonObject.put("owner_id", !Objects.equals(userRole, "2") && !Objects.equals(userRole, "10")?ownerId: adminId);
                                    // The row's getTitle value is sent as the enquiry id the
                                    // server confirms.
                                    jsonObject.put("enquiry_id", visibleItems.get(position).getTitle());
                                    Log.e("PlanJson", jsonObject.toString());
                                    // Any exception while building the body, such as a null field,
                                    // is printed and no request is sent.
                                    postJson(jsonObject, "https://api.example/app-updated/admissionConfirmation.php");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // This runs after the try/catch, so the dialog closes whether or
                                // not the request went out.
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        });

    }

    /**
     * Hands the body and URL to JsonRequestSilentTask with a listener. The reply arrives through
     * onResponse, where the toasts and navigation happen.
     */
    final void postJson(JSONObject js, String url){
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(context, js, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty reply is treated as a network failure and leaves the
                        // list untouched.
                        if(response!=null && !response.equals("")){
                            Log.e("PlanResponse",response);
                            try {
                                // The rows are cleared before the status is read, so the list is
                                // empty after any non-empty reply, whatever its status.
                                visibleItems.clear();
                                notifyDataSetChanged();
                                JSONObject jobjg=new JSONObject(response);
                                // getString throws when "status" is absent. The catch below
                                // shows a retry toast in that case.
                                String status=jobjg.getString("status");
                                if(status.equals("success")){
                                    Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                                    // On "success" the activity starts a fresh
                                    // SelectedlistActivity and finishes itself. The cast holds
                                    // because the constructor only accepts that activity.
                                    context.startActivity(new Intent(context, SelectedlistActivity.class));
                                    ((Activity) context ).finish();
                                }else{
                                    // Any other status is echoed, e.g. "failed" shows "failed,
                                    // Please try again".
                                    Toast.makeText(context, status+", Please try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Invalid response, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        jsonPostTask.execute();
    }

    /**
     * Lowercases the query with the default locale. An empty query restores every record.
     * Otherwise a record is kept when any of seven fields contains the query, e.g. "RAM" becomes
     * "ram" and keeps a student named "Ramesh". Region is searched though it is not shown. A null
     * query or field throws.
     */
    public void filter(String name){
        String d= name.toLowerCase(Locale.getDefault());
        // visibleItems is cleared in place. Because setItems copied the records into allItems, the
        // full set survives.
        visibleItems.clear();
        if(d.length()==0){
            visibleItems.addAll(allItems);
        }else{
            for(ContactRecord bean:allItems){
                if (bean.getCompany().toLowerCase(Locale.getDefault()).contains(d)||
                        bean.getPostalCode().toLowerCase(Locale.getDefault()).contains(d)||
                        bean.getStudentName().toLowerCase(Locale.getDefault()).contains(d)||
                        bean.getDepartment().toLowerCase(Locale.getDefault()).contains(d)||
                        bean.getJobTitle().toLowerCase(Locale.getDefault()).contains(d)||
                        bean.getStreet().toLowerCase(Locale.getDefault()).contains(d)||

                        bean.getRegion().toLowerCase(Locale.getDefault()).contains(d)) {
                    visibleItems.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Holds the row's TextViews, found once per inflated row. statusLabel is looked up but not
     * written by onBindViewHolder.
     */
    public class EnquiryHolder extends RecyclerView.ViewHolder {
        public TextView classSubView,startDateView,endDateView,chapterView, chapterNameView,objectiveView,statusView,statusLabel,tokenNoView;
        public EnquiryHolder( View itemView) {
            super(itemView);
            classSubView = (TextView) itemView.findViewById(R.id.tv_clas_sub);
            chapterView = (TextView) itemView.findViewById(R.id.tv_chapter);
            objectiveView = (TextView) itemView.findViewById(R.id.tv_objective);
            chapterNameView = (TextView) itemView.findViewById(R.id.tv_chaptername);
            statusLabel= (TextView)itemView.findViewById(R.id.tv_status);

            statusView= (TextView)itemView.findViewById(R.id.statusval);
            startDateView = (TextView) itemView.findViewById(R.id.tv_startdate);
            endDateView = (TextView) itemView.findViewById(R.id.tv_enddate);
            tokenNoView= (TextView)itemView.findViewById(R.id.tokennno);
        }
    }

    /**
     * Points visibleItems at the new list and copies its records into allItems. Clearing first
     * keeps old records from lingering in searches.
     */
    public void setItems(ArrayList<ContactRecord> items) {
        allItems.clear();
        visibleItems=items;
        allItems.addAll(items);
        notifyDataSetChanged();
    }
}
