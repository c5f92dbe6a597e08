/*
 * Checks that a partner search against the backend's search path loads the repository. The first
 * loaded ad must take the id of the placeholder handed out before the search started. The search
 * helper resets both singletons first, so state left by an earlier test cannot satisfy the wait.
 * PartnerSearchFailureTest shares the same helper.
 */
package com.ebay.app.externalPartner;

import static org.junit.Assert.assertEquals;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.repositories.TreebayRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A partner search from a results page's ad slot fills the list's partner placeholders. */
@RunWith(RobolectricTestRunner.class)
public class PartnerListingsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void partnerSearchFillsPlaceholders() throws Exception {
        TreebayAdPlaceholder placeholder = search(backend.server.baseUrl() + "treebay/search?q=bike");
        TreebayRepository repository = TreebayRepository.getInstance();
        repository.setItemUrlTemplate(backend.server.baseUrl() + "treebay/items/{itemId}");
        // The wait ends only when ad 0 exists and carries the placeholder's id, so the status and
        // title checks below run after loading.
        StartHost.waitFor(() -> repository.getAd(0) != null && repository.getAd(0).getId().equals(placeholder.getId()));
        assertEquals(TreebayRepository.Status.LOADED, repository.getStatus());
        TreebayAd ad = repository.getAd(0);
        assertEquals("Mountain bike, 21 gears", ad.getTitle());
        assertEquals(ad.getId(), placeholder.getId());
    }

    /** Hands one partner row to the list, as a results page does, and starts the slot's partner search. */
    static TreebayAdPlaceholder search(String url) {
        TreebayAdManager manager = TreebayAdManager.getInstance();
        // The manager is reset before the placeholder is obtained, and the repository before the
        // search, so each call starts from empty singletons.
        manager.reset();
        TreebayAdPlaceholder placeholder = manager.obtainPlaceholder(false);
        TreebayRepository.getInstance().reset();
        TreebayRepository.getInstance().search(url);
        return placeholder;
    }
}
