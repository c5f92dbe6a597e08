/*
 * A Prebid-backed DFP ad that builds a PublisherAdView for one ad unit and maps the generic SRP
 * display placement to a top or bottom slot. createPublisherView first fills dfpExtras with
 * targeting, then uses that bundle's "pos" value to set unitId. resolvePlacement reads the same
 * dfpExtras to pick the placement.
 */
package com.ebay.app.sponsoredAd.adProvider

import android.os.Bundle
import android.view.ViewGroup
import app.prebid.dfp.PrebidDfpAd
import app.logging.AppLog
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import java.util.Arrays

open class DfpAdProvider(paramData: SponsoredAdParamData) : PrebidDfpAd(paramData) {

    override fun createPublisherView(id: Int, adUnitId: String, vararg adSizes: AdSize): PublisherAdView? {
        dfpExtras = dfpConfig?.createExtras(adUnitName, id, prebidConfig.getTargeting())
        // This must follow the extras assignment, because the unit id takes its position from the
        // "pos" entry that was just built.
        applyPlacementPosition(adUnitId, dfpExtras)

        AppLog.debug(TAG, "sz:${Arrays.toString(adSizes)}")
        AppLog.debug(TAG, "iu:$unitId")

        // Without a context, no view is built and null is returned.
        context?.let {
            try {
                val view = PublisherAdView(it)

                view.adUnitId = unitId
                view.adListener = adListener
                view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                sizes?.let { sizes ->
                    view.setAdSizes(*sizes)
                }

                // The extras are added before build so the request carries the targeting, and the
                // built request is then passed to attachBids.
                requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, dfpExtras)
                val request = requestBuilder.build()
                attachBids(request)

                return view
            }
            catch (ex: NullPointerException) {
                AppLog.error(TAG, "getDfpAdView: Caught NPE instantiating a PublisherAdView." +
                        ex.message, ex)
            }

        }

        return null
    }

    override fun resolvePlacement(): SponsoredAdPlacement {

        var resolvedPlacement = placementType

        // It is allowed for the placement to be SRP_DISPLAY. In which case we should determine
        // if the position is top or bottom. If it is any other position then we will treat it
        // as an undefined placement; without a position the placement is kept.
        if (resolvedPlacement == SponsoredAdPlacement.SRP_DISPLAY) {
            // For example, "top" gives SRP_DISPLAY_TOP and "middle" gives UNDEFINED, while a
            // bundle with no "pos" keeps SRP_DISPLAY.
            dfpExtras.getString("pos")?.let {
                when (it) {
                    "top" -> return SponsoredAdPlacement.SRP_DISPLAY_TOP
                    "bottom" -> return SponsoredAdPlacement.SRP_DISPLAY_BOTTOM
                    else -> return SponsoredAdPlacement.UNDEFINED
                }
            }
        }

        return resolvedPlacement
    }

    private fun applyPlacementPosition(adUnitId: String, bundle: Bundle) {
        // Every "SRP_POS" marker in the id is replaced with the position, so "/x/SRP_POS" with pos
        // "top" becomes "/x/top". When pos is missing, the marker is removed.
        unitId = adUnitId.replace("SRP_POS", bundle.getString("pos") ?: "")
    }

    companion object {
        private val TAG = AppLog.tagFor(DfpAdProvider::class.java)
    }

}
