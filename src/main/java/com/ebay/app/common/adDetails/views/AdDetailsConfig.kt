package com.ebay.app.common.adDetails.views

import com.ebay.app.common.models.ad.Ad

/**
 * Layout choices of the ad page that a market may change.
 */
open class AdDetailsConfig {
    /** The attributes come after the description unless a market puts them first. */
    open fun showAttributesAboveDescription(ad: Ad?): Boolean = false
}
