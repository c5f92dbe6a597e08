/*
 * Shows the similar-ads list through the base ad list fragment. It is backed by a
 * SimilarAdsRepository and an AdRepositoryListAdapter, names SingleAdDetailsActivity as the
 * details screen, and reports under the page name RelatedAdsList.
 */
package com.ebay.app.recommendations.fragments

import com.ebay.app.base.BaseAdListFragment
import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.common.activities.SingleAdDetailsActivity
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter.DisplayType
import com.ebay.app.common.adapters.AdRepositoryListAdapter
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter.ActivationMode
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.recommendations.repositories.SimilarAdsRepository

/**
 * Lists the ads similar to the ad whose id is under "ID" in the arguments.
 */
class SimilarAdListFragment : BaseAdListFragment<AdRepositoryListAdapter>() {

    /**
     * Built on first use, so the arguments are read after they have been set. A missing id becomes
     * an empty string.
     */
    private val similarAds by lazy { SimilarAdsRepository(arguments?.getString("ID").orEmpty()) }

    override fun getRepository(): AdRepository = similarAds

    override fun getAdDetailsActivity(): Class<*> = SingleAdDetailsActivity::class.java

    override fun getAdRepoRecyclerViewAdapter(
        repository: AdRepository,
        displayType: DisplayType,
        activationMode: ActivationMode
    ) = AdRepositoryListAdapter(this, repository, displayType, activationMode)

    override fun gaPageName(): String = "RelatedAdsList"

    /**
     * A fresh builder with nothing added.
     */
    override fun makeDimensions() = AnalyticsBuilder()
}
