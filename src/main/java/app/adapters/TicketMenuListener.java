package app.adapters;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.pridevio.adminteacher.R;

/**
 * Handles the ticket popup. Both items open the same custom1 dialog, prefilled with the ticket
 * description, and differ only in the button label and the status they send.
 */
class TicketMenuListener implements PopupMenu.OnMenuItemClickListener {
    final TicketMoreClickListener clickListener;

    TicketMenuListener(TicketMoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // dialog, cancel, add and feedback are declared in the first case and only reassigned in
        // the second. All cases share one scope, so a second declaration would not compile.
        switch (item.getItemId()) {
            case R.id.cmpltd:
                Dialog dialog = new Dialog(clickListener.adapter.context);
                dialog.setContentView(R.layout.custom1);
                // Not cancelable; only the dialog's Cancel button dismisses it.
                dialog.setCancelable(false);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                Button add = (Button) dialog.findViewById(R.id.complete);
                EditText feedback = dialog.findViewById(R.id.feedback);
                // A description equal to the text "null" is treated as absent and leaves the field
                // empty.
                if(!clickListener.description.equals("null")) {
                    feedback.setText(clickListener.description);
                }
                add.setText("Complete");

                //Register a callback to be invoked when the cancel button is clicked
                cancel.setOnClickListener(new CompleteCancelListener(this,dialog));
                //Register a callback to be invoked when the add button is clicked
                add.setOnClickListener(new SubmitCompleteListener(this,feedback));
                dialog.show();
                return true;
            case R.id.delete:
                dialog = new Dialog(clickListener.adapter.context);
                dialog.setContentView(R.layout.custom1);
                dialog.setCancelable(false);

                cancel = (Button) dialog.findViewById(R.id.cancel);
                add = (Button) dialog.findViewById(R.id.complete);
                // Delete submits status 4 through SubmitCommentListener, while Complete submits 2.
                add.setText("Delete");
                feedback = dialog.findViewById(R.id.feedback);
                if(!clickListener.description.equals("null")) {
                    feedback.setText(clickListener.description);
                }
                //Register a callback to be invoked when the cancel button is clicked
                cancel.setOnClickListener(new CancelDialogListener(this,dialog));
                //Register a callback to be invoked when the add button is clicked
                add.setOnClickListener(new SubmitCommentListener(this,feedback));
                dialog.show();
                return true;
        }
        // Returning false leaves any other menu item unhandled.
        return false;
    }
}
