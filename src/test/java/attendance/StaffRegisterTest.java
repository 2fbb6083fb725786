/*
 * Checks the staff attendance screen in the two roles its opening intent selects. With type 2 and
 * stafffullreport, it shows the day's summary rows. With type 1 and an attendancetype, it lists
 * staff to mark and submit. Each test queues the portal answer, opens the screen and waits for the
 * list's rows, then reads the shown text or the last request sent. A tap on the summary's teachers
 * row yields the intent that opens the register, so the summary must be shown before that intent
 * is read.
 */
package attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StaffAttendance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffRegisterTest {

    @Before
    public void setUp() {
        Portal.reset();
        // Each test runs signed in as an admin, with a portal cleared of earlier answers and
        // requests.
        SignIn.dashboard(SignIn.admin(null));
    }

    /** The day's staff summary opens the teachers' register, where one is marked absent and sent. */
    @Test
    public void summaryOpensTheRegisterThatIsMarked() throws Exception {
        // Teachers at 8 of 10 give 80% and employees at 3 of 6 give 50%. The overall row expected
        // below, 65.00%, is the mean of the two, (80 + 50) / 2, not 11 of 16.
        Portal.answer("get_staff_attendance_report", "{\"status\":\"success\",\"presentTeacher\":\"8\",\"totalTeacher\":\"10\","
                + "\"teacherAttendanceType\":\"1\",\"presentEmployee\":\"3\",\"totalEmployee\":\"6\",\"employeeAttendanceType\":\"2\"}");
        StaffAttendance summary = Portal.open(StaffAttendance.class,
                new Intent().putExtra("module_id", "82").putExtra("type", "2").putExtra("stafffullreport", "yes"));
        RecyclerView groups = summary.findViewById(R.id.rv_attendance);
        // There are three rows: teachers, employees, then the overall row.
        Portal.await(() -> groups.getChildCount() == 3);
        View teachers = groups.getChildAt(0);
        assertEquals("TEACHERS", ((TextView) teachers.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("8/10", ((TextView) teachers.findViewById(R.id.tv_checkin)).getText().toString());
        assertEquals("65.00%", ((TextView) groups.getChildAt(2).findViewById(R.id.percenfull)).getText().toString());
        teachers.performClick();
        Intent register = shadowOf(summary).getNextStartedActivity();
        // The register opens with the teachers' attendance type from the report, "1".
        assertEquals("1", register.getStringExtra("attendancetype"));

        // attendanceDetails false marks a day with no attendance recorded yet, and both staff
        // start at status 0.
        Portal.answer("get_staff_attendance", "{\"status\":\"success\",\"attendanceDetails\":false,\"employees\":["
                + "{\"id\":\"21\",\"name\":\"Asha\",\"attendance_status\":\"0\"},{\"id\":\"22\",\"name\":\"Ravi\",\"attendance_status\":\"0\"}]}");
        StaffAttendance marking = Portal.open(StaffAttendance.class, register);
        RecyclerView staff = marking.findViewById(R.id.rv_attendance);
        Portal.await(() -> staff.getChildCount() == 2);
        // Tapping Ravi's status turns his 0 into 1, while Asha, untouched, stays at 0.
        staff.getChildAt(1).findViewById(R.id.stu_status).performClick();
        Portal.answer("staff_manual_attendance", "{\"status\":\"success\"}");
        marking.findViewById(R.id.submit_transatt).performClick();
        Portal.settle();
        // Marks go out as one object keyed by staff id, with a number for each status, not as an
        // array.
        JSONObject marks = new JSONObject(Portal.last("staff_manual_attendance").body).getJSONObject("employeeIds");
        assertEquals(0, marks.getInt("21"));
        assertEquals(1, marks.getInt("22"));
    }

    /** A school with no employees on record shows 0% for them, and the overall row stays a number. */
    @Test
    public void aSchoolWithoutEmployeesShowsNoPercentForThem() {
        // With 0 employees the percent would be 0 / 0. The row must read 0.00% rather than a
        // non-number, and the overall row is then (80 + 0) / 2 = 40.00%.
        Portal.answer("get_staff_attendance_report", "{\"status\":\"success\",\"presentTeacher\":\"8\",\"totalTeacher\":\"10\","
                + "\"teacherAttendanceType\":\"1\",\"presentEmployee\":\"0\",\"totalEmployee\":\"0\",\"employeeAttendanceType\":\"2\"}");
        StaffAttendance summary = Portal.open(StaffAttendance.class,
                new Intent().putExtra("module_id", "82").putExtra("type", "2").putExtra("stafffullreport", "yes"));
        RecyclerView groups = summary.findViewById(R.id.rv_attendance);
        Portal.await(() -> groups.getChildCount() == 3);
        assertEquals("0.00%", ((TextView) groups.getChildAt(1).findViewById(R.id.percenfull)).getText().toString());
        assertEquals("40.00%", ((TextView) groups.getChildAt(2).findViewById(R.id.percenfull)).getText().toString());
    }

    /** A staff member on leave is sent back as on leave. */
    @Test
    public void aLeaveIsSentBackAsALeave() throws Exception {
        // Asha comes in with status 3, on leave, and the day has an existing attendance record
        // with id 40.
        Portal.answer("get_staff_attendance", "{\"status\":\"success\",\"attendanceDetails\":{\"id\":\"40\"},\"employees\":["
                + "{\"id\":\"21\",\"name\":\"Asha\",\"attendance_status\":\"3\"},{\"id\":\"22\",\"name\":\"Ravi\",\"attendance_status\":\"0\"}]}");
        StaffAttendance marking = openRegister();
        Portal.answer("staff_manual_attendance", "{\"status\":\"success\"}");
        marking.findViewById(R.id.submit_transatt).performClick();
        Portal.settle();
        JSONObject marks = new JSONObject(Portal.last("staff_manual_attendance").body).getJSONObject("employeeIds");
        // Status 3 comes back unchanged rather than being turned into present or absent.
        assertEquals(3, marks.getInt("21"));
        assertEquals(0, marks.getInt("22"));
    }

    /** A day without attendance, picked after one with it, is sent without the earlier day's attendance id. */
    @Test
    public void aDayWithoutAttendanceIsSentWithoutTheEarlierDaysId() throws Exception {
        Portal.answer("get_staff_attendance", "{\"status\":\"success\",\"attendanceDetails\":{\"id\":\"40\"},\"employees\":["
                + "{\"id\":\"21\",\"name\":\"Asha\",\"attendance_status\":\"0\"}]}");
        StaffAttendance marking = openRegister();
        // This second answer, with attendanceDetails false, is queued before the new date is
        // picked, since picking a date asks for that day's register again.
        Portal.answer("get_staff_attendance", "{\"status\":\"success\",\"attendanceDetails\":false,\"employees\":["
                + "{\"id\":\"21\",\"name\":\"Asha\",\"attendance_status\":\"0\"}]}");
        marking.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is June and the date sent reads
        // 2024-06-03.
        picker.updateDate(2024, 5, 3);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        Portal.answer("staff_manual_attendance", "{\"status\":\"success\"}");
        marking.findViewById(R.id.submit_transatt).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("staff_manual_attendance").body);
        assertEquals("2024-06-03", sent.getString("date"));
        // The id 40 from the first day must be cleared when the new day has no record, so the
        // field is sent as an empty string.
        assertEquals("", sent.getString("attendanceId"));
    }

    /** The teachers' register as the summary opens it, once its staff are listed. */
    private StaffAttendance openRegister() {
        // Type 1 with attendancetype 1 is the intent the summary's teachers row builds, so this
        // opens the register directly.
        StaffAttendance marking = Portal.open(StaffAttendance.class,
                new Intent().putExtra("module_id", "82").putExtra("type", "1").putExtra("attendancetype", "1"));
        RecyclerView staff = marking.findViewById(R.id.rv_attendance);
        // A first row means the staff list has loaded. The settle after it lets the screen finish
        // its pending work before a test taps anything.
        Portal.await(() -> staff.getChildCount() > 0);
        Portal.settle();
        return marking;
    }
}
