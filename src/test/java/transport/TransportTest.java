/*
 * Covers a teacher's transport attendance for route R9 in the two modes set by
 * BaseActivity2.transportAttendanceType. In the list mode, tapping a status cycles it, and submit
 * sends the marks as codes. In the QR mode, the route offers a check-in/out choice that starts the
 * scanner screen. Each test opens TransportAttendance with the same route extras and the same
 * two-student status reply, then queues each further reply before the action that sends it.
 */
package transport;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TransportAttendance;
import com.pridevio.adminteacher.TransportQrAttendance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /**
     * Ravi comes with attendance_status 1 and shows as P, Mala with 2 and shows as A;
     * student_reg_id REG2 is what the QR test scans for.
     */
    private static final String STUDENTS = "{\"status\":\"success\",\"count\":\"2\",\"student_list\":["
            + "{\"student_id\":\"S1\",\"student_reg_id\":\"REG1\",\"first_name\":\"Ravi\",\"class_name\":\"5A\",\"attendance_status\":\"1\"},"
            + "{\"student_id\":\"S2\",\"student_reg_id\":\"REG2\",\"first_name\":\"Mala\",\"class_name\":\"6B\",\"attendance_status\":\"2\"}]}";

    /** The route row's extras (TransportRouteAdapter): its id and whether today's attendance was taken. */
    private static Intent route() {
        return new Intent().putExtra("routepositionid", "R9").putExtra("attendancestatusval", "0");
    }

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
    }

    /**
     * Returns the status label of the row child at index; after the await both rows are children,
     * so index 0 is Ravi and index 1 is Mala.
     */
    private static TextView mark(RecyclerView rows, int index) {
        return rows.getChildAt(index).findViewById(R.id.attendancett);
    }

    /** A route's students are marked by tapping their status (A → P → EL) and sent as codes 1, 2, 3. */
    @Test
    public void marksARouteByList() throws Exception {
        // The type is a static field and outlives a test, so each test sets it itself; 1 gives the
        // list mode.
        BaseActivity2.transportAttendanceType = "1";
        Portal.answer("studentTransportAttendanceStatus", STUDENTS);
        TransportAttendance screen = Portal.open(TransportAttendance.class, route());
        RecyclerView rows = screen.findViewById(R.id.transattendancerv);
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("Ravi", ((TextView) rows.getChildAt(0).findViewById(R.id.name_tt)).getText().toString());
        assertEquals("P", mark(rows, 0).getText().toString());
        assertEquals("A", mark(rows, 1).getText().toString());
        // One tap each, following A to P to EL: Ravi goes from P to EL, and Mala from A to P.
        mark(rows, 0).performClick();
        mark(rows, 1).performClick();
        assertEquals("EL", mark(rows, 0).getText().toString());
        assertEquals("P", mark(rows, 1).getText().toString());

        Portal.answer("transport_attendance_updated", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submit_transatt).performClick();
        Portal.await(screen::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("transport_attendance_updated").body);
        assertEquals("R9", sent.getString("route_id"));
        // EL goes out as 3 for S1 and P as 1 for S2, keyed by student_id rather than
        // student_reg_id.
        assertEquals("3", sent.getJSONObject("student_ids").getString("S1"));
        assertEquals("1", sent.getJSONObject("student_ids").getString("S2"));
        // The earlier status request carried the signed-in school's id.
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("studentTransportAttendanceStatus").body).getString("school_id"));
    }

    /** Leaving with unsent marks asks first; a failed submit keeps the screen open. */
    @Test
    public void warnsBeforeLeavingUnsentMarks() {
        BaseActivity2.transportAttendanceType = "1";
        Portal.answer("studentTransportAttendanceStatus", STUDENTS);
        TransportAttendance screen = Portal.open(TransportAttendance.class, route());
        RecyclerView rows = screen.findViewById(R.id.transattendancerv);
        Portal.await(() -> rows.getChildCount() == 2);
        // Changing Mala's mark leaves marks unsent, which is what makes the later back press warn.
        mark(rows, 1).performClick();
        // A failed status gives the retry toast and keeps the screen open, whereas the success in
        // the list test finished it.
        Portal.answer("transport_attendance_updated", "{\"status\":\"failed\"}");
        screen.findViewById(R.id.submit_transatt).performClick();
        Portal.await(() -> "Something went wrong, Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Going back with marks still unsent shows the warning dialog instead of closing the
        // screen.
        screen.onBackPressed();
        assertEquals("Transport Attendance not Marked. Please Mark Attendance",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(false, screen.isFinishing());
    }

    /** By QR, the route offers check-in/out scanning instead of the list; a scanned pass is sent without the school id. */
    @Test
    public void marksARouteByQr() throws Exception {
        // 2 selects the QR mode, in which the list's submit button is hidden.
        BaseActivity2.transportAttendanceType = "2";
        // The device plays the screen's beeps: Robolectric's media player needs to be told they can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Portal.answer("studentTransportQRAttendanceStatus", STUDENTS);
        TransportAttendance screen = Portal.open(TransportAttendance.class, route());
        Portal.settle();
        Portal.await(() -> screen.findViewById(R.id.vab_textView1) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.submit_transatt).getVisibility());
        ((View) screen.findViewById(R.id.vab_textView1).getParent()).performClick();
        // The tap on the label's parent opens the check-in/out choice, fetched here as the latest
        // dialog.
        Dialog choice = ShadowDialog.getLatestDialog();
        // ocp_button starts TransportQrAttendance with logintype 1, which the scan request later
        // sends as login_type.
        choice.findViewById(R.id.ocp_button).performClick();
        Intent scanning = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransportQrAttendance.class.getName(), scanning.getComponent().getClassName());
        assertEquals("1", scanning.getStringExtra("logintype"));

        TransportQrAttendance qr = Portal.open(TransportQrAttendance.class, scanning);
        // The QR screen starts the scanner for a result as soon as it opens; that request's intent
        // is reused to return two results.
        ShadowActivity.IntentForResult scan = shadowOf(qr).getNextStartedActivityForResult();
        // -1 is Activity.RESULT_OK. A code holding only the school id is rejected with a dialog
        // and sends no request.
        shadowOf(qr).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", SignIn.SCHOOL_ID));
        assertEquals("The Scanned QR is not Valid",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Portal.last("transport_QR_attendance"));

        Portal.answer("transport_QR_attendance", "{\"status\":\"success\",\"Message\":\"Mala\"}");
        // The school id followed by REG2 is accepted, and REG2 alone is sent; the toast is the
        // reply's Message followed by is marked.
        shadowOf(qr).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", SignIn.SCHOOL_ID + "REG2"));
        Portal.await(() -> "Mala is marked".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("transport_QR_attendance").body);
        assertEquals("REG2", sent.getString("student_reg_id"));
        assertEquals("1", sent.getString("login_type"));
        assertEquals("R9", sent.getString("route_id"));
        assertEquals("7", sent.getString("user_id"));
    }
}
