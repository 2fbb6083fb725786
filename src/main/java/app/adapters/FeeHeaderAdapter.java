/*
 * Lists fee groups, one row per ItemGroup, with the group's label as the heading and a nested
 * vertical RecyclerView that shows the group's SerialSixRecord items through FeeItemAdapter. The
 * row views are kept in adapter fields, not in the holder. Each HeaderViewHolder constructor
 * overwrites them and onBindViewHolder then writes through them, so binding relies on every row
 * getting a freshly created holder just before it is bound.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import model.ItemGroup;
import model.SerialSixRecord;

import java.util.ArrayList;

public class FeeHeaderAdapter extends RecyclerView.Adapter<FeeHeaderAdapter.HeaderViewHolder>
{
    public RecyclerView recyclerView;
    public TextView headingView,termView;
    /**
     * These are static, so they hold the views of the most recently created row and are shared by
     * every instance and by any class that reads them.
     */
    public static TextView assignedView,paidView,balanceView,concessionView,netAmountView;

    private int position=0;
    public static int totalAmount;
    Context context;
    ArrayList<ItemGroup> headers;
    ArrayList<SerialSixRecord> feeItems;

    public FeeHeaderAdapter(Context context, ArrayList<SerialSixRecord> feeItems, ArrayList<ItemGroup> headers) {

        this.context=context;
        this.headers=headers;
        this.feeItems=feeItems;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder from another position and creates one per row, which keeps the adapter fields
     * pointing at the row being bound.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }



    @Override

    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        // inflate the item Layout
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list, parent, false);
        HeaderViewHolder vh = new HeaderViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override

    public void onBindViewHolder(final  HeaderViewHolder holder, final int position)
    {
        // set the data in items
        Log.e("FeeHeaderName",headers.get(position).getLabel());

        headingView.setText(headers.get(position).getLabel());
        final ArrayList<SerialSixRecord> arrayList=headers.get(position).getItems();
        Log.e("FeeHeaderarrayList",arrayList.toString());
        // A new FeeItemAdapter is built on each bind from the group's own items.
        FeeItemAdapter itemAdapter=new FeeItemAdapter(context,arrayList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

        recyclerView.setAdapter(itemAdapter);
        Log.e("TotalAmount",totalAmount+"");
    }


    @Override
    public int getItemCount() {

        return headers.size();
    }

    public class HeaderViewHolder  extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            // The holder is not recyclable, so once bound it is not handed to another position
            // after it scrolls away.
            setIsRecyclable(false);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycler_feefetails);
            headingView=(TextView)itemView.findViewById(R.id.heading);
            termView=(TextView)itemView.findViewById(R.id.term);
            balanceView=(TextView) itemView.findViewById(R.id.balance);
            assignedView=(TextView) itemView.findViewById(R.id.assigned);
            paidView=(TextView) itemView.findViewById(R.id.paid);
            concessionView=(TextView) itemView.findViewById(R.id.concession_amt);
            netAmountView=(TextView) itemView.findViewById(R.id.netamt);


        }
    }


}
