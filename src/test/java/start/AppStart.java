// The start: runs the app under Robolectric as its host, from the manifest's launcher activity, against the
// portal stand-in, and prints each screen it reaches. Not a test (surefire's name patterns skip it); the README
// starts it with -Dtest=AppStart. -Dportal.data=<folder> picks the stand-in's data (stubs/backend/data).
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import portal.HttpsRedirect;
import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Bounded by two limits: at most 20 screens, and IDLE_MILLIS of waiting on each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** How long the host waits for the app to start its next screen before it stops. */
    private static final long IDLE_MILLIS = Long.getLong("start.wait", 8000L);

    @Test
    public void start() throws Exception {
        // The data folder defaults to stubs/backend/data. The server is started before the
        // redirect is installed, because install needs its port.
        PortalServer server = new PortalServer(Paths.get(System.getProperty("portal.data", "stubs/backend/data")));
        server.start();
        HttpsRedirect.install(server.port());
        Application app = RuntimeEnvironment.getApplication();
        // The first intent is the manifest's launcher activity, as a device would start it.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = null;
        int screens = 0;
        // The chain ends when a screen starts nothing in time (next is null) or after 20 screens,
        // which stops screens that keep starting each other.
        while (next != null && screens < 20) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The previous screen is paused and stopped, and destroyed only if it finished itself,
            // so screens left on the back stack stay alive.
            if (current != null && !current.get().isDestroyed()) {
                current.pause().stop();
                if (current.get().isFinishing()) current.destroy();
            }
            // setup takes the new screen through create, start, resume and becoming visible.
            current = Robolectric.buildActivity(cls, next).setup();
            screens++;
            next = waitForNextScreen(app, current.get());
        }
        server.stop();
    }

    /**
     * Polls every 100 ms until IDLE_MILLIS runs out. Each round idles the main looper so posted
     * work and portal answers run, prints the screen only when its description changed, and
     * returns the first started intent that names a component. getNextStartedActivity removes what
     * it returns, so an implicit intent without a component is dropped.
     */
    private Intent waitForNextScreen(Application app, Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + IDLE_MILLIS;
        String shown = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String screen = describe(activity);
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                System.out.println("  -> starts " + started.getComponent().getShortClassName());
                return started;
            }
            Thread.sleep(100);
        }
        // Integer division: the default 8000 ms prints as 8 s.
        System.out.println("(no further screen after " + IDLE_MILLIS / 1000 + " s)");
        return null;
    }

    /**
     * The toast check reads the latest toast of the whole run, so one toast can reappear in the
     * descriptions of later screens.
     */
    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName());
        out.append("\n  title: ").append(activity.getTitle());
        if (activity.getActionBar() != null && !activity.getActionBar().isShowing()) out.append(" (action bar hidden)");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Returning before the recursion skips hidden views together with their whole subtree.
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            // An empty field prints its hint instead of its text.
            out.append("\n  [field] ").append(((EditText) view).getText().length() > 0 ? ((EditText) view).getText() : ((EditText) view).getHint());
        } else if (view instanceof Button || (view instanceof TextView && view.hasOnClickListeners())) {
            out.append("\n  [button] ").append(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, in child order, so the printed lines follow the layout order.
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
