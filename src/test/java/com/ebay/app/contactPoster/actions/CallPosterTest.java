/*
 * Logs the seller in through the backend's PAPI login and uses the returned token to write a phone
 * number into user 1001's profile over CAPI. It then registers a phone app for ACTION_DIAL, opens
 * an ad page, taps Call, accepts the licence and waits for a dial intent carrying that number.
 */
package com.ebay.app.contactPoster.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.startup.StartHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Calling the poster from the ad page, once the licence is accepted, dials the revealed number. */
@RunWith(RobolectricTestRunner.class)
public class CallPosterTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /**
     * Posts the body as UTF-8 with the given content type and returns the response body. The user
     * authorization header is added only when it is non-null. A non-2xx answer makes
     * getInputStream throw, which fails the test.
     */
    static String send(String url, String type, String header, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (header != null) {
            c.setRequestProperty("X-ECG-Authorization-User", header);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void dialsThePostersNumber() throws Exception {
        // The token is pulled from the login JSON with a regex. find must match, or group(1)
        // throws.
        Matcher token = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"").matcher(send(backend.server.papiUrl() + "users/login",
                "application/x-www-form-urlencoded", null, "username=seller%40example.test&password=secret123"));
        token.find();
        // The header carries the user id and the login token, each quoted.
        send(backend.server.capiUrl() + "users/1001/profile", "application/xml", "id=\"1001\", token=\"" + token.group(1) + "\"",
                "<user:user-profile xmlns:user=\"http://www.ebayclassifiedsgroup.com/schema/user/v1\"><user:phone>0123456789</user:phone></user:user-profile>");

        // The device has a phone app.
        ResolveInfo dialer = new ResolveInfo();
        // Registering a match for ACTION_DIAL gives the package manager a phone app to resolve,
        // which the bare Robolectric device lacks.
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
        Activity page = AdDetailsPageTest.openAdPage("speaker");
        page.findViewById(R.id.contact_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActionDialog eula = (ActionDialog) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("eulaDialog");
        // No idle follows this click; waitFor idles the main looper while it polls.
        eula.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        Intent[] dial = new Intent[1];
        // The dial can arrive some time after the click, so it is polled. Once an intent is held,
        // the short-circuit stops later polls from taking further started intents off the queue.
        StartHost.waitFor(() -> dial[0] != null || (dial[0] = shadowOf(page.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // The number written to the profile above must come back in the dial URI.
        assertEquals("tel:0123456789", dial[0].getDataString());
    }
}
