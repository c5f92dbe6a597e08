package com.ebay.app.search;

import static org.junit.Assert.assertTrue;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.location.LocationManager2;
import com.ebay.app.common.startup.StartHost;

import java.util.function.BooleanSupplier;

/** Test host of the search jobs: waits for the app's work against the backend stand-in (StartHost.Backend). */
public final class SearchHost {

    private SearchHost() {
    }

    /** Waits until the app has loaded the category and location trees from the stand-in. */
    public static void awaitTrees() {
        waitFor(() -> !"0".equals(CategoryCache.scheduleServerRefresh())
                && !"0".equals(LocationManager2.getInstance().getRootId()));
    }

    /** StartHost.waitFor, failing the test when the condition is not met in time. */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("condition not met in time", StartHost.waitFor(condition));
    }
}
