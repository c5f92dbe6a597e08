/*
 * Resolves, for each ad placement, the ad unit id, config id and list of ad sizes to request.
 * getAdUnitId, getConfigId and getAdSizes each map the same ten placements to per-placement
 * getters. Most of those getters are abstract and must come from a subclass. The SRP display, home
 * above/below fold and VIP partnership getters are open and default to private fields holding
 * empty strings or empty lists. One shared instance lives in the companion's lateinit property,
 * and any placement outside the ten makes each lookup throw UnsupportedOperationException.
 */
package com.ebay.app.sponsoredAd.config

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.google.android.gms.ads.AdSize

/**
 * Provides Ad Unit Ids, config ids and ad sizes per placement.
 */
abstract class SponsoredAdUnitConfig {

    companion object {
        /**
         * Nothing in this class assigns this, so it must be set elsewhere before any read; reading
         * it first throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SponsoredAdUnitConfig
    }

    //region Default Values
    private val srpDisplayId: String = ""
    private val srpDisplayTopId: String = ""
    private val srpDisplayBottomId: String = ""
    private val srpStickyBottomId: String = ""
    private val homeAboveFoldId: String = ""
    private val homeBelowFoldId: String = ""
    private val homeFeedDisplayId: String = ""
    private val vipPartnershipTopId: String = ""
    private val homeFeedId: String = ""
    private val homeBelowFoldIdAlt: String = ""
    private val vipGalleryIdAlt: String = ""

    /**
     * Each size default is an empty list, so a placement resolved through an unoverridden open
     * size getter gets no sizes at all.
     */
    private val srpDisplaySizes: List<AdSize> = emptyList()
    private val srpDisplayTopSizes: List<AdSize> = emptyList()
    private val srpDisplayBottomSizes: List<AdSize> = emptyList()
    private val srpSizes: List<AdSize> = emptyList()
    private val srpStickySizes: List<AdSize> = emptyList()
    private val vipGallerySizes: List<AdSize> = emptyList()
    private val vipPartnershipSizes: List<AdSize> = emptyList()
    private val homeAboveFoldSizes: List<AdSize> = emptyList()
    private val homeBelowFoldSizes: List<AdSize> = emptyList()
    private val homeFeedSizes: List<AdSize> = emptyList()

    private val srpDisplayConfigId: String = ""
    private val srpDisplayTopConfigId: String = ""
    private val srpDisplayBottomConfigId: String = ""
    private val srpStickyConfigId: String = ""
    private val vipGalleryConfigId: String = ""
    private val vipBottomConfigId: String = ""
    private val vipPartnershipConfigId: String = ""
    private val homeAboveFoldConfigId: String = ""
    private val homeBelowFoldConfigId: String = ""
    private val homeFeedConfigId: String = ""

    private val configVersion: String = "0-1-0"

    //endregion

    abstract fun getInstanceId() : String
    /**
     * The lookups below never consult this list, so a placement that is missing from it still
     * resolves as long as it is one of the ten mapped cases.
     */
    abstract fun getPlacements() : List<SponsoredAdPlacement>

    abstract fun getHomeFeedAdUnitId() : String
    abstract fun getHomeFeedConfigId() : String
    abstract fun getHomeFeedSizes() : List<AdSize>
    abstract fun getHomeFeedDisplayAdUnitId() : String

    abstract fun getVipBottomAdUnitId() : String
    abstract fun getVipBottomConfigId() : String
    abstract fun getVipBottomSizes() : List<AdSize>

    abstract fun getVipGalleryAdUnitId() : String
    abstract fun getVipGalleryConfigId() : String
    abstract fun getVipGallerySizes() : List<AdSize>

    abstract fun getSrpTopAdUnitId() : String
    abstract fun getSrpTopConfigId() : String
    abstract fun getSrpTopSizes() : List<AdSize>

    abstract fun getSrpBottomAdUnitId() : String
    abstract fun getSrpBottomConfigId() : String
    abstract fun getSrpBottomSizes() : List<AdSize>

    abstract fun getSrpStickyAdUnitId() : String
    abstract fun getSrpStickyConfigId() : String
    abstract fun getSrpStickySizes() : List<AdSize>

    /** The home feed unit that Prebid bids are attached for. */
    open val homeFeedAdUnitIdAlt: String
        get() = homeBelowFoldIdAlt

    /** Extra key-values sent with every DFP request of this config. */
    open fun getTargeting(): Map<String, String> = emptyMap()

    /**
     * This is not open, so callers always get whatever the subclass's getInstanceId returns.
     */
    fun getCurrentInstanceId(): String {
        return getInstanceId()
    }

    open fun getSrpSizes() : List<AdSize> {
        return srpDisplaySizes
    }

    open fun getSrpDisplayAdUnitId() : String {
        return srpDisplayConfigId
    }

    open fun getSrpDisplayConfigId() : String {
        return srpDisplayTopId
    }

    open fun getHomeAboveFoldAdUnitId() : String {
        return homeAboveFoldConfigId
    }

    open fun getHomeAboveFoldSizes() : List<AdSize> {
        return homeAboveFoldSizes
    }

    open fun getHomeAboveFoldConfigId() : String {
        return homeFeedId
    }


    open fun getHomeBelowFoldAdUnitId() : String {
        return  homeBelowFoldConfigId
    }

    open fun getHomeBelowFoldSizes() : List<AdSize> {
        return homeBelowFoldSizes
    }

    open fun getHomeBelowFoldConfigId() : String {
        return homeBelowFoldIdAlt
    }

    open fun getVipPartnershipAdUnitId() : String {
        return vipPartnershipConfigId
    }

    open fun getVipPartnershipSizes() : List<AdSize> {
        return vipPartnershipSizes
    }

    open fun getVipPartnershipConfigId() : String {
        return vipPartnershipTopId
    }

    /**
     * Dispatches on the placement to that placement's getter. For example, SRP_DISPLAY_TOP goes to
     * the abstract getSrpTopAdUnitId and so takes the subclass's value. HOME_ABOVE_THE_FOLD goes
     * to an open getter that returns "" unless overridden.
     */
    fun getAdUnitId(placement : SponsoredAdPlacement) : String {
        return when(placement) {
            SponsoredAdPlacement.SRP_DISPLAY -> getSrpDisplayAdUnitId()
            SponsoredAdPlacement.SRP_DISPLAY_TOP -> getSrpTopAdUnitId()
            SponsoredAdPlacement.SRP_DISPLAY_BOTTOM -> getSrpBottomAdUnitId()
            SponsoredAdPlacement.SRP_STICKY_BOTTOM -> getSrpStickyAdUnitId()
            SponsoredAdPlacement.VIP_GALLERY -> getVipGalleryAdUnitId()
            SponsoredAdPlacement.VIP_BOTTOM_DISPLAY -> getVipBottomAdUnitId()
            SponsoredAdPlacement.VIP_PARTNERSHIP_TOP -> getVipPartnershipAdUnitId()
            SponsoredAdPlacement.HOME_ABOVE_THE_FOLD -> getHomeAboveFoldAdUnitId()
            SponsoredAdPlacement.HOME_BELOW_THE_FOLD -> getHomeBelowFoldAdUnitId()
            SponsoredAdPlacement.HOME_FEED_DISPLAY -> getHomeFeedDisplayAdUnitId()
            else -> throw UnsupportedOperationException("No adUnitId mapped for placement: $placement")
        }
    }

    /**
     * This lookup is final like the other two, so a subclass changes a placement's config id only
     * by overriding that placement's getter. The else branch throws for any placement without a
     * case here.
     */
    fun getConfigId(placement : SponsoredAdPlacement) : String {
        return when(placement) {
            SponsoredAdPlacement.SRP_DISPLAY -> getSrpDisplayConfigId()
            SponsoredAdPlacement.SRP_DISPLAY_TOP -> getSrpTopConfigId()
            SponsoredAdPlacement.SRP_DISPLAY_BOTTOM -> getSrpBottomConfigId()
            SponsoredAdPlacement.SRP_STICKY_BOTTOM -> getSrpStickyConfigId()
            SponsoredAdPlacement.VIP_GALLERY -> getVipGalleryConfigId()
            SponsoredAdPlacement.VIP_BOTTOM_DISPLAY -> getVipBottomConfigId()
            SponsoredAdPlacement.VIP_PARTNERSHIP_TOP -> getVipPartnershipConfigId()
            SponsoredAdPlacement.HOME_ABOVE_THE_FOLD -> getHomeAboveFoldConfigId()
            SponsoredAdPlacement.HOME_BELOW_THE_FOLD -> getHomeBelowFoldConfigId()
            SponsoredAdPlacement.HOME_FEED_DISPLAY -> getHomeFeedConfigId()
            else -> throw UnsupportedOperationException("No config id mapped for placement: $placement")
        }
    }

    /**
     * SRP_DISPLAY resolves through getSrpSizes, which returns an empty list in the base class.
     * Unlike HOME_FEED_DISPLAY, whose sizes come from the abstract getHomeFeedSizes, that
     * placement yields no sizes unless a subclass overrides getSrpSizes.
     */
    fun getAdSizes(placement : SponsoredAdPlacement) : List<AdSize> {
        return when(placement) {
            SponsoredAdPlacement.SRP_DISPLAY -> getSrpSizes()
            SponsoredAdPlacement.SRP_DISPLAY_TOP -> getSrpTopSizes()
            SponsoredAdPlacement.SRP_DISPLAY_BOTTOM -> getSrpBottomSizes()
            SponsoredAdPlacement.SRP_STICKY_BOTTOM -> getSrpStickySizes()
            SponsoredAdPlacement.VIP_GALLERY -> getVipGallerySizes()
            SponsoredAdPlacement.VIP_BOTTOM_DISPLAY -> getVipBottomSizes()
            SponsoredAdPlacement.VIP_PARTNERSHIP_TOP -> getVipPartnershipSizes()
            SponsoredAdPlacement.HOME_ABOVE_THE_FOLD -> getHomeAboveFoldSizes()
            SponsoredAdPlacement.HOME_BELOW_THE_FOLD -> getHomeBelowFoldSizes()
            SponsoredAdPlacement.HOME_FEED_DISPLAY -> getHomeFeedSizes()
            else -> throw UnsupportedOperationException("No adsize mapped for placement: $placement")
        }
    }
}
