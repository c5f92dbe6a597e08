/*
 * Cache key for ad detail images whose equals and hashCode use only adId, so keys for one ad with
 * different URLs or sizes match.
 */
package com.ebay.app.common.adDetails

import android.graphics.Rect

/**
 * dimensions defaults from width and height, e.g. 300 and 200 give Rect(0, 0, 300, 200).
 */
class DetailImageCacheKey (
        private val adId : String,
        val imageUrl: String = "",
        private val width: Int = 0,
        private val height: Int = 0,
        val dimensions: Rect = Rect(0, 0, width, height)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DetailImageCacheKey

        if (adId != other.adId) return false

        return true
    }

    override fun hashCode(): Int {
        return adId.hashCode()
    }

    override fun toString(): String {
        return "DetailImageCacheKey(adId=$adId, imageUrl=$imageUrl, width=$width, height=$height, dimensions=$dimensions)"
    }
}
