/*
 * Signs the seller in, opens Home and taps its post button. PostingHost fills the ad form with a
 * kayak under For Sale, Bikes, and posts it, running the post service by hand. A keyword search on
 * the backend must then return the ad with category 23, location 111, the phone typed and the
 * price. The complete screen must start, and My Ads must list the ad with a backend id.
 */
package com.ebay.app.postAd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.activities.PostCompleteActivity;

/**
 * From the home screen's post button the seller fills the ad and posts it; the background
 * service sends it to the backend, the complete screen follows, and the ad shows in my ads and in search,
 * in the category and at the location chosen on the form, with the contact given there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class PostAdTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void postsAnAdFromHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostingHost.signIn(PostingHost.SELLER);
        Activity home = StartHost.open(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.postAdFab).performClick();
        // shown marks the post window visible, so the form's views that listen only while shown
        // work during fill.
        PostActivity activity = PostingHost.shown((PostActivity) StartHost.open(shadowOf(app).getNextStartedActivity()));
        PostingHost.fill(activity, "Red touring kayak", "For Sale", "Bikes");
        PostingHost.post(activity);
        // Posting runs in the background, so the search is polled until the kayak appears.
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "ads?q=kayak").contains("Red touring kayak")));
        String held = PostingHost.get(backend.server.capiUrl() + "ads?q=kayak");
        assertTrue(held.contains("<cat:category id=\"23\"") && held.contains("<loc:location id=\"111\"") && held.contains("02079460123"));
        assertTrue("the stand-in holds the price typed", held.contains("<types:amount>35</types:amount>"));
        // The complete screen starts only after the post finishes, so the test waits for it to be
        // queued.
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(PostCompleteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Asks the repository for the ads again. The wait below reads its cache until the kayak
        // appears with an id, category 23 and location 111.
        MyAdsRepository.getInstance().getAds(true, false);
        assertTrue(StartHost.waitFor(() -> MyAdsRepository.getInstance().getCachedAds().stream()
                .anyMatch(a -> "Red touring kayak".equals(a.getTitle()) && a.hasId() && "23".equals(a.getCategoryId()) && "111".equals(a.getLocationId()))));
    }
}
