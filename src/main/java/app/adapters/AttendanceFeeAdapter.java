/*
 * Backs a ListView of fee or attendance records and opens a detail popup when a row is tapped. The
 * constructor reads the school id from the first row of the local SchoolUser SQLite table.
 * fetchDetails sends that id with a class or invoice id to the server, fills the shared rows list
 * from the JSON reply and calls showDetailsDialog, which lists those rows through a SimpleAdapter.
 * getView binds each record to the layout given by the caller and sets up the tap that starts this
 * chain; rows whose student name is "Total" get their own view type and bold styling.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;
import model.StringFourteenRecord;
import app.net.json.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceFeeAdapter extends BaseAdapter {

    /**
     * Sum of the fee values in the last invoice reply; fetchDetails resets it to 0 before adding,
     * and showDetailsDialog prints it.
     */
    int totalFee=0;
    private static String databaseName = "SchoolUser";
    private static String databasePath = "";
    /**
     * Of these, only schoolId is assigned in this class, and it stays empty if the database read
     * fails.
     */
    String teacherName = "", schoolName = "", userType = "", schoolId = "";
    String dbFilePath;
    SQLiteDatabase database;
    /**
     * Detail lines for the popup, each a map keyed by txtRecieptNo, txtAmount and, for attendance,
     * status. fetchDetails clears and refills it and the popup's adapter reads it, so it holds
     * only the latest reply.
     */
    List<HashMap<String, String>> rows;
    ArrayList<StringFourteenRecord> items;
    Context context;
    int layoutRes;

    /**
     * Suppresses the lint warning that getColumnIndex may return -1. Only the first row's
     * school_id is kept; an empty table makes getString throw, the catch prints the trace, and
     * schoolId stays empty, so later requests carry an empty school_id.
     */
    @SuppressLint("Range")
    public AttendanceFeeAdapter(Context context, int layoutRes, ArrayList<StringFourteenRecord> items) {
        rows = new ArrayList<>();
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        Cursor cursor = null;
        try {
            // Builds the path dataDir/databases/SchoolUser. openOrCreateDatabase creates an empty
            // file when none exists, and the query on it then throws and lands in the catch.
            databasePath = this.context.getApplicationInfo().dataDir + "/databases/";
            dbFilePath = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            cursor = database.rawQuery("select teacher_name,school_id, school_name, utype,logo from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Closes whatever was opened before the failure, so a failed read leaves neither
            // cursor nor connection open.
            if (cursor != null) cursor.close();
            if (database != null && database.isOpen()) database.close();
        }

    }

    /**
     * type 1 treats the id as a class id and asks for per-student attendance; any other type
     * treats it as an invoice id and asks for fee lines. The reply arrives later in onResponse, so
     * the popup opens only after the request has finished.
     */
    public void fetchDetails(String class_id, int type) {
        try {
            JSONObject sendingLoginArray = new JSONObject();
            sendingLoginArray.put("school_id", schoolId);

            String url;
            if (type == 1) {
                sendingLoginArray.put("class_id", class_id);
                url = context.getString(R.string.Link) + ApiEndpoints.classwiseStudentsAttendance;
            } else {
                sendingLoginArray.put("invoice_id", class_id);
                url = context.getString(R.string.Link) + ApiEndpoints.invoiceDetails;
            }
            Log.e("url", url);
            Log.e("sending", sendingLoginArray.toString());
            new app.net.json.JsonRequestDialogTask(context, sendingLoginArray, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty reply gets a toast, and rows keeps whatever it held
                        // before.
                        if (response == null || TextUtils.isEmpty(response)) {
                            Toast.makeText(context, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Log.e("response", response);
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // Any status other than "1" falls through with no dialog and no
                            // message.
                            if (mainObject.getString("status").equals("1")) {

                                // Attendance replies open the popup in mode 2 and invoice replies
                                // in mode 1, the reverse of the type argument's numbering.
                                if (type == 1) {
                                    JSONArray jsonArray = mainObject.getJSONArray("student_details");
                                    rows.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> row = new HashMap<String, String>();
                                        row.put("txtRecieptNo", jsonObject.getString("first_name"));
                                        // Attendance lines carry no amount, so the amount column
                                        // stays blank and the status key decides the name's
                                        // colour.
                                        row.put("txtAmount", "");
                                        row.put("status", jsonObject.getString("attendance_status"));
                                        rows.add(row);
                                    }
                                    showDetailsDialog(2);
                                } else {

                                    rows.clear();
                                    JSONArray jsonArray = mainObject.getJSONArray("invoice_details");
                                    rows.clear();
                                    totalFee = 0;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> row = new HashMap<String, String>();
                                        // Each invoice line reads as the fee head followed by the
                                        // term name, and its amount is prefixed with a rupee sign.
                                        row.put("txtRecieptNo", jsonObject.getString("fee_head") + " " + jsonObject.getString("term_name"));
                                        row.put("txtAmount", "₹ " + jsonObject.getString("fee"));
                                        // getInt accepts a numeric string: fees "1500" and "750"
                                        // leave totalFee at 2250, shown as "₹ 2250". A non-integer
                                        // fee throws, which ends in the toast below with rows only
                                        // partly filled.
                                        totalFee += jsonObject.getInt("fee");
                                        rows.add(row);
                                    }
                                    showDetailsDialog(1);
                                }
                            }
                        } catch (Exception e) {
                            // Missing keys or malformed JSON show a toast, and no dialog opens.
                            try {
                                Log.e("Null_exception ", e.toString());
                            } catch (Exception z) {
                                z.printStackTrace();
                            }
                            Toast.makeText(context, "Unable to load details. Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 is the invoice view: the heading is hidden and the footer shows totalFee. Mode 2 is
     * the attendance view: the heading becomes a list title, the footer is hidden and names are
     * coloured by status.
     */
    public void showDetailsDialog(int type) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.feedescriptionpopup);
        dialog.setCancelable(true);

        TextView txtRecieptNo = (TextView) dialog.findViewById(R.id.txtRecieptNo);
        LinearLayout footer = (LinearLayout) dialog.findViewById(R.id.footer);
        if(type==1)
        {
            txtRecieptNo.setVisibility(View.GONE);
        }
        else
        {
            txtRecieptNo.setText("Absent Students List ");
        }
        TextView txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);
        txtAmount.setText("₹ "+totalFee);

        ListView feeDetails = (ListView) dialog.findViewById(R.id.feeDetails);
        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        if(type==2)
        {
            footer.setVisibility(View.GONE);
        }

        // Binds each map's txtRecieptNo and txtAmount values to the views with the same ids in the
        // feedescription row layout.
        ListAdapter simpleAdapter = new SimpleAdapter(context, rows, R.layout.feedescription,
                new String[]{"txtRecieptNo", "txtAmount"},
                new int[]{R.id.txtRecieptNo, R.id.txtAmount}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(R.id.txtRecieptNo);
                // In mode 2 a status of exactly "present" gives green text and any other value
                // gives red; in mode 1 the text keeps its inflated colour.
                if(type==2)
                    textView.setTextColor(rows.get(position).get("status").equals("present")?Color.parseColor("#2f8137"):Color.RED);

                return view;
            }
        };

        feeDetails.setAdapter(simpleAdapter);

        Window window = dialog.getWindow();
        // Full width and content height, and the transparent background replaces the default
        // dialog frame so only the layout's own drawing shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with a record when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep Total rows and ordinary rows from recycling each other's views,
        // because the Total branch sets colour, typeface and size that the other branch does not
        // set.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the summary row, recognised only by a student name of exactly "Total".
        return items.get(position).getStudentName().equals("Total") ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        RowHolder viewholder = null;
        if (convertView == null) {
            viewholder = new RowHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            int listitemlayoutId = layoutRes;
            convertView = inflater.inflate(listitemlayoutId, parent, false);

            viewholder.txtRecieptNo = (TextView) convertView.findViewById(R.id.txtRecieptNo);
            viewholder.txtStudentName = (TextView) convertView.findViewById(R.id.txtStudentName);
            viewholder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
            viewholder.txtStudentdatepay = (TextView) convertView.findViewById(R.id.txtStudentdatepay);
            viewholder.txtStudentclass = (TextView) convertView.findViewById(R.id.txtStudentclass);

            convertView.setTag(viewholder);
        } else {
            viewholder = (AttendanceFeeAdapter.RowHolder) convertView.getTag();
        }

        if (items.get(position).getStudentName().equals("Total")) {
            // The Total row shows its receipt-number field in both the receipt column and the date
            // column.
            viewholder.txtRecieptNo.setText("" + items.get(position).getReceiptNo());
            viewholder.txtStudentName.setText(items.get(position).getStudentName() + " : ");
            viewholder.txtStudentName.setTextColor(context.getResources().getColor(R.color.black));
            viewholder.txtStudentName.setTypeface(null, Typeface.BOLD);
            viewholder.txtStudentName.setTextSize(14);

            viewholder.txtAmount.setTextColor(context.getResources().getColor(R.color.black));
            viewholder.txtAmount.setTypeface(null, Typeface.BOLD);
            viewholder.txtAmount.setTextSize(14);
            viewholder.txtAmount.setText(items.get(position).getAmount());

            viewholder.txtStudentclass.setText(items.get(position).getClassName());
            viewholder.txtStudentdatepay.setText(items.get(position).getReceiptNo());
        } else {
            viewholder.txtRecieptNo.setText("# " + items.get(position).getReceiptNo());
            viewholder.txtStudentName.setText(items.get(position).getStudentName().toUpperCase());
            // The class id appears in brackets on a new line under the class name.
            String status = "\n(" + items.get(position).getClassId() + ")";
            viewholder.txtStudentclass.setText(items.get(position).getClassName() + status);
            // Dates arrive as yyyy-MM-dd and are shown as dd/MM/yyyy. A null or unparsable date
            // leaves the date part empty, and the receipt line is still shown.
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                date = inputFormat.parse(items.get(position).getDate());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            String outputDateStr = date != null ? outputFormat.format(date) : "";
            viewholder.txtAmount.setText(items.get(position).getAmount().toUpperCase());
            viewholder.txtStudentdatepay.setText(outputDateStr + "\n" + "# " + items.get(position).getReceiptNo());
        }

        // The listener is replaced on every bind so it captures the current position. Rows
        // inflated from the absence history layout fetch attendance by class id; other layouts
        // fetch invoice details by invoice id, and a tap on the Total row does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutRes == R.layout.studentabsentismhistorylistitem)
                    fetchDetails(items.get(position).getClassId(), 1);
                else {
                    if (!items.get(position).getStudentName().equals("Total"))
                        fetchDetails(items.get(position).getInvoiceId(), 2);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the five text views of one inflated row. Being static, it keeps no reference to the
     * adapter.
     */
    static class RowHolder {
        TextView txtRecieptNo, txtStudentName, txtStudentdatepay, txtAmount, txtStudentclass;
    }
}
