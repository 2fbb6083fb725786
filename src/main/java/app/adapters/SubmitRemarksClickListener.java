/*
 * Checks the remarks typed in the dialog and sends them for the row's submission. The request body
 * holds the school id, the comment text as typed and the submission id from getWeight. The URL is
 * the Link string resource followed by the endpoint path, and getParcelCount is passed along for
 * reopening the list. Any exception while building the request is only logged, leaving the dialog
 * open.
 */
package app.adapters;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import org.json.JSONObject;

class SubmitRemarksClickListener implements View.OnClickListener {
    final RemarksDialogListener dialogListener;
    final EditText commentText;

    SubmitRemarksClickListener(RemarksDialogListener dialogListener,EditText commentText) {
        this.dialogListener = dialogListener;
        this.commentText = commentText;
    }

    public void onClick(View v) {
        // Empty or whitespace-only remarks are rejected.
        if (commentText.getText().toString().trim().equals("")) {
            commentText.setError("Please add Remarks");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", dialogListener.adapter.schoolId);
                jsonObject.put("comments", commentText.getText().toString());
                jsonObject.put("assignment_submission_id", String.valueOf(dialogListener.adapter.assignments.get(dialogListener.position).getWeight()));
                Log.e("AssignmentRemarksJson", jsonObject.toString());
                dialogListener.adapter.submitRemarks(jsonObject, (dialogListener.adapter.context.getString(R.string.Link)+ ApiEndpoints.addAssignmentSubmissionComments), String.valueOf(dialogListener.adapter.assignments.get(dialogListener.position).getParcelCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
