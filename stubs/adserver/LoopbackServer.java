// Stand-in for the ad, config and event servers that the code talks to (outside services): a small HTTP/1.1
// server on a free port of 127.0.0.1. It answers each request with the file of its folder named by the request's
// path ("/" and folders answer with their file "index"; a missing file is a 404), and keeps each request, with the
// body posted, for the caller to read. Like common web servers it passes over header lines it cannot read (such as
// one with an empty name). The code reaches it through a setting.
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "loopback-server");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Request> requests = new ArrayList<>();

    public LoopbackServer(File root) throws IOException {
        this.root = root;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        workers.execute(this::accept);
    }

    /** The address to put in the code's server setting, e.g. "http://127.0.0.1:45678". */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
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
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        workers.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket connection = client) {
            InputStream in = connection.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) {
                return;
            }
            long length = 0;
            boolean chunked = false;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-length")) {
                    length = Long.parseLong(value);
                } else if (name.equals("transfer-encoding")) {
                    chunked = value.equalsIgnoreCase("chunked");
                }
            }
            byte[] body = chunked ? readChunked(in) : readFixed(in, length);
            URI uri = URI.create(requestLine[1]);
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            synchronized (this) {
                requests.add(new Request(requestLine[0], path, uri.getRawQuery(),
                        new String(body, StandardCharsets.UTF_8)));
            }
            File file = new File(root, path);
            if (file.isDirectory()) {
                file = new File(file, "index");
            }
            boolean found = file.getCanonicalPath().startsWith(root.getCanonicalPath()) && file.isFile();
            byte[] data = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            OutputStream out = connection.getOutputStream();
            out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + data.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (!"HEAD".equals(requestLine[0])) {
                out.write(data);
            }
            out.flush();
        } catch (IOException | IllegalArgumentException e) {
            // the client went away or sent no request: nothing to answer
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readFixed(InputStream in, long length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (long left = length; left > 0; ) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            left -= n;
        }
        return out.toByteArray();
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long size = Long.parseLong(readLine(in).split(";")[0].trim(), 16); size > 0;
                size = Long.parseLong(readLine(in).split(";")[0].trim(), 16)) {
            out.write(readFixed(in, size));
            readLine(in);
        }
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            // trailers
        }
        return out.toByteArray();
    }
}
