/*
 * Robolectric tests cover manual daily attendance. setUp opens the screen for an admin, picks
 * class VI-A and waits for its two students, Anu on leave and Bala present. The tests toggle a
 * student's status badge, submit through a confirm dialog and check the absentee ids sent to
 * absents. The last test opens a second screen with two classes of the same name.
 */
package attendance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Attendance_ManualReport;
import com.pridevio.adminteacher.R;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyAttendanceTest {

    /**
     * Builds one student's JSON. The reg id, father name and roll number are derived from id, so
     * 101 gives R101, F101 and roll 101, and attendance sets the starting status.
     */
    private static String student(String id, String name, String attendance) {
        return "{\"student_id\":\"" + id + "\",\"student_reg_id\":\"R" + id + "\",\"first_name\":\"" + name + "\","
                + "\"gender\":\"F\",\"father_name\":\"F" + id + "\",\"image\":\"\",\"class_roll_num\":\"" + id + "\","
                + "\"hostel\":\"no\",\"student_type\":\"day\",\"attendance\":\"" + attendance + "\"}";
    }

    private Attendance_ManualReport screen;
    private RecyclerView rows;

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI-A\",\"class_id\":\"61\"}]}");
        Portal.answer("getstudentsinfo-new", "{\"status\":\"success\",\"count\":\"2\",\"time\":\"false\",\"students\":["
                + student("101", "Anu", "leave") + "," + student("102", "Bala", "present") + "]}");
        screen = Portal.open(Attendance_ManualReport.class, new Intent().putExtra("module_id", "73"));
        Spinner classes = screen.findViewById(R.id.select_class);
        // More than one spinner entry means the classes have arrived, and choosing position 1,
        // VI-A, brings the student list.
        Portal.await(() -> classes.getCount() > 1);
        classes.setSelection(1);
        rows = screen.findViewById(R.id.transattendancerv);
        Portal.await(() -> rows.getChildCount() == 2);
    }

    /** A class's students are listed for the day, one is marked absent, and the absentee is sent. */
    @Test
    public void marksAnAbsenteeAndSubmits() throws Exception {
        // The student request carries the chosen class id.
        assertEquals("61", new JSONObject(Portal.last("getstudentsinfo-new").body).getString("class_id"));
        TextView status = rows.getChildAt(1).findViewById(R.id.stu_status);
        // Tapping Bala's present badge turns it to A.
        status.performClick();
        assertEquals("A", status.getText().toString());

        Portal.answer("absents", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submit_transatt).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog counts both states: Bala absent and Anu on leave.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Total Absent : 1\nTotal Leave : 1"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("absents").body);
        // A single absentee is sent as the plain string 102.
        assertEquals("102", sent.getString("student_ids"));
        assertEquals("61", sent.getString("class_id"));
    }

    /** A student on leave can't be re-marked, and with no absentee the list sent is empty. */
    @Test
    public void leaveIsLockedAndNoAbsenteeSendsAnEmptyList() throws Exception {
        TextView first = rows.getChildAt(0).findViewById(R.id.stu_status);
        // Anu's leave badge does not change on a tap; a toast gives the reason.
        first.performClick();
        assertEquals("L", first.getText().toString());
        assertEquals("For Leave Student, Attendance can't be marked", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.submit_transatt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Portal.settle();
        // With no absentee the ids field is the string [], and Anu, who is on leave, is not in it.
        assertEquals("[]", new JSONObject(Portal.last("absents").body).getString("student_ids"));
    }

    /** Two classes sharing a name: the first picked loads its own students. */
    @Test
    public void theFirstOfTwoClassesSharingANameLoadsItsOwnStudents() throws Exception {
        // Two classes share the name VI-A with ids 61 and 62, so the spinner is expected to hold
        // three entries.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":2,\"classes\":[{\"class_name\":\"VI-A\",\"class_id\":\"61\"},"
                + "{\"class_name\":\"VI-A\",\"class_id\":\"62\"}]}");
        Attendance_ManualReport other = Portal.open(Attendance_ManualReport.class, new Intent().putExtra("module_id", "73"));
        Spinner classes = other.findViewById(R.id.select_class);
        Portal.await(() -> classes.getCount() == 3);
        classes.setSelection(1);
        RecyclerView students = other.findViewById(R.id.transattendancerv);
        Portal.await(() -> students.getChildCount() == 2);
        // Position 1 is the first VI-A, so the request must carry 61, not 62.
        assertEquals("61", new JSONObject(Portal.last("getstudentsinfo-new").body).getString("class_id"));
    }
}
