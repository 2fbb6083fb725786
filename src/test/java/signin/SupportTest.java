/*
 * Follows a support query from the admin Settings screen through the list, the raise form and the
 * detail screen with its comments. Each portal endpoint is answered through Portal.answer before
 * the screen that calls it is built or tapped, and the request body is read back afterwards.
 * Screens are chained by building each intent that SignIn.nextScreen returns, so a list answer
 * swapped between two builds changes what the second build loads. The validation steps check that
 * a field error or toast appears and that no request goes out.
 */
package signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support tickets to the app's makers, raised from Settings, listed and commented on. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * One query with numeric id 41 and status 1. Its created timestamp comes back reformatted on
     * the list, and its id is handed to the detail screen as a string.
     */
    static final String TICKETS = "{\"status\":\"success\",\"count\":1,\"support_queries\":[{\"id\":41,\"status\":1,"
            + "\"issue_type\":\"bug\",\"login_type\":\"admin\",\"device_type\":\"android\",\"description\":\"Fees tile is empty\","
            + "\"screenshot\":\"\",\"issue_title\":\"Fees tile\",\"created\":\"2024-03-05 10:20:00\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
    }

    /**
     * Starts from SettingsTest.adminSettings, taps Support and builds the screen that tap started.
     */
    static Activity supportList() {
        Activity settings = SettingsTest.adminSettings();
        settings.findViewById(R.id.support).performClick();
        return SignIn.build(SignIn.nextScreen(settings));
    }

    @Test
    public void aTicketIsRaisedAndListed() throws Exception {
        // A count of 0 gives an empty list; the wait below uses the data view becoming visible as
        // the sign that this answer was handled.
        Portal.answer("getRaisedTicketsbyStaff", "{\"status\":\"success\",\"count\":0}");
        Activity list = supportList();
        Portal.await(() -> list.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.fab).performClick();
        Activity raise = SignIn.build(SignIn.nextScreen(list));

        // The form checks the title first, then the login type: each submit below fixes one
        // problem and reveals the next.
        raise.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Title", ((EditText) raise.findViewById(R.id.et_title)).getError().toString());
        ((EditText) raise.findViewById(R.id.et_title)).setText("Fees tile");
        raise.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Login Type", ShadowToast.getTextOfLatestToast());
        ((Spinner) raise.findViewById(R.id.login_type)).setSelection(1);
        ((Spinner) raise.findViewById(R.id.platform)).setSelection(2);
        // Spinners report their selection on the next frame, so the looper is idled before
        // submitting.
        shadowOf(raise.getMainLooper()).idle();
        ((EditText) raise.findViewById(R.id.et_desc)).setText("Fees tile is empty");
        Portal.answer("raiseTicketbyStaff", "{\"status\":\"success\"}");
        raise.findViewById(R.id.submit).performClick();
        // After a successful submit the app starts the list again; the intent is taken now and
        // built only after the answer has been swapped.
        Intent listAgain = SignIn.nextScreen(raise);

        JSONObject sent = new JSONObject(Portal.last("raiseTicketbyStaff").body);
        assertEquals("Fees tile", sent.getString("issue_title"));
        assertEquals("admin", sent.getString("login_type"));
        assertEquals("android", sent.getString("platform"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        assertEquals("Ticket Created Successfully", ShadowToast.getTextOfLatestToast());

        // Set before the build, so the reopened list loads the one query in TICKETS.
        Portal.answer("getRaisedTicketsbyStaff", TICKETS);
        Activity listed = SignIn.build(listAgain);
        RecyclerView tickets = listed.findViewById(R.id.rv_tickets);
        Portal.await(() -> tickets.getChildCount() > 0);
        View row = tickets.getChildAt(0);
        assertEquals("Fees tile", ((TextView) row.findViewById(R.id.tv_issue_title)).getText().toString());
        // The list shows the date part of created as day/month/year with slashes, and status 1 as
        // Pending.
        assertEquals("05/03/2024", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("STATUS : Pending", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aListedTicketShowsItsCommentsAndTakesANewOne() throws Exception {
        Portal.answer("getRaisedTicketsbyStaff", TICKETS);
        Activity list = supportList();
        RecyclerView tickets = list.findViewById(R.id.rv_tickets);
        Portal.await(() -> tickets.getChildCount() > 0);
        Portal.answer("getSupportQueryDetails", "{\"status\":\"success\",\"comments\":[{\"id\":\"3\",\"support_query_id\":\"41\","
                + "\"comments\":\"Looking into it\",\"created_date\":\"2024-03-06 09:00:00\"}]}");
        // Tapping the row opens the detail screen; the numeric id 41 arrives as the string extra
        // "41".
        tickets.getChildAt(0).performClick();
        Intent open = SignIn.nextScreen(list);
        assertEquals("41", open.getStringExtra("id"));
        Activity ticket = SignIn.build(open);
        RecyclerView comments = ticket.findViewById(R.id.recyclerView);
        Portal.await(() -> comments.getChildCount() > 0);

        assertEquals("Fees tile", ((TextView) ticket.findViewById(R.id.tv_tit)).getText().toString());
        // The detail screen asks for the comments of the query whose id it received.
        assertEquals("41", new JSONObject(Portal.last("getSupportQueryDetails").body).getString("support_query_id"));
        assertEquals("Looking into it", ((TextView) comments.getChildAt(0).findViewById(R.id.comment)).getText().toString());
        // Comment dates use day-month-year with dashes, unlike the slashes on the list.
        assertEquals("06-03-2024", ((TextView) comments.getChildAt(0).findViewById(R.id.commented_on)).getText().toString());

        ticket.findViewById(R.id.SUBMIT).performClick();
        assertEquals("Please add Comments", ((EditText) ticket.findViewById(R.id.et_comments)).getError().toString());
        // An empty comment is refused with a field error and never reaches the portal.
        assertNull(Portal.last("addCommentsSupportbyStaff"));
        ((EditText) ticket.findViewById(R.id.et_comments)).setText("Thanks");
        Portal.answer("addCommentsSupportbyStaff", "{\"status\":\"success\"}");
        ticket.findViewById(R.id.SUBMIT).performClick();
        Intent back = SignIn.nextScreen(ticket);

        // Comments go out form-encoded rather than as JSON, so the body is checked by substring.
        String form = Portal.last("addCommentsSupportbyStaff").body;
        assertTrue(form, form.contains("support_query_id=41"));
        assertTrue(form, form.contains("comments=Thanks"));
        assertEquals("com.pridevio.adminteacher.ViewSupportModule", back.getComponent().getClassName());
    }
}
