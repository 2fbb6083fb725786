/*
 * Backs a RecyclerView list of expense records awaiting approval. onCreateViewHolder inflates one
 * row layout per holder, onBindViewHolder fills it from the SerialIntRecord at its position, and
 * getItemCount sizes the list from the same shared ArrayList. Each row shows the expense head,
 * payee, amount, payment date, a category label derived from the numeric type and a colored status
 * badge. Tapping a row starts View_ExpensesApprovalActivity with the record's fields copied into
 * intent extras. The list is held by reference, so the caller has to notify the adapter after
 * changing it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Expenses.View_ExpensesApprovalActivity;
import com.pridevio.adminteacher.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.SerialIntRecord;

public class ExpensesApprovalAdapter extends RecyclerView.Adapter<ExpensesApprovalAdapter.ExpenseViewHolder> {
    String startDate,endDate,searchText,category,schoolName;

    Context context;
    ArrayList<SerialIntRecord> expenses;
    /**
     * The list is stored as given, not copied, so later edits by the caller show up on the next
     * bind.
     */
    public ExpensesApprovalAdapter(Context context, ArrayList<SerialIntRecord> expenses, String startDate, String endDate, String searchText, String category, String schoolName){
        this.context=context;
        this.expenses=expenses;
        this.startDate=startDate;
        this.endDate=endDate;
        this.searchText=searchText;
        this.category=category;
        this.schoolName=schoolName;
    }
    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes the parent's layout params while RecyclerView
        // does the attaching; passing true would add the view twice and throw.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expenses_approval_item, parent, false);
        return new ExpenseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String status, id, referencenumber, remark, amtpaid, classname, modulename, updatedby, date ,modified_date,comments,paidto,bank_or_wallet_name,expense_head;
        int type;

        id=expenses.get(position).getId();
        status = expenses.get(position).getApprovalStatus();
        expenses.get(position).getApprovalDate();
        referencenumber = expenses.get(position).getReferenceNumber();
        amtpaid = expenses.get(position).getAmountPaid();
        remark = expenses.get(position).getRemark();
        classname = expenses.get(position).getClassName();
        modulename = expenses.get(position).getPaymentMode();
        updatedby = expenses.get(position).getUpdatedBy();
        expense_head= expenses.get(position).getExpenseHead();
        date = expenses.get(position).getPaymentDate();
        comments = expenses.get(position).getComments();
        expenses.get(position).getTotalAmount();
        type = expenses.get(position).getType();
        modified_date= expenses.get(position).getModifiedDate();
        paidto= expenses.get(position).getPaidTo();
        bank_or_wallet_name= expenses.get(position).getBankOrWalletName();
        expenses.get(position).getApprovalStatus();
        expenses.get(position).getStartTime();

        holder.chapterName.setText(expense_head);
        // An empty string and the literal text "null" both count as no payee. The text is cleared
        // rather than left alone so a recycled row does not keep the previous item's payee.
        if (!TextUtils.isEmpty(paidto)&& !paidto.equals("null")) {
            holder.chapter.setText("Paid to: "+paidto);
        }
        else {
            holder.chapter.setText("");
        }
        // The amount string is shown unformatted behind the prefix, so "1500" displays as
        // "Rs.1500".
        if (!TextUtils.isEmpty(amtpaid)&& !amtpaid.equals("null")) {
            holder.objective.setText("Rs."+amtpaid);
        }
        else {
            holder.objective.setText("");
        }

        // The payment date is read as year-month-day and shown as day/month/year. Both formatters
        // use the default time zone, so the calendar day is unchanged.
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat  originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (!TextUtils.isEmpty(date) && !date.equals("null")) {
            try {
                Date date1 = originalFormat.parse(date);
                holder.startDate.setText(targetFormat.format(date1));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.startDate.setText("");
        }
        // Only 1 and 2 have their own labels. Any other type, such as 0 or 3, falls through to
        // "Petty Expenses".
        if(type==1)
        {
            holder.endDate.setText("Bills");
        }
        else if(type==2)
        {
            holder.endDate.setText("Salary");
        }
        else {
            holder.endDate.setText("Petty Expenses");

        }

        // Status is compared as a string: "1" is Pending (blue) and "2" is Approved (green). Any
        // other value, such as "0" or "3", is shown as Rejected (red).
        if(status.equals("1")) {
            holder.statusLabel.setText("Pending");
            holder.statusLabel.setBackgroundResource(R.drawable.btn_rounded_blue);

        }else if(status.equals("2")){
            holder.statusLabel.setText("Approved");
            holder.statusLabel.setBackgroundResource(R.drawable.btn_rounded_green);
        }else{
            holder.statusLabel.setText("Rejected");
            holder.statusLabel.setBackgroundResource(R.drawable.btn_rounded_red);
        }
        // Except for id, which is the local captured at bind time, every value is read from the
        // list again at click time using the captured position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;

                            intent = new Intent(context, View_ExpensesApprovalActivity.class);

                        // These key names and value types are what the target activity has to read
                        // back. type goes in as an int extra and the rest as the getters return
                        // them.
                        intent.putExtra("id",id);
                        intent.putExtra("school_id",expenses.get(position).getSchoolId());
                        intent.putExtra("paidto",expenses.get(position).getPaidTo());
                        intent.putExtra("expense_head",expenses.get(position).getExpenseHead());
                        intent.putExtra("amtpaid",expenses.get(position).getAmountPaid());
                        intent.putExtra("referencenumber",expenses.get(position).getReferenceNumber());
                        intent.putExtra("approvername",expenses.get(position).getApproverName());
                        intent.putExtra("updatedby",expenses.get(position).getUpdatedBy());
                        intent.putExtra("bank_or_wallet_name",expenses.get(position).getBankOrWalletName());
                        intent.putExtra("remark",expenses.get(position).getRemark());
                        intent.putExtra("comments",expenses.get(position).getComments());
                        intent.putExtra("type",expenses.get(position).getType());
                        intent.putExtra("approval_status",expenses.get(position).getApprovalStatus());
                        intent.putExtra("modified_date",expenses.get(position).getModifiedDate());
                        intent.putExtra("payment_date",expenses.get(position).getPaymentDate());
                        intent.putExtra("payment_mode",expenses.get(position).getPaymentMode());

                        // The context is expected to be an Activity, since no
                        // FLAG_ACTIVITY_NEW_TASK is added to the intent.
                        context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it must agree with the list's size at
        // the moment RecyclerView asks.
        return expenses.size();
    }

    /**
     * Views are looked up once per holder and reused across binds. Ids that are missing from the
     * layout give null fields.
     */
    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterName,classSub,chapter,objective,startDate,endDate,statusText,statusLabel;
        public ExpenseViewHolder(View itemView) {
            super(itemView);
            classSub = (TextView)itemView.findViewById(R.id.tv_clas_sub);
            chapter = (TextView)itemView.findViewById(R.id.tv_chapter);
            objective = (TextView)itemView.findViewById(R.id.tv_objective);
            chapterName = (TextView)itemView.findViewById(R.id.tv_chaptername);

            startDate = (TextView) itemView.findViewById(R.id.tv_startdate);
            endDate = (TextView) itemView.findViewById(R.id.tv_enddate);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            statusLabel = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
