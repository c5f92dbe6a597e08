/*
 * Lists the ads of a single map cluster. onCreate reads ClusterAdSearchParameters from the
 * arguments, takes the matching ClusterAdCache from the shared ClusterAdCacheManager and builds
 * one card-style adapter over it. getAdRepoRecyclerViewAdapter ignores its parameters and returns
 * that prebuilt adapter. getAdDetailsArgs forwards the same parameters to
 * MapClusterAdDetailsActivity, so the details screen gets the same cluster. Saved search is off,
 * and analytics gets an empty AnalyticsBuilder.
 */
package com.ebay.app.search.refine;

import android.os.Bundle;

import com.ebay.app.base.BaseAdListFragment;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.search.map.activities.MapClusterAdDetailsActivity;
import com.ebay.app.search.map.repositories.ClusterAdCache;
import com.ebay.app.search.map.repositories.ClusterAdCacheManager;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;

/**
 * Ad list showing the ads of a map cluster
 */

public class MapClusterListFragment extends BaseAdListFragment<AdRepositoryListAdapter> {

    private ClusterAdCache repository;

    private ClusterAdSearchParameters searchParameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must exist; getArguments() returning null would throw here.
        searchParameters = getArguments().getParcelable("cluster_ad_search_parameters");
        repository = ClusterAdCacheManager.getInstance().getClusterAdCache(searchParameters);
        // The adapter reads getRepository(), so repository must be assigned on the line before.
        mRecyclerAdapter = new AdRepositoryListAdapter(this, getRepository(), AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD, BaseRecyclerViewAdapter.ActivationMode.NONE);
    }

    @Override
    protected Class getAdDetailsActivity() {
        return MapClusterAdDetailsActivity.class;
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        Bundle args = super.getAdDetailsArgs();
        args.putParcelable("cluster_ad_search_parameters", searchParameters);
        return args;
    }

    @Override
    protected AdRepository getRepository() {
        return repository;
    }

    @Override
    public String getActionBarTitle() {
        // Without a title argument the action bar gets an empty string, not null.
        if (getArguments().getString("com.ebay.app.ACTION_BAR_TITLE") != null) {
            return getArguments().getString("com.ebay.app.ACTION_BAR_TITLE");
        }
        return "";
    }

    @Override
    protected boolean supportsSavedSearch() {
        return false;
    }

    @Override
    public String gaPageName() {
        return "ResultsMapClusterList";
    }

    @Override
    protected AnalyticsBuilder makeDimensions() {
        return new AnalyticsBuilder();
    }

    @Override
    protected AdRepositoryListAdapter getAdRepoRecyclerViewAdapter(AdRepository repo, AdListRecyclerViewAdapter.DisplayType adDisplayType, BaseRecyclerViewAdapter.ActivationMode mode) {
        return mRecyclerAdapter;
    }

}
