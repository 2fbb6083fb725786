/*
 * Tests the showcase screens as a signed-in admin. The web showcase must load its page with a
 * posted login form and open ShowCase_updated from a menu action view. The post feed must ask
 * get-posts for the signed-in school and list each post's title, and back from the feed goes to
 * MyTabActivity. The comment form must refuse an empty comment and go back to the feed.
 * PostingWebView is installed as a shadow so the form body the WebView posts can be read back.
 */
package leftovers;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridevio.adminteacher.Admin_Showcase;
import com.pridevio.adminteacher.Comments;
import com.pridevio.adminteacher.MyTabActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Showcase_admin;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;


import support.Portal;
import support.PostingWebView;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The showcase screens of other versions: the web showcase, the post feed request and the comment form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class LegacyShowcaseTest {

    @Before
    public void setUp() {
        // Each test starts with a fresh Portal and the admin signed in, whose user, password and
        // school id the requests must carry.
        Portal.reset();
        SignIn.admin(null);
    }

    @Test
    public void theWebShowcaseOpensWithTheSignedInAccountAndLeadsToTheShowcase() {
        Showcase_admin showcase = Portal.open(Showcase_admin.class, new Intent());
        WebView web = showcase.findViewById(R.id.parent_webView1);
        assertEquals("https://portal.example/android-showcase.php", shadowOf(web).getLastLoadedUrl());
        // The posted form carries user name, password, user_type 1 and school id in this order.
        assertEquals("username=" + SignIn.USER + "&password=" + SignIn.PASSWORD + "&user_type=1&school_id=" + SignIn.SCHOOL_ID,
                PostingWebView.form(web));

        // The screen makes its menu without the base class, so the test hands it one as the window would.
        Menu menu = new RoboMenu(showcase);
        // Called directly, so the menu holds exactly what this method inflates.
        showcase.onCreateOptionsMenu(menu);
        // The button is an action view, so the click goes to that view and not through
        // onOptionsItemSelected.
        menu.findItem(R.id.view_button).getActionView().performClick();
        assertEquals(ShowCase_updated.class.getName(), shadowOf(showcase).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePostFeedIsAskedForTheSchoolAndBackGoesToTheShowcaseTabs() throws Exception {
        // An empty posts array, so only the request itself is checked.
        Portal.answer("get-posts", "{\"profile_image\":\"p.png\",\"last_post_id\":\"9\",\"school_logo\":\"l.png\",\"school_name\":\"Test School\",\"posts\":[]}");
        Admin_Showcase feed = Portal.open(Admin_Showcase.class, new Intent());
        // Lets the feed request go out before its body is read.
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("get-posts").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // The user id sent equals the school id, as the admin signed in has both.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("user_id"));

        feed.onBackPressed();
        // Back is handled by starting the tabs screen, checked through the next started activity.
        assertEquals(MyTabActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        Comments comments = Portal.open(Comments.class, new Intent());
        // The comment field is untouched, so the submit must toast instead of posting.
        comments.findViewById(R.id.submitbt).performClick();
        assertEquals("please enter some text", ShadowToast.getTextOfLatestToast());
        comments.onBackPressed();
        assertEquals(Admin_Showcase.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoadedPostsAreListed() {
        // One post, so the list must end up with exactly one row.
        Portal.answer("get-posts", "{\"profile_image\":\"p.png\",\"last_post_id\":\"9\",\"school_logo\":\"l.png\",\"school_name\":\"Test School\",\"posts\":["
                + "{\"showcase_id\":\"31\",\"category\":\"2\",\"status_info\":\"\",\"title\":\"Science fair\",\"images\":\"s1.jpg\",\"video_link\":\"\",\"likes_count\":\"5\",\"comments_count\":\"4\"}]}");
        ListView list = Portal.open(Admin_Showcase.class, new Intent()).findViewById(R.id.tl_adminshowcasemainlist);
        Portal.await(() -> list.getChildCount() == 1);
        // Each row is a TextView that shows the post title.
        assertEquals("Science fair", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
