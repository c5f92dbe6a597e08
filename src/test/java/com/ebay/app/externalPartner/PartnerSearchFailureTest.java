package com.ebay.app.externalPartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.common.startup.StartHost;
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
            StartHost.pointAt(backend);
            TreebayAdManager manager = TreebayAdManager.getInstance();
            manager.reset();
            TreebayAdPlaceholder placeholder = manager.obtainPlaceholder(false);
            TreebayRepository repository = TreebayRepository.getInstance();
            repository.search(backend.baseUrl() + "treebay/missing");
            long end = System.currentTimeMillis() + 10_000;
            while (placeholder.hasVIP() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(TreebayRepository.Status.ERROR, repository.getStatus());
            assertFalse(placeholder.hasVIP());
        } finally {
            backend.stop();
        }
    }
}
