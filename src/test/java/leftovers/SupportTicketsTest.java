/*
 * Exercises the legacy support-ticket screens against canned portal replies. Covered are the
 * ticket list, a single ticket with its visible comments, the add-comment dialog with and without
 * an attachment, closing a ticket, and opening its attachments through the gallery or directly.
 * details builds a get_ticket_details reply whose status and upload list vary per test, and
 * openTicket opens ticket 41 and waits for its one visible comment. Downloads are answered by file
 * stem, and the tests check both the requested path and the MIME type of the viewer intent.
 */
package leftovers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SupportModule;
import com.pridevio.adminteacher.TicketSupportInd_view;
import com.pridevio.adminteacher.TicketsSupportViewActivity;
import com.pridevio.adminteacher.Ticketsupport_image_gallery;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import support.Portal;
import support.SignIn;

import static leftovers.Legacy.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy support tickets (get_tickets): the list, one ticket, its comments, closing it, its attachment. */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketsTest {

    /**
     * One ticket with status 1 and priority 3, whose title contains bold tags; the list shows the
     * title without the markup.
     */
    static final String TICKETS = "{\"status\":\"success\",\"tickets\":[{\"ticket_id\":\"41\",\"school_name\":\"Test School\","
            + "\"target_date\":\"2024-06-05\",\"title\":\"Printer <b>jam</b>\",\"description\":\"Office printer\",\"status\":\"1\",\"priority\":\"3\"}]}";

    /**
     * Builds a details reply with two comments, only the first of which has comments_view_status
     * 1. openTicket waits for exactly one comment row, so the one with status 0 is expected to
     * stay hidden. The upload argument is placed as a single file entry, so several names are
     * passed as one comma-separated string.
     */
    static String details(String status, String upload) {
        return "{\"status\":\"success\",\"file_path\":\"https://portal.example/tickets/\",\"tickets\":{\"ticket_id\":\"41\","
                + "\"school_name\":\"Test School\",\"target_date\":\"2024-06-05\",\"title\":\"Printer jam\",\"description\":\"Office printer\","
                + "\"status\":\"" + status + "\",\"priority\":\"4\"},\"ticket_comments\":["
                + "{\"comments_view_status\":\"1\",\"created_date\":\"2024-06-01 10:00:00\",\"target_date\":\"\",\"commented_full_name\":\"\","
                + "\"commented_by\":\"1\",\"comments\":\"Sent a technician\",\"comments_file\":\"visit.pdf\"},"
                + "{\"comments_view_status\":\"0\",\"created_date\":\"2024-06-02 10:00:00\",\"target_date\":\"\",\"commented_full_name\":\"Vendor\","
                + "\"commented_by\":\"v9\",\"comments\":\"Internal note\",\"comments_file\":\"\"}],"
                + "\"ticket_uploads\":[{\"file\":\"" + upload + "\"}]}";
    }

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
        // A second reset clears whatever requests and answers the admin sign-in left, so
        // Portal.last sees only this test's calls.
        Portal.reset();
    }

    @Test
    public void theTicketListShowsEachTicketAndOpensIt() throws Exception {
        Portal.answer("get_tickets", TICKETS);
        TicketsSupportViewActivity list = Portal.open(TicketsSupportViewActivity.class, new Intent());
        RecyclerView tickets = list.findViewById(R.id.supprcy);
        // Exactly one row must appear, matching the single ticket in the reply.
        Portal.await(() -> tickets.getChildCount() == 1);

        View row = tickets.getChildAt(0);
        // The heading joins the ticket id in "(#..)" form with the school name. The target date is
        // reordered from year-month-day to day/month/year. Priority 3 reads High and status 1
        // reads Open.
        assertEquals("(#41) Test School", text(row, R.id.class_text));
        assertEquals("Title: Printer jam", text(row, R.id.title_text));
        assertEquals("Target: 05/06/2024", text(row, R.id.target_text));
        assertEquals("High", text(row, R.id.class_text_priority));
        assertEquals("Open", text(row, R.id.class_text_status));
        assertEquals("Total : 1", text(list, R.id.textval));
        // The list request sends the signed-in school id as owner_id, user_type 1 and an empty
        // status, which asks for tickets of every status.
        JSONObject sent = new JSONObject(Portal.last("get_tickets").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("owner_id"));
        assertEquals("1", sent.getString("user_type"));
        assertEquals("", sent.getString("status"));

        // Clicking a row starts the detail screen, passing the row's ticket id as the ticket_id
        // extra.
        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(TicketSupportInd_view.class.getName(), opened.getComponent().getClassName());
        assertEquals("41", opened.getStringExtra("ticket_id"));

        // The closed menu item works through its action view, so that view is clicked rather than
        // the menu item itself.
        shadowOf(list).getOptionsMenu().findItem(R.id.closed).getActionView().performClick();
        assertEquals(SupportModule.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedListSaysNoDataFound() {
        // With a failed reply the screen shows "No data found" and hides the list entirely.
        Portal.answer("get_tickets", "{\"status\":\"failed\"}");
        TicketsSupportViewActivity list = Portal.open(TicketsSupportViewActivity.class, new Intent());
        Portal.await(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.findViewById(R.id.supprcy).getVisibility());
    }

    /**
     * The details reply is registered before the screen opens, because the screen requests it at
     * start; waiting for one comment row means the reply has been bound.
     */
    private TicketSupportInd_view openTicket(String status, String upload) {
        Portal.answer("get_ticket_details", details(status, upload));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketSupportInd_view.class).putExtra("ticket_id", "41");
        TicketSupportInd_view ticket = Portal.open(TicketSupportInd_view.class, intent);
        RecyclerView comments = ticket.findViewById(R.id.listvcomments);
        Portal.await(() -> comments.getChildCount() == 1);
        return ticket;
    }

    @Test
    public void aTicketShowsItsDetailsAndVisibleCommentsAndTakesANewComment() throws Exception {
        TicketSupportInd_view ticket = openTicket("2", "jam.jpg");
        // Priority 4 reads Urgent and status 2 reads Pending.
        assertEquals("Test School", text(ticket, R.id.class_text));
        assertEquals("Description: Office printer", text(ticket, R.id.desc_text));
        assertEquals("Urgent", text(ticket, R.id.class_text_priority));
        assertEquals("Pending", text(ticket, R.id.class_text_status));
        // A comment whose commented_by is 1 is labelled ADMIN, and its created date is shown as
        // day/month/year with the time dropped.
        assertEquals("ADMIN :\nSent a technician\n(01/06/2024)", text(((RecyclerView) ticket.findViewById(R.id.listvcomments)).getChildAt(0), R.id.class_text));
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.class_text_comments).getVisibility());
        assertEquals("41", new JSONObject(Portal.last("get_ticket_details").body).getString("ticket_id"));

        // A comment's file is fetched from the ticket's file path and opened.
        Portal.answer("visit", "%PDF-1.4");
        ((RecyclerView) ticket.findViewById(R.id.listvcomments)).getChildAt(0).findViewById(R.id.commentsfile).performClick();
        // The comment file is downloaded asynchronously, so the test polls for the viewer intent.
        // The path check shows the file was requested under the reply's file_path followed by
        // comments_file.
        Intent[] viewer = new Intent[1];
        Portal.await(() -> (viewer[0] = shadowOf(ticket).getNextStartedActivity()) != null);
        assertEquals("application/pdf", viewer[0].getType());
        assertTrue(Portal.last("visit").path.endsWith("/tickets/visit.pdf"));

        // Submitting the dialog with an empty comment sets an error on the field and sends
        // nothing, which is why Portal.last is still null.
        ticket.findViewById(R.id.add_comments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button).performClick();
        assertEquals("Please add Comments", ((EditText) dialog.findViewById(R.id.et_comments)).getError().toString());
        assertNull(Portal.last("add_tickets_comment"));

        // After a success reply the body carries comments_type 2, the school id as commented_by,
        // and an empty comments_file because nothing was attached.
        Portal.answer("add_tickets_comment", "{\"status\":\"success\"}");
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Still jammed");
        dialog.findViewById(R.id.button).performClick();
        Portal.await(() -> "Added Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("add_tickets_comment").body);
        assertEquals("Still jammed", sent.getString("comments"));
        assertEquals("2", sent.getString("comments_type"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("commented_by"));
        assertEquals("", sent.getString("comments_file"));
    }

    @Test
    public void aCommentFileNamedWithoutADotIsSentWithAnEmptyExt() throws Exception {
        TicketSupportInd_view ticket = openTicket("1", "");
        // Granting camera and storage permissions up front lets the attachment button launch its
        // picker instead of asking for permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        // The name README has no dot, which is the case the ext field must handle.
        File readme = new File(ticket.getCacheDir(), "README");
        Files.write(readme.toPath(), "Toner code".getBytes(StandardCharsets.UTF_8));
        ticket.findViewById(R.id.add_comments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.image_attachment).performClick();
        // receiveResult hands the picker's own intent back with the file Uri, as if the user had
        // chosen README.
        shadowOf(ticket).receiveResult(shadowOf(ticket).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(readme)));

        Portal.answer("add_tickets_comment", "{\"status\":\"success\"}");
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Toner code attached");
        dialog.findViewById(R.id.button).performClick();
        Portal.await(() -> "Added Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("add_tickets_comment").body);
        // With no dot in the name, ext is sent empty while comments_file still carries the file's
        // content.
        assertEquals("", sent.getString("ext"));
        assertFalse(sent.getString("comments_file").isEmpty());
    }

    @Test
    public void closingATicketAsksFirstAndSendsStatusFour() throws Exception {
        TicketSupportInd_view ticket = openTicket("1", "");
        // With an empty upload list the attach button stays hidden.
        assertEquals(View.GONE, ticket.findViewById(R.id.fab_attach).getVisibility());
        Portal.answer("update_tickets_status_byuser", "{\"status\":\"success\"}");
        // Tapping the status opens a confirmation dialog. Only its positive button sends status 4,
        // after which the screen finishes; the test waits for that finish.
        ticket.findViewById(R.id.class_text_status).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Portal.await(ticket::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("update_tickets_status_byuser").body);
        assertEquals(4, sent.getInt("status"));
        assertEquals("41", sent.getString("ticket_id"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("closed_by_user"));

        // Reopened with status 4, the ticket reads Closed and its status view is disabled, so it
        // cannot be closed a second time.
        TicketSupportInd_view closed = openTicket("4", "");
        assertEquals("Closed", text(closed, R.id.class_text_status));
        assertFalse(closed.findViewById(R.id.class_text_status).isEnabled());
    }

    @Test
    public void anImageAttachmentOpensTheGalleryWhichSavesAndOpensThePage() throws Exception {
        // Two comma-separated uploads send the attach button to the gallery, which receives
        // file_path as images_path and makes one page per file.
        TicketSupportInd_view ticket = openTicket("1", "jam.jpg,belt.png");
        ticket.findViewById(R.id.fab_attach).performClick();
        Intent galleryIntent = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Ticketsupport_image_gallery.class.getName(), galleryIntent.getComponent().getClassName());
        assertEquals("https://portal.example/tickets/", galleryIntent.getStringExtra("images_path"));

        Activity gallery = Portal.open(Ticketsupport_image_gallery.class, galleryIntent);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The download is answered under the stem jam, and the path check shows it was fetched
        // from file_path plus the full file name.
        Portal.answer("jam", "image bytes");
        // The arrow on the first page downloads that page's file and opens it with the image/jpeg
        // type.
        gallery.findViewById(R.id.imageSecondArrow).performClick();
        Intent[] viewer = new Intent[1];
        Portal.await(() -> (viewer[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        assertEquals("image/jpeg", viewer[0].getType());
        assertTrue(Portal.last("jam").path.endsWith("/tickets/jam.jpg"));
    }

    @Test
    public void aPageLeftDuringItsDownloadIsStillTheOneOpened() throws Exception {
        TicketSupportInd_view ticket = openTicket("1", "jam.jpg,belt.png");
        ticket.findViewById(R.id.fab_attach).performClick();
        Activity gallery = Portal.open(Ticketsupport_image_gallery.class, shadowOf(ticket).getNextStartedActivity());
        Portal.answer("jam", "image bytes");
        // The download is started on page 0, and the pager moves to page 1 before the reply is
        // handled. The opened file must still be jam.jpg, so the page has to be fixed when the
        // click happens.
        gallery.findViewById(R.id.imageSecondArrow).performClick();
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(1);
        Intent[] viewer = new Intent[1];
        Portal.await(() -> (viewer[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        assertEquals("jam.jpg", viewer[0].getData().getLastPathSegment());
    }

    @Test
    public void aPdfAttachmentIsDownloadedAndOpened() throws Exception {
        TicketSupportInd_view ticket = openTicket("1", "manual.pdf");
        // A single PDF upload makes the attach button download and open the file with ACTION_VIEW
        // directly, without going through the gallery.
        Portal.answer("manual", "%PDF-1.4");
        ticket.findViewById(R.id.fab_attach).performClick();
        Intent[] viewer = new Intent[1];
        Portal.await(() -> (viewer[0] = shadowOf(ticket).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
    }

    @Test
    public void aTargetWithADashThatIsNoDateIsShownAsItCame() {
        // N-A contains a dash but is no date; it must be shown unchanged rather than reordered.
        Portal.answer("get_tickets", TICKETS.replace("2024-06-05", "N-A"));
        TicketsSupportViewActivity list = Portal.open(TicketsSupportViewActivity.class, new Intent());
        RecyclerView tickets = list.findViewById(R.id.supprcy);
        Portal.await(() -> tickets.getChildCount() == 1);
        assertEquals("Target: N-A", text(tickets.getChildAt(0), R.id.target_text));
    }

    @Test
    public void aTicketWhoseDatesHaveADashButAreNoDatesStillLoads() {
        // The target becomes N-A and the comment's created date loses its time part. The ticket
        // must still load, with both values shown as they came.
        Portal.answer("get_ticket_details", details("2", "jam.jpg").replace("2024-06-05", "N-A").replace("2024-06-01 10:00:00", "2024-06-01"));
        TicketSupportInd_view ticket = Portal.open(TicketSupportInd_view.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketSupportInd_view.class).putExtra("ticket_id", "41"));
        RecyclerView comments = ticket.findViewById(R.id.listvcomments);
        Portal.await(() -> comments.getChildCount() == 1);
        assertEquals("Target: N-A", text(ticket, R.id.target_text));
        assertEquals("ADMIN :\nSent a technician\n(2024-06-01)", text(comments.getChildAt(0), R.id.class_text));
    }
}
