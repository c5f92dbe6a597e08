/*
 * Visits three screens that host sponsored-ad slot fragments. For each slot it reads which
 * placement that slot has built by reflection on the private currentAd field of
 * SponsoredAdBaseFragment. On the empty search, the zero-result top and text slots must build
 * their placements, the display and sticky-bottom slots must stay unbuilt, and all four must be
 * hidden. The watchlist banner and the post-complete slot must each build their own placement and
 * stay hidden. The post-complete screen is reached by posting an ad after switching to a config
 * that enables partnership ads.
 */
package com.ebay.app.sponsoredAd.fragments;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drarotor.android.UkAppConfig;
import com.drarotor.android.beta.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.landing.event.DefaultDfpRequest;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.activities.PostCompleteActivity;
import com.ebay.app.search.SearchHost;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens that ask for sticky and bottom ads hold their slots (a search that finds nothing,
 * the watchlist, the post-complete screen); each slot takes its screen's request, builds its ad for
 * the request's placement and, with nothing filled, stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class StickyAdFragmentsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /** The built site's config leaves the partnership ads off; this site's config turns them on. */
    public static class PartnershipSiteConfig extends UkAppConfig {
        @Override
        public SponsoredAdConfig createSponsoredAdConfig() {
            // An anonymous SponsoredAdConfig that overrides only the partnership switch; every
            // other answer comes from SponsoredAdConfig itself.
            return new SponsoredAdConfig() {
                @Override
                public boolean isPartnershipEnabled() {
                    return true;
                }
            };
        }
    }

    @Test
    public void screensHoldTheirSlots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchHost.awaitTrees();
        PostingHost.signIn(PostingHost.SELLER);
        FragmentActivity results = SearchHost.search("zebracrossing");
        // Slots take their requests asynchronously, so the test polls until both zero-result slots
        // report their placements; each call to built moves the looper on.
        waitFor(() -> built(results, R.id.zsrp_top_ad) == SponsoredAdPlacement.ZSRP_TOP
                && built(results, R.id.zsrp_text_ad) == SponsoredAdPlacement.ZSRP_TEXT);
        // These slots are on the screen, since built asserts the fragment exists, but they hold no
        // request, so built returns null.
        assertNull(built(results, R.id.zsrp_display_ad));
        assertNull(built(results, R.id.srp_sticky_bottom_ad));
        assertHidden(results, R.id.zsrp_top_ad, R.id.zsrp_text_ad, R.id.zsrp_display_ad, R.id.srp_sticky_bottom_ad);

        FragmentActivity list = (FragmentActivity) StartHost.open(new Intent(app, FavoritesActivity.class));
        waitFor(() -> built(list, R.id.favorites_sticky_banner) == SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM);
        assertHidden(list, R.id.favorites_sticky_banner);

        // Switched only at this point, so the search and watchlist screens above ran with the
        // earlier config.
        AppConfig.setInstance(new PartnershipSiteConfig());
        PostActivity post = PostingHost.shown((PostActivity) StartHost.open(new Intent(app, PostActivity.class)));
        PostingHost.fill(post, "Green touring kayak", "For Sale", "Bikes");
        PostingHost.post(post);
        // peek leaves the intent in the application's queue, so getNextStartedActivity on the next
        // line still returns it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PostCompleteActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity complete = (FragmentActivity) StartHost.open(next);
        // The default EventBus must hold no sticky DefaultDfpRequest when the post-complete screen
        // opens.
        assertNull(EventBus.getDefault().getStickyEvent(DefaultDfpRequest.class));
        // No waitFor here; the 100 ms idle inside built is the only time the screen gets before
        // its slot is read.
        assertEquals(SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM, built(complete, R.id.syi_complete_ad));
        assertHidden(complete, R.id.syi_complete_ad);
    }

    /** The placement of the ad the screen's slot has built, null while it has taken no request. */
    private static SponsoredAdPlacement built(FragmentActivity screen, int slot) {
        // idleFor advances the main looper clock by 100 ms and runs the tasks due in that time, so
        // each call, including each poll inside waitFor, lets delayed slot work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // getDeclaredField does not see inherited fields, so it is called on the class that
            // declares currentAd and not on the fragment's runtime class.
            Field ad = SponsoredAdBaseFragment.class.getDeclaredField("currentAd");
            ad.setAccessible(true);
            Fragment held = screen.getSupportFragmentManager().findFragmentById(slot);
            // A slot missing from the screen fails here with a message instead of a
            // NullPointerException further on.
            assertNotNull("the screen holds the slot", held);
            // Field.get throws IllegalArgumentException if the held fragment is not a
            // SponsoredAdBaseFragment, and that exception is not caught here.
            SponsoredAdParamData data = (SponsoredAdParamData) ad.get(held);
            return data == null ? null : data.getSponsoredAdPlacement();
        } catch (ReflectiveOperationException e) {
            // Reflection failures such as a missing field become test failures, so the helper does
            // not have to declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the root view of each slot's fragment; a slot id that the screen does not hold fails
     * with a NullPointerException instead of a message.
     */
    private static void assertHidden(FragmentActivity screen, int... slots) {
        for (int slot : slots) {
            assertEquals(View.GONE, screen.getSupportFragmentManager().findFragmentById(slot).getView().getVisibility());
        }
    }
}
