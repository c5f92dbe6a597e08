package com.ebay.app.common.adDetails.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Opening an ad's page counts one view at the backend; opening it again in the same session counts none. */
@RunWith(RobolectricTestRunner.class)
public class AdViewCounterTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    int views(String id) {
        Matcher m = Pattern.compile("<ad:view-ad-count>(\\d+)<").matcher(PostingHost.get(backend.server.capiUrl() + "ads/" + id));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    public void aPageViewIsCountedOncePerSession() throws Exception {
        String id = AdDetailsPageTest.adId(backend.server, "bike");
        Activity first = AdDetailsPageTest.openAdPage("bike");
        StartHost.waitFor(() -> views(id) > 0);
        // The user leaves the page: the system hides its window.
        AdDetailsPageTest.setShown(first, false);
        AdDetailsPageTest.openAdPage("bike");
        Thread.sleep(1000);
        assertEquals(1, views(id));
    }
}
