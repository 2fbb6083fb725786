/*
 * Binds fee rows for one heading and keeps running totals for the whole list. Each amount string
 * is parsed as a double and truncated to int, then shown in one of three forms: ten million and
 * above as crores with "Cr", below one hundred thousand as digits grouped for the en-IN locale,
 * and anything in between as lakhs with "L". The totals live in static fields shared by every
 * instance and are written into the static header views of FeeHeaderAdapter2, so a header holder
 * must have been created before the first bind or those writes reach null views.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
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
 * Adapter for the fee rows under one heading. Each bind also sums all rows into the totals and
 * writes them to the static header views in FeeHeaderAdapter2.
 */
public class FeeDetailsAdapter extends RecyclerView.Adapter<FeeDetailsAdapter.FeeDetailsViewHolder> {

    Context context;

    ArrayList<SerialSixRecord> items;
    int selectedIndex=0,offset=0;
    /**
     * Static, so every FeeDetailsAdapter shares one copy; the constructor replaces lastIndex, and
     * each bind of any instance replaces the totals and dueBalance with figures from its own list.
     */
    public static int lastIndex,totalConcession,totalAssigned,totalNet,totalPaid,totalBalance,dueBalance;

    public FeeDetailsAdapter( Context context, ArrayList<SerialSixRecord> items,int lastIndex) {
        this.context = context;
        this.items = items;
        FeeDetailsAdapter.lastIndex = lastIndex;
    }

