/*
 * Lists per-class attendance summaries or fee invoices, depending on the row layout passed in, and
 * on a row tap fetches details from the server and shows them in a popup. The constructor reads
 * the school id from the local SchoolUser database. fetchDetails sends that id through
 * JsonRequestDialogTask with either the tapped class id and date or the invoice id. The response
 * fills the shared students list, and for fees the running totalFee, before showPopup builds a
 * SimpleAdapter over that same list. The from codes differ between steps: the class request uses 1
 * and opens popup 2, while the invoice request opens popup 1.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.StringFourteenRecord;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

public class StudentListAdapter2 extends BaseAdapter {

Context context;
/**
 * Row data; getCount reads its size, and each row shows and acts on the record at its position.
 */
ArrayList<StringFourteenRecord> items;
int layoutRes;
private static String dbDir = "";
private static String databaseName = "SchoolUser";
String dbFilePath,selectedDate;
SQLiteDatabase database;
/**
 * Sum of the fee values in the latest invoice response, reset before each fee load and shown in
 * the popup footer.
 */
int totalFee=0;
String teacherName="",schoolLogo="",schoolNameText="",schoolId="";

/**
 * Popup rows shared by fetchDetails and showPopup; each map uses the keys txtRecieptNo and
 * txtAmount for the SimpleAdapter columns, and attendance rows also carry status.
 */
List<HashMap<String, String>> students = new ArrayList<HashMap<String, String>>();

/**
 * Opens the database file in the app's databases folder, reads school_id from the first SchoolUser
 * row and closes the database again in finally. If the table is empty or any step throws, the
 * stack trace is printed and schoolId stays "", which fetchDetails then sends unchanged.
 */
