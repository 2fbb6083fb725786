/*
 * Drives OnlineActivity, a teacher's list of online classes for a date. It asks
 * admin_online_class_events with the teacher id and today's date, shows each class as a row, and a
 * tapped row starts OnlineClassAttendance for that class. Each test sets the reply before calling
 * open, which builds the intent with module and user ids and opens the screen.
 */
package teaching;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.OnlineActivity;
import com.pridevio.adminteacher.OnlineClassAttendance.OnlineClassAttendance;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The day's online classes, as the ONLINE CLASSES tile opens them for a teacher, and a class's attendance. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClassesTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
    }

    private OnlineActivity open() {
        // user_id 7 in the intent comes back in the request as teacher_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineActivity.class)
                .putExtra("module_id", "78").putExtra("user_id", "7");
        return Portal.open(OnlineActivity.class, intent);
    }

    @Test
    public void listsTheClassesAndOpensTheirAttendance() throws Exception {
        Portal.answer("admin_online_class_events", "{\"success\":1,\"classes\":[{\"subject_name\":\"Maths\",\"id\":55,"
                + "\"start_date\":\"15/12/2026\",\"start_time\":\"10:00\",\"end_time\":\"10:45\",\"class_name\":\"VI A\","
                + "\"description\":\" Fractions \",\"availability\":\"1\",\"attendance_availability\":\"1\"}]}");
        OnlineActivity screen = open();
        RecyclerView rows = screen.findViewById(R.id.classes_recycler);
        Portal.await(() -> rows.getChildCount() == 1);

        JSONObject sent = new JSONObject(Portal.last("admin_online_class_events").body);
        assertEquals("7", sent.getString("teacher_id"));
        // The date sent is today's, in the same day/month/year pattern the test formats with.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), sent.getString("selected_date"));
        assertEquals("VI A - Maths", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_class_subject)).getText().toString());
        // The reply's description has spaces around it, and the row shows it trimmed.
        assertEquals("Fractions", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_description)).getText().toString());

        rows.getChildAt(0).performClick();
        // This start is recorded on the application rather than on the activity, so it is read
        // from there.
        Intent attendance = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineClassAttendance.class.getName(), attendance.getComponent().getClassName());
        // The numeric id 55 arrives as the string "55", and timings join the start and end times
        // with a dash.
        assertEquals("55", attendance.getStringExtra("details_id"));
        assertEquals("10:00 - 10:45", attendance.getStringExtra("timings"));
    }

    @Test
    public void saysWhenThereAreNoClasses() {
        // A reply with success 4 and no classes key leads to the no-classes dialog.
        Portal.answer("admin_online_class_events", "{\"success\":4}");
        open();
        // String.valueOf turns a dialog with no message into "null" instead of throwing while
        // waiting.
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Classes Not Available".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("Classes Not Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
