/*
 * Checks the backend server's rules over real HTTP: a server is started before each test and
 * stopped after it. Requests go through call, which returns the status and the body; login fetches
 * a token and turns it into the value of the user authorization header. The tests post and search
 * an ad, refuse a wrong password at both login endpoints, and have an order refused with 402.
 */
package backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the backend stand-in that the app's jobs rest on, through HTTP. */
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void start() { server = BackendServer.start(0); }

    @After
    public void stop() { server.stop(); }

    /**
     * Headers come as name and value pairs, so their count must be even.
     */
    private String[] call(String method, String url, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        for (int i = 0; i < headers.length; i += 2) c.setRequestProperty(headers[i], headers[i + 1]);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // HttpURLConnection throws on getInputStream for status 400 and above, so the body of an
        // error is read from the error stream; that stream can be null, which gives an empty body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String[]{String.valueOf(c.getResponseCode()), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }

    private String login(String email) throws Exception {
        String answer = call("POST", server.capiUrl() + "users/login", "username=" + email + "&password=secret123")[1];
        // The regex keeps only the text between the user token tag and the next tag; if the answer
        // holds no token, replaceAll leaves the whole answer in place.
        return "email=\"" + email + "\", token=\"" + answer.replaceAll(".*<user:token>([^<]*)<.*", "$1") + "\"";
    }

    @Test
    public void postedAdIsFoundBySearchWithinItsLocationOnly() throws Exception {
        // The ad is in category 22 and location 112, priced 35.
        String ad = "<ad:ad xmlns:ad=\"http://www.belrevex.com/schema/ad/v1\" xmlns:cat=\"c\" xmlns:loc=\"l\" xmlns:types=\"t\">"
                + "<ad:title>Vintage lamp</ad:title><ad:description>Brass.</ad:description><cat:category id=\"22\"/>"
                + "<loc:locations><loc:location id=\"112\"/></loc:locations><ad:price><types:amount>35</types:amount></ad:price></ad:ad>";
        String[] posted = call("POST", server.capiUrl() + "users/buyer@example.test/ads", ad,
                "X-ECG-Authorization-User", login("buyer@example.test"), "Content-Type", "application/xml");
        assertEquals("200", posted[0]);
        // (?s) lets the pattern match across line breaks in the answer.
        String id = posted[1].replaceAll("(?s).*<ad:ad id=\"([0-9]+)\".*", "$1");

        // Searching with category 2, location 11 and a maximum price of 40 finds the ad in
        // category 22 and location 112.
        assertTrue(call("GET", server.capiUrl() + "ads?q=lamp&categoryId=2&locationId=11&maxPrice=40", null)[1].contains("<ad:ad id=\"" + id + "\""));
        assertTrue(call("GET", server.capiUrl() + "ads?q=lamp&locationId=12", null)[1].contains("<types:numFound>0<"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The same wrong password is refused at the API login and at the OpenID Connect token
        // endpoint.
        String[] capi = call("POST", server.capiUrl() + "users/login", "username=seller@example.test&password=nope");
        assertEquals("401", capi[0]);
        assertTrue(capi[1].contains("<types:api-error><types:message>"));
        String[] oauth = call("POST", server.oauthUrl() + "auth/realms/uk/protocol/openid-connect/token",
                "username=seller@example.test&password=nope&grant_type=password");
        assertEquals("401", oauth[0]);
        assertTrue(oauth[1].toLowerCase().contains("invalid user credentials"));
    }

    @Test
    public void ordersAreNeverPaid() throws Exception {
        // The order is posted by a signed-in user, and the answer is still 402 with "declined".
        String[] order = call("POST", server.capiUrl() + "orders", "<order:order-request xmlns:order=\"o\"/>",
                "X-ECG-Authorization-User", login("seller@example.test"));
        assertEquals("402", order[0]);
        assertTrue(order[1].contains("declined"));
    }
}
