// Stand-in for the app's backend (novels.example, www.apphost.example, ip.ws.126.net): a small HTTP server on the JDK's
// com.sun.net.httpserver. The app reaches it through the JVM proxy properties that start() sets; requests come with
// absolute URIs and are routed by URL path for any host. Each area adds its routes in server.<Area>Routes.register(ApiServer).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiServer {

    public interface Route { Object handle(Req r) throws Exception; }

    /** A request: URL path and the query + form parameters (URL-decoded). */
    public static final class Req {
        public String path;
        public Map<String, String> params = new LinkedHashMap<>();

        public String param(String k) { return params.get(k); }

        public String param(String k, String def) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String k, int def) {
            try { return Integer.parseInt(params.get(k)); } catch (Exception e) { return def; }
        }

        /** The user the request is for: param "userid", else "imeil" (device), else "". */
        public String user() {
            String u = params.get("userid");
            if (u == null || u.isEmpty()) u = params.get("imeil");
            return u == null ? "" : u;
        }
    }

    /** An error answer: {"code":code,"message":message,"data":null}. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) { super(message); this.code = code; }
    }

    /** A reply sent as is (not wrapped in the envelope): images, APK files, plain text, HTTP errors. */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status; this.contentType = contentType; this.body = body;
        }
    }

    /** Per-user state: flags, values and counters. */
    public static final class State {
        private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();

        private Map<String, Object> of(String user) {
            return users.computeIfAbsent(user == null ? "" : user, u -> new ConcurrentHashMap<>());
        }

        public void set(String user, String key, Object value) {
            if (value == null) of(user).remove(key); else of(user).put(key, value);
        }

        @SuppressWarnings("unchecked")
        public <T> T get(String user, String key) { return (T) of(user).get(key); }

        public int count(String user, String key) {
            Object v = of(user).get(key);
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }

        public synchronized int incr(String user, String key) {
            int n = count(user, key) + 1;
            of(user).put(key, n);
            return n;
        }

        void clear() { users.clear(); }
    }

    private static ApiServer instance;
    private static final Gson GSON = new Gson();

    public final State state = new State();
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, List<String>> logs = new ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        CoreRoutes.register(this);
        BookRoutes.register(this);
        CartoonRoutes.register(this);
        AppRoutes.register(this);
    }

    /** Starts serving; from a daemon thread when in-process, so the server's threads don't keep the JVM alive. */
    private ApiServer launch(boolean daemon) {
        Thread t = new Thread(http::start, "api-server-start");
        t.setDaemon(daemon);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    /** Starts the server once (free loopback port) and points the JVM's HTTP proxy at it. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer(0).launch(true);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        System.setProperty("http.nonProxyHosts", "");
        return instance;
    }

    /** Runs alone: java server.ApiServer <port>; point a client's HTTP proxy at 127.0.0.1:<port>. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        instance = new ApiServer(port).launch(false);
        System.out.println("API stand-in on 127.0.0.1:" + instance.port());
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }

    /** Adds a route for a URL path; a path ending with "/" answers every path under it. */
    public void route(String path, Route r) { routes.put(path, r); }

    /** The parameters of each request seen on a path, as JSON objects in arrival order. */
    public List<String> log(String path) {
        List<String> l = logs.get(path);
        if (l == null) return Collections.emptyList();
        synchronized (l) { return new ArrayList<>(l); }
    }

    public void reset() {
        state.clear();
        logs.clear();
    }

    /** A fresh Gson tree of stubs/server/data/<name>.json. */
    public static JsonElement data(String name) {
        File f = new File(dataDir(), name + ".json");
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + f, e);
        }
    }

    private static File dataDir() {
        String dir = System.getProperty("server.data");
        if (dir != null) return new File(dir);
        File f = new File("stubs/server/data");
        return f.isDirectory() ? f : new File("server/data");
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (String p : routes.keySet()) {
            if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null && type.contains("json")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8), req.params);
            }
            logs.computeIfAbsent(req.path, p -> Collections.synchronizedList(new ArrayList<>())).add(GSON.toJson(req.params));
            Route route = find(req.path);
            if (route == null) {
                send(ex, new Raw(404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Object value;
            try {
                value = route.handle(req);
            } catch (Fail f) {
                send(ex, envelope(f.code, f.getMessage(), null));
                return;
            }
            send(ex, value instanceof Raw ? (Raw) value : envelope(1, "ok", value));
        } catch (Exception e) {
            send(ex, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    static Raw envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(raw.body); }
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v); // not URL-encoded (the app's plain client joins values as they are)
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
