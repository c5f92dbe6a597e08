/*
 * Shows the watchlist as an ad list backed by WatchlistManager, with FavoritesAdapter in
 * multi-select mode. Deleting all ads from the options menu or the selected ads from the action
 * mode both go through deleteAdsWithUndo. That method shows an undo snackbar and asks the
 * repository to delete after 3500 ms, and the snackbar's Undo cancels those pending deletions.
 * Sponsored ads come from two places: inline-bottom params set on the adapter in onResume, and a
 * sticky-bottom request posted on EventBus with each page view when the sticky banner test is on.
 * The same test gates the scroll listener added in onResume and removed in onPause.
 */
package com.ebay.app.watchlist

import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ActionMode

import com.ebay.app.abTesting.FavoritesStickyBannerAbTest
import com.ebay.app.base.BaseAdListFragment
import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter.DisplayType
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter.ActivationMode
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.apptentive.ApptentiveTracker
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.favorites.activities.FavoritesAdDetailsActivity
import com.ebay.app.landing.event.PlainDfpRequest
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.favorites.FavoritesAdapter
import com.ebay.app.watchlist2.WatchlistManager
import com.google.android.material.snackbar.Snackbar
import com.drarotor.android.beta.R

import org.greenrobot.eventbus.EventBus

class WatchlistFragment : BaseAdListFragment<FavoritesAdapter>() {

    private val scrollListener = WatchlistScrollListener()

    /**
     * Resolves the theme attribute to a drawable id; with no activity or an unresolved attribute,
     * resourceId stays 0.
     */
    private fun getEmptyIconResource(): Int {
        val typedValue = TypedValue()
        activity?.theme?.resolveAttribute(R.attr.favoritesIconEmpty, typedValue, true)
        return typedValue.resourceId
    }

    override fun getAdDetailsActivity(): Class<*> {
        return FavoritesAdDetailsActivity::class.java
    }

    override fun getAdRepoRecyclerViewAdapter(
        adRepo: AdRepository,
        displayType: DisplayType,
        mode: ActivationMode
    ): FavoritesAdapter {
        return FavoritesAdapter(this, adRepo, displayType, mode)
    }

    override fun getRepository(): WatchlistManager {
        return WatchlistManager.getInstance()
    }

    override fun getNoAdsView(): Int {
        return R.layout.favorites_no_ads
    }

    override fun gaPageName(): String {
        return "WatchList"
    }

    /**
     * MULTIPLE lets several ads be activated at once, which the action mode's count title and
     * delete rely on.
     */
    override fun getActionMode(): ActivationMode {
        return ActivationMode.MULTIPLE
    }

    override fun triggerAnalyticsPageViewOrEvent(analyticsBundle: Bundle) {
        super.triggerAnalyticsPageViewOrEvent(analyticsBundle)
        // Every page view also posts the sticky sponsored ad request, which only goes out when the
        // banner test is enabled.
        postSponsoredAdEvent()
    }

    override fun supportsSavedSearch(): Boolean {
        return false
    }

