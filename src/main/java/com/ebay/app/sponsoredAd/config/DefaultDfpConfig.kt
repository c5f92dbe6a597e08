/*
 * By default, every unit id override here ends in the abstract getAdUnitId(SponsoredAdParams).
 * Placement-only lookups wrap the placement in params with an empty query. Home, post-ad and
 * listing lookups use fixed placements. Search, view and list lookups pass the params through open
 * hooks that a market can override one at a time. Names, positions and ad unit names passed to
 * several overrides are ignored.
 */
package com.ebay.app.sponsoredAd.config

import android.os.Bundle
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.DfpExtras
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import java.util.Locale

/**
 * DFP configuration built on the ad unit id a market derives from the ad's params: every unit id
 * lookup of [DfpConfig] goes through [getAdUnitId], and the targeting comes from [DfpExtras] plus
 * what the market adds in [buildExtras].
 */
abstract class DefaultDfpConfig : DfpConfig() {

    companion object {
        /**
         * Casts the shared DfpConfig, so the installed config must be a DefaultDfpConfig or the
         * cast throws.
         */
        @JvmStatic
        fun getInstance(): DefaultDfpConfig = DfpConfig.getInstance() as DefaultDfpConfig
    }

    open val loggedInLi: String
        get() = defaultValueOne

    open val loggedOutLi: String
        get() = defaultValueZero

    open val hostName: String
        get() = packageName

    open val srpPageType: String get() = getSrpKey()
    open val watchlistPageType: String get() = watchListName
    open val categoryLandingPageType: String get() = categoryLandingPage
    open val homeFeedPageType: String get() = getHomeKey()
    open val vipPageType: String get() = getVipKey()
    /**
     * The CAS view item page and the view item page both use the "vip" key unless a market
     * overrides one of them.
     */
    open val casVipPageType: String get() = getVipKey()
    open val vipGalleryPageType: String get() = vipGalleryName
    open val zsrpPageType: String get() = zsrpName
    open val syiPageType: String get() = postAdSuccessName

    abstract fun getAdUnitId(data: SponsoredAdParams): String

    /**
     * The home feed always uses the HOME_FEED_DISPLAY placement with an empty query.
     */
    open fun getHomeFeedAdUnitId(): String = getAdUnitId(SponsoredAdParams(SponsoredAdPlacement.HOME_FEED_DISPLAY, ""))

    open fun getSearchAdUnitId(data: SponsoredAdParams): String = getAdUnitId(data)

    open fun getViewAdUnitId(data: SponsoredAdParams): String = getAdUnitId(data)

    open fun getListAdUnitId(data: SponsoredAdParams): String = getAdUnitId(data)

    open fun getHomeKey(): String = "home"

    open fun getSrpKey(): String = "srp"

    open fun getVipKey(): String = "vip"

    /** The "pos" targeting of a slot: odd positions are on top, even ones at the bottom. */
    open fun getPlacementPosition(placement: SponsoredAdPlacement, position: Int): String? =
        if (position % 2 == 0) "bottom" else "top"

    /** Numbers the DFP ads of one page, from 1. */
    open fun getTile(data: SponsoredAdParams, position: Int): String? = (position + 1).toString()

    /**
     * Null when the params carry no query; otherwise the query cleaned by formatKeywords.
     */
    open fun getKeywords(data: SponsoredAdParams): String? = getSearchQuery(data)?.let { formatKeywords(it) }

    open fun getSearchQuery(data: SponsoredAdParams): String? = data.query

    open fun formatKeywords(keywords: String?): String = cleanValue(keywords)

    open fun formatLocation(location: String): String = cleanValue(location)

    open fun formatCategory(category: String): String = cleanValue(category)

    open fun getCategoryNames(categoryId: String): Array<String> = arrayOf(categoryId)

    open fun getLocationBreadCrumbs(locationId: String): Array<String>? = arrayOf(locationId)

    /** A targeting value as DFP takes it: plain letters, digits, "_" and "-", in lower case. */
    open fun cleanValue(value: String?): String =
        removeNonAllowedChars(replaceSpaces(replaceAccents(value), "_")).lowercase(Locale.getDefault())

    /**
     * A null value stays null instead of being cleaned.
     */
    open fun encodeParam(value: String?): String? = value?.let { cleanValue(it) }

    fun putParam(bundle: Bundle, name: String, value: String?) {
        putStringParam(bundle, name, value)
    }

    fun putParamIfAbsent(bundle: Bundle, name: String, value: String?) {
        // The first value written for a name wins, and later calls through this method leave it
        // unchanged.
        if (!bundle.containsKey(name)) {
            putParam(bundle, name, value)
        }
    }

