package com.ebay.app.postAd.events

/**
 * A category chosen (text is its id; enabled tells whether a change is required). isSelected reads the same flag.
 */
class ToggleEvent(val text: String?, private val enabled: Boolean) {
    fun isEnabled() = enabled

    fun isSelected() = enabled
}
