/*
 * Drives the lesson plan list and a single plan. LessonPlanActivity asks viewLessonplan and shows
 * each plan as a row, and a tapped row starts Edit_LessonPlanActivity with the plan's fields as
 * extras. setUp checks the row and that start, then opens the plan screen from the same intent and
 * keeps it in plan, so most tests act on that one opened plan. The reply test instead opens a
 * fresh list and changes its date to get a second reply.
 */
package teaching;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.Edit_LessonPlanActivity;
import com.pridevio.adminteacher.LessonPlanActivity;
import com.pridevio.adminteacher.R;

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

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The lesson plans, as the LESSON PLAN tile opens them, and a plan opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class LessonPlansTest {
    private Edit_LessonPlanActivity plan;

    @Before
    public void setUp() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        // One plan, id 31, for class 11 and subject 5, with status 1 and no uploaded file.
        Portal.answer("viewLessonplan", "{\"status\":\"success\",\"count\":1,\"lessonplan\":[{\"id\":\"31\",\"class_id\":\"11\","
                + "\"master_class_subject_id\":\"5\",\"chapter_id\":\"8\",\"topic_id\":\"9\",\"date\":\"2026-12-01\",\"objective\":\"Add\","
                + "\"description\":\"d\",\"academic_year\":\"8\",\"topic_name\":\"Like fractions\",\"class_name\":\"VI A\","
                + "\"chapter_name\":\"Fractions\",\"subject_name\":\"Maths\",\"assessment\":\"quiz\",\"start_date\":\"2026-12-01\","
                + "\"end_date\":\"2026-12-05\",\"outcome\":\"o\",\"upload_file\":\"\",\"status\":1}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonPlanActivity.class).putExtra("module_id", "80");
        LessonPlanActivity list = Portal.open(LessonPlanActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        assertEquals("1", new JSONObject(Portal.last("viewLessonplan").body).getString("status"));
        assertEquals("VI A", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_clas_sub)).getText().toString());
        assertEquals("Fractions", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_chaptername)).getText().toString());
        // The reply's 2026-12-01 start date is shown reformatted as day/month/year.
        assertEquals("01/12/2026", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_startdate)).getText().toString());
        // A plan with status 1 in the reply shows as PENDING.
        assertEquals("PENDING", ((TextView) rows.getChildAt(0).findViewById(R.id.statusval)).getText().toString());

        rows.getChildAt(0).performClick();
        // The row tap starts the plan screen, and its intent carries subject_name and
        // master_class_subject_id as subject and subject_id.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("Maths", open.getStringExtra("subject"));
        assertEquals("5", open.getStringExtra("subject_id"));
        // The plan screen is opened with the very intent the tap produced, so it gets the same
        // extras.
        plan = Portal.open(Edit_LessonPlanActivity.class, open);
        Portal.settle();
    }

    @Test
    public void completesThePlan() throws Exception {
        Portal.answer("completeLessonplan", "{\"status\":\"success\"}");
        plan.findViewById(R.id.completell).performClick();
        // Completing asks for confirmation first, and the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The toast shows that the reply was handled; only then is the request checked.
        Portal.await(() -> "Lesson Plan Completed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31", new JSONObject(Portal.last("completeLessonplan").body).getString("lessonplan_id"));
        // After success, the plan screen goes back to the lesson plan list by starting it.
        assertEquals(LessonPlanActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAnEmptyComment() {
        plan.findViewById(R.id.comment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("");
        // The dialog's view is the text field itself, left empty before confirming.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Comments should not be empty", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("addLessonplanComments"));
    }

    @Test
    public void aReplyItCannotReadLeavesNoPlanOfTheFormerDate() {
        // A fresh list screen, so the first reply's plan is on show before the date changes.
        LessonPlanActivity list = Portal.open(LessonPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LessonPlanActivity.class).putExtra("module_id", "80"));
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);

        // A plan without its "outcome" key.
        Portal.answer("viewLessonplan", "{\"status\":\"success\",\"count\":1,\"lessonplan\":[{\"id\":\"32\",\"class_id\":\"11\"}]}");
        // Tapping the date field opens a date picker, and confirming it asks viewLessonplan again,
        // this time answered with the short plan.
        list.findViewById(R.id.tv_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        // The unreadable reply must leave no row, so the plan of the former date is gone.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void anAttachmentThatCannotBeReadIsNotSent() {
        // Camera and storage permissions are granted first, so the attachment tap goes straight to
        // starting the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        plan.findViewById(R.id.attachment).performClick();
        // The document was picked, then removed from the device before the update.
        shadowOf(plan).receiveResult(shadowOf(plan).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(plan.getCacheDir(), "plan.pdf"))));

        // Submit must read the picked file, which does not exist, and stop before
        // updateLessonplanPdf.
        plan.findViewById(R.id.submit).performClick();
        Portal.settle();
        assertNull(Portal.last("updateLessonplanPdf"));
        assertEquals("Unable to read the selected file", ShadowToast.getTextOfLatestToast());
    }
}
