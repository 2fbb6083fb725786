/*
 * Binds a list of store plan (indent) requests into rows that show the indent id, chapter name,
 * remark, a color-coded status and a reformatted request date. Tapping a row opens the
 * approve-plan detail screen, passing that plan's ids, remark and status as string extras. The
 * cancel view on each row gives its position to CancelPlanClickListener, which asks for
 * confirmation and lets CancelPlanConfirmListener call cancelPlanRequest. On success,
 * cancelPlanRequest reopens the requested list and finishes the hosting activity. The listener
 * classes read the context and plans fields directly, so both fields stay package-visible.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StoreApproveRequestedListActivity;
import com.pridevio.adminteacher.StoreRquestedListActivity;
import com.pridevio.adminteacher.ViewStoreApproveplanActivity;

import model.StorePlanItem;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovePlanAdapter extends RecyclerView.Adapter<ApprovePlanAdapter.ApprovePlanViewHolder> {

    /**
     * This is the StoreApproveRequestedListActivity given to the constructor, which is why
     * cancelPlanRequest can cast it to Activity and finish it.
     */
    Context context;
    /**
     * The list is held by reference, and the cancel listeners find their plan by indexing into it
     * with the row position.
     */
    ArrayList<StorePlanItem> plans;
    String teacherId, userId, schoolId, userType, moduleId;

    public ApprovePlanAdapter(StoreApproveRequestedListActivity activity, ArrayList<StorePlanItem> storeRequestedItemList,
                              String teacherId, String staffid, String sid, String usertype, String moduleId) {
        this.context = activity;
        this.plans = storeRequestedItemList;
        this.teacherId = teacherId;
        this.userId = staffid;
        this.schoolId = sid;
        this.userType = usertype;
        this.moduleId = moduleId;
    }

    @Override
    public void onBindViewHolder(final ApprovePlanViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        this.plans.get(position).getRequestCode();
        final Integer planId = this.plans.get(position).getId();
        String dtStart = this.plans.get(position).getRequestDate();
        final String chaptername = this.plans.get(position).getChapterName();

        final Integer indentId = this.plans.get(position).getIndentId();
        final String remark = this.plans.get(position).getRemark();

        String objective = this.plans.get(position).getObjective();

        // The view names come from layout ids and do not match what they show. This view shows the
        // indent id, startDateView the remark, endDateView the status and chapterView the request
        // date. A null indent id shows as "null" through the string concatenation.
        viewHolder.classSubjectView.setText("" + indentId);

        viewHolder.chapterNameView.setText("" + chaptername);
        viewHolder.objectiveView.setVisibility(View.GONE);
        // remark must be non-null. Only a remark that is exactly "null" is cleared.
        viewHolder.startDateView.setText("" + remark.replaceAll("^null$", ""));

        // Status text is matched exactly and case-sensitively, and "Reject" is displayed as
        // "Rejected". Any status other than Pending, Approved or Reject reaches the last branch
        // and shows "Cancelled" in red.
        if (this.plans.get(position).getStatus().equals("Pending")) {
            viewHolder.endDateView.setText("Pending");
            viewHolder.endDateView.setTextColor(context.getResources().getColor(R.color.blue));
            viewHolder.statusValueView.setVisibility(View.VISIBLE);
        } else if (this.plans.get(position).getStatus().equals("Approved")) {
            viewHolder.endDateView.setText("Approved");
            viewHolder.endDateView.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.statusValueView.setVisibility(View.VISIBLE);
        } else if (this.plans.get(position).getStatus().equals("Reject")) {
            viewHolder.endDateView.setText("Rejected");
            viewHolder.endDateView.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.statusValueView.setVisibility(View.GONE);
        } else if (!this.plans.get(position).getStatus().equals("Approved")) {
            viewHolder.endDateView.setText("Cancelled");
            viewHolder.endDateView.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.statusValueView.setVisibility(View.GONE);
        }

        viewHolder.endDateView.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.statusValueView.setVisibility(View.GONE);

        // The request date arrives as yyyy-MM-dd and is shown day first as dd/MM/yyyy. If parsing
        // fails, the stack trace is printed and the date view keeps whatever text it already had.
        String pattern = "dd/MM/yyyy";
        DateFormat df = new SimpleDateFormat(pattern);
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df2.parse(dtStart);
            viewHolder.chapterView.setText("" + df.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener captures this binding's planId, indentId and remark, but it reads the
        // status from the list again at click time, using the captured position. String.valueOf
        // turns a null Integer into the text "null".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ViewStoreApproveplanActivity.class);
                i.putExtra("indent_id", String.valueOf(indentId));
                i.putExtra("id", String.valueOf(planId));
                i.putExtra("remark", String.valueOf(remark));
                i.putExtra("status", plans.get(position).getStatus());
                context.startActivity(i);
            }
        });

        // A new listener is made on every bind, so the position it holds matches the plan shown in
        // this row.
        viewHolder.statusValueView.setOnClickListener(new CancelPlanClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return this.plans.size();
    }

    @Override
    public ApprovePlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.approve_storeplan_item, parent, false);

        return new ApprovePlanViewHolder(view);
    }

    /**
     * Called by CancelPlanConfirmListener after the user confirms. The JSON body and URL go to
     * JsonRequestSilentTask, whose listener receives the raw reply text, and execute() starts the
     * request.
     */
    final void cancelPlanRequest(JSONObject dataToSend, String link) {

        Log.e("cancelPlanRequest", dataToSend.toString() + link);

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(context, dataToSend, link, new ResponseListener() {
            @Override
            public void onResponse(String jsonResponse) {

                // A null or empty reply is reported as a network problem and is not parsed.
                if (jsonResponse != null && !jsonResponse.equals("")) {
                    Log.e("cancelPlanResponse", jsonResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResponse);

                        // A reply without "status" throws here; the catch tells the user.
                        String status = jsonObject.getString("status");

                        // Only the exact text "success" counts as done; any other status string is
                        // shown to the user unchanged. On success a new StoreRquestedListActivity
                        // is started before the current activity finishes.
                        if (status.equals("success")) {
                            Toast.makeText(context, "Cancelled Successfully", Toast.LENGTH_SHORT).show();
                            Intent einte = new Intent(context, StoreRquestedListActivity.class);
                            context.startActivity(einte);
                            ((Activity) context).finish();
                        } else {
                            Toast.makeText(context, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    public class ApprovePlanViewHolder extends RecyclerView.ViewHolder {

        public TextView classSubjectView, chapterView, objectiveView, chapterNameView, startDateView, endDateView, statusView, statusValueView;

        public ApprovePlanViewHolder(View row) {
            super(row);
            classSubjectView = (TextView) row.findViewById(R.id.tv_clas_sub);
            chapterView = (TextView) row.findViewById(R.id.tv_chapter);
            objectiveView = (TextView) row.findViewById(R.id.tv_objective);
            chapterNameView = (TextView) row.findViewById(R.id.tv_chaptername);
            startDateView = (TextView) row.findViewById(R.id.tv_startdate);
            endDateView = (TextView) row.findViewById(R.id.tv_enddate);
            statusView = (TextView) row.findViewById(R.id.tv_status);
            statusValueView = (TextView) row.findViewById(R.id.statusval);

        }
    }
}
