package com.ebay.app.common.config

/**
 * Implementation of [FeatureToggle] that is always disabled
 */
class DisabledFeatureToggle : FeatureToggle {
    /**
     * Ignores all state; every call answers false.
     */
    override fun isEnabled(): Boolean = false
}
