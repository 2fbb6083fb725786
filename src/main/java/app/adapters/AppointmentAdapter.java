/*
 * Shows each appointment as a list row with name, time, agenda, reason and a status label, and
 * attaches row actions according to the numeric status. Pending rows (1) show an overflow menu
 * that offers cancel or complete. Completed rows (2) open a feedback dialog when tapped. Cancelled
 * rows (3) show the cancel reason. Each dialog rejects blank text, builds a JSON body with the
 * school id, appointment id and entered text, and passes it to postCancelRequest or
 * postCompleteRequest. Those send it through JsonRequestDialogTask, show a toast, and on a
 * "success" status start AppointmentActivity again.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import com.pridevio.adminteacher.AppointmentActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TimeSlotAdapter;

import config.ApiEndpoints;
import model.Appointment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter with a single row type; every click handler is created anew in each bind,
 * so it captures that row's id and feedback values.
 */
public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.AppointmentViewHolder> {

    /**
     * Overwritten at the start of every onBindViewHolder and read only later in that same call, so
     * it carries no state from one row to the next.
     */
    int status;
    Context context;
    ArrayList<Appointment> items;
    /**
     * schoolId goes into every request body; canceledBy is sent as "canceled_by" in cancel
     * requests for every row, rather than the per-row value read during binding.
     */
    String schoolId, canceledBy;

    /**
     * Takes an AppointmentActivity but keeps it only as a Context, used for dialogs, toasts,
     * string lookups and starting activities. The list is stored by reference and not copied, so
     * getItemCount and binds read the caller's list as it currently stands.
     */
    public AppointmentAdapter(AppointmentActivity context, ArrayList<Appointment> items, String schoolId, String canceledBy) {

        this.context =context;
        this.items = items;
        this.schoolId=schoolId;
        this.canceledBy=canceledBy;
    }

    @Override
    public int getItemCount () {
        return items.size ();
    }


    @Override
    public void onBindViewHolder(final AppointmentViewHolder holder, int position) {

        // Reads every shown and submitted value from the item at this position. The final locals
        // are captured by the listeners below, so a later tap uses the values from the bind that
        // created it.
        status=items.get (position).getStatus ();
        final String appointmentId=items.get (position).getAppointmentId ();
        final String canceldBy=items.get (position).getCanceledBy ();
        final String  name=items.get (position).getName ();
        final String date =items.get (position).getDate ();
        final String agenda=items.get (position).getAgenda ();
        final String reason=items.get (position).getReason ();
        final String schoolFeedback=items.get (position).getSchoolFeedback ();
        final String userFeedback=items.get (position).getEmployeeFeedback ();
        String cancelReason=items.get (position).getCancelReason ();
        holder.name.setText (name);
        // The pattern pair asks reformatDate to turn a 24-hour time such as 14:30:00 into 12-hour
        // form such as 02:30 PM.
        holder.date.setText (TimeSlotAdapter.reformatDate (date,"HH:mm:ss","hh:mm a"));
        holder.agenda.setText (agenda);
        holder.reason.setText (reason);

        // Status 1 shows the overflow button and hides the comment views; 2 hides both; 3 hides
        // the button and shows the cancel reason under its label.
        if(status==1){
            holder.moreButton.setVisibility (View.VISIBLE);
            holder.statusLabel.setText ( " Pending");
            holder.comments.setVisibility (View.GONE);
            holder.commentsLabel.setVisibility (View.GONE);

        }else if(status==2){
            holder.moreButton.setVisibility (View.GONE);
            holder.comments.setVisibility (View.GONE);
            holder.commentsLabel.setVisibility (View.GONE);
            holder.statusLabel.setText (" Completed");

        }else if(status==3){
            holder.moreButton.setVisibility (View.GONE);
            holder.statusLabel.setText (" Cancelled");
            holder.comments.setVisibility (View.VISIBLE);
            holder.commentsLabel.setVisibility (View.VISIBLE);
            holder.commentsLabel.setText ("Cancel Reason : ");
            // String concatenation turns a null cancel reason into the text "null" instead of
            // throwing.
            holder.comments.setText (""+cancelReason);
        }

        // Only completed rows get a tap handler, which opens a dialog to read the employee
        // feedback and edit the school feedback.
        if(status==2) {
            holder.itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                //Appointment Feedback custom dialog
                    final Dialog dialog = new Dialog (context);
                    // The dialog opens with the stored school feedback already in the editable
                    // field and the employee feedback shown beside it in a plain TextView.
                    dialog.setContentView (R.layout.feedback_custom);
                    dialog.setCancelable (true);
                    final EditText schoolFeedbackEdt = (EditText) dialog.findViewById (R.id.school_feedback);
                    TextView employeeFeedback = (TextView) dialog.findViewById (R.id.user_feedback);
                    Button submitBtn = (Button) dialog.findViewById (R.id.submit);
                    Log.e ("Employee_feed_back",schoolFeedback);
                    schoolFeedbackEdt.setText (schoolFeedback);
                    employeeFeedback.setText (userFeedback);

                    submitBtn.setOnClickListener (new View.OnClickListener () {
                        @Override
                        public void onClick(View view) {
                            // An empty field, or one of spaces alone, is rejected.
                            if (schoolFeedbackEdt.getText ().toString ().trim ().equals ("")) {
                                schoolFeedbackEdt.setError ( " Please enter Feedback");
                            } else {
                                try {
                                    JSONObject completeAppointmentJson = new JSONObject ();
                                    completeAppointmentJson.put ("school_id", schoolId);
                                    completeAppointmentJson.put ("employee_feed_back" ,schoolFeedbackEdt.getText ().toString ());
                                    completeAppointmentJson.put ("employee_appointment_id", appointmentId);
                                    Log.e ("completeAppointmentJson", completeAppointmentJson.toString ());
                                    // Action 2 makes postCompleteRequest show the feedback-updated
                                    // toast; the body uses the same three keys as the completion
                                    // sent from the menu.
                                    postCompleteRequest (completeAppointmentJson, context.getString (R.string.Link)+ApiEndpoints.completeAppointmentByEmployee,2);
                                } catch (Exception e) {
                                    e.printStackTrace ();
                                }
                            }
                        }
                    });
                    dialog.show ();

                }
                });
        } else {
            // Holders are recycled, so without this a row that earlier showed a completed item
            // would keep that item's tap handler.
            holder.itemView.setOnClickListener (null);
        }
        // The handler is attached on every bind; whether a user can reach it depends on the button
        // visibility set above.
        holder.moreButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                final PopupMenu menu=new PopupMenu (context,holder.moreButton);
                menu.inflate (R.menu.appointment_menu);
                menu.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener () {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Both actions open a dialog built from the same custom1 layout with
                        // relabelled buttons; returning true marks the menu click as handled.
                        switch (menuItem.getItemId ()){
                            case R.id.cancel:
                                //CancelAppointmentDialog
                                final Dialog canceldialog = new Dialog (context);
                                canceldialog.setContentView (R.layout.custom1);
                                // Not cancelable, so back presses and outside taps leave the
                                // dialog open; only the Dismiss button dismisses it directly.
                                canceldialog.setCancelable (false);
                                Button cancelBtn = (Button) canceldialog.findViewById (com.pridevio.adminteacher.R.id.cancel);
                                Button submit = (Button) canceldialog.findViewById (com.pridevio.adminteacher.R.id.complete);
                                final EditText shortReasonEdt = (EditText) canceldialog.findViewById (com.pridevio.adminteacher.R.id.feedback);
                                shortReasonEdt.setHint ( " Please Enter Reason");
                                cancelBtn.setText ("Dismiss");
                                submit.setText ("Submit");
                                cancelBtn.setOnClickListener (new View.OnClickListener () {
                                    @Override
                                    public void onClick(View view) {

                                        canceldialog.dismiss ();
                                    }
                                });
                                submit.setOnClickListener (new View.OnClickListener () {
                                    @Override
                                    public void onClick(View view) {

                                        // An empty or blank reason is blocked. Any other text is
                                        // sent as "cancel_reason".
                                        if(shortReasonEdt.getText ().toString ().trim ().equals ("")){
                                            shortReasonEdt.setError ("Please enter Reason");
                                        }else {

                                            try {
                                                JSONObject cancelAppointmentJson=new JSONObject ();
                                                cancelAppointmentJson.put ("school_id" ,schoolId);
                                                cancelAppointmentJson.put ("cancel_reason" , shortReasonEdt.getText ().toString ());
                                                cancelAppointmentJson.put ("canceled_by", canceledBy);
                                                cancelAppointmentJson.put ("employee_appointment_id",appointmentId);
                                                Log.e ("CancelAppointmentJson",cancelAppointmentJson.toString ());
                                                // The URL is the base string resource followed by
                                                // the cancel endpoint path.
                                                postCancelRequest (cancelAppointmentJson, context.getString (R.string.Link)+ApiEndpoints.cancelAppointment);
                                            }catch (Exception e){
                                                e.printStackTrace ();
                                            }
                                        }
                                    }
                                });
                                canceldialog.show ();

                                return true;
                            case R.id.cmpltd:
                                //CompleteAppointmentDialog
                                final Dialog completedialog = new Dialog (context);
                                completedialog.setContentView (R.layout.custom1);
                                // Uses the same layout as the cancel dialog; here the cancel
                                // button only dismisses and the complete button submits.
                                completedialog.setCancelable (false);
                                Button cancel = (Button) completedialog.findViewById (com.pridevio.adminteacher.R.id.cancel);
                                Button complete = (Button) completedialog.findViewById (com.pridevio.adminteacher.R.id.complete);
                                final EditText feedbackEdt = (EditText) completedialog.findViewById (R.id.feedback);
                                feedbackEdt.setHint ("Enter Feedback");

                                cancel.setText ("Cancel");
                                complete.setText ("Complete");
                                cancel.setOnClickListener (new View.OnClickListener () {
                                    @Override
                                    public void onClick(View view) {

                                        completedialog.dismiss ();
                                    }
                                });
                                complete.setOnClickListener (new View.OnClickListener () {
                                    @Override
                                    public void onClick(View view) {

                                        // Same blank check as the other dialogs: a field holding
                                        // only spaces gets an error and nothing is sent.
                                        if (feedbackEdt.getText ().toString ().trim ().equals ("")) {
                                            feedbackEdt.setError ( " Please enter Feedback");
                                        } else {
                                            try {
                                                JSONObject completeAppointmentJson = new JSONObject ();
                                                completeAppointmentJson.put ("school_id", schoolId);
                                                completeAppointmentJson.put ("employee_feed_back" ,feedbackEdt.getText ().toString ());
                                                completeAppointmentJson.put ("employee_appointment_id", appointmentId);
                                                Log.e ("completeAppointmentJson", completeAppointmentJson.toString ());
                                                // Action 1 selects the completion toast in
                                                // postCompleteRequest; the body goes to the same
                                                // endpoint as the feedback update.
                                                postCompleteRequest (completeAppointmentJson, context.getString (R.string.Link)+ApiEndpoints.completeAppointmentByEmployee,1);
                                            } catch (Exception e) {
                                                e.printStackTrace ();
                                            }
                                        }
                                    }
                                });
                                completedialog.show ();

                                return true;
                        }
                        // Any other menu item is left unhandled so the menu can pass it on.
                        return false;
                    }
                });
                menu.show ();
            }
        });

    }

    @Override
    public AppointmentViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved.
        View view  = LayoutInflater.from (parent.getContext ()).inflate (R.layout.appointment_item,parent,false);
        return new AppointmentViewHolder (view);
    }

    /**
     * Looks each row view up once when the holder is created, so binds only set text, visibility
     * and listeners.
     */
    public class AppointmentViewHolder extends RecyclerView.ViewHolder {

        public TextView name,date,agenda,statusLabel,reason,commentsLabel,comments;
        public ImageView moreButton;

        public AppointmentViewHolder(View itemView) {
            super (itemView);
            name=itemView.findViewById (com.pridevio.adminteacher.R.id.tv_empName);
            date=itemView.findViewById (com.pridevio.adminteacher.R.id.tv_date);
            agenda=itemView.findViewById (com.pridevio.adminteacher.R.id.tv_Agenda);
            statusLabel=itemView.findViewById (com.pridevio.adminteacher.R.id.tv_status);
            moreButton=itemView.findViewById (R.id.image_more);
            reason=itemView.findViewById (R.id.tv_Reason);
            commentsLabel=itemView.findViewById (R.id.comments);
            comments=itemView.findViewById (R.id.tv_comments);
        }
    }


    /**
     * Sends the cancel request. An empty reply or any status other than "success" shows the
     * failure toast. A reply that is not JSON, or lacks "status", also shows the failure toast.
     */
    private void postCancelRequest(JSONObject cancelAppointmentJson, String url) {
        // The listener's onResponse receives the server reply as a string and picks the toast from
        // it.
        new JsonRequestDialogTask (context, cancelAppointmentJson, url, new ResponseListener () {

            @Override
            public void onResponse(String result) {

                Log.e ("CancelResult", result.toString ());
                if (!result.isEmpty ()) {
                    try {
                        JSONObject jsonObject = new JSONObject (result);

                        if (jsonObject.getString ("status").equals ("success")) {

                            Toast.makeText (context, "Appointment Cancelled Successfully", Toast.LENGTH_SHORT).show ();
                            // On success AppointmentActivity is started again with the clear-task
                            // and clear-top flags.
                            context.startActivity (new Intent (context, AppointmentActivity.class)
                                    .setFlags (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        } else {
                            Toast.makeText (context, "Failed to Cancel Appointment, Please Try Again", Toast.LENGTH_SHORT).show ();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace ();
                        Toast.makeText (context, "Failed to Cancel Appointment, Please Try Again", Toast.LENGTH_SHORT).show ();
                    }
                } else {

                    Toast.makeText (context, "Failed to Cancel Appointment, Please Try Again", Toast.LENGTH_SHORT).show ();
                }

            }
        }).execute ();
    }

    /**
     * Follows the same flow as postCancelRequest, with an added null check on the reply. action
     * only picks the success toast: 1 for a completion from the menu, 2 for a feedback update.
     * With any other value, a success reply shows nothing and starts nothing. A null, empty,
     * non-JSON or non-success reply shows a failure toast.
     */
    private void postCompleteRequest(JSONObject completeAppointmentJson, String url, final int action) {

        new JsonRequestDialogTask (context, completeAppointmentJson, url, new ResponseListener () {

            @Override
            public void onResponse(String result) {

                if (result != null && !result.isEmpty ()) {
                    try {

                        JSONObject jsonObject = new JSONObject (result);

                        if (jsonObject.getString ("status").equals ("success")) {
                            if (action==1) {
                                Toast.makeText (context, "Appointment Completed Successfully", Toast.LENGTH_SHORT).show ();
                                context.startActivity (new Intent (context, AppointmentActivity.class)
                                        .setFlags (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                            if(action==2){
                                Toast.makeText (context, "Appointment Feedback updated Successfully", Toast.LENGTH_SHORT).show ();
                                context.startActivity (new Intent (context, AppointmentActivity.class)
                                        .setFlags (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }
                         else {

                            // This branch runs when "status" is present but is not "success". If
                            // "status" is missing, getString throws and the catch below shows
                            // the failure toast.
                            Toast.makeText (context, "Failed , Please Try Again", Toast.LENGTH_SHORT).show ();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace ();
                        Toast.makeText (context, "Failed, Please Try Again", Toast.LENGTH_SHORT).show ();
                    }
                } else {

                    Toast.makeText (context, "Failed, Please Try Again", Toast.LENGTH_SHORT).show ();
                }

            }
        }).execute ();


    }
}
