/*
 * Shows grouped rows. Each header record names a group and marks a run of consecutive entries in
 * one flat detail list by a start index and a count. Binding a header copies its run into a new
 * list and shows it in a nested vertical RecyclerView through CheckResultsAdapter2, so the outer
 * list has one row per header.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import model.AddressRecord;
import model.SerialIntListRecord;

import java.util.ArrayList;

public class CheckResultsAdapter extends RecyclerView.Adapter<CheckResultsAdapter.CheckResultsViewHolder> {
    Context context;
    /**
     * One flat list shared by all headers. Each header's run has to fit inside it, with start
     * index plus count no larger than its size, or binding throws IndexOutOfBoundsException.
     */
    ArrayList<AddressRecord> details;
    ArrayList<SerialIntListRecord> headers;

    public CheckResultsAdapter(Context context1, ArrayList<AddressRecord> details1, ArrayList<SerialIntListRecord> headers1) {
        this.context = context1;
        this.details = details1;
        this.headers = headers1;
    }

    @Override
    public void onBindViewHolder(final CheckResultsViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        Log.e("FeeHeaderName", this.headers.get(position).getHeaderName());
        viewHolder.subjectName.setText(this.headers.get(position).getHeaderName());
        int c = 0, n, scom;
        ArrayList<AddressRecord> details2 = new ArrayList<>();

        details2.clear();
        // For example, a header with start index 4 and count 3 copies details 4, 5 and 6 and
        // leaves c at 7, the value passed on below. A count of zero gives an empty nested list.
        c = this.headers.get(position).getStartIndex();
        scom = this.headers.get(position).getCount();

        // Copy this header's slice of the detail rows for the nested list
        for (n = 0; n < scom; n++) {
            // New AddressRecord objects are made, and only unit, building, floor, district, room
            // number and town are copied. The nested list therefore shares no instances with
            // details, and other fields are not carried over.
            AddressRecord objectTreeItem = new AddressRecord();

            objectTreeItem.setUnit(details.get(c).getUnit());
            objectTreeItem.setBuilding(details.get(c).getBuilding());
            objectTreeItem.setFloor(details.get(c).getFloor());
            objectTreeItem.setDistrict(details.get(c).getDistrict());
            objectTreeItem.setRoomNo(details.get(c).getRoomNo());
            objectTreeItem.setTown(details.get(c).getTown());
            details2.add(objectTreeItem);
            c++;
        }

        CheckResultsAdapter2 adapter2 = new CheckResultsAdapter2(context, details2, c, viewHolder);
        // A new nested adapter and layout manager are set on every bind, replacing those left from
        // the row's previous header when the holder is recycled.
        viewHolder.lv.setHasFixedSize(true);
        viewHolder.lv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        viewHolder.lv.setAdapter(adapter2);

        return;
    }

    @Override
    public CheckResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_checkresults, parent, false);

        return new CheckResultsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.headers.size();
    }

    public class CheckResultsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView lv;
        TextView maxMarks, minMarks, objMarks, percentage, subjectName;

        public CheckResultsViewHolder(View row) {
            super(row);

            // Each holder keeps its own header views, so a group's name and totals go to its row.
            maxMarks = (TextView) row.findViewById(R.id.value_maxmarks);
            minMarks = (TextView) row.findViewById(R.id.value_minmarks);
            objMarks = (TextView) row.findViewById(R.id.value_objmarks);
            percentage = (TextView) row.findViewById(R.id.value_percentage);
            subjectName = (TextView) row.findViewById(R.id.subjname);
            lv = (RecyclerView) row.findViewById(R.id.checkresults_lv);

        }
    }


}
