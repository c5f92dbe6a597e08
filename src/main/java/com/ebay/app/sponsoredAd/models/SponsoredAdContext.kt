/*
 * Holds the tracking details for a sponsored ad request: page, list position, category and
 * location ids, and experiment labels.
 */
package com.ebay.app.sponsoredAd.models

data class SponsoredAdContext(
    val trackingPage: SponsoredAdTrackingPage,
    val l1Category: String? = null,
    val l2Category: String? = null,
    val positionInList: Int,
    val l1Location: String? = null,
    val adRequestedNumber: String? = null,
    val experimentName: String? = null,
    val experimentGroup: String? = null,
)