    /**
     * Divides by ten million and formats with "##.##", which keeps at most two decimals and drops
     * trailing zeros: 12,500,000 becomes "1.25" and 10,000,000 becomes "1".
     */
    private String formatCrores(int value){
        double dd =Double.parseDouble(String.valueOf(value).replaceAll(",", "")) / 10000000;
        DecimalFormat formatter = new DecimalFormat("##.##");
        formatter.format(dd);
        System.out.println(formatter.format(dd));
        return formatter.format(dd);
    }
    /**
     * Same as formatCrores with a divisor of one hundred thousand: 250,000 becomes "2.5" and
     * 123,456 becomes "1.23".
     */
    private String formatLakhs(int value){
        double ll =Double.parseDouble(String.valueOf(value).replaceAll(",", "")) / 100000;
        DecimalFormat formatter = new DecimalFormat("##.##");
        formatter.format(ll);
        System.out.println(formatter.format(ll));
        return formatter.format(ll);
    }
    @Override
    public void onBindViewHolder(FeeDetailsViewHolder holder, int position) {



        // Parsing truncates fractions, so "1500.75" counts as 1500, and a non-numeric string
        // throws NumberFormatException. The tiers are checked from the top: 15,000,000 shows
        // "1.5Cr", 450,000 shows "4.5L" and 45,000 shows "45,000". Negative values fall into the
        // grouped branch, for example "-5,000".
        if (((int)Double.parseDouble(items.get(position).getAssigned())) >= 10000000){
            holder.assignedView.setText(formatCrores((int)Double.parseDouble(items.get(position).getAssigned())) + "Cr");
        }
        else {
            if (((int)Double.parseDouble(items.get(position).getAssigned()))<100000) {
                holder.assignedView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int)Double.parseDouble(items.get(position).getAssigned())));
            }
            else {
                holder.assignedView.setText(formatLakhs((int)Double.parseDouble(items.get(position).getAssigned())) + "L");
            }
        }
        holder.termView.setText(items.get(position).getTerm());
        if ((int)Double.parseDouble(items.get(position).getPaid()) >= 10000000){
            holder.paidView.setText(formatCrores((int)Double.parseDouble(items.get(position).getPaid())) + "Cr");
        }
        else {
            if (((int)Double.parseDouble(items.get(position).getPaid()))<100000) {
                holder.paidView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int)Double.parseDouble(items.get(position).getPaid())));

            }
            else {
                holder.paidView.setText(formatLakhs((int)Double.parseDouble(items.get(position).getPaid())) + "L");
            }
        }
        if ((int)Double.parseDouble(items.get(position).getConcession()) >= 10000000){
            holder.concessionView.setText(formatCrores((int)Double.parseDouble(items.get(position).getConcession())) + "Cr");
        }
        else {
            if (((int)Double.parseDouble(items.get(position).getConcession()))<100000) {
                holder.concessionView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int)Double.parseDouble(items.get(position).getConcession())));

            }
            else {
                holder.concessionView.setText(formatLakhs((int)Double.parseDouble(items.get(position).getConcession())) + "L");
            }
        }
        // Each side is truncated before subtracting, so assigned "50000.9" and concession "5000"
        // give a net of 45000.
        int net_amount = ((int)Double.parseDouble(items.get(position).getAssigned())) - ((int)Double.parseDouble(items.get(position).getConcession()));

        if (net_amount >= 10000000){
            holder.netView.setText(formatCrores(net_amount) + "Cr");
        }
        else {
            if (net_amount<100000) {
                holder.netView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(net_amount));

            }
            else {
                holder.netView.setText(formatLakhs(net_amount) + "L");
            }
        }
        // The row balance is net minus paid, for example 45000 − 20000 = 25000, and it goes
        // negative when paid exceeds net.
        dueBalance = net_amount - ((int)Double.parseDouble(items.get(position).getPaid()));

        // Totals are reset and summed over every row on each bind, so they stay correct in any
        // bind order.
        totalAssigned = 0;
        totalPaid = 0;
        totalBalance =0;
        totalNet = 0;
        totalConcession =0;
        // The sums are plain int additions and wrap around silently past Integer.MAX_VALUE. Net is
        // summed per row as assigned minus concession, matching each row's own net.
        for (SerialSixRecord item : items) {
            int itemAssigned = (int)Double.parseDouble(item.getAssigned());
            int itemConcession = (int)Double.parseDouble(item.getConcession());
            totalAssigned = totalAssigned+itemAssigned;
            totalPaid = totalPaid+((int)Double.parseDouble(item.getPaid()));
            totalNet = totalNet+(itemAssigned - itemConcession);
            totalConcession = totalConcession+itemConcession;
        }
        Log.e("balance_total",String.valueOf(totalBalance));
        // The overall balance comes from the totals rather than from summing row balances; both
        // give the same figure, e.g. nets 45000 and 30000 with payments 20000 and 30000 give 75000
        // − 50000 = 25000.
        totalBalance  = totalNet - totalPaid ;
        Log.e("kkkkk",String.valueOf(totalBalance));
        // Header totals use the same three tiers, so rows shown in thousands can add up to a lakh
        // figure: four terms of 30,000 each total 120,000 and show "1.2L". The header views are
        // whichever ones FeeHeaderAdapter2 assigned last.
        if (totalAssigned >= 10000000){
            FeeHeaderAdapter2.assignedView.setText(formatCrores(totalAssigned) + "Cr");
        }
        else {
            if (totalAssigned<100000) {
                FeeHeaderAdapter2.assignedView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(totalAssigned));

            }
            else {
                FeeHeaderAdapter2.assignedView.setText(formatLakhs(totalAssigned) + "L");
            }
        }

        if (totalPaid >= 10000000){
            FeeHeaderAdapter2.paidView.setText(formatCrores(totalPaid) + "Cr");
        }
        else {
            if (totalPaid<100000) {
                FeeHeaderAdapter2.paidView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(totalPaid));

            }
            else {
                FeeHeaderAdapter2.paidView.setText(formatLakhs(totalPaid) + "L");
            }
        }
        if (totalBalance >= 10000000){
            FeeHeaderAdapter2.balanceView.setText(formatCrores(totalBalance) + "Cr");
        }
        else {
            if (totalBalance<100000) {
                FeeHeaderAdapter2.balanceView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(totalBalance));

            }
            else {
                FeeHeaderAdapter2.balanceView.setText(formatLakhs(totalBalance) + "L");
            }
        }

        if (totalConcession >= 10000000){
            FeeHeaderAdapter2.concessionView.setText(formatCrores(totalConcession) + "Cr");
        }
        else {
            if (totalConcession<100000) {
                FeeHeaderAdapter2.concessionView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(totalConcession));

            }
            else {
                FeeHeaderAdapter2.concessionView.setText(formatLakhs(totalConcession) + "L");
            }
        }

        if (totalNet >= 10000000){
            FeeHeaderAdapter2.netView.setText(formatCrores(totalNet) + "Cr");
        }
        else {
            if (totalNet<100000) {
                FeeHeaderAdapter2.netView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(totalNet));

            }
            else {
                FeeHeaderAdapter2.netView.setText(formatLakhs(totalNet) + "L");
            }
        }
        // The row balance uses the same tiers, so a negative balance such as -2,000 keeps its
        // minus sign through the grouped branch.
        if (dueBalance >= 10000000){
            holder.balanceView.setText(formatCrores(dueBalance) + "Cr");
        }
        else {
            if (dueBalance<100000) {
                holder.balanceView.setText(NumberFormat.getNumberInstance(new Locale("en", "IN")).format(dueBalance));

            }
            else {
                holder.balanceView.setText(formatLakhs(dueBalance) + "L");
            }
        }
        Log.e("bal",String.valueOf(holder.balanceView));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row itself; all view lookups
     * happen once in the holder rather than on each bind.
     */
    @Override
    public FeeDetailsAdapter.FeeDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedetails_rowitems, parent, false);
        FeeDetailsAdapter.FeeDetailsViewHolder viewHolder ;
        viewHolder = new FeeDetailsAdapter.FeeDetailsViewHolder(v);

        return viewHolder;
    }

    /**
     * Holds the row's views so a recycled holder is rebound without repeating findViewById.
     */
    public class FeeDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView termView,assignedView,paidView,netView,headingView,balanceView,
        concessionView;
        private RecyclerView recyclerView;
        public FeeDetailsViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_feefetails);
            balanceView = (TextView) itemView.findViewById(R.id.balance1);
            termView = (TextView) itemView.findViewById(R.id.term);
            assignedView = (TextView) itemView.findViewById(R.id.assigned);
            paidView = (TextView) itemView.findViewById(R.id.paid);
            headingView = (TextView) itemView.findViewById(R.id.heading);
            concessionView = (TextView) itemView.findViewById(R.id.concessionamount);
            netView = (TextView) itemView.findViewById(R.id.netamount);


        }
    }
}
