/*
 * Shows enquiry walk-in records as rows with class, student, parent, email, enquiry number,
 * mobile, an optional token number and a colored status label. The status label also acts as the
 * control. When it reads START and status changes are allowed, a tap posts the enquiry id through
 * postStatusChange. When it reads IN-PROCESS, a tap opens the interview screen directly. A
 * successful post opens the interview screen and finishes the hosting activity, so the context
 * must be an Activity.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Enquiry.InterviewActivity;
import com.pridevio.adminteacher.Enquiry.WalkinsActivity;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.ContactRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryWalkinAdapter extends RecyclerView.Adapter<EnquiryWalkinAdapter.WalkinViewHolder> {

    /**
     * Holds the caller's list by reference. postStatusChange clears it, which also empties the
     * list the caller passed in.
     */
    ArrayList<ContactRecord> items;
    Context context;
    String schoolId;
    String userId;
    String roleId;
    String sessionId;
    String token;
    /**
     * Gates only the START tap; the IN-PROCESS tap works whatever this is.
     */
    boolean canChangeStatus;

    public EnquiryWalkinAdapter(WalkinsActivity context, ArrayList<ContactRecord> list, String schoolId, String userId, String roleId, String sessionId, String token, boolean canChangeStatus) {
        this.context = context;
        this.items = list;
        this.schoolId = schoolId;
        this.userId = userId;
        this.roleId = roleId;
        this.sessionId = sessionId;
        this.token = token;
        this.canChangeStatus = canChangeStatus;
    }

    @Override
    public EnquiryWalkinAdapter.WalkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.walkin_item, parent, false);
        return new EnquiryWalkinAdapter.WalkinViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final EnquiryWalkinAdapter.WalkinViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int status = items.get(position).getStatus();
        final String enqNo = items.get(position).getEnquiryId();
        final String schedule = items.get(position).getSchedule();
        final String tokenno = items.get(position).getTokenNo();
        final String priority = items.get(position).getPriority();

        // Fills the row views in this order: class, student name, parent name, email, "Enquiry
        // No." followed by the number, and mobile.
        holder.classSubjectView.setText(items.get(position).getClassName());
        holder.chapterView.setText(items.get(position).getStudentName());
        holder.chapterNameView.setText(items.get(position).getParentName());
        holder.objectiveView.setText(items.get(position).getEmail());
        holder.startDateView.setText("Enquiry No." + items.get(position).getEnquiryNo());
        holder.endDateView.setText(items.get(position).getMobile());

        // Hides the token view when the token number is null or empty. Its text is set either way,
        // and both visibility branches are needed because holders are recycled.
        if (TextUtils.isEmpty(items.get(position).getTokenNo())) {
            holder.tokenNoView.setVisibility(View.GONE);
        } else {
            holder.tokenNoView.setVisibility(View.VISIBLE);
        }
        holder.tokenNoView.setText(items.get(position).getTokenNo());

        // Statuses 1 to 5 map to these labels. Any other value clears the text and background.
        if (status == 1) {
            holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_blue);
            holder.statusValueView.setText("PENDING");
        } else if (status == 2) {
            holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusValueView.setText("WALK-IN");
        } else if (status == 3) {
            holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusValueView.setText("START");
        } else if (status == 4) {
            holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_bluefull);
            holder.statusValueView.setText("IN-PROCESS");
        } else if (status == 5) {
            holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_gray);
            holder.statusValueView.setText("COMPLETED");
        } else {
            // Setting the resource to 0 removes any background a recycled holder carries from a
            // previous row.
            holder.statusValueView.setBackgroundResource(0);
            holder.statusValueView.setText("");
        }

        holder.statusValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The branch is chosen from the label text currently shown, not from the status
                // captured above. The label strings here must therefore match those set in the
                // status chain.
                if (holder.statusValueView.getText().toString().equals("START") && canChangeStatus) {
                    try {
                        JSONObject obj = new JSONObject();
                        // The position was captured at bind time, and the lint warning about that
                        // is suppressed. The item read here is whatever sits at that index when
                        // the label is tapped.
                        obj.put("enquiry_id", items.get(position).getEnquiryId());
                        Log.e("PlanJson", obj.toString());
                        postStatusChange(obj, "https://portal.example/enquiry_ang_api/chage_interview_status.php");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (holder.statusValueView.getText().toString().equals("IN-PROCESS")) {
                    // Starts the interview screen with no extras, so no enquiry id goes with it.
                    context.startActivity(new Intent(context, InterviewActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class WalkinViewHolder extends RecyclerView.ViewHolder {

        public TextView classSubjectView;
        public TextView chapterView;
        public TextView objectiveView;
        public TextView chapterNameView;
        public TextView startDateView;
        public TextView endDateView;
        public TextView statusView;
        public TextView statusValueView;
        public TextView tokenNoView;

        public WalkinViewHolder(View view) {
            super(view);

            classSubjectView = (TextView) view.findViewById(R.id.tv_clas_sub);
            chapterView = (TextView) view.findViewById(R.id.tv_chapter);
            objectiveView = (TextView) view.findViewById(R.id.tv_objective);
            chapterNameView = (TextView) view.findViewById(R.id.tv_chaptername);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            statusValueView = (TextView) view.findViewById(R.id.statusval);
            startDateView = (TextView) view.findViewById(R.id.tv_startdate);
            endDateView = (TextView) view.findViewById(R.id.tv_enddate);
            tokenNoView = (TextView) view.findViewById(R.id.tokennno);
        }
    }

    /**
     * Sends obj to post_url with JsonRequestSilentTask. The request starts on execute at the end,
     * and the listener handles the reply when it arrives.
     */
    private void postStatusChange(JSONObject obj, String post_url) {

        JsonRequestSilentTask commonController = new JsonRequestSilentTask(context, obj, post_url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // A null or empty reply is treated as a network failure, and the list is left
                // untouched.
                if (response == null || response.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("PlanResponse", response);
                try {
                    // The list is cleared and the view refreshed before the reply is parsed. The
                    // rows disappear even when the status is not success or the JSON cannot be
                    // parsed.
                    items.clear();
                    notifyDataSetChanged();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "status" is absent, which lands in the
                    // catch below.
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                        // On success the interview screen is opened and the hosting activity is
                        // finished.
                        context.startActivity(new Intent(context, InterviewActivity.class));
                        ((Activity) context).finish();
                    } else {
                        // Any other status is shown with a retry hint, for example "failed, Please
                        // try again".
                        Toast.makeText(context, status + ", Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Invalid response, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commonController.execute();
    }
}
