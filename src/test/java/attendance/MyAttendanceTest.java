/*
 * Robolectric tests cover an employee's own attendance: the MY HR menu leading to today's check-in
 * status and the day history, the status screen when the check-in time is empty, and the QR
 * attendance screen refusing a foreign code or leaving after location is refused. setUp resets the
 * portal and signs in as an employee. Each test answers the endpoints its screens call before
 * opening them, then reads either the views or the last request body.
 */
package attendance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AttendanceHistory;
import com.pridevio.adminteacher.HRAttendance;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SelfAttendanceMarking;
import com.pridevio.adminteacher.TeacherQrAttendance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAttendanceTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(null));
    }

    /** MY HR opens the employee's own check-in status, and its history lists the days. */
    @Test
    public void myHrShowsTodaysCheckInAndHistory() throws Exception {
        // Only these two feature ids are granted. The payslip entry is expected to be hidden, and
        // its hiding shows that the feature reply has been handled.
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"537\"},{\"id\":\"538\"}]}");
        HRAttendance menu = Portal.open(HRAttendance.class, new Intent().putExtra("module_id", "83"));
        TextView payslips = menu.findViewById(R.id.payslip);
        Portal.await(() -> payslips.getVisibility() == TextView.GONE);
        menu.findViewById(R.id.myattend).performClick();
        // The My Attendance entry starts SelfAttendanceMarking, whose intent is reopened below.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SelfAttendanceMarking.class.getName(), next.getComponent().getClassName());

        Portal.answer("EmployeeSelfAttendanceStatus", "{\"status\":\"success\",\"self_attendance\":\"2\",\"in_time\":\"09:05:00\","
                + "\"out_time\":\"\",\"attendance_status\":\"2\"}");
        SelfAttendanceMarking status = Portal.open(SelfAttendanceMarking.class, next);
        TextView checkedIn = status.findViewById(R.id.id_login_time);
        Portal.await(() -> checkedIn.getText().length() > 0);
        // The time 09:05:00 is shown in 12-hour form, and upper-casing makes the check ignore the
        // case of the am/pm marker.
        assertEquals("09:05 AM", checkedIn.getText().toString().toUpperCase());
        // The status request carries the signed-in employee's id.
        assertEquals("8", new JSONObject(Portal.last("EmployeeSelfAttendanceStatus").body).getString("employee_id"));

        Portal.answer("getEmployeeAttendance", "{\"status\":\"success\",\"attendance\":[{\"cuttoff_time\":\"09:30:00\","
                + "\"date\":\"2024-03-04\",\"in_time\":\"09:05:00\",\"out_time\":\"16:40:00\",\"duration\":\"7:35\"}]}");
        status.findViewById(R.id.history).performClick();
        // The history is built straight from the intent the status screen started, and its rows
        // are read without waiting, so the history reply is registered beforehand.
        AttendanceHistory history = Robolectric.buildActivity(AttendanceHistory.class, SignIn.nextScreen(status)).setup().get();
        RecyclerView days = history.findViewById(R.id.Rv_History);
        // The date 2024-03-04 shows day first as 04/03/2024, and the out time 16:40:00 shows as
        // 04:40 PM.
        assertEquals("04/03/2024", ((TextView) days.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("04:40 PM", ((TextView) days.getChildAt(0).findViewById(R.id.tv_checkout)).getText().toString().toUpperCase());
    }

    /** A check-in whose time comes empty still offers the check-out. */
    @Test
    public void aCheckInWithoutATimeStillOffersTheCheckOut() {
        Portal.answer("EmployeeSelfAttendanceStatus", "{\"status\":\"success\",\"self_attendance\":\"2\",\"in_time\":\"\","
                + "\"out_time\":\"\",\"attendance_status\":\"2\"}");
        SelfAttendanceMarking status = Portal.open(SelfAttendanceMarking.class, new Intent());
        Portal.settle();
        TextView checkOut = status.findViewById(R.id.id_logout);
        // Self attendance 2 with an empty in time must not block the button: Check Out stays
        // visible and clickable.
        assertEquals(View.VISIBLE, checkOut.getVisibility());
        assertEquals("Check Out", checkOut.getText().toString());
        assertTrue(checkOut.isClickable());
    }

    /** The QR of another school is refused and no attendance is sent. */
    @Test
    public void refusesAnotherSchoolsQr() {
        // With location granted beforehand, opening the screen starts the scanner for a result,
        // which the next line takes from the shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TeacherQrAttendance scan = Portal.open(TeacherQrAttendance.class, new Intent());
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The scanner's reply is fed back as a successful result, with SC9 in SCAN_RESULT.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SC9"));
        assertEquals("The Scanned QR is not Valid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal alert is the only outcome, and no QR attendance request is recorded.
        assertNull(Portal.last("EmployeeQRAttendance"));
    }

    /** Location refused for good: the alert's cancel leaves the QR attendance screen instead of asking again. */
    @Test
    public void aRefusedLocationCanLeaveTheQrAttendance() {
        TeacherQrAttendance scan = Portal.open(TeacherQrAttendance.class, new Intent());
        // The permission result is fed in directly, where -1 is PackageManager.PERMISSION_DENIED.
        scan.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the click's follow-up work before isFinishing is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
    }
}
