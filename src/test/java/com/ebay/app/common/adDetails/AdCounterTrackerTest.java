/*
 * Checks that phone and map clicks recorded through AdCounterTracker show up as counts on the test
 * backend. The backend rule starts a server for each test. count fetches the ad's XML from the
 * server and reads one counter out of it with a regex. The test polls that until both counters
 * reach their expected values, then asserts the exact totals.
 */
package com.ebay.app.common.adDetails;

import static org.junit.Assert.assertEquals;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Phone and map counters of an ad reach the backend, each click counted. */
@RunWith(RobolectricTestRunner.class)
public class AdCounterTrackerTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /**
     * Returns 0 when the counter element is missing, so an unclicked ad reads the same as zero
     * clicks; "<ad:phone-click-count>2<" yields 2.
     */
    static int count(BackendServer backend, String id, String counter) {
        Matcher m = Pattern.compile("<ad:" + counter + ">(\\d+)<").matcher(PostingHost.get(backend.capiUrl() + "ads/" + id));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Test
    public void phoneAndMapClicksAreCounted() throws Exception {
        Ad ad = new Ad(AdDetailsPageTest.adId(backend.server, "table"));
        ad.setUserId("1001");
        AdCounterTracker tracker = new AdCounterTracker();
        tracker.recordCounter(AdCounterType.phone, ad);
        tracker.recordCounter(AdCounterType.phone, ad);
        tracker.recordCounter(AdCounterType.map, ad);
        // The counts can reach the backend after recordCounter has returned, so this polls until
        // the map count is above 0 and the phone count is above 1 before the exact values are
        // asserted.
        StartHost.waitFor(() -> count(backend.server, ad.getId(), "map-view-count") > 0 && count(backend.server, ad.getId(), "phone-click-count") > 1);
        assertEquals(2, count(backend.server, ad.getId(), "phone-click-count"));
        assertEquals(1, count(backend.server, ad.getId(), "map-view-count"));
    }
}
