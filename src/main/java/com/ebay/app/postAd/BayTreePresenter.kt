/*
 * Decides whether the partner call-to-action is shown for an ad, and drives the view through it.
 * An outcome event or a direct showForAd call checks the ad's category and price. If both checks
 * pass, the view receives the terms, a bound button and the header, and the partner display is
 * tracked. The header and limit texts are kept so a later trackAd click reports the same values.
 */
package com.ebay.app.postAd

import com.ebay.app.category.CategoryCache
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.ResourceProvider
import com.ebay.app.postAd.transmission.BasePostAdTracker
import com.ebay.app.postAd.transmission.PostAdOutcome
import com.ebay.app.postAd.transmission.PostAdTracker

open class BayTreePresenter(private val view: BayTreeView,
                       private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
                       private val categoryRepository: CategoryCache = CategoryCache.getInstance(),
                       private val resourceRetriever: ResourceProvider = DefaultAppInstance.getInstance(),
                       private var analytics: PostAdTracker = BasePostAdTracker()) {

    interface BayTreeView {

        fun hide()
        fun show()
        fun setHeaderVisibility(visibility: Boolean)
        fun setHeader(s: String)

        fun showLimitAndTerms(limitText:String, tncText:String, tncClickOutUrl:String)

        fun bindButton(url: String, ad: Ad, isRepost: Boolean)

        /**
         * Makes the button visible once it is bound.
         */
        fun enableButton()

        fun getAboveText():String
    }

    private var aboveText:String = ""
    private var limitText:String = ""

    /**
     * A retry outcome re-evaluates the ad. Any other outcome hides the view without checking the
     * ad.
     */
    fun handleEvent(event: PostAdOutcome) {
        val ad = event.ad
        // A null or false flag gives refresh = true; only an explicit true gives false.
        val refresh = event.optionalFlag != true
        if (event.isRetry) {
            showForAd(ad, refresh)
        } else {
            view.hide()
        }
    }

    /**
     * The view calls run in order: terms, button, header text, then visibility. The header string
     * is read from the view before it is set on the view.
     */
    fun showForAd(ad: Ad, refresh: Boolean) {
        if (isInBayTreeCategory(ad) && hasValidPrice(ad)) {
            // Only the tracked copy has asterisks stripped, so "Limit*" is tracked as "Limit". The
            // view still shows the original with the asterisk.
            limitText = appConfig.bayTreeLimitText.replace("*", "")
            view.showLimitAndTerms(appConfig.bayTreeLimitText,
                                    appConfig.bayTreeTncText,
                                    appConfig.bayTreeTncUrl)
            view.bindButton(appConfig.bayTreeClickOutUrl, ad, refresh)
            // Stored so that trackAd, triggered later by a button click, sends the same partner
            // params as this display.
            aboveText = view.getAboveText()
            view.enableButton()
            view.setHeader(aboveText)
            view.setHeaderVisibility(true)
            val params = analytics.getPartnerParams(refresh, aboveText, limitText)
            analytics.trackPostToPartner(ad, refresh,params)
            view.show()
        } else {
            view.hide()
        }
    }

    /**
     * Uses the texts saved by the last successful showForAd. If that never ran, both texts are
     * empty strings.
     */
    fun trackAd(ad: Ad, isRepost: Boolean) {
        analytics.trackEditAd(ad, isRepost,analytics.getPartnerParams(isRepost, aboveText, limitText))
    }

    /**
     * True if the ad's category is, or descends from, any configured id. An empty id list means
     * false, so the view hides.
     */
    private fun isInBayTreeCategory(ad: Ad): Boolean = appConfig.bayTreeCategoryIds.any { categoryRepository.getCategory(ad.categoryId).equalsOrHasParent(it) }

    /**
     * "1" and "12.5" pass; "0.99", "abc", null or empty fail, so the view is hidden.
     */
    private fun hasValidPrice(ad: Ad): Boolean = !ad.priceValue.isNullOrEmpty() && ad.priceValue.toDoubleOrNull().let { it != null && it >= 1 }

    fun setAnalytics(bayTreeAnalytics: BasePostAdTracker) {
        this.analytics = bayTreeAnalytics
    }
}
