/*
 * Shows one row per fee heading, each with its own nested list of fee rows. Each bind copies that
 * heading's slice of the flat fee list into a new list and attaches a new FeeDetailsAdapter to the
 * row's nested RecyclerView, and that adapter writes the heading totals into the static views
 * here. Holders are made non-recyclable and each position has its own view type, so RecyclerView
 * does not reuse a holder for another heading.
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

import java.util.ArrayList;

import model.ItemGroup;
import model.SerialSixRecord;

public class FeeHeaderAdapter2 extends RecyclerView.Adapter<FeeHeaderAdapter2.FeeHeaderViewHolder> {

    Context context;
    ArrayList<ItemGroup> headers;
    /**
     * These views are held on the adapter, not the holder, so each new holder overwrites them with
     * its own views. Each bind points headingView and feeList at the bound row's views again.
     */
    public TextView headingView, termView;
    public RecyclerView feeList;
           private int headerPosition = 0;
ArrayList<SerialSixRecord> fees;

    /**
     * Static and reassigned in every holder constructor, so they point at the views of the most
     * recently created header row; FeeDetailsAdapter writes the totals through them.
     */
    public static TextView balanceView ,assignedView, paidView,concessionView, netView;

    public FeeHeaderAdapter2(Context context,  ArrayList<SerialSixRecord> fees,ArrayList<ItemGroup> headers) {
        this.context = context;
        this.headers = headers;
        this.fees = fees;
    }

    public static int totalAmount;

    @Override
    public void onBindViewHolder(FeeHeaderViewHolder holder, int position) {

        Log.e("FeeHeaderName", headers.get(position).getLabel());

        // The lookups are repeated here because the adapter-level fields may belong to a
        // later-created holder by the time this row binds.
        headingView = (TextView) holder.itemView.findViewById(R.id.heading);
        feeList = (RecyclerView) holder.itemView.findViewById(R.id.recycler_feefetails);
        headingView.setText(headers.get(position).getLabel());


        int indexOne = 0;
ArrayList<SerialSixRecord> quesans = new ArrayList<SerialSixRecord>();
quesans.clear();
        // getTotal gives the start index in fees and getPageIndex the number of rows to copy: with
        // 3 and 2, fees[3] and fees[4] are copied and indexOne ends at 5. The start plus the count
        // must not exceed fees.size(), or get throws IndexOutOfBoundsException.
        indexOne = headers.get(position).getTotal();
        int size=headers.get(position).getPageIndex();  // how many elements to add
        for (int i = 0; i < size; i++) {
            // Each row is a fresh SerialSixRecord with heading, term, assigned, concession and
            // paid copied, so the child list holds its own objects.
            SerialSixRecord rm = new SerialSixRecord();
            rm.setHeading(fees.get(indexOne).getHeading());
            rm.setTerm(fees.get(indexOne).getTerm());
            rm.setAssigned(fees.get(indexOne).getAssigned());
            rm.setConcession(fees.get(indexOne).getConcession());
            rm.setPaid(fees.get(indexOne).getPaid());
            quesans.add(rm);
            indexOne++;
        }
        Log.e("FeeHeaderarrayList", quesans.toString());
        // A new child adapter is made on every bind; its constructor sets the shared static
        // lastIndex to the index just past the slice.
        final FeeDetailsAdapter feeDetailsAdapter = new FeeDetailsAdapter(context, quesans, indexOne);
        feeList.setHasFixedSize(true);
        feeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        feeList.setAdapter(feeDetailsAdapter);

        Log.e("TotalAmount",""+totalAmount);

    }


    @Override
    public FeeHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list, parent, false);
        FeeHeaderViewHolder viewHolder ;
        viewHolder = new FeeHeaderViewHolder(v);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, and RecyclerView only reuses
        // holders within one type.
        return position;
    }


    public class FeeHeaderViewHolder extends RecyclerView.ViewHolder {


        public FeeHeaderViewHolder(View itemView) {
            super(itemView);
            // A non-recyclable holder is not put back in the pool for reuse after its row leaves
            // the screen.
            setIsRecyclable(false);
            feeList = (RecyclerView) itemView.findViewById(R.id.recycler_feefetails);
            headingView = (TextView) itemView.findViewById(R.id.heading);
            termView = (TextView) itemView.findViewById(R.id.term);
            balanceView = (TextView) itemView.findViewById(R.id.balance);
            assignedView = (TextView) itemView.findViewById(R.id.assigned);
            paidView = (TextView) itemView.findViewById(R.id.paid);
            concessionView = (TextView) itemView.findViewById(R.id.concession_amt);
            netView = (TextView) itemView.findViewById(R.id.netamt);

        }
    }

}
