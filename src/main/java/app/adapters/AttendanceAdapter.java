/*
 * Binds a list of InvoiceRecord entries into RecyclerView rows, one row per record, each inflated
 * from the analytics_attendance_adapter layout. The role string given at construction picks the
 * row form for every row. For "student" only a single total text is shown. For any other role a
 * group of four values is shown instead. Each holder looks up its views once when it is created,
 * and each bind fills them from the record at that position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.InvoiceRecord;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceHolder> {
    Context context;
    private ArrayList<InvoiceRecord> attendanceItems;
    String role;
    public AttendanceAdapter(Context context, ArrayList<InvoiceRecord> attendanceItems,String role) {
        this.context=context;
        this.attendanceItems=attendanceItems;
        this.role=role;
    }

    @Override
    public void onBindViewHolder(AttendanceHolder holder, int position) {

        // role is compared on every bind, and a null role would throw here. Both branches set both
        // visibilities because a recycled holder may still carry the state left by the other
        // branch.
        if(role.equals("student")) {
            holder.attendanceLayout.setVisibility(View.GONE);
            holder.studentTotalView.setVisibility(View.VISIBLE);
            holder.studentTotalView.setText(attendanceItems.get(position).getDueDate());
        } else {
            holder.studentTotalView.setVisibility(View.GONE);
            holder.attendanceLayout.setVisibility(View.VISIBLE);
            holder.inTimeView.setText(attendanceItems.get(position).getDueDate());
            holder.outTimeView.setText(attendanceItems.get(position).getSubtotal());
            // The issue date value feeds the percent text with a percent sign appended, so a value
            // of 85 shows as "85%".
            holder.percentView.setText(attendanceItems.get(position).getIssueDate() + "%");
            holder.totalView.setText(attendanceItems.get(position).getTax());
        }
        // The name column is filled for both roles, outside the branch.
        holder.firstNameView.setText(attendanceItems.get(position).getInvoiceNo());
    }

    @Override
    public AttendanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttendanceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_attendance_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return attendanceItems.size();
    }

    public class AttendanceHolder extends RecyclerView.ViewHolder {
        TextView firstNameView, inTimeView, outTimeView, totalView, percentView, studentTotalView;
        LinearLayout attendanceLayout;
        public AttendanceHolder(View itemView) {
            super(itemView);
            studentTotalView =itemView.findViewById(R.id.tv_stdtotal);
            firstNameView=itemView.findViewById(R.id.tv_firstname);
            inTimeView=itemView.findViewById(R.id.tv_inTime);
            outTimeView=itemView.findViewById(R.id.tv_outTime);
            totalView=itemView.findViewById(R.id.tv_total);
            percentView=itemView.findViewById(R.id.tv_percent);
            attendanceLayout=itemView.findViewById(R.id.attnll);
        }
    }
}
