/*
 * Shows fee receipts in a ListView, one row per StringTripleRecord, and draws a row labelled
 * "Total" as a bold summary line. On construction it opens the local SchoolUser SQLite database,
 * reads school_id from the first row into schoolId, and closes the database again. Rows reuse a
 * holder stored as the view tag. The holder also saves the name and amount views' original colour,
 * typeface and size, so ordinary rows can undo the bold styling that a recycled Total row left
 * behind.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridevio.adminteacher.R;

import model.StringTripleRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiptAdapter extends BaseAdapter{

    Context context;
    int layoutResourceId;

    ArrayList<StringTripleRecord> receipts;

    int position = 0;
    String reciptId = "", classSection = "", receiptTitle = "", schoolId ="";
    /**
     * databasePath is static and is recomputed by every constructor from the app's data directory.
     * databaseName serves as both the database file name and the table name queried below.
     */
    private static String databasePath = "", databaseName="SchoolUser";
    SQLiteDatabase db;
    String dbname;
    List<HashMap<String, String>> rows = new ArrayList<>();

    @SuppressLint("Range")
    public ReceiptAdapter(Context context, int layoutResourceId,ArrayList<StringTripleRecord> receipts ) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.receipts = receipts;
        Cursor cursor = null;
        // If the table has no rows, moveToFirst fails and reading the column throws. The catch
        // then leaves schoolId as its initial empty string.
        try {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
            dbname = databasePath + databaseName;
            db = SQLiteDatabase.openOrCreateDatabase(dbname, null);
            cursor = db.rawQuery("select teacher_name,school_id, school_name, utype,logo from " + databaseName, null);
            cursor.moveToFirst();

            int school_idIdx = cursor.getColumnIndex("school_id");
            schoolId = cursor.getString(school_idIdx);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and the database are closed on every path, so the adapter holds no open
            // database after it is built.
            if (cursor != null) cursor.close();
            if (db != null && db.isOpen()) db.close();
        }
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the receipt record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ReceiptViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its holder is stored as the tag
        // so later calls skip the findViewById lookups.
        if(row == null) {
            holder = new ReceiptViewHolder();
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent,
                    false);
            holder.receiptNoView = (TextView)row.findViewById(R.id.txtRecieptNo);
            holder.studentNameView = (TextView)row.findViewById(R.id.txtStudentName);
            holder.amountView = (TextView)row.findViewById(R.id.txtAmount);
            holder.dateView = (TextView)row.findViewById(R.id.txtStudentdatepay);
            holder.classNameView = (TextView)row.findViewById(R.id.txtStudentclass);
            holder.defaultNameColors = holder.studentNameView.getTextColors();
            holder.defaultNameTypeface = holder.studentNameView.getTypeface();
            // getTextSize reports pixels, which is why the restore below passes COMPLEX_UNIT_PX.
            // setTextSize(14) on the Total row is read as scaled pixels instead.
            holder.defaultNameSize = holder.studentNameView.getTextSize();
            holder.defaultAmountColors = holder.amountView.getTextColors();
            holder.defaultAmountTypeface = holder.amountView.getTypeface();
            holder.defaultAmountSize = holder.amountView.getTextSize();
            row.setTag(holder);
        } else {
            holder = (ReceiptViewHolder)row.getTag();
        }

        // The Total row shows the receipt number without a "#" prefix, the label followed by " :
        // ", and the amount in bold black at 14sp. The date view also receives the receipt number
        // field.
        if(receipts.get(position).getLabel().equals("Total")) {
            holder.receiptNoView.setText("" + receipts.get(position).getReceiptNo());
            holder.studentNameView.setText(receipts.get(position).getLabel() + " : ");
            holder.studentNameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.studentNameView.setTypeface(null,Typeface.BOLD);
            holder.studentNameView.setTextSize(14);

            holder.amountView.setTextColor(context.getResources().getColor(R.color.black));
            holder.amountView.setTypeface(null,Typeface.BOLD);
            holder.amountView.setTextSize(14);
            holder.amountView.setText(receipts.get(position).getAmount());

            holder.classNameView.setText(receipts.get(position).getClassName());
            holder.dateView.setText(receipts.get(position).getReceiptNo());
        }
        else {
            // Ordinary rows first put back the default name and amount styling, because the holder
            // may have last been used by a Total row.
            holder.receiptNoView.setText("# " + receipts.get(position).getReceiptNo());

            holder.studentNameView.setText(receipts.get(position).getStudentName().toUpperCase());
            holder.studentNameView.setTextColor(holder.defaultNameColors);
            holder.studentNameView.setTypeface(holder.defaultNameTypeface);
            holder.studentNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultNameSize);
            holder.amountView.setTextColor(holder.defaultAmountColors);
            holder.amountView.setTypeface(holder.defaultAmountTypeface);
            holder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultAmountSize);
            // Class and section are stacked on two lines, so class "VII" and section "A" show as
            // "VII" above "(A)".
            holder.classNameView.setText(receipts.get(position).getClassName() + "\n" + "(" + receipts.get(position).getSection() + ")");

            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");

            holder.amountView.setText(receipts.get(position).getAmount().toUpperCase());
        }
        return row;
    }

    static class ReceiptViewHolder
    {
        TextView receiptNoView,studentNameView,amountView,dateView,classNameView;
        ColorStateList defaultNameColors, defaultAmountColors;
        Typeface defaultNameTypeface, defaultAmountTypeface;
        float defaultNameSize, defaultAmountSize;
    }

}
