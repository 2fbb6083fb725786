/*
 * Checks fee concession approval for an admin: the request list, the detail screen reached from
 * it, and the comment dialog that must be filled before anything is sent. The @Before hook resets
 * Portal and signs in. openRequest registers a one-request reply, checks the listed row and
 * follows its click into the detail activity. The two tests then approve with a comment, or try to
 * reject without one.
 */
package finance;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Fee.FeeConcessionApprovalActivity;
import com.pridevio.adminteacher.Fee.View_FeeConcessionApprovalActivity;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fee concession approval. */
@RunWith(RobolectricTestRunner.class)
public class FeeConcessionTest {

    /**
     * One pending concession of 2000 for student "Ravi" (R12), carrying a remark and a previous
     * concession of 500.
     */
    static final String REQUEST = "{\"id\":\"31\",\"amount\":\"2000\",\"student_name\":\"Ravi\",\"student_reg_id\":\"R12\","
            + "\"created_at\":\"2024-06-03 10:15:00\",\"fee_head\":\"Tuition\",\"term_name\":\"Term 1\",\"fee_assgined\":\"12000\","
            + "\"type\":\"1\",\"school_id\":\"501\",\"2nd_label_comment\":\"\",\"title\":\"Sibling\",\"class_name\":\"VII-A\","
            + "\"button\":\"show\",\"remark\":\"Two children\",\"status\":\"1\",\"updated_at\":\"null\",\"file\":\"\","
            + "\"1st_employee_name\":\"null\",\"2nd_employee_name\":\"null\",\"previous_concession\":\"500\"}";

    @Before
    public void signIn() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
    }

    /**
     * Opens the list with module_id "171" and checks the single row. Opening the detail screen
     * from the recorded intent keeps the request the row passed along.
     */
    private View_FeeConcessionApprovalActivity openRequest() {
        Portal.answer("concession_requests", "{\"status\":\"success\",\"concession_type\":\"1\",\"employee_concession_type\":\"1\",\"concession_request\":[" + REQUEST + "]}");
        FeeConcessionApprovalActivity list = Portal.open(FeeConcessionApprovalActivity.class,
                new Intent().putExtra("module_id", "171"));
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("VII-A", ((TextView) row.findViewById(R.id.tv_chaptername)).getText().toString());
        // The amount is prefixed "Rs." with no space: "Rs.2000".
        assertEquals("Rs.2000", ((TextView) row.findViewById(R.id.tv_objective)).getText().toString());
        // A request with status "1" is expected to be listed as "Pending".
        assertEquals("Pending", ((TextView) row.findViewById(R.id.status)).getText().toString());
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        return Portal.open(View_FeeConcessionApprovalActivity.class, open);
    }

    @Test
    public void approveARequestWithAComment() throws Exception {
        View_FeeConcessionApprovalActivity view = openRequest();
        // The registration id follows the student name in parentheses.
        assertEquals("Student Name : Ravi (R12)", ((TextView) view.findViewById(R.id.paidpp)).getText().toString());
        // The ppconcll section is expected to be visible for this request.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ppconcll).getVisibility());
        // Registered before the button, because the approve request is sent from the dialog.
        Portal.answer("concession_request_approve", "{\"status\":\"success\"}");
        view.findViewById(R.id.actionbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Approved as asked");
        dialog.findViewById(R.id.button).performClick();
        Portal.await(view::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("concession_request_approve").body);
        // Approving sends status "2", the request id "31", and the typed comment as remark.
        assertEquals("2", sent.getString("status"));
        assertEquals("31", sent.getString("id"));
        assertEquals("Approved as asked", sent.getString("remark"));
    }

    @Test
    public void rejectWithoutACommentIsRefused() {
        View_FeeConcessionApprovalActivity view = openRequest();
        // The reject button opens the same comment dialog, with et_comments and a confirm button.
        view.findViewById(R.id.actionbtncancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with the comment left empty is refused.
        dialog.findViewById(R.id.button).performClick();
        assertEquals("Please add Comments", ((EditText) dialog.findViewById(R.id.et_comments)).getError().toString());
        // The refusal sets an error on the comment field, and no reject request is recorded, so
        // Portal.last returns null.
        assertTrue(Portal.last("concession_request_reject") == null);
    }
}
