/*
 * Lists staff attendance summaries, one row per record, showing the percentage, date, present over
 * total and the total. Tapping any row not dated "OVERALL" opens StaffAttendance and then finishes
 * the current screen, so the context passed in must be an Activity.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StaffAttendance;

import java.util.ArrayList;

import model.AttendanceRecord2;

public class StaffAttendanceAdapter extends RecyclerView.Adapter<StaffAttendanceAdapter.StaffAttendanceViewHolder> {

    Context context;
    private ArrayList<AttendanceRecord2> records;
    /**
     * Only staffId is passed to the next screen, under the "module_id" key.
     */
    String moduleId, staffId;


    public StaffAttendanceAdapter(Context context, ArrayList<AttendanceRecord2> records, String moduleId, String staffId) {
        this.context = context;
        this.records = records;
        this.moduleId = moduleId;
        this.staffId = staffId;
    }

    @Override
    public StaffAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staffattandancefullview_item, parent, false);
        return new StaffAttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StaffAttendanceViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.percentView.setText(records.get(position).getPercent());
        holder.dateView.setText(records.get(position).getDate());
        // Two getters joined by "/", so a record with 18 present of 20 shows "18/20".
        holder.checkinView.setText(records.get(position).getPresentCount()+"/"+records.get(position).getTotalCount());
        holder.checkoutView.setText(records.get(position).getTotalCount());

        // Compared on every bind, so each record's date must be non-null.
        if (!records.get(position).getDate().equals("OVERALL")) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first row opens the detail with type "1" and every later row with type
                    // "2", each passing the record's attendance type.
                    if (position == 0) {
                        context.startActivity(new Intent(context, StaffAttendance.class).putExtra("module_id", staffId).putExtra("type", "1").putExtra("attendancetype", records.get(position).getAttendanceType()));
                    } else {
                        context.startActivity(new Intent(context, StaffAttendance.class).putExtra("module_id", staffId).putExtra("type", "2").putExtra("attendancetype", records.get(position).getAttendanceType()));
                    }

                    ((Activity)context).finish();
                }
            });
        } else {
            // Cleared because holders are reused and may still carry a listener from a dated row.
            holder.itemView.setOnClickListener(null);
        }

    }

    public class StaffAttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView dateView, checkinView, checkoutView,percentView;

        public StaffAttendanceViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            checkinView = (TextView) itemView.findViewById(R.id.tv_checkin);
            checkoutView = (TextView) itemView.findViewById(R.id.tv_checkout);
            percentView = (TextView) itemView.findViewById(R.id.percenfull);


        }

    }


    @Override
    public int getItemCount() {
        return records.size();
    }
}
