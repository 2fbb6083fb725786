/*
 * Robolectric tests for notifications: reaching the inbox from the dashboard tile, reading and
 * marking a message read, replying, composing to each kind of recipient, the sent box with its
 * delete and download, and back navigation. Each test gives Portal the replies its screens need
 * before building them, waits for them to be handled, and then checks the views, toasts, popups
 * and the JSON bodies of the requests the app recorded. Compose tests choose a recipient kind by
 * spinner position and check the "sendto" value that results, for example "3-52" for the second
 * class ticked. The popup helper is shared with EventsHolidaysTest.
 */
package communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.NotifTabsActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.newNotifications.Compose_notif_new_act;
import com.pridevio.adminteacher.newNotifications.NotificationView_latest;
import com.pridevio.adminteacher.newNotifications.SentBoxActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import support.Portal;
import support.SignIn;

import static leftovers.NotificationTabsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;

/** The notifications inbox, reading and replying, composing, the sent box and deleting. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * One unread inbox row (status 1) with id 77 and notification_id 12; the row label joins the
     * name, the reg id and the class, each separated by two spaces.
     */
    static final String INBOX = "{\"status\":\"success\",\"count\":1,\"images_path\":\"https://files.example/n/\","
            + "\"notifications\":[{\"first_name\":\"Asha Rao\",\"time\":\"2024-05-01 10:45:30 AM\",\"subject\":\"Fee reminder\","
            + "\"message_body\":\"Please pay the term fee\",\"status\":1,\"student_reg_id\":\"R17\",\"sender_id\":\"5\","
            + "\"class_name\":\"V A\",\"receiver_id\":\"1\",\"id\":\"77\",\"notification_id\":\"12\",\"user_type\":\"3\",\"upload_file\":\"\"}]}";
    /**
     * The opened notification's sender_id 5 is the receiver_id a reply must carry.
     */
    static final String NOTIFICATION = "{\"status\":\"success\",\"images_path\":\"https://files.example/n/\",\"notification\":"
            + "{\"id\":\"77\",\"sender_name\":\"Asha Rao\",\"subject\":\"Fee reminder\",\"message_body\":\"Please pay the term fee\","
            + "\"sender_id\":\"5\",\"receiver_id\":\"1\",\"created_date\":\"2024-05-01 10:45:30\",\"sender_profile_pic\":\"\",\"upload_file\":\"\"}}";
    /**
     * One sent notification whose notification_id 41 is the id the delete request carries.
     */
    static final String SENT = "{\"status\":\"success\",\"count\":1,\"images_path\":\"https://files.example/n/\",\"notifications\":"
            + "[{\"to_address\":\"All Teachers\",\"time\":\"2024-05-02 09:15:00 AM\",\"subject\":\"Staff meeting\","
            + "\"message_body\":\"At 3 pm\",\"upload_file\":\"\",\"notification_id\":\"41\"}]}";
    static final String OK = "{\"status\":\"success\"}";

    @Before
    public void setUp() {
        Portal.reset();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the activity's whole window rather than from a single row.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Signs in, taps the dashboard's NOTIFICATIONS tile (module 75) and opens the screen it starts. */
    private static NotifTabsActivity notificationsTile(Intent signedIn) {
        // Only module 75 is listed, so the grid's first tile, clicked at position 0, is the
        // notifications tile.
        Portal.answer("getModulesbyRole", "{\"status\":\"success\",\"modules\":[{\"module_id\":75}]}");
        Portal.answer("notifications-inbox", INBOX);
        Activity grid = SignIn.dashboard(signedIn);
        GridView tiles = grid.findViewById(R.id.gridview);
        // The adapter is set only once the modules reply is handled; clicking before that would
        // find no tile.
        Portal.await(() -> tiles.getAdapter() != null);
        shadowOf(tiles).performItemClick(0);
        Intent started = SignIn.nextScreen(grid);
        // Checks which screen the tile starts before opening it, so a wrong target fails here and
        // not later.
        assertEquals(NotifTabsActivity.class.getName(), started.getComponent().getClassName());
        return Portal.open(NotifTabsActivity.class, started);
    }

    @Test
    public void theNotificationsTileReachesTheInboxTheSentBoxAndCompose() throws Exception {
        // The sent reply is registered before the tabs open, so it is ready when the sent page is
        // shown.
        Portal.answer("sent-notifications", SENT);
        NotifTabsActivity tabs = notificationsTile(SignIn.admin(null));
        ViewPager pages = tabs.findViewById(R.id.viewpager);
        View row = list(tabs, R.id.viewpager, true).getChildAt(0);
        assertEquals("Asha Rao  (R17)  (V A)", text(row, R.id.tv_studentName));
        assertEquals("Fee reminder", text(row, R.id.tvMsgSub));
        JSONObject sent = new JSONObject(Portal.last("notifications-inbox").body);
        // The inbox request sends the signed-in school's id both as school_id and as receiver_id.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("receiver_id"));
        row.performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(NotificationView_latest.class.getName(), opened.getComponent().getClassName());
        // The row click passes the row's id 77, not its notification_id 12.
        assertEquals("77", opened.getStringExtra("notification_id"));

        pages.setCurrentItem(1);
        assertEquals("Staff meeting", text(list(tabs, R.id.viewpager, false).getChildAt(0), R.id.tvMsgSub));
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("sent-notifications").body).getString("sender_id"));

        pages.setCurrentItem(2);
        // A one-element array lets the lambda store the view it found, since a lambda cannot
        // assign to a local variable; the wait lasts until the compose view exists and is shown.
        View[] compose = new View[1];
        Portal.await(() -> (compose[0] = pages.findViewById(R.id.layCompose)) != null && compose[0].isShown());
        compose[0].performClick();
        assertEquals(Compose_notif_new_act.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeachersTileReachesTheTabsAndBackLeadsToTheTeachersGrid() {
        NotifTabsActivity tabs = notificationsTile(SignIn.teacher(null));
        assertEquals("Asha Rao  (R17)  (V A)", text(list(tabs, R.id.viewpager, true).getChildAt(0), R.id.tv_studentName));

        tabs.onBackPressed();
        // For a teacher, back leads to the employee grid, not to the admin grid checked in
        // backFromTheTabsClosesThem.
        assertEquals(GridActivity_employee.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    private NotificationView_latest openFromInbox() {
        SignIn.admin(null);
        Portal.answer("getNotification", NOTIFICATION);
        Portal.answer("update-notification-status-json", OK);
        // The intent carries both ids; the tests below expect the requests to use notification_id
        // 77, not originalnotifid 12.
        Intent intent = new Intent().putExtra("fromAct", "inbox").putExtra("notification_id", "77").putExtra("originalnotifid", "12");
        NotificationView_latest activity = Robolectric.buildActivity(NotificationView_latest.class, intent).setup().get();
        Portal.settle();
        return activity;
    }

    @Test
    public void readingANotificationShowsItAndMarksItRead() throws Exception {
        NotificationView_latest activity = openFromInbox();

        assertEquals("From : Asha Rao", text(activity, R.id.tvViewfrom));
        assertEquals("Subject : Fee reminder", text(activity, R.id.tvViewforsub));
        // The fetch and the read mark both use the same id, 77.
        assertEquals("77", new JSONObject(Portal.last("getNotification").body).getString("notification_id"));
        assertEquals("77", new JSONObject(Portal.last("update-notification-status-json").body).getString("notification_id"));
    }

    @Test
    public void aReplyGoesBackToTheSender() throws Exception {
        NotificationView_latest activity = openFromInbox();
        Portal.answer("replyNotificationNew", OK);

        // Reply is tapped first; the field is filled only after that.
        activity.findViewById(R.id.btnReply).performClick();
        ((EditText) activity.findViewById(R.id.reply_msg)).setText("Paid today");
        activity.findViewById(R.id.btnsubmitView).performClick();
        Portal.await(() -> "Reply Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject reply = new JSONObject(Portal.last("replyNotificationNew").body);
        // The reply is addressed to the notification's sender (5), comes from the signed-in user,
        // and keeps the original subject.
        assertEquals("5", reply.getString("receiver_id"));
        assertEquals("1", reply.getString("sender_id"));
        assertEquals("Fee reminder", reply.getString("subject"));
        assertEquals("Paid today", reply.getString("message_body"));
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        NotificationView_latest activity = openFromInbox();

        activity.findViewById(R.id.btnReply).performClick();
        activity.findViewById(R.id.btnsubmitView).performClick();

        // With no text, the error goes on the field and no reply request is recorded.
        assertEquals("Cannot be Empty", ((EditText) activity.findViewById(R.id.reply_msg)).getError().toString());
        assertNull(Portal.last("replyNotificationNew"));
    }

    @Test
    public void withoutFromActTheDeleteGoesToTheInbox() {
        SignIn.admin(null);
        Portal.answer("getNotification", NOTIFICATION);
        Portal.answer("update-notification-status-json", OK);
        Portal.answer("delete-notification", OK);
        // No intent extras are given, so the id comes from the "notification" preferences;
        // commit() writes it at once, before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("notification", Context.MODE_PRIVATE).edit().putString("notification_id", "77").commit();
        NotificationView_latest view = Robolectric.buildActivity(NotificationView_latest.class).setup().get();
        Portal.settle();

        shadowOf(view).getOptionsMenu().findItem(R.id.closed).getActionView().performClick();
        // Waits for the activity to finish after the delete reply, then checks the toast.
        Portal.await(view::isFinishing);
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * recipient is a position in the recipient spinner; the looper is idled so its selection
     * callback runs before the fields are filled and submitted.
     */
    private Compose_notif_new_act composeTo(int recipient, String subject, String message) {
        SignIn.admin(null);
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinnercomp)).setSelection(recipient);
        shadowOf(activity.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText(subject);
        ((EditText) activity.findViewById(R.id.etcompmes)).setText(message);
        activity.findViewById(R.id.submitcomp).performClick();
        return activity;
    }

    @Test
    public void composingToAllTeachersSendsTheirGroup() throws Exception {
        Portal.answer("composeNotificationsLatest", OK);
        composeTo(2, "Staff meeting", "At 3 pm");

        assertEquals("Notification sent successfully!", EventsHolidaysTest.popupText());
        JSONObject sent = new JSONObject(Portal.last("composeNotificationsLatest").body);
        // Recipient position 2 is sent as the group value "2-2".
        assertEquals("2-2", sent.getString("sendto"));
        assertEquals("Staff meeting", sent.getString("subject"));
        assertEquals("At 3 pm", sent.getString("message_body"));
        assertEquals("1", sent.getString("sender_id"));
    }

    @Test
    public void composingToChosenClassesSendsTheirIds() throws Exception {
        SignIn.admin(null);
        // Two classes, so that ticking item 1 has to pick class 52 and not the first class.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":2,\"classes\":"
                + "[{\"class_name\":\"V A\",\"class_id\":\"51\"},{\"class_name\":\"V B\",\"class_id\":\"52\"}]}");
        Portal.answer("composeNotificationsLatest", OK);
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinnercomp)).setSelection(4);
        // Waits until the class list has been requested, then lets its reply be handled before the
        // picker is opened.
        Portal.await(() -> Portal.last("getclasses") != null);
        Portal.settle();

        activity.findViewById(R.id.multiselectSpinner).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText("Sports day");
        ((EditText) activity.findViewById(R.id.etcompmes)).setText("Wear white");
        activity.findViewById(R.id.submitcomp).performClick();
        Portal.settle();

        // The ticked second class is sent as "3-52".
        assertEquals("3-52", new JSONObject(Portal.last("composeNotificationsLatest").body).getString("sendto"));
    }

    @Test
    public void classesTickedThenCancelledAreNotSent() {
        SignIn.admin(null);
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"V A\",\"class_id\":\"51\"}]}");
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinnercomp)).setSelection(4, false);
        Portal.awaitFrames(() -> Portal.last("getclasses") != null);
        Portal.settle();

        activity.findViewById(R.id.multiselectSpinner).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        // The negative button discards the tick, so the submit finds no class chosen.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText("Sports day");
        ((EditText) activity.findViewById(R.id.etcompmes)).setText("Wear white");
        activity.findViewById(R.id.submitcomp).performClick();
        Portal.settle();

        // The toast is shown and no compose request is made.
        assertTrue(ShadowToast.showedToast("Please Select Classes"));
        assertNull(Portal.last("composeNotificationsLatest"));
    }

    @Test
    public void composingToClassesWithNoneChosenSendsNothing() {
        // Position 4 is the class recipient, but no picker is ever opened, so no class is chosen.
        composeTo(4, "Sports day", "Wear white");
        Portal.settle();

        assertTrue(ShadowToast.showedToast("Please Select Classes"));
        assertNull(Portal.last("composeNotificationsLatest"));
    }

    /** A submit with no student chosen sends nothing; the next one sends only the student chosen since. */
    @Test
    public void composingToParentsSendsOnlyTheStudentsChosen() throws Exception {
        SignIn.admin(null);
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"V A\",\"class_id\":\"51\"}]}");
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"students\":[{\"first_name\":\"Ravi\","
                + "\"student_reg_id\":\"R17\",\"class_roll_num\":\"4\",\"student_id\":\"61\"}]}");
        Portal.answer("composeNotificationsLatest", OK);
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinnercomp)).setSelection(5, false);
        Portal.awaitFrames(() -> Portal.last("getclassWiseStudents") != null);
        Portal.settle();
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText("PTA meeting");
        ((EditText) activity.findViewById(R.id.etcompmes)).setText("On Friday");
        // This first submit has no student ticked, so no compose request is recorded.
        activity.findViewById(R.id.submitcomp).performClick();
        Portal.settle();
        assertNull(Portal.last("composeNotificationsLatest"));

        activity.findViewById(R.id.multiselectSpinner).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Ticks the only student (id 61), so the next submit sends "4-61"; trim() allows for
        // spaces around the value.
        shadowOf(picker).clickOnItem(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.submitcomp).performClick();
        Portal.settle();

        assertEquals("4-61", new JSONObject(Portal.last("composeNotificationsLatest").body).getString("sendto").trim());
    }

    /** A student picked from the suggestions as narrowed by the typed name is the one sent. */
    @Test
    public void aStudentPickedFromNarrowedSuggestionsIsTheOneSent() throws Exception {
        SignIn.admin(null);
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"V A\",\"class_id\":\"51\"}]}");
        // The class-wise list is empty, so the search suggestions are the only source of students.
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"students\":[]}");
        Portal.answer("getStudentsbyFilter", "{\"status\":\"success\",\"students\":["
                + "{\"student_name\":\"Kiran Das\",\"student_reg_id\":\"R19\",\"student_id\":\"63\",\"label\":\"Kiran Das (R19)\"},"
                + "{\"student_name\":\"Anil Rao\",\"student_reg_id\":\"R18\",\"student_id\":\"62\",\"label\":\"Anil Rao (R18)\"}]}");
        Portal.answer("composeNotificationsLatest", OK);
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinnercomp)).setSelection(5, false);
        Portal.awaitFrames(() -> Portal.last("getclassWiseStudents") != null);
        Portal.settle();
        AutoCompleteTextView search = activity.findViewById(R.id.autoTextview);
        // Typing "a" matches both labels and makes the field load its suggestions; the wait lasts
        // until an adapter is set.
        search.setText("a");
        Portal.await(() -> search.getAdapter() != null);
        // The longer text matches only the second label, so one suggestion is left at position 0.
        search.setText("Anil Rao (");
        Portal.await(() -> search.getAdapter().getCount() == 1);
        // The item listener is called directly at position 0 of the narrowed list; the student
        // sent must be the one from that narrowed list (id 62).
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText("PTA meeting");
        ((EditText) activity.findViewById(R.id.etcompmes)).setText("On Friday");
        activity.findViewById(R.id.submitcomp).performClick();
        Portal.settle();

        assertEquals("4-62", new JSONObject(Portal.last("composeNotificationsLatest").body).getString("sendto").trim());
    }

    /** An employee picked before switching to all parents and back shows ticked when the picker reopens, as it is still sent. */
    @Test
    public void employeesPickedBeforeSwitchingRecipientsStayTicked() throws Exception {
        SignIn.admin(null);
        Portal.answer("get-employees", "{\"status\":\"success\",\"count\":2,\"employees\":"
                + "[{\"first_name\":\"Anil\",\"employee_id\":\"21\"},{\"first_name\":\"Bina\",\"employee_id\":\"22\"}]}");
        Portal.answer("composeNotificationsLatest", OK);
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        Spinner recipients = activity.findViewById(R.id.spinnercomp);
        // Position 7 is the employee recipient; the first employee (id 21) is ticked and
        // confirmed.
        recipients.setSelection(7);
        Portal.settle();
        activity.findViewById(R.id.multiselectSpinner).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Switching to position 1 and back to 7 must not lose the employee already picked.
        recipients.setSelection(1);
        shadowOf(activity.getMainLooper()).idle();
        recipients.setSelection(7);
        Portal.settle();
        activity.findViewById(R.id.multiselectSpinner).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Waits until the reopened picker has laid out both rows, because isItemChecked is only
        // read after that.
        Portal.awaitFrames(() -> again.getListView().getChildCount() == 2);
        assertTrue(again.getListView().isItemChecked(0));
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText("Staff meeting");
        ((EditText) activity.findViewById(R.id.etcompmes)).setText("At 3 pm");
        activity.findViewById(R.id.submitcomp).performClick();
        Portal.settle();

        // The employee kept from before the switch is sent as "8-21".
        assertEquals("8-21", new JSONObject(Portal.last("composeNotificationsLatest").body).getString("sendto"));
    }

    /** The employee picker tapped before the employees arrive (cancelled), then after: a tick sends the employee. */
    @Test
    public void anEmployeeLoadedAfterAnEarlyTapIsSent() throws Exception {
        SignIn.admin(null);
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        // The employees request is held, as on a slow network, until the early tap is done.
        List<Runnable> late = new ArrayList<>();
        // Each task handed to the AsyncTask executor is stored in late instead of being run, which
        // holds the employees request.
        ShadowPausedAsyncTask.overrideExecutor(late::add);
        ((Spinner) activity.findViewById(R.id.spinnercomp)).setSelection(7, false);
        // Waits until the employees request has been queued, so the tap below comes before any
        // employee is loaded.
        Portal.awaitFrames(() -> !late.isEmpty());
        activity.findViewById(R.id.multiselectSpinner).performClick();
        // The picker opened before the employees exist is cancelled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Portal.reset(); // sends the app's later requests as before
        // Replies are registered after the reset, so they are the ones in place when the held
        // tasks run.
        Portal.answer("get-employees", "{\"status\":\"success\",\"count\":2,\"employees\":"
                + "[{\"first_name\":\"Anil\",\"employee_id\":\"21\"},{\"first_name\":\"Bina\",\"employee_id\":\"22\"}]}");
        Portal.answer("composeNotificationsLatest", OK);
        // Runs the held tasks now, on the test thread, as if the slow reply had arrived.
        late.forEach(Runnable::run);
        Portal.settle();

        activity.findViewById(R.id.multiselectSpinner).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Ticks the second employee, so "8-22" shows that the picker was rebuilt from the late
        // list.
        shadowOf(picker).clickOnItem(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText("Staff meeting");
        ((EditText) activity.findViewById(R.id.etcompmes)).setText("At 3 pm");
        activity.findViewById(R.id.submitcomp).performClick();
        Portal.settle();

        assertEquals("8-22", new JSONObject(Portal.last("composeNotificationsLatest").body).getString("sendto"));
    }

    @Test
    public void aFailedSendOffersARetry() {
        // A failed status must show the retry popup, not the success one.
        Portal.answer("composeNotificationsLatest", "{\"status\":\"failed\"}");
        composeTo(1, "Holiday", "School closed on Monday");

        assertEquals("Failed to sent notification. Please try again!", EventsHolidaysTest.popupText());
    }

    @Test
    public void anAttachmentThatCannotBeReadIsNotSent() {
        SignIn.admin(null);
        Compose_notif_new_act activity = Robolectric.buildActivity(Compose_notif_new_act.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinnercomp)).setSelection(2);
        shadowOf(activity.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.tvtocompforsub)).setText("Staff meeting");
        ((EditText) activity.findViewById(R.id.etcompmes)).setText("At 3 pm");
        // The agenda was picked, then removed from the device before sending.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "agenda.pdf"))));
        activity.findViewById(R.id.submitcomp).performClick();

        Portal.settle();
        // The attachment request is never made, and a toast reports the unreadable file.
        assertNull(Portal.last("composeNotificationsLatestBase64"));
        assertEquals("Unable to read the selected file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void composingWithoutASubjectIsRefused() {
        composeTo(2, "", "At 3 pm");

        // An empty subject is refused with a toast, and no compose request is made.
        assertEquals("Fields Should not be empty", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("composeNotificationsLatest"));
    }

    @Test
    public void theSentBoxListsSentNotificationsAndDeletesOne() throws Exception {
        SignIn.admin(null);
        Portal.answer("sent-notifications", SENT);
        SentBoxActivity sentBox = Robolectric.buildActivity(SentBoxActivity.class).setup().get();
        RecyclerView list = sentBox.findViewById(R.id.rv_notf);
        Portal.await(() -> list.getChildCount() > 0);
        assertEquals("All Teachers", text(list.getChildAt(0), R.id.tv_studentName));
        // The sent box asks for the signed-in user's sent notifications.
        assertEquals("1", new JSONObject(Portal.last("sent-notifications").body).getString("sender_id"));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(sentBox).getNextStartedActivity();
        // Opening from the sent box tags the view with fromAct "sent", which decides the delete
        // request used below.
        assertEquals("sent", opened.getStringExtra("fromAct"));
        // Registered before the view is built, so the delete click gets this reply.
        Portal.answer("delete-send-notification", OK);
        NotificationView_latest view = Robolectric.buildActivity(NotificationView_latest.class, opened).setup().get();
        // On this path the subject label has no space after the colon, unlike the inbox view.
        assertEquals("Subject :Staff meeting", text(view, R.id.tvViewforsub));
        Menu menu = shadowOf(view).getOptionsMenu();
        menu.findItem(R.id.closed).getActionView().performClick();
        Portal.await(view::isFinishing);

        JSONObject deleted = new JSONObject(Portal.last("delete-send-notification").body);
        // The delete carries the sent notification's id 41 and the user's id.
        assertEquals("41", deleted.getString("notification_id"));
        assertEquals("1", deleted.getString("user_id"));
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Back opens the dashboard and closes the tabs, so they do not stay under the dashboard. */
    @Test
    public void backFromTheTabsClosesThem() {
        NotifTabsActivity tabs = notificationsTile(SignIn.admin(null));
        tabs.onBackPressed();
        assertEquals(com.pridevio.adminteacher.GridActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // The tabs must finish, not just start the grid on top of themselves.
        assertTrue(tabs.isFinishing());
    }

    /** Narrowing the inbox to a read notification shows it in normal type in the row an unread one was bold in. */
    @Test
    public void aReadNotificationFoundBySearchIsNotBold() {
        // Cuts the single row object out of INBOX: from just after "[" up to the last "]".
        String unread = INBOX.substring(INBOX.indexOf("[{") + 1, INBOX.lastIndexOf(']'));
        // The copy gets a new subject, read status 0 and id 78, so it can be found by search and
        // told apart from the unread row.
        String read = unread.replace("Fee reminder", "Sports day").replace("\"status\":1", "\"status\":0").replace("\"77\"", "\"78\"");
        Portal.answer("getModulesbyRole", "{\"status\":\"success\",\"modules\":[{\"module_id\":75}]}");
        Activity grid = SignIn.dashboard(SignIn.admin(null));
        GridView tiles = grid.findViewById(R.id.gridview);
        Portal.await(() -> tiles.getAdapter() != null);
        shadowOf(tiles).performItemClick(0);
        // Answered after the tile click but before the tabs open, with count 2 and both rows in
        // the list.
        Portal.answer("notifications-inbox", INBOX.replace("\"count\":1", "\"count\":2").replace(unread, unread + "," + read));
        NotifTabsActivity tabs = Portal.open(NotifTabsActivity.class, SignIn.nextScreen(grid));
        RecyclerView rows = list(tabs, R.id.viewpager, true);
        TextView name = rows.getChildAt(0).findViewById(R.id.tv_studentName);
        // Row 0 is the unread row, so its name is bold.
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle());

        ((EditText) ((View) rows.getParent()).findViewById(R.id.search_box)).setText("Sports");
        // Waits until the filter leaves one row, and that row is the read notification.
        Portal.await(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tvMsgSub).equals("Sports day"));
        // The same TextView is reused for the narrowed row, so a bold style left over from the
        // unread row would show here.
        assertSame(name, rows.getChildAt(0).findViewById(R.id.tv_studentName));
        // A null typeface also counts as normal; fake bold must be off as well.
        assertTrue(name.getTypeface() == null || name.getTypeface().getStyle() == Typeface.NORMAL);
        assertFalse(name.getPaint().isFakeBoldText());
    }

    /** A sent notification's file at its full web address is saved in the downloads folder itself and opened from there. */
    @Test
    public void aSentFileIsSavedInTheDownloadsFolder() {
        SignIn.admin(null);
        // Grants the app's storage permission so the download can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity2.getStoragePermission());
        Portal.answer("sent-notifications", SENT.replace("\"upload_file\":\"\"", "\"upload_file\":\"agenda.pdf\""));
        // Answers the file download with a short PDF-like body.
        Portal.answer("agenda", "%PDF-1.4 agenda");
        SentBoxActivity sentBox = Robolectric.buildActivity(SentBoxActivity.class).setup().get();
        RecyclerView list = sentBox.findViewById(R.id.rv_notf);
        Portal.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.download).performClick();
        // Waits until the downloaded file has been opened by starting an activity.
        Portal.await(() -> shadowOf(sentBox).peekNextStartedActivity() != null);
        File opened = new File(shadowOf(sentBox).getNextStartedActivity().getData().getPath());
        // The file must sit directly in AppFiles/downloads under the external cache directory, not
        // in a folder below it.
        assertEquals(new File(sentBox.getExternalCacheDir(), "AppFiles/downloads"), opened.getParentFile());
    }
}
