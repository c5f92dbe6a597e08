/*
 * Callback interfaces for the saved-search cache. List callbacks get a loaded page or an API
 * error, watchers get the whole list when it changes, and created and deleted listeners get single
 * searches, with created ones also given their list index.
 */
package com.ebay.app.savedSearch.cache;

import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

public interface SearchEventListeners {

    interface SavedSearchListCallback extends ApiErrorListener {
        void onListLoaded(SavedSearchList response);
    }

    interface SavedSearchDeletedListener {
        void onSavedSearchDeleted(SavedSearch search);
    }

    interface SavedSearchCreatedListener {
        void onSavedSearchCreated(SavedSearch search, int index);
    }

    interface CombinedListener extends SavedSearchCreatedListener, ApiErrorListener {
    }

    interface SavedSearchResultWatcher {
        void onListLoaded(SavedSearchList searchList);
    }
}
