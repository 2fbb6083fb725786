/*
 * Robolectric tests of the Settings screen, opened from a dashboard's gear, and of pinning the
 * school's location. adminSettings signs the admin in, builds the dashboard and opens Settings
 * from its gear. The tests then flip toggles and check the stored preferences through SignInTest
 * and the requests through Portal.last. For the location test, the fine-location permission is
 * granted and the GPS provider gets a last known fix before the location screen is built.
 */
package signin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (mute, logout) and pinning the school's location. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Portal.reset();
    }

    /** Signs the admin in, opens the dashboard (which keeps the user's details) and its gear. */
    static Activity adminSettings() {
        // The settings button is on the dashboard, so the dashboard must be built before the gear
        // can be clicked.
        Activity grid = SignIn.dashboard(SignIn.admin(null));
        grid.findViewById(R.id.settings).performClick();
        return SignIn.build(SignIn.nextScreen(grid));
    }

    @Test
    public void logoutClearsTheSignedInState() throws Exception {
        Activity settings = adminSettings();
        ((ToggleButton) settings.findViewById(R.id.togbtn1)).setChecked(true);
        // Turning mute on stores "0" under "mute".
        assertEquals("0", SignInTest.stored("mute"));

        // The logout reply is queued before the toggle, because checking the toggle starts the
        // logout at once.
        Portal.answer("adminLogout", "{\"status\":\"success\"}");
        ((ToggleButton) settings.findViewById(R.id.togbtn3)).setChecked(true);
        Intent next = SignIn.nextScreen(settings);

        JSONObject sent = new JSONObject(Portal.last("adminLogout").body);
        assertEquals("1", sent.getString("user_type"));
        // The admin's logout sends the school id as user_id.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("user_id"));
        assertNull(SignInTest.stored("ulogin"));
        // Both preference files are emptied.
        assertTrue(SignInTest.prefs("AppId").getAll().isEmpty());
        assertTrue(SignInTest.prefs("userDetails").getAll().isEmpty());
        assertEquals("You are Logged out", ShadowToast.getTextOfLatestToast());
        assertEquals("com.pridevio.adminteacher.SplashActivity", next.getComponent().getClassName());
    }

    @Test
    public void aTechnicianLogsOutWithoutThePortal() {
        Activity grid = SignIn.dashboard(SignIn.technician(null));
        grid.findViewById(R.id.settings).performClick();
        Activity settings = SignIn.build(SignIn.nextScreen(grid));
        // The technician's settings hide the location row.
        assertEquals(View.GONE, settings.findViewById(R.id.lay_add).getVisibility());

        ((ToggleButton) settings.findViewById(R.id.togbtn3)).setChecked(true);

        // The technician's logout makes no adminLogout request, yet it still clears the stored
        // sign-in and the technician id.
        assertNull(Portal.last("adminLogout"));
        assertNull(SignInTest.stored("ulogin"));
        assertEquals("", SignInTest.prefs("userDetails").getString("technicianid", ""));
    }

    @Test
    public void theAdminPinsTheSchoolLocation() throws Exception {
        Activity settings = adminSettings();
        settings.findViewById(R.id.lay_add).performClick();
        Intent pin = SignIn.nextScreen(settings);
        // The permission, the enabled provider and the last known fix are all set before the
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity location = SignIn.build(pin);
        // Waits for the dialog holding the latitude field, which is the dialog that confirms the
        // spot.
        Portal.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_lat) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("12.5", ((EditText) confirm.findViewById(R.id.tv_lat)).getText().toString());
        // Saving asks for a second confirmation before anything is sent.
        confirm.findViewById(R.id.save).performClick();
        AlertDialog sure = SignInTest.alert("Are you sure this the location for keeping QR Code");
        // The reply is queued between the two confirmations, because only the final one sends the
        // update.
        Portal.answer("updateSchoolLocation", "{\"status\":\"success\"}");
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = SignIn.nextScreen(location);

        JSONObject sent = new JSONObject(Portal.last("updateSchoolLocation").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        assertEquals("12.5", sent.getString("latitude"));
        // Coordinates are sent as decimal strings, so 77.25 goes out as "77.25".
        assertEquals("77.25", sent.getString("longitude"));
        // After the update, the flow returns to Settings.
        assertEquals("com.pridevio.adminteacher.Settings", next.getComponent().getClassName());
    }
}
