/*
 * Stands in for the hospital's SOAP services (HospitalSvc.asmx, ConsentSvc.asmx), its image upload
 * page (fileUploadAll.aspx) and its image folder (DataTempImage/), which the app reaches at
 * http://<hospital host>:8888/. Listens on 127.0.0.1:8888 inside the JVM that starts it (the
 * tests, the start program); the hosts file stubs/hosts points the app's host names here.
 *
 * A JVM may load this class more than once (each Robolectric sandbox has its own class loader):
 * start() then finds the port held by the copy that started first and leaves it running, and
 * stop() / reset() / setVersion() reach that copy through its /stub-control/ paths.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class HospitalServer {

    private static final int PORT = 8888;
    private static final String CONTROL = "/stub-control/";
    private static final String NAME = "HospitalServer";

    private static HttpServer server;
    private static ExecutorService executor;
    private static DataStore store;

    private HospitalServer() {
    }

    /** Starts the server with the seed data; returns once it listens. Does nothing when it runs. */
    public static synchronized void start() {
        if (server != null) return;
        DataStore data = new DataStore();
        data.reset();
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), PORT), 0);
        } catch (BindException e) {
            if (control("ping")) return; // started by another class loader of this JVM
            throw new IllegalStateException("127.0.0.1:" + PORT + " is held by another program", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hospital-server");
            t.setDaemon(true);
            return t;
        });
        created.setExecutor(executor);
        created.createContext("/", HospitalServer::handle);
        store = data;
        server = created;
        // The server's dispatcher thread takes the daemon flag of the thread that starts it, so a
        // JVM that never calls stop() can still end.
        Thread starter = new Thread(created::start, "hospital-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A copy of the consent the server keeps under rid (null if none), with what its last save
     * stored (certTarget, certResult, ...). Reads the data of the server this class loader started.
     */
    public static synchronized Map<String, String> consent(String rid) {
        synchronized (store) {
            Map<String, String> c = store.consent(rid);
            return c == null ? null : new LinkedHashMap<>(c);
        }
    }

    /** Stops the server (the one this JVM runs, whichever class loader started it). */
    public static synchronized void stop() {
        if (server == null) {
            control("stop");
            return;
        }
        server.stop(0);
        executor.shutdown();
        server = null;
        executor = null;
        store = null;
    }

    /** Reloads the seed data, dropping every save, delete, favourite and setup change. */
    public static synchronized void reset() {
        if (server == null) {
            control("reset");
            return;
        }
        store.reset();
    }

    /** Makes GetVersionInfo announce another app version (versionOrder) until reset(). */
    public static synchronized void setVersion(String versionOrder) {
        if (server == null) {
            control("version/" + versionOrder);
            return;
        }
        synchronized (store) {
            store.version.put("versionOrder", versionOrder);
        }
    }

    /** Asks the server that holds the port (started by another class loader) to do something. */
    private static boolean control(String action) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + CONTROL + action).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            c.setRequestMethod("POST");
            boolean ok = c.getResponseCode() == 200
                    && NAME.equals(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8));
            c.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- requests

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
            if (path.startsWith(CONTROL)) {
                control(ex, path.substring(CONTROL.length()));
            } else if (post && path.equalsIgnoreCase("/HospitalSvc.asmx")) {
                soap(ex, true);
            } else if (post && path.equalsIgnoreCase("/ConsentSvc.asmx")) {
                soap(ex, false);
            } else if (post && path.equalsIgnoreCase("/fileUploadAll.aspx")) {
                upload(ex);
            } else if (ex.getRequestMethod().equalsIgnoreCase("GET") && path.startsWith("/DataTempImage/")) {
                image(ex, path.substring("/DataTempImage/".length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void control(HttpExchange ex, String action) throws IOException {
        DataStore data = store;
        if (action.equals("reset") && data != null) data.reset();
        if (action.startsWith("version/") && data != null) setVersion(action.substring("version/".length()));
        send(ex, 200, "text/plain; charset=utf-8", NAME.getBytes(StandardCharsets.UTF_8));
        if (action.equals("stop")) stop();
    }

    private static void soap(HttpExchange ex, boolean hospital) throws Exception {
        byte[] body = readAll(ex.getRequestBody());
        Soap.Request req = Soap.read(body, ex.getRequestHeaders().getFirst("SOAPAction"));
        DataStore data = store;
        String xml;
        int status = 200;
        try {
            synchronized (data) {
                xml = hospital ? HospitalSvc.answer(data, req) : ConsentSvc.answer(data, req);
            }
        } catch (Soap.Fault f) {
            status = 500;
            xml = Soap.fault(f.getMessage());
        }
        send(ex, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The multipart form HttpImageUpload posts: the file part "up_path" whose filename is the
     * DataTempImage path ("202612/17/page.jpg") it is kept under.
     */
    private static void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        byte[] body = readAll(ex.getRequestBody());
        String name = null;
        byte[] file = null;
        if (b >= 0) {
            String boundary = "--" + type.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so string positions are byte positions.
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            int at = raw.indexOf(boundary);
            while (at >= 0 && file == null) {
                int headStart = at + boundary.length() + 2;
                int headEnd = raw.indexOf("\r\n\r\n", headStart);
                int next = raw.indexOf("\r\n" + boundary, headEnd < 0 ? headStart : headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = raw.substring(headStart, headEnd);
                if (head.contains("name=\"up_path\"") && head.contains("filename=\"")) {
                    int f = head.indexOf("filename=\"") + "filename=\"".length();
                    name = head.substring(f, head.indexOf('"', f));
                    file = Arrays.copyOfRange(body, headEnd + 4, next);
                }
                at = next + 2;
            }
        }
        if (name == null || name.isEmpty()) {
            send(ex, 400, "text/plain; charset=utf-8", "no up_path file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        DataStore data = store;
        synchronized (data) {
            data.files.put(name.replace('\\', '/'), file);
        }
        send(ex, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange ex, String path) throws IOException {
        DataStore data = store;
        byte[] bytes;
        synchronized (data) {
            bytes = data.files.get(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            String lower = path.toLowerCase();
            send(ex, 200, lower.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
