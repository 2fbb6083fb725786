/*
 * Drives the classwork screens end to end under Robolectric, asserting on the JSON each write
 * sends to the portal. One test picks a class from the classwork list and taps a subject. It then
 * opens the write screen from the intent that tap queued and submits notes through
 * create_classwork. The other two tests open the write screen directly, with the extras it
 * expects. They cover a new classwork carrying a picked PDF file and an update that resends the
 * stored PDF.
 */
package teaching;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.Classwork_new_fileattach;
import com.pridevio.adminteacher.CreateClasswork_file;
import com.pridevio.adminteacher.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The day's classwork of a class, as the CLASSWORK tile opens it, and writing one subject's classwork. */
@RunWith(RobolectricTestRunner.class)
public class ClassworkTest {

    @Test
    public void writesTheClassworkOfASubject() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":\"1\",\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"}]}");
        Portal.answer("getClassworkSubject", "{\"status\":\"success\",\"count\":\"1\",\"date_time\":null,\"classes\":[{\"subject_name\":\"Maths\","
                + "\"subject_id\":\"5\",\"notes\":null,\"classwork_files\":null,\"classwork_id\":null}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Classwork_new_fileattach.class).putExtra("module_id", "186");
        Classwork_new_fileattach list = Portal.open(Classwork_new_fileattach.class, intent);
        Spinner classes = list.findViewById(R.id.select_class);
        RecyclerView rows = list.findViewById(R.id.hw_rcy);
        // One answered class yields two spinner entries, so position 1 is VI A with class id 11.
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1);
        // The body check makes sure the row comes from the request made after VI A was chosen, not
        // from any other getClassworkSubject request.
        Portal.await(() -> rows.getChildCount() == 1 && Portal.last("getClassworkSubject").body.contains("\"class_id\":\"11\""));
        // The answer to an earlier request sent without a class is let in too.
        Portal.settle();

        TextView subject = rows.getChildAt(0).findViewById(R.id.class_text);
        assertEquals("Maths", subject.getText().toString());
        // The tap only queues the write screen's intent, and the shadow hands it back so the test
        // can open that screen itself.
        subject.performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        CreateClasswork_file screen = Portal.open(CreateClasswork_file.class, write);
        ((EditText) screen.findViewById(R.id.et_desc)).setText("Solved examples 1-5");
        // The answer is registered before the click that sends the request.
        Portal.answer("create_classwork", "{\"status\":\"success\"}");
        screen.findViewById(R.id.add_assignment).performClick();

        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("create_classwork").body);
        assertEquals("11", sent.getString("class_id"));
        // The notes are nested under the subject id, here 5, while class_id sits at the top level.
        assertEquals("Solved examples 1-5", sent.getJSONObject("5").getString("class_notes"));
        // Success is confirmed in a dialog whose text view carries the message.
        assertEquals("Classwork Created Successfully !!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    /** A PDF whose name ends in upper-case ".PDF" is sent as the classwork's PDF. */
    @Test
    public void aPdfNamedInUpperCaseIsSent() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        // Camera and storage permissions are granted to the application before the write screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        // An empty assignment_id makes this a new classwork sent through create_classwork. The
        // update test passes 71 and expects updateclasswork instead.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), CreateClasswork_file.class).putExtra("assignment_id", "")
                .putExtra("class_id", "11").putExtra("class_name", "VI A").putExtra("subject_id", "5").putExtra("sub_name", "Maths")
                .putExtra("hw_date", "17/12/2026").putExtra("homework_date", "").putExtra("title", "").putExtra("desc", "")
                .putExtra("sub_date", "").putExtra("file", "").putExtra("module_id", "186").putExtra("status", "")
                .putExtra("approve", "").putExtra("remarks", "").putExtra("delete", "");
        CreateClasswork_file screen = Portal.open(CreateClasswork_file.class, write);
        // A real file in the cache dir, starting with a PDF header, is what the returned Uri
        // points to.
        File notes = new File(screen.getCacheDir(), "NOTES.PDF");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("%PDF-1.4".getBytes());
        }
        screen.findViewById(R.id.image_attachment).performClick();
        // The first item of the attachment dialog is chosen. The activity it starts for a result
        // is then answered with RESULT_OK and the file's Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        ((EditText) screen.findViewById(R.id.et_desc)).setText("Solved examples 1-5");
        Portal.answer("create_classwork", "{\"status\":\"success\"}");
        screen.findViewById(R.id.add_assignment).performClick();

        Portal.settle();
        JSONObject section = new JSONObject(Portal.last("create_classwork").body).getJSONObject("5");
        // The upper-case .PDF extension is sent as lower-case pdf, with exactly one encoded file
        // beside it.
        assertEquals("[\"pdf\"]", section.getJSONArray("ext").toString());
        assertEquals(1, section.getJSONArray("images").length());
    }

    /** Updating a classwork whose stored PDF is kept sends that PDF again. */
    @Test
    public void anUpdateKeepingTheStoredPdfSendsIt() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        // The stored file named by the file extra, notes.pdf, is fetched through this answer, and
        // its body is what must be sent again.
        Portal.answer("notes", "%PDF-1.4 stored");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateClasswork_file.class).putExtra("assignment_id", "71")
                .putExtra("class_id", "11").putExtra("class_name", "VI A").putExtra("subject_id", "5").putExtra("sub_name", "Maths")
                .putExtra("hw_date", "17/12/2026").putExtra("homework_date", "").putExtra("title", "").putExtra("desc", "Solved examples 1-5")
                .putExtra("sub_date", "").putExtra("file", "notes.pdf").putExtra("module_id", "186").putExtra("status", "")
                .putExtra("approve", "").putExtra("remarks", "").putExtra("delete", "");
        CreateClasswork_file screen = Portal.open(CreateClasswork_file.class, edit);
        // Settling lets the stored PDF arrive before submit, so the update has it to send.
        Portal.settle();
        Portal.answer("updateclasswork", "{\"status\":\"success\"}");
        screen.findViewById(R.id.add_assignment).performClick();

        Portal.settle();
        JSONObject section = new JSONObject(Portal.last("updateclasswork").body).getJSONObject("5");
        // Decoding the first images entry from Base64 must give back the stored bytes unchanged.
        assertEquals("%PDF-1.4 stored", new String(Base64.decode(section.getJSONArray("images").getString(0), Base64.DEFAULT)));
    }
}
