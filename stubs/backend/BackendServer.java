// Stand-in for the app's backend: one small HTTP server (the JDK's HttpServer) on 127.0.0.1 that
// answers the endpoints the client calls, from what the client sends, kept in memory (Store).
// Base URLs (all on one port):  capiUrl() the XML API, also the picture-upload service;
// papiUrl() the JSON API and the P2P payments service; oauthUrl() the OAuth token service;
// mockUrl() the notification-centre host; partner listings and uploaded pictures are reached through
// the absolute URLs the other answers carry.
// Start alone (after a build, from the project root, where it reads stubs/backend/data/catalog.txt):
//   mvn -q -o exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=PORT   (0 or none = any free port)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {
    private final HttpServer http;
    final Store store = new Store();
    /** Every request that reached the stand-in: method, path and query. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final List<Object[]> routes = new ArrayList<>(); // {method, api, pattern, handler}
    static final Gson GSON = new Gson();
    /** A 1x1 grey JPEG. */
    static final byte[] PLACEHOLDER = placeholder();

    private BackendServer(int port) throws IOException {
        store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        for (Store.Ad ad : store.ads.values()) ad.pictures.replaceAll(name -> { // the data file's pictures: plain grey placeholders
            store.pictures.put(name, PLACEHOLDER);
            return pictureUrl(name);
        });
        Capi.routes(this);
        Papi.routes(this);
    }

    /** Starts a new stand-in with its own empty state and the data file's content. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public String capiUrl() { return baseUrl() + "capi/"; }

    public String papiUrl() { return baseUrl() + "papi/"; }

    public String oauthUrl() { return baseUrl() + "oauth/"; }

    public String mockUrl() { return baseUrl() + "mapi/"; }

    /** The last mail the stand-in sent to an address: the activation or password-reset token. */
    public String lastMail(String email) {
        synchronized (store) { return store.mail.get(email.toLowerCase(Locale.ROOT)); }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on " + s.baseUrl() + "  capi=" + s.capiUrl() + " papi=" + s.papiUrl()
                + " oauth=" + s.oauthUrl() + " mock=" + s.mockUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----

    interface Handler { Object handle(Req r) throws Exception; }

    /** A route; "{x}" in the path matches one segment, handed over in Req.p. The first match wins. */
    void on(String method, String api, String path, Handler h) {
        Pattern p = Pattern.compile("/" + api + "/" + path.replaceAll("\\{[^/]+\\}", "([^/]+)") + "/?");
        routes.add(new Object[]{method, api, p, h});
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        String api = path.split("/").length > 1 ? path.split("/")[1] : "";
        Object out;
        int code = 200;
        try {
            Req r = new Req(this, ex);
            out = null;
            boolean found = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[2]).matcher(path);
                if (!route[0].equals(ex.getRequestMethod()) || !m.matches()) continue;
                r.p = new String[m.groupCount()];
                for (int i = 0; i < r.p.length; i++) r.p[i] = Store.decode(m.group(i + 1));
                synchronized (store) { out = ((Handler) route[3]).handle(r); }
                found = true;
                break;
            }
            if (!found) throw new Fail(404, "no such resource: " + ex.getRequestMethod() + " " + path);
        } catch (Fail f) {
            code = f.code;
            out = api.equals("capi") ? Capi.error(f.getMessage()) : api.equals("oauth")
                    ? json("error", f.code == 401 ? "invalid_grant" : "invalid_request", "error_description", f.getMessage())
                    : json("code", String.valueOf(f.code), "message", f.getMessage());
            if (f.challenge) ex.getResponseHeaders().add("WWW-Authenticate", "Bearer error=\"invalid_token\"");
        } catch (Exception e) {
            code = 500;
            out = json("message", String.valueOf(e));
        }
        byte[] body;
        if (out instanceof Node) {
            body = ((Node) out).doc().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
        } else if (out instanceof byte[]) {
            body = (byte[]) out;
            ex.getResponseHeaders().add("Content-Type", "image/jpeg");
        } else if (out instanceof Integer) {
            code = (Integer) out;
            body = new byte[0];
        } else {
            body = (out instanceof JsonElement ? out.toString() : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ---- shared helpers ----

    /** An answer with an HTTP error; the API it happened in decides the body's format. */
    static final class Fail extends RuntimeException {
        final int code;
        boolean challenge;

        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** Stands for an empty answer with this status. */
    static final Integer NO_CONTENT = 204;

    static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** Date formats: of messages, and of the other API dates (UTC). */
    static final String MSG_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSZ", API_DATE = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    static String date(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** One request: path parameters, query, headers, body, and who sends it. */
    static final class Req {
        final BackendServer srv;
        final Map<String, String> q;
        final HttpExchange ex;
        final byte[] body;
        String[] p;

        Req(BackendServer srv, HttpExchange ex) throws IOException {
            this.srv = srv;
            this.ex = ex;
            this.q = Store.query(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        Node xml() {
            if (body.length == 0) throw new Fail(400, "request body missing");
            return Node.parse(text());
        }

        JsonObject json() { return body.length == 0 ? new JsonObject() : JsonParser.parseString(text()).getAsJsonObject(); }

        Map<String, String> form() { return Store.query(text()); }

        /** The signed-in user, from a bearer token or the user header, or null when none is sent. */
        Store.User user() {
            Store store = srv.store;
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                String[] t = store.accessTokens.get(auth.substring(7));
                if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis()) {
                    Fail f = new Fail(401, "access token invalid or expired");
                    f.challenge = true;
                    throw f;
                }
                return store.users.get(t[0]);
            }
            String userHeader = header("X-ECG-Authorization-User");
            if (userHeader == null) return null;
            Matcher id = Pattern.compile("(id|email)=\"([^\"]*)\"").matcher(userHeader);
            Matcher token = Pattern.compile("token=\"([^\"]*)\"").matcher(userHeader);
            Store.User u = id.find() ? store.userByLogin(id.group(2)) : null;
            if (u == null || !token.find() || !token.group(1).equals(u.token)) throw new Fail(401, "user token invalid");
            return u;
        }

        /** The signed-in user; refused when nobody is signed in. */
        Store.User me() {
            Store.User u = user();
            if (u == null) throw new Fail(401, "sign-in required");
            return u;
        }

        /** The signed-in user, who must be the one the path names (by id or e-mail address). */
        Store.User me(String pathUser) {
            Store.User u = me();
            if (!pathUser.equals(u.id) && !pathUser.equalsIgnoreCase(u.email)) throw new Fail(403, "not your account");
            return u;
        }

        int page(String name, int fallback) { return q.containsKey(name) ? Integer.parseInt(q.get(name)) : fallback; }
    }

    /** One page of a list: page is 0-based. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    Store.Ad ad(String id) {
        Store.Ad ad = store.ads.get(id);
        if (ad == null || ad.status.equals("DELETED")) throw new Fail(404, "ad " + id + " not found");
        return ad;
    }

    Store.Ad ownAd(Store.User me, String id) {
        Store.Ad ad = ad(id);
        if (!ad.owner.equals(me.id)) throw new Fail(403, "not your ad");
        return ad;
    }

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x9E9E9E);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    String pictureUrl(String id) { return baseUrl() + "pictures/" + id + ".jpg"; }
}
