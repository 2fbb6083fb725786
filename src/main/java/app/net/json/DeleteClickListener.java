/*
 * Handles a tap on a row's delete icon: when the network checker reports a connection it shows an
 * OK/Cancel confirmation dialog whose button listeners hold this object; otherwise it shows a
 * toast.
 */
package app.net.json;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import util.NetworkChecker;

class DeleteClickListener implements View.OnClickListener {

  /**
   * Row index captured at bind time; ConfirmDeleteListener reads the item at this index.
   */
  final int position;
  final CircularsAdapter adapter;

  DeleteClickListener(CircularsAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (new NetworkChecker(adapter.context).isConnected()) {
      AlertDialog.Builder builder1 = new AlertDialog.Builder(v.getContext());
      builder1.setMessage("Are you sure you want to delete the Selected Circular Item ?");

      builder1.setPositiveButton("OK", new ConfirmDeleteListener(this));

      builder1.setNegativeButton("Cancel", new CancelDeleteListener(this));

      AlertDialog alert11 = builder1.create();
      alert11.show();
    } else
      Toast.makeText(adapter.context, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
  }

}
