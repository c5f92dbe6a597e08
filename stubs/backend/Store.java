// Stand-in for the app's backend (see BackendServer): everything it keeps, in memory, and the data
// file (data/catalog.txt) with categories, locations, attributes, first users and ads, partner
// items, purchasable features and reason lists.
package backend;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds every record in in-memory maps, with ids for users, ads, messages, notices and saved
 * searches drawn from one shared counter that starts above 1000. load() reads the data file line
 * by line, switching on each bracketed section header; category and location lines nest by their
 * two-space indentation, and ads and ratings look people up by login, so the users section must
 * come before them. post() stamps an ad with a new id and times, then notifies the owner of each
 * saved search held by someone else whose stored query matches(). search() filters with matches()
 * and sorts by start time or price. register() also puts the activation token in mail under the
 * lowercased address, and notify() prepends, so notices run newest first.
 */
final class Store {
    /** A category or a location: a node of a tree from the data file. */
    static final class Place {
        String id, idName, name;
        double lat, lng;
        Place parent;
        final List<Place> kids = new ArrayList<>();

        boolean within(String ancestorId) {
            for (Place p = this; p != null; p = p.parent) if (p.id.equals(ancestorId)) return true;
            return false;
        }
    }

    static final class Attr {
        String category, name, type, label, parent;
        final Map<String, String> values = new LinkedHashMap<>();
        final Map<String, String> parentValues = new LinkedHashMap<>(); // of a dependent attribute: value -> the parent's value
    }

    static final class User {
        String id, email, password, name, token, activation;
        boolean active;
        final long created = System.currentTimeMillis();
        final Map<String, String> profile = new LinkedHashMap<>();
        final Set<String> watchlist = new LinkedHashSet<>();
    }

    static final class Ad {
        String id, owner, title = "", description = "", category, status = "ACTIVE", phone, email, contactName, replyTemplate, listingType, listingLabel;
        String adType = "OFFERED", priceType = "SPECIFIED_AMOUNT";
        final List<String> locations = new ArrayList<>();
        Double price, lat, lng;
        long created, modified, start;
        boolean autoRepost;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<String> pictures = new ArrayList<>();
        final Map<String, Integer> counters = new HashMap<>();
        Node xml;        // as the client posted it through the XML API
        JsonObject json; // as the client posted it through the JSON API
    }

    static final class Message {
        String id, sender, direction, text, attachment;
        long time;
        boolean read;
    }

    static final class Conversation {
        String id, adId, owner, replier, replierEmail, replierName;
        final List<Message> messages = new ArrayList<>();
        final Set<String> flaggedBy = new LinkedHashSet<>(), deletedBy = new LinkedHashSet<>();
    }

    static final class Notice {
        String id, user, title, body, picture, destination;
        long created;
        boolean read;
    }

    final Map<String, Place> categories = new LinkedHashMap<>(), locations = new LinkedHashMap<>();
    Place categoryRoot, locationRoot;
    final List<Attr> attributes = new ArrayList<>();
    final List<String[]> ratings = new ArrayList<>(), partner = new ArrayList<>(), features = new ArrayList<>(),
            flagReasons = new ArrayList<>(), deleteReasons = new ArrayList<>(), cannedReplies = new ArrayList<>(), flags = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Ad> ads = new LinkedHashMap<>();
    final Map<String, Conversation> conversations = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    /** Saved searches: id to {owner, query string, description, the client's body}. */
    final Map<String, Object[]> alerts = new LinkedHashMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final Map<String, String[]> accessTokens = new HashMap<>(); // token -> {userId, expiry millis}
    final Map<String, String> refreshTokens = new HashMap<>();  // token -> userId
    /** One-time login tokens that an activation gives: token -> {userId, signature}. */
    final Map<String, String[]> tickets = new HashMap<>();
    final Map<String, JsonObject> drafts = new HashMap<>(), paymentRequests = new LinkedHashMap<>(), invites = new LinkedHashMap<>();
    final Map<String, Node> pushSubscriptions = new HashMap<>();
    /** Contact-detail requests per client address in the last minute, for the rate limit. */
    final Map<String, List<Long>> evaluations = new HashMap<>();
    /** Per user, the newest notification id already counted as seen. */
    final Map<String, Long> seenNotices = new HashMap<>();
    /** The last mail sent to an address (activation or reset token), for whoever plays the user. */
    final Map<String, String> mail = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    String nextId() { return String.valueOf(ids.incrementAndGet()); }

