/*
 * Creates an account over HTTP before the app runs, then follows the activation link the way a
 * browser would hand it to the app. The token in that link comes from backend.server.lastMail for
 * the same address, so the registration post must succeed first, or the link carries a null token.
 * The test passes when the deep link resolves to ActivationActivity and the account manager
 * reports the registered address as the signed-in user.
 */
package com.ebay.app.userAccount.register.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ebay.app.common.activities.UniversalDeepLinkActivity;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;

/** The activation link from the sign-up mail activates the new account and signs it in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class ActivationTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void activationLinkActivatesAndSignsIn() throws Exception {
        String email = "new@example.test";
        HttpURLConnection post = (HttpURLConnection) new URL(backend.server.papiUrl() + "users/actions/register").openConnection();
        // Without doOutput the connection cannot open a request body; writing one turns the
        // request into a POST.
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"secret123\",\"displayName\":\"New\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request, and a non-200 answer stops the test before any token
        // is looked up.
        assertEquals(200, post.getResponseCode());

        StartHost.launch(backend.server, 30_000);
        Uri link = Uri.parse("https://www.example.test/activate-account?token=" + backend.server.lastMail(email) + "&signature=s");
        Activity activity = StartHost.follow(new Intent(Intent.ACTION_VIEW, link)
                .setClass(RuntimeEnvironment.getApplication(), UniversalDeepLinkActivity.class), 10_000);
        assertEquals(ActivationActivity.class, activity.getClass());
        assertTrue(StartHost.waitFor(() -> email.equals(UserAccountManager.getInstance().getUserEmail())));
    }
}
