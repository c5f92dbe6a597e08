/*
 * Shows the total ad count in the browse card's header, using a histogram from the shared
 * histogram cache. bind builds the request parameters and subscribes; onHistogramLoaded then
 * ignores results for other parameters and passes the sum to the holder. A call to unbind is
 * needed to stop callbacks once the holder is reused.
 */
package com.ebay.app.home.adapters.viewHolders.feed;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.home.adapters.viewHolders.BrowseCategoriesViewHolder;
import com.ebay.app.home.models.BrowseCtaCard;
import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.search.models.SearchHistogram;
import com.ebay.app.search.models.SearchHistogramParameters;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

/**
 * Loads the number of ads of all categories around the stored location for the browse card and
 * shows it there; the count is hidden when it can't be loaded.
 */
public class HistogramLoader implements SearchHistogramCache.HistogramListener {
    private final BrowseCategoriesViewHolder holder;
    /**
     * These stay null until bind runs, and results arriving before that are ignored.
     */
    private SearchParameters params;

    public HistogramLoader(BrowseCategoriesViewHolder holder) {
        this.holder = holder;
    }

    public void bind(BrowseCtaCard model) {
        params = new SearchParametersFactory.Builder()
                .setCategoryId(CategoryCache.getRootCategoryId())
                .setLocationIds(LocationCache.getInstance().loadFromLocal())
                .build();
        // The listener is added before the request is made, so the answer to this request can
        // reach it.
        SearchHistogramCache.getInstance().addListener(this);
        SearchHistogramCache.getInstance().request(params);
    }

    public void unbind() {
        // The parameters stay set, so a later bind simply replaces them.
        SearchHistogramCache.getInstance().removeListener(this);
    }

    @Override
    public void onError(ApiError apiError) {
        // Errors are not matched against the parameters, so any error the cache reports hides the
        // count.
        holder.hideCount();
    }

    @Override
    public void onProgress(boolean inProgress) {
    }

    @Override
    public void onHistogramLoaded(SearchHistogramParameters parameters, SearchHistogram histogram) {
        // The cache is shared, so results for other parameters must be dropped here.
        if (params == null || !parameters.equals(params.getSearchHistogramParameters())) {
            return;
        }
        int count = 0;
        // Sums the counts of every bucket: {3, 5} gives 8, and an empty map shows 0.
        for (Integer value : histogram.getMap().values()) {
            count += value;
        }
        holder.animateCount(count);
    }
}