    override fun makeDimensions(): AnalyticsBuilder {
        val builder = AnalyticsBuilder()
        // Only the result-count slot carries data, e.g. 7 stored ads gives "7"; the other search
        // fields are left blank or null.
        val watchlistSize: String = repository.totalSize.toString()
        builder.withSearchResult("", "", "", null, null, watchlistSize, "", "")

        return builder
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.watch_ad_list_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Delete all is hidden for an empty watchlist; deletes and undo call invalidateOptionsMenu
        // so this is recomputed.
        val adListExist = repository.totalSize > 0

        menu.findItem(R.id.deleteAll)?.isVisible = adListExist
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.deleteAll) {
            // Every cached ad is passed, so the undo snackbar can restore the whole list.
            val ads = repository.cachedAds
            deleteAdsWithUndo(ads, 3500)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.watch_ad_list_context_menu, menu)
        return true
    }

    /**
     * The title is recomputed on each prepare, e.g. 3 activated ads selects the plural form for 3
     * and shows that count.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The number of ads selected
        val selectedItemCount: Int = mRecyclerAdapter.activatedCount

        // Set the number of selected ads in the context menu
        mode.setTitle(
            resources.getQuantityString(
                R.plurals.AdSelectionCounter,
                selectedItemCount, selectedItemCount)
        )

        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.deleteAd) {
            // Delete the selected ads once the user clicks
            val adsToBeRemoved: List<Ad> = mRecyclerAdapter.activatedItems.filterIsInstance<Ad>()
            deleteAdsWithUndo(adsToBeRemoved, 3500)
        }
        // Super is still called after the delete, so base handling of the action item also runs.
        return super.onActionItemClicked(mode, item)
    }

    override fun onResume() {
        super.onResume()
        if (mRecyclerView != null && FavoritesStickyBannerAbTest().isStickyBannerEnabled()) {
            mRecyclerView.addOnScrollListener(scrollListener)
        }

        // Params are built only once; later resumes keep the adapter's existing value.
        if (mRecyclerAdapter.dfpParamData == null) {
            mRecyclerAdapter.dfpParamData =
                buildSponsoredAdParams(SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mRecyclerView != null && FavoritesStickyBannerAbTest().isStickyBannerEnabled()) {
            mRecyclerView.removeOnScrollListener(scrollListener)
        }
    }

    private fun buildSponsoredAdParams(
        watchlistInlineBottom: SponsoredAdPlacement
    ): SponsoredAdParams {
        val locationRepository = LocationCache.getInstance()
        // Uses the first locally stored location, so the loaded list must hold at least one entry.
        val localLocation = locationRepository.loadFromLocal()[0]
        return SponsoredAdParams(watchlistInlineBottom, localLocation)
    }

    override fun showNoAdsView() {
        super.showNoAdsView()
        val noAdsImage =
            mNoAdsView.findViewById<ImageView>(R.id.noAdsImage)
        // Safe calls leave the default content in place when the no-ads layout lacks one of these
        // views.
        noAdsImage?.setImageResource(getEmptyIconResource())

        val noAdsTitle =
            mNoAdsView.findViewById<TextView>(R.id.noAdsTitle)
        noAdsTitle?.setText(R.string.FavoritesNoItemsHeader)

        val noAdsDescription =
            mNoAdsView.findViewById<TextView>(R.id.noAdsDescription)
        noAdsDescription?.setText(R.string.FavoritesNoItemsInstructions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        super.onRefresh()
        // A refresh dismisses any undo snackbar still showing from a delete.
        mSnackbar?.let {
            it.dismiss()
        }
    }

    private fun postSponsoredAdEvent() {
        if (FavoritesStickyBannerAbTest().isStickyBannerEnabled()) {
            EventBus.getDefault()
                .post(
                    PlainDfpRequest(
                        0,
                        buildSponsoredAdParams(SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM)
                    )
                )
        }
    }

    /**
     * The snackbar is shown first, then the repository schedules the deletion for timeout
     * milliseconds later. After that the menu is invalidated so Delete all reflects the new size,
     * and the delete is tracked.
     */
    private fun deleteAdsWithUndo(adsToBeRemoved: List<Ad>, timeout: Long) {
        showDeleteSnackbar(adsToBeRemoved)
        repository.deleteAdsAfterDelay(adsToBeRemoved, timeout)
        activity?.invalidateOptionsMenu()
        ApptentiveTracker.getInstance().trackEvent(activity, "Watchlist_Delete")
    }

    private fun showDeleteSnackbar(adsToBeRemoved: List<Ad>) {
        // The plural form and the shown number both come from the count of ads being removed.
        val snackbarMessage: String = resources.getQuantityString(
            R.plurals.DeleteFavoritesSnackbar,
            adsToBeRemoved.size, adsToBeRemoved.size
        )

        mSnackbar = ViewUtils.makeSnackbarText(mRootView, snackbarMessage, Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.Undo)) {
                // Scroll back to the top when the restored ads refill an empty list
                val isAdRepositoryEmpty = repository.cachedAds.isEmpty()
                // Emptiness must be read before undoing, since the undo refills the cached ads.
                repository.undoDelayedDeletions()
                if (isAdRepositoryEmpty) {
                    mRecyclerView.scrollToPosition(0)
                }
                activity?.invalidateOptionsMenu()
            }
        // The snackbar is kept in mSnackbar so onRefresh can dismiss it later.
        mSnackbar?.show()
    }

}
