package com.ebay.app.postAd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.LoginCredentials;

/** The seller's part in the posting tests: signs in as a seed user and waits for the app's background work. */
public final class PostingHost {

    public static final String SELLER = "seller@example.test";

    private PostingHost() {
    }

    /** The backend stand-in for one test, with the app pointed at it. */
    public static final class Backend extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() {
            server = BackendServer.start(0);
            StartHost.pointAt(server);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    public static void signIn(String email) {
        UserAccountManager.getInstance().login(new LoginCredentials(email, "secret123"));
        waitFor(() -> UserAccountManager.getInstance().isLoggedIn());
    }

    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** What the backend answers a plain GET (a search, say). */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
