/*
 * Shows one row per record: the record's date passed through BaseActivity2.formatDate, then its in
 * time and its out time. Either time is replaced by a dash placeholder when it is the string "0".
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.HostelStudentDetails;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.SerialTrioAltRecord;

/**
 * Adapter with a single row type; its rows have no click handling.
 */
public class AttendanceAdapter2 extends RecyclerView.Adapter<AttendanceAdapter2.AttendanceViewHolder> {
    Context context;
    ArrayList<SerialTrioAltRecord> items;

    /**
     * Keeps the list by reference; the HostelStudentDetails argument is stored only as a Context.
     */
    public AttendanceAdapter2(HostelStudentDetails context, ArrayList<SerialTrioAltRecord> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public void onBindViewHolder( AttendanceAdapter2.AttendanceViewHolder holder, int position) {
        // The formatted date goes into the view held as firstName (tv_firstname).
        holder.firstName.setText (BaseActivity2.formatDate (items.get (position).getDate ()));

        // Only the exact string "0" becomes "   --", with the leading spaces part of the
        // placeholder; any other value, including an empty string, is shown as it is.
        if (items.get (position).getInTime ().equals ("0")) {
            holder.inTime.setText ("   --");
        } else {
            holder.inTime.setText (items.get (position).getInTime ());
        }
        if (items.get (position).getOutTime ().equals ("0")) {
            holder.outTime.setText ("   --");
        } else {
            holder.outTime.setText (items.get (position).getOutTime ());
        }

    }

    @Override
    public AttendanceAdapter2.AttendanceViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflates attendance_item without attaching it, since RecyclerView adds the row itself.
        return new AttendanceAdapter2.AttendanceViewHolder (LayoutInflater.from (parent.getContext ()).inflate (R.layout.attendance_item,parent,false));

    }

    @Override
    public int getItemCount() {
        return items.size ();
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView firstName, inTime, outTime;

        public AttendanceViewHolder(View itemView) {
            super (itemView);
            firstName = itemView.findViewById (R.id.tv_firstname);
            inTime = itemView.findViewById (R.id.tv_inTime);
            outTime = itemView.findViewById (R.id.tv_outTime);
        }
    }
}
