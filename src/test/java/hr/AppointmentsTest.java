/*
 * Walks an employee through the day's appointments. The list loads for the screen opened with a
 * module_id, and a pending row shows its name, time and status. The row's overflow menu leads to a
 * cancel dialog whose reason is sent with the appointment id. The cancel reply is registered only
 * after the dialog is filled, just before the click that sends the request.
 */
package hr;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AppointmentActivity;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.employee(null));
    }

    /** The employee's appointments of the day are listed and a pending one is cancelled with a reason. */
    @Test
    public void listsAndCancelsAnAppointment() throws Exception {
        // One appointment, id 41 with status 1, which the row must label as Pending with a leading
        // space.
        Portal.answer("getEmployeeAppointments", "{\"status\":\"success\",\"count\":1,\"employeeAppointments\":[{\"id\":\"41\","
                + "\"employee_id\":\"8\",\"employee_slot_id\":\"3\",\"date\":\"2024-03-04\",\"reason\":\"Fees\",\"agenda\":\"Term 2 dues\","
                + "\"user_type\":\"1\",\"cancel_reason\":\"\",\"employee_feed_back\":\"\",\"user_feed_back\":\"\",\"time\":\"10:30:00\","
                + "\"first_name\":\"Parent of Anu\",\"status\":1}]}");
        AppointmentActivity list = Portal.open(AppointmentActivity.class, new Intent().putExtra("module_id", "84"));
        RecyclerView rows = list.findViewById(R.id.rv_appointments);
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Parent of Anu", ((TextView) row.findViewById(R.id.tv_empName)).getText().toString());
        // 10:30:00 must render as 10:30 AM; upper-casing ignores whether the formatter writes am
        // or AM.
        assertEquals("10:30 AM", ((TextView) row.findViewById(R.id.tv_date)).getText().toString().toUpperCase());
        assertEquals(" Pending", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        row.findViewById(R.id.image_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never tapped on screen, so its registered listener is called directly with
        // the cancel item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cancel));
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.feedback)).setText("Parent unavailable");
        Portal.answer("cancelAppointment", "{\"status\":\"success\"}");
        cancel.findViewById(R.id.complete).performClick();
        // The cancel request runs asynchronously; the success toast marks its completion before
        // the sent body is read.
        Portal.await(() -> "Appointment Cancelled Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("cancelAppointment").body);
        // The row's id, 41, must travel as employee_appointment_id together with the typed reason.
        assertEquals("41", sent.getString("employee_appointment_id"));
        assertEquals("Parent unavailable", sent.getString("cancel_reason"));
    }
}
