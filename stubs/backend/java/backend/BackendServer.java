package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The stand-in for the app's backend (NetApi.baseUrl): a JDK HTTP server on 127.0.0.1 with the
 * state of {@link Store}. It answers
 * <ul>
 * <li>POST /api/PATH (form fields, header `token`) with the envelope {"code","msg","data"}: 200 with
 * the payload, 401 "请先登录", 400 bad input, 8001/8002 pay needed (data = pay parameters), 404
 * unknown endpoint, 500 server fault;</li>
 * <li>GET /files/ph/RRGGBB.png: a solid-colour PNG placeholder; GET /files/KEY (or /KEY): an uploaded file;
 * GET /page/...: small HTML pages for the ad, share and live links;</li>
 * <li>uploads: a Qiniu-style multipart form POST (fields token, key, file) to / or /qiniu/upload
 * answering {"key","hash"}, and an OSS-style PUT /BUCKET/OBJECT (or /OBJECT) signed with the
 * credentials of common/ossUploadParams.</li>
 * </ul>
 * Requests are handled one at a time against the store (calls synchronize on it).
 */
public final class BackendServer {
    private static final Pattern HEX = Pattern.compile("/files/ph/([0-9a-fA-F]{6})\\.png");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Req.Api> routes = new HashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer http) {
        this.http = http;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        AccountApi.register(routes);
        ContentApi.register(routes);
        CommonApi.register(routes);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException ignored) {
                    // the response had already started
                }
            } finally {
                ex.close();
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/api/": the value for the system property nirvana.baseUrl. */
    public String baseUrl() {
        return store.base + "/api/";
    }

    /** The in-memory state. Synchronize on it when reading while calls may be running. */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to the mobile, or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            Store.Code c = store.codes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening: base URL " + s.baseUrl() + " (run the app with -Dnirvana.baseUrl=" + s.baseUrl()
                + "); demo users 13800000001..13800000003, SMS codes are printed here");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = read(ex.getRequestBody());
        if (path.startsWith("/api/")) {
            api(ex, path.substring(5), body);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            get(ex, path);
        } else if (method.equals("PUT")) {
            // With an IP endpoint the OSS SDK sends "//KEY" (bucket only in the Host header), which
            // the parsed path would read as an authority: the key is taken from the raw target.
            String key = ex.getRequestURI().toString().replaceFirst("^/+", "").replaceFirst("\\?.*$", "");
            ossPut(ex, key.startsWith("nirvana/") ? key : "nirvana/" + key, body);
        } else if (method.equals("POST") && (path.equals("/") || path.equals("/qiniu/upload"))) {
            qiniuPost(ex, body);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String endpoint, byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        List<String> tokens = ex.getRequestHeaders().get("token");
        Req.Api api = routes.get(endpoint);
        int code = 200;
        String msg = "success";
        Object data = null;
        if (api == null) {
            code = 404;
            msg = "接口不存在：" + endpoint;
        } else {
            synchronized (store) {
                try {
                    data = api.call(new Req(endpoint, store, form, tokens == null ? Collections.emptyList() : tokens));
                } catch (Req.ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                    data = e.data;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    msg = "服务器错误";
                }
            }
        }
        String json = "{\"code\":" + code + ",\"msg\":" + gson.toJson(msg) + ",\"data\":" + (data == null ? "null" : gson.toJson(data)) + "}";
        System.out.println("[backend] " + endpoint + " -> " + code + (code == 200 ? "" : " " + msg));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        Matcher m = HEX.matcher(path);
        if (m.matches()) {
            send(ex, 200, "image/png", placeholder(m.group(1).toLowerCase()));
            return;
        }
        if (path.startsWith("/page/")) {
            send(ex, 200, "text/html; charset=utf-8", page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(path.startsWith("/files/") ? path.substring(7) : path.substring(1));
        }
        if (f == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.contentType == null ? "application/octet-stream" : f.contentType, f.data);
        }
    }

    private synchronized byte[] placeholder(String hex) throws IOException {
        byte[] png = placeholders.get(hex);
        if (png == null) {
            int w = 640, h = 360;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[w * h];
            Arrays.fill(px, Integer.parseInt(hex, 16));
            img.setRGB(0, 0, w, h, px, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            placeholders.put(hex, png);
        }
        return png;
    }

    /** Pages behind the links the server hands out: ad, promo, app, share/KIND/ID, live/ID, playback/ID. */
    private String page(String name) {
        String title;
        synchronized (store) {
            String[] p = name.split("/");
            long id = p.length > 1 && p[p.length - 1].matches("\\d+") ? Long.parseLong(p[p.length - 1]) : 0;
            Store.Live live = store.lives.get(id);
            switch (p[0].equals("share") && p.length > 1 ? p[1] : p[0]) {
                case "news":
                    title = store.news.containsKey(id) ? store.news.get(id).title : "资讯";
                    break;
                case "video":
                    title = store.videos.containsKey(id) ? store.videos.get(id).title : "视频";
                    break;
                case "activity":
                    title = store.activities.containsKey(id) ? store.activities.get(id).title : "活动";
                    break;
                case "live":
                case "playback":
                    title = (live != null ? live.title : "直播") + (p[0].equals("playback") ? "（回看）" : "");
                    break;
                case "ad":
                case "promo":
                    title = "车友专享活动";
                    break;
                default:
                    title = "车友App";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>本页由后端替身服务提供。</p></body></html>";
    }

    // ---------------------------------------------------------------- uploads

    private void store(String key, String contentType, byte[] data) {
        Store.StoredFile f = new Store.StoredFile();
        f.key = key;
        f.contentType = contentType;
        f.data = data;
        f.time = store.now();
        store.files.put(key, f);
        System.out.println("[backend] stored file " + key + " (" + data.length + " bytes)");
    }

    /** Qiniu form upload: multipart fields token, key (optional) and file; answers {"key","hash"}. */
    private void qiniuPost(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = type != null && type.contains("boundary=") ? multipart(body, type) : Collections.emptyMap();
        Part token = parts.get("token"), file = parts.get("file"), key = parts.get("key");
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        synchronized (store) {
            // Only membership of the token string in the store's upload-token set is checked in
            // this stub, unlike Qiniu, which decodes the upload token and checks its signature and
            // put policy before accepting the file.
            if (token == null || !store.uploadTokens.contains(token.value)) {
                send(ex, 401, "application/json", "{\"error\":\"invalid upload token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (file == null || file.data == null) {
                send(ex, 400, "application/json", "{\"error\":\"file is empty\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The returned hash here is the lowercase hex SHA-1 of the whole file, unlike Qiniu,
            // whose hash is its own etag: a URL-safe Base64 string built from SHA-1 digests.
            String hash = digest("SHA-1", file.data);
            String k = key == null || key.value.isEmpty() ? hash : key.value;
            store(k, file.type, file.data);
            send(ex, 200, "application/json", ("{\"key\":" + gson.toJson(k) + ",\"hash\":\"" + hash + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** OSS PutObject: the Authorization "OSS AK:SIG" must carry an access key handed out by ossUploadParams. */
    private void ossPut(HttpExchange ex, String key, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String sts = ex.getRequestHeaders().getFirst("x-oss-security-token");
        // Only the access key before the last colon is read, and the signature after it is
        // ignored. Real OSS instead recomputes the HMAC-SHA1 signature over the request and
        // answers 403 SignatureDoesNotMatch when it differs.
        String ak = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : null;
        synchronized (store) {
            // The security token is compared only when the header is present. A request that
            // carries a handed-out access key and no x-oss-security-token header is accepted here,
            // whereas OSS requires the token with temporary STS credentials.
            if (ak == null || !store.uploadTokens.contains(ak) || sts != null && !store.uploadTokens.contains(sts)) {
                send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code><Message>invalid credentials</Message></Error>"
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            store(key, ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        ex.getResponseHeaders().set("ETag", "\"" + digest("MD5", body).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        send(ex, 200, "application/xml", new byte[0]);
    }

    private static final class Part {
        String value, type;
        byte[] data;
    }

    /** Splits a multipart/form-data body: plain fields get `value`, file fields `data` and `type`. */
    private static Map<String, Part> multipart(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replaceAll("[\";].*$|^\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(data, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            Part part = new Part();
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            if (head.contains("filename=")) {
                part.data = content;
                part.type = type.find() ? type.group(1) : null;
            } else {
                part.value = new String(content, StandardCharsets.UTF_8);
            }
            if (name.find()) {
                parts.put(name.group(1), part);
            }
            pos = next;
        }
        return parts;
    }

    // ---------------------------------------------------------------- helpers

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseForm(String text, Map<String, String> form) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            ex.getResponseBody().write(data);
        }
    }
}
