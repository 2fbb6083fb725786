/*
 * Shows a Yes/No confirmation dialog when a row's cancel view is tapped. Yes passes this listener,
 * with its adapter and row position, to CancelPlanConfirmListener, and No only closes the dialog.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class CancelPlanClickListener implements View.OnClickListener {
    final ApprovePlanAdapter adapter;
    final int position;


    CancelPlanClickListener(ApprovePlanAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }


    public void onClick(View arg0) {
        AlertDialog.Builder alertDialog = new
                AlertDialog.Builder(adapter.context).setTitle("Cancel").setMessage("Are you sure to cancel ?").setCancelable(true);

        alertDialog.setPositiveButton(
                "Yes",
                new CancelPlanConfirmListener(this));
        alertDialog.setNegativeButton("No", null).show();
    }
}
