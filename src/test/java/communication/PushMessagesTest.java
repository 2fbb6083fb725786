/*
 * Drives the push-message service with the MESSAGING_EVENT intent that the messaging library
 * delivers, then inspects what reached the notification manager. Each message test builds
 * MyFirebaseMessagingService through Robolectric and idles the main looper so that work the
 * service posts there finishes. It then checks the single notification: its text, the activity its
 * content intent starts, and the stored notification id. The token test instead takes the started
 * service intent from the application, runs MyFirebaseInstanceIDService with it, and compares the
 * stored token with the one FirebaseMessaging returns.
 */
package communication;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pridevio.adminteacher.NotifTabsActivity;
import com.pridevio.adminteacher.PSupport_ViewOpenTickets;
import com.pridevio.adminteacher.firebase.MyFirebaseInstanceIDService;
import com.pridevio.adminteacher.firebase.MyFirebaseMessagingService;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The push messages: a message is shown and its tap opens the screen its target names; a new token is kept. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Builds a data message: message is the body, target chooses the screen a tap opens,
     * notification_id is expected back in preferences (see the inbox test), and from gives the
     * message a sender.
     */
    private static Intent message(String target, String message) {
        return new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message", message).putExtra("target", target).putExtra("notification_id", "88")
                .putExtra("from", "1234");
    }

    /**
     * Reads every notification posted so far through the notification manager's shadow;
     * Robolectric gives each test a fresh application, so the list starts empty.
     */
    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private Notification push(String target, String message) {
        // startCommand hands the intent to the service as onStartCommand; the looper is then idled
        // so posting work queued on the main thread runs before the check.
        Robolectric.buildService(MyFirebaseMessagingService.class, message(target, message)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shown();
        // Exactly one notification is expected per push, so a message posted twice also fails
        // here.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static String opens(Notification notification) {
        // The pending intent's saved intent names the activity a tap would start; only its class
        // name is compared.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aNotificationMessageOpensTheInbox() {
        Notification notification = push("notification", "New message from the class teacher");

        assertEquals("New message from the class teacher", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotifTabsActivity.class.getName(), opens(notification));
        // The notification_id extra, 88, is expected under the same key in the notification
        // preferences file; the empty default makes a missing value fail the comparison.
        assertEquals("88", RuntimeEnvironment.getApplication().getSharedPreferences("notification", Context.MODE_PRIVATE).getString("notification_id", ""));
    }

    @Test
    public void aShowcaseMessageOpensTheShowcaseAndHtmlIsShownAsText() {
        Notification notification = push("showcase", "<b>New photos</b> posted");

        // Markup is stripped rather than shown: "<b>New photos</b> posted" becomes "New photos
        // posted".
        assertEquals("New photos posted", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ShowCase_updated.class.getName(), opens(notification));
    }

    @Test
    public void twoMessagesReadBeforeTheFirstIsShownKeepTheirOwnTexts() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // Both messages reach the same service instance before the looper runs anything, so the
        // first notification proves that the second message did not replace data the first still
        // needed.
        service.onStartCommand(message("support", "Ticket 5 answered"), 0, 1);
        service.onStartCommand(message("showcase", "New photos posted"), 0, 2);
        while (shown().isEmpty() && !looper.isIdle()) looper.runOneTask();

        // Only the first notification is checked: it must carry the support text and open the
        // open-tickets screen.
        assertEquals("Ticket 5 answered", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PSupport_ViewOpenTickets.class.getName(), opens(shown().get(0)));
    }

    @Test
    public void aNewTokenIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Intent started;
        // The loop body is empty: each test of the condition takes the next started service, and
        // the loop stops at the token service's intent.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(MyFirebaseInstanceIDService.class.getName())) {
        }
        Robolectric.buildService(MyFirebaseInstanceIDService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The token must be stored under key Notification in the Notif preferences file; the empty
        // default fails if nothing was stored.
        assertEquals(token, app.getSharedPreferences("Notif", Context.MODE_PRIVATE).getString("Notification", ""));
    }
}
