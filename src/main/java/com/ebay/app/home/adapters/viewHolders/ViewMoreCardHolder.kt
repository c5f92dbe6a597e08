/*
 * Turns a home-feed card into a link to a browse list. bind ignores the ad and sets a
 * ViewMoreClickListener. On click, that listener gets the argument bundle and the target activity
 * through the companion functions. buildArgs packs search parameters and a title string into the
 * bundle. buildSearchParams searches the locally stored locations in the root category, requires
 * images and adds a featuredWith extra. The parameters are rebuilt on each click, so they reflect
 * the caches at that moment.
 */
package com.ebay.app.home.adapters.viewHolders

import android.os.Bundle
import android.view.View
import com.ebay.app.category.CategoryCache
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.adlist.BaseAdHolder
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.listeners.LocationRefinementChecker
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.drarotor.android.beta.R

class ViewMoreCardHolder(adView: View) : BaseAdHolder<Ad>(adView) {

    override fun getDisplayType(): AdListRecyclerViewAdapter.DisplayType =
        AdListRecyclerViewAdapter.DisplayType.HOME_FEED_VIEW_MORE_CARD

    override fun bind(classifiedAd: Ad) {
        // A new listener is set on every bind. The ad itself is unused, so every card of this type
        // opens the same search.
        itemView.setOnClickListener(ViewMoreClickListener(this))
    }

    private fun buildSearchParams(): SearchParameters {
        val builder = SearchParametersFactory.Builder()
        val locationIds = LocationCache.getInstance().loadFromLocal()
        builder.setLocationIds(locationIds)
            .setRequireImages(true)
            .setCategoryId(CategoryCache.getRootCategoryId())
            .addExtraParam("featuredWith", "AD_GP_HP_GALLERY")
        // This first build exists only so the checker can inspect the parameters, and its result
        // is discarded. The builder then gets a max distance and is built again, so the returned
        // parameters carry "0" when refinement is needed and the saved search distance otherwise.
        builder.build().apply {
            if (LocationRefinementChecker().needsLocationRefinement(this)) {
                builder.setMaxDistance("0")
            } else {
                builder.setMaxDistance(StateUtils().getSearchDistance())
            }
        }
        return builder.build()
    }

    private fun buildArgs(): Bundle {
        var bundle = Bundle()
        // The parameters travel as a Parcelable under a fixed key, and the title is read from
        // string resources through the application instance.
        bundle.putParcelable("search-parameters", buildSearchParams())
        bundle.putString("com.ebay.app.ACTION_BAR_TITLE", CoreApplication.getInstance().resources.getString(R.string.HomePageGalleryCardTitle))
        return bundle
    }

    /**
     * Always the browse ad list screen, whatever ad the card was bound to.
     */
    private fun getTargetClass(): Class<*> {
        return BrowseAdListActivity::class.java
    }

    companion object {

        /**
         * These let the click listener reach the holder's private builders.
         */
        fun getArgs(holder: ViewMoreCardHolder): Bundle {
            return holder.buildArgs()
        }

        fun getTarget(holder: ViewMoreCardHolder): Class<*> {
            return holder.getTargetClass()
        }

    }

}
