/*
 * Signs the seller in and finds the id of the seeded ad that AdDetailsPageTest.adId resolves for
 * "table". It opens My Ads and waits until the repository holds that ad, then opens the edit
 * screen for it. The listing type label must read Premium.
 */
package com.ebay.app.postAd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.EditAdPostActivity;

/** An ad that carries a paid listing type opens in the edit form with the listing type's label. */
@RunWith(RobolectricTestRunner.class)
public class EditAdListingTypeTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void editFormShowsThePaidListingType() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        String id = AdDetailsPageTest.adId(backend.server, "table");
        StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class));
        // The edit screen is opened only after MyAdsRepository holds the ad, which opening
        // MyAdsActivity starts loading.
        assertTrue(StartHost.waitFor(() -> MyAdsRepository.getInstance().getAd(id) != null));
        EditAdActivity activity = (EditAdActivity) StartHost.open(EditAdPostActivity.createIntent(id), true);
        // The label view doesn't exist until the edit form is built, so the test waits for it
        // before reading the text.
        assertTrue(StartHost.waitFor(() -> activity.findViewById(R.id.ad_listing_type_display_text) != null));
        assertEquals("Premium", ((TextView) activity.findViewById(R.id.ad_listing_type_display_text)).getText().toString());
    }
}
