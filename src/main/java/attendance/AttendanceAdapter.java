/*
 * Shows one row per AttendanceMonth with its label and the working-day, present and percentage
 * figures from the first entry in that month's day list. Only months with at least one entry get a
 * click listener, which opens MonthReport with the month label and that first entry's report text.
 */
package attendance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.New_AttendanceModule.MonthReport;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

/**
 * A student's attendance by month (NewAttendanceActivity): per month its working days, days present
 * and percentage. Tapping a month opens MonthReport with the month ("months") and its day-by-day
 * report ("monthreport").
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MonthViewHolder> {

    Context context;
    ArrayList<AttendanceMonth> months;

    public AttendanceAdapter(Context context, ArrayList<AttendanceMonth> months, ArrayList<AttendanceDay> days) {
        this.context = context;
        this.months = months;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_month_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        final AttendanceMonth month = months.get(position);
        holder.monthView.setText(month.getMonth());
        // A month with no entries has its figures blanked and its listener removed, since a
        // recycled holder would otherwise keep the texts and click target of the month it showed
        // before.
        if (month.getDays().isEmpty()) {
            holder.workingView.setText("");
            holder.presentView.setText("");
            holder.percentageView.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Only the first entry is read; later entries in the list are not shown.
        final AttendanceDay entry = month.getDays().get(0);
        holder.workingView.setText(entry.getWorkingDays());
        holder.presentView.setText(entry.getPresent());
        holder.percentageView.setText(entry.getPercentage());
        // The listener captures this month and entry, so a click sends the values bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MonthReport.class)
                        .putExtra("months", month.getMonth())
                        .putExtra("monthreport", entry.getMonthReport()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts months, not entries.
        return months.size();
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView monthView, workingView, presentView, percentageView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthView = itemView.findViewById(R.id.att_month);
            workingView = itemView.findViewById(R.id.att_working);
            presentView = itemView.findViewById(R.id.att_present);
            percentageView = itemView.findViewById(R.id.att_percentage);
        }
    }
}
