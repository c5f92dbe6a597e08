package com.ebay.app.messageBoxSdk.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.LoginCredentials;

/** The users' part of a chat: signs the app in as a seed user, and lets the other side write. */
final class ChatHost {

    static final String SELLER = "seller@example.test", BUYER = "buyer@example.test";

    private ChatHost() {
    }

    static void signIn(String email) throws InterruptedException {
        UserAccountManager.getInstance().login(new LoginCredentials(email, "secret123"));
        waitFor(() -> UserAccountManager.getInstance().isLoggedIn(), 15_000);
    }

    /** The buyer writes to the seller about the seller's first ad (id 1003); the backend opens the conversation. */
    static void buyerWrites(BackendServer backend, String text) throws Exception {
        String token = call(backend.capiUrl() + "users/login", "POST", "application/x-www-form-urlencoded", null,
                "username=" + BUYER + "&password=secret123").replaceAll("(?s).*<user:token>([^<]*)<.*", "$1");
        call(backend.capiUrl() + "replies/reply-to-ad", "POST", "application/xml",
                "email=\"" + BUYER + "\", token=\"" + token + "\"",
                "<reply:reply-to-ad xmlns:reply=\"http://www.ebayclassifiedsgroup.com/schema/reply/v1\">"
                        + "<reply:ad-id>1003</reply:ad-id><reply:reply-message>" + text + "</reply:reply-message></reply:reply-to-ad>");
    }

    static String call(String url, String method, String type, String user, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", type);
        if (user != null) c.setRequestProperty("X-ECG-Authorization-User", user);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() >= 300) throw new IllegalStateException(method + " " + url + ": " + c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
