package com.ebay.app.common.adDetails

/**
 * Who looks at an ad page: a buyer, the ad's own seller, or the seller previewing an ad before it
 * is posted.
 */
enum class PageType {
    VIP,
    SELLER_VIP,
    PREVIEW
}
