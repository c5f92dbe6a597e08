/*
 * Ad details screen whose ads come from the search ads repository for the search parameters given
 * in its arguments. The parameters are read before super.onCreate so they are set for the base
 * class and for subclasses such as WidgetAdDetailsActivity.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;

import com.ebay.app.search.cache.SearchAdRepository;
import com.ebay.app.search.cache.SearchAdsRepository;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.search.models.SearchParameters;

public class SearchAdDetailsActivity extends AdDetailsBaseActivity {

    protected SearchParameters searchParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        searchParameters = args.getParcelable("search-parameters");
        super.onCreate(savedInstanceState);
    }

    @Override
    public SearchAdRepository getRepository() {
        SearchAdsRepository searchAdsRepository = new SearchAdsRepository();
        // getOrCreate is keyed by the parameters, which are null when the argument was missing.
        return searchAdsRepository.getOrCreate(searchParameters);
    }
}
