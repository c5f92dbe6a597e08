/*
 * Wraps the AATKit ad SDK in a single object. init sets up the SDK with the application instance
 * and geolocation, then registers one banner placement per listed AddApptrPlacement in a shared
 * map keyed by that enum. requestBanner builds a request from the placement's banner sizes and the
 * caller's targeting, then hands it to the stored placement; cancelRequest reads the same map.
 * init must run before any request, and updateConsent pushes consent changes to the already
 * running SDK.
 */
package com.ebay.addapptr

import android.app.Activity
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.functions.runOnAppInstance
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitConfiguration
import com.intentsoftware.addapptr.AATKitRuntimeConfiguration
import com.intentsoftware.addapptr.BannerConfiguration
import com.intentsoftware.addapptr.BannerPlacement
import com.intentsoftware.addapptr.BannerPlacementLayout
import com.intentsoftware.addapptr.BannerRequest
import com.intentsoftware.addapptr.ConsentString

object AATKitManager {
    /**
     * Holds the SDK banner placement for each enum value; it is filled only by createPlacement
     * during init.
     */
    private val placements: MutableMap<AddApptrPlacement, BannerPlacement> = mutableMapOf()

    fun init() {
        val configuration = createConfiguration()
        // The SDK is initialised first because every placement below is created through it.
        AATKit.init(configuration)

        createPlacement(AddApptrPlacement.HomeFeedPlacement)
        createPlacement(AddApptrPlacement.SrpBannerPlacement)
        createPlacement(AddApptrPlacement.VipBannerPlacement)
        createPlacement(AddApptrPlacement.VipGalleryPlacement)
        createPlacement(AddApptrPlacement.StickyBottomSrpPlacement)
    }

    fun updateConsent(consentRequired: Boolean, consentString: String) {
        val configuration = AATKitRuntimeConfiguration()
        configuration.setConsentRequired(consentRequired)

        // When consentRequired is false, only that flag is sent. When it is true, an empty string
        // gives WITHHELD with no detailed consent, and any non-empty string gives OBTAINED and is
        // also passed as the detailed consent; for example (true, "") gives WITHHELD.
        if (consentRequired) {
            val userConsented = consentString.isNotEmpty()
            configuration.setSimpleConsent(if (userConsented) AATKit.Consent.OBTAINED else AATKit.Consent.WITHHELD)

            if (userConsented) {
                configuration.setDetailedConsent(ConsentString(consentString))
            }
        }

        AATKit.reconfigure(configuration)
    }

    fun requestBanner(
        placement: AddApptrPlacement,
        targettingInfo: Map<String, List<String>>?,
        requestCompleted: (BannerPlacementLayout?, Boolean) -> Unit
    ): BannerRequest {
        val request = createRequest(placement, targettingInfo)
        // The request is returned right after the load is queued, so the caller can later pass it
        // to cancelRequest.
        loadAd(placement, request, requestCompleted)
        return request
    }

    fun cancelRequest(placement: AddApptrPlacement, bannerRequest: BannerRequest) {
        // Before init the map is empty, so this does nothing.
        placements[placement]?.cancel(bannerRequest)
    }

    fun onActivityResume(activity: Activity) {
        AATKit.onActivityResume(activity)
    }

    fun onActivityPause(activity: Activity) {
        AATKit.onActivityPause(activity)
    }

    private fun createConfiguration(): AATKitConfiguration {
        return AATKitConfiguration(CoreApplication.getInstance()).apply {
            setUseGeoLocation(true)
        }
    }

    private fun createPlacement(placement: AddApptrPlacement) {
        // The enum constant's name becomes the SDK placement name; calling init again replaces the
        // map entry for each placement.
        val bannerPlacement = AATKit.createBannerPlacement(placement.name, BannerConfiguration())
        placements[placement] = bannerPlacement
    }

    private fun createRequest(
        placement: AddApptrPlacement,
        targettingInfo: Map<String, List<String>>?
    ): BannerRequest {
        return BannerRequest(null).apply {
            setBannerSizes(placement.bannerSizes)
            setTargetingInformation(targettingInfo)
        }
    }

    private fun loadAd(
        placement: AddApptrPlacement,
        request: BannerRequest,
        requestCompleted: (BannerPlacementLayout?, Boolean) -> Unit
    ) {

        runOnAppInstance {
            val bannerPlacement = placements[placement]
            // The placement is looked up inside the block. A placement missing from the map drops
            // the request without ever invoking requestCompleted.
            bannerPlacement?.requestAd(request, AddApptrRequestListener(requestCompleted))
        }
    }
}
