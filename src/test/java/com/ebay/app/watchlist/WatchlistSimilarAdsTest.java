/*
 * Prepares the backend directly over its APIs, then checks the buyer's watchlist screen. The buyer
 * watches the speaker ad while it still exists, the seller deletes it, and the seller posts a new
 * ad; only then does the buyer sign in to the app. The find-similar button must hand the deleted
 * ad's id to SimilarAdListActivity, and that list must show the new ad's title.
 */
package com.ebay.app.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;

/** An ad its owner deleted stays on the buyer's watchlist with "find similar", which opens the live ads of its category. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistSimilarAdsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void deletedWatchedAdOffersSimilarAds() throws Exception {
        String id = AdDetailsPageTest.adId(backend.server, "speaker");
        ChatHost.call(backend.server.capiUrl() + "users/buyer@example.test/watchlist/" + id, "PUT", "application/xml",
                ChatHost.user(backend.server, "buyer@example.test"), null);
        // The deletion comes after the watch so that the watchlist holds an ad that no longer
        // exists.
        ChatHost.call(backend.server.capiUrl() + "users/" + PostingHost.SELLER + "/ads/" + id, "DELETE", "application/xml",
                ChatHost.user(backend.server, PostingHost.SELLER), null);
        ChatHost.call(backend.server.papiUrl() + "ads", "POST", "application/json", ChatHost.user(backend.server, PostingHost.SELLER),
                "{\"title\": \"Desk lamp, brass\", \"categoryId\": \"21\", \"locationId\": \"111\"}");
        PostingHost.signIn("buyer@example.test");

        Activity list = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        View decor = list.getWindow().getDecorView();
        // The button is null until the list has loaded, so the null check guards the call to
        // isShown.
        assertTrue(StartHost.waitFor(() -> decor.findViewById(R.id.find_similar_items_button) != null
                && decor.findViewById(R.id.find_similar_items_button).isShown()));
        decor.findViewById(R.id.find_similar_items_button).performClick();
        Intent similar = shadowOf(list).getNextStartedActivity();
        assertEquals(SimilarAdListActivity.class.getName(), similar.getComponent().getClassName());
        // The id travels inside a bundle extra named "args" under the key "ID", not as a plain
        // extra.
        assertEquals(id, similar.getBundleExtra("args").getString("ID"));
        View similarDecor = StartHost.open(similar).getWindow().getDecorView();
        // WatchlistTest.shows walks the whole view tree for a shown TextView with exactly this
        // title.
        assertTrue(StartHost.waitFor(() -> WatchlistTest.shows(similarDecor, "Desk lamp, brass")));
    }
}
