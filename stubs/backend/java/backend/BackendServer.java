// Stand-in for the app's REST backend (local runs and tests): the HTTP server, request parsing, routing, media and web pages.
package backend;

import backend.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One server answers both the API (main Retrofit base) and the pages and media the app opens;
 * both of the app's base URLs are set to {@link #baseUrl()}. It listens on 127.0.0.1 only.
 */
public class BackendServer {
    interface Handler { Res handle(Req r) throws Exception; }

    private static class Route {
        final String method; final Pattern pattern; final Handler handler;
        Route(String m, Pattern p, Handler h) { method = m; pattern = p; handler = h; }
    }

    /** A failed call: answered with this status and {"error": message}. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** One parsed request: query, form and multipart fields all land in {@link #params}. */
    static class Req {
        String method, path; Headers headers; User user; JsonElement json;
        byte[] file; String fileType;
        final Map<String, List<String>> params = new HashMap<>();
        String[] groups;

        String p(String key) { List<String> v = params.get(key); return v == null || v.isEmpty() ? null : v.get(0); }
        String p(String key, String dflt) { String v = p(key); return v == null || v.isEmpty() ? dflt : v; }
        int pi(String key, int dflt) { try { return Integer.parseInt(p(key)); } catch (Exception e) { return dflt; } }
        List<String> all(String key) { return params.getOrDefault(key, Collections.emptyList()); }
        String g(int i) { return groups[i]; }
        int gi(int i) {
            try { return Integer.parseInt(groups[i]); } catch (NumberFormatException e) { throw new Fail(404, "not found: " + groups[i]); }
        }
        User me() { if (user == null) throw new Fail(401, "sign in first"); return user; }
    }

    static class Res {
        int status = 200; String type = "application/json; charset=utf-8"; byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        static Res json(Object o) { return json(200, o); }
        static Res json(int status, Object o) {
            Res r = new Res(); r.status = status; r.body = Views.GSON.toJson(Views.tree(o)).getBytes(StandardCharsets.UTF_8); return r;
        }
        static Res none() { Res r = new Res(); r.status = 204; return r; }
        static Res bytes(String type, byte[] body) { Res r = new Res(); r.type = type; r.body = body; return r; }
        static Res html(String title, String body) {
            return bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        Res header(String k, String v) { headers.put(k, v); return this; }
    }

    /** API calls the app makes before sign-in; every other api/ call needs a user's bearer token. */
    private static final Set<String> OPEN = Set.of("POST api/v1/users", "POST api/v1/password_resets", "POST api/v2/upload/image");

    private final HttpServer server;
    private final String base;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final boolean verbose = System.getProperty("backend.verbose") != null;

    public static BackendServer start() { return start(0); }

    public static BackendServer start(int port) {
        try { return new BackendServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(base);
        Views views = new Views(store);
        new Social(this, store, views);
        new Catalog(this, store, views);
        pages();
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
        server.start();
    }

    public String baseUrl() { return base; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }

    /** Registers a route; {name} in the template matches one path segment. First match wins. */
    void on(String method, String template, Handler h) {
        onRegex(method, template.replace(".", "\\.").replaceAll("\\{\\w+\\}", "([^/]+)"), h);
    }

    void onRegex(String method, String regex, Handler h) { routes.add(new Route(method, Pattern.compile(regex), h)); }

    private void dispatch(HttpExchange ex) {
        Res res;
        try {
            res = handle(ex);
        } catch (Fail f) {
            res = Res.json(f.status, Views.o("error", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Views.o("error", String.valueOf(e)));
        }
        try {
            if (verbose) System.err.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
            ex.getResponseHeaders().set("Content-Type", res.type);
            res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            boolean empty = res.body == null || res.body.length == 0 || res.status == 204 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
            if (!empty) try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Res handle(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        String raw = ex.getRequestURI().getRawPath();
        r.path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/+", "/").replaceAll("^/", "");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ctype = String.valueOf(r.headers.getFirst("Content-Type")).toLowerCase(Locale.US);
        if (body.length > 0) {
            if (ctype.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            else if (ctype.startsWith("application/json")) r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            else if (ctype.startsWith("multipart/")) parseMultipart(body, ctype, r);
        }
        for (Route route : routes) {
            if (!route.method.equals(r.method)) continue;
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            r.groups = new String[m.groupCount() + 1];
            for (int i = 0; i <= m.groupCount(); i++) r.groups[i] = m.group(i);
            synchronized (store) {
                r.user = caller(r.headers);
                if (r.user == null && r.path.startsWith("api/") && !OPEN.contains(r.method + " " + r.path)) throw new Fail(401, "sign in first");
                return route.handler.handle(r);
            }
        }
        throw new Fail(404, "no route for " + r.method + " /" + r.path);
    }

    /** The bearer token's user; failing that, the remember_token cookie's user (web pages). Client tokens have no user. */
    private User caller(Headers h) {
        String auth = h.getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            Integer id = store.tokens.get(auth.substring(7).trim());
            if (id != null && id > 0) return store.user(id);
        }
        for (String cookie : h.getOrDefault("Cookie", Collections.emptyList()))
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("remember_token") && !kv[1].isEmpty()) return store.byRemember(kv[1]);
            }
        return null;
    }

    static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Text parts become params; the first part with a file name becomes the upload. */
    private static void parseMultipart(byte[] body, String ctype, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                if (r.file != null) continue;
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                Matcher t = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                r.fileType = t.find() ? t.group(1) : "image/jpeg";
            } else {
                r.params.computeIfAbsent(name.group(1), x -> new ArrayList<>())
                        .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Bytes with Range support (the downloader resumes with "Range: bytes=N-", ExoPlayer asks for ranges). */
    static Res ranged(Req r, String type, byte[] data) {
        String range = r.headers.getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty()))
            return Res.bytes(type, data).header("Accept-Ranges", "bytes");
        int from, to = data.length - 1;
        if (m.group(1).isEmpty()) from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
        else { from = Integer.parseInt(m.group(1)); if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2))); }
        if (from >= data.length || from > to)
            return Res.json(416, Views.o("error", "range")).header("Content-Range", "bytes */" + data.length);
        Res res = Res.bytes(type, Arrays.copyOfRange(data, from, to + 1));
        res.status = 206;
        return res.header("Accept-Ranges", "bytes").header("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
    }

