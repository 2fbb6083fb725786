/*
 * Exercises the admin side of leave decisions. setUp loads one pending leave, id 12, into
 * AllLeaveStatuspage and taps its status button, so every test starts with the approve dialog
 * open. The tests then cover approval with a comment, refusal of empty or blank comments, and
 * per-row date lists. A last test checks that the comp-off requests screen asks again for its
 * chosen status after a pause and resume.
 */
package hr;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AllCompoffActivity;
import com.pridevio.adminteacher.AllLeaveStatuspage;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LeaveApprovalTest {

    /**
     * The approve dialog opened in setUp; each test gets a fresh one because setUp runs before
     * every test.
     */
    private Dialog approveDialog;

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        // leave_type and status come as strings; status 1 is the pending state whose button opens
        // the approve dialog.
        Portal.answer("getAllLeaveDetails", "{\"status\":\"success\",\"count\":\"1\",\"images_path\":\"\",\"list\":[{\"id\":\"12\","
                + "\"first_name\":\"Asha\",\"comment_user_name\":\"\",\"role_name\":\"Teacher\",\"created_on\":\"2024-03-01 09:00:00\","
                + "\"employee_comments\":\"Fever\",\"hr_comments\":\"\",\"academic_year\":\"8\",\"file\":\"\",\"header\":\"Sick Leave\","
                + "\"leave_day_type\":\"Full Day\",\"dates\":\"2024-03-04,2024-03-05\",\"status\":\"1\",\"leave_type\":\"2\"}]}");
        AllLeaveStatuspage page = Portal.open(AllLeaveStatuspage.class, new Intent());
        RecyclerView rows = page.findViewById(R.id.recycler_leavepagestatus);
        Portal.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.btnstate).performClick();
        approveDialog = ShadowDialog.getLatestDialog();
    }

    /** A pending staff leave is approved with the approver's comment. */
    @Test
    public void approvesAPendingLeave() throws Exception {
        assertEquals("Are you sure you want to Approve?", ((TextView) approveDialog.findViewById(R.id.text)).getText().toString());
        Portal.answer("leaveStatusUpdate", "{\"status\":\"success\"}");
        ((EditText) approveDialog.findViewById(R.id.et_comments)).setText("Get well soon");
        approveDialog.findViewById(R.id.button).performClick();
        Portal.await(() -> "Successfully done".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("leaveStatusUpdate").body);
        assertEquals("12", sent.getString("leave_id"));
        // Approving sends status 2 for leave 12, along with the typed comment.
        assertEquals("2", sent.getString("status"));
        assertEquals("Get well soon", sent.getString("comments"));
    }

    /** Each leave row lists its own dates. */
    @Test
    public void eachRowShowsItsOwnDates() {
        // The page opened just below should load these two leaves in place of setUp's one.
        Portal.answer("getAllLeaveDetails", "{\"status\":\"success\",\"count\":\"2\",\"images_path\":\"\",\"list\":["
                + leave("12", "Asha", "2024-03-04,2024-03-05") + "," + leave("13", "Ravi", "2024-04-10") + "]}");
        AllLeaveStatuspage page = Portal.open(AllLeaveStatuspage.class, new Intent());
        RecyclerView rows = page.findViewById(R.id.recycler_leavepagestatus);
        Portal.await(() -> rows.getChildCount() == 2);
        // Lets the nested date lists inside each row bind before they are read.
        Portal.settle();
        // Each row's dateslv list holds its own dates: the first row starts at 2024-03-04 and the
        // second shows 2024-04-10, not the first row's dates.
        assertEquals("2024-03-04", ((TextView) rows.getChildAt(0).findViewById(R.id.dateslv).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2024-04-10", ((TextView) rows.getChildAt(1).findViewById(R.id.dateslv).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Builds one leave entry that differs only in id, name and dates; values are pasted in
     * unescaped, so they must not contain quotes or backslashes.
     */
    private static String leave(String id, String name, String dates) {
        return "{\"id\":\"" + id + "\",\"first_name\":\"" + name + "\",\"comment_user_name\":\"\",\"role_name\":\"Teacher\","
                + "\"created_on\":\"2024-03-01 09:00:00\",\"employee_comments\":\"Fever\",\"hr_comments\":\"\",\"academic_year\":\"8\","
                + "\"file\":\"\",\"header\":\"Sick Leave\",\"leave_day_type\":\"Full Day\",\"dates\":\"" + dates + "\",\"status\":\"1\",\"leave_type\":\"2\"}";
    }

    /** A decision without a comment is refused and nothing is sent. */
    @Test
    public void refusesADecisionWithoutComment() {
        approveDialog.findViewById(R.id.button).performClick();
        // Validation shows as an error on the comment field, not as a toast.
        assertEquals("Please add Comments", ((EditText) approveDialog.findViewById(R.id.et_comments)).getError().toString());
        assertNull(Portal.last("leaveStatusUpdate"));
    }

    /** A comment made only of spaces is refused like an empty one, and nothing is sent. */
    @Test
    public void refusesACommentOfSpaces() {
        ((EditText) approveDialog.findViewById(R.id.et_comments)).setText("   ");
        approveDialog.findViewById(R.id.button).performClick();
        // String.valueOf turns a missing error into the text null, so the assertion fails with a
        // message instead of throwing.
        assertEquals("Please add Comments", String.valueOf(((EditText) approveDialog.findViewById(R.id.et_comments)).getError()));
        // Runs pending work so that a request sent asynchronously would already be recorded before
        // asserting that none was.
        Portal.settle();
        assertNull(Portal.last("leaveStatusUpdate"));
    }

    /** Back on the comp-off requests (from the status page), the status the spinner shows is asked for again. */
    @Test
    public void compOffRequestsKeepTheChosenStatusOnReturn() throws Exception {
        // Built through Robolectric's controller and not Portal.open, so that the same activity
        // can be paused and resumed below.
        ActivityController<AllCompoffActivity> controller = Robolectric.buildActivity(AllCompoffActivity.class, new Intent()).setup();
        ((Spinner) controller.get().findViewById(R.id.sp_leavetypes)).setSelection(1, false);
        Portal.settle();
        assertEquals("2", new JSONObject(Portal.last("getAllCompoffLeaveDetails").body).getString("status"));
        // Pausing and resuming stands in for coming back from another page; the reload it triggers
        // must still ask for status 2.
        controller.pause().resume();
        Portal.settle();
        assertEquals("2", new JSONObject(Portal.last("getAllCompoffLeaveDetails").body).getString("status"));
    }
}
