/*
 * Binds attendance records to RecyclerView rows, turning each record's stored date and its
 * check-in and check-out clock times into display text. onCreateViewHolder inflates the row, the
 * view holder caches its three text views, and onBindViewHolder reads the record at the position
 * through its getters and fills them. An empty or "0" time counts as not recorded and shows as a
 * single space.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AttendanceHistory;
import com.pridevio.adminteacher.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.AttendanceRecord2;

public class AttendanceAdapter3 extends RecyclerView.Adapter<AttendanceAdapter3.AttendanceViewHolder> {


    Context context;
    /**
     * Held by reference as passed to the constructor; getItemCount and every bind read it
     * directly, so positions index straight into the caller's list.
     */
    private ArrayList<AttendanceRecord2> attendanceRecords;

    public AttendanceAdapter3(AttendanceHistory context, ArrayList<AttendanceRecord2> model) {
        this.context = context;
        this.attendanceRecords = model;
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attandance_item, parent, false);

        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {

        // One formatter does both steps: it parses the stored yyyy-MM-dd text, then applyPattern
        // switches it to dd/MM/yyyy for output, so the order of these calls matters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt;
        String date;
        try {
            dt = sdf.parse(attendanceRecords.get(position).getDate());
            sdf.applyPattern("dd/MM/yyyy");

            date = sdf.format(dt);

            holder.dateText.setText(date);
        } catch (ParseException e) {
            // A malformed date only prints the stack trace, and the date view is not written on
            // this bind.
            e.printStackTrace();
        }

        String checkInTime;
        String checkOutTime;
        // Stored times are 24-hour with seconds and are shown as 12-hour with an AM/PM marker, so
        // 14:05:30 becomes 02:05 PM and the seconds are dropped.
        DateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
        DateFormat targetFormat = new SimpleDateFormat("hh:mm a");

        Date checkIn = null;
        Date checkOut = null;

        try {
            // The getter must return non-null text, since isEmpty is called on it directly; a
            // parse failure here jumps to the outer catch and skips the check-out block too.
            if (!attendanceRecords.get(position).getCheckInTime().isEmpty() && !attendanceRecords.get(position).getCheckInTime().equals("0")) {
                checkInTime = attendanceRecords.get(position).getCheckInTime();
                checkIn = originalFormat.parse(checkInTime);
                checkInTime = targetFormat.format(checkIn);

                holder.checkInText.setText(checkInTime);
            } else {
                holder.checkInText.setText(" ");
            }

            if (!attendanceRecords.get(position).getCheckOutTime().isEmpty() && !attendanceRecords.get(position).getCheckOutTime().equals("0")) {
                checkOutTime = attendanceRecords.get(position).getCheckOutTime();
                checkOut = originalFormat.parse(checkOutTime);
                checkOutTime = targetFormat.format(checkOut);
                // The check-out test repeats the outer one, so this branch turns on the check-in:
                // with none recorded, the else below shows the check-out as is.
                if (!attendanceRecords.get(position).getCheckOutTime().isEmpty() &&
                        !attendanceRecords.get(position).getCheckOutTime().equals("0") &&
                        !attendanceRecords.get(position).getCheckInTime().isEmpty() &&
                        !attendanceRecords.get(position).getCheckInTime().equals("0")) {
                    Calendar calendar = Calendar.getInstance();

                    DateFormat timeFormat = new SimpleDateFormat("hh:mm a");

                    String currentTime = timeFormat.format(calendar.getTime());
                    Date currentDate = null;
                    Date checkInDate = null;
                    try {
                        // Both times are parsed back from their hh:mm a text, so the gap is
                        // counted in whole clock minutes: check-in 09:00:40 and check-out 09:05:10
                        // compare as 09:00 and 09:05.
                        currentDate = timeFormat.parse(checkOutTime);
                        checkInDate = timeFormat.parse(targetFormat.format(new SimpleDateFormat("HH:mm:ss").parse(attendanceRecords.get(position).getCheckInTime())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long diff = currentDate.getTime() - checkInDate.getTime();

                    // Integer division truncates toward zero: a 5-minute gap gives 5 and hides the
                    // check-out, 6 minutes shows it, and a check-out before the check-in gives a
                    // negative count and is hidden.
                    long minutes = diff / (60 * 1000);

                    // the check-out is shown only when it lies more than five minutes after the check-in
                    if (minutes > 5) {
                        holder.checkOutText.setText(checkOutTime);
                    } else {
                        holder.checkOutText.setText(" ");
                    }
                } else {
                    holder.checkOutText.setText(checkOutTime);
                }

            } else {
                holder.checkOutText.setText(" ");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return attendanceRecords.size();
    }

    /**
     * Finds the three text views once per inflated row, so later binds don't search the layout
     * again.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, checkInText, checkOutText;

        public AttendanceViewHolder(@NonNull View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_date);
            checkInText = itemView.findViewById(R.id.tv_checkin);
            checkOutText = itemView.findViewById(R.id.tv_checkout);
        }
    }
}
