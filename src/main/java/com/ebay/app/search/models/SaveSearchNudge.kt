/*
 * A list entry for the save-search prompt that records whether a saved search exists. It registers
 * for created and deleted events from SavedSearchNotifier as soon as it is built, and drops both
 * registrations in destroy. Until destroy is called, the notifier keeps sending it events.
 */
package com.ebay.app.search.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.savedSearch.cache.SavedSearchNotifier
import com.ebay.app.savedSearch.cache.SearchEventListeners
import com.ebay.app.search.savedSearch.models.SavedSearch

class SaveSearchNudge : Ad(), SearchEventListeners.SavedSearchDeletedListener,
    SearchEventListeners.SavedSearchCreatedListener {

    var isSavedSearch: Boolean = false

    init {
        SavedSearchNotifier.addDeletedListener(this)
        SavedSearchNotifier.addCreatedListener(this)
    }

    override fun destroy() {
        SavedSearchNotifier.removeDeletedListener(this)
        SavedSearchNotifier.removeCreatedListener(this)
    }

    override fun pause() {}

    override fun resume() {}

    override fun getAdProvider(): AdInterface.AdProvider = AdInterface.AdProvider.SAVE_SEARCH_NUDGE

    override fun onSavedSearchCreated(search: SavedSearch?, position: Int) {
        isSavedSearch = true
    }

    override fun onSavedSearchDeleted(search: SavedSearch?) {
        isSavedSearch = false
    }

    /**
     * Every SaveSearchNudge equals every other one, and all share one class-based hash, so a list
     * can hold at most one prompt.
     */
    override fun equals(other: Any?): Boolean = other is SaveSearchNudge

    override fun hashCode(): Int = SaveSearchNudge::class.java.hashCode()
}
