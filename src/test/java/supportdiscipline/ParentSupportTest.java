// Parent support tickets (open and closed lists, a ticket's comments and reassignment, raising a ticket).
package supportdiscipline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.pridevio.adminteacher.PSupport_ViewClosedTickets;
import com.pridevio.adminteacher.PSupport_ViewOpenTickets;
import com.pridevio.adminteacher.ParentSupportCreateTicket;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewPSupport_Ticket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import support.Camera;
import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentSupportTest {

    /**
     * Two open tickets built by ticket(), both with status "2", no image and the same
     * created_date.
     */
    static final String TICKETS = "{\"status\":\"success\",\"count\":2,\"images_path\":\"https://portal.example/uploads\",\"support_queries\":["
            + ticket("7", "Asha", "5A", "Transport") + "," + ticket("8", "Kiran", "6B", "Fees") + "]}";

    static String ticket(String id, String name, String className, String category) {
        // Only the id, name, class and category vary between tickets; the id also builds the
        // reference "R" + id, and the description, date and status are shared by both.
        return "{\"id\":\"" + id + "\",\"description\":\"Bus was late\",\"reference_id\":\"R" + id + "\",\"status\":\"2\","
                + "\"student_id\":\"50\",\"support_category_id\":\"3\",\"feedback\":\"\",\"first_name\":\"" + name + "\","
                + "\"upload_file\":\"\",\"class_name\":\"" + className + "\",\"custom_date\":\"01-05-2024\","
                + "\"created_date\":\"2024-05-01 14:05:00\",\"category_name\":\"" + category + "\",\"image\":\"\"}";
    }

    @Before
    public void signIn() {
        Portal.reset();
        // Every test in this class runs as an admin who has reached the dashboard, so the support
        // screens below are opened from that session.
        SignIn.dashboard(SignIn.admin(null));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void openTicketsListedFromTheTileAndARowOpensTheTicket() throws Exception {
        Portal.answer("getSupportTicketsbyParents", TICKETS);
        Activity activity = Robolectric.buildActivity(PSupport_ViewOpenTickets.class,
                new Intent(RuntimeEnvironment.getApplication(), PSupport_ViewOpenTickets.class).putExtra("module_id", "90")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_tickets);
        Portal.await(() -> list.getChildCount() == 2);

        assertEquals("Asha", text(list.getChildAt(0), R.id.tv_studentName));
        assertEquals("5A", text(list.getChildAt(0), R.id.tv_classname));
        assertEquals("Transport", text(list.getChildAt(0), R.id.tv_issue));
        // The date cell is custom_date, a line break, then created_date's time in 12-hour form:
        // 14:05 becomes "02:05 PM".
        assertEquals("01-05-2024\n02:05 PM", text(list.getChildAt(0), R.id.tv_date));
        JSONObject sent = new JSONObject(Portal.last("getSupportTicketsbyParents").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // Open tickets are requested with status "2" and the school id; the closed screen below
        // asks for status "3".
        assertEquals("2", sent.getString("status"));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPSupport_Ticket.class.getName(), opened.getComponent().getClassName());
        assertEquals("8", opened.getStringExtra("id"));
        // The second row opens ticket "8" with view "OPENED"; the closed screen passes "CLOSED"
        // instead.
        assertEquals("OPENED", opened.getStringExtra("view"));
    }

    @Test
    public void aTicketWhoseTimeDoesNotParseIsListedWithItsDateAlone() throws Exception {
        // Both tickets share the same created_date text, so the replaced span includes the
        // following "Fees" category to strip the time from the second ticket only.
        Portal.answer("getSupportTicketsbyParents", TICKETS.replace("2024-05-01 14:05:00\",\"category_name\":\"Fees", "2024-05-01\",\"category_name\":\"Fees"));
        Activity activity = Robolectric.buildActivity(PSupport_ViewOpenTickets.class,
                new Intent(RuntimeEnvironment.getApplication(), PSupport_ViewOpenTickets.class).putExtra("module_id", "90")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_tickets);
        Portal.await(() -> list.getChildCount() == 2);
        assertEquals("01-05-2024\n02:05 PM", text(list.getChildAt(0), R.id.tv_date));
        // Only the ticket whose time was removed shows its date alone; the first keeps date and
        // time.
        assertEquals("01-05-2024", text(list.getChildAt(1), R.id.tv_date));
    }

    @Test
    public void closedTicketsAreSearchedByClassNameOrIssue() throws Exception {
        Portal.answer("getSupportTicketsbyParents", TICKETS);
        Activity activity = Robolectric.buildActivity(PSupport_ViewClosedTickets.class,
                new Intent(RuntimeEnvironment.getApplication(), PSupport_ViewClosedTickets.class).putExtra("create", "false")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_tickets);
        Portal.await(() -> list.getChildCount() == 2);
        assertEquals("3", new JSONObject(Portal.last("getSupportTicketsbyParents").body).getString("status"));
        assertEquals(View.GONE, activity.findViewById(R.id.layCompose).getVisibility());

        ((EditText) activity.findViewById(R.id.search_box)).setText("fee");
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("Kiran", text(list.getChildAt(0), R.id.tv_studentName));
        list.getChildAt(0).performClick();
        assertEquals("CLOSED", shadowOf(activity).getNextStartedActivity().getStringExtra("view"));
    }

    @Test
    public void backFromClosedTicketsLeavesThem() {
        Portal.answer("getSupportTicketsbyParents", TICKETS);
        Activity activity = Robolectric.buildActivity(PSupport_ViewClosedTickets.class,
                new Intent(RuntimeEnvironment.getApplication(), PSupport_ViewClosedTickets.class).putExtra("create", "false")).setup().get();
        Portal.settle();

        // Back from the closed list starts the open list and finishes this screen, rather than
        // only returning to whatever was beneath it.
        activity.onBackPressed();
        assertEquals(PSupport_ViewOpenTickets.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Unlike the maintenance details, images_path ends with a slash, and each comment carries a
     * custom_date instead of a role.
     */
    static final String DETAILS = "{\"status\":\"success\",\"images_path\":\"https://portal.example/uploads/\","
            + "\"ticket_details\":{\"student_name\":\"Asha\",\"class_name\":\"5A\",\"custom_date\":\"01-05-2024\","
            + "\"category_name\":\"Transport\",\"description\":\"Bus was late\",\"status\":\"2\",\"student_pic\":\"a.jpg\",\"upload_file\":\"\"},"
            + "\"assigned_employees\":[{\"first_name\":\"Mohan\",\"role_name\":\"Driver\"}],"
            + "\"comments\":[{\"first_name\":\"Latha\",\"comments\":\"Looking into it\",\"custom_date\":\"02-05-2024\"}]}";

    Activity openTicket() {
        // Both answers must be registered before the screen is built, since it requests the
        // employees and the details as it opens.
        Portal.answer("get-employees", "{\"status\":\"success\",\"count\":1,\"employees\":[{\"first_name\":\"Mohan\",\"role_name\":\"Driver\",\"employee_id\":\"31\"}]}");
        Portal.answer("getSupportTicketDetails", DETAILS);
        Activity activity = Robolectric.buildActivity(ViewPSupport_Ticket.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewPSupport_Ticket.class).putExtra("id", "7").putExtra("view", "OPENED")).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_comments);
        // Waits for the one comment row and for the reassign spinner to hold its placeholder plus
        // the one employee, so callers can use both at once.
        Portal.awaitFrames(() -> comments.getChildCount() == 1 && ((Spinner) activity.findViewById(R.id.btn_reassign)).getCount() == 2);
        return activity;
    }

    @Test
    public void aCommentIsAddedToTheTicketAndAnEmptyOneIsRefused() throws Exception {
        Activity activity = openTicket();
        assertEquals("Asha", ((TextView) activity.findViewById(R.id.tv_studentName)).getText().toString());
        // The same status code "2" that the maintenance screen shows as "IN PROGRESS" is shown
        // here as "ASSIGNED".
        assertEquals("ASSIGNED", ((TextView) activity.findViewById(R.id.t_status)).getText().toString());
        View comment = ((RecyclerView) activity.findViewById(R.id.rv_comments)).getChildAt(0);
        // The comment author is shown with the comment's date in parentheses, not a role.
        assertEquals("Latha (02-05-2024)", text(comment, R.id.tv_name));
        assertEquals("Looking into it", text(comment, R.id.tv_comment));
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("getSupportTicketDetails").body).getString("school_id"));

        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button).performClick();
        assertEquals("Please add Comments", ((EditText) dialog.findViewById(R.id.et_comments)).getError().toString());
        // The empty comment is refused before any request is made.
        assertNull(Portal.last("addSupportTicketComments"));

        Portal.answer("addSupportTicketComments", "{\"status\":\"success\"}");
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Driver informed");
        dialog.findViewById(R.id.button).performClick();
        // A successful comment starts the ticket screen again.
        Intent next = SignIn.nextScreen(activity);
        JSONObject sent = new JSONObject(Portal.last("addSupportTicketComments").body);
        // The ticket's "id" extra "7" is sent as parent_support_query_id; the admin's user_id is
        // the school id, and the status stays "2".
        assertEquals("7", sent.getString("parent_support_query_id"));
        assertEquals("Driver informed", sent.getString("comments"));
        assertEquals("2", sent.getString("status"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("user_id"));
        assertEquals(ViewPSupport_Ticket.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closingSendsStatusThreeAndReassigningSendsTheChosenEmployee() throws Exception {
        Activity activity = openTicket();
        Portal.answer("reAssignSupportTicket", "{\"status\":\"success\"}");
        Spinner reassign = activity.findViewById(R.id.btn_reassign);
        // Position 1 is the first employee after the placeholder, so the reassignment sends that
        // employee's employee_id "31".
        reassign.getOnItemSelectedListener().onItemSelected(reassign, null, 1, 1);
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("reAssignSupportTicket").body);
        assertEquals("31", sent.getString("employee_id"));
        assertEquals("7", sent.getString("parent_support_query_id"));

        Portal.answer("addSupportTicketComments", "{\"status\":\"success\"}");
        // Closing uses its own dialog, confirmed with button1 rather than button; it posts the
        // comment through the same endpoint with status "3".
        activity.findViewById(R.id.btn_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Solved");
        dialog.findViewById(R.id.button1).performClick();
        Portal.await(() -> Portal.last("addSupportTicketComments") != null);
        assertEquals("3", new JSONObject(Portal.last("addSupportTicketComments").body).getString("status"));
        // The toast appears only after the asynchronous response, so the test waits for it rather
        // than reading it at once.
        Portal.await(() -> "Ticket Closed Successfully!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTicketIsRaisedForTheChosenStudentOnlyWhenAllIsChosen() throws Exception {
        Portal.answer("get-issue-categories", "{\"status\":\"success\",\"category_details\":[{\"category_name\":\"Transport\",\"id\":\"3\"}]}");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Asha\",\"student_id\":\"501\"}]}");
        // The create screen is built with no extras; categories come under "category_details" and
        // classes under "classes".
        Activity activity = Robolectric.buildActivity(ParentSupportCreateTicket.class).setup().get();
        Spinner classes = activity.findViewById(R.id.sp_cls);
        Spinner categories = activity.findViewById(R.id.sp_issue_cat);
        Portal.awaitFrames(() -> classes.getCount() == 2 && categories.getCount() == 2);

        activity.findViewById(R.id.submit).performClick();
        // Submitting before a class is chosen shows a toast and sends nothing.
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());

        // Picking the class through its listener triggers the students request for class_id "51".
        classes.getOnItemSelectedListener().onItemSelected(classes, null, 1, 1);
        Spinner students = activity.findViewById(R.id.sp_std);
        Portal.awaitFrames(() -> students.getCount() == 2);
        assertEquals("51", new JSONObject(Portal.last("getclassWiseStudents").body).getString("class_id"));
        students.setSelection(1);
        categories.setSelection(1);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Bus was late");
        Portal.answer("raise-support-ticket", "{\"status\":\"success\"}");
        activity.findViewById(R.id.submit).performClick();

        Intent next = SignIn.nextScreen(activity);
        JSONObject sent = new JSONObject(Portal.last("raise-support-ticket").body);
        assertEquals("501", sent.getString("student_id"));
        // The category's id is sent under the plain key "id", and with no photo chosen upload_file
        // is an empty string.
        assertEquals("3", sent.getString("id"));
        assertEquals("Bus was late", sent.getString("description"));
        assertEquals("", sent.getString("upload_file"));
        // After success a toast is shown and the open tickets list is started.
        assertEquals("Ticket Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(PSupport_ViewOpenTickets.class.getName(), next.getComponent().getClassName());
    }

    /** Of two students of a class who share a first name, the one picked is the one the ticket is raised for. */
    @Test
    public void aTicketIsRaisedForThePickedOfTwoStudentsWithTheSameName() throws Exception {
        Portal.answer("get-issue-categories", "{\"status\":\"success\",\"category_details\":[{\"category_name\":\"Transport\",\"id\":\"3\"}]}");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        // Two students share a first name but have different ids.
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"count\":2,\"students\":"
                + "[{\"first_name\":\"Asha\",\"student_id\":\"501\"},{\"first_name\":\"Asha\",\"student_id\":\"502\"}]}");
        Activity activity = Robolectric.buildActivity(ParentSupportCreateTicket.class).setup().get();
        Spinner classes = activity.findViewById(R.id.sp_cls);
        Spinner categories = activity.findViewById(R.id.sp_issue_cat);
        Portal.awaitFrames(() -> classes.getCount() == 2 && categories.getCount() == 2);
        classes.getOnItemSelectedListener().onItemSelected(classes, null, 1, 1);
        Spinner students = activity.findViewById(R.id.sp_std);
        // A count of 3 is the placeholder plus both students; picking position 1 must send "501",
        // so the student is found by position, not by matching the displayed name.
        Portal.awaitFrames(() -> students.getCount() == 3);
        students.setSelection(1);
        categories.setSelection(1);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Bus was late");
        Portal.answer("raise-support-ticket", "{\"status\":\"success\"}");
        activity.findViewById(R.id.submit).performClick();

        SignIn.nextScreen(activity);
        assertEquals("501", new JSONObject(Portal.last("raise-support-ticket").body).getString("student_id"));
    }

    /** The camera is handed the capture file as a content Uri: a plain file Uri may not leave the app. */
    @Test
    public void theCameraWritesTheTicketPhotoThroughAContentUri() {
        ParentSupportCreateTicket activity = Robolectric.buildActivity(ParentSupportCreateTicket.class).setup().get();
        // Camera.install prepares the activity before the chooser intent is built, and the check
        // runs on the Intent returned by createImageChooserIntent.
        Camera.install(activity);
        // What a tap on upload launches on API 33 and up, once the camera and storage may be used.
        Camera.assertWritesThroughContentUri(activity.createImageChooserIntent());
    }

    /** A box ticked in an add dialog that was then left is not carried into the next, unticked one. */
    @Test
    public void aNewCommentDialogPostsItsOwnUntickedVisibility() throws Exception {
        Activity activity = openTicket();
        activity.findViewById(R.id.btn_add).performClick();
        Dialog left = ShadowDialog.getLatestDialog();
        // A box ticked in a dialog that is then cancelled must not leak into the next dialog.
        left.findViewById(R.id.checkbox).performClick();
        left.cancel();

        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Portal.answer("addSupportTicketComments", "{\"status\":\"success\"}");
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Driver informed");
        dialog.findViewById(R.id.button).performClick();
        Portal.await(() -> Portal.last("addSupportTicketComments") != null);
        // The fresh, unticked dialog posts visibility "2".
        assertEquals("2", new JSONObject(Portal.last("addSupportTicketComments").body).getString("visibility"));
    }

    /** Photos picked together with Pix (below API 33) are each turned by their own EXIF orientation, not the first's. */
    @Test
    public void eachPickedPhotoIsSentTurnedByItsOwnOrientation() throws Exception {
        Portal.answer("get-issue-categories", "{\"status\":\"success\",\"category_details\":[{\"category_name\":\"Transport\",\"id\":\"3\"}]}");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Asha\",\"student_id\":\"501\"}]}");
        ParentSupportCreateTicket activity = Robolectric.buildActivity(ParentSupportCreateTicket.class).setup().get();
        Spinner classes = activity.findViewById(R.id.sp_cls);
        Spinner categories = activity.findViewById(R.id.sp_issue_cat);
        Portal.awaitFrames(() -> classes.getCount() == 2 && categories.getCount() == 2);
        classes.getOnItemSelectedListener().onItemSelected(classes, null, 1, 1);
        Spinner students = activity.findViewById(R.id.sp_std);
        Portal.awaitFrames(() -> students.getCount() == 2);
        students.setSelection(1);
        categories.setSelection(1);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Bus was late");
        // Request code 100 delivers two picked paths through Pix.IMAGE_RESULTS, the first tagged
        // orientation "6" and the second "1".
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS,
                new ArrayList<>(Arrays.asList(photo("turned.jpg", "6"), photo("upright.jpg", "1")))));
        Portal.answer("raise-support-ticket", "{\"status\":\"success\"}");
        activity.findViewById(R.id.submit).performClick();

        SignIn.nextScreen(activity);
        // upload_file holds one Base64 image per picked photo, joined by commas in pick order.
        String[] sent = new JSONObject(Portal.last("raise-support-ticket").body).getString("upload_file").split(",");
        // Both sources are 2 wide and 1 high: the first, tagged 6, must come back 2 high, so it
        // was turned, while the second, tagged 1, keeps its width of 2.
        assertEquals(2, BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(sent[0], Base64.DEFAULT))).getHeight());
        assertEquals(2, BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(sent[1], Base64.DEFAULT))).getWidth());
    }

    /** A 2x1 JPEG file whose EXIF orientation tag holds the given code. */
    static String photo(String name, String orientation) throws Exception {
        // The photo is written into the app's cache directory under the given name, so a second
        // call with the same name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The EXIF tag is written after ImageIO has created the JPEG, because ExifInterface edits
        // an existing file; saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return file.getPath();
    }
}
