/*
 * Robolectric tests that drive the events and holidays screens: the two-tab list, an event's
 * details with its alert buttons, the event and holiday edit forms, the calendar's add button and
 * the create form. Every test signs a user in through SignIn and gives Portal the replies for the
 * requests a screen will make before building that screen. It then lets those replies be handled
 * with Portal.settle or Portal.await before it reads views or dialogs. The requests the app sent
 * are read back with Portal.last, and their JSON bodies are checked field by field. The helpers
 * chain together: tile opens the list, and eventDetails and editSummerBreak carry on from a
 * clicked row to the screen its intent starts.
 */
package communication;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridevio.adminteacher.CreateEvent_HolidayAct;
import com.pridevio.adminteacher.EditEvent_HolidaysAct;
import com.pridevio.adminteacher.Edit_HolidaysAct;
import com.pridevio.adminteacher.Full_desc_holidays;
import com.pridevio.adminteacher.EventsHolidays;
import com.pridevio.adminteacher.FulldescofEventsHolidays;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.EventCalender.Callendar_updated;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Events and holidays: their lists, an event's details and alerts, editing and creating one. */
@RunWith(RobolectricTestRunner.class)
public class EventsHolidaysTest {

    /**
     * One event whose event_id is 61, the id that the details, alert and edit tests expect to be
     * sent back.
     */
    static final String EVENTS = "{\"status\":\"success\",\"count\":\"1\",\"events\":[{\"title\":\"Sports day\",\"start_date\":\"2024-06-10\","
            + "\"end_date\":\"2024-06-11\",\"description\":\"On the main ground\",\"image\":\"\",\"event_id\":\"61\",\"event_category\":\"1\",\"class_name\":\"\"}]}";
    /**
     * One holiday with holiday_id 8 and holiday_category 1; the holiday edit test expects both
     * values in its update body.
     */
    static final String HOLIDAYS = "{\"status\":\"success\",\"count\":\"1\",\"holidays\":[{\"title\":\"Summer break\",\"holiday_category\":\"1\","
            + "\"start_date\":\"2024-05-20\",\"end_date\":\"2024-06-05\",\"description\":\"School closed\",\"holiday_id\":\"8\",\"image\":\"\",\"class_name\":\"\"}]}";
    /**
     * Reply to view-event; its start_time feeds both the "Start Time : 09:00 AM" label and the
     * edit form's unchanged start_time field.
     */
    static final String EVENT = "{\"status\":\"success\",\"event\":[{\"title\":\"Sports day\",\"start_date\":\"2024-06-10\",\"end_date\":\"2024-06-11\","
            + "\"start_time\":\"09:00 AM\",\"end_time\":\"01:00 PM\",\"description\":\"On the main ground\",\"image\":\"\"}]}";

    @Before
    public void setUp() {
        // Runs before every test, so the assertNull checks on Portal.last only see requests made
        // by that test.
        Portal.reset();
    }

    static String text(View root, int id) {
        // The cast needs the id to name a TextView or a subclass of it; an id missing from the
        // tree gives a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the app's popup (custom_popup or custom_popup_failed), once the app has handled its answers. */
    static String popupText() {
        // Settles first because the popup appears only after the reply is handled; the latest
        // dialog is read, so any dialog opened afterwards would hide this one.
        Portal.settle();
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text);
    }

    /** The first row of a list (the tab that is not shown is not laid out). */
    static View row(ListView list) {
        // Builds row 0 straight from the adapter with no recycled view, so it works for a page
        // that was never laid out.
        return list.getAdapter().getView(0, null, list);
    }

    /** The list of a tab: 0 events, 1 holidays. */
    static ListView listOf(EventsHolidays activity, int page) {
        ViewGroup pager = activity.findViewById(R.id.pager);
        // Uses the pager's child at the given index, so both pages must already exist as children;
        // an index past them makes getChildAt return null.
        return (ListView) pager.getChildAt(page).findViewById(R.id.evhlist);
    }

    /**
     * EventsHolidays as the tile of module 76 opens it, for the user signed in: it keeps the user's rights in
     * "Eventsmodule" (all of them for an admin, a teacher's from the module's features).
     */
    static EventsHolidays tile(Intent signedIn) {
        SignIn.dashboard(signedIn);
        // Both list replies are registered before the activity is built, so they are in place when
        // the screen asks for them during setup().
        Portal.answer("get-all-events", EVENTS);
        Portal.answer("get-all-holidays", HOLIDAYS);
        EventsHolidays activity = Robolectric.buildActivity(EventsHolidays.class, new Intent().putExtra("module_id", "76")).setup().get();
        Portal.settle();
        return activity;
    }

