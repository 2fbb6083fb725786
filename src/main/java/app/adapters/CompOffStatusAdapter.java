/*
 * Lists comp-off leave records and lets the user cancel one that is still pending. Each
 * CustomerProfile is read as a leave through its own getters: order count is the request id,
 * loyalty points the status code, customer id a year-month-day date, employer the day count,
 * gender the reason, and languages and cost center the approver comments. onBindViewHolder fills a
 * row from these and wires its buttons. Confirming a cancel builds a JSON body and passes it to
 * sendCancelRequest. On success, that method's listener sets the record's status to 4 and
 * refreshes the list, so the row rebinds as cancelled.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;
import model.CustomerProfile;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class CompOffStatusAdapter extends RecyclerView.Adapter<CompOffStatusAdapter.CompOffViewHolder> {

    private String userType;
    private ArrayList<CustomerProfile> leaves = new ArrayList<>();
    ChipAdapter nestedAdapter;
    ArrayList<String> tags = new ArrayList<>();

    private int selected = 0;
    private int count;
    String schoolId;
    String userId;
    /**
     * These static arrays are shared by every instance. Each constructor call replaces them with
     * new arrays of the given size, so creating a second adapter discards the first adapter's
     * arrays.
     */
    public static String[] valuesA;
    public static String[] valuesB;
    public static String[] valuesC;

    Context context;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<String> nestedItems = new ArrayList<>();
    ProgressDialog progressDialog;

    /**
     * The list is kept by reference, not copied, so getItemCount and later status changes act on
     * the caller's list. size sets count and the length of the three static arrays, independent of
     * the list's own size.
     */
    public CompOffStatusAdapter(Context context, ArrayList<CustomerProfile> customerProfiles, int size, String schoolId, String userId,
                                String userType) {
        this.schoolId = schoolId;

        this.userId = userId;
        count = size;
        leaves = customerProfiles;
        this.context = context;
        valuesA = new String[size];
        valuesB = new String[size];
        valuesC = new String[size];
        this.userType = userType;
    }
    @Override
    public CompOffStatusAdapter.CompOffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_compoff_leavestatus_adapter, parent, false);
        CompOffViewHolder pvh = new CompOffViewHolder(v);
        return pvh;
    }


    @Override
    public int getItemCount() {
        return leaves.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(CompOffViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // compId is effectively final so that the confirmation callback below can capture it and
        // send the id of this row's record.
        int compId = leaves.get(position).getOrderCount();
        int status = leaves.get(position).getLoyaltyPoints();
        String stsCode = "";
        String sdate2 = leaves.get(position).getCustomerId();
        leaves.get(position).getFullName();

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        String inputDateStr = sdate2;
        String sdate1 = null;

        // Converts year-month-day into day-month-year. If parsing fails, the exception is printed,
        // sdate1 stays null, and the label reads "Date :- (null)".
        try {
            sdate1 = outputFormat.format(inputFormat.parse(inputDateStr)).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(sdate1);

        holder.subjectName.setText("Date :- " + "(" + sdate1 + ")");
        holder.subjectDate.setText("Applied for : " + leaves.get(position).getEmployer() + " day's");
        holder.subjectDate.setTextColor(context.getResources().getColor(R.color.black));
        holder.leaveDate.setText("Reason : " + leaves.get(position).getGender());
        holder.subjectStatus.setText("Reason : " + leaves.get(position).getGender());
        holder.subjectStatus.setVisibility(View.GONE);
        // On each bind, a new two-column grid manager and a new ChipAdapter over the shared
        // nestedItems list are attached, replacing the previous field values. The nested list is
        // then hidden in every case.
        layoutManager = new GridLayoutManager(context, 2);
        holder.dateList.setLayoutManager(layoutManager);
        holder.dateList.setHasFixedSize(true);
        nestedAdapter = new ChipAdapter(context, nestedItems);
        holder.dateList.setAdapter(nestedAdapter);
        holder.dateList.setVisibility(View.GONE);

        // status: 1 pending, 2 approved, 3 rejected, 4 cancelled
        if (status == 1) {
            stsCode = "PENDING";
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.stateButton.setText(stsCode);
            holder.stateButton.setBackgroundResource(R.drawable.border2blue);
        } else if (status == 2) {
            stsCode = "APPROVED";
            holder.cancelButton.setVisibility(View.GONE);
            holder.stateButton.setText(stsCode);
            holder.stateButton.setBackgroundResource(R.drawable.border2green);
        } else if (status == 3) {
            stsCode = "REJECTED";
            holder.cancelButton.setVisibility(View.GONE);

            holder.stateButton.setText(stsCode);
            holder.stateButton.setBackgroundResource(R.drawable.border2red);
        } else if (status == 4) {
            stsCode = "CANCELLED";
            holder.cancelButton.setVisibility(View.GONE);

            holder.stateButton.setText(stsCode);
            holder.stateButton.setBackgroundResource(R.drawable.border2red);
        }
        holder.leaveState.setBackgroundResource(R.drawable.info);

        // leaveState acts as an info icon. It is shown only when the record's languages value is
        // not empty, "NA" or the text "null".
        if (leaves.get(position).getLanguages().equals("") || leaves.get(position).getLanguages().equals("NA") || leaves.get(position).getLanguages().equals(null) ||
                leaves.get(position).getLanguages().equals("null")) {
            holder.leaveState.setVisibility(View.GONE);
        } else {
            holder.leaveState.setVisibility(View.VISIBLE);
        }

        holder.leaveState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The record is read again at click time. If the cost center is a single space,
                // empty or "NA", it is left out; otherwise it is appended in parentheses. For
                // example, comments "ok" and cost center "HR" give "ok (HR)".
                if (!(leaves.get(position).getLanguages().equals("") || leaves.get(position).getLanguages().equals("NA") || leaves.get(position).getLanguages().equals(null) ||
                        leaves.get(position).getLanguages().equals("null"))) {
                    if (leaves.get(position).getCostCenter().equals(" ") || leaves.get(position).getCostCenter().equals("") || (leaves.get(position).getCostCenter().equals("NA"))) {
                        showComments("" + leaves.get(position).getLanguages());

                    } else {
                        showComments("" + leaves.get(position).getLanguages() + " (" + leaves.get(position).getCostCenter() + ")");

                    }

                } else {
                    Toast.makeText(context, "no comments found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tapping cancel first asks for confirmation. Only "Yes" sends the request, while "No"
        // just closes the dialog.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to Cancel?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The progress dialog is kept in a field because
                                // sendCancelRequest's listener reaches it only through this field
                                // and dismisses it when a reply arrives.
                                progressDialog = new ProgressDialog(context);
                                progressDialog.show();
                                try {
                                    JSONObject jsonData = new JSONObject();
                                    jsonData.put("school_id", schoolId);
                                    jsonData.put("comp_id", String.valueOf(compId));
                                    jsonData.put("user_id", userId);
                                    jsonData.put("user_type", userType);
                                    // "4" is the cancelled code from the status mapping in
                                    // onBindViewHolder. The URL is the Link string resource with
                                    // the status-update endpoint appended.
                                    jsonData.put("status", "4");

                                    Log.e("compoff_jsonData", jsonData.toString());
                                    sendCancelRequest(jsonData, context.getString(R.string.Link) + ApiEndpoints.compoffLeaveStatusUpdate, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    // Posts the cancel request and marks the item as cancelled on success
    private void sendCancelRequest(JSONObject jsonData, String url, int position) {
        // An empty reply string is treated as a network problem. Any other reply must parse as a
        // JSON object with a status field, or the catch branch reports failure.
        ResponseListener jsonResponseLisner = new ResponseListener() {
            String initialValue = "0";

            @Override
            public void onResponse(String response) {
                Log.e("LeaveResponse", response.toString());
                if (response.equals("")) {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } else {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // getString throws if "status" is missing. The catch below then dismisses
                        // the dialog and shows the failure toast.
                        String status = jobj.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(context, "Cancelled Successfully", Toast.LENGTH_SHORT).show();
                            // Setting the local status to 4 makes the next bind show CANCELLED
                            // with a red border and hide the cancel button, without reloading the
                            // list from the server. position is the adapter position captured when
                            // the row was bound.
                            leaves.get(position).setLoyaltyPoints(4);
                            notifyItemChanged(position);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(context, "failed try again or contact admin", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // The outcome of the request reaches onResponse above, and the progress dialog is
        // dismissed only there.
        JsonRequestSilentTask request = new JsonRequestSilentTask(context, jsonData, url, jsonResponseLisner);
        request.execute();
    }

    /**
     * Shows message in a dialog titled for approver comments. The OK button has no listener, so
     * tapping it only closes the dialog.
     */
    public void showComments(String message) {

        new AlertDialog.Builder(context)
                .setTitle("Approver Comments :")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();

    }

    /**
     * Looks up each row's child views once, when the row is created, so that later binds only set
     * content.
     */
    public class CompOffViewHolder extends RecyclerView.ViewHolder {
        TextView subjectName;
        TextView subjectDate;
        TextView subjectStatus;
        TextView leaveState;
        TextView leaveDate;
        Button stateButton;
        Button cancelButton;
        RecyclerView dateList;
        LinearLayout dynamicLayout;

        public CompOffViewHolder(View itemView) {

            super(itemView);
            dateList = (RecyclerView) itemView.findViewById(R.id.dateslv);
            subjectName = (TextView) itemView.findViewById(R.id.subject_name);
            subjectDate = (TextView) itemView.findViewById(R.id.subject_date);
            subjectStatus = (TextView) itemView.findViewById(R.id.subject_status);
            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.dynall);
            leaveDate = (TextView) itemView.findViewById(R.id.leave_date);
            stateButton = (Button) itemView.findViewById(R.id.btnstate);
            cancelButton = (Button) itemView.findViewById(R.id.btnstatecancel);
            leaveState = itemView.findViewById(R.id.leavestate);

        }


    }
}
