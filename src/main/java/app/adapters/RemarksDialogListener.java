/*
 * Opens a non-cancelable remarks dialog for one assignment row, prefilled with any saved remarks
 * from getDestination. It stores the dialog on the adapter so CancelClickListener and
 * submitRemarks can dismiss it. A new dialog is built on every tap, and only its Cancel button or
 * a successful submission closes it.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridevio.adminteacher.R;

class RemarksDialogListener implements View.OnClickListener {
    final AssignmentAdapter adapter;
    final int position;

    RemarksDialogListener(AssignmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.remarksDialog = new Dialog(adapter.context);
        adapter.remarksDialog.setContentView(R.layout.custom_homework);
        adapter.remarksDialog.setCancelable(false);


        Button cancelButton = (Button) adapter.remarksDialog.findViewById(R.id.cancel);
        Button submitButton = (Button) adapter.remarksDialog.findViewById(R.id.complete);
        EditText commentText = (EditText) adapter.remarksDialog.findViewById(R.id.comments);

        if(adapter.assignments.get(position).getDestination() != null && !adapter.assignments.get(position).getDestination().equals("")){
            commentText.setText(adapter.assignments.get(position).getDestination());
        }

        cancelButton.setOnClickListener(new CancelClickListener(this));
        submitButton.setOnClickListener(new SubmitRemarksClickListener(this,commentText));
        adapter.remarksDialog.show();
    }
}
