/*
 * Handles the "Yes" button of the partial-submit confirmation: it sends the prepared per-date
 * payload through the adapter and then closes the dialog.
 */
package app.adapters;

import android.content.DialogInterface;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;

class ConfirmSubmitListener implements DialogInterface.OnClickListener {
    final PartialSubmitListener partialSubmit;
    final JSONObject payload;
    final String flag;

    ConfirmSubmitListener(PartialSubmitListener partialSubmit, JSONObject payload, String flag) {
        this.partialSubmit = partialSubmit;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row position, leave id and comment are read back through the PartialSubmitListener
        // and its PartialApproveClickListener at click time; flag "1" makes submitPartialApprove
        // follow up with a whole-request approval.
        partialSubmit.approveClick.adapter.submitPartialApprove(payload, partialSubmit.approveClick.adapter.context.getString(R.string.Link) + "staff_leave_partial.php", partialSubmit.approveClick.position,flag,partialSubmit.approveClick.leaveId,partialSubmit.commentBox.getText().toString());
        dialog.dismiss();
    }
}
