package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import model.SerialSixRecord;

/**
 * The fee rows under one FeeHeaderAdapter heading: term, assigned, concession, net, paid and
 * balance per row. Each bind recomputes the totals over all rows, which are written to the
 * heading's static views in FeeHeaderAdapter, as FeeDetailsAdapter does for FeeHeaderAdapter2.
 */
public class FeeItemAdapter extends RecyclerView.Adapter<FeeItemAdapter.FeeItemViewHolder> {

    ArrayList<SerialSixRecord> items;
    int totalAssigned, totalConcession, totalNet, totalPaid;

    public FeeItemAdapter(Context context, ArrayList<SerialSixRecord> items) {
        this.items = items;
    }

    /**
     * Amounts of 10,000,000 or more show in crores with "Cr", 100,000 or more in lakhs with "L",
     * smaller ones in full with Indian digit grouping.
     */
    private String formatAmount(int value) {
        DecimalFormat formatter = new DecimalFormat("##.##");
        if (value >= 10000000) {
            return formatter.format(value / 10000000.0) + "Cr";
        } else if (value >= 100000) {
            return formatter.format(value / 100000.0) + "L";
        }
        return NumberFormat.getNumberInstance(new Locale("en", "IN")).format(value);
    }

    @Override
    public FeeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedetails_rowitems, parent, false);
        return new FeeItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FeeItemViewHolder holder, int position) {
        SerialSixRecord item = items.get(position);
        // Each amount is parsed as a double and truncated, so "1500.75" counts as 1500.
        int assigned = (int) Double.parseDouble(item.getAssigned());
        int concession = (int) Double.parseDouble(item.getConcession());
        int paid = (int) Double.parseDouble(item.getPaid());
        int net = assigned - concession;

        holder.termView.setText(item.getTerm());
        holder.assignedView.setText(formatAmount(assigned));
        holder.concessionView.setText(formatAmount(concession));
        holder.netView.setText(formatAmount(net));
        holder.paidView.setText(formatAmount(paid));
        holder.balanceView.setText(formatAmount(net - paid));

        // The totals restart on every bind and cover all rows, bound or not.
        totalAssigned = 0;
        totalConcession = 0;
        totalNet = 0;
        totalPaid = 0;
        for (SerialSixRecord row : items) {
            int rowAssigned = (int) Double.parseDouble(row.getAssigned());
            int rowConcession = (int) Double.parseDouble(row.getConcession());
            totalAssigned += rowAssigned;
            totalConcession += rowConcession;
            totalNet += rowAssigned - rowConcession;
            totalPaid += (int) Double.parseDouble(row.getPaid());
        }
        FeeHeaderAdapter.assignedView.setText(formatAmount(totalAssigned));
        FeeHeaderAdapter.concessionView.setText(formatAmount(totalConcession));
        FeeHeaderAdapter.netAmountView.setText(formatAmount(totalNet));
        FeeHeaderAdapter.paidView.setText(formatAmount(totalPaid));
        FeeHeaderAdapter.balanceView.setText(formatAmount(totalNet - totalPaid));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FeeItemViewHolder extends RecyclerView.ViewHolder {
        TextView termView, assignedView, concessionView, netView, paidView, balanceView;

        public FeeItemViewHolder(View itemView) {
            super(itemView);
            termView = (TextView) itemView.findViewById(R.id.term);
            assignedView = (TextView) itemView.findViewById(R.id.assigned);
            concessionView = (TextView) itemView.findViewById(R.id.concessionamount);
            netView = (TextView) itemView.findViewById(R.id.netamount);
            paidView = (TextView) itemView.findViewById(R.id.paid);
            balanceView = (TextView) itemView.findViewById(R.id.balance1);
        }
    }
}
