package app.adapters;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.c_2;

/**
 * Handles a tap on the approve control. It shows a prompt with a fresh comment field, and
 * ApproveDialogListener later reads that same field for the row at position.
 */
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
        new c_2.a_2(adapter.context).o("Approve").g("Are you sure to approve ?").p(etComment)
                .d(true).l("Yes",new ApproveDialogListener(this,etComment)).i("No",null).q();

    }
}
