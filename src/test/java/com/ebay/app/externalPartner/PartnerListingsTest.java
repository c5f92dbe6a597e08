package com.ebay.app.externalPartner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.repositories.TreebayRepository;

import java.util.function.BooleanSupplier;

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
            TreebayAdPlaceholder placeholder = search(backend.baseUrl() + "treebay/search?q=bike");
            TreebayRepository repository = TreebayRepository.getInstance();
            repository.setItemUrlTemplate(backend.baseUrl() + "treebay/items/{itemId}");
            waitFor(() -> repository.getAd(0) != null && repository.getAd(0).getId().equals(placeholder.getId()));
            assertEquals(TreebayRepository.Status.LOADED, repository.getStatus());
            TreebayAd ad = repository.getAd(0);
            assertEquals("Mountain bike, 21 gears", ad.getTitle());
            assertEquals(ad.getId(), placeholder.getId());
        } finally {
            backend.stop();
        }
    }

    /** Hands one partner row to the list, as a results page does, and starts the slot's partner search. */
    static TreebayAdPlaceholder search(String url) {
        TreebayAdManager manager = TreebayAdManager.getInstance();
        manager.reset();
        TreebayAdPlaceholder placeholder = manager.obtainPlaceholder(false);
        TreebayRepository.getInstance().reset();
        TreebayRepository.getInstance().search(url);
        return placeholder;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
