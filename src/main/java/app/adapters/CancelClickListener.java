/*
 * Closes the remarks dialog that RemarksDialogListener last stored on the adapter, sending nothing
 * and discarding any typed text.
 */
package app.adapters;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RemarksDialogListener dialogListener;

    CancelClickListener(RemarksDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void onClick(View v) {
        dialogListener.adapter.remarksDialog.dismiss();
    }
}
