package com.ebay.app.myAds.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;

/** J46: my ads lists the seller's ads; an ad is deactivated, and another deleted with a reason. */
@RunWith(RobolectricTestRunner.class)
public class MyAdsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void listsDeactivatesAndDeletesOwnAds() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class));
        MyAdsRepository repository = MyAdsRepository.getInstance();
        assertTrue(StartHost.waitFor(() -> repository.getCachedAds().size() >= 3));
        Ad bike = find(repository, "Road bike");
        Ad table = find(repository, "Oak dining table");

        repository.toggleActive(bike);
        assertTrue(StartHost.waitFor(() -> !PostingHost.get(backend.server.capiUrl() + "ads?q=bike").contains("Road bike")));

        repository.deleteAdWithListener(table, new DeleteAdRequest("SOLD_HERE", null));
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "ads?q=table&ad-status=DELETED").contains("Oak dining table")));
        assertFalse(repository.getCachedAds().contains(table));
    }

    private static Ad find(MyAdsRepository repository, String title) {
        for (Ad ad : repository.getCachedAds()) {
            if (ad.getTitle().startsWith(title)) return ad;
        }
        throw new AssertionError(title);
    }
}
