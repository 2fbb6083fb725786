/*
 * Shows store indent requests as rows with indent id, date, chapter name, objective, remark and a
 * colored status. A cancel control appears on rows that are pending or approved. Tapping a row
 * opens the detail screen with the indent's ids, remark and status as string extras. Tapping the
 * cancel control asks for confirmation, then posts the item's school id, id and remark to the
 * indent-cancel endpoint through sendCancelRequest. On success the requested-list screen is
 * started again and the current activity is finished, so the context must be an Activity.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StoreRquestedListActivity;
import com.pridevio.adminteacher.ViewStoreplanActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import model.StorePlanItem;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePlanAdapter extends RecyclerView.Adapter<StorePlanAdapter.StorePlanViewHolder> {

    /**
     * Holds the caller's list by reference. Click handlers read it later through positions
     * captured at bind.
     */
    ArrayList<StorePlanItem> items;
    Context context;
    String schoolId;
    String userId;
    String sessionId;
    String token;
    String baseUrl;

    public StorePlanAdapter(StoreRquestedListActivity context, ArrayList<StorePlanItem> list, String schoolId, String userId, String sessionId, String token, String baseUrl) {
        this.context = context;
        this.items = list;
        this.schoolId = schoolId;
        this.userId = userId;
        this.sessionId = sessionId;
        this.token = token;
        this.baseUrl = baseUrl;
    }

    @Override
    public StorePlanAdapter.StorePlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.storeplan_item, parent, false);
        return new StorePlanAdapter.StorePlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final StorePlanAdapter.StorePlanViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int status = items.get(position).getStatusCode();
        final Integer id = items.get(position).getId();
        final String chapter = items.get(position).getDate();
        final Integer indentId = items.get(position).getIndentId();
        final String chapterName = items.get(position).getChapterName();
        final String remark = items.get(position).getRemark();
        final String objective = items.get(position).getObjective();
        // Concatenating with "" turns a null indent id or chapter name into the text "null"
        // instead of throwing.
        holder.classSubjectView.setText("" + indentId);
        holder.chapterNameView.setText("" + chapterName);
        // Clears only a value that is exactly "null"; "nullify" stays as it is. A null objective
        // or remark throws here.
        holder.objectiveView.setText("" + objective.replaceAll("^null$", ""));
        holder.startDateView.setText("" + remark.replaceAll("^null$", ""));

        // Status 1 shows Pending and 2 shows Approved, and both keep the cancel control visible.
        // Status 3 shows Rejected, and any other code, including 0, shows Cancelled; both hide the
        // control. Each branch sets text, color and visibility because holders are recycled.
        if (items.get(position).getStatusCode() == 1) {
            holder.endDateView.setText("Pending");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.blue));
            holder.statusValueView.setVisibility(View.VISIBLE);
        } else if (items.get(position).getStatusCode() == 2) {
            holder.endDateView.setText("Approved");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.green));
            holder.statusValueView.setVisibility(View.VISIBLE);
        } else if (items.get(position).getStatusCode() == 3) {
            holder.endDateView.setText("Rejected");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusValueView.setVisibility(View.GONE);
        } else {
            holder.endDateView.setText("Cancelled");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusValueView.setVisibility(View.GONE);
        }

        holder.endDateView.setTypeface(Typeface.DEFAULT_BOLD);

        // The stored date is parsed as yyyy-MM-dd and shown as dd/MM/yyyy. On a ParseException the
        // date view keeps whatever text the recycled holder had. A null date makes parse throw a
        // NullPointerException, which this catch does not cover.
        DateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            holder.chapterView.setText("" + dateformat.format(inputDate.parse(chapter)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // String.valueOf turns a null Integer id into "null" and the status into its
                // decimal text, so 2 becomes "2".
                Intent i = new Intent(context, ViewStoreplanActivity.class);
                i.putExtra("indent_id", String.valueOf(indentId));
                i.putExtra("id", String.valueOf(id));
                i.putExtra("remark", String.valueOf(remark));
                i.putExtra("status", String.valueOf(status));
                context.startActivity(i);
            }
        });

        holder.statusValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless the user taps Yes. Tapping No or outside the dialog only
                // closes it.
                new AlertDialog.Builder(context)
                        .setTitle("Cancel")
                        .setMessage("Are you sure to cancel ?")
                        .setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    // Reads the item at the captured position when Yes is tapped,
                                    // and takes that item's school id rather than the adapter's
                                    // schoolId.
                                    obj.put("school_id", items.get(position).getSchoolId());
                                    obj.put("id", items.get(position).getId());
                                    obj.put("remark", items.get(position).getRemark());
                                    // The endpoint is the Link string resource with
                                    // "indent-cancel.php" appended.
                                    sendCancelRequest(obj, context.getResources().getString(R.string.Link) + "indent-cancel.php");
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StorePlanViewHolder extends RecyclerView.ViewHolder {

        public TextView classSubjectView;
        public TextView chapterView;
        public TextView objectiveView;
        public TextView chapterNameView;
        public TextView startDateView;
        public TextView endDateView;
        public TextView statusView;
        public TextView statusValueView;


        public StorePlanViewHolder(View view) {
            super(view);

            classSubjectView = (TextView) view.findViewById(R.id.tv_clas_sub);
            chapterView = (TextView) view.findViewById(R.id.tv_chapter);
            objectiveView = (TextView) view.findViewById(R.id.tv_objective);
            chapterNameView = (TextView) view.findViewById(R.id.tv_chaptername);
            startDateView = (TextView) view.findViewById(R.id.tv_startdate);
            endDateView = (TextView) view.findViewById(R.id.tv_enddate);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            statusValueView = (TextView) view.findViewById(R.id.statusval);
        }
    }

    /**
     * Posts job to url with JsonRequestSilentTask. The request starts on execute at the end, and
     * the listener handles the reply. The list itself is not changed here.
     */
    final void sendCancelRequest(JSONObject job, String url) {

        Log.e("cancelPlanRequest", job.toString() + url);


        JsonRequestSilentTask commonController = new JsonRequestSilentTask(context, job, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // A null or empty reply counts as a network failure, and nothing else happens.
                if (response == null || response.equals("")) {

                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.e("cancelPlanResponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "status" key throws JSONException; the catch tells the user.
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        Toast.makeText(context, "Cancelled Successfully", Toast.LENGTH_SHORT).show();
                        // Opens a new requested-list screen and finishes the current activity.
                        context.startActivity(new Intent(context, StoreRquestedListActivity.class));
                        ((Activity) context).finish();
                    } else {
                        // Any other status text is shown to the user as it is.
                        Toast.makeText(context, "" + status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commonController.execute();
    }
}
