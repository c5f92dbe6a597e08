package com.ebay.app.externalPartner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.repositories.TreebayRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J59: a partner search from a results page's ad slot fills the list's partner placeholders. */
@RunWith(RobolectricTestRunner.class)
public class PartnerListingsTest {

    @Test
    public void partnerSearchFillsPlaceholders() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            StartHost.pointAt(backend);
            TreebayAdManager manager = TreebayAdManager.getInstance();
            manager.reset();
            TreebayAdPlaceholder placeholder = manager.obtainPlaceholder(false);
            TreebayRepository repository = TreebayRepository.getInstance();
            repository.reset();
            repository.search(backend.baseUrl() + "treebay/search?q=bike");
            repository.setItemUrlTemplate(backend.baseUrl() + "treebay/items/{itemId}");
            long end = System.currentTimeMillis() + 10_000;
            while ((repository.getAd(0) == null || !repository.getAd(0).getId().equals(placeholder.getId()))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(TreebayRepository.Status.LOADED, repository.getStatus());
            TreebayAd ad = repository.getAd(0);
            assertEquals("Mountain bike, 21 gears", ad.getTitle());
            assertEquals(ad.getId(), placeholder.getId());
        } finally {
            backend.stop();
        }
    }
}
