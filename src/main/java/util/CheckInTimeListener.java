/*
 * Handles the time picked for a check-in. It builds the time as "hour:minute", places it on
 * selectedDate, rejects it if that moment is later than now, and otherwise calls submitAttendance
 * with type "in". When the row already has an out-time, that out-time is converted to 24-hour form
 * and sent along; otherwise an empty out-time is sent.
 */
package util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import config.ApiEndpoints;

// Time listener for the in_time TextView
    class CheckInTimeListener implements TimePickerDialog.OnTimeSetListener {
        final StudentCheckInClickListener clickListener;

        CheckInTimeListener(StudentCheckInClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override  // android.app.TimePickerDialog$OnTimeSetListener
        public void onTimeSet(TimePicker view, int hourOfDay, int min) {
            // The parts are not zero-padded, so 9 and 5 give "9:5".
            String time = hourOfDay + ":" + min;
            Calendar c = Calendar.getInstance();
            try {
                // If selectedDate can't be parsed, c keeps today's date, and the future check is
                // then made against today.
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(this.clickListener.adapter.selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar c_today = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, min);
            // Example: at 17:00, picking 18:00 for today is rejected, while 18:00 on an earlier
            // date passes.
            if (c.getTimeInMillis() > c_today.getTimeInMillis()) {
                Toast.makeText(this.clickListener.adapter.context, "Can't Mark Future Time", Toast.LENGTH_SHORT).show();
            } else if (!this.clickListener.adapter.items.get(this.clickListener.position).getOutTime().equals("      -- ")) {
                AttendanceAdapter2 adapter = this.clickListener.adapter;
                Context context = this.clickListener.adapter.context;
                String url = this.clickListener.adapter.context.getString(R.string.Link) + ApiEndpoints.MARK_STUDENT_BIOMETRIC_ATTENDANCE;
                String studentId = this.clickListener.adapter.items.get(this.clickListener.position).getStudentId();
                String classId = this.clickListener.adapter.items.get(this.clickListener.position).getClassId();
                String outTime = BaseActivity2.convert12To24Time(this.clickListener.adapter.items.get(this.clickListener.position).getOutTime());
                adapter.submitAttendance(context, url, studentId, classId, time, outTime, "in");
            } else {
                AttendanceAdapter2 adapter = this.clickListener.adapter;
                Context context = this.clickListener.adapter.context;
                String url = this.clickListener.adapter.context.getString(R.string.Link) + ApiEndpoints.MARK_STUDENT_BIOMETRIC_ATTENDANCE;
                String studentId = this.clickListener.adapter.items.get(this.clickListener.position).getStudentId();
                String classId = this.clickListener.adapter.items.get(this.clickListener.position).getClassId();
                // There is no out-time yet, so only the in-time is set.
                String outTime = "";
                adapter.submitAttendance(context, url, studentId, classId, time, outTime, "in");
            }
        }
    }
