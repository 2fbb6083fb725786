/*
 * Binds each MonthItem to a row of month_report_item, showing its key and date text as given;
 * inflation uses the parent's context.
 */
package attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

/**
 * The entries of a month's attendance report (MonthReport), one row each: key and date.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.EntryViewHolder> {

    ArrayList<MonthItem> items;

    public MonthAdapter(Context context, ArrayList<MonthItem> items) {
        this.items = items;
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.month_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        // Both texts are set on every bind so recycled rows show this entry's values.
        holder.keyView.setText(items.get(position).getKey());
        holder.dateView.setText(items.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView keyView, dateView;

        public EntryViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.report_key);
            dateView = itemView.findViewById(R.id.report_date);
        }
    }
}
