/*
 * Tests the driver chat head service and the chat it opens. Creating ChatHeadService adds one view
 * through the window manager. A down and up touch on its profile image starts ChatActivity in a
 * new task and stops the service. The close button only stops the service, and the view goes once
 * the service is destroyed.
 */
package leftovers;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.driver.ChatActivity;
import com.pridevio.adminteacher.driver.ChatHeadService;
import com.pridevio.adminteacher.driver.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bus driver's chat head: a floating head over other apps that opens the chat, and the chat's way back. */
@RunWith(RobolectricTestRunner.class)
public class DriverChatHeadTest {

    static MotionEvent touch(int action) {
        // Down time and event time are the same instant and the point is fixed at 10,10, so a DOWN
        // followed by an UP reads as a tap with no drag.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    static List<View> heads(ChatHeadService service) {
        // Reads the views the service added to the window through Robolectric's window manager
        // shadow; these are the floating heads.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void theHeadShowsAndATapOpensTheChat() {
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().get();
        assertEquals(1, heads(service).size());
        View head = heads(service).get(0).findViewById(R.id.chat_head_profile_iv);

        head.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        head.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // An activity started from a service rather than from an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());

        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        screen.findViewById(R.id.btnsubmitView).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCloseButtonStopsTheHeadAndItLeavesTheScreen() {
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class).create();
        ChatHeadService service = controller.get();
        heads(service).get(0).findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // stopSelf only marks the service stopped; the view is removed when onDestroy runs, which
        // the controller's destroy triggers.
        controller.destroy();
        assertEquals(0, heads(service).size());
    }
}
