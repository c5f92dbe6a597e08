/*
 * Records ad 1003's start date at the backend, signs the seller in and opens my ads with the adId
 * and repostAutomatically extras, then polls until the start date differs. A changed start date
 * counts as proof of the repost.
 */
package com.ebay.app.myAds.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;

/** My ads opened to repost an ad (as the bump-up reminder opens it) reposts it at the backend. */
@RunWith(RobolectricTestRunner.class)
public class RepostAdTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void repostsAnOwnAd() throws Exception {
        // Read before the screen opens, so this is the value from before any repost.
        String before = startOf(PostingHost.get(backend.server.capiUrl() + "ads/1003"));
        PostingHost.signIn(PostingHost.SELLER);
        StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class)
                .putExtra("adId", "1003").putExtra("repostAutomatically", true));
        assertTrue(StartHost.waitFor(() -> !before.equals(startOf(PostingHost.get(backend.server.capiUrl() + "ads/1003")))));
    }

    /**
     * Returns the text from the opening tag up to the closing tag, so the opening tag stays in the
     * string. If the tag is missing, indexOf gives -1 and substring throws.
     */
    private static String startOf(String adXml) {
        int at = adXml.indexOf("<ad:start-date-time>");
        return adXml.substring(at, adXml.indexOf("</ad:start-date-time>", at));
    }
}
