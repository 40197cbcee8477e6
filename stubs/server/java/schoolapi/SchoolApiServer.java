// Part of the stand-in of the school's web API (test code, not the real server): the HTTP server on
// 127.0.0.1 (a free port) that answers the app's requests, over the seed data of one school (school.json)
// and what the app sends it; its FTP server (SchoolFtp); and the files it serves back over HTTP
// (uploads by FTP or base64, generated profile photos) at url() + "files/<name>".
// Areas of the API (AccountsApi, CircularApi, ...) add their routes in newAreas(), one line each.
package schoolapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SchoolApiServer {

    /** Answers one request. */
    public interface Handler {
        ApiReply handle(ApiRequest request) throws Exception;
    }

    /** The areas of the API: each adds its routes and keeps its own state. One line per area. */
    private static List<Area> newAreas() {
        List<Area> areas = new ArrayList<>();
        areas.add(new AccountsApi());
        areas.add(new ProfileApi());
        areas.add(new Messages());
        areas.add(new CircularApi());
        areas.add(new HomeworkApi());
        areas.add(new LeaveApi());
        areas.add(new OthersApi());
        areas.add(new AttendanceApi());
        return areas;
    }

    /** The system property that points the code's fixed addresses at this server (read by utils.Const.server). */
    public static final String SETTING = "schoolapp.server";

    private static volatile SchoolApiServer instance;

    private final HttpServer http;
    private final ExecutorService pool;
    private final SchoolFtp ftp;
    private final ServerSocket httpsSink;
    private final String url;
    private final List<Area> areas;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<ApiRequest> requests = new ArrayList<>();
    private Seed seed;
    private final boolean log = Boolean.getBoolean("schoolapi.log");

    private SchoolApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Seed first = new Seed("127.0.0.1");
        JSONObject ftp0 = first.all("FTPDetails").get(0);
        List<String> dirs = new ArrayList<>();
        for (JSONObject f : first.all("FTPDetails")) {
            dirs.add(f.optString("URL"));
        }
        ftp = new SchoolFtp(ftp0.optString("UserName"), ftp0.optString("Password"), dirs);
        httpsSink = startHttpsSink();
        areas = newAreas();
        for (Area a : areas) {
            a.routes(this);
        }
        load();
        http.start();
    }

    /** Starts the server once per JVM (class loader); later calls return the running one. */
    public static SchoolApiServer start() {
        SchoolApiServer s = instance;
        if (s != null) {
            return s;
        }
        synchronized (SchoolApiServer.class) {
            if (instance == null) {
                try {
                    instance = new SchoolApiServer();
                } catch (IOException e) {
                    throw new IllegalStateException("the school API stand-in did not start: " + e, e);
                }
            }
            return instance;
        }
    }

    /** "http://127.0.0.1:PORT/" of the running server (starts it if needed). */
    public static String url() {
        return start().url;
    }

    /** Reloads the seed and forgets everything the app sent (links, uploads, requests, each area's state). */
    public static void reset() {
        SchoolApiServer s = start();
        synchronized (s) {
            s.load();
        }
    }

    /** Stops the HTTP and FTP servers; a later start() makes a new server. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.ftp.stop();
            try {
                instance.httpsSink.close();
            } catch (IOException ignored) {
                // closing only
            }
            instance.pool.shutdownNow();
            instance = null;
        }
    }

    private void load() {
        seed = new Seed(ftp.host());
        files.clear();
        requests.clear();
        ftp.clear();
        for (JSONObject p : seed.all("Students")) {
            String id = p.optString("StudentID");
            files.put("photo-" + id + ".png", Png.avatar("student " + id, 96));
        }
        for (JSONObject p : seed.all("Staff")) {
            String id = p.optString("StaffID");
            files.put("photo-" + id + ".png", Png.avatar("staff " + id, 96));
        }
        files.put(seed.school().optString("SchoolLogo"), Png.avatar("school", 96));
        for (Area a : areas) {
            a.reset();
        }
    }

    // ---- for the areas ----

    /** Adds a route: the path is matched without regard to case, with "//" collapsed ("/Homework/Homework"). */
    public void route(String path, Handler handler) {
        routes.put(normalise(path), handler);
    }

    /** The live seed (reloaded by reset()). */
    public static Seed seed() {
        return start().seed;
    }

    /** The running area of this class (to read or prepare its state in a test). */
    public static <T extends Area> T area(Class<T> type) {
        for (Area a : start().areas) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        throw new IllegalArgumentException(type + " is not an area of the server");
    }

    /** Every area (AccountsApi asks them for unread counts). */
    public static List<Area> areas() {
        return Collections.unmodifiableList(start().areas);
    }

    /** The absolute URL at which a stored file (FTP upload, base64 upload, generated photo) is served. */
    public static String fileUrl(String name) {
        try {
            return url() + "files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a file (e.g. a base64 upload) to be served at fileUrl(name). */
    public static void putFile(String name, byte[] data) {
        SchoolApiServer s = start();
        synchronized (s) {
            s.files.put(name, data);
        }
    }

    /** A stored file by name: kept with putFile, or uploaded by FTP into any upload directory; null if none. */
    public static byte[] file(String name) {
        SchoolApiServer s = start();
        synchronized (s) {
            byte[] b = s.files.get(name);
            return b != null ? b : s.ftp.file(name);
        }
    }

    /** The address of the FTP server (127.0.0.1 unless another JVM holds its port), port 21. */
    public static String ftpHost() {
        return start().ftp.host();
    }

    /** What the app sent since the last reset, oldest first; with a path, only the requests to that route. */
    public static List<ApiRequest> requests(String path) {
        SchoolApiServer s = start();
        synchronized (s) {
            List<ApiRequest> out = new ArrayList<>();
            String p = path == null ? null : normalise(path);
            for (ApiRequest r : s.requests) {
                if (p == null || r.path.equals(p)) {
                    out.add(r);
                }
            }
            return out;
        }
    }

    /** "/MobileDetails//MobileDetails/" -> "/mobiledetails/mobiledetails". */
    public static String normalise(String path) {
        String p = ("/" + path).replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        ApiReply reply;
        ApiRequest req = null;
        try {
            String rawPath = path(ex.getRequestURI().toString());
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            req = new ApiRequest(ex.getRequestMethod(), normalise(rawPath), rawPath, text);
            synchronized (this) {
                requests.add(req);
                reply = answer(req);
            }
        } catch (Throwable t) {
            StringWriter w = new StringWriter();
            t.printStackTrace(new PrintWriter(w));
            System.err.println("school API stand-in: " + req + " failed:\n" + w);
            reply = ApiReply.status(500, "stand-in error: " + t);
        }
        if (log) {
            System.out.println("school API stand-in: " + req + " -> " + reply.status + " "
                    + (reply.contentType.startsWith("image") ? reply.body.length + " bytes"
                    : new String(reply.body, StandardCharsets.UTF_8)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private ApiReply answer(ApiRequest req) throws Exception {
        if (req.path.startsWith("/files/")) {
            String name = req.rawPath.substring(req.rawPath.toLowerCase(Locale.ROOT).indexOf("/files/") + 7);
            byte[] b = files.get(name);
            if (b == null) {
                b = ftp.file(name);
            }
            return b == null ? ApiReply.status(404, "no file " + name) : ApiReply.bytes(b, contentType(name));
        }
        Handler h = routes.get(req.path);
        if (h == null) {
            return ApiReply.status(404, "no route " + req.rawPath);
        }
        ApiReply r = h.handle(req);
        return r == null ? ApiReply.status(500, "no reply from " + req.rawPath) : r;
    }

    /**
     * The path of a request target as sent. (URI.getPath() would read "//MobileDetails/MobileDetails", which the
     * app sends as ApiLink + "/MobileDetails/...", as the host "MobileDetails" and the path "/MobileDetails".)
     */
    private static String path(String target) {
        String p = target;
        int cut = p.indexOf('?');
        if (cut >= 0) {
            p = p.substring(0, cut);
        }
        if (p.startsWith("http://") || p.startsWith("https://")) {
            int slash = p.indexOf('/', p.indexOf("://") + 3);
            p = slash < 0 ? "/" : p.substring(slash);
        }
        try {
            return URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return p;
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        Map<String, String> types = new LinkedHashMap<>();
        types.put(".png", "image/png");
        types.put(".jpg", "image/jpeg");
        types.put(".jpeg", "image/jpeg");
        types.put(".gif", "image/gif");
        types.put(".pdf", "application/pdf");
        types.put(".txt", "text/plain; charset=utf-8");
        for (Map.Entry<String, String> e : types.entrySet()) {
            if (n.endsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The app also names outside https hosts (the Play-Store version check of SplashScreen). No run may reach
     * them: https goes to a local socket that closes every connection, so such a check fails at once.
     */
    private static ServerSocket startHttpsSink() throws IOException {
        final ServerSocket sink = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!sink.isClosed()) {
                try (Socket s = sink.accept()) {
                    s.setSoLinger(true, 0);
                } catch (IOException ignored) {
                    // closed: stop
                }
            }
        }, "school-api-https-sink");
        t.setDaemon(true);
        t.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(sink.getLocalPort()));
        return sink;
    }
}
