/*
 * Opens a Yes/No confirmation dialog with an EditText for a comment when a request's approve
 * control is tapped. The Yes button's ApproveDialogListener gets this listener, which carries the
 * adapter and row position, and the comment field.
 */
package app.adapters;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class ApproveClickListener implements View.OnClickListener {
    final TcApprovalAdapter adapter;
    final int position;

    ApproveClickListener(TcApprovalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EditText etComment =new EditText(adapter.context);
        new AlertDialog.Builder(adapter.context).setTitle("Approve").setMessage("Are you sure to approve ?").setView(etComment)
                .setCancelable(true).setPositiveButton("Yes",new ApproveDialogListener(this,etComment)).setNegativeButton("No",null).show();

    }
}
