package com.ebay.app.search.cache;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;

import java.util.Map;

/**
 * Search repository for an extended search query. Adds the query spec's
 * nearby flag and zoom type to the request parameters.
 */
class ExtendedSearchAdRepository extends SearchAdRepository {

    private ExtendedSearchQuerySpec querySpec;

    /**
     * Constructs a new ExtendedSearchAdRepository
     *
     * @param searchParameters The parameters to obtain ads for
     */
    private ExtendedSearchAdRepository(SearchParameters searchParameters,
                                       ExtendedSearchQuerySpec querySpec,
                                       TaskQueue taskQueue,
                                       EbayApiService requestManager) {
        super(searchParameters, taskQueue, requestManager, AppConfig.getInstance());
        this.querySpec = querySpec;
    }

    @Override
    protected Map<String, String> buildRequestParams(SearchParameters searchParameters) {
        Map<String, String> params = super.buildRequestParams(searchParameters);
        params.put("nearby", String.valueOf(querySpec.isNearby()));
        params.put("zoomType", querySpec.getZoomType());

        return params;
    }

    ExtendedSearchAdRepository(SearchParameters searchParameters, ExtendedSearchQuerySpec querySpec) {
        // Uses a new task queue and the default API service. The private constructor accepts both
        // so other instances can be passed in.
        this(searchParameters, querySpec, new TaskQueue(), ApiServiceImpl.getDefaultInstance());
    }

    @Override
    protected boolean shouldSaveSearchHistory() {
        return false;
    }

    /**
     * @return always false
     */
    @Override
    public boolean isEligibleForLocationRedirect() {
        return false;
    }
}
