/*
 * Runs when Yes is pressed in the approve dialog. It reads the typed comment, builds the JSON
 * request body from the row's record and the adapter's teacher name, and hands it to the adapter's
 * submitRequest with the endpoint URL.
 */
package app.adapters;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;

class ApproveDialogListener implements DialogInterface.OnClickListener {
    final ApproveClickListener clickListener;
    final EditText input;

    ApproveDialogListener(ApproveClickListener clickListener, EditText input) {
        this.clickListener = clickListener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String comment = input.getText().toString();
        // A comment of only spaces counts as empty, so no request is sent and a toast asks for a
        // comment instead.
        if(!TextUtils.isEmpty(comment.trim())){
            try{
                JSONObject obj = new JSONObject();
                obj.put("school_id",clickListener.adapter.requests.get(clickListener.position).getSchoolId());
                // tc_id is sent as the text form of the teacher id, while school_id goes in as
                // returned by the record.
                obj.put("tc_id",String.valueOf(clickListener.adapter.requests.get(clickListener.position).getTeacherId()));
                obj.put("first_name",clickListener.adapter.teacherName);
                obj.put("comment",comment);

                // The endpoint is the base address from the Link string resource followed by
                // approve_emp_tc_request.php.
                clickListener.adapter.submitRequest(obj,clickListener.adapter.context.getResources().getString(R.string.Link) + "approve_emp_tc_request.php");

            }catch (Exception e){}
        }
        else{
            Toast.makeText(clickListener.adapter.context, "Please enter the comment", Toast.LENGTH_SHORT).show();
        }
    }
}
