/*
 * An Ad subclass that stands in for a sponsored ad. It reports the provider it was built with and
 * never offers a VIP. Its id defaults to a fresh random UUID, so placeholders created without an
 * explicit id are distinct.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import java.util.UUID

/**
 * A placeholder ad standing in for a sponsored ad.
 */
open class SponsoredAdPlaceholder(
    private val adProvider: AdInterface.AdProvider,
    private val id: String = UUID.randomUUID().toString()
) : Ad() {

    override fun getAdProvider() = adProvider

    override fun getId() = id

    override fun hasVIP() = false

    /**
     * Equality requires the same runtime class, agreement from Ad's own equals, and the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SponsoredAdPlaceholder

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + adProvider.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