    /** Keeps a saved search {owner, search URL, description, XML body, JSON body}; gives its id. */
    String add(Object[] alert) {
        String id = nextId();
        alerts.put(id, alert);
        return id;
    }

    // ---- data file ----

    void load() throws IOException {
        String section = "";
        List<Place> stack = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(openData(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                if (line.startsWith("[")) { section = line.substring(1, line.indexOf(']')); stack.clear(); continue; }
                int depth = (line.length() - line.replaceAll("^ +", "").length()) / 2;
                String[] w = line.trim().split(" ");
                String[] bars = line.trim().split(" \\| ?", -1);
                switch (section) {
                    case "categories":
                    case "locations": {
                        boolean cat = section.equals("categories");
                        Place p = new Place();
                        p.id = w[0];
                        p.idName = w[1];
                        if (!cat) { p.lat = Double.parseDouble(w[2]); p.lng = Double.parseDouble(w[3]); }
                        p.name = String.join(" ", Arrays.copyOfRange(w, cat ? 2 : 4, w.length));
                        while (stack.size() > depth) stack.remove(stack.size() - 1);
                        if (!stack.isEmpty()) { p.parent = stack.get(stack.size() - 1); p.parent.kids.add(p); }
                        else if (cat) categoryRoot = p; else locationRoot = p;
                        stack.add(p);
                        (cat ? categories : locations).put(p.id, p);
                        break;
                    }
                    case "attributes": {
                        Attr a = new Attr();
                        String[] head = bars[0].split(" ");
                        a.category = head[0]; a.name = head[1]; a.type = head[2].split("<")[0];
                        a.parent = head[2].contains("<") ? head[2].split("<")[1] : null;
                        a.label = String.join(" ", Arrays.copyOfRange(head, 3, head.length));
                        for (String v : bars[1].trim().split(" ")) {
                            if (!v.contains("=")) continue;
                            String[] valueLabel = v.split("="), parentValue = valueLabel[0].split(":"); // [parent-value:]value
                            if (a.parent != null) a.parentValues.put(parentValue[1], parentValue[0]);
                            a.values.put(a.parent == null ? valueLabel[0] : parentValue[1], valueLabel[1]);
                        }
                        attributes.add(a);
                        break;
                    }
                    case "users":
                        register(w[0], w[1], String.join(" ", Arrays.copyOfRange(w, 2, w.length))).active = true;
                        break;
                    case "ads": {
                        String[] head = bars[0].split(" ");
                        Ad ad = new Ad();
                        ad.owner = userByLogin(head[0]).id;
                        ad.category = head[1];
                        ad.locations.add(head[2]);
                        ad.price = Double.valueOf(head[3]);
                        ad.title = String.join(" ", Arrays.copyOfRange(head, 4, head.length));
                        ad.description = bars[1];
                        for (String v : bars[2].trim().split(" ")) if (v.contains("=")) ad.attrs.put(v.split("=")[0], v.split("=")[1]);
                        ad.replyTemplate = ad.attrs.remove("reply-template"); // the reply form's template, read from replies/reply-to-ad/metadata
                        ad.listingType = ad.attrs.remove("listing-type"); // the listing type the ad was bought with, and its label
                        ad.listingLabel = ad.attrs.remove("listing-label");
                        if (bars.length > 3) ad.pictures.addAll(Arrays.asList(bars[3].trim().split(" "))); // names; BackendServer makes them URLs
                        post(ad);
                        break;
                    }
                    case "ratings":
                        ratings.add(new String[]{userByLogin(w[0]).id, userByLogin(w[1]).id, w[2], line.trim().split(" ", 4)[3]});
                        break;
                    default: // partner, features, flag-reasons, delete-reasons: split as the section's comment says
                        int fixed = section.equals("delete-reasons") ? 1 : section.equals("canned-replies") ? 0 : 3;
                        String[] row = Arrays.copyOf(w, fixed + 1);
                        row[fixed] = String.join(" ", Arrays.copyOfRange(w, fixed, w.length));
                        (section.equals("partner") ? partner : section.equals("features") ? features
                                : section.equals("flag-reasons") ? flagReasons : section.equals("canned-replies") ? cannedReplies : deleteReasons).add(row);
                }
            }
        }
    }

