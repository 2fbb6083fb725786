/*
 * Opens a yes/no dialog before resetting the row at the stored position. Yes goes to
 * ResetConfirmListener and No goes to ResetCancelListener, and both receive this listener so they
 * can reach the adapter and position.
 */
package util;

import android.app.AlertDialog;
import android.view.View;

// Click listener for the reset button
    class ResetClickListener implements View.OnClickListener {
        final int position;
        final AttendanceAdapter2 adapter;

        ResetClickListener(AttendanceAdapter2 adapter, int i) {
            this.adapter = adapter;
            this.position = i;
        }

        @Override  // android.view.View$OnClickListener
        public void onClick(View v) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.adapter.context);
            // setCancelable(false) stops the back key and outside taps from closing the dialog, so
            // the user must answer.
            alertDialogBuilder.setMessage("Are you sure to reset ?").setCancelable(false).setPositiveButton("Yes", new ResetConfirmListener(this)).setNegativeButton("No", new ResetCancelListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
