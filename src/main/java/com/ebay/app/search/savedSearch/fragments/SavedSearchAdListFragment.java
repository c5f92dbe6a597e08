/*
 * A search-results list for one saved search. It keeps the saved-search id across recreation and
 * marks its search parameters with the saved-search origin. It uses a saved-search adapter without
 * filter suggestions, and reports each delivered page of ads and each loaded thumbnail under that
 * id. When a search is saved from this screen, it stores the new description as the action-bar
 * title.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.refine.SearchAdListFragment;
import com.ebay.app.search.adapters.SearchAdListAdapter;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;

import java.util.List;

public class SavedSearchAdListFragment extends SearchAdListFragment {

    private SearchParameters buildSearchParameters() {
        // Copies the inherited parameters through the builder and changes only the search origin.
        return new SearchParametersFactory.Builder(searchParameters)
                .setSearchOrigin(SearchOrigin.SAVED_SEARCH).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence, so arguments are read only on the first creation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SavedSearchId"))
                savedSearchId = savedInstanceState.getString("SavedSearchId");
        } else if (getArguments() != null) {
            if (getArguments().containsKey("SavedSearchId")) {
                savedSearchId = getArguments().getString("SavedSearchId");
            }
        }

        // Rebuilt on every create, after super.onCreate, including after recreation.
        searchParameters = buildSearchParameters();
    }

    @Override
    protected SearchAdListAdapter getAdRepoRecyclerViewAdapter(AdRepository adRepository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode showFilterSuggestions) {
        // Ignores the display type and mode passed in; it uses getDisplayType() and always turns
        // off activation.
        return new SearchAdListAdapter(this, adRepository, AdListRecyclerViewAdapter.PageType.SAVED_SEARCH, getDisplayType(), BaseRecyclerViewAdapter.ActivationMode.NONE);
    }

    @Override
    public String gaPageName() {
        return "SavedSearchResultsList";
    }

    @Override
    protected boolean handleAdViewHolderClickLocally(RecyclerView.ViewHolder viewHolder, Ad ad) {
        return false;
    }

    @Override
    protected void loadAdPicture(Ad ad) {
        super.loadAdPicture(ad);
        if (savedSearchId != null) {
            // Uses the ad's first picture, so the ad needs at least one picture or get(0) throws.
            new StateUtils().putSavedSearchThumbnail(savedSearchId, ad.getPictures().get(0).getAdListUrl());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null, so a restored state then also holds a null id.
        outState.putString("SavedSearchId", savedSearchId);
    }

    @Override
    public void onSavedSearchCreated(SavedSearch savedSearch, int savedSearchCount) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Puts the new description into the arguments before the title is refreshed and before
            // the superclass handles the event.
            bundle.putString("com.ebay.app.ACTION_BAR_TITLE", savedSearch.getDisplayDescription());
        }
        updateActionBarTitle();
        super.onSavedSearchCreated(savedSearch, savedSearchCount);
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean isFirst) {
        if (savedSearchId != null) {
            // Passed to the notifier only when an id is known, before the superclass handles the
            // ads.
            SavedSearchNotifier.getInstance().onAdsLoaded(savedSearchId, ads);
        }
        super.onDeliverAdsList(ads, isFirst);
    }
}
