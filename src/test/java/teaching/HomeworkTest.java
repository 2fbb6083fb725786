/*
 * Drives Homework_new as a teacher. Choosing a class asks getHomeworkSubject for that class, each
 * returned subject fills one labelled text row, and the submit button sends the typed homework
 * through createhomework. setUp brings the screen to the point where class VI A is chosen and its
 * two subjects are shown, and keeps it in the screen field for each test. The last test opens a
 * second screen to check how a features reply arriving late changes the options menu.
 */
package teaching;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridevio.adminteacher.Homework_new;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

/** Homework typed per subject for a class, as the HOMEWORK tile opens Homework_new. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private Homework_new screen;

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":\"1\",\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"}]}");
        Portal.answer("getHomeworkSubject", "{\"status\":\"success\",\"count\":\"2\",\"date_time\":\"\",\"classes\":["
                + "{\"subject_name\":\"Maths\",\"subject_id\":\"5\",\"notes\":\"\"},{\"subject_name\":\"Science\",\"subject_id\":\"6\",\"notes\":\"\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Homework_new.class).putExtra("module_id", "72");
        screen = Portal.open(Homework_new.class, intent);
        Spinner classes = screen.findViewById(R.id.select_class);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1);
        // Waits for both the request for class 11 and the second subject row; the reply holds two
        // subjects, so rows 1 and 2 are filled.
        Portal.await(() -> Portal.last("getHomeworkSubject") != null
                && Portal.last("getHomeworkSubject").body.contains("\"class_id\":\"11\"")
                && screen.findViewById(R.id.hw_tableRow2).getVisibility() == View.VISIBLE);
        // The spinner may report its selection more than once: every subjects answer is let in.
        Portal.settle();
    }

    @Test
    public void sendsTheHomeworkOfEachSubject() throws Exception {
        assertEquals("Maths", ((TextView) screen.findViewById(R.id.tvlistforsub1)).getText().toString());
        // With two subjects, the third row stays gone.
        assertEquals(View.GONE, screen.findViewById(R.id.hw_tableRow3).getVisibility());
        Portal.answer("createhomework", "{\"status\":\"success\"}");
        ((EditText) screen.findViewById(R.id.etlistforsub1)).setText(" Exercise 3.1 ");
        // The text was typed with spaces around it, so the request must carry it trimmed.
        screen.findViewById(R.id.submithwk).performClick();

        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("createhomework").body);
        assertEquals("11", sent.getString("class_id"));
        // Homework is keyed by subject id: Maths (5) gets the trimmed text, and Science (6), left
        // blank, is sent as an empty string.
        assertEquals("Exercise 3.1", sent.getString("5"));
        assertEquals("", sent.getString("6"));
        assertEquals("pk1", sent.getString("parent_api_key"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Homework Submitted Successfully !", ((TextView) popup.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void refusesToSendWithoutAnyHomework() {
        screen.findViewById(R.id.submithwk).performClick();
        // With every field blank, the button only shows this toast, worded exactly as the screen
        // writes it.
        assertEquals("Please enter homework to atleast one subject ", ShadowToast.getTextOfLatestToast());
        // No createhomework request was recorded, so nothing was sent.
        assertNull(Portal.last("createhomework"));
    }

    /** A teacher whose features lack 342 (view): the features reply comes after the menu is drawn and hides the view item. */
    @Test
    public void theViewItemHidesWhenTheFeaturesLackIt() throws Exception {
        // Only feature 344 is granted, and the reply is set before the screen opens so that its
        // features request gets it.
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"344\"}]}");
        Homework_new other = Portal.open(Homework_new.class,
                new Intent(RuntimeEnvironment.getApplication(), Homework_new.class).putExtra("module_id", "72"));
        Portal.settle();
        // The features request names the module_id that the intent carried.
        assertEquals("72", new JSONObject(Portal.last("getModuleFeaturesbyRole").body).getString("module_id"));
        assertFalse(shadowOf(other).getOptionsMenu().findItem(R.id.view_button).isVisible());
    }
}
