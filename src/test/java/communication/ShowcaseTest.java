/*
 * Exercises the showcase screens against canned portal replies: the post list and its photo
 * gallery, deleting a post, picking an academic year, and the two-tab upload screen whose videos
 * tab posts a link to chosen classes. setUp resets the portal and signs in an admin before each
 * test. Tests register replies with Portal.answer before building the screen that asks for them.
 * They then wait with Portal.await or Portal.settle and read request bodies back through
 * Portal.last. POSTS and CLASSES are shared fixtures; videosPage and videosTab locate and fill the
 * videos page, and checks from other test classes are reused.
 */
package communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fxn.pix.Pix;
import com.pridevio.adminteacher.MyTabActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.showcase.ShowCase_updated;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The showcase, its posts (photos or a video link), posting a link and deleting a post. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {

    /**
     * One post of each kind: category 2 carries a comma-separated images string, and category 3
     * carries video_link and video_category instead of images.
     */
    static final String POSTS = "{\"status\":\"success\",\"posts\":["
            + "{\"category\":\"2\",\"showcase_id\":\"31\",\"title\":\"Science fair\",\"images\":\"s1.jpg,s2.jpg\",\"updated_by\":\"1\",\"created_date\":\"2024-05-06 11:30:00\"},"
            + "{\"category\":\"3\",\"showcase_id\":\"32\",\"title\":\"Annual day dance\",\"video_link\":\"dQw4w9WgXcQ\",\"video_category\":\"1\",\"updated_by\":\"1\",\"created_date\":\"2024-05-07 16:00:00\"}]}";
    /**
     * count matches the two entries; select-all is expected to send their ids joined as 51,52.
     */
    static final String CLASSES = "{\"status\":\"success\",\"count\":2,\"classes\":"
            + "[{\"class_name\":\"V A\",\"class_id\":\"51\"},{\"class_name\":\"V B\",\"class_id\":\"52\"}]}";

    @Before
    public void setUp() {
        // Reset comes first so that replies and requests from an earlier test do not leak into
        // this one, then an admin signs in.
        Portal.reset();
        SignIn.admin(null);
    }

    /**
     * Reads the text of a TextView inside a list row; the cast fails if the id names another kind
     * of view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theShowcaseListsPostsOpensPhotosAndDeletesOne() throws Exception {
        Portal.answer("getShowcaseUpdated", POSTS);
        ShowCase_updated activity = Robolectric.buildActivity(ShowCase_updated.class, new Intent().putExtra("module_id", "71")).setup().get();
        RecyclerView list = activity.findViewById(R.id.showcase_list);
        // Rows are bound only after the reply is handled, so the test waits for both rows before
        // reading them.
        Portal.await(() -> list.getChildCount() == 2);
        assertEquals("Science fair", text(list.getChildAt(0), R.id.showcase_title));
        // created_date is shown day first on a 12-hour clock, so 16:00:00 becomes 04:00 PM.
        assertEquals("07/05/2024 04:00 PM", text(list.getChildAt(1), R.id.uploaded));
        // The list request body is JSON, and its school_id must be 1.
        assertEquals("1", new JSONObject(Portal.last("getShowcaseUpdated").body).getString("school_id"));
        // Tapping the first post's image starts the gallery with the whole images string, not a
        // single file.
        list.getChildAt(0).findViewById(R.id.showcase_image).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Showcase_image_gallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals("s1.jpg,s2.jpg", gallery.getStringExtra("images"));

        Portal.answer("delete-showcase", "{\"status\":\"success\"}");
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        // Deleting waits on the confirmation dialog's positive button; the request must name the
        // second post's showcase_id, 32.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful delete finishes the activity, so isFinishing marks that the reply was
        // handled before the toast is read.
        Portal.await(activity::isFinishing);

        assertEquals("32", new JSONObject(Portal.last("delete-showcase").body).getString("showcase_id"));
        assertEquals("Showcase Deleted !", ShadowToast.getTextOfLatestToast());
    }

    /** A school with fewer than five academic years offers them, and picking one shows that year's showcases. */
    @Test
    public void aSchoolWithTwoAcademicYearsShowsTheShowcasesOfTheYearPicked() throws Exception {
        // Two years is fewer than five, so the year spinner is offered, and its count is exactly
        // the two years.
        Portal.answer("get-academic-years", "{\"status\":\"success\",\"academicYears\":[{\"id\":\"7\",\"academic_year\":\"2023-24\"},"
                + "{\"id\":\"8\",\"academic_year\":\"2024-25\"}]}");
        Portal.answer("getShowcaseUpdated", POSTS);
        ShowCase_updated activity = Robolectric.buildActivity(ShowCase_updated.class).setup().get();
        Spinner years = activity.findViewById(R.id.academic_year);
        Portal.settle();
        assertEquals(2, years.getCount());

        // A different reply replaces POSTS, so a single Book week row proves the list came from
        // the request made after the selection.
        Portal.answer("getShowcaseUpdated", "{\"status\":\"success\",\"posts\":[{\"category\":\"2\",\"showcase_id\":\"21\","
                + "\"title\":\"Book week\",\"images\":\"b1.jpg\",\"updated_by\":\"1\",\"created_date\":\"2023-08-01 10:00:00\"}]}");
        // Position 0 is the year with id 7, which the request sends as academic_year.
        years.setSelection(0);
        RecyclerView list = activity.findViewById(R.id.showcase_list);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        assertEquals("Book week", text(list.getChildAt(0), R.id.showcase_title));
        assertEquals("7", new JSONObject(Portal.last("getShowcaseUpdated").body).getString("academic_year"));
    }

    @Test
    public void aPhotoLeftDuringItsDownloadIsStillTheOneOpened() {
        Showcase_image_gallery gallery = Robolectric.buildActivity(Showcase_image_gallery.class,
                new Intent().putExtra("images", "s1.jpg,s2.jpg").putExtra("title_head", "Science fair")).setup().get();
        // Only s1 has a reply, so the only download that can succeed is the first photo's.
        Portal.answer("s1", "image bytes");
        // The download starts on page 0, and the pager then moves to page 1 while it runs; the
        // viewer started afterwards must still open s1.jpg, not the photo now on screen.
        gallery.findViewById(R.id.imageSecondArrow).performClick();
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(1);
        // A one-element array lets the lambda keep the intent it took off the started-activity
        // queue.
        Intent[] viewer = new Intent[1];
        Portal.await(() -> (viewer[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        assertEquals("s1.jpg", viewer[0].getData().getLastPathSegment());
    }

    /** A photo the portal does not serve closes the waiting dialog and says so. */
    @Test
    public void aPhotoThatCannotBeDownloadedClosesTheDialog() {
        Showcase_image_gallery gallery = Robolectric.buildActivity(Showcase_image_gallery.class,
                new Intent().putExtra("images", "s1.jpg").putExtra("title_head", "Science fair")).setup().get();
        // No reply is registered for s1, so the download fails; the waiting dialog taken right
        // after the tap must close, and a Download failed toast follows.
        gallery.findViewById(R.id.imageSecondArrow).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        Portal.await(() -> !waiting.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAddButtonOpensTheUploadTabs() {
        Portal.answer("getShowcaseUpdated", POSTS);
        ShowCase_updated activity = Robolectric.buildActivity(ShowCase_updated.class).setup().get();
        // The floating add button opens MyTabActivity, whose page at index 1 is the videos tab
        // used below.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(MyTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The videos tab's page (both tabs have a select-all view). */
    private static View videosPage(Activity activity) {
        // Both pages contain select_all, so the page holding the link field etvidlnk is taken as
        // the videos page; a page that has not been created is not a child, which is why callers
        // move the pager first.
        ViewGroup pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.etvidlnk) != null) return pager.getChildAt(i);
        }
        throw new AssertionError("no videos tab");
    }

    private View videosTab(String title, String link) {
        // Classes must load before the page is filled so that select-all has ids to pick. Callers
        // register the postnotifications reply first, or leave it out when the upload should stop
        // at validation.
        Portal.answer("getclasses", CLASSES);
        MyTabActivity activity = Robolectric.buildActivity(MyTabActivity.class).setup().get();
        Portal.settle();
        // A swipe to the videos page.
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        View page = videosPage(activity);
        // The page must actually be visible after the swipe, not only created off screen.
        assertEquals(View.VISIBLE, page.getVisibility());
        // fblink picks the Facebook kind of link, which both sets video_category and turns on the
        // link check.
        page.findViewById(R.id.fblink).performClick();
        page.findViewById(R.id.select_all).performClick();
        ((EditText) page.findViewById(R.id.etvidtitle)).setText(title);
        ((EditText) page.findViewById(R.id.etvidlnk)).setText(link);
        page.findViewById(R.id.btnupvideos).performClick();
        return page;
    }

    @Test
    public void aFacebookLinkIsPostedToAllClasses() throws Exception {
        // The reply is registered before videosTab because the upload tap happens inside it.
        Portal.answer("postnotifications", "{\"status\":\"success\"}");
        videosTab("Sports meet", "https://www.facebook.com/school/videos/77");

        assertEquals("Showcase has been uploaded successfully!", EventsHolidaysTest.popupText());
        JSONObject sent = new JSONObject(Portal.last("postnotifications").body);
        assertEquals("https://www.facebook.com/school/videos/77", sent.getString("video_link"));
        // The Facebook choice sends video_category 2, unlike the 1 of the second POSTS entry.
        assertEquals("2", sent.getString("video_category"));
        assertEquals("51,52", sent.getString("classes"));
    }

    /** The videos tab's classes tapped before they load (cancelled), then after: a tick shows the class. */
    @Test
    public void theVideosTabTicksAClassLoadedAfterAnEarlyTap() {
        Portal.answer("getclasses", CLASSES);
        MyTabActivity tabs = Portal.open(MyTabActivity.class, new Intent());
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        CircularsTest.tickAClassLoadedLate(videosPage(tabs));
    }

    /** Picked photos whose file cannot be read (EXIF included) are left out, without a crash. */
    @Test
    public void aPickedPhotoThatCannotBeReadIsLeftOut() {
        Portal.answer("getclasses", CLASSES);
        MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
        Portal.settle();
        ViewPager pager = tabs.findViewById(R.id.pager);
        // instantiateItem with position 0 returns the photos tab fragment, so its onActivityResult
        // can be called directly with a picker result.
        Fragment photos = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // Request code 100 carries one path to a file that does not exist; an adapter count of 0
        // shows that the path was dropped instead of listed.
        photos.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS,
                new ArrayList<>(Arrays.asList("/sdcard/DCIM/gone.jpg"))));
        assertEquals(0, ((TwoWayView) photos.getView().findViewById(R.id.users_list)).getAdapter().getCount());
    }

    @Test
    public void clearingTheVideosSelectionReopensTheVideosTab() {
        Portal.answer("getclasses", CLASSES);
        MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
        Portal.settle();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        View page = videosPage(tabs);
        // The first tap ticks every class and the second clears them; clearing starts
        // MyTabActivity again.
        page.findViewById(R.id.select_all).performClick();
        page.findViewById(R.id.select_all).performClick();

        // The restarted screen is built from the started intent and must open on the videos page,
        // in both the pager and the action bar tabs.
        MyTabActivity again = Robolectric.buildActivity(MyTabActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        Portal.settle();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, again.getActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void aFacebookPostNeedsAFacebookLink() {
        // The link is not a Facebook address, so the upload stops with a toast and no post request
        // is recorded.
        videosTab("Sports meet", "https://videos.example/77");

        assertEquals("Enter valid facebook link", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("postnotifications"));
    }

    /** A teacher's video post sends the teacher's user type as user_type, not the teacher's id. */
    @Test
    public void aVideoPostSendsTheUsersType() throws Exception {
        // A teacher signs in on a device where no one is signed in.
        org.robolectric.RuntimeEnvironment.getApplication().deleteDatabase("SchoolUser");
        // The teacher signs in through the dashboard; the expected 2 below is the teacher's user
        // type.
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("postnotifications", "{\"status\":\"success\"}");
        videosTab("Sports meet", "https://www.facebook.com/school/videos/77");

        assertEquals("Showcase has been uploaded successfully!", EventsHolidaysTest.popupText());
        JSONObject sent = new JSONObject(Portal.last("postnotifications").body);
        assertEquals("2", sent.getString("user_type"));
    }

    /** After select-all, a class unticked in the picker is left out of the post, and the picker still lists every class. */
    @Test
    public void aClassUntickedAfterSelectAllIsLeftOut() throws Exception {
        Portal.answer("getclasses", CLASSES);
        Portal.answer("postnotifications", "{\"status\":\"success\"}");
        MyTabActivity tabs = Portal.open(MyTabActivity.class, new Intent());
        Portal.settle();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        View page = videosPage(tabs);
        page.findViewById(R.id.fblink).performClick();
        // After select-all, tapping the class list opens the picker; unticking item 0 (V A, 51)
        // and confirming leaves only 52.
        page.findViewById(R.id.select_all).performClick();
        page.findViewById(R.id.recyclerView).performClick();
        Portal.settle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        page.findViewById(R.id.recyclerView).performClick();
        // Reopening the picker must still list both classes; cancelling it keeps the selection
        // already made.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((EditText) page.findViewById(R.id.etvidtitle)).setText("Sports meet");
        ((EditText) page.findViewById(R.id.etvidlnk)).setText("https://www.facebook.com/school/videos/77");
        page.findViewById(R.id.btnupvideos).performClick();
        Portal.settle();
        // Only the class still ticked, 52, may appear in the post.
        assertEquals("52", new JSONObject(Portal.last("postnotifications").body).getString("classes"));
    }
}
