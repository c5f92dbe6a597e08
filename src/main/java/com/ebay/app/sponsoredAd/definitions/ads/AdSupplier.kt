package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.common.models.ad.Ad

/**
 * Base class for suppliers of monetisation ads. Subclasses implement
 * the abstract members in order to build collections of suppliers for ads results
 */
abstract class AdSupplier {

    abstract val isAvailable: Boolean

    abstract val adCount: Int

    abstract val position: Int

    abstract val ad: Ad

    /**
     * Returns false unless a subclass overrides it.
     */
    open val isSponsorshipActive: Boolean
        get() = false

    /**
     * The default ignores the list entirely and always answers false.
     */
    open fun hasSponsoredAds(listOfAds: List<Ad>?): Boolean = false
}
