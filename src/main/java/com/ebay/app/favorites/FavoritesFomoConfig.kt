package com.ebay.app.favorites

/**
 * Whether the site offers the watchlist reminder push (available) and whether it is switched on
 * (enabled).
 */
class FavoritesFomoConfig(private val available: Boolean, private val enabled: Boolean) {
    fun isAvailable(): Boolean = available

    fun isEnabled(): Boolean = enabled
}
