/*
 * Drives HomeWorkView as a signed-in teacher would. The class spinner fills from getclasses,
 * choosing a class asks get_subjects with its id, and choosing a subject asks
 * getHomeworkSubmissions with both ids and lists the replies as rows. Each test follows that chain
 * through Portal: answer sets the reply for a named request, and last returns the latest request
 * sent under that name, whose body is read back as JSON. setUp resets Portal, signs in and sets
 * the three replies before any screen opens, and a test that needs another submissions reply sets
 * it before opening the screen.
 */
package teaching;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.HomeWorkView;
import com.pridevio.adminteacher.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The homework submissions of a class and subject, as Homework_new's VIEW button opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkSubmissionsTest {

    @Before
    public void setUp() {
        // Reset comes first so that replies and requests from an earlier test cannot answer or
        // satisfy this one.
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"}]}");
        Portal.answer("get_subjects", "{\"status\":\"success\",\"subjects\":[{\"subject_name\":\"Maths\",\"subject_id\":\"5\"}]}");
        // One submission naming two files; the tests wait for a single row, so a row stands for a
        // submission, not for each of its files.
        Portal.answer("getHomeworkSubmissions", "{\"status\":\"success\",\"count\":1,\"homework\":[{\"category\":1,\"id\":90,"
                + "\"files\":\"a.jpg,b.jpg\",\"comments\":\"\",\"first_name\":\"Ravi\"}]}");
    }

    @Test
    public void showsTheSubmissionsOfTheChosenClassAndSubject() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkView.class).putExtra("Remarks", "true");
        HomeWorkView screen = Portal.open(HomeWorkView.class, intent);
        Spinner classes = screen.findViewById(R.id.sp_class);
        Spinner subjects = screen.findViewById(R.id.sp_subject);
        RecyclerView rows = screen.findViewById(R.id.rv_homeworks);

        // A count of 2 is the reply's one class plus a leading entry at index 0, which puts VI A
        // at index 1; reaching it means the getclasses reply has been applied.
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        JSONObject sent = new JSONObject(Portal.last("getclasses").body);
        // These ids come from the sign-in in setUp, since the intent carries only the Remarks
        // extra.
        assertEquals("7", sent.getString("user_id"));
        assertEquals("2", sent.getString("role_id"));

        classes.setSelection(1);
        Portal.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        assertEquals("11", new JSONObject(Portal.last("get_subjects").body).getString("class_id"));

        subjects.setSelection(1);
        // The row count reaches 1 once the subject choice has put a submissions reply on screen.
        Portal.await(() -> rows.getChildCount() == 1);
        JSONObject asked = new JSONObject(Portal.last("getHomeworkSubmissions").body);
        assertEquals("5", asked.getString("subject_id"));
        assertEquals("11", asked.getString("class_id"));
        assertEquals("Ravi", ((TextView) rows.getChildAt(0).findViewById(R.id.tvDigitalContentTitle)).getText().toString());
    }

    /** A submitted file that was downloaded before opens from the device when its row is tapped. */
    @Test
    public void opensAFileDownloadedBefore() throws Exception {
        // Replaces the setUp reply for this test with category 2 and one PDF file, which the tap
        // below must open in a viewer.
        Portal.answer("getHomeworkSubmissions", "{\"status\":\"success\",\"count\":1,\"homework\":[{\"category\":2,\"id\":91,"
                + "\"files\":\"w.pdf\",\"comments\":\"\",\"first_name\":\"Ravi\"}]}");
        // The file goes under the app's external cache in AppFiles/HomeWork with the name from the
        // reply; its content is only a PDF header, since the checks read the viewer intent and
        // never the file.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "AppFiles/HomeWork/w.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "%PDF-1.4".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkView.class).putExtra("Remarks", "true");
        HomeWorkView screen = Portal.open(HomeWorkView.class, intent);
        Spinner classes = screen.findViewById(R.id.sp_class);
        Spinner subjects = screen.findViewById(R.id.sp_subject);
        RecyclerView rows = screen.findViewById(R.id.rv_homeworks);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1);
        Portal.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        subjects.setSelection(1);
        Portal.await(() -> rows.getChildCount() == 1);

        // Clears the starts recorded so far, so the intent read after the tap is the one the tap
        // started.
        shadowOf(screen).clearNextStartedActivities();
        rows.getChildAt(0).findViewById(R.id.ivDigitalContentImage).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets the saved file's absolute path, so it opens the copy on the device.
        assertEquals(saved.getAbsolutePath(), viewer.getData().getPath());
    }

    @Test
    public void theClassPlaceholderLeavesNoSubjectOrHomeworkOfTheFormerClass() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkView.class).putExtra("Remarks", "true");
        HomeWorkView screen = Portal.open(HomeWorkView.class, intent);
        Spinner classes = screen.findViewById(R.id.sp_class);
        Spinner subjects = screen.findViewById(R.id.sp_subject);
        RecyclerView rows = screen.findViewById(R.id.rv_homeworks);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        // setSelection with false is used throughout this test, so each choice is reported once.
        classes.setSelection(1, false);
        Portal.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        subjects.setSelection(1, false);
        Portal.await(() -> rows.getChildCount() == 1);

        // Going back to index 0, the class placeholder, must clear what the former class brought
        // in.
        classes.setSelection(0, false);
        // Runs main-looper tasks due within 200 ms, so the screen's reaction to the placeholder
        // has finished before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Select Subject", ((TextView) subjects.getSelectedView()).getText().toString());
        // The subject spinner is back on its prompt, and the former class's homework list is
        // hidden.
        assertEquals(View.GONE, rows.getVisibility());
    }
}
