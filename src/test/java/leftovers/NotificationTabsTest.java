/*
 * Tests the notification screen whose action bar tabs turn a ViewPager: the inbox page, the sent
 * page and a compose page. setUp signs in as admin and answers both list endpoints before any
 * screen opens, so the pages can fill as soon as they are created. The list helper finds a page's
 * RecyclerView once it shows a row. The tests drive the tabs and check that the compose page
 * starts Compose_notif_new_act and that back leads to the dashboard.
 */
package leftovers;

import android.content.Intent;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.Notifications;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.newNotifications.Compose_notif_new_act;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notification tab screen of other versions: inbox, sent and compose as action bar tabs. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabsTest {

    /**
     * One inbox entry, with count 1, in the shape the notifications-inbox endpoint returns.
     */
    static final String INBOX = "{\"status\":\"success\",\"count\":1,\"images_path\":\"https://files.example/n/\","
            + "\"notifications\":[{\"first_name\":\"Asha Rao\",\"time\":\"2024-05-01 10:45:30 AM\",\"subject\":\"Fee reminder\","
            + "\"message_body\":\"Please pay the term fee\",\"status\":1,\"student_reg_id\":\"R17\",\"sender_id\":\"5\","
            + "\"class_name\":\"V A\",\"receiver_id\":\"1\",\"id\":\"77\",\"notification_id\":\"12\",\"user_type\":\"3\",\"upload_file\":\"\"}]}";
    /**
     * One sent entry for the sent-notifications endpoint, with the same count and images_path
     * fields as the inbox reply.
     */
    static final String SENT = "{\"status\":\"success\",\"count\":1,\"images_path\":\"https://files.example/n/\",\"notifications\":"
            + "[{\"to_address\":\"All Teachers\",\"time\":\"2024-05-02 09:15:00 AM\",\"subject\":\"Staff meeting\","
            + "\"message_body\":\"At 3 pm\",\"upload_file\":\"\",\"notification_id\":\"41\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        // Signs in as the admin user; the null argument is passed straight to SignIn.admin.
        SignIn.admin(null);
        Portal.answer("notifications-inbox", INBOX);
        Portal.answer("sent-notifications", SENT);
    }

    /** The inbox page's list (its page has the no-data text) or the sent page's, once it shows a row. */
    public static RecyclerView list(Activity screen, int pager, boolean inbox) {
        // Pages are told apart by the no_data view: a page that contains it is taken as the inbox,
        // one without it as the sent page. The match is kept in a one-element array because the
        // lambda cannot assign a local variable.
        ViewPager pages = screen.findViewById(pager);
        RecyclerView[] found = new RecyclerView[1];
        Portal.await(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                RecyclerView rv = pages.getChildAt(i).findViewById(R.id.rv_notf);
                // A list counts only once it has at least one child, so the returned RecyclerView
                // is already bound to the reply's rows.
                if (rv != null && (pages.getChildAt(i).findViewById(R.id.no_data) != null) == inbox && rv.getChildCount() > 0) {
                    found[0] = rv;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theActionBarTabsTurnThePagesUpToTheComposePage() {
        Notifications screen = Portal.open(Notifications.class, new Intent());
        // Waiting for a filled inbox list first ensures the pager has built its pages before the
        // tabs are checked.
        list(screen, R.id.pager, true);
        assertEquals(3, screen.getActionBar().getTabCount());
        // The third tab's label keeps its leading space exactly as the screen sets it.
        assertEquals(" COMPOSE", screen.getActionBar().getTabAt(2).getText().toString());

        // Selecting tab index 2 must move the pager to item 2, which shows that the tabs and the
        // pages stay in step.
        screen.getActionBar().selectTab(screen.getActionBar().getTabAt(2));
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        View[] compose = new View[1];
        // The compose view is looked up inside the pager and waited on until it is shown, since
        // the page may be created after the tab is selected.
        Portal.await(() -> (compose[0] = pager.findViewById(R.id.layCompose)) != null && compose[0].isShown());
        compose[0].performClick();
        assertEquals(Compose_notif_new_act.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back opens the dashboard and closes this screen, so it does not stay under the dashboard. */
    @Test
    public void backOpensTheDashboardAndClosesTheTabs() {
        Notifications screen = Portal.open(Notifications.class, new Intent());
        // Pressing back must start GridActivity, and isFinishing being true shows the tab screen
        // called finish.
        screen.onBackPressed();
        assertEquals(com.pridevio.adminteacher.GridActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        org.junit.Assert.assertTrue(screen.isFinishing());
    }
}
