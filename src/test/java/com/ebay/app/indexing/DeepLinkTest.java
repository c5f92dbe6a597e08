/*
 * Sends two view intents to the external deep link activity through StartHost.follow, each with
 * the same time limit. The first uses a viewad path with the speaker ad's id. It must end on the
 * single ad details activity showing that ad's title. The second is a search path with q=speaker.
 * It must end on the search results activity with that ad among its adapter items.
 */
package com.ebay.app.indexing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.activities.ExternalDeepLinkActivity;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.activities.SearchAdListActivity;

import java.util.stream.IntStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An external view-ad link starts the app cold (splash with the link) and opens that ad from the stand-in; a search link then opens the results for its keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class DeepLinkTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void viewAdAndSearchLinksOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The id is looked up on the backend by keyword, so the link names an ad the backend
        // actually serves.
        String id = AdDetailsPageTest.adId(backend.server, "speaker");

        Activity ad = StartHost.follow(link(app, "://viewad/" + id), 30_000);
        assertEquals(SingleAdDetailsActivity.class, ad.getClass());
        TextView title = ad.findViewById(R.id.ad_details_title);
        // The title stays empty until the ad loads, so the test waits for any text before
        // comparing it exactly.
        assertTrue(StartHost.waitFor(() -> title.getText().length() > 0));
        assertEquals("Bluetooth speaker", title.getText().toString());

        Activity results = StartHost.follow(link(app, "://search?q=speaker"), 30_000);
        assertEquals(SearchAdListActivity.class, results.getClass());
        RecyclerView list = results.findViewById(R.id.adRecyclerView);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) list.getAdapter();
        // Scans every adapter item, not only laid-out rows, and ignores items that are not Ad,
        // such as other row types.
        assertTrue(StartHost.waitFor(() -> IntStream.range(0, adapter.getItemCount()).mapToObj(adapter::getItemAtPosition)
                .anyMatch(a -> a instanceof Ad && "Bluetooth speaker".equals(((Ad) a).getTitle()))));
    }

    private static Intent link(Application app, String rest) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + rest)).setClass(app, ExternalDeepLinkActivity.class);
    }
}
