/*
 * Drives the watchlist through the app's UI while checking the backend side on its own: removals
 * counts DELETE requests in the backend's request log, and watched fetches the account's watchlist
 * over HTTP with the app's current user header. Three steps run in order on the same ad: a quick
 * on-off tap of the search result's heart, watching from the ad page's menu, and unwatching from
 * the watchlist screen.
 */
package com.ebay.app.watchlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.networking.AuthHeaderProvider;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.postAd.PostingHost;

/** Watching an ad from its page puts it on the account's watchlist and the watchlist screen; unwatching takes it off. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void watchAndUnwatchAnAd() throws Exception {
        PostingHost.signIn("buyer@example.test");
        String id = AdDetailsPageTest.adId(backend.server, "speaker");
        // The heart of a search result tapped on and at once off again, before the stand-in answers:
        // the watchlist screen does not list the ad.
        View heart = AdDetailsPageTest.openResults("speaker").getChildAt(0).findViewById(R.id.favorites_toggle);
        heart.performClick();
        heart.performClick();
        // Exactly one removal shows that the second tap sent its DELETE even though the first
        // tap's request may still be unanswered.
        assertTrue(StartHost.waitFor(() -> removals(id) == 1));
        Activity before = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        View empty = before.getWindow().getDecorView();
        // The result is not asserted: the wait only lets the screen settle, either on the ad or on
        // the empty-list title, before the check below.
        StartHost.waitFor(() -> shows(empty, "Bluetooth speaker") || empty.findViewById(R.id.noAdsTitle) != null && empty.findViewById(R.id.noAdsTitle).isShown());
        assertFalse(shows(empty, "Bluetooth speaker"));
        before.finish();

        shadowOf(AdDetailsPageTest.openAdPage("speaker")).clickMenuItem(R.id.action_favorite);
        // The watchlist is matched as raw text; for an id of 7 the check looks for id="7".
        assertTrue(StartHost.waitFor(() -> watched().contains("id=\"" + id + "\"")));

        Activity list = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        View decor = list.getWindow().getDecorView();
        assertTrue(StartHost.waitFor(() -> shows(decor, "Bluetooth speaker")));
        decor.findViewById(R.id.favorites_toggle).performClick();
        // Both conditions must hold in the same poll, so the backend and the screen have both
        // dropped the ad.
        assertTrue(StartHost.waitFor(() -> !watched().contains("id=\"" + id + "\"") && !shows(decor, "Bluetooth speaker")));
    }

    /** The requests that reached the stand-in to take the ad off the account's watchlist. */
    private int removals(String id) {
        // Streaming a synchronized list needs a lock on the list itself, since the server thread
        // adds to it while this counts.
        synchronized (backend.server.requests) {
            return (int) backend.server.requests.stream().filter(r -> r.startsWith("DELETE ") && r.contains("/watchlist/" + id)).count();
        }
    }

    /** The account's watchlist as the stand-in holds it. */
    private String watched() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.server.capiUrl() + "users/buyer@example.test/watchlist").openConnection();
            c.setRequestProperty("X-ECG-Authorization-User", new AuthHeaderProvider().getAuthHeaderIfLoggedIn());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure, an error status included, yields an empty string, which contains no id
            // and so reads as an empty watchlist.
            return "";
        }
    }

    /**
     * Depth-first search that needs an exact, full-text match on a shown TextView and stops at the
     * first hit.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
