/*
 * Smoke tests that open single pages and check one visible thing each: an action bar title, a
 * known view, or the decor view. Two tests wait on asynchronous output. One searches the player's
 * view tree for the video code it was given. The other collects the stream sample's log lines
 * until its completion message appears and checks the names in the order they were logged.
 */
package leftovers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridevio.adminteacher.Connect_page;
import com.pridevio.adminteacher.Fee.StudentListActivity;
import com.pridevio.adminteacher.FullScreenViewActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.RxJava;
import com.pridevio.adminteacher.TimeLine;
import com.pridevio.adminteacher.Video_player;
import com.pridevio.adminteacher.ViewHomeWork;
import com.pridevio.adminteacher.driver.NewNotif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The plain pages of other versions, the video player and the stream sample. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPagesTest {

    /**
     * Reads the platform action bar's title. String.valueOf turns a null title into "null" instead
     * of throwing.
     */
    static String title(Activity page) {
        return String.valueOf(page.getActionBar().getTitle());
    }

    @Test
    public void thePlainPagesOpenWithTheirTitles() {
        Portal.reset();
        // Every page here is opened as a signed-in admin with a fresh Portal.
        SignIn.admin(null);
        assertEquals("Notification", title(Portal.open(NewNotif.class, new Intent())));
        // The trailing space in "Class Level Fee " is part of the expected title.
        assertEquals("Class Level Fee ", title(Portal.open(StudentListActivity.class, new Intent())));
        assertNotNull(Portal.open(TimeLine.class, new Intent()).findViewById(R.id.tl_adminshowcasemainlist));
        assertNotNull(Portal.open(ViewHomeWork.class, new Intent()).findViewById(R.id.f_button1));
        // Only checks that the page opened and has a window, not any content.
        assertNotNull(Portal.open(Connect_page.class, new Intent()).getWindow().getDecorView());
        assertNotNull(Portal.open(FullScreenViewActivity.class, new Intent()).findViewById(R.id.pager));
    }

    /**
     * Collects the text of every TextView in the tree, depth first, with a parent before its
     * children in child order. A view that is neither a TextView nor a group adds nothing.
     */
    static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) all.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    @Test
    public void theVideoPlayerPlaysTheGivenVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_player.class).putExtra("code", "dQw4w9WgXcQ");
        Video_player player = Portal.open(Video_player.class, intent);
        View view = player.findViewById(R.id.youtube_view);
        // The player view is filled in later, so the test polls its texts until the given code
        // shows up among them.
        Portal.await(() -> texts(view).contains("dQw4w9WgXcQ"));
    }

    @Test
    public void theStreamSampleLogsTheNamesStartingWithB() {
        // setup runs create, start and resume, which start the stream sample.
        Robolectric.buildActivity(RxJava.class).setup();
        List<String> names = new ArrayList<>();
        Portal.await(() -> {
            // Cleared on each poll so repeated polls rebuild the list instead of appending the
            // same names again.
            names.clear();
            boolean done = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RxJava")) {
                // substring(6) drops the six characters of "Name: ".
                if (item.msg.startsWith("Name: ")) names.add(item.msg.substring(6));
                // Done only once the completion line is logged, so the names list is complete when
                // the wait ends.
                done |= item.msg.equals("All items are emitted!");
            }
            return done;
        });
        // Only names starting with B are expected, in emission order.
        assertEquals(java.util.Arrays.asList("Bat", "Bee", "Bear", "Butterfly"), names);
    }
}
