/*
 * Handles the Cancel button of the delete confirmation by cancelling the dialog, so no request is
 * sent; the stored click listener is kept but not read.
 */
package app.adapters;

import android.content.DialogInterface;

class DigitalContentCancelDeleteListener implements DialogInterface.OnClickListener {
    final DigitalContentDeleteClickListener listener;

    DigitalContentCancelDeleteListener(DigitalContentDeleteClickListener deleteClickListener) {
        this.listener=deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //  Action for 'Cancel' button
        dialog.cancel();
    }
}