    @Test
    public void bothTabsListTheirEntriesAndAnEventOpensItsDetails() {
        EventsHolidays activity = tile(SignIn.admin(null));

        assertEquals("Sports day", text(row(listOf(activity, 0)), R.id.title));
        assertEquals("Summer break", text(row(listOf(activity, 1)), R.id.title));
        ListView events = listOf(activity, 0);
        // Position 0 and id 0 stand for the only row; the shadow records the intent that the click
        // starts instead of launching it.
        events.performItemClick(row(events), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FulldescofEventsHolidays.class.getName(), opened.getComponent().getClassName());
        // The extra carries the event_id 61 taken from EVENTS.
        assertEquals("61", opened.getStringExtra("event_id"));
    }

    /** The sports day's details, opened from its row. */
    private FulldescofEventsHolidays eventDetails(Intent signedIn) {
        EventsHolidays list = tile(signedIn);
        ListView events = listOf(list, 0);
        events.performItemClick(row(events), 0, 0);
        // Answered after the row click but before the details screen is built, because that screen
        // asks for the event when it is created.
        Portal.answer("view-event", EVENT);
        FulldescofEventsHolidays activity = Robolectric.buildActivity(FulldescofEventsHolidays.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits until the title shows, which means the view-event reply has been handled.
        Portal.await(() -> text(activity.getWindow().getDecorView(), R.id.title).equals("Sports day"));
        return activity;
    }

    @Test
    public void anEventsDetailsSendItsNotificationAlert() throws Exception {
        FulldescofEventsHolidays activity = eventDetails(SignIn.admin(null));
        assertEquals("Start Time : 09:00 AM", text(activity.getWindow().getDecorView(), R.id.starttime));
        Portal.answer("sendEventAlerts", "{\"status\":\"success\"}");

        activity.findViewById(R.id.notif_btn).performClick();

        assertEquals("Notification Sent Successfully", popupText());
        // The alert body names the event from EVENTS and a type of "2".
        JSONObject sent = new JSONObject(Portal.last("sendEventAlerts").body);
        assertEquals("61", sent.getString("event_id"));
        assertEquals("2", sent.getString("type"));
    }

    @Test
    public void withoutTheAlertRightsNoAlertButtonShows() {
        // An empty feature list gives the teacher none of the module's rights, so both alert
        // buttons should be hidden; it is registered before eventDetails signs the teacher in
        // through tile.
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[]}");
        FulldescofEventsHolidays activity = eventDetails(SignIn.teacher(null));
        assertEquals(View.GONE, activity.findViewById(R.id.notif_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sms_btn).getVisibility());
    }

    @Test
    public void anEditedEventIsSentAndTheServersTimeCheckShown() throws Exception {
        FulldescofEventsHolidays details = eventDetails(SignIn.admin(null));
        // The edit button is the action view of a menu item, so the view is clicked, not the menu
        // item.
        shadowOf(details).getOptionsMenu().findItem(R.id.edit_btn).getActionView().performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditEvent_HolidaysAct.class.getName(), edit.getComponent().getClassName());
        // The reply is success 3 with a server message; the test expects the app to show its own
        // toast wording instead of that message.
        Portal.answer("update_events", "{\"success\":3,\"msg\":\"end time should be greater than start time\"}");

        EditEvent_HolidaysAct activity = Robolectric.buildActivity(EditEvent_HolidaysAct.class, edit).setup().get();
        ((EditText) activity.findViewById(R.id.title)).setText("Sports day (rescheduled)");
        activity.findViewById(R.id.submit).performClick();
        Portal.await(() -> "Make Sure EndTime Should be Greater than StartTime".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject sent = new JSONObject(Portal.last("update_events").body);
        assertEquals("61", sent.getString("event_id"));
        assertEquals("Sports day (rescheduled)", sent.getString("title"));
        // start_time was never touched in the form, so it keeps the value loaded from EVENT.
        assertEquals("09:00 AM", sent.getString("start_time"));
        assertEquals("1", sent.getString("school_id"));
    }

    @Test
    public void aHolidayIsShownAndEditedAsAHoliday() throws Exception {
        Edit_HolidaysAct edit = editSummerBreak("{\"success\":3,\"msg\":\"end date should be greater\"}");
        ((EditText) edit.findViewById(R.id.desc)).setText("School closed for summer");
        edit.findViewById(R.id.submit).performClick();
        Portal.settle();

        JSONObject sent = new JSONObject(Portal.last("update_events").body);
        // A holiday goes through the same update_events request, with its holiday_id 8 sent as
        // event_id and its category carried from HOLIDAYS.
        assertEquals("8", sent.getString("event_id"));
        assertEquals("2", sent.getString("type"));
        assertEquals("1", sent.getString("holiday_category"));
        assertEquals("School closed for summer", sent.getString("description"));
    }

    @Test
    public void aTeacherAllowedToAddEventsCanAddOneFromTheCalendar() {
        SignIn.dashboard(SignIn.teacher(null));
        // Feature id 352 is the one this teacher is given; with it the calendar's add button must
        // open the create form.
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"352\"}]}");
        Portal.answer("get-calender-staff-teacher-notifiction", "{\"status\":\"success\",\"calendarEvents\":[]}");
        // The calendar reply is empty, so only the add button is under test.
        Callendar_updated calendar = Robolectric.buildActivity(Callendar_updated.class, new Intent().putExtra("module_id", "167")).setup().get();
        Portal.settle();

