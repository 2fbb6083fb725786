/*
 * Tests the QR attendance screen, which starts the barcode scanner as soon as it opens. setUp
 * grants location, simulates a fix at 17.5, 78.25, opens the screen and keeps the scanner intent
 * so results can be delivered back to it. A scan equal to the signed-in school id sends
 * EmployeeQRAttendance with the device's place and starts SelfAttendanceMarking with "yes" or "no"
 * as the reply says. Any other code brings up an alert, a cancelled scan leads to "timeout", and a
 * scan without a location ends the screen with a toast.
 */
package leftovers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.pridevio.adminteacher.QrAttendance;
import com.pridevio.adminteacher.SelfAttendanceMarking;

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

/** The QR attendance of another version (EmployeeQRAttendance): scan the school's QR where the device is. */
@RunWith(RobolectricTestRunner.class)
public class LegacyQrAttendanceTest {

    /**
     * Opened by setUp; every test except the last delivers scan results to this instance.
     */
    QrAttendance screen;
    /**
     * The scanner start captured in setUp. receiveResult needs it to match the result to the
     * request.
     */
    Intent scan;

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.5);
        here.setLongitude(78.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        screen = Portal.open(QrAttendance.class, new Intent());
        scan = shadowOf(screen).getNextStartedActivity();
        // Opening the screen must start the scanner at once, with no click.
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
    }

    /**
     * Delivers a successful scan carrying contents and waits for the screen's next start. The
     * one-slot array lets the lambda keep the intent, because getNextStartedActivity removes it
     * from the queue, so it can only be read once.
     */
    private Intent scanned(String contents) {
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        Intent[] next = new Intent[1];
        Portal.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theSchoolsQrMarksAttendanceWithTheDevicesPlace() throws Exception {
        Portal.answer("EmployeeQRAttendance", "{\"status\":\"success\"}");
        // QR contents equal to the school id count as this school's code.
        Intent next = scanned(SignIn.SCHOOL_ID);
        assertEquals(SelfAttendanceMarking.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("attendance_status"));
        JSONObject sent = new JSONObject(Portal.last("EmployeeQRAttendance").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // As the admin is signed in, employee_id is expected to equal the school id too.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("employee_id"));
        assertEquals("17.5", sent.getString("latitude"));
        assertEquals("78.25", sent.getString("longitude"));
    }

    @Test
    public void outOfCampusIsReportedAndAnotherSchoolsQrRefused() {
        Portal.answer("EmployeeQRAttendance", "{\"status\":\"failed\",\"message\":\"Not in Campus Location\"}");
        // A "failed" status still moves on to SelfAttendanceMarking, but with "no".
        assertEquals("no", scanned(SignIn.SCHOOL_ID).getStringExtra("attendance_status"));

        // "99" is not the school id, so the screen refuses it at once with an alert and no
        // request.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "99"));
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The Scanned QR is not Valid", shadowOf(refusal).getMessage().toString());
        // Reset so the null check below proves that the cancel sent no request.
        Portal.reset();
        shadowOf(screen).receiveResult(scan, Activity.RESULT_CANCELED, null);
        // A cancelled scan with no data still moves on, marked "timeout".
        assertEquals("timeout", shadowOf(screen).getNextStartedActivity().getStringExtra("attendance_status"));
        assertNull(Portal.last("EmployeeQRAttendance"));
    }

    @Test
    public void aScanWithoutTheDevicesPlaceSaysSoAndClosesInsteadOfScanningAgain() {
        // Denied before a new screen opens. The screen from setUp keeps running but is not used
        // here.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        QrAttendance placeless = Portal.open(QrAttendance.class, new Intent());
        Intent scanner = shadowOf(placeless).getNextStartedActivity();
        shadowOf(placeless).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", SignIn.SCHOOL_ID));
        // No new start means the screen did not reopen the scanner; it finishes instead.
        assertNull(shadowOf(placeless).getNextStartedActivity());
        assertTrue(placeless.isFinishing());
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("EmployeeQRAttendance"));
    }
}
