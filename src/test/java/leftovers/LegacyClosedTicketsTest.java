/*
 * Robolectric tests of the closed support tickets screen. ticket builds one closed ticket's JSON,
 * and the main test answers with two of them. It opens MSupport_ViewClosedTickets, checks the
 * request, filters by search text, and follows the compose and back routes. The other test shows
 * the empty text for a failed answer.
 */
package leftovers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.MSupport_ViewClosedTickets;
import com.pridevio.adminteacher.MSupport_ViewOpenTickets;
import com.pridevio.adminteacher.ParentSupportCreateTicket;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Portal;
import support.SignIn;

import static leftovers.Legacy.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The closed maintenance tickets of another version: the employee's closed tickets, searched, and a new ticket. */
@RunWith(RobolectricTestRunner.class)
public class LegacyClosedTicketsTest {

    /**
     * Only id, first name and category vary; reference_id is "R" plus the id, so ticket("7", ...)
     * gives "R7", and status is "3" for every ticket.
     */
    static String ticket(String id, String name, String category) {
        return "{\"id\":\"" + id + "\",\"description\":\"Fan broken\",\"reference_id\":\"R" + id + "\",\"status\":\"3\","
                + "\"student_id\":\"50\",\"support_category_id\":\"3\",\"feedback\":\"\",\"first_name\":\"" + name + "\","
                + "\"upload_file\":\"\",\"class_name\":\"5A\",\"custom_date\":\"01-05-2024\","
                + "\"created_date\":\"2024-05-01 14:05:00\",\"category_name\":\"" + category + "\",\"image\":\"\"}";
    }

    @Before
    public void setUp() {
        Portal.reset();
        // Only signs in; unlike the payslip tests, this does not go through SignIn.dashboard.
        SignIn.employee(null);
    }

    @Test
    public void theClosedTicketsAreListedSearchedAndANewOneCanBeRaised() throws Exception {
        Portal.answer("getSupportTicketsbyParents", "{\"status\":\"success\",\"images_path\":\"https://portal.example/uploads\","
                + "\"support_queries\":[" + ticket("7", "Asha", "Electrical") + "," + ticket("8", "Kiran", "Plumbing") + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSupport_ViewClosedTickets.class).putExtra("create", "true");
        Activity closed = Portal.open(MSupport_ViewClosedTickets.class, intent);
        RecyclerView list = closed.findViewById(R.id.rv_tickets);
        Portal.await(() -> list.getChildCount() == 2);
        JSONObject sent = new JSONObject(Portal.last("getSupportTicketsbyParents").body);
        // Status "3" matches the status the closed ticket rows carry.
        assertEquals("3", sent.getString("status"));
        assertEquals("8", sent.getString("employee_id"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));

        ((EditText) closed.findViewById(R.id.search_box)).setText("plumb");
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("Kiran", text(list.getChildAt(0), R.id.tv_studentName));

        closed.findViewById(R.id.layCompose).performClick();
        assertEquals(ParentSupportCreateTicket.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
        // Going back from the closed list leads to the open tickets screen.
        closed.onBackPressed();
        assertEquals(MSupport_ViewOpenTickets.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noClosedTicketsShowsTheEmptyText() {
        // A failed status gives no tickets, so the empty text shows and the list is hidden.
        Portal.answer("getSupportTicketsbyParents", "{\"status\":\"failed\"}");
        Activity closed = Portal.open(MSupport_ViewClosedTickets.class, new Intent());
        Portal.await(() -> closed.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.findViewById(R.id.rv_tickets).getVisibility());
    }
}
