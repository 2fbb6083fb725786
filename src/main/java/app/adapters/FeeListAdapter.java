/*
 * Renders one row per fee term with its outstanding amount, pending fee, total, PAID or UNPAID
 * status, due date, and either a pay button or a discount amount. Each decision comes from string
 * fields of a StringTenRecord: payment status, payment enabled, due date and discount flag.
 * getView reuses row views through the FeeViewHolder tag, and every branch sets the visibility of
 * the views it touches, so a recycled row does not keep an old visibility.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.pridevio.adminteacher.R;

import model.StringTenRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FeeListAdapter extends BaseAdapter {
    Context context;
    ArrayList<StringTenRecord> fees;
    String paymentStatus = "", discountLabel = "", remarks="";

    static {
        // Runs once when the class loads and turns on vector drawable support from resources for
        // the whole process, before any row is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public FeeListAdapter(Context context, ArrayList<StringTenRecord> components) {
        this.context = context;
        this.fees = components;
    }

    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FeeViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new FeeViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            int listitemlayoutId = R.layout.fee_list_item_row;
            convertView = inflater.inflate(listitemlayoutId, parent, false);
            viewholder.termView = (TextView) convertView.findViewById(R.id.term);
            viewholder.amountView = (TextView) convertView.findViewById(R.id.amount);
            viewholder.dueDateView = (TextView) convertView.findViewById(R.id.due_date);
            viewholder.pendingView = (TextView) convertView.findViewById(R.id.pendingFee);
            viewholder.statusView = (TextView) convertView.findViewById(R.id.status);
            viewholder.totalView = (TextView) convertView.findViewById(R.id.total_amount);
            viewholder.payButton = (Button) convertView.findViewById(R.id.paynow);
            viewholder.discountAmountView = (TextView) convertView.findViewById(R.id.disAmount);
            viewholder.discountView = (TextView) convertView.findViewById(R.id.discountAmount);
            convertView.setTag(viewholder);

        } else {
            viewholder = (FeeViewHolder) convertView.getTag();
        }

        viewholder.termView.setText(fees.get(position).getTerm());
        // Outstanding is total minus deducted in whole rupees; for example "5000" and "500" give
        // "₹ 4500", and "5000.50" counts as 5000.
        int outstanding = (int) Double.parseDouble(fees.get(position).getTotalAmount()) -
                (int) Double.parseDouble(fees.get(position).getDeductedAmount());
        viewholder.amountView.setText("\u20B9 " + outstanding);
        // Pending and total are shown as the raw strings from the record, unlike the computed
        // amount above.
        viewholder.pendingView.setText("\u20B9 " + fees.get(position).getPendingFee());

        viewholder.totalView.setText("\u20B9 " + fees.get(position).getTotalAmount());
        // Both branches of this check give the same result: payment status "2" means UNPAID with a
        // red due date, and any other value means PAID with the normal card colour, whatever
        // paymentEnabled holds.
        if (fees.get(position).getPaymentEnabled().equals("No")) {
            if (fees.get(position).getPaymentStatus().equals("2")) {
                viewholder.statusView.setText("UNPAID");
                viewholder.dueDateView.setVisibility(View.VISIBLE);
                viewholder.dueDateView.setTextColor(Color.RED);

            } else {
                viewholder.statusView.setText("PAID");
                viewholder.dueDateView.setVisibility(View.VISIBLE);
                viewholder.dueDateView.setTextColor(
                        context.getResources().getColor(R.color.card_text_color));
            }

        } else if (fees.get(position).getPaymentStatus().equals("2")) {
            viewholder.statusView.setText("UNPAID");
            viewholder.dueDateView.setVisibility(View.VISIBLE);
            viewholder.dueDateView.setTextColor(Color.RED);

        } else {
            viewholder.statusView.setText("PAID");
            viewholder.dueDateView.setVisibility(View.VISIBLE);
            viewholder.dueDateView.setTextColor(
                    context.getResources().getColor(R.color.card_text_color));
        }
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A null due date or the string "null" hides the due-date line.
            if (fees.get(position).getDueDate() != null &&
                    !fees.get(position).getDueDate().equals("null")) {

                // Due dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy in the device locale.
                Date date = inputFormat.parse(fees.get(position).getDueDate());
                long exdate = date.getTime();
                DateFormat uiDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String datetext = uiDateFormat.format(date);

                viewholder.dueDateView.setText("Due Date : " + datetext);
                long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
                // A due date earlier than now turns the line red unless the row is PAID.
                if (date.getTime() < currentTimeStamp) {
                    String str = viewholder.statusView.getText().toString();
                    if (!str.equals("PAID"))
                        viewholder.dueDateView.setTextColor(Color.RED);
                }
            } else {
                viewholder.dueDateView.setVisibility(View.GONE);
            }

            // A ParseException above also skips this colouring, so a recycled row keeps the status
            // colour of the row it showed before.
            if (viewholder.statusView.getText().toString().trim().equals("PAID")) {

                viewholder.statusView.setTextColor(Color.parseColor("#0c903e"));

            } else {

                viewholder.statusView.setTextColor(Color.RED);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With discount flag "0", the pay button is hidden for status "1" and shown only when
        // paymentEnabled is exactly "yes". Otherwise it is hidden.
        if (fees.get(position).getDiscountFlag().equals("0")) {
            if (fees.get(position).getPaymentStatus().equals("1")) {
                viewholder.payButton.setVisibility(View.GONE);
            } else if (fees.get(position).getPaymentEnabled().equals("yes")) {
                viewholder.payButton.setVisibility(View.VISIBLE);
            } else {
                viewholder.payButton.setVisibility(View.GONE);
            }
            viewholder.discountAmountView.setVisibility(View.GONE);
            viewholder.discountView.setVisibility(View.GONE);


        } else {
            // Any discount flag other than "0" shows the discount amount and hides the pay button
            // whatever the payment status is.
            viewholder.discountView.setVisibility(View.VISIBLE);
            viewholder.discountAmountView.setText("\u20B9 " + fees.get(position).getDiscountAmount());
            viewholder.payButton.setVisibility(View.GONE);
            viewholder.discountAmountView.setVisibility(View.VISIBLE);

        }

        return convertView;
    }


    /**
     * Keeps the row's views so findViewById runs only once per inflated row.
     */
    static class FeeViewHolder {
        TextView termView, amountView, dueDateView, statusView, totalView, pendingView, discountAmountView, discountView;
        Button payButton;

    }
}
