package com.pridevio.adminteacher;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Empty or blank text shows a field error and keeps the dialog open. Any other text is posted as
 * comment type "2" and the dialog closes.
 */
class CommentSubmitListener implements android.view.View.OnClickListener {
    private final TicketSupportInd_view activity;
    private final EditText text;
    private final Dialog dialog;

    CommentSubmitListener(TicketSupportInd_view activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String comments = text.getText().toString();
        if (comments.trim().equals("")) {
            text.setError("Please add Comments");
        } else {
            activity.postComment(activity.schoolId, "2", comments, activity.userId);
            dialog.dismiss();
        }
    }
}
