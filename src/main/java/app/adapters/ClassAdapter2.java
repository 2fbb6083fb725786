/*
 * Shows a list of chip strings, each with a visible close button. The list is the caller's own,
 * held by reference and edited in place. A close tap removes that entry, redraws every row, then
 * calls the listener with the type as text and the removed string, so the caller already sees the
 * shortened list.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import util.ResultCallback;

/**
 * Chips of the chosen items, each with a close button. Closing one removes it from the list and
 * reports it to the listener as onResult(type, item), type being the one given here ("1" for a
 * picked selection, "2" for "select all").
 */
public class ClassAdapter2 extends RecyclerView.Adapter<ClassAdapter2.ChipViewHolder> {

    ArrayList<String> chips;
    /**
     * Sent to the listener as String.valueOf(type), so 1 arrives as "1".
     */
    int type;
    ResultCallback listener;

    public ClassAdapter2(Context context, ArrayList<String> chips, int type, ResultCallback listener) {
        this.chips = chips;
        this.type = type;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chip_item, parent, false);
        return new ChipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.nameText.setText(chips.get(position));
        // Made visible on every bind so a recycled holder always shows the button.
        holder.closeButton.setVisibility(View.VISIBLE);
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the bind-time position, then notifyDataSetChanged rebinds every row
                // so the remaining chips get fresh positions before the next tap. For chips
                // ["A","B","C"], closing "B" leaves ["A","C"] and reports "B".
                String removed = chips.remove(position);
                notifyDataSetChanged();
                // The listener runs after the removal and redraw, so it must not expect the item
                // to still be in the list.
                listener.onResult(String.valueOf(type), removed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    public class ChipViewHolder extends RecyclerView.ViewHolder {

        ImageView closeButton;
        TextView nameText;

        public ChipViewHolder(@NonNull View itemView) {
            super(itemView);
            closeButton = itemView.findViewById(R.id.btn_close);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
