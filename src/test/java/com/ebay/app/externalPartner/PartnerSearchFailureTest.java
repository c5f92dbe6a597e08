/*
 * Runs the shared partner search helper against a path the backend does not serve. It waits for
 * the placeholder to report no details page, then checks that the repository ended in ERROR
 * status.
 */
package com.ebay.app.externalPartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.repositories.TreebayRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Error path: a failed partner search marks the list's partner rows as having no details page. */
@RunWith(RobolectricTestRunner.class)
public class PartnerSearchFailureTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void failedSearchLeavesRowsWithoutDetails() throws Exception {
        TreebayAdPlaceholder placeholder = PartnerListingsTest.search(backend.server.baseUrl() + "treebay/missing");
        // Polling on hasVIP gives the failed request time to finish before the status is read;
        // until then the row may still claim a details page.
        StartHost.waitFor(() -> !placeholder.hasVIP());
        TreebayRepository repository = TreebayRepository.getInstance();
        assertEquals(TreebayRepository.Status.ERROR, repository.getStatus());
        assertFalse(placeholder.hasVIP());
    }
}
