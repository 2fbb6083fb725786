/*
 * On Yes, sends the row's student and class ids to the delete endpoint through submitAttendance.
 * It uses type "empty", so no time keys are sent, and success restarts the screen as it does for
 * any other change.
 */
package util;

import android.content.Context;
import android.content.DialogInterface;

import com.pridevio.adminteacher.R;

    class ResetConfirmListener implements DialogInterface.OnClickListener {
        final ResetClickListener resetListener;

        ResetConfirmListener(ResetClickListener resetListener) {
            this.resetListener = resetListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int id) {
            AttendanceAdapter2 adapter = this.resetListener.adapter;
            Context context = this.resetListener.adapter.context;
            String url = this.resetListener.adapter.context.getString(R.string.Link) + "deletestudentbiometricattendance.php";
            String studentId = this.resetListener.adapter.items.get(this.resetListener.position).getStudentId();
            String classId = this.resetListener.adapter.items.get(this.resetListener.position).getClassId();
            String emptyTime = "";
            // The request runs in the background, so the dialog is dismissed while it may still be
            // pending.
            adapter.submitAttendance(context, url, studentId, classId, emptyTime, emptyTime, "empty");
            dialog.dismiss();
        }
    }
