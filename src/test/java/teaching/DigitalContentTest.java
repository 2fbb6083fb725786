/*
 * Exercises the digital content list and its add screen under Robolectric. setUp answers the
 * master class and content requests, opens the list with module 87 and picks class VI. It then
 * waits for both items, so every test starts with rows already bound. The tests check which player
 * each video type opens and the delete-with-confirmation flow. They also check that delete shows
 * only on the teacher's own items, and which master class and sections a new content sends.
 */
package teaching;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.DigitalContent;
import com.pridevio.adminteacher.DigitalContentActivity_new;
import com.pridevio.adminteacher.Mp4VideoPlayer;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.YouTube_Video_player;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's digital content, as the DIGITAL CONTENT tile opens it: its players and its deletion. */
@RunWith(RobolectricTestRunner.class)
public class DigitalContentTest {
    /**
     * Set in setUp with class VI chosen and both items listed, and read by the tests.
     */
    private DigitalContentActivity_new screen;
    /**
     * Bound from the same answer, so row 0 is item 61 and row 1 is item 62.
     */
    private RecyclerView rows;

    /**
     * Builds one digital_content entry whose updated_by is 7, the id the signed-in teacher is sent
     * as, so every item built here counts as the teacher's own.
     */
    private static String item(int id, String category, String videoType, String files, String title) {
        return "{\"id\":" + id + ",\"category\":\"" + category + "\",\"video_type\":\"" + videoType + "\",\"files\":\"" + files
                + "\",\"title\":\"" + title + "\",\"updated_by\":\"" + "7" + "\",\"class_name\":\"VI A\",\"class_id\":\"11\","
                + "\"chapter_id\":8,\"master_class_subject_id\":5,\"created_date\":\"2026-12-01 10:15:00\"}";
    }

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getMasterClasses-digital-content", "{\"status\":\"success\",\"master_classes\":[{\"class_name\":\"VI\",\"id\":\"3\"}]}");
        // Item 61 has video_type 1 with a video code in files, and item 62 has video_type 3 with
        // an mp4 file name.
        Portal.answer("getDigitalContent", "{\"status\":\"success\",\"vimeo_url\":\"https://vimeo.example/\",\"video_url\":\"https://portal.example/videos/\","
                + "\"subjects\":[{\"master_class_subject_id\":\"5\",\"subject_name\":\"Maths\"}],\"digital_content\":["
                + item(61, "3", "1", "abc123", "Lesson video") + "," + item(62, "5", "3", "clip.mp4", "Experiment") + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DigitalContentActivity_new.class).putExtra("module_id", "87");
        screen = Portal.open(DigitalContentActivity_new.class, intent);
        Spinner classes = screen.findViewById(R.id.sp_class);
        rows = screen.findViewById(R.id.rvDigitalContent);
        // One answered master class yields two spinner entries, so position 1 is VI with id 3.
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1);
        Portal.await(() -> rows.getChildCount() == 2);
    }

    @Test
    public void playsTheVideosInTheirPlayers() throws Exception {
        assertEquals("3", new JSONObject(Portal.last("getDigitalContent").body).getString("master_class_id"));
        assertEquals("Lesson video", ((TextView) rows.getChildAt(0).findViewById(R.id.tvDigitalContentTitle)).getText().toString());
        // A created_date in yyyy-MM-dd HH:mm:ss form is shown as dd/MM/yyyy hh:mm a, so 10:15:00
        // reads 10:15 AM.
        assertEquals("01/12/2026 10:15 AM", ((TextView) rows.getChildAt(0).findViewById(R.id.created_date)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.ivDigitalContentImage).performClick();
        Intent youtube = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTube_Video_player.class.getName(), youtube.getComponent().getClassName());
        // For video_type 1, files is handed over as the code and embedded in the page the WebView
        // loads.
        assertEquals("abc123", youtube.getStringExtra("code"));
        WebView player = Portal.open(YouTube_Video_player.class, youtube).findViewById(R.id.webViewvideo);
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/abc123"));

        rows.getChildAt(1).findViewById(R.id.ivDigitalContentImage).performClick();
        Intent mp4 = shadowOf(screen).getNextStartedActivity();
        assertEquals(Mp4VideoPlayer.class.getName(), mp4.getComponent().getClassName());
        VideoView video = Portal.open(Mp4VideoPlayer.class, mp4).findViewById(R.id.videoView);
        // For video_type 3, the player's URI is the answer's video_url prefix followed by the
        // files name.
        assertEquals("https://portal.example/videos/clip.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void deletesAnItemAfterConfirmation() throws Exception {
        Portal.answer("deleteDigitalContent", "{\"status\":\"success\"}");
        // Row 1 is item 62, and its delete asks for confirmation first.
        rows.getChildAt(1).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation posted before the test waits for the toast.
        shadowOf(Looper.getMainLooper()).idle();

        Portal.await(() -> "Item Deleted Successfully !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("62", new JSONObject(Portal.last("deleteDigitalContent").body).getString("dg_content_id"));
    }

    @Test
    public void aTeacherCanDeleteOnlyTheirOwnItems() throws Exception {
        // The second item's updated_by is swapped from 7 to 8 so it belongs to another user.
        Portal.answer("getDigitalContent", "{\"status\":\"success\",\"vimeo_url\":\"https://vimeo.example/\",\"video_url\":\"https://portal.example/videos/\","
                + "\"subjects\":[{\"master_class_subject_id\":\"5\",\"subject_name\":\"Maths\"}],\"digital_content\":[" + item(62, "5", "3", "clip.mp4", "Experiment") + ","
                + item(63, "5", "3", "other.mp4", "Not mine").replace("\"updated_by\":\"7\"", "\"updated_by\":\"8\"") + "]}");
        Spinner classes = screen.findViewById(R.id.sp_class);
        // A Spinner reports no change when the same position is picked again. Going to position 0
        // and back to 1 makes the screen fetch again with the new answer.
        classes.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        classes.setSelection(1);
        // Waiting on the second title makes sure the rows come from the new answer, not the old
        // list.
        Portal.await(() -> rows.getChildCount() == 2 && "Not mine".equals(
                ((TextView) rows.getChildAt(1).findViewById(R.id.tvDigitalContentTitle)).getText().toString()));

        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.delete).getVisibility());
        // Only the item whose updated_by matches the signed-in teacher keeps its delete control.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void aNewContentCarriesOnlyTheSectionsOfItsOwnClass() throws Exception {
        // Registered before the add screen opens, so its class spinner gets two master classes:
        // three entries in all.
        Portal.answer("getMasterClasses-digital-content", "{\"status\":\"success\",\"master_classes\":[{\"class_name\":\"VI\",\"id\":\"3\"},"
                + "{\"class_name\":\"VII\",\"id\":\"4\"}]}");
        screen.findViewById(R.id.fab).performClick();
        DigitalContent add = Portal.open(DigitalContent.class, shadowOf(screen).getNextStartedActivity());
        Spinner classes = add.findViewById(R.id.sp_class);
        TextView sections = add.findViewById(R.id.sp_class_sec);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);

        Portal.answer("getClassesSubjectsbyMasterclass-dc", "{\"status\":\"success\",\"classes_count\":1,\"subjects_count\":1,"
                + "\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"}],\"subjects\":[{\"subject_name\":\"Maths\",\"subject_id\":\"5\",\"id\":\"50\"}]}");
        // Each class pick fetches that master class's sections and subjects from the answer
        // registered just before it.
        classes.setSelection(1, false);
        Portal.settle();
        sections.performClick();
        pickSection(0);
        // With one section answered for VI, picking position 0 shows it in brackets.
        assertEquals("[VI A]", sections.getText().toString());

        Portal.answer("getClassesSubjectsbyMasterclass-dc", "{\"status\":\"success\",\"classes_count\":2,\"subjects_count\":1,"
                + "\"classes\":[{\"class_name\":\"VII A\",\"class_id\":\"21\"},{\"class_name\":\"VII B\",\"class_id\":\"22\"}],"
                + "\"subjects\":[{\"subject_name\":\"Science\",\"subject_id\":\"6\",\"id\":\"60\"}]}");
        Portal.answer("getSubjectChapters", "{\"status\":\"success\",\"chapters\":[{\"chapter_name\":\"Light\",\"master_class_subject_id\":\"60\","
                + "\"id\":\"9\",\"created_date\":\"\",\"modified_date\":\"\"}]}");
        classes.setSelection(2, false);
        Portal.settle();
        sections.performClick();
        // Position 1 of VII's sections is VII B, class id 22.
        pickSection(1);
        Spinner subjects = add.findViewById(R.id.sp_subject);
        // The one answered subject, Science with id 60, makes two entries, and the chapters answer
        // belongs to that id.
        Portal.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        subjects.setSelection(1, false);
        Spinner chapters = add.findViewById(R.id.sp_chapter);
        Portal.await(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 2);
        chapters.setSelection(1, false);
        ((Spinner) add.findViewById(R.id.sp_to)).setSelection(3, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) add.findViewById(R.id.ettitle)).setText("Optics");
        ((EditText) add.findViewById(R.id.etlnk)).setText("https://example.org/optics");
        Portal.answer("addDigitalContent", "{\"status\":\"success\"}");
        add.findViewById(R.id.upload).performClick();

        Portal.await(() -> Portal.last("addDigitalContent") != null);
        JSONObject sent = new JSONObject(Portal.last("addDigitalContent").body);
        assertEquals("4", sent.getString("master_class_id"));
        // master_class_id is VII's 4, and classes holds only VII B's 22 with a trailing comma. The
        // VI A picked earlier under class VI is not carried over.
        assertEquals("22,", sent.getString("classes"));
    }

    /** Checks the section at this position in the sections dialog and confirms it. */
    private static void pickSection(int position) {
        // Idling first lets the click show the dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem checks the entry at this position, and the positive button then confirms the
        // checked entries.
        shadowOf(dialog).clickOnItem(position);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling again lets the confirmation update the sections text before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
