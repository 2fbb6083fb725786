/*
 * Covers an employee's comp-off flow. The request list loads from getCompoffLeaveDetails and is
 * rendered with a reason line and a status badge. The apply form validates its inputs before
 * sending applyCompoffLeave, checking the reason before the day type and sending only once both
 * are set.
 */
package hr;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CompoffActivity;
import com.pridevio.adminteacher.CompoffApplypage;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompOffTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(null));
    }

    /** The employee's comp-off requests are listed, and a new one is sent with its reason and days. */
    @Test
    public void listsCompOffsAndRequestsOne() throws Exception {
        // count and status come as strings; status 1 must show as PENDING.
        Portal.answer("getCompoffLeaveDetails", "{\"status\":\"success\",\"count\":\"1\",\"list\":[{\"id\":\"9\","
                + "\"first_name\":\"Asha\",\"reason\":\"Sports day duty\",\"status\":\"1\",\"comment_user_name\":\"\","
                + "\"comments\":\"\",\"days\":\"1\",\"date\":\"2024-03-05\"}]}");
        CompoffActivity list = Portal.open(CompoffActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler_leavepage);
        Portal.await(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        assertEquals("Reason : Sports day duty", ((TextView) row.findViewById(R.id.subject_status)).getText().toString());
        assertEquals("PENDING", ((TextView) row.findViewById(R.id.btnstate)).getText().toString());

        Portal.answer("applyCompoffLeave", "{\"status\":\"success\"}");
        // The success reply is registered before the form opens, so it is in place whenever the
        // submit fires.
        CompoffApplypage form = Portal.open(CompoffApplypage.class, new Intent());
        ((EditText) form.findViewById(R.id.reasonid)).setText("Annual day rehearsal");
        ((Spinner) form.findViewById(R.id.selectdaytype)).setSelection(2);
        // Runs queued main-thread work so the spinner's selection callback has stored the day type
        // before the submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.submitapply).performClick();
        // The test waits for the form to finish after the submit, and only then reads the recorded
        // request.
        Portal.await(form::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("applyCompoffLeave").body);
        // Spinner position 2 must be sent as days 1, and employee_id 8 comes from the employee
        // signed in by setUp.
        assertEquals("1", sent.getString("days"));
        assertEquals("Annual day rehearsal", sent.getString("reason"));
        assertEquals("8", sent.getString("employee_id"));
    }

    /** The form refuses a request without a reason, and then without a day count, and sends nothing. */
    @Test
    public void refusesMissingReasonOrDays() {
        // No reply is registered here; the checks must stop the form before any request is made.
        CompoffApplypage form = Portal.open(CompoffApplypage.class, new Intent());
        form.findViewById(R.id.submitapply).performClick();
        assertEquals("Reason for leave is required", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.reasonid)).setText("Duty");
        form.findViewById(R.id.submitapply).performClick();
        assertEquals("Comp off day type is required", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("applyCompoffLeave"));
    }
}
