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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: events and holidays: their lists, an event's details and alerts, editing and creating one. */
@RunWith(RobolectricTestRunner.class)
public class EventsHolidaysTest {

    static final String EVENTS = "{\"status\":\"success\",\"count\":\"1\",\"events\":[{\"title\":\"Sports day\",\"start_date\":\"2024-06-10\","
            + "\"end_date\":\"2024-06-11\",\"description\":\"On the main ground\",\"image\":\"\",\"event_id\":\"61\",\"event_category\":\"1\",\"class_name\":\"\"}]}";
    static final String HOLIDAYS = "{\"status\":\"success\",\"count\":\"1\",\"holidays\":[{\"title\":\"Summer break\",\"holiday_category\":\"1\","
            + "\"start_date\":\"2024-05-20\",\"end_date\":\"2024-06-05\",\"description\":\"School closed\",\"holiday_id\":\"8\",\"image\":\"\",\"class_name\":\"\"}]}";
    static final String EVENT = "{\"status\":\"success\",\"event\":[{\"title\":\"Sports day\",\"start_date\":\"2024-06-10\",\"end_date\":\"2024-06-11\","
            + "\"start_time\":\"09:00 AM\",\"end_time\":\"01:00 PM\",\"description\":\"On the main ground\",\"image\":\"\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        SignedIn.admin();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        return text(Background.popup(), R.id.text);
    }

    /** The first row of a list (the tab that is not shown is not laid out). */
    static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /** The list of a tab: 0 events, 1 holidays. */
    static ListView listOf(EventsHolidays activity, int page) {
        ViewGroup pager = activity.findViewById(R.id.pager);
        return (ListView) pager.getChildAt(page).findViewById(R.id.evhlist);
    }

    @Test
    public void bothTabsListTheirEntriesAndAnEventOpensItsDetails() {
        Portal.answer("get-all-events", EVENTS);
        Portal.answer("get-all-holidays", HOLIDAYS);
        EventsHolidays activity = Robolectric.buildActivity(EventsHolidays.class, new Intent().putExtra("module_id", "76")).setup().get();
        Portal.await(() -> listOf(activity, 0).getAdapter() != null && listOf(activity, 1).getAdapter() != null);

        assertEquals("Sports day", text(row(listOf(activity, 0)), R.id.title));
        assertEquals("Summer break", text(row(listOf(activity, 1)), R.id.title));
        ListView events = listOf(activity, 0);
        events.performItemClick(row(events), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FulldescofEventsHolidays.class.getName(), opened.getComponent().getClassName());
        assertEquals("61", opened.getStringExtra("event_id"));
    }

    private FulldescofEventsHolidays eventDetails() {
        Portal.answer("view-event", EVENT);
        Intent intent = new Intent().putExtra("event_id", "61").putExtra("school_id", "1").putExtra("userType", "1");
        FulldescofEventsHolidays activity = Robolectric.buildActivity(FulldescofEventsHolidays.class, intent).setup().get();
        Portal.await(() -> text(activity.getWindow().getDecorView(), R.id.title).equals("Sports day"));
        return activity;
    }

    @Test
    public void anEventsDetailsSendItsNotificationAlert() throws Exception {
        allowEventActions("yes");
        FulldescofEventsHolidays activity = eventDetails();
        assertEquals("Start Time : 09:00 AM", text(activity.getWindow().getDecorView(), R.id.starttime));
        Portal.answer("sendEventAlerts", "{\"status\":\"success\"}");

        activity.findViewById(R.id.notif_btn).performClick();

        assertEquals("Notification Sent Successfully", dialogText());
        JSONObject sent = new JSONObject(Portal.last("sendEventAlerts").body);
        assertEquals("61", sent.getString("event_id"));
        assertEquals("2", sent.getString("type"));
    }

    @Test
    public void withoutTheAlertRightsNoAlertButtonShows() {
        allowEventActions("no");
        FulldescofEventsHolidays activity = eventDetails();
        assertEquals(View.GONE, activity.findViewById(R.id.notif_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sms_btn).getVisibility());
    }

    /** The rights EventsHolidays keeps in "Eventsmodule" from the module's features. */
    private void allowEventActions(String allowed) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Eventsmodule", 0).edit().putString("sendeventnotif", allowed)
                .putString("sendeventsms", allowed).putString("editevent", allowed).putString("edithol", allowed).commit();
    }

    @Test
    public void anEditedEventIsSentAndTheServersTimeCheckShown() throws Exception {
        allowEventActions("yes");
        FulldescofEventsHolidays details = eventDetails();
        shadowOf(details).getOptionsMenu().findItem(R.id.edit_btn).getActionView().performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditEvent_HolidaysAct.class.getName(), edit.getComponent().getClassName());
        Portal.answer("update_events", "{\"success\":3,\"msg\":\"end time should be greater than start time\"}");

        EditEvent_HolidaysAct activity = Robolectric.buildActivity(EditEvent_HolidaysAct.class, edit).setup().get();
        ((EditText) activity.findViewById(R.id.title)).setText("Sports day (rescheduled)");
        activity.findViewById(R.id.submit).performClick();
        Portal.await(() -> "Make Sure EndTime Should be Greater than StartTime".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject sent = new JSONObject(Portal.last("update_events").body);
        assertEquals("61", sent.getString("event_id"));
        assertEquals("Sports day (rescheduled)", sent.getString("title"));
        assertEquals("09:00 AM", sent.getString("start_time"));
        assertEquals("1", sent.getString("school_id"));
    }

    @Test
    public void aHolidayIsShownAndEditedAsAHoliday() throws Exception {
        allowEventActions("yes");
        Portal.answer("view-holiday", "{\"status\":\"success\",\"holiday\":[{\"title\":\"Summer break\",\"start_date\":\"2024-05-20\","
                + "\"end_date\":\"2024-06-05\",\"description\":\"School closed\",\"start_time\":\"\",\"end_time\":\"\"}]}");
        Intent intent = new Intent().putExtra("holiday_id", "8").putExtra("holiday_category", "1").putExtra("school_id", "1").putExtra("userType", "1");
        Full_desc_holidays details = Robolectric.buildActivity(Full_desc_holidays.class, intent).setup().get();
        Portal.await(() -> text(details.getWindow().getDecorView(), R.id.startdate).equals("Start Date : 2024-05-20"));

        shadowOf(details).getOptionsMenu().findItem(R.id.edit_btn).getActionView().performClick();
        Portal.answer("update_events", "{\"success\":3,\"msg\":\"end date should be greater\"}");
        Edit_HolidaysAct edit = Robolectric.buildActivity(Edit_HolidaysAct.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.desc)).setText("School closed for summer");
        edit.findViewById(R.id.submit).performClick();
        Portal.await(() -> Portal.last("update_events") != null);

        JSONObject sent = new JSONObject(Portal.last("update_events").body);
        assertEquals("8", sent.getString("event_id"));
        assertEquals("2", sent.getString("type"));
        assertEquals("1", sent.getString("holiday_category"));
        assertEquals("School closed for summer", sent.getString("description"));
    }

    private CreateEvent_HolidayAct createForm(String title) {
        CreateEvent_HolidayAct activity = Robolectric.buildActivity(CreateEvent_HolidayAct.class).setup().get();
        ((Spinner) activity.findViewById(R.id.type)).setSelection(1);
        shadowOf(activity.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.target)).setSelection(2);
        shadowOf(activity.getMainLooper()).idle();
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
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(picker.getContext().getMainLooper()).idle();
    }

    @Test
    public void creatingAnEventForAllTeachersSendsIt() throws Exception {
        Portal.answer("createEvents", "{\"success\":1,\"msg\":\"Created\"}");
        CreateEvent_HolidayAct activity = createForm("Staff meeting");

        assertEquals("Event/Holiday has been created successfully!", dialogText());
        JSONObject sent = new JSONObject(Portal.last("createEvents").body);
        assertEquals("1", sent.getString("type"));
        assertEquals("2", sent.getString("target_type"));
        assertEquals("Staff meeting", sent.getString("title"));
        assertEquals(text(activity.getWindow().getDecorView(), R.id.start_date), sent.getString("start_date"));
        assertEquals("1", sent.getString("updated_by"));
    }

    @Test
    public void anEventWithoutATitleIsNotSent() {
        CreateEvent_HolidayAct activity = createForm("");

        assertEquals("Title Shouldn't be Empty", ((EditText) activity.findViewById(R.id.title)).getError().toString());
        assertNull(Portal.last("createEvents"));
    }
}
