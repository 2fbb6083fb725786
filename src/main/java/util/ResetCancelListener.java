/*
 * Handles the No button of the reset dialog: it only cancels the dialog, so no request is sent.
 */
package util;

import android.content.DialogInterface;

    class ResetCancelListener implements DialogInterface.OnClickListener {
        final ResetClickListener resetListener;

        ResetCancelListener(ResetClickListener resetListener) {
            this.resetListener = resetListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
