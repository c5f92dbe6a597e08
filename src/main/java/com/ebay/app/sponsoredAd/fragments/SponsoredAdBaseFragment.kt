package com.ebay.app.sponsoredAd.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.base.BaseFragment
import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for bottom ad fragments. A sticky ad request of type T becomes an ad model, then a loader,
 * then content in adLoaderView. Subclasses choose the event, the model and the definition.
 */
abstract class SponsoredAdBaseFragment<T : BaseAdRequest> : BaseFragment() {

    /**
     * true once the fragment's view is destroyed.
     */
    protected var destroyed = false
        private set

    /**
     * root view
     */
    protected var container: ViewGroup? = null
        private set

    /**
     * the ad view in fragment.
     */
    protected var adLoaderView: SponsoredAdLoaderView? = null
        private set

    /**
     * One shared config instance. It decides placement support and supplies each subclass's
     * definition.
     */
    protected val adConfig = SponsoredAdConfig.getInstance()

    /**
     * model object of current sponsored ad.
     */
    private var currentAd: SponsoredAdParamData? = null

    /**
     * instance for current SponsoredAdLoader.
     */
    private var adInstance: SponsoredAdLoader? = null

    /**
     * replace an existing ad instance with new one.
     * this ensures that the old ad instance will be always in destroyed state.
     * @param ad the new ad instance.
     */
    private fun replaceAdInstance(ad: SponsoredAdLoader) {
        adInstance?.destroy()
        adInstance = ad
    }

    open fun getLayoutId() = R.layout.sponsored_ad_fragment

    /**
     * build the ad parameter data from the base ad request
     * @param event the ad request.
     * @return the ad model.
     */
    abstract fun buildAd(event: BaseAdRequest): SponsoredAdParamData

    open fun hideAd() {
        container?.visibility = View.GONE
    }

    open fun showAd() {
        container?.visibility = View.VISIBLE

        currentAd?.let {
            if (adConfig.isSupportedPlacement(it.sponsoredAdPlacement)) {
                // The timer is only reset for placements the config supports. Other placements
                // become visible without touching it.
                adLoaderView?.updateTimer(0)
            }
        }
    }

    /**
     * checks whether or not this fragment is interested in the ad request event.
     * @param event the ad request event.
     * @return true if fragment is interested in the ad request event. false otherwise.
     */
    abstract fun matchesEvent(event: BaseAdRequest): Boolean

    /**
     * subclass of this fragment decides which ad definition is used
     * to create the ad shown in this fragment.
     * @return the ad definition.
     */
    abstract fun getDefinitions(): SponsoredAdDefinition

    /**
     * subscribe to ad request event.
     * @param event the ad request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAdLoadEvent(event: T) {
        // An event that does not match, or that arrives while detached, is left on the bus. It
        // stays sticky for a later subscriber or a later register.
        if (matchesEvent(event) && isAdded) { // fragment must be added to Activity.
            val adParamData = buildAd(event)
            currentAd = adParamData

            getDefinitions().createAd(adParamData).let { adLoader ->
                adLoader.startLoad(object : BaseSponsoredAd.AdLoadCallback {

                    // This may run after onDestroyView, because the load outlives the view.
                    override fun onAdLoaded(loadedAd: BaseSponsoredAd) {
                        // the fragment is already destroyed.
                        // discard the response.
                        if (destroyed) {
                            adLoader.destroy()
                            adInstance?.destroy()
                        } else {
                            // The previous loader is destroyed before the new one is kept, so at
                            // most one live loader is held.
                            replaceAdInstance(adLoader)
                            adInstance?.let {
                                adLoaderView?.display(it)
                            }
                        }
                    }

                    override fun onError() {

                    }
                })
            }
            // Removed only once this fragment has taken the request. Otherwise the re-register in
            // onResume would deliver it again and start a second load.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View? {
        // Inflated without attaching; the framework attaches the returned view.
        container = inflater.inflate(getLayoutId(), parent, false) as ViewGroup?
        adLoaderView = container?.findViewById(R.id.sponsored_ad_loader_view)
        attachVisibilityListener()
        // initially we are invisible.
        container?.visibility = View.GONE
        // Reset because the same instance can create a new view after an earlier onDestroyView,
        // for example when it comes back from the back stack.
        destroyed = false
        return container
    }

    private fun attachVisibilityListener() {
        adLoaderView?.let {
            // An existing listener is kept. onPause clears it and onResume sets it again.
            if (it.adVisibilityListener == null) {
                it.adVisibilityListener = object : SponsoredAdLoaderView.AdVisibilityListener {
                    override fun onShown() {
                        showAd()
                    }

                    override fun onHidden() {
                        hideAd()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        destroyed = true
        // The loader is destroyed before the view that shows it is released.
        adInstance?.destroy()
        adLoaderView?.release()
        adLoaderView?.destroy()

        container?.let {
            it.removeAllViews()
        }
        adLoaderView = null
        container = null

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Sticky requests posted while paused wait on the bus and are delivered on the next
        // register.
        EventBus.getDefault().unregister(this)
        adLoaderView?.adVisibilityListener = null
    }

    override fun onResume() {
        attachVisibilityListener()
        // Registering delivers pending sticky T events immediately on the main thread. The
        // listener is attached first.
        EventBus.getDefault().register(this)
        super.onResume()
    }
}
