/*
 * Opens the seeded speaker ad's page and taps its WhatsApp share button. It inspects the intent
 * the page started: a send action aimed at the WhatsApp package whose text begins with the ad's
 * title.
 */
package com.ebay.app.common.adDetails.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing from the ad page sends the ad's title to the chosen app. */
@RunWith(RobolectricTestRunner.class)
public class ShareAdTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void whatsAppGetsTheAdsTitle() throws Exception {
        Activity page = AdDetailsPageTest.openAdPage("speaker");
        page.findViewById(R.id.share_whatsapp).performClick();
        // Taken from the page's own shadow; Robolectric only records the intent, so WhatsApp need
        // not be installed.
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // startsWith allows more text to follow the title.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bluetooth speaker"));
    }
}