        calendar.findViewById(R.id.fab).performClick();
        assertEquals(CreateEvent_HolidayAct.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHolidaySavedUnchangedKeepsItsDescriptionAndLeavesForTheDashboard() throws Exception {
        Edit_HolidaysAct edit = editSummerBreak("{\"success\":1,\"msg\":\"Updated\"}");
        edit.findViewById(R.id.submit).performClick();
        Portal.settle();

        // The description is sent unchanged, as it was loaded from the view-holiday reply.
        assertEquals("School closed", new JSONObject(Portal.last("update_events").body).getString("description"));
        int flags = shadowOf(edit).getNextStartedActivity().getFlags();
        // Only the two task flags are masked out and compared, so any other flags on the intent do
        // not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Opens the admin's "Summer break" holiday and its edit form; the portal answers the update with updateReply. */
    private Edit_HolidaysAct editSummerBreak(String updateReply) {
        EventsHolidays list = tile(SignIn.admin(null));
        ListView holidays = listOf(list, 1);
        holidays.performItemClick(row(holidays), 0, 0);
        // start_time and end_time are empty strings, as for a holiday with no times.
        Portal.answer("view-holiday", "{\"status\":\"success\",\"holiday\":[{\"title\":\"Summer break\",\"start_date\":\"2024-05-20\","
                + "\"end_date\":\"2024-06-05\",\"description\":\"School closed\",\"start_time\":\"\",\"end_time\":\"\"}]}");
        Full_desc_holidays details = Robolectric.buildActivity(Full_desc_holidays.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for the start date label, which is filled once the holiday reply has been handled.
        Portal.await(() -> text(details.getWindow().getDecorView(), R.id.startdate).equals("Start Date : 2024-05-20"));
        shadowOf(details).getOptionsMenu().findItem(R.id.edit_btn).getActionView().performClick();
        // The update reply is registered before the edit form is built, so whichever reply the
        // caller passes is the one the submit gets.
        Portal.answer("update_events", updateReply);
        return Robolectric.buildActivity(Edit_HolidaysAct.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills the create form and submits it without settling, so callers choose whether to wait for
     * a reply; type position 1 and target position 2 are the choices the creating test expects as
     * "1" and "2".
     */
    private CreateEvent_HolidayAct createForm(String title) {
        CreateEvent_HolidayAct activity = Robolectric.buildActivity(CreateEvent_HolidayAct.class).setup().get();
        ((Spinner) activity.findViewById(R.id.type)).setSelection(1);
        // Idles the main looper so the spinner's selection callback runs before the next field is
        // touched.
        shadowOf(activity.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.target)).setSelection(2);
        shadowOf(activity.getMainLooper()).idle();
        // Each date and time field opens a picker dialog, and pick accepts the dialog's preset
        // value.
        activity.findViewById(R.id.start_date).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.start_time).performClick();
        pick((TimePickerDialog) ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.end_date).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.end_time).performClick();
        pick((TimePickerDialog) ShadowDialog.getLatestDialog());
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        ((EditText) activity.findViewById(R.id.desc)).setText("Staff only");
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    private static void pick(Dialog picker) {
        // android.R.id.button1 is the positive button of a platform dialog.
        picker.findViewById(android.R.id.button1).performClick();
        // Idles so the picker's listener writes the chosen value into the field before the next
        // step.
        shadowOf(picker.getContext().getMainLooper()).idle();
    }

    @Test
    public void creatingAnEventForAllTeachersSendsIt() throws Exception {
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("createEvents", "{\"success\":1,\"msg\":\"Created\"}");
        CreateEvent_HolidayAct activity = createForm("Staff meeting");

        assertEquals("Event/Holiday has been created successfully!", popupText());
        JSONObject sent = new JSONObject(Portal.last("createEvents").body);
        assertEquals("1", sent.getString("type"));
        assertEquals("2", sent.getString("target_type"));
        assertEquals("Staff meeting", sent.getString("title"));
        // The picker's preset date is not fixed, so the sent start_date is compared with whatever
        // the field shows.
        assertEquals(text(activity.getWindow().getDecorView(), R.id.start_date), sent.getString("start_date"));
        assertEquals("1", sent.getString("updated_by"));
    }

    @Test
    public void anEventWithoutATitleIsNotSent() {
        SignIn.dashboard(SignIn.admin(null));
        CreateEvent_HolidayAct activity = createForm("");

        // The empty title is refused on the field itself, and no createEvents request is recorded.
        assertEquals("Title Shouldn't be Empty", ((EditText) activity.findViewById(R.id.title)).getError().toString());
        assertNull(Portal.last("createEvents"));
    }
}
