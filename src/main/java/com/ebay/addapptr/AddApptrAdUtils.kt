/*
 * Turns sponsored-ad parameters into what an AddApptr banner request needs: the AddApptr placement
 * for the app's placement, and the DFP targeting extras as a map from key to a one-value list.
 * Only the two resolve functions are visible outside the file.
 */
package com.ebay.addapptr

import com.ebay.app.sponsoredAd.config.DfpConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

/**
 * Placements without an AddApptr counterpart map to null.
 */
private fun mapPlacement(paramData: SponsoredAdParamData) = when (paramData.sponsoredAdPlacement) {
    SponsoredAdPlacement.HOME_FEED_DISPLAY -> AddApptrPlacement.HomeFeedPlacement
    SponsoredAdPlacement.SRP_DISPLAY -> AddApptrPlacement.SrpBannerPlacement
    SponsoredAdPlacement.SRP_STICKY_BOTTOM -> AddApptrPlacement.StickyBottomSrpPlacement
    SponsoredAdPlacement.VIP_BOTTOM_DISPLAY -> AddApptrPlacement.VipBannerPlacement
    SponsoredAdPlacement.VIP_GALLERY -> AddApptrPlacement.VipGalleryPlacement
    else -> null
}

/**
 * Returns null when the parameters carry no DFP data.
 */
private fun mapTargetingData(paramData: SponsoredAdParamData) =
        paramData.dfpParamData?.let {
            // A missing list position is treated as position 0.
            val extras = DfpConfig.getInstance().buildExtras(it, paramData.listPosition ?: 0)
            // Each extra becomes a one-element list of its string form; for example, a key with
            // value 3 maps to ["3"]. Every value must be non-null, or the !! throws.
            extras.keySet().map { key ->
                key to listOf(extras.get(key)!!.toString())
            }.toMap()
        }

fun resolvePlacement(paramData: SponsoredAdParamData) = mapPlacement(paramData)
fun resolveTargetingData(paramData: SponsoredAdParamData) = mapTargetingData(paramData)
