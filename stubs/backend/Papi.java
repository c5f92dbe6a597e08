// Stand-in for the app's backend (see BackendServer): the JSON API (PapiService), the P2P payments
// service on the same host, the OAuth token service, the notification-centre mock host, the partner
// listings and the uploaded pictures. Field names follow the client's raw models (Gson names).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Store.Ad;
import backend.Store.Conversation;
import backend.Store.Message;
import backend.Store.Notice;
import backend.Store.Place;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.DoubleSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.BackendServer.API_DATE;
import static backend.BackendServer.MSG_DATE;
import static backend.BackendServer.NO_CONTENT;
import static backend.BackendServer.date;
import static backend.BackendServer.json;
import static backend.BackendServer.page;

final class Papi {
    private Papi() {}

    static void routes(BackendServer s) {
        Store st = s.store;
        String P = "papi";
        // ---- users ----
        s.on("POST", P, "users/login", r -> {
            User u = Capi.login(st, r.form());
            return json("userId", u.id, "email", u.email, "token", u.token);
        });
        s.on("POST", P, "users/actions/register", r -> {
            JsonObject b = r.json();
            User u = Capi.register(st, str(b, "email"), str(b, "password"), str(b, "displayName"));
            return json("id", u.id, "email", u.email);
        });
        s.on("POST", P, "users/actions/activate", r -> {
            JsonObject b = r.json();
            List<String> texts = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (e.getValue().isJsonPrimitive()) texts.add(e.getValue().getAsString());
            String[] ticket = st.ticket(Capi.activate(st, texts));
            return json("token", ticket[0], "signature", ticket[1]);
        });
        s.on("POST", P, "crm/contact/key", r -> json("contactId", Capi.sha("crm:" + r.me().id).substring(0, 18)));
        s.on("GET", P, "users/myProfile", r -> profile(st, r.me(), true));
        s.on("PUT", P, "users/myProfile", r -> {
            User me = r.me();
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                if (e.getValue().isJsonPrimitive() && !e.getKey().matches("userId|email")) me.profile.put(kebab(e.getKey()), e.getValue().getAsString());
            }
            if (me.profile.containsKey("display-name")) me.name = me.profile.get("display-name");
            return profile(st, me, true);
        });
        s.on("GET", P, "users/{id}/profile", r -> { User u = Capi.user(st, r.p[0]); return profile(st, u, u == r.user()); });
        s.on("GET", P, "users/{id}/ratings", r -> {
            User u = Capi.user(st, r.p[0]);
            int count = 0;
            double sum = 0;
            for (String[] rating : st.ratings) if (rating[0].equals(u.id)) { count++; sum += Integer.parseInt(rating[2]); }
            JsonObject o = json("displayName", u.name), counts = new JsonObject();
            o.addProperty("averageRating", count == 0 ? 0 : sum / count);
            counts.addProperty("total", count);
            o.add("ratingCounts", counts);
            o.addProperty("total", count);
            return o;
        });
        s.on("POST", P, "exchangeToken", r -> {
            // Trades the XML API's user token for OAuth tokens.
            JsonObject b = r.json();
            for (User u : st.users.values()) {
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(u.token)) return tokens(st, u);
                }
            }
            throw new Fail(401, "token unknown");
        });
        s.on("GET", P, "gdprConsent/acceptAll", r -> {
            JsonObject o = json("consentString", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(("all-purposes-accepted:" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8)));
            o.addProperty("vendorListVersion", 1);
            return o;
        });
        // ---- ads ----
        s.on("GET", P, "ads", r -> adList(s, st.search(r.q), r, "size"));
        s.on("GET", P, "searchAds", r -> adList(s, st.search(r.q), r, "size"));
        s.on("GET", P, "homePageFeed", r -> adList(s, st.search(new LinkedHashMap<>()), r, "pageSize"));
        s.on("POST", P, "ads", r -> adJson(s, st.post(readAd(st, new Ad(), r.json(), r.me()))));
        s.on("PUT", P, "ads", r -> {
            User me = r.me();
            JsonObject b = r.json();
            Ad ad = readAd(st, s.ownAd(me, str(b, "id")), b, me);
            ad.modified = System.currentTimeMillis();
            return adJson(s, ad);
        });
        s.on("GET", P, "ads/{id}/phone", r -> {
            Ad ad = s.ad(r.p[0]);
            User owner = st.users.get(ad.owner);
            String phone = ad.phone != null ? ad.phone : owner == null ? null : owner.profile.get("phone");
            if (phone == null || phone.isEmpty()) throw new Fail(404, "the poster shows no phone number");
            Capi.count(ad, "PHONE_" + r.q.getOrDefault("contactMethod", "CALL"));
            return json("phoneNumber", phone);
        });
        s.on("PATCH", P, "ads/{id}/statistics/actions/inc-counts", r -> {
            Ad ad = s.ad(r.p[0]);
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                    ad.counters.merge(e.getKey().toUpperCase(Locale.ROOT), e.getValue().getAsInt(), Integer::sum);
                } else if (e.getValue().isJsonPrimitive()) {
                    Capi.count(ad, e.getValue().getAsString());
                }
            }
            return NO_CONTENT;
        });
        s.on("GET", P, "draftAd", r -> {
            JsonObject d = st.drafts.get(r.me().id);
            if (d == null) throw new Fail(404, "no draft");
            return d;
        });
        s.on("PUT", P, "draftAd", r -> { st.drafts.put(r.me().id, r.json()); return NO_CONTENT; });
        s.on("DELETE", P, "draftAd", r -> { st.drafts.remove(r.me().id); return NO_CONTENT; });
        s.on("GET", P, "users/{u}/watchlist", r -> adList(s, Capi.watched(s, r.me(r.p[0])), r, "size"));
        s.on("GET", P, "priceAnalysis", r -> {
            List<Double> prices = new ArrayList<>();
            for (Ad ad : st.ads.values()) {
                if (ad.price != null && ad.status.equals("ACTIVE") && r.q.getOrDefault("make", "").equalsIgnoreCase(ad.attrs.getOrDefault("make", ""))
                        && r.q.getOrDefault("model", "").equalsIgnoreCase(ad.attrs.getOrDefault("model", ""))) prices.add(ad.price);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", prices.size());
            if (!prices.isEmpty()) {
                o.addProperty("minPrice", prices.stream().mapToDouble(d -> d).min().getAsDouble());
                o.addProperty("maxPrice", prices.stream().mapToDouble(d -> d).max().getAsDouble());
                o.addProperty("averagePrice", prices.stream().mapToDouble(d -> d).average().getAsDouble());
            }
            return o;
        });
        s.on("GET", P, "vehicles/trim", r -> {
            Set<String> trims = new LinkedHashSet<>();
            for (Ad ad : st.ads.values()) {
                if (ad.attrs.containsKey("trim") && r.q.getOrDefault("make", "").equalsIgnoreCase(ad.attrs.get("make"))
                        && r.q.getOrDefault("model", "").equalsIgnoreCase(ad.attrs.get("model"))) trims.add(ad.attrs.get("trim"));
            }
            return trims;
        });
        s.on("GET", P, "vehicles/info", r -> vehicle(st, r.q.get("registryCode")).attrs);
        s.on("GET", P, "vehicles/valuation", r -> {
            Ad ad = vehicle(st, r.q.get("code"));
            JsonObject o = json("code", r.q.get("code"));
            o.addProperty("value", ad.price);
            return o;
        });
        // ---- categories, locations, map, suggestions, saved searches ----
        s.on("GET", P, "categories", r -> place(st.categoryRoot, true));
        s.on("GET", P, "locations", r -> place(st.locationRoot, false));
        s.on("GET", P, "suggestedCategories", r -> {
            JsonArray ids = new JsonArray();
            for (Node c : Capi.categoryGuess(st, r.q.get("title")).kids) ids.add(c.attrs.get("id"));
            JsonObject o = new JsonObject();
            o.add("suggestedCategories", ids);
            return o;
        });
        s.on("GET", P, "suggestions/ads", r -> {
            JsonArray list = new JsonArray();
            for (Node n : Capi.searchSuggestions(st, r).kids) {
                JsonObject one = json("keyword", n.get("keyword"));
                JsonArray cats = new JsonArray();
                for (Node c : n.all("category")) cats.add(json("categoryId", c.attrs.get("id")));
                one.add("categories", cats);
                list.add(one);
            }
            JsonObject o = new JsonObject();
            o.add("rawSearchSuggestionList", list);
            return o;
        });
        s.on("GET", P, "mapHistogram", r -> {
            Map<String, String> q = new LinkedHashMap<>();
            if (!"0".equals(r.q.get("categoryId"))) q.put("categoryId", r.q.get("categoryId"));
            if (r.q.get("keywords") != null && !r.q.get("keywords").isEmpty()) q.put("q", r.q.get("keywords"));
            // the corners come as geohashes, either diagonal: the area is the box between them
            double[] a = point(r.q.get("topRight")), b = point(r.q.get("bottomLeft"));
            double[] ne = {Math.max(a[0], b[0]), Math.max(a[1], b[1])}, sw = {Math.min(a[0], b[0]), Math.min(a[1], b[1])};
            int precision = Integer.parseInt(r.q.getOrDefault("markerGeohashPrecision", "5"));
            Map<String, List<Ad>> cells = new LinkedHashMap<>();
            for (Ad ad : st.search(q)) {
                double[] at = st.position(ad);
                if (at == null || at[0] > ne[0] || at[0] < sw[0] || at[1] > ne[1] || at[1] < sw[1]) continue;
                cells.computeIfAbsent(geohash(at[0], at[1], precision), h -> new ArrayList<>()).add(ad);
            }
            // one marker per area cell of the asked precision, placed (finer) at its first ad
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<Ad>> cell : cells.entrySet()) {
                double[] at = st.position(cell.getValue().get(0));
                JsonObject m = json("areaGeohash", cell.getKey(), "markerGeohash", geohash(at[0], at[1], precision + 2));
                JsonArray ids = new JsonArray();
                DoubleSummaryStatistics prices = new DoubleSummaryStatistics();
                for (Ad ad : cell.getValue()) {
                    ids.add(ad.id);
                    if (ad.price != null) prices.accept(ad.price);
                }
                m.add("adIds", ids);
                m.addProperty("count", ids.size());
                if (prices.getCount() > 0) {
                    JsonObject p = new JsonObject();
                    p.add("min", money(prices.getMin()));
                    p.add("max", money(prices.getMax()));
                    p.add("average", money(prices.getAverage()));
                    m.add("prices", p);
                }
                list.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("markers", list);
            return o;
        });
        s.on("GET", P, "alerts", r -> {
            User me = r.me();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Object[]> e : st.alerts.entrySet()) if (e.getValue()[0].equals(me.id)) list.add(alert(e.getKey(), e.getValue()));
            JsonArray pageOf = new JsonArray();
            for (int i = r.page("page", 0) * r.page("size", 50); i < list.size() && pageOf.size() < r.page("size", 50); i++) pageOf.add(list.get(i));
            JsonObject o = new JsonObject();
            JsonObject paging = new JsonObject();
            paging.addProperty("numFound", list.size());
            o.add("rawPapiPaging", paging);
            o.add("rawPapiSavedSearches", pageOf);
            return o;
        });
        s.on("POST", P, "alerts", r -> {
            User me = r.me();
            JsonObject b = r.json();
            JsonObject link = b.getAsJsonObject("searchLink");
            if (link == null || str(link, "href") == null) throw new Fail(400, "searchLink missing");
            Object[] alert = {me.id, str(link, "href"), str(b, "searchDescription"), null, b};
            return alert(st.add(alert), alert);
        });
        // ---- conversations ----
        s.on("GET", P, "getConversation/user/{u}/conversation/{cid}", r -> {
            User me = r.me(r.p[0]);
            Conversation c = Capi.conversation(st, r.p[1], me);
            JsonObject o = conversation(st, c, r.page("tail", 100));
            for (Message m : c.messages) if (!m.sender.equals(me.id)) m.read = true;
            return o;
        });
        // ---- notification centre (also on the mock host) ----
        for (String api : new String[]{P, "mapi"}) {
            s.on("GET", api, "notificationCenter", r -> notices(st, r.me(), r.page("limit", 20), r.q.get("lastSeenNotificationId")));
            s.on("PATCH", api, "notificationCenter/{id}", r -> {
                notice(st, r.me(), r.p[0]).read = !r.json().has("read") || r.json().get("read").getAsBoolean();
                return NO_CONTENT;
            });
            s.on("DELETE", api, "notificationCenter/newNotificationCount", r -> {
                User me = r.me();
                String last = r.q.get("lastSeenNotificationId");
                st.seenNotices.put(me.id, last != null && !last.isEmpty() ? Long.parseLong(last) : Long.MAX_VALUE);
                return NO_CONTENT;
            });
            s.on("DELETE", api, "notificationCenter/{id}", r -> { st.notices.remove(notice(st, r.me(), r.p[0])); return NO_CONTENT; });
        }
        // ---- P2P payments: requests are kept, nothing is ever paid ----
        s.on("POST", P, "p2pPay/paypal/paymentRequest", r -> {
            User me = r.me();
            JsonObject b = r.json();
            Ad ad = s.ownAd(me, str(b, "adId"));
            if (b.get("amount") == null || b.get("amount").getAsDouble() <= 0) throw new Fail(400, "the amount must be positive");
            Conversation with = null; // the buyer: the replier on this ad with the payer's name
            for (Conversation c : st.conversations.values()) {
                User replier = st.users.get(String.valueOf(c.replier));
                if (c.adId.equals(ad.id) && replier != null && replier.name.equals(str(b, "payerName"))) with = c;
            }
            if (with == null) throw new Fail(400, "the payer has no conversation about this ad");
            JsonObject p = json("paymentId", UUID.randomUUID().toString(), "origin", "poster", "state", "pending", "payerName", str(b, "payerName"),
                    "payeeName", me.name, "memo", str(b, "memo"), "note", str(b, "currency"), "amount", str(b, "amount"), "currency", str(b, "currency"),
                    "adId", ad.id, "posterId", me.id, "replierId", with.replier, "createdDate", date(System.currentTimeMillis(), API_DATE),
                    "dueDate", date(System.currentTimeMillis() + 7 * 86_400_000L, API_DATE));
            st.paymentRequests.put(str(p, "paymentId"), p);
            st.notify(with.replier, "Payment request: " + ad.title, str(b, "amount") + " " + str(b, "currency"), "payment/" + str(p, "paymentId"));
            return p;
        });
        s.on("GET", P, "p2pPay/paypal/paymentRequest/{id}", r -> payment(st, r.p[0], r.me()));
        s.on("GET", P, "p2pPay/paypal/paymentRequests", r -> {
            User me = r.me();
            JsonArray list = new JsonArray();
            for (JsonObject p : st.paymentRequests.values()) {
                boolean match = involves(p, me);
                for (String k : new String[]{"adId", "posterId", "replierId"}) match &= !r.q.containsKey(k) || r.q.get(k).equals(str(p, k));
                if (match) list.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("requests", list);
            return o;
        });
        s.on("POST", P, "p2pPay/paypal/paymentRequest/{id}/actions/execute", r -> {
            payment(st, r.p[0], r.me());
            throw new Fail(402, "Payment declined.");
        });
        s.on("POST", P, "p2pPay/paypal/paymentRequest/{id}/actions/cancel", r -> {
            JsonObject p = payment(st, r.p[0], r.me());
            if (!"pending".equals(str(p, "state"))) throw new Fail(409, "the request is " + str(p, "state"));
            p.addProperty("state", "cancelled");
            return p;
        });
        s.on("POST", P, "p2pPay/paypal/invite", r -> {
            User me = r.me();
            Ad ad = s.ad(str(r.json(), "adId"));
            JsonObject invite = json("state", "pending", "reference", UUID.randomUUID().toString(), "accountId", me.id,
                    "createdDate", date(System.currentTimeMillis(), API_DATE));
            st.invites.put(ad.id + "/" + me.id, invite);
            st.notify(ad.owner, "PayPal invite: " + ad.title, me.name + " would like to pay by PayPal", "ad/" + ad.id);
            return invite;
        });
        s.on("GET", P, "p2pPay/paypal/invite", r -> {
            r.me();
            JsonObject invite = st.invites.get(r.q.get("adId") + "/" + r.q.get("replierId"));
            if (invite == null) throw new Fail(404, "no invite");
            return invite;
        });
        s.on("POST", P, "p2pPay/paypal/invite/actions/cancel", r -> {
            User me = r.me();
            JsonObject invite = st.invites.get(str(r.json(), "adId") + "/" + me.id);
            if (invite == null) throw new Fail(404, "no invite");
            invite.addProperty("state", "cancelled");
            return NO_CONTENT;
        });
        s.on("GET", P, "p2pPay/paypal/fundingOptions/{id}", r -> {
            payment(st, r.p[0], r.me());
            throw new Fail(402, "No funding option: PayPal payments are declined.");
        });
        s.on("GET", P, "p2pPay/paypal/linkUrl", r -> {
            r.me();
            throw new Fail(402, "PayPal accounts can't be linked.");
        });
        // ---- OAuth token service ----
        s.on("POST", "oauth", "auth/realms/{realm}/protocol/openid-connect/token", r -> {
            Map<String, String> f = r.form();
            if ("password".equals(f.get("grant_type"))) return tokens(st, Capi.login(st, f));
            if ("refresh_token".equals(f.get("grant_type"))) {
                String user = st.refreshTokens.remove(f.get("refresh_token"));
                if (user == null) throw new Fail(400, "Invalid refresh token");
                return tokens(st, st.users.get(user));
            }
            throw new Fail(400, "Unsupported grant type");
        });
        // ---- partner listings and pictures ----
        s.on("GET", "treebay", "search", r -> {
            JsonArray items = new JsonArray();
            String q = r.q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            for (String[] p : st.partner) {
                boolean all = true;
                for (String w : q.split("\\s+")) all &= p[3].toLowerCase(Locale.ROOT).contains(w);
                if (all) items.add(partner(s, p));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", items.size());
            o.add("itemSummaries", items);
            return o;
        });
        s.on("GET", "treebay", "items/{id}", r -> {
            for (String[] p : st.partner) if (p[0].equals(r.p[0])) return partner(s, p);
            throw new Fail(404, "no item " + r.p[0]);
        });
        s.on("GET", "pictures", "{file}", r -> {
            byte[] bytes = st.pictures.get(r.p[0].replaceAll("\\.jpg$", ""));
            if (bytes == null) throw new Fail(404, "no picture " + r.p[0]);
            return bytes;
        });
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String kebab(String camel) { return camel.replaceAll("([A-Z])", "-$1").toLowerCase(Locale.ROOT); }

    static String camel(String kebab) {
        StringBuilder sb = new StringBuilder();
        for (String part : kebab.split("-")) sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        return sb.toString();
    }

    static JsonObject tokens(Store st, User u) {
        String[] t = st.issueTokens(u);
        JsonObject o = json("access_token", t[0], "refresh_token", t[1], "token_type", "bearer", "id_token", t[0],
                "session_state", UUID.randomUUID().toString(), "scope", "openid profile email");
        o.addProperty("expires_in", 3600);
        o.addProperty("refresh_expires_in", 86400);
        return o;
    }

    static JsonObject profile(Store st, User u, boolean own) {
        JsonObject o = json("userId", u.id, "registrationDate", date(u.created, API_DATE));
        if (own) o.addProperty("email", u.email);
        for (Map.Entry<String, String> e : u.profile.entrySet()) o.addProperty(camel(e.getKey()), e.getValue());
        o.addProperty("userActiveAdCount", st.adCount(u, true));
        o.addProperty("userHistoricalAdCount", st.adCount(u, false));
        return o;
    }

    /** Reads an ad the client sends (RawPapiAd); the body is kept to be answered back. */
    static Ad readAd(Store st, Ad ad, JsonObject b, User owner) {
        ad.owner = owner.id;
        ad.json = b;
        if (str(b, "title") != null) ad.title = str(b, "title");
        if (str(b, "description") != null) ad.description = str(b, "description");
        String cat = b.get("category") != null && b.get("category").isJsonObject() ? str(b.getAsJsonObject("category"), "id") : str(b, "categoryId");
        if (cat != null) ad.category = cat;
        Capi.category(st, ad.category);
        String loc = b.get("location") != null && b.get("location").isJsonObject() ? str(b.getAsJsonObject("location"), "id") : str(b, "locationId");
        if (loc != null && st.locations.containsKey(loc)) { ad.locations.clear(); ad.locations.add(loc); }
        if (ad.locations.isEmpty()) throw new Fail(400, "a known location is required");
        JsonElement price = b.get("price");
        String amount = price == null ? null : price.isJsonObject() ? str(price.getAsJsonObject(), "amount") : str(b, "price");
        ad.price = amount == null || amount.isEmpty() ? null : Double.valueOf(amount);
        if (str(b, "phone") != null) ad.phone = str(b, "phone");
        if (b.get("attributes") != null && b.get("attributes").isJsonArray()) {
            ad.attrs.clear();
            for (JsonElement a : b.getAsJsonArray("attributes")) ad.attrs.put(str(a.getAsJsonObject(), "name"), str(a.getAsJsonObject(), "value"));
        }
        if (b.get("pictures") != null && b.get("pictures").isJsonArray()) {
            ad.pictures.clear();
            for (JsonElement p : b.getAsJsonArray("pictures")) ad.pictures.add(p.isJsonObject() ? str(p.getAsJsonObject(), "url") : p.getAsString());
        }
        if (ad.title.trim().length() < 3) throw new Fail(400, "the title must have at least 3 characters");
        return ad;
    }

    static JsonObject adJson(BackendServer s, Ad a) {
        JsonObject o = a.json != null ? a.json.deepCopy() : new JsonObject();
        for (String[] kv : new String[][]{{"id", a.id}, {"title", a.title}, {"description", a.description}, {"categoryId", a.category},
                {"locationId", a.locations.get(0)}, {"status", a.status}, {"userId", a.owner}, {"creationDate", date(a.created, API_DATE)},
                {"startDate", date(a.start, API_DATE)}, {"modificationDate", date(a.modified, API_DATE)}}) o.addProperty(kv[0], kv[1]);
        if (!o.has("price") && a.price != null) {
            JsonObject price = json("currencyIsoCode", "GBP", "priceType", "SPECIFIED_AMOUNT");
            price.addProperty("amount", a.price);
            o.add("price", price);
        }
        if (!o.has("pictures")) {
            JsonArray pics = new JsonArray();
            for (String url : a.pictures) pics.add(json("url", url));
            o.add("pictures", pics);
        }
        if (!o.has("attributes")) {
            JsonArray attrs = new JsonArray();
            a.attrs.forEach((k, v) -> attrs.add(json("name", k, "value", v)));
            o.add("attributes", attrs);
        }
        o.addProperty("viewCount", Capi.counter(a, "VIEW"));
        return o;
    }

    static JsonObject adList(BackendServer s, List<Ad> all, Req r, String sizeParam) {
        JsonArray ads = new JsonArray();
        for (Ad a : page(all, r.page("pageNum", r.page("page", 0)), r.page(sizeParam, 20))) ads.add(adJson(s, a));
        JsonObject o = new JsonObject();
        o.add("ads", ads);
        o.addProperty("total", all.size());
        return o;
    }

    static JsonObject place(Place p, boolean category) {
        JsonObject o = json("id", p.id, "localizedName", p.name, "idName", p.idName);
        if (category) o.addProperty("externalId", p.idName);
        else { o.addProperty("latitude", p.lat); o.addProperty("longitude", p.lng); }
        JsonArray kids = new JsonArray();
        for (Place k : p.kids) kids.add(place(k, category));
        o.add("children", kids);
        return o;
    }

    private static Ad vehicle(Store st, String registration) {
        for (Ad ad : st.ads.values()) if (registration != null && registration.equalsIgnoreCase(ad.attrs.get("vrn"))) return ad;
        throw new Fail(404, "registration " + registration + " unknown");
    }

    private static JsonObject alert(String id, Object[] alert) {
        JsonObject o = alert[4] != null ? ((JsonObject) alert[4]).deepCopy() : new JsonObject();
        o.addProperty("id", id);
        if (!o.has("searchLink")) o.add("searchLink", json("href", (String) alert[1], "rel", "search"));
        if (!o.has("searchDescription")) o.addProperty("searchDescription", (String) alert[2]);
        return o;
    }

    static JsonObject conversation(Store st, Conversation c, int tail) {
        Ad ad = st.ads.get(c.adId);
        User owner = st.users.get(c.owner);
        JsonObject o = json("uid", c.id, "adId", c.adId, "adSubject", ad == null ? "" : ad.title,
                "adFirstImgUrl", ad == null || ad.pictures.isEmpty() ? null : ad.pictures.get(0), "adOwnerId", c.owner,
                "adOwnerName", owner == null ? null : owner.name, "adReplierId", c.replier, "adReplierEmail", c.replierEmail, "adReplierName", c.replierName);
        o.addProperty("flaggedSeller", c.flaggedBy.contains(c.owner));
        o.addProperty("flaggedBuyer", c.replier != null && c.flaggedBy.contains(c.replier));
        JsonArray list = new JsonArray();
        for (Message m : c.messages.subList(Math.max(0, c.messages.size() - tail), c.messages.size())) {
            JsonObject one = json("id", m.id, "messageContent", m.text, "sentDate", date(m.time, MSG_DATE), "senderId", m.sender, "direction", m.direction);
            one.addProperty("isRead", m.read);
            one.addProperty("isRobot", false);
            list.add(one);
        }
        o.add("messageList", list);
        return o;
    }

    private static JsonObject notices(Store st, User me, int limit, String lastSeen) {
        JsonArray list = new JsonArray();
        int unread = 0;
        long seen = st.seenNotices.getOrDefault(me.id, 0L);
        boolean after = lastSeen == null || lastSeen.isEmpty();
        for (Notice n : st.notices) {
            if (!n.user.equals(me.id)) continue;
            if (!n.read && Long.parseLong(n.id) > seen) unread++;
            if (after && list.size() < limit) {
                JsonObject o = json("id", n.id, "title", n.title, "body", n.body, "pictureUrl", n.picture, "destinationUrl", n.destination,
                        "dateCreated", date(n.created, API_DATE));
                o.addProperty("read", n.read);
                list.add(o);
            }
            after |= n.id.equals(lastSeen);
        }
        JsonObject o = new JsonObject();
        o.add("notifications", list);
        o.addProperty("unreadCount", unread);
        return o;
    }

    private static Notice notice(Store st, User me, String id) {
        for (Notice n : st.notices) if (n.id.equals(id) && n.user.equals(me.id)) return n;
        throw new Fail(404, "no notification " + id);
    }

    private static boolean involves(JsonObject p, User me) { return me.id.equals(str(p, "posterId")) || me.id.equals(str(p, "replierId")); }

    private static JsonObject payment(Store st, String id, User me) {
        JsonObject p = st.paymentRequests.get(id);
        if (p == null || !involves(p, me)) throw new Fail(404, "no payment request " + id);
        return p;
    }

    private static JsonObject partner(BackendServer s, String[] p) {
        String[] titleDescription = p[3].split(" \\| ?", 2);
        JsonObject o = json("itemId", p[0], "title", titleDescription[0], "description", titleDescription.length > 1 ? titleDescription[1] : "",
                "itemAffiliateWebUrl", s.baseUrl() + "treebay/items/" + p[0] + "/page");
        o.add("price", json("value", p[1], "currency", "GBP"));
        o.add("itemLocation", json("city", p[2], "country", "GB"));
        return o;
    }

    /** The south-west corner of a geohash's cell: {latitude, longitude}. */
    private static double[] point(String geohash) {
        if (geohash == null || geohash.isEmpty()) throw new Fail(400, "corner missing");
        double[] la = {-90, 90}, lo = {-180, 180};
        boolean even = true;
        for (char c : geohash.toCharArray()) {
            int bits = "0123456789bcdefghjkmnpqrstuvwxyz".indexOf(c);
            if (bits < 0) throw new Fail(400, "not a geohash: " + geohash);
            for (int i = 4; i >= 0; i--, even = !even) {
                double[] range = even ? lo : la;
                range[((bits >> i) & 1) == 1 ? 0 : 1] = (range[0] + range[1]) / 2;
            }
        }
        return new double[]{la[0], lo[0]};
    }

    private static JsonObject money(double amount) {
        JsonObject o = json("currency", "GBP");
        o.addProperty("amount", amount);
        return o;
    }

    static String geohash(double lat, double lng, int precision) {
        String base32 = "0123456789bcdefghjkmnpqrstuvwxyz";
        double[] la = {-90, 90}, lo = {-180, 180};
        StringBuilder sb = new StringBuilder();
        int bit = 0, ch = 0;
        boolean even = true;
        while (sb.length() < precision) {
            double[] range = even ? lo : la;
            double value = even ? lng : lat, mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) { ch |= 1; range[0] = mid; } else range[1] = mid;
            even = !even;
            if (++bit == 5) { sb.append(base32.charAt(ch)); bit = 0; ch = 0; }
        }
        return sb.toString();
    }
}
