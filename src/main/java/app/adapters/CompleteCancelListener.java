/*
 * Dismisses the dialog it was built with when clicked; TicketMenuListener attaches it to the
 * cancel button of its complete dialog, so cancelling changes no ticket.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;

class CompleteCancelListener implements View.OnClickListener {
    final TicketMenuListener menuListener;
    final  Dialog dialog;

    CompleteCancelListener(TicketMenuListener menuListener, Dialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
