package com.ebay.app.common.config

/**
 * Generic interface to be used to indicate the status of a feature it is assigned to
 */
interface FeatureToggle {
    /**
     * True when the feature this toggle is assigned to is on.
     */
    fun isEnabled(): Boolean
}
