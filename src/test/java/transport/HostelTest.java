/*
 * Robolectric tests for hostel leave approval and room attendance. The leave tests sign in as the
 * role-78 hostel parent or as a default employee and compare which actions each may take. The
 * attendance tests walk the hostel, floor and room spinners in order. All three levels and the
 * student list share one endpoint, so the `choose` helper sets that endpoint's next answer just
 * before each selection. The tests then read the request bodies to check ids, dates, attendance
 * types and the codes submitted.
 */
package transport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Attendance_HostelManualReport;
import com.pridevio.adminteacher.Hostel_AllLeaveStatuspage;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostelTest {

    /** employeesLogin for a hostel parent (role 78): the employee dashboard keeps the role as the user id. */
    static final String HOSTEL_PARENT = SignIn.EMPLOYEE.replace("\"role_id\":\"3\"", "\"role_id\":\"78\"");

    /**
     * One pending leave (status "1") for Kiran over two days. The approver fields and dates hold
     * the text "null".
     */
    private static final String LEAVES = "{\"status\":\"success\",\"path\":\"https://portal.example/uploads/\",\"leave_data\":["
            + "{\"id\":\"31\",\"first_name\":\"Kiran\",\"hp_name\":\"null\",\"hoh_name\":\"null\",\"created_date\":"
            + "\"2024-05-06 10:00:00\",\"approved_hp_date\":\"null\",\"approved_hoh_date\":\"null\",\"leave_reason\":"
            + "\"Sister's wedding\",\"attachment\":\"\",\"lt\":\"Full Day\",\"leave_date\":\"2024-05-10,2024-05-11\","
            + "\"leave_status\":\"1\"}]}";

    /** The hostel parent (role 78) sees a pending leave and approves it after the guardian check, with a comment. */
    @Test
    public void approvesAStudentLeave() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(HOSTEL_PARENT));
        Portal.answer("getHostelStudentLeavesStaffView", LEAVES);
        Hostel_AllLeaveStatuspage screen = Portal.open(Hostel_AllLeaveStatuspage.class, new Intent().putExtra("module_id", "112"));
        RecyclerView rows = screen.findViewById(R.id.recycler_leavepagestatus);
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // The row joins the first name with the leave type, and prefixes the reason.
        assertEquals("Kiran - (Full Day)", ((TextView) row.findViewById(R.id.subject_name)).getText().toString());
        assertEquals("Reason : Sister's wedding", ((TextView) row.findViewById(R.id.subject_status)).getText().toString());
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("getHostelStudentLeavesStaffView").body).getString("school_id"));

        // Approving first shows a confirmation alert. Its positive button, after the looper runs,
        // opens the comment dialog.
        row.findViewById(R.id.btnstate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog comment = ShadowDialog.getLatestDialog();
        // An empty comment must not send the decision.
        comment.findViewById(R.id.button).performClick();
        assertNull(Portal.last("hostelLeaveCommentStaff"));
        ((EditText) comment.findViewById(R.id.et_comments)).setText("Guardian verified");
        Portal.answer("hostelLeaveCommentStaff", "{\"status\":\"success\"}");
        comment.findViewById(R.id.button).performClick();
        Portal.await(screen::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("hostelLeaveCommentStaff").body);
        // Approval goes out as leave status "2" for leave "31", with user type "5" and the typed
        // comment.
        assertEquals("2", sent.getString("leave_status"));
        assertEquals("31", sent.getString("id"));
        assertEquals("5", sent.getString("user_type"));
        assertEquals("Guardian verified", sent.getString("comments"));
    }

    /** Staff outside the hostel roles see leaves without approve or reject. */
    @Test
    public void otherStaffCannotDecideLeaves() {
        Portal.reset();
        // `null` gives the employee sign-in with its default role, outside the hostel roles.
        SignIn.dashboard(SignIn.employee(null));
        Portal.answer("getHostelStudentLeavesStaffView", LEAVES);
        Hostel_AllLeaveStatuspage screen = Portal.open(Hostel_AllLeaveStatuspage.class, new Intent());
        RecyclerView rows = screen.findViewById(R.id.recycler_leavepagestatus);
        Portal.await(() -> rows.getChildCount() == 1);
        // Both approve and reject are hidden, not just disabled.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btnstate).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btnstatecancel).getVisibility());
    }

    /** Evening chosen before the room: the room's students are asked for with the evening type that the submit sends. */
    @Test
    public void loadsTheEveningAttendanceOfARoom() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(HOSTEL_PARENT));
        Portal.answer("get_hostel_floor_room_list", "{\"status\":\"success\",\"count\":1,\"hostel_list\":[{\"id\":\"H1\",\"hostel_name\":\"Boys Hostel\"}]}");
        Attendance_HostelManualReport screen = Portal.open(Attendance_HostelManualReport.class, new Intent());
        Spinner hostel = screen.findViewById(R.id.select_class);
        Spinner floor = screen.findViewById(R.id.select_class_periods);
        Spinner room = screen.findViewById(R.id.select_class_subjects);
        Portal.await(() -> hostel.getAdapter() != null);
        // Each level's answer holds the list for the next spinner, so the floor list is answered
        // when the hostel is chosen.
        choose(hostel, "{\"status\":\"success\",\"count\":1,\"floor_list\":[{\"id\":\"F1\",\"floor_name\":\"First\"}]}");
        Portal.await(() -> floor.getAdapter() != null);
        choose(floor, "{\"status\":\"success\",\"count\":1,\"room_list\":[{\"id\":\"R5\",\"room_name\":\"101\"}]}");
        Portal.await(() -> room.getAdapter() != null);
        ((Spinner) screen.findViewById(R.id.select_day)).setSelection(1, false);
        Portal.settle();
        choose(room, "{\"status\":\"success\",\"room_list\":[]}");
        JSONObject asked = new JSONObject(Portal.last("get_hostel_floor_room_list").body);
        assertEquals("R5", asked.getString("room_id"));
        // The room request carries attendance type "2", the type chosen before the room.
        assertEquals("2", asked.getString("attendance_type"));
    }

    /** Picks the spinner's first real entry (as a tap does: one selection event) with the portal's next answer set. */
    private static void choose(Spinner spinner, String endpointAnswer) {
        // Set before the selection, because selecting fires the request that consumes this answer.
        Portal.answer("get_hostel_floor_room_list", endpointAnswer);
        // `false` selects without animation. This raises a single selection event, as a tap would.
        spinner.setSelection(1, false);
        Portal.settle();
    }

    /** Room attendance walks hostel → floor → room, marks a student absent (leave stays) and sends the codes. */
    @Test
    public void marksRoomAttendance() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(HOSTEL_PARENT));
        Portal.answer("get_hostel_floor_room_list", "{\"status\":\"success\",\"count\":1,\"hostel_list\":[{\"id\":\"H1\",\"hostel_name\":\"Boys Hostel\"}]}");
        Attendance_HostelManualReport screen = Portal.open(Attendance_HostelManualReport.class, new Intent());
        Spinner hostel = screen.findViewById(R.id.select_class);
        Spinner floor = screen.findViewById(R.id.select_class_periods);
        Spinner room = screen.findViewById(R.id.select_class_subjects);
        Portal.await(() -> hostel.getAdapter() != null);
        choose(hostel, "{\"status\":\"success\",\"count\":1,\"floor_list\":[{\"id\":\"F1\",\"floor_name\":\"First\"}]}");
        Portal.await(() -> floor.getAdapter() != null);
        // Choosing the hostel sends its id, "H1", in the floor request.
        assertEquals("H1", new JSONObject(Portal.last("get_hostel_floor_room_list").body).getString("hostel_id"));
        choose(floor, "{\"status\":\"success\",\"count\":1,\"room_list\":[{\"id\":\"R5\",\"room_name\":\"101\"}]}");
        Portal.await(() -> room.getAdapter() != null);
        // Two students: Kiran with code "1", and Arun with code "3" and a leave name, so Arun is
        // on leave.
        choose(room, "{\"status\":\"success\",\"room_list\":["
                + "{\"student_id\":\"S1\",\"student_reg_id\":\"A1\",\"first_name\":\"Kiran\",\"father_name\":\"Ravi\",\"image\":\"k.png\",\"attendance\":\"1\",\"class_roll_num\":\"4\"},"
                + "{\"student_id\":\"S2\",\"student_reg_id\":\"A2\",\"first_name\":\"Arun\",\"father_name\":\"Mohan\",\"image\":\"a.png\",\"attendance\":\"3\",\"class_roll_num\":\"5\",\"leave_name\":\"Home visit\"}]}");
        JSONObject asked = new JSONObject(Portal.last("get_hostel_floor_room_list").body);
        assertEquals("R5", asked.getString("room_id"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), asked.getString("date"));
        RecyclerView rows = screen.findViewById(R.id.transattendancerv);
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("Kiran(A1)", ((TextView) rows.getChildAt(0).findViewById(R.id.stu_name)).getText().toString());
        // Tapping Kiran changes the code to be sent. Tapping Arun is refused with a toast, because
        // a student on leave cannot be marked.
        rows.getChildAt(0).findViewById(R.id.stu_status).performClick();
        rows.getChildAt(1).findViewById(R.id.stu_status).performClick();
        assertEquals("For Leave Student, Attendance can't be marked", ShadowToast.getTextOfLatestToast());

        Portal.answer("student_hostel_attendance", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submit_transatt).performClick();
        // The success dialog appears after the request returns, so the wait checks both the
        // recorded request and the dialog's button.
        Portal.await(() -> Portal.last("student_hostel_attendance") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button3) != null);
        JSONObject sent = new JSONObject(Portal.last("student_hostel_attendance").body);
        // Kiran's "1" became "2" after the tap. Arun's leave code "3" is sent unchanged.
        assertEquals("2", sent.getJSONObject("student_ids").getString("S1"));
        assertEquals("3", sent.getJSONObject("student_ids").getString("S2"));
        // The day spinner was left at its default here, so type "1" is sent, against "2" for the
        // evening.
        assertEquals("1", sent.getString("attendance_type"));
        assertEquals("Attendance Submitted Successfully!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }
}
