/*
 * Robolectric tests cover the biometric student attendance screen for an admin, where a student
 * without a punch is checked in or out by hand. setUp answers the student and class requests,
 * opens the screen for 2024-03-04, picks the one class and keeps its single row in firstRow, which
 * both tests act on.
 */
package attendance;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BioMetric_StudentAttendance;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BiometricAttendanceTest {

    /**
     * The row of the only student, whose in and out times came as the string null; each setUp sets
     * it anew.
     */
    private View firstRow;

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        // Both replies are registered before the screen opens, because choosing the class below is
        // what brings the student list.
        Portal.answer("getStudentAttendance", "{\"status\":\"1\",\"student_details\":[{\"first_name\":\"Anu\",\"in_time\":\"null\","
                + "\"out_time\":\"null\",\"student_id\":\"101\",\"class_id\":\"61\"}]}");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI-A\",\"class_id\":\"61\"}]}");
        BioMetric_StudentAttendance screen = Portal.open(BioMetric_StudentAttendance.class,
                new Intent().putExtra("module_id", "73").putExtra("dateselected", "2024-03-04"));
        Spinner classes = screen.findViewById(R.id.selectemp);
        // More than one spinner entry means the class reply has arrived, and position 1 is VI-A.
        Portal.await(() -> classes.getCount() > 1);
        classes.setSelection(1);
        RecyclerView rows = screen.findViewById(R.id.rv_attendance);
        Portal.await(() -> rows.getChildCount() == 1);
        firstRow = rows.getChildAt(0);
    }

    /** A student without a biometric punch is checked in by hand for the chosen day. */
    @Test
    public void checksAStudentInByHand() throws Exception {
        TextView in = firstRow.findViewById(R.id.tv_inTime);
        // An in time of null shows the CHECK-IN action instead of a time.
        assertEquals("CHECK-IN", in.getText().toString());
        Portal.answer("updatestudentbiometricattendance", "{\"status\":\"success\"}");
        in.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is sent unpadded, so 9 and 15 give 9:15.
        picker.updateTime(9, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("updatestudentbiometricattendance").body);
        assertEquals("101", sent.getString("student_id"));
        assertEquals("9:15", sent.getString("intime"));
        // The date sent is the dateselected extra from setUp, not the device's current day.
        assertEquals("2024-03-04", sent.getString("date"));
    }

    /** Check-out is refused before a check-in, and nothing is sent. */
    @Test
    public void refusesCheckOutBeforeCheckIn() {
        // With in_time still null, tapping check-out only shows a toast, and a null from
        // Portal.last confirms that no update was requested.
        firstRow.findViewById(R.id.tv_outTime).performClick();
        assertEquals("Please Check-In", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("updatestudentbiometricattendance"));
    }
}
