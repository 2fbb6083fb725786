/*
 * Shows store items as a table whose rows come from five parallel string lists read at the same
 * index. Index 0 is a header drawn in bold black, and later rows are numbered from 1. Each holder
 * saves its cells' original colours and typefaces when created, so a view that was recycled from
 * the header can be reset when rebound as a data row. Tapping remove on a data row deletes that
 * index from all five lists and rebinds every row.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

public class StoreItemAdapter extends RecyclerView.Adapter<StoreItemAdapter.ItemViewHolder> {
    /**
     * The date, amount, rate and category lists must each be at least as long as inputData,
     * because getItemCount uses inputData's size and every bind reads all five lists at the same
     * index.
     */
    ArrayList<String> dates;
    ArrayList<String> amounts;
    private ArrayList<String> inputData = new ArrayList<>();
    private int rowCount = 0;
    ArrayList<String> rates;
    Context context;
     int checkedCount = 0, pendingCount = 0, doneCount = 0;
    ArrayList<String> categories;

    /**
     * The lists are stored by reference, so the removals made by the remove button also change the
     * caller's lists.
     */
    public StoreItemAdapter(Context context, ArrayList<String> inputData, ArrayList<String> dates,  ArrayList<String> categories,  ArrayList<String> rates, ArrayList<String> amounts) {

        this.dates = dates;
        this.amounts = amounts;
        this.inputData = inputData;
        this.context = context;
        this.rates = rates;
        this.categories = categories;

    }

    @Override
    public StoreItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_create_store_adapter, parent, false);
        return new StoreItemAdapter.ItemViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final StoreItemAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TextView titletv  = holder.titleView;
        if (position == 0){
            titletv.setText("No");
            holder.removeButton.setBackground(holder.removeBackground);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.inputDataView.setTextColor(context.getResources().getColor(R.color.black));
            holder.inputDataView.setTypeface(null, Typeface.BOLD);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.black));
            holder.dateView.setTypeface(null, Typeface.BOLD);
            holder.categoryView.setTextColor(context.getResources().getColor(R.color.black));
            holder.categoryView.setTypeface(null, Typeface.BOLD);
            holder.rateView.setTextColor(context.getResources().getColor(R.color.black));
            holder.rateView.setTypeface(null, Typeface.BOLD);
            holder.rateAmountView.setTextColor(context.getResources().getColor(R.color.black));
            holder.rateAmountView.setTypeface(null, Typeface.BOLD);
        } else {
            // Data rows are numbered by their position, so the row at index 3 shows "3".
            titletv.setText("" + (position));
            // Restores the saved defaults because this holder may previously have been bound as
            // the bold header row.
            for (int i = 0; i < holder.cells.length; i++) {
                holder.cells[i].setTextColor(holder.cellColors[i]);
                holder.cells[i].setTypeface(holder.cellFaces[i]);
            }
            // The header keeps the remove control's original background, captured in the holder,
            // while data rows get the trash icon.
            holder.removeButton.setBackground(context.getResources().getDrawable(R.drawable.trash));
        }
        holder.inputDataView.setText(inputData.get(position));
        holder.dateView.setText(dates.get(position));
        // Only a whole "null" value is cleared. For example, "null" becomes "" and "nullable"
        // stays as it is.
        holder.categoryView.setText(categories.get(position).replaceAll("^null$", ""));
        holder.rateView.setText(rates.get(position).replaceAll("^null$", ""));
        holder.rateAmountView.setText(amounts.get(position).replaceAll("^null$", ""));
        // The same index is removed from all five lists to keep them aligned. position was
        // captured at bind time, so notifyDataSetChanged rebinds every row to refresh the indexes
        // and the numbering. The header row gets this listener too but ignores taps.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) return;
                inputData.remove(position);
                dates.remove(position);
                categories.remove(position);
                rates.remove(position);
                amounts.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return inputData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView dateView, titleView, inputDataView, categoryView, rateView, rateAmountView, removeButton;
        LinearLayout dynamicLayout;
        TextView[] cells;
        ColorStateList[] cellColors;
        Typeface[] cellFaces;
        Drawable removeBackground;
        /**
         * Captures each cell's colour and typeface before any bind changes them. The order of
         * cells sets the index used in cellColors and cellFaces, so all three arrays must stay
         * aligned.
         */
        public ItemViewHolder(View v) {
            super(v);
            dateView = v.findViewById(R.id.data_tv_date);
            dynamicLayout = v.findViewById(R.id.dyna_ll);
            titleView = v.findViewById(R.id.titleobj);
            inputDataView = v.findViewById(R.id.input_dataobj);
            rateView = v.findViewById(R.id.rateprod);
            categoryView = v.findViewById(R.id.categorydata);
            rateAmountView = v.findViewById(R.id.rateprod_amount);
            removeButton = v.findViewById(R.id.itemremove);
            removeBackground = removeButton.getBackground();
            cells = new TextView[]{titleView, inputDataView, dateView, categoryView, rateView, rateAmountView};
            cellColors = new ColorStateList[cells.length];
            cellFaces = new Typeface[cells.length];
            for (int i = 0; i < cells.length; i++) {
                cellColors[i] = cells[i].getTextColors();
                cellFaces[i] = cells[i].getTypeface();
            }

        }
    }
}
