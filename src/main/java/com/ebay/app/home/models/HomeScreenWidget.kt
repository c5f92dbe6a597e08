/*
 * Base class for sponsored ad cards of the home feed. On the first start with a context, the
 * subclass supplies the ad's parameters, and the home-feed strategy from SponsoredAdConfig turns
 * them into a loader, which a SponsoredAdLoaderView then displays. Later starts and stops only
 * resume and pause that loader. The view's visibility callbacks set the loaded flag and the state,
 * then notify the listener. onDestroy releases everything, so the next start builds a new ad.
 */
package com.ebay.app.home.models

import android.content.Context
import android.view.View
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView

/**
 * A sponsored ad card of the home feed. Its ad is built on the first start through the home feed
 * strategy; the card is ready once the ad view shows an ad, and it tells its holder through the
 * [Listener].
 */
abstract class HomeScreenWidget : LandingScreenWidget(), SponsoredAdLoaderView.AdVisibilityListener {

    interface Listener {
        fun onWidgetChanged(homeScreenWidget: HomeScreenWidget?)
    }

    private var loader: SponsoredAdLoader? = null
    private var adView: SponsoredAdLoaderView? = null
    /**
     * This is true only while the ad view reports an ad as shown.
     */
    private var loaded = false
    private var listener: Listener? = null

    abstract fun buildWidgetAd(context: Context): SponsoredAdParamData?

    abstract fun getPlacement(): SponsoredAdPlacement

    fun isLoaded() = loaded

    fun getAdView(): View? = adView

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    open fun onShow() {}

    open fun onHide() {}

    override fun onStart(context: Context?) {
        super.onStart(context)
        // Builds only when no loader exists, so later starts reuse the same ad.
        if (context != null && loader == null) {
            val params = buildWidgetAd(context)
            if (params == null) {
                // Without parameters the card is skipped, and no loader is made or resumed.
                updateState(State.SKIP)
                return
            }
            val newLoader = SponsoredAdConfig.getInstance().homeFeedStrategy.createAd(params)
            loader = newLoader
            adView = SponsoredAdLoaderView(context).also {
                it.adVisibilityListener = this
                it.display(newLoader)
            }
        }
        loader?.resume()
    }

    override fun onStop(context: Context?) {
        super.onStop(context)
        loader?.pause()
    }

    override fun onDestroy(context: Context?) {
        // The view's callback is detached first, so its release cannot reach this widget.
        adView?.adVisibilityListener = null
        adView?.release()
        loader?.destroy()
        adView = null
        loader = null
        loaded = false
        super.onDestroy(context)
    }

    override fun onShown() {
        loaded = true
        // The first shown ad is what makes the card ready to display.
        updateState(State.READY_TO_DISPLAY)
        listener?.onWidgetChanged(this)
        onShow()
    }

    override fun onHidden() {
        // Only the loaded flag changes here. The state stays READY_TO_DISPLAY, and the listener
        // decides what to do.
        loaded = false
        listener?.onWidgetChanged(this)
        onHide()
    }
}
