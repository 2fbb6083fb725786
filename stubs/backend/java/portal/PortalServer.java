// Stand-in for the school portal: answers each endpoint with the JSON file of that name from a data folder.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small HTTP server on 127.0.0.1. A request to .../name.php?x=1 is answered with name.json from
 * the data folder, or with an answer set in memory under "name", which wins; 404 where there is none.
 * Every request is recorded in order.
 */
public class PortalServer {

    /** Request header that {@link HttpsRedirect} sets to the host the app asked for. */
    public static final String HOST_HEADER = "X-Original-Host";

    /** One request as the app sent it. */
    public static class Request {
        public final String method, host, path, query, contentType, body;

        Request(String method, String host, String path, String query, String contentType, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        /** The endpoint name the request was answered under. */
        public String endpoint() {
            return endpointName(path);
        }
    }

    private final Path dataDir;
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();

    public PortalServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** The last path segment without its extension: /a/getclasses.php gives getclasses. */
    public static String endpointName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Answers the endpoint with this JSON until {@link #clearAnswers()}, whatever the data folder holds. */
    public void answer(String endpoint, String json) {
        answers.put(endpoint, json);
    }

    public void clearAnswers() {
        answers.clear();
    }

    /** The requests so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst(HOST_HEADER);
            if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(new Request(exchange.getRequestMethod(), host, path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), body));
            }
            String name = endpointName(path);
            byte[] answer = null;
            if (answers.containsKey(name)) {
                answer = answers.get(name).getBytes(StandardCharsets.UTF_8);
            } else if (!name.isEmpty() && Files.isRegularFile(dataDir.resolve(name + ".json"))) {
                answer = Files.readAllBytes(dataDir.resolve(name + ".json"));
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }
}
