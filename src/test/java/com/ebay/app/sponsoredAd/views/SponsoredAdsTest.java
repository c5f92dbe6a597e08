/*
 * Builds a bare activity holding one ad loader view, creates a loader from the VIP bottom display
 * ad through the configured VIP placement strategy, and hands that loader to the view. The test
 * then polls until the view's visibility becomes GONE.
 */
package com.ebay.app.sponsoredAd.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader;
import com.ebay.app.sponsoredfeed.SponsoredAdFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An ad-details ad slot tries every provider; none fills, so the slot hides itself. */
@RunWith(RobolectricTestRunner.class)
public class SponsoredAdsTest {

    @Test
    public void unfilledSlotHides() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SponsoredAdLoaderView view = new SponsoredAdLoaderView(activity);
        activity.setContentView(view);
        SponsoredAdLoader loader = SponsoredAdConfig.Companion.getInstance().getVipPlacementStrategy()
                .createAd(SponsoredAdFactory.INSTANCE.createVipBottomDisplayAd(null, activity, false));
        // The second argument is passed as null; the test cares only about how the loader's
        // outcome changes the view.
        view.display(loader, null);
        // Polling uses wall-clock time: the loop idles the main looper and sleeps 50 ms per round,
        // so work off the main thread also gets time to post its results. It leaves early once the
        // view is GONE, and otherwise ends after 10 s so the assertion can report the last
        // visibility.
        long end = System.currentTimeMillis() + 10_000;
        while (view.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, view.getVisibility());
    }
}
