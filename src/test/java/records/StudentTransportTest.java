/*
 * Drives the student transport screen under Robolectric against canned portal replies. setUp
 * answers the route, plan, saved-record and route-point requests. Each test builds the screen,
 * waits for the portal with settle or await, picks spinner entries through select, and then checks
 * the JSON that each request carried. Choosing a route fetches that route's points, so the pickup
 * spinner has to be awaited before a point is chosen. A successful submit is checked by the record
 * it sends, the toast, and the screen started next.
 */
package records;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentFullDetails;
import com.pridevio.adminteacher.Student_TransportDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Assigning a student's transport. */
@RunWith(RobolectricTestRunner.class)
public class StudentTransportTest {

    /**
     * Every test starts from a reset portal and a signed-in teacher. A test that needs a different
     * reply answers the same request again before building the screen, and expects that later
     * answer to be the one used.
     */
    @Before
    public void setUp() {
        Portal.reset();
        SignIn.teacher(null);
        Student.choose("433", "437");
        Portal.answer("getRouteList", "{\"status\":\"success\",\"routes\":[{\"id\":\"3\",\"route_name\":\"North\"}]}");
        Portal.answer("getTransportPlanList", "{\"status\":\"success\",\"count\":1,\"transport_plan\":[{\"id\":\"11\",\"start_point\":\"School\",\"end_point\":\"Market\"}]}");
        // A student_count of 0 means no saved record, so the screen starts with nothing chosen,
        // which the missing-choice test relies on.
        Portal.answer("getStudentTransportDetails", "{\"status\":\"success\",\"student_count\":0}");
        Portal.answer("getRoutePointList", "{\"status\":\"success\",\"count\":2,\"routes_point\":[{\"route_point_id\":\"31\",\"point_name\":\"Gate\"},"
                + "{\"route_point_id\":\"32\",\"point_name\":\"Market\"}]}");
    }

