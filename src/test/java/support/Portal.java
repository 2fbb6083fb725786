// Test support: the portal stand-in on an empty data folder of the tests' own, with https sent to it, reached as over a
// network: the app's requests (AsyncTasks) are counted until answered, and a screen's go out once it is on screen.
package support;

import portal.HttpsRedirect;
import portal.PortalServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;

import static org.robolectric.Shadows.shadowOf;

public final class Portal {

    private static PortalServer server;
    /** The app's requests sent since reset() and not yet handed back to the main looper. */
    private static volatile AtomicInteger running = new AtomicInteger();
    /** The requests of a screen being opened, or null. */
    private static List<Runnable> held;

    /** Fails a tap on a control that no user could reach: one with no size, or past the window's edge. */
    private static final View.OnClickListener REACHABLE = Portal::checkReachable;

    private Portal() {
    }

    /** The stand-in, started once per class loader and reached by every https URL. */
    public static synchronized PortalServer server() {
        if (server == null) {
            try {
                server = new PortalServer(Files.createTempDirectory("portal-data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.start();
            HttpsRedirect.install(server.port());
        }
        // Another sandbox of the same JVM may have pointed the redirect at its own stand-in meanwhile.
        HttpsRedirect.setPort(server.port());
        return server;
    }

    /** Answers the endpoint (e.g. "getclasses" for getclasses.php) with this JSON. */
    public static void answer(String endpoint, String json) {
        server().answer(endpoint, json);
    }

    /**
     * Drops the answers set so far and the request log; counts the app's requests from here on. What the requests of
     * a test before hand back is handled first, not in the middle of this test.
     */
    public static void reset() {
        AtomicInteger before = running;
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (before.get() > 0 && System.currentTimeMillis() < end) {
            pause();
            shadowOf(Looper.getMainLooper()).idle();
        }
        running = new AtomicInteger();
        server().clearAnswers();
        server().clearRequests();
        ShadowPausedAsyncTask.overrideExecutor(Portal::send);
        ShadowView.removeGlobalPerformClickListener(REACHABLE);
        ShadowView.addGlobalPerformClickListener(REACHABLE);
    }

    /**
     * A tapped view attached to a window, outside anything that scrolls it into view, must have a size and lie within
     * the window, laid out as the next frame lays it out.
     */
    private static void checkReachable(View view) {
        if (!view.isAttachedToWindow()) return;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            String name = parent.getClass().getSimpleName();
            if (parent instanceof ScrollView || parent instanceof AbsListView || parent instanceof RecyclerView
                    || name.equals("ActionBarContainer") || name.equals("ActionMenuView")) return;
        }
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getWidth() == 0 || view.getHeight() == 0 || at[0] + view.getWidth() > root.getWidth()
                || at[1] + view.getHeight() > root.getHeight()) {
            throw new AssertionError("out of reach: " + view + " at " + at[0] + "," + at[1] + " in a window of "
                    + root.getWidth() + "x" + root.getHeight());
        }
    }

    /** Runs a request one after another, as AsyncTask.execute does, counted until its answer is handed back. */
    private static void send(Runnable request) {
        if (held != null) {
            held.add(request);
            return;
        }
        AtomicInteger counter = running;
        counter.incrementAndGet();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                request.run();
            } finally {
                counter.decrementAndGet();
            }
        });
    }

    /**
     * Builds and sets up the screen as on a device, where the answers come after the first frame: the requests it
     * starts meanwhile go out once it is on screen, options menu included.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(Portal::send);
        held = new ArrayList<>();
        try {
            return Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            List<Runnable> requests = held;
            held = null;
            requests.forEach(Portal::send);
        }
    }

    /** Waits until every request the app has sent since reset() is answered and the answer handled. */
    public static void settle() {
        await(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static List<PortalServer.Request> requests() {
        return server().requests();
    }

    /** The last request to the endpoint, or null if none was sent. */
    public static PortalServer.Request last(String endpoint) {
        List<PortalServer.Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).endpoint().equals(endpoint)) return all.get(i);
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds: the app's requests run on background threads and hand
     * their answers back to the main looper. Fails after thirty seconds.
     */
    public static void await(BooleanSupplier condition) {
        await(condition, Duration.ZERO);
    }

    /**
     * As await, letting the main looper's clock run too: for what the app does on the next frame (a spinner reports
     * its selection) or after a delay (screens that handle an answer after R.string.loader_delay).
     */
    public static void awaitFrames(BooleanSupplier condition) {
        await(condition, Duration.ofMillis(200));
    }

    private static void await(BooleanSupplier condition, Duration clock) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            if (clock.isZero()) shadowOf(Looper.getMainLooper()).idle();
            else shadowOf(Looper.getMainLooper()).idleFor(clock);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
