package com.ebay.app.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.location.LocationManager2;
import com.ebay.app.common.startup.StartHost;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test host of the search jobs: the backend stand-in with the category and location trees loaded from it. */
public final class SearchHost {

    private SearchHost() {
    }

    /** Starts the backend, points the app at it and waits until the app has its trees. */
    public static BackendServer start() throws InterruptedException {
        BackendServer backend = BackendServer.start(0);
        StartHost.pointAt(backend);
        waitFor(() -> !"0".equals(CategoryCache.scheduleServerRefresh())
                && !"0".equals(LocationManager2.getInstance().getRootId()));
        return backend;
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
