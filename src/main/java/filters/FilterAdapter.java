/*
 * Shows one row per PhotoFilter constant, using the adapter position as the index into values(),
 * so list order follows the enum's declaration order. Binding sets a display name and a click
 * handler that passes that constant to the FilterListener given at construction.
 */
package filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * The photo editor's filter list: one named row per filter effect; a tap hands it to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final FilterListener listener;

    public FilterAdapter(FilterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        final PhotoFilter filter = PhotoFilter.values()[position];
        // Underscores become spaces for display, e.g. a constant named A_B shows as "A B".
        holder.nameText.setText(filter.name().replace('_', ' '));
        // The handler is set again on every bind, so a recycled row reports the filter it
        // currently shows.
        holder.itemView.setOnClickListener(v -> listener.onFilterSelected(filter));
    }

    @Override
    public int getItemCount() {
        // Fixes the position range to the enum's indices, which keeps the values()[position]
        // lookup in bounds.
        return PhotoFilter.values().length;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtFilterName);
        }
    }
}
