/*
 * Robolectric tests of approving an employee's TC request. firstRow answers the request list with
 * one pending request, opens TcapprovalActivity and returns its first drawn row. Clicking that
 * row's statusval shows an AlertDialog whose view is the comment box. Its positive button either
 * sends the approval or, with no comment, shows a toast and sends nothing.
 */
package hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TcapprovalActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TcApprovalTest {

    /**
     * One pending request: tcr_status "1" is shown as "Pending" and created_date "2024-03-05
     * 10:00:00" as "05 Mar 2024". The approval sends tc_request_id 31, not the row id 4, as tc_id.
     */
    private static final String REQUESTS = "{\"status\":\"success\",\"tc_requests\":[{\"id\":4,\"tc_request_id\":31,"
            + "\"approved_by\":\"\",\"school_you_applying\":\"City High\",\"remarks\":\"null\",\"reason_for_tc\":\"Moving\","
            + "\"school_id\":\"SC1\",\"first_name\":\"Ravi\",\"status\":1,\"class_name\":\"VII-A\",\"employee_id\":\"E7\","
            + "\"tcr_status\":\"1\",\"comments\":\"\",\"created_date\":\"2024-03-05 10:00:00\"}]}";

    /**
     * Opens a new screen on every call, so each test calls it once, after setUp has signed in.
     */
    private View firstRow() {
        Portal.answer("view_emp_tc_request", REQUESTS);
        TcapprovalActivity screen = Portal.open(TcapprovalActivity.class, new Intent());
        RecyclerView rows = screen.findViewById(R.id.rv_tcapproval);
        Portal.await(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(null));
    }

    /** The employee's pending TC requests are listed and one is approved with a comment. */
    @Test
    public void approvesAPendingRequest() throws Exception {
        View row = firstRow();
        assertEquals("8", new JSONObject(Portal.last("view_emp_tc_request").body).getString("employee_id"));
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.tv_chapter)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tv_enddate)).getText().toString());
        assertEquals("05 Mar 2024", ((TextView) row.findViewById(R.id.tv_createdate)).getText().toString());

        Portal.answer("approve_emp_tc_request", "{\"status\":\"success\"}");
        row.findViewById(R.id.statusval).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the comment box itself, cast straight to EditText.
        EditText comment = (EditText) shadowOf(dialog).getView();
        comment.setText("Cleared");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the approval to be sent before reading it, as Portal.last has nothing for it
        // until then.
        Portal.await(() -> Portal.last("approve_emp_tc_request") != null);
        JSONObject sent = new JSONObject(Portal.last("approve_emp_tc_request").body);
        assertEquals("31", sent.getString("tc_id"));
        assertEquals("SC1", sent.getString("school_id"));
        assertEquals("Cleared", sent.getString("comment"));
        Portal.await(() -> "Approved Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An approval without a comment is refused and nothing is sent. */
    @Test
    public void refusesAnApprovalWithoutComment() {
        firstRow().findViewById(R.id.statusval).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Nothing is expected to arrive, so instead of a wait the main looper runs until idle;
        // this lets the toast and any request the click posted happen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter the comment", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("approve_emp_tc_request"));
    }
}
