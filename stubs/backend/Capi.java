// Stand-in for the app's backend (see BackendServer): the XML API (CapiService; also the upload
// service). Element names and namespaces follow the client's raw models; where a raw model is not in
// the tree, an element is named as the kebab-case of the field the client's mapper reads.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Store.Ad;
import backend.Store.Attr;
import backend.Store.Conversation;
import backend.Store.Message;
import backend.Store.Place;
import backend.Store.User;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.API_DATE;
import static backend.BackendServer.MSG_DATE;
import static backend.BackendServer.NO_CONTENT;
import static backend.BackendServer.date;
import static backend.BackendServer.page;

final class Capi {
    private Capi() {}

    static final String[] PICTURE_SIZES = {"thumbnail", "normal", "large", "extraLarge", "extraExtraLarge", "teaser", "srp"};

    /** The error body that XmlErrorResponse reads. */
    static Node error(String message) {
        return new Node("types:api-base-error").add(new Node("types:api-errors")
                .add(new Node("types:api-error").add("types:message", message))).add(new Node("types:api-field-errors"));
    }

    static void routes(BackendServer s) {
        Store st = s.store;
        String A = "capi";
        for (String api : new String[]{A, "papi"}) { // the same in both APIs
            s.on("PUT", api, "counters/ad/{id}", r -> count(s.ad(r.p[0]), r.q.getOrDefault("counterType", "VIEW")));
            s.on("PUT", api, "users/{u}/watchlist/{id}", r -> { r.me(r.p[0]).watchlist.add(s.ad(r.p[1]).id); return NO_CONTENT; });
            s.on("DELETE", api, "users/{u}/watchlist/{id}", r -> { r.me(r.p[0]).watchlist.remove(r.p[1]); return NO_CONTENT; });
            s.on("DELETE", api, "alerts/{id}", r -> {
                Object[] alert = st.alerts.get(r.p[0]);
                if (alert == null || !alert[0].equals(r.me().id)) throw new Fail(404, "no saved search " + r.p[0]);
                st.alerts.remove(r.p[0]);
                return NO_CONTENT;
            });
        }
        // ---- categories, locations, metadata, suggestions ----
        s.on("GET", A, "categories", r -> etag(r, new Node("cat:categories").attr("locale", "en_GB").add(place("cat", st.categoryRoot, true))));
        s.on("GET", A, "suggestions/categories", r -> categoryGuess(st, r.q.get("q")));
        s.on("GET", A, "categories/guess/{title}", r -> categoryGuess(st, r.p[0]));
        s.on("GET", A, "locations", r -> {
            if (!r.q.containsKey("latitude")) return etag(r, new Node("loc:locations").add(place("loc", st.locationRoot, true)));
            double lat = Double.parseDouble(r.q.get("latitude")), lng = Double.parseDouble(r.q.get("longitude"));
            Place best = null;
            for (Place p : st.locations.values()) {
                if (p.kids.isEmpty() && (best == null || Store.km(lat, lng, p.lat, p.lng) < Store.km(lat, lng, best.lat, best.lng))) best = p;
            }
            return new Node("loc:locations").add(place("loc", best, false));
        });
        s.on("GET", A, "suggestions/locations", r -> {
            Node list = new Node("sug:location-suggestions");
            for (Place p : Store.suggest(st.locations, r.q.get("q"))) {
                list.add(new Node("sug:location-suggestion").add("sug:keyword", p.name).add("sug:suggestion-type", "LOCATION").add(place("loc", p, false)));
            }
            return list;
        });
        s.on("GET", A, "ads/metadata/{cat}", r -> {
            Place cat = category(st, r.p[0]);
            List<Attr> attrs = st.attributesFor(cat.id);
            Node n = new Node("ad:ad").add(attributes(attrs, "optional")).add(dependents(attrs));
            n.add(values("ad:ad-type", null, "OFFERED", "Offered", "WANTED", "Wanted"));
            n.add(option("ad:title", "required").attr("size-max", 100).attr("size-min", 3));
            n.add(option("ad:description", "required").attr("size-max", 4000).attr("size-min", 10));
            boolean jobs = false; // a job carries no price; every other category's ads ask for one
            for (Place c = cat; c != null; c = c.parent) jobs |= c.idName.equals("jobs");
            n.add(new Node("ad:price").add(values("types:price-type", null, "SPECIFIED_AMOUNT", "Price", "PLEASE_CONTACT", "Please contact", "FREE", "Free")
                    .attr("write", jobs ? "optional" : "required")).add(option("types:amount", "optional")));
            for (String f : new String[]{"ad:email", "ad:phone", "ad:poster-contact-name"}) n.add(option(f, "optional"));
            return n.add(option("ad:ad-address", "optional").add(option("ad:zip-code", "optional")).add(option("ad:city", "optional")));
        });
        s.on("GET", A, "ads/search-metadata/{cat}", r -> {
            List<Attr> attrs = st.attributesFor(category(st, r.p[0]).id);
            Node n = new Node("ad:ad").add(attributes(attrs, "unsupported")).add(dependents(attrs));
            n.add(values("ad:sort-type", "sortType", "DATE_DESCENDING", "Newest first", "DATE_ASCENDING", "Oldest first",
                    "PRICE_ASCENDING", "Lowest price", "PRICE_DESCENDING", "Highest price"));
            n.add(values("ad:price-type", "priceType", "SPECIFIED_AMOUNT", "Price", "FREE", "Free"));
            n.add(values("ad:ad-type", "adType", "OFFERED", "Offered", "WANTED", "Wanted"));
            n.add(values("ad:distance", "distance", "1", "1 km", "5", "5 km", "10", "10 km", "50", "50 km", "100", "100 km"));
            return n.add(option("ad:min-price", "unsupported").attr("search-param", "minPrice"))
                    .add(option("ad:max-price", "unsupported").attr("search-param", "maxPrice"));
        });
        s.on("GET", A, "attributes/metadata/{cat}/defaults", r -> attributes(st.attributesFor(category(st, r.p[0]).id), "optional"));
        s.on("GET", A, "attributes/metadata/{cat}/{attr}", r -> {
            List<Attr> one = new ArrayList<>();
            for (Attr a : st.attributesFor(category(st, r.p[0]).id)) if (a.name.equals(r.p[1])) one.add(a);
            if (one.isEmpty()) throw new Fail(404, "no attribute " + r.p[1] + " in category " + r.p[0]);
            return attributes(one, "optional");
        });
        s.on("GET", A, "suggestions/ads", r -> searchSuggestions(st, r));
        s.on("GET", A, "ads/delete-reasons", r -> {
            Node n = new Node("ad:delete-reasons").attr("xmlns:ad", "http://www.marketplace.example/schema/ad/v1");
            for (String[] d : st.deleteReasons) n.add(new Node("ad:reason").add("ad:id-name", d[0]).add("ad:localized-name", d[1]));
            return n;
        });
        s.on("GET", A, "flags/ads/reasons", r -> {
            Node n = new Node("flag:reasons");
            for (String[] f : st.flagReasons) {
                n.add(new Node("flag:reason").add("flag:id-name", f[0]).add("flag:localized-name", f[3])
                        .add("flag:requires-email", f[1]).add("flag:requires-additional-comment", f[2]));
            }
            return n;
        });
        s.on("PUT", A, "flags/ads/{id}", r -> {
            Ad ad = s.ad(r.p[0]);
            Node body = r.xml();
            String reason = body.get("reason"), email = body.get("email"), comment = body.get("comment");
            for (String[] f : st.flagReasons) {
                if (!f[0].equals(reason)) continue;
                if ("true".equals(f[1]) && (email == null || !email.contains("@"))) throw new Fail(400, "an email address is required for this reason");
                if ("true".equals(f[2]) && (comment == null || comment.isEmpty())) throw new Fail(400, "a comment is required for this reason");
                st.flags.add(new String[]{ad.id, reason, email, comment});
                return NO_CONTENT;
            }
            throw new Fail(400, "unknown flag reason: " + reason);
        });
        // ---- ads ----
        s.on("GET", A, "ads", r -> adList(s, st.search(r.q), r));
        s.on("POST", A, "ads", r -> adXml(s, st.post(readAd(st, new Ad(), r.xml(), r.me()))));
        s.on("GET", A, "ads/{id}/similar-items", r -> {
            Ad ad = st.ads.get(r.p[0]); // any ad held, a deleted one too: a watchlist offers its similar ads
            if (ad == null) throw new Fail(404, "ad " + r.p[0] + " not found");
            Map<String, String> q = new LinkedHashMap<>();
            q.put("categoryId", ad.category);
            List<Ad> similar = st.search(q);
            similar.remove(ad);
            return adList(s, similar, r);
        });
        s.on("GET", A, "ads/{id}/extended-info/automatic_repost_ad", r ->
                new Node("ad:extended-info").add("ad:property-value", s.ad(r.p[0]).autoRepost));
        s.on("GET", A, "ads/{id}/extended-info/vehicle", r -> {
            Ad ad = s.ad(r.p[0]);
            Node group = new Node("ad:property-group").attr("localized-label", "Vehicle details").attr("name", "vehicle");
            for (Attr a : st.attributesFor(ad.category)) {
                String v = ad.attrs.get(a.name);
                if (v != null) group.add(new Node("ad:property").attr("localized-label", a.label).attr("name", a.name)
                        .add(new Node("ad:value", v).attr("localized-label", a.values.getOrDefault(v, v))));
            }
            return new Node("ad:extended-info").add(group);
        });
        s.on("GET", A, "ads/{id}", r -> adXml(s, s.ad(r.p[0])));
        s.on("PUT", A, "counters/ads/{type}/{id}", r -> count(s.ad(r.p[1]), r.p[0]));
        s.on("POST", A, "pictures", r -> {
            if (r.body.length == 0) throw new Fail(400, "picture missing");
            String id = UUID.randomUUID().toString();
            st.pictures.put(id, r.body);
            return picture(s.pictureUrl(id));
        });
        s.on("GET", A, "vrn/{vin}", r -> {
            // Known registrations are those of the car ads posted with a "vrn" attribute.
            Node list = new Node("vrn:vrn-responses");
            for (Ad ad : st.ads.values()) {
                if (r.p[0].equalsIgnoreCase(ad.attrs.get("vrn"))) {
                    Node attrs = new Node("attr:attributes");
                    for (Map.Entry<String, String> e : ad.attrs.entrySet()) attrs.add(new Node("attr:attribute").attr("name", e.getKey()).add("attr:value", e.getValue()));
                    list.add(new Node("vrn:vrn-response").add(attrs));
                }
            }
            return list;
        });
        // ---- users ----
        s.on("POST", A, "users", r -> {
            Node body = r.xml();
            String email = body.kid("email") != null ? body.kid("email").text.trim() : body.get("email");
            User u = register(st, email, body.get("password"), body.get("display-name"));
            return new Node("user:user-registration").add("user:id", u.id).add("user:email", u.email).add("user:status", "PENDING");
        });
        s.on("POST", A, "users/login", r -> {
            User u = login(st, r.form());
            return new Node("user:user-login").add("user:id", u.id).add("user:email", u.email).add("user:token", u.token).add("user:display-name", u.name);
        });
        s.on("POST", A, "users/activate", r -> {
            String[] ticket = st.ticket(activate(st, leafTexts(r.xml())));
            return new Node("user:user-activation").add("user:token", ticket[0]).add("user:signature", ticket[1]);
        });
        s.on("GET", A, "users/registered/{id}", r -> {
            if (st.userByLogin(r.p[0]) == null) throw new Fail(404, "no user " + r.p[0]);
            return NO_CONTENT;
        });
        s.on("POST", A, "users/{email}/forgotpassword", r -> {
            User u = user(st, r.p[0]);
            u.activation = UUID.randomUUID().toString();
            st.mail.put(u.email.toLowerCase(Locale.ROOT), u.activation);
            return NO_CONTENT;
        });
        s.on("GET", A, "users/{id}/resetpassword", r -> {
            User u = resetUser(st, r.p[0], r.q.get("token"));
            return new Node("user:reset-password").add("user:email", u.email).add("user:id", u.id).add("user:user-nickname", u.name);
        });
        s.on("POST", A, "users/{id}/resetpassword", r -> {
            Node body = r.xml();
            User u = resetUser(st, r.p[0], body.get("token"));
            u.password = checkPassword(body.get("password"));
            u.activation = UUID.randomUUID().toString();
            return NO_CONTENT;
        });
        s.on("GET", A, "users/{id}/profile", r -> profile(st, user(st, r.p[0]), r.user()));
        s.on("POST", A, "users/{u}/profile", r -> saveProfile(r.me(r.p[0]), r.xml(), NO_CONTENT));
        s.on("PATCH", A, "users/{u}/profile", r -> saveProfile(r.me(r.p[0]), r.xml(), NO_CONTENT));
        s.on("PUT", A, "users/{u}/profile", r -> { User u = r.me(r.p[0]); return saveProfile(u, r.xml(), profile(st, u, u)); });
        s.on("GET", A, "users/{u}/stats", r -> {
            User me = r.me(r.p[0]);
            Node n = new Node("ad:ad-stats");
            for (String id : r.q.getOrDefault("adIds", "").split(",")) {
                Ad ad = st.ads.get(id);
                if (ad == null || !ad.owner.equals(me.id)) continue;
                int watchers = 0;
                for (User u : st.users.values()) if (u.watchlist.contains(id)) watchers++;
                n.add(new Node("ad:ad-stat").attr("id", id).add("ad:view-ad-count", counter(ad, "VIEW")).add("ad:phone-click-count", counter(ad, "PHONE"))
                        .add("ad:map-view-count", counter(ad, "MAP")).add("ad:watch-count", watchers).add("ad:ad-status", ad.status));
            }
            return n;
        });
        // ---- watchlist ----
        s.on("GET", A, "users/{u}/watchlist", r -> adList(s, watched(s, r.me(r.p[0])), r));
        // ---- the user's own ads ----
        s.on("GET", A, "users/{u}/ads", r -> {
            User me = r.me(r.p[0]);
            List<Ad> mine = new ArrayList<>();
            for (Ad ad : st.ads.values()) if (ad.owner.equals(me.id) && !ad.status.equals("DELETED")) mine.add(0, ad);
            return adList(s, mine, r);
        });
        s.on("POST", A, "users/{u}/ads", r -> adXml(s, st.post(readAd(st, new Ad(), r.xml(), r.me(r.p[0])))));
        s.on("POST", A, "users/{u}/ads/repost/{id}", r -> repost(s.ownAd(r.me(r.p[0]), r.p[1]), "true".equals(r.q.get("isAutomaticRepost"))));
        s.on("PUT", A, "users/{u}/ads/repost/{id}", r -> { Ad ad = s.ownAd(r.me(r.p[0]), r.p[1]); return repost(ad, ad.autoRepost); });
        s.on("PUT", A, "users/{u}/ads/{status}/{id}", r -> {
            Ad ad = s.ownAd(r.me(r.p[0]), r.p[2]);
            String status = r.p[1].toUpperCase(Locale.ROOT);
            if (!status.matches("ACTIVE|PAUSED|INACTIVE|EXPIRED|ARCHIVED|DELETED")) throw new Fail(400, "status " + r.p[1] + " can't be set");
            ad.status = status;
            ad.modified = System.currentTimeMillis();
            return NO_CONTENT;
        });
        s.on("GET", A, "users/{u}/ads/{id}", r -> adXml(s, s.ownAd(r.me(r.p[0]), r.p[1])));
        s.on("PUT", A, "users/{u}/ads/{id}", r -> {
            User me = r.me(r.p[0]);
            Ad ad = readAd(st, s.ownAd(me, r.p[1]), r.xml(), me);
            ad.modified = System.currentTimeMillis();
            return adXml(s, ad);
        });
        s.on("DELETE", A, "users/{u}/ads/{id}", r -> {
            Ad ad = s.ownAd(r.me(r.p[0]), r.p[1]);
            ad.status = "DELETED";
            if (r.body.length > 0) ad.attrs.put("delete-reason", r.xml().get("reason"));
            return NO_CONTENT;
        });
        // ---- conversations and replies ----
        s.on("GET", A, "users/{u}/conversations", r -> {
            User me = r.me(r.p[0]);
            Node list = new Node("user:user-conversations");
            for (Conversation c : st.conversations.values()) {
                if ((me.id.equals(c.owner) || me.id.equals(c.replier)) && !c.deletedBy.contains(me.id)) list.add(conversation(s, c, me, 1));
            }
            return list;
        });
        s.on("PUT", A, "users/{u}/conversations/flag/{cid}", r -> { User me = r.me(r.p[0]); conversation(st, r.p[1], me).flaggedBy.add(me.id); return NO_CONTENT; });
        s.on("GET", A, "users/{u}/conversations/{cid}", r -> {
            User me = r.me(r.p[0]);
            Conversation c = conversation(st, r.p[1], me);
            Node n = conversation(s, c, me, r.page("tail", 100));
            for (Message m : c.messages) if (!m.sender.equals(me.id)) m.read = true;
            return n;
        });
        s.on("DELETE", A, "users/{u}/conversations/{cid}", r -> { User me = r.me(r.p[0]); conversation(st, r.p[1], me).deletedBy.add(me.id); return NO_CONTENT; });
        s.on("POST", A, "replies/reply-to-ad", r -> {
            Node body = r.xml();
            Ad ad = s.ad(body.get("ad-id"));
            User me = r.user();
            String email = me != null ? me.email : body.get("reply-from-email");
            if (email == null || !email.contains("@")) throw new Fail(400, "a valid email address is required");
            User from = me != null ? me : st.userByLogin(email);
            Conversation c = open(st, ad, from, email, body.get("username"));
            st.send(c, from == null ? "guest:" + email : from.id, body.get("reply-message"), body.get("attachment-id"));
            return new Node("reply:reply-to-ad").add("reply:hashed-user-email-hex", sha(email.toLowerCase(Locale.ROOT)));
        });
        s.on("POST", A, "replies/reply-to-ad-conversation", r -> {
            User me = r.me();
            Node body = r.xml();
            String id = body.get("conversation-id");
            Conversation c = id == null || id.isEmpty()
                    ? open(st, s.ad(body.get("ad-id")), me, me.email, body.get("reply-username")) : conversation(st, id, me);
            String text = body.get("reply-message");
            if ((text == null || text.isEmpty()) && body.get("attachment-id") == null) throw new Fail(400, "message is empty");
            st.send(c, me.id, text, body.get("attachment-id"));
            return NO_CONTENT;
        });
        s.on("GET", A, "replies/reply-to-ad-conversation/metadata/{adId}", r -> {
            Node replies = new Node("reply:canned-replies");
            int order = 0;
            for (String[] c : st.cannedReplies) replies.add(new Node("reply:canned-reply", c[0]).attr("id", order + 1).attr("order", order++));
            return new Node("reply:reply-to-ad-conversation").add("reply:ad-id", s.ad(r.p[0]).id).add(replies);
        });
        s.on("GET", A, "replies/reply-to-ad/metadata", r -> {
            Node n = new Node("reply:reply-to-ad");
            for (String f : new String[]{"ad-id:required", "reply-from-email:required", "reply-message:required", "username:optional", "phone:optional", "attachment-id:optional"}) {
                n.add(option("reply:" + f.split(":")[0], f.split(":")[1]));
            }
            return n;
        });
        s.on("POST", A, "replies/reply-file", r -> {
            if (r.body.length == 0) throw new Fail(400, "attachment missing");
            String id = UUID.randomUUID().toString();
            st.pictures.put(id, r.body);
            return new Node("reply:reply-file").add("reply:attachment-id", id);
        });
        s.on("POST", A, "tns", r -> {
            Node body = r.xml();
            Ad ad = s.ad(body.get("item-entity"));
            StringBuilder who = new StringBuilder(); // the client's address and machine id
            for (Node e : body.all("user-entity")) who.append(e.text.trim()).append('/');
            long now = System.currentTimeMillis();
            List<Long> times = st.evaluations.computeIfAbsent(who.toString(), k -> new ArrayList<>());
            times.removeIf(t -> t < now - 60_000);
            times.add(now);
            boolean allow = times.size() <= 10;
            User owner = st.users.get(ad.owner);
            String phone = ad.phone != null ? ad.phone : owner == null ? null : owner.profile.get("phone");
            return new Node("echelon:evaluation-response").add("echelon:action", allow ? "ALLOW" : "BLOCK")
                    .add("echelon:message", allow ? "" : "too many requests, try again in a minute").add("echelon:value", allow ? phone : "");
        });
        // ---- saved searches ----
        s.on("GET", A, "alerts", r -> {
            User me = r.me();
            List<Node> mine = new ArrayList<>();
            for (Map.Entry<String, Object[]> e : st.alerts.entrySet()) if (e.getValue()[0].equals(me.id)) mine.add(alert(e.getKey(), e.getValue()));
            Node list = new Node("ad:alerts").add(new Node("types:paging").add("types:numFound", mine.size()));
            for (Node n : page(mine, r.page("page", 0), r.page("size", 50))) list.add(n);
            return list;
        });
        s.on("POST", A, "alerts", r -> {
            User me = r.me();
            Node body = r.xml();
            Node link = body.find("search-link");
            if (link == null || link.attrs.get("href") == null) throw new Fail(400, "search-link missing");
            Object[] alert = {me.id, link.attrs.get("href"), body.get("search-description"), body, null};
            return alert(st.add(alert), alert);
        });
        // ---- push subscriptions ----
        s.on("POST", A, "notifications", r -> subscriptions(st, r, true));
        s.on("DELETE", A, "notifications", r -> subscriptions(st, r, false));
        // ---- features, orders and payments: nothing is ever paid ----
        s.on("GET", A, "features/ad", r -> {
            Node group = new Node("feat:feature-group").attr("name", "standard").attr("group", "standard").attr("target-id", r.q.get("targetId"));
            for (String[] f : st.features) {
                Node option = new Node("feat:option").add("feat:option-id", f[0] + "-" + f[2]).add("feat:option-caption", f[2] + " days")
                        .add(new Node("feat:feature-duration").add("types:value", f[2]).add(new Node("types:period").add("types:value", "DAYS")))
                        .add(new Node("feat:feature-price").add("feat:amount", f[1]).add(new Node("feat:currency-iso-code").add(new Node("types:value", "GBP"))));
                group.add(new Node("feat:feature").attr("name", f[0]).add("feat:description", f[3]).add(new Node("feat:is-fee", "false"))
                        .add(new Node("feat:is-available", "true")).add(new Node("feat:options").add(option)));
            }
            return new Node("feat:feature-groups").add(group);
        });
        s.on("POST", A, "orders/review", r -> {
            Node body = r.xml(), items = new Node("order:order-items");
            double total = 0;
            for (Node item : body.all("order-item")) {
                Node booked = item.find("feature-booked");
                String[] f = feature(st, booked == null ? null : booked.attrs.get("name"));
                total += Double.parseDouble(f[1]);
                Node copy = item.copy();
                copy.name = "order:order-item";
                items.add(copy);
            }
            String tax = String.format(Locale.US, "%.2f", total * 0.2);
            return new Node("order:order-review").add(items).add(new Node("order:promotion-codes"))
                    .add(new Node("order:taxes").add(new Node("order:tax").attr("tax-type", "VAT").attr("localized-name", "VAT").add("order:amount", tax)
                            .add(new Node("order:currency-iso-code").add("types:value", "GBP"))));
        });
        s.on("POST", A, "orders", r -> { r.xml(); throw new Fail(402, "Payment declined: the order is not paid."); });
        s.on("POST", A, "payments", r -> { throw new Fail(402, "Payment declined."); });
        s.on("POST", A, "payments/reconcile", r -> { throw new Fail(402, "Payment declined: nothing to reconcile."); });
        s.on("POST", A, "features/ad/{id}", r -> { s.ad(r.p[0]); throw new Fail(402, "The features are not paid."); });
        s.on("GET", A, "payments/supports", r -> new Node("payment:payment-methods")
                .add(new Node("payment:payment-method").attr("id", 1).attr("type", "PayPal").attr("name", "PayPal")));
    }

