package com.ebay.app.common.adDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** J19: the ad page opened for an ad of the backend shows what the backend holds for it. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsPageTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /** The id the backend gave the seeded ad whose title holds the keyword. */
    public static String adId(BackendServer backend, String keyword) throws Exception {
        try (InputStream in = new URL(backend.capiUrl() + "ads?q=" + keyword).openStream()) {
            Matcher m = Pattern.compile("<ad:ad [^>]*id=\"(\\d+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            m.find();
            return m.group(1);
        }
    }

    /** Opens the ad page for the ad and waits until the backend's details have filled the title. */
    public static Activity openAdPage(String id) throws Exception {
        Activity page = Robolectric.buildActivity(SingleAdDetailsActivity.class, SingleAdDetailsActivity.createIntent(new Ad(id))).setup().get();
        TextView title = page.findViewById(R.id.ad_details_title);
        StartHost.waitFor(() -> title.getText().length() > 0);
        return page;
    }

    @Test
    public void showsTheAdFetchedFromTheBackend() throws Exception {
        Activity page = openAdPage(adId(backend.server, "speaker"));
        assertEquals("Bluetooth speaker", ((TextView) page.findViewById(R.id.ad_details_title)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
