// Test support: the portal stand-in on an empty data folder of the tests' own, with https sent to it.
package support;

import portal.HttpsRedirect;
import portal.PortalServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

public final class Portal {

    private static PortalServer server;

    private Portal() {
    }

    /** The stand-in, started once per JVM (per class loader) and reached by every https URL. */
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
        return server;
    }

    /** Answers the endpoint (e.g. "getclasses" for getclasses.php) with this JSON. */
    public static void answer(String endpoint, String json) {
        server().answer(endpoint, json);
    }

    /** Drops the answers set so far and the request log. */
    public static void reset() {
        server().clearAnswers();
        server().clearRequests();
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
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
