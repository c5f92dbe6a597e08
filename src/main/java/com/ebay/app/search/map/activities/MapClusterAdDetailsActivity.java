/*
 * Shows ad details using a cluster ad cache as its repository instead of the base one. The cache
 * is looked up lazily from search parameters stored in the screen's arguments, and fixed strings
 * name the page and the zoom-image event category.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.search.map.repositories.ClusterAdCache;
import com.ebay.app.search.map.repositories.ClusterAdCacheManager;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;

public class MapClusterAdDetailsActivity extends AdDetailsBaseActivity {
    private ClusterAdCache repository;
    private ClusterAdSearchParameters searchParameters;

    @Override
    public AdRepository getRepository() {
        // The lookup runs on the first call only, and both fields are reused after that, so later
        // changes to the arguments are not seen.
        if (repository == null) {
            searchParameters = getArguments().getParcelable("cluster_ad_search_parameters");
            repository = ClusterAdCacheManager.getInstance().getClusterAdCache(searchParameters);
        }

        return repository;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected String getGaEventCategoryForZoomImage() {
        return "MapVIPGallery";
    }

    @Override
    protected String getPageName() {
        return "MapVIP";
    }

}
