/*
 * Stand-in for the app's API server (every https://<placeholder host>/app/ojk/... URL the app
 * calls). Plain JDK HttpServer on 127.0.0.1, routed on the path alone, whatever host the app
 * named. State lives in memory (Api), seeded at start from stubs/seed.json (override with
 * -Dstubserver.seed=FILE); images, pages and the APK are served from stubs/files/ beside the seed,
 * uploads from memory, both under /files/<name>.
 * Every answer is {"code":0,"success":true,"message":"...","data":...}; a failure has code != 0
 * and success false (105: token missing or unknown).
 * Run alone: java -cp target/classes:<fastjson jar> stubserver.StubServer [port]   (default 8090)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static HttpServer server;
    private static Api api;
    private static boolean verbose;
    private static volatile boolean offline;
    /** route ("/app/ojk/realty/v1/pageQueryRealty") -> parameters of the last request on it */
    private static final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<>();

    private StubServer() {
    }

    public static void main(String[] args) {
        verbose = true;
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        System.out.println("stub server at " + start(port) + " (ojk.api)");
    }

    /** Starts on the port (0 = any free one) with fresh state from the seed; returns http://127.0.0.1:port. */
    public static synchronized String start(int port) {
        stop();
        try {
            File seedFile = new File(System.getProperty("stubserver.seed", "stubs/seed.json")).getAbsoluteFile();
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()),
                    StandardCharsets.UTF_8), Feature.OrderedField);
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String base = "http://127.0.0.1:" + s.getAddress().getPort();
            api = new Api(seed, new File(seedFile.getParentFile(), "files"), base);
            lastRequests.clear();
            s.createContext("/", StubServer::serve);
            s.start();
            server = s;
            return base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last verification code getCode made for the phone (null if none). */
    public static String lastCode(String phone) {
        return api == null ? null : api.codes.get(phone);
    }

    /** Whether agent applications with a photo wait for review (认证中) instead of being certified at once. */
    public static void holdReviews(boolean hold) {
        api.holdReviews = hold;
    }

    /** While on, every request is dropped unanswered (the app sees a network error); the state is kept. */
    public static void offline(boolean on) {
        offline = on;
    }

    /** The applications the server keeps, oldest first: kind "lease", "loans" or "realty". */
    public static List<JSONObject> applications(String kind) {
        return api.applications(kind);
    }

    /**
     * Parameters (query, form, multipart text and JSON body merged) of the last request on the
     * route whose path ends with the given one, e.g. "realty/v1/pageQueryRealty"; null if none.
     */
    public static JSONObject lastRequest(String path) {
        String tail = path.startsWith("/") ? path : "/" + path;
        for (Map.Entry<String, JSONObject> e : lastRequests.entrySet()) {
            if (e.getKey().endsWith(tail)) {
                return e.getValue();
            }
        }
        return null;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = api.file(path.substring(7));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), file);
                }
                return;
            }
            Api.Req r = parse(ex, body);
            int at = path.indexOf("/app/ojk/");
            JSONObject out;
            if (at < 0) {
                out = Api.envelope(404, "no such path: " + path, null);
            } else {
                String route = api.route(path.substring(at + 9), r);
                if (route != null) {
                    lastRequests.put("/app/ojk/" + route, JSON.parseObject(r.params.toJSONString(), Feature.OrderedField));
                }
                out = route == null ? Api.envelope(404, "no such path: " + path, null) : api.call(route, r);
            }
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + path + " " + r.params.toJSONString()
                        + " -> " + out.getIntValue("code") + " " + out.getString("message"));
            }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    JSON.toJSONString(Api.envelope(500, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query string, then the body: JSON (upJson), multipart (text fields and files), a bare file or a form. */
    private static Api.Req parse(HttpExchange ex, byte[] body) throws IOException {
        Api.Req r = new Api.Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r.params);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length > 0) {
            if (type.contains("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE)
                        .matcher(ex.getRequestHeaders().getFirst("Content-Type"));
                if (m.find()) {
                    parseMultipart(body, m.group(1), r);
                }
            } else if (type.startsWith("video/") || type.startsWith("image/") || type.startsWith("application/octet-stream")) {
                // a bare file body: named after its type, e.g. video/mp4 -> upload.mp4
                r.files.add(new Api.Upload("file", "upload." + type.replaceAll("^[^/]*/([a-z0-9]+).*$", "$1"), body));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (type.contains("json") || text.startsWith("{")) {
                    JSONObject json = JSON.parseObject(text, Feature.OrderedField);
                    if (json != null) {
                        r.params.putAll(json);
                    }
                } else {
                    parseForm(text, r.params);
                }
            }
        }
        return r;
    }

    private static void parseForm(String s, JSONObject into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Api.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                r.files.add(new Api.Upload(field, file.group(1), data));
            } else {
                r.params.put(field, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html;charset=utf-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String v : s.split(";")) {
                if (!v.trim().isEmpty()) {
                    out.add(v.trim());
                }
            }
        }
        return out;
    }
}