@SuppressLint("Range")
public StudentListAdapter2(Context context, int layoutRes, ArrayList<StringFourteenRecord> items, String  attDate) {

    try {
        this.context = context;
        this.layoutRes = layoutRes;
        this.selectedDate = attDate;
        this.items = items;
        dbDir = this.context.getApplicationInfo().dataDir + "/databases/";
        dbFilePath = dbDir + databaseName;

        database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
        String s = "select teacher_name,school_id, school_name, utype,logo from SchoolUser";

        Cursor cr = database.rawQuery(s, null);
        try {
            cr.moveToFirst();
            schoolId = cr.getString(cr.getColumnIndex("school_id"));
        } finally {
            cr.close();
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    } finally {
        if (database != null && database.isOpen())
            database.close();
    }
}

/**
 * Builds a JSON body with school_id and posts it to the Link string plus an endpoint; from 1
 * targets class attendance for selectedDate, and any other value targets invoice details. The
 * request is asynchronous, so the popup opens later from the listener, not when this method
 * returns.
 */
public void fetchDetails(String id,int from) {

    try {
        JSONObject sendingobject = new JSONObject();
        sendingobject.put("school_id",schoolId);
        String url;
        // If From CLass Absentism list
        if(from==1)
        {
        sendingobject.put("class_id",id);
        sendingobject.put("selected_date",selectedDate);
        url =context.getString(R.string.Link)+config.ApiEndpoints.classwiseStudentsAttendance;

        } // else for feehistory
        else
        {
            sendingobject.put("invoice_id",id);
            url =context.getString(R.string.Link)+config.ApiEndpoints.invoiceDetails;
        }
        Log.e("url",url);
        Log.e("sending",sendingobject.toString());
        JsonRequestDialogTask task = new JsonRequestDialogTask(this.context, sendingobject, url
                , new ResponseListener() {
            JSONObject Respjo;
            @Override
            public void onResponse(String res) {
                try {
                    // A null or empty reply is treated as a failed connection.
                    if (res == null || TextUtils.isEmpty(res)) {
                        Toast.makeText(context, "Unable to contact server.Please Try Again"
                                , Toast.LENGTH_LONG).show();
                    } else {

                        Log.e("response",res);

                        try
                        {
                            Respjo = new JSONObject(res);  // On Sucess
                            // Only status "1" proceeds. Any other status, a missing key or bad
                            // JSON shows a toast, and no popup appears.
                            if (Respjo.getString("status").equals("1"))
                        {
                            if(from==1)  // If Class wise Absentism List
                            {
                            JSONArray standard = Respjo.getJSONArray("student_details");

                                // Cleared before filling, so the popup does not keep rows from an
                                // earlier request.
                                students.clear();
                                for (int i = 0; i < standard.length(); i++) {
                                    JSONObject obj = standard.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("txtRecieptNo", obj.getString("first_name"));
                                    // Attendance rows leave the amount column blank; status is
                                    // kept only for colouring in showPopup.
                                    map.put("txtAmount", "");
                                    map.put("status", obj.getString("attendance_status"));
                                    students.add(map);
                                }
                                showPopup(2);

                            }else    //  If Feehistory
                            {
                                students.clear();
                                JSONArray standard = Respjo.getJSONArray("invoice_details");
                                students.clear();
                                // Reset here, so the total covers only this invoice; for fees of
                                // 1500 and 500 it ends at 2000 and the footer reads "₹ 2000".
                                totalFee = 0 ;
                                for (int i = 0; i < standard.length(); i++) {
                                    JSONObject obj = standard.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("txtRecieptNo", obj.getString("fee_head") + " " + obj.getString("term_name"));
                                    map.put("txtAmount", "₹ " + obj.getString("fee"));
                                    totalFee = totalFee + obj.getInt("fee");
                                    students.add(map);
                                }
                                showPopup(1);
                            }

                        }
                            else
                                Toast.makeText(context, "Unable to load details. Please Try Again"
                                        , Toast.LENGTH_LONG).show();
                        }catch(Exception inex){
                            Log.e("Null_exception ",inex.toString());
                            Toast.makeText(context, "Unable to load details. Please Try Again"
                                    , Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Starts the request; any exception while building the body or the task is printed, and
        // nothing else happens.
        task.execute();
    } catch (Exception ex) {
        ex.printStackTrace();
    }

}

/**
 * from 1 is the fee popup and from 2 the attendance popup, both on the feedescriptionpopup layout.
 * The fee popup hides the header line, while the attendance popup sets it to the absent-students
 * title and hides the footer that holds the total.
 */
public void showPopup(int from) {
    Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.feedescriptionpopup);
    dialog.setCancelable(true);


    TextView txtRecieptNo = (TextView)dialog.findViewById(R.id.txtRecieptNo);
    LinearLayout footer = dialog.findViewById(R.id.footer);

    if(from==1)
        txtRecieptNo.setVisibility(View.GONE);
    else
        txtRecieptNo.setText("Absent Students List ");

    ((TextView) dialog.findViewById(R.id.txtAmount)).setText("₹ " + totalFee);
    ListView viewlist = (ListView) dialog.findViewById(R.id.feeDetails);


    Button cls = (Button) dialog.findViewById(R.id.close);
    cls.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            dialog.dismiss();
        }
    });

    if(from==2)
        footer.setVisibility(View.GONE);
    String[] from1 = {"txtRecieptNo", "txtAmount"};
    int[] to = {R.id.txtRecieptNo, R.id.txtAmount};

    // SimpleAdapter copies each map's txtRecieptNo and txtAmount values into the views with the
    // same ids in the feedescription row.
    SimpleAdapter adapter = new SimpleAdapter(context, students, R.layout.feedescription, from1, to)
    {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view.findViewById(R.id.txtRecieptNo);
            // Only attendance rows are coloured: a status of exactly "present" is green, and any
            // other status is red. Both branches set the colour because row views are reused.
            if(from==2) {
                if (students.get(position).get("status").equals("present")) {
                    textView.setTextColor(Color.parseColor("#2f8137"));
                } else {
                    textView.setTextColor(Color.RED);
                }
            }
            return view;
        }
    };
    viewlist.setAdapter(adapter);

    Window window = dialog.getWindow();
    // Full width, height fitting the content, centred, with a transparent window background so
    // only the layout's own drawing shows.
    window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.CENTER);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
}
@Override
public int getCount() {
    return items.size();
}

/**
 * Returns the position, not the record; the rows read items directly.
 */
@Override
public Object getItem(int i) {
    return i;
}

@Override
public long getItemId(int i) {
    return i;
}

@Override
public View getView(final int position, View view, ViewGroup viewGroup) {
    final ViewHolder holder;

    // Inflates the row and caches its views once; recycled rows get the cached views back from the
    // tag.
    if (view == null) {
        holder = new ViewHolder();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(layoutRes, viewGroup, false);
        holder.txtRecieptNo = (TextView) view.findViewById(R.id.txtRecieptNo);
        holder.total = view.findViewById(R.id.totalstd);
        holder.present = view.findViewById(R.id.presentstd);
        holder.absent = view.findViewById(R.id.absentstd);
        holder.txtStudentName = view.findViewById(R.id.txtStudentName);
        holder.txtAmount = view.findViewById(R.id.txtAmount);
        view.setTag(holder);
    } else {
        holder = (ViewHolder) view.getTag();
    }
    holder.txtRecieptNo.setText("# " + items.get(position).getClassName());
    // Clears only a name that is exactly "null"; a name containing those letters is kept.
    holder.txtStudentName.setText(items.get(position).getStudentName().replaceAll("^null$", ""));
    holder.txtAmount.setText(items.get(position).getAmount());
    holder.total.setText(items.get(position).getTotalStudents());
    holder.present.setText(items.get(position).getPresentStudents());
    holder.absent.setText(items.get(position).getAbsentStudents());
    view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tap action depends on the layout given to the constructor: the absentism layout
            // loads class attendance, and any other layout loads invoice details.
            if(layoutRes== R.layout.studentabsentismhistorylistitem)
        {
            // Taps on the row whose class id is the literal "Total:" do nothing.
            if(items.get(position).getClassId().equals("Total:"))
                return;
            fetchDetails(items.get(position).getClassId(),1);
        }else{
            fetchDetails(items.get(position).getInvoiceId(),2);
        }

        }
    });

    return view;
}

static class ViewHolder {
    TextView txtRecieptNo, txtStudentName,txtAmount,total,present,absent;

}
}
