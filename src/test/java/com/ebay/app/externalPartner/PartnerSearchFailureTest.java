package com.ebay.app.externalPartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.repositories.TreebayRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J59 error path: a failed partner search marks the list's partner rows as having no details page. */
@RunWith(RobolectricTestRunner.class)
public class PartnerSearchFailureTest {

    @Test
    public void failedSearchLeavesRowsWithoutDetails() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            TreebayAdPlaceholder placeholder = PartnerListingsTest.search(backend.baseUrl() + "treebay/missing");
            PartnerListingsTest.waitFor(() -> !placeholder.hasVIP());
            TreebayRepository repository = TreebayRepository.getInstance();
            assertEquals(TreebayRepository.Status.ERROR, repository.getStatus());
            assertFalse(placeholder.hasVIP());
        } finally {
            backend.stop();
        }
    }
}