    /** Keywords from the titles of active ads that contain the text typed, with their categories when asked. */
    static Node searchSuggestions(Store st, Req r) {
        Map<String, Ad> byKeyword = new LinkedHashMap<>();
        String text = r.q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        Map<String, String> filter = new LinkedHashMap<>();
        if (r.q.containsKey("categoryId")) filter.put("categoryId", r.q.get("categoryId"));
        for (Ad ad : st.search(filter)) {
            String k = ad.title.toLowerCase(Locale.ROOT);
            if (k.contains(text) && byKeyword.size() < r.page("size", 10)) byKeyword.putIfAbsent(k, ad);
        }
        Node list = new Node("sug:suggestions");
        for (Map.Entry<String, Ad> e : byKeyword.entrySet()) {
            Node one = new Node("sug:ad-search-suggestion").add("sug:keyword", e.getKey());
            if ("true".equals(r.q.get("provideCategories"))) one.add(new Node("cat:categories").add(new Node("cat:category").attr("id", e.getValue().category)));
            list.add(one);
        }
        return list;
    }

    // ---- users ----

    static User register(Store st, String email, String password, String name) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "the email address is not valid");
        if (st.userByLogin(email) != null) throw new Fail(409, "the email address is already registered");
        return st.register(email, checkPassword(password), name == null ? email.substring(0, email.indexOf('@')) : name);
    }

    static String checkPassword(String password) {
        if (password == null || password.length() < 6) throw new Fail(400, "the password must have at least 6 characters");
        return password;
    }

    /**
     * Checks a form's username and password (or the one-time token and signature that an activation
     * gave); refuses an unknown user or a wrong password alike.
     */
    static User login(Store st, Map<String, String> form) {
        String[] ticket = st.tickets.get(form.get("username"));
        if (ticket != null && ticket[1].equals(form.get("password"))) {
            st.tickets.remove(form.get("username"));
            return st.users.get(ticket[0]);
        }
        User u = st.userByLogin(form.get("username"));
        if (u == null || !u.password.equals(form.get("password"))) throw new Fail(401, "Invalid user credentials");
        return u;
    }

    static User activate(Store st, List<String> texts) {
        for (User u : st.users.values()) {
            if (texts.contains(u.activation) && !u.active) {
                u.active = true;
                return u;
            }
        }
        throw new Fail(404, "activation token unknown or used");
    }

    static List<String> leafTexts(Node n) {
        List<String> out = new ArrayList<>(n.attrs.values());
        if (n.kids.isEmpty()) out.add(n.text.trim());
        for (Node k : n.kids) out.addAll(leafTexts(k));
        return out;
    }

    static User user(Store st, String login) {
        User u = st.userByLogin(login);
        if (u == null) throw new Fail(404, "no user " + login);
        return u;
    }

    private static User resetUser(Store st, String login, String token) {
        User u = user(st, login);
        if (token == null || !token.equals(u.activation) || !u.active) throw new Fail(403, "the reset link is not valid");
        return u;
    }

    static Node profile(Store st, User u, User viewer) {
        Node n = new Node("user:user-profile").add("user:user-id", u.id).add("user:registration-date", date(u.created, API_DATE))
                .add("user:active-ad-count", st.adCount(u, true));
        if (u == viewer) n.add("user:email", u.email);
        for (Map.Entry<String, String> e : u.profile.entrySet()) n.add("user:" + e.getKey(), e.getValue());
        return n;
    }

    private static Object saveProfile(User u, Node body, Object answer) {
        for (Node leaf : leaves(body)) {
            String key = leaf.local();
            if (!key.matches("user-id|id|email|password")) u.profile.put(key, leaf.text.trim());
        }
        if (u.profile.containsKey("display-name")) u.name = u.profile.get("display-name");
        return answer;
    }

    static List<Node> leaves(Node n) {
        List<Node> out = new ArrayList<>();
        for (Node k : n.kids) { if (k.kids.isEmpty()) out.add(k); else out.addAll(leaves(k)); }
        return out;
    }

    // ---- ads ----

    /** Reads an ad the client sends (TkAd) into the record; the body is kept to be answered back. */
    static Ad readAd(Store st, Ad ad, Node body, User owner) {
        ad.owner = owner.id;
        ad.xml = body;
        ad.title = text(body, "title", ad.title);
        ad.description = text(body, "description", ad.description);
        Node cat = body.kid("category");
        if (cat != null) ad.category = cat.attrs.getOrDefault("id", cat.get("id"));
        category(st, ad.category);
        List<String> locs = new ArrayList<>();
        for (Node l : body.all("location")) if (l.attrs.containsKey("id") && st.locations.containsKey(l.attrs.get("id"))) locs.add(l.attrs.get("id"));
        if (!locs.isEmpty()) { ad.locations.clear(); ad.locations.addAll(locs); }
        if (ad.locations.isEmpty()) throw new Fail(400, "a known location is required");
        Node price = body.kid("price"), type = body.kid("ad-type");
        String amount = price == null ? null : price.get("amount");
        ad.price = amount == null || amount.isEmpty() ? null : Double.valueOf(amount);
        ad.priceType = price == null || price.find("price-type") == null ? ad.price == null ? "PLEASE_CONTACT" : "SPECIFIED_AMOUNT" : price.find("price-type").get("value");
        if (type != null && type.get("value") != null) ad.adType = type.get("value");
        Node address = body.kid("ad-address");
        if (address != null && address.get("latitude") != null && address.get("longitude") != null) {
            ad.lat = Double.valueOf(address.get("latitude"));
            ad.lng = Double.valueOf(address.get("longitude"));
        }
        ad.phone = text(body, "phone", ad.phone);
        ad.email = text(body, "email", ad.email);
        ad.contactName = text(body, "poster-contact-name", ad.contactName);
        Node attrs = body.kid("attributes");
        if (attrs != null) {
            ad.attrs.clear();
            for (Node a : attrs.all("attribute")) {
                List<String> values = new ArrayList<>();
                for (Node v : a.all("value")) values.add(v.text.trim());
                if (a.attrs.get("name") != null) ad.attrs.put(a.attrs.get("name"), String.join(",", values));
            }
        }
        Node pics = body.kid("pictures");
        if (pics != null) {
            ad.pictures.clear();
            for (Node p : pics.all("picture")) {
                Node link = p.find("link");
                if (link != null && link.attrs.get("href") != null) ad.pictures.add(link.attrs.get("href"));
            }
        }
        if (ad.title.trim().length() < 3) throw new Fail(400, "the title must have at least 3 characters");
        return ad;
    }

    private static String text(Node body, String local, String fallback) {
        Node n = body.kid(local);
        return n == null ? fallback : n.text.trim();
    }

    static Place category(Store st, String id) {
        Place c = id == null ? null : st.categories.get(id);
        if (c == null) throw new Fail(400, "unknown category " + id);
        return c;
    }

    /** The ad as the client posted it, with what the server keeps brought up to date. */
    static Node adXml(BackendServer s, Ad a) {
        Node n = a.xml != null ? a.xml.copy() : new Node("ad:ad");
        n.name = "ad:ad";
        n.attrs.keySet().removeIf(k -> k.startsWith("xmlns"));
        n.attr("id", a.id).attr("locale", "en_GB").attr("version", "1.0");
        n.set(new Node("ad:title", a.title)).set(new Node("ad:description", a.description));
        n.set(place("cat", s.store.categories.get(a.category), false));
        Node locs = new Node("loc:locations");
        for (String id : a.locations) locs.add(place("loc", s.store.locations.get(id), false));
        n.set(locs);
        if (n.kid("price") == null && a.price != null) {
            n.set(new Node("ad:price").add(new Node("types:price-type").add("types:value", a.priceType))
                    .add("types:amount", String.format(Locale.US, "%.2f", a.price)).add(new Node("types:currency-iso-code").add("types:value", "GBP")));
        }
        if (n.kid("ad-type") == null) n.set(new Node("ad:ad-type").add("ad:value", a.adType));
        n.set(new Node("ad:ad-status").add("ad:value", a.status));
        n.set(new Node("ad:user-id", a.owner));
        if (a.listingType != null) n.set(new Node("feat:feature-group-active").attr("name", a.listingType).attr("localized-label", a.listingLabel));
        n.set(new Node("ad:creation-date-time", date(a.created, API_DATE))).set(new Node("ad:start-date-time", date(a.start, API_DATE)));
        n.set(new Node("ad:modification-date-time", date(a.modified, API_DATE))).set(new Node("ad:end-date-time", date(a.start + 60L * 86_400_000, API_DATE)));
        n.set(new Node("ad:view-ad-count", counter(a, "VIEW"))).set(new Node("ad:phone-click-count", counter(a, "PHONE"))).set(new Node("ad:map-view-count", counter(a, "MAP")));
        User owner = s.store.users.get(a.owner);
        if (n.kid("poster-contact-name") == null && owner != null) n.set(new Node("ad:poster-contact-name", owner.name));
        if (n.kid("replyTemplate") == null && a.replyTemplate != null) n.set(new Node("ad:replyTemplate", a.replyTemplate));
        if (n.kid("contact-methods") == null) { // e-mail always; phone and text with a known number; chat unless the ad takes a templated e-mail reply
            String phone = a.phone != null ? a.phone : owner == null ? null : owner.profile.get("phone");
            Node ways = new Node("ad:contact-methods").add(new Node("ad:contact-method", "true").attr("name", "email"));
            ways.add(new Node("ad:contact-method", String.valueOf(phone != null)).attr("name", "phone")).add(new Node("ad:contact-method", String.valueOf(phone != null)).attr("name", "sms"));
            n.set(ways.add(new Node("ad:contact-method", String.valueOf(a.replyTemplate == null)).attr("name", "chat")));
        }
        if (n.kid("pictures") == null && !a.pictures.isEmpty()) {
            Node pics = new Node("pic:pictures");
            for (String url : a.pictures) pics.add(picture(url));
            n.set(pics);
        }
        if (n.kid("extended-info") == null && s.store.categories.containsKey(a.category) && s.store.categories.get(a.category).within("3")) { // motors: the vehicle details
            n.set(new Node("ad:extended-info").add(new Node("ad:link").attr("rel", "vehicle").attr("name", "Vehicle details")
                    .attr("href", s.capiUrl() + "ads/" + a.id + "/extended-info/vehicle")));
        }
        if (!a.attrs.isEmpty()) { // the values the ad holds, with the catalog's labels (a yes/no, which the app sends as Y or N, reads Yes or No)
            Node attrs = new Node("attr:attributes");
            for (Attr d : s.store.attributesFor(a.category)) {
                String v = a.attrs.get(d.name);
                if (v != null) attrs.add(new Node("attr:attribute").attr("name", d.name).attr("type", d.type).attr("localized-label", d.label)
                        .add(new Node("attr:value", v).attr("localized-label", d.values.getOrDefault(v, !d.type.equals("BOOLEAN") ? v : "Y".equals(v) ? "Yes" : "No"))));
            }
            n.set(attrs);
        }
        return n;
    }

    static Node picture(String url) {
        Node p = new Node("pic:picture");
        for (String size : PICTURE_SIZES) p.add(new Node("pic:link").attr("rel", size).attr("href", url));
        return p;
    }

    /** A page of ads, the total, the category histogram when asked, and the partner-listing slot for a keyword. */
    static Node adList(BackendServer s, List<Ad> all, Req r) {
        Node n = new Node("ad:ads");
        int size = r.page("size", 20);
        for (Ad a : page(all, r.page("page", r.page("pageNum", 0)), size)) n.add(adXml(s, a));
        n.add(new Node("types:paging").add("types:numFound", all.size()));
        if ("category".equals(r.q.get("histogramsExpand"))) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Ad a : all) for (Place c = s.store.categories.get(a.category); c != null; c = c.parent) counts.merge(c.id, 1, Integer::sum);
            Node group = new Node("ad:histogram-group").attr("name", "category");
            for (Map.Entry<String, Integer> e : counts.entrySet()) group.add(new Node("ad:histogram-entry").attr("id", e.getKey()).attr("count", e.getValue()));
            n.add(new Node("ad:histograms").add(group));
        }
        String q = r.q.get("q");
        if (q != null && !q.isEmpty()) {
            n.add(new Node("ad:adSlots").add(new Node("ad:adSlot").add("ad:vendorName", "treebay")
                    .add("ad:searchUrl", s.baseUrl() + "treebay/search?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8))
                    .add("ad:itemUrl", s.baseUrl() + "treebay/items/{itemId}")));
        }
        return n;
    }

    static List<Ad> watched(BackendServer s, User me) {
        List<Ad> out = new ArrayList<>();
        for (String id : me.watchlist) {
            Ad ad = s.store.ads.get(id);
            if (ad != null) out.add(0, ad); // a deleted ad stays, shown as no longer available
        }
        return out;
    }

    static Object count(Ad ad, String type) {
        ad.counters.merge(type.toUpperCase(Locale.ROOT), 1, Integer::sum);
        return NO_CONTENT;
    }

    /** The sum of the counters whose type names the kind (VIEW counts views that are not map views, and VIP page views). */
    static int counter(Ad ad, String kind) {
        int n = 0;
        for (Map.Entry<String, Integer> e : ad.counters.entrySet()) {
            if ((e.getKey().contains(kind) || kind.equals("VIEW") && e.getKey().equals("VIP")) && !(kind.equals("VIEW") && e.getKey().contains("MAP"))) n += e.getValue();
        }
        return n;
    }

    private static Object repost(Ad ad, boolean auto) {
        ad.status = "ACTIVE";
        ad.start = ad.modified = System.currentTimeMillis();
        ad.autoRepost = auto;
        return NO_CONTENT;
    }

    // ---- categories, locations, attributes ----

    static Node place(String prefix, Place p, boolean tree) {
        Node n = new Node(prefix + (prefix.equals("cat") ? ":category" : ":location")).attr("id", p.id)
                .add(prefix + ":id-name", p.idName).add(prefix + ":localized-name", p.name);
        if (prefix.equals("loc")) n.add("loc:latitude", p.lat).add("loc:longitude", p.lng);
        if (tree) for (Place k : p.kids) n.add(place(prefix, k, true));
        return n;
    }

    /** Categories that fit a title: those whose name, or whose ads' titles, share the most words with it. */
    static Node categoryGuess(Store st, String title) {
        Map<Place, Integer> score = new LinkedHashMap<>();
        for (String w : (title == null ? "" : title).toLowerCase(Locale.ROOT).split("\\W+")) {
            if (w.length() < 3) continue;
            for (Place c : st.categories.values()) if (c.kids.isEmpty() && c.name.toLowerCase(Locale.ROOT).contains(w)) score.merge(c, 2, Integer::sum);
            for (Ad ad : st.ads.values()) if (ad.title.toLowerCase(Locale.ROOT).contains(w)) score.merge(st.categories.get(ad.category), 1, Integer::sum);
        }
        List<Map.Entry<Place, Integer>> ranked = new ArrayList<>(score.entrySet());
        ranked.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
        Node n = new Node("cat:categories");
        for (Map.Entry<Place, Integer> e : page(ranked, 0, 3)) n.add(place("cat", e.getKey(), false));
        return n;
    }

    static Node attributes(List<Attr> attrs, String write) {
        Node n = new Node("attr:attributes");
        for (Attr a : attrs) {
            Node one = new Node("attr:attribute").attr("name", a.name).attr("type", a.type).attr("localized-label", a.label)
                    .attr("write", write).attr("search-param", a.name).attr("search-style", a.values.isEmpty() ? "RANGE" : "LIST").attr("parent-name", a.parent);
            for (Map.Entry<String, String> v : a.values.entrySet()) one.add(new Node("attr:supported-value", v.getKey()).attr("localized-label", v.getValue()));
            n.add(one);
        }
        return n;
    }

    /** The dependent-attributes block, as RawMetaData and SearchMetaData read it: for each parent value, the child's values. */
    static Node dependents(List<Attr> attrs) {
        Node n = new Node("attr:dependent-attributes");
        for (Attr a : attrs) {
            if (a.parent == null) continue;
            Node one = new Node("attr:dependent-attribute").attr("name", a.parent).attr("dependent-name", a.name);
            for (String parentValue : new LinkedHashSet<>(a.parentValues.values())) {
                Node child = new Node("attr:dependent-attribute");
                for (Map.Entry<String, String> v : a.values.entrySet()) {
                    if (parentValue.equals(a.parentValues.get(v.getKey()))) child.add(new Node("attr:supported-value", v.getKey()).attr("localized-label", v.getValue()));
                }
                one.add(new Node("attr:dependent-supported-value").add(new Node("attr:supported-value", parentValue)).add(child));
            }
            n.add(one);
        }
        return n.kids.isEmpty() ? null : n;
    }

    /** Supported values, as SupportedValuesContainer reads them: value, label, value, label... */
    static Node values(String name, String searchParam, String... valueLabel) {
        Node n = new Node(name).attr("search-param", searchParam).attr("write", "optional");
        for (int i = 0; i < valueLabel.length; i += 2) n.add(new Node("types:supported-value", valueLabel[i]).attr("localized-label", valueLabel[i + 1]));
        return n;
    }

    static Node option(String name, String write) { return new Node(name).attr("write", write); }

    private static Object etag(Req r, Node n) {
        String tag = "\"" + Integer.toHexString(n.doc().hashCode()) + "\"";
        r.ex.getResponseHeaders().add("ETag", tag);
        return tag.equals(r.header("If-None-Match")) ? 304 : n;
    }

    // ---- conversations ----

    static Conversation conversation(Store st, String id, User me) {
        Conversation c = st.conversations.get(id);
        if (c == null || !me.id.equals(c.owner) && !me.id.equals(c.replier)) throw new Fail(404, "no conversation " + id);
        return c;
    }

    /** The conversation between the ad's owner and this replier, opened when there is none. */
    static Conversation open(Store st, Ad ad, User replier, String email, String name) {
        if (replier != null && replier.id.equals(ad.owner)) throw new Fail(400, "you can't reply to your own ad");
        for (Conversation c : st.conversations.values()) {
            if (c.adId.equals(ad.id) && email.equalsIgnoreCase(c.replierEmail)) return c;
        }
        Conversation c = new Conversation();
        c.id = UUID.randomUUID().toString();
        c.adId = ad.id;
        c.owner = ad.owner;
        c.replier = replier == null ? null : replier.id;
        c.replierEmail = email;
        c.replierName = name != null ? name : replier != null ? replier.name : email;
        st.conversations.put(c.id, c);
        return c;
    }

    static Node conversation(BackendServer s, Conversation c, User me, int tail) {
        Ad ad = s.store.ads.get(c.adId);
        User owner = s.store.users.get(c.owner);
        Node n = new Node("user:user-conversation").attr("id", c.id).add("user:ad-id", c.adId)
                .add("user:ad-img-url", ad == null || ad.pictures.isEmpty() ? null : ad.pictures.get(0))
                .add("user:ad-owner-id", c.owner).add("user:ad-owner-email", owner == null ? null : owner.email)
                .add("user:ad-owner-name", owner == null ? null : owner.name).add("user:ad-replier-id", c.replier)
                .add("user:ad-replier-email", c.replierEmail).add("user:ad-replier-name", c.replierName)
                .add("user:ad-subject", ad == null ? "" : ad.title).add("user:flagged-seller", c.flaggedBy.contains(c.owner))
                .add("user:flagged-buyer", c.replier != null && c.flaggedBy.contains(c.replier)).add("user:num-unread-msg", s.store.unread(c, me.id));
        for (Message m : c.messages.subList(Math.max(0, c.messages.size() - tail), c.messages.size())) {
            n.add(new Node("user:user-message").attr("id", m.id).add("user:msg-content", m.text).add("user:direction", m.direction)
                    .add("user:post-time-stamp", date(m.time, MSG_DATE)).add("user:sender-id", m.sender).add("user:is-robot", false));
        }
        return n;
    }

    // ---- saved searches, push subscriptions, features ----

    private static Node alert(String id, Object[] alert) {
        Node n = ((Node) alert[3]).copy();
        n.name = "ad:alert";
        n.attrs.keySet().removeIf(k -> k.startsWith("xmlns"));
        return n.attr("id", id);
    }

    /** Adds (or removes) the listed subscriptions of the device; answers with those it keeps. */
    private static Object subscriptions(Store st, Req r, boolean add) {
        r.user();
        Node body = r.xml();
        String device = body.get("deviceid");
        if (device == null || device.isEmpty()) throw new Fail(400, "deviceid missing");
        Node kept = st.pushSubscriptions.computeIfAbsent(device, d -> new Node("notifications")
                .attr("xmlns", "http://www.marketplace.example/schema/notifications/v1").add("deviceid", d));
        for (String f : new String[]{"push-service", "uuid"}) if (body.kid(f) != null) kept.set(body.kid(f).copy());
        for (Node item : body.all("notification")) {
            String type = featureType(item);
            kept.kids.removeIf(k -> k.local().equals("notification") && type.equals(featureType(k)));
            if (add) kept.add(item.copy().attr("id", st.nextId()));
        }
        return kept;
    }

    /** A subscription's notification type, the value inside its notificationFeatureType. */
    private static String featureType(Node item) {
        Node type = item.kid("notificationFeatureType");
        return type == null ? "" : String.valueOf(type.get("value"));
    }

    private static String[] feature(Store st, String name) {
        for (String[] f : st.features) if (f[0].equals(name)) return f;
        throw new Fail(400, "unknown feature " + name);
    }

    static String sha(String text) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
    }
}
