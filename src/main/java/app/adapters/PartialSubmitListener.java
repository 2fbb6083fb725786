/*
 * Checks the partial approval dialog and turns its per-date choices into a request body, then asks
 * for confirmation before anything is sent. Each date is reformatted and mapped to a type code,
 * and the request carries the adapter's ids along with the row's leave details. The Yes button
 * passes the body and a flag to ConfirmSubmitListener, while No goes to CancelSubmitListener. The
 * flag is "1" when any date is marked Approve, which makes submitPartialApprove follow with a
 * whole-request approval.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import model.CertificateItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class PartialSubmitListener implements DialogInterface.OnClickListener {
    final PartialApproveClickListener approveClick;
    final EditText commentBox;
    /**
     * items holds CertificateItems and selections the matching choice strings, index for index;
     * both are raw lists, so their entries are cast or compared as Objects.
     */
    final ArrayList items;
    final ArrayList selections;
    final String leaveType;
    final String academicYear;
    final String leaveDayType;

    PartialSubmitListener(PartialApproveClickListener approveClick, EditText commentBox, ArrayList items, ArrayList selections, String leaveType, String academicYear, String leaveDayType) {
        this.approveClick = approveClick;
        this.commentBox = commentBox;
        this.items = items;
        this.selections = selections;
        this.leaveType = leaveType;
        this.academicYear = academicYear;
        this.leaveDayType = leaveDayType;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //Comments are mandatory
        if (commentBox.getText().toString().trim().isEmpty()) {
            Toast.makeText(approveClick.adapter.context, "Comments can't be empty", Toast.LENGTH_SHORT).show();
        } else {

            // Dates arrive day-first with slashes and are sent year-first with dashes. A date that
            // does not parse throws ParseException into the catch below, which only prints it, so
            // no confirmation is shown and nothing is sent.
            String sdf = "dd/MM/yyyy";

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                boolean alright = false;
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < items.size(); i++) {
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("date", sdf1.format(new SimpleDateFormat(sdf, Locale.US).parse(((CertificateItem)items.get(i)).getDate())));

                    // Approve maps to type "3", Reject to "1", and anything else, including
                    // LOP/LWP or an unchosen "", to "2"; alright records whether any date was
                    // approved.
                    if (selections.get(i).equals("Approve")) {
                        jsonParams.put("type", "3");
                        alright = true;
                    }
                    else if(selections.get(i).equals("Reject")) {
                        jsonParams.put("type", "1");
                    }
                    else
                        jsonParams.put("type", "2");
                    jsonParams.put("leave_type", leaveType);
                    jsonArray.put(jsonParams);
                }
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("school_id", approveClick.adapter.schoolId);
                // employee_id follows the same userType rule as the adapter's own requests:
                // staffId for "1" or "13", userId otherwise.
                if (approveClick.adapter.userType.equals("1") || approveClick.adapter.userType.equals("13"))
                    jsonParams.put("employee_id", approveClick.adapter.staffId);
                else
                    jsonParams.put("employee_id", approveClick.adapter.userId);

                jsonParams.put("dates", jsonArray);
                jsonParams.put("user_type", approveClick.adapter.userType);
                jsonParams.put("leave_request_id", String.valueOf(approveClick.leaveId));
                jsonParams.put("academic_year", academicYear);
                jsonParams.put("leave_day_type", leaveDayType);
                jsonParams.put("employee_comments", commentBox.getText().toString());
                Log.e("Leave_jsonData", jsonParams.toString());
                AlertDialog alertDialog = new AlertDialog.Builder(approveClick.adapter.context).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Do you want to submit ?");
                // this is passed to both buttons so ConfirmSubmitListener can reach the comment
                // box and, through approveClick, the adapter, position and leave id.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                        new ConfirmSubmitListener(this, jsonParams, alright? "1" : ""));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                        new CancelSubmitListener(this));
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
