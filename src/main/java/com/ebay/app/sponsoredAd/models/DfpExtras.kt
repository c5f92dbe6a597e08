/*
 * Builds the targeting key-values sent with DFP ad requests from the item parameters, the list
 * position, the placement, and app-wide config, login and A/B test state. The extras getter
 * creates a new Bundle on each read. It resolves the page type from the param data's placement,
 * then adds category, location, login, host, installation, position, tile, user, keyword and ptg
 * values, skipping those that resolve to null, and also empty ones for location, keyword and ptg.
 * addParams separately writes ad and vehicle details into a bundle the caller supplies, using the
 * config the caller passes rather than the constructor's.
 */
package com.ebay.app.sponsoredAd.models

import android.os.Bundle
import com.ebay.app.abTesting.AbTestManager
import com.ebay.app.abTesting.AbTestPtgSource
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.sponsoredAd.config.DefaultDfpConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement.*
import com.ebay.app.userAccount.UserManager
import app.logging.AppLog

/**
 * Handles the configuration of the bundle of extras used on DFP ad requests.
 *
 * This bundle should be used when loading DFP ads.
 */
class DfpExtras @JvmOverloads constructor(
    // DfpConfig to check the configuration status and toggle on/off targeting values
    private val dfpConfig: DefaultDfpConfig = DefaultDfpConfig.getInstance(),
    // AppConfig for the PTG keyword
    private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
    // UserManager for building user specific and non user specific targeting params/values
    private val userManager: UserManager = UserManager.getInstance(),
    // AbTestManager for reading PTG experiments
    private val abTestsManager: AbTestPtgSource = AbTestManager,
    // Used to get installation ID
    private val appSettings: AppSettings = AppSettings.getInstance(),
    // Data about the item being displayed (if any)
    private val dfpParamData: SponsoredAdParams,
    // The position it appears in the list of items
    private val position: Int,
    // The placement of the ad
    private val placement: SponsoredAdPlacement?
) {

    /**
     * Each access rebuilds the bundle, so the values reflect login and config state at that
     * moment. The pt key keeps the configured page type as it is, while pagetype holds it
     * lowercased.
     */
    val extras: Bundle
        get() {
            val bundle = Bundle()

            resolvePageType()?.let { pageType ->
                bundle.putString("pt", pageType)
                bundle.putString("pagetype", pageType.toLowerCase())
            }
            dfpParamData.categoryId?.let { bundle.putString("ct", it) }
            dfpParamData.locationId?.takeIf { it.isNotEmpty() }?.let { bundle.putString("lc", it) }
            // li is always set, picking the logged-in or logged-out value from config.
            bundle.putString("li", if (userManager.isLoggedIn) dfpConfig.loggedInLi else dfpConfig.loggedOutLi)
            bundle.putString("hn", dfpConfig.hostName)
            bundle.putString("g_hd", appSettings.getInstallationId())

            // Position uses the constructor's placement, not the one in dfpParamData that decides
            // the page type. With a null placement no pos is added.
            placement?.let { dfpConfig.getPlacementPosition(it, position)?.let { bundle.putString("pos", it) } }

            dfpConfig.getTile(dfpParamData, position)?.let { bundle.putString("tile", it) }

            // hu is sent only for a logged-in user whose hashed id is non-null.
            if (userManager.isLoggedIn) {
                userManager.hashedUserId?.let { bundle.putString("hu", it) }
            }

            dfpConfig.getKeywords(dfpParamData)?.takeIf { it.isNotEmpty() }?.let {
                bundle.putString("kw", it)
            }

            // Copying into a new ArrayList lets the keyword and tracking id be appended without
            // touching the list returned by the A/B test source. ptg is omitted entirely when
            // nothing was collected.
            val ptgList = ArrayList(abTestsManager.getUsablePtgs(dfpParamData))

            // Add the configured PTG keyword, if any
            appConfig.ptgKeyword.takeIf { it.isNotEmpty() }?.let { ptgList.add(it.toString()) }

            // Add tracking IDs to PTG list
            resolveTrackingId()?.let { ptgList.add(it) }

            // Add ptg list to bundle
            if (ptgList.size > 0) {
                bundle.putStringArrayList("ptg", ptgList)
            }

            return bundle
        }

    /**
     * Groups placements into page kinds. VIP placements switch to the CAS page type when the item
     * is a CAS ad, and VIP_GALLERY has its own type. Any unlisted or null placement yields null,
     * so no pt or pagetype is written.
     */
    private fun resolvePageType(): String? = when (dfpParamData.placement) {
        SRP_TOP,
        SRP_DISPLAY,
        SRP_TEXT,
        SRP_INLINE_BOTTOM,
        SRP_STICKY_BOTTOM -> dfpConfig.srpPageType
        WATCHLIST_INLINE_BOTTOM,
        WATCHLIST_STICKY_BOTTOM -> dfpConfig.watchlistPageType

        CATEGORY_LANDING_DISPLAY,
        CATEGORY_LANDING_PARTNERSHIP_TOP,
        CATEGORY_LANDING_PARTNERSHIP_BOTTOM -> dfpConfig.categoryLandingPageType

        HOME_ABOVE_THE_FOLD,
        HOME_FEED_DISPLAY,
        HOME_BELOW_THE_FOLD -> dfpConfig.homeFeedPageType

        VIP_BOTTOM_TEXT,
        VIP_PRECEDING_BOTTOM_TEXT,
        VIP_BOTTOM_DISPLAY,
        VIP_PARTNERSHIP_TOP,
        VIP_PARTNERSHIP_BOTTOM,
        VIP_ADVERTISING_TAB ->
            if (dfpParamData.isCasAd) dfpConfig.casVipPageType else dfpConfig.vipPageType
        VIP_GALLERY -> dfpConfig.vipGalleryPageType

        ZSRP_TOP,
        ZSRP_DISPLAY,
        ZSRP_TEXT -> dfpConfig.zsrpPageType

        SYI_POST_SUCCESS_BOTTOM -> dfpConfig.syiPageType

        null -> null

        else -> null
    }

    /**
     * Only SRP_TEXT contributes a tracking entry, and every other placement, including null, adds
     * nothing to ptg.
     */
    private fun resolveTrackingId(): String? = when (dfpParamData.placement) {
        SRP_TEXT -> CROSS_POST_PTG_TRACKING_ID
        else -> null
    }

    /**
     * Car make, model and vehicle type pass through encodeParam before being written, and the
     * search keywords come from a fresh StateUtils.
     */
    fun addParams(bundle: Bundle, dfpConfig: DefaultDfpConfig) {
        val stateUtils = StateUtils()
        val isVipPageType = placement?.isVipPlacement() ?: false

        dfpConfig.putParam(bundle, "g_adid", dfpParamData.adId)
        putCarYear(bundle, dfpConfig)
        dfpConfig.putParamIfAbsent(bundle, "g_cm", dfpConfig.encodeParam(dfpParamData.carMake))
        dfpConfig.putParamIfAbsent(bundle, "g_cmo", dfpConfig.encodeParam(dfpParamData.carModel))
        dfpConfig.putParamIfAbsent(bundle, "g_cco", dfpConfig.encodeParam(dfpParamData.vehicleType))
        dfpConfig.putParam(bundle, "g_pn", dfpParamData.referrer)
        dfpConfig.putParamIfAbsent(bundle, "g_lsk", stateUtils.ecgSearchKeywords)
    }

    /**
     * Covers the six VIP placements grouped in resolvePageType plus VIP_GALLERY.
     */
    private fun SponsoredAdPlacement.isVipPlacement(): Boolean =
        this in listOf(
            VIP_PRECEDING_BOTTOM_TEXT,
            VIP_BOTTOM_TEXT,
            VIP_BOTTOM_DISPLAY,
            VIP_PARTNERSHIP_TOP,
            VIP_PARTNERSHIP_BOTTOM,
            VIP_ADVERTISING_TAB,
            VIP_GALLERY
        )

    /**
     * Writes g_cy with putParam and, if the key is still absent afterwards, tries again with
     * putParamIfAbsent using the same year.
     */
    private fun putCarYear(bundle: Bundle, dfpConfig: DefaultDfpConfig) {
        val carYearJvm = dfpParamData.carYear
        dfpConfig.putParam(bundle, "g_cy", carYearJvm)
        if (!bundle.containsKey("g_cy")) {
            dfpConfig.putParamIfAbsent(bundle, "g_cy", carYearJvm)
        }
    }

    companion object {
        private val TAG: String = AppLog.tagFor(DfpExtras::class.java)

        private const val CROSS_POST_PTG_TRACKING_ID = "GBLANDROID-3951"
    }
}
