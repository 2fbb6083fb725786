/*
 * Tests the employee's own leave screens. LeavePage loads balances for the signed-in employee and
 * starts LeaveApplypage with the leave's id and available count. applyForm and pickDate drive that
 * form through its reason, day type and date picker. Other tests cover removing a chosen date, a
 * date chosen after many cancelled pickers, attaching a file, filtering the status page by type,
 * and hiding the comp-off menu item.
 */
package hr;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.LeaveApplypage;
import com.pridevio.adminteacher.LeavePage;
import com.pridevio.adminteacher.LeaveStatuspage;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeavesTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(null));
    }

    /** The leave balances of the signed-in employee, and Apply opens the form for that type. */
    @Test
    public void myLeavesShowBalancesAndOpenTheForm() throws Exception {
        Portal.answer("getLeaveDetails", "{\"status\":\"success\",\"comp_off\":\"yes\",\"employee_leaves\":["
                + "{\"leave_id\":\"3\",\"header\":\"Casual Leave\",\"apply_leave\":\"yes\",\"total_leave\":\"12\",\"available_leave\":\"4\"}]}");
        LeavePage page = Portal.open(LeavePage.class, new Intent());
        RecyclerView list = page.findViewById(R.id.recycler_leavepage);
        Portal.await(() -> list.getChildCount() > 0);

        // The balance request must carry employee_id 8, the employee signed in by setUp.
        assertEquals("8", new JSONObject(Portal.last("getLeaveDetails").body).getString("employee_id"));
        View row = list.getChildAt(0);
        assertEquals("Casual Leave", ((TextView) row.findViewById(R.id.leave_header)).getText().toString());
        assertEquals("Available : 4", ((TextView) row.findViewById(R.id.leave_available)).getText().toString());
        ((Button) row.findViewById(R.id.leave_apply)).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LeaveApplypage.class.getName(), next.getComponent().getClassName());
        // leave_id arrives as the string 3 but is passed on as an int extra, while available_leave
        // stays a string.
        assertEquals(3, next.getIntExtra("id", 0));
        assertEquals("4", next.getStringExtra("availableleave"));
    }

    /**
     * Shared reply of one casual leave, id 3, with comp_off set to yes; the last test derives its
     * no variant from it.
     */
    static final String LEAVES = "{\"status\":\"success\",\"comp_off\":\"yes\",\"employee_leaves\":["
            + "{\"leave_id\":\"3\",\"header\":\"Casual Leave\",\"apply_leave\":\"yes\",\"total_leave\":\"12\",\"available_leave\":\"4\"}]}";

    /** The apply form of the casual leave, opened from its row, with a reason and a full day given. */
    private LeaveApplypage applyForm() {
        Portal.answer("getLeaveDetails", LEAVES);
        LeavePage page = Portal.open(LeavePage.class, new Intent());
        RecyclerView list = page.findViewById(R.id.recycler_leavepage);
        Portal.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.leave_apply).performClick();
        // Opening the form from the started intent carries its id and availableleave extras into
        // it.
        LeaveApplypage form = Portal.open(LeaveApplypage.class, shadowOf(page).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.reasonid)).setText("Family function");
        ((Spinner) form.findViewById(R.id.selectdaytype)).setSelection(1);
        // Idling lets the spinner's selection callback run before the caller uses the form.
        shadowOf(form.getMainLooper()).idle();
        return form;
    }

    /** Opens the form's date picker and takes (the picker's date, today) or cancels it. */
    private static void pickDate(LeaveApplypage form, boolean take) {
        form.findViewById(R.id.adddateid).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button and button2 its negative one.
        picker.findViewById(take ? android.R.id.button1 : android.R.id.button2).performClick();
        // Runs the picker's callback and dismissal before the next step.
        shadowOf(form.getMainLooper()).idle();
    }

    @Test
    public void aDateRemovedBeforeSubmittingIsNotSent() {
        LeaveApplypage form = applyForm();
        pickDate(form, true);
        RecyclerView dates = form.findViewById(R.id.recyclerView);
        Portal.await(() -> dates.getChildCount() == 1);
        // Removes the only picked date, leaving the form with none.
        dates.getChildAt(0).findViewById(R.id.btn_close).performClick();

        form.findViewById(R.id.submitapply).performClick();
        // With no date left the form refuses to submit, so no request is recorded.
        assertEquals("Date is required", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("applyStaffLeave"));
    }

    @Test
    public void aDatePickedAfterManyCancelledPickersIsSent() throws Exception {
        LeaveApplypage form = applyForm();
        // 49 cancelled pickers followed by one accepted, 50 in all; cancelling must leave no stray
        // or lost date behind.
        for (int i = 0; i < 49; i++) {
            pickDate(form, false);
        }
        pickDate(form, true);
        Portal.answer("applyStaffLeave", "{\"status\":\"success\"}");

        form.findViewById(R.id.submitapply).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("applyStaffLeave").body);
        // The accepted picker keeps its default date, so the sent date must equal today in the
        // yyyy-MM-dd form, in the test JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sent.getString("date"));
        assertEquals("1", sent.getString("leave_day_type"));
    }

    @Test
    public void aFileWhoseProviderGivesNoDetailsStillAttaches() {
        LeaveApplypage form = applyForm();
        // With both permissions granted, the upload tap launches a picker for a result instead of
        // asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        form.findViewById(R.id.uploadfile).performClick();
        // Returns RESULT_OK with a downloads-provider document URI straight to the form, as if the
        // picker had chosen that file.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/12")));
        // The form must stay open when details about the chosen file cannot be read.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aLeaveTypeWithoutApplicationsHidesTheOtherTypesApplications() throws Exception {
        Portal.answer("getLeaveDetails", LEAVES);
        // Two leave types; the status spinner's position 2 must map to Sick Leave, id 5.
        Portal.answer("getLeaveTypes", "{\"status\":\"success\",\"leave_type\":[{\"id\":\"3\",\"header\":\"Casual Leave\"},{\"id\":\"5\",\"header\":\"Sick Leave\"}]}");
        Portal.answer("getLeaveStatus", "{\"status\":\"success\",\"images_path\":\"https://portal.example/uploads/\",\"employee_leaves\":[{\"id\":\"70\","
                + "\"header\":\"Casual Leave\",\"apply_on\":\"2024-06-01\",\"employee_comments\":\"Family function\",\"comment_user_name\":\"\","
                + "\"hr_comments\":\"\",\"file\":\"\",\"leave_day_type\":\"1\",\"leave_date\":\"2024-06-10\",\"status\":\"0\"}]}");
        LeavePage page = Portal.open(LeavePage.class, new Intent());
        Portal.settle();
        page.findViewById(R.id.leavestate).performClick();
        LeaveStatuspage status = Portal.open(LeaveStatuspage.class, shadowOf(page).getNextStartedActivity());
        RecyclerView list = status.findViewById(R.id.recycler_leavepagestatus);
        // Waits for the single casual-leave row before switching types.
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        Portal.settle();

        // The next status request gets an empty list.
        Portal.answer("getLeaveStatus", "{\"status\":\"success\",\"images_path\":\"\",\"employee_leaves\":[]}");
        ((Spinner) status.findViewById(R.id.sp_leavetypes)).setSelection(2);
        Portal.awaitFrames(() -> "Leaves Not Available".equals(ShadowToast.getTextOfLatestToast()));
        // The request must name leave_type 5, and the type with no applications must hide the list
        // instead of leaving the casual-leave row showing.
        assertEquals("5", new JSONObject(Portal.last("getLeaveStatus").body).getString("leave_type"));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void compOffStaysHiddenWhenTheMenuIsPreparedAgain() {
        // Same reply with comp_off set to no, made by replacing the flag in LEAVES.
        Portal.answer("getLeaveDetails", LEAVES.replace("\"comp_off\":\"yes\"", "\"comp_off\":\"no\""));
        LeavePage page = Portal.open(LeavePage.class, new Intent());
        Portal.settle();
        // At first the comp-off item's action view is gone.
        assertEquals(View.GONE, shadowOf(page).getOptionsMenu().findItem(R.id.closed).getActionView().getVisibility());

        page.invalidateOptionsMenu();
        // Idling lets the invalidated menu be rebuilt and prepared again.
        shadowOf(page.getMainLooper()).idle();
        // After the menu is prepared again, the item itself, not just its action view, must stay
        // hidden.
        assertFalse(shadowOf(page).getOptionsMenu().findItem(R.id.closed).isVisible());
    }
}
