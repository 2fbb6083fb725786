/*
 * Lists hostel students with name, class, registration id and, when present, a balance, and lets a
 * search string narrow the list. Two lists are kept: allItems holds the full set and filteredItems
 * holds the rows shown, and filter rebuilds filteredItems from allItems. setItems must run before
 * filter, because allItems starts empty and a filter call before setItems leaves no rows. Tapping
 * a row opens the student details screen with the flags given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.HostelStudentDetails;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.Locale;

import model.StringRecord;

public class HostelStudentAdapter extends RecyclerView.Adapter<HostelStudentAdapter.HostelViewHolder> {

    Context context;
    /**
     * Starts as the constructor's list and later becomes the list passed to setItems. filter
     * clears and refills it in place, so the caller's list object changes along with it.
     */
    ArrayList<StringRecord> filteredItems;
    /**
     * Filled only by setItems as a separate copy; filter only reads it.
     */
    ArrayList<StringRecord> allItems = new ArrayList<>();
    String schoolId;
    String checkoutFlag;
    String handoverFlag;
    String extraId;
    String addMoneyFlag;
    String moduleId;

    public HostelStudentAdapter(Context context, ArrayList<StringRecord> list, String schoolId, String extraId, String checkoutFlag, String handoverFlag, String addMoneyFlag, String moduleId) {
        this.context = context;
        this.filteredItems = list;
        this.schoolId = schoolId;
        this.extraId = extraId;
        this.checkoutFlag = checkoutFlag;
        this.handoverFlag = handoverFlag;
        this.addMoneyFlag = addMoneyFlag;
        this.moduleId = moduleId;
    }

    @Override
    public HostelStudentAdapter.HostelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hostel_student_item, parent, false);
        return new HostelStudentAdapter.HostelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HostelStudentAdapter.HostelViewHolder holder, final int position) {
        holder.nameView.setText(filteredItems.get(position).getName());
        holder.classView.setText(filteredItems.get(position).getClassName());
        holder.regIdView.setText(filteredItems.get(position).getRegId());

        try {
            // The balance arrives as text, and the literal string "null" hides the balance row. A
            // real null throws inside the try and is caught, which leaves the layout's visibility
            // as the recycled holder last had it.
            if (filteredItems.get(position).getBalance().equals("null")) {
                holder.balanceLayout.setVisibility(View.GONE);
            } else {
                holder.balanceLayout.setVisibility(View.VISIBLE);
                holder.amountView.setText(filteredItems.get(position).getBalance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the student id at click time from filteredItems, using the position
                // captured at bind. The flags and module id come from the constructor and are the
                // same for every row.
                context.startActivity(new Intent(context, HostelStudentDetails.class)
                        .putExtra("student_id", filteredItems.get(position).getStudentId())
                        .putExtra("School_id", schoolId)
                        .putExtra("addMoney", addMoneyFlag)
                        .putExtra("handover", handoverFlag)
                        .putExtra("module_id", moduleId)
                        .putExtra("checkout", checkoutFlag));
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public class HostelViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView classView;
        TextView regIdView;
        TextView checkoutView;
        TextView amountView;
        LinearLayout balanceLayout;
        CardView cardView;

        public HostelViewHolder(View view) {
            super(view);
            balanceLayout = (LinearLayout) view.findViewById(R.id.lay_balance);
            amountView = (TextView) view.findViewById(R.id.tv_amount);
            nameView = (TextView) view.findViewById(R.id.stu_name);
            classView = (TextView) view.findViewById(R.id.class_name);
            checkoutView = (TextView) view.findViewById(R.id.tv_checkout);
            cardView = (CardView) view.findViewById(R.id.view);
            regIdView = (TextView) view.findViewById(R.id.stu_reg_id);
        }
    }

    public void setItems(ArrayList<StringRecord> items) {
        // Keeps the given list as the displayed one and copies its contents into allItems. Later
        // filtering then works from that copy even though filteredItems is cleared and refilled.
        this.filteredItems = items;
        allItems.clear();
        allItems.addAll(filteredItems);
        notifyDataSetChanged();
    }

    public void filter(String charText) {
        // Matching is case-insensitive in the default locale. An empty query restores every item
        // from allItems.
        charText = charText.toLowerCase(Locale.getDefault());
        if (charText.length() == 0) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
        } else {

            filteredItems.clear();
            for (StringRecord wp : allItems) {
                // A row stays if the query is a substring of its name, class or registration id.
                // With one row whose id is "R12" and another whose id is "R7", the query "R1"
                // becomes "r1" and keeps only the first, unless the other row's name or class
                // contains "r1".
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText) || wp.getClassName().toLowerCase(Locale.getDefault()).contains(charText) || wp.getRegId().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredItems.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
