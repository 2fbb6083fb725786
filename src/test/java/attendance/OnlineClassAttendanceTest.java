/*
 * Drives the online-class attendance screen against queued portal answers. Each test queues the
 * view call's student list, opens the screen with the class's extras, waits for the absentees
 * field to fill, then queues the absents call and taps submit. The answer for a call is queued
 * before the step that makes that call, so the screen finds it in place. The checks then read the
 * body of the last request recorded for that call.
 */
package attendance;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pridevio.adminteacher.OnlineClassAttendance.OnlineClassAttendance;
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

@RunWith(RobolectricTestRunner.class)
public class OnlineClassAttendanceTest {

    @Before
    public void setUp() {
        Portal.reset();
        // Every test runs as a signed-in teacher on the dashboard, starting from a cleared portal,
        // so no answers or recorded requests carry over between tests.
        SignIn.dashboard(SignIn.teacher(null));
    }

    /** An online class's absentees are shown as marked and sent again by student id. */
    @Test
    public void sendsTheClassAbsentees() throws Exception {
        // Only Bala has attd_status 1, so only Bala should end up among the absentees, and Anu,
        // with 0, stays out.
        Portal.answer("online_class_attendance_view", "{\"status\":1,\"students\":["
                + "{\"first_name\":\"Anu\",\"student_id\":\"101\",\"student_reg_id\":\"R1\",\"attd_status\":0},"
                + "{\"first_name\":\"Bala\",\"student_id\":\"102\",\"student_reg_id\":\"R2\",\"attd_status\":1}]}");
        OnlineClassAttendance screen = Portal.open(OnlineClassAttendance.class, new Intent().putExtra("details_id", "77")
                .putExtra("timings", "10:00 - 10:40").putExtra("Date", "2024-03-04").putExtra("class_subject", "VI-A Maths"));
        TextView absentees = screen.findViewById(R.id.autocompleteselstuabs);
        // The absentees text puts each student's name and registration id in brackets, inside a
        // list's brackets, so Bala and R2 give "[Bala (R2)]". Waiting on that text means the
        // student list has arrived.
        Portal.await(() -> absentees.getText().toString().equals("[Bala (R2)]"));
        assertEquals("VI-A Maths", ((TextView) screen.findViewById(R.id.tvClassNameSubject)).getText().toString());

        Portal.answer("online_class_attendance_absents", "{\"success\":1}");
        screen.findViewById(R.id.btnSubmit).performClick();
        Portal.settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Attendance has been marked successfully!", ((TextView) done.findViewById(R.id.text)).getText().toString());
        // The id sent is the student_id, 102, not the registration id R2 shown on screen. The
        // details_id comes from the opening intent.
        JSONObject sent = new JSONObject(Portal.last("online_class_attendance_absents").body);
        assertEquals("77", sent.getString("details_id"));
        assertEquals("[\"102\"]", sent.getJSONArray("student_id").toString());
    }

    /** With nobody marked absent, no student id is sent. */
    @Test
    public void aClassWithNoAbsenteesSendsNoIds() throws Exception {
        Portal.answer("online_class_attendance_view", "{\"status\":1,\"students\":["
                + "{\"first_name\":\"Anu\",\"student_id\":\"101\",\"student_reg_id\":\"R1\",\"attd_status\":0}]}");
        // Only details_id is given here, without timings, date or subject, and the screen still
        // loads and submits.
        OnlineClassAttendance screen = Portal.open(OnlineClassAttendance.class, new Intent().putExtra("details_id", "77"));
        Portal.settle();
        Portal.answer("online_class_attendance_absents", "{\"success\":1}");
        screen.findViewById(R.id.btnSubmit).performClick();
        Portal.settle();
        // With no absentee, the student_id array is still sent, just empty.
        assertEquals("[]", new JSONObject(Portal.last("online_class_attendance_absents").body).getJSONArray("student_id").toString());
    }

    /** A submit that gets no answer is tapped again: each absentee is sent once. */
    @Test
    public void aRetriedSubmitSendsEachAbsenteeOnce() throws Exception {
        Portal.answer("online_class_attendance_view", "{\"status\":1,\"students\":["
                + "{\"first_name\":\"Bala\",\"student_id\":\"102\",\"student_reg_id\":\"R2\",\"attd_status\":1}]}");
        OnlineClassAttendance screen = Portal.open(OnlineClassAttendance.class, new Intent().putExtra("details_id", "77"));
        TextView absentees = screen.findViewById(R.id.autocompleteselstuabs);
        Portal.await(() -> absentees.getText().toString().equals("[Bala (R2)]"));
        // This tap comes before any answer is queued for the absents call, so this submit gets no
        // reply.
        screen.findViewById(R.id.btnSubmit).performClick();
        Portal.settle();
        Portal.answer("online_class_attendance_absents", "{\"success\":1}");
        screen.findViewById(R.id.btnSubmit).performClick();
        Portal.settle();
        // If the second tap added Bala's id to what the first had gathered, the array would read
        // ["102","102"]. It must hold one entry.
        assertEquals("[\"102\"]", new JSONObject(Portal.last("online_class_attendance_absents").body).getJSONArray("student_id").toString());
    }
}
