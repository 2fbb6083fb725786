/*
 * Shows a fixed list of six editing tools from two parallel arrays: TOOLS holds the value handed
 * to the listener and NAMES holds the label, and both are read by the row's position.
 */
package tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

/**
 * The photo editor's tool list: one named row per tool; a tap hands the tool to the listener.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    /**
     * TOOLS and NAMES must keep the same length and order. Position 2 binds ERASER with
     * label_eraser_mode, and getItemCount uses TOOLS.length, so a shorter NAMES would throw when
     * its missing row is bound.
     */
    private static final ToolType[] TOOLS = {ToolType.SHAPE, ToolType.TEXT, ToolType.ERASER, ToolType.FILTER, ToolType.EMOJI, ToolType.STICKER};
    private static final int[] NAMES = {R.string.label_shape, R.string.label_text, R.string.label_eraser_mode, R.string.label_filter, R.string.label_emoji, R.string.label_sticker};

    private final OnToolSelectedListener listener;

    public ToolAdapter(OnToolSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tool, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        final ToolType tool = TOOLS[position];
        holder.nameText.setText(NAMES[position]);
        // The lambda captures the tool of this bind, so each click reports the tool the row shows
        // now.
        holder.itemView.setOnClickListener(v -> listener.onToolSelected(tool));
    }

    @Override
    public int getItemCount() {
        return TOOLS.length;
    }

    public interface OnToolSelectedListener {
        void onToolSelected(ToolType toolType);
    }

    public static class ToolViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtTool);
        }
    }
}
