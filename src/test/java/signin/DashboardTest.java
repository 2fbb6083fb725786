/*
 * Robolectric tests of the admin, teacher and technician dashboards and of the payment reminder
 * shown over them. Each test queues portal replies and builds the dashboard for a signed-in role
 * through SignIn. It waits for the tile grid's adapter or the payment dialog, then checks the
 * shown counts, the tiles, the started screens and the request bodies. The default time zone is
 * set to UTC for every test and restored afterwards, because due dates are made from the clock by
 * daysFromToday.
 */
package signin;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboards show the portal's counts and tiles; the payment-due check stays in force. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Three modules are offered for the role, but only 76 and 85 become tiles; 999 is an id the
     * dashboard leaves out.
     */
    static final String MODULES = "{\"status\":\"success\",\"modules\":[{\"module_id\":76},{\"module_id\":85},{\"module_id\":999}]}";

    /**
     * The zone in force before the test; tearDown puts it back so later tests see their usual
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        Portal.reset();
        // whole days between due date and today, whatever daylight saving lies between them
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Builds the tile's view at a position straight from the grid's adapter, so its text can be
     * read whether or not the grid has laid that child out.
     */
    static String tile(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgnames)).getText().toString();
    }

    static String daysFromToday(int days) {
        // The product is a long because 30 days is 2,592,000,000 ms, which is past int range. With
        // UTC in force, -30 gives the date exactly 30 whole days back.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * A payment reply in which only the due date varies between tests.
     */
    static String payment(String dueDate) {
        return "{\"status\":1,\"response\":{\"amount\":25000,\"due_date\":\"" + dueDate
                + "\",\"payment_link\":\"https://portal.example/pay\"}}";
    }

    @Test
    public void adminDashboardShowsCountsAndTilesFromThePortal() throws Exception {
        Portal.answer("getSchoolCustomDetails", "{\"status\":\"1\",\"collection_details\":{\"total_amount\":\"1500\"},"
                + "\"student_details\":{\"present\":\"40\",\"total_students\":\"50\"},"
                + "\"teacher_details\":{\"present\":\"9\",\"total_teachers\":\"10\"},"
                + "\"employee_details\":{\"present\":\"4\",\"total_employees\":\"5\"}}");
        Portal.answer("getModulesbyRole", MODULES);
        Activity grid = SignIn.build(SignIn.admin(null));
        GridView tiles = grid.findViewById(R.id.gridview);
        Portal.await(() -> tiles.getAdapter() != null);

        // Counts read as present over total, so 40 present of 50 students gives "40 / 50".
        assertEquals("40 / 50", ((TextView) grid.findViewById(R.id.studentss)).getText().toString());
        assertEquals("9 / 10", ((TextView) grid.findViewById(R.id.teacher)).getText().toString());
        assertEquals("4 / 5", ((TextView) grid.findViewById(R.id.staffdata)).getText().toString());
        // The rupee sign is put in front of total_amount.
        assertEquals("\u20b91500", ((TextView) grid.findViewById(R.id.amount)).getText().toString());
        // Of the three modules only two make tiles, and for the admin the collection tile repeats
        // the amount on a second line.
        assertEquals(2, tiles.getAdapter().getCount());
        assertEquals("EVENTS AND HOLIDAYS", tile(tiles, 0));
        assertEquals("COLLECTION\n\u20b91500", tile(tiles, 1));
        // The admin asks for its modules with role "1".
        assertEquals("1", new JSONObject(Portal.last("getModulesbyRole").body).getString("role_id"));
    }

    @Test
    public void tilesComeFromTheRolesModulesAndStartTheirScreens() throws Exception {
        Portal.answer("getModulesbyRole", MODULES);
        Activity grid = SignIn.build(SignIn.teacher(null));
        GridView tiles = grid.findViewById(R.id.gridview);
        Portal.await(() -> tiles.getAdapter() != null);

        assertEquals(2, tiles.getAdapter().getCount());
        assertEquals("EVENTS AND HOLIDAYS", tile(tiles, 0));
        // For the teacher the collection tile has no amount line, unlike the admin's
        // "COLLECTION\n₹1500".
        assertEquals("COLLECTION", tile(tiles, 1));
        JSONObject sent = new JSONObject(Portal.last("getModulesbyRole").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // A teacher asks for its modules with role "2".
        assertEquals("2", sent.getString("role_id"));

        // Clicking tile 0 starts that tile's screen and passes its module id, 76, as "module_id".
        shadowOf(tiles).performItemClick(0);
        android.content.Intent started = SignIn.nextScreen(grid);
        assertEquals("com.pridevio.adminteacher.EventsHolidays", started.getComponent().getClassName());
        assertEquals("76", started.getStringExtra("module_id"));
    }

    @Test
    public void theTechnicianDashboardOpensMaintenanceForItsSchool() throws Exception {
        // No modules reply is queued, yet the technician grid still shows its single MAINTENANCE
        // tile.
        Activity grid = SignIn.build(SignIn.technician(null));
        GridView tiles = grid.findViewById(R.id.gridview);
        Portal.await(() -> tiles.getAdapter() != null);
        assertEquals(1, tiles.getAdapter().getCount());
        assertEquals("MAINTENANCE", tile(tiles, 0));

        // The tickets reply is queued before the click, because the click starts the screen that
        // makes the request.
        Portal.answer("getAssignedMaintenanceTickets", "{\"status\":\"success\",\"count\":0}");
        shadowOf(tiles).performItemClick(0);
        assertEquals("com.pridevio.adminteacher.MSupport_ViewOpenTickets", SignIn.nextScreen(grid).getComponent().getClassName());
        JSONObject sent = new JSONObject(Portal.last("getAssignedMaintenanceTickets").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        assertEquals("3", sent.getString("user_type"));
        assertEquals("9", sent.getString("user_id"));
    }

    @Test
    public void aPastDuePaymentKeepsItsDialogUpAndClosesTheDashboard() throws Exception {
        // A due date 30 days back is past due.
        Portal.answer("get-payment-details", payment(daysFromToday(-30)));
        Activity grid = SignIn.build(SignIn.admin(null));
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.paybtn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Once the payment is past due the dialog cannot be cancelled, so the pay button is the
        // only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Days past due", ((TextView) dialog.findViewById(R.id.days)).getText().toString());
        // Days are counted from the due date to today; under UTC this comes to exactly 30.
        assertEquals("30", ((TextView) dialog.findViewById(R.id.tvdays)).getText().toString());
        assertEquals("5", new JSONObject(Portal.last("get-payment-details").body).optString("user_type"));
        ((Button) dialog.findViewById(R.id.paybtn)).performClick();
        // Pressing pay while the payment is past due finishes the dashboard itself.
        assertTrue(grid.isFinishing());
    }

    @Test
    public void aPaymentNotYetDueCanBeClosed() {
        // With the due date ten days ahead, the payment is not yet due.
        Portal.answer("get-payment-details", payment(daysFromToday(10)));
        Activity grid = SignIn.build(SignIn.employee(null));
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.paybtn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(shadowOf(dialog).isCancelable());
        // The greeting depends on the signed-in role, and the employee is addressed as staff.
        assertEquals("Dear Staff Member,", ((TextView) dialog.findViewById(R.id.deartv)).getText().toString());
        ((Button) dialog.findViewById(R.id.paybtn)).performClick();
        // When the payment is not yet due, pay only dismisses the dialog and the dashboard stays
        // open.
        assertFalse(dialog.isShowing());
        assertFalse(grid.isFinishing());
    }
}
