/*
 * Runs an empty-keyword search against the test backend with Play services shadowed and checks
 * what the results adapter holds. That is five items: a sponsored loader for the top placement,
 * then four classified ads. It then polls the first row, one simulated second at a time, until the
 * row holds a single child with nonzero height. That is the state once the sponsored slot goes
 * unfilled.
 */
package com.ebay.app.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A results list holds the sponsored row where the ad config places it; unfilled, the row shows the post-an-ad call instead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ShadowPlayServices.class)
public class SrpSponsoredRowsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void theHeadRowIsSponsoredAndUnfilledShowsThePostCall() throws Exception {
        // The empty keyword matches all four seeded ads, which together with the sponsored row
        // make the five items.
        RecyclerView list = AdDetailsPageTest.openResults("");
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        SponsoredAdLoader head = (SponsoredAdLoader) adapter.getItemAtPosition(0);
        assertEquals(SponsoredAdPlacement.SRP_TOP, head.getPlacement());
        for (int i = 1; i < 5; i++) {
            assertEquals(AdInterface.AdProvider.CLASSIFIED, ((AdInterface) adapter.getItemAtPosition(i)).getAdProvider());
        }
        ViewGroup row = (ViewGroup) list.getLayoutManager().findViewByPosition(0);
        // Each of the slot's providers gives up after its request timeout.
        assertTrue(StartHost.waitFor(() -> {
            // Each poll moves the main looper's clock one second forward, so the providers'
            // request timeouts can expire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return row.getChildCount() == 1 && row.getChildAt(0).getHeight() > 0;
        }));
    }
}
