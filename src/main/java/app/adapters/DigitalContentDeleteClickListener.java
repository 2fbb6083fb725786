/*
 * Opens a confirmation dialog when a row's delete button is tapped, keeping the adapter and the
 * row position; Delete hands both to DigitalContentConfirmDeleteListener, and Cancel closes the
 * dialog.
 */
package app.adapters;

import android.app.AlertDialog;
import android.view.View;

class DigitalContentDeleteClickListener implements View.OnClickListener {
    final DigitalContentAdapter adapter;
    final int position;
    DigitalContentDeleteClickListener(DigitalContentAdapter digitalContentAdapter, int position) {
        this.adapter=digitalContentAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // only the two buttons close it.
        builder.setMessage("Do you want to Delete this Digital Content ?")
                .setCancelable(false)
                .setPositiveButton("Delete", new DigitalContentConfirmDeleteListener(this))
                .setNegativeButton("Cancel", new DigitalContentCancelDeleteListener(this));
        builder.create().show();
    }
}
