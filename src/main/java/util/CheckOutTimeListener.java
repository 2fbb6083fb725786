/*
 * Handles the time picked for a check-out. The picked time is built and tested against now on
 * selectedDate just as for a check-in. A time that is not in the future then takes one of three
 * paths: with no in-time it is sent alone, if it is after the stored in-time it is sent with that
 * in-time, and otherwise a toast reports that the order is wrong. Each submit uses type "out", so
 * submitAttendance swaps the two time arguments.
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

// Time listener for the out_time TextView
    class CheckOutTimeListener implements TimePickerDialog.OnTimeSetListener {
        final StudentCheckOutClickListener clickListener;

        CheckOutTimeListener(StudentCheckOutClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override  // android.app.TimePickerDialog$OnTimeSetListener
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Built the same way as in CheckInTimeListener, so 17 and 30 give "17:30".
            String time = hourOfDay + ":" + minute;
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(this.clickListener.adapter.selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar c_today = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            // This is the same future-time test as for a check-in, so an unparsable selectedDate
            // is compared against today.
            if (c.getTimeInMillis() > c_today.getTimeInMillis()) {
                Context context = this.clickListener.adapter.context;
                String message = "Can't Mark Future Time";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else if (this.clickListener.adapter.items.get(this.clickListener.position).getInTime().equals("    -- ")) {
                AttendanceAdapter2 adapter = this.clickListener.adapter;
                Context context = this.clickListener.adapter.context;
                String url = this.clickListener.adapter.context.getString(R.string.Link) + ApiEndpoints.MARK_STUDENT_BIOMETRIC_ATTENDANCE;
                String studentId = this.clickListener.adapter.items.get(this.clickListener.position).getStudentId();
                String classId = this.clickListener.adapter.items.get(this.clickListener.position).getClassId();
                // This empty string is passed second, so after the swap it is sent as "intime" and
                // the picked time as "outtime".
                String inTime = "";
                adapter.submitAttendance(context, url, studentId, classId, time, inTime, "out");
            } else if (this.clickListener.adapter.isTimeAfter(BaseActivity2.convert24To12ShortTime(time), this.clickListener.adapter.items.get(this.clickListener.position).getInTime())) {
                AttendanceAdapter2 adapter = this.clickListener.adapter;
                Context context = this.clickListener.adapter.context;
                String url = this.clickListener.adapter.context.getString(R.string.Link) + ApiEndpoints.MARK_STUDENT_BIOMETRIC_ATTENDANCE;
                String studentId = this.clickListener.adapter.items.get(this.clickListener.position).getStudentId();
                String classId = this.clickListener.adapter.items.get(this.clickListener.position).getClassId();
                String inTime = BaseActivity2.convert12To24Time(this.clickListener.adapter.items.get(this.clickListener.position).getInTime());
                adapter.submitAttendance(context, url, studentId, classId, time, inTime, "out");
            } else {
                Context context = this.clickListener.adapter.context;
                String message = "In-Time is greater than Out-Time";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
