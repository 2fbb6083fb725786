/*
 * Checks the admin's appointment-request form: the employee list loads into the sp_to spinner, the
 * spinner's selection sends a getEmployeeSlots request carrying that employee's id, and the
 * returned slots fill a grid. Each test registers its canned replies before opening the screen, so
 * they are in place for the screen's first requests.
 */
package hr;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CreateAppointmentReqAct;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppointmentRequestTest {

    @Before
    public void setUp() {
        // Portal is reset first so that replies and recorded requests from an earlier test cannot
        // leak into this one.
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
    }

    /** An employee is chosen and that employee's free slots for the day are shown. */
    @Test
    public void showsTheChosenEmployeesSlots() throws Exception {
        // One employee; the assertion below expects the spinner label to combine role_name and
        // first_name.
        Portal.answer("getEmployeesbySlots", "{\"status\":\"success\",\"employees\":[{\"employee_id\":\"E7\",\"emp_reg_id\":\"EMP7\","
                + "\"first_name\":\"Asha\",\"role_id\":\"5\",\"role_name\":\"Counsellor\"}]}");
        // Two slots for E7; the second, 14:00:00, must appear as 02:00 PM.
        Portal.answer("getEmployeeSlots", "{\"status\":\"success\",\"count\":2,\"employees\":["
                + "{\"id\":\"1\",\"employee_id\":\"E7\",\"day\":2,\"time\":\"09:30:00\",\"role_id\":\"5\",\"slot_status\":\"0\"},"
                + "{\"id\":\"2\",\"employee_id\":\"E7\",\"day\":2,\"time\":\"14:00:00\",\"role_id\":\"5\",\"slot_status\":\"0\"}]}");
        CreateAppointmentReqAct screen = Portal.open(CreateAppointmentReqAct.class, new Intent());
        Spinner employees = screen.findViewById(R.id.sp_to);
        // The list arrives asynchronously, so the test waits for the adapter to hold the one
        // employee.
        Portal.await(() -> employees.getCount() == 1);
        assertEquals("Counsellor(Asha)", employees.getItemAtPosition(0).toString());

        RecyclerView slots = screen.findViewById(R.id.recyclerView);
        // The spinner reports its first selection on the next frame.
        // Three slots a row: the grid's first row holds both.
        Portal.awaitFrames(() -> slots.getChildCount() == 1);
        assertEquals("E7", new JSONObject(Portal.last("getEmployeeSlots").body).getString("employee_id"));
        // Child 1 of the first row is the 14:00 slot; upper-casing lets the check pass whether the
        // formatter writes pm or PM.
        assertEquals("02:00 PM", ((TextView) ((ViewGroup) slots.getChildAt(0)).getChildAt(1).findViewById(R.id.slot_time)).getText().toString().toUpperCase());
    }

    /** Two employees of one role sharing a first name: the first, shown first, asks for its own slots. */
    @Test
    public void namesakesKeepTheirOwnSlots() throws Exception {
        // Both entries produce the same label, Counsellor(Asha), so only their position and
        // employee_id tell them apart.
        Portal.answer("getEmployeesbySlots", "{\"status\":\"success\",\"employees\":["
                + "{\"employee_id\":\"E7\",\"emp_reg_id\":\"EMP7\",\"first_name\":\"Asha\",\"role_id\":\"5\",\"role_name\":\"Counsellor\"},"
                + "{\"employee_id\":\"E9\",\"emp_reg_id\":\"EMP9\",\"first_name\":\"Asha\",\"role_id\":\"5\",\"role_name\":\"Counsellor\"}]}");
        Portal.answer("getEmployeeSlots", "{\"status\":\"success\",\"count\":0,\"employees\":[]}");
        CreateAppointmentReqAct screen = Portal.open(CreateAppointmentReqAct.class, new Intent());
        Spinner employees = screen.findViewById(R.id.sp_to);
        Portal.await(() -> employees.getCount() == 2);
        // Waits until any slot request has gone out; the spinner's default selection, position 0,
        // must send E7 and not E9.
        Portal.awaitFrames(() -> Portal.last("getEmployeeSlots") != null);
        assertEquals("E7", new JSONObject(Portal.last("getEmployeeSlots").body).getString("employee_id"));
    }
}
