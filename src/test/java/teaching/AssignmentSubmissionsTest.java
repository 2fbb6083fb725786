/*
 * Tests the screen that lists one assignment's submissions and the correction upload it leads to.
 * setUp passes the submissions reply in the AssSub_result extra instead of through Portal, opens
 * the screen and waits for its single row. Each test then works either through that row's remarks
 * dialog or through its upload button.
 */
package teaching;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.UploadCorrectedAssignments;
import com.pridevio.adminteacher.ViewSubmittedAssignments;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An assignment's submissions, as CreateAssignment's "View Submissions" opens them, and their remarks. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentSubmissionsTest {
    /**
     * One submission whose id 64 differs from its assignment_submission_id "301". Because the two
     * differ, the tests can tell which one each action sends: a remark sends 64 and the upload
     * passes "301".
     */
    private static final String SUBMISSIONS = "{\"status\":\"success\",\"count\":1,\"homework\":[{\"category\":2,\"id\":64,"
            + "\"assignment_id\":12,\"assignment_submission_id\":\"301\",\"files\":\"essay.pdf\",\"comments\":\"\",\"first_name\":\"Meena\"}]}";

    /**
     * The submissions screen and its RecyclerView are built anew by setUp before every test.
     */
    private ViewSubmittedAssignments screen;
    private RecyclerView rows;

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSubmittedAssignments.class)
                .putExtra("assignment_id", "12").putExtra("remarks", "true").putExtra("module_id", "107")
                .putExtra("AssSub_result", SUBMISSIONS);
        // The list comes from the extra, so no submissions request is needed. The row appears once
        // binding has run.
        screen = Portal.open(ViewSubmittedAssignments.class, intent);
        rows = screen.findViewById(R.id.rv_homeworks);
        Portal.await(() -> rows.getChildCount() == 1);
    }

    @Test
    public void savesARemarkOnASubmission() throws Exception {
        assertEquals("Meena", ((TextView) rows.getChildAt(0).findViewById(R.id.tvDigitalContentTitle)).getText().toString());
        Portal.answer("addAssignmentSubmissionComments", "{\"status\":\"success\"}");
        rows.getChildAt(0).findViewById(R.id.remarks).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comments)).setText("Well argued");
        // Saving a non-empty remark sends the addAssignmentSubmissionComments request.
        dialog.findViewById(R.id.complete).performClick();

        // After a successful save the screen finishes and starts itself again for assignment 12,
        // which reloads the list with the new remark.
        Portal.await(() -> screen.isFinishing());
        JSONObject sent = new JSONObject(Portal.last("addAssignmentSubmissionComments").body);
        // The remark request sends the row's id 64 under the name assignment_submission_id, not
        // the "301" field.
        assertEquals("64", sent.getString("assignment_submission_id"));
        assertEquals("Well argued", sent.getString("comments"));
        Intent reopened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewSubmittedAssignments.class.getName(), reopened.getComponent().getClassName());
        assertEquals("12", reopened.getStringExtra("assignment_id"));
    }

    @Test
    public void refusesAnEmptyRemark() {
        rows.getChildAt(0).findViewById(R.id.remarks).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty remark puts an error on the comments field and leaves the dialog open.
        dialog.findViewById(R.id.complete).performClick();
        assertEquals("Please add Remarks", ((EditText) dialog.findViewById(R.id.comments)).getError().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void uploadButtonOpensTheCorrectionUploadForTheSubmission() {
        rows.getChildAt(0).findViewById(R.id.btn_assUpload).performClick();
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(UploadCorrectedAssignments.class.getName(), upload.getComponent().getClassName());
        // The upload screen receives the submission's "301" id together with the assignment id.
        assertEquals("301", upload.getStringExtra("assignment_submission_id"));
        assertEquals("12", upload.getStringExtra("assignment_id"));
    }

    @Test
    public void aCorrectionThatCannotBeReadIsNotSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        rows.getChildAt(0).findViewById(R.id.btn_assUpload).performClick();
        // Opens the correction upload with exactly the intent the row's button started.
        UploadCorrectedAssignments upload = Portal.open(UploadCorrectedAssignments.class, shadowOf(screen).getNextStartedActivity());
        upload.findViewById(R.id.choosePdf).performClick();
        // The correction was picked, then removed from the device before the upload.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(upload.getCacheDir(), "essay.pdf"))));

        upload.findViewById(R.id.btnupPdf).performClick();
        // settle lets pending work finish, so the assertNull shows the request was never sent and
        // is not merely still pending.
        Portal.settle();
        assertNull(Portal.last("uploadCorrectedAssignment"));
        assertEquals("Unable to read the selected file", ShadowToast.getTextOfLatestToast());
    }
}