    /**
     * Spinner selection listeners run from the main looper. Idling it after setSelection lets the
     * listener act before the next step, including any request it starts, such as the route-point
     * fetch.
     */
    static void select(Student_TransportDetails screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickupRouteIsAssigned() throws Exception {
        Student_TransportDetails screen = Robolectric.buildActivity(Student_TransportDetails.class).setup().get();
        Spinner plans = screen.findViewById(R.id.sp_trans_plan);
        Spinner routes = screen.findViewById(R.id.sp_route);
        Portal.settle();
        // One route and one plan each give a count of 2. Each spinner holds a prompt at position 0
        // ahead of the answered entries, so position 1 is the first real entry.
        assertEquals(2, routes.getCount());
        assertEquals(2, plans.getCount());
        // The saved-record lookup has to name student 901.
        assertEquals("901", new JSONObject(Portal.last("getStudentTransportDetails").body).getString("student_id"));

        // Service type position 2 is sent below as transport_ways "pickup". The submit then
        // succeeds with no drop point chosen.
        select(screen, R.id.sp_service_type, 2);
        select(screen, R.id.sp_route, 1);
        Spinner pickups = screen.findViewById(R.id.sp_pick_point);
        // Two points plus the prompt make 3. Waiting on that count ensures the point list for
        // route 3 has arrived before a point is picked.
        Portal.await(() -> pickups.getCount() == 3);
        assertEquals("3", new JSONObject(Portal.last("getRoutePointList").body).getString("route_id"));
        select(screen, R.id.sp_trans_plan, 1);
        // Position 2 is the second point, Market, so pickup_dt must carry its id, 32.
        select(screen, R.id.sp_pick_point, 2);

        // The reply is answered just before the submit that requests it.
        Portal.answer("addStudentTransport", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submit).performClick();
        // The started screen is captured right after the click so its target can be checked at the
        // end.
        Intent next = SignIn.nextScreen(screen);
        JSONObject sent = new JSONObject(Portal.last("addStudentTransport").body);
        assertEquals("pickup", sent.getString("transport_ways"));
        assertEquals("3", sent.getString("route_id"));
        assertEquals("32", sent.getString("pickup_dt"));
        // Plan position 1 is the only plan, id 11.
        assertEquals("11", sent.getString("transport_dt_id"));
        assertEquals("Transport Details Added Successfully !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(StudentFullDetails.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachMissingChoiceIsAskedFor() {
        Student_TransportDetails screen = Robolectric.buildActivity(Student_TransportDetails.class).setup().get();
        Portal.settle();
        // With nothing chosen, the first missing choice reported is the service type. Each later
        // submit reports the next missing one.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Service Type", ShadowToast.getTextOfLatestToast());
        // Service type position 1 needs a route and a pickup point, so after route and plan are
        // chosen the submit still stops at the pickup point.
        select(screen, R.id.sp_service_type, 1);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Route", ShadowToast.getTextOfLatestToast());
        select(screen, R.id.sp_route, 1);
        select(screen, R.id.sp_trans_plan, 1);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Pickup Point", ShadowToast.getTextOfLatestToast());
        // None of the refused submits may send addStudentTransport.
        assertNull(Portal.last("addStudentTransport"));
    }

    /** Two routes named alike and two points named alike: choosing the first of each sends its own id. */
    @Test
    public void theFirstOfTwoLikeNamedRoutesAndPointsIsSent() throws Exception {
        // Both routes share a name, and so do both points, so the names cannot tell them apart.
        // Choosing the first of each must still send ids 3 and 31, not 4 or 32.
        Portal.answer("getRouteList", "{\"status\":\"success\",\"routes\":[{\"id\":\"3\",\"route_name\":\"North\"},"
                + "{\"id\":\"4\",\"route_name\":\"North\"}]}");
        Portal.answer("getRoutePointList", "{\"status\":\"success\",\"count\":2,\"routes_point\":[{\"route_point_id\":\"31\",\"point_name\":\"Gate\"},"
                + "{\"route_point_id\":\"32\",\"point_name\":\"Gate\"}]}");
        Student_TransportDetails screen = Robolectric.buildActivity(Student_TransportDetails.class).setup().get();
        Portal.settle();
        select(screen, R.id.sp_service_type, 2);
        select(screen, R.id.sp_route, 1);
        Spinner pickups = screen.findViewById(R.id.sp_pick_point);
        Portal.await(() -> pickups.getCount() == 3);
        assertEquals("3", new JSONObject(Portal.last("getRoutePointList").body).getString("route_id"));
        select(screen, R.id.sp_trans_plan, 1);
        select(screen, R.id.sp_pick_point, 1);

        Portal.answer("addStudentTransport", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submit).performClick();
        // Here the test waits for the request to appear instead of reading the next screen.
        Portal.await(() -> Portal.last("addStudentTransport") != null);
        JSONObject sent = new JSONObject(Portal.last("addStudentTransport").body);
        assertEquals("3", sent.getString("route_id"));
        assertEquals("31", sent.getString("pickup_dt"));
    }

    /** A saved record preselects its own pickup and drop points, and an update sends them again. */
    @Test
    public void aSavedRecordShowsAndResendsItsPoints() throws Exception {
        // The saved record uses both ways, route 3, pickup point 32, drop point 31 and plan 11.
        Portal.answer("getStudentTransportDetails", "{\"status\":\"success\",\"student_count\":1,\"student_transport\":{"
                + "\"transport_ways\":\"both\",\"route_id\":\"3\",\"pickup_dt\":\"32\",\"drop_dt\":\"31\",\"transport_dt_id\":\"11\"}}");
        Student_TransportDetails screen = Robolectric.buildActivity(Student_TransportDetails.class).setup().get();
        Spinner pickups = screen.findViewById(R.id.sp_pick_point);
        // The saved route fills the point list on its own, with no spinner selected by the test.
        Portal.await(() -> pickups.getCount() == 3);
        Portal.settle();
        // The saved ids map back to names: pickup 32 is Market and drop 31 is Gate.
        assertEquals("Market", pickups.getSelectedItem());
        assertEquals("Gate", ((Spinner) screen.findViewById(R.id.sp_drop_point)).getSelectedItem());

        Portal.answer("addStudentTransport", "{\"status\":\"success\"}");
        // Submitting without touching any spinner must resend the saved ids unchanged.
        screen.findViewById(R.id.submit).performClick();
        Portal.await(() -> Portal.last("addStudentTransport") != null);
        JSONObject sent = new JSONObject(Portal.last("addStudentTransport").body);
        assertEquals("32", sent.getString("pickup_dt"));
        assertEquals("31", sent.getString("drop_dt"));
    }
}
