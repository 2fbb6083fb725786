/*
 * Lists support tickets in a RecyclerView and posts status changes for them to the server. Each
 * bound row shows the title, the created date as day/month/year and a status label. Tapping a row
 * opens the ticket details screen, and its more button opens an action menu through
 * TicketMoreClickListener. That menu's dialogs end in SubmitCompleteListener or
 * SubmitCommentListener, which call updateTicketStatus. It sends a POST built from the adapter's
 * school, user and manager values and restarts the support screen once the server replies. One
 * Volley request queue is created lazily and shared by every instance.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SupportModule;
import com.pridevio.adminteacher.ViewRaisedTickets;
import com.pridevio.adminteacher.ViewSupportModule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;
import model.SerialMixedRecord;
import network.JsonPostRequest;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {
    Context context;
    ArrayList<SerialMixedRecord> tickets;
    String schoolId;
    String userId;
    String userType;
    String managerId;
    /**
     * Static, so the queue outlives any single adapter; it is built from the application context
     * rather than the activity.
     */
    private static RequestQueue requestQueue;


    /**
     * Argument order differs from field order: userType comes before userId, and adminManagerId is
     * stored as managerId.
     */
    public TicketListAdapter(ViewSupportModule supportModule, ArrayList<SerialMixedRecord> tickets, String schoolId, String userType, String userId, String adminManagerId) {
        this.context=supportModule;
        this.tickets=tickets;
        this.schoolId = schoolId;
        this.userType = userType;
        this.userId = userId;
        this.managerId = adminManagerId;
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView dateView;
        TextView statusView;
        ImageView moreButton;

        public TicketViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_issue_title);
            dateView = itemView.findViewById(R.id.tv_date);
            statusView = itemView.findViewById(R.id.tv_status);
            moreButton = itemView.findViewById(R.id.image_more);
        }
    }
    // Function to update Ticket Status
    void updateTicketStatus(int status,int position,String comments){

        // The URL is the base link string resource joined with the staff support-comment endpoint
        // path.
        String urlLink = context.getString(R.string.Link) + ApiEndpoints.addCommentsSupportByStaff;
        // Request a response from the provided URL.
        Request<NetworkResponse> sr = new JsonPostRequest(Request.Method.POST,
                urlLink, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Decodes the raw response bytes with the platform default charset before parsing
                // them as JSON.
                String resultResponse = new String(response.data);
                // A body that is not JSON leaves the screen unchanged and asks the user to retry.
                try {
                    JSONObject jsonObject = new JSONObject(resultResponse);
                    Log.e("volleyResptickeet", jsonObject.toString());
                    // Success and any other status both restart SupportModule, so the list is
                    // rebuilt either way and only the toast differs. If the status key is missing,
                    // getString throws JSONException and control goes to the catch below.
                    if(jsonObject.getString("status").equals("success")) {
                        Toast.makeText(context, "Done Successfully", Toast.LENGTH_SHORT).show();
                        // NEW_TASK together with CLEAR_TASK clears the existing task before
                        // SupportModule starts, so pressing back does not return to this list.
                        Intent intent = new Intent(context, SupportModule.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                    else{
                        Toast.makeText(context, " Please Try Again", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, SupportModule.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, " Please Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the network response object when there is one, otherwise the error itself;
                // there is no retry and no navigation.
                Toast.makeText(context, error.networkResponse != null ? error.networkResponse.toString() : error.toString(), Toast.LENGTH_SHORT).show();
            }

        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams later, when it builds the request body, so the values
                // come from the captured method arguments and the adapter fields at that moment.
                Map<String, String> deletePlanJson = new HashMap<String, String>();
                deletePlanJson.put("school_id",schoolId);
                deletePlanJson.put("user_id",userId);
                deletePlanJson.put("user_type",userType);
                deletePlanJson.put("files","");
                // position holds the ticket id supplied by the submit listeners, not a list index.
                deletePlanJson.put("support_query_id",String.valueOf(position));
                deletePlanJson.put("status",String.valueOf(status));
                deletePlanJson.put("comments",comments);
                // commented_by is "admin" for user type "1", the manager id for "2", and
                // "management" for anything else, including null. For example, userType "2" with
                // managerId "17" sends "17".
                deletePlanJson.put("commented_by", "1".equals(userType)?"admin":"2".equals(userType)?managerId :"management");
                Log.e("deletePlanJson", deletePlanJson.toString());
                return deletePlanJson;
            }

        };

        // With caching off, every status update reaches the server instead of being answered from
        // a cached response.
        sr.setShouldCache(false);
        // The queue is created on the first update and reused by every later call, from any
        // adapter instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(sr);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int pos) {
        // Variable to store values
        final int id = tickets.get(pos).getId();
        // Values are copied into finals so the row's click listener keeps this ticket's data as it
        // was at bind time.
        final int status = tickets.get(pos).getStatus();
        final String title = tickets.get(pos).getTitle();
        final String issueType = tickets.get(pos).getIssueType();
        final String loginType = tickets.get(pos).getLoginType();
        final String deviceType = tickets.get(pos).getDeviceType();
        final String description = tickets.get(pos).getDescription();
        final String Screenshot = tickets.get(pos).getScreenshot();
        final String createdDate = tickets.get(pos).getCreatedDate();

        // Set values to the text views
        holder.titleView.setText(title);
        // Created dates must match yyyy-MM-dd HH:mm:ss; the time part is dropped when the date is
        // shown as dd/MM/yyyy.
        DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = inputDateFormat.parse(createdDate);
            holder.dateView.setText(outputDateFormat.format(date));
        } catch (ParseException e) {
            // If parsing fails, the date text is not set during this bind.
            e.printStackTrace();
        }

        // Only status 1 (Pending) shows the more button, and 2 and 3 hide it. Any other value
        // changes neither the button nor the label.
        if (status == 1) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.statusView.setText("STATUS : Pending");
        } else if (status == 2) {
            holder.moreButton.setVisibility(View.GONE);
            holder.statusView.setText("STATUS : Completed");
        } else if (status == 3) {
            holder.moreButton.setVisibility(View.GONE);
            holder.statusView.setText("STATUS : Assigned");
        }
        // Opens the details screen with the ticket fields as extras, without a network call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent seTicketDetails = new Intent(context, ViewRaisedTickets.class);
                seTicketDetails.putExtra("description", description);
                // The id is sent as a String extra while status is sent as an int extra, so the
                // receiving screen must read each with the matching type.
                seTicketDetails.putExtra("id", id+"");
                seTicketDetails.putExtra("title", title);
                seTicketDetails.putExtra("Screenshot", Screenshot);
                seTicketDetails.putExtra("issue_type", issueType);
                seTicketDetails.putExtra("loginType", loginType);
                seTicketDetails.putExtra("deviceType", deviceType);
                seTicketDetails.putExtra("status",status);
                seTicketDetails.putExtra("createdDate",createdDate);
                context.startActivity(seTicketDetails);
            }
        });
        // The captured pos is later used by the submit listeners to index tickets, so the list
        // must not change before the menu action is confirmed.
        holder.moreButton.setOnClickListener(new TicketMoreClickListener(this,holder,description,pos));
    }
    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot set to false, leaving RecyclerView
        // to attach the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item, parent, false);

        TicketViewHolder ticketViewHolder = new TicketViewHolder(view);
        return ticketViewHolder;
    }
}
