/*
 * Handles the Cancel button of the delete confirmation dialog that DeleteClickListener builds; it
 * only dismisses the dialog, so no request is sent.
 */
package app.adapters;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDeleteListener implements OnClickListener
{
    final DeleteClickListener listener;

    CancelDeleteListener(DeleteClickListener _listener) {
        listener = _listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
