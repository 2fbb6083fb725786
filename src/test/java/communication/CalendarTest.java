/*
 * Opens the school calendar screen against a queued answer of calendar entries and checks the list
 * of entries for the chosen day. The screen first lists today's entries. A touch on another day's
 * cell in the month view replaces the list with that day's entries, and a day without entries
 * raises a toast instead. Entry dates are built from the current date, so the tests work on
 * whatever day they run.
 */
package communication;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.pridevio.adminteacher.EventCalender.Callendar_updated;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The school calendar and the day's entries. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Before
    public void setUp() {
        Portal.reset();
        // Only the admin sign-in is set up, and the calendar activity is built directly rather
        // than reached from the dashboard.
        SignIn.admin(null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysEntriesAreListedAndATappedDaysToo() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar other = Calendar.getInstance();
        // The other day is the 1st of this month, or the 2nd when today is the 1st. It therefore
        // always differs from today and stays in the month the view shows on opening.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String otherDay = new SimpleDateFormat("yyyy-MM-dd").format(other.getTime());
        // Two entries fall on today: an event of type 3 and a type 4 entry with a subject. The
        // type 1 holiday falls only on the other day.
        Portal.answer("get-calender-staff-teacher-notifiction", "{\"status\":\"success\",\"calendarEvents\":["
                + "{\"type\":\"3\",\"start\":\"" + today + "\",\"end\":\"" + today + "\",\"title\":\"Science fair\",\"event_id\":\"61\",\"description\":\"Hall A\"},"
                + "{\"type\":\"4\",\"start\":\"" + today + "\",\"end\":\"" + today + "\",\"subject\":\"Maths\",\"description\":\"Unit test\"},"
                + "{\"type\":\"1\",\"start\":\"" + otherDay + "\",\"end\":\"" + otherDay + "\",\"title\":\"Founders day\",\"holiday_id\":\"7\",\"holiday_category\":\"1\",\"description\":\"School closed\"}]}");
        Callendar_updated activity = Robolectric.buildActivity(Callendar_updated.class, new Intent().putExtra("module_id", "167")).setup().get();
        RecyclerView day = activity.findViewById(R.id.comments);
        Portal.await(() -> day.getChildCount() == 2);

        String shown = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        // An entry's title line joins the shown start and end dates, the entry's kind and title,
        // and its type number after a comma.
        assertEquals(shown + " to " + shown + "\nEvent - Science fair,3", text(day.getChildAt(0), R.id.event_title));
        assertEquals("Unit test", text(day.getChildAt(1), R.id.event_description));
        JSONObject sent = new JSONObject(Portal.last("get-calender-staff-teacher-notifiction").body);
        assertEquals("1", sent.getString("user_id"));
        assertEquals("1", sent.getString("school_id"));

        // A tap on the other day, at its cell of the month view as laid out: a row of day names, then the weeks from Monday.
        CompactCalendarView month = activity.findViewById(R.id.compactcalendar_view);
        int[] at = new int[2];
        month.getLocationInWindow(at);
        // A cell computed from the view's size only hits a day if the whole month view lies inside
        // the window. Otherwise this fails at once and reports the view's position and height.
        assertTrue("month view out of the window: at y " + at[1] + ", " + month.getHeight() + " tall",
                month.getHeight() > 0 && at[1] + month.getHeight() <= month.getRootView().getHeight());
        Calendar first = (Calendar) other.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells count from Monday. The 1st's offset is its day of week less Monday, kept in 0 to
        // 6, so a month starting on Wednesday (4) gives (4 - 2 + 7) % 7 = 2, making the 1st cell
        // 2.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + other.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7f;
        // The height splits into seven rows, day names first and then the weeks, so week row n is
        // centred at (n + 1.5) sevenths. Cell 2 is at 2.5/7 of the width and 1.5/7 of the height.
        float y = (cell / 7 + 1.5f) * month.getHeight() / 7f;
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 10 ms apart, make the tap.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Portal.await(() -> day.getChildCount() == 1);
        String otherShown = new SimpleDateFormat("dd-MMM-yyyy").format(other.getTime());
        assertEquals(otherShown + " to " + otherShown + "\nHoliday - Founders day,1", text(day.getChildAt(0), R.id.event_title));
    }

    @Test
    public void aDayWithoutEntriesSaysSo() {
        Portal.answer("get-calender-staff-teacher-notifiction", "{\"status\":\"success\",\"calendarEvents\":[]}");
        Robolectric.buildActivity(Callendar_updated.class).setup();
        // Opened with no module_id, the screen still shows a toast for an empty list of entries.
        Portal.await(() -> "No Events Found !".equals(ShadowToast.getTextOfLatestToast()));
    }
}
