/*
 * Calls the API service singleton against the backend that the rule provides: the category tree
 * comes back from Retrofit's synchronous execute, and the consent data from an RxJava single
 * through blockingGet. Each answer must come back mapped into model objects with content, not just
 * with a success status.
 */
package com.ebay.app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.gdpr.consent.GdprConsentData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The API facade against the backend stand-in: one XML endpoint and one JSON endpoint, mapped. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceImplTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void xmlCategoryTreeAndJsonConsentComeBackMapped() throws Exception {
        EbayApiService api = ApiServiceImpl.getInstance();

        // With an empty id the answer must still be a category that has children.
        Response<Category> categories = api.getCategory("").execute();
        assertTrue(categories.isSuccessful());
        assertFalse(categories.body().getChildren().isEmpty());

        // blockingGet waits for the single and throws if it fails.
        GdprConsentData consent = api.getGdprAcceptAll().blockingGet();
        assertNotNull(consent.getConsentString());
        assertTrue(consent.getVendorListVersion() > 0);
    }
}
