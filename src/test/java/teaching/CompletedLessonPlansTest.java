/*
 * Follows a lesson plan from LessonPlanActivity's Completed button, through the completed list, to
 * one plan's view screen, under Robolectric. The first test answers viewLessonplan with one plan
 * and checks the request, the rendered row and the extras passed on a row tap. The second test
 * opens the view screen directly with those extras and submits a blank comment. It expects no
 * request to be made and a toast instead.
 */
package teaching;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Completed_LessonPlanActivity;
import com.pridevio.adminteacher.LessonPlanActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.View_CompletedLessonPlanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The completed lesson plans, as LessonPlanActivity's "Completed" button opens them, and one plan's view. */
@RunWith(RobolectricTestRunner.class)
public class CompletedLessonPlansTest {

    @Test
    public void opensACompletedPlan() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("viewLessonplan", "{\"status\":\"success\",\"count\":1,\"lessonplan\":[{\"id\":\"32\",\"class_id\":\"11\","
                + "\"master_class_subject_id\":\"5\",\"chapter_id\":\"8\",\"topic_id\":\"9\",\"date\":\"2026-11-20\",\"objective\":\"Add\","
                + "\"description\":\"d\",\"academic_year\":\"8\",\"topic_name\":\"Like fractions\",\"class_name\":\"VI A\","
                + "\"chapter_name\":\"Fractions\",\"subject_name\":\"Maths\",\"assessment\":\"quiz\",\"start_date\":\"2026-11-20\","
                + "\"end_date\":\"2026-11-25\",\"outcome\":\"o\",\"upload_file\":\"plan.pdf\",\"status\":4}]}");
        LessonPlanActivity plans = Portal.open(LessonPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LessonPlanActivity.class).putExtra("module_id", "80"));
        // The button starts Completed_LessonPlanActivity. The test takes that queued intent and
        // opens it itself.
        plans.findViewById(R.id.btn_completed).performClick();
        Intent completed = shadowOf(plans).getNextStartedActivity();
        Completed_LessonPlanActivity screen = Portal.open(Completed_LessonPlanActivity.class, completed);
        RecyclerView rows = screen.findViewById(R.id.rv_lessonPlans);
        // Waits until the single plan is bound as a row before reading it.
        Portal.await(() -> rows.getChildCount() == 1);

        // The list request asks for status 2, while the plan in the answer carries status 4.
        assertEquals("2", new JSONObject(Portal.last("viewLessonplan").body).getString("status"));
        assertEquals("Maths", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_chapter)).getText().toString());
        // Status 4 in the answer is shown as APPROVED.
        assertEquals("APPROVED", ((TextView) rows.getChildAt(0).findViewById(R.id.statusval)).getText().toString());
        // The tap must pass the plan's id, its chapter name and its upload_file on to the view
        // screen.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(View_CompletedLessonPlanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("32", open.getStringExtra("lesson_id"));
        assertEquals("Fractions", open.getStringExtra("chapter"));
        assertEquals("plan.pdf", open.getStringExtra("file"));
    }

    @Test
    public void aCommentOfSpacesIsNotSent() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), View_CompletedLessonPlanActivity.class).putExtra("lesson_id", "32")
                .putExtra("class", "VI A").putExtra("subject", "Maths").putExtra("chapter", "Fractions").putExtra("topic", "Like fractions")
                .putExtra("start_date", "2026-11-20").putExtra("end_date", "2026-11-25").putExtra("file", "plan.pdf").putExtra("status", 2);
        View_CompletedLessonPlanActivity plan = Portal.open(View_CompletedLessonPlanActivity.class, intent);
        // Settling lets the screen's own loading finish before the submit button is used.
        Portal.settle();
        plan.findViewById(R.id.submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Portal.settle();
        // Without a sent comment, no addLessonplanComments request is recorded and a toast gives
        // the reason.
        assertNull(Portal.last("addLessonplanComments"));
        assertEquals("Comments should not be empty", ShadowToast.getTextOfLatestToast());
    }
}
