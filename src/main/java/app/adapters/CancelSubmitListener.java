/*
 * Handles the "No" button of the partial-submit confirmation by closing that dialog without
 * sending anything.
 */
package app.adapters;

import android.content.DialogInterface;

class CancelSubmitListener implements DialogInterface.OnClickListener {
    final PartialSubmitListener partialSubmit;

    CancelSubmitListener(PartialSubmitListener partialSubmit) {
        this.partialSubmit = partialSubmit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
