package com.ebay.app.search.refine;

import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.search.models.SearchMetaData;

/**
 * Receives metadata and applies it on the UI thread, because AttributeApplyTask replaces the
 * fragment's search parameters.
 */
class SearchMetaDataCallback implements SearchMetaDataCache.MetaDataListener {

    final RefineFragment fragment;

    SearchMetaDataCallback(RefineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMetaDataLoaded(final String categoryId, final SearchMetaData metaData) {

        // The category is passed on so the result is only applied while it is still
        // the category of the search parameters.
        fragment.runOnUiThread(new AttributeApplyTask(this, categoryId, metaData));
    }
}
