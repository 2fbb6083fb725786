/*
 * Robolectric tests, signed in as an admin, of the admin grid and the management page, then of
 * TeacherStaffLisPage. That page lists teachers' or staff attendance according to the intent's
 * type extra. The grid and page tests only click and read the next started activity. The list
 * tests answer the attendance endpoint first and wait for the adapter or a toast.
 */
package leftovers;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.pridevio.adminteacher.Attendance;
import com.pridevio.adminteacher.Collections;
import com.pridevio.adminteacher.EventsHolidays;
import com.pridevio.adminteacher.GridActivityAdmin;
import com.pridevio.adminteacher.Homework_new;
import com.pridevio.adminteacher.Management;
import com.pridevio.adminteacher.MyTabActivity;
import com.pridevio.adminteacher.NotifTabsActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Settings;
import com.pridevio.adminteacher.StudentAbsentsimPage;
import com.pridevio.adminteacher.TeacherStaffLisPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static leftovers.Legacy.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The admin grid and the management page of other versions, and the staff attendance lists the latter opens. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDashboardsTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
    }

    @Test
    public void theAdminGridTilesOpenTheirScreens() {
        GridActivityAdmin grid = Portal.open(GridActivityAdmin.class, new Intent());
        assertEquals("TEST SCHOOL", grid.getActionBar().getTitle().toString());
        GridView tiles = grid.findViewById(R.id.gridview);
        assertEquals(6, tiles.getCount());
        Class<?>[] opens = {MyTabActivity.class, Homework_new.class, NotifTabsActivity.class, Attendance.class,
                EventsHolidays.class, Settings.class};
        // Tiles are clicked by position with a null view; getNextStartedActivity removes what it
        // returns, so each loop step reads only the activity its own click started.
        for (int i = 0; i < opens.length; i++) {
            tiles.performItemClick(null, i, i);
            assertEquals(opens[i].getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theManagementPageOpensTheTeachersAttendanceList() throws Exception {
        Management page = Portal.open(Management.class, new Intent());
        page.findViewById(R.id.fee).performClick();
        assertEquals(Collections.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.students).performClick();
        assertEquals(StudentAbsentsimPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.staff).performClick();
        // The staff button passes type "2", the same extra that makes the list ask
        // getEmployeesAttendance in the last test.
        assertEquals("2", shadowOf(page).getNextStartedActivity().getStringExtra("type"));
        page.findViewById(R.id.Teachers).performClick();
        // The teachers intent is kept and used to open the list, so the list sees exactly the
        // extras the page gave it.
        Intent teachers = shadowOf(page).getNextStartedActivity();
        assertEquals(TeacherStaffLisPage.class.getName(), teachers.getComponent().getClassName());

        Portal.answer("getTeachersAttendance", "{\"status\":\"1\",\"teacher_details\":[{\"first_name\":\"Tara\"},{\"first_name\":\"Ravi\"}]}");
        TeacherStaffLisPage list = Portal.open(TeacherStaffLisPage.class, teachers);
        ListView rows = list.findViewById(R.id.feeDetails);
        // The adapter is set once the answer is read, so its presence marks the list as filled.
        Portal.await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // The row is built straight from the adapter rather than read from laid-out children, and
        // its name sits in txtRecieptNo.
        assertEquals("Tara", text(rows.getAdapter().getView(0, null, rows), R.id.txtRecieptNo));
        // Read from the screen, the same id gives the heading text, trailing space included.
        assertEquals("Teachers Attendance ", text(list, R.id.txtRecieptNo));
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("getTeachersAttendance").body).getString("school_id"));
    }

    @Test
    public void theStaffListShowsThePortalsMessageWhenItHasNoList() {
        Portal.answer("getEmployeesAttendance", "{\"status\":\"2\",\"message\":\"No staff attendance today\"}");
        // Opened with a type "2" intent, the list asks for staff attendance and shows the portal's
        // message when the status is "2".
        Robolectric.buildActivity(TeacherStaffLisPage.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherStaffLisPage.class).putExtra("type", "2")).setup();
        Portal.await(() -> "No staff attendance today".equals(ShadowToast.getTextOfLatestToast()));
    }
}
