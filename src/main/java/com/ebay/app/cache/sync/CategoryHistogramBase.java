package com.ebay.app.cache.sync;

import app.logging.AppLog;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.LocationCache;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the executor, category cache, location manager and API service that subclasses use to
 * build category histograms.
 */
public abstract class CategoryHistogramBase {
    private static final String TAG = AppLog.tagFor(CategoryHistogramBase.class);
    protected Executor executor;
    protected CategoryCache categoryCache;
    protected LocationCache locationManager;
    public EbayApiService apiService;

    public CategoryHistogramBase()
    {
        // Defaults to a new single-thread executor and the shared category, location and API
        // instances.
        this(Executors.newSingleThreadExecutor(),
             CategoryCache.getInstance(),
             LocationCache.getInstance(),
             ApiServiceImpl.getDefaultInstance());
    }

    /**
     * Given a hash table filled in with nodes of info for categories, roll
     * up the values we have.
     *
     * @param histogram
     */
    public void fillHistogram(Hashtable<String, String> histogram) {
        // Only the root's direct children are summed. A child with no entry is logged and counts
        // as 0. A value that is not an integer throws NumberFormatException.
        Category rootCategory = categoryCache.getRoot();

        // Only process if we actually have a currently cached root...
        if (rootCategory.getId() != null) {
            int count = 0;
            Iterator<Category> it = rootCategory.getChildren().iterator();

            while (it.hasNext()) {
                Category next = it.next();
                String id = next.getId();
                // If the histogram contains a set of info for this node...
                if (histogram.get(id) != null) {
                    // Add the node count into our total
                    count += Integer.parseInt(histogram.get(id));
                } else {
                    // Warn about missing items
                    AppLog.warn(TAG, "histogram: cannot find category '" + id + "'");
                }
            }
            // Keep our new count in the histogram under the root category id
            histogram.put(categoryCache.getRoot().getId(), Integer.toString(count));
        }
    }

    public CategoryHistogramBase(Executor executor, CategoryCache categoryCache, LocationCache locationManager, EbayApiService apiService) {
        this.executor = executor;
        this.categoryCache = categoryCache;
        this.locationManager = locationManager;
        this.apiService = apiService;
    }
}
