/*
 * Base for landing-screen widgets that show one sponsored ad. Subclasses supply ad parameters, and
 * loadAd turns them into a loader through the configured category-landing strategy plus a
 * CategoryLandingAdView that displays it. The widget sets its own state from the load result and
 * from the view's visibility callbacks. onStart, onStop and onDestroy resume, pause and destroy
 * the loader.
 */
package com.ebay.app.category.landing.widget

import android.content.Context
import android.view.View
import com.ebay.app.common.location.LocationCache
import com.ebay.app.home.models.LandingScreenWidget
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.views.CategoryLandingAdView
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView

abstract class SponsoredAdWidget(
        val categoryId: String
) : BaseLandingWidget(), SponsoredAdLoaderView.AdVisibilityListener {
    /**
     * Read once at construction from the first locally cached location, so later location changes
     * do not reach this widget's ad parameters.
     */
    protected val defaultLocation: String = LocationCache.getInstance().loadFromLocal()[0]

    private var sponsoredAd: SponsoredAdLoader? = null
        private set
    var adView: View? = null
        private set
    val isAdCreated: Boolean
        get() = sponsoredAd != null

    private fun buildSponsoredAd(context: Context): SponsoredAdLoader {
        val param = createSponsoredAd(context)
        return SponsoredAdConfig.getInstance().categoryLandingStrategy.createAd(param)
    }

    abstract fun createSponsoredAd(context: Context): SponsoredAdParamData

    override val isEnabled: Boolean = true

    override fun onDestroy(context: Context?) {
        sponsoredAd?.destroy()
        // Clearing the loader makes isAdCreated false, so a later loadAd builds a new loader and
        // view instead of reusing the destroyed one.
        sponsoredAd = null
        (adView as? SponsoredAdLoaderView)?.adVisibilityListener = null
        super.onDestroy(context)
    }

    override fun onStop(context: Context?) {
        super.onStop(context)
        sponsoredAd?.pause()
    }

    override fun onStart(context: Context?) {
        super.onStart(context)
        sponsoredAd?.resume()
    }

    fun loadAd(context: Context) {
        if (!shouldLoadAd()) {
            updateState(LandingScreenWidget.State.SKIP)
            return
        }
        // Load ad for the first time
        if (this.sponsoredAd == null) {
            val sponsoredAdLoader = buildSponsoredAd(context)
            val sponsoredAdLoaderView = CategoryLandingAdView(context)
            sponsoredAdLoaderView.adVisibilityListener = this
            sponsoredAdLoaderView.display(sponsoredAdLoader)
            this.adView = sponsoredAdLoaderView
            this.sponsoredAd = sponsoredAdLoader
            updateState(LandingScreenWidget.State.LOADING)
        }
        // Runs on repeat calls too, so binding again after the ad has loaded reports
        // READY_TO_DISPLAY even though no new loader is built.
        if (sponsoredAd?.isLoaded == true) {
            updateState(LandingScreenWidget.State.READY_TO_DISPLAY)
        }
    }

    // From SponsoredAdLoaderView.AdVisibilityListener
    override fun onHidden() {
        // A hidden ad is treated as an error state for the widget.
        updateState(LandingScreenWidget.State.ERROR)
    }

    // From SponsoredAdLoaderView.AdVisibilityListener
    override fun onShown() {
        updateState(LandingScreenWidget.State.READY_TO_DISPLAY)
    }

    open fun shouldLoadAd(): Boolean = true
}
