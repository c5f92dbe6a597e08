package com.ebay.app.sponsoredAd.config

/**
 * Stateless Variation, so any two instances behave the same.
 */
class EmptyVariation : Variation {
    // Always empty; values that are set are discarded.
    override var value: String
        get() = ""
        set(variation) {}
}
