/*
 * Robolectric tests for the screens that pin a place on the map and search for places. setUp
 * grants both location permissions, enables GPS and simulates a fix at 17.5, 78.25. It also makes
 * the shadowed Geocoder answer every lookup with the single address "12 Lake Road" at that same
 * point. Each test opens a screen through Portal, waits for the address to reach tv_pickup, then
 * clicks and checks what the screen started, toasted or sent. Replies are registered with
 * Portal.answer before the click that sends the request, and each sent body or query is read back
 * with Portal.last.
 */
package leftovers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.LocationPin.AutoCompleteLayActivity;
import com.pridevio.adminteacher.LocationPin.AutoCompleteLay_RouteActivity;
import com.pridevio.adminteacher.LocationPin.LocationActivity;
import com.pridevio.adminteacher.LocationPin.LocationRouteActivity;
import com.pridevio.adminteacher.LocationPin.addAutoCompleteLay_NameActivity;
import com.pridevio.adminteacher.LocationPin.addLocationRoute_NameActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Settings;
import com.pridevio.adminteacher.Transportrouteviews;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import support.Portal;
import support.SignIn;

import static leftovers.Legacy.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location pin screens of other versions: pinning the school, searching a place, adding a route point. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyLocationPinTest.AddressBook.class)
public class LegacyLocationPinTest {

    /** The device's geocoder, answering every place with the test's address (the screens make a new one each time). */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static so that every Geocoder instance sees it, since each screen builds its own. setUp
         * fills it before any screen opens, and each lookup returns this list whatever coordinates
         * are asked.
         */
        static List<Address> found;

