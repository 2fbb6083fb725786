/*
 * Exercises the driver side: the home screen's route list, starting and stopping a trip with live
 * location posting, resuming a running trip, emergency messages, the permission request, and
 * sign-in from LoginAs. setUp stores a driver record, grants location with GPS on and a last known
 * fix, and answers the route and user-detail requests, so openHome only waits for the main layout.
 * Each trip test picks the first route from the route dialog, presses start and confirms through
 * the dialog's yes button before reading back the request bodies. The sign-in tests delete the
 * stored driver and reach Login through the LoginAs chooser.
 */
package transport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.driver.Login;
import com.pridevio.adminteacher.driver.MainActivity;
import com.pridevio.adminteacher.driver.Service.LocationService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.DriverDatabase;
import app.db.DriverRecord;
import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverTest {

    @Before
    public void setUp() {
        // Clears recorded requests and replies before this test stores its own driver and answers.
        Portal.reset();
        Application app = RuntimeEnvironment.getApplication();
        // What driver.Login stores after driver-login-service accepts the mobile and password.
        new DriverDatabase(app).insertDriver(new DriverRecord("1", "D8", "Raju", "9000", "pw", SignIn.SCHOOL_ID, "", ""));
        // The device: location allowed, GPS on with a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location manager is shadowed so GPS counts as enabled with a fix at 12.97, 77.59;
        // the latitude reappears in the position update checked later.
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // One route, North with id R1, so it is item 0 in the route dialog.
        Portal.answer("driver-login-service", "{\"status\":\"1\",\"routes\":[{\"route_name\":\"North\",\"id\":\"R1\"}]}");
        // User details for the home header, answered up front because home asks for them as it
        // loads.
        Portal.answer("get-user-details", "{\"status\":\"success\",\"image_url\":\"u/\",\"response\":{\"driver_name\":\"Raju K\",\"school_logo\":\"l.png\"}}");
    }

    /**
     * The main layout becoming visible is the sign that home has loaded the driver's data, so
     * every caller starts from a ready screen.
     */
    private static MainActivity openHome() {
        MainActivity home = Portal.open(MainActivity.class, new Intent());
        Portal.await(() -> home.findViewById(R.id.main_lay).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Opens the driver's login from LoginAs, with no driver stored, once the school list has loaded. */
    private static Login openLoginFromLoginAs(Application app) {
        // The stored driver is removed so Login starts with nobody signed in; the successful
        // sign-in test reads the record back under key 1.
        new DriverDatabase(app).deleteDriver("1");
        // The one school carries the signed-in school's id, so typing its full name, Test School,
        // matches the list.
        Portal.answer("get-schools", "{\"status\":\"success\",\"count\":\"1\",\"schools\":[{\"school_id\":\""
                + SignIn.SCHOOL_ID + "\",\"school_name\":\"Test School\"}]}");
        // LoginAs is started by class name through SignIn.build, and its driver button starts
        // Login.
        Activity chooser = SignIn.build(new Intent().setClassName(app.getPackageName(), "com.pridevio.adminteacher.LoginAs"));
        chooser.findViewById(R.id.driver).performClick();
        Login login = Portal.open(Login.class, shadowOf(chooser).getNextStartedActivity());
        // The school field gets its adapter only once the get-schools reply has arrived, so typing
        // before then would match nothing.
        Portal.await(() -> ((AutoCompleteTextView) login.findViewById(R.id.autparenSchoolName)).getAdapter() != null);
        return login;
    }

    /**
     * Both start and stop ask for confirmation in a dialog; this presses its yes button.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.mute_yes).performClick();
    }

    /** The driver picks a route and starts the trip; while it runs, LocationService posts the positions; stopping ends it. */
    @Test
    public void runsATripWithLiveTracking() throws Exception {
        MainActivity home = openHome();
        // Home's route request sends the mobile number from the stored driver record, 9000.
        assertEquals("9000", new JSONObject(Portal.last("driver-login-service").body).getString("mobile"));
        home.findViewById(R.id.spin_tv).performClick();
        ListView routes = ShadowDialog.getLatestDialog().findViewById(R.id.sp_list);
        // Item 0 is the only route, and choosing it puts North on the route picker.
        shadowOf(routes).performItemClick(0);
        assertEquals("North", ((TextView) home.findViewById(R.id.spin_tv)).getText().toString());

        // The tripId 55 returned here is later sent with each position and with the stop.
        Portal.answer("start-trip", "{\"status\":\"1\",\"tripId\":\"55\"}");
        home.findViewById(R.id.s_btn).performClick();
        confirm();
        // The button text flips to STOP only after the start reply is handled, so it is polled.
        Portal.await(() -> "STOP".equals(((TextView) home.findViewById(R.id.s_btn)).getText().toString()));
        JSONObject start = new JSONObject(Portal.last("start-trip").body);
        // tripStatus 1 means start here and 2 means stop below; routeId comes from the picked
        // route and driverId from the stored record, D8.
        assertEquals(1, start.getInt("tripStatus"));
        assertEquals("R1", start.getString("routeId"));
        assertEquals("D8", start.getString("driverId"));
        assertEquals("Route North", ((TextView) home.findViewById(R.id.rtv)).getText().toString());

        // The fused provider hands each position to LocationService through the PendingIntent the home screen registered.
        Intent position = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), position.getComponent().getClassName());
        Portal.answer("update-trip-location", "{\"status\":\"1\"}");
        // The service is built and run on the captured intent, which posts the position with trip
        // 55 and the fix's latitude.
        Robolectric.buildIntentService(LocationService.class, position).create().handleIntent();
        JSONObject tracked = new JSONObject(Portal.last("update-trip-location").body);
        assertEquals("55", tracked.getString("tripId"));
        assertEquals("12.97", tracked.getString("latitude"));

        // The stop reply carries no tripId; the stop request itself must still send 55.
        Portal.answer("start-trip", "{\"status\":\"1\"}");
        home.findViewById(R.id.s_btn).performClick();
        confirm();
        Portal.await(() -> "START".equals(((TextView) home.findViewById(R.id.s_btn)).getText().toString()));
        JSONObject stop = new JSONObject(Portal.last("start-trip").body);
        assertEquals(2, stop.getInt("tripStatus"));
        assertEquals("55", stop.getString("tripId"));
        // Reset clears recorded requests, so the null check below shows that handling the same
        // position intent after the stop posts nothing.
        Portal.reset();
        Robolectric.buildIntentService(LocationService.class, position).create().handleIntent();
        assertNull(Portal.last("update-trip-location"));
    }

    /** A trip left running is picked up again on the next start: check-trip-status brings back STOP and the route. */
    @Test
    public void resumesARunningTrip() throws Exception {
        // A first home screen starts trip 56, leaving it running for the second.
        MainActivity first = openHome();
        first.findViewById(R.id.spin_tv).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sp_list)).performItemClick(0);
        Portal.answer("start-trip", "{\"status\":\"1\",\"tripId\":\"56\"}");
        first.findViewById(R.id.s_btn).performClick();
        confirm();
        Portal.await(() -> "STOP".equals(((TextView) first.findViewById(R.id.s_btn)).getText().toString()));

        // The status reply names the route, and a second home screen uses it to show STOP and the
        // route without a new pick.
        Portal.answer("check-trip-status", "{\"status\":\"1\",\"routeName\":\"North\",\"routeId\":\"R1\"}");
        MainActivity again = openHome();
        Portal.await(() -> "STOP".equals(((TextView) again.findViewById(R.id.s_btn)).getText().toString()));
        // The status request carries the running trip's id, 56, from the earlier start.
        assertEquals(56, new JSONObject(Portal.last("check-trip-status").body).getInt("tripId"));
        // A resumed trip shows the route as Route :North, unlike Route North after a fresh start.
        assertEquals("Route :North", ((TextView) again.findViewById(R.id.rtv)).getText().toString());
    }

    /** A route name the portal sends with spaces round it still starts the trip with its id. */
    @Test
    public void aRouteNamedWithSpacesStartsTheTripWithItsId() throws Exception {
        // The route name has a trailing space; picking it must still start the trip with id R1.
        Portal.answer("driver-login-service", "{\"status\":\"1\",\"routes\":[{\"route_name\":\"North \",\"id\":\"R1\"}]}");
        MainActivity home = openHome();
        home.findViewById(R.id.spin_tv).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sp_list)).performItemClick(0);
        Portal.answer("start-trip", "{\"status\":\"1\",\"tripId\":\"58\"}");
        home.findViewById(R.id.s_btn).performClick();
        confirm();
        Portal.await(() -> "STOP".equals(((TextView) home.findViewById(R.id.s_btn)).getText().toString()));
        assertEquals("R1", new JSONObject(Portal.last("start-trip").body).optString("routeId"));
    }

    /** Before location is allowed, home still loads the driver's routes while it asks for it. */
    @Test
    public void loadsTheRoutesBeforeLocationIsAllowed() throws Exception {
        // With location denied, home is opened anyway, and the check below shows that the route
        // request still goes out.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        openHome();
        assertEquals("9000", new JSONObject(Portal.last("driver-login-service").body).getString("mobile"));
    }

    /** During a trip, an emergency message goes out with the route; an empty one is refused. */
    @Test
    public void sendsAnEmergencyMessage() throws Exception {
        // The emergency controls become visible only after a trip has started, so a route is
        // picked and the trip confirmed first.
        MainActivity home = openHome();
        home.findViewById(R.id.spin_tv).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sp_list)).performItemClick(0);
        // The emergency message is offered while the trip runs.
        Portal.answer("start-trip", "{\"status\":\"1\",\"tripId\":\"57\"}");
        home.findViewById(R.id.s_btn).performClick();
        confirm();
        Portal.await(() -> home.findViewById(R.id.ems_lay1).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ems_tv).performClick();
        // Submitting before typing is refused with a toast and no message is sent.
        home.findViewById(R.id.ems_sub).performClick();
        assertEquals("Message should not be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.ems_et)).setText("Tyre burst near gate 2");
        // The toast shown after sending is the message text from this reply.
        Portal.answer("send-emergency-message", "{\"status\":\"1\",\"message\":\"Message sent\"}");
        home.findViewById(R.id.ems_sub).performClick();
        Portal.await(() -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("send-emergency-message").body);
        assertEquals("Tyre burst near gate 2", sent.getString("message"));
        // The message is sent with the running trip's route, R1, and the signed-in school's id.
        assertEquals("R1", sent.getString("route_id"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
    }

    /** The driver signs in from LoginAs with school, mobile and password, and reaches the driver home. */
    @Test
    public void signsInFromLoginAs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Login login = openLoginFromLoginAs(app);
        AutoCompleteTextView school = login.findViewById(R.id.autparenSchoolName);
        school.setText("Test School");
        ((EditText) login.findViewById(R.id.etparenUsername)).setText("98");
        ((EditText) login.findViewById(R.id.etparenpwd)).setText("pw");
        // Two digits are refused as a mobile number before any request is made; ten digits are
        // accepted below.
        login.findViewById(R.id.login_parensub).performClick();
        assertEquals("Please provide valid mobile number", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etparenUsername)).setText("9000000001");
        // The reply's driverId, D8, is stored in the driver database, as the last assertion reads
        // back.
        Portal.answer("driver-login-service", "{\"status\":\"1\",\"driverId\":\"D8\",\"driverName\":\"Raju\"}");
        login.findViewById(R.id.login_parensub).performClick();
        // Login finishes after a successful sign-in and starts the driver home.
        Portal.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        JSONObject sent = new JSONObject(Portal.last("driver-login-service").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        assertEquals("9000000001", sent.getString("mobile"));
        assertEquals("D8", new DriverDatabase(app).getUserId("1"));
    }

    /** A school name typed that is not in the list is refused; a password typed with a trailing space is kept as it was sent, so home's route request carries it. */
    @Test
    public void refusesAnUnlistedSchoolAndKeepsThePasswordAsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Login login = openLoginFromLoginAs(app);
        AutoCompleteTextView school = login.findViewById(R.id.autparenSchoolName);
        school.setText("Test");
        ((EditText) login.findViewById(R.id.etparenUsername)).setText("9000000001");
        ((EditText) login.findViewById(R.id.etparenpwd)).setText("pw ");
        login.findViewById(R.id.login_parensub).performClick();
        // A partial name, Test, matches no listed school, so sign-in is refused and no login
        // request is recorded.
        assertEquals("Please select a school name", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("driver-login-service"));

        school.setText("Test School");
        Portal.answer("driver-login-service", "{\"status\":\"1\",\"driverId\":\"D8\",\"driverName\":\"Raju\"}");
        login.findViewById(R.id.login_parensub).performClick();
        Portal.await(login::isFinishing);
        // Reset drops the login request, so the next driver-login-service recorded is the one home
        // sends.
        Portal.reset();
        Portal.open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        Portal.await(() -> Portal.last("driver-login-service") != null);
        // Home's route request carries the password as pw, without the trailing space typed into
        // the field.
        assertEquals("pw", new JSONObject(Portal.last("driver-login-service").body).getString("password"));
    }

    /** Android shows one permission request at a time, so home asks for the phone with location and storage in the one request it makes. */
    @Test
    public void asksForThePhoneInItsOnePermissionRequest() {
        MainActivity home = openHome();
        // The phone permission must be part of the last permission request home made, alongside
        // location and storage.
        assertTrue(java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
    }
}
