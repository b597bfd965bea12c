// Stand-in for the ad, config and event servers that the code talks to (outside services): a small HTTP
// server on a free port of 127.0.0.1 (JDK com.sun.net.httpserver). It answers each request with the file of
// its folder named by the request's path ("/" and folders answer with their file "index"; a missing file is a
// 404), and keeps each request, with the body posted, for the caller to read. The code reaches it through a setting.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class LoopbackServer implements AutoCloseable {

    /** One request the server received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final File root;
    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    public LoopbackServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in the code's server setting, e.g. "http://127.0.0.1:45678". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File getRoot() {
        return root;
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The bodies posted (or put) to the server, in order. */
    public synchronized List<String> getPostedBodies() {
        List<String> bodies = new ArrayList<>();
        for (Request request : requests) {
            if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));
            }
            File file = new File(root, path == null ? "" : path);
            if (file.isDirectory()) {
                file = new File(file, "index");
            }
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
