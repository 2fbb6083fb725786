/*
 * Opens a 12-hour time picker for one row's out-time and rejects a moment on the selected date
 * that is later than now. When the row has an in-time, the chosen time must be at least one whole
 * minute after it, checked by the adapter's isAfter. If it is, markAttendance is called with
 * staffType "out", which swaps the arguments so the chosen time is sent as outtime and the stored
 * in-time, in 24-hour form, as intime. The adapter attaches this listener only to rows whose
 * in-time was set at bind time.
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

class CheckOutClickListener implements View.OnClickListener {

    final AttendanceAdapter adapter;

    /**
     * The row index captured at bind time, used to read the employee id and in-time when a time is
     * picked.
     */
    final int position;

    CheckOutClickListener(AttendanceAdapter adapter,
                          final int position) {

        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View mView) {

        final Calendar cal = Calendar.getInstance();

        int hour = cal.get(Calendar.HOUR_OF_DAY);

        int minute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                adapter.context,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override

                    public void onTimeSet(TimePicker view,
                                          int hourOfDay,
                                          int minute) {

                        // Unpadded "hour:minute" text, for example "17:5" for 5:05 PM.
                        String time = hourOfDay + ":" + minute;

                        final Calendar dateSelectedCal = Calendar.getInstance();

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        Date date_selected = null;

                        try {

                            // A date that can't be parsed leaves the calendar on today, so the
                            // future check uses today's date.
                            date_selected = format.parse(adapter.selectedDate);
                            dateSelectedCal.setTime(date_selected);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        final Calendar c = Calendar.getInstance();

                        dateSelectedCal.set(Calendar.HOUR_OF_DAY,
                                hourOfDay);

                        dateSelectedCal.set(Calendar.MINUTE,
                                minute);

                        long milliseconds1 = dateSelectedCal.getTimeInMillis();

                        long milliseconds2 = c.getTimeInMillis();

                        if (milliseconds1 > milliseconds2) {

                            Toast.makeText(adapter.context, "Can't Mark Future Time", Toast.LENGTH_SHORT).show();

                        } else {

                            String url = adapter.context.getString(R.string.Link) + ApiEndpoints.updateEmployeeAttendanceTime;
                            String empId = adapter.records.get(position).getEmployeeId();

                            // With no in-time, the swap in markAttendance sends an empty intime
                            // and the chosen time as outtime.
                            if (adapter.records.get(position).getInTime().equals("    -- ")) {

                                adapter.markAttendance(adapter.context, url, empId, time, "", "out");

                            } else {

                                // The converted value is compared with the stored in-time by
                                // isAfter, which parses both as hh:mm a.
                                String shortTime = BaseActivity2.convert24To12ShortTime(time);

                                // Example: with an in-time of 09:30 AM, picking 09:30 is rejected
                                // and picking 09:31 is accepted.
                                if (adapter.isAfter(shortTime, adapter.records.get(position).getInTime())) {

                                    String intime = "";

                                    intime = BaseActivity2.convert12To24Time(adapter.records.get(position).getInTime());

                                    adapter.markAttendance(adapter.context, url, empId, time, intime, "out");

                                } else {

                                    // Equal or earlier times are refused here and no request is
                                    // sent.
                                    Toast.makeText(adapter.context, "In-Time is greater than Out-Time", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, hour, minute, false);
        timePickerDialog.show();
    }
}
