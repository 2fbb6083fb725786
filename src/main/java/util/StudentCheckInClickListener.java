/*
 * A tap on a row's in-time opens a 12-hour time picker that starts at the current time. The picked
 * time goes to CheckInTimeListener, which reads the adapter and position from this listener.
 */
package util;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

// Click listener for the in_time TextView
    class StudentCheckInClickListener implements View.OnClickListener {
        final int position;
        final AttendanceAdapter2 adapter;

        StudentCheckInClickListener(AttendanceAdapter2 adapter, int i) {
            this.adapter = adapter;
            this.position = i;
        }

        @Override  // android.view.View$OnClickListener
        public void onClick(View v) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            // The false argument selects the AM/PM picker rather than the 24-hour one.
            new TimePickerDialog(this.adapter.context, new CheckInTimeListener(this), hour, min, false).show();
        }
    }
