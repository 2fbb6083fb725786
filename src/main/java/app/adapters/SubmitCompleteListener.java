/*
 * Handles the confirm button of the ticket complete dialog. A blank comment gets an inline error;
 * otherwise it finds the tapped ticket's id and asks TicketListAdapter to post status 2 with the
 * comment.
 */
package app.adapters;

import android.view.View;
import android.widget.EditText;

class SubmitCompleteListener implements View.OnClickListener {
    final TicketMenuListener menuListener;
    final EditText feedback;

    SubmitCompleteListener(TicketMenuListener menuListener, EditText feedback) {
        this.menuListener = menuListener;
        this.feedback = feedback;
    }

    @Override
    public void onClick(View v) {

        // An empty or whitespace-only field is rejected.
        if (feedback.getText().toString().trim().equals("")) {
            feedback.setError("Please add Comments");
        } else {
            try {
                // The id comes from the adapter's tickets at the row position captured by
                // TicketMoreClickListener and is passed where updateTicketStatus expects position.
                int ticketId = menuListener.clickListener.adapter.tickets.get(menuListener.clickListener.position).getId();
                String commentText = feedback.getText().toString();
                // Status 2 is the value the list later shows as Completed; the comment is sent as
                // typed, without trimming.
                menuListener.clickListener.adapter.updateTicketStatus(2,ticketId,commentText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
