// Maintenance tickets (raised and assigned lists, raising a ticket by block, floor, room and category, a
// ticket's details and comments).
package supportdiscipline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.MSupport_ViewOpenTickets;
import com.pridevio.adminteacher.MaintenanceSupportCreateTicket;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewMSupport_Ticket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    static final String TICKETS = "{\"status\":\"success\",\"count\":1,\"images_path\":\"https://portal.example/uploads\",\"maintenance_queries\":[{"
            + "\"id\":\"21\",\"description\":\"Fan not working\",\"reference_id\":\"M21\",\"status\":\"1\",\"user_id\":\"5\","
            + "\"category_id\":\"4\",\"feedback\":\"\",\"first_name\":\"Ravi\",\"role\":\"Teacher\",\"upload_file\":\"\","
            + "\"block_name\":\"A Block\",\"floor_name\":\"First\",\"room_name\":\"null\",\"custom_date\":\"03-05-2024\","
            + "\"created_date\":\"2024-05-03 09:30:00\",\"category_name\":\"Electrical\",\"image\":\"fan.jpg\"}]}";

    @Before
    public void signIn() {
        // Resets the shared Portal helper before every test; each test then registers its own
        // answers with Portal.answer and reads back what the screens sent with Portal.last.
        Portal.reset();
    }

    @After
    public void notAnAssignee() {
        // maintenanceAssignee is a static field, so it outlives a test in the same run; clearing
        // it stops an employee marked as an assignee in one test from changing which tickets and
        // title a later test's screen shows.
        BaseActivity2.maintenanceAssignee = "";
    }

    /**
     * Reads a view's text as a String; throws ClassCastException if the id is not a TextView and
     * NullPointerException if no view under `view` has that id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The screen that the dashboard's MAINTENANCE tile (module 151, its only one) starts. */
    static Intent maintenanceTile(Intent dashboard) {
        // Only one module is offered, so the tile for module 151 is at grid position 0, which is
        // the item clicked below; this answer must be registered before the dashboard is built
        // from the sign-in intent.
        Portal.answer("getModulesbyRole", "{\"status\":\"success\",\"modules\":[{\"module_id\":151}]}");
        Activity grid = SignIn.dashboard(dashboard);
        shadowOf((GridView) grid.findViewById(R.id.gridview)).performItemClick(0);
        // Returns the Intent the tile click started, which the caller passes to Portal.open so the
        // list screen gets the tile's extras, such as module_id.
        return SignIn.nextScreen(grid);
    }

    @Test
    public void raisedTicketsListedFromTheTileAndARowOpensTheTicket() throws Exception {
        Intent tile = maintenanceTile(SignIn.admin(null));
        // Registered only after the tile is clicked: for an admin the raised list is fetched when
        // the list screen opens, whereas in the assignee test the tile itself asks for tickets, so
        // that answer comes first.
        Portal.answer("getRaisedMaintenanceTickets", TICKETS);
        Activity activity = Portal.open(MSupport_ViewOpenTickets.class, tile);
        RecyclerView list = activity.findViewById(R.id.rv_tickets);
        // Rows are bound after the response arrives, so the test waits for exactly one child
        // rather than reading the list at once.
        Portal.await(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        assertEquals("Ravi (Teacher)", text(row, R.id.tv_studentName));
        // The place cell joins block and floor with a comma and leaves out the room, whose JSON
        // value here is the text "null"; the details screen, given a real room, shows all three.
        assertEquals("A Block, First", text(row, R.id.tv_classname));
        assertEquals("Electrical", text(row, R.id.tv_issue));
        assertEquals(View.VISIBLE, row.findViewById(R.id.download).getVisibility());
        // An admin's request carries user_type "1", status "1" and the school id as user_id.
        JSONObject sent = new JSONObject(Portal.last("getRaisedMaintenanceTickets").body);
        assertEquals("1", sent.getString("user_type"));
        assertEquals("1", sent.getString("status"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("user_id"));
        assertEquals("ALL TICKETS", activity.getActionBar().getTitle().toString());

        // The opened ticket is identified by the JSON "id" field ("21"), not by reference_id
        // ("M21").
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMSupport_Ticket.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", opened.getStringExtra("id"));
    }

    @Test
    public void aTicketWhoseTimeDoesNotParseIsListedWithItsDateAlone() throws Exception {
        Intent tile = maintenanceTile(SignIn.admin(null));
        // With the time cut from created_date, the row falls back to custom_date alone instead of
        // a date and time.
        Portal.answer("getRaisedMaintenanceTickets", TICKETS.replace("2024-05-03 09:30:00", "2024-05-03"));
        Activity activity = Portal.open(MSupport_ViewOpenTickets.class, tile);
        RecyclerView list = activity.findViewById(R.id.rv_tickets);
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("03-05-2024", text(list.getChildAt(0), R.id.tv_date));
    }

    @Test
    public void anAssigneeSeesTheTicketsAssignedToThemByStatus() throws Exception {
        // The tile asks for the tickets assigned to the employee; having some makes them an assignee.
        Portal.answer("getAssignedMaintenanceTickets", TICKETS);
        // Signing in as an employee rather than an admin; the assigned-tickets answer above is
        // what the tile receives, and returning one ticket is what makes this employee an
        // assignee.
        Intent tile = maintenanceTile(SignIn.employee(null));
        // The module id arrives as the string "151" on the Intent, although the modules response
        // gave it as the number 151.
        assertEquals("151", tile.getStringExtra("module_id"));
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[]}");
        Activity activity = Portal.open(MSupport_ViewOpenTickets.class, tile);
        RecyclerView list = activity.findViewById(R.id.rv_tickets);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        assertEquals("ASSIGNED TICKETS", activity.getActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layCompose).getVisibility());
        // An assignee's screen shows the compose bar hidden, the title "ASSIGNED TICKETS", and
        // never requests the raised tickets.
        assertNull(Portal.last("getRaisedMaintenanceTickets"));

        Spinner status = activity.findViewById(R.id.maintenancestatus_select);
        // The listener is called directly at position 2; the test expects that choice to make the
        // next assigned-tickets request carry status "4".
        status.getOnItemSelectedListener().onItemSelected(status, null, 2, 2);
        // The request is sent asynchronously, so the test waits until the latest recorded body
        // holds the new status before parsing it.
        Portal.await(() -> Portal.last("getAssignedMaintenanceTickets").body.contains("\"status\":\"4\""));
        JSONObject sent = new JSONObject(Portal.last("getAssignedMaintenanceTickets").body);
        // The employee's own id "8" and user_type "3" are sent, unlike the admin, who sends the
        // school id and user_type "1".
        assertEquals("8", sent.getString("user_id"));
        assertEquals("3", sent.getString("user_type"));
    }

    @Test
    public void aTicketIsRaisedWithBlockFloorRoomAndCategory() throws Exception {
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getBlocks", "{\"status\":\"success\",\"count\":1,\"blocks\":[{\"block_name\":\"A Block\",\"id\":\"1\"}]}");
        Portal.answer("getMaintenanceCategories", "{\"status\":\"success\",\"categories\":[{\"category_name\":\"Electrical\",\"id\":\"4\"}]}");
        Portal.answer("getFloors", "{\"status\":\"success\",\"count\":1,\"floors\":[{\"floor_name\":\"First\",\"id\":\"11\"}]}");
        Portal.answer("getRooms", "{\"status\":\"success\",\"count\":1,\"rooms\":[{\"room_name\":\"101\",\"id\":\"111\"}]}");
        // The create screen is started directly with module_id "151"; that extra is checked again
        // on the list screen it opens after a successful submit.
        Activity activity = Robolectric.buildActivity(MaintenanceSupportCreateTicket.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceSupportCreateTicket.class).putExtra("module_id", "151")).setup().get();
        Spinner blocks = activity.findViewById(R.id.sp_cls);
        Spinner categories = activity.findViewById(R.id.sp_issue_cat);
        // A count of 2 is the placeholder plus the one block or category from each answer.
        Portal.awaitFrames(() -> blocks.getCount() == 2 && categories.getCount() == 2);

        // Picking a block through its listener is what leads to the floors request; submitting
        // with no floor chosen shows a toast and sends nothing.
        blocks.getOnItemSelectedListener().onItemSelected(blocks, null, 1, 1);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Floor", ShadowToast.getTextOfLatestToast());
        Spinner floors = activity.findViewById(R.id.sp_std);
        Portal.awaitFrames(() -> floors.getCount() == 2);
        floors.setSelection(1);
        Spinner rooms = activity.findViewById(R.id.sp_stdrms);
        Portal.awaitFrames(() -> rooms.getCount() == 2);
        rooms.setSelection(1);
        categories.setSelection(1);

        activity.findViewById(R.id.submit).performClick();
        // With block, floor, room and category chosen, an empty description is flagged on the
        // field itself, and raiseMaintenanceTicket is still not requested.
        assertEquals("Please Enter Description", ((EditText) activity.findViewById(R.id.et_desc)).getError().toString());
        assertNull(Portal.last("raiseMaintenanceTicket"));
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Fan not working");
        Portal.answer("raiseMaintenanceTicket", "{\"status\":\"success\"}");
        activity.findViewById(R.id.submit).performClick();
        Intent next = SignIn.nextScreen(activity);
        JSONObject sent = new JSONObject(Portal.last("raiseMaintenanceTicket").body);
        // Each id comes from the chosen entry's "id" field, not its name: block "1", floor "11",
        // room "111", category "4"; the teacher sends user_id "7" and user_type "2".
        assertEquals("1", sent.getString("block_id"));
        assertEquals("11", sent.getString("floor_id"));
        assertEquals("111", sent.getString("room_id"));
        assertEquals("4", sent.getString("category_id"));
        assertEquals("7", sent.getString("user_id"));
        assertEquals("2", sent.getString("user_type"));
        assertEquals("Fan not working", sent.getString("description"));
        assertEquals(MSupport_ViewOpenTickets.class.getName(), next.getComponent().getClassName());
        assertEquals("151", next.getStringExtra("module_id"));
    }

    /** A building's floors are listed under the "Select Floor" placeholder; no rooms are asked for until a floor is picked. */
    @Test
    public void roomsAreAskedForOnlyOnceAFloorIsPicked() {
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getBlocks", "{\"status\":\"success\",\"count\":1,\"blocks\":[{\"block_name\":\"A Block\",\"id\":\"1\"}]}");
        Portal.answer("getFloors", "{\"status\":\"success\",\"count\":1,\"floors\":[{\"floor_name\":\"First\",\"id\":\"11\"}]}");
        Portal.answer("getRooms", "{\"status\":\"success\",\"count\":1,\"rooms\":[{\"room_name\":\"101\",\"id\":\"111\"}]}");
        Activity activity = Robolectric.buildActivity(MaintenanceSupportCreateTicket.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceSupportCreateTicket.class).putExtra("module_id", "151")).setup().get();
        Spinner blocks = activity.findViewById(R.id.sp_cls);
        // The floors spinner fills to 2 (placeholder plus one floor) once the block is picked
        // through its listener.
        Portal.awaitFrames(() -> blocks.getCount() == 2);
        blocks.getOnItemSelectedListener().onItemSelected(blocks, null, 1, 1);
        Spinner floors = activity.findViewById(R.id.sp_std);
        Portal.awaitFrames(() -> floors.getCount() == 2);
        // The spinner reports its placeholder on the next frame.
        Portal.awaitFrames(() -> true);
        Portal.settle();
        assertNull(Portal.last("getRooms"));
    }

    /**
     * A single ticket with status "2", an image file name and a room; images_path has no trailing
     * slash.
     */
    static final String DETAILS = "{\"status\":\"success\",\"images_path\":\"https://portal.example/uploads\","
            + "\"ticket_details\":{\"first_name\":\"Ravi\",\"role\":\"Teacher\",\"block_name\":\"A Block\",\"floor_name\":\"First\","
            + "\"room_name\":\"101\",\"custom_date\":\"03-05-2024\",\"category_name\":\"Electrical\",\"description\":\"Fan not working\","
            + "\"status\":\"2\",\"image\":\"fan.jpg\",\"upload_file\":\"\"},"
            + "\"assigned_employees\":[{\"first_name\":\"Mohan\",\"role_name\":\"Electrician\"}],"
            + "\"comments\":[{\"first_name\":\"Mohan\",\"role\":\"Electrician\",\"comments\":\"Will fix today\"}]}";

    @Test
    public void aTicketShowsItsDetailsAndTakesComments() throws Exception {
        SignIn.dashboard(SignIn.employee(null));
        Portal.answer("getMaintenanceTicketDetails", DETAILS);
        Activity activity = Robolectric.buildActivity(ViewMSupport_Ticket.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewMSupport_Ticket.class).putExtra("id", "21").putExtra("view", "InProgress")).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_comments);
        Portal.await(() -> comments.getChildCount() == 1);

        assertEquals("Ravi (Teacher)", text(activity.getWindow().getDecorView(), R.id.tv_studentName));
        assertEquals("A Block, First, 101", text(activity.getWindow().getDecorView(), R.id.tv_classname));
        // Status "2" in the details is shown here as "IN PROGRESS".
        assertEquals("IN PROGRESS", text(activity.getWindow().getDecorView(), R.id.t_status));
        assertEquals("Mohan (Electrician)", text(comments.getChildAt(0), R.id.tv_name));
        assertEquals("Will fix today", text(comments.getChildAt(0), R.id.tv_comment));
        JSONObject asked = new JSONObject(Portal.last("getMaintenanceTicketDetails").body);
        assertEquals("21", asked.getString("maintenance_query_id"));
        assertEquals("8", asked.getString("user_id"));

        // The image URL is images_path, a slash, then the image name; because this images_path
        // lacks a trailing slash, the slash must be inserted.
        activity.findViewById(R.id.fab).performClick();
        assertEquals("https://portal.example/uploads/fan.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("images"));

        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button).performClick();
        // An empty comment is refused with an error on the dialog's field.
        assertEquals("Please add Comments", ((EditText) dialog.findViewById(R.id.et_comments)).getError().toString());
        Portal.answer("addMaintenanceTicketComments", "{\"status\":\"success\"}");
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Checked the wiring");
        dialog.findViewById(R.id.button).performClick();
        Portal.await(() -> Portal.last("addMaintenanceTicketComments") != null);
        JSONObject sent = new JSONObject(Portal.last("addMaintenanceTicketComments").body);
        assertEquals("Checked the wiring", sent.getString("comments"));
        // The comment goes out with the ticket's current status "2" and its id "21".
        assertEquals("2", sent.getString("status"));
        assertEquals("21", sent.getString("maintenance_query_id"));
        // Waiting for a second details request shows that the screen reloads the ticket after a
        // comment, and the next assertion shows it stays open rather than finishing.
        Portal.await(() -> Portal.requests().stream().filter(r -> r.endpoint().equals("getMaintenanceTicketDetails")).count() == 2);
        assertFalse(activity.isFinishing());
    }

    /** The people a ticket is assigned to are listed on it. */
    @Test
    public void aTicketListsWhoItIsAssignedTo() {
        SignIn.dashboard(SignIn.employee(null));
        Portal.answer("getMaintenanceTicketDetails", DETAILS);
        Activity activity = Robolectric.buildActivity(ViewMSupport_Ticket.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewMSupport_Ticket.class).putExtra("id", "21").putExtra("view", "InProgress")).setup().get();
        RecyclerView assigned = activity.findViewById(R.id.assignDetails);
        Portal.await(() -> assigned.getChildCount() == 1);
        View name = assigned.getChildAt(0).findViewById(R.id.assignedto);
        // Each assignee row is the first name, two spaces, then the role name in parentheses.
        assertEquals("Mohan  (Electrician)", ((TextView) name).getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }
}