    /** Media files from the class path, uploaded images, and the small web pages the app opens. */
    private void pages() {
        onRegex("GET", "media/videos/([0-9]+)(_360)?\\.mp4", r -> {
            byte[] clip = Store.resource("/backend/media/clip.mp4");
            if (clip == null) throw new Fail(404, "no clip");
            return ranged(r, "video/mp4", clip);
        });
        // the Start Moving tiles' art (manual_uploads/...) gets a shape by its name
        onRegex("GET", "media/([a-z0-9_-]+\\.png)|manual_uploads/.*\\.(jpg|png)", r -> {
            String name = r.g(1) != null ? r.g(1) : r.path.contains("yoga") ? "circle.png" : r.path.contains("pilates") ? "diamond.png"
                    : r.path.contains("meditation") ? "ring.png" : "square.png";
            byte[] png = Store.resource("/backend/media/" + name);
            if (png == null) throw new Fail(404, "no such image");
            return ranged(r, "image/png", png);
        });
        on("GET", "uploads/{name}", r -> {
            Store.Upload u = store.uploads.get(r.g(1));
            if (u == null) throw new Fail(404, "no such upload");
            return ranged(r, u.type, u.data);
        });
        on("GET", "subscribe", r -> {
            User u = r.user;
            String who = u == null ? "You are not signed in." : "Signed in as " + esc(u.first) + " " + esc(u.last) + ".";
            String state = u != null && u.member ? "Your membership is active." : "You have no membership.";
            return Res.html("Membership", "<p>" + who + "</p><p>" + state + "</p><p>Payments cannot be taken here, so no "
                    + "membership or trial can be started from this page. Close this page to return to the app.</p>");
        });
        on("GET", "terms", r -> Res.html("Terms of service", "<p>These local terms cover the test server only. Content is for "
                + "personal use. Membership content stays locked unless a membership is active.</p>"));
        on("GET", "privacy", r -> Res.html("Privacy policy", "<p>This local server keeps your account, workouts and comments in "
                + "memory only. Everything is gone when it stops. It holds " + store.users.size() + " accounts right now.</p>"));
        on("GET", "contact-us", r -> Res.html("Contact us", "<p>Write to the team that runs this server. "
                + (r.user == null ? "" : "Please quote your user name <b>" + esc(r.user.username) + "</b>.") + "</p>"));
        onRegex("GET", "(help|category/.*)", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (String q : new String[]{"How do I log a workout?", "How do I download a class?", "How do I follow someone?"})
                b.append("<li>").append(q).append("</li>");
            return Res.html("Help", b + "</ul><p>Topic: " + esc(r.path) + "</p>");
        });
        onRegex("GET", "shop(/.*)?", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (com.google.gson.JsonElement t : store.gearTiles)
                b.append("<li>").append(esc(t.getAsJsonObject().get("title").getAsString())).append("</li>");
            return Res.html("Shop", b + "</ul><p>Nothing can be bought here.</p>");
        });
        onRegex("GET", "coaches/([a-z]+)", r -> {
            for (Store.Coach c : store.coaches)
                if (c.website != null && c.website.endsWith("/" + r.g(1))) return Res.html(esc(c.first + " " + c.last), "<p>" + esc(c.bio) + "</p>");
            throw new Fail(404, "no such coach page");
        });
        on("GET", "", r -> Res.html("Local backend", "<p>API base: " + base + "</p><p>"
                + store.plans.size() + " series, " + store.entries.size() + " classes, " + store.users.size() + " users.</p>"));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
