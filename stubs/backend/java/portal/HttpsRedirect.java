// Sends the app's https:// requests to the portal stand-in on this machine (a setting of the start and the tests).
package portal;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Installs once per JVM a URL stream handler factory that opens every https URL as
 * http://127.0.0.1:port on the same path and query, with the original host in
 * {@link PortalServer#HOST_HEADER}. Other protocols keep the JDK's handlers.
 * The port is kept in a system property, so a later {@link #install(int)}, even from another
 * class loader (a Robolectric sandbox), points the installed factory at a new server.
 */
public final class HttpsRedirect {

    public static final String PORT_PROPERTY = "portal.port";

    private HttpsRedirect() {
    }

    /** Points https at 127.0.0.1:port, installing the factory if this JVM has none of ours yet. */
    public static synchronized void install(int port) {
        setPort(port);
        if (System.getProperties().containsKey(PORT_PROPERTY + ".installed")) return;
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Handler() : null);
        System.setProperty(PORT_PROPERTY + ".installed", "true");
    }

    public static void setPort(int port) {
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
            URLConnection connection = new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            connection.setRequestProperty(PortalServer.HOST_HEADER, url.getHost());
            return connection;
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            return openConnection(url);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }
}