    override fun buildExtras(sponsoredAdParams: SponsoredAdParams, position: Int): Bundle {
        // The placement comes from the params themselves, and the position is passed on unchanged.
        val extras = DfpExtras(dfpConfig = this, dfpParamData = sponsoredAdParams, position = position, placement = sponsoredAdParams.placement)
        // Returns the DfpExtras bundle after addParams has run on it with this config.
        return extras.extras.also { extras.addParams(it, this) }
    }

    /**
     * position and dfpParamData go to createBundle, and alternateAdUnitId is not used. Params
     * without dfpParamData give an empty Bundle.
     */
    override fun createDecorator(paramData: SponsoredAdParamData, position: Int, alternateAdUnitId: String): Bundle =
        paramData.dfpParamData?.let { createBundle(it, position) } ?: Bundle()

    override fun createExtras(adUnitName: String, position: Int, targeting: Map<String, String>): Bundle {
        val bundle = Bundle()
        // The name must match an enum constant exactly. An unknown name gives no placement, so no
        // "pos" is put.
        val placement = SponsoredAdPlacement.values().firstOrNull { it.name == adUnitName }
        // With adUnitName "SRP_DISPLAY", position 1 gives pos "top" and position 2 gives "bottom".
        placement?.let { getPlacementPosition(it, position) }?.let { putParam(bundle, "pos", it) }
        targeting.forEach { (key, value) -> putParam(bundle, key, value) }
        return bundle
    }

    /**
     * A placement on its own becomes params with an empty query.
     */
    override fun getAdUnitId(placement: SponsoredAdPlacement): String = getAdUnitId(SponsoredAdParams(placement, ""))

    override fun formatQuery(query: String): String = formatKeywords(query)

    override fun getLocationPath(locationId: String): Array<String>? = getLocationBreadCrumbs(locationId)

    override fun getLocationLabel(location: String): String = formatLocation(location)

    override fun getCategoryPath(categoryId: String): Array<String> = getCategoryNames(categoryId)

    override fun getCategoryLabel(category: String): String = formatCategory(category)

    override fun getFeedAdUnitId(sponsoredAdParams: SponsoredAdParams): String = getAdUnitId(sponsoredAdParams)

    override fun getHomeAdUnitId(): String = getHomeFeedAdUnitId()

    /**
     * The name is ignored, so every name gets the home feed unit.
     */
    override fun getFeedAdUnitIdByName(adUnitName: String): String = getHomeFeedAdUnitId()

    /**
     * The name is ignored, and the unit is always the one for SYI_POST_SUCCESS_BOTTOM.
     */
    override fun getPostAdUnitId(adUnitName: String): String =
        getAdUnitId(SponsoredAdParams(SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM, ""))

    /**
     * No extra SRP targeting keys by default.
     */
    override fun getSrpTargetingKeys(adUnitName: String): Array<String> = emptyArray()

    /**
     * The name is ignored, and the unit is always the one for SRP_DISPLAY.
     */
    override fun getSrpAdUnitId(adUnitName: String): String = getAdUnitId(SponsoredAdPlacement.SRP_DISPLAY)

    /**
     * Goes through getSearchAdUnitId, so a market's search override applies to the sticky ad too.
     */
    override fun getSrpStickyAdUnitId(sponsoredAdParams: SponsoredAdParams): String = getSearchAdUnitId(sponsoredAdParams)

    override fun getVipTargetingKeys(adUnitName: String): Array<String> = emptyArray()

    /**
     * The gallery shares the view hook, so by default it gets the same unit as the view page.
     */
    override fun getVipGalleryAdUnitId(sponsoredAdParams: SponsoredAdParams): String = getViewAdUnitId(sponsoredAdParams)

    override fun getVipAdUnitId(sponsoredAdParams: SponsoredAdParams): String = getViewAdUnitId(sponsoredAdParams)

    /**
     * Listings use the WATCHLIST_INLINE_BOTTOM placement through the list hook.
     */
    override fun getListingAdUnitId(): String = getListAdUnitId(SponsoredAdParams(SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM, ""))

    override fun getTopAdUnitId(): String = getAdUnitId(SponsoredAdPlacement.SRP_DISPLAY_TOP)

    /**
     * The position is ignored, and only the placement picks the unit.
     */
    override fun getPlacementAdUnitId(placement: SponsoredAdPlacement, position: Int): String = getAdUnitId(placement)

    override fun getAdUnitIdForParams(dfpParamData: SponsoredAdParams): String = getSearchAdUnitId(dfpParamData)

    /**
     * By default the page type name is the SRP key, "srp".
     */
    override fun getPageTypeName(): String = getSrpKey()
}
