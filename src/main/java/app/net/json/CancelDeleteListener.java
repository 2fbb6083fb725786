/*
 * Cancel button handler for the delete dialog; it only cancels the dialog and sends nothing.
 */
package app.net.json;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

  final DeleteClickListener outer;

  CancelDeleteListener(DeleteClickListener outer) {
    this.outer = outer;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }

}
