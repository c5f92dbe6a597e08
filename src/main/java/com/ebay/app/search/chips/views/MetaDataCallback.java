/*
 * Receives loaded search metadata and hands it to the toolbar. Results are dropped unless the
 * toolbar has parameters and the loaded category id equals their category id.
 */
package com.ebay.app.search.chips.views;

import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.search.models.SearchMetaData;

class MetaDataCallback implements SearchMetaDataCache.MetaDataListener {

    final SearchChipsToolbar toolbar;

    MetaDataCallback(SearchChipsToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onMetaDataLoaded(final String categoryId, final SearchMetaData searchMetaData) {
        if (this.toolbar.searchParameters == null ||
                categoryId == null ||
                !categoryId.equals(this.toolbar.searchParameters.getCategoryId())) {
            return;
        }

        // The update runs through the view's message queue, and hasMetaData is recomputed because
        // the loaded metadata may be null.
        toolbar.post(() -> {
            toolbar.searchMetaData = searchMetaData;
            toolbar.hasMetaData = toolbar.searchMetaData != null;
            toolbar.chipAdapter.setSearchMetaData(toolbar.searchMetaData);
            toolbar.postChangeEvent();
        });
    }
}
