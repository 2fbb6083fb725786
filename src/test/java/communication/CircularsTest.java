/*
 * Covers the circulars list screen and the two-tab upload screen, which has one tab for images and
 * one for a PDF. Each test queues the portal's answers before opening a screen, then acts on its
 * views and checks what was shown or the last request body sent. The tabs are pages of one pager,
 * so views that both pages have, such as the class picker and select-all, are reached through the
 * page holding a view only one tab has.
 */
package communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CircularsTabAct;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.showcase.CircularsViewAct;

import org.json.JSONObject;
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
import static org.robolectric.Shadows.shadowOf;

/** Circulars as images or PDF, their list and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class CircularsTest {

    /**
     * The first post is an image circular with two files, and the second is a PDF circular with
     * one file, fee.pdf. The list and download tests read the second row.
     */
    static final String CIRCULARS = "{\"status\":\"success\",\"posts\":["
            + "{\"category\":\"1\",\"id\":14,\"title\":\"Annual day\",\"files\":\"a.jpg,b.jpg\",\"updated_by\":\"1\",\"class_names\":\"V A\",\"created_date\":\"2024-05-03 14:20:00\"},"
            + "{\"category\":\"2\",\"id\":15,\"title\":\"Fee circular\",\"files\":\"fee.pdf\",\"updated_by\":\"1\",\"class_names\":\"V B\",\"created_date\":\"2024-05-04 09:05:00\"}]}";
    /**
     * Class ids 51 and 52 come in picker order, so ticking the first item picks 51.
     */
    static final String CLASSES = "{\"status\":\"success\",\"count\":2,\"classes\":"
            + "[{\"class_name\":\"V A\",\"class_id\":\"51\"},{\"class_name\":\"V B\",\"class_id\":\"52\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsCircularsAndDeletesOne() throws Exception {
        Portal.answer("getCircularsUpdated", CIRCULARS);
        CircularsViewAct activity = Robolectric.buildActivity(CircularsViewAct.class, new Intent().putExtra("module_id", "74")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notf);
        Portal.await(() -> list.getChildCount() == 2);
        assertEquals("Annual day", text(list.getChildAt(0), R.id.showcase_title));
        // The created date 2024-05-04 09:05:00 shows as day/month/year on a 12-hour clock:
        // 04/05/2024 09:05 AM.
        assertEquals("04/05/2024 09:05 AM", text(list.getChildAt(1), R.id.Uploaded));

        Portal.answer("deleteCircular", "{\"status\":\"success\"}");
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        // Deleting asks first, and only the dialog's positive button sends the request, after
        // which the screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(activity::isFinishing);

        JSONObject sent = new JSONObject(Portal.last("deleteCircular").body);
        // The circular id sent is the second row's, 15, as a string.
        assertEquals("15", sent.getString("circular_id"));
        assertEquals("1", sent.getString("school_id"));
        assertEquals("Circular Deleted !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAddButtonOpensTheUploadTabs() {
        Portal.answer("getCircularsUpdated", CIRCULARS);
        CircularsViewAct activity = Robolectric.buildActivity(CircularsViewAct.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        // The add button starts the tab screen, and the check reads only the class of the started
        // activity.
        assertEquals(CircularsTabAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a load the portal refuses, the search box stays; typing in it keeps the screen. */
    @Test
    public void searchingAfterAFailedLoadKeepsTheScreen() {
        Portal.answer("getCircularsUpdated", "{\"status\":\"failed\"}");
        CircularsViewAct activity = Robolectric.buildActivity(CircularsViewAct.class).setup().get();
        // The refused load leaves the list empty. The test passes only if setting the search text
        // returns without throwing and the list stays empty.
        Portal.settle();
        ((EditText) activity.findViewById(R.id.search_box)).setText("Fee");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_notf)).getChildCount());
    }

    private CircularsTabAct pdfTab() {
        Portal.answer("getclasses", CLASSES);
        // The fragment extra "1" opens the pager on the PDF tab. The settle lets the class list
        // load before a test uses the picker.
        CircularsTabAct activity = Robolectric.buildActivity(CircularsTabAct.class, new Intent().putExtra("fragment", "1")).setup().get();
        Portal.settle();
        return activity;
    }

    /** The PDF tab's page (both tabs have a select-all view). */
    private static View pdfPage(Activity activity) {
        return pageWith(activity, R.id.choosePdf);
    }

    /** The tab's page that holds the view of this id. */
    private static View pageWith(Activity activity, int id) {
        ViewGroup pager = activity.findViewById(R.id.pager);
        // The pager holds both tabs' pages as children here, so each can be searched, and the
        // first page holding the id is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) return pager.getChildAt(i);
        }
        throw new AssertionError("no such tab");
    }

    @Test
    public void aPdfCircularIsSentToAllClasses() throws Exception {
        CircularsTabAct activity = pdfTab();
        File pdf = new File(activity.getCacheDir(), "exam-timetable.pdf");
        // These bytes are what the upload request must carry, base64-encoded.
        Files.write(pdf.toPath(), "%PDF-1.4 timetable".getBytes(StandardCharsets.UTF_8));
        Portal.answer("addCircularPdfBase64", "{\"status\":\"success\"}");

        activity.findViewById(R.id.choosePdf).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser started by the button is answered as if this file had been picked, with its
        // Uri as the data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        pdfPage(activity).findViewById(R.id.select_all).performClick();
        ((EditText) activity.findViewById(R.id.et_title)).setText("Exam timetable");
        activity.findViewById(R.id.btnupPdf).performClick();

        assertEquals("Pdf has been uploaded successfully", EventsHolidaysTest.popupText());
        JSONObject sent = new JSONObject(Portal.last("addCircularPdfBase64").body);
        assertEquals("Exam timetable", sent.getString("title"));
        // Select-all ticks every loaded class, and their ids are sent joined with commas in list
        // order: "51,52".
        assertEquals("51,52", sent.getString("classes"));
        // Decoding the sent files field must give back exactly the bytes written above.
        assertEquals("%PDF-1.4 timetable", new String(Base64.decode(sent.getString("files"), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    /** The page's classes tapped before they load (cancelled), then after: a tick shows the class. */
    static void tickAClassLoadedLate(View page) {
        page.findViewById(R.id.tv_classes).performClick();
        // The first picker is dismissed with its negative button before the classes have loaded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Portal.settle();
        page.findViewById(R.id.tv_classes).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // After the settle the picker lists the classes. Ticking item 0 and confirming adds one
        // row to the page's chosen-class list.
        shadowOf(picker).clickOnItem(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView chosen = page.findViewById(R.id.recyclerView);
        Portal.await(() -> chosen.getChildCount() == 1);
    }

    @Test
    public void theImageTabTicksAClassLoadedAfterAnEarlyTap() {
        Portal.answer("getclasses", CLASSES);
        // The image tab's page is found by its camera view, and the screen is opened without the
        // fragment extra.
        tickAClassLoadedLate(pageWith(Portal.open(CircularsTabAct.class, new Intent()), R.id.imgcamera));
    }

    @Test
    public void thePdfTabTicksAClassLoadedAfterAnEarlyTap() {
        Portal.answer("getclasses", CLASSES);
        tickAClassLoadedLate(pdfPage(Portal.open(CircularsTabAct.class, new Intent().putExtra("fragment", "1"))));
    }

    /** A class ticked in the picker and then cancelled is not sent. */
    @Test
    public void aClassTickedThenCancelledIsNotSent() throws Exception {
        Portal.answer("getclasses", CLASSES);
        Portal.answer("addCircularImages", "{\"status\":\"success\"}");
        View page = pageWith(Portal.open(CircularsTabAct.class, new Intent()), R.id.imgcamera);
        Portal.settle();
        page.findViewById(R.id.tv_classes).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        page.findViewById(R.id.tv_classes).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        // The second pick ticks class 52 but is cancelled, so the choice must fall back to the
        // confirmed 51 alone.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Portal.settle();
        ((EditText) page.findViewById(R.id.etabtitle)).setText("Sports day");
        page.findViewById(R.id.upload).performClick();

        Portal.settle();
        // Only 51 is sent, since the cancelled tick of 52 is not kept.
        assertEquals("51", new JSONObject(Portal.last("addCircularImages").body).getString("classes"));
    }

    @Test
    public void aFileThatIsNoPdfIsRefused() throws Exception {
        CircularsTabAct activity = pdfTab();
        activity.findViewById(R.id.choosePdf).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picked Uri ends in .txt, and the upload is refused before any request is made.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/notes.txt")));
        ((EditText) activity.findViewById(R.id.et_title)).setText("Notes");
        activity.findViewById(R.id.btnupPdf).performClick();

        assertEquals("Please Select .pdf file", ShadowToast.getTextOfLatestToast());
        // No call to the PDF upload endpoint is on record at all.
        assertNull(Portal.last("addCircularPdfBase64"));
    }

    /** A PDF circular at its full web address is saved in the downloads folder itself and opened from there. */
    @Test
    public void aPdfCircularIsSavedInTheDownloadsFolder() {
        // Storage permission is granted beforehand, so the download does not wait on a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity2.getStoragePermission());
        Portal.answer("getCircularsUpdated", CIRCULARS);
        // Answers the fetch of fee.pdf itself, which tapping the second row's image triggers.
        Portal.answer("fee", "%PDF-1.4 fee");
        CircularsViewAct activity = Robolectric.buildActivity(CircularsViewAct.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notf);
        Portal.await(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.showcase_image).performClick();
        // The viewer activity starts only after the download, so the test waits for it rather than
        // reading it straight after the tap.
        Portal.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File opened = new File(shadowOf(activity).getNextStartedActivity().getData().getPath());
        // The file lands directly in the downloads folder under the external cache directory, not
        // in a subfolder of it.
        assertEquals(new File(activity.getExternalCacheDir(), "Pridevio/downloads"), opened.getParentFile());
    }
}
