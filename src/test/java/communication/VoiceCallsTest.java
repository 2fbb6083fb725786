/*
 * Tests the voice-call compose screen: loading time slots and targets, choosing audience, classes,
 * target and time, attaching a recording from the trimmer screen, and uploading it as multipart
 * form data. setUp grants the recording and storage permissions and registers the slot and target
 * replies before any screen is built. compose waits for both spinners to fill and then makes every
 * choice, and openClassPicker adds a class list for the other audience. Each test ends on the
 * request body, a toast, a dialog or the chosen-class list.
 */
package communication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.voicecalls.AudioTrimmerActivity;
import com.pridevio.adminteacher.voicecalls.VoiceCalls_ComposeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recorded voice call broadcast to the parents at a chosen time slot. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallsTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
        // Both permissions are granted to the whole application before any compose screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, BaseActivity2.getStoragePermission());
        // Two slots give the time spinner three entries and one target gives the target spinner
        // two, as compose waits for, so position 0 of each is an extra entry: time position 2 is
        // 15:30 and target position 1 is fees.
        Portal.answer("getVoiceMessageSlots", "{\"status\":\"success\",\"slots\":[\"10:00\",\"15:30\"]}");
        Portal.answer("getTargets", "{\"status\":\"success\",\"targets\":[{\"target_title\":\"Fee reminder\",\"target\":\"fees\",\"id\":\"1\"}]}");
    }

    private VoiceCalls_ComposeActivity compose() {
        // Audience 1 is the all-parents choice; its upload is expected to send sendto as 1-0.
        return compose(1);
    }

    /** A compose screen for parents whose classes (the getdetails answer) have loaded, with their picker open. */
    private VoiceCalls_ComposeActivity openClassPicker(String details) {
        Portal.answer("getdetails", details);
        VoiceCalls_ComposeActivity activity = compose(2);
        // The test waits for the getdetails request and then settles, so its reply fills the class
        // list before the picker is opened.
        Portal.await(() -> Portal.last("getdetails") != null);
        Portal.settle();
        activity.findViewById(R.id.tvClasses).performClick();
        return activity;
    }

    private VoiceCalls_ComposeActivity compose(int audience) {
        VoiceCalls_ComposeActivity activity = Robolectric.buildActivity(VoiceCalls_ComposeActivity.class).setup().get();
        Portal.await(() -> ((Spinner) activity.findViewById(R.id.spTime)).getCount() == 3
                && ((Spinner) activity.findViewById(R.id.spTarget)).getCount() == 2);
        ((Spinner) activity.findViewById(R.id.spAudience)).setSelection(audience);
        ((Spinner) activity.findViewById(R.id.spTarget)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spTime)).setSelection(2);
        ((EditText) activity.findViewById(R.id.etSubject)).setText("Fee due on Friday");
        // Idling lets the selection and text listeners run before the caller acts on the screen.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aRecordedMessageIsScheduledForAllParents() throws Exception {
        VoiceCalls_ComposeActivity activity = compose();
        // A five-byte file in the cache directory is the recording; the upload is checked only for
        // its file name.
        File audio = new File(activity.getCacheDir(), "voice.m4a");
        Files.write(audio.toPath(), "voice".getBytes(StandardCharsets.UTF_8));
        Portal.answer("composeVoiceMessage", "{\"status\":\"success\"}");

        activity.findViewById(R.id.btnRecord).performClick();
        // The record button opens AudioTrimmerActivity for a result, and returning
        // INTENT_AUDIO_FILE with the file's path attaches it.
        ShadowActivity.IntentForResult recorder = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioTrimmerActivity.class.getName(), recorder.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_AUDIO_FILE", audio.getPath()));
        activity.findViewById(R.id.btnSubmit).performClick();
        Portal.await(() -> Portal.last("composeVoiceMessage") != null);

        String sent = Portal.last("composeVoiceMessage").body;
        // Each check matches one multipart part: the name header, a blank line, the value, then
        // CRLF.
        assertTrue(sent.contains("name=\"sendto\"\r\n\r\n1-0\r\n"));
        assertTrue(sent.contains("name=\"message_body\"\r\n\r\nFee due on Friday\r\n"));
        assertTrue(sent.contains("name=\"target\"\r\n\r\nfees\r\n"));
        assertTrue(sent.contains("name=\"schedule_time\"\r\n\r\n15:30\r\n"));
        assertTrue(sent.contains("filename=\"voice.m4a\""));
        // A ProgressDialog is also an AlertDialog, so the wait passes over it until the result
        // dialog is the latest one.
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Uploaded Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void removingTheLastChosenClassHidesTheChoice() {
        VoiceCalls_ComposeActivity activity = openClassPicker("{\"status\":\"success\",\"count\":2,\"content_type\":\"3\",\"classes\":"
                + "[{\"class_name\":\"V A\",\"class_id\":\"51\"},{\"class_name\":\"V B\",\"class_id\":\"52\"}]}");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        shadowOf(picker).clickOnItem(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView chosen = activity.findViewById(R.id.rvClasses);
        Portal.await(() -> chosen.getChildCount() == 2);

        // Removing a row shifts the next one to index 0, so index 0 is tapped twice. After the
        // first tap the list stays visible; after the second it hides and the label reverts.
        chosen.getChildAt(0).findViewById(R.id.btn_close).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chosen.getVisibility());
        chosen.getChildAt(0).findViewById(R.id.btn_close).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, chosen.getVisibility());
        assertEquals("Select Classes", ((TextView) activity.findViewById(R.id.tvClasses)).getText().toString());
    }

    @Test
    public void classesTickedThenCancelledAreNotChosen() {
        VoiceCalls_ComposeActivity activity = openClassPicker("{\"status\":\"success\",\"count\":1,\"content_type\":\"3\",\"classes\":"
                + "[{\"class_name\":\"V A\",\"class_id\":\"51\"}]}");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        // Cancelling throws away ticks made in the dialog, so submit still finds no classes.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.btnSubmit).performClick();

        assertTrue(ShadowToast.showedToast("Please Select Classes"));
    }

    @Test
    public void submittingAfterTheTargetsFailedToLoadAsksForATarget() {
        // A failed targets reply replaces the one from setUp, so no target can be chosen and
        // submit asks for one.
        Portal.answer("getTargets", "{\"status\":\"failed\"}");
        VoiceCalls_ComposeActivity activity = Robolectric.buildActivity(VoiceCalls_ComposeActivity.class).setup().get();
        Portal.settle();
        activity.findViewById(R.id.btnSubmit).performClick();

        assertTrue(ShadowToast.showedToast("Please Select Target"));
    }

    @Test
    public void withoutARecordingNothingIsSent() {
        VoiceCalls_ComposeActivity activity = compose();
        // Without a trimmer result there is no audio file, so submit stops with a toast and no
        // upload is recorded.
        activity.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Audio Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("composeVoiceMessage"));
    }
}
