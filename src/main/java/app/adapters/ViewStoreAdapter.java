/*
 * Shows rows of a store list in a RecyclerView, built from five parallel string lists. Index i of
 * input, dates, rate, category and amount together make row i. Row 0 acts as a header whose serial
 * column reads "Sr.", and later rows show their position as the serial number. The row count comes
 * from input alone, so every other list must hold at least as many entries.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

public class ViewStoreAdapter extends RecyclerView.Adapter<ViewStoreAdapter.ViewStoreHolder> {
    private ArrayList<String> inputData = new ArrayList<>();
    private ArrayList<String> rates = new ArrayList<>();
    private ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> dates;
    private ArrayList<String> categories = new ArrayList<>();
    Context context;
    private int visibleCount =0;
    int selectedIndex=0, lastIndex=0, scrollIndex=0;

    /**
     * All five lists are kept by reference and replace the empty defaults, so the adapter shows
     * whatever the caller's lists hold when a row is bound.
     */
    public ViewStoreAdapter(Context _context, ArrayList<String> input, ArrayList<String> dates, ArrayList<String> rate, ArrayList<String> category, ArrayList<String> amount)
    {

        this.dates= new ArrayList<>();
        this.dates=dates;
        this.rates=rate;
        this.amounts=amount;
        this.categories=category;
        this.inputData = input;
        context=_context;
    }

    @Override
    public ViewStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_view_store_adapter, parent, false);
        ViewStoreHolder vhItem = new ViewStoreHolder(itemView);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(ViewStoreHolder holder,  @SuppressLint("RecyclerView") int position) {

        // The header row still fills its other columns from index 0 of each list.
        if(position==0) {
            holder.titleView.setText("Sr.");
        }else {
            // For example, position 3 shows "3", so data rows are numbered from 1 after the
            // header.
            int j = position;
            holder.titleView.setText(""+j);
        }
            holder.inputDataView.setText(inputData.get(position));
            holder.dateView.setText(dates.get(position));
            // A value of "null" shows as empty text; a category name is cleared only when it is
            // exactly "null". Dates are shown as they are.
            holder.categoryView.setText(categories.get(position).replaceAll("^null$",""));
            // Rate and amount drop every "null" substring, not only a whole value; for example
            // "nullnull" becomes empty.
            holder.rateView.setText(rates.get(position).replace("null",""));
            holder.rateAmountView.setText(amounts.get(position).replace("null",""));

    }




    @Override
    public int getItemCount() {
        return inputData.size();
    }

    public class ViewStoreHolder extends RecyclerView.ViewHolder {
        TextView titleView, inputDataView, categoryView, rateView, rateAmountView, dateView;
        LinearLayout  dynamicLayout;
        public ViewStoreHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.data_tv_date);
            dynamicLayout=(LinearLayout) itemView.findViewById(R.id.dyna_ll);
            titleView=(TextView) itemView.findViewById(R.id.titleobj);
            inputDataView=(TextView) itemView.findViewById(R.id.input_dataobj);
            rateView=(TextView) itemView.findViewById(R.id.rateprod);
            categoryView=(TextView) itemView.findViewById(R.id.categorydata);
            rateAmountView=(TextView) itemView.findViewById(R.id.rateprod_amount);
        }
    }


}
