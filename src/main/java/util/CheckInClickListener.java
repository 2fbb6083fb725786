/*
 * Opens a 12-hour time picker preset to the current clock for one row. The chosen time is applied
 * to the adapter's selected date and rejected if that moment is later than now. Otherwise the
 * row's existing out-time is converted to 24-hour form, or left empty when unmarked, and
 * markAttendance is called with staffType "in".
 */
package util;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class CheckInClickListener implements View.OnClickListener {

    /**
     * The row index captured at bind time; the record is read from the adapter's list only when a
     * time is set.
     */
    final int position;

    final AttendanceAdapter adapter;

    CheckInClickListener(AttendanceAdapter adapter,
                         final int position) {

        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View mView) {

        final Calendar cal = Calendar.getInstance();

        int hour = cal.get(Calendar.HOUR_OF_DAY);

        int minute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(adapter.context, new TimePickerDialog.OnTimeSetListener() {
            @Override

            public void onTimeSet(TimePicker view,
                                  int hourOfDay,
                                  int minute) {

                // Hour and minute are joined without zero padding, so 9:05 becomes "9:5", and this
                // is sent as the in-time.
                String time = hourOfDay + ":" + minute;

                final Calendar dateSelectedCal = Calendar.getInstance();

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                Date date_selected = null;

                try {
                    // If the date can't be parsed, the calendar stays at the current day, so the
                    // check below compares today at the chosen time with now.
                    date_selected = format.parse(adapter.selectedDate);
                    dateSelectedCal.setTime(date_selected);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                final Calendar c = Calendar.getInstance();

                dateSelectedCal.set(Calendar.HOUR_OF_DAY, hourOfDay);

                dateSelectedCal.set(Calendar.MINUTE, minute);

                long milliseconds1 = dateSelectedCal.getTimeInMillis();
                long milliseconds2 = c.getTimeInMillis();

                // Example: with today selected and the clock at 10:00, picking 10:30 is rejected,
                // while any time on an earlier selected date passes.
                if (milliseconds1 > milliseconds2) {
                    Toast.makeText(adapter.context, "Can't Mark Future Time", Toast.LENGTH_SHORT).show();
                } else {
                    String url = adapter.context.getString(R.string.Link) + ApiEndpoints.updateEmployeeAttendanceTime;

                    String empId = adapter.records.get(position).getEmployeeId();

                    String outTime = "";

                    // An unmarked out-time is sent as an empty string, so checking in does not
                    // invent an out-time.
                    if (adapter.records.get(position).getOutTime().equals("      -- ")) {

                        outTime = "";

                    } else {
                        outTime = BaseActivity2.convert12To24Time(adapter.records.get(position).getOutTime());
                    }

                    adapter.markAttendance(adapter.context, url, empId, time, outTime, "in");
                }
            }
        }, hour, minute, false);
        timePickerDialog.show();
    }
}
