package com.ebay.app.sponsoredAd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.landing.event.DefaultDfpRequest;
import com.ebay.app.landing.event.DfpSearchAdRequest;
import com.ebay.app.landing.event.PlainDfpRequest;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J58: the sticky banners of the results and the watchlist and the post-complete slot take their
 * requests, try every provider, and with nothing filled stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyAdFragmentsTest {

    @Test
    public void unfilledStickyAndLandingSlotsStayHidden() throws Exception {
        FavoritesActivity host = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        Fragment[] slots = {new SrpStickyBottomAdFragment(), new FavoritesStickyBannerTimerFragment(), new SyiCompleteAdFragment()};
        for (Fragment slot : slots) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slot).commitNow();
        }
        EventBus.getDefault().post(new DfpSearchAdRequest(0, new SponsoredAdParams(SponsoredAdPlacement.SRP_STICKY_BOTTOM, "10"), SearchParametersFactory.getInstance().getEmptySearchParameters()));
        EventBus.getDefault().post(new PlainDfpRequest(0, new SponsoredAdParams(SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM, "10")));
        EventBus.getDefault().postSticky(new DefaultDfpRequest(new SponsoredAdParams(SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM, "10")));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(EventBus.getDefault().getStickyEvent(DefaultDfpRequest.class));
        for (Fragment slot : slots) {
            assertEquals(View.GONE, slot.getView().getVisibility());
        }
    }
}
