package com.ebay.app.postAd;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.LoginCredentials;

/** The seller's part in the posting tests: signs in as a seed user and reads what the backend answers. */
public final class PostingHost {

    public static final String SELLER = "seller@example.test";

    private PostingHost() {
    }

    public static void signIn(String email) {
        UserAccountManager.getInstance().login(new LoginCredentials(email, "secret123"));
        StartHost.waitFor(() -> UserAccountManager.getInstance().isLoggedIn());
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
