/*
 * Binds a list of InvoiceRecord rows into one of two layouts, chosen by reportType. The value
 * "feedue" fills five amount views in the fee layout, and any other value fills two views in the
 * attendance layout. onCreateViewHolder inflates the row and FeeViewHolder looks up its views
 * once. onBindViewHolder then reads the record at the given position and sets text and visibility,
 * shortening large amounts through formatCrore and formatLakh. The list passed in is held by
 * reference, so getItemCount follows its current size.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import model.InvoiceRecord;

public class CalvoLixAdapter extends RecyclerView.Adapter<CalvoLixAdapter.FeeViewHolder> {

    Context context;
    private ArrayList<InvoiceRecord> feeItems;
    /**
     * Compared with "feedue" on every bind, so it must be non-null; any other value selects the
     * attendance layout.
     */
    String reportType;

    public CalvoLixAdapter(Context context, ArrayList<InvoiceRecord> feeItems,String reportType) {
        this.context = context;
        this.feeItems = feeItems;
        this.reportType = reportType;
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_feeviewadapter, parent, false);
        return new FeeViewHolder(view);
    }

    /**
     * Divides by ten million and formats with at most two decimals, dropping trailing zeros:
     * 25000000 becomes "2.5" and 123456789 becomes "12.35". DecimalFormat rounds half-even by
     * default.
     */
    private String formatCrore(int value) {
        String strValue;
        String valueText = String.valueOf(value);
        double d = Double.parseDouble(valueText.replaceAll(",", ""));
        DecimalFormat format = new DecimalFormat("###.##");  // 2 places after decimal
        strValue = format.format(d / 10000000);
        System.out.println(strValue);
        return strValue;

    }
    /**
     * Same steps as formatCrore but divides by one hundred thousand, so 250000 gives "2.5" and
     * 1234567 gives "12.35".
     */
    private String formatLakh(int value) {
        String strValue;
        String valueText = String.valueOf(value);
        double d = Double.parseDouble(valueText.replaceAll(",", ""));
        DecimalFormat format = new DecimalFormat("###.##");  // 2 places after decimal
        strValue = format.format(d/100000);
        System.out.println(strValue);
        return strValue;

    }

    @Override
    public void onBindViewHolder(final FeeViewHolder holder, final int position) {



        // Both layouts exist in every row and holders are reused, so each branch sets the
        // visibility of both; otherwise a layout shown by an earlier bind could stay visible.
        if(reportType.equals("feedue")) {
            holder.attendanceLayout.setVisibility(View.GONE);
            holder.totalCountView.setVisibility(View.GONE);

            holder.feeLayout.setVisibility(View.VISIBLE);

            // Each amount string is parsed as a double and rounded to an int, and a non-numeric
            // string throws NumberFormatException here. The thresholds are strict: 10000001 goes
            // to crore, 10000000 goes to lakh as "₹100L", and 100000 is shown unchanged. The value
            // from getStatus is shown in the due view.
            if ((int) Math.round(Double.parseDouble(feeItems.get(position).getStatus())) > 10000000)
                holder.dueView.setText("\u20B9" + formatCrore((int) Math.round(Double.parseDouble(feeItems.get(position).getStatus()))) + "Cr");
            else if ((int) Math.round(Double.parseDouble(feeItems.get(position).getStatus())) > 100000)
                holder.dueView.setText("\u20B9" + formatLakh((int) Math.round(Double.parseDouble(feeItems.get(position).getStatus()))) + "L");
            else
                holder.dueView.setText("\u20B9" + feeItems.get(position).getStatus());


            // The value from getGrandTotal goes to paidView with the same crore and lakh
            // thresholds; below them the raw string is shown without the rupee sign.
            if ((int) Math.round(Double.parseDouble(feeItems.get(position).getGrandTotal())) > 10000000)
                holder.paidView.setText("\u20B9" + formatCrore((int) Math.round(Double.parseDouble(feeItems.get(position).getGrandTotal()))) + "Cr");
            else if ((int) Math.round(Double.parseDouble(feeItems.get(position).getGrandTotal())) > 100000)
                holder.paidView.setText("\u20B9" +  formatLakh((int) Math.round(Double.parseDouble(feeItems.get(position).getGrandTotal()))) + "L");
            else
                holder.paidView.setText(feeItems.get(position).getGrandTotal());




            // The value from getPaidAmount feeds netAssignView by the same rule, unprefixed below
            // one lakh.
            if ((int) Math.round(Double.parseDouble(feeItems.get(position).getPaidAmount())) > 10000000)
                holder.netAssignView.setText("\u20B9" + formatCrore((int) Math.round(Double.parseDouble(feeItems.get(position).getPaidAmount()))) + "Cr");
            else if ((int) Math.round(Double.parseDouble(feeItems.get(position).getPaidAmount())) > 100000)
                holder.netAssignView.setText("\u20B9" +  formatLakh((int) Math.round(Double.parseDouble(feeItems.get(position).getPaidAmount()))) + "L");
            else
                holder.netAssignView.setText(feeItems.get(position).getPaidAmount());




            // The value from getShipping feeds concessionView by the same rule.
            if ((int) Math.round(Double.parseDouble(feeItems.get(position).getShipping())) > 10000000)
                holder.concessionView.setText("\u20B9" +  formatCrore((int) Math.round(Double.parseDouble(feeItems.get(position).getShipping()))) + "Cr");
            else if ((int) Math.round(Double.parseDouble(feeItems.get(position).getShipping())) > 100000)
                holder.concessionView.setText("\u20B9" +  formatLakh((int) Math.round(Double.parseDouble(feeItems.get(position).getShipping()))) + "L");
            else
                holder.concessionView.setText(feeItems.get(position).getShipping());

            // getDueDate is parsed as an amount here and feeds assignView, so in fee reports it
            // must hold a number or parsing throws.
            if ((int) Math.round(Double.parseDouble(feeItems.get(position).getDueDate())) > 10000000)
                holder.assignView.setText("\u20B9" + formatCrore((int) Math.round(Double.parseDouble(feeItems.get(position).getDueDate()))) + "Cr");
            else if ((int) Math.round(Double.parseDouble(feeItems.get(position).getDueDate())) > 100000)
                holder.assignView.setText("\u20B9" + formatLakh((int) Math.round(Double.parseDouble(feeItems.get(position).getDueDate()))) + "L");
            else
                holder.assignView.setText(feeItems.get(position).getDueDate());

        }
        else{

            // The count view is hidden in both branches.
            holder.totalCountView.setVisibility(View.GONE);

            holder.attendanceLayout.setVisibility(View.VISIBLE);
            holder.feeLayout.setVisibility(View.GONE);

            // In this layout getSubtotal and getDueDate are shown as plain text with no parsing or
            // scaling.
            holder.outTimeView.setText(feeItems.get(position).getSubtotal());

            holder.percentView.setText(feeItems.get(position).getDueDate());

        }




        // Set after either branch, so every row shows its getInvoiceNo value as the name.
        holder.nameView.setText(feeItems.get(position).getInvoiceNo());

    }

    @Override
    public int getItemCount() {
        return feeItems.size();
    }



    /**
     * Looks up every view once, when the row is inflated, so each bind only sets text and
     * visibility.
     */
    public class FeeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, totalCountView, inTimeView, outTimeView, totalView,percentView,dueView,paidView,netAssignView,concessionView,assignView;
        LinearLayout attendanceLayout,feeLayout;

        public FeeViewHolder(View itemView) {
            super(itemView);
            totalCountView = (TextView) itemView.findViewById(R.id.tv_stdtotal);
            nameView = (TextView) itemView.findViewById(R.id.tv_firstname);
            inTimeView = (TextView) itemView.findViewById(R.id.tv_inTime);
            outTimeView = (TextView) itemView.findViewById(R.id.tv_outTime);
            totalView = (TextView) itemView.findViewById(R.id.tv_total);
            percentView = (TextView) itemView.findViewById(R.id.tv_percent);
            dueView = (TextView) itemView.findViewById(R.id.ttdue);
            paidView = (TextView) itemView.findViewById(R.id.ttpaid);
            netAssignView = (TextView) itemView.findViewById(R.id.ttnetassign);
            concessionView = (TextView) itemView.findViewById(R.id.ttconcession);
            assignView = (TextView) itemView.findViewById(R.id.ttassign);
            attendanceLayout  = (LinearLayout) itemView.findViewById(R.id.attnll);
            feeLayout  = (LinearLayout) itemView.findViewById(R.id.feellvview);

        }

    }




}
