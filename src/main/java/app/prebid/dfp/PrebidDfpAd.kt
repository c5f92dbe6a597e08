/*
 * Builds a DFP PublisherAdView whose request has Prebid bids attached before it loads. loadAdView
 * creates the view once from the DFP config's sizes and unit id. createPublisherView prepares the
 * request and hands it to attachBids, and Prebid later calls onAttachComplete with the request,
 * which is loaded and then passed to detachUsedBid. The build step and that callback share
 * publisherAdView and extras, and onAttachComplete loads nothing while publisherAdView is still
 * null.
 */
package app.prebid.dfp

import android.view.View
import android.view.ViewGroup
import app.logging.AppLog
import app.prebid.view.PrebidAdView
import com.ebay.app.common.models.AdInterface
import com.ebay.app.sponsoredAd.adProvider.AdRequestDecorator
import com.ebay.app.sponsoredAd.config.SponsoredAdUnitConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.ads.display.view.SponsoredAdView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import org.prebid.mobile.core.Prebid
import java.util.Arrays

/**
 * prebidConfig defaults to the shared SponsoredAdUnitConfig and supplies both the alternate home
 * feed unit id used for the extras and the Prebid ad unit id for each placement type.
 */
open class PrebidDfpAd(
    paramData: SponsoredAdParamData,
    protected val prebidConfig: SponsoredAdUnitConfig = SponsoredAdUnitConfig.instance) : AdRequestDecorator(paramData), Prebid.OnAttachCompleteListener {

    override fun getAdProvider() = AdInterface.AdProvider.PREBID_AD


    /**
     * Returns null when no context is available; the inner return leaves createView directly with
     * the new PrebidAdView.
     */
    override fun createView(): SponsoredAdView? {
        return context?.let {
            return PrebidAdView(it)
        }
    }

    /**
     * Prebid calls this after it finishes attaching bids to the request given in attachBids. The
     * result is loaded only if it is a PublisherAdRequest and a publisher view exists; otherwise
     * the callback only logs.
     */
    override fun onAttachComplete(result: Any?) {
        AppLog.debug(logTag, "Prebid DFP: Bid attach complete, loading now")
        publisherAdView?.let { _publisherAdView ->
            if (result != null && result is PublisherAdRequest) {
                loadAdWithBids(_publisherAdView, result, extras)
                // Runs after loadAdWithBids, so the bids are detached only once this request has
                // been handed to the load.
                Prebid.detachUsedBid(result)
            }
        }
    }

    /**
     * Returns null when there is no context or when building the view throws a
     * NullPointerException; otherwise it returns the configured view, whose request is already
     * with Prebid.
     */
    open fun createPublisherView(position: Int, adUnitId: String, vararg adSizes: AdSize): PublisherAdView? {
        // extras must be set before the view is built, because the request below adds it as the
        // AdMob network extras bundle and onAttachComplete later passes it to loadAdWithBids.
        extras = dfpConfig?.createDecorator(paramData, position, prebidConfig.homeFeedAdUnitIdAlt)
        AppLog.debug(logTag, "sz:" + Arrays.toString(adSizes))
        AppLog.debug(logTag, "iu:$adUnitId")
        return context?.run {
            try {
                PublisherAdView(this).apply {
                    this.adUnitId = adUnitId
                    this.adListener = this@PrebidDfpAd.adListener
                    this.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    // Sizes are applied only when the DFP config supplied them.
                    if (mAdSizes != null) {
                        setAdSizes(*mAdSizes)
                    }
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    // The built request is not loaded here; attachBids hands it to Prebid, and the
                    // load happens later in onAttachComplete.
                    requestBuilder.build().apply {
                        attachBids(this)
                    }
                }
            } catch (e: NullPointerException) {
                AppLog.error(logTag, "getDfpAdView: Caught NPE instantiating a PublisherAdView." + e.message, e)
                null
            }

        }
    }

    /**
     * Returns the existing view if one was already built. Otherwise it fetches sizes and the unit
     * id for this placement, builds the view and turns on hardware layering, so repeated calls
     * reuse one view and one bid request.
     */
    override fun loadAdView(): PublisherAdView? {
        publisherAdView?.let {
            return it
        } ?: run {
            mAdSizes = dfpConfig?.getAdSizes(sponsoredAdPlacement())
            mAdUnitId = dfpConfig?.getAdUnitId(sponsoredAdPlacement())
            publisherAdView = createPublisherView(adPosition, mAdUnitId, *mAdSizes)
            publisherAdView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        return publisherAdView
    }

    /**
     * Open so a subclass can change how bids are attached; the Prebid ad unit id comes from
     * prebidConfig for this placement type, and this object receives the completion callback.
     */
    open fun attachBids(request: PublisherAdRequest) {
        Prebid.attachBidsWhenReady(request,
        prebidConfig.getAdUnitId(getPlacementType()),
        this, 1500,
        context)
    }

    companion object {
        private val logTag = AppLog.tagFor(PrebidDfpAd::class.java)
    }

}
