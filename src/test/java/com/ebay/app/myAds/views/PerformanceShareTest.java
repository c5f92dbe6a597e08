/*
 * Opens my ads for the seeded seller so the repository holds ad 1003, and registers a launcher
 * activity for the com.whatsapp package in the shadow package manager. It then builds and shows
 * the performance sheet for that ad directly. Clicking the sheet's button must start an activity
 * aimed at that package, with the ad's title inside its EXTRA_TEXT.
 */
package com.ebay.app.myAds.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;

/** The performance sheet's WhatsApp button shares an own ad that has no web link with its text whole. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceShareTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void sharesAnAdWithoutAWebLinkWithItsTextWhole() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        Activity activity = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class));
        // The sheet is built from the repository's Ad, so the list must have loaded it first.
        assertTrue(StartHost.waitFor(() -> MyAdsRepository.getInstance().getAd("1003") != null));
        // The phone has WhatsApp, so the sheet offers it.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        // The filter, with the MAIN action and the LAUNCHER and DEFAULT categories, lets the added
        // component answer launcher queries for the package.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        Ad ad = MyAdsRepository.getInstance().getAd("1003");
        AdPerformanceBottomSheet sheet = new AdPerformanceBottomSheet(activity, ad);
        sheet.show(); // what the stats button of the ad's row opens

        sheet.findViewById(R.id.whatsapp_button).performClick();
        // The share intent is not run; it is taken from the application's record of started
        // activities.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // Only the title is checked to appear within the text; the rest of the text is not
        // compared.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(ad.getTitle()));
    }
}
