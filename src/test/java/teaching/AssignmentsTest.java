/*
 * Tests the assignment list reached through the class spinner and the assignment form opened from
 * a list row. setUp scripts one class, one assignment with id 40 and no submissions, then picks
 * the class and clicks the row. It opens CreateAssignment with the intent that click started and
 * waits for the delete button, so most tests begin on a loaded existing assignment. Two tests open
 * their own screens instead: a list with two classes, and a new-assignment form after a dashboard
 * reload with a different school setting.
 */
package teaching;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Assignments_New.ViewAssignments;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.CreateNewAssignment;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.CreateAssignment;
import com.pridevio.adminteacher.R;

import java.io.File;
import java.io.FileOutputStream;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's assignments, as the ASSIGNMENT tile opens them, and an assignment opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentsTest {
    /**
     * The form for assignment 40 that setUp opens, shared by the tests that act on an existing
     * assignment.
     */
    private CreateAssignment assignment;

    @Before
    public void setUp() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"}]}");
        // Assignment 40 has status "0", no file and no last submission date. Status "0" is what
        // leaves the approve button disabled in aTeacherCannotApprove.
        Portal.answer("getClassAssignmentDetails", "{\"status\":\"success\",\"count\":1,\"file_path\":\"7\",\"subjects\":[{\"subject_name\":\"Maths\","
                + "\"class_id\":\"11\",\"subject_id\":\"5\",\"title\":\"Fractions\",\"description\":\"Worksheet 2\",\"assignment_id\":\"40\","
                + "\"submission_last_date\":\"\",\"status\":\"0\",\"file\":\"\"}]}");
        // Answered up front with an empty list, so any request for submissions gets a well-formed
        // reply.
        Portal.answer("getAssignmentSubmissions", "{\"status\":\"success\",\"count\":0,\"homework\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAssignments.class).putExtra("module_id", "107");
        ViewAssignments list = Portal.open(ViewAssignments.class, intent);
        Spinner classes = list.findViewById(R.id.sp_class);
        RecyclerView rows = list.findViewById(R.id.rv_Subjects);
        // The spinner holds one entry more than the classes in the reply: a count of 2 for one
        // class. Index 1 is therefore VI A, class 11.
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1);
        // Choosing the class triggers the details request, and its single row appears after the
        // reply.
        Portal.await(() -> rows.getChildCount() == 1);
        assertEquals("11", new JSONObject(Portal.last("getClassAssignmentDetails").body).getString("class_id"));
        assertEquals("Fractions", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("40", open.getStringExtra("assignment_id"));
        assignment = Portal.open(CreateAssignment.class, open);
        // The delete button becomes visible once the form has loaded an existing assignment, which
        // is the state every test starts from.
        Portal.await(() -> assignment.findViewById(R.id.dlt_assignment).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletesTheAssignmentAfterConfirmation() throws Exception {
        Portal.answer("deleteAssignment", "{\"status\":\"success\"}");
        assignment.findViewById(R.id.dlt_assignment).performClick();
        // The delete request is sent only after the confirmation dialog's positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Portal.settle();
        assertEquals("40", new JSONObject(Portal.last("deleteAssignment").body).getString("assignment_id"));
        // The result is shown in a custom dialog's text view, not as a toast.
        assertEquals("Assignment Deleted Successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aTeacherCannotApprove() {
        assertFalse(assignment.findViewById(R.id.btn_approve).isEnabled());
        assertEquals("PENDING", ((TextView) assignment.findViewById(R.id.btn_approve)).getText().toString());
    }

    /** A class with no assignments that day shows none: the rows of the class chosen before are not left under it. */
    @Test
    public void aClassWithoutAssignmentsShowsNoneOfTheLastOnes() throws Exception {
        // With two classes the spinner count becomes 3, so index 1 is class 11 and index 2 is
        // class 12.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":2,\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"},"
                + "{\"class_name\":\"VI B\",\"class_id\":\"12\"}]}");
        ViewAssignments list = Portal.open(ViewAssignments.class, new Intent().putExtra("module_id", "107"));
        Spinner classes = list.findViewById(R.id.sp_class);
        RecyclerView rows = list.findViewById(R.id.rv_Subjects);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        classes.setSelection(1);
        Portal.await(() -> rows.getChildCount() == 1);
        // The reply is swapped for an empty subject list before class 12 is chosen. That reply is
        // what the second selection receives.
        Portal.answer("getClassAssignmentDetails", "{\"status\":\"success\",\"count\":0,\"file_path\":\"7\",\"subjects\":[]}");
        classes.setSelection(2);
        Portal.settle();
        assertEquals("12", new JSONObject(Portal.last("getClassAssignmentDetails").body).getString("class_id"));
        // The RecyclerView is hidden entirely, so class 11's row cannot stay on screen under class
        // 12.
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void confirmingTheDoneMessageLeavesTheForm() {
        Portal.answer("deleteAssignment", "{\"status\":\"success\"}");
        assignment.findViewById(R.id.dlt_assignment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();

        Dialog done = ShadowDialog.getLatestDialog();
        // button3 on the done dialog closes it, finishes the form and starts the assignment list
        // again.
        done.findViewById(R.id.button3).performClick();
        assertFalse(done.isShowing());
        assertTrue(assignment.isFinishing());
        assertEquals(ViewAssignments.class.getName(), shadowOf(assignment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedDeleteKeepsTheFormAndSaysSo() {
        // A "failed" status keeps the form open and shows a retry message in the same dialog
        // layout.
        Portal.answer("deleteAssignment", "{\"status\":\"failed\"}");
        assignment.findViewById(R.id.dlt_assignment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Portal.settle();
        assertFalse(assignment.isFinishing());
        assertEquals("Unable to Delete Assignment, Please Try Again",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aFileRemovedBeforeSavingIsNotUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        // The file starts with a PDF header so it exists and can be read when it is picked.
        File notes = new File(assignment.getCacheDir(), "notes.pdf");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("%PDF-1.4".getBytes());
        }
        assignment.findViewById(R.id.image_attachment).performClick();
        shadowOf(assignment).receiveResult(shadowOf(assignment).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals("notes.pdf", ((TextView) assignment.findViewById(R.id.tv_file_name)).getText().toString());
        // Closing the attachment before saving removes it. The save then updates assignment 40
        // with no attachment upload.
        assignment.findViewById(R.id.btn_close).performClick();

        Portal.answer("createAssignment", "{\"status\":\"success\",\"assignment_id\":\"40\"}");
        assignment.findViewById(R.id.add_assignment).performClick();
        Portal.settle();
        assertEquals("40", new JSONObject(Portal.last("createAssignment").body).getString("assignment_id"));
        assertNull(Portal.last("addAssignmentAttachmentLatestBase64"));
        assertEquals("Assignment Updated Successfully !!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void twoImagesPickedForANewAssignmentAreNotTakenForAFile() throws Exception {
        // The school's setting 2 (assignments with images), kept by the teacher dashboard from get-user-details.
        Portal.answer("get-user-details", "{\"status\":\"success\",\"response\":\"null\",\"academic_year\":\"8\",\"new_assignment_file\":\"2\"}");
        SignIn.dashboard(new Intent(RuntimeEnvironment.getApplication(), GridActivity_employee.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        // An intent with no assignment_id opens the form for a new assignment.
        CreateNewAssignment form = Portal.open(CreateNewAssignment.class, new Intent());
        // Robolectric's package manager starts with no activities, so a gallery activity is
        // registered for image GET_CONTENT intents to let the picker resolve.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.documentsui";
        gallery.activityInfo.name = "com.android.documentsui.DocumentsActivity";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        // Two image URIs are placed in clip data. Neither file exists, and the result carries no
        // single data URI.
        ClipData two = ClipData.newRawUri("", Uri.fromFile(new File(form.getCacheDir(), "a.jpg")));
        two.addItem(new ClipData.Item(Uri.fromFile(new File(form.getCacheDir(), "b.jpg"))));

        form.findViewById(R.id.image_attachment).performClick();
        Intent data = new Intent();
        data.setClipData(two);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // A multi-image result leaves the form open and puts no file name in the file field.
        assertFalse(form.isFinishing());
        assertEquals("", ((TextView) form.findViewById(R.id.tv_file_name)).getText().toString());
    }

    /** A picked file that can't be read is not uploaded as an empty attachment, and the teacher is told. */
    @Test
    public void aFileThatCannotBeReadIsNotUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        // The file is never created, so its name can be shown from the URI while its contents
        // cannot be read.
        File gone = new File(assignment.getCacheDir(), "notes.pdf");
        assignment.findViewById(R.id.image_attachment).performClick();
        shadowOf(assignment).receiveResult(shadowOf(assignment).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        assertEquals("notes.pdf", ((TextView) assignment.findViewById(R.id.tv_file_name)).getText().toString());

        Portal.answer("createAssignment", "{\"status\":\"success\",\"assignment_id\":\"40\"}");
        assignment.findViewById(R.id.add_assignment).performClick();
        Portal.settle();
        // The assignment save still goes out, but no attachment upload is sent. The teacher gets a
        // toast saying the file could not be read.
        assertNull(Portal.last("addAssignmentAttachmentLatestBase64"));
        assertEquals("Unable to read the selected file", ShadowToast.getTextOfLatestToast());
    }
}
