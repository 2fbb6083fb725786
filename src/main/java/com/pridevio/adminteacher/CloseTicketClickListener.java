/*
 * Asks for confirmation before closing the ticket on screen. Yes builds a JSON body with the user
 * id, ticket id and status 4 and hands it to postStatusUpdate, which posts it and finishes the
 * activity on success. No only cancels the dialog.
 */
package com.pridevio.adminteacher;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

class CloseTicketClickListener implements android.view.View.OnClickListener {
    private final TicketDetailsResponseListener listener;

    CloseTicketClickListener(TicketDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity);
        builder.setMessage("Do you want to close the ticket ?");
        builder.setTitle("Alert !");
        // Back and outside touches do not dismiss the dialog, so one of the two buttons must be
        // chosen.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog2, which) -> {

            try {
                JSONObject jsonObject = new JSONObject();
                String link = listener.activity.getString(R.string.Link) + "update_tickets_status_byuser.php";
                jsonObject.put("closed_by_user", listener.activity.userId);
                // Status 4 is the code the details screen shows as Closed. A failure while
                // building the body is swallowed, so nothing is posted and no message appears.
                jsonObject.put("status", 4);
                jsonObject.put("ticket_id", listener.activity.ticketId);
                Log.e("reAssignParams", jsonObject.toString() + link);
                listener.activity.postStatusUpdate(jsonObject, link);

            } catch (Exception ignored) {
            }

        });
        builder.setNegativeButton("No", (dialog2, id) -> dialog2.cancel());

        builder.create().show();

    }
}
