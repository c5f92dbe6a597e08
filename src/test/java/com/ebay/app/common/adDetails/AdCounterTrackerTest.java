package com.ebay.app.common.adDetails;

import static org.junit.Assert.assertEquals;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.ebay.app.common.startup.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** J24: phone and map counters of an ad reach the backend, each click counted. */
@RunWith(RobolectricTestRunner.class)
public class AdCounterTrackerTest {

    static int count(BackendServer backend, String id, String counter) throws Exception {
        try (InputStream in = new URL(backend.capiUrl() + "ads/" + id).openStream()) {
            Matcher m = Pattern.compile("<ad:" + counter + ">(\\d+)<").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        }
    }

    @Test
    public void phoneAndMapClicksAreCounted() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            StartHost.pointAt(backend);
            Ad ad = new Ad(AdDetailsPageTest.adId(backend, "table"));
            ad.setUserId("1001");
            AdCounterTracker tracker = new AdCounterTracker();
            tracker.recordCounter(AdCounterType.phone, ad);
            tracker.recordCounter(AdCounterType.phone, ad);
            tracker.recordCounter(AdCounterType.map, ad);
            long end = System.currentTimeMillis() + 10_000;
            while (count(backend, ad.getId(), "map-view-count") < 1 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals(2, count(backend, ad.getId(), "phone-click-count"));
            assertEquals(1, count(backend, ad.getId(), "map-view-count"));
        } finally {
            backend.stop();
        }
    }
}
