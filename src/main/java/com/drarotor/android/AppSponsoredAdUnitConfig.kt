/*
 * Answers the sponsored ad framework's per-slot questions from fixed values: seven placements, an
 * instance id, and for each slot an ad unit id, a config id and the ad sizes it may request. Four
 * size lists are kept as fields and shared between the getters, so several slots return the same
 * list object.
 */
package com.drarotor.android

import com.ebay.app.sponsoredAd.config.SponsoredAdUnitConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.google.android.gms.ads.AdSize

/**
 * The market's display ad units. The unit and config ids are placeholders (empty); the sizes are
 * the ones each slot takes.
 */
class AppSponsoredAdUnitConfig : SponsoredAdUnitConfig() {
    /**
     * Used by the home feed and by every search results slot except the sticky one: top, bottom
     * and the general results list.
     */
    private val feedSizes = listOf(AdSize.MEDIUM_RECTANGLE, AdSize.BANNER, AdSize.FLUID)
    private val stickySizes = listOf(AdSize.BANNER)
    private val gallerySizes = listOf(AdSize.MEDIUM_RECTANGLE)
    /**
     * Only the ad page's bottom slot uses this list; the gallery slot takes medium rectangles only
     * and the sticky slot banners only.
     */
    private val bottomSizes = listOf(AdSize.MEDIUM_RECTANGLE, AdSize.BANNER)

    override fun getInstanceId(): String = "app"

    override fun getPlacements(): List<SponsoredAdPlacement> = listOf(
        SponsoredAdPlacement.HOME_FEED_DISPLAY,
        SponsoredAdPlacement.SRP_DISPLAY,
        SponsoredAdPlacement.SRP_DISPLAY_TOP,
        SponsoredAdPlacement.SRP_DISPLAY_BOTTOM,
        SponsoredAdPlacement.SRP_STICKY_BOTTOM,
        SponsoredAdPlacement.VIP_GALLERY,
        SponsoredAdPlacement.VIP_BOTTOM_DISPLAY
    )

    override fun getHomeFeedAdUnitId(): String = ""
    override fun getHomeFeedConfigId(): String = ""
    override fun getHomeFeedSizes(): List<AdSize> = feedSizes
    override fun getHomeFeedDisplayAdUnitId(): String = ""
    override fun getVipBottomAdUnitId(): String = ""
    override fun getVipBottomConfigId(): String = ""
    override fun getVipBottomSizes(): List<AdSize> = bottomSizes
    override fun getVipGalleryAdUnitId(): String = ""
    override fun getVipGalleryConfigId(): String = ""
    override fun getVipGallerySizes(): List<AdSize> = gallerySizes
    override fun getSrpTopAdUnitId(): String = ""
    override fun getSrpTopConfigId(): String = ""
    override fun getSrpTopSizes(): List<AdSize> = feedSizes
    override fun getSrpBottomAdUnitId(): String = ""
    override fun getSrpBottomConfigId(): String = ""
    override fun getSrpBottomSizes(): List<AdSize> = feedSizes
    override fun getSrpStickyAdUnitId(): String = ""
    override fun getSrpStickyConfigId(): String = ""
    override fun getSrpStickySizes(): List<AdSize> = stickySizes
    override fun getSrpSizes(): List<AdSize> = feedSizes
}
