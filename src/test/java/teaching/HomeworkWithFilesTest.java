/*
 * Covers homework with files. CreateNewHomework fills its master-class spinner from
 * getMasterClasses, and choosing one asks get_classes_by_single_masterclass. The classes picked in
 * a multi-choice dialog are sent to get_homework_classes_comman_subjects, and the add button posts
 * the homework to create_homework. setUp signs in with a homework_file setting of 2, sets those
 * replies, opens the screen and picks master class VI, leaving the screen field ready for class
 * and subject choices. Two further tests open Homework_new_fileattach for its menu and
 * CreateHomework_file in edit mode, whose update must resend the stored PDF.
 */
package teaching;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridevio.adminteacher.CreateNewHomework;
import com.pridevio.adminteacher.CreateHomework_file;
import com.pridevio.adminteacher.Homework_new_fileattach;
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

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Homework for several classes with files, as Homework_new_fileattach's add button opens CreateNewHomework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkWithFilesTest {
    private CreateNewHomework screen;

    @Before
    public void setUp() {
        Portal.reset();
        // The teacher dashboard keeps the school's homework_file setting (2: homework with files) from get-user-details.
        Portal.answer("get-user-details", "{\"status\":\"success\",\"response\":{},\"academic_year\":\"8\",\"homework_file\":\"2\"}");
        // Sign-in comes after the get-user-details reply is set, so the dashboard reads the
        // setting from that reply.
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getMasterClasses", "{\"status\":\"success\",\"master_classes\":[{\"class_name\":\"VI\",\"id\":\"3\"}]}");
        // Two classes under master class VI, so the class dialog lists two items.
        Portal.answer("get_classes_by_single_masterclass", "{\"status\":\"success\",\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"},"
                + "{\"class_name\":\"VI B\",\"class_id\":\"12\"}]}");
        Portal.answer("get_homework_classes_comman_subjects", "{\"status\":\"success\",\"subjects\":[{\"subject_name\":\"Maths\",\"subject_id\":\"5\"}]}");
        screen = Portal.open(CreateNewHomework.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateNewHomework.class));
        Spinner masterClasses = screen.findViewById(R.id.sp_class);
        // A count of 2 is the reply's one master class plus the leading entry, which puts VI at
        // index 1.
        Portal.await(() -> masterClasses.getAdapter() != null && masterClasses.getAdapter().getCount() == 2);
        // One selection event, as a tap gives: each report asks again, and the answers add to one list.
        masterClasses.setSelection(1, false);
        // Settling lets the classes reply arrive before any test taps the class field.
        Portal.settle();
    }

    @Test
    public void createsHomeworkForTheChosenClasses() throws Exception {
        assertEquals("3", new JSONObject(Portal.last("get_classes_by_single_masterclass").body).getString("master_class_id"));
        // Tapping the class field opens a multi-choice dialog listing both classes from the reply.
        screen.findViewById(R.id.tv_class).performClick();
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        AlertDialog classes = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(classes).clickOnItem(0);
        shadowOf(classes).clickOnItem(1);
        // Confirming with both items checked asks for the subjects the chosen classes share,
        // sending their ids as a JSON array.
        classes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        assertEquals("[\"11\",\"12\"]", new JSONObject(Portal.last("get_homework_classes_comman_subjects").body)
                .getJSONArray("class_id").toString());

        screen.findViewById(R.id.tv_subname).performClick();
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        // No item is tapped before confirming, yet the single subject still ends up shown, as the
        // next check proves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks that the confirm posted before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maths", ((TextView) screen.findViewById(R.id.tv_subname)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_desc)).setText("Read chapter 4");
        Portal.answer("create_homework", "{\"status\":\"success\"}");
        screen.findViewById(R.id.add_assignment).performClick();

        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("create_homework").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // The homework goes under subject id 5 as its key, with the description as notes and an
        // empty images array, since no file was attached.
        assertEquals("Read chapter 4", sent.getJSONObject("5").getString("notes"));
        assertEquals(0, sent.getJSONObject("5").getJSONArray("images").length());
        assertEquals("Homework Created Successfully !!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void asksForAClassFirst() {
        // setUp picked only a master class and no class, so the button stops at this toast and
        // sends nothing.
        screen.findViewById(R.id.add_assignment).performClick();
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("create_homework"));
    }

    /** A teacher whose features lack 342 (view): the features reply comes after the menu is drawn and hides the view button. */
    @Test
    public void theViewButtonHidesWhenTheFeaturesLackIt() throws Exception {
        // Module 21 goes in the intent and must come back in the features request.
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"344\"}]}");
        Homework_new_fileattach list = Portal.open(Homework_new_fileattach.class,
                new Intent(RuntimeEnvironment.getApplication(), Homework_new_fileattach.class).putExtra("module_id", "21"));
        Portal.settle();
        assertEquals("21", new JSONObject(Portal.last("getModuleFeaturesbyRole").body).getString("module_id"));
        assertFalse(shadowOf(list).getOptionsMenu().findItem(R.id.view_button).isVisible());
    }

    /** Updating a homework whose stored PDF is kept sends that PDF again. */
    @Test
    public void anUpdateKeepingTheStoredPdfSendsIt() throws Exception {
        // The reply under "notes" is text beginning with a PDF header; the last check expects
        // these same bytes, Base64-encoded, in the update.
        Portal.answer("notes", "%PDF-1.4 stored");
        // The extras describe an existing homework, assignment 71 for class 11 and subject 5,
        // whose stored file is notes.pdf.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateHomework_file.class).putExtra("assignment_id", "71")
                .putExtra("class_id", "11").putExtra("class_name", "VI A").putExtra("subject_id", "5").putExtra("sub_name", "Maths")
                .putExtra("hw_date", "17/12/2026").putExtra("homework_date", "").putExtra("title", "").putExtra("desc", "Read chapter 4")
                .putExtra("sub_date", "").putExtra("file", "notes.pdf").putExtra("module_id", "21").putExtra("status", "")
                .putExtra("approve", "").putExtra("remarks", "").putExtra("delete", "");
        CreateHomework_file edited = Portal.open(CreateHomework_file.class, edit);
        // Settling lets the requests the screen makes on opening finish before the update is sent.
        Portal.settle();
        Portal.answer("updatehomework", "{\"status\":\"success\"}");
        edited.findViewById(R.id.add_assignment).performClick();

        Portal.settle();
        // As in create_homework, the update is keyed by subject id 5, and images[0] must decode to
        // the stored file's bytes.
        JSONObject section = new JSONObject(Portal.last("updatehomework").body).getJSONObject("5");
        assertEquals("%PDF-1.4 stored", new String(Base64.decode(section.getJSONArray("images").getString(0), Base64.DEFAULT)));
    }
}
