/*
 * Robolectric tests for the gate-pass screens. Each test signs in, gives the fake portal canned
 * JSON for each endpoint, and opens a screen. It then drives its rows, dialogs and scanner results
 * and reads the JSON bodies the screen sent back. The approve, check-out and check-in flows each
 * end with the screen finishing, so the tests wait for `isFinishing` before reading the last
 * request. `TODAY` and `pass` keep every fixture dated today, so the passes appear in the list for
 * the current day.
 */
package transport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SecurityGatepassesActivity;
import com.pridevio.adminteacher.TransportEarlyLeftGatepassesActivity;

import app.adapters.GatepassAdapter;
import model.AccountRecord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatePassTest {

    /**
     * Computed once when the class loads, with the default locale in effect at that point. The
     * Arabic-locale test only changes the locale inside its own body, so it can still compare the
     * sent dates against this Latin-digit value.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Builds one gate-pass record from the id, type and status passed in. Every other field is
     * fixed, and the in and created times fall on `TODAY`. The image and approver fields hold the
     * text "null", not a JSON null.
     */
    private static String pass(String id, String type, String status) {
        return "{\"id\":\"" + id + "\",\"gatepass_type\":\"" + type + "\",\"student_name\":\"Asha\",\"first_name\":\"Asha\","
                + "\"otp\":\"\",\"image\":\"null\",\"in_time\":\"" + TODAY + " 09:30:00\",\"created_date\":\"" + TODAY
                + " 09:00:00\",\"comments\":\"Dentist\",\"person_name\":\"Mother\",\"mobile\":\"98000\","
                + "\"approver_name\":\"null\",\"createduser\":\"Office\",\"status\":\"" + status + "\"}";
    }

    @Before
    public void setUp() {
        // Clears the canned answers and recorded requests left by earlier tests before signing in
        // again.
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
    }

    /** The first row once every list request is answered (the screen asks more than once as it comes up). */
    private static View firstRow(android.app.Activity screen) {
        // Settling first matters because the screen asks for the list more than once. A row
        // counted before the last answer is handled could be replaced underneath the test.
        Portal.settle();
        RecyclerView rows = screen.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    /** The SECURITY tile lists today's student passes; approving a pending one sends status 2 and the comment. */
    @Test
    public void approvesAPendingPass() throws Exception {
        // Type "2" with status "1": the assertions below show that status "1" gives the Pending
        // chip and an Approve action.
        Portal.answer("getAll-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + pass("41", "2", "1") + "]}");
        SecurityGatepassesActivity screen = Portal.open(SecurityGatepassesActivity.class,
                new Intent().putExtra("module_id", "94"));
        View row = firstRow(screen);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tv_chapter)).getText().toString());
        assertEquals("Name :Mother", ((TextView) row.findViewById(R.id.tv_chaptername)).getText().toString());
        TextView action = row.findViewById(R.id.status);
        assertEquals("Approve", action.getText().toString());

        // The answer is set before the click because the click leads to the request.
        Portal.answer("UpdateGatepassStatus", "{\"status\":\"success\"}");
        action.performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        // Submitting with the comment box still empty must not send anything, which the next
        // assertion checks.
        comments.findViewById(R.id.button).performClick();
        assertNull(Portal.last("UpdateGatepassStatus"));
        ((EditText) comments.findViewById(R.id.et_comments)).setText("Mother came");
        comments.findViewById(R.id.button).performClick();
        // The screen finishes once the update succeeds, so only after this is the request body
        // complete and readable.
        Portal.await(screen::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("UpdateGatepassStatus").body);
        assertEquals("2", sent.getString("status"));
        assertEquals("41", sent.getString("id"));
        assertEquals("Mother came", sent.getString("comments"));
        // The body's `employee_id` is expected to carry the school id from the sign-in fixture.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("employee_id"));
        // After finishing, the screen has started itself again, so the refreshed list comes from a
        // new instance.
        assertEquals(SecurityGatepassesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An approved student pass is checked out by scanning its QR; a different QR is refused and nothing is sent. */
    @Test
    public void checksOutByScanningThePass() throws Exception {
        // Status "2" here yields a CHECK-OUT action, where status "1" above yielded Approve.
        Portal.answer("getAll-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + pass("41", "1", "2") + "]}");
        SecurityGatepassesActivity screen = Portal.open(SecurityGatepassesActivity.class,
                new Intent().putExtra("module_id", "94"));
        TextView action = firstRow(screen).findViewById(R.id.status);
        assertEquals("CHECK-OUT", action.getText().toString());
        action.performClick();
        // The click opens the scanner for a result. The same scan intent is reused below to
        // deliver two different results.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();

        // -1 is `Activity.RESULT_OK`. The scanned text "77" does not match pass id "41", so the
        // screen must refuse it with an alert.
        shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "77"));
        assertEquals("The Scanned QR is not Valid",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Portal.answer("hostel_gatepass_checkin_checkout", "{\"status\":\"success\"}");
        // Only now is the endpoint answered and a matching QR ("41") delivered.
        shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "41"));
        Portal.await(screen::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("hostel_gatepass_checkin_checkout").body);
        // Check-out sends type "1"; the vendor check-in test below expects "2".
        assertEquals("1", sent.getString("type"));
        assertEquals("41", sent.getString("id"));
        assertEquals(TODAY, sent.getString("date"));
        // Exactly one request in total shows that the refused scan of "77" sent nothing.
        assertEquals(1, Portal.requests().stream().filter(r -> r.endpoint().equals("hostel_gatepass_checkin_checkout")).count());
    }

    /** On a device whose locale writes other digits, the list day and the check-out date and time still go out in Latin digits. */
    @Test
    public void sendsLatinDigitsUnderAnArabicLocale() throws Exception {
        Portal.answer("getAll-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + pass("41", "1", "2") + "]}");
        Portal.answer("hostel_gatepass_checkin_checkout", "{\"status\":\"success\"}");
        // The device locale is saved and restored in `finally`, so a failing assertion inside
        // cannot leave later tests running under Arabic.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            SecurityGatepassesActivity screen = Portal.open(SecurityGatepassesActivity.class,
                    new Intent().putExtra("module_id", "94"));
            firstRow(screen).findViewById(R.id.status).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "41"));
            Portal.await(screen::isFinishing);
        } finally {
            Locale.setDefault(device);
        }
        // Both the list request made on opening and the check-out request must carry today's date
        // in `yyyy-MM-dd` form.
        assertEquals(TODAY, new JSONObject(Portal.last("getAll-gatepass-details").body).getString("date"));
        JSONObject sent = new JSONObject(Portal.last("hostel_gatepass_checkin_checkout").body);
        assertEquals(TODAY, sent.getString("date"));
        // Only the shape is checked, two Latin digits per field, because the exact time depends on
        // when the test runs.
        assertTrue(sent.getString("time").matches("[0-9]{2}:[0-9]{2}:[0-9]{2}"));
    }

    /** Vendor passes come from get-gatepass-details (type 4); an approved one is checked in after confirmation. */
    @Test
    public void checksInAVendorAfterConfirming() throws Exception {
        // The student list comes back empty, so any row shown after switching must come from the
        // vendor endpoint.
        Portal.answer("getAll-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[]}");
        Portal.answer("get-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + pass("52", "4", "2") + "]}");
        SecurityGatepassesActivity screen = Portal.open(SecurityGatepassesActivity.class,
                new Intent().putExtra("module_id", "94"));
        // The student and vendor lists share one handler: a student answer handled late would empty the vendor rows.
        Portal.settle();
        ((Spinner) screen.findViewById(R.id.selectgatetype)).setSelection(1, false);
        TextView action = firstRow(screen).findViewById(R.id.status);
        // The vendor list request asks for gatepass type "4".
        assertEquals("4", new JSONObject(Portal.last("get-gatepass-details").body).getString("gatepass_type"));
        assertEquals("CHECK-IN", action.getText().toString());

        Portal.answer("hostel_gatepass_checkin_checkout", "{\"status\":\"success\"}");
        action.performClick();
        // Check-in first asks for confirmation, and only the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(screen::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("hostel_gatepass_checkin_checkout").body);
        // Type "2" marks a check-in, against "1" for the check-out above.
        assertEquals("2", sent.getString("type"));
        assertEquals("52", sent.getString("id"));
    }

    /** A day picked while Vendor is chosen lists the vendor passes again, not the students'. */
    @Test
    public void aDayPickedUnderVendorKeepsTheVendorPasses() {
        // Student and vendor lists are answered with different passes. A student row would show
        // CHECK-OUT, as in `checksOutByScanningThePass`, so CHECK-IN tells the two apart.
        Portal.answer("getAll-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + pass("41", "1", "2") + "]}");
        Portal.answer("get-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + pass("52", "4", "2") + "]}");
        SecurityGatepassesActivity screen = Portal.open(SecurityGatepassesActivity.class,
                new Intent().putExtra("module_id", "94"));
        // Letting every start-up request finish before choosing Vendor stops a late student answer
        // from overwriting the vendor rows.
        Portal.settle();
        ((Spinner) screen.findViewById(R.id.selectgatetype)).setSelection(1, false);
        assertEquals("CHECK-IN", ((TextView) firstRow(screen).findViewById(R.id.status)).getText().toString());

        // Confirming the date picker unchanged picks today again, which reloads the list.
        screen.findViewById(R.id.tv_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Still CHECK-IN after the reload proves the vendor endpoint was asked again, not the
        // student one.
        assertEquals("CHECK-IN", ((TextView) firstRow(screen).findViewById(R.id.status)).getText().toString());
    }

    /** The early-left list shows today's passes of the route chosen, and only the checked-out or approved ones. */
    @Test
    public void listsEarlyLeftStudentsOfARoute() throws Exception {
        // A record cut off inside the status value. Each use below appends the status digit and
        // the closing brace.
        String left = "{\"id\":\"61\",\"gatepass_type\":\"1\",\"student_reg_id\":\"R-11\",\"first_name\":\"Ravi\","
                + "\"class_name\":\"Class 5\",\"student_image\":\"r.png\",\"comments\":\"Fever\",\"hostel\":\"1\","
                + "\"student_name\":\"Ravi\",\"mobile\":\"9\",\"route_name\":\"North\",\"in_time\":\"" + TODAY
                + " 11:00:00\",\"created_date\":\"" + TODAY + " 10:00:00\",\"check_out_date\":null,\"approver_name\":\"A\","
                + "\"createduser\":\"Office\",\"status\":\"";
        // Two routes come back. Selecting position 1 further down yields the North label checked
        // on the row.
        Portal.answer("getRouteListUpdated", "{\"status\":\"success\",\"count\":\"2\",\"routes\":["
                + "{\"route_name\":\"North\"},{\"route_name\":\"South\"}]}");
        // Two passes follow: Ravi with status "5", and a copy with id "62" whose name becomes
        // Mala, with status "1". Both are on route North.
        Portal.answer("getAll-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + left + "5\"},"
                + left.replace("\"61\"", "\"62\"").replace("Ravi", "Mala") + "1\"}]}");
        TransportEarlyLeftGatepassesActivity screen = Portal.open(TransportEarlyLeftGatepassesActivity.class, new Intent());
        Spinner routes = screen.findViewById(R.id.selectgatetype);
        Portal.settle();
        // The route request must carry the signed-in school id. `optString` turns a missing key
        // into an empty string, so the assertion fails instead of throwing.
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("getRouteListUpdated").body).optString("school_id"));
        routes.setSelection(1, false);
        TextView row = firstRow(screen).findViewById(R.id.tv_clas_sub);
        assertEquals("Ravi (R-11)\nClass 5\nRoute :North", row.getText().toString());
        // Only Ravi's status-"5" pass is listed, so the status-"1" pass of the same route is
        // filtered out.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_lessonPlans)).getChildCount());
    }

    /** A row that showed a pass of status 5 (no chip) and is reused for a pending pass shows the Pending chip again. */
    @Test
    public void aReusedRowShowsThePendingChipAgain() {
        // Opening the screen with a status-"5" pass gives the adapter a real parent and context.
        // The rows themselves are built by hand below.
        Portal.answer("getAll-gatepass-details", "{\"status\":\"success\",\"gatepass_data\":[" + pass("41", "2", "5") + "]}");
        SecurityGatepassesActivity screen = Portal.open(SecurityGatepassesActivity.class,
                new Intent().putExtra("module_id", "94"));
        RecyclerView rows = screen.findViewById(R.id.rv_lessonPlans);
        firstRow(screen);
        ArrayList<AccountRecord> passes = new ArrayList<>();
        // Two records are built in order, status "5" then "1". Each gets id "4" plus its status
        // ("45", then "41") and type "2", and its status goes through `setLanguage`.
        for (String status : new String[]{"5", "1"}) {
            AccountRecord pass = new AccountRecord();
            pass.setUsername("4" + status);
            pass.setDisplayName("2");
            pass.setTheme("null");
            pass.setLanguage(status);
            passes.add(pass);
        }
        GatepassAdapter adapter = new GatepassAdapter(screen, passes, SignIn.SCHOOL_ID, "1",
                "Office", "", TODAY, "", true, true, "");
        // As a list scrolled on a device does, the holder of the first pass is bound again to the second.
        GatepassAdapter.GatepassViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(holder, 0);
        // Status "5" hides the chip.
        assertEquals(View.GONE, holder.chapterText.getVisibility());
        // Rebinding to the status-"1" record must both set the text and make the chip visible
        // again. Checking only the text would miss a chip that stayed hidden.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Pending", holder.chapterText.getText().toString());
        assertEquals(View.VISIBLE, holder.chapterText.getVisibility());
    }
}
