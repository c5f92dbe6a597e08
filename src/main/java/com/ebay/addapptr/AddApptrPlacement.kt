/*
 * Closed set of AddApptr placements, each identified by its placement name string and allowing a
 * fixed set of banner sizes.
 */
package com.ebay.addapptr

import com.intentsoftware.addapptr.BannerSize

sealed class AddApptrPlacement(val name: String) {
    object VipBannerPlacement : AddApptrPlacement("Banner_VIP")
    object HomeFeedPlacement : AddApptrPlacement("InFeed_HPF_banner")
    object SrpBannerPlacement : AddApptrPlacement("InFeed_SRP_banner_1")
    object VipGalleryPlacement : AddApptrPlacement("Gallery_VIP")
    object StickyBottomSrpPlacement : AddApptrPlacement("StickyBottom_SRP")

    /**
     * Computed on each access. The sticky bottom SRP slot allows only the 320x53 banner, and every
     * other placement also allows 300x250. The when is exhaustive over the sealed objects, so a
     * new placement must be added here.
     */
    val bannerSizes
        get() = when (this) {
            is HomeFeedPlacement, is SrpBannerPlacement, is VipBannerPlacement, is VipGalleryPlacement ->
                setOf(BannerSize.Banner300x250, BannerSize.Banner320x53)
            is StickyBottomSrpPlacement -> setOf(BannerSize.Banner320x53)
        }
}
