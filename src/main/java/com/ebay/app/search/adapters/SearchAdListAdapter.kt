/*
 * Adapts the search-results ad list on top of SrpAdRecyclerViewAdapter, adding save-search nudge
 * state, ad suppression and one extra view type. Construction registers the adapter with
 * SavedSearchNotifier for created and deleted events, and destroy unregisters it. Whenever a saved
 * search is created or deleted, and each time a nudge row is bound, the nudge's isSavedSearch flag
 * is recomputed by looking up saved searches that match mSearchParameters. Delivered ads are
 * dropped while the repository is a SearchAdRepository eligible for a location redirect.
 */
package com.ebay.app.search.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.adapters.SrpAdRecyclerViewAdapter
import com.ebay.app.common.adapters.adlist.BaseAdHolder
import com.ebay.app.common.adapters.adlist.ExtendedSearchInfoHolder
import com.ebay.app.common.apptentive.ApptentivePreferences
import com.ebay.app.common.apptentive.ApptentiveTracker
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.base.BaseAdListFragment
import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.search.models.SaveSearchNudge
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.ebay.app.search.cache.SearchAdRepository
import com.ebay.app.savedSearch.cache.SavedSearchNotifier
import com.ebay.app.savedSearch.cache.SearchEventListeners.SavedSearchCreatedListener
import com.ebay.app.savedSearch.cache.SearchEventListeners.SavedSearchDeletedListener
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.drarotor.android.beta.R

class SearchAdListAdapter(fragment: BaseAdListFragment<*>,
                          repository: AdRepository,
                          pageType: AdListRecyclerViewAdapter.PageType,
                          requestedViewType: AdListRecyclerViewAdapter.DisplayType,
                          mode: BaseRecyclerViewAdapter.ActivationMode) :
        SrpAdRecyclerViewAdapter(fragment, repository, pageType, requestedViewType, mode),
        SavedSearchCreatedListener,
        SavedSearchDeletedListener {

    /**
     * Registration happens in init, so callbacks can arrive as soon as the adapter exists, before
     * any list is delivered.
     */
    init {
        SavedSearchNotifier.addCreatedListener(this)
        SavedSearchNotifier.addDeletedListener(this)
    }

    // Finds all instances of SaveSearchNudge in the adList and sets the correct boolean depending
    // on if this search is saved
    private fun refreshSavedSearchNudges() {
        // Visits every row, not just visible ones, and notifies only nudge rows so their bound
        // views redraw with the new flag.
        mAdList.forEachIndexed { index, ai ->
            if (ai.adProvider == AdInterface.AdProvider.SAVE_SEARCH_NUDGE) {
                (ai as SaveSearchNudge).apply {
                    val savedSearchList: List<SavedSearch> = SavedSearchNotifier.getInstance().findByParameters(mSearchParameters)
                    // A non-empty match list means the current parameters correspond to a saved
                    // search; an empty list sets the flag back to false.
                    isSavedSearch = !savedSearchList.isEmpty()
                }
                notifyItemChanged(index)
            }
        }
    }

    // Suppresses ads when the search repository is eligible for a location redirect.
    private fun shouldSuppressAds(): Boolean {
        // Copied into a local val so the smart cast after the is check can apply to a stable
        // value.
        val adRepository = mAdRepository
        return adRepository is SearchAdRepository && adRepository.isEligibleForLocationRedirect
    }

    override fun destroy() {
        super.destroy()

        // Undoes the init registration, removing both listener kinds that were added there.
        SavedSearchNotifier.removeCreatedListener(this)
        SavedSearchNotifier.removeDeletedListener(this)
    }

    override fun onDeliverAdsList(ads: List<Ad>, append: Boolean) {
        // Under suppression the delivered ads neither replace nor extend the current list,
        // whatever append says.
        if (!shouldSuppressAds()) {
            super.onDeliverAdsList(ads, append)
        }
    }

    /**
     * The saved search and position are unused; any change triggers a full rescan because the
     * current search may have become saved or unsaved.
     */
    override fun onSavedSearchCreated(savedSearch: SavedSearch, position: Int) {
        refreshSavedSearchNudges()
    }

    override fun onSavedSearchDeleted(savedSearch: SavedSearch) {
        refreshSavedSearchNudges()
    }

    override fun sendApptentiveEvent(position: Int) {
        //Apptentive tracker for scrolling 20 ads
        if (position == 21 && ApptentivePreferences.getInstance().isAdsVersionChanged(mContext)) {
            // Reached only when exactly position 21 is bound and the preferences report a changed
            // ads version; binding any other position logs nothing.
            ApptentiveTracker.getInstance().logEvent(mContext, "Scroll_20_ads")
            ApptentivePreferences.getInstance().setScrollFlag(mContext, true)
        }
    }

    override fun onBindViewHolder(adViewHolder: BaseAdHolder<*>, position: Int) {
        // getOrNull gives null for an out-of-range position, so such a bind skips both the nudge
        // update and the log below.
        val ai = mAdList?.getOrNull(position)
        // The flag is refreshed before the superclass binds, so the holder renders the current
        // saved state.
        if (ai != null && ai.adProvider == AdInterface.AdProvider.SAVE_SEARCH_NUDGE) {
            (ai as SaveSearchNudge).apply {
                val savedSearchList: List<SavedSearch> = SavedSearchNotifier.getInstance().findByParameters(mSearchParameters)
                isSavedSearch = !savedSearchList.isEmpty()
            }
        }

        super.onBindViewHolder(adViewHolder, position)

        if (ai != null) {
            var adProviderName = ai.adProvider.toString()
            // Sponsored loaders are logged by their paramData text instead of the provider name.
            if (ai is SponsoredAdLoader) {

                val paramData = ai.paramData
                adProviderName = paramData.toString()

            }
            Log.d("SearchResultsList", "Ad type: $adProviderName" + " shown at index: " + position + ", list size: " + mAdList.size)
        }
    }

    override fun onCreateViewHolder(recyclerView: ViewGroup, viewType: Int): BaseAdHolder<*> {
        // viewType is used as a DisplayType ordinal, so a value outside the enum's range throws
        // here before reaching the superclass.
        if (AdListRecyclerViewAdapter.DisplayType.values()[viewType] == AdListRecyclerViewAdapter.DisplayType.EXTENDED_SEARCH_INFO) {
            // Only the extended-search-info type is built here, inflated without attaching to the
            // parent; every other type falls through to the superclass.
            val v = LayoutInflater.from(mContext).inflate(R.layout.ad_list_extended_search_info_ab_test, recyclerView, false)
            return ExtendedSearchInfoHolder(v)
        }
        return super.onCreateViewHolder(recyclerView, viewType)
    }
}
