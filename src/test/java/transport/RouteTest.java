/*
 * Drives the admin's transport route screens under Robolectric. A canned route list fills the
 * route rows. A row opens attendance, and its add-point button leads to the map screen, whose
 * confirm dialog sends a named stop. Each test queues a reply with Portal.answer before the action
 * that sends the request, waits for asynchronous UI with Portal.await, and reads what was sent
 * with Portal.last. The GPS fix set up before each test is what the stop is sent with.
 */
package transport;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.LocationPin.AutoCompleteLay_RouteActivity;
import com.pridevio.adminteacher.LocationPin.LocationRouteActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TransportAttendance;
import com.pridevio.adminteacher.Transportrouteviews;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix at 12.97, 77.59; pinsAStopOnARoute expects
        // exactly these strings as the stop's latitude and longitude.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        // A Location's time is 0 until set, so the fix is given the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order, and
     * returns the first EditText or null if the tree holds none; it reaches the dialog's name
     * field without knowing its id.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The TRANSPORT tile lists the routes with their students; a route opens its attendance, and "Add point"
     * pins a stop where the device is and sends it with its name.
     */
    @Test
    public void pinsAStopOnARoute() throws Exception {
        // One route, R9, with attendance_status 1 and transport_attendance_type 1; the assertions
        // below check where each field lands on the row and in BaseActivity2.
        Portal.answer("getRouteListUpdated", "{\"status\":\"success\",\"count\":\"1\",\"transport_attendance_type\":\"1\","
                + "\"routes\":[{\"route_name\":\"North\",\"attendance_time\":\"07:45:00\",\"id\":\"R9\",\"total_student\":\"12\","
                + "\"attendance_status\":\"1\",\"first_name\":\"Raju\"}]}");
        Transportrouteviews routes = Portal.open(Transportrouteviews.class, new Intent().putExtra("module_id", "122"));
        RecyclerView rows = routes.findViewById(R.id.recycler_transroute);
        // The rows fill only after the reply is handled, so the test waits instead of reading the
        // list at once.
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("North", ((TextView) row.findViewById(R.id.routename)).getText().toString());
        // first_name and attendance_time make one label: 07:45:00 shows as 07:45 AM on a second
        // line under Raju.
        assertEquals("Raju\n(07:45 AM)", ((TextView) row.findViewById(R.id.empname_att)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tickmark).getVisibility());
        assertEquals("1", BaseActivity2.transportAttendanceType);
        row.performClick();
        // getNextStartedActivity hands out each started intent once, so the later call sees only
        // the add-point screen's intent.
        Intent attendance = shadowOf(routes).getNextStartedActivity();
        assertEquals(TransportAttendance.class.getName(), attendance.getComponent().getClassName());
        assertEquals("R9", attendance.getStringExtra("routepositionid"));

        row.findViewById(R.id.adddata).performClick();
        Intent pin = shadowOf(routes).getNextStartedActivity();
        // The row passes 0.00 as latitude, yet the stop is sent with 12.97, so the sent
        // coordinates do not come from this extra.
        assertEquals("0.00", pin.getStringExtra("latitude"));
        LocationRouteActivity map = Portal.open(LocationRouteActivity.class, pin);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("North", ((TextView) map.findViewById(R.id.routenameid)).getText().toString());

        // First try, with the name left empty: the positive button only shows a toast, and no
        // save-route-point request is recorded.
        map.findViewById(R.id.btnConfirm).performClick();
        AlertDialog point = ShadowAlertDialog.getLatestAlertDialog();
        point.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Route point should not be empty", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("save-route-point"));

        // Second try: the dialog opens again, its first EditText gets the stop name, and the reply
        // is queued before the click that sends the request.
        map.findViewById(R.id.btnConfirm).performClick();
        point = ShadowAlertDialog.getLatestAlertDialog();
        firstEditText(point.getWindow().getDecorView()).setText("Temple stop");
        Portal.answer("save-route-point", "{\"status\":\"success\"}");
        point.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for the screen to finish lets the request be made before its body is read.
        Portal.await(map::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("save-route-point").body);
        assertEquals("Temple stop", sent.getString("point_name"));
        // route_id is the row's R9, although the map screen was opened with only the add-point
        // intent.
        assertEquals("R9", sent.getString("route_id"));
        assertEquals("12.97", sent.getString("latitude"));
        assertEquals("77.59", sent.getString("longitude"));
    }

    /** The stop's place search asks for suggestions from the third letter on and lists them. */
    @Test
    public void searchesAPlace() throws Exception {
        AutoCompleteLay_RouteActivity search = Portal.open(AutoCompleteLay_RouteActivity.class, new Intent());
        AutoCompleteTextView field = search.findViewById(R.id.act_Search);
        // Two letters record no json request, so suggestions are asked for only from the third
        // letter on.
        field.setText("Ma");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Portal.last("json"));
        // The reply is queued before the third letter is typed, because typing Mai is what sends
        // the request.
        Portal.answer("json", "{\"predictions\":[{\"description\":\"Main Road, North\",\"place_id\":\"P1\"},"
                + "{\"description\":\"Market Street\",\"place_id\":\"P2\"}]}");
        field.setText("Mai");
        RecyclerView places = search.findViewById(R.id.rvPlaces);
        Portal.await(() -> places.getChildCount() == 2);
        assertEquals("Market Street", ((TextView) places.getChildAt(1).findViewById(R.id.tv_place_description)).getText().toString());
        assertEquals("input=Mai&key=YOUR_PLACES_API_KEY&rankby=distance", Portal.last("json").query);
        // Picking a suggestion finishes the search screen right away.
        places.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
    }
}
