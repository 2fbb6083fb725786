/*
 * Binds CustomerProfile records as leave rows. getFullName gives the header, getNationality the
 * total and getOccupation the available count. getApplyLeave decides whether Apply shows, and
 * getOrderCount supplies the id sent when applying. The Apply tap starts the apply screen from the
 * leave page with three extras.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.LeaveApplypage;
import com.pridevio.adminteacher.LeavePage;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.CustomerProfile;

/**
 * The employee's leave types with their balance: header, total and available leaves. A type
 * that can be applied for (apply_leave other than "no") shows an Apply button, which opens
 * LeaveApplypage for it with the type's id, header and available count.
 */
public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.LeaveViewHolder> {

    LeavePage context;
    ArrayList<CustomerProfile> leaves;

    /**
     * count is not stored; getItemCount uses the list size instead.
     */
    public LeaveAdapter(LeavePage context, ArrayList<CustomerProfile> leaves, int count) {
        this.context = context;
        this.leaves = leaves;
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_item, parent, false);
        return new LeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaveViewHolder holder, final int position) {
        final CustomerProfile leave = leaves.get(position);
        holder.headerView.setText(leave.getFullName());
        // Shown with a label, so a total of "12" reads "Total : 12"; the value is not parsed.
        holder.totalView.setText("Total : " + leave.getNationality());
        holder.availableView.setText("Available : " + leave.getOccupation());
        // The constant comes first so a null flag does not throw and counts as applicable; only
        // the exact lowercase "no" hides the button, while "No" would still show it.
        if ("no".equals(leave.getApplyLeave())) {
            // Both branches set visibility because holders are recycled; otherwise a hidden button
            // could stay hidden on a row that allows applying.
            holder.applyButton.setVisibility(View.GONE);
        } else {
            holder.applyButton.setVisibility(View.VISIBLE);
            // Only the visible branch sets a listener, since a GONE button takes no taps.
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "availableleave" carries the same text shown after "Available : ", without
                    // the label.
                    context.startActivity(new Intent(context, LeaveApplypage.class)
                            .putExtra("id", leave.getOrderCount())
                            .putExtra("header", leave.getFullName())
                            .putExtra("availableleave", leave.getOccupation()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }

    public class LeaveViewHolder extends RecyclerView.ViewHolder {
        TextView headerView, totalView, availableView;
        Button applyButton;

        public LeaveViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(R.id.leave_header);
            totalView = (TextView) itemView.findViewById(R.id.leave_total);
            availableView = (TextView) itemView.findViewById(R.id.leave_available);
            applyButton = (Button) itemView.findViewById(R.id.leave_apply);
        }
    }
}
