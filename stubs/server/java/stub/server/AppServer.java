// Stand-in for the app's server (address list, PHP task API, Java v2 API, uploads) on the JDK's HTTP server: reads the
// client's wire format (DES body through the client's own CipherUtil, signed URLs), answers from State, starts the chat server.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.server.State.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    /** The signing word and app id the client's engine is set up with (LoadingActivity). */
    static final String SIGN_WORD = "YOUR_SIGN_WORD", SIGN_APP_ID = "YOUR_SIGN_APP_ID";

    /** An answer with a status code other than 0. */
    public static class Fail extends RuntimeException {
        final int code;
        public Fail(int code, String message) { super(message); this.code = code; }
    }

    public interface Handler { Object handle(Req r) throws Exception; }

    /** One request: normalised path, query, decrypted body fields, uploaded files, path groups and the session user. */
    public class Req {
        public String method, path, raw;
        public final Map<String, String> q = new LinkedHashMap<>();
        public JSONObject p = new JSONObject();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String[] g = new String[0];
        User user;

        public String s(String k) {
            String v = p.optString(k, null);
            return v != null ? v : q.get(k);
        }
        public String s(String k, String def) { String v = s(k); return v == null || v.isEmpty() ? def : v; }
        public int i(String k) { return i(k, 0); }
        public int i(String k, int def) {
            try { String v = s(k); return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
        public int g(int n) { return Integer.parseInt(g[n]); }
        public boolean has(String k) { return p.has(k) || q.containsKey(k); }
        /** The logged-in user; -100 when there is none. */
        public User me() {
            if (user == null) throw new Fail(-100, "请先登录");
            return user;
        }
        public String url(String file) { return base + "/files/" + file; }
    }

    static AppServer instance;
    public final State st = new State();
    final String base;
    final File dir;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();   // {Pattern, Handler}

    /**
     * Starts the server stand-in (and the chat server) once per JVM on a loopback port and sets the system property
     * "server" that points the app at it; answers its base URL. -Dserver.port picks the port, -Dserver.dir the files.
     */
    public static synchronized String start() throws Exception {
        String running = System.getProperty("server");
        if (running != null) return running;
        instance = new AppServer(Integer.getInteger("server.port", 0), new File(System.getProperty("server.dir", "target/server")));
        System.setProperty("server", instance.base);
        ChatServer.start(instance.base, instance.dir);
        for (User u : instance.st.users.values()) ChatServer.account(u.uid, u.password);   // the seeded accounts
        return instance.base;
    }

    AppServer(int port, File dir) throws Exception {
        this.dir = dir;
        new File(dir, "files").mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "app-server"); t.setDaemon(true); return t; }));
        Api api = new Api(this);
        api.register();
        http.start();
        Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "app-server-clock"); t.setDaemon(true); return t; }).scheduleWithFixedDelay(() -> {
            try { synchronized (st) { api.pkClock(); } } catch (RuntimeException e) { e.printStackTrace(); }   // the PKs whose time is up
        }, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("[server] app server at " + base);
    }

    /** Adds a route; "{}" in the path stands for one segment. */
    void on(String path, Handler h) {
        routes.add(new Object[]{Pattern.compile(path.replace(".", "\\.").replace("{}", "([^/]+)")), h});
    }

    // ---- JSON helpers (Android's org.json throws checked exceptions) ----

    public static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (JSONException e) { throw new IllegalArgumentException(e); }
        return o;
    }

    public static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (JSONException e) { throw new IllegalArgumentException(e); }
        return o;
    }

    public static JSONObject parse(String s) {
        try { return new JSONObject(s); } catch (JSONException e) { throw new Fail(-1, "请求格式错误"); }
    }

    // ---- the wire ----

    private void exchange(HttpExchange ex) {
        int http = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            // Unencoded UTF-8 in the request line arrives as ISO-8859-1 characters; a path keeps its "+".
            String rawPath = latin(ex.getRequestURI().getRawPath()).replace("+", "%2B"), rawQuery = latin(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = decode(rawPath).replaceAll("/+", "/").replaceFirst("^/", "");
            int half = r.path.length() / 2;   // getServerMapUrl repeats the path: "p/p"
            if (r.path.length() % 2 == 1 && r.path.charAt(half) == '/' && r.path.substring(0, half).equals(r.path.substring(half + 1))) r.path = r.path.substring(0, half);
            if (r.path.startsWith("files/")) {
                File f = new File(dir, "files/" + new File(r.path.substring(6)).getName());
                if (!f.isFile()) { http = 404; out = "not found".getBytes(); } else { out = Files.readAllBytes(f.toPath()); type = "application/octet-stream"; }
            } else if (r.path.equals("xmpp/iq")) {
                out = Api.iq(this, parse(new String(body, StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = answer(r, rawPath, rawQuery, ex.getRequestHeaders().getFirst("Content-Type"), body);
                if (out == null) { http = 404; out = "not found".getBytes(); }
                else if (out.length > 0 && out[0] == '<') type = "text/html;charset=UTF-8";   // the pages
            }
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(http, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception e) {
            ex.close();
        }
    }

    /** Decodes the request, checks the signature, runs the route and wraps its data in the status envelope. */
    private byte[] answer(Req r, String rawPath, String rawQuery, String contentType, byte[] body) throws Exception {
        if (rawQuery != null) for (String kv : rawQuery.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && !r.q.containsKey(decode(kv.substring(0, eq)))) r.q.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
        }
        String cipher = null;
        if (contentType != null && contentType.startsWith("multipart/") || body.length > 2 && body[0] == '-' && body[1] == '-') {
            for (Map.Entry<String, Object> part : multipart(contentType, body).entrySet()) {
                if (part.getValue() instanceof byte[]) r.files.put(part.getKey(), (byte[]) part.getValue());
                else if (part.getKey().equals("jsonstr") || part.getKey().equals("data")) cipher = (String) part.getValue();
                else put(r.p, part.getKey(), part.getValue());
            }
        } else if (body.length > 0) {
            cipher = new String(body, StandardCharsets.UTF_8).trim();
            if (cipher.startsWith("jsonstr=")) cipher = cipher.substring(8);
            if (cipher.contains("%")) cipher = decode(cipher);
        }
        String plain = null;
        if (cipher != null && !cipher.isEmpty()) {
            plain = cipher.startsWith("{") ? cipher : decrypt(cipher);
            JSONObject j = parse(plain);
            JSONObject data = j.optJSONObject("data");
            if (data != null && j.length() == 1) j = data;
            for (Iterator<String> it = j.keys(); it.hasNext(); ) { String k = it.next(); put(r.p, k, j.get(k)); }
        }
        Handler h = null;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[0]).matcher(r.path);
            if (m.matches()) {
                h = (Handler) route[1];
                List<String> g = new ArrayList<>();   // the groups that matched, in order (alternatives leave theirs out)
                for (int i = 1; i <= m.groupCount(); i++) if (m.group(i) != null) g.add(m.group(i));
                r.g = g.toArray(new String[0]);
                break;
            }
        }
        if (h == null) { System.out.println("[server] no route: " + r.method + " " + r.path); return null; }
        JSONObject reply;
        try {
            if (r.q.containsKey("sign") && !r.path.startsWith("1.0/") && !signed(r, decode(rawPath), plain, cipher)) throw new Fail(-1, "签名错误");
            String token = r.p.optString("sessionid", null);
            if (token == null || token.isEmpty() || "null".equals(token)) token = r.q.get("accessToken");
            synchronized (st) {
                r.user = st.session(token);
                Object data = h.handle(r);
                if (data instanceof String) return ((String) data).getBytes(StandardCharsets.UTF_8);   // raw-string replies
                if (data instanceof byte[]) return (byte[]) data;                                      // files made from the state
                reply = o("status", o("statuscode", 0, "message", ""), "data", data == null ? new JSONObject() : data);
            }
        } catch (Fail f) {
            reply = o("status", o("statuscode", f.code, "message", f.getMessage()), "data", new JSONObject());
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The client's URL signature (com.taltatec.sign.SignUtil): MD5 over the sorted query fields, "path" (without a
     * leading /v2) and "jsonData" (the URL-encoded JSON that was signed: none, the plain text or the cipher text).
     */
    private boolean signed(Req r, String path, String plain, String cipher) throws Exception {
        TreeMap<String, String> m = new TreeMap<>(r.q);
        String sign = m.remove("sign");
        String p = path.matches("^/+v2(/.*)?$") ? path.substring(path.indexOf("/v2") + 3) : path;
        if (!p.isEmpty()) m.put("path", URLEncoder.encode(p, "UTF-8"));
        for (String json : new String[]{null, plain, cipher}) {
            if (json != null && json.isEmpty()) continue;
            if (json != null) m.put("jsonData", URLEncoder.encode(json, "UTF-8")); else m.remove("jsonData");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : m.entrySet()) sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            // before TaltaTecEngine.init (the address list) the client signs with appId and sign word both "null"
            String word = "null".equals(m.get("appId")) ? "null" : SIGN_WORD;
            byte[] md = MessageDigest.getInstance("MD5").digest(sb.append(word).toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md) hex.append(String.format("%02x", b));
            if (hex.toString().equals(sign)) return true;
        }
        System.out.println("[server] bad signature on " + r.path);
        return false;
    }

    /** The body cipher is the client's own: com.alsania.encrypt.CipherUtil with Utils.getAesKey(). */
    static String decrypt(String text) throws Exception {
        return (String) Class.forName("com.alsania.encrypt.CipherUtil").getMethod("decryptData", String.class, String.class).invoke(null, text, key());
    }

    /** Encrypts a value as the client decrypts it: its own CipherUtil with Utils.getAesKey(). */
    static String encrypt(String text) {
        try {
            return (String) Class.forName("com.alsania.encrypt.CipherUtil").getMethod("encryptData", String.class, String.class).invoke(null, text, key());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client's key: Utils.getAesKey(), or the network library's default key while Utils is not in the build. */
    static String key() throws Exception {
        try {
            return (String) Class.forName("com.alsania.utils.Utils").getMethod("getAesKey").invoke(null);
        } catch (ClassNotFoundException e) {
            Object info = Class.forName("com.taltatec.TaltaTecEngineInfo").getConstructor(String.class, String.class).newInstance(null, null);
            return (String) info.getClass().getField("aesKey").get(info);
        }
    }

    static String latin(String s) { return s == null ? null : new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8); }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** multipart/form-data: name -> String (plain part) or byte[] (file part, also kept under files/). */
    static Map<String, Object> multipart(String contentType, byte[] body) {
        Map<String, Object> parts = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        // AsyncHttpClient sends its own content type ("application/text"), so the boundary is the body's first line.
        String boundary = all.startsWith("--") ? all.substring(2, all.indexOf("\r\n") < 0 ? all.length() : all.indexOf("\r\n")) : bm.find() ? bm.group(1) : null;
        if (boundary == null) return parts;
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), headers.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return parts;
    }

    /** Keeps an uploaded file and answers its URL. */
    String save(Req r, String part, String name) throws Exception {
        byte[] b = r.files.isEmpty() ? null : r.files.containsKey(part) ? r.files.get(part) : r.files.values().iterator().next();
        if (b == null) throw new Fail(-1, "没有上传文件");
        Files.write(new File(dir, "files/" + name).toPath(), b);
        return r.url(name);
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** For a manual check: java -cp ... stub.server.AppServer (runs until killed). */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    static JSONArray arr(Collection<?> c) {
        JSONArray a = new JSONArray();
        for (Object x : c) a.put(x);
        return a;
    }
}
