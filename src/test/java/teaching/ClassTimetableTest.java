/*
 * Checks, under Robolectric, that the class timetable screen asks for the signed-in teacher's
 * periods of today and lists what comes back. Each test starts from a reset portal and a teacher
 * signed in to the dashboard. It then registers the JSON the getTeacherClassTimetable request
 * receives and opens the screen with module 187. Finally it reads both the recorded request body
 * and the rendered views.
 */
package teaching;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.ClassTimetable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;

/** The teacher's timetable for the day, as the TIMETABLE tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class ClassTimetableTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
    }

    @Test
    public void showsTodaysPeriods() throws Exception {
        Portal.answer("getTeacherClassTimetable", "{\"status\":\"success\",\"count\":1,\"time_table\":[{\"class_name\":\"VI A\","
                + "\"subject_name\":\"Maths\",\"title\":\"Period\",\"start_time\":\"14:30:00\",\"end_time\":\"15:15:00\","
                + "\"period_id\":\"4\",\"order\":\"3\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassTimetable.class).putExtra("module_id", "187");
        ClassTimetable screen = Portal.open(ClassTimetable.class, intent);
        RecyclerView rows = screen.findViewById(R.id.rv_classtimetable);
        // Waits until the one answered period is bound as a row, since reading the rows earlier
        // could find none.
        Portal.await(() -> rows.getChildCount() == 1);

        JSONObject sent = new JSONObject(Portal.last("getTeacherClassTimetable").body);
        // Turns Calendar's Sunday-first DAY_OF_WEEK into a Monday-first 1 to 7: Monday (2) gives
        // (2+5)%7+1 = 1, Sunday (1) gives 7 and Saturday (7) gives 6.
        int monday1 = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        assertEquals(String.valueOf(monday1), sent.getString("day"));
        // The teacher signed in by SignIn.teacher is sent as id 7.
        assertEquals("7", sent.getString("teacher_id"));
        assertEquals("Maths (VI A)", ((TextView) rows.getChildAt(0).findViewById(R.id.stu_name)).getText().toString());
        // The 24-hour start and end times are shown as 12-hour times with AM/PM, so 14:30:00 reads
        // 02:30 PM.
        assertEquals("02:30 PM - 03:15 PM", ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());
    }

    /** On a device set to French, the timetable still opens on today's periods. */
    @Test
    public void aFrenchDeviceOpensOnToday() throws Exception {
        // The default locale is JVM-wide, so the previous one is kept and put back in finally for
        // the tests that follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            // A count of 0 with no time_table is enough, because only the request and the day
            // spinner are checked.
            Portal.answer("getTeacherClassTimetable", "{\"status\":\"success\",\"count\":0}");
            ClassTimetable screen = Portal.open(ClassTimetable.class,
                    new Intent(RuntimeEnvironment.getApplication(), ClassTimetable.class).putExtra("module_id", "187"));
            Portal.awaitFrames(() -> Portal.last("getTeacherClassTimetable") != null);

            int monday1 = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            assertEquals(String.valueOf(monday1), new JSONObject(Portal.last("getTeacherClassTimetable").body).getString("day"));
            // The selected day must still read the English Today while the default locale is
            // French.
            assertEquals("Today", ((Spinner) screen.findViewById(R.id.selectdaystype)).getSelectedItem());
        } finally {
            Locale.setDefault(before);
        }
    }
}