        /**
         * Replaces the real lookup: latitude, longitude and maxResults are ignored, and the shared
         * list is returned as it is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
        // Granted up front so the screens read the location without asking. Tests that need the
        // request flow deny the permissions again before opening a screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The provider must be enabled, or the simulated fix below is not handed to the screens
        // that read the GPS provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.5);
        here.setLongitude(78.25);
        // A current time keeps the fix from looking stale to code that checks its age.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // The address sits at the same point as the fix, so a screen can show either source and
        // the sent coordinates still match 17.5 and 78.25.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 Lake Road");
        address.setLatitude(17.5);
        address.setLongitude(78.25);
        AddressBook.found = Collections.singletonList(address);
    }

    @Test
    public void theSchoolIsPinnedWhereTheDeviceIsAndThePlaceSearchOpens() throws Exception {
        LocationActivity pin = Portal.open(LocationActivity.class, new Intent());
        // The address appears only after the fix arrives and the geocoder is asked, so the test
        // polls instead of checking once.
        Portal.await(() -> "12 Lake Road".equals(text(pin, R.id.tv_pickup)));

        pin.findViewById(R.id.tv_pickup).performClick();
        // Tapping the shown address opens the place search instead of editing the text in place.
        assertEquals(AutoCompleteLayActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());

        Portal.answer("updateSchoolLocation", "{\"status\":\"success\"}");
        pin.findViewById(R.id.btnConfirm).performClick();
        // The screen finishes only after the reply is handled, so the toast and the Settings start
        // are checked after this wait.
        Portal.await(pin::isFinishing);
        assertEquals("Thanks for pinning your Location", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
        // Only the presence of the latitude key is checked here; the exact values are checked in
        // theSchoolIsPinnedWithItsOwnIdAtThePlaceShown.
        assertTrue(new JSONObject(Portal.last("updateSchoolLocation").body).has("latitude"));
    }

    @Test
    public void thePlaceSearchAsksFromThreeLettersOnAndClosesOnAPick() throws Exception {
        for (Class<? extends Activity> search : java.util.Arrays.asList(AutoCompleteLayActivity.class, addAutoCompleteLay_NameActivity.class)) {
            // Reset on each pass, so the null check on "json" below cannot see a request left over
            // from the previous screen class.
            Portal.reset();
            Portal.answer("json", "{\"predictions\":[{\"description\":\"Main Road, Hyderabad\",\"place_id\":\"p1\"}]}");
            Activity screen = Portal.open(search, new Intent());
            EditText field = screen.findViewById(R.id.act_Search);
            field.setText("Ma");
            // Two letters ("Ma") are below the three-letter threshold, so no search request may go
            // out yet.
            assertNull(Portal.last("json"));
            // Four letters start a request named "json". Its query must carry input=Main, and its
            // single prediction becomes the only row of rvPlaces.
            field.setText("Main");
            RecyclerView places = screen.findViewById(R.id.rvPlaces);
            Portal.await(() -> places.getChildCount() == 1);
            assertEquals("Main Road, Hyderabad", text(places.getChildAt(0), R.id.tv_place_description));
            assertTrue(Portal.last("json").query.contains("input=Main"));
            places.getChildAt(0).performClick();
            // Checked without waiting, so the screen must finish in the same click that picks the
            // row.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void aRoutePointIsAddedWithItsNameAndPlace() throws Exception {
        // The route list opens its location screen with "0.00" to ask for a fresh fix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), addLocationRoute_NameActivity.class)
                .putExtra("latitude", "0.00").putExtra("longitude", "0.00");
        // The "0.00" strings are not used as the point: the sent latitude and longitude must still
        // come from the device fix.
        addLocationRoute_NameActivity route = Portal.open(addLocationRoute_NameActivity.class, intent);
        Portal.await(() -> "12 Lake Road".equals(text(route, R.id.tv_pickup)));

        route.findViewById(R.id.btnConfirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The route point name field is still empty, so submitting must toast and send nothing.
        dialog.findViewById(R.id.submitadd_id).performClick();
        assertEquals("Route point should not be empty", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("addRoutePoints"));

        // Registered before the second submit so the success reply is there when addRoutePoints
        // goes out.
        Portal.answer("addRoutePoints", "{\"status\":\"success\"}");
        ((EditText) dialog.findViewById(R.id.enterrotename_id)).setText("Gate 2");
        dialog.findViewById(R.id.submitadd_id).performClick();
        Portal.await(route::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("addRoutePoints").body);
        assertEquals("Gate 2", sent.getString("point_name"));
        assertEquals("12 Lake Road", sent.getString("geolocation"));
        // Coordinates are sent as strings, so 17.5 must arrive as "17.5" and not as a number.
        assertEquals("17.5", sent.getString("latitude"));
        assertEquals("78.25", sent.getString("longitude"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // After a successful add the screen finishes and starts the route list.
        assertEquals(Transportrouteviews.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchThatFailsAfterAListClearsTheList() {
        for (Class<? extends Activity> search : java.util.Arrays.asList(AutoCompleteLayActivity.class,
                AutoCompleteLay_RouteActivity.class, addAutoCompleteLay_NameActivity.class)) {
            Portal.reset();
            Portal.answer("json", "{\"predictions\":[{\"description\":\"Main Road, Hyderabad\",\"place_id\":\"p1\"}]}");
            Activity screen = Portal.open(search, new Intent());
            EditText field = screen.findViewById(R.id.act_Search);
            field.setText("Main");
            RecyclerView places = screen.findViewById(R.id.rvPlaces);
            Portal.await(() -> places.getChildCount() == 1);
            // The next search gets a status with no predictions key. The row shown from the
            // earlier "Main" search must be dropped, not kept.
            Portal.answer("json", "{\"status\":\"OVER_QUERY_LIMIT\",\"error_message\":\"You have exceeded your daily request quota.\"}");
            field.setText("Main R");
            // settle is used instead of await because the expected state is an empty list, which
            // already holds if the search never ran. The wait must be over before checking.
            Portal.settle();
            assertEquals(0, places.getChildCount());
        }
    }

    @Test
    public void aRoutePointScreenOpenedWithoutAPlaceShowsTheDevicesPlace() {
        // No latitude or longitude extras at all. The screen still falls back to the device fix
        // and its geocoded address.
        addLocationRoute_NameActivity route = Portal.open(addLocationRoute_NameActivity.class, new Intent());
        Portal.await(() -> "12 Lake Road".equals(text(route, R.id.tv_pickup)));
    }

    /** Pinning the school sends the signed-in school's id and the place the map shows. */
    @Test
    public void theSchoolIsPinnedWithItsOwnIdAtThePlaceShown() throws Exception {
        // The admin's dashboard, as the login starts it, keeps the signed-in school.
        SignIn.dashboard(new Intent(RuntimeEnvironment.getApplication(), com.pridevio.adminteacher.GridActivity.class));
        // Opened after SignIn.dashboard, so the school id sent must be the one the dashboard
        // keeps.
        LocationActivity pin = Portal.open(LocationActivity.class, new Intent());
        Portal.await(() -> "12 Lake Road".equals(text(pin, R.id.tv_pickup)));

        Portal.answer("updateSchoolLocation", "{\"status\":\"success\"}");
        pin.findViewById(R.id.btnConfirm).performClick();
        Portal.await(pin::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("updateSchoolLocation").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // The sent point is the simulated fix, 17.5 and 78.25, as text.
        assertEquals("17.5", sent.getString("latitude"));
        assertEquals("78.25", sent.getString("longitude"));
    }

    /** A location grant that comes while the map is already up still brings the device's place onto the map screens. */
    @Test
    public void aGrantAfterTheMapIsUpShowsTheDevicesPlace() {
        // Both permissions are denied and granted together; the screens ask for them as one
        // request.
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The route list opens its screens with "0.00"; the school's pin screen gets no place.
        Intent fresh = new Intent().putExtra("latitude", "0.00").putExtra("longitude", "0.00");
        for (Class<? extends Activity> map : java.util.Arrays.asList(LocationActivity.class, LocationRouteActivity.class,
                addLocationRoute_NameActivity.class)) {
            // Denied again on each pass, because the previous pass granted them, and the screen
            // must ask when it opens.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
            // LocationActivity is opened with no extras; the two route screens get the "0.00"
            // intent.
            Activity screen = Portal.open(map, map == LocationActivity.class ? new Intent() : fresh);
            // The request is kept so its own requestCode and permission list can be replayed in
            // the result.
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
            // Only one grant result is passed for the two permissions asked. The screen must still
            // treat the grant as given and go on to read the location.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            Portal.settle();
            // The class name is the assertion message, so a failure names the screen that did not
            // show the address.
            assertEquals(map.getSimpleName(), "12 Lake Road", text(screen, R.id.tv_pickup));
        }
    }

    /** The pin screen closed before its location client connects gets no location afterwards. */
    @Test
    public void aPinScreenClosedBeforeItsClientConnectsGetsNoLocation() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        // Built with a controller instead of Portal.open, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class, new Intent()).setup();
        LocationActivity pin = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(pin).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        pin.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The screen is destroyed after the grant but before settle lets pending work run. Any
        // location that would have arrived later comes after destroy.
        controller.pause().stop().destroy();
        Portal.settle();
        // "Search location" is the text tv_pickup keeps when no address is ever set.
        assertEquals("Search location", text(pin, R.id.tv_pickup));
    }
}