    /** data/catalog.txt beside this source (working directory = project root), else on the class path. */
    private static InputStream openData() throws IOException {
        Path file = Paths.get(System.getProperty("backend.data", "stubs/backend/data/catalog.txt"));
        if (Files.exists(file)) return Files.newInputStream(file);
        InputStream in = Store.class.getResourceAsStream("data/catalog.txt");
        if (in == null) throw new IOException("backend data file not found: " + file.toAbsolutePath());
        return in;
    }

    // ---- users and tokens ----

    User register(String email, String password, String name) {
        User u = new User();
        u.id = nextId();
        u.email = email;
        u.password = password;
        u.name = name;
        u.token = UUID.randomUUID().toString();
        u.activation = UUID.randomUUID().toString();
        u.profile.put("display-name", name);
        mail.put(email.toLowerCase(Locale.ROOT), u.activation);
        users.put(u.id, u);
        return u;
    }

    /** A user by id or e-mail address (case-insensitive), or null. */
    User userByLogin(String login) {
        if (login == null) return null;
        if (users.containsKey(login)) return users.get(login);
        for (User u : users.values()) if (u.email.equalsIgnoreCase(login)) return u;
        return null;
    }

    /** OAuth tokens; the access token is a JWT whose sub and email claims name the user. */
    String[] issueTokens(User u) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", u.id);
        claims.addProperty("email", u.email);
        claims.addProperty("name", u.name);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.addProperty("jti", UUID.randomUUID().toString());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String access = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new String[]{u.id, String.valueOf(System.currentTimeMillis() + 3600_000L)});
        refreshTokens.put(refresh, u.id);
        return new String[]{access, refresh};
    }

    String[] ticket(User u) {
        String[] t = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
        tickets.put(t[0], new String[]{u.id, t[1]});
        return t;
    }

    // ---- ads ----

    int adCount(User u, boolean activeOnly) {
        int n = 0;
        for (Ad ad : ads.values()) if (ad.owner.equals(u.id) && (!activeOnly || ad.status.equals("ACTIVE"))) n++;
        return n;
    }

    Ad post(Ad ad) {
        ad.id = nextId();
        ad.created = ad.modified = ad.start = System.currentTimeMillis();
        ads.put(ad.id, ad);
        for (Map.Entry<String, Object[]> e : alerts.entrySet()) {
            Object[] alert = e.getValue();
            if (!alert[0].equals(ad.owner) && matches(ad, query((String) alert[1]))) {
                notify((String) alert[0], "New ad for your saved search", ad.title, "search/" + e.getKey());
            }
        }
        return ad;
    }

    /** The ads that the parameters select, sorted as they ask (newest first by default). */
    List<Ad> search(Map<String, String> q) {
        List<Ad> out = new ArrayList<>();
        for (Ad ad : ads.values()) if (matches(ad, q)) out.add(ad);
        String sort = q.getOrDefault("sortType", "DATE_DESCENDING");
        Comparator<Ad> by = sort.startsWith("PRICE")
                ? Comparator.comparing((Ad a) -> a.price == null ? 0 : a.price) : Comparator.comparingLong((Ad a) -> a.start);
        out.sort(sort.endsWith("_ASCENDING") ? by : by.reversed());
        return out;
    }

    boolean matches(Ad ad, Map<String, String> q) {
        String status = q.get("ad-status");
        if (status == null ? !ad.status.equals("ACTIVE") : !Arrays.asList(status.split(",")).contains(ad.status)) return false;
        String keywords = q.containsKey("q") ? q.get("q") : q.get("keywords");
        if (keywords != null) {
            String text = (ad.title + " " + ad.description).toLowerCase(Locale.ROOT);
            for (String word : keywords.toLowerCase(Locale.ROOT).split("\\s+")) if (!text.contains(word)) return false;
        }
        String cat = q.get("categoryId");
        if (cat != null && !cat.isEmpty() && (!categories.containsKey(ad.category) || !categories.get(ad.category).within(cat))) return false;
        String loc = q.get("locationId");
        // "0" is the app's own root location (its placeholder before the tree loads): anywhere
        if (loc != null && !loc.isEmpty() && !"0".equals(loc)) {
            boolean any = false;
            for (String id : ad.locations) for (String want : loc.split(",")) any |= locations.containsKey(id) && locations.get(id).within(want);
            if (!any) return false;
        }
        if (q.containsKey("userIds") && !Arrays.asList(q.get("userIds").split(",")).contains(ad.owner)) return false;
        if (q.containsKey("minPrice") && (ad.price == null || ad.price < Double.parseDouble(q.get("minPrice")))) return false;
        if (q.containsKey("maxPrice") && (ad.price == null || ad.price > Double.parseDouble(q.get("maxPrice")))) return false;
        if ("true".equals(q.get("pictureRequired")) && ad.pictures.isEmpty()) return false;
        // a search's PRICE_RANGE asks for ads whose price lies within minPrice..maxPrice (checked above)
        if (q.containsKey("adType") && !q.get("adType").equals(ad.adType) || q.containsKey("priceType")
                && !q.get("priceType").equals(ad.priceType) && !("PRICE_RANGE".equals(q.get("priceType")) && ad.price != null)) return false;
        if (q.containsKey("latitude") && q.containsKey("longitude") && q.containsKey("distance")) {
            double[] at = position(ad);
            if (at == null || km(at[0], at[1], Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")))
                    > Double.parseDouble(q.get("distance"))) return false;
        }
        for (Map.Entry<String, String> e : q.entrySet()) {
            String name = e.getKey().startsWith("attr[") ? e.getKey().substring(5, e.getKey().length() - 1) : e.getKey();
            for (Attr a : attributes) {
                if (a.name.equals(name) && !Arrays.asList(e.getValue().split(",")).contains(ad.attrs.get(name))) return false;
            }
        }
        return true;
    }

    /** Where an ad is: its own address coordinates, else its first location's. */
    double[] position(Ad ad) {
        if (ad.lat != null && ad.lng != null) return new double[]{ad.lat, ad.lng};
        Place p = ad.locations.isEmpty() ? null : locations.get(ad.locations.get(0));
        return p == null ? null : new double[]{p.lat, p.lng};
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** The query parameters of a URL or query string. */
    static Map<String, String> query(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null) return out;
        String qs = s.contains("?") ? s.substring(s.indexOf('?') + 1) : s;
        for (String pair : qs.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            out.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return out;
    }

    static String decode(String s) { return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** The attributes that apply to a category: its own and its ancestors'. */
    List<Attr> attributesFor(String categoryId) {
        List<Attr> out = new ArrayList<>();
        Place c = categories.get(categoryId);
        for (Attr a : attributes) if (c != null && c.within(a.category)) out.add(a);
        return out;
    }

    /** Places whose names start with (or contain a word starting with) the text. */
    static List<Place> suggest(Map<String, Place> places, String text) {
        List<Place> out = new ArrayList<>();
        String t = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (Place p : places.values()) {
            String n = p.name.toLowerCase(Locale.ROOT);
            if (p.parent != null && (n.startsWith(t) || n.contains(" " + t))) out.add(p);
        }
        return out;
    }

    // ---- messages and notifications ----

    Message send(Conversation c, String sender, String text, String attachment) {
        Message m = new Message();
        m.id = nextId();
        m.sender = sender;
        m.direction = sender.equals(c.owner) ? "TO_BUYER" : "TO_OWNER";
        m.text = text;
        m.attachment = attachment;
        m.time = System.currentTimeMillis();
        c.messages.add(m);
        c.deletedBy.clear();
        String to = sender.equals(c.owner) ? c.replier : c.owner;
        Ad ad = ads.get(c.adId);
        notify(to, "New message" + (ad == null ? "" : ": " + ad.title), text, "conversation/" + c.id);
        return m;
    }

    int unread(Conversation c, String user) {
        int n = 0;
        for (Message m : c.messages) if (!m.read && !m.sender.equals(user)) n++;
        return n;
    }

    void notify(String user, String title, String body, String destination) {
        if (user == null) return;
        Notice n = new Notice();
        n.id = nextId();
        n.user = user;
        n.title = title;
        n.body = body;
        n.destination = destination;
        n.created = System.currentTimeMillis();
        notices.add(0, n);
    }
}
