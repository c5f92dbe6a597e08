package com.ebay.app.messageBoxSdk.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import com.drarotor.android.beta.R;
import com.ebay.app.common.models.MessageBoxDrawerMenuItem;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.postAd.PostingHost;

/** The users' part of a chat: the seed users, the other side's writing, and what the screen shows. */
public final class ChatHost {

    public static final String SELLER = "seller@example.test", BUYER = "buyer@example.test";

    private ChatHost() {
    }

    /** The buyer writes to the seller about the seller's first ad (id 1003); the backend opens the conversation. */
    public static void buyerWrites(BackendServer backend, String text) throws Exception {
        buyerWrites(backend, "1003", text);
    }

    /** The buyer writes to the seller about the seller's ad; the backend opens the conversation. */
    public static void buyerWrites(BackendServer backend, String adId, String text) throws Exception {
        call(backend.capiUrl() + "replies/reply-to-ad", "POST", "application/xml", buyer(backend),
                "<reply:reply-to-ad xmlns:reply=\"http://www.ebayclassifiedsgroup.com/schema/reply/v1\">"
                        + "<reply:ad-id>" + adId + "</reply:ad-id><reply:reply-message>" + text + "</reply:reply-message></reply:reply-to-ad>");
    }

    /** The id of the buyer's (only) conversation at the backend. */
    public static String conversationId(BackendServer backend) throws Exception {
        return call(backend.capiUrl() + "users/" + BUYER + "/conversations", "GET", "application/xml", buyer(backend), null)
                .replaceAll("(?s).*<user:user-conversation[^>]* id=\"([^\"]*)\".*", "$1");
    }

    /** The buyer's conversation as the backend holds it, with all its messages. */
    public static String conversation(BackendServer backend) throws Exception {
        return call(backend.capiUrl() + "users/" + BUYER + "/conversations/" + conversationId(backend), "GET",
                "application/xml", buyer(backend), null);
    }

    private static String buyer(BackendServer backend) throws Exception {
        return user(backend, BUYER);
    }

    /** The user header of a seed user, signed in at the backend. */
    public static String user(BackendServer backend, String email) throws Exception {
        return "email=\"" + email + "\", token=\"" + call(backend.capiUrl() + "users/login", "POST",
                "application/x-www-form-urlencoded", null, "username=" + email + "&password=secret123")
                .replaceAll("(?s).*<user:token>([^<]*)<.*", "$1") + "\"";
    }

    public static String call(String url, String method, String type, String user, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", type);
        if (user != null) c.setRequestProperty("X-ECG-Authorization-User", user);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() >= 300) throw new IllegalStateException(method + " " + url + ": " + c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The buyer writes first; the seller signs in and opens the inbox from the home screen's menu, which lists the conversation. */
    public static RecyclerView sellersInbox(BackendServer backend) throws Exception {
        buyerWrites(backend, "Is it still for sale?");
        return inbox(SELLER);
    }

    /** The user signs in and opens the inbox from the home screen's menu; it lists the user's conversations. */
    public static RecyclerView inbox(String email) throws Exception {
        PostingHost.signIn(email);
        Activity home = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ListView menu = home.findViewById(R.id.left_drawer);
        int item = 0;
        while (!(menu.getItemAtPosition(item) instanceof MessageBoxDrawerMenuItem)) item++;
        menu.performItemClick(null, item, item);
        drawer.closeDrawer(GravityCompat.START, false); // ends the closing slide the click began
        Activity inbox = StartHost.open(shadowOf(home).getNextStartedActivity());
        RecyclerView list = inbox.findViewById(R.id.mb_id_conversationRecyclerView);
        StartHost.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Whether a text view under the view shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
