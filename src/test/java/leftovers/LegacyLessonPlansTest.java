/*
 * Robolectric tests, signed in as an admin on the dashboard, of the lesson plan view and edit
 * screens. plan builds the view screen's intent: status 4 gives a read-only plan with comments,
 * and status 1 an editable one with an update button. NamedDocuments serves as a document source
 * whose file has a name but no device path. answerPlanLists answers the class, subject, chapter
 * and topic lists, whose ids link each level to the next. pickFirstSubjectChapterAndTopic walks
 * the edit form through them before its submit is checked.
 */
package leftovers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.Edit_lessonPlanAct;
import com.pridevio.adminteacher.LessonPlanActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewLessonPlanAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import support.Portal;
import support.SignIn;

import static leftovers.Legacy.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The lesson plan screens of other versions: viewing a plan with its comments, commenting, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLessonPlansTest {

    /**
     * One admin comment on plan 31, the lesson_id that plan gives, so the comment list shows one
     * row.
     */
    static final String COMMENTS = "{\"status\":\"success\",\"count\":1,\"comments\":[{\"id\":\"3\",\"lessonplan_id\":\"31\","
            + "\"comments\":\"Add a worksheet\",\"created_date\":\"2024-07-02 09:00:00\",\"commented_by\":\"admin\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        // Signed in as admin; the comment test expects commented_by "admin" in what it sends.
        SignIn.dashboard(SignIn.admin(null));
    }

    /** The extras the lesson plan list gives a plan it opens, and the plan's date. */
    static Intent plan(int status) {
        // The update request sends lesson_id as lessonplan_id, topic_id 40 as topic_id and
        // dateToSend as date, as aPendingPlanIsUpdatedAndAnEmptyObjectiveRefused checks; status is
        // an int extra.
        return new Intent(RuntimeEnvironment.getApplication(), ViewLessonPlanAct.class).putExtra("lesson_id", "31")
                .putExtra("class", "V A").putExtra("class_id", "4").putExtra("subject", "Maths").putExtra("subject_id", "8")
                .putExtra("chapter", "Fractions").putExtra("chapter_id", "12").putExtra("topic", "Halves").putExtra("topic_id", "40")
                .putExtra("object", "Know halves").putExtra("description", "Cut a paper").putExtra("outCome", "Can halve")
                .putExtra("assessment", "Quiz").putExtra("file", "").putExtra("school_id", SignIn.SCHOOL_ID)
                .putExtra("userType", "1").putExtra("teacher_name", "Tara").putExtra("status", status).putExtra("dateToSend", "2024-07-01");
    }

    @Test
    public void aPlanShowsWithItsCommentsAndTakesAnAdminComment() throws Exception {
        Portal.answer("getLessonplanComments", COMMENTS);
        // Status 4 shows the plan read-only: the objective box is disabled and update_btn is gone.
        ViewLessonPlanAct view = Portal.open(ViewLessonPlanAct.class, plan(4));
        RecyclerView comments = view.findViewById(R.id.recyclerView);
        Portal.await(() -> comments.getChildCount() == 1);
        // The header joins the class and subject extras with " - ": "V A" and "Maths" give "V A -
        // Maths".
        assertEquals("V A - Maths", text(view, R.id.class_name));
        assertEquals("Know halves", text(view, R.id.obj));
        assertFalse(view.findViewById(R.id.obj).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.update_btn).getVisibility());
        assertEquals("Add a worksheet", text(comments.getChildAt(0), R.id.comment));
        assertEquals("31", new JSONObject(Portal.last("getLessonplanComments").body).getString("lessonplan_id"));

        Portal.answer("addLessonplanComments", "{\"status\":\"success\"}");
        ((EditText) view.findViewById(R.id.et_comments)).setText("Looks good");
        view.findViewById(R.id.SUBMIT).performClick();
        Portal.await(() -> "Lesson Plan Comments Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("addLessonplanComments").body);
        assertEquals("Looks good", sent.getString("comments"));
        assertEquals("admin", sent.getString("commented_by"));
        // After the comment is added, the screen goes on to LessonPlanActivity.
        assertEquals(LessonPlanActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPendingPlanIsUpdatedAndAnEmptyObjectiveRefused() throws Exception {
        // count 0 and no comments array: the plan has no comments yet.
        Portal.answer("getLessonplanComments", "{\"status\":\"success\",\"count\":0}");
        ViewLessonPlanAct view = Portal.open(ViewLessonPlanAct.class, plan(1));
        EditText objective = view.findViewById(R.id.obj);
        objective.setText("");
        view.findViewById(R.id.update_btn).performClick();
        // An empty objective is flagged on the box itself, and the following check shows no update
        // was sent.
        assertEquals("Objective Shouldn't be Empty", objective.getError().toString());
        assertNull(Portal.last("addLessonplan"));

        Portal.answer("addLessonplan", "{\"status\":\"success\",\"lessonplan_id\":\"31\"}");
        objective.setText("Know quarters");
        view.findViewById(R.id.update_btn).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("addLessonplan").body);
        assertEquals("Know quarters", sent.getString("objective"));
        assertEquals("31", sent.getString("lessonplan_id"));
        assertEquals("2024-07-01", sent.getString("date"));
        assertEquals("40", sent.getString("topic_id"));
    }

    @Test
    public void aPlanWithItsAttachmentIsUpdatedWithoutSendingTheAttachmentAgain() throws Exception {
        Portal.answer("getLessonplanComments", "{\"status\":\"success\",\"count\":0}");
        // An existing attachment name comes in the file extra; no new file is picked in this test.
        ViewLessonPlanAct view = Portal.open(ViewLessonPlanAct.class, plan(1).putExtra("file", "plan.pdf"));
        Portal.answer("addLessonplan", "{\"status\":\"success\",\"lessonplan_id\":\"31\"}");
        view.findViewById(R.id.update_btn).performClick();
        Portal.settle();

        assertEquals("LessonPlan Updated Successfully", ShadowToast.getTextOfLatestToast());
        List<Intent> lists = new ArrayList<>();
        // Drains every started activity and keeps those for LessonPlanActivity, so a second
        // opening of the list would make the count 2 and fail.
        for (Intent next; (next = shadowOf(view).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(LessonPlanActivity.class.getName())) lists.add(next);
        }
        assertEquals(1, lists.size());
        // The flags must equal exactly CLEAR_TOP and NEW_TASK, not merely include them.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, lists.get(0).getFlags());
    }

    @Test
    public void aNewAttachmentWithNoPathOnTheDeviceEndsTheUpdateWithAMessage() throws Exception {
        // Registers NamedDocuments under the authority legacy.documents, so the content URI handed
        // back below resolves to it.
        Robolectric.buildContentProvider(NamedDocuments.class).create("legacy.documents");
        // Camera and storage permissions are granted up front, so the click on new_attachment is
        // expected to start an activity for result, which the test then answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        Portal.answer("getLessonplanComments", "{\"status\":\"success\",\"count\":0}");
        ViewLessonPlanAct view = Portal.open(ViewLessonPlanAct.class, plan(1));
        view.findViewById(R.id.new_attachment).performClick();
        // Answers the started picker with RESULT_OK and the provider's URI, as a chosen document
        // would come back.
        shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://legacy.documents/notes")));
        // The shown name comes from the provider's DISPLAY_NAME column.
        assertEquals("notes.pdf", text(view, R.id.new_attachment));

        Portal.answer("addLessonplan", "{\"status\":\"success\",\"lessonplan_id\":\"31\"}");
        view.findViewById(R.id.update_btn).performClick();
        // With a name but no device path, the update ends in this failure toast, and the final
        // check confirms the last dialog shown was closed too.
        Portal.await(() -> "Sorry,Unable to Update LessonPlan.. please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        Portal.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A document provider that names its file but gives no path on the device, as cloud drives do. */
    public static class NamedDocuments extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection gets a DISPLAY_NAME column; otherwise the asked-for columns are
            // kept.
            MatrixCursor row = new MatrixCursor(projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME});
            // The single row holds "notes.pdf" only for the null projection; for an asked
            // projection its first value is null, which is how a name is given without a path.
            row.addRow(new Object[]{projection != null ? null : "notes.pdf"});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // Reports every document as a PDF, matching the notes.pdf name.
            return "application/pdf";
        }

        /**
         * The provider takes no writes: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** One class, subject, chapter and topic for the edit form's lists. */
    private static void answerPlanLists() {
        // Each level points to the next by id: class 4, the subject with master_class_subject_id
        // 81, chapter 12 under 81, and topic 40 under chapter 12, whose objective "Know halves"
        // the pick helper waits for.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"V A\",\"class_id\":\"4\"}]}");
        Portal.answer("getClassSubjects", "{\"status\":\"success\",\"subjects\":[{\"subject_name\":\"Maths\",\"subject_id\":\"8\",\"master_class_subject_id\":\"81\"}]}");
        Portal.answer("getSubjectChapters", "{\"status\":\"success\",\"chapters\":[{\"chapter_name\":\"Fractions\",\"master_class_subject_id\":\"81\",\"id\":\"12\",\"created_date\":\"\",\"modified_date\":\"\"}]}");
        Portal.answer("getChapterTopics", "{\"status\":\"success\",\"topics\":[{\"topic_name\":\"Halves\",\"chapter_id\":\"12\",\"id\":\"40\","
                + "\"objective\":\"Know halves\",\"description\":\"Cut a paper\",\"created_date\":\"\",\"modified_date\":\"\"}]}");
    }

    @Test
    public void theEditFormWalksClassSubjectChapterTopicAndSendsThePickedTopic() throws Exception {
        answerPlanLists();
        // The class extra names the answered class "V A", so the form is expected to select it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit_lessonPlanAct.class).putExtra("class", "V A")
                .putExtra("lessonPlanId", "31").putExtra("date", "2024-07-01");
        Edit_lessonPlanAct edit = Portal.open(Edit_lessonPlanAct.class, intent);
        // The date extra "2024-07-01" is shown as day/month/year, "01/07/2024", while the request
        // sends it back unchanged.
        assertEquals("01/07/2024", text(edit, R.id.tv_date));
        Spinner classes = edit.findViewById(R.id.sp_class);
        // Position 1 is the first portal class; position 0 holds an entry ahead of the portal's
        // items, as the pick helper's count of 2 for a single item also shows.
        Portal.await(() -> classes.getSelectedItemPosition() == 1);
        pickFirstSubjectChapterAndTopic(edit);

        Portal.answer("addLessonplan", "{\"status\":\"success\"}");
        edit.findViewById(R.id.submit).performClick();
        Portal.await(() -> "LessonPlan Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("addLessonplan").body);
        assertEquals("4", sent.getString("class_id"));
        // The subject is sent by master_class_subject_id 81, not by subject_id 8.
        assertEquals("81", sent.getString("master_class_subject_id"));
        assertEquals("12", sent.getString("chapter_id"));
        assertEquals("40", sent.getString("topic_id"));
        assertEquals("31", sent.getString("lessonplan_id"));
        assertEquals("2024-07-01", sent.getString("date"));
    }

    @Test
    public void anotherClassWithNoSubjectsYetAsksForTheSubjectAgain() throws Exception {
        // Two classes, so V A sits at position 1 and VI B at position 2.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":2,\"classes\":[{\"class_name\":\"V A\",\"class_id\":\"4\"},"
                + "{\"class_name\":\"VI B\",\"class_id\":\"5\"}]}");
        Portal.answer("getClassSubjects", "{\"status\":\"success\",\"subjects\":[{\"subject_name\":\"Maths\",\"subject_id\":\"8\",\"master_class_subject_id\":\"81\"}]}");
        Portal.answer("getSubjectChapters", "{\"status\":\"success\",\"chapters\":[{\"chapter_name\":\"Fractions\",\"master_class_subject_id\":\"81\",\"id\":\"12\",\"created_date\":\"\",\"modified_date\":\"\"}]}");
        Portal.answer("getChapterTopics", "{\"status\":\"success\",\"topics\":[{\"topic_name\":\"Halves\",\"chapter_id\":\"12\",\"id\":\"40\","
                + "\"objective\":\"Know halves\",\"description\":\"Cut a paper\",\"created_date\":\"\",\"modified_date\":\"\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit_lessonPlanAct.class).putExtra("class", "V A")
                .putExtra("lessonPlanId", "31").putExtra("date", "2024-07-01");
        Edit_lessonPlanAct edit = Portal.open(Edit_lessonPlanAct.class, intent);
        Spinner classes = edit.findViewById(R.id.sp_class);
        Portal.await(() -> classes.getSelectedItemPosition() == 1);
        pickFirstSubjectChapterAndTopic(edit);

        // VI B has no subjects yet: V A's subject, chapter and topic must not go with it.
        Portal.answer("getClassSubjects", "{\"status\":\"failed\"}");
        // Selects VI B without animation, after which subjects are asked for again and the request
        // fails.
        classes.setSelection(2, false);
        Portal.awaitFrames(() -> "Subjects Not Found ".equals(ShadowToast.getTextOfLatestToast()));
        // An always-true condition lets the screen run its pending frames once more before the
        // texts are typed.
        Portal.awaitFrames(() -> true);
        ((EditText) edit.findViewById(R.id.obj)).setText("Know thirds");
        ((EditText) edit.findViewById(R.id.desc)).setText("Fold a paper");
        Portal.answer("addLessonplan", "{\"status\":\"success\"}");
        edit.findViewById(R.id.submit).performClick();
        Portal.settle();
        // A filled objective and description are not enough: with no subject for VI B, nothing is
        // sent.
        assertNull(Portal.last("addLessonplan"));
        assertEquals("Please Select Subject", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the first subject, chapter and topic of the edit form, until the topic's objective is filled in. */
    private static void pickFirstSubjectChapterAndTopic(Edit_lessonPlanAct edit) {
        // Each level may be loaded more than once (the list is set again), so the picks are repeated until all hold.
        int[] levels = {R.id.sp_subject, R.id.sp_chapter, R.id.sp_topic};
        // Two rounds: a level reloaded after the first round's condition held is caught and picked
        // again in the second.
        for (int round = 0; round < 2; round++) {
            Portal.await(() -> {
                for (int id : levels) {
                    Spinner level = edit.findViewById(id);
                    // A count under 2 means only the leading entry is there, so that level's list
                    // has not loaded yet.
                    if (level.getAdapter() == null || level.getAdapter().getCount() < 2) return false;
                    if (level.getSelectedItemPosition() != 1) {
                        // After selecting, the poll returns false so the next poll checks again
                        // once the screen has reacted, which may load the next level.
                        level.setSelection(1);
                        return false;
                    }
                }
                // With all three levels picked, the pick is complete once the topic's objective
                // has reached the objective box.
                return "Know halves".equals(text(edit, R.id.obj));
            });
        }
    }

    @Test
    public void theEditFormOpensOnThePlansSubjectChapterTopicAndTexts() throws Exception {
        answerPlanLists();
        // The intent names the plan's subject, chapter and topic and gives its own objective and
        // description texts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit_lessonPlanAct.class).putExtra("class", "V A")
                .putExtra("subject", "Maths").putExtra("chapter", "Fractions").putExtra("topic", "Halves")
                .putExtra("object", "Fold halves").putExtra("description", "Fold a paper").putExtra("lessonPlanId", "31").putExtra("date", "2024-07-01");
        Edit_lessonPlanAct edit = Portal.open(Edit_lessonPlanAct.class, intent);
        Spinner topics = edit.findViewById(R.id.sp_topic);
        // The form must select the topic and still show the intent's objective "Fold halves"
        // rather than the topic's "Know halves".
        Portal.awaitFrames(() -> topics.getSelectedItemPosition() == 1 && "Fold halves".equals(text(edit, R.id.obj)));
        assertEquals("Fold a paper", text(edit, R.id.desc));

        Portal.answer("addLessonplan", "{\"status\":\"success\"}");
        edit.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("addLessonplan").body);
        assertEquals("40", sent.getString("topic_id"));
        // The sent objective is the intent's text, so picking the topic did not overwrite it.
        assertEquals("Fold halves", sent.getString("objective"));
        assertEquals("Fold a paper", sent.getString("description"));
    }
}
