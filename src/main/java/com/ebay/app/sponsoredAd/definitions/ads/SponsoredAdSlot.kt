/*
 * Contract for slots that report whether they are enabled, report a position and build an ad.
 */
package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.common.models.ad.Ad

abstract class SponsoredAdSlot {

    abstract val isEnabled : Boolean
    abstract val position : Int
    abstract fun createAd() : Ad
}
