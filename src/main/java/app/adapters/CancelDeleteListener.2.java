package app.adapters;

import android.content.DialogInterface;

/**
 * Closes the confirmation dialog without deleting anything.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    CancelDeleteListener(DeleteClickListener deleteClickListener) {
        this.listener=deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //  Action for 'Cancel' button
        dialog.cancel();
    }
}
